/*
 * Lets a user ask for a new password by giving a username plus either an email or a mobile number,
 * picked with a radio group. onCreate sets up the window and action bar, then setUpUI wires the
 * views, the progress dialog and one reusable alert dialog. A click on the request button
 * validates the input, loadForgotPasswordData checks connectivity, and getForgotPassword sends the
 * fields through Retrofit. The reply's message is shown in the alert dialog. Its bit value is
 * stored in a field and decides whether tapping the dialog's OK also closes this screen.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.ForgotPasswordModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener
{
    private Button mRequestForNewPWTV, mBacktoLoginTV;
    private EditText mUsername, mMobile, mEmail;
    private TextInputLayout mEmailTIL, mMobileTIL;
    private RadioGroup  mSearchBy;
    private RadioButton mSearchByEmail, mSearchByMobile;
    private Typeface mMuseoSlab500;
    /**
     * Trimmed input captured at click time; getForgotPassword and its callback read these fields
     * later, so onClick must fill them before the request starts.
     */
    String username = "", mobileNo = "", email = "";
    /**
     * searchBy is 0 for email and 1 for mobile, and is also sent as the rbtntype value; bit holds
     * the last reply's value and is read when the alert's OK is tapped.
     */
    int searchBy= 0,bit;

    private TransparentProgressDialog mProgressbar;
    /**
     * Kept so onDestroy can cancel a request still in flight.
     */
    private Call<ForgotPasswordModel> forgotPasswordCall;
    private Context context;
    private Activity myActivity;

    private Dialog mDialogAlert;
    private TextView mAlertText, mDialogeAlertYes;

    FirebaseAnalytics mFirebaseAnalytics;


    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_password);

        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.getApplicationContext());

        // The keyboard stays hidden when the screen opens, so the user sees the whole form first.
        this.getWindow().setSoftInputMode(
                  WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Forgot Password");

        myActivity = this;
        context = getApplicationContext();

        mMuseoSlab500 = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        setUpUI();
    }

    private void setUpUI()
    {
        mRequestForNewPWTV = (Button)findViewById(R.id.id_btn_forgotpwLF);
        mBacktoLoginTV = (Button)findViewById(R.id.id_btn_backtologinLF);

        mUsername = (EditText)findViewById(R.id.id_et_username_FLA);
        mMobile = (EditText)findViewById(R.id.id_et_mobile_FLA);
        mEmail = (EditText)findViewById(R.id.id_et_email_FLA);


        mMobileTIL = (TextInputLayout)findViewById(R.id.id_til_mobile_FLA);
        mEmailTIL = (TextInputLayout)findViewById(R.id.id_til_email_FLA);

        mSearchBy = (RadioGroup)findViewById(R.id.radioGroup_FLA);
        mSearchByEmail = (RadioButton)findViewById(R.id.radioButton_email_FLA);
        mSearchByMobile = (RadioButton)findViewById(R.id.radioButton_mobile_FLA);

        mSearchByEmail.isChecked();
        // These starting visibilities match the default searchBy of 0: the email field is shown
        // and the mobile field is hidden.
        mEmailTIL.setVisibility(View.VISIBLE);

        mMobileTIL.setVisibility(View.GONE);

        // Listeners

        mRequestForNewPWTV.setOnClickListener(this);
        mBacktoLoginTV.setOnClickListener(this);

       // Font Set up

        mRequestForNewPWTV.setTypeface(mMuseoSlab500);
        mBacktoLoginTV.setTypeface(mMuseoSlab500);

        mUsername.setTypeface(mMuseoSlab500);
        mMobile.setTypeface(mMuseoSlab500);
        mEmail.setTypeface(mMuseoSlab500);



        mSearchByEmail.setTypeface(mMuseoSlab500);
        mSearchByMobile.setTypeface(mMuseoSlab500);

        // The listener checks the email button's state rather than the checked id i, so any
        // selection other than email is treated as mobile mode.
        mSearchBy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                boolean isEmailSelected = mSearchByEmail.isChecked();
                if (isEmailSelected == true){
                    searchBy = 0;
                    mEmailTIL.setVisibility(View.VISIBLE);

                    mMobileTIL.setVisibility(View.GONE);
                } else {
                    searchBy = 1;
                    mEmailTIL.setVisibility(View.GONE);
                    mMobileTIL.setVisibility(View.VISIBLE);
                }

            }
        });

       // Progress Bar

        mProgressbar = new TransparentProgressDialog(ForgotPasswordActivity.this,
                R.drawable.loader);

        //Alert Dialogs
        mDialogAlert = new Dialog(ForgotPasswordActivity.this,
                R.style.AppCompatAlertDialogStyle);

        // The dialog is built once and reused, with only its text replaced for each reply.
        WindowManager.LayoutParams lpAlert = mDialogAlert.getWindow().getAttributes();
        lpAlert.dimAmount = 5f;
        mDialogAlert.getWindow().setAttributes(lpAlert);
        mDialogAlert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        mDialogAlert.setContentView(R.layout.self_alert_dailog);
        mDialogAlert.setCanceledOnTouchOutside(true);

        mAlertText = (TextView)mDialogAlert.findViewById(R.id.id_dialog_alert_text);
        mDialogeAlertYes = (TextView)mDialogAlert.findViewById(R.id.id_dialog_alert_yes);

        // The OK label shares the activity's onClick, which tells the sources apart by comparing
        // view references.
        mDialogeAlertYes.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        if(v == mRequestForNewPWTV)
        {
            boolean isValied = false;

            username = mUsername.getText().toString().trim();
            mobileNo = mMobile.getText().toString().trim();
            email = mEmail.getText().toString().trim();
            
            // A username typed as the literal text "null" is rejected the same way as an empty
            // one.
            if (username == null || username.length() <= 0 || username.equalsIgnoreCase("null")) {

                Toast.makeText(getApplicationContext(),"Enter Username",Toast.LENGTH_LONG).show();

            }else {

                if (searchBy == 0){ // Email
                    // Empty or "null" input leaves isValied false and skips format validation, so
                    // the same "Enter Valid" toast appears as for a malformed value; for example,
                    // mobile mode with a blank field shows "Enter Valid Mobile No".
                    if (email ==null || email.length()<=0 || email.equalsIgnoreCase("null"));
                    else{
                        isValied = Constants.isValidEmail(email);
                    }
                }else{  // Mobile
                    if (mobileNo ==null || mobileNo.length()<=0 || mobileNo.equalsIgnoreCase("null")){

                    }else {
                        isValied = Constants.isValidPhoneNum(mobileNo);
                    }
                }

                if (isValied == true){
                    loadForgotPasswordData();
                }else {
                    // The toast depends only on the current mode, not on whether the field was
                    // blank or malformed.
                    if (searchBy == 0){
                        Toast.makeText(getApplicationContext(),"Enter Valid Email",Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(getApplicationContext(),"Enter Valid Mobile No",Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        if (v == mBacktoLoginTV) {

            // Code 565 and an empty intent go back to the calling activity before it closes.
            setResult(565, new Intent());
            finish();
            overridePendingTransition(R.anim.anim_two, R.anim.anim_six);
        }
        if (v == mDialogeAlertYes){

            if((mDialogAlert != null) && mDialogAlert.isShowing())
            {
                mDialogAlert.dismiss();
            }
            // With bit 1 the screen closes after the dialog is dismissed; any other value leaves
            // the user on the form to try again.
            if (bit == 1){
                finish();
            }

        }

    }

    private void loadForgotPasswordData() {

        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        // The request is sent only when an active network exists and is both available and
        // connected; otherwise a toast appears and no progress dialog is shown.
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {

            getForgotPassword();
        }
        else {
            Toast toast = Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    private void getForgotPassword() {

        // The guard stops a second show call if the dialog is already visible.
        if((this.mProgressbar != null) && !this.mProgressbar.isShowing()) {
            this.mProgressbar.show();
        }

        String emailOrMobile = "";

       // Only the field for the current mode is sent, so text left in the hidden field is ignored;
       // for example, mobile mode sends mobileNo even if email is filled.
       if(searchBy == 1){ // mobile
            emailOrMobile = mobileNo;
        }else{
            emailOrMobile = email;
        }


        // The keys are the request's parameter names; rbtntype carries searchBy as the string "0"
        // or "1".
        final HashMap<String, String> loginInfoMap = new HashMap<>();
        loginInfoMap.put("Usename", username);
        loginInfoMap.put("MobileOrMail", emailOrMobile);
        loginInfoMap.put("rbtntype", String.valueOf(searchBy));
        loginInfoMap.put("apikey", "YOUR_API_KEY");

        ApiInterface getResponse = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);

        Call<ForgotPasswordModel> call = getResponse.GetForgotPassword(loginInfoMap);
        // The field is overwritten on each request, so onDestroy only ever cancels the latest one.
        forgotPasswordCall = call;

        call.enqueue(new Callback<ForgotPasswordModel>() {
            @Override
            public void onResponse(Call<ForgotPasswordModel> call, Response<ForgotPasswordModel> response) {
                // success mechanism
                if((mProgressbar != null) && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A missing response or empty body falls through to the same generic alert used
                // for network failure.
                if (response != null && response.body() != null) {

                    // Firebase event


                    Bundle params = new Bundle();
                    // The analytics event is logged for every reply with a body, whatever its bit
                    // value.
                    params.putString("user_name", username);
                    mFirebaseAnalytics.logEvent("EVENT_FORGOT_PASSWORD", params);

                    ForgotPasswordModel forgotPasswordModel = response.body();
                    // bit is stored before the dialog is shown, so the OK handler reads this
                    // reply's value.
                    bit = forgotPasswordModel.getBit();
                    mAlertText.setText(forgotPasswordModel.getMessage());
                    mDialogAlert.show();
                } else {

                    Utility.showAlertDialog(myActivity);

                }
            }

            @Override
            public void onFailure(Call<ForgotPasswordModel> call, Throwable t) {
                // The progress dialog is closed before the cancel check, so it never stays up
                // after a cancelled call.
                if((mProgressbar != null) && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A cancelled call, such as one stopped in onDestroy, returns quietly instead of
                // showing an alert over a closing screen.
                if (call.isCanceled()) {
                    return;
                }
                Utility.showAlertDialog(myActivity);

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {

            case android.R.id.home:
                // Up acts like the back button and sets no result, unlike the back-to-login
                // button, which returns code 565.
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This local variable hides the field of the same name, and a page-view event is logged
        // each time the screen resumes.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("PAGE_FORGOT_PASSWORD",null);
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops the network work; if the callback then reports failure, the
        // isCanceled check stops it from showing an alert.
        if (forgotPasswordCall != null) {
            forgotPasswordCall.cancel();
        }
        super.onDestroy();
    }
}
