/*
 * Shows a student's outstanding fee installments for one fee account and hands the chosen ones to
 * a payment-gateway screen. Each onResume checks connectivity and fetches the installments, copies
 * them into mFeeInstallmentList and binds them to a list adapter. Pressing proceed fetches the
 * branch's terms and conditions and shows them in a dialog that cannot be dismissed by back press.
 * Continuing with the box ticked runs payNormalFee, which turns the selected installments into two
 * JSON arrays and starts SelectPaymentGateWayActivity with them and payingAmount. setPayAmount is
 * public and updates the total shown in the bottom bar.
 */
package com.dalbenia.myclassboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.FeeDuesAdapter;
import com.dalbenia.myclassboard.model.FeeDueDetailsModelClass;
import com.dalbenia.myclassboard.model.FeeDueInstallmentModel;
import com.dalbenia.myclassboard.model.FeeDueInstallmentModelClass;
import com.dalbenia.myclassboard.model.MakePaymentBranchSettingsModel;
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
 * Screen-level state lives in fields shared by the lifecycle methods, the two Retrofit callbacks
 * and the dialog listeners, all of which run on the main thread.
 */
public class FeeDueDetailsActivity extends AppCompatActivity {
    @SuppressWarnings("unused")
    private static final String TAG = FeeDueDetailsActivity.class.getName();

    /**
     * Set in onCreate so other classes can reach the live screen, for example to call
     * setPayAmount; it holds whichever instance was created most recently.
     */
    public static FeeDueDetailsActivity instance;
    public static FeeDueDetailsActivity getInstance() {
        return instance;
    }

    // Activity
    private Activity activity;
    /**
     * Application context, used for toasts, colors, assets and services so that they do not depend
     * on the activity's lifetime.
     */
    private Context context;
    /**
     * Source of the user, enrollment, branch, class, year and theme values read once in onCreate
     * and of the user name read in onResume.
     */
    private SharedPreferences mSharedPref;
    /**
     * Read from preferences in every theme branch of setUpIds; it falls back to the colorPrimary
     * resource.
     */
    private int primaryColor;

    private ListView mFeePaidDetails;
    private Button proceedToPay;
    private TextView mShowNodataText;
    private LinearLayout mBottomLL;
    private TextView mPay, payingTotalAmount_tv;
    private TableRow mFeeDuesHeader;

    /**
     * Built once in setUpIds and reused for every payment attempt; whether it is showing also
     * decides if onResume reloads the list.
     */
    private Dialog mTermsConditionsDialog;
    private TextView mTermsNoteTv, mCancel, mAccept, mContinue;
    private CheckBox mAcceptChk;
    /**
     * Terms URL from the last branch-settings response; it stays empty until that call succeeds,
     * and the Accept link does nothing while it is empty or the text "null".
     */
    private String url = "";
    /**
     * Overwritten for every fee row while loading, so it ends up holding the tax name of the last
     * row processed; setPayAmount uses it as the tax label.
     */
    private String taxName = "";

    /**
     * Static and public, so other classes can use the same face; it is loaded again from assets on
     * each onCreate.
     */
    public static Typeface mMuseoSlab500;
    private TransparentProgressDialog mProgressbar;

    /**
     * Selected amount plus tax as a string, set by setPayAmount and passed unchanged to the
     * gateway screen; it stays "0" until setPayAmount is called.
     */
    private String payingAmount = "0";

    /**
     * Rebuilt from the server on each load; the adapter receives this same list, and payNormalFee
     * reads each entry's isSelected flag from it.
     */
    private ArrayList<FeeDueInstallmentModelClass> mFeeInstallmentList = new ArrayList<FeeDueInstallmentModelClass>();

