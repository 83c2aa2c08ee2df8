/*
 * Shows the signed-in parent's sibling student profiles in a list, lets the user make one of them
 * the current student, and lets the user remove a sibling. On each resume it checks connectivity
 * and fetches the siblings with Retrofit, stores the still-chosen (or first) student in shared
 * preferences, fills the list, then fetches the available languages to show or hide the
 * change-language menu item. Picking a profile saves that student's details, then either shows the
 * server's message or loads the student's inactive menus, after which pageNavigation opens the fee
 * screen, a notification target or the main navigation. All requests share one progress dialog,
 * one preferences editor and the siblingsCall field, which holds the latest request so onDestroy
 * can cancel it. When the host activity was started with a "type" extra, the language response
 * navigates on its own to the main student's profile until pageNavigation clears that type.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.ChangeLanguageActivity;
import com.dalbenia.myclassboard.activity.FeeActivity;
import com.dalbenia.myclassboard.activity.NavigationActivity;
import com.dalbenia.myclassboard.activity.TransportNotificationsActivity;
import com.dalbenia.myclassboard.adapter.SiblingsAdapter;
import com.dalbenia.myclassboard.interfaces.ProfileDetailsListener;
import com.dalbenia.myclassboard.model.LanguageToChangeModel;
import com.dalbenia.myclassboard.model.StudentInActiveMenusModel;
import com.dalbenia.myclassboard.model.StudentInfoModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the list's row click listener, as the click listener for the alert dialog's yes button,
 * and as the ProfileDetailsListener handed to SiblingsAdapter, so adapter callbacks reach
 * onProfileClickListener here.
 */
public class ManageSiblingsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, ProfileDetailsListener {

    public static final String TAG = ManageSiblingsFragment.class.getName();


    /**
     * Set in onActivityCreated and set to null in onDestroy; dialogs, the device id lookup and
     * finishing the host all go through it.
     */
    private Activity mActivityObj;
    /**
     * Application context, used for toasts, intents, preferences, system services and the API
     * client.
     */
    private Context context;
    private TransparentProgressDialog mProgressbar;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    private TextView mSchoolName;
    private String mOrganisationName;
    private String mBranchName;
    private String ServiceURL = "";
    /**
     * Holds the "type" extra from the host intent, empty when absent and set to null by
     * pageNavigation; while non-empty it triggers automatic navigation after languages load and
     * picks the route in pageNavigation.
     */
    private String notiType = "";
    private ConnectivityManager conMgr;
    private Dialog mDialogAlert;
    private TextView mAlertText;
    private TextView mDialogeAlertYes;
    /**
     * Stays null until onCreateOptionsMenu runs, so a language response that arrives earlier
     * leaves the item's visibility unchanged.
     */
    private MenuItem changeLanguageMenuItem;
    private String orgId;
    /**
     * Points at this fragment and is passed to each new SiblingsAdapter.
     */
    private ProfileDetailsListener listener;
    /**
     * Replaced by the body of each siblings response; the adapter is built from the same list, so
     * list positions match row positions in onItemClick.
     */
    private ArrayList<StudentInfoModel> mSiblingsList = new ArrayList<>();
    private ListView mProfiles;
    /**
     * Defaults to 1 when the preferences hold no theme id.
     */
    private int themeId = 1;
    // The request under way; cancelled when the fragment is destroyed.
    private Call<?> siblingsCall;


