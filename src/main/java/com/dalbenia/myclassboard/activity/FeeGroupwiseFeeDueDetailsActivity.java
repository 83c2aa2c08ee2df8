/*
 * Loads the group-wise dues of one fee account and builds the payloads for the payment-gateway
 * screen. onCreate reads the student, year and class from shared preferences and the FeeAccountId
 * extra, then fetches installments into mFeeInstallmentList, which backs FeeDuesGroupAdapter. The
 * adapter reaches this screen through the static getInstance and reports the running selection
 * through setPayAmount, which updates payingAmount and the Pay labels. Proceed-to-pay walks the
 * selected installments and builds a due entry for each line, plus a separate tax entry when GST
 * is positive. It then starts SelectPaymentGateWayActivity with both JSON arrays and payingAmount.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.FeeDuesGroupAdapter;
import com.dalbenia.myclassboard.model.FeeDueDetailsModelClass;
import com.dalbenia.myclassboard.model.FeeDueInstallmentModel;
import com.dalbenia.myclassboard.model.FeeDueInstallmentModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Group-wise dues of one fee account (extra FeeAccountId): installments are selected in order, lines
 * that allow it take a partial amount, and the selection is paid through the gateway screen.
 */
public class FeeGroupwiseFeeDueDetailsActivity extends AppCompatActivity {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at that activity, so a
     * newer screen created before an older one is destroyed keeps its reference. Callers of
     * getInstance can receive null.
     */
    private static FeeGroupwiseFeeDueDetailsActivity instance;

    private Activity activity;
    private ListView mFeeDues;
    private TextView mShowNodataText, mPay, payingTotalAmount_tv;
    private TransparentProgressDialog mProgressbar;
    /**
     * The same list object is handed to the adapter. The selected flag that payGroupwiseFee reads
     * lives on these items.
     */
    private final ArrayList<FeeDueInstallmentModelClass> mFeeInstallmentList = new ArrayList<>();
    /**
     * payingAmount stays "0" until the first setPayAmount call. taxName ends up holding the tax
     * name of the last line loaded.
     */
    private String mStudentEnrollmentID, payingAmount = "0", taxName = "";
    private int mAcademicYearId, mClassId, feeAccountId;

