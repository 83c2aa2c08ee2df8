/*
 * Builds the bill for a school store order, lets the user pick delivery type and address, and
 * places the order. onResume starts a chain of Retrofit calls, each started from the previous
 * callback. For a cart the chain runs cart items, delivery sources, cash-on-delivery settings and
 * addresses. For a kit, whose items arrive in the intent, it starts at delivery sources. The last
 * step and every change of delivery type recompute the totals in showTotals, which also stores
 * totalAmount for placeOrder and proceedToPay. Because the chain runs on every resume, returning
 * from the address list reloads the chosen address. A saved order then goes to the orders list for
 * cash on delivery, or else to the payment gateway screen.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.SchoolStoreSelectedIndividualItemsAdapter;
import com.dalbenia.myclassboard.adapter.SchoolStoreSelectedKitItemsAdapter;
import com.dalbenia.myclassboard.interfaces.DeleteCartItem;
import com.dalbenia.myclassboard.model.AddressModel;
import com.dalbenia.myclassboard.model.DeliverySourceModelClass;
import com.dalbenia.myclassboard.model.SaveSchoolStoreOrderModel;
import com.dalbenia.myclassboard.model.SchoolStoreCartItemsModel;
import com.dalbenia.myclassboard.model.SchoolStoreCashDeliverySettingsModel;
import com.dalbenia.myclassboard.model.SchoolStoreItemsModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.NonScrollListView;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements DeleteCartItem so the individual-items adapter can ask this screen to remove a cart
 * line.
 */
public class SchoolStoreBillSummaryActivity extends AppCompatActivity implements DeleteCartItem {

