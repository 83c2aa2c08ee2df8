/*
 * Lists the EMI plans on offer for a fee balance and lets the user go on to apply for the loan.
 * onCreate reads the balances and ids from the intent, and initializations then binds the views,
 * hides both the apply button and the no-data text, and starts the request. getEMIPlans runs the
 * Retrofit call only when a network is connected. Its callback then shows either the plan list
 * with the apply button or the no-data text, or an alert on failure. Tapping apply opens
 * CalraLixActivity with the same extras this screen received, and every resume logs an analytics
 * event.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.CalraLixPlansAdapter;
import com.dalbenia.myclassboard.model.CalraLixPlansModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

public class CalraLixPlansActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = CalraLixPlansActivity.class.getName();
    public Activity myActivity;
    public Context context;
    public Typeface typeface;

    public ListView mPlans;
    public TextView mApplyLoan, mNoData, mAmount;

    /**
     * These are copied from the intent extras in onCreate and passed on unchanged to
     * CalraLixActivity.
     */
    public boolean isPaymentGateway = false;
    public String totalFeeBalance = "0", feeBalance = "0", academicYearId = "0", classId = "0";

    public TransparentProgressDialog mProgressbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gray_quest_plans);

        myActivity = this;
        context = getApplicationContext();
        typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        getSupportActionBar().setTitle("EMI Plans");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mProgressbar = new TransparentProgressDialog(CalraLixPlansActivity.this, R.drawable.custom_loader);

        // Every key falls back to "0" or false when it is missing, but the bundle itself must be
        // present.
        Bundle bundle = getIntent().getExtras();
        isPaymentGateway = bundle.getBoolean("IsPaymentGateway", false);
        feeBalance = bundle.getString("FeeBalance", "0");
        totalFeeBalance = bundle.getString("TotalFeeBalance", "0");
        academicYearId = bundle.getString("AcademicYearId", "0");
        classId = bundle.getString("ClassId", "0");

        initializations();
    }

    public final void initializations() {
        mPlans = findViewById(R.id.lst_plans);
        mApplyLoan = findViewById(R.id.txv_apply_loan);
        mNoData = findViewById(R.id.txv_no_data);
        mAmount = findViewById(R.id.txv_total_fee_due);

        mPlans.setDividerHeight(0);
        mNoData.setTypeface(typeface);
        mApplyLoan.setTypeface(typeface, Typeface.BOLD);

        mApplyLoan.setOnClickListener(this);
        // Both views stay hidden until the response decides which one applies, so neither the
        // apply button nor the no-data text shows while loading.
        mApplyLoan.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);

        // The total balance, not feeBalance, is shown as the loan amount and sent to the plans
        // API.
        mAmount.setText("Loan Amount : " + totalFeeBalance);

        getEMIPlans();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if(view == mApplyLoan){
            Intent intent = new Intent(context, CalraLixActivity.class);
            intent.putExtra("FeeBalance", feeBalance);
            intent.putExtra("TotalFeeBalance", totalFeeBalance);
            intent.putExtra("IsPaymentGateway", isPaymentGateway);
            intent.putExtra("AcademicYearId", academicYearId);
            intent.putExtra("ClassId", classId);
            startActivity(intent);
        }
    }

    public final void getEMIPlans(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Requires an active network that reports both available and connected; otherwise only a
        // toast is shown and the list stays empty with no message.
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            getCalraLixEMIPlans();

        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_LONG).show();
        }
    }

    public final void getCalraLixEMIPlans(){

        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        // The org and branch ids are stored as strings and must parse as integers, since
        // Integer.parseInt throws on anything else; both fall back to "0" when not stored.
        SharedPreferences sharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE);
        String orgId = sharedPreferences.getString("orgnizationIdKey", "0");
        String branchId = sharedPreferences.getString("BranchIdKey", "0");

        retrofit2.Call<ArrayList<CalraLixPlansModel>> call = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class)
                .GetCalraLixEMIPlans(totalFeeBalance, Integer.parseInt(orgId), Integer.parseInt(branchId), Utility.getAPIKey(context));

        call.enqueue(new retrofit2.Callback<ArrayList<CalraLixPlansModel>>() {
            @Override
            public void onResponse(retrofit2.Call<ArrayList<CalraLixPlansModel>> call, retrofit2.Response<ArrayList<CalraLixPlansModel>> response) {
                // The dialog is dismissed before the body is checked, so every outcome clears it.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    ArrayList<CalraLixPlansModel> calraLixPlansList = response.body();
                    // An empty list gives the same result as no plans: the no-data text shows and
                    // the apply button stays hidden.
                    if(calraLixPlansList.size() > 0){
                        mApplyLoan.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                        CalraLixPlansAdapter calraLixPlansAdapter = new CalraLixPlansAdapter(getApplicationContext(), calraLixPlansList);
                        mPlans.setAdapter(calraLixPlansAdapter);
                    }else{
                        mApplyLoan.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }

                } else {
                    // A null body, which Retrofit returns for a non-success HTTP status, is shown
                    // to the user through the same alert as a network failure.
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ArrayList<CalraLixPlansModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Both onPause and onStop close the dialog, so it never stays open once the screen is off
        // the foreground.
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
    }

    @Override
    public void onStop() {
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Clears the activity reference that the request callback passes to the alert dialogs.
        myActivity = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {

        // The value logged as user_name comes from the "usernamekey" preference, or is empty when
        // that key is absent; the event fires on every resume, not just the first.
        SharedPreferences sharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", userId);

        FirebaseAnalytics.getInstance(this).logEvent("gray_quest_plans", bundle);
        super.onResume();
    }
}
