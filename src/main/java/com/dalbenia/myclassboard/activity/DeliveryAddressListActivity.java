/*
 * Shows the student's school-store delivery addresses, fetched from the server each time the
 * screen resumes, and lets the user open the add-address screen. onResume calls getAddresses,
 * which checks connectivity and then calls getSchoolStoreAddresses. That method reads the
 * enrollment id from shared preferences and enqueues an asynchronous request. The callback either
 * binds the returned list through AddressAdapter or swaps in the empty-state layout. A progress
 * dialog is shown before the request and dismissed on response, failure, pause or stop. The static
 * myActivity is set in onCreate and cleared in onDestroy, and it is the Activity handed to the
 * adapter and to the error dialogs.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.AddressAdapter;
import com.dalbenia.myclassboard.model.AddressModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeliveryAddressListActivity extends AppCompatActivity implements View.OnClickListener{

    public static final String TAG = DeliveryAddressListActivity.class.getName();
    RelativeLayout mNoDataRL;
    TextView mAddAddress;
    RelativeLayout mAddAddressRL;
    ListView mAddress;
    /**
     * Static handle to the live instance. Callbacks read it when they run, not when the request
     * was made, so a response that arrives after onDestroy sees null here.
     */
    public static Activity myActivity;
    Context context;
    AddressAdapter addressAdapter;
    /**
     * Stays null until the first successful response, then is replaced by each response's list.
     */
    ArrayList<AddressModel> mAddressList = null;
    SharedPreferences mSharedPref;
    SharedPreferences.Editor mEditor;
    Typeface typeface;
    private TransparentProgressDialog mProgressbar;
    /**
     * elapsedRealtime value of the last accepted tap, in milliseconds. It starts at 0, so the
     * first tap after boot plus one second is always accepted.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_address_list);
        // Runs after setContentView so the window and support action bar already exist when the
        // theme is applied.
        Constants.setAppTheme(getApplicationContext(), getWindow(),getSupportActionBar());
        myActivity = this;
        context = getApplicationContext();
        typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        getSupportActionBar().setTitle("Choose Delivery Address");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Shared with the other screens in this package; the enrollment id and username keys read
        // below come from here.
        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        mProgressbar = new TransparentProgressDialog(this, R.drawable.pb);
        mAddress = findViewById(R.id.lv_address);
        mNoDataRL = findViewById(R.id.rl_no_data);
        // The list starts visible and the empty-state layout hidden until a response decides which
        // one to show.
        mNoDataRL.setVisibility(View.GONE);
        mAddress.setVisibility(View.VISIBLE);
        mAddAddress = findViewById(R.id.tv_add_address);
        mAddAddressRL = findViewById(R.id.rl_add_address);
        mAddAddress.setTypeface(typeface, Typeface.BOLD);
        mAddAddressRL.setOnClickListener(this);

    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View view) {
        // Debounce using a clock that counts from boot and ignores wall-clock changes. Example:
        // with the last tap at 5000 ms, a tap at 5600 is dropped (600 < 1000), while a tap at 6200
        // is accepted and becomes the new reference.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (view == mAddAddressRL) {
            Intent intent = new Intent(getApplicationContext(), AddDeliveryAddressActivity.class);
            intent.putExtra("addressId", -1);
            startActivity(intent);
        }
    }
    /**
     * Sends the request only when an active network is both available and connected. Otherwise it
     * shows a long toast and leaves whatever the list currently shows untouched.
     */
    private void getAddresses() {
        final ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // The null check must come first, because getActiveNetworkInfo returns null when there is
        // no active network.
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            getSchoolStoreAddresses();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_LONG).show();
        }
    }

    private void getSchoolStoreAddresses() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        // The id is stored as a string with a default of "0". Integer.parseInt on the next line
        // throws NumberFormatException if the stored value is not numeric.
        String mStudentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", "0");
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<ArrayList<AddressModel>> call = apiInterface.GetSchoolStoreAddresses(Integer.parseInt(mStudentEnrollmentId), "YOUR_API_KEY");
        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // touch the views directly.
        call.enqueue(new Callback<ArrayList<AddressModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AddressModel>> call, Response<ArrayList<AddressModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Retrofit leaves body() null for non-2xx responses, so an HTTP error status falls
                // through to the alert dialog.
                if (response != null && response.body()!=null) {
                    mAddressList = new ArrayList<>();
                    mAddressList.clear();
                    mAddressList = response.body();
                    // An empty list hides the ListView and shows the no-data layout. No adapter is
                    // set in that case, so the previous adapter, if any, stays attached but
                    // hidden.
                    if (mAddressList.size() > 0) {
                        mAddress.setVisibility(View.VISIBLE);
                        mNoDataRL.setVisibility(View.GONE);
                        // The adapter receives the ListView and the no-data layout along with the
                        // list and the Activity.
                        addressAdapter = new AddressAdapter(getApplicationContext(), myActivity, mAddressList, mAddress, mNoDataRL, true);
                        mAddress.setAdapter(addressAdapter);
                    } else {
                        mAddress.setVisibility(View.GONE);
                        mNoDataRL.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AddressModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mProgressbar.isShowing()){//to Prevent "Window leaked ISSUE"
            mProgressbar.dismiss();
        }
    }

    @Override
    protected void onStop() {
        if (mProgressbar != null && mProgressbar.isShowing()) {// to prevent "Window Leaked" Issue
            mProgressbar.dismiss();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference so the class does not keep the finished Activity reachable.
        myActivity = null;
        super.onDestroy();

    }

    /**
     * Refetches on every resume, so the list is refreshed after returning from the add-address
     * screen started in onClick. The analytics event records the stored username, or an empty
     * string if none is stored.
     */
    @Override
    protected void onResume() {
        getAddresses();
        String userName = mSharedPref.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_DELIVERY_ADDRESSES_LIST", params);
        getAddresses();
        super.onResume();
    }
}
