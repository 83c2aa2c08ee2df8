/*
 * Shows shipment tracking for one school store order. onCreate reads the "TransactionId" and
 * "SchoolStoreSaleId" extras, then initializations hides the three text views and starts the
 * request if the network is connected. The sale id and api key are sent as a field map, and the
 * reply arrives as a raw string that is parsed with org.json. An "Error" key shows its message;
 * otherwise the first ShipmentData entry fills the status, instructions and AWB views. The
 * progress dialog is shown for the call and dismissed on response, on failure, or in onStop.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrackOrderActivity extends AppCompatActivity {

    /**
     * Holds this activity so the Retrofit callbacks can pass it to the alert dialog.
     */
    private Activity activity;
    private TextView mShipmentId, mStatus, mDesc;
    private TransparentProgressDialog mProgressbar;
    /**
     * Becomes 0 when the intent carries no "SchoolStoreSaleId".
     */
    private int schoolStoreSaleId;
    private ConnectivityManager conMgr;
    private String transactionId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_order);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        activity = this;
        getSupportActionBar().setTitle("Track Order");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_custom);

        // The launching intent must carry extras, because getExtras returns null when there are
        // none and the reads below would then fail.
        Bundle bundle = getIntent().getExtras();
        transactionId = bundle.getString("TransactionId", "");
        schoolStoreSaleId = bundle.getInt("SchoolStoreSaleId", 0);

        initializations();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initializations() {
        mShipmentId = findViewById(R.id.shipment_id);
        mStatus = findViewById(R.id.status);
        mDesc = findViewById(R.id.desc);

        // All three views start hidden, so only the fields actually present in the reply become
        // visible.
        mShipmentId.setVisibility(View.GONE);
        mStatus.setVisibility(View.GONE);
        mDesc.setVisibility(View.GONE);

        trackSchoolStoreOrder();
    }

    private void trackSchoolStoreOrder() {
        conMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            trackOrder();
        } else {
            Toast.makeText(getApplicationContext(),"Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void trackOrder() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        HashMap<String, String> hashMap = new HashMap<>();
        // The sale id is sent as text; for example, 42 becomes "42".
        hashMap.put("SchoolStoreSaleID", String.valueOf(schoolStoreSaleId));
        hashMap.put("apikey", "API_KEY_PLACEHOLDER");
        ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class).TrackSchoolStoreOrder(hashMap)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (mProgressbar != null && mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                        if (response != null && response.body() != null) {
                            String data = response.body();
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // "Error" takes precedence over "ShipmentData". When neither key
                                // exists, all views stay hidden and no message appears. For
                                // example,
                                // {"ShipmentData":[{"Shipment":{"AWB":"123","Status":{"Status":"Delivered"}}}]}
                                // shows "123" and "Delivered", and the description stays hidden
                                // because there is no "Instructions".
                                if (jsonObject.has("Error")) {
                                    String error = jsonObject.getString("Error");
                                    mShipmentId.setVisibility(View.GONE);
                                    mStatus.setVisibility(View.GONE);
                                    mDesc.setVisibility(View.VISIBLE);
                                    mDesc.setText(error);
                                } else if (jsonObject.has("ShipmentData")) {
                                    JSONArray jArray = jsonObject.getJSONArray("ShipmentData");
                                    // Only the first entry is used, and an empty array leaves the
                                    // screen blank.
                                    if (jArray.length() > 0) {
                                        JSONObject shipJson = jArray.getJSONObject(0);
                                        if (shipJson.has("Shipment")) {
                                            JSONObject shipmentJson = shipJson.getJSONObject("Shipment");
                                            if (shipmentJson.has("Status")) {
                                                JSONObject statusJson = shipmentJson.getJSONObject("Status");
                                                if (statusJson.has("Status")) {
                                                    String status = statusJson.getString("Status");
                                                    mStatus.setText(status);
                                                    mStatus.setVisibility(View.VISIBLE);
                                                }
                                                if (statusJson.has("Instructions")) {
                                                    String instructions = statusJson.getString("Instructions");
                                                    mDesc.setText(instructions);
                                                    mDesc.setVisibility(View.VISIBLE);
                                                }
                                            }
                                            if (shipmentJson.has("AWB")) {
                                                String awb = shipmentJson.getString("AWB");
                                                mShipmentId.setText(awb);
                                                mShipmentId.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utility.showAlertDialog(activity);
                            }
                        } else {
                            Utility.showAlertDialog(activity);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (mProgressbar != null && mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                        Utility.showAlertDialog(activity);
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();


        SharedPreferences mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        String username = mSharedPref.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_SCHOOL_STORE_TRACK_ORDER",bundle);
    }

    @Override
    protected void onStop() {

        // Dismissing here keeps the spinner from staying up once the screen is no longer visible.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }

        super.onStop();
    }
}