    /**
     * Read from preferences and null when a key is missing; mStudentEnrollmentID and branchId are
     * later passed to Integer.parseInt, so they must hold numeric text.
     */
    private String mUserId, mStudentEnrollmentID, studentEnrollmentCode, branchId, organisationId;
    /**
     * Records whether payNormalFee found any selected installment; onResume clears it and the
     * second pass recomputes it.
     */
    private boolean isInstallmentChecked;
    /**
     * themeId picks the header styling; the other three identify the fee-due request. feeAccountId
     * comes from the launching intent, not from preferences.
     */
    private int mAcademicYearId, mClassId, feeAccountId, themeId = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_due_details);
        // Applies the stored app theme to the window and action bar before the views are looked
        // up.
        Constants.setAppTheme(getApplicationContext(),getWindow(),getSupportActionBar());

        activity = this;
        context = activity.getApplicationContext();
        // Publishes this activity through getInstance before any views exist, so a caller of
        // setPayAmount must not use it before setUpIds has run.
        instance = this;

        getSupportActionBar().setTitle("Fee Due Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Each read passes the field's current value as the default, so a missing key leaves 0 or
        // null.
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        studentEnrollmentCode = mSharedPref.getString("EnrollmentCode", studentEnrollmentCode);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        organisationId = mSharedPref.getString("orgnizationIdKey", organisationId);
        mAcademicYearId = mSharedPref.getInt("AcademicYearId", mAcademicYearId);
        mClassId = mSharedPref.getInt("AcademicClassId", mClassId);
        // The launching intent must carry an extras bundle or this line throws; a missing
        // FeeAccountId yields 0, which is then sent to the server as is.
        feeAccountId = getIntent().getExtras().getInt("FeeAccountId",0);

        // Load Fonts
        mMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

        // The fee list is not requested here; onResume runs right after onCreate and starts the
        // first load.
        setUpIds();
    }

    /**
     * Instantiation
     */
    @SuppressLint("SetTextI18n")
    private void setUpIds() {

        // One progress dialog is shared by both network calls; each call shows it only if hidden
        // and hides it in both callbacks.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner);

        //Dialog
        mTermsConditionsDialog = new Dialog(FeeDueDetailsActivity.this);
        mTermsConditionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mTermsConditionsDialog.setContentView(R.layout.activity_terms_and_conditions);
        // Not cancelable, so the back key does not close it; only Cancel or a successful Continue
        // dismisses it.
        mTermsConditionsDialog.setCancelable(false);

        mTermsNoteTv = (TextView) mTermsConditionsDialog.findViewById(R.id.terms_and_conditions_textview);
        mAcceptChk = (CheckBox) mTermsConditionsDialog.findViewById(R.id.agreetermsconditionscheckbox);
        mAccept = (TextView) mTermsConditionsDialog.findViewById(R.id.txtTermsConditions);
        mCancel = (TextView) mTermsConditionsDialog.findViewById(R.id.termsCancel);
        mContinue = (TextView) mTermsConditionsDialog.findViewById(R.id.termsContinue);

        // Continue starts out greyed, and the listener below keeps its color in step with the
        // checkbox; the color is only a cue, because the click handler checks the box again
        // itself.
        mAcceptChk.setChecked(false);
        mContinue.setBackgroundColor(ContextCompat.getColor(context, R.color.ChkBtnDisable));
        mAcceptChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mContinue.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                } else {
                    mContinue.setBackgroundColor(ContextCompat.getColor(context, R.color.ChkBtnDisable));
                }
            }
        });

        mAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server may send null, an empty value or the literal text "null"; in all
                // three cases the click is ignored.
                if (url != null && url.length() > 0 && !url.equalsIgnoreCase("null")) {
                    Uri webUri = Uri.parse(url);
                    if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                        webUri = Uri.parse("http://" + url);
                    }
                    // Open terms and conditions URL on system default browser
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, webUri);
                    // NEW_TASK lets the browser open in its own task; while it is in front, the
                    // dialog stays open behind it.
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // verify it resolves
                    if (browserIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(browserIntent);
                    }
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

        mContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acceptance is required on every attempt, because the checkbox is cleared each
                // time the terms are fetched again.
                if (mAcceptChk.isChecked()) {
                    if (mTermsConditionsDialog != null && mTermsConditionsDialog.isShowing()) {
                        mTermsConditionsDialog.dismiss();
                    }
                    // Runs after the dialog is dismissed, so when the gateway screen returns,
                    // onResume sees the dialog hidden and reloads the dues.
                    payNormalFee();
                } else {
                    Toast.makeText(context, "Please accept terms and conditions", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mPay = (TextView) findViewById(R.id.btnPay);
        payingTotalAmount_tv = findViewById(R.id.fee_due_total);

        mFeePaidDetails = findViewById(R.id.feePaidDetailslistView);
        proceedToPay = findViewById(R.id.proceedToPay);
        mShowNodataText = findViewById(R.id.nodatatext);
        mBottomLL = findViewById(R.id.bookNowTakeInspectionLL);
        mShowNodataText.setText("No Data Available");

        mPay.setTypeface(mMuseoSlab500);
        payingTotalAmount_tv.setTypeface(mMuseoSlab500);

        mFeeDuesHeader = findViewById(R.id.feeDuesHeaderRow);

        // Theme 2 paints the header and bottom bar with a drawable; every other value, 1 included,
        // uses the stored primary color. primaryColor is read in all branches either way.
        switch (themeId) {
            case 1:
                primaryColor = mSharedPref.getInt("primary_color", getResources().getColor(R.color.colorPrimary));
                mBottomLL.setBackgroundColor(primaryColor);
                mFeeDuesHeader.setBackgroundColor(primaryColor);
                break;
            case 2:
                primaryColor = mSharedPref.getInt("primary_color", getResources().getColor(R.color.colorPrimary));
                mBottomLL.setBackground(getResources().getDrawable(R.drawable.primary_dark_shade_red_color));
                mFeeDuesHeader.setBackground(getResources().getDrawable(R.drawable.primary_dark_shade_red_color));
                break;
            default:
                primaryColor = mSharedPref.getInt("primary_color", getResources().getColor(R.color.colorPrimary));
                mBottomLL.setBackgroundColor(primaryColor);
                mFeeDuesHeader.setBackgroundColor(primaryColor);
        }
        // Both the no-data text and the list start hidden; the load callback later makes exactly
        // one of them visible.
        mShowNodataText.setVisibility(View.GONE);

        // Hide by default
        mFeePaidDetails.setVisibility(View.GONE);
        proceedToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The terms are fetched again on every press, so changes made on the server appear
                // without reopening the screen.
                getTermsAndConditions();
            }
        });

        proceedToPay.setBackground(Constants.getButtonBg(getApplicationContext()));
    }

    /**
     * Get payment terms and conditions
     */
    private void getTermsAndConditions() {
        // Checks for an active network that is both available and connected, querying the service
        // once per condition; with no network the request is skipped and only a toast is shown.
        if (((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null
                && ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().isAvailable()
                && ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().isConnected()) {
            getTermsAndConditionsFromBranchSettings();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Get payment terms and conditions from Branch Settings
     */
    private void getTermsAndConditionsFromBranchSettings() {
        // The isShowing check stops a second show from stacking when presses come quickly.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // branchId must be a numeric string here, or parseInt throws before the request is sent.
        apiService.getTermsAndConditions(Integer.parseInt(branchId), "YOUR_API_SECURE_KEY")
                .enqueue(new Callback<ArrayList<MakePaymentBranchSettingsModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<MakePaymentBranchSettingsModel>> call, Response<ArrayList<MakePaymentBranchSettingsModel>> response) {
                        // Hidden first so that every outcome below, including both alert paths,
                        // leaves no spinner behind.
                        if (mProgressbar != null && mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                        if (response != null && response.body() != null) {
                            ArrayList<MakePaymentBranchSettingsModel> result = response.body();
                            if (result.size() > 0) {
                                // Only the first settings entry is used; any further entries are
                                // ignored.
                                MakePaymentBranchSettingsModel mResult = result.get(0);
                                String tc = mResult.getTermsAndConditions();
                                url = mResult.getTermsAndConditionsURL();

                                // When the terms text is null or the literal "null", the view
                                // keeps whatever it showed before, but the dialog still opens.
                                if (tc != null && !tc.equalsIgnoreCase("null")) {
                                    // From Android N on, the flag form of fromHtml is used; older
                                    // versions fall back to the single-argument call.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        mTermsNoteTv.setText(Html.fromHtml(tc, Html.FROM_HTML_MODE_COMPACT));
                                    } else {
                                        mTermsNoteTv.setText(Html.fromHtml(tc));
                                    }
                                }
                                // Clears any acceptance left from an earlier attempt, so the user
                                // must tick the box again for this payment.
                                mAcceptChk.setChecked(false);
                                mContinue.setBackgroundColor(ContextCompat.getColor(context, R.color.ChkBtnDisable));
                                if (mTermsConditionsDialog != null && !mTermsConditionsDialog.isShowing()) {
                                    mTermsConditionsDialog.show();
                                }
                            } else {
                                // Show Alert Popup
                                Constants.showAlertDialog(activity);
                            }
                        } else {
                            // Show Alert Popup
                            Utility.showAlertDialog(activity);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<MakePaymentBranchSettingsModel>> call, Throwable t) {
                        if (mProgressbar != null && mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                        // Show Alert Popup
                        Utility.showAlertDialog(activity);
                    }

                });
    }

    /**
     * ProceedToPay
     */
    private void payNormalFee() {
        // Shared by both loops; a new JSONObject is made for every entry so earlier entries in the
        // arrays are not changed.
        JSONObject object;

        // MakeNormalPayment
        JSONArray FeeDuesArray = new JSONArray();
        JSONArray SelectePaymentGatewayArray = new JSONArray();
        if (mFeeInstallmentList != null && mFeeInstallmentList.size() > 0) {

            for (int i = 0; i < mFeeInstallmentList.size(); i++) {
                if (mFeeInstallmentList.get(i).isSelected()) {
                    // Set once any selected installment is seen; entries that are not selected add
                    // nothing to either array.
                    isInstallmentChecked = true;
                    for (int j = 0; j < mFeeInstallmentList.get(i).getFeeDuesDetails().size(); j++) {
                        try {
                            FeeDueDetailsModelClass feeDueDetailsModelClass = mFeeInstallmentList.get(i).getFeeDuesDetails().get(j);
                            object = new JSONObject();
                            object.put("FeeAccountID", feeDueDetailsModelClass.getFeeAccountId());
                            object.put("FineAmount", feeDueDetailsModelClass.getFineAmount());
                            object.put("PaymentTypeID", feeDueDetailsModelClass.getpType());
                            object.put("AssignFeeTypeID", feeDueDetailsModelClass.getAssignFeeTypeId());
                            object.put("FeeInstallmentID", feeDueDetailsModelClass.getFeeInstallmentStudentID());
                            // PaidAmount is the balance alone; the fine goes in its own FineAmount
                            // field of the same entry.
                            object.put("PaidAmount", feeDueDetailsModelClass.getBalance());
                            object.put("Quantity", 0);
                            object.put("IsGroupWise", 0);
                            object.put("StudentMiscFeeDetailsID", feeDueDetailsModelClass.getFeePlanFeeTypeID());
                            // The fee entry is added before the tax is worked out, so a balance
                            // that fails to parse below still leaves this entry in the array and
                            // drops only its tax entry.
                            FeeDuesArray.put(object);

                            // Store GST value as new array object
                            double gstValue = Double.valueOf(feeDueDetailsModelClass.getBalance()) * (feeDueDetailsModelClass.getGstPercentage() / 100 );
                            if (gstValue > 0) {
                                object = new JSONObject();
                                object.put("FeeAccountID", feeDueDetailsModelClass.getFeeAccountId());
                                object.put("FineAmount", 0);
                                // The tax line uses payment type 10, keys on the fee type id
                                // rather than AssignFeeTypeID, and carries the row's pType in
                                // Quantity.
                                object.put("PaymentTypeID", 10); // GST payment type
                                object.put("AssignFeeTypeID", feeDueDetailsModelClass.getFeeTypeId());
                                object.put("FeeInstallmentID", feeDueDetailsModelClass.getFeeInstallmentStudentID());
                                object.put("PaidAmount", gstValue);
                                object.put("Quantity", feeDueDetailsModelClass.getpType());
                                object.put("IsGroupWise", 0);
                                object.put("StudentMiscFeeDetailsID", feeDueDetailsModelClass.getFeePlanFeeTypeID());
                                FeeDuesArray.put(object);
                            }
                        } catch (Exception e) {
                            // A row that throws here is logged and skipped; the loop goes on with
                            // the next row.
                            e.printStackTrace();
                        }
                    }
                }
            }

            // The flag is cleared and then recomputed by the second pass, which visits the same
            // selected installments and so sets it to true again.
            if (isInstallmentChecked) {
                isInstallmentChecked = false;

                for (int i = 0; i < mFeeInstallmentList.size(); i++) {
                    if (mFeeInstallmentList.get(i).isSelected()) {
                        isInstallmentChecked = true;
                        for (int j = 0; j < mFeeInstallmentList.get(i).getFeeDuesDetails().size(); j++) {
                            try {
                                FeeDueDetailsModelClass feeDueDetailsModelClass = mFeeInstallmentList.get(i).getFeeDuesDetails().get(j);
                                object = new JSONObject();

                                object.put("FeeType", feeDueDetailsModelClass.getFeeType());
                                object.put("InstallmentName", feeDueDetailsModelClass.getInstallmentName());
                                // Including fine amount in balance
                                object.put("Balance", (Double.parseDouble(feeDueDetailsModelClass.getBalance()) + Double.parseDouble(feeDueDetailsModelClass.getFineAmount())) );
                                object.put("FeeInstallmentID", feeDueDetailsModelClass.getFeeInstallmentStudentID());
                                object.put("Concession", feeDueDetailsModelClass.getDiscount());
                                // The tax is computed the same way as for FeeDuesArray, so both
                                // arrays show the same tax for a row, such as 180.0 in the example
                                // above.
                                object.put("GST", Double.valueOf(feeDueDetailsModelClass.getBalance()) * ( feeDueDetailsModelClass.getGstPercentage()/100));
                                object.put("TaxName", feeDueDetailsModelClass.getTaxName());
                                SelectePaymentGatewayArray.put(object);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                Intent intent = new Intent(activity, SelectPaymentGateWayActivity.class);
                intent.putExtra("AcademicYearId", String.valueOf(mAcademicYearId));
                // Both arrays go to the next screen as JSON strings, along with payingAmount as
                // last set by setPayAmount and the academic year as text.
                intent.putExtra("jsonarray", FeeDuesArray.toString());
                intent.putExtra("array", SelectePaymentGatewayArray.toString());
                intent.putExtra("payingAmount", payingAmount);
                intent.putExtra("AvailOffer", false);
                startActivity(intent);
            } else {
                // Reached when the list has entries but none is selected; the branch below covers
                // an empty or null list and shows the same message.
                Constants.showAlertDialog(activity, "Payment", "Please select installment to pay");
            }
        } else {
            Constants.showAlertDialog(activity, "Payment", "Please select installment to pay");
        }
    }

    /**
     * Load Fee Details
     */
    private void loadFeeDetails() {
        // The same connectivity test as for the terms request; with no network, the list keeps
        // whatever was shown before.
        if (((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null
                && ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().isAvailable()
                && ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().isConnected()) {
            getStudentFeeDueDetailsFeeAccountWise();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Get Student Fee Details Fee Account Wise from Server
     */
    private void getStudentFeeDueDetailsFeeAccountWise() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // mStudentEnrollmentID must parse as an integer. The fee account id is the one from the
        // launching intent, while the year and class come from preferences.
        apiService.GetStudentFeeDueDetailsFeeAccountWise(Integer.parseInt(mStudentEnrollmentID), mAcademicYearId, mClassId, feeAccountId, "YOUR_API_SECURE_KEY")
                .enqueue(new Callback<ArrayList<FeeDueInstallmentModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<FeeDueInstallmentModel>> call, Response<ArrayList<FeeDueInstallmentModel>> response) {
                        if (mProgressbar != null && mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                        if (response != null && response.body() != null) {
                            ArrayList<FeeDueInstallmentModel> feeDuesModelClass = response.body();
                            // Cleared before it is rebuilt, so the repeated loads from onResume
                            // replace the list rather than add to it.
                            mFeeInstallmentList.clear();

                            for (FeeDueInstallmentModel mFine : feeDuesModelClass) {
                                String installmentName = mFine.getInstallmentName();
                                String dueDate1 = mFine.getDueDate1();
                                int freezeBit = mFine.getFreezeBit();

                                FeeDueInstallmentModelClass feeDueInstallmentList = new FeeDueInstallmentModelClass();
                                feeDueInstallmentList.setDueDate1(dueDate1);
                                feeDueInstallmentList.setInstallmentName(installmentName);
                                feeDueInstallmentList.setFreezeBit(freezeBit);

                                ArrayList<FeeDueDetailsModelClass> detailsList = mFine.getFeeDuesDetails();
                                ArrayList<FeeDueDetailsModelClass> mFeeDueDetailsList = new ArrayList<FeeDueDetailsModelClass>();

                                // Each server row is copied field by field into a new model, so
                                // the list holds only objects built here and never the response
                                // objects themselves.
                                for (FeeDueDetailsModelClass mFeeDues : detailsList) {
                                    String dueDate = mFeeDues.getDueDate();
                                    String feeType = mFeeDues.getFeeType();
                                    String installmentName1 = mFeeDues.getInstallmentName();
                                    // This local holds the row's own string account id and hides
                                    // the int field of the same name for the rest of the loop
                                    // body.
                                    String feeAccountId = mFeeDues.getFeeAccountId();
                                    String balance = mFeeDues.getBalance();
                                    String fineAmount = mFeeDues.getFineAmount();
                                    String assignFeeTypeId = mFeeDues.getAssignFeeTypeId();
                                    int feeTypeId = mFeeDues.getFeeTypeId();
                                    String installmentId = mFeeDues.getInstallmentId();
                                    String amountToBePaid = mFeeDues.getAmountToBePaid();
                                    String discount = mFeeDues.getConcession();
                                    String amountPaid = mFeeDues.getAmountPaid();
                                    String studentMiscFeeDetailsID = mFeeDues.getFeePlanFeeTypeID();
                                    String feeInstallmentStudentID = mFeeDues.getFeeInstallmentStudentID();
                                    String occuranceID = mFeeDues.getOccuranceID();
                                    String fineStatus = mFeeDues.getFineStatus();
                                    String postponedDate = mFeeDues.getPostponedDate();
                                    String feeAccountName = mFeeDues.getFeeAccountName();
                                    int pType = mFeeDues.getpType();
                                    // The boolean transport flag is stored as 1 or 0.
                                    int isTransportFees = mFeeDues.isTransportFees() ? 1 : 0;
                                    double gstPercentage = mFeeDues.getGstPercentage();
                                    // Also written to the field, so after the loop the field holds
                                    // the tax name of the last row processed.
                                    taxName = mFeeDues.getTaxName();

                                    FeeDueDetailsModelClass mFeeDueDetailsModelClass = new FeeDueDetailsModelClass();
                                    mFeeDueDetailsModelClass.setDueDate(dueDate);
                                    mFeeDueDetailsModelClass.setFeeType(feeType);
                                    mFeeDueDetailsModelClass.setInstallmentName(installmentName1);
                                    mFeeDueDetailsModelClass.setFeeAccountId(feeAccountId);
                                    mFeeDueDetailsModelClass.setBalance(balance);
                                    mFeeDueDetailsModelClass.setFineAmount(fineAmount);
                                    mFeeDueDetailsModelClass.setAssignFeeTypeId(assignFeeTypeId);
                                    mFeeDueDetailsModelClass.setFeeTypeId(feeTypeId);
                                    mFeeDueDetailsModelClass.setInstallmentId(installmentId);
                                    // pType is stored twice: as text in the payment type id and as
                                    // the int read back by payNormalFee.
                                    mFeeDueDetailsModelClass.setPaymentTypeId(String.valueOf(pType));
                                    mFeeDueDetailsModelClass.setAmountToBePaid(amountToBePaid);
                                    mFeeDueDetailsModelClass.setDiscount(discount);
                                    mFeeDueDetailsModelClass.setAmountPaid(amountPaid);
                                    mFeeDueDetailsModelClass.setFeePlanFeeTypeID(studentMiscFeeDetailsID);
                                    mFeeDueDetailsModelClass.setFeeInstallmentStudentID(feeInstallmentStudentID);
                                    mFeeDueDetailsModelClass.setOccuranceID(occuranceID);
                                    mFeeDueDetailsModelClass.setFineStatus(fineStatus);
                                    mFeeDueDetailsModelClass.setPostponedDate(postponedDate);
                                    mFeeDueDetailsModelClass.setFeeAccountName(feeAccountName);
                                    mFeeDueDetailsModelClass.setpType(pType);
                                    mFeeDueDetailsModelClass.setIsTransportFee(isTransportFees);
                                    mFeeDueDetailsModelClass.setGstPercentage(gstPercentage);
                                    mFeeDueDetailsModelClass.setTaxName(taxName);

                                    mFeeDueDetailsList.add(mFeeDueDetailsModelClass);
                                }
                                feeDueInstallmentList.setFeeDuesDetails(mFeeDueDetailsList);
                                mFeeInstallmentList.add(feeDueInstallmentList);
                            }

                            // Populate Fee Details
                            FeeDuesAdapter adapter = new FeeDuesAdapter(context, mFeeInstallmentList);
                            mFeePaidDetails.setAdapter(adapter);
                            // An empty response shows the no-data text in place of the list.
                            if (mFeeInstallmentList.size() == 0) {
                                mShowNodataText.setVisibility(View.VISIBLE);
                                mFeePaidDetails.setVisibility(View.GONE);
                            } else {
                                mShowNodataText.setVisibility(View.GONE);
                                mFeePaidDetails.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Show Alert Popup
                            Utility.showAlertDialog(activity);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<FeeDueInstallmentModel>> call, Throwable t) {
                        if (mProgressbar != null && mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                        // Show Alert Popup
                        Utility.showAlertDialog(activity);
                    }
                });
    }

    /**
     * Set pay amount dependent with tax calculation
     */
    public void setPayAmount(Double selectedAmount, double totalGstAmount) {
        // For example, 1000.0 with 180.0 of tax stores "1180.0". This stored string, not the
        // formatted label, is what payNormalFee sends.
        this.payingAmount =  String.valueOf(selectedAmount + totalGstAmount);
        // The pattern gives at most two decimals and no grouping, so 1234.5 shows as "1234.5" and
        // 1000.0 as "1000".
        DecimalFormat decimalFormat = new DecimalFormat("###.##");
        // A zero selection clears both the label and the total, leaving the pay bar blank.
        if (selectedAmount == 0) {
            payingTotalAmount_tv.setText("");
            mPay.setText("");
        } else {
            mPay.setText("Pay");
            payingTotalAmount_tv.setText(decimalFormat.format(selectedAmount));
            if (totalGstAmount > 0) {
                // With tax, the label reads Pay, then a line break, then "(1000+GST(180))" for the
                // example above; a stored tax name replaces GST when it has a value.
                String payAmount = "Pay <br>(" + decimalFormat.format(selectedAmount) + "+"
                        + (Utility.isStringHasValue(taxName) ? taxName : "GST") + "(" + decimalFormat.format(totalGstAmount) + "))";
                mPay.setText(Html.fromHtml(payAmount));
                // With tax the total shows the sum, such as 1180; without tax it keeps the bare
                // selected amount set above.
                payingTotalAmount_tv.setText(decimalFormat.format(selectedAmount + totalGstAmount));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String userName = mSharedPref.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Logs a page view with the stored user name, which is an empty string when none is saved.
        mFirebaseAnalytics.logEvent("PAGE_FEE_DUES", bundle);
        // Clears the selection flag from an earlier attempt before any new payNormalFee call.
        isInstallmentChecked = false;

        // While the terms dialog is up, as when the user comes back from the terms page in the
        // browser, the list is not reloaded, so the current selection survives.
        if (mTermsConditionsDialog != null && !mTermsConditionsDialog.isShowing()){
            // Blanks the total before reloading, since the new models start with no selection.
            payingTotalAmount_tv.setText(" ");
            loadFeeDetails();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow acts like the back key.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStop() {
        // Hides the spinner when the screen leaves view; a callback that arrives later sees it
        // hidden and skips its own dismiss.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }

}
