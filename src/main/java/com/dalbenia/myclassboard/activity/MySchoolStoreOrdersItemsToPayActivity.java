/*
 * Shows the items of one school store sale grouped by vendor and category, and hands a per-vendor
 * payment list to the payment gateway screen. onCreate reads the sale id, amounts and transaction
 * id from the launching intent, and initializations binds the views and fills in the totals from
 * those values. onResume logs a page event and, when a network is available, fetches the sale's
 * items. The response is copied into view-model objects kept in itemVendorsList, which both the
 * list adapter and the Pay Now handler read. Pay Now builds one JSON payment entry per vendor and
 * starts SelectPaymentGateWayActivity, so pressing it before a fetch completes sends an empty
 * array.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.DB.MyClassBoardDB;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.SchoolStoreVendorAdapter;
import com.dalbenia.myclassboard.model.SchoolStoreItemsVendorCatItemsModel;
import com.dalbenia.myclassboard.model.SchoolStoreItemsVendorCatItemsModelClass;
import com.dalbenia.myclassboard.model.SchoolStoreItemsVendorCatsModel;
import com.dalbenia.myclassboard.model.SchoolStoreItemsVendorCatsModelClass;
import com.dalbenia.myclassboard.model.SchoolStoreItemsVendorsModel;
import com.dalbenia.myclassboard.model.SchoolStoreItemsVendorsModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.NonScrollListView;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MySchoolStoreOrdersItemsToPayActivity extends AppCompatActivity {

    private static final String TAG = MySchoolStoreOrdersItemsToPayActivity.class.getName();

    TextView mAmount, mAmountToBePaid, mDeliveryChargesDisplayName, mDeliveryCharges, mTransactionId, mNoData, mPayNow;
    NonScrollListView mOrderItems;
    private Typeface fontFace;
    ScrollView mScrl;
    /**
     * schoolStoreSaleId comes from the intent and selects the order to fetch; paymentId is
     * overwritten for each vendor in a response, so it ends up holding the last vendor's payment
     * id.
     */
    int schoolStoreSaleId, paymentId;
    private SharedPreferences mSharedPref;
    /**
     * Each of these keeps "0" when the matching shared-preference key is absent, because the
     * stored value is read with the field itself as the default.
     */
    String userId = "0", organizationId = "0", branchId = "0", academicYearId = "0";
    String studentEnrollmentId = "0", transactionId = "", date = "", receiptNo = "", paidDate = "", deliveryChargesDisplayName = "";
    /**
     * Both come from intent extras; their sum is the payable total shown on screen and passed on
     * as payingAmount.
     */
    double saleAmount, deliveryCharges;
    /**
     * Cleared and rebuilt on every successful response, then shared by the adapter and
     * proceedToPay, so both always see the same vendor order.
     */
    ArrayList<SchoolStoreItemsVendorsModelClass> itemVendorsList = new ArrayList<>();
    boolean isKit;
    /**
     * Set in onCreate and used as the dialog context inside the network callbacks.
     */
    public static Activity activity;
    /**
     * The "##.##" pattern prints at most two decimals and drops trailing zeros: 150.0 becomes
     * "150", 150.5 stays "150.5", and 99.999 rounds to "100".
     */
    private DecimalFormat df;
    private RelativeLayout mActualAmountRL, mDeliveryChargesRL;
    private View mView;
    private TransparentProgressDialog mProgressbar;
    private MyClassBoardDB db;
    private ConnectivityManager conMgr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_school_store_orders_items_to_pay);
        Constants.setAppTheme(getApplicationContext(),getWindow(),getSupportActionBar());

        // Assigned before anything else so the callbacks started later already have an activity
        // for alerts.
        activity=this;

        getSupportActionBar().setTitle("Order Items");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        db=new MyClassBoardDB(this);


        df = new DecimalFormat("##.##");
        // Every read supplies a default, so a missing key yields an empty string, 0, false or "0"
        // instead of null.
        Bundle bundle = getIntent().getExtras();
        transactionId = bundle.getString("TransactionId","");
        date = bundle.getString("Date","");
        receiptNo = bundle.getString("ReceiptNo","");
        paidDate = bundle.getString("PaidDate","");
        schoolStoreSaleId = bundle.getInt("SchoolStoreSaleId",0);
        isKit = bundle.getBoolean("IsKit",false);
        saleAmount = bundle.getDouble("SaleTotal",0.00);
        deliveryCharges = bundle.getDouble("DeliveryCharges",0.00);
        deliveryChargesDisplayName = bundle.getString("DeliveryChargesDisplayName","");
        academicYearId = bundle.getString("AcademicYearId",String.valueOf(0));

        // A blank value or the literal text "null" is treated as missing and replaced with the
        // default label.
        if (deliveryChargesDisplayName == null || deliveryChargesDisplayName.trim().length() == 0 || deliveryChargesDisplayName.equalsIgnoreCase("null")){
            deliveryChargesDisplayName = "Delivery Charges";
        }

        // Must be loaded before initializations, which applies this typeface to the amount views.
        fontFace = Utility.getFontStyle(MySchoolStoreOrdersItemsToPayActivity.this);

        initializations();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Reads the stored user and school ids, binds the views and writes the amounts; it relies on
     * the extras already having been read in onCreate.
     */
    private void initializations() {
        mSharedPref = Utility.getSharedPrefs(this);

        userId = mSharedPref.getString("UseridKey", userId);
        organizationId = mSharedPref.getString("orgnizationIdKey", organizationId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);

        mProgressbar = new TransparentProgressDialog(MySchoolStoreOrdersItemsToPayActivity.this, R.mipmap.mcblogoicon);
        mActualAmountRL = (RelativeLayout) findViewById(R.id.actualamountrl);
        mDeliveryChargesRL = (RelativeLayout) findViewById(R.id.deliverychargesrl);

        mView = findViewById(R.id.view);
        mScrl = (ScrollView) findViewById(R.id.scrl);

        mTransactionId = (TextView) findViewById(R.id.transactionId);
        mNoData = (TextView) findViewById(R.id.no_data);
        mPayNow = (TextView) findViewById(R.id.pay_now);
        mAmount = (TextView) findViewById(R.id.amount);
        mDeliveryCharges = (TextView) findViewById(R.id.fees);
        mDeliveryChargesDisplayName = (TextView) findViewById(R.id.feestitle);
        mAmountToBePaid = (TextView) findViewById(R.id.total);
        mOrderItems = (NonScrollListView) findViewById(R.id.paymentbreakuplistview);
        mOrderItems.setDividerHeight(0);

        // Both the list area and the empty message start hidden; the fetch callback reveals
        // exactly one of them, so offline the screen stays blank apart from the totals.
        mNoData.setVisibility(View.GONE);
        mScrl.setVisibility(View.GONE);

        mTransactionId.setTypeface(fontFace, Typeface.BOLD);
        mAmount.setTypeface(fontFace);
        mDeliveryCharges.setTypeface(fontFace);
        mAmountToBePaid.setTypeface(fontFace, Typeface.BOLD);

        // Hidden when the id is empty or the literal text "null", shown otherwise.
        if(transactionId == null || transactionId.length() <= 0 || transactionId.equalsIgnoreCase("null")) {
            mTransactionId.setVisibility(View.GONE);
        } else {
            mTransactionId.setVisibility(View.VISIBLE);
            mTransactionId.setText(transactionId);
        }
        // With saleAmount 1200.5 and deliveryCharges 50 these read "Rs.1200.5", "Rs.50" and
        // "Rs.1250.5".
        mAmount.setText("Rs."+df.format(saleAmount));
        mDeliveryCharges.setText("Rs."+df.format(deliveryCharges));
        mDeliveryChargesDisplayName.setText(deliveryChargesDisplayName);
        mAmountToBePaid.setText("Rs."+df.format(saleAmount + deliveryCharges));

        // The item amount, charges row and separator only appear when there is a positive charge;
        // otherwise only the grand total is shown, which then equals saleAmount.
        if (deliveryCharges > 0){
            mActualAmountRL.setVisibility(View.VISIBLE);
            mDeliveryChargesRL.setVisibility(View.VISIBLE);
            mView.setVisibility(View.VISIBLE);
        } else {
            mActualAmountRL.setVisibility(View.GONE);
            mDeliveryChargesRL.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
        }

        mPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedToPay();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the stored user name to attach to the page-view analytics event.
        SharedPreferences prefs = getSharedPreferences("", Context.MODE_PRIVATE);
        String name = prefs.getString("usernamekey", "");
        Bundle bundle=new Bundle();
        bundle.putString("user_name",name);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MySchoolStoreOrdersItemsToPayActivity.this);
        mFirebaseAnalytics.logEvent("PAGE_ORDER_ITEMS_TO_PAY",bundle);

        // Runs on every resume, so returning from the payment screen refetches the order items.
        getOrderItems();
    }

    /**
     * Fetches only when the active network is present, available and connected; otherwise a toast
     * is shown and the views keep their previous state.
     */
    private void getOrderItems() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getSchoolStoreOrderItems();

        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getSchoolStoreOrderItems() {
        // Shown only if not already visible, so overlapping resumes do not stack a second dialog.
        if (mProgressbar !=null && !mProgressbar.isShowing()) {
            mProgressbar.show();

        }
        ApiInterface apiService =
                ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // The items are requested by the sale id received from the intent.
        Call<ArrayList<SchoolStoreItemsVendorsModel>> call1 = apiService.GetSchoolStoreOrderItems(schoolStoreSaleId, "YOUR_API_ACCESS_KEY");
        call1.enqueue(new Callback<ArrayList<SchoolStoreItemsVendorsModel>>() {
            @Override
            public void onResponse(final Call<ArrayList<SchoolStoreItemsVendorsModel>> call, final Response<ArrayList<SchoolStoreItemsVendorsModel>> response) {

                // Dismissed before the result is handled, whether the body is usable or not.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();

                }

                // A missing body raises the generic alert and leaves the previous list and
                // visibility unchanged.
                if (response != null && response.body() != null) {

                    // Cleared first so repeated resumes replace the list rather than append
                    // duplicate vendors.
                    itemVendorsList.clear();
                    ArrayList<SchoolStoreItemsVendorsModel> itemVendorsLists = response.body();
                    if (itemVendorsLists != null) {
                        for (SchoolStoreItemsVendorsModel schoolStoreItemsVendorModels : itemVendorsLists){
                            paymentId = schoolStoreItemsVendorModels.getSchoolStorePaymentId();
                            SchoolStoreItemsVendorsModelClass ssivmc = new SchoolStoreItemsVendorsModelClass();
                            ssivmc.setVendorName(schoolStoreItemsVendorModels.getVendorName());
                            ssivmc.setVendorId(schoolStoreItemsVendorModels.getVendorId());
                            ssivmc.setSchoolStoreSaleId(schoolStoreItemsVendorModels.getSchoolStoreSaleId());
                            ssivmc.setSchoolStorePaymentId(schoolStoreItemsVendorModels.getSchoolStorePaymentId());
                            ssivmc.setTotalSaleAmount(schoolStoreItemsVendorModels.getTotalSaleAmount());
                            ssivmc.setFeeAccountId(schoolStoreItemsVendorModels.getFeeAccountId());
                            ssivmc.setPaymentModeId(schoolStoreItemsVendorModels.getPaymentModeId());
                            ArrayList<SchoolStoreItemsVendorCatsModel> schoolStoreItemsVendorCatsModels = schoolStoreItemsVendorModels.getSchoolStoreItemVendorCats();
                            ArrayList<SchoolStoreItemsVendorCatsModelClass> ssivcm = new ArrayList<>();
                            // Each category is copied together with its items; a category whose
                            // item list is null gets an empty list rather than null.
                            for (SchoolStoreItemsVendorCatsModel schoolStoreitemsvendorcats : schoolStoreItemsVendorCatsModels) {
                                String categoryName = schoolStoreitemsvendorcats.getSchoolStoreCategoryName();
                                SchoolStoreItemsVendorCatsModelClass ssivcmc = new SchoolStoreItemsVendorCatsModelClass();
                                ssivcmc.setSchoolStoreCategoryId(schoolStoreitemsvendorcats.getSchoolStoreCategoryId());
                                ssivcmc.setSchoolStoreCategoryName(categoryName);

                                ArrayList<SchoolStoreItemsVendorCatItemsModel> itemsVendorCatItemsModels = schoolStoreitemsvendorcats.getSchoolStoreVendorCatItems();
                                ArrayList<SchoolStoreItemsVendorCatItemsModelClass> ssivcimc = new ArrayList<>();
                                if (itemsVendorCatItemsModels != null) {
                                    // Copies each item field by field into the view-model class
                                    // the adapter uses.
                                    for (SchoolStoreItemsVendorCatItemsModel itemsVendorCatItemsModel : itemsVendorCatItemsModels) {
                                        SchoolStoreItemsVendorCatItemsModelClass ssivcimc1 = new SchoolStoreItemsVendorCatItemsModelClass();
                                        ssivcimc1.setItemName(itemsVendorCatItemsModel.getItemName());
                                        ssivcimc1.setColour(itemsVendorCatItemsModel.getColour());
                                        ssivcimc1.setSaleQuantity(itemsVendorCatItemsModel.getSaleQuantity());
                                        ssivcimc1.setIsGenderSpecific(itemsVendorCatItemsModel.getIsGenderSpecific());
                                        ssivcimc1.setSalePrice(itemsVendorCatItemsModel.getSalePrice());
                                        ssivcimc1.setSize(itemsVendorCatItemsModel.getSize());
                                        ssivcimc1.setSchoolStoreItemCategoryName(itemsVendorCatItemsModel.getSchoolStoreItemCategoryName());
                                        ssivcimc1.setImagePath(itemsVendorCatItemsModel.getImagePath());
                                        ssivcimc1.setItemDesctiption(itemsVendorCatItemsModel.getItemDescription());
                                        ssivcimc1.setLanguage(itemsVendorCatItemsModel.isLanguage());
                                        ssivcimc1.setBrand(itemsVendorCatItemsModel.getBrand());
                                        ssivcimc.add(ssivcimc1);
                                    }
                                }
                                ssivcmc.setSchoolStoreVendorCatItems(ssivcimc);
                                ssivcm.add(ssivcmc);
                            }
                            ssivmc.setSchoolStoreItemVendorCats(ssivcm);
                            itemVendorsList.add(ssivmc);
                        }
                    }
                    // A fresh adapter is built on each response with the kit flag, transaction id
                    // and academic year, which it receives alongside the vendor list.
                    SchoolStoreVendorAdapter schoolStoreVendorAdapter = new SchoolStoreVendorAdapter(getApplicationContext(), MySchoolStoreOrdersItemsToPayActivity.this, itemVendorsList, isKit, transactionId, academicYearId);
                    mOrderItems.setAdapter(schoolStoreVendorAdapter);

                    // An empty vendor list shows the no-data message in place of the scroll view.
                    if (itemVendorsList.size() > 0) {
                        mNoData.setVisibility(View.GONE);
                        mScrl.setVisibility(View.VISIBLE);
                    } else {
                        mNoData.setVisibility(View.VISIBLE);
                        mScrl.setVisibility(View.GONE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SchoolStoreItemsVendorsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();

                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Builds the payment payload from itemVendorsList in list order, one object per vendor. With
     * vendor totals 1000 and 500 and delivery charges 50, the PaidAmount values are 1050 and 500;
     * their sum matches payingAmount only when the vendor totals add up to saleAmount.
     */
    private void proceedToPay() {
        JSONArray jsonarray = new JSONArray();
        for (int i=0; i < itemVendorsList.size(); i++){
            SchoolStoreItemsVendorsModelClass itemsVendorsModelClass = itemVendorsList.get(i);
            try {
                JSONObject js = new JSONObject();
                // Each vendor is paid into its own fee account.
                js.put("FeeAccountID",itemsVendorsModelClass.getFeeAccountId());
                // delivery charges are added to the first vendor only
                if (i == 0){
                    js.put("PaidAmount",itemsVendorsModelClass.getTotalSaleAmount() + deliveryCharges);
                } else {
                    js.put("PaidAmount",itemsVendorsModelClass.getTotalSaleAmount());
                }
                // Fine, payment type, quantity, group and miscellaneous-detail fields take fixed
                // values for every vendor entry.
                js.put("FineAmount",0);
                js.put("PaymentTypeID",12);
                // The sale id and payment id are carried in the fee-type and installment fields of
                // the payload.
                js.put("AssignFeeTypeID",itemsVendorsModelClass.getSchoolStoreSaleId());
                js.put("FeeInstallmentID",itemsVendorsModelClass.getSchoolStorePaymentId());
                js.put("Quantity",0);
                js.put("IsGroupWise",0);
                js.put("StudentMiscFeeDetailsID",0);
                jsonarray.put(js);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Copies the class and section into the keys read under the academic names; commit writes
        // synchronously, so the values are stored before the next screen starts.
        SharedPreferences.Editor editor = mSharedPref.edit();
        String className = mSharedPref.getString("Class", "");
        String sectionName = mSharedPref.getString("SectionNameKey", "");
        editor.putString("AcademicClassName", className);
        editor.putString("AcademicSection", sectionName);
        editor.commit();

        // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is added.
        Intent selectpayment = new Intent(getApplicationContext(), SelectPaymentGateWayActivity.class);
        selectpayment.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        selectpayment.putExtra("AcademicYearId", academicYearId);
        selectpayment.putExtra("transactionId", transactionId);
        selectpayment.putExtra("jsonarray", jsonarray.toString());
        // No separate item array is sent and offers are switched off for this payment.
        selectpayment.putExtra("array", "[]");
        // Passed as the plain String.valueOf of the sum, not through df, so 1250.5 is sent as
        // "1250.5" and 1250 as "1250.0".
        selectpayment.putExtra("payingAmount", String.valueOf(saleAmount + deliveryCharges));
        selectpayment.putExtra("AvailOffer", false);
        startActivity(selectpayment);
    }

    @Override
    protected void onStop() {
        // Dismissed when the screen stops so the dialog does not outlive it; the callbacks check
        // isShowing before dismissing, so a late response does not dismiss it twice.
        if(mProgressbar != null && mProgressbar.isShowing()){
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
