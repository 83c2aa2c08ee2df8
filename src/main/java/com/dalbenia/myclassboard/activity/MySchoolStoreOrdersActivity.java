/*
 * Lists a student's school store orders and lets the user cancel one. Each onResume, and each
 * academic-year spinner pick, runs a chain of three requests. First the store settings give a fee
 * account id, then the payment gateways for that account set hasPaymentGateways, then the full
 * order list is filtered on the device and handed to the adapter. The order type and academic year
 * filters are read from shared preferences on every resume and removed again in onDestroy.
 * storeCall always holds the chain's latest request so onDestroy can cancel it, and a cancel from
 * the adapter posts the cancellation and then reloads the orders.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.MySchoolStoreOrdersAdapter;
import com.dalbenia.myclassboard.interfaces.CancelSchoolStoreOrder;
import com.dalbenia.myclassboard.model.AcademicYearsClassesModel;
import com.dalbenia.myclassboard.model.GatewayModelClass;
import com.dalbenia.myclassboard.model.MySchoolStoreOrdersModelClass;
import com.dalbenia.myclassboard.model.SchoolStoreFeeAccountModel;
import com.dalbenia.myclassboard.model.SchoolStoreSettingsModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MySchoolStoreOrdersActivity extends AppCompatActivity implements CancelSchoolStoreOrder {

    private static final String TAG = MySchoolStoreOrdersActivity.class.getName();
    private Context context;
    private Activity activity;
    /**
     * These ids are kept as strings, defaulting to "0", and are turned into ints with
     * Integer.parseInt only when a request is built, so a non-numeric stored value throws
     * NumberFormatException there.
     */
    private String userId = "0";
    private String academicYearId = "0";
    private String organizationId = "0";
    private String branchId = "0";
    private String studentEnrollmentId = "0";
    /**
     * Set only from the gateway response and passed to each new adapter; it starts true, so a
     * cancel-triggered reload before any gateway answer would still pass true.
     */
    private boolean hasPaymentGateways = true;

    private SharedPreferences mSharedPref;
    /**
     * Used only in onDestroy, to remove the filter keys that onResume reads.
     */
    private SharedPreferences.Editor editor;
    private Typeface typeface;
    private ConnectivityManager conMgr;

    private TransparentProgressDialog mProgressbar;

    private TextView mFilteredText, mFilter, mNoData, mAcademicYear;
    private ListView mOrders;
    private Spinner mAcademicYearSpn;

    /**
     * Spinner positions index straight into this list to get the academic year id.
     */
    private List<AcademicYearsClassesModel> academicYearList = new ArrayList<>();

    /**
     * 0 means all orders, 1 ongoing, 2 delivered and 3 cancelled, as the filter in
     * getSchoolStoreOrders reads it. Any other value gets the "All Orders" label but matches no
     * order.
     */
    private int orderType;
    /**
     * A value of 0 or less means no academic year filter is applied.
     */
    private int selectedAcademicYearId;
    /**
     * Filled from the first settings entry. If the settings list comes back empty, the previous
     * value (initially 0) is sent to the gateway request.
     */
    private int feeAccountId;
    // The call of the settings, gateways and orders chain that is under way, cancelled at destroy.
    private Call<?> storeCall;

    /**
     * Holds this activity as the callback. Inside the anonymous Retrofit callback, "this" would be
     * the Callback, so the adapter is given this field instead.
     */
    private CancelSchoolStoreOrder cancelSchoolStoreOrder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_orders_screen);
        // Applied after setContentView, once the window and the support action bar exist.
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        activity = MySchoolStoreOrdersActivity.this;
        context = activity.getApplicationContext();
        cancelSchoolStoreOrder = this;

        // Shows the up arrow, which onOptionsItemSelected treats as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("School Store Orders");

        mSharedPref = Utility.getSharedPrefs(context);
        editor = mSharedPref.edit();

        typeface = Utility.getFontStyle(context);

        // Only reads ids and wires the views; the first load happens in onResume, which always
        // follows onCreate.
        initializations();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow behaves the same as the system back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Dropping the filter keys means the next visit starts from orderType 0 with no year
        // filter. commit writes them synchronously before the activity goes away.
        editor.remove("OrderType");
        editor.remove("SelectedAcademicYearId");
        editor.remove("SelectedAcademicYear");
        editor.commit();
        // Cancelling makes the pending callback's onFailure see isCanceled and return before it
        // shows a dialog on a destroyed activity.
        if (storeCall != null) {
            storeCall.cancel();
        }
        super.onDestroy();
    }

    private void initializations() {

        // A key that is missing leaves the "0" default in place.
        userId = mSharedPref.getString("UseridKey", userId);
        organizationId = mSharedPref.getString("orgnizationIdKey", organizationId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loader);

        mFilteredText = findViewById(R.id.filtered_text);
        mFilter = findViewById(R.id.filter);
        mNoData = findViewById(R.id.no_data);
        mAcademicYear = findViewById(R.id.academic_year_txt);
        mOrders = findViewById(R.id.orders);
        mAcademicYearSpn = findViewById(R.id.academic_year_spn);
        // Both the list and the no-data text stay hidden until an orders response decides which
        // one to show.
        mOrders.setDividerHeight(0);
        mNoData.setVisibility(View.GONE);
        mOrders.setVisibility(View.GONE);

        mFilteredText.setTypeface(typeface);
        mFilter.setTypeface(typeface, Typeface.BOLD);
        mNoData.setTypeface(typeface);
        mAcademicYear.setTypeface(typeface);

        mAcademicYearSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The picked year replaces academicYearId for the settings request and restarts
                // the whole chain.
                academicYearId = String.valueOf(academicYearList.get(position).getAcademicYearID());
                getSchoolStoreSettings();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the filter screen closes, onResume runs again, rereads the filter keys and
                // reloads.
                Intent intent = new Intent(context, MySchoolStoreOrdersFilterActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences sharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE);
        String userName = sharedPreferences.getString("usernamekey", "");

        // Logs a page-view analytics event tagged with the stored user name.
        Bundle foodBundle = new Bundle();
        foodBundle.putString("user_name", userName);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_SCHOOL_STORE_ORDERS", foodBundle);

        // The current field values are used as defaults, so a missing key keeps the previous
        // filter.
        orderType = mSharedPref.getInt("OrderType", orderType);
        selectedAcademicYearId = mSharedPref.getInt("SelectedAcademicYearId", selectedAcademicYearId);
        String selectedAcademicYear = mSharedPref.getString("SelectedAcademicYear", "");

        // The year label is added only when both an id above 0 and non-empty text are stored.
        String strAcademicYr = selectedAcademicYearId > 0 && selectedAcademicYear.length() > 0 ? "(" + selectedAcademicYear + ")" : "";

        // For example, orderType 2 with a stored year label L gives "Delivered Orders(L)", with no
        // space, and orderType 0 with no year gives "All Orders".
        String strText = orderType == 1 ? "Ongoing Orders" + strAcademicYr : orderType == 2 ? "Delivered Orders" + strAcademicYr : orderType == 3 ? "Cancelled Orders" + strAcademicYr : "All Orders" + strAcademicYr;
        mFilteredText.setText(strText);

        // Reloads on every resume so that filter changes and order changes made elsewhere show up.
        getSchoolStoreSettings();
    }

    private void getSchoolStoreSettings() {
        //Check Network connection
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connection only a toast appears; no request or progress dialog starts and the
        // current list stays as it is.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolStoreFeeAccountSettings();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getSchoolStoreFeeAccountSettings() {
        //Show Progress
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);

        // Asks for the settings of the current enrollment and academic year; academicYearId may
        // have been replaced by the spinner.
        Call<SchoolStoreSettingsModel> call = apiService.GetSchoolStoreSettings(Integer.parseInt(studentEnrollmentId), Integer.parseInt(academicYearId), "YOUR_API_KEY");
        storeCall = call;
        call.enqueue(new Callback<SchoolStoreSettingsModel>() {
            @Override
            public void onResponse(Call<SchoolStoreSettingsModel> call, Response<SchoolStoreSettingsModel> response) {
                //Hide Progress
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    SchoolStoreSettingsModel model = response.body();
                    ArrayList<SchoolStoreFeeAccountModel> list = model.getSettings();

                    // Only the first settings entry is used to get the fee account id.
                    if (list != null && list.size() > 0) {
                        SchoolStoreFeeAccountModel schoolStoreFeeAccountModel = list.get(0);

                        feeAccountId = schoolStoreFeeAccountModel.getFeeAccountId();
                    }

                    // Goes on to the gateways even when no settings entry came back, using
                    // whatever feeAccountId already holds.
                    getPaymentGateways();
                } else {
                    // A null response or body stops the chain here with the generic alert.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<SchoolStoreSettingsModel> call, Throwable t) {
                //Hide Progress
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A cancel from onDestroy ends up here; returning early skips the alert.
                if (call.isCanceled()) {
                    return;
                }

                Utility.showAlertDialog(activity);
            }
        });
    }

    //Payment Gateways
    private void getPaymentGateways() {
        //Check Network connection
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Same connectivity gate as the first step; if it fails, the chain stops before the orders
        // are loaded.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getGateWays();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getGateWays() {
        //Show Progress
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);

        // Must run after the settings step, because it sends the feeAccountId that step stored.
        Call<ArrayList<GatewayModelClass>> call = apiService.GetPaymentGateWays(Integer.parseInt(organizationId), Integer.parseInt(branchId), feeAccountId, "YOUR_API_KEY");
        storeCall = call;
        call.enqueue(new Callback<ArrayList<GatewayModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<GatewayModelClass>> call, Response<ArrayList<GatewayModelClass>> response) {
                //Hide Progress
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    ArrayList<GatewayModelClass> lstPaymentGateway = response.body();

                    // A null or empty gateway list sets false; the adapter receives this flag.
                    if (lstPaymentGateway != null && lstPaymentGateway.size() > 0) {
                        hasPaymentGateways = true;
                    } else {
                        hasPaymentGateways = false;
                    }

                    // Orders are loaded only after the gateway flag is known, so every adapter is
                    // built with the current flag.
                    getOrders();

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<GatewayModelClass>> call, Throwable t) {
                //Hide Progress
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (call.isCanceled()) {
                    return;
                }

                Utility.showAlertDialog(activity);
            }
        });
    }

    // Orders
    private void getOrders() {
        //Check Network connection
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Also called directly after a cancellation, which skips the settings and gateway steps.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolStoreOrders();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getSchoolStoreOrders() {
        //Show Progress
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);

        // Requests every order of the enrollment, passing 0 as the third argument; all filtering
        // by year and type happens locally below.
        Call<ArrayList<MySchoolStoreOrdersModelClass>> call = apiService.GetSchoolStoreOrders(Integer.parseInt(organizationId), Integer.parseInt(studentEnrollmentId), 0, "YOUR_API_KEY");
        storeCall = call;
        call.enqueue(new Callback<ArrayList<MySchoolStoreOrdersModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<MySchoolStoreOrdersModelClass>> call, Response<ArrayList<MySchoolStoreOrdersModelClass>> response) {
                //Hide Progress
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    ArrayList<MySchoolStoreOrdersModelClass> listOfOrders = new ArrayList<>();
                    // The empty list made on the line above is replaced at once by the response
                    // body.
                    listOfOrders = response.body();

                    ArrayList<MySchoolStoreOrdersModelClass> listOfFilterOrders = new ArrayList<>();
                    // An order passes only if it matches the academic year, when one is selected,
                    // and then the order type. Ongoing needs McbOrderStatusId other than 5 and
                    // OrderStatusId above 0. Delivered needs McbOrderStatusId 5. Cancelled needs
                    // OrderStatusId -1. For example, an order with OrderStatusId -1 and
                    // McbOrderStatusId 5 shows under both Delivered and Cancelled.
                    for (MySchoolStoreOrdersModelClass ordersModelClass : listOfOrders) {
                        if (selectedAcademicYearId > 0) {
                            if (ordersModelClass.getAcademicYearId() == selectedAcademicYearId) {
                                if (orderType == 0) {              // All Orders
                                    listOfFilterOrders.add(ordersModelClass);
                                } else if (orderType == 1) {       // Ongoing
                                    if (ordersModelClass.getMcbOrderStatusId() != 5 && ordersModelClass.getOrderStatusId() > 0) {
                                        listOfFilterOrders.add(ordersModelClass);
                                    }
                                } else if (orderType == 2) {        // Delivered
                                    if (ordersModelClass.getMcbOrderStatusId() == 5) {
                                        listOfFilterOrders.add(ordersModelClass);
                                    }
                                } else if (orderType == 3) {        // Cancelled
                                    if (ordersModelClass.getOrderStatusId() == -1) {
                                        listOfFilterOrders.add(ordersModelClass);
                                    }
                                }
                            }
                        } else {
                            if (orderType == 0) {              // All Orders
                                listOfFilterOrders.add(ordersModelClass);
                            } else if (orderType == 1) {       // Ongoing
                                if (ordersModelClass.getMcbOrderStatusId() != 5 && ordersModelClass.getOrderStatusId() > 0) {
                                    listOfFilterOrders.add(ordersModelClass);
                                }
                            } else if (orderType == 2) {        // Delivered
                                if (ordersModelClass.getMcbOrderStatusId() == 5) {
                                    listOfFilterOrders.add(ordersModelClass);
                                }
                            } else if (orderType == 3) {        // Cancelled
                                if (ordersModelClass.getOrderStatusId() == -1) {
                                    listOfFilterOrders.add(ordersModelClass);
                                }
                            }
                        }
                    }

                    // A new adapter is built on every load, carrying the gateway flag and this
                    // activity as the cancel callback.
                    MySchoolStoreOrdersAdapter adapter = new MySchoolStoreOrdersAdapter(context, activity, listOfFilterOrders, hasPaymentGateways, cancelSchoolStoreOrder);
                    mOrders.setAdapter(adapter);

                    // An empty filtered result shows the no-data text in place of the list.
                    if (listOfFilterOrders.size() > 0) {
                        mNoData.setVisibility(View.GONE);
                        mOrders.setVisibility(View.VISIBLE);
                    } else {
                        mNoData.setVisibility(View.VISIBLE);
                        mOrders.setVisibility(View.GONE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MySchoolStoreOrdersModelClass>> call, Throwable t) {
                //Hide Progress
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (call.isCanceled()) {
                    return;
                }

                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void cancelSchoolStoreOrder(int orderId, String cancelledReason) {
        cancelOrder(orderId, cancelledReason);
    }

    private void cancelOrder(int orderId, String cancelledReason) {
        //Check Network connection
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connection the cancel is dropped after a toast and the list is not refreshed.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            cancelStoreOrder(orderId, cancelledReason);
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void cancelStoreOrder(int orderId, String cancelledReason) {
        //Show Progress
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        // Sent as a form map: the order id as text, the user id from preferences and the reason.
        HashMap<String, String> data = new HashMap<>();
        data.put("SchoolStoreSaleID", String.valueOf(orderId));
        data.put("UserID", userId);
        data.put("CancelledReason", cancelledReason);
        data.put("apikey", "YOUR_API_KEY");

        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // This call is not stored in storeCall, so onDestroy does not cancel it.
        Call<String> call = apiInterface.CancelSchoolStoreOrder(data);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                //Hide Progress
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    String res = response.body();

                    // Any non-null body counts as success. The reload reuses the current filters
                    // and the existing hasPaymentGateways flag.
                    getOrders();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                //Hide Progress
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // Unlike the chain steps, this has no isCanceled check, because this call is never
                // cancelled.
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    protected void onStop() {
        // Hides the dialog when the screen leaves view. The callbacks test isShowing before
        // dismissing, so a later response does not dismiss it twice.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
