/*
 * Lets a parent recover a username in two steps, starting from a form holding a mobile number and
 * a student birth date. The first tap validates those two fields, checks for a network connection
 * and sends them to CheckForgotUserCredentials. On a match, the form shows the registered father
 * or mother email and replaces the check button with the send button. The second tap sends that
 * email and the matched user id to SentEmailForUserData and shows the server's reply in the shared
 * alert dialog. The fields regMail, userId and isSuccess carry state from one request to the next
 * and to the dialog's OK button, so a send needs a successful check before it.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.ForgotUsernameDetailsModel;
import com.dalbenia.myclassboard.model.ForgotUsernameModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click and date-set listener, so a single onClick routes every tap by
 * comparing view identity, and onDateSet checks which picker called it.
 */
public class ForgotUsernameActivity extends AppCompatActivity implements View.OnClickListener, com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener {

    private TextView mAlertText, mDialogeAlertYes;
    /**
     * regMail stays empty until a check response supplies a parent email. mobileNo, dob and email
     * hold the trimmed field text, captured again on each button tap.
     */
    private String regMail = "", mobileNo, dob, email;
    private EditText mFatherMotherMobile, mStudentDOB, mFatherMotherEmail;
    private TextInputLayout mFatherMotherEmailTIL;
    private Button mSend, mCheckDetails, mBackToLogin;
    private Typeface mMuseoSlab500;
    private TransparentProgressDialog mProgressbar;
    private Dialog mDialogAlert;
    private Activity activity;
    private Context context;
    /**
     * Taken from the first detail record of a successful check and sent with the email request.
     */
    private int userId;
    /**
     * Starts at the current moment and keeps the last picked date, so the next picker opens on
     * that date.
     */
    private Calendar myCalendar = Calendar.getInstance();
    SharedPreferences mSharedPref;
    SharedPreferences.Editor mEditor;
    /**
     * Decides whether the dialog's OK button also closes the activity. Only a send response with a
     * body sets it to true.
     */
    private boolean isSuccess = false;
    /**
     * Read from preferences in onCreate before setUpUI, whose switch uses it to style the buttons.
     */
    private int themeId = 0;
    private DatePickerDialog dateOfBirthDialog;
    /**
     * Firebase Analytics Implementation
     **/
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_username);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The keyboard stays hidden when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Forgot Username");

        activity = this;
        context = getApplicationContext();
        mSharedPref = context.getSharedPreferences("", MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);
        // Loaded once and applied to most buttons and fields in setUpUI.
        mMuseoSlab500 = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        setUpUI();
    }

    private void setUpUI() {
        mSend = (Button) findViewById(R.id.fu_send_button);
        mCheckDetails = (Button) findViewById(R.id.fu_next_button);
        mBackToLogin = (Button) findViewById(R.id.fu_back_button);
        mFatherMotherMobile = (EditText) findViewById(R.id.mother_mobile_fu_editext);
        mStudentDOB = (EditText) findViewById(R.id.student_dob_fu_editext);
        mFatherMotherEmail = (EditText) findViewById(R.id.father_mother_email_editext);
        mFatherMotherEmailTIL = (TextInputLayout) findViewById(R.id.til_father_mother_email_fu);

        // Theme 1 gives both buttons primary_color. Theme 2 gives both the same drawable. Any
        // other value, including the initial 0, uses primary_color and primary_color1, with
        // resource colors as fallbacks.
        switch (themeId) {
            default:
                mSend.setBackgroundColor(mSharedPref.getInt("primary_color", getResources().getColor(R.color.colorPrimary)));
                mCheckDetails.setBackgroundColor(mSharedPref.getInt("primary_color1", getResources().getColor(R.color.color2)));
                break;
            case 1:
                mSend.setBackgroundColor(mSharedPref.getInt("primary_color", getResources().getColor(R.color.colorPrimary)));
                mCheckDetails.setBackgroundColor(mSharedPref.getInt("primary_color", getResources().getColor(R.color.colorPrimary)));
                break;
            case 2:
                mSend.setBackground(getResources().getDrawable(R.drawable.drawable_button_free));
                mCheckDetails.setBackground(getResources().getDrawable(R.drawable.drawable_button_free));
                break;
        }


        mSend.setOnClickListener(this);
        mCheckDetails.setOnClickListener(this);
        mBackToLogin.setOnClickListener(this);
        mStudentDOB.setOnClickListener(this);
        mSend.setTypeface(mMuseoSlab500);
        mBackToLogin.setTypeface(mMuseoSlab500);
        mFatherMotherMobile.setTypeface(mMuseoSlab500);
        mStudentDOB.setTypeface(mMuseoSlab500);
        mFatherMotherEmail.setTypeface(mMuseoSlab500);

        // One progress dialog serves both requests. It is shown before each call is queued and
        // dismissed at the start of every callback.
        mProgressbar = new TransparentProgressDialog(this, R.drawable.progress_bar);
        /** Dialog **/
        mDialogAlert = new Dialog(this, R.style.TransparentDialogTheme);

        // One alert dialog is reused for every server message. Its text is set through mAlertText
        // before each show.
        WindowManager.LayoutParams wmlp = mDialogAlert.getWindow().getAttributes();
        wmlp.dimAmount = 5;
        mDialogAlert.getWindow().setAttributes(wmlp);
        mDialogAlert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


        mDialogAlert.setContentView(R.layout.dialog_activity_admin_texonomy);
        mDialogAlert.setCanceledOnTouchOutside(true);
        mAlertText = (TextView) mDialogAlert.findViewById(R.id.tv_rm_msg);
        mDialogeAlertYes = mDialogAlert.findViewById(R.id.tv_rm_yes);
        // The OK button goes through onClick, which dismisses the dialog and finishes the activity
        // only after a successful send.
        mDialogeAlertYes.setOnClickListener(this);
        // The form starts with only mobile, DOB and the check button visible. The email field and
        // the send button appear after a matching check.
        mFatherMotherEmailTIL.setVisibility(View.GONE);
        mSend.setVisibility(View.GONE);
        mCheckDetails.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Send needs mobile, DOB and email to be non-empty and not the literal "null" in any case.
        // When one is missing, the nested checks report only the first gap, in the order mobile,
        // DOB, email. For example, a filled mobile and an empty DOB give "Enter Student DOB"
        // whatever the email holds.
        if (view == mSend) {
            mobileNo = mFatherMotherMobile.getText().toString().trim();
            dob = mStudentDOB.getText().toString().trim();
            email = mFatherMotherEmail.getText().toString().trim();
            if (mobileNo == null || mobileNo.length() <= 0 || mobileNo.equalsIgnoreCase("null") || dob == null || dob.length() <= 0 || dob.equalsIgnoreCase("null") || email == null || email.length() <= 0 || email.equalsIgnoreCase("null")) {
                if (mobileNo != null && mobileNo.length() != 0 && !mobileNo.equalsIgnoreCase("null")) {
                    if (dob != null && dob.length() != 0 && !dob.equalsIgnoreCase("null")) {
                        if (email == null || email.length() == 0 || email.equalsIgnoreCase("null"))
                            Toast.makeText(getApplicationContext(), "Enter Father/Mother Email", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Enter Student DOB", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Enter Father/Mother Mobile No", Toast.LENGTH_LONG).show();
                }
            } else {
                // With every field present, the phone is validated before the email, so at most
                // one message appears per tap.
                if (Constants.isValidPhoneNum(mobileNo)) {
                    if (Constants.isValidEmail(email)) {
                        sentEmailForUserData();
                    } else {
                        Toast.makeText(getApplicationContext(), "Enter Valid Email", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Enter Valid Mobile No", Toast.LENGTH_LONG).show();
                }
            }
        } else if (view == mCheckDetails) {
            // Check needs only mobile and DOB and reports gaps in the same order, mobile first.
            // The email field is not read here.
            mobileNo = mFatherMotherMobile.getText().toString().trim();
            dob = mStudentDOB.getText().toString().trim();
            if (mobileNo == null || mobileNo.length() <= 0 || mobileNo.equalsIgnoreCase("null") || dob == null || dob.length() <= 0 || dob.equalsIgnoreCase("null")) {
                if (mobileNo != null && mobileNo.length() != 0 && !mobileNo.equalsIgnoreCase("null")) {
                    if (dob == null || dob.length() == 0 || dob.equalsIgnoreCase("null"))
                        Toast.makeText(getApplicationContext(), "Enter Student DOB", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Enter Father/Mother Mobile No", Toast.LENGTH_LONG).show();
                }
            } else {
                // Only the mobile number's format is validated before the request. The DOB is
                // parsed later in checkForgotUserCredentials.
                if (Constants.isValidPhoneNum(mobileNo)) {
                    checkDetailsResult();
                } else {
                    Toast.makeText(getApplicationContext(), "Enter Valid Mobile No", Toast.LENGTH_LONG).show();
                }
            }
        } else if (view == mBackToLogin) {
            // Back returns an empty intent with result code 565 to the caller, then plays the exit
            // animation after finish.
            Intent mIntent = new Intent();
            setResult(565, mIntent);
            finish();
            overridePendingTransition(R.anim.hold, R.anim.dialog_exit);
        } else if (view == mDialogeAlertYes) {
            // Error messages leave the form open for another try, because isSuccess is false for
            // them.
            if (mDialogAlert != null && mDialogAlert.isShowing()) {
                mDialogAlert.dismiss();
            }
            if (isSuccess) {
                finish();
            }
        } else if (view == mStudentDOB) {
            showDOBDialog();
        }
    }

    private void showDOBDialog() {
        // The picker opens on the date held in myCalendar.
        dateOfBirthDialog = DatePickerDialog.newInstance(this, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        Calendar maxDate = Calendar.getInstance();
        // The latest selectable date is one year before today, so dates within the past year can't
        // be picked.
        maxDate.set(Calendar.YEAR, maxDate.get(Calendar.YEAR) - 1);
        dateOfBirthDialog.setMaxDate(maxDate);
        dateOfBirthDialog.setThemeDark(false);
        dateOfBirthDialog.setAccentColor(Color.parseColor("#009688"));
        dateOfBirthDialog.show(getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Callbacks from any other picker instance are ignored.
        if (view == dateOfBirthDialog) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDOBLabel();
        }
    }

    private void updateDOBLabel() {
        // monthOfYear is zero-based, so day 5 of monthOfYear 2 becomes "05 Mar" followed by the
        // four-digit year.
        String myFormat = "dd MMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        mStudentDOB.setText(sdf.format(myCalendar.getTime()));
    }

    private void checkDetailsResult() {

        // Without an active, connected network, only a toast appears and no request is made.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            checkForgotUserCredentials();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void checkForgotUserCredentials() {

        // The progress dialog is shown only if it is not already showing, so repeated taps don't
        // stack it.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        String Nomalformat = "MM/dd/yyyy";
        SimpleDateFormat outputformete = new SimpleDateFormat(Nomalformat, Locale.US);
        // Parses the label written by updateDOBLabel back into a Date with Date(String), then
        // formats it as MM/dd/yyyy for the API. For example, "05 Mar" becomes "03/05" followed by
        // the year.
        Date date = new Date(dob);
        String output = outputformete.format(Long.valueOf(date.getTime()));

        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ForgotUsernameModel> getDetails = apiInterface.CheckForgotUserCredentials(mobileNo, output, "YOUR_API_KEY");

        getDetails.enqueue(new Callback<ForgotUsernameModel>() {
            @Override
            public void onResponse(Call<ForgotUsernameModel> call, Response<ForgotUsernameModel> response) {
                // The progress dialog is dismissed first, whatever the outcome.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    ForgotUsernameModel forgetPasswordModel = response.body();
                    if (forgetPasswordModel != null) {
                        // A bit of 1 with a non-empty list counts as a match, and only the first
                        // record is used. Any other bit value, or an empty list, shows "Invalid
                        // details".
                        if (forgetPasswordModel.getBit() == 1) {
                            ArrayList<ForgotUsernameDetailsModel> forgotUsernameDetailsModels = forgetPasswordModel.getDetails();
                            if (forgotUsernameDetailsModels != null && forgotUsernameDetailsModels.size() > 0) {
                                ForgotUsernameDetailsModel detailsModel = forgotUsernameDetailsModels.get(0);
                                String fatherMail = detailsModel.getFatherEmailId();
                                String motherMail = detailsModel.getMotherEmailId();
                                userId = detailsModel.getUserId();
                                // The father's email wins. The mother's is used only when the
                                // father's is empty or "null". regMail is what the send request
                                // later posts, not the text in the email field.
                                if (fatherMail != null && fatherMail.length() > 0 && !fatherMail.equalsIgnoreCase("null")) {
                                    mFatherMotherEmail.setText(fatherMail);
                                    mFatherMotherEmailTIL.setVisibility(View.VISIBLE);
                                    mSend.setVisibility(View.VISIBLE);
                                    mCheckDetails.setVisibility(View.GONE);
                                    regMail = fatherMail;
                                } else if (motherMail != null && motherMail.length() > 0 && !motherMail.equalsIgnoreCase("null")) {
                                    mFatherMotherEmail.setText(motherMail);
                                    mFatherMotherEmailTIL.setVisibility(View.VISIBLE);
                                    mSend.setVisibility(View.VISIBLE);
                                    mCheckDetails.setVisibility(View.GONE);
                                    regMail = motherMail;
                                } else {
                                    // With no usable parent email, the dialog explains why, and
                                    // isSuccess stays false so OK only closes the dialog.
                                    isSuccess = false;
                                    mAlertText.setText("Father/Mother email not registered");
                                    mDialogAlert.show();
                                }
                            } else {
                                isSuccess = false;
                                mAlertText.setText("Invalid details");
                                mDialogAlert.show();
                            }
                        } else {
                            isSuccess = false;
                            mAlertText.setText("Invalid details");
                            mDialogAlert.show();
                        }
                    }
                } else {
                    // A missing response body falls back to the generic alert from Utility.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ForgotUsernameModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A transport failure shows the same generic alert as a missing body.
                Utility.showAlertDialog(activity);
            }
        });
    }

    private void sentEmailForUserData() {

        // This is the same connectivity guard as the check step, applied before the send.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            sendUsernameToEmail();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void sendUsernameToEmail() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        // The form fields are Email from regMail, Userid as a decimal string and apikey.
        HashMap<String, String> assignmentMap = new HashMap<>();
        assignmentMap.put("Email", regMail);
        assignmentMap.put("Userid", String.valueOf(userId));
        assignmentMap.put("apikey", "YOUR_API_KEY");
        ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class).SentEmailForUserData(assignmentMap).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    String nomineeListModel = response.body();
                    // Any non-null body counts as success. Its text is shown as the dialog
                    // message, and OK then finishes the activity.
                    isSuccess = true;
                    mAlertText.setText(nomineeListModel);
                    mDialogAlert.show();
                } else {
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
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow acts as back and sets no result, unlike the back-to-login button.
                super.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        // The analytics screen name is set again on every resume.
        super.onResume();
        /*FIREBASE Related*/
        mFirebaseAnalytics.setCurrentScreen(this, "PAGE_FORGOT_USERNAME", null);

    }
}
