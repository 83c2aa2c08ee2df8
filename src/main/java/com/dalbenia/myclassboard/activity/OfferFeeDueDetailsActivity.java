/*
 * Shows a student's offer fee dues fetched from the server, totals them, and after the branch
 * terms are accepted hands the dues to SelectPaymentGateWayActivity as JSON. onCreate reads the
 * session values from shared preferences and wires the views and the terms dialog through
 * setUpIds. Each onResume refetches the dues into offerFeeDuesList and sets payingAmount through
 * setPayAmount. Proceed fetches the branch settings to get the terms URL and opens the dialog.
 * Continue, with the box checked, calls payOfferFee, which builds the payment and summary arrays
 * from the same list.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.OfferFeeDuesAdapter;
import com.dalbenia.myclassboard.model.FeeDueDetailsModelClass;
import com.dalbenia.myclassboard.model.MakePaymentBranchSettingsModel;
import com.dalbenia.myclassboard.model.OfferFeeDueDetailsModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The screen's state is shared between the network callbacks and the click handlers. All of it is
 * read and written on the main thread.
 */
public class OfferFeeDueDetailsActivity extends AppCompatActivity {

    private final static String TAG = OfferFeeDueDetailsActivity.class.getName();
    ListView mFeePaidDetails;
    TextView mShowNodataText;
    TextView payingTotalAmount_tv;
    /**
     * Static, so it is set again on each onCreate and shared by every instance of this screen. It
     * holds the Roboto-Regular asset font applied to the pay label and the total.
     */
    public static Typeface mMuseoSlab500;
    TextView mPay;
    TableRow mOfferFeeDuesHeader;
    Button proceedToPay;
    String mUserId;
    SharedPreferences mSharedPref;
    String studentEnrollmentCode;
    String branchId;
    String organisationId;

