/*
 * Shows the sibling student accounts linked to the signed-in user, lets the user pick or remove
 * one, and then routes to the next screen. Each resume runs loadLoginUsersData, which calls
 * getSiblingAccounts; on success that fills the list and calls getLanguagesToChange and
 * getMenuLanguages. That last step sets the language menu item and, if the screen was opened with
 * a notification type, picks a sibling automatically. A list tap, the Home button or that
 * automatic pick calls navigateToNextScreen. It copies the sibling into SharedPreferences, then
 * either shows the server message or fetches inactive menus before pageNavigation chooses the
 * destination. mSiblingsList, notiType, mEditor and the single progress dialog are shared across
 * these asynchronous callbacks.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.SiblingsAdapter;
import com.dalbenia.myclassboard.interfaces.ProfileDetailsListener;
import com.dalbenia.myclassboard.model.LanguageToChangeModel;
import com.dalbenia.myclassboard.model.StudentInActiveMenusModel;
import com.dalbenia.myclassboard.model.StudentInfoModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ProfileDetailsListener {

    /**
     * Static handle to the live instance. It is set in onCreate and onResume and cleared in onDestroy, and the
     * window setup and the network callbacks rely on it.
     */
    public static AppCompatActivity mActivityObj;
    /* Activity Tag */
    public static final String TAG = "com.dalbenia.myclassboard.activity.ProfileActivity";
    private TextView mAlertText;
    /**
     * Warning dialog whose OK button is handled in onClick and opens FeeActivity with IS_FEE_DUE
     * set.
     */
    private Dialog mDialogAlert;/* AlertDialog */
    private TextView mDialogeAlertYes;
    private Context context;
    /**
     * Exit confirmation built in initializations and shown by backPress; its Yes button finishes
     * the activity.
     */
    private Dialog mAppBackDialog = null;
    private SharedPreferences mSharedPref;/* For storing Application Temporarily */
    private SharedPreferences.Editor mEditor;/* For SharedPreferences */
    /**
     * One dialog shared by all four requests: each request shows it only if it is hidden, and each
     * callback dismisses it only if it is showing.
     */
    private TransparentProgressDialog mProgressbar;/* Animation Progress Bar */
    private ConnectivityManager conMgr;/* NetworkInfo */
    private ListView mProfiles;
    /**
     * Points at this activity and is handed to SiblingsAdapter, so a remove action in a row comes
     * back through onProfileClickListener.
     */
    private ProfileDetailsListener listener;
    private ImageButton home_nav;
    private ImageButton manage_nav;
    private ImageButton notification_nav;
    private ImageButton live_nav;
    /**
     * Read from schoolNameURLkey and used as the host prefix of the live classes address.
     */
    private String ServiceURL = "";
    private TextView mSchoolName;
    private String mBranchName;
    private String mOrganisationName;
    private String orgId;
    private LinearLayout bottom_navigation;
    /**
     * Read from the StudentGUID key that navigateToNextScreen writes, so it reflects the sibling
     * stored when initializations last ran.
     */
    private String live_classes_url = "";
    int primaryColor;
    /**
     * Stays null until onCreateOptionsMenu runs; getMenuLanguages checks for null before changing
     * its visibility.
     */
    private MenuItem changeLanguageMenuItem;
    /**
     * Notification type taken from the launching intent's "type" extra; pageNavigation sets it to
     * null so automatic routing happens at most once.
     */
    private String notiType = "";
    /**
     * Replaced by the response list on each successful fetch, and the adapter receives this same
     * list, so list positions index it directly.
     */
    private ArrayList<StudentInfoModel> mSiblingsList = new ArrayList<>();
    /**
     * 1 is the default when ThemeIdKey is missing; it chooses header colour and bottom bar
     * visibility.
     */
    private int themeId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before setContentView so that the inflated views pick it up.
        super.onCreate(savedInstanceState);
        // Theme Update
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        setContentView(R.layout.activity_profile);
        // firebase analytics
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ProfileActivity.this);
        mFirebaseAnalytics.setCurrentScreen(ProfileActivity.this, "Profile Screen", null);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Must be set before initializations, which reads the window through this static handle.
        mActivityObj = this;
        context = getApplicationContext();

        listener = ProfileActivity.this;

        // Without the extra, notiType stays empty and no sibling is selected automatically.
        if (getIntent().hasExtra("type")) {
            notiType = getIntent().getStringExtra("type");
        }

        // Builds every view, dialog and listener; onResume depends on the preferences and nav
        // buttons assigned here.
        initializations();
    }

    /**
     * Runs once from onCreate: it reads the stored school and theme settings, themes the header
     * and status bar, and wires the bottom navigation and both dialogs.
     */
    private void initializations() {
        // Setting TransparentProgressDialog as custom ProgressDialog
        mProgressbar = new TransparentProgressDialog(this, R.drawable.progress_bar);

        // Listview Profiles
        mProfiles = findViewById(R.id.myprofiles);
        // Taps go to onItemClick, which uses the position to index mSiblingsList.
        mProfiles.setOnItemClickListener(this);

        // AppBackDialog is Inflated
        mAppBackDialog = new Dialog(this);
        mAppBackDialog.setContentView(R.layout.dialog_exit);
        // Not cancelable, so the back key and outside taps leave it open; only its two buttons
        // close it.
        mAppBackDialog.setCancelable(false);
        // Initializing the TextView ie., message of AppBackDialog
        TextView txtMsg = mAppBackDialog.findViewById(R.id.app_quit);
        // Initializing the Button of AppBackDialog
        Button btnYes = mAppBackDialog.findViewById(R.id.quit_app_ok);
        Button btnNo = mAppBackDialog.findViewById(R.id.quit_app_no);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAppBackDialog != null && mAppBackDialog.isShowing()) {
                    mAppBackDialog.dismiss();
                }
                finish();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAppBackDialog != null && mAppBackDialog.isShowing()) {
                    mAppBackDialog.dismiss();
                }
                // This button only closes the dialog. The other button closes the dialog and
                // then finishes the activity.
            }
        });

        // SharedPreferences
        mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        // This single editor is shared by navigateToNextScreen, pageNavigation and
        // getStudentInActiveMenus; each writes with commit, which is synchronous.
        mEditor = mSharedPref.edit();

        bottom_navigation = findViewById(R.id.bottom_navigation);

        // Each read falls back to the field's current value, so missing keys keep the defaults: 1
        // for themeId, an empty string for the URL parts and null for the name fields.
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);
        ServiceURL = mSharedPref.getString("schoolNameURLkey", ServiceURL);
        live_classes_url = mSharedPref.getString("StudentGUID", live_classes_url);
        // School Name
        mSchoolName = findViewById(R.id.schoolname);
        mBranchName = mSharedPref.getString("branchnameKey", mBranchName);
        mOrganisationName = mSharedPref.getString("OrganisationNameKey", mOrganisationName);
        orgId = mSharedPref.getString("orgnizationIdKey", orgId);
        mSchoolName.setText(mOrganisationName.toUpperCase());
        // The title falls back to the app_name string resource when no organisation name is
        // stored.
        String title = mSharedPref.getString("OrganisationNameKey", getResources().getString(com.folioreader.R.string.app_name));
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Reads the window through the static handle, which onCreate set to this instance just
        // before this call.
        Window window = mActivityObj.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        if (themeId == 1) {
            mSchoolName.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            window.setStatusBarColor(ContextCompat.getColor(mActivityObj, R.color.colorPrimaryDark));
            bottom_navigation.setVisibility(View.GONE);
        } else if (themeId == 2) {
            mSchoolName.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            window.setStatusBarColor(ContextCompat.getColor(mActivityObj, R.color.colorPrimaryDark));
            bottom_navigation.setVisibility(View.VISIBLE);
        } else {
            window.setStatusBarColor(ContextCompat.getColor(mActivityObj, R.color.colorPrimaryDark));
            mSchoolName.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            bottom_navigation.setVisibility(View.GONE);
        }

        home_nav = findViewById(R.id.home_nav);
        // The tint applied on tap is cleared again in onResume when the screen comes back.
        home_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_nav.clearColorFilter();
                home_nav.setColorFilter(getResources().getColor(R.color.selected_icon));

                // Home always opens the first sibling and needs the list loaded. Before the first
                // successful fetch the list is empty and the tap does nothing.
                if (mSiblingsList.isEmpty()) {
                    return;
                }
                StudentInfoModel mLoginModel = mSiblingsList.get(0);
                navigateToNextScreen(mLoginModel);
            }
        });
        // Starts a fresh instance of this same activity on top of the current one.
        manage_nav = (ImageButton) findViewById(R.id.manage_nav);
        manage_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent move = new Intent(getApplicationContext(), ProfileActivity.class);
                startActivity(move);
            }
        });
        notification_nav = (ImageButton) findViewById(R.id.notification_nav);
        // Tinted on tap and opens the notifications screen; onResume clears the tint.
        notification_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notification_nav.clearColorFilter();
                notification_nav.setColorFilter(getResources().getColor(R.color.selected_icon));
                Intent move = new Intent(getApplicationContext(), NotificationsActivity.class);
                startActivity(move);
            }
        });
        live_nav = (ImageButton) findViewById(R.id.live_nav);
        live_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                live_nav.clearColorFilter();
                live_nav.setColorFilter(getResources().getColor(R.color.selected_icon));

                // The address joins ServiceURL, the stored StudentGUID value and a fixed path;
                // empty stored values leave gaps in the address.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + ServiceURL + ".edu-portal.example/StudentAPI/" + live_classes_url + "/19"));
                // Only starts when some app can handle the view intent, which avoids
                // ActivityNotFoundException.
                if (browserIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(browserIntent);
                }
            }
        });

        // AlertDialog is Inflated
        mDialogAlert = new Dialog(ProfileActivity.this, R.style.MyDialogTheme);
        // Dims the activity behind the dialog; FLAG_DIM_BEHIND must be set for dimAmount to apply.
        WindowManager.LayoutParams params = mDialogAlert.getWindow().getAttributes();
        params.dimAmount = 5.0f;
        mDialogAlert.getWindow().setAttributes(params);
        mDialogAlert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Reference of AlertDialog
        mDialogAlert.setContentView(R.layout.dialog_warning);
        mDialogAlert.setCanceledOnTouchOutside(true);
        // Initializing the TextView ie, message of AlertDialog
        mAlertText = mDialogAlert.findViewById(R.id.fee_due_lable);
        // Initializing the Button of AlertDialog
        mDialogeAlertYes = mDialogAlert.findViewById(R.id.fee_ok);
        // OK clicks reach this activity's onClick, which compares the view to mDialogeAlertYes.
        mDialogeAlertYes.setOnClickListener(this); // Setting onClick

    }

    /**
     * Runs on first display and on every return, so the sibling list is fetched again each time,
     * including after the next screen closes.
     */
    @Override
    protected void onResume() {
        // Reclaims the static handle, because another instance opened from manage_nav may have
        // overwritten it.
        mActivityObj = this;
        // Theme update
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);
        // Theme 2 uses a fixed colour resource; any other theme uses the stored primary_color, or
        // colorPrimary if it is missing.
        if (themeId == 1) {
            primaryColor = mSharedPref.getInt("primary_color", getResources().getColor(R.color.colorPrimary));
        } else if (themeId == 2) {
            primaryColor = getResources().getColor(R.color.colorPrimary1);
        } else {
            primaryColor = mSharedPref.getInt("primary_color", getResources().getColor(R.color.colorPrimary));
        }

        // Null is passed for the action bar here, unlike onCreate, so only the window theming is
        // reapplied on resume.
        Constants.setAppTheme(getApplicationContext(), getWindow(), null);
        String username = mSharedPref.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        FirebaseAnalytics.getInstance(ProfileActivity.this).logEvent("PAGE_SIBLING_LIST", bundle);
        // Clears the highlight each nav button got when it was tapped.
        manage_nav.clearColorFilter();
        home_nav.clearColorFilter();
        notification_nav.clearColorFilter();
        live_nav.clearColorFilter();

        // Starts the chain sibling fetch, then language fetch, then optional automatic navigation.
        loadLoginUsersData();

        super.onResume();

    }

    /**
     * Checks connectivity before fetching the siblings; offline it only shows a toast and leaves
     * the current list in place. Also called after a sibling is removed.
     */
    public void loadLoginUsersData() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getSiblingAccounts();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getSiblingAccounts() {
        // Here the progress dialog
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        // Both identifiers default to "0" when the main user's keys are missing.
        String mDetailId = mSharedPref.getString("main_user_id", "0");
        String mSiblingEnrollID = mSharedPref.getString("main_student_enrollment_id", "0");
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<StudentInfoModel>> call = apiService.getSiblingAccounts(mSiblingEnrollID, mDetailId, "YOUR_API_KEY");
        call.enqueue(new Callback<ArrayList<StudentInfoModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentInfoModel>> call, Response<ArrayList<StudentInfoModel>> response) {
                // Here the progress dialog
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Here the service response nd status codes .
                if (response != null && response.body() != null) {
                    mSiblingsList.clear();
                    mSiblingsList = response.body();
                    // The adapter receives the new list object, so its rows and mSiblingsList line
                    // up by position.
                    SiblingsAdapter mSiblingsAdapObj = new SiblingsAdapter(ProfileActivity.this, mSiblingsList, listener);
                    mProfiles.setAdapter(mSiblingsAdapObj);
                    // Languages load only after the siblings succeed, so the automatic pick in
                    // getMenuLanguages sees the fresh list.
                    getLanguagesToChange();

                } else {
                    Utility.showAlertDialog(mActivityObj);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<StudentInfoModel>> call, Throwable t) {
                // Here the progress dialog
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(mActivityObj);
            }
        });
    }

    /**
     * Checks connectivity and calls getMenuLanguages; offline it only shows a toast, so no
     * automatic navigation happens.
     */
    private void getLanguagesToChange() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getMenuLanguages();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the languages for the stored organisation and main enrollment, shows the language
     * menu item when there is a choice, and runs the notification-driven sibling pick.
     */
    private void getMenuLanguages() {
        // Here the progress dialog
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        // Declared final because the anonymous callback reads it when matching enrollment ids.
        final String mStudentEnrID = mSharedPref.getString("main_student_enrollment_id", "0");
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Both orgId and the enrollment id must be decimal integer strings; Integer.parseInt
        // throws NumberFormatException otherwise, including on null.
        Call<ArrayList<LanguageToChangeModel>> call = apiService.GetLanguagesToChange(Integer.parseInt(orgId), Integer.parseInt(mStudentEnrID), "YOUR_API_KEY");
        call.enqueue(new Callback<ArrayList<LanguageToChangeModel>>() {
            @Override
            public void onResponse(Call<ArrayList<LanguageToChangeModel>> call, Response<ArrayList<LanguageToChangeModel>> response) {
                // Here the progress dialog
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Here the service response nd status codes .
                if (response != null && response.body() != null) {
                    ArrayList<StudentInActiveMenusModel> mInActiveMenusList = new ArrayList<>();
                    ArrayList<LanguageToChangeModel> mLanguagesList = response.body();
                    if (changeLanguageMenuItem != null) {
                        // Shown only when there is a real choice: size 2 shows the item, while
                        // size 1, 0 or a null list hides it.
                        if (mLanguagesList != null && mLanguagesList.size() > 1) {
                            changeLanguageMenuItem.setVisible(true);
                        } else {
                            changeLanguageMenuItem.setVisible(false);
                        }
                    }

                    // A non-empty notification type auto-selects a sibling once languages load.
                    // This is the one whose enrollment id matches main_student_enrollment_id,
                    // compared ignoring case. If several match, the last one wins. If none
                    // matches, pos stays 0 and the first sibling is used. An empty sibling list
                    // selects none.
                    if (notiType != null && notiType.length() > 0 && !mSiblingsList.isEmpty()) {
                        int pos = 0;
                        StudentInfoModel mLoginModel = null;
                        for (int i = 0; i < mSiblingsList.size(); i++) {
                            if (mSiblingsList.get(i).getStudentEnrollmentId().equalsIgnoreCase(mStudentEnrID)) {
                                pos = i;
                            }
                        }
                        mLoginModel = mSiblingsList.get(pos);
                        navigateToNextScreen(mLoginModel);
                    }
                } else {
                    Utility.showAlertDialog(mActivityObj);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<LanguageToChangeModel>> call, Throwable t) {
                // Here the progress dialog
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(mActivityObj);
            }
        });
    }

    /* onClick Of AlertDialog */
    @Override
    public void onClick(View v) {
        // Navigates only if the warning dialog was still showing, so a second click after
        // dismissal does nothing.
        if (v == mDialogeAlertYes) {// Ok Button is handled
            if (mDialogAlert != null && mDialogAlert.isShowing()) {
                mDialogAlert.dismiss();
                Intent mFeeIntent = new Intent(ProfileActivity.this, FeeActivity.class);
                mFeeIntent.putExtra("IS_FEE_DUE", true);
                startActivity(mFeeIntent);
            }
        }
    }

    /**
     * Assumes the adapter shows mSiblingsList in order, which holds because getSiblingAccounts
     * passes this same list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StudentInfoModel mLoginModel = mSiblingsList.get(position);
        navigateToNextScreen(mLoginModel);
    }

    /**
     * Makes the chosen sibling the active student by overwriting the stored session keys, then
     * decides whether to show a server message or continue to the menu fetch.
     */
    private void navigateToNextScreen(StudentInfoModel mLoginModel) {
        mEditor.putString("UseridKey", mLoginModel.getUserID());
        mEditor.putString("studentEnrollmentIdKey", mLoginModel.getStudentEnrollmentId());
        mEditor.putString("academicyearIdKey", mLoginModel.getAcademicYearID());
        mEditor.putString("AcademicYearKey", mLoginModel.getAcademicYear());
        mEditor.putString("ClassidKey", mLoginModel.getClassID());
        mEditor.putString("BranchSectionIDKey", mLoginModel.getBranchSectionID());
        mEditor.putString("branchnameKey", mLoginModel.getBranchName());
        mEditor.putString("Name", mLoginModel.getFullName());
        mEditor.putString("Class", mLoginModel.getClassName());
        mEditor.putString("EnrollmentCode", mLoginModel.getStudentEnrollmentCode());
        mEditor.putString("ProfilePicPath", mLoginModel.getPhotoUpload());
        mEditor.putString("orgnizationIdKey", mLoginModel.getOrganisationID());
        mEditor.putString("BranchIdKey", mLoginModel.getBranchID());
        // Converted to text by concatenation with an empty string before storing.
        mEditor.putString("LocIdKey", "" + mLoginModel.getLocationID());
        mEditor.putString("SectionNameKey", mLoginModel.getSection());
        mEditor.putString("OrganisationNameKey", mLoginModel.getOrganisationName());
        mEditor.putString("UserTypeIdKey", mLoginModel.getUserTypeID());
        // This key is also what initializations reads as live_classes_url the next time this
        // screen is created.
        mEditor.putString("StudentGUID", mLoginModel.getStudentGUID());
        mEditor.putString("BranchGUID", mLoginModel.getBranchGUID());
        mEditor.putString("Parent_address", mLoginModel.getAddress());
        mEditor.putString("Father_name", mLoginModel.getFatherName());
        mEditor.putString("Mother_name", mLoginModel.getMotherName());
        mEditor.putString("Father_phone", mLoginModel.getFatherPhone());
        mEditor.putString("Mother_phone", mLoginModel.getMotherPhone());
        mEditor.putString("Father_email_id", mLoginModel.getFatherEmailID());
        mEditor.putString("Mother_email_id", mLoginModel.getMotherEmailID());
        mEditor.putString("FacebookURL", mLoginModel.getFacebookURL());
        mEditor.putString("LikedInURL", mLoginModel.getLinkedInURL());
        mEditor.putString("InstagramURL", mLoginModel.getInstagramURL());
        mEditor.putString("tumblrUrl", mLoginModel.getTumblrUrl());
        mEditor.putString("TwitterURL", mLoginModel.getTwitterURL());
        mEditor.putString("YouTubeURL", mLoginModel.getYouTubeURL());

        // commit finishes the writes before any later screen can read these keys.
        mEditor.commit();

        // Case example: msg "Fees pending" with status 1 shows the dialog, then pageNavigation on
        // OK, skipping the inactive-menu fetch. Any other status closes the dialog and stays here.
        // An empty msg, null, or the literal text "null" goes to getInActiveMenus instead.
        final int status = mLoginModel.getStatus();
        final String msg = mLoginModel.getMessage();
        if (msg != null && msg.length() > 0 && !msg.equalsIgnoreCase("null")) {
            new AlertDialog.Builder(mActivityObj).setMessage(msg).setCancelable(false).setTitle("Alert")
                    .setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                    if (status == 1) {
                        pageNavigation(mLoginModel.getFeeDue());
                    }
                }
            }).show();
        } else {
            // The enrollment id must parse as an int, or Integer.parseInt throws before any
            // request is made.
            getInActiveMenus(Integer.parseInt(mLoginModel.getStudentEnrollmentId()), mLoginModel.getFeeDue());
        }
    }

    /**
     * Chooses the next screen from the fee flag: true leads to the navigation screen, routed by
     * notiType when present, and false leads to FeeActivity.
     */
    private void pageNavigation(boolean isFeeDue) {
        if (isFeeDue) {
            // The sibling count is stored only on the true branch, just before the navigation
            // screen starts.
            mEditor.putInt("siblings_count", mSiblingsList.size());
            mEditor.commit();
            Intent intent;
            // Types are compared ignoring case; an unrecognised type opens NavigationActivity with
            // no ToActivity extra, and Transport opens its own activity.
            if (notiType != null && !notiType.equalsIgnoreCase("null") && notiType.length() > 0) {
                if (notiType.equalsIgnoreCase("Announcement")) {
                    intent = new Intent(getApplicationContext(), NavigationActivity.class);
                    intent.putExtra("ToActivity", "announcements");
                } else if (notiType.equalsIgnoreCase("Diary")) {
                    intent = new Intent(getApplicationContext(), NavigationActivity.class);
                    intent.putExtra("ToActivity", "classdiary");
                } else if (notiType.equalsIgnoreCase("Event")) {
                    intent = new Intent(getApplicationContext(), NavigationActivity.class);
                    intent.putExtra("ToActivity", "gallery");
                } else if (notiType.equalsIgnoreCase("Message")) {
                    intent = new Intent(getApplicationContext(), NavigationActivity.class);
                    intent.putExtra("ToActivity", "messages");
                } else if (notiType.equalsIgnoreCase("StudentConversationAlert")) {
                    intent = new Intent(getApplicationContext(), NavigationActivity.class);
                    intent.putExtra("ToActivity", "conversations");
                } else if (notiType.equalsIgnoreCase("Online Classes")) {
                    intent = new Intent(getApplicationContext(), NavigationActivity.class);
                    intent.putExtra("ToActivity", "zoom_online_classes");
                } else if (notiType.equalsIgnoreCase("Transport")) {
                    intent = new Intent(getApplicationContext(), TransportNotificationsActivity.class);
                } else {
                    intent = new Intent(this, NavigationActivity.class);
                }
                startActivity(intent);
            } else {
                startActivity(new Intent(this, NavigationActivity.class));
            }
        } else {
            // Starts FeeActivity with no extra, unlike the warning dialog route, which sets
            // IS_FEE_DUE.
            startActivity(new Intent(this, FeeActivity.class));
        }
        // Clearing the type on every route stops later reloads in onResume and getMenuLanguages
        // from auto-navigating again.
        notiType = null;
    }

    /* Shows the exit dialog when the device back button is pressed */
    public void onBackPressed() {
        backPress();
    }

    /* If user want to quit current Activity */
    private void backPress() {
        // The isShowing check stops repeated back presses from showing the same dialog twice.
        if (mAppBackDialog != null && !mAppBackDialog.isShowing()) {
            mAppBackDialog.show();
        }
    }

    /**
     * Hides the spinner when the screen leaves the foreground; pending callbacks still run and
     * dismiss it only if it is showing.
     */
    @Override
    public void onPause() {
        if (mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }

        super.onStop();
    }

    /**
     * Clears the static handle only if it still points here, so destroying an older instance
     * leaves a newer instance's handle intact.
     */
    @Override
    protected void onDestroy() {
        if (mActivityObj == this) {
            mActivityObj = null;
        }
        super.onDestroy();
    }

    /**
     * Reached from a SiblingsAdapter row through the listener passed in getSiblingAccounts.
     */
    @Override
    public void onProfileClickListener(StudentInfoModel mProfileModel) {
        deleteSiblingData(mProfileModel.getStudentEnrollmentId());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // If the language response arrives before this runs, the item keeps the visibility
        // declared in the menu resource.
        changeLanguageMenuItem = menu.findItem(R.id.action_change_language);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The same super call runs for every item, so other items fall through to the default
        // handling.
        if (item.getItemId() == R.id.action_change_language) {
            startActivity(new Intent(getApplicationContext(), ChangeLanguageActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks connectivity before removing the sibling; offline it only shows a toast and sends
     * nothing.
     */
    private void deleteSiblingData(String siblingEnrollmentId) {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            removeSibling(siblingEnrollmentId);
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlinks one sibling from the main enrollment with a key/value request body, then reloads the
     * list so the removed row disappears.
     */
    private void removeSibling(String siblingEnrollmentId) {
        // Here the progress dialog
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        String mStudentEnrollId = mSharedPref.getString("main_student_enrollment_id", "0");
        HashMap<String, String > params = new HashMap<>();
        // The main enrollment id defaults to "0" when missing and is sent together with the
        // sibling being removed.
        params.put("StudentEnrollmentID", mStudentEnrollId);
        params.put("SiblingStudentEnrollmentID", siblingEnrollmentId);
        params.put("apikey", "YOUR_API_KEY");
        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<String> call = apiService.removeSibling(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Here the progress dialog
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Here the service response nd status codes .
                if (response != null && response.body() != null) {
                    String message = response.body();
                    // Whatever text the server returns is shown as is, and then the whole sibling
                    // list is fetched again.
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    loadLoginUsersData();
                } else {
                    Utility.showAlertDialog(mActivityObj);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Here the progress dialog
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(mActivityObj);
            }
        });
    }

    /**
     * Fetches the inactive menus of the selected student
     */
    private void getInActiveMenus(int mSelectedId, boolean mIsFeeDue) {
        // Checks connectivity before the inactive-menu fetch; offline it shows a toast and
        // navigation stops at this step.
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentInActiveMenus(mSelectedId, mIsFeeDue);
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Registers the device with the server for the chosen enrollment, stores the returned inactive
     * menus, and only then calls pageNavigation.
     */
    private void getStudentInActiveMenus(final int pId, final boolean mIsFeeDue) {
        try {
            String mUserID = mSharedPref.getString("UseridKey", "0");
            String model = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;
            String mLastLoginName = mSharedPref.getString("usernamekey", "");
            // Example: a device reporting manufacturer M and model X sends "Android,M,X".
            String mDevice = "Android" + "," + manufacturer + "," + model;
            String mWifiMac = Utility.getDeviceId(ProfileActivity.this);

            // Here the progress dialog
            if (mProgressbar != null && !mProgressbar.isShowing()) {
                mProgressbar.show();
            }
            ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
            Call<ArrayList<StudentInActiveMenusModel>> call = apiService.GetStudentInActiveMenusNew(pId, mUserID, mDevice, mWifiMac, "Android", mLastLoginName, "YOUR_API_KEY");
            call.enqueue(new Callback<ArrayList<StudentInActiveMenusModel>>() {
                @Override
                public void onResponse(Call<ArrayList<StudentInActiveMenusModel>> call, Response<ArrayList<StudentInActiveMenusModel>> response) {
                    // Here the progress dialog
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    // Here the service response nd status codes .
                    if (response != null && response.body() != null) {
                        ArrayList<StudentInActiveMenusModel> mInActiveMenusList = new ArrayList<StudentInActiveMenusModel>();
                        mInActiveMenusList = response.body();

                        // The list is stored as JSON under InActiveMenus and committed before
                        // pageNavigation, so the next screen can read it when it starts.
                        Gson gson = new Gson();
                        String json = gson.toJson(mInActiveMenusList, new TypeToken<ArrayList<StudentInActiveMenusModel>>() {
                        }.getType());
                        mEditor.putString("InActiveMenus", json);
                        mEditor.commit();
                        pageNavigation(mIsFeeDue);
                    } else {
                        Utility.showAlertDialog(mActivityObj);
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<StudentInActiveMenusModel>> call, Throwable t) {
                    // Here the progress dialog
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    Utility.showAlertDialog(mActivityObj);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
