/*
 * Screen that adds a new delivery address or edits an existing one, depending on whether the
 * launching intent carries an "addressId". In edit mode it fetches all of the student's addresses
 * and fills the nine fields from the one whose id matches. Saving walks the parallel
 * KEYS/LABELS/IDS arrays to validate and collect the field values. It then posts them to the save
 * or update endpoint and closes the screen once a non-null reply comes back. The progress dialog
 * is shown for each request and hidden on response, failure or pause.
 */
package com.dalbenia.myclassboard.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.AddressModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddDeliveryAddressActivity extends AppCompatActivity {

    /**
     * KEYS, LABELS and IDS are parallel arrays: index i gives the request key, the label used in
     * the "Please enter" message and the view id of field i, so all three must keep the same
     * length and order.
     */
    private static final String[] KEYS = {"AddressTitle", "FirstName", "LastName", "Mobile", "Address1", "Address2", "CityName", "StateName", "PinCode"};
    /**
     * A null label marks an optional field; only Address2 (index 5) may be left blank.
     */
    private static final String[] LABELS = {"Address Title", "First Name", "Last Name", "Mobile Number", "Address", null, "City", "State", "Pin Code"};
    private static final int[] IDS = {R.id.address_title_et, R.id.first_name_et, R.id.last_name_et, R.id.mobile_et, R.id.address1_et,
            R.id.address2_et, R.id.city_et, R.id.state_et, R.id.pincode_et};

    /**
     * Filled in onCreate in IDS order, so mFields[i] pairs with KEYS[i] and LABELS[i].
     */
    private EditText[] mFields = new EditText[IDS.length];
    /**
     * -1 means a new address; any other value is the id being edited and is also sent as
     * SchoolStoreStudentAddressDetailsID.
     */
    private int addressId;
    /**
     * Stored as text with default "0"; getAddress passes it through Integer.parseInt, so it must
     * be numeric text.
     */
    private String studentEnrollmentId;
    private SharedPreferences mSharedPref;
    private TransparentProgressDialog mProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_delivery_address);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        // A missing extra gives -1, which selects the "Add Address" title, the save endpoint and
        // skipping the fetch below.
        addressId = getIntent().getIntExtra("addressId", -1);
        getSupportActionBar().setTitle(addressId == -1 ? "Add Address" : "Edit Address");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", "0");
        mProgressbar = new TransparentProgressDialog(this, R.drawable.pb);
        for (int i = 0; i < IDS.length; i++) {
            mFields[i] = findViewById(IDS[i]);
        }
        TextView mSave = findViewById(R.id.save_address_tv);
        mSave.setOnClickListener(v -> saveAddress());
        // Only an existing address needs its current values loaded into the fields.
        if (addressId != -1) {
            getAddress();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getAddress() {
        if (!Utility.hasNetworkConnection(this)) {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_LONG).show();
            return;
        }
        mProgressbar.show();
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // The endpoint returns every address of the enrollment; the one being edited is picked out
        // in onResponse.
        apiInterface.GetSchoolStoreAddresses(Integer.parseInt(studentEnrollmentId), "YOUR_API_KEY").enqueue(new Callback<ArrayList<AddressModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AddressModel>> call, Response<ArrayList<AddressModel>> response) {
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    for (AddressModel a : response.body()) {
                        // If no address matches, the fields stay empty and no message is shown; if
                        // several match, the last one's values remain.
                        if (a.getAddressId() == addressId) {
                            // Built in KEYS order, so values[i] lands in mFields[i].
                            String[] values = {a.getAddressTitle(), a.getFirstName(), a.getLastName(), a.getMobileNo(), a.getAddress1(),
                                    a.getAddress2(), a.getCityName(), a.getStateName(), a.getPincode()};
                            for (int i = 0; i < values.length; i++) {
                                // Values that Utility.isStringHasValue rejects are shown as empty
                                // text.
                                mFields[i].setText(Utility.isStringHasValue(values[i]) ? values[i] : "");
                            }
                        }
                    }
                } else {
                    Utility.showAlertDialog(AddDeliveryAddressActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AddressModel>> call, Throwable t) {
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(AddDeliveryAddressActivity.this);
            }
        });
    }

    /**
     * Validates every field, then sends either a create or an update request, reusing the same
     * parameter map for both.
     */
    private void saveAddress() {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < KEYS.length; i++) {
            String value = mFields[i].getText().toString().trim();
            // Validation stops at the first blank required field in KEYS order: with First Name
            // and City both blank, only "Please enter First Name" appears.
            if (LABELS[i] != null && value.length() == 0) {
                Utility.showInfoDialog(this, "Please enter " + LABELS[i]);
                return;
            }
            // Values are trimmed before storing, so a blank Address2 is sent as an empty string.
            params.put(KEYS[i], value);
        }
        // Only the trimmed length is checked, not the characters: "98765 43210" has 11 characters
        // and is rejected, while any 10-character text passes.
        if (params.get("Mobile").length() != 10) {
            Utility.showInfoDialog(this, "Please enter a valid 10 digit Mobile Number");
            return;
        }
        if (params.get("PinCode").length() != 6) {
            Utility.showInfoDialog(this, "Please enter a valid 6 digit Pin Code");
            return;
        }
        // The network check comes after validation, so input errors are reported even when
        // offline.
        if (!Utility.hasNetworkConnection(this)) {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_LONG).show();
            return;
        }
        // Sent in both modes; a new address carries -1 here.
        params.put("SchoolStoreStudentAddressDetailsID", String.valueOf(addressId));
        params.put("StudentEnrollmentID", studentEnrollmentId);
        params.put("apikey", "YOUR_API_KEY");
        mProgressbar.show();
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // The same parameters go to SaveSchoolStoreAddress when adding and to
        // UpdateSchoolStoreAddress when editing.
        Call<String> call = addressId == -1 ? apiInterface.SaveSchoolStoreAddress(params) : apiInterface.UpdateSchoolStoreAddress(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Any non-null body counts as success; its content is not inspected.
                if (response != null && response.body() != null) {
                    Toast.makeText(getApplicationContext(), "Address saved", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Utility.showAlertDialog(AddDeliveryAddressActivity.this);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(AddDeliveryAddressActivity.this);
            }
        });
    }

    /**
     * Hides the spinner when the screen leaves the foreground; the later callbacks check isShowing
     * first, so they skip the dismiss.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
    }
}
