/*
 * Validates the typed credentials and posts them together with device and app details. It then
 * acts on one of three outcomes: no reply body, a server refusal, or a session. saveSession writes
 * the session into the shared preferences file that the other screens read. It then either fetches
 * the student profile for the OTP route or marks the user signed in and calls moveToNextPage.
 * moveToNextPage is static so that OTPActivity can end its own sign-in the same way.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.LoginModel;
import com.dalbenia.myclassboard.model.LoginResponse;
import com.dalbenia.myclassboard.model.StudentInfoModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in with username and password (GetParentLoginLatest, the same call SplashActivity makes on
 * relaunch). The session is saved as SplashActivity reads it; schools with OTP security go on to
 * ParentDetailsSelectionForLoginActivity, others to the home screen of their theme.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mUsername;
    private ShowHidePasswordEditText mPassword;
    private Button mLogin;
    private TextView mSchoolName, mForgotPassword, mForgotUsername, mChangeSchool;
    /**
     * One dialog is shared by the login call and the profile call. Each callback dismisses it only
     * if it is showing.
     */
    private TransparentProgressDialog mProgressbar;
    private SharedPreferences mSharedPref;
    /**
     * The editor is kept for the activity's lifetime. saveSession writes through it twice, once
     * for the session and once for isloggedin.
     */
    private SharedPreferences.Editor mEditor;
    /**
     * Held so the anonymous Retrofit callbacks can hand the activity to the Utility dialogs.
     */
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setTitle("Login");
        activity = this;
        // Opens the same preferences file that OTPActivity, NewConversationActivity and the exam
        // screen open. schoolNameKey, OrganisationId and regId are read from it here.
        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        mProgressbar = new TransparentProgressDialog(this, R.drawable.loading);

        mSchoolName = (TextView) findViewById(R.id.tv_login_school_name);
        mUsername = (EditText) findViewById(R.id.et_login_username);
        mPassword = (ShowHidePasswordEditText) findViewById(R.id.et_login_password);
        mLogin = (Button) findViewById(R.id.btn_login);
        mForgotPassword = (TextView) findViewById(R.id.tv_forgot_password);
        mForgotUsername = (TextView) findViewById(R.id.tv_forgot_username);
        mChangeSchool = (TextView) findViewById(R.id.tv_change_school);

        mSchoolName.setText(mSharedPref.getString("schoolNameKey", ""));
        // The username is prefilled from the last successful login, because saveSession stores it
        // under usernamekey.
        mUsername.setText(mSharedPref.getString("usernamekey", ""));
        mLogin.setOnClickListener(this);
        mForgotPassword.setOnClickListener(this);
        mForgotUsername.setOnClickListener(this);
        mChangeSchool.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mLogin) {
            String username = mUsername.getText().toString().trim();
            String password = mPassword.getText().toString().trim();
            // Both fields are trimmed first. If either is blank, only a toast appears. Without a
            // network connection, no request is sent.
            if (username.length() == 0 || password.length() == 0) {
                Toast.makeText(getApplicationContext(), "Enter Username and Password", Toast.LENGTH_SHORT).show();
            } else if (Utility.hasNetworkConnection(getApplicationContext())) {
                login(username, password);
            } else {
                Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
            }
        } else if (v == mForgotPassword) {
            startActivityForResult(new Intent(this, ForgotPasswordActivity.class), 565);
        } else if (v == mForgotUsername) {
            startActivityForResult(new Intent(this, ForgotUsernameActivity.class), 565);
        } else if (v == mChangeSchool) {
            startActivity(new Intent(this, SchoolSelectionActivity.class));
            // This screen finishes when the school changes, so Back from school selection does not
            // return to a login for the old school.
            finish();
        }
    }

    /**
     * Builds the form for GetParentLoginLatest from the typed values, stored preferences and
     * device details, then sends it asynchronously.
     */
    private void login(final String username, final String password) {
        mProgressbar.show();
        String versionName = "";
        try {
            // If the package lookup fails, versionName keeps its initial value and the login is
            // still sent.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        HashMap<String, String> loginPostdata = new HashMap<String, String>();
        loginPostdata.put("username", username);
        loginPostdata.put("pwd", password);
        loginPostdata.put("OrganisationID", mSharedPref.getString("OrganisationId", ""));
        // The three parts are joined with commas, in the form Android,manufacturer,model.
        loginPostdata.put("device_type", "Android," + Build.MANUFACTURER + "," + Build.MODEL);
        loginPostdata.put("device_id", Utility.getDeviceId(this));
        loginPostdata.put("device_token", mSharedPref.getString("regId", ""));
        loginPostdata.put("usercurrentversion", versionName);
        loginPostdata.put("packagename", getPackageName());
        loginPostdata.put("apikey", "YOUR_API_KEY");

        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        apiService.GetParentLoginLatest(loginPostdata).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                LoginResponse loginResponse = response.body();
                // Retrofit gives a null body for an unsuccessful HTTP status or an unreadable
                // reply, and that case gets the generic alert. A status of 0 or below, or a
                // missing data object, shows the server's own message. Only a positive status with
                // data saves the session.
                if (loginResponse == null) {
                    Utility.showAlertDialog(activity);
                } else if (loginResponse.getStatus() <= 0 || loginResponse.getData() == null) {
                    Utility.showInfoDialog(activity, loginResponse.getMessage());
                } else {
                    saveSession(loginResponse.getData(), username, password);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A transport failure, such as no route to the server or a timeout, gets the same
                // generic alert as an empty reply.
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * The user id and enrollment id are stored twice: under the working keys UseridKey and
     * studentEnrollmentIdKey, and under the main_ keys. The organisation id is stored as an int
     * under MainOrganisationId and as a string under orgnizationIdKey. NewConversationActivity and
     * the exam screen read the string forms.
     */
    private void saveSession(LoginModel loginModel, String username, String password) {
        mEditor.putString("usernamekey", username);
        mEditor.putString("passwordkey", password);
        mEditor.putString("UseridKey", String.valueOf(loginModel.getUserId()));
        mEditor.putString("studentEnrollmentIdKey", String.valueOf(loginModel.getStudentEnrollmentId()));
        mEditor.putString("OrganisationNameKey", loginModel.getOrgName());
        mEditor.putString("main_user_id", String.valueOf(loginModel.getUserId()));
        mEditor.putString("main_student_enrollment_id", String.valueOf(loginModel.getStudentEnrollmentId()));
        mEditor.putInt("MainOrganisationId", loginModel.getOrgId());
        mEditor.putString("orgnizationIdKey", String.valueOf(loginModel.getOrgId()));
        mEditor.putInt("MainUserTypeId", loginModel.getUserTypeId());
        mEditor.putInt("ThemeIdKey", loginModel.getThemeID());
        mEditor.putBoolean("MaskEmail", loginModel.isMaskEmail());
        mEditor.putBoolean("MaskMobile", loginModel.isMaskMobile());
        // commit writes synchronously, so ThemeIdKey is already stored when moveToNextPage reads
        // it back.
        mEditor.commit();
        // The OTP route does not set isloggedin here. OTPActivity sets it only after the code
        // matches.
        if (loginModel.isOTPSecurityEnabled()) {
            getParentDetails(loginModel);
        } else {
            mEditor.putBoolean("isloggedin", true).commit();
            moveToNextPage(this, loginModel.getIsChangePassword());
        }
    }

    /** OTP sign-in: the parents' contacts on the student's profile are offered for the OTP. */
    private void getParentDetails(final LoginModel loginModel) {
        mProgressbar.show();
        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        apiService.GetStudentProfile(loginModel.getUserId(), "YOUR_API_KEY").enqueue(new Callback<ArrayList<StudentInfoModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentInfoModel>> call, Response<ArrayList<StudentInfoModel>> response) {
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A missing or empty profile list is handled like a failed call. No selection
                // screen opens.
                if (response.body() == null || response.body().isEmpty()) {
                    Utility.showAlertDialog(activity);
                    return;
                }
                // Only the first profile in the list is used.
                StudentInfoModel student = response.body().get(0);
                Intent intent = new Intent(LoginActivity.this, ParentDetailsSelectionForLoginActivity.class);
                intent.putExtra("FatherName", student.getFatherName());
                intent.putExtra("FatherPhone", student.getFatherPhone());
                intent.putExtra("FatherEmail", student.getFatherEmailID());
                intent.putExtra("MotherName", student.getMotherName());
                intent.putExtra("MotherPhone", student.getMotherPhone());
                intent.putExtra("MotherEmail", student.getMotherEmailID());
                // These ids and flags travel with the parents' contacts so the later OTP steps can
                // finish the sign-in. OTPActivity reads extras named IsChangePassword, MaskMobile
                // and MaskEmail.
                intent.putExtra("UserId", loginModel.getUserId());
                intent.putExtra("StudentEnrollmentId", loginModel.getStudentEnrollmentId());
                intent.putExtra("OrgId", loginModel.getOrgId());
                intent.putExtra("IsChangePassword", loginModel.getIsChangePassword());
                intent.putExtra("MaskEmail", loginModel.isMaskEmail());
                intent.putExtra("MaskMobile", loginModel.isMaskMobile());
                // This screen is not finished here, so Back from the selection screen returns to
                // the login form.
                startActivity(intent);
            }

            @Override
            public void onFailure(Call<ArrayList<StudentInfoModel>> call, Throwable t) {
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /** As SplashActivity: an expired password goes to ChangePasswordActivity, else the theme's home. */
    static void moveToNextPage(final Activity activity, int isChangePassword) {
        // Only the value 1 counts as expired. Any other value goes straight to a home screen.
        if (isChangePassword == 1) {
            // The dialog cannot be cancelled, so it can only be left through OK, which opens the
            // change-password screen.
            new AlertDialog.Builder(activity)
                    .setMessage("Your password has expired. Please set a new password.")
                    .setCancelable(false)
                    .setPositiveButton("OK", (dialog, id) -> {
                        activity.startActivity(new Intent(activity, ChangePasswordActivity.class));
                        activity.finish();
                    }).show();
        } else {
            // A ThemeIdKey of 2 opens Theme2HomeActivity. Any other value opens
            // ManageAccountsActivity, including the default 0 when no theme was saved.
            int themeId = activity.getSharedPreferences("", Context.MODE_PRIVATE).getInt("ThemeIdKey", 0);
            activity.startActivity(new Intent(activity, themeId == 2 ? Theme2HomeActivity.class : ManageAccountsActivity.class));
            activity.finish();
        }
    }
}
