/*
 * Shows one school-store order: a header built from the intent extras, and the order's items
 * grouped by category from the server. onCreate reads the extras, and initializations fills the
 * header and hides both the list and the no-data text. onResume logs a page view and refetches the
 * items each time the screen comes back. Each response is copied from the network model classes
 * into the display model classes in catWiseItemList, which is then handed with isKit to a new
 * SchoolStoreVendorCatsAdapter. The size of that list decides whether the list or the no-data text
 * is shown.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.SchoolStoreVendorCatsAdapter;
import com.dalbenia.myclassboard.model.SchoolStoreItemsVendorCatItemsModel;
import com.dalbenia.myclassboard.model.SchoolStoreItemsVendorCatItemsModelClass;
import com.dalbenia.myclassboard.model.SchoolStoreItemsVendorCatsModel;
import com.dalbenia.myclassboard.model.SchoolStoreItemsVendorCatsModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.NonScrollListView;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MySchoolStoreOrdersItemsActivity extends AppCompatActivity {

    private static final String TAG = MySchoolStoreOrdersItemsActivity.class.getName();

    private TransparentProgressDialog mProgressbar;
    private ConnectivityManager conMgr;
    private Activity activity;

    private NonScrollListView mOrderItems ;
    private TextView mTransactionId, mReceiptNo, mDate, mSaleTotal, mPayNow, mNoData;
    private ScrollView mScrl;

    /**
     * These defaults are replaced in onCreate. A missing "TransactionId" extra gives "" rather
     * than "0", because getString is called with "" as its default.
     */
    private String transactionId = "0", receiptNo = "";
    private String  userId = "0";
    private String organizationId = "0", branchId = "0", studentEnrollmentId = "0";
    private String date = "", paidDate = "";
    private double saleTotal;
    /**
     * The only value sent with the item request; it is 0 when the extra is absent.
     */
    private int schoolStoreSaleId;
    private boolean isPaid, isKit;
    /**
     * The same list instance is reused across fetches. Each response clears it and refills it
     * before a new adapter takes it.
     */
    private ArrayList<SchoolStoreItemsVendorCatsModelClass> catWiseItemList = new ArrayList<SchoolStoreItemsVendorCatsModelClass>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_school_store_orders_items);
        Constants.setAppTheme(getApplicationContext(),getWindow(),getSupportActionBar());
        getSupportActionBar().setTitle("Order Items");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        activity = MySchoolStoreOrdersItemsActivity.this;
        // The launching intent must carry extras; if getExtras returns null, the getString call
        // below throws NullPointerException.
        Bundle extras = getIntent().getExtras();
        transactionId = extras.getString("TransactionId", "");
        receiptNo = extras.getString("ReceiptNo", "");
        saleTotal = extras.getDouble("SaleTotal", 0);
        date = extras.getString("Date", "");
        paidDate = extras.getString("PaidDate", "");
        schoolStoreSaleId = extras.getInt("SchoolStoreSaleId", 0);
        isPaid = extras.getBoolean("IsPaid", false);
        isKit = extras.getBoolean("IsKit", false);
        getSupportActionBar().setSubtitle(transactionId);
        initializations();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Routes the up button through the normal back handling instead of calling finish
                // directly.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initializations() {
        SharedPreferences prefs = getSharedPreferences("", Context.MODE_PRIVATE);
        userId = prefs.getString("UseridKey", userId);
        organizationId = prefs.getString("orgnizationIdKey", organizationId);
        branchId = prefs.getString("BranchIdKey", branchId);
        studentEnrollmentId = prefs.getString("studentEnrollmentIdKey", studentEnrollmentId);

        mProgressbar = new TransparentProgressDialog(this, R.drawable.custom_progress_dialog_background);

        mScrl = (ScrollView)findViewById(R.id.my_school_store_orders_items_scrl);
        mNoData = (TextView) findViewById(R.id.my_school_store_orders_items_no_data_tv);
        mPayNow = (TextView)findViewById(R.id.my_school_store_orders_items_pay_now_tv);
        mTransactionId = (TextView) findViewById(R.id.my_school_store_orders_items_transaction_id_tv);
        mReceiptNo = (TextView) findViewById(R.id.my_school_store_orders_items_receipt_no_tv);
        mDate = (TextView) findViewById(R.id.my_school_store_orders_items_date_tv);
        mSaleTotal = (TextView) findViewById(R.id.my_school_store_orders_items_sale_total_tv);
        mOrderItems = (NonScrollListView) findViewById(R.id.my_school_store_orders_items_order_items_lv);
        // With a zero divider height, the category rows are drawn with no gap between them.
        mOrderItems.setDividerHeight(0);

        // The pay-now view is hidden here and is not shown again anywhere in this activity.
        mPayNow.setVisibility(View.GONE);
        mTransactionId.setText(transactionId);
        mReceiptNo.setText(receiptNo);
        // An unpaid order shows its order date; a paid order shows its payment date instead.
        if(!isPaid){
            mDate.setText(date);
        }else{
            mDate.setText(paidDate);
        }

        // "##.##" keeps at most two fraction digits and drops trailing zeros, rounding half-even.
        // For example 1250.5 -> "Rs.1250.5", 1250.0 -> "Rs.1250" and 99.999 -> "Rs.100".
        mSaleTotal.setText("Rs." + new DecimalFormat("##.##").format(saleTotal));
        mNoData.setVisibility(View.GONE);
        // Both stay hidden until a response decides which one to show, so a failed or offline load
        // leaves the body empty.
        mScrl.setVisibility(View.GONE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences("", Context.MODE_PRIVATE);
        String userName = prefs.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);

        FirebaseAnalytics.getInstance(this).logEvent("PAGE_SCHOOL_STORE_ORDER_ITEMS", bundle);

        // Fetching here rather than in onCreate reloads the items every time the activity resumes,
        // including after returning from another screen.
        getOrderItems();
    }

    private void getOrderItems() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // All three checks must pass. If they fail, only a toast is shown and the list stays
        // hidden.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolStoreOrderItemsByCat();
        } else {
            Toast.makeText(getApplicationContext(),
                    "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void getSchoolStoreOrderItemsByCat() {
        // The dialog shown here is dismissed in both callbacks and in onStop.
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);

        // Only the sale id from the extras identifies the order. The header values are not sent
        // and are not checked against the response.
        Call<ArrayList<SchoolStoreItemsVendorCatsModel>> call = apiInterface.GetSchoolStoreOrderItemsByCat(schoolStoreSaleId, "YOUR_API_KEY");

        call.enqueue(new Callback<ArrayList<SchoolStoreItemsVendorCatsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SchoolStoreItemsVendorCatsModel>> call, Response<ArrayList<SchoolStoreItemsVendorCatsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                if (response != null && response.body() != null) {
                    ArrayList<SchoolStoreItemsVendorCatsModel> items = response.body();
                    // Cleared before rebuilding, so repeated resumes replace the items instead of
                    // adding duplicates.
                    catWiseItemList.clear();
                    if (items != null) {
                        for (SchoolStoreItemsVendorCatsModel ssivcm : items) {
                            String schoolStoreCategoryName = ssivcm.getSchoolStoreCategoryName();

                            // Each network category is copied into a display object with its id,
                            // name and item list; nothing is filtered.
                            SchoolStoreItemsVendorCatsModelClass ssivcmc = new SchoolStoreItemsVendorCatsModelClass();
                            ssivcmc.setSchoolStoreCategoryId(ssivcm.getSchoolStoreCategoryId());
                            ssivcmc.setSchoolStoreCategoryName(schoolStoreCategoryName);

                            ArrayList<SchoolStoreItemsVendorCatItemsModel> vendorCatItems = ssivcm.getSchoolStoreVendorCatItems();
                            ArrayList<SchoolStoreItemsVendorCatItemsModelClass> vendorCatItemsList = new ArrayList<SchoolStoreItemsVendorCatItemsModelClass>();

                            // A category whose item list is null is still added, with an empty
                            // list, so it counts toward the size check below.
                            if(vendorCatItems != null) {
                                for (SchoolStoreItemsVendorCatItemsModel ssivcim : vendorCatItems) {
                                    SchoolStoreItemsVendorCatItemsModelClass ssivcimc = new SchoolStoreItemsVendorCatItemsModelClass();
                                    ssivcimc.setItemName(ssivcim.getItemName());
                                    ssivcimc.setColour(ssivcim.getColour());
                                    ssivcimc.setSaleQuantity(ssivcim.getSaleQuantity());
                                    ssivcimc.setIsGenderSpecific(ssivcim.getIsGenderSpecific());
                                    ssivcimc.setSalePrice(ssivcim.getSalePrice());
                                    ssivcimc.setSize(ssivcim.getSize());
                                    ssivcimc.setSchoolStoreItemCategoryName(ssivcim.getSchoolStoreItemCategoryName());
                                    ssivcimc.setImagePath(ssivcim.getImagePath());
                                    ssivcimc.setItemDesctiption(ssivcim.getItemDescription());
                                    ssivcimc.setLanguage(ssivcim.isLanguage());
                                    vendorCatItemsList.add(ssivcimc);
                                }
                            }

                            ssivcmc.setSchoolStoreVendorCatItems(vendorCatItemsList);
                            catWiseItemList.add(ssivcmc);
                        }
                    }

                    // A new adapter is built on every successful response. isKit is passed through
                    // unchanged from the intent extras.
                    SchoolStoreVendorCatsAdapter categoryHeaderAdapter = new SchoolStoreVendorCatsAdapter(getApplicationContext(), MySchoolStoreOrdersItemsActivity.this, catWiseItemList, isKit);
                    mOrderItems.setAdapter(categoryHeaderAdapter);

                    // Example: an empty array body gives size 0 and shows the no-data text. One
                    // category with no items gives size 1 and shows the list.
                    if (catWiseItemList.size() > 0) {
                        mNoData.setVisibility(View.GONE);
                        mScrl.setVisibility(View.VISIBLE);
                    }else {
                        mNoData.setVisibility(View.VISIBLE);
                        mScrl.setVisibility(View.GONE);
                    }

                } else {
                    // A response without a body shows the alert and leaves both views hidden from
                    // initializations.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SchoolStoreItemsVendorCatsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    protected void onStop() {
        // Dismissing here keeps the dialog from staying up while the activity is stopped. The
        // isShowing checks in the callbacks keep a later dismiss from repeating.
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onStop();
    }
}
