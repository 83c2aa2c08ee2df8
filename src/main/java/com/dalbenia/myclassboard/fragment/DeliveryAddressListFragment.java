/*
 * Lists the student's school store delivery addresses and offers a button that opens the
 * add-address screen. Views and the progress dialog are set up in onActivityCreated. Every
 * onResume logs an analytics page event and, when a connection is active, fetches the addresses
 * again, so an address added on the other screen shows on return. The IsAtDelivery argument is
 * passed unchanged to the adapter, together with the list view and the no-data layout.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.AddDeliveryAddressActivity;
import com.dalbenia.myclassboard.adapter.AddressAdapter;
import com.dalbenia.myclassboard.model.AddressModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeliveryAddressListFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = DeliveryAddressListFragment.class.getCanonicalName();
    /**
     * Static, so other classes can reach the hosting activity while this fragment lives. It is set
     * in onActivityCreated and cleared in onDestroy.
     */
    public static Activity myActivity;
    private Context context;

    private TextView mAddAddress;
    private RelativeLayout mAddAddressRL,mNoDataRL;
    private Typeface typeface;
    private ListView mAddress;
    private ArrayList<AddressModel> mAddressList = null;
    private AddressAdapter addressAdapter;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;

    /**
     * Time of the last accepted click, measured on the elapsedRealtime clock.
     */
    private long mLastClickTime = 0;
    private TransparentProgressDialog mProgressbar;
    private boolean isAtDelivery = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_delivery_address_mode, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        myActivity = getActivity();
        context = myActivity.getApplicationContext();

        typeface = Utility.getFontStyle(context);
        mSharedPref = Utility.getSharedPrefs(context);
        mEditor = mSharedPref.edit();

        mProgressbar = new TransparentProgressDialog(myActivity,R.drawable.progress_loader);
        // The fragment must be created with arguments, since getArguments() is used directly. A
        // missing IsAtDelivery key means false.
        isAtDelivery = getArguments().getBoolean("IsAtDelivery",false);

        mAddress = getView().findViewById(R.id.address_lv);
        mNoDataRL = getView().findViewById(R.id.add_address_no_data_rl);
        mNoDataRL.setVisibility(View.GONE);
        mAddress.setVisibility(View.VISIBLE);
        mAddress.setDividerHeight(0);
        mAddAddress = getView().findViewById(R.id.add_address_tv);
        mAddAddressRL = getView().findViewById(R.id.add_address_rl);

        mAddAddress.setTypeface(typeface, Typeface.BOLD);
        mAddAddressRL.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ignores clicks within 1000 ms of the last accepted one. For example, after a click at
        // 5000 ms, a click at 5600 is dropped and one at 6100 goes through.
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        if (view == mAddAddressRL) {
            Intent intent = new Intent(context, AddDeliveryAddressActivity.class);
            // Sends -1 as addressId, the value this screen uses when it opens the add screen
            // without picking an existing address.
            intent.putExtra("addressId", -1);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences sharedPrefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String mUserName = sharedPrefs.getString("usernamekey", "");


        Bundle bundle = new Bundle();
        bundle.putString("user_name",mUserName);
        FirebaseAnalytics.getInstance(myActivity).logEvent("PAGE_DELIVERY_ADDRESSES_LIST",bundle);


        // The fetch follows the analytics call and runs on every resume, including the first.
        getAddresses();
    }

    private void getAddresses() {

        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getSchoolStoreAddresses();

        } else {

            Toast.makeText(
                    context,
                    "Check your Network Connection",
                    Toast.LENGTH_LONG).show();


        }

    }

    private void getSchoolStoreAddresses() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        // A missing enrollment id defaults to "0", which is then parsed to the int 0 for the
        // request.
        String mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", "0");

        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<AddressModel>> call = apiInterface.GetSchoolStoreAddresses(Integer.parseInt(mStudentEnrollmentID), "YOUR_API_KEY");
        call.enqueue(new Callback<ArrayList<AddressModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AddressModel>> call, Response<ArrayList<AddressModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // A null body shows an alert. An empty list shows the no-data layout instead of
                // the list.
                if (response != null && response.body() != null) {
                    mAddressList = new ArrayList<>();
                    mAddressList.clear();
                    mAddressList = response.body();

                    if (mAddressList.size() > 0) {
                        mAddress.setVisibility(View.VISIBLE);
                        mNoDataRL.setVisibility(View.GONE);
                        // A new adapter is built on each fetch with the list just received.
                        addressAdapter = new AddressAdapter(context, myActivity, mAddressList, mAddress, mNoDataRL,isAtDelivery);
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
    public void onPause()
    {
        super.onPause();
        // Dismissing on pause keeps the dialog from staying up while the screen is not in front. A
        // callback that arrives later finds it not showing and skips its own dismiss.
        if (mProgressbar.isShowing())
        {
            mProgressbar.dismiss();
        }
    }

    @Override
    public void onDestroy()
    {
        // Clearing the static field stops it from keeping the destroyed activity reachable.
        myActivity = null;
        super.onDestroy();
    }
}