    /**
     * The layout is inflated without attaching to the container because the fragment manager
     * attaches the returned view itself.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_siblings, container, false);
    }

    /**
     * Runs after the view exists, which initializations needs because it calls getView().
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mActivityObj = getActivity();
        context = mActivityObj.getApplicationContext();
        listener = ManageSiblingsFragment.this;
        // Requesting an options menu makes the host call onCreateOptionsMenu, which supplies
        // changeLanguageMenuItem.
        setHasOptionsMenu(true);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivityObj);
        mFirebaseAnalytics.setCurrentScreen(mActivityObj, "Profile Screen", null /* class override */);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Without the extra, notiType keeps its empty default and no automatic navigation happens.
        if (mActivityObj.getIntent().hasExtra("type")) {
            notiType = mActivityObj.getIntent().getStringExtra("type");
        }
        initializations();

    }

    /**
     * Binds the list and header views, reads the stored organisation and theme values, and builds
     * the reusable alert dialog.
     */
    private void initializations() {
        mProgressbar = new TransparentProgressDialog(mActivityObj, R.drawable.icon_progress_center);
        mProfiles = getView().findViewById(R.id.profiles_lv);
        mProfiles.setOnItemClickListener(this);
        // Every read and write in this class uses this one preferences file through mSharedPref
        // and mEditor.
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        mSchoolName = getView().findViewById(R.id.tv_headerName);
        // Each read falls back to the field's current value when the key is missing.
        ServiceURL = mSharedPref.getString("schoolNameURLkey", ServiceURL);
        mBranchName = mSharedPref.getString("branchnameKey", mBranchName);
        mOrganisationName = mSharedPref.getString("OrganisationNameKey", mOrganisationName);
        orgId = mSharedPref.getString("orgnizationIdKey", orgId);
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);
        mSchoolName.setText(mOrganisationName.toUpperCase());
        mSchoolName.setBackgroundColor(getResources().getColor(R.color.panelColor));

        // Built once here and reused; its yes button is routed to onClick.
        mDialogAlert = new Dialog(mActivityObj, R.style.Theme_AppCompat_Dialog_Alert);
        WindowManager.LayoutParams lp = mDialogAlert.getWindow().getAttributes();
        lp.dimAmount = 5.0f;
        mDialogAlert.getWindow().setAttributes(lp);
        mDialogAlert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialogAlert.setContentView(R.layout.custom_dailog_alert);
        mDialogAlert.setCanceledOnTouchOutside(true);
        mAlertText = mDialogAlert.findViewById(R.id.tv_status_alert);
        mDialogeAlertYes = mDialogAlert.findViewById(R.id.tv_dialog_yes);
        mDialogeAlertYes.setOnClickListener(this);
        // Theme 1 puts white text on the panel-color background set above, theme 2 sets the panel
        // color again, and any other id switches the header to a white background.
        switch (themeId) {
            case 1:
                mSchoolName.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                mSchoolName.setBackgroundColor(getResources().getColor(R.color.panelColor));
                break;
            default:
                mSchoolName.setBackgroundColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * Runs every time the fragment returns to the foreground, so the sibling list and stored
     * current student are refreshed after coming back from any screen opened from here.
     */
    @Override
    public void onResume() {
        String name = mSharedPref.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", name);
        FirebaseAnalytics.getInstance(mActivityObj).logEvent("PAGE_SIBLING_LIST", bundle);
        // Reloading before super.onResume starts the request chain: siblings, then languages, then
        // possibly navigation.
        loadLoginUsersData();
        super.onResume();
    }

    /**
     * Load Siblings of Logged in user data
     */
    public void loadLoginUsersData() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The request is sent only when an active network exists and reports both available and
        // connected; otherwise a toast is shown and nothing is fetched.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getSiblingAccounts();

        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @apiNote Service-call for fetching Siblings of Parent User
     */
    private void getSiblingAccounts() {

        // Shown only if not already visible, so chained requests reuse one visible dialog.
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        // Both ids fall back to "0" when the main user keys are missing.
        String mainUserId = mSharedPref.getString("main_user_id", "0");
        String studentEnrollmentId = mSharedPref.getString("main_student_enrollment_id", "0");
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<StudentInfoModel>> call = apiService.getSiblingAccounts(studentEnrollmentId, mainUserId, "YOUR_API_KEY");
        // Kept so onDestroy can cancel it; later requests overwrite this field, so only the newest
        // one is cancelled.
        siblingsCall = call;
        call.enqueue(new Callback<ArrayList<StudentInfoModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentInfoModel>> call, final Response<ArrayList<StudentInfoModel>> response) {

                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                // A missing response or a null body, for example on a non-success status, falls
                // through to the generic alert.
                if (response != null && response.body() != null) {
                    mSiblingsList.clear();
                    mSiblingsList = response.body();
                    // The chosen student stays the current one while still listed; otherwise the
                    // first entry is stored. siblings_count records the full list size. An empty
                    // list stores nothing.
                    int chosen = 0;
                    // Example: stored id "42" and list ids "10", "42", "57" give chosen = 1; with
                    // no match chosen stays 0, and with duplicate ids the last match wins.
                    for (int i = 0; i < mSiblingsList.size(); i++) {
                        if (mSiblingsList.get(i).getStudentEnrollmentId().equals(mSharedPref.getString("studentEnrollmentIdKey", ""))) chosen = i;
                    }
                    if (!mSiblingsList.isEmpty()) saveDataInPrefs(mSiblingsList.get(chosen));
                    // A fresh adapter is built for every response so the rows reflect the new
                    // list.
                    SiblingsAdapter adapter = new SiblingsAdapter(context, mSiblingsList, listener);
                    mProfiles.setAdapter(adapter);
                    // Languages are fetched only after the sibling list is in place, because the
                    // language response may navigate using mSiblingsList.
                    getLanguagesToChange();

                } else {
                    Utility.showAlertDialog(mActivityObj);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<StudentInfoModel>> call, Throwable t) {

                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                // A request cancelled in onDestroy ends here after hiding the progress dialog,
                // without the alert.
                if (call.isCanceled()) {
                    return;
                }
                Utility.showAlertDialog(mActivityObj);
            }
        });
    }

    /**
     * Checks connectivity and loads the languages available for the main student
     */
    private void getLanguagesToChange() {
        // Same connectivity rule as loadLoginUsersData; without a network the siblings stay shown
        // but the language item is not updated.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getMenuLanguages();

        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getMenuLanguages() {
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        String studentEnrollmentId = mSharedPref.getString("main_student_enrollment_id", "0");
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // orgId is the value read in initializations, and both it and the stored enrollment id
        // must parse as integers for the request to be built.
        Call<ArrayList<LanguageToChangeModel>> call = apiService.GetLanguagesToChange(Integer.parseInt(orgId), Integer.parseInt(studentEnrollmentId), "YOUR_API_KEY");
        // Replaces the siblings request as the one onDestroy will cancel.
        siblingsCall = call;
        call.enqueue(new Callback<ArrayList<LanguageToChangeModel>>() {
            @Override
            public void onResponse(Call<ArrayList<LanguageToChangeModel>> call, final Response<ArrayList<LanguageToChangeModel>> response) {

                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                if (response != null && response.body() != null) {
                    ArrayList<LanguageToChangeModel> LanguageList = new ArrayList<>();
                    LanguageList = response.body();

                    if (changeLanguageMenuItem != null) {
                        // The menu item is shown only for more than one language: one language or
                        // an empty list hides it, two or more show it.
                        if (LanguageList != null && LanguageList.size() > 1) {
                            changeLanguageMenuItem.setVisible(true);
                        } else {
                            changeLanguageMenuItem.setVisible(false);
                        }
                    }

                    // Opened from a notification: continue with the main student's profile, if the
                    // list has one
                    if (notiType != null && notiType.length() > 0 && !mSiblingsList.isEmpty()) {
                        int position = 0;

                        // Finds the last entry whose enrollment id equals the main student's id,
                        // ignoring case; with no match the first entry (position 0) is used.
                        for (int i = 0; i < mSiblingsList.size(); i++) {
                            if (mSiblingsList.get(i).getStudentEnrollmentId().equalsIgnoreCase(studentEnrollmentId)) {
                                position = i;
                            }
                        }
                        StudentInfoModel userModel = mSiblingsList.get(position);
                        navigateToNextScreen(userModel);
                    }
                } else {
                    Utility.showAlertDialog(mActivityObj);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<LanguageToChangeModel>> call, Throwable t) {

                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                if (call.isCanceled()) {
                    return;
                }
                Utility.showAlertDialog(mActivityObj);
            }
        });
    }


    @Override
    public void onClick(View v) {

        // Reacts only to the alert's yes button, and only while the dialog is showing, before
        // opening the fee screen flagged with IS_FEE_DUE.
        if (v == mDialogeAlertYes) {

            if (mDialogAlert != null) {
                if (mDialogAlert.isShowing()) {

                    mDialogAlert.dismiss();

                    Intent in = new Intent(context, FeeActivity.class);
                    in.putExtra("IS_FEE_DUE", true);
                    startActivity(in);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list the adapter was built from, so the tapped row maps to
        // the matching student.
        StudentInfoModel model = mSiblingsList.get(position);
        navigateToNextScreen(model);
    }

    /**
     * To store selected students details in preferences
     *
     * @param model
     */
    private void saveDataInPrefs(StudentInfoModel model) {

        mEditor.putInt("siblings_count", mSiblingsList.size());

        mEditor.putString("UseridKey", model.getUserID());
        mEditor.putString("studentEnrollmentIdKey", model.getStudentEnrollmentId());
        mEditor.putString("academicyearIdKey", model.getAcademicYearID());
        mEditor.putString("AcademicYearKey", model.getAcademicYear());
        mEditor.putString("ClassidKey", model.getClassID());
        mEditor.putString("BranchSectionIDKey", model.getBranchSectionID());
        mEditor.putString("branchnameKey", model.getBranchName());
        mEditor.putString("Name", model.getFullName());
        mEditor.putString("Class", model.getClassName());
        mEditor.putString("EnrollmentCode", model.getStudentEnrollmentCode());
        mEditor.putString("ProfilePicPath", model.getPhotoUpload());
        mEditor.putString("orgnizationIdKey", model.getOrganisationID());
        mEditor.putString("BranchIdKey", model.getBranchID());
        // The location id is joined with an empty string to store it as text whatever type the
        // getter returns.
        mEditor.putString("LocIdKey", model.getLocationID() + "");
        mEditor.putString("SectionNameKey", model.getSection());
        mEditor.putString("OrganisationNameKey", model.getOrganisationName());
        mEditor.putString("UserTypeIdKey", model.getUserTypeID());

        mEditor.putString("StudentGUID", model.getStudentGUID());
        mEditor.putString("BranchGUID", model.getBranchGUID());

        mEditor.putString("Parent_address", model.getAddress());
        mEditor.putString("Father_name", model.getFatherName());
        mEditor.putString("Mother_name", model.getMotherName());
        mEditor.putString("Father_phone", model.getFatherPhone());
        mEditor.putString("Mother_phone", model.getMotherPhone());
        mEditor.putString("Father_email_id", model.getFatherEmailID());
        mEditor.putString("Mother_email_id", model.getMotherEmailID());

        mEditor.putString("FacebookURL", model.getFacebookURL());
        mEditor.putString("LikedInURL", model.getLinkedInURL());
        mEditor.putString("InstagramURL", model.getInstagramURL());
        mEditor.putString("tumblrUrl", model.getTumblrUrl());
        mEditor.putString("TwitterURL", model.getTwitterURL());
        mEditor.putString("YouTubeURL", model.getYouTubeURL());

        // The fee flag from the model is stored under IsAllMenus.
        mEditor.putBoolean("IsAllMenus", model.getFeeDue());
        // Committed synchronously, so the next reads, such as UseridKey in
        // getStudentInActiveMenus, see the newly chosen student.
        mEditor.commit();
    }

    /**
     * Stores the selected student, then shows the student's message if there is one,
     * otherwise loads the inactive menus before navigating
     */
    private void navigateToNextScreen(final StudentInfoModel model) {

        saveDataInPrefs(model);

        final int status = model.getStatus();
        final String msg = model.getMessage();
        // A message counts only if non-empty and not the literal text "null"; then navigation
        // continues only when status is 1, and any other status leaves the user here after the
        // alert is closed.
        if (msg != null && msg.length() > 0 && !msg.equalsIgnoreCase("null")) {

            new AlertDialog.Builder(mActivityObj)
                    .setMessage(msg)
                    .setCancelable(false)
                    .setTitle("Alert")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {

                                    dialog.cancel();
                                    if (status == 1) {
                                        pageNavigation(model.getFeeDue());
                                    }

                                }
                            }).show();
        } else {
            // Without a message, the inactive menus are loaded first and pageNavigation runs from
            // that response; the enrollment id must parse as an integer.
            getInActiveMenus(Integer.parseInt(model.getStudentEnrollmentId()), model.getFeeDue());
        }

    }

    /**
     * Naviagate to particular screen based on fees paid status
     *
     * @param studentFeeDue
     */
    private void pageNavigation(boolean studentFeeDue) {

        // A true flag leads to NavigationActivity or a notification target, a false one to
        // FeeActivity.
        if (studentFeeDue) {

            mEditor.putInt("siblings_count", mSiblingsList.size());
            mEditor.commit();

            // The literal "null" is treated like an absent type.
            if (notiType != null
                    && !notiType.equalsIgnoreCase("null")
                    && notiType.length() > 0) {

                Intent in = null;

                // Types compare case-insensitively: Announcement, Diary, Event, Message,
                // StudentConversationAlert and Online Classes map to ToActivity values for
                // NavigationActivity, Transport opens TransportNotificationsActivity, and any
                // other type opens NavigationActivity with no extra.
                if (notiType.equalsIgnoreCase("Announcement")) {

                    in = new Intent(context, NavigationActivity.class);
                    in.putExtra("ToActivity", "announcements");

                } else if (notiType.equalsIgnoreCase("Diary")) {

                    in = new Intent(context, NavigationActivity.class);
                    in.putExtra("ToActivity", "classdiary");
                } else if (notiType.equalsIgnoreCase("Event")) {

                    in = new Intent(context, NavigationActivity.class);
                    in.putExtra("ToActivity", "gallery");
                } else if (notiType.equalsIgnoreCase("Message")) {

                    in = new Intent(context, NavigationActivity.class);
                    in.putExtra("ToActivity", "messages");
                } else if (notiType.equalsIgnoreCase("StudentConversationAlert")) {

                    in = new Intent(context, NavigationActivity.class);
                    in.putExtra("ToActivity", "conversations");
                } else if (notiType.equalsIgnoreCase("Online Classes")) {

                    in = new Intent(context, NavigationActivity.class);
                    in.putExtra("ToActivity", "zoom_online_classes");
                } else if (notiType.equalsIgnoreCase("Transport")) {
                    in = new Intent(context, TransportNotificationsActivity.class);
                } else {
                    in = new Intent(context, NavigationActivity.class);
                }

                startActivity(in);

            } else {
                Intent in = new Intent(context, NavigationActivity.class);
                startActivity(in);
            }
        } else {
            Intent in = new Intent(context, FeeActivity.class);
            startActivity(in);
        }
        // Clearing notiType on every route stops the onResume reload from routing to the
        // notification target again, since getMenuLanguages only auto-navigates while notiType is
        // non-empty.
        notiType = null;
        // This local id shadows the field and defaults to 0; only theme 2 finishes the host
        // activity after the next screen is started.
        int themeId = mSharedPref.getInt("ThemeIdKey", 0);
        if (themeId == 2) {
            mActivityObj.finish();
        }
    }

    @Override
    public void onPause() {

        // Hides the progress dialog so it does not stay on screen while another screen is in
        // front.
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }

        super.onPause();
    }

    @Override
    public void onStop() {

        // Same dismissal as onPause, with a null check, for when onStop runs.
        if (mProgressbar != null) {
            if (mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {

        // Cancels the request under way and drops the activity reference when the fragment is
        // destroyed.
        if (siblingsCall != null) {
            // Only the latest request held in siblingsCall is cancelled; its onFailure sees
            // isCanceled and returns without an alert.
            siblingsCall.cancel();
        }
        mActivityObj = null;
        super.onDestroy();
    }

    @Override
    public void onProfileClickListener(StudentInfoModel model) {
        // Called by SiblingsAdapter through the listener; removes the tapped sibling by enrollment
        // id.
        deleteSiblingData(model.getStudentEnrollmentId());
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_change_language_navigation, menu);
        // Kept so the language response can show or hide this item.
        changeLanguageMenuItem = menu.findItem(R.id.menu_change_language);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the language screen, then still passes the item to the superclass.
        if (item.getItemId() == R.id.menu_change_language) {
            Intent in = new Intent(context, ChangeLanguageActivity.class);
            startActivity(in);
        }
        return super.onOptionsItemSelected(item);
    }

    private void deleteSiblingData(String studentEnrollmentId) {
        // Same connectivity rule as the other loaders; without a network nothing is removed.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            removeSibling(studentEnrollmentId);

        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void removeSibling(String studentEnrollmentId) {
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        // The removal pairs the main student's enrollment id with the sibling's, sent as fields of
        // one map.
        final String parentStudentEnrollmentID = mSharedPref.getString("main_student_enrollment_id", "0");
        HashMap<String, String> hmDeleteSibling = new HashMap<String, String>();
        hmDeleteSibling.put("StudentEnrollmentID", parentStudentEnrollmentID);
        hmDeleteSibling.put("SiblingStudentEnrollmentID", studentEnrollmentId);
        hmDeleteSibling.put("apikey", "YOUR_API_KEY");
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<String> call = apiService.removeSibling(hmDeleteSibling);
        siblingsCall = call;
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, final Response<String> response) {

                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                if (response != null && response.body() != null) {

                    // The body string from the server is shown as a toast.
                    String siblingStudentName = response.body();

                    Toast.makeText(context, siblingStudentName, Toast.LENGTH_SHORT).show();

                    // Reloads the siblings so the removed entry disappears and the stored current
                    // student is picked again from the new list.
                    loadLoginUsersData();

                } else {
                    Utility.showAlertDialog(mActivityObj);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                if (call.isCanceled()) {
                    return;
                }
                Utility.showAlertDialog(mActivityObj);
            }
        });

    }

    /**
     * Service-Call to Get Menu Details inactive for selected Student From Server
     */
    private void getInActiveMenus(int studentEnrollmentId, boolean studentFeeDue) {

        // Same connectivity rule; without a network the user stays here after the student was
        // saved.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getStudentInActiveMenus(studentEnrollmentId, studentFeeDue);

        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }

    }

    private void getStudentInActiveMenus(int studentEnrollmentId, final boolean studentFeeDue) {

        try {

            // UseridKey was just written by saveDataInPrefs, so it belongs to the selected
            // student.
            String userId = mSharedPref.getString("UseridKey", "0");
            String moduleName = Build.MODEL;
            String manufacturerName = Build.MANUFACTURER;
            String userName = mSharedPref.getString("usernamekey", "");
            // Builds a comma-separated text of the form "Android,<manufacturer>,<model>" from the
            // Build fields.
            String deviceInfo = "Android," + manufacturerName + "," + moduleName;
            String deviceId = Utility.getDeviceId(mActivityObj);

            if (mProgressbar != null) {
                if (!mProgressbar.isShowing()) {
                    mProgressbar.show();
                }
            }

            ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
            Call<ArrayList<StudentInActiveMenusModel>> call = apiService.GetStudentInActiveMenusNew(studentEnrollmentId, userId, deviceInfo, deviceId, "Android", userName, "YOUR_API_KEY");
            // Becomes the request onDestroy cancels.
            siblingsCall = call;
            call.enqueue(new Callback<ArrayList<StudentInActiveMenusModel>>() {
                @Override
                public void onResponse(Call<ArrayList<StudentInActiveMenusModel>> call, Response<ArrayList<StudentInActiveMenusModel>> response) {

                    if (mProgressbar != null) {
                        if (mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                    }
                    if (response != null && response.body() != null) {

                        ArrayList<StudentInActiveMenusModel> menusList = new ArrayList<>();
                        menusList = response.body();

                        Gson gson = new Gson();
                        // The TypeToken keeps the list's element type so Gson writes the whole
                        // list as a JSON array under InActiveMenus.
                        String gsonString = gson.toJson(menusList, new TypeToken<ArrayList<StudentInActiveMenusModel>>() {
                        }.getType());
                        mEditor.putString("InActiveMenus", gsonString);
                        mEditor.commit();
                        // Navigation happens only after the inactive menus are stored, so the next
                        // screen can read them.
                        pageNavigation(studentFeeDue);

                    } else {
                        Utility.showAlertDialog(mActivityObj);
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<StudentInActiveMenusModel>> call, Throwable t) {

                    if (mProgressbar != null) {
                        if (mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                    }
                    if (call.isCanceled()) {
                        return;
                    }
                    Utility.showAlertDialog(mActivityObj);
                }
            });

        } catch (Exception e) {
            // The try block covers only building and sending the request; failures in the
            // asynchronous callbacks are not caught here.
            e.printStackTrace();
        }
    }
}
