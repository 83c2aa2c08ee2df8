/*
 * Runs a home screen with four bottom tab buttons and starts on one of them based on the intent.
 * onCreate applies the theme, stores the static mActivityObj reference, reads the "type" and
 * "ToActivity" extras, and calls initializations to load preferences and wire the buttons. It then
 * clicks a tab in code: Notifications, Mcb Live, or manage siblings by default. Three tabs swap a
 * fragment into fragment_container. The home tab checks the network, fetches the student's
 * inactive menus over Retrofit, saves them as JSON in preferences, and then opens
 * NavigationActivity or FeeActivity. Back presses show a confirm dialog instead of leaving at
 * once.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.fragment.ManageSiblingsFragment;
import com.dalbenia.myclassboard.fragment.McbLiveWebinorsFragment;
import com.dalbenia.myclassboard.fragment.NotificationsFragment;
import com.dalbenia.myclassboard.model.StudentInActiveMenusModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Theme2HomeActivity extends AppCompatActivity {

    private ImageButton home_nav, manage_nav, notification_nav, live_nav;
    private String notiType = "", orgId;
    /**
     * Points at the live instance from onCreate until onDestroy nulls it; it is public, so code
     * outside this class can reach the activity only while it is non-null.
     */
    public static AppCompatActivity mActivityObj = null;
    private String ServiceURL = "", mOrganisationName, mBranchName;
    private Context context;
    private Dialog mAppBackDialog = null;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    private TransparentProgressDialog mProgressbar;
    public static final String TAG = Theme2HomeActivity.class.getName();
    private String live_classes_url = ""; // read from the "StudentGUID" preference
    /**
     * Starts at 1 and is overwritten from "ThemeIdKey" in both initializations and onResume; a
     * missing key keeps the current value.
     */
    private int themeId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the theme to the window and action bar before the layout is inflated; onResume
        // reapplies it to the window alone.
        Constants.setAppTheme(getApplicationContext(),getWindow(),getSupportActionBar());
        setContentView(R.layout.theme2_home_activity);

        //Firebase analytics
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Profile Screen", null);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        mActivityObj = Theme2HomeActivity.this;
        context = getApplicationContext();
        // Must come after mActivityObj is assigned above, because the dialog is built on that
        // reference and would otherwise get null.
        mProgressbar = new TransparentProgressDialog(mActivityObj, R.drawable.spinner_custom);

        if(getIntent().hasExtra("type")) {
            notiType = getIntent().getStringExtra("type");
        }
        // Defaults to an empty string so the equalsIgnoreCase checks below still run when the
        // extra is absent.
        String toActivity = "";
        if (getIntent().hasExtra("ToActivity")) {
            toActivity = getIntent().getStringExtra("ToActivity");
        }

        // Must run before the performClick calls, since it assigns the four nav buttons and their
        // listeners.
        initializations();

        // Picks the starting tab case-insensitively. For example, "notifications" opens the
        // Notifications tab and "MCB LIVE" opens the live tab. Any other value, including the
        // empty default, opens manage siblings, so the home tab is never the starting tab.
        if(toActivity.equalsIgnoreCase("Notifications")) {
            notification_nav.performClick();
        }else if(toActivity.equalsIgnoreCase("Mcb Live")) {
            live_nav.performClick();
        } else {
            manage_nav.performClick();
        }
    }

    /**
     * Builds the back-confirmation dialog once and keeps it in mAppBackDialog for backPress to
     * reuse. Because it is not cancelable, the user must choose No, which only closes it, or Yes,
     * which also finishes the activity.
     */
    private void createBackDialog() {
        mAppBackDialog = new Dialog(Theme2HomeActivity.this);
        mAppBackDialog.setContentView(R.layout.dialog_back);
        mAppBackDialog.setCancelable(false);

        TextView mMessage = (TextView) mAppBackDialog.findViewById(R.id.txt_dia);
        Button mYesBtn = (Button) mAppBackDialog.findViewById(R.id.btn_yes);
        Button mNoBtn = (Button) mAppBackDialog.findViewById(R.id.btn_no);
        mNoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAppBackDialog != null && mAppBackDialog.isShowing()) {
                    mAppBackDialog.dismiss();
                }
            }
        });


        mYesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAppBackDialog != null && mAppBackDialog.isShowing()) {
                    mAppBackDialog.dismiss();
                }
                // The dialog is dismissed first so it is closed before the activity finishes.
                finish();
            }
        });
    }

    /**
     * Loads preferences and the editor, builds the back dialog, reads the stored values, sets the
     * title and status bar, and wires the tabs. Each tab listener clears the color filter on the
     * other buttons and tints its own with icon_selected, so only the active tab looks selected.
     */
    private void initializations() {
        mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        createBackDialog();

        themeId = mSharedPref.getInt("ThemeIdKey", themeId);

        // Each read passes the field's current value as the default, so a missing key leaves the
        // field unchanged.
        ServiceURL = mSharedPref.getString("schoolNameURLkey", ServiceURL);
        live_classes_url = mSharedPref.getString("StudentGUID", live_classes_url);
        mBranchName = mSharedPref.getString("branchnameKey", mBranchName);
        mOrganisationName = mSharedPref.getString("OrganisationNameKey", mOrganisationName);
        orgId = mSharedPref.getString("orgnizationIdKey", orgId);

        // Falls back to the app name when no organisation name is stored. It is final so the
        // manage tab listener can reuse it as that tab's title.
        final String orgName = mSharedPref.getString("OrganisationNameKey", getResources().getString(R.string.app_name));
        getSupportActionBar().setTitle(orgName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        Window window = mActivityObj.getWindow();
        // Clearing the translucent flag and enabling system bar backgrounds is what lets the
        // status bar color set next take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(mActivityObj,R.color.color_status_bar));

        home_nav = (ImageButton) findViewById(R.id.home);
        home_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                live_nav.clearColorFilter();
                notification_nav.clearColorFilter();
                manage_nav.clearColorFilter();
                home_nav.setColorFilter(getResources().getColor(R.color.icon_selected));
                // Defaults to enrollment id "0" and IsAllMenus true when these keys are missing.
                // This tab swaps no fragment; it leaves the screen through the menu request.
                String studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", "0");
                boolean IsAllMenus= mSharedPref.getBoolean("IsAllMenus",true);
                getInActiveMenus(studentEnrollmentId,IsAllMenus);
            }
        });
        manage_nav = (ImageButton) findViewById(R.id.manage_siblings);
        manage_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                home_nav.clearColorFilter();
                live_nav.clearColorFilter();
                notification_nav.clearColorFilter();
                manage_nav.setColorFilter(getResources().getColor(R.color.icon_selected));
                replaceFragment(new ManageSiblingsFragment(), orgName);
            }
        });

        notification_nav = (ImageButton) findViewById(R.id.notification);
        notification_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                home_nav.clearColorFilter();
                manage_nav.clearColorFilter();
                live_nav.clearColorFilter();
                notification_nav.setColorFilter(getResources().getColor(R.color.icon_selected));
                replaceFragment(new NotificationsFragment(), "Notifications");
            }
        });

        live_nav = (ImageButton) findViewById(R.id.mcb_live);
        live_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                home_nav.clearColorFilter();
                manage_nav.clearColorFilter();
                notification_nav.clearColorFilter();
                live_nav.clearColorFilter();
                live_nav.setColorFilter(getResources().getColor(R.color.icon_selected));
                replaceFragment(new McbLiveWebinorsFragment(), "MCB Live");
            }
        });
    }

    /**
     * A null fragment is ignored. Otherwise the activity title and action bar title are both set,
     * then the container is replaced. Nothing is added to the back stack, so earlier tabs are not
     * kept for back navigation.
     */
    private void replaceFragment(Fragment fragment, String title) {
        if (fragment != null) {
            setTitle(title);
            getSupportActionBar().setTitle(title);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        // Rereads the theme id and reapplies the theme on every resume, so a value stored while
        // this screen was paused is used on return. Null is passed as the action bar here.
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);

        Constants.setAppTheme(getApplicationContext(),getWindow(),null);

        String username = mSharedPref.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name",username);
        // Logs a page event carrying the stored username, or an empty string when none is stored.
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_SIBLING_LIST",bundle);
        super.onResume();
    }

    /**
     * Back never exits directly; it routes to the confirm dialog.
     */
    @Override
    public void onBackPressed() {
        backPress();
    }

    private void backPress() {
        // This code loads BackDialog
        if (mAppBackDialog != null && !mAppBackDialog.isShowing()) {
            mAppBackDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared so the static field does not keep holding a destroyed activity.
        mActivityObj = null;
        super.onDestroy();
    }

    /**
     * Sends the request only when an active network exists and is both available and connected.
     * Otherwise it shows a toast and makes no call.
     */
    private void getInActiveMenus(final String StudentEnrollmentId, final boolean IsAllMenus){

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentInActiveMenus(StudentEnrollmentId,IsAllMenus);
        } else {
            Toast.makeText(context,"Check your Network Connection",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the device string from build info, for example "Android,<manufacturer>,<model>", with
     * the user id defaulting to "0". The enrollment id must be numeric for parseInt; any exception
     * thrown while building or queuing the call is caught below and only printed.
     */
    private void getStudentInActiveMenus(final String StudentEnrollmentId, final boolean IsAllMenus) {
        try {
            // This code gets User details from SharePreference
            String UserId = mSharedPref.getString("UseridKey", "0");
            String deviceModelName = android.os.Build.MODEL;
            String deviceManufacturer = android.os.Build.MANUFACTURER;
            String userName = mSharedPref.getString("usernamekey", "");
            String deviceInfo = "Android," + deviceManufacturer + "," + deviceModelName ;
            final String deviceId = Utility.getDeviceId(mActivityObj);
            ApiInterface apiService;
            if (mProgressbar != null && !mProgressbar.isShowing()) {
                mProgressbar.show();
            }
                // This code calls Retrofit to get data

            apiService = ApiClient.getClient1(context).create(ApiInterface.class);
            Call<ArrayList<StudentInActiveMenusModel>> call = apiService.GetStudentInActiveMenusNew(Integer.parseInt(StudentEnrollmentId), UserId, deviceInfo, deviceId, "Android", userName, "API_KEY_PLACEHOLDER");
            call.enqueue(new Callback<ArrayList<StudentInActiveMenusModel>>() {
                @Override
                public void onResponse(Call<ArrayList<StudentInActiveMenusModel>> call, Response<ArrayList<StudentInActiveMenusModel>> response) {
                    // The spinner is closed before the body is checked, so it goes away on both
                    // the success and the alert path.
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    // A non-null body is serialized with a TypeToken so Gson keeps the element
                    // type of the generic list. It is committed synchronously under
                    // "InActiveMenus" before pageNavigation starts the next screen. An empty list
                    // is still saved and still navigates; a null body shows the alert instead.
                    if (response != null && response.body() != null) {
                        ArrayList<StudentInActiveMenusModel> InActiveMenuslist = new ArrayList<>();

                        InActiveMenuslist = response.body();
                        //saving the inactive menus in SharedPreference
                        Type type = new TypeToken<ArrayList<StudentInActiveMenusModel>>() {
                        }.getType();
                        String jsonjobRequestList = new Gson().toJson(InActiveMenuslist, type);
                        mEditor.putString("InActiveMenus", jsonjobRequestList);
                        mEditor.commit();

                        pageNavigation(IsAllMenus);
                    } else {
                        Utility.showAlertDialog(mActivityObj);
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<StudentInActiveMenusModel>> call, Throwable t) {
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    Utility.showAlertDialog(mActivityObj);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When true, it opens NavigationActivity and finishes this screen. When false, FeeActivity is
     * opened on top and this screen stays underneath it.
     */
    private void pageNavigation(boolean IsAllMenus) {

        if(IsAllMenus) {
            Intent sw = new Intent(context, NavigationActivity.class);
            startActivity(sw);
            finish();
        }else {

            Intent sw = new Intent(context, FeeActivity.class);
            startActivity(sw);
        }

    }

}
