/*
 * Checks the typed code against the OTP extra on the device itself, with no network call. A match
 * stores isloggedin in the shared preferences and passes IsChangePassword to
 * LoginActivity.moveToNextPage, which opens either the change-password screen or a home screen.
 */
package com.dalbenia.myclassboard.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.Utility;

/**
 * Last step of the OTP sign-in: the parent types the OTP sent to the chosen mobile/email
 * (extra OTP, from SendOTPForParentLogin); a match completes the sign-in.
 */
public class OTPActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mOtp;
    private Button mVerify;
    private String otp;
    private int isChangePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setTitle("Verify OTP");
        Bundle bundle = getIntent().getExtras();
        // OTP defaults to empty, and onClick requires a non-empty expected code, so an absent
        // extra never matches any input.
        otp = bundle.getString("OTP", "");
        isChangePassword = bundle.getInt("IsChangePassword", 0);
        String mobileNo = bundle.getString("MobileNo", "");
        String emailId = bundle.getString("EmailId", "");
        // Masking changes only the shown contact text, not the OTP or the comparison.
        if (bundle.getBoolean("MaskMobile", false)) mobileNo = Utility.maskPhoneNo(mobileNo);
        if (bundle.getBoolean("MaskEmail", false)) emailId = Utility.maskEmail(emailId);

        ((TextView) findViewById(R.id.tv_otp_sent_to)).setText("OTP sent to " + mobileNo + " " + emailId);
        mOtp = (EditText) findViewById(R.id.et_otp);
        mVerify = (Button) findViewById(R.id.btn_verify_otp);
        mVerify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The typed code is trimmed and compared exactly, character for character.
        if (otp.length() > 0 && otp.equals(mOtp.getText().toString().trim())) {
            // commit stores the flag synchronously before moveToNextPage starts the next screen.
            getSharedPreferences("", Context.MODE_PRIVATE).edit().putBoolean("isloggedin", true).commit();
            LoginActivity.moveToNextPage(this, isChangePassword);
        } else {
            Toast.makeText(getApplicationContext(), "Invalid OTP", Toast.LENGTH_SHORT).show();
        }
    }
}
