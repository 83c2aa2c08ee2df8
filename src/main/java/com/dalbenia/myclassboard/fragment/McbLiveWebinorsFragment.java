/*
 * Shows a list of live webinars for the signed-in user and lets them filter it by program type. On
 * startup it reads user and organisation ids from shared preferences, registers the user as a
 * subscriber, and then loads the webinar list with the returned subscriber id and the current
 * filter. The refresh menu item fetches the program types, rebuilds the radio buttons in a reused
 * dialog, and Apply reloads the list with the chosen type. Tapping a webinar opens a detail
 * activity with the subscriber's profile, and a result code of 100 reloads the list. One progress
 * dialog is shared by all three network calls.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.McbLiveWebinorActivity;
import com.dalbenia.myclassboard.adapter.McbLiveWebinorsAdapter;
import com.dalbenia.myclassboard.model.McbLiveSubscriberDetailsModel;
import com.dalbenia.myclassboard.model.McbLiveWebinorsModel;
import com.dalbenia.myclassboard.model.WebinarProgramTypesModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class McbLiveWebinorsFragment extends Fragment implements AdapterView.OnItemClickListener {

    private Activity activity;
    /**
     * Application context, used for system services, preferences, assets and toasts; the activity
     * field is used wherever a window is needed, such as the dialogs and the alert helper.
     */
    private Context context;
    private Typeface fontMuseo;
    private ConnectivityManager conMgr;
    /**
     * Each id keeps its "0" default when its preference key is missing.
     */
    private String branchId = "0", branchSectionId = "0", studentEnrollmentId = "0", acadamicYearId = "0", userId = "0", orgId = "0";

    private TransparentProgressDialog mProgressbar;
    /**
     * webinarProgramTypeId is the applied filter sent with the list request, where 0 means "All";
     * the temp fields follow the radio selection inside the dialog and become the filter only on
     * Apply; subscriberId stays 0 until the subscriber call succeeds.
     */
    private int webinarProgramTypeId = 0, tempWebinarProgramTypeId, subscriberId;
    /**
     * Filled from the subscriber response and forwarded unchanged to the detail activity in
     * onItemClick.
     */
    private String mobile = "", studentName = "", emailAddress = "", fatherName = "", schoolName = "", tempWebinarProgramType = "";
    private RelativeLayout mFilterRL;
    private TextView mFilteredText, mApply, mShowNodataText;
    private Dialog mFilterDialog;
    private RadioGroup mProgramTypes;
    /**
     * Always the same list the current adapter holds, so a click position in onItemClick indexes
     * the row that was tapped.
     */
    private ArrayList<McbLiveWebinorsModel> webinors = new ArrayList<>();
    private ArrayList<WebinarProgramTypesModel> programTypes = new ArrayList<>();
    private ListView mListView;

    public static final String TAG = McbLiveWebinorsFragment.class.getName();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.mcb_live_webinor_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which adds the refresh item.
        setHasOptionsMenu(true);
        activity = getActivity();
        context = activity.getApplicationContext();
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        final SharedPreferences sprfs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        branchId = sprfs.getString("BranchIdKey", branchId);
        branchSectionId = sprfs.getString("BranchSectionIDKey", branchSectionId);
        acadamicYearId = sprfs.getString("academicyearIdKey", acadamicYearId);
        studentEnrollmentId = sprfs.getString("studentEnrollmentIdKey", studentEnrollmentId);
        userId = sprfs.getString("UseridKey", userId);
        orgId = sprfs.getString("orgnizationIdKey", orgId);

        // Views and the progress dialog must exist before the subscriber request starts, because
        // its callbacks and the chained list request use them.
        SetUpUI();
        saveSubscribersDetails();
    }

    private void SetUpUI() {

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.btn_image_rotate);
        mFilterRL = getView().findViewById(R.id.fragment_filter);
        mFilteredText = getView().findViewById(R.id.fragment_filter_text);
        mListView = getView().findViewById(R.id.webonor_listview);
        mShowNodataText = getView().findViewById(R.id.fragement_show_nodata);

        mShowNodataText.setTypeface(fontMuseo);
        // List and empty-state text stay hidden until the first list response decides which one to
        // show.
        mListView.setVisibility(View.GONE);
        mShowNodataText.setVisibility(View.GONE);
        mFilterRL.setVisibility(View.GONE);


        mFilterRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadWebinarProgramTypesDetails();
            }
        });

        mListView.setOnItemClickListener(this);

        // The dialog is built once and reused; only its radio buttons are rebuilt each time
        // program types load.
        createWebinorTypesFilterDialog();
    }

    private void createWebinorTypesFilterDialog() {

        mFilterDialog = new Dialog(activity);
        mFilterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mFilterDialog.setContentView(R.layout.webinor_types_filter_dialog);
        mFilterDialog.setCancelable(false);
        mApply = mFilterDialog.findViewById(R.id.webinor_types_dialog_apply);
        mProgramTypes = mFilterDialog.findViewById(R.id.webinar_programm_types);

        // Checking a button, including the programmatic setChecked calls in the program-types
        // callback, copies its id and label into the temp fields, so they start out equal to the
        // applied filter when the dialog opens.
        mProgramTypes.setOnCheckedChangeListener((group, checkedId) -> {
            final RadioButton radioButton = group.findViewById(checkedId);
            if (radioButton != null) {
                // The tag is the Integer boxed by getElementRadioButton, so this cast unboxes it;
                // any other tag type would throw here.
                tempWebinarProgramTypeId = (int) radioButton.getTag();
                tempWebinarProgramType = radioButton.getText().toString();
            }
        });

        ImageView mClose = mFilterDialog.findViewById(R.id.webinor_program_types_dialog_close_iv);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without Apply leaves webinarProgramTypeId and the list untouched; the
                // temp values are discarded on the next rebuild.
                if (mFilterDialog != null && mFilterDialog.isShowing()) {
                    mFilterDialog.dismiss();
                }
            }
        });

        mApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Committing the filter before the request matters because getMcbLiveWebinarData
                // reads webinarProgramTypeId directly.
                webinarProgramTypeId = tempWebinarProgramTypeId;
                mFilteredText.setText(tempWebinarProgramType);
                if (mFilterDialog != null && mFilterDialog.isShowing()) {
                    mFilterDialog.dismiss();
                }
                loadMcbLiveWebinarDetails();
            }
        });
    }

    /**
     * Inflates one radio button for the filter group, with the type's name as its text and its id
     * boxed into the tag for the change listener to read back.
     */
    RadioButton getElementRadioButton(String webinarProgramtypeName, int webinarProgramTypeId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout parameters are set explicitly; LinearLayout
        // params fit because RadioGroup is a LinearLayout.
        RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.webinor_types_radio_button_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        radioButton.setLayoutParams(params);
        radioButton.setText(webinarProgramtypeName);
        radioButton.setTag(webinarProgramTypeId);
        return radioButton;
    }

    private void loadWebinarProgramTypesDetails() {

        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network counts as usable only when there is an active network that is both available
        // and connected; otherwise a toast is shown and no request is made.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            geteWebinarProgramTypesData();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void geteWebinarProgramTypesData() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<WebinarProgramTypesModel>> call = apiService.GetWebinarProgramTypes("YOUR_API_KEY");

        call.enqueue(new Callback<ArrayList<WebinarProgramTypesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<WebinarProgramTypesModel>> call, Response<ArrayList<WebinarProgramTypesModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Retrofit gives a null body for non-success HTTP codes, so those and empty
                // replies show the generic alert instead of opening the dialog.
                if (response != null && response.body() != null) {
                    programTypes.clear();
                    programTypes = response.body();
                    // Old buttons are removed first so reopening the filter does not append a
                    // second set.
                    mProgramTypes.removeAllViews();
                    // "All" uses tag 0, matching the default filter, so it is pre-checked when no
                    // type has been applied.
                    RadioButton radioButtonAll = getElementRadioButton("All", 0);
                    mProgramTypes.addView(radioButtonAll);
                    if (webinarProgramTypeId == 0) {
                        radioButtonAll.setChecked(true);
                    }

                    for (int i = 0; i < programTypes.size(); i++) {

                        WebinarProgramTypesModel model = programTypes.get(i);

                        final RadioButton radioButton = getElementRadioButton(model.getProgramType(), model.getProgramTypeId());
                        mProgramTypes.addView(radioButton);

                        // For example, after applying the type with id 3, the button for id 3 is
                        // checked here on the next refresh instead of "All".
                        if (webinarProgramTypeId == model.getProgramTypeId()) {
                            radioButton.setChecked(true);
                        }
                    }

                    // The dialog opens only after its buttons are in place, and only from a
                    // successful response.
                    if (mFilterDialog != null && !mFilterDialog.isShowing()) {
                        mFilterDialog.show();
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<WebinarProgramTypesModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    private void loadMcbLiveWebinarDetails() {

        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getMcbLiveWebinarData();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getMcbLiveWebinarData() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // With the default filter this asks for all types (0) for the subscriber id returned at
        // startup.
        Call<ArrayList<McbLiveWebinorsModel>> call = apiService.GetMcbLiveWebinors(webinarProgramTypeId, subscriberId, "YOUR_API_KEY");

        call.enqueue(new Callback<ArrayList<McbLiveWebinorsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<McbLiveWebinorsModel>> call, Response<ArrayList<McbLiveWebinorsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    webinors.clear();
                    // The field is swapped for the response list before the adapter is built from
                    // it, keeping onItemClick and the adapter on the same data.
                    webinors = response.body();

                    McbLiveWebinorsAdapter webinorsAdapter = new McbLiveWebinorsAdapter(context, webinors, activity);
                    mListView.setAdapter(webinorsAdapter);

                    // An empty list shows the no-data text instead of a blank list.
                    if (webinors.size() > 0) {
                        mShowNodataText.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    } else {
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<McbLiveWebinorsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Startup entry point: does the network check, then starts the subscriber request, which in
     * turn loads the webinar list.
     */
    private void saveSubscribersDetails() {

        final ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && connMgr.getActiveNetworkInfo().isAvailable()
                && connMgr.getActiveNetworkInfo().isConnected()) {
            saveLiveClassSubscribersDetails();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveLiveClassSubscribersDetails() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        // Sent as a field map identifying the user and organisation read from preferences in
        // onActivityCreated.
        final HashMap<String, String> urlParams = new HashMap<>();
        urlParams.put("UserID", userId);
        urlParams.put("OrganisationID", orgId);
        urlParams.put("apikey", "YOUR_API_KEY");

        final ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        final Call<McbLiveSubscriberDetailsModel> liveClassDetailsCall =
                apiInterface.SaveLiveClassSubscribersDetails(urlParams);

        liveClassDetailsCall.enqueue(new Callback<McbLiveSubscriberDetailsModel>() {
            @Override
            public void onResponse(Call<McbLiveSubscriberDetailsModel> call,
                                   Response<McbLiveSubscriberDetailsModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {

                    final McbLiveSubscriberDetailsModel subscriberDetailsModel = response.body();
                    // These values must be stored before the list request below, which sends
                    // subscriberId, and before any item click, which forwards the rest.
                    subscriberId = subscriberDetailsModel.getSubscriberId();
                    mobile = subscriberDetailsModel.getMobile();
                    studentName = subscriberDetailsModel.getStudentName();
                    emailAddress = subscriberDetailsModel.getEmailAddress();
                    fatherName = subscriberDetailsModel.getFatherName();
                    schoolName = subscriberDetailsModel.getSchoolName();

                    // The list is loaded only after a successful subscriber response; on failure
                    // only the alert is shown and the list stays hidden.
                    loadMcbLiveWebinarDetails();

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<McbLiveSubscriberDetailsModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onPause() {

        // Hides the spinner so it does not stay on screen while the fragment is paused; the
        // callbacks dismiss it only if it is still showing.
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
        final SharedPreferences sprfs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String mUserName = sprfs.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", mUserName);
        // Logs a page-view event carrying the stored user name each time the fragment resumes.
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_HEALTH_HISTORY", params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position indexes webinors directly, which holds because the adapter was built on that
        // same list.
        final int programId = webinors.get(position).getProgramId();

        Intent intent = new Intent(context, McbLiveWebinorActivity.class);
        intent.putExtra("ProgramId", programId);
        intent.putExtra("RegisterStatus", webinors.get(position).getRegisterStatus());
        intent.putExtra("SubscriberId", subscriberId);
        intent.putExtra("StudentName", studentName);
        intent.putExtra("SchoolName", schoolName);
        intent.putExtra("FatherName", fatherName);
        intent.putExtra("EmailAddress", emailAddress);
        intent.putExtra("Mobile", mobile);

        // Request code 100 is matched in onActivityResult.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 100 from the detail activity reloads the list, so each item's
        // register status is fetched again; any other result leaves the list as it is.
        if(requestCode == 100 && resultCode == 100){
            loadMcbLiveWebinarDetails();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the menu whose refresh item is handled in onOptionsItemSelected.
        inflater.inflate(R.menu.feed_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()){
            case R.id.feed_refresh:
                // Refresh reloads the program types and opens the filter dialog rather than
                // reloading the list directly; the list is reloaded only when Apply is pressed.
                loadWebinarProgramTypesDetails();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
