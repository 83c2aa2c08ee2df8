/*
 * Lets a signed-in user change their password against the server's password rules. onCreate reads
 * the user, organisation and user-type ids and the username from shared preferences, then builds
 * the views and fetches the rules: complexity text plus minimum and maximum length. The rules
 * callback sets the keyboard type of the new-password fields, and onClick later uses the same
 * three fields to validate input. A valid submit posts all four fields, and the server's reply
 * text appears in a reusable dialog. Dismissing that dialog logs the user out and opens the login
 * screen only if the reply matches the stored success text.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.DB.MyClassBoardDB;
import com.dalbenia.myclassboard.model.ChangePasswordSettingsModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {
    SharedPreferences mSharedPref;
    String usernameStr;
    private Context context;
    private MyClassBoardDB db;
    private EditText userName_et;
    ShowHidePasswordEditText oldPassword_et, newPassword_et, confirmNewPassword_et;
    private Button submit;
    private ConnectivityManager conMgr;
    private String studentEnrollmentId, userId;
    private String username, oldpassword, newpassword, confirmpassword;
    private static final String TAG = "com.dalbenia.myclassboard.activity.ChangePasswordActivity";
    SharedPreferences.Editor mEditor;
    /**
     * Exact success reply expected from the change-password call; the dialog's OK handler compares
     * resultStr with this text, ignoring case, to decide whether to log the user out.
     */
    private String response = "Password Changed Successfully. Please Login with your new Password and Password sent to registered email.";
    /**
     * Zero is the fallback passed to getInt, so a missing preference key leaves 0 in the settings
     * request and makes the theme switch take its default branch.
     */
    private int userTypeId = 0, orgId = 0, themeId = 0;
    private AppCompatActivity myActivity;
    private Typeface mMuseoSlab500;
    private TransparentProgressDialog mProgressbar;
    private TextView mDialogeAlertYes, mAlertText;
    private Dialog mDialogAlert;
    /**
     * Holds the last server reply; starting empty means pressing the dialog button before any
     * reply never triggers the logout path.
     */
    private String resultStr = "";
    /**
     * Filled only by the settings callback; until then both are 0, so the length check in onClick
     * rejects every non-empty new password.
     */
    private int minLength, maxLength;
    /**
     * Rule text from the server that picks both the keyboard type and the character check; empty
     * until the settings reply arrives.
     */
    private String passwordComplex = "";
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        context = getApplicationContext();
        myActivity = ChangePasswordActivity.this;
        // The editor is kept so the dialog handler can clear the logged-in flag later.
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();

        // themeId decides the submit button background in setUpIds, so it must be read before that
        // call.
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);
        userId = mSharedPref.getString("UseridKey", userId);

        getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Change Password");


        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        userId = mSharedPref.getString("UseridKey", userId);
        orgId = mSharedPref.getInt("MainOrganisationId", orgId);
        userTypeId = mSharedPref.getInt("MainUserTypeId", userTypeId);
        db = new MyClassBoardDB(context);

        //assets
        mMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
        // Must run before setUpIds, which copies usernameStr into the username field.
        getProfileData();

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Also starts the password-settings request, so the rules load as soon as the screen
        // opens.
        setUpIds();

    }

    private void setUpIds() {
        userName_et = (EditText) findViewById(R.id.et_username);
        oldPassword_et = (ShowHidePasswordEditText) findViewById(R.id.et_oldPassword);
        newPassword_et = (ShowHidePasswordEditText) findViewById(R.id.et_newPassword);
        confirmNewPassword_et = (ShowHidePasswordEditText) findViewById(R.id.et_confirmNeWPassword);
        submit = (Button) findViewById(R.id.submit);

        userName_et.setText(usernameStr);
        userName_et.setTypeface(mMuseoSlab500);
        oldPassword_et.setTypeface(mMuseoSlab500);
        newPassword_et.setTypeface(mMuseoSlab500);
        confirmNewPassword_et.setTypeface(mMuseoSlab500);
        submit.setTypeface(mMuseoSlab500);
        // Only theme 2 gets the fixed drawable; theme 1 and every other value use the shared
        // themed button background.
        switch (themeId) {
            default:
                submit.setBackground(Constants.getButtonBg(getApplicationContext()));
                break;
            case 1:
                submit.setBackground(Constants.getButtonBg(getApplicationContext()));
                break;
            case 2:
                submit.setBackground(getResources().getDrawable(R.drawable.button_bg_one));
                break;
        }
        submit.setOnClickListener(this);

        // Created here rather than at field declaration; onPause calls isShowing on it without a
        // null check, so this must run during onCreate.
        mProgressbar = new TransparentProgressDialog(this, R.drawable.ic_account_circle_dark_24dp);

        // One dialog is built once and reused to show each server reply; its button is routed to
        // this activity's onClick, which branches on the clicked view.
        mDialogAlert = new Dialog(this, R.style.AppCompatAlertDialogStyle);
        WindowManager.LayoutParams lp = mDialogAlert.getWindow().getAttributes();
        lp.dimAmount = 5.0f;
        mDialogAlert.getWindow().setAttributes(lp);
        mDialogAlert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialogAlert.setContentView(R.layout.alert_dialog_layout);
        mDialogAlert.setCanceledOnTouchOutside(true);
        mAlertText = (TextView) mDialogAlert.findViewById(R.id.text);
        mDialogeAlertYes = (TextView) mDialogAlert.findViewById(R.id.yes);
        mDialogeAlertYes.setOnClickListener(this);
        // Requested only after the views exist, because the callback changes the input type of the
        // password fields.
        getChangePasswordSettings();
    }
    /**
     * When offline, only a message is shown and no rules are loaded, leaving minLength, maxLength
     * and passwordComplex at their defaults.
     */
    private void getChangePasswordSettings() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            changePasswordSettings();

        } else {
            Utility.showInfoDialog(myActivity, "Please check your internet connection");

        }
    }

    private void changePasswordSettings() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The rules are looked up per organisation and user type, both taken from shared
        // preferences in onCreate.
        Call<ChangePasswordSettingsModel> call3 = apiService.GetChangePasswordSettings(orgId, userTypeId, "YOUR_API_KEY");
        call3.enqueue(new Callback<ChangePasswordSettingsModel>() {
            @Override
            public void onResponse(Call<ChangePasswordSettingsModel> call, Response<ChangePasswordSettingsModel> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                ChangePasswordSettingsModel model;

                if (response != null && response.body() != null) {
                    model = response.body();

                    // These three fields are shared with onClick, which reads them on every
                    // submit.
                    passwordComplex = model.getPasswordComplex();
                    minLength = model.getMinLength();
                    maxLength = model.getMaxLength();

                    // "Only Numerics" switches both new-password fields to a numeric password
                    // keyboard and "Only Alphabets" to a text password keyboard. Any other rule
                    // text leaves the input types as they are. The old-password field is never
                    // changed.
                    if (passwordComplex.equalsIgnoreCase("Only Numerics")) {
                        newPassword_et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                        confirmNewPassword_et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

                    } else if (passwordComplex.equalsIgnoreCase("Only Alphabets")) {
                        newPassword_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        confirmNewPassword_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                    }

                } else {
                    //show alert dialog no data
                    Utility.showAlertDialog(myActivity);
                }

            }

            // On a network or parse failure the rules also stay unset, so later submits still fail
            // the length check.
            @Override
            public void onFailure(Call<ChangePasswordSettingsModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                //show alert dialog
                Utility.showAlertDialog(myActivity);

            }
        });
    }


    @Override
    public void onClick(View v) {

        // Checks run in a fixed order and only the first failure is shown. First, all four fields
        // must be non-empty and not the literal "null". Next, the new password must differ from
        // the old (ignoring case) and equal the confirm field. Then its length must be within
        // bounds, and last the complexity rule applies.
        if (v == submit) {
            try {

                // Fields are read into member variables because changePassword builds the request
                // body from these same values.
                username = userName_et.getText().toString();
                oldpassword = oldPassword_et.getText().toString();
                newpassword = newPassword_et.getText().toString();
                confirmpassword = confirmNewPassword_et.getText().toString();


                    if (username != null && username.length() > 0 && !username.equals("") && !username.equals("null")) {

                        if (oldpassword != null && oldpassword.length() > 0 && !oldpassword.equals("") && !oldpassword.equals("null")) {

                            if (newpassword != null && newpassword.length() > 0 && !newpassword.equals("") && !newpassword.equals("null")) {

                                if (confirmpassword != null && confirmpassword.length() > 0 && !confirmpassword.equals("") && !confirmpassword.equals("null")) {
                                    // Compared ignoring case, so "Abc123" as old and "abc123" as
                                    // new counts as the same password and is rejected.
                                    if (oldpassword.equalsIgnoreCase(newpassword)) {
                                        Utility.showInfoDialog(myActivity, "Old password and new password should not be same.");
                                    } else {
                                        // This comparison is case-sensitive, unlike the old/new
                                        // check above.
                                        if (newpassword.equals(confirmpassword)) {


                                            // Both bounds are inclusive; with min 6 and max 12,
                                            // "abc12" (5 characters) fails and the message shows
                                            // "6" and "12".
                                            if (newpassword.length() >= minLength && newpassword.length() <= maxLength) {
                                                // Each named rule gates submission on its character
                                                // check; any other rule text, including the empty
                                                // default, submits directly.
                                                if (passwordComplex.equalsIgnoreCase("Only Numerics")) {
                                                    if (Constants.isValidNumber(newpassword)) {
                                                        loadChangePasswordData();
                                                    } else {
                                                        Utility.showInfoDialog(myActivity, "Please enter numbers only");
                                                    }
                                                } else if (passwordComplex.equalsIgnoreCase("Only Alphabets")) {
                                                    if (Constants.isValidAlphabets(newpassword)) {
                                                        loadChangePasswordData();
                                                    } else {
                                                        Utility.showInfoDialog(myActivity, "Please enter alphabets only");
                                                    }
                                                } else if (passwordComplex.equalsIgnoreCase("Alphabets and Numerics")) {
                                                    if (Constants.isValidNumChar(newpassword)) {
                                                        loadChangePasswordData();
                                                    } else {
                                                        Utility.showInfoDialog(myActivity, "Please enter alphanumeric characters only");
                                                    }
                                                } else {
                                                    loadChangePasswordData();


                                                }
                                            } else {
                                                Utility.showInfoDialog(myActivity, "Your new password must have at least minimum " + minLength + " and maximum " + maxLength + " characters");
                                            }


                                        } else {
                                            Utility.showInfoDialog(myActivity, "New password and confirm password should be the same.");
                                        }
                                    }
                                } else {
                                    Utility.showInfoDialog(myActivity, "Enter Confirm New Password");
                                }

                            } else {
                                Utility.showInfoDialog(myActivity, "Enter New Password");
                            }
                        } else {
                            Utility.showInfoDialog(myActivity, "Enter Old Password");
                        }
                    } else {
                        Utility.showInfoDialog(myActivity, "Enter Valid Username");
                    }


            } catch (Exception e) {
                // Any exception during validation is only printed; the user sees no message.
                e.printStackTrace();
            }

        }
        // The reply dialog's button always closes the dialog, but it leads to logout only on the
        // success reply.
        if (v == mDialogeAlertYes) {
            mDialogAlert.dismiss();
            // Any other reply, such as an error message from the server, only closes the dialog
            // and keeps the user on this screen to retry.
            if (resultStr.equalsIgnoreCase(response)) {
                // commit writes synchronously, so the flag is saved before the login screen
                // starts.
                mEditor.putBoolean("isloggedin", false);
                // Committing to preferences
                mEditor.commit();
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("From", "FromSplash");
                // Clearing the task removes this screen and everything under it, so Back from
                // login cannot return to the signed-in screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

        }
    }

    /*========================================================================
          Get Profile Details
         ========================================================================*/
    private void getProfileData() {

        // Falls back to an empty username field when no username is stored.
        usernameStr = mSharedPref.getString("usernamekey", "");


    }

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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            // The action-bar Up arrow behaves like Back, and the event is reported as handled.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /*========================================================================
           Check the network and submit the password change
           ========================================================================*/

    private void loadChangePasswordData() {
        // When offline, a short toast is shown and no request is sent; this differs from the
        // settings check, which opens a dialog.
        conMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            changePassword();

        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();

        }

    }

    private void changePassword() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        // The body carries the values captured in onClick, so this method must only be reached
        // through that validation.
        HashMap<String, String> accountBody = new HashMap<String, String>();

        accountBody.put("username", username);
        accountBody.put("CurrentPassword", oldpassword);
        accountBody.put("NewPassword", newpassword);
        accountBody.put("ConfirmPassword", confirmpassword);
        accountBody.put("apikey", "YOUR_API_KEY");
        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // The endpoint returns plain text, which is shown to the user as it is.
        Call<String> call = apiService.GetChangePassword(accountBody);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                String model;

                if (response != null && response.body() != null) {
                    model = response.body();

                    // Saved so the dialog button handler can tell success from failure.
                    resultStr = model;
                    mAlertText.setText(resultStr);
                    Bundle bundle = new Bundle();
                    bundle.putString("user_name", usernameStr);
                    // The event is logged for every non-null reply, whether the change succeeded
                    // or not.
                    mFirebaseAnalytics.logEvent("EVENT_CHANGE_PASSWORD", bundle);
                    mDialogAlert.show();


                } else {
                    //show alert dialog no data
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The progress dialog is dismissed on both paths so a failed request does not
                // leave it on screen.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                //show alert dialog
                Utility.showAlertDialog(myActivity);

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after onCreate, so the page event is
        // logged each time the screen returns to the foreground.
        SharedPreferences mtSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);

        String username = mtSharedPref.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_CHANGE_PASSWORD", bundle);


    }
}
