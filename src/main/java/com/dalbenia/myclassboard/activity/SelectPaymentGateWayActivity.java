/*
 * Shows the fee items and total a student is about to pay, loads the payment gateways offered for
 * the fee account, and sends the user to OnlinePaymentActivity with a payment URL. onCreate reads
 * user and school identifiers from shared preferences and fee data from the intent extras. setUps
 * then builds the fee table and the alert dialog, and only after that is the gateway list
 * requested. Paying posts one request map to one of three endpoints: the school store call when a
 * transaction id came in, the status check otherwise, and the plain pay call when the user
 * proceeds past a pending-transaction alert. The progress dialog, gateWayID and the alert dialog
 * are fields shared by every network callback.
 */
package com.dalbenia.myclassboard.activity;

import com.dalbenia.myclassboard.utils.AppConstants;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.DB.MyClassBoardDB;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.GatewayModelClass;
import com.dalbenia.myclassboard.model.JsonModelClass;
import com.dalbenia.myclassboard.model.PayOnlineValidateTimeModel;
import com.dalbenia.myclassboard.model.SavingResponseModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the pay now button and for both buttons of the pay online dialog;
 * onClick tells them apart by comparing view references.
 */
public class SelectPaymentGateWayActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "com.dalbenia.myclassboard" +
            ".activity.SelectPaymentGateWayActivity";
    /**
     * Sent as the apikey value of every request, both the gateway query and each of the three
     * payment request maps.
     */
    private static final String API_KEY = "YOUR_API_KEY";
    SharedPreferences mSharedPref;
    SharedPreferences.Editor mEditor;
    /**
     * Public static reference to the running instance, assigned in onCreate; every Retrofit
     * callback passes it to Utility.showAlertDialog on a null body or a failure.
     */
    public static Activity mActivityObj;
    /**
     * Set in onCreate to the school web URL plus the payment page path ending in postData=, so the
     * server-issued id appended to it completes the query string.
     */
    private String payOnLineUrl = "";
    private TransparentProgressDialog mProgressbar;
    String mUserId, mClassId, mStudentEnrollmentID, mAcademicYearId, branchId, organisationId,
            dbUrl, mEnrollmentCode, mName, mClass, mSection, mBranch;
    TextView branchName, studentName, className, enrollmentCode, amount, mTransactionId;
    LinearLayout mTransactionIdLL, mInclusiveTaxesLL;
    /**
     * jsonarray is posted as dtfeejson and supplies FeeAccountID, array holds the per-installment
     * rows drawn in the fee table, and payingAmount is both shown and posted as the total.
     */
    String studentEnrollmentCode, payingAmount, jsonarray, transactionId, gatewayName, array;
    MyClassBoardDB db = null;
    ArrayList<JsonModelClass> mList;
    TableLayout tl_feedetails;
    /**
     * gateWayID stays 0 until a gateway radio button is checked, and onClick treats 0 as no
     * gateway chosen; primaryColor tints the fee rows and gateway buttons.
     */
    int gateWayID = 0, themeId, feeAccountID, primaryColor;
    RadioButton mOption1, mOption2;
    Button paynow, mCancel, mProceedAnyway;
    /**
     * Installment-concession pairs built in setUps; appended as OPConcession only when the offer
     * flag is set, and empty when array has no rows.
     */
    String opconcessionStr = "";
    RadioGroup gatewayGroup, mOptions;
    ArrayList<GatewayModelClass> mGatewayList = new ArrayList<>();
    /**
     * Keeps at most two decimals and drops trailing zeros, so 1200.50 prints as 1200.5 and 1200.0
     * as 1200.
     */
    DecimalFormat df = new DecimalFormat("###.##");

    /**
     * Fetched again from the system service before each request.
     */
    private ConnectivityManager conMgr;

    private Typeface mLatoFont;
    private SpannableString content;
    TextView mHeader, mPayOnlineAlertText, mShowNodataText;
    /**
     * One dialog serves both the pending-transaction alert and the school store error. Anything
     * set on it, such as hidden options or the Ok label, carries over to its next showing.
     */
    Dialog mPayOnlineDialog;
    /**
     * Read from the AvailOffer extra; getBoolean gives false when the extra is absent, so no
     * concession pairs are sent.
     */
    private boolean isAvailOffer = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_payment_getway);
        Constants.setAppTheme(getApplicationContext(),getWindow(), getSupportActionBar());
        mActivityObj = SelectPaymentGateWayActivity.this;
        mLatoFont = Typeface.createFromAsset(getAssets(), "museo_sans_500.ttf");
        getSupportActionBar().setTitle("Online Payment");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mActivityObj = SelectPaymentGateWayActivity.this;

        mSharedPref = this.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();

        // Each key missing from preferences falls back to the field's current value, which is
        // still 0 or null at this point.
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);
        String mSchoolURL = mSharedPref.getString("schoolNameURLkey", "");
        dbUrl = AppConstants.getSchoolWebUrl(mSchoolURL);
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mClassId = mSharedPref.getString("ClassidKey", mClassId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        studentEnrollmentCode = mSharedPref.getString("EnrollmentCode", studentEnrollmentCode);
        mAcademicYearId = mSharedPref.getString("academicyearIdKey", mAcademicYearId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        organisationId = mSharedPref.getString("orgnizationIdKey", organisationId);
        mBranch = mSharedPref.getString("branchnameKey", mBranch);
        // Reads the same key as studentEnrollmentCode. That value is posted as UserName, while
        // this copy is only displayed.
        mEnrollmentCode = mSharedPref.getString("EnrollmentCode", mEnrollmentCode);
        mName = mSharedPref.getString("Name", mName);
        mClass = mSharedPref.getString("AcademicClassName", mClass);
        mSection = mSharedPref.getString("AcademicSection", mSection);
        payOnLineUrl = dbUrl + "/OnlinePayment_App.aspx?postData=";
        // Replaces the academic year read from preferences; the intent value is the one posted,
        // with "0" when absent. getExtras() is dereferenced directly, so the activity must be
        // started with extras.
        mAcademicYearId = getIntent().getExtras().getString("AcademicYearId", "0");
        // Without this extra transactionId stays null. A non-empty value routes payment through
        // the school store request and shows the transaction row.
        if (getIntent().hasExtra("transactionId"))
            transactionId = getIntent().getExtras().getString("transactionId", "");
        payingAmount = getIntent().getExtras().getString("payingAmount", payingAmount);
        jsonarray = getIntent().getExtras().getString("jsonarray", jsonarray);
        array = getIntent().getExtras().getString("array", array);
        isAvailOffer = getIntent().getExtras().getBoolean("AvailOffer");
        // Only the first fee object's FeeAccountID is read, and it scopes the gateway query. On a
        // parse error feeAccountID stays 0 and the query still runs with it.
        try {
            JSONArray jsonArr = new JSONArray(jsonarray);
            JSONObject j = jsonArr.getJSONObject(0);
            feeAccountID = j.getInt("FeeAccountID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // setUps must come first, because it creates the progress dialog, the gateway radio group
        // and the paynow button that the gateway callback touches.
        setUps();
        GetPaymentGateways();
    }

    /**
     * Builds the pay online dialog, binds the screen views, picks the theme colour, fills the fee
     * table from the array extra and then writes the student summary.
     */
    private void setUps() {
        mList = new ArrayList<>();

        mPayOnlineDialog = new Dialog(SelectPaymentGateWayActivity.this);
        mPayOnlineDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPayOnlineDialog.setContentView(R.layout.customealertdialoge);
        // Not cancelable, so the dialog closes only through its Cancel or Proceed Anyway buttons,
        // both handled in onClick.
        mPayOnlineDialog.setCancelable(false);

        mHeader = (TextView) mPayOnlineDialog.findViewById(R.id.header);
        mPayOnlineAlertText = (TextView) mPayOnlineDialog.findViewById(R.id.statusalerttext);
        mCancel = (Button) mPayOnlineDialog.findViewById(R.id.cancelbutton);
        mProceedAnyway = (Button) mPayOnlineDialog.findViewById(R.id.proceedanyway);
        mOptions = (RadioGroup) mPayOnlineDialog.findViewById(R.id.rgroupOptions);
        mOption1 = (RadioButton) mPayOnlineDialog.findViewById(R.id.rbtOption1);
        mOption2 = (RadioButton) mPayOnlineDialog.findViewById(R.id.rbtOption2);
        // Proceed Anyway is visible only while the first option is checked. The setChecked call
        // just below fires this listener, so the button starts out visible.
        mOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mOption1.isChecked()) {
                    mProceedAnyway.setVisibility(View.VISIBLE);
                } else {
                    mProceedAnyway.setVisibility(View.GONE);
                }
            }
        });
        mOption1.setChecked(true);

        mHeader.setTypeface(mLatoFont, Typeface.BOLD);
        mPayOnlineAlertText.setTypeface(mLatoFont);
        mCancel.setTypeface(mLatoFont);
        mProceedAnyway.setTypeface(mLatoFont);
        mOption1.setTypeface(mLatoFont);
        mOption2.setTypeface(mLatoFont);

        mCancel.setOnClickListener(this);
        mProceedAnyway.setOnClickListener(this);

        // Hidden here and shown only when the gateway query returns an empty list.
        mShowNodataText = findViewById(R.id.show_nodata);
        mShowNodataText.setText("Currently Online payment facility is not available.Please pay at school.");
        mShowNodataText.setVisibility(View.GONE);
        mShowNodataText.setTypeface(mLatoFont);

        tl_feedetails = (TableLayout) findViewById(R.id.payment_details);
        paynow = (Button) findViewById(R.id.btn_paynow);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.mcb_loading_icon);
        branchName = (TextView) findViewById(R.id.tv_branchname);
        studentName = (TextView) findViewById(R.id.tv_studentname);
        className = (TextView) findViewById(R.id.tv_academicclass);
        enrollmentCode = (TextView) findViewById(R.id.tv_enrollmentcode);
        amount = (TextView) findViewById(R.id.tv_amount);
        gatewayGroup = (RadioGroup) findViewById(R.id.gatewayrg);
        mTransactionId = findViewById(R.id.tv_transaction_id);
        mTransactionIdLL = findViewById(R.id.ll_transaction_id);
        mInclusiveTaxesLL = findViewById(R.id.ll_inc_taxes);

        // Theme 2 uses its own colour key and drawable. Theme 1 and any other value share the
        // default primary colour and the Constants button background.
        switch (themeId) {
            case 1:
                primaryColor = mSharedPref.getInt("primary_color", getResources().getColor(R.color.colorPrimary));
                paynow.setBackground(Constants.getButtonBg(getApplicationContext()));
                break;
            case 2:
                primaryColor = mSharedPref.getInt("primary_color1", getResources().getColor(R.color.colorPrimary1));
                paynow.setBackground(getResources().getDrawable(R.drawable.button_bg1));
                break;
            default:
                primaryColor = mSharedPref.getInt("primary_color", getResources().getColor(R.color.colorPrimary));
                paynow.setBackground(Constants.getButtonBg(getApplicationContext()));
        }

        try {
            tl_feedetails.removeAllViews();
            JSONArray jsonArr = new JSONArray(array);
            JSONObject mainObj;
            JsonModelClass jmc;
            mList.clear();
            int feeInstallmentId;
            String mInstShortName, mFeeType, balance, taxName;
            double tax;
            // Collects "installmentId-concession" pairs separated by '$'
            StringBuilder feeTypeStringBuilder = new StringBuilder();
            // Two rows with ids 12 and 13 and concessions 50 and 0 build 12-50$13-0$, and the
            // trailing $ is removed after the loop.
            for (int i = 0; i < jsonArr.length(); i++) {
                mainObj = jsonArr.getJSONObject(i);
                feeTypeStringBuilder.append(mainObj.getInt("FeeInstallmentID")).append("-").append(mainObj.getString("Concession")).append("$");
                feeInstallmentId = mainObj.getInt("FeeInstallmentID");
                mInstShortName = mainObj.getString("InstallmentName");
                mFeeType = mainObj.getString("FeeType");
                balance = mainObj.getString("Balance");
                // A row missing FeeInstallmentID, Concession, InstallmentName, FeeType, Balance or
                // GST throws JSONException. That skips the rest of parsing and all table rows;
                // only TaxName is optional.
                tax = mainObj.getDouble("GST");
                if (mainObj.has("TaxName")) {
                    taxName = mainObj.getString("TaxName");
                } else {
                    taxName = "";
                }

                jmc = new JsonModelClass();
                jmc.setFeeInstallmentID(feeInstallmentId);
                jmc.setInstallmentName(mInstShortName);
                jmc.setFeeType(mFeeType);
                jmc.setBalance(balance);
                jmc.setGstAmount(tax);
                jmc.setTaxName(taxName);
                mList.add(jmc);
            }
            // Removes the final $. With no rows the builder is empty and opconcessionStr keeps its
            // empty default.
            if (feeTypeStringBuilder.length() > 0) {
                opconcessionStr = feeTypeStringBuilder.deleteCharAt(feeTypeStringBuilder.length() - 1).toString();
            }
            // Sorts by ascending installment id, so rows appear in installment order rather than
            // in the order they arrived in the extra.
            Collections.sort(mList, new Comparator<JsonModelClass>() {
                @Override
                public int compare(JsonModelClass o1, JsonModelClass o2) {
                    return o1.getFeeInstallmentID() - o2.getFeeInstallmentID();
                }
            });
            for (int i = 0; i < mList.size(); i++) {
                jmc = mList.get(i);
                mFeeType = jmc.getFeeType();
                mInstShortName = jmc.getInstallmentName();
                balance = jmc.getBalance();
                tax = jmc.getGstAmount();
                taxName = jmc.getTaxName();
                // Balance arrives as a string and is parsed for formatting and for adding the tax.
                float bal = Float.parseFloat(balance);
                TableRow trFeeDetials = new TableRow(this);
                String feeName = mFeeType + "-" + mInstShortName + " :" + df.format(bal);
                // With a positive tax the label shows balance, tax name and total. FeeType
                // Tuition, installment Term1, balance 1000, GST 180 and no TaxName give
                // Tuition-Term1 :1000+GST(180)=1180.
                if (tax > 0)
                    feeName = mFeeType + "-" + mInstShortName + " :" + df.format(bal) + "+" + (!(Utility.isStringHasValue(taxName)) ? "GST" : taxName) + "(" + df.format(tax) + ")=" + df.format((bal + tax));
                // Each fee gets its own row holding one cell. The grey default colour of that cell
                // is replaced by the theme colour on the next line.
                TextView tvFeeDetails = getElementTextView(feeName, 1.0f);
                tvFeeDetails.setTextColor(primaryColor);
                trFeeDetials.addView(tvFeeDetails);
                tl_feedetails.addView(trFeeDetials);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        content = new SpannableString("Note");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

        // payingAmount must be present in the extras and be numeric, since it is parsed here for
        // the displayed total.
        float mAmount = Float.parseFloat(payingAmount.toString());

        branchName.setText(mBranch);
        studentName.setText(": " + mName);
        enrollmentCode.setText(": " + mEnrollmentCode);
        className.setText(": " + mClass + "-" + mSection);
        amount.setText(": " + df.format(mAmount));
        // The transaction row and the inclusive-taxes note appear only for a non-empty transaction
        // id. onClick uses the same test to pick the school store request.
        if (transactionId != null && transactionId.length() > 0) {
            mTransactionId.setText(": " + transactionId);
            mTransactionIdLL.setVisibility(View.VISIBLE);
            mInclusiveTaxesLL.setVisibility(View.VISIBLE);
        } else {
            mTransactionIdLL.setVisibility(View.GONE);
            mInclusiveTaxesLL.setVisibility(View.GONE);
        }

        branchName.setTypeface(mLatoFont);
        studentName.setTypeface(mLatoFont);
        enrollmentCode.setTypeface(mLatoFont);
        className.setTypeface(mLatoFont);
        amount.setTypeface(mLatoFont);
        paynow.setTypeface(mLatoFont);

        paynow.setOnClickListener(this);
    }


    /**
     * Requests gateways only when there is an active network that is both available and connected.
     * Otherwise only a toast appears, no radio buttons are added and gateWayID stays 0, so paynow
     * prompts for a selection.
     */
    private void GetPaymentGateways() {
        conMgr = (ConnectivityManager) SelectPaymentGateWayActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getPaymentGateWays();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for the gateways of this organisation, branch and fee account, and adds one radio
     * button per gateway returned.
     */
    private void getPaymentGateWays() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);

        // organisationId and branchId must be numeric strings, because Integer.parseInt throws on
        // null or on text.
        Call<ArrayList<GatewayModelClass>> call = apiService.GetPaymentGateWays(Integer.parseInt(organisationId), Integer.parseInt(branchId), feeAccountID, API_KEY);
        call.enqueue(new Callback<ArrayList<GatewayModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<GatewayModelClass>> call, Response<ArrayList<GatewayModelClass>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A null body, as Retrofit gives for a non-success response, gets the shared alert
                // instead of the no-gateway message.
                if (response != null && response.body() != null) {
                    mGatewayList.clear();
                    mGatewayList = response.body();
                    if (mGatewayList != null && mGatewayList.size() > 0) {

                        for (int i = 0; i < mGatewayList.size(); i++) {
                            GatewayModelClass gmc = mGatewayList.get(i);
                            String gatewayName = gmc.getPaymentGatewayName();
                            int gatewayId = gmc.getPaymentGatewayID();
                            RadioButton rb = new RadioButton(new ContextThemeWrapper(SelectPaymentGateWayActivity.this, R.style.Widget_Dialog_RadioButton_RadioButton));
                            rb.setText(gatewayName);
                            // The radio button id is the server's gateway id. That is the value
                            // the listener stores in gateWayID and the value check() selects
                            // below.
                            rb.setId(gatewayId);
                            rb.setTextColor(getResources().getColor(R.color.colorPrimary));
                            rb.setTypeface(mLatoFont);
                            rb.setTextSize(16);
                            rb.setTextColor(primaryColor);
                            gatewayGroup.addView(rb);
                        }

                        // Attached after the buttons are added. Any check, including the
                        // programmatic one below, stores the id and makes paynow visible.
                        gatewayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                gateWayID = gatewayGroup.getCheckedRadioButtonId();
                                gatewayName = String.valueOf(gatewayGroup.getCheckedRadioButtonId());
                                paynow.setVisibility(View.VISIBLE);
                            }
                        });
                        // Preselects the first gateway in server order, so the user can pay
                        // without tapping a gateway.
                        if (mGatewayList.size() > 0) {
                            gatewayGroup.check(mGatewayList.get(0).getPaymentGatewayID());
                        }
                    } else {
                        mShowNodataText.setVisibility(View.VISIBLE);
                        paynow.setVisibility(View.GONE);
                    }
                } else {
                    Utility.showAlertDialog(mActivityObj);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<GatewayModelClass>> call, Throwable t) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(mActivityObj);

            }
        });
    }

    /**
     * Uses the same network gate as GetPaymentGateways, then runs the status checking request.
     */
    private void payOnlineWithStatusChecking() {
        conMgr = (ConnectivityManager) SelectPaymentGateWayActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getPayOnlineWithStatusCheckingResult();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the payment details and acts on the reply's status. Status 1 opens the payment page
     * using the message as the id, -1 shows the pending-transaction alert, and any other value
     * shows the message as a toast.
     */
    private void getPayOnlineWithStatusCheckingResult() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        // All three payment requests build this same map; they differ only in endpoint and reply
        // type.
        HashMap<String, String> data = new HashMap<>();
        data.put("OrganisationID", organisationId);
        data.put("UserId", mUserId);
        data.put("UserName", studentEnrollmentCode);
        data.put("PaymentGatewayID", String.valueOf(gateWayID));
        data.put("SID", mStudentEnrollmentID);
        data.put("BranchID", branchId);
        data.put("AcademicYearID", mAcademicYearId);
        data.put("Amount", String.valueOf(payingAmount));
        data.put("dtfeejson", jsonarray);
        data.put("apikey", API_KEY);
        ApiInterface apiService =
                ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);

        Call<PayOnlineValidateTimeModel> call = apiService.getPayOnlineWithStatusCheckingResult(data);
        call.enqueue(new Callback<PayOnlineValidateTimeModel>() {
            @Override
            public void onResponse(Call<PayOnlineValidateTimeModel> call, Response<PayOnlineValidateTimeModel> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    Intent intent;
                    PayOnlineValidateTimeModel resultModelClass = response.body();
                    int result = resultModelClass.getStatus();
                    String uniqueId = resultModelClass.getMessage();
                    int duration = resultModelClass.getDuration();
                    if (result == 1) {
                        intent = new Intent(getApplicationContext(), OnlinePaymentActivity.class);
                        // OPConcession is added only when the offer flag is set. For example, id
                        // abc with pairs 12-50$13-0 gives ...postData=abc&OPConcession=12-50$13-0.
                        if (isAvailOffer) {
                            intent.putExtra("PayOnlineUrl", payOnLineUrl + uniqueId + "&OPConcession=" + opconcessionStr);
                        } else {
                            intent.putExtra("PayOnlineUrl", payOnLineUrl + uniqueId);
                        }
                        startActivity(intent);
                    } else if (result == -1) {
                        // duration is compared against a 15-minute wait, so a duration of 4 asks
                        // the user to wait 11 minutes. Checking option 2 hides Proceed Anyway, and
                        // hiding the options leaves only Ok, which closes the activity through the
                        // cancel branch of onClick.
                        if (duration < 15) {
                            mHeader.setText("Transaction alert !\nPlease wait for " + (15 - duration) + " Mins.\n To retry again !");
                            mOption2.setChecked(true);
                            mOptions.setVisibility(View.GONE);
                            mCancel.setText("Ok");
                        } else {
                            mHeader.setText("Transaction alert !");
                            mCancel.setText("Cancel");
                        }
                        if (mPayOnlineDialog != null && !mPayOnlineDialog.isShowing()) {
                            mPayOnlineDialog.show();
                        }
                    } else {
                        // Any status other than 1 or -1 shows the server's message as a short
                        // toast.
                        Toast.makeText(getApplicationContext(), uniqueId, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Utility.showAlertDialog(mActivityObj);
                }
            }

            @Override
            public void onFailure(Call<PayOnlineValidateTimeModel> call, Throwable t) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(mActivityObj);

            }
        });
    }


    /**
     * Reached only from Proceed Anyway, after the pending-transaction alert.
     */
    private void payOnline() {
        conMgr = (ConnectivityManager) SelectPaymentGateWayActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getPayOnlineResult();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the same map without the pending check. The plain string body is taken as the payment
     * id and appended to payOnLineUrl, with OPConcession added under the same offer rule.
     */
    private void getPayOnlineResult() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("OrganisationID", organisationId);
        data.put("UserId", mUserId);
        data.put("UserName", studentEnrollmentCode);
        data.put("PaymentGatewayID", String.valueOf(gateWayID));
        data.put("SID", mStudentEnrollmentID);
        data.put("BranchID", branchId);
        data.put("AcademicYearID", mAcademicYearId);
        data.put("Amount", String.valueOf(payingAmount));
        data.put("dtfeejson", jsonarray);
        data.put("apikey", API_KEY);
        ApiInterface apiService =
                ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);

        Call<String> call = apiService.getPayOnlineResult(data);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    String resultModelClass = response.body();
                    Intent intent;
                    intent = new Intent(getApplicationContext(), OnlinePaymentActivity.class);
                    if (isAvailOffer) {
                        intent.putExtra("PayOnlineUrl", payOnLineUrl + resultModelClass + "&OPConcession=" + opconcessionStr);
                    } else {
                        intent.putExtra("PayOnlineUrl", payOnLineUrl + resultModelClass);
                    }
                    startActivity(intent);
                } else {
                    Utility.showAlertDialog(mActivityObj);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(mActivityObj);

            }
        });
    }


    /**
     * The home arrow in the action bar acts as the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Creates a fee row cell with zero width and the given weight, so it takes that share of the
     * row; the text is padded by 10 pixels on each side.
     */
    TextView getElementTextView(String txtstr, float weight) {
        TextView tv = new TextView(this);
        TableRow.LayoutParams tlp = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, weight);

        tv.setLayoutParams(tlp);
        tv.setText(txtstr);
        tv.setTextSize(14);
        tv.setTextColor(getResources().getColor(R.color.greyDark));
        tv.setTypeface(mLatoFont);
        tv.setGravity(Gravity.LEFT);
        tv.setPadding(10, 10, 10, 10);
        return tv;
    }

    @Override
    public void onClick(View v) {
        // gateWayID 0 means no gateway is checked yet, so the user gets a prompt and no request is
        // sent.
        if (v == paynow) {
            if (gateWayID == 0) {
                new AlertDialog.Builder(this)
                        .setMessage("Please select card Type/Bank")
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .show();

            } else {
                // A non-empty transaction id selects the school store request; otherwise the
                // status check runs first.
                if (transactionId != null && transactionId.length() > 0) {
                    payOnlineWithStatusCheckingSchoolStoreResult();
                } else {
                    payOnlineWithStatusChecking();
                }
            }
        } else if (v == mCancel) {
            if (mPayOnlineDialog != null && mPayOnlineDialog.isShowing()) {
                mPayOnlineDialog.dismiss();
            }
            finish();
        } else if (v == mProceedAnyway) {
            if (mPayOnlineDialog != null && mPayOnlineDialog.isShowing()) {
                mPayOnlineDialog.dismiss();
            }
            payOnline();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String mUsername = getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", mUsername);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_PAYMENT_GATEWAY_SELECTION", bundle);
    }

    /**
     * Same network gate as the other request wrappers, leading to the school store request.
     */
    private void payOnlineWithStatusCheckingSchoolStoreResult() {
        conMgr = (ConnectivityManager) SelectPaymentGateWayActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getPayOnlineWithStatusCheckingSchoolStoreResult();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used when a transaction id came in. Status 1 opens the payment page without OPConcession,
     * whatever the offer flag; any other status shows the message in the dialog body.
     */
    private void getPayOnlineWithStatusCheckingSchoolStoreResult() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("OrganisationID", organisationId);
        data.put("UserId", mUserId);
        data.put("UserName", studentEnrollmentCode);
        data.put("PaymentGatewayID", String.valueOf(gateWayID));
        data.put("SID", mStudentEnrollmentID);
        data.put("BranchID", branchId);
        data.put("AcademicYearID", mAcademicYearId);
        data.put("Amount", String.valueOf(payingAmount));
        data.put("dtfeejson", jsonarray);
        data.put("apikey", API_KEY);
        ApiInterface apiService =
                ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);

        Call<SavingResponseModel> call = apiService.getPayOnlineWithStatusCheckingSchoolStoreResult(data);
        call.enqueue(new Callback<SavingResponseModel>() {
            @Override
            public void onResponse(Call<SavingResponseModel> call, Response<SavingResponseModel> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    Intent intent;
                    SavingResponseModel resultModelClass = response.body();
                    int result = resultModelClass.getStatus();
                    String uniqueId = resultModelClass.getMessage();
                    if (result == 1) {
                        intent = new Intent(getApplicationContext(), OnlinePaymentActivity.class);
                        intent.putExtra("PayOnlineUrl", payOnLineUrl + uniqueId);
                        startActivity(intent);
                    } else {
                        // Only the body text is set here, so the header keeps whatever an earlier
                        // pending-transaction alert wrote into it. Proceed Anyway is hidden, as it
                        // starts a fee payment, not a school store one.
                        mPayOnlineAlertText.setText(uniqueId);
                        mOption2.setChecked(true);
                        mOptions.setVisibility(View.GONE);
                        if (mPayOnlineDialog != null && !mPayOnlineDialog.isShowing()) {
                            mPayOnlineDialog.show();
                        }
                    }
                } else {
                    Utility.showAlertDialog(mActivityObj);
                }
            }

            @Override
            public void onFailure(Call<SavingResponseModel> call, Throwable t) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(mActivityObj);

            }
        });
    }

    @Override
    protected void onStop() {
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
