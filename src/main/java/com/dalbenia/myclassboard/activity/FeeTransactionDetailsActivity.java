/*
 * Lists the fee receipts for the enrollment and academic year stored in shared preferences, and
 * opens one as a web page. getFeeTransactionDetails fetches the transactions once from onCreate
 * and hands them to FeeTransactionAdapter, with this activity as its GetFeeReceipt callback. When
 * the adapter calls sendFeeReceipt, a receipt URL is built from the school's web host plus the
 * transaction's receipt number and branch GUID, and it opens in WebViewActivity.
 */
package com.dalbenia.myclassboard.activity;

import com.dalbenia.myclassboard.utils.AppConstants;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.FeeTransactionAdapter;
import com.dalbenia.myclassboard.model.FeeTransactionDetailsModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.GetFeeReceipt;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Paid fee receipts of the year picked on the fee screen; a receipt opens as the school's receipt page.
 */
public class FeeTransactionDetailsActivity extends AppCompatActivity implements GetFeeReceipt {

    private Activity activity;
    /**
     * Kept as a field because both the fetch and sendFeeReceipt read from it.
     */
    private SharedPreferences mSharedPref;
    private ListView mTransactions;
    private TextView mNoData;
    private TransparentProgressDialog mProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_transaction_details);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        activity = this;
        getSupportActionBar().setTitle("Fee Transactions");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner);
        mTransactions = findViewById(R.id.lv_fee_transactions);
        mNoData = findViewById(R.id.tv_no_transactions);
        mNoData.setVisibility(View.GONE);
        // The list loads only here, so returning to the screen does not refresh it.
        getFeeTransactionDetails();
    }

    private void getFeeTransactionDetails() {
        // When offline the list stays empty and the no-data text stays hidden, so only the toast
        // signals the problem.
        if (!Utility.hasNetworkConnection(activity)) {
            Toast.makeText(activity, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        mProgressbar.show();
        ApiInterface apiService = ApiClient.getClient1(activity).create(ApiInterface.class);
        // The enrollment id is stored as a string and parsed here. Missing keys send 0 for both
        // the enrollment and the year.
        apiService.GetFeeTransactionDetails(Integer.parseInt(mSharedPref.getString("studentEnrollmentIdKey", "0")),
                mSharedPref.getInt("AcademicYearId", 0), "YOUR_API_KEY").enqueue(new Callback<ArrayList<FeeTransactionDetailsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<FeeTransactionDetailsModelClass>> call, Response<ArrayList<FeeTransactionDetailsModelClass>> response) {
                mProgressbar.dismiss();
                // A non-success status also leaves the body null, so it shows the alert and leaves
                // the list untouched.
                if (response.body() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }
                // The activity is passed as the GetFeeReceipt listener, which is how a tap on a
                // receipt reaches sendFeeReceipt.
                mTransactions.setAdapter(new FeeTransactionAdapter(activity, response.body(), FeeTransactionDetailsActivity.this));
                // An empty result hides the list and shows the no-data text.
                mTransactions.setVisibility(response.body().size() > 0 ? View.VISIBLE : View.GONE);
                mNoData.setVisibility(response.body().size() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(Call<ArrayList<FeeTransactionDetailsModelClass>> call, Throwable t) {
                mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void sendFeeReceipt(FeeTransactionDetailsModelClass feeTransaction) {
        String school = mSharedPref.getString("schoolNameURLkey", "");
        // If no school name is stored, an empty string is passed to build the host.
        String host = AppConstants.getSchoolWebUrl(school);
        Intent intent = new Intent(activity, WebViewActivity.class);
        // The receipt number and branch GUID are appended as they are, without URL encoding.
        intent.putExtra("URL", host + "/FeeReceipt_App?ReceiptNo=" + feeTransaction.getReceiptNo() + "&BranchGUID=" + feeTransaction.getBranchGuid());
        intent.putExtra("Title", "Fee Receipt");
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