    /**
     * Filled only by the dues response, which clears it first. Proceed and payOfferFee both refuse
     * to go on while it is empty.
     */
    ArrayList<FeeDueDetailsModelClass> offerFeeDuesList = new ArrayList<>();
    /**
     * Overwritten by every row of the dues response, so it keeps the last row's tax name.
     * setPayAmount uses it in the label and falls back to "GST" when it has no value.
     */
    String taxName = "";
    int mAcademicYearId;
    int mClassId;
    Context context;
    Activity activity;
    String mStudentEnrollmentID;
    int primaryColor;
    private TransparentProgressDialog mProgressbar;
    /**
     * Text of the amount sent to the gateway. setPayAmount writes it as total plus GST; it stays
     * "0" until the first response arrives.
     */
    String payingAmount = "0";
    Dialog mTermsConditionsDialog;
    /**
     * Terms and conditions URL from the first branch-settings row. While it is empty, null or the
     * text "null", the Accept link does nothing.
     */
    String url = "";
    CheckBox mAcceptChk;
    TextView mContinue,mCancel,mAccept;
    JSONArray jsonarray = new JSONArray();
    JSONArray array = new JSONArray();
    private int themeId = 0;
    /**
     * Read from the launching intent and sent with the dues request. It stays 0 when the extra is
     * absent.
     */
    private int concessionSettingId=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setup content view
        setContentView(R.layout.activity_fee_due_details);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        activity = this;
        context = activity.getApplicationContext();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Offer Fee Due Details");
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Each read below falls back to the field's current value. These are still null for the
        // strings and 0 for the ints, because onCreate runs before anything else sets them.
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        studentEnrollmentCode = mSharedPref.getString("EnrollmentCode", studentEnrollmentCode);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        organisationId = mSharedPref.getString("orgnizationIdKey", organisationId);
        mAcademicYearId = mSharedPref.getInt("AcademicYearId", mAcademicYearId);
        mClassId = mSharedPref.getInt("AcademicClassId", mClassId);
        concessionSettingId=getIntent().getIntExtra("ConcessionSettingId",concessionSettingId);
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);

        // Loaded from the app assets. createFromAsset throws if the font file is not packaged.
        mMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

        // setup ids
        setUpIds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up/Home action is handled here, and it behaves like the back button. Other
        // items go to the superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUpIds() {
        // One progress dialog is shared by both network calls. Each call shows it only if it is
        // hidden and dismisses it only if it is showing.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.blue_progress);

        // The terms dialog is built once and reused for every Proceed tap. Because it is not
        // cancelable, only Cancel or a checked Continue closes it.
        mTermsConditionsDialog = new Dialog(this);
        mTermsConditionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mTermsConditionsDialog.setContentView(R.layout.terms_conditions_popup);
        mTermsConditionsDialog.setCancelable(false);
        mAcceptChk = mTermsConditionsDialog.findViewById(R.id.acceptChk);
        mAccept = mTermsConditionsDialog.findViewById(R.id.accept);
        mCancel =  mTermsConditionsDialog.findViewById(R.id.cancel);
        mContinue = mTermsConditionsDialog.findViewById(R.id.continues);
        // The dialog starts with the box unchecked and Continue painted gray. The branch-settings
        // response resets both again before each showing.
        mAcceptChk.setChecked(false);
        mContinue.setBackgroundColor(ContextCompat.getColor(context, R.color.mcb_disabled));
        // The listener only recolors Continue. The Continue click does its own isChecked test, so
        // the color is just a cue.
        mAcceptChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mContinue.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_shade_color_2));
                } else {
                    mContinue.setBackgroundColor(ContextCompat.getColor(context, R.color.mcb_disabled));
                }
            }
        });
        // Accept opens the terms page in WebViewActivity. It acts only when a usable URL has
        // arrived from the branch settings.
        mAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (url != null && url.length() > 0 && !url.equalsIgnoreCase("null")) {
                    Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                    intent.putExtra("URL", url);
                    intent.putExtra("Title", "Fee");
                    startActivity(intent);
                }
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mTermsConditionsDialog != null && mTermsConditionsDialog.isShowing()) {
                    mTermsConditionsDialog.dismiss();
                }
            }
        });
        // Continue dismisses the dialog before starting the gateway screen. An unchecked box only
        // shows a toast, and the dialog stays open.
        mContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mAcceptChk.isChecked()) {
                    if (mTermsConditionsDialog != null && mTermsConditionsDialog.isShowing()) {
                        mTermsConditionsDialog.dismiss();
                    }
                    payOfferFee();
                }else{
                    Toast.makeText(context, "Please accept terms and conditions", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mPay = findViewById(R.id.pay);
        payingTotalAmount_tv = findViewById(R.id.payingTotalAmount_tv);
        mFeePaidDetails = (ListView) findViewById(R.id.feePaidDetails);
        proceedToPay = findViewById(R.id.proceedToPay);
        mShowNodataText = findViewById(R.id.showNodataText);
        LinearLayout mHeader = (LinearLayout) findViewById(R.id.header);
        mShowNodataText.setText("No Data Available");

        mPay.setTypeface(mMuseoSlab500);
        payingTotalAmount_tv.setTypeface(mMuseoSlab500);

        mOfferFeeDuesHeader = findViewById(R.id.offerDuesListHeader);

        // Theme 2 paints both headers with the gradient drawable. Any other id, including 1, uses
        // the saved primary_color, with blue_shade_color_2 as the fallback when none is stored.
        switch (themeId) {

            default:
                primaryColor = mSharedPref.getInt("primary_color", getResources().getColor(R.color.blue_shade_color_2));
                mHeader.setBackgroundColor(primaryColor);
                mOfferFeeDuesHeader.setBackgroundColor(primaryColor);
                break;
            case 1:
                primaryColor = mSharedPref.getInt("primary_color", getResources().getColor(R.color.blue_shade_color_2));
                mHeader.setBackgroundColor(primaryColor);
                mOfferFeeDuesHeader.setBackgroundColor(primaryColor);
                break;
            case 2:
                mHeader.setBackground(getResources().getDrawable(R.drawable.gradiant_img));
                mOfferFeeDuesHeader.setBackground(getResources().getDrawable(R.drawable.gradiant_img));
                break;
        }
        // Both the list and the empty text are hidden until the dues response decides which one to
        // show.
        mShowNodataText.setVisibility(View.GONE);
        mFeePaidDetails.setVisibility(View.GONE);

        // With dues loaded, the tap starts the branch-settings fetch, which opens the terms
        // dialog. With no dues it only shows an alert.
        proceedToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (offerFeeDuesList != null && offerFeeDuesList.size() > 0) {
                    getBranchSettings();
                }else{
                    Constants.showAlertDialog(activity,"Payment","No dues are there");
                }
            }
        });
    }

    /**
     * Builds two arrays from the same dues. jsonarray holds one payment line per due, plus a tax
     * line when GST is positive. array holds one display summary per due. Example: balance "1000",
     * concession "100" and 18 percent give PaidAmount "900.0" and a second line with PaidAmount
     * 162.0 and PaymentTypeID 10.
     */
    private void payOfferFee() {
        if (offerFeeDuesList != null && offerFeeDuesList.size() > 0) {
            // These arrays are made new on each call, so a second Continue does not append to the
            // previous payload. The fields with the same names are left unchanged.
            JSONArray jsonarray = new JSONArray();
            JSONArray array = new JSONArray();
            for (int i = 0; i < offerFeeDuesList.size(); i++) {
                // A row whose numbers fail to parse is caught and skipped, and the loop goes on.
                // If the failure comes after the first put, the base line stays without its tax
                // line.
                try {
                    JSONObject jsonobj = new JSONObject();
                    jsonobj.put("FeeAccountID", offerFeeDuesList.get(i).getFeeAccountId());
                    jsonobj.put("FineAmount", offerFeeDuesList.get(i).getFineAmount());
                    jsonobj.put("PaymentTypeID", offerFeeDuesList.get(i).getPaymentTypeId());
                    jsonobj.put("AssignFeeTypeID", offerFeeDuesList.get(i).getAssignFeeTypeId());
                    jsonobj.put("FeeInstallmentID", offerFeeDuesList.get(i).getFeeInstallmentStudentID());
                    // The amount paid is balance minus concession, so both strings must be
                    // numeric. "1000" and "100" give "900.0".
                    jsonobj.put("PaidAmount", String.valueOf(Double.parseDouble(offerFeeDuesList.get(i).getBalance()) - Double.parseDouble(offerFeeDuesList.get(i).getConcession())));
                    jsonobj.put("Quantity", 0);
                    jsonobj.put("IsGroupWise", 0);
                    jsonobj.put("StudentMiscFeeDetailsID", offerFeeDuesList.get(i).getFeePlanFeeTypeID());
                    jsonarray.put(jsonobj);

                    double gstAmount = (Double.parseDouble(offerFeeDuesList.get(i).getBalance()) - Double.parseDouble(offerFeeDuesList.get(i).getConcession())) * ((offerFeeDuesList.get(i).getGstPercentage()) / 100);
                    // A zero or negative tax result adds no line, so dues with 0 percent produce
                    // only their base line.
                    if (gstAmount > 0.0) {
                        jsonobj = new JSONObject();
                        jsonobj.put("FeeAccountID", offerFeeDuesList.get(i).getFeeAccountId());
                        jsonobj.put("FineAmount", 0);
                        // Tax lines reuse the due's account and installment ids but carry
                        // PaymentTypeID 10, the fee type id and pType as Quantity.
                        jsonobj.put("PaymentTypeID", 10);
                        jsonobj.put("AssignFeeTypeID", offerFeeDuesList.get(i).getFeeTypeId());
                        jsonobj.put("FeeInstallmentID", offerFeeDuesList.get(i).getFeeInstallmentStudentID());
                        jsonobj.put("PaidAmount", gstAmount);
                        jsonobj.put("Quantity", offerFeeDuesList.get(i).getpType());
                        jsonobj.put("IsGroupWise", 0);
                        jsonobj.put("StudentMiscFeeDetailsID", offerFeeDuesList.get(i).getFeePlanFeeTypeID());
                        jsonarray.put(jsonobj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The second pass repeats the balance and GST arithmetic for each due, giving the
            // gateway screen a readable breakdown that matches the payment lines.
            for (int i = 0; i < offerFeeDuesList.size(); i++) {
                try {
                    JSONObject jsonobject = new JSONObject();
                    jsonobject.put("FeeType", offerFeeDuesList.get(i).getFeeType());
                    jsonobject.put("InstallmentName", offerFeeDuesList.get(i).getInstallmentName());
                    jsonobject.put("Balance", String.valueOf(Double.parseDouble(offerFeeDuesList.get(i).getBalance()) - Double.parseDouble(offerFeeDuesList.get(i).getConcession())));
                    jsonobject.put("FeeInstallmentID", offerFeeDuesList.get(i).getFeeInstallmentStudentID());
                    jsonobject.put("Concession", offerFeeDuesList.get(i).getConcession());
                    jsonobject.put("GST", (Double.parseDouble(offerFeeDuesList.get(i).getBalance()) - Double.parseDouble(offerFeeDuesList.get(i).getConcession())) * ((offerFeeDuesList.get(i).getGstPercentage()) / 100));
                    jsonobject.put("TaxName", offerFeeDuesList.get(i).getTaxName());
                    array.put(jsonobject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // payingAmount comes from the last dues response. That path always passes zero GST, so
            // it is the plain sum of balance minus concession. AvailOffer marks the payment as an
            // offer payment.
            Intent intent = new Intent(activity, SelectPaymentGateWayActivity.class);
            intent.putExtra("AcademicYearId", String.valueOf(mAcademicYearId));
            intent.putExtra("jsonarray", jsonarray.toString());
            intent.putExtra("array", array.toString());
            intent.putExtra("payingAmount", payingAmount);
            intent.putExtra("AvailOffer", true);
            startActivity(intent);
        }else{
            Constants.showAlertDialog(activity,"Payment","No dues are there");
        }
    }

    /**
     * The request is made only when an active network is connected. Otherwise a toast appears and
     * the list keeps its current state.
     */
    private void getStudentFeeTypeOfferDetails() {

        // check internet connection availablity
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isAvailable() &&
                connectivityManager.getActiveNetworkInfo().isConnected()) {
            getFeeTypeOfferDetails();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    // fetches the offer fee dues of the student
    private void getFeeTypeOfferDetails() {
        // Shown before enqueueing. Both callbacks dismiss it, so a failure does not leave the
        // spinner up.
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // mStudentEnrollmentID must hold a numeric string. Integer.parseInt throws
        // NumberFormatException on null or non-digits before any request is sent.
        Call<ArrayList<OfferFeeDueDetailsModelClass>> call = apiService.GetStudentFeeTypeOfferDetails(Integer.parseInt(mStudentEnrollmentID), mAcademicYearId,mClassId,concessionSettingId, "API_KEY_PLACEHOLDER");
        // Retrofit runs the call in the background and delivers these callbacks on the Android
        // main thread, so they can touch the views directly.
        call.enqueue(new Callback<ArrayList<OfferFeeDueDetailsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<OfferFeeDueDetailsModelClass>> call,
                                   Response<ArrayList<OfferFeeDueDetailsModelClass>> response) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                // A null body shows the generic alert. offerFeeDuesList is then not cleared, so
                // any dues from an earlier fetch remain payable.
                if (response != null && response.body() != null) {
                    ArrayList<OfferFeeDueDetailsModelClass> mOfferFeeDuesDetailsList = response.body();
                    // Cleared first so each resume replaces the dues instead of appending to them.
                    offerFeeDuesList.clear();
                    double totalAmount = 0;

                    for (OfferFeeDueDetailsModelClass ofddmc : mOfferFeeDuesDetailsList) {
                        String feeAccountName = ofddmc.getFeeAccountName();
                        int feeAccountId = ofddmc.getFeeAccountId();
                        String assignFeeTypeId = ofddmc.getAssignFeeTypeId();
                        String balance = ofddmc.getBalance();
                        String concession = ofddmc.getConcession();
                        String dueDate = ofddmc.getDueDate();
                        String feeInstallmentStudentID = ofddmc.getFeeInstallmentStudentID();
                        String feeType = ofddmc.getFeeType();
                        String feeTypeId = ofddmc.getFeeTypeId();
                        String fineAmount = ofddmc.getFineAmount();
                        String installmentName = ofddmc.getInstallmentName();
                        String amountPaid = ofddmc.getAmountPaid();
                        int pType = ofddmc.getpType();
                        String studentMiscFeeDetailsID = ofddmc.getFeePlanFeeTypeID();
                        double gstPercentage = ofddmc.getGstPercentage();
                        // Assigned per row into the field, so after the loop taxName is the last
                        // row's value.
                        taxName = ofddmc.getTaxName();

                        FeeDueDetailsModelClass fddmc = new FeeDueDetailsModelClass();
                        fddmc.setFeeAccountId(String.valueOf(feeAccountId));
                        fddmc.setFeeAccountName(feeAccountName);
                        fddmc.setAssignFeeTypeId(assignFeeTypeId);
                        fddmc.setBalance(balance);
                        fddmc.setConcession(concession);
                        fddmc.setDueDate(dueDate);
                        fddmc.setFeeInstallmentStudentID(feeInstallmentStudentID);
                        fddmc.setPaymentTypeId(String.valueOf(pType));
                        fddmc.setpType(pType);
                        fddmc.setFeeType(feeType);
                        // feeTypeId arrives as text and must be numeric, or parseInt throws inside
                        // the callback.
                        fddmc.setFeeTypeId(Integer.parseInt(feeTypeId));
                        fddmc.setFineAmount(fineAmount);
                        fddmc.setInstallmentName(installmentName);
                        fddmc.setAmountPaid(amountPaid);
                        fddmc.setGstPercentage(gstPercentage);
                        fddmc.setFeePlanFeeTypeID(studentMiscFeeDetailsID);
                        fddmc.setTaxName(taxName);
                        offerFeeDuesList.add(fddmc);
                        // Each due adds balance minus concession. Dues of 1000/100 and 500/0 give
                        // a total of 1400.
                        totalAmount = totalAmount + (Double.parseDouble(balance) - Double.parseDouble(concession));
                    }
                    // Zero GST here means the label reads "Pay" and the total shows without a tax
                    // breakdown.
                    setPayAmount(totalAmount, 0.0);
                    // A new adapter over the same list is set on each response, so the rows always
                    // reflect the latest fetch.
                    OfferFeeDuesAdapter adapter = new OfferFeeDuesAdapter(context, offerFeeDuesList);
                    mFeePaidDetails.setAdapter(adapter);
                    if (offerFeeDuesList.size() > 0) {
                        mFeePaidDetails.setVisibility(View.VISIBLE);
                        mShowNodataText.setVisibility(View.GONE);
                    } else {
                        mFeePaidDetails.setVisibility(View.GONE);
                        mShowNodataText.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<OfferFeeDueDetailsModelClass>> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * With total 900 and GST 162, payingAmount becomes "1062.0", the label reads "Pay
     * (900+GST(162))" and the total shows "1062". A zero total blanks both views, but payingAmount
     * is still set to "0.0". The "###.##" pattern keeps at most two decimals and drops trailing
     * zeros.
     */
    public void setPayAmount(Double totalAmount, double gstAmount) {
        payingAmount = String.valueOf(totalAmount + gstAmount);
        DecimalFormat df = new DecimalFormat("###.##");
        if (totalAmount == 0.0) {
            payingTotalAmount_tv.setText("");
            mPay.setText("");
        } else {
            mPay.setText("Pay");
            payingTotalAmount_tv.setText(df.format(totalAmount));
            if (gstAmount > 0.0) {
                // The field payingAmount was already set above. This local only holds the HTML
                // label, whose br tag puts the breakdown on a second line.
                String payingAmount = "Pay <br>(" + df.format(totalAmount) + "+" + (Utility.isStringHasValue(taxName) ? taxName : "GST") + "(" + df.format(gstAmount) + "))";
                mPay.setText(Html.fromHtml(payingAmount));
                payingTotalAmount_tv.setText(df.format((((totalAmount) + gstAmount))));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared while the new fetch is in flight, so a stale total is not shown.
        payingTotalAmount_tv.setText(" ");
        getStudentFeeTypeOfferDetails();
    }

    /**
     * Same connectivity test as the dues fetch. The terms dialog opens only once the settings call
     * succeeds.
     */
    private void getBranchSettings() {

        // check internet connection availablity
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isAvailable() &&
                connectivityManager.getActiveNetworkInfo().isConnected()) {
            getTermsAndConditionsFromBranchSettings();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the branch's payment settings only to read the terms URL, then opens the acceptance
     * dialog.
     */
    private void getTermsAndConditionsFromBranchSettings() {

        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);
        // branchId must be a numeric string, or parseInt throws before the request is made.
        Call<ArrayList<MakePaymentBranchSettingsModel>> call = apiService.getTermsAndConditions(Integer.parseInt(branchId), "API_KEY_PLACEHOLDER");
        call.enqueue(new Callback<ArrayList<MakePaymentBranchSettingsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<MakePaymentBranchSettingsModel>> call,
                                   Response<ArrayList<MakePaymentBranchSettingsModel>> response) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                if (response != null && response.body() != null) {

                    ArrayList<MakePaymentBranchSettingsModel> paymentBranchSettingsModelArrayList = response.body();
                    // Only the first settings row is used. An empty list shows an alert instead of
                    // the dialog, so payment cannot go on.
                    if (paymentBranchSettingsModelArrayList.size() > 0) {
                        MakePaymentBranchSettingsModel model = paymentBranchSettingsModelArrayList.get(0);
                        url = model.getTermsAndConditionsURL();
                        // Unchecking on each fetch makes the user accept again for every payment
                        // attempt, even after an earlier acceptance.
                        mAcceptChk.setChecked(false);
                        mContinue.setBackgroundColor(ContextCompat.getColor(context, R.color.mcb_disabled));
                        if (mTermsConditionsDialog != null && !mTermsConditionsDialog.isShowing()) {
                            mTermsConditionsDialog.show();
                        }
                    } else {
                        Constants.showAlertDialog(activity);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MakePaymentBranchSettingsModel>> call, Throwable t) {
                // A network failure dismisses the spinner and shows the generic alert. The dialog
                // is not opened.
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                Utility.showAlertDialog(activity);
            }
        });
    }
}