    /**
     * Delivery source id that needs an address; only then is the address block shown, checked and
     * sent with the order.
     */
    private static final int HOME_DELIVERY = 2;
    private Activity activity;
    private Context context;
    private NonScrollListView mItems;
    private TextView mNoItems, mAddress, mSubTotal, mGST, mDeliveryCharges, mTotal;
    private LinearLayout mAddressLL;
    private Spinner mDeliverySpn;
    private RadioButton mCashOnDelivery;
    private SharedPreferences mSharedPref;
    /**
     * Ids read from shared preferences as strings; the numeric ones are parsed with
     * Integer.parseInt before each request, so the "0" defaults become 0.
     */
    private String userId = "0", organizationId = "0", branchId = "0", studentEnrollmentId = "0", studentGUID = "";
    private boolean isKit;
    private int academicYearId, classId, saleTypeId, assignedLevel;
    /**
     * Shared by the list, the totals and the order. It is replaced by a new list on each cart
     * reload, or for a kit taken from the intent.
     */
    private ArrayList<SchoolStoreItemsModelClass> itemList = new ArrayList<>();
    private ArrayList<DeliverySourceModelClass> deliverySources = new ArrayList<>();
    /**
     * Null when the student has no saved address; placeOrder then refuses home delivery.
     */
    private AddressModel selectedAddress;
    /**
     * Last total computed by showTotals, including exclusive GST and delivery charges; read when
     * the order and the payment are built.
     */
    private double totalAmount;
    private final DecimalFormat df = new DecimalFormat("##.##");
    private TransparentProgressDialog mProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_store_bill_summary);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        activity = this;
        context = getApplicationContext();
        getSupportActionBar().setTitle("Bill Summary");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.progress_loader);

        mSharedPref = Utility.getSharedPrefs(context);
        userId = mSharedPref.getString("UseridKey", userId);
        organizationId = mSharedPref.getString("orgnizationIdKey", organizationId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        studentGUID = mSharedPref.getString("StudentGUID", studentGUID);

        Bundle bundle = getIntent().getExtras();
        isKit = bundle.getBoolean("IsKit", false);
        academicYearId = bundle.getInt("AcademicYearId", 0);
        classId = bundle.getInt("ClassId", 0);
        saleTypeId = bundle.getInt("SaleTypeId", 0);
        assignedLevel = bundle.getInt("AssignedLevel", 0);

        mItems = findViewById(R.id.lv_selected_items);
        mNoItems = findViewById(R.id.txt_no_items);
        mDeliverySpn = findViewById(R.id.spn_delivery_source);
        mAddressLL = findViewById(R.id.ll_delivery_address);
        mAddress = findViewById(R.id.txt_delivery_address);
        mSubTotal = findViewById(R.id.txt_sub_total);
        mGST = findViewById(R.id.txt_gst);
        mDeliveryCharges = findViewById(R.id.txt_delivery_charges);
        mTotal = findViewById(R.id.txt_total);
        mCashOnDelivery = findViewById(R.id.rb_cash_on_delivery);

        if (isKit) {
            // Kit items come from the previous screen and are not reloaded; cart items are fetched
            // in onResume instead.
            itemList = getIntent().getParcelableArrayListExtra("SelectedItems");
            mItems.setAdapter(new SchoolStoreSelectedKitItemsAdapter(context, activity, itemList, true));
        }
        // Each change of delivery type recalculates the charge, the totals and whether the address
        // block shows.
        mDeliverySpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showTotals();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // After the address list closes, onResume reloads the addresses and picks the stored
        // SelectedAddressId.
        findViewById(R.id.txt_change_address).setOnClickListener(v -> startActivity(new Intent(context, DeliveryAddressListActivity.class)));
        findViewById(R.id.txt_place_order).setOnClickListener(v -> placeOrder());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle bundle = new Bundle();
        // Logged on every resume, with the stored user name as a parameter.
        bundle.putString("user_name", mSharedPref.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_SCHOOL_STORE_BILL_SUMMARY", bundle);
        if (!Utility.hasNetworkConnection(context)) {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        } else if (isKit) {
            getDeliverySources();
        } else {
            getCartItems();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the shared spinner unless it is already up, and builds a fresh service object on each
     * call. Every callback below calls dismiss, and the next call in the chain shows the spinner
     * again.
     */
    private ApiInterface api() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        return ApiClient.getClient1(context).create(ApiInterface.class);
    }

    /**
     * Does nothing when the spinner is not showing.
     */
    private void dismiss() {
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
    }

    private void getCartItems() {
        // Loads the student's cart lines and maps each into the item model that the list, totals
        // and order all use.
        api().GetSchoolStoreCartItems(studentGUID, Integer.parseInt(studentEnrollmentId), "YOUR_API_KEY").enqueue(new Callback<ArrayList<SchoolStoreCartItemsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SchoolStoreCartItemsModel>> call, Response<ArrayList<SchoolStoreCartItemsModel>> response) {
                dismiss();
                if (response != null && response.body() != null) {
                    // A new list replaces the old one, so lines removed on the server disappear
                    // after a reload.
                    itemList = new ArrayList<>();
                    for (SchoolStoreCartItemsModel cart : response.body()) {
                        SchoolStoreItemsModelClass item = new SchoolStoreItemsModelClass();
                        item.setCartId(cart.getCartId());
                        item.setItemName(cart.getItemName());
                        item.setSelectedItemId(cart.getSelectedItemId());
                        item.setSelectedItemQuantity(cart.getSelectedItemQuantity());
                        item.setSelectedSize(cart.getSelectedSize());
                        item.setSelectedColour(cart.getSelectedColour());
                        item.setFinalItemPrice(cart.getSelectedSizePrice());
                        item.setTaxType(cart.getTaxType());
                        item.setTaxValue(cart.getTaxValue());
                        item.setFeeAccountId(cart.getFeeAccountId());
                        // Line total is unit price times quantity: 118 × 2 = 236.
                        double total = cart.getSelectedSizePrice() * cart.getSelectedItemQuantity();
                        item.setTotal(total);
                        // With tax type 1 and a positive rate, the formula treats the line total
                        // as already containing GST and extracts it: 236 − 236 / 118 × 100 = 36 at
                        // 18%.
                        if (cart.getTaxType() == 1 && cart.getTaxValue() > 0) {
                            item.setGst(total - total / (100 + cart.getTaxValue()) * 100);
                        } else if (cart.getTaxType() > 1) {
                            item.setGst(total * cart.getTaxValue() / 100);
                        }
                        itemList.add(item);
                    }
                    // This activity is passed as the DeleteCartItem listener.
                    mItems.setAdapter(new SchoolStoreSelectedIndividualItemsAdapter(context, activity, itemList, SchoolStoreBillSummaryActivity.this));
                    // Delivery sources reload after each cart fetch, continuing the chain.
                    getDeliverySources();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SchoolStoreCartItemsModel>> call, Throwable t) {
                dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    private void getDeliverySources() {
        api().GetSchoolStoreDeliverySources(Integer.parseInt(organizationId), Integer.parseInt(branchId), "YOUR_API_KEY").enqueue(new Callback<ArrayList<DeliverySourceModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<DeliverySourceModelClass>> call, Response<ArrayList<DeliverySourceModelClass>> response) {
                dismiss();
                if (response != null && response.body() != null) {
                    // The position is read before the adapter is replaced, because setting a new
                    // adapter resets the Spinner's selection.
                    int selected = mDeliverySpn.getSelectedItemPosition();
                    deliverySources = response.body();
                    // ArrayAdapter shows each source by its toString text.
                    ArrayAdapter<DeliverySourceModelClass> adapter = new ArrayAdapter<>(context, R.layout.spinner_item, deliverySources);
                    adapter.setDropDownViewResource(R.layout.spinner_item);
                    mDeliverySpn.setAdapter(adapter);
                    // Restored only if the old position still exists in the new list; position 0
                    // needs no restoring.
                    if (selected > 0 && selected < deliverySources.size()) {
                        mDeliverySpn.setSelection(selected);
                    }
                    getCashDeliverySettings();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<DeliverySourceModelClass>> call, Throwable t) {
                dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    private void getCashDeliverySettings() {
        api().GetSchoolStoreCashDeliverySettings(Integer.parseInt(organizationId), Integer.parseInt(branchId), "YOUR_API_KEY").enqueue(new Callback<SchoolStoreCashDeliverySettingsModel>() {
            @Override
            public void onResponse(Call<SchoolStoreCashDeliverySettingsModel> call, Response<SchoolStoreCashDeliverySettingsModel> response) {
                dismiss();
                if (response != null && response.body() != null) {
                    // The cash-on-delivery option is visible only when the flag is 1.
                    mCashOnDelivery.setVisibility(response.body().getIsCashDelivery() == 1 ? View.VISIBLE : View.GONE);
                    getAddresses();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<SchoolStoreCashDeliverySettingsModel> call, Throwable t) {
                dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    private void getAddresses() {
        api().GetSchoolStoreAddresses(Integer.parseInt(studentEnrollmentId), "YOUR_API_KEY").enqueue(new Callback<ArrayList<AddressModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AddressModel>> call, Response<ArrayList<AddressModel>> response) {
                dismiss();
                if (response != null && response.body() != null) {
                    ArrayList<AddressModel> addressList = response.body();
                    // -1 when no choice has been stored.
                    int selectedAddressId = mSharedPref.getInt("SelectedAddressId", -1);
                    // Falls back to the first address; a stored choice found in the list replaces
                    // it, and with duplicate ids the last match wins.
                    selectedAddress = addressList.size() > 0 ? addressList.get(0) : null;
                    for (AddressModel address : addressList) {
                        if (address.getAddressId() == selectedAddressId) {
                            selectedAddress = address;
                        }
                    }
                    if (selectedAddress != null) {
                        mAddress.setText(selectedAddress.getAddressTitle() + "\n" + selectedAddress.getFirstName() + " " + selectedAddress.getLastName()
                                + " - " + selectedAddress.getMobileNo() + "\n" + selectedAddress.getAddress1() + ", " + selectedAddress.getCityName()
                                + " - " + selectedAddress.getPincode());
                    } else {
                        mAddress.setText("No delivery address added");
                    }
                    // Totals are drawn last, once items, delivery sources and the address are
                    // known.
                    showTotals();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AddressModel>> call, Throwable t) {
                dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    private DeliverySourceModelClass getDeliverySource() {
        // Null while the Spinner has no items.
        return (DeliverySourceModelClass) mDeliverySpn.getSelectedItem();
    }

    /**
     * Sums line totals and GST over itemList and adds the charge of the selected delivery source.
     * Only GST of tax types above 1 is added to the total, since type-1 GST is already inside the
     * line totals. Example: a type-1 line of 236 with GST 36, a type-2 line of 200 with GST 36 and
     * a charge of 50. They give Sub Total 436, GST 72 and Total 436 + 36 + 50 = 522.
     */
    private void showTotals() {
        double subTotal = 0, gst = 0, exclusiveGst = 0;
        for (SchoolStoreItemsModelClass item : itemList) {
            subTotal += item.getTotal();
            gst += item.getGst();
            if (item.getTaxType() > 1) {
                exclusiveGst += item.getGst();
            }
        }
        DeliverySourceModelClass source = getDeliverySource();
        double charges = source != null ? source.getDeliveryCharges() : 0;
        // Uses the label "Delivery Charges" when no source is selected or the source has no
        // display name.
        String chargesName = source != null && Utility.isStringHasValue(source.getDeliveryChargesDisplayName()) ? source.getDeliveryChargesDisplayName() : "Delivery Charges";
        totalAmount = subTotal + exclusiveGst + charges;
        mItems.setVisibility(itemList.isEmpty() ? View.GONE : View.VISIBLE);
        mNoItems.setVisibility(itemList.isEmpty() ? View.VISIBLE : View.GONE);
        // The address block shows only for home delivery.
        mAddressLL.setVisibility(source != null && source.getDeliverySourceId() == HOME_DELIVERY ? View.VISIBLE : View.GONE);
        mSubTotal.setText("Sub Total: Rs." + df.format(subTotal));
        mGST.setText("GST: Rs." + df.format(gst));
        mDeliveryCharges.setText(chargesName + ": Rs." + df.format(charges));
        mTotal.setText("Total Amount: Rs." + df.format(totalAmount));
    }

    /**
     * Checks run in order: items, delivery type, address for home delivery, then connectivity.
     * Each failure shows a message and stops before any request.
     */
    private void placeOrder() {
        DeliverySourceModelClass source = getDeliverySource();
        if (itemList.isEmpty()) {
            Utility.showInfoDialog(activity, "Please select items");
            return;
        }
        if (source == null) {
            Utility.showInfoDialog(activity, "Please select delivery type");
            return;
        }
        boolean isHomeDelivery = source.getDeliverySourceId() == HOME_DELIVERY;
        if (isHomeDelivery && selectedAddress == null) {
            Utility.showInfoDialog(activity, "Please add a delivery address");
            return;
        }
        if (!Utility.hasNetworkConnection(context)) {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONArray items = new JSONArray();
        try {
            for (SchoolStoreItemsModelClass item : itemList) {
                JSONObject object = new JSONObject();
                object.put("ItemID", item.getSelectedItemId());
                // When an item has no selected quantity, its assigned quantity is sent.
                object.put("Quantity", item.getSelectedItemQuantity() > 0 ? item.getSelectedItemQuantity() : item.getAssignedItemQuantity());
                object.put("Price", item.getFinalItemPrice());
                object.put("GST", item.getGst());
                items.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Read once here so the callback acts on the choice made when the order was placed.
        final boolean isCashOnDelivery = mCashOnDelivery.isChecked();
        HashMap<String, String> params = new HashMap<>();
        params.put("OrganisationID", organizationId);
        params.put("BranchID", branchId);
        params.put("StudentEnrollmentID", studentEnrollmentId);
        params.put("UserID", userId);
        params.put("AcademicYearID", String.valueOf(academicYearId));
        params.put("ClassID", String.valueOf(classId));
        params.put("SaleTypeID", String.valueOf(saleTypeId));
        params.put("AssignedLevel", String.valueOf(assignedLevel));
        params.put("IsKit", String.valueOf(isKit));
        // The item group here, and the fee account in proceedToPay, come from the first item; the
        // check above keeps itemList non-empty.
        params.put("SchoolStoreItemGroupID", String.valueOf(itemList.get(0).getSchoolStoreItemGroupId()));
        params.put("ItemDeliverySourceID", String.valueOf(source.getDeliverySourceId()));
        params.put("DeliveryCharges", String.valueOf(source.getDeliveryCharges()));
        params.put("DeliveryCharges_DisplayName", source.getDeliveryChargesDisplayName());
        // The sale total excludes delivery charges: 522 − 50 = 472 in the showTotals example.
        params.put("SaleTotal", String.valueOf(totalAmount - source.getDeliveryCharges()));
        params.put("PaymentModeID", "0");
        params.put("IsCashOnDelivery", String.valueOf(isCashOnDelivery));
        // Address fields are sent only for home delivery; other sources send none.
        if (isHomeDelivery) {
            params.put("SchoolStoreStudentAddressDetailsID", String.valueOf(selectedAddress.getAddressId()));
            params.put("AddressTitle", selectedAddress.getAddressTitle());
            params.put("FirstName", selectedAddress.getFirstName());
            params.put("LastName", selectedAddress.getLastName());
            params.put("Mobile", selectedAddress.getMobileNo());
            params.put("Address1", selectedAddress.getAddress1());
            params.put("Address2", selectedAddress.getAddress2());
            params.put("PinCode", selectedAddress.getPincode());
        }
        params.put("Items", items.toString());
        params.put("apikey", "YOUR_API_KEY");

        api().SaveSchoolStoreOrder(params).enqueue(new Callback<SaveSchoolStoreOrderModel>() {
            @Override
            public void onResponse(Call<SaveSchoolStoreOrderModel> call, Response<SaveSchoolStoreOrderModel> response) {
                dismiss();
                if (response != null && response.body() != null) {
                    SaveSchoolStoreOrderModel order = response.body();
                    // A status other than 1 shows the server's message and keeps the user on this
                    // screen.
                    if (order.getStatus() != 1) {
                        Utility.showInfoDialog(activity, order.getMessage());
                    } else if (isCashOnDelivery) {
                        Toast.makeText(context, order.getMessage(), Toast.LENGTH_LONG).show();
                        // Cash on delivery skips payment: the screen opens the orders list and
                        // closes.
                        startActivity(new Intent(context, MySchoolStoreOrdersActivity.class));
                        finish();
                    } else {
                        proceedToPay(order);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<SaveSchoolStoreOrderModel> call, Throwable t) {
                dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Builds a one-entry payment list for the saved order and hands it, with the full amount, to
     * SelectPaymentGateWayActivity. The paid amount is totalAmount, which unlike SaleTotal
     * includes delivery charges. The order's sale id and payment id go into the AssignFeeTypeID
     * and FeeInstallmentID fields.
     */
    private void proceedToPay(SaveSchoolStoreOrderModel order) {
        JSONArray array = new JSONArray();
        try {
            JSONObject object = new JSONObject();
            object.put("FeeAccountID", itemList.get(0).getFeeAccountId());
            object.put("PaidAmount", totalAmount);
            object.put("FineAmount", 0);
            object.put("PaymentTypeID", 12);
            object.put("AssignFeeTypeID", order.getSchoolStoreSaleId());
            object.put("FeeInstallmentID", order.getSchoolStorePaymentId());
            object.put("Quantity", 0);
            object.put("IsGroupWise", 0);
            object.put("StudentMiscFeeDetailsID", 0);
            array.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Copies the stored class and section under the keys AcademicClassName and
        // AcademicSection; commit writes them before the next screen starts.
        mSharedPref.edit().putString("AcademicClassName", mSharedPref.getString("Class", ""))
                .putString("AcademicSection", mSharedPref.getString("SectionNameKey", "")).commit();
        Intent intent = new Intent(context, SelectPaymentGateWayActivity.class);
        intent.putExtra("AcademicYearId", String.valueOf(academicYearId));
        intent.putExtra("transactionId", order.getMcbTransactionId());
        intent.putExtra("jsonarray", array.toString());
        intent.putExtra("array", "[]");
        intent.putExtra("payingAmount", String.valueOf(totalAmount));
        intent.putExtra("AvailOffer", false);
        startActivity(intent);
        // Finishing removes the bill from the back stack.
        finish();
    }

    @Override
    public void deleteCartItem(int cartId) {
        for (SchoolStoreItemsModelClass item : itemList) {
            if (item.getCartId() == cartId && Utility.hasNetworkConnection(context)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("ItemID", String.valueOf(item.getSelectedItemId()));
                params.put("Quantity", "0");
                params.put("StudentEnrollmentID", studentEnrollmentId);
                params.put("AcademicYearID", String.valueOf(academicYearId));
                params.put("apikey", "YOUR_API_KEY");
                api().SaveSchoolStoreCartItems(params).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        dismiss();
                        if (response != null && response.body() != null) {
                            getCartItems();
                        } else {
                            Utility.showAlertDialog(activity);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        dismiss();
                        Utility.showAlertDialog(activity);
                    }
                });
                return;
            }
        }
    }

    @Override
    protected void onStop() {
        // Closes the spinner if a request is still running when the screen stops.
        dismiss();
        super.onStop();
    }
}
