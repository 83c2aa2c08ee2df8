/*
 * Shows a student's scheduled Zoom online classes for one day and lets the student join one. When
 * the activity is created, the fragment reads the user and enrollment ids from shared preferences.
 * It starts Zoom SDK initialisation with the key and secret from its arguments, wires a week
 * calendar and month arrows, and loads the current date. Every date change goes through loadData,
 * which sets the month header and the date field; a Retrofit request then fills the list through
 * OnlineZoomClassesOnDateAdapter. Tapping a class calls joinMeeting, which stores the meeting
 * number, id and password for the join call and for the attendance request sent once the meeting
 * status reaches in-meeting.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.OnlineZoomClassesOnDateAdapter;
import com.dalbenia.myclassboard.initsdk.InitAuthSDKCallback;
import com.dalbenia.myclassboard.initsdk.InitAuthSDKHelper;
import com.dalbenia.myclassboard.joinmeetingonly.JoinMeetingHelper;
import com.dalbenia.myclassboard.model.OnlineZoomClassesModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import noman.weekcalendar.WeekCalendar;
import noman.weekcalendar.listener.OnDateClickListener;
import noman.weekcalendar.listener.OnWeekChangeListener;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomError;
import us.zoom.sdk.ZoomSDK;

public class OnlineZoomClassesOnDateFragment extends Fragment implements View.OnClickListener, OnlineZoomClassesOnDateAdapter.ScheduledMeeting, InitAuthSDKCallback, MeetingServiceListener {

    /**
     * Used only as the tag for log lines.
     */
    private static final String TAG = OnlineZoomClassesOnDateFragment.class.getCanonicalName();

    private Activity activity;
    private Context context;
    private WeekCalendar weekCalendar;
    private ImageView mLeftArrow, mRightArrow;
    private TextView mMonthYear, mNoData;
    private ListView mMeetings;
    /**
     * Both follow Calendar's fields, so monthInt is zero-based. The arrows step from them, and the
     * date click listener overwrites them, so an arrow step starts from the last picked date.
     */
    private int monthInt, yearInt;
    /**
     * The id strings start at "0" and that value is the preference fallback, so a missing key
     * still parses to 0 in getStudentZoomOnlineClassesByDate. organizationName has no initial
     * value and stays null when its key is absent.
     */
    private String monthName, year, meetingNo = "0", organizationName, name = "", enrollmentCode = "", userID = "0", studentEnrollmentID = "0", password = "", orgId = "0", userTypeId = "0", branchId = "0", academicYearId = "0", date = "", sdkKey = "", sdkSecret = "";
    private int meetingId;
    private ConnectivityManager conMgr;
    private TransparentProgressDialog mProgressbar;
    private OnlineZoomClassesOnDateAdapter.ScheduledMeeting scheduledMeeting;
    /**
     * Holds the moment the fragment was created and serves as today for the first load and for the
     * today check in the date click listener.
     */
    private Calendar myCalendar = Calendar.getInstance();
    private Typeface typeface;
    /**
     * Replaced by each successful response body and handed to a new adapter.
     */
    private ArrayList<OnlineZoomClassesModel> meetings = new ArrayList<OnlineZoomClassesModel>();
    /**
     * Becomes true only after a response with a body, so onResume refetches only once a load has
     * completed and does not repeat the first request started from onActivityCreated.
     */
    private boolean isNotFirstTime = false;

    public OnlineZoomClassesOnDateFragment() {
    }

    /**
     * The key and secret are held in the arguments until onActivityCreated, where they are passed
     * to the Zoom SDK initialisation. The system keeps the arguments when it recreates the fragment.
     */
    public OnlineZoomClassesOnDateFragment(String SDK_KEY, String SDK_SECRET) {
    Bundle args = new Bundle();
    args.putString("SdkKey", SDK_KEY);
    args.putString("SdkSecret", SDK_SECRET);
    setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; initializations looks the views up through getView after
        // this has returned.
        return inflater.inflate(R.layout.fragment_scheduled_meetings, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Passed to the adapter so a tapped class comes back to joinMeeting.
        scheduledMeeting = this;

        // Activity and Context holders.
        activity = getActivity();
        // The application context serves toasts, preferences and system services, while the
        // activity is kept for alert dialogs and analytics.
        context = activity.getApplicationContext();
        sdkKey = getArguments().getString("SdkKey", "");
        sdkSecret = getArguments().getString("SdkSecret", "");

        // Font and preferences
        typeface = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
        SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);

        organizationName = sp.getString("OrganisationNameKey", organizationName);
        userID = sp.getString("UseridKey", userID);
        studentEnrollmentID = sp.getString("studentEnrollmentIdKey", studentEnrollmentID);
        orgId = sp.getString("orgnizationIdKey", orgId);
        userTypeId = sp.getString("UserTypeIdKey", userTypeId);
        branchId = sp.getString("BranchIdKey", branchId);
        academicYearId = sp.getString("academicyearIdKey", academicYearId);

        // User Profile info
        enrollmentCode = sp.getString("EnrollmentCode", "");
        name = sp.getString("Name", name);

        // Shown while the class list loads and dismissed by both request callbacks and by onStop.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.iphone_spinner);

        // The result arrives later in onZoomSDKInitializeResult. Until it succeeds,
        // onClickBtnJoinMeeting refuses to join.
        InitAuthSDKHelper.getInstance().initSDK(context, this, sdkKey, sdkSecret);

        // Must run after the fields above are set, because its first load reads the ids and
        // creates the request.
        initializations();
    }

    private void initializations() {
        // Binds the views and hooks the arrows and calendar listeners. It then places the calendar
        // on today, loads today's classes and registers the meeting listener.
        mMeetings = (ListView) getView().findViewById(R.id.listView);
        mNoData = (TextView) getView().findViewById(R.id.no_data);
        mMonthYear = (TextView) getView().findViewById(R.id.textview_month_year);
        mLeftArrow = (ImageView) getView().findViewById(R.id.imageView_left);
        mRightArrow = (ImageView) getView().findViewById(R.id.imageView_right);
        mLeftArrow.setOnClickListener(this);
        mRightArrow.setOnClickListener(this);
        mMeetings.setDividerHeight(0);

        mNoData.setTypeface(typeface);

        // Both stay hidden until the first response decides which one shows.
        mMeetings.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);

        // Initialize WeekcalendarView
        weekCalendar = (WeekCalendar) getView().findViewById(R.id.weekCalendarView);

        weekCalendar.setOnDateClickListener(new OnDateClickListener() {
            @Override
            public void onDateClick(DateTime selectedDate) {
                // Converts the picked Joda date into a Calendar in the default time zone so the
                // month and year fields match what the calendar shows.
                Calendar selectCal = Calendar.getInstance();
                selectCal.setTimeInMillis(selectedDate.getMillis());
                monthInt = selectCal.get(Calendar.MONTH);
                yearInt = selectCal.get(Calendar.YEAR);
                // Picking the same day as myCalendar restarts the calendar at that date with
                // setStartDate. Any other day only moves the selection.
                if (selectCal.get(Calendar.DAY_OF_MONTH) == myCalendar.get(Calendar.DAY_OF_MONTH) && monthInt == myCalendar.get(Calendar.MONTH) && yearInt == myCalendar.get(Calendar.YEAR)) {
                    weekCalendar.setStartDate(new DateTime(selectCal));
                } else {
                    weekCalendar.setSelectedDate(new DateTime(selectCal));
                }
                // Runs after monthInt and yearInt are updated, because loadData takes the header
                // year from yearInt.
                loadData(selectCal);
            }
        });

        weekCalendar.setOnWeekChangeListener(new OnWeekChangeListener() {
            @Override
            public void onWeekChange(DateTime firstDate, boolean forward) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(firstDate.getMillis());

                // The header follows the first day of the newly shown week, so a week that starts
                // in one month and ends in the next shows the earlier month. These locals shadow
                // the monthName and year fields, which stay unchanged.
                String monthName = new SimpleDateFormat("MMMM", Locale.US).format(cal.getTime());
                String year = String.valueOf(cal.get((Calendar.YEAR)));

                mMonthYear.setText(monthName + " " + year);
            }
        });

        // Set calendar start date
        monthInt = myCalendar.get(Calendar.MONTH);
        // Seeds the arrow state from today, so the first arrow tap moves one month from the
        // current month.
        yearInt = myCalendar.get(Calendar.YEAR);

        weekCalendar.setStartDate(new DateTime(myCalendar));

        // Load data for current date
        loadData(myCalendar);

        // ZoomSDK
        registerListener();
    }

    /**
     * The month name comes from the calendar, but the year comes from yearInt, so callers must set
     * yearInt first; all three callers do. The date is sent as MM/dd/yyyy with US locale digits
     * and stays in the date field, which onResume reuses.
     */
    private void loadData(Calendar calendar) {
        monthName = new SimpleDateFormat("MMMM", Locale.US).format(calendar.getTime());
        year = String.valueOf(yearInt);
        mMonthYear.setText(monthName + " " + year);
        date = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(calendar.getTime());
        getStudentZoomOnlineClasses();
    }

    /**
     * Steps the month with wrap-around and then loads the first day of that month. Example:
     * monthInt 0 with the left arrow becomes 11 and yearInt drops by one; monthInt 11 with the
     * right arrow becomes 0 and yearInt rises by one.
     */
    @Override
    public void onClick(View v) {
        Calendar newDate = Calendar.getInstance();
        if(v == mLeftArrow) {
            monthInt = monthInt - 1;

            if (monthInt == -1){
                monthInt = 11;
                yearInt = yearInt - 1;
            }
        } else if (v == mRightArrow) {
            monthInt = monthInt + 1;

            if (monthInt == 12) {
                monthInt = 0;
                yearInt = yearInt + 1;
            }
        }


        // Only year, month and day are set, so the time of day remains that of getInstance.
        newDate.set(yearInt, monthInt, 1);

        // Moves the calendar selection to the first of the month. The header is then rewritten by
        // loadData.
        weekCalendar.setSelectedDate(new DateTime(newDate));

        loadData(newDate);
    }

    /**
     * Adds this fragment as a meeting listener when the SDK returns a meeting service. The success
     * branch of onZoomSDKInitializeResult also adds it.
     */
    private void registerListener() {
        if (null != ZoomSDK.getInstance()) {
            MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
            if (meetingService != null) {
                meetingService.addListener(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The listener is removed only when the SDK reports itself initialized.
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        if (zoomSDK.isInitialized()) {
            MeetingService meetingService = zoomSDK.getMeetingService();
            meetingService.removeListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Firebase Analytics
        SharedPreferences sharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String username = sharedPref.getString("usernamekey", "");
        Bundle bundle1 = new Bundle();
        bundle1.putString("user_name", username);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_SCHEDULED_ZOOM_ONLINE_CLASSES", bundle1);

        // Refetches for the date last set by loadData, so returning from a meeting shows a current
        // list.
        if (isNotFirstTime) {
            getStudentZoomOnlineClasses();
        }
    }

    /**
     * Joins with the meetingNo and password set by joinMeeting. The display name is the profile
     * name followed by the enrollment code in parentheses, so name A with code 7 gives A(7). The
     * helper's return code is only logged.
     */
    public void onClickBtnJoinMeeting() {
        ZoomSDK zoomSDK = ZoomSDK.getInstance();

        if (!zoomSDK.isInitialized()) {
            Toast.makeText(context, "ZoomSDK has not been initialized successfully", Toast.LENGTH_LONG).show();
            return;
        }

        // Join a meeting with number, password and display name.
        MeetingService meetingService = zoomSDK.getMeetingService();

        int ret = JoinMeetingHelper.getInstance().joinMeetingWithNumber(context, meetingNo, password, (name+"("+enrollmentCode+")"));

        Log.i(TAG, "onClickBtnJoinMeeting, ret=" + ret);
    }

    @Override
    public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {
        Log.i(TAG, "onMeetingStatusChanged, meetingStatus=" + meetingStatus + ", errorCode=" + errorCode
                + ", internalErrorCode=" + internalErrorCode);

        if (meetingStatus == MeetingStatus.MEETING_STATUS_FAILED && errorCode == 4) {
            Toast.makeText(context, "Version of ZoomSDK is too low!", Toast.LENGTH_LONG).show();
        }

        // Reaching the in-meeting status records attendance with the meetingId stored by the last
        // joinMeeting.
        if (meetingStatus == MeetingStatus.MEETING_STATUS_INMEETING) {
            saveOnlineClassesJoinedUsers();
        }
    }

    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        Log.i(TAG, "onZoomSDKInitializeResult, errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode);
        // On failure only a toast is shown, so later join attempts stop at the isInitialized
        // check. On success the meeting settings are applied before the listener is added.
        if (errorCode != ZoomError.ZOOM_ERROR_SUCCESS) {
            Toast.makeText(context, "Failed to initialize Zoom SDK. Error: " + errorCode + ", internalErrorCode=" + internalErrorCode,
                    Toast.LENGTH_LONG).show();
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
    public void joinMeeting(OnlineZoomClassesModel singleItem) {
        meetingNo = singleItem.getMeetingNo();
        meetingId = singleItem.getMeetingId();
        password = singleItem.getPassword();
        // A null or empty meeting number skips the join, but the id and password fields are still
        // overwritten.
        if (null != meetingNo && meetingNo.length() > 0) {
            onClickBtnJoinMeeting();
        }
    }

    /**
     * Requests the list only when an active network is available and connected. Otherwise a toast
     * appears and the list keeps its current contents.
     */
    private void getStudentZoomOnlineClasses() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getStudentZoomOnlineClassesByDate();

        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getStudentZoomOnlineClassesByDate() {
        // The dialog is shown only if it is not already showing, so quick successive loads do not
        // stack dialogs.
        if(mProgressbar!=null && !mProgressbar.isShowing()){
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);

        // The stored id strings must be integers; a non-numeric value makes parseInt throw before
        // any request is made.
        int id = Integer.parseInt(studentEnrollmentID);
        int ayId = Integer.parseInt(academicYearId);
        int org = Integer.parseInt(orgId);
        Call<ArrayList<OnlineZoomClassesModel>> call1 = apiService.GetStudentZoomOnlineClassesByDate(id, ayId, org, date, "YOUR_API_KEY");
        // The request runs asynchronously. On Android, Retrofit delivers both callbacks on the
        // main thread, so they can touch the views directly.
        call1.enqueue(new Callback<ArrayList<OnlineZoomClassesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<OnlineZoomClassesModel>> call, Response<ArrayList<OnlineZoomClassesModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A response with no body shows the alert dialog and leaves the list as it was.
                if (response != null && response.body() != null) {

                    meetings.clear();

                    meetings = response.body();

                    OnlineZoomClassesOnDateAdapter arrayAdapter = new OnlineZoomClassesOnDateAdapter(context,activity,meetings, scheduledMeeting);

                    mMeetings.setAdapter(arrayAdapter);

                    isNotFirstTime = true;

                    // An empty list hides the ListView and shows the no-classes message instead.
                    if (meetings.size() > 0) {
                        mMeetings.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    } else {
                        mMeetings.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                        mNoData.setText("There are no online classes");
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<OnlineZoomClassesModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Applies the same connectivity gate before sending attendance; without a connection only a
     * toast appears.
     */
    private void saveOnlineClassesJoinedUsers() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            saveOnlineClassJoinedStudent();

        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveOnlineClassJoinedStudent() {

        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);

        // Record that this student joined the online class
        HashMap<String, String> map = new HashMap<>();

        map.put("ZoomOnlineClassID", String.valueOf(meetingId));
        map.put("StudentEnrollmentID", studentEnrollmentID);
        map.put("UserID", userID);
        map.put("apikey", "YOUR_API_KEY");

        Call<String> call = apiInterface.SaveOnlineClassJoinedUsers(map);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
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

    @Override
    public void onStop() {
        // Dismisses a still-showing dialog so it does not remain once the fragment stops.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }

}
