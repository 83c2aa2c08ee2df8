/*
 * Shows the student's upcoming online classes, fetched from the REST service, and lets the student
 * join one through the Zoom SDK. onActivityCreated reads the SDK key and secret from the arguments
 * and the student's ids from shared preferences, starts SDK initialisation and registers this
 * fragment as the meeting listener. onResume logs an analytics event and reloads the list. When a
 * row is tapped, the adapter calls joinMeeting, which stores the meeting number, id and password
 * in fields and asks JoinMeetingHelper to join. When the SDK later reports the student is in the
 * meeting, onMeetingStatusChanged posts an attendance record using the stored meetingId, so those
 * fields carry state from the tap to that later callback.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.OnlineZoomClassesAdapter;
import com.dalbenia.myclassboard.initsdk.InitAuthSDKCallback;
import com.dalbenia.myclassboard.initsdk.InitAuthSDKHelper;
import com.dalbenia.myclassboard.joinmeetingonly.JoinMeetingHelper;
import com.dalbenia.myclassboard.model.OnlineZoomClassesModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomError;
import us.zoom.sdk.ZoomSDK;

public class ScheduledOnlineZoomClassesFragment extends Fragment implements OnlineZoomClassesAdapter.ScheduledMeeting, InitAuthSDKCallback,MeetingServiceListener {

    /**
     * Dismisses the loading dialog so it does not stay on screen after the fragment stops. A
     * response that arrives later checks isShowing first, so it does not dismiss the dialog a
     * second time.
     */
    @Override
    public void onStop() {
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }

    private static final String TAG = ScheduledOnlineZoomClassesFragment.class.getName();
    /**
     * Set by joinMeeting from the tapped row and read by onClickBtnJoinMeeting.
     */
    private String meetingNo = "0";
    /**
     * Joined as name(code) to form the display name in the meeting; for example, name A and code 7
     * give A(7).
     */
    private String name="",enrollmentCode="";
    /**
     * The "0" and "" defaults stay in place when a preference key is missing, because each
     * getString call passes the current field value as its default.
     */
    private String userID = "0";
    private String studentEnrollmentID = "0";
    private String password = "";
    /**
     * Id of the last tapped class. saveOnlineClassJoinedStudent sends it as ZoomOnlineClassID once
     * the meeting starts.
     */
    private int meetingId;
    private String orgId = "0";
    private String userTypeId = "0";
    private String branchId = "0";
    private String academicYearId = "0";
    private String sdkKey = "";
    private String sdkSecret = "";
    private String organizationName;
    private Typeface typeface;
    private TransparentProgressDialog mProgressbar;
    private ListView mMeetings;
    private TextView mNoData;
    private ConnectivityManager conMgr;
    private Context context;
    private Activity activity;
    /**
     * Holds only the rows with status 1 or 2. The list is cleared and refilled on every response,
     * and each new adapter is given this same instance.
     */
    private ArrayList<OnlineZoomClassesModel> meetings = new ArrayList<>();
    /**
     * Set to this in onActivityCreated so the Retrofit callback can pass the fragment to the
     * adapter; inside the anonymous callback, this would refer to the callback.
     */
    OnlineZoomClassesAdapter.ScheduledMeeting scheduledMeeting;

    /**
     * Used when the system recreates the fragment; the key and secret are then read back from the
     * arguments it restores.
     */
    public ScheduledOnlineZoomClassesFragment() {
    }

    /**
     * The key and secret are used only once, in onActivityCreated, to start SDK initialisation.
     * They are kept in the arguments, which the system keeps when it recreates the fragment.
     */
    public ScheduledOnlineZoomClassesFragment(String sdkKey, String sdkSecret) {
        Bundle args = new Bundle();
        args.putString("SdkKey", sdkKey);
        args.putString("SdkSecret", sdkSecret);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.scheduled_online_zoom_classes, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        scheduledMeeting = this;
        activity = getActivity();
        // Toasts, preferences, assets and system services all use the application context, so none
        // of them holds a reference to the activity.
        context = activity.getApplicationContext();
        // Missing argument keys give empty strings, which are then passed on to initSDK.
        sdkKey = getArguments().getString("SdkKey", "");
        sdkSecret = getArguments().getString("SdkSecret", "");
        typeface = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        organizationName = sharedPreferences.getString("OrganisationNameKey", organizationName);
        userID = sharedPreferences.getString("UseridKey", userID);
        studentEnrollmentID = sharedPreferences.getString("studentEnrollmentIdKey", studentEnrollmentID);
        orgId = sharedPreferences.getString("orgnizationIdKey", orgId);
        userTypeId = sharedPreferences.getString("UserTypeIdKey", userTypeId);
        branchId = sharedPreferences.getString("BranchIdKey", branchId);
        academicYearId = sharedPreferences.getString("academicyearIdKey", academicYearId);
        enrollmentCode=sharedPreferences.getString("EnrollmentCode","");
        name=sharedPreferences.getString("Name",name);
        // Shown while the class list loads and dismissed by the request callbacks or by onStop.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_mcb);

        //refresh the registration
        InitAuthSDKHelper.getInstance().initSDK(context, this, sdkKey, sdkSecret);

        // getView is not null here because onCreateView has already returned the inflated layout.
        initializations();
    }

    private void initializations() {
        mMeetings = (ListView) getView().findViewById(R.id.meetings);
        mNoData = (TextView) getView().findViewById(R.id.no_data);
        mMeetings.setDividerHeight(0);
        mNoData.setTypeface(typeface);
        // Both views stay hidden until the first response decides whether to show the list or the
        // empty message.
        mMeetings.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
        // add meeting service listener
        registerListener();
    }

    /**
     * The SDK may not have finished initialising when this runs; onZoomSDKInitializeResult adds
     * the listener again on success, so status events still reach this fragment.
     */
    private void registerListener() {
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        if(zoomSDK != null) {
            MeetingService meetingService = zoomSDK.getMeetingService();
            if(meetingService != null) {
                meetingService.addListener(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The listener is removed only when the SDK reports it is initialised; otherwise the
        // meeting service is not touched.
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        if(zoomSDK.isInitialized()) {
            zoomSDK.getMeetingService().removeListener(this);//remove listener
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Because the list is reloaded on every resume, coming back from a meeting refreshes it.
        super.onResume();

        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String username = sharedPreferences.getString("usernamekey", "");

        //FIREBASE ANALYTICS
        Bundle params = new Bundle();
        params.putString("user_name", username);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_SCHEDULED_ZOOM_ONLINE_CLASSES", params);
        //END

        getStudentZoomOnlineClasses();
    }

    public void onClickBtnJoinMeeting() {
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        // Joining requires a successful initialisation; without it, only a toast is shown.
        if (!zoomSDK.isInitialized()) {
            Toast.makeText(context, "ZoomSDK has not been initialized successfully", Toast.LENGTH_LONG).show();
            return;
        }
        MeetingService meetingService = zoomSDK.getMeetingService();
        // The return code is only logged. Whether the join succeeded arrives later through
        // onMeetingStatusChanged.
        int ret = JoinMeetingHelper.getInstance().joinMeetingWithNumber(context,meetingNo, password,name+"("+enrollmentCode+")");
        Log.i(TAG, "onClickBtnJoinMeeting, ret=" + ret);
    }

    @Override
    public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {
        Log.i(TAG, "onMeetingStatusChanged, meetingStatus=" + meetingStatus + ", errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode);
        // error code 4: client version incompatible
        if (meetingStatus == MeetingStatus.MEETING_STATUS_FAILED && errorCode == 4) {
            Toast.makeText(context, "Version of ZoomSDK is too low!", Toast.LENGTH_LONG).show();
        }

        // Every switch to the in-meeting state posts one attendance record for the meetingId
        // stored at the last tap.
        if (meetingStatus == MeetingStatus.MEETING_STATUS_INMEETING) {
            saveOnlineClassesJoinedUsers();
        }
    }

    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        Log.i(TAG, "onZoomSDKInitializeResult, errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode);
        if (errorCode != ZoomError.ZOOM_ERROR_SUCCESS) {
            Toast.makeText(context, "Failed to initialize Zoom SDK. Error: " + errorCode + ", internalErrorCode=" + internalErrorCode, Toast.LENGTH_LONG).show();
        } else {
            ZoomSDK.getInstance().getMeetingSettingsHelper().enable720p(true);
            ZoomSDK.getInstance().getMeetingSettingsHelper().enableShowMyMeetingElapseTime(true);
            ZoomSDK.getInstance().getMeetingSettingsHelper().setVideoOnWhenMyShare(true);
            ZoomSDK.getInstance().getMeetingService().addListener(this);
            Toast.makeText(context, "Initialize Zoom SDK successfully.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onZoomAuthIdentityExpired() {
        Log.e(TAG, "onZoomAuthIdentityExpired");
    }

    @Override
    public void joinMeeting(OnlineZoomClassesModel meeting) {
        // The fields are stored before joining so the later status callback can read meetingId. If
        // the meeting number is null or empty, nothing is joined, but the id and password are
        // still overwritten.
        meetingNo = meeting.getMeetingNo();
        meetingId=meeting.getMeetingId();
        password = meeting.getPassword();
        if(meetingNo !=null && meetingNo.length() > 0) {onClickBtnJoinMeeting();}
    }

    private void getStudentZoomOnlineClasses() {
        // When offline, only a toast is shown and the list keeps whatever it showed before.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if ((activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected())) {
            getScheduledZoomOnlineClasses();
        } else {
            //A TOAST INDICATING CHECK YOUR NETWORK CONNECTION
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getScheduledZoomOnlineClasses() {
        // The dialog is shown only if it is not already showing, so repeated resumes do not stack
        // it.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface mService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The stored ids must be decimal integer strings; parseInt throws NumberFormatException on
        // anything else.
        Call<ArrayList<OnlineZoomClassesModel>> mService1 = mService.GetStudentZoomOnlineClasses(Integer.parseInt(studentEnrollmentID), Integer.parseInt(academicYearId), Integer.parseInt(orgId), "YOUR_API_KEY");
        mService1.enqueue(new Callback<ArrayList<OnlineZoomClassesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<OnlineZoomClassesModel>> call, Response<ArrayList<OnlineZoomClassesModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    ArrayList<OnlineZoomClassesModel> string = new ArrayList<>();
                    string = response.body();
                    // Clearing first means a reload replaces the rows instead of appending
                    // duplicates.
                    meetings.clear();
                    for (OnlineZoomClassesModel meetingListModel : string) {
                        // Only status 1 or 2 is kept; for example, rows with statuses 1, 3 and 2
                        // produce two list entries.
                        if (meetingListModel.getStatus()==1 || meetingListModel.getStatus() == 2)
                        {
                            meetings.add(meetingListModel);
                        }
                    }
                    OnlineZoomClassesAdapter meetingListAdapter = new OnlineZoomClassesAdapter(context, activity, meetings, scheduledMeeting);
                    mMeetings.setAdapter(meetingListAdapter);
                    // An empty filtered list hides the ListView and shows the no-upcoming-classes
                    // message in its place.
                    if (meetings.size() > 0) {
                        mMeetings.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    } else {
                        mMeetings.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                        mNoData.setText("There are no upcoming online classes");
                    }
                } else {
                    // Retrofit gives a null body for non-2xx replies or an empty payload. In that
                    // case an alert is shown and the views are left unchanged.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<OnlineZoomClassesModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A transport failure, such as no route or a timeout, also ends with the generic
                // alert.
                Utility.showAlertDialog(activity);
            }
        });
    }

    private void saveOnlineClassesJoinedUsers() {
        // When offline, the attendance record is dropped with a toast; nothing retries it later.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if ((activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected())) {
            saveOnlineClassJoinedStudent();
        } else {
            //A TOAST INDICATING CHECK YOUR NETWORK CONNECTION
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveOnlineClassJoinedStudent() {
        HashMap<String, String> query = new HashMap<String, String>();
        // Sent as form values, so the int meetingId is turned into a string alongside the string
        // ids.
        query.put("ZoomOnlineClassID", String.valueOf(meetingId));
        query.put("StudentEnrollmentID",studentEnrollmentID);
        query.put("UserID", userID);
        query.put("apikey", "YOUR_API_KEY");

        ApiInterface mService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<String> mService1 = mService.SaveOnlineClassJoinedUsers(query);
        mService1.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // This request never shows the dialog; it only closes one the list load may still
                // be showing.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A reply that has a body is not read further; only a missing body raises the
                // alert.
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }
}
