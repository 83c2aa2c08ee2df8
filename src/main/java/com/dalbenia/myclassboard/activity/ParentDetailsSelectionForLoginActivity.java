/*
 * Lets a parent choose the father's or mother's contact details, which arrive as launch-Intent
 * extras, and requests a one-time code for that contact before moving on to OTPActivity. onCreate
 * reads the extras into fields and calls initializations, which binds the views and runs
 * setParentData. setParentData normalises missing contact values to "" and builds the radio
 * labels, so it must run before any click. onClick then reads those normalised fields for the
 * checked parent and passes them through sendOTPForParentLogin, which checks connectivity, to
 * sendOTPToParent. That method posts the request and, on a non-null body, starts OTPActivity with
 * the body as the code.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParentDetailsSelectionForLoginActivity extends AppCompatActivity implements View.OnClickListener {

    private Context context;
    private TransparentProgressDialog mProgressbar;
    /**
     * Static reference to the current instance, set in onCreate; it is the owner window for every
     * info and alert dialog, including those shown from the network callbacks.
     */
    public static  Activity activity ;
    /**
     * Start as ""; setParentData later replaces a null, empty or literal "null" value with "" so
     * onClick can test one uniform form.
     */
    private String fatherName = "",fatherPhone = "",fatherEmail = "";
    private String motherName = "",motherPhone = "",motherEmail = "";
    /**
     * Each is read with a default of 0 when the extra is absent. userId, studentEnrollmentId and
     * orgId go into the request, and isChangePassword is only forwarded to OTPActivity.
     */
    private int userId, studentEnrollmentId, orgId, isChangePassword;
    /**
     * These only choose between the masked and raw text in the radio labels; the unmasked value is
     * always what gets sent, and both flags are forwarded to OTPActivity.
     */
    private boolean maskEmail, maskMobile;
    private RadioGroup mParentDetails;
    private RadioButton mFatherDetails,mMotherDetails;
    private TextView mText;
    private Button mSendOTP;
    private Typeface typeface;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_details_selection_for_login);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        activity = ParentDetailsSelectionForLoginActivity.this;
        typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        // Each value has a fallback, so a missing key yields "", 0 or false instead of failing.
        Bundle bundle = getIntent().getExtras();
        fatherName = bundle.getString("FatherName", "");
        fatherPhone = bundle.getString("FatherPhone", "");
        fatherEmail = bundle.getString("FatherEmail", "");

        motherName = bundle.getString("MotherName", "");
        motherPhone = bundle.getString("MotherPhone", "");
        motherEmail = bundle.getString("MotherEmail", "");

        userId = bundle.getInt("UserId", 0);
        studentEnrollmentId = bundle.getInt("StudentEnrollmentId", 0);
        orgId = bundle.getInt("OrgId", 0);
        isChangePassword = bundle.getInt("IsChangePassword", 0);
        maskEmail = bundle.getBoolean("MaskEmail", false);
        maskMobile = bundle.getBoolean("MaskMobile", false);

        context = getApplicationContext();
        // Built on the activity rather than the application context because it is shown as a
        // window.
        mProgressbar = new TransparentProgressDialog(ParentDetailsSelectionForLoginActivity.this, R.drawable.spinner);

        initializations();
    }

    private void initializations() {
        mText = findViewById(R.id.text);
        mParentDetails = findViewById(R.id.parent_details);
        mFatherDetails = findViewById(R.id.father);
        mMotherDetails = findViewById(R.id.mother);
        mSendOTP = findViewById(R.id.button_send_otp);
        mSendOTP.setOnClickListener(this);
        // Must come after the findViewById calls above, since it writes labels, checks and
        // visibility into those views.
        setParentData();
    }

    @Override
    public void onClick(View v) {
        // If neither radio button is checked, both stay "" and the validation below shows the
        // dialog.
        String mobileNo="", emailId="";
        if(mFatherDetails.isChecked()){
            mobileNo = fatherPhone;
            emailId = fatherEmail;
        }else if(mMotherDetails.isChecked()){
            mobileNo = motherPhone;
            emailId = motherEmail;
        }
        if(((mobileNo == null || mobileNo.length() <= 0 || mobileNo.equalsIgnoreCase("null")) &&
                (emailId == null || emailId.length() <= 0 || emailId.equalsIgnoreCase("null")))){
            Utility.showInfoDialog(activity, "Please select any parent details to validate with OTP");
            return;
        }
        sendOTPForParentLogin(mobileNo, emailId);
    }

    private void setParentData() {
        String fatherRaw = "";
        // Null, empty and a case-insensitive "null" string all count as missing. The same test is
        // repeated for each of the six values.
        if(fatherName == null || fatherName.length() <= 0 || fatherName.equalsIgnoreCase("null")){
            fatherName = "";
        }
        if(fatherPhone != null && fatherPhone.length() > 0 && !fatherPhone.equalsIgnoreCase("null")){
            // Each available value is appended with a trailing "<br>", so fatherRaw is empty
            // exactly when the father has neither phone nor email.
            fatherRaw = fatherRaw + (maskMobile ? Utility.maskPhoneNo(fatherPhone) : fatherPhone) + "<br>";
        }else{
            fatherPhone = "";
        }
        if(fatherEmail != null && fatherEmail.length() > 0 && !fatherEmail.equalsIgnoreCase("null")){
            fatherRaw = fatherRaw + (maskEmail ? Utility.maskEmail(fatherEmail) : fatherEmail) + "<br>";
        }else{
            fatherEmail = "";
        }


        String motherRaw = "";
        if(motherName == null || motherName.length() <= 0 || motherName.equalsIgnoreCase("null")){
            motherName = "";
        }
        if(motherPhone != null && motherPhone.length() > 0 && !motherPhone.equalsIgnoreCase("null")){
            motherRaw = motherRaw + (maskMobile ? Utility.maskPhoneNo(motherPhone) : motherPhone) + "<br>";
        }else{
            motherPhone = "";
        }
        if(motherEmail != null && motherEmail.length() > 0 && !motherEmail.equalsIgnoreCase("null")){
            motherRaw = motherRaw + (maskEmail ? Utility.maskEmail(motherEmail) : motherEmail) + "<br>";
        }else{
            motherEmail = "";
        }

        // Html.fromHtml renders the bold heading and the <br> breaks; an empty name still leaves
        // its own blank line.
        mFatherDetails.setText(Html.fromHtml("<b>Father: </b>" + "<br>" +  fatherName + "<br>" + fatherRaw));
        mMotherDetails.setText(Html.fromHtml("<b>Mother: </b>" + "<br>" +  motherName + "<br>" + motherRaw));
        // Clears any earlier selection before the default below is chosen.
        mParentDetails.clearCheck();
        // The father is the default choice. The mother is checked only when the father has no
        // contact line. Example: fatherRaw "" and motherRaw "x<br>" hides the father button and
        // checks the mother's.
        if(fatherRaw.length() > 0){
            mFatherDetails.setChecked(true);
            mFatherDetails.setVisibility(View.VISIBLE);
        }else{
            mFatherDetails.setVisibility(View.GONE);
        }
        if(motherRaw.length() > 0){
            mMotherDetails.setVisibility(View.VISIBLE);
            if(fatherRaw.length() == 0){
                mMotherDetails.setChecked(true);
            }
        }else{
            mMotherDetails.setVisibility(View.GONE);
        }

        // With no contact for either parent, the group and the send button are hidden, so no
        // request can be started from this screen.
        if(fatherRaw.length() == 0 && motherRaw.length() == 0){
            mText.setText("Dear Parent, \ndue to security reasons OTP will be sent to your mobile no and email. It is observed that your email id/mobile no not updated in school records, please contact school administration to update your details");
            mParentDetails.setVisibility(View.GONE);
            mSendOTP.setVisibility(View.GONE);
            mText.setTextColor(ContextCompat.getColor(context, com.folioreader.R.color.text_color));
            mText.setTypeface(typeface);
        }else{
            mText.setText("Select parent details to send OTP");
            mParentDetails.setVisibility(View.VISIBLE);
            mSendOTP.setVisibility(View.VISIBLE);
            mText.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            mText.setTypeface(typeface, Typeface.BOLD);
        }
    }

    private void sendOTPForParentLogin(String mobileNo, String emailId){
        // A request is made only if an active network exists and reports both available and
        // connected.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            sendOTPToParent(mobileNo, emailId);
        } else {
            Utility.showInfoDialog(activity, "Please check your internet connection");
        }
    }

    private void sendOTPToParent(final String mobileNo, final String emailId) {

        // Shows the spinner only if it is not already visible, so repeated clicks do not stack it.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        // Numeric ids are sent as strings; mobileNo and emailId are the unmasked values chosen in
        // onClick.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserID", String.valueOf(userId));
        map.put("EmailID", emailId);
        map.put("MobileNumber", mobileNo);
        map.put("OrganisationID", String.valueOf(orgId));
        map.put("StudentEnrollmentID", String.valueOf(studentEnrollmentId ));
        map.put("apikey", "YOUR_API_KEY");
        ApiInterface api = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<String> call = api.SendOTPForParentLogin(map);

        // Runs asynchronously; Retrofit on Android delivers these callbacks on the main thread, so
        // they can touch the views and dialogs directly.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A missing body shows the generic alert and does not navigate.
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }

                // The response body is passed on unchanged as the code, together with the contact
                // it was sent to.
                String otp = response.body();
                Intent intent = new Intent(ParentDetailsSelectionForLoginActivity.this, OTPActivity.class);
                intent.putExtra("MobileNo", mobileNo);
                intent.putExtra("EmailId", emailId);
                intent.putExtra("OTP", otp);
                intent.putExtra("UserId", userId);
                intent.putExtra("StudentEnrollmentId", studentEnrollmentId);
                intent.putExtra("IsChangePassword", isChangePassword);
                intent.putExtra("MaskEmail", maskEmail);
                intent.putExtra("MaskMobile", maskMobile);

                // This activity is not finished, so it stays on the back stack under OTPActivity.
                startActivity(intent);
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
    protected void onStop() {
        // Dismisses only the spinner; the request is not cancelled, so its callback may still run
        // after the activity stops.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
