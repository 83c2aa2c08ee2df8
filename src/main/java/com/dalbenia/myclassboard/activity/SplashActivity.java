/*
 * Decides at launch where the user goes: it seeds first-run preferences, reads any notification
 * extras, gets the phone-state permission on API 23 and later, then replays the saved login. A
 * saved session with school name, school URL key, username and password leads to a login request
 * in the background, preceded by a school API URL lookup only when no API URL is stored; anything
 * missing sends the user to school selection. The login reply chooses between the login screen,
 * store update dialogs, a password-change prompt, or one of two home screens picked by the saved
 * theme id. Shared preferences carry state across these steps, and checkLogin must run before the
 * network steps because it fills the device, version, credential and progress-dialog fields they
 * read.
 */
package com.dalbenia.myclassboard.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.DB.MyClassBoardDB;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.LoginModel;
import com.dalbenia.myclassboard.model.LoginResponse;
import com.dalbenia.myclassboard.model.SchoolUrlsModel;
import com.dalbenia.myclassboard.model.SchoolUrlsResponseModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * FileName -          SplashActivity
 * Description -       SplashActivity is used for the splash screen
 * and check the sessions whether user is signed in or not if signed
 * in then redirect to Student module not user have to enter School details
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Intializing variables
     */
    private SharedPreferences mSharedPref;
    /**
     * Editor shared by every method that writes preferences; each batch of writes ends with
     * commit, which stores the values synchronously.
     */
    private SharedPreferences.Editor mEditor;
    private Activity activity;
    private Context context;
    /**
     * Set by enableFirstTimeOptions from "is_new" and read only there.
     */
    private boolean isNew;
    /**
     * Created in checkLogin; the network methods null-check it, so it only appears once checkLogin
     * has run.
     */
    private TransparentProgressDialog mProgressbar;
    /**
     * Fee-due dialog built in onCreate; onClick acts on its button only while it is showing.
     */
    private Dialog mDialogAlert;
    private TextView mDialogeAlertYes;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * with any other code go to the superclass.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    private boolean mIsLoggedin = false;
    private MyClassBoardDB db = null;
    /**
     * Saved credentials, filled from preferences in checkLogin and posted by getLoginData; the
     * empty defaults keep them non-null until then.
     */
    private String username = "", password = "";
    private String regId;
    /**
     * mAboutdeviceTotal joins "Android", the manufacturer and the model with commas, e.g. maker
     * "Maker" and model "Model1" give "Android,Maker,Model1".
     */
    private String deviceName = "", deviceMan = "", mAboutdeviceTotal = "";
    private String deviceid = "";
    private String versionName = "", packageName = "";
    /**
     * Set in checkLogin and opened by the update dialog for login status -1; stays empty if the
     * package lookup fails.
     */
    private String playstoreURL = "";
    private ConnectivityManager conMgr;
    /**
     * Read once in onCreate and posted with the login; the organisation id returned by the login
     * is saved under other keys and does not change this field.
     */
    String orgId = "";
    private String imgPath = "";
    /**
     * Notification type from the launch extras, passed on as the "type" extra to the home screen;
     * cleared for the two launch flag values checked in onCreate.
     */
    private String type = null;
    private String TAG = SplashActivity.class.getName();

    /**
     * This is the first method call when this class initials
     * this method will check the user details like loggin or not
     * if already loggedin the skip school selection page
     * if user not loggedin earlier then move to next page.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_screen);
        Constants.setAppTheme(getApplicationContext(), getWindow(), null);

        // Log message to Firebase Analytics.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "Splash Screen", null);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);

        context = getApplicationContext();
        activity = this;
        // onResume reopens preferences under the same name, so both read the same stored values.
        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();

        // The field's initial value is the fallback when no organisation id is stored.
        orgId = mSharedPref.getString("OrganisationId", orgId);
        // Runs before the login flow, so the first-run defaults exist before any later screen
        // reads them.
        enableFirstTimeOptions();
        String notificationLink = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("NotificationType");
            notificationLink = bundle.getString("Link");
            // Emptying the intent's extras means later reads of getIntent() in this instance find
            // no notification type or link.
            getIntent().removeExtra("NotificationType");
            getIntent().replaceExtras(new Bundle());

            bundle.clear();
            bundle = null;
        }
        // getFlags returns all launch flags combined in one int, so only these two exact
        // combinations match; a launch with any other combination keeps the notification data.
        int flagInt = getIntent().getFlags();
        if (flagInt == 269484032 || flagInt == 873496576) {
            //user operation like user clicked back key
            //or user launched application by clicking on icon
            type = null;
            notificationLink = null;
        }

        // Accepts only a non-empty link that is not the text "null" and begins with "http", which
        // also admits "https" links; such a launch opens the link and finishes without checking
        // the login.
        if (notificationLink != null && notificationLink.length() > 0 && !notificationLink.equalsIgnoreCase("null") && notificationLink.startsWith("http")) {
            // Any app may start this exported screen with a Link extra, so the page opens in the
            // browser, as notification links do on the notification details screen, and not in
            // the app's own web view.
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(notificationLink));
            startActivity(myIntent);
            finish();
        } else {
            // Below API 23 permissions are granted at install, so the login is checked at once; on
            // later versions the permission check decides when checkLogin runs.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                checkLogin();
            } else {
                getMultiplePermissions();
            }

            // Built on every launch that does not open a link, including ones where checkLogin has
            // already started another screen and finished.
            mDialogAlert = new Dialog(this, R.style.PauseDialog);
            Window window = mDialogAlert.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.dimAmount = 5.0f;
            mDialogAlert.getWindow().setAttributes(wlp);
            mDialogAlert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mDialogAlert.setContentView(R.layout.dialog_alert_fee_due);
            mDialogAlert.setCanceledOnTouchOutside(true);

            // The text_resend view serves as the confirm button; onClick compares the clicked view
            // against this reference.
            mDialogeAlertYes = (TextView) mDialogAlert.findViewById(R.id.text_resend);
            mDialogeAlertYes.setOnClickListener(this);
        }

    }

    /**
     * enableFirstTimeOptions method is used to set the first time
     * default preference values
     */
    private void enableFirstTimeOptions() {
        // A missing key reads as false, so the first run writes the defaults and sets the flag to
        // true; later runs skip the block and keep any values changed since.
        isNew = mSharedPref.getBoolean("is_new", false);
        if (!isNew) {
            mEditor.putBoolean("is_new", true);
            mEditor.putBoolean("notification", true);
            mEditor.putBoolean("notification_sound", true);
            mEditor.putInt("primary_color", getResources().getColor(R.color.colorPrimary));
            mEditor.putInt("primary_color1", getResources().getColor(R.color.colorPrimaryLight));
            mEditor.putInt("dark_color", getResources().getColor(R.color.colorPrimaryDark));
            mEditor.putInt("dark_color1", getResources().getColor(R.color.colorPrimaryDarkLight));

            // commit writes synchronously, so the defaults are stored before onCreate continues.
            mEditor.commit();
        }
    }

    /**
     * checkLogin() is the method used to check the user already logged in or not
     * if yes then load the data if not then send to school selection page where
     * user shows enter the school details
     */
    private void checkLogin() {
        deviceid = Utility.getDeviceId(SplashActivity.this);

        db = new MyClassBoardDB(this);

        // Device token stored under "regId"; empty when none has been saved, and posted as
        // device_token.
        regId = mSharedPref.getString("regId", "");

        deviceName = Build.MODEL;
        deviceMan = Build.MANUFACTURER;
        mAboutdeviceTotal = "Android," + deviceMan + "," + deviceName;
        System.out.println("mAboutdeviceTotal  " + mAboutdeviceTotal);

        // Created here, so the network calls started from this method can show it.
        mProgressbar = new TransparentProgressDialog(this, R.drawable.dialog_progress);

        mIsLoggedin = mSharedPref.getBoolean("isloggedin", mIsLoggedin);
        String SchoolName = mSharedPref.getString("schoolNameKey", "");
        String SchoolNamewithoutspaces = mSharedPref.getString("schoolNameURLkey", "");
        username = mSharedPref.getString("usernamekey", username);
        password = mSharedPref.getString("passwordkey", password);

        // If the package lookup fails the stack trace is printed and versionName and playstoreURL
        // keep their empty values, which the login then posts and the update dialog uses.
        try {

            packageName = getApplicationContext().getPackageName();
            versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
            // Store details address built by appending the package name as the id parameter.
            playstoreURL = "https://play.google.com/store/apps/details?id=" + packageName;
        } catch (PackageManager.NameNotFoundException ae) {
            ae.printStackTrace();
        }

        // All four saved values must be non-empty; e.g. a session marked logged in but with an
        // empty password still goes to school selection.
        if (mIsLoggedin) {
            if (SchoolName != null && SchoolNamewithoutspaces != null && username != null && password != null &&
                    SchoolName.length() > 0 && SchoolNamewithoutspaces.length() > 0 && username.length() > 0 && password.length() > 0) {


                String schoolApiURL = mSharedPref.getString("schoolApiUrlKey", "");

                // An empty value or the literal text "null" counts as missing and leads to a
                // lookup of the school's API URL before the login.
                if (schoolApiURL == null || schoolApiURL.length() == 0 || schoolApiURL.equalsIgnoreCase("null")) {
                    getApiUrl();
                } else {
                    loadLoginData();
                }
            } else {
                // finish removes the splash, so Back from school selection does not return to it.
                startActivity(new Intent(SplashActivity.this, SchoolSelectionActivity.class));
                finish();
            }

        } else {
            startActivity(new Intent(SplashActivity.this, SchoolSelectionActivity.class));
            finish();
        }
    }


    /**
     * getMultiplePermissions() method used to check
     * the runtime permissions are granted or not
     * if all permission are granted then check the
     * login if not request permission from the user
     */
    @TargetApi(23)
    private void getMultiplePermissions() {

        // permissions collects the permissions still to request; READ_PHONE_STATE is the only one
        // checked.
        List<String> permissions = new ArrayList<>();
        List<String> PermissionsNeeded = new ArrayList<>();

        // addPermission adds the permission to the list whenever it is not granted, whatever it
        // returns, so the request below depends only on that list.
        if (!addPermission(permissions, android.Manifest.permission.READ_PHONE_STATE))
            PermissionsNeeded.add("Read Phone State");


        // An empty list means the permission is already granted and the login is checked now;
        // otherwise checkLogin waits for onRequestPermissionsResult.
        if (permissions.size() > 0) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        } else {

            checkLogin();
        }

    }

    /**
     * this method is used for add the permission
     *
     * @param permissionsList
     * @param permission
     * @return
     */
    @TargetApi(23)
    private boolean addPermission(List<String> permissionsList, String permission) {
        // Returns false only when the permission is missing and no rationale should be shown; a
        // granted permission, or a missing one that warrants a rationale, returns true.
        if (ActivityCompat.checkSelfPermission(SplashActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    /**
     * this is the simple alert dialog box
     *
     * @param message
     * @param okListener
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        // Wraps the activity in AlertDialogTheme; the dialog has only a positive button, so its
        // listener receives BUTTON_POSITIVE.
        new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(SplashActivity.this, R.style.AlertDialogTheme)).setMessage(message)
                .setPositiveButton("OK", okListener).create().show();
    }

    /**
     * onRequestPermissionsResult() method is used for represents the confirmation
     * or cancelled permission status to the user
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {

                // The map starts with READ_PHONE_STATE as granted and the results overwrite it; if
                // the request returns empty arrays, the entry stays granted and the login goes
                // ahead.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(android.Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);

                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check for READ_PHONE_STATE
                if (perms.get(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    checkLogin();

                } else {
                    // Permission Denied
                    if (ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this, android.Manifest.permission.READ_PHONE_STATE)) {
                        showDialogOK("Phone State Permission required for this app. Please grant permissions",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                getMultiplePermissions();
                                                break;
                                        }
                                    }
                                });
                    } else {
                        Toast.makeText(SplashActivity.this, "Go to Settings->Apps->" + getResources().getString(com.folioreader.R.string.app_name) + " " +
                                "and enable permissions", Toast.LENGTH_LONG).show();
                    }
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * onClick() method is used for to set the listeners on list of views
     *
     * @param v
     */
    @Override
    public void onClick(View v) {

        // Only the fee dialog's button is handled; it dismisses the dialog, opens FeeActivity with
        // IS_FEE_DUE true and finishes, and only while the dialog is showing.
        if (v == mDialogeAlertYes) {
            if (mDialogAlert != null && mDialogAlert.isShowing()) {
                mDialogAlert.dismiss();
                Intent myIntent = new Intent(SplashActivity.this, FeeActivity.class);
                myIntent.putExtra("IS_FEE_DUE", true);
                startActivity(myIntent);
                finish();
            }
        }
    }


    private void getApiUrl() {
        // With no connection only a toast is shown and the splash stays open, unlike
        // loadLoginData, which finishes.
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolApiUrl();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getSchoolApiUrl() {

        // Shown only if checkLogin created it; both callbacks dismiss it before doing anything
        // else.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<SchoolUrlsResponseModel> call = apiService.getSchoolUrls();
        // enqueue runs the request in the background, and Retrofit delivers the callbacks on the
        // Android main thread, so they can touch views and start activities.
        call.enqueue(new Callback<SchoolUrlsResponseModel>() {
            @Override
            public void onResponse(Call<SchoolUrlsResponseModel> call, Response<SchoolUrlsResponseModel> response) {


                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    SchoolUrlsResponseModel responseObj = response.body();
                    int status = responseObj.getStatus();
                    // Only status 1 counts as success; any other status, or a missing body, shows
                    // Utility's alert and leaves the user on this screen.
                    if (status == 1) {
                        ArrayList<SchoolUrlsModel> schoolUrlsModelArrayList = new ArrayList<SchoolUrlsModel>();
                        schoolUrlsModelArrayList = responseObj.getData();

                        String SchoolNamewithoutspaces = mSharedPref.getString("schoolNameURLkey", "");

                        boolean isavailable = false;
                        if (schoolUrlsModelArrayList != null && schoolUrlsModelArrayList.size() > 0) {
                            //check the schoolObj name with schoolurlobj
                            for (SchoolUrlsModel schoolUrlsModel : schoolUrlsModelArrayList) {

                                // Compares the saved school URL key with each web URL ignoring
                                // case, e.g. a saved "myschool" matches "MySchool"; the first
                                // match's API URL is saved and the loop stops, so later duplicates
                                // are ignored.
                                if (SchoolNamewithoutspaces.equalsIgnoreCase(schoolUrlsModel.getWebUrl())) {
                                    isavailable = true;
                                    mEditor.putString("schoolApiUrlKey", schoolUrlsModel.getApiUrl());
                                    // Committed synchronously, so the stored API URL is in place
                                    // before loadLoginData runs.
                                    mEditor.commit();
                                    break;
                                }
                            }
                        }
                        // No match, including an empty or null list, sends the user to
                        // LoginActivity with From set to FromSplash instead of logging in.
                        if (isavailable) {
                            loadLoginData();
                        } else {
                            Intent myIntent = new Intent(context, LoginActivity.class);
                            myIntent.putExtra("From", "FromSplash");
                            startActivity(myIntent);
                            finish();
                        }
                    } else {
                        Utility.showAlertDialog(activity);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<SchoolUrlsResponseModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);

            }
        });
    }


    private void loadLoginData() {

        // With no connection the splash finishes after the toast and no other screen is started.
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getLoginData();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
            finish();

        }
    }

    /**
     * getLoginData() is the method used for to get the authentication response from the server
     * if the credentials are correct that user will be loggedin succesfully otherwise redirect
     * to login page.
     */
    private void getLoginData() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        // Request body built from fields filled by onCreate and checkLogin; any value those
        // lookups did not find is posted as an empty string.
        HashMap<String, String> loginPostdata = new HashMap<String, String>();
        loginPostdata.put("username", username);
        loginPostdata.put("pwd", password);
        loginPostdata.put("OrganisationID", orgId);//orgid
        loginPostdata.put("device_type", mAboutdeviceTotal);
        loginPostdata.put("device_id", deviceid);
        loginPostdata.put("device_token", regId);
        loginPostdata.put("usercurrentversion", versionName);
        loginPostdata.put("packagename", packageName);
        loginPostdata.put("apikey", "YOUR_API_KEY");

        ApiInterface apiService =
                ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);

        Call<LoginResponse> call = apiService.GetParentLoginLatest(loginPostdata);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    LoginResponse loginResponse = response.body();

                    int status = loginResponse.getStatus();
                    final String message = loginResponse.getMessage();
                    // Status 0 shows the server message as a toast and opens LoginActivity.
                    if (status == 0) {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        Intent myInt = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(myInt);
                        finish();
                    } else if (status == -1) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(SplashActivity.this, R.style.AlertDialogTheme));
                        builder.setMessage("There is newer version of this application available, click OK to upgrade now?")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @SuppressLint("NewApi")
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {

                                        Intent playstoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(playstoreURL));
                                        if (playstoreIntent.resolveActivity(getPackageManager()) != null) {
                                            startActivity(playstoreIntent);
                                        }
                                        finish();
                                    }
                                }).setCancelable(false);

                        AlertDialog alert11 = builder.create();
                        alert11.show();

                    } else if (status == -2) {
                        final String finalMessage = message;
                        new AlertDialog.Builder(new ContextThemeWrapper(SplashActivity.this, R.style.AlertDialogTheme))
                                .setMessage("There is a customised application for your school, please install it from play store.")
                                .setCancelable(false)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent playstoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalMessage));
                                        if (playstoreIntent.resolveActivity(getPackageManager()) != null) {
                                            startActivity(playstoreIntent);
                                        }
                                        finish();
                                        dialog.cancel();
                                    }
                                })
                                .show();
                    } else {
                        // Every other status, including 2, is treated as success; a null data
                        // object leaves the user on the splash with the spinner dismissed.
                        LoginModel loginModel = loginResponse.getData();
                        if (loginModel != null) {

                            // The user and enrollment ids are saved twice, under the current-user
                            // keys and under the main_ keys.
                            mEditor.putString("UseridKey", String.valueOf(loginModel.getUserId()));
                            mEditor.putString("studentEnrollmentIdKey", String.valueOf(loginModel.getStudentEnrollmentId()));
                            mEditor.putString("OrganisationNameKey", loginModel.getOrgName());

                            mEditor.putString("main_user_id", String.valueOf(loginModel.getUserId()));
                            mEditor.putString("main_student_enrollment_id", String.valueOf(loginModel.getStudentEnrollmentId()));

                            // This local orgId hides the field of the same name; the returned id
                            // goes to MainOrganisationId as an int and to orgnizationIdKey as
                            // text.
                            int orgId = loginModel.getOrgId();
                            int UserTypeId = loginModel.getUserTypeId();
                            int ThemeID = loginModel.getThemeID();

                            mEditor.putInt("MainOrganisationId", orgId);
                            mEditor.putString("orgnizationIdKey", String.valueOf(orgId));

                            mEditor.putInt("MainUserTypeId", UserTypeId);

                            // moveToNextPage reads ThemeIdKey back to choose the home screen.
                            mEditor.putInt("ThemeIdKey", ThemeID);

                            boolean isOTPSecurityEnabled = loginModel.isOTPSecurityEnabled();
                            boolean isMaskEmail = loginModel.isMaskEmail();
                            boolean isMaskMobile = loginModel.isMaskMobile();

                            mEditor.putBoolean("MaskEmail", isMaskEmail);
                            mEditor.putBoolean("MaskMobile", isMaskMobile);

                            // Committed before moveToNextPage, so the theme id it reads is the one
                            // from this response.
                            mEditor.commit();

                            final int isChangePassword = loginModel.getIsChangePassword();
                            String lastLogin = loginModel.getLastDate();

                            // Status 2 shows the server message first and moves on only after Ok;
                            // every other success status moves on directly.
                            if (status == 2) {
                                new AlertDialog.Builder(SplashActivity.this)
                                        .setMessage(message) // message comes from login api response (status code 2)
                                        .setCancelable(false)
                                        .setTitle("Alert")
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                                moveToNextPage(isChangePassword);
                                            }
                                        })
                                        .show();
                            } else {
                                moveToNextPage(isChangePassword);
                            }

                        }
                    }

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);

            }
        });
    }

    private void moveToNextPage(int isChangePassword) {
        // A value of 1 shows a dialog that cannot be cancelled, whose OK opens
        // ChangePasswordActivity and finishes; any other value goes straight to a home screen.
        if (isChangePassword == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
            builder.setMessage("Your password has expired. Please set a new password.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent1 = new Intent(getApplicationContext(), ChangePasswordActivity.class);
                            startActivity(intent1);
                            finish();
                        }
                    }).setCancelable(false);
            AlertDialog alert11 = builder.create();
            alert11.show();
        } else {
            // Theme id 2 opens Theme2HomeActivity; any other value, including the default 0 when
            // none is stored, opens ManageAccountsActivity, and both get the notification type.
            if (mSharedPref.getInt("ThemeIdKey", 0) == 2) {
                Intent myIntent = new Intent(SplashActivity.this, Theme2HomeActivity.class);
                myIntent.putExtra("type", type);
                startActivity(myIntent);
            } else {
                Intent myIntent = new Intent(SplashActivity.this, ManageAccountsActivity.class);
                myIntent.putExtra("type", type);
                startActivity(myIntent);
            }
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This local username hides the field, so the event logs the stored username on every
        // resume, even before checkLogin has filled the field.
        String username = getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", username);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_SPLASH_SCREEN", params);
    }

}