    public static FeeGroupwiseFeeDueDetailsActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_due_details);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        activity = this;
        instance = this;
        getSupportActionBar().setTitle("Fee Due Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", "0");
        mAcademicYearId = mSharedPref.getInt("AcademicYearId", 0);
        mClassId = mSharedPref.getInt("AcademicClassId", 0);
        // A missing FeeAccountId defaults to 0.
        feeAccountId = getIntent().getExtras().getInt("FeeAccountId", 0);

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner);
        mPay = findViewById(R.id.btnPay);
        payingTotalAmount_tv = findViewById(R.id.fee_due_total);
        mFeeDues = findViewById(R.id.feePaidDetailslistView);
        mShowNodataText = findViewById(R.id.nodatatext);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setVisibility(View.GONE);
        findViewById(R.id.proceedToPay).setBackground(Constants.getButtonBg(getApplicationContext()));
        findViewById(R.id.proceedToPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payGroupwiseFee();
            }
        });
        getStudentFeeDueDetailsFeeAccountWise();
    }

    private void getStudentFeeDueDetailsFeeAccountWise() {
        if (!Utility.hasNetworkConnection(activity)) {
            Toast.makeText(activity, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        mProgressbar.show();
        ApiInterface apiService = ApiClient.getClient1(activity).create(ApiInterface.class);
        // The enrollment id is parsed from its preference string, so the default "0" sends 0.
        apiService.GetStudentFeeDueDetailsFeeAccountWise(Integer.parseInt(mStudentEnrollmentID), mAcademicYearId, mClassId, feeAccountId, "YOUR_API_SECURE_KEY")
                .enqueue(new Callback<ArrayList<FeeDueInstallmentModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<FeeDueInstallmentModel>> call, Response<ArrayList<FeeDueInstallmentModel>> response) {
                        mProgressbar.dismiss();
                        if (response.body() == null) {
                            Utility.showAlertDialog(activity);
                            return;
                        }
                        // The list is cleared before it is refilled, so a repeated load cannot
                        // duplicate installments.
                        mFeeInstallmentList.clear();
                        for (FeeDueInstallmentModel installment : response.body()) {
                            FeeDueInstallmentModelClass item = new FeeDueInstallmentModelClass();
                            item.setInstallmentName(installment.getInstallmentName());
                            item.setDueDate1(installment.getDueDate1());
                            item.setFreezeBit(installment.getFreezeBit());
                            for (FeeDueDetailsModelClass line : installment.getFeeDuesDetails()) {
                                // Each line's concession is copied into its discount field before
                                // the lines are attached to the item.
                                line.setDiscount(line.getConcession());
                                // This is overwritten on every line of every installment, so only
                                // the last line's tax name survives for the Pay label.
                                taxName = line.getTaxName();
                            }
                            // The same line objects, already updated above, are attached to the
                            // item.
                            item.setFeeDuesDetails(installment.getFeeDuesDetails());
                            mFeeInstallmentList.add(item);
                        }
                        mFeeDues.setAdapter(new FeeDuesGroupAdapter(activity, mFeeInstallmentList));
                        // An empty result hides the list and shows the "No Data Available" text
                        // instead.
                        mFeeDues.setVisibility(mFeeInstallmentList.size() > 0 ? View.VISIBLE : View.GONE);
                        mShowNodataText.setVisibility(mFeeInstallmentList.size() > 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onFailure(Call<ArrayList<FeeDueInstallmentModel>> call, Throwable t) {
                        mProgressbar.dismiss();
                        Utility.showAlertDialog(activity);
                    }
                });
    }

    /** Called by FeeDuesGroupAdapter with the selected amount (balance plus fine) and its GST. */
    public void setPayAmount(double selectedAmount, double totalGstAmount) {
        // The stored amount is the plain double sum, for example 1000 + 180 gives "1180.0". It is
        // what the gateway screen receives.
        payingAmount = String.valueOf(selectedAmount + totalGstAmount);
        // The pattern prints at most two decimals with no trailing zeros: 1180.0 prints as "1180",
        // 1180.5 as "1180.5" and 99.999 as "100".
        DecimalFormat df = new DecimalFormat("###.##");
        // A zero selection clears both labels, although payingAmount still becomes "0.0".
        if (selectedAmount == 0) {
            payingTotalAmount_tv.setText("");
            mPay.setText("");
        } else if (totalGstAmount > 0) {
            // For example, 1000 with GST 180 and no tax name shows "Pay", then "(1000+GST(180))"
            // on the next line, and the total label shows "1180".
            mPay.setText(Html.fromHtml("Pay <br>(" + df.format(selectedAmount) + "+" + (Utility.isStringHasValue(taxName) ? taxName : "GST")
                    + "(" + df.format(totalGstAmount) + "))"));
            payingTotalAmount_tv.setText(df.format(selectedAmount + totalGstAmount));
        } else {
            mPay.setText("Pay");
            payingTotalAmount_tv.setText(df.format(selectedAmount));
        }
    }

    /**
     * Builds the gateway payloads from the selected installments. feeDues holds the payment
     * entries and lines holds one summary row per fee line.
     */
    private void payGroupwiseFee() {
        JSONArray feeDues = new JSONArray(), lines = new JSONArray();
        try {
            for (FeeDueInstallmentModelClass installment : mFeeInstallmentList) {
                // Unselected installments are skipped entirely. A selected one sends every one of
                // its lines at that line's balance.
                if (!installment.isSelected()) continue;
                for (FeeDueDetailsModelClass line : installment.getFeeDuesDetails()) {
                    // GST is balance times percentage over 100; for example, 1000 at 18 gives 180.
                    double balance = Double.parseDouble(line.getBalance()), gst = balance * line.getGstPercentage() / 100;
                    // This is the line's own payment entry: its payment type, assigned fee type,
                    // fine and full balance, with quantity 0.
                    feeDues.put(due(line, line.getpType(), line.getAssignFeeTypeId(), line.getFineAmount(), balance, 0));
                    // The tax goes in as a separate entry with payment type 10, the fee type id as
                    // the assigned id, fine "0" and the GST as the amount. The line's own payment
                    // type is carried in the Quantity field.
                    if (gst > 0) feeDues.put(due(line, 10, String.valueOf(line.getFeeTypeId()), "0", gst, line.getpType()));
                    // The summary balance includes the fine. For example, a balance of 1000 with
                    // fine "50" is listed as 1050.
                    lines.put(new JSONObject().put("FeeType", line.getFeeType()).put("InstallmentName", line.getInstallmentName())
                            .put("Balance", balance + Double.parseDouble(line.getFineAmount())).put("FeeInstallmentID", line.getFeeInstallmentStudentID())
                            .put("Concession", line.getConcession()).put("GST", gst).put("TaxName", line.getTaxName()));
                }
            }
        } catch (JSONException e) {
            // After a JSONException, entries put before the failure remain in both arrays and the
            // flow continues.
            e.printStackTrace();
        }
        // With no selected installment nothing is sent, and the user is asked to select one.
        if (feeDues.length() == 0) {
            Constants.showAlertDialog(activity, "Payment", "Please select installment to pay");
            return;
        }
        Intent intent = new Intent(activity, SelectPaymentGateWayActivity.class);
        intent.putExtra("AcademicYearId", String.valueOf(mAcademicYearId));
        intent.putExtra("jsonarray", feeDues.toString());
        intent.putExtra("array", lines.toString());
        // This is the amount from the last setPayAmount call; it is not recomputed from the arrays
        // built above.
        intent.putExtra("payingAmount", payingAmount);
        intent.putExtra("AvailOffer", false);
        startActivity(intent);
    }

    /**
     * Builds one payment entry for a fee line. IsGroupWise is always 1 and StudentMiscFeeDetailsID
     * takes the line's fee plan fee type id.
     */
    private static JSONObject due(FeeDueDetailsModelClass line, int paymentTypeId, String assignFeeTypeId, String fine, double amount, int quantity)
            throws JSONException {
        return new JSONObject().put("FeeAccountID", line.getFeeAccountId()).put("FineAmount", fine).put("PaymentTypeID", paymentTypeId)
                .put("AssignFeeTypeID", assignFeeTypeId).put("FeeInstallmentID", line.getFeeInstallmentStudentID()).put("PaidAmount", amount)
                .put("Quantity", quantity).put("IsGroupWise", 1).put("StudentMiscFeeDetailsID", line.getFeePlanFeeTypeID());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only if it is still this activity, so a newer instance is not
        // wiped.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
