/*
 * Backs a ListView of saved delivery addresses, one row per AddressModel, each with deliver, edit
 * and delete actions. Deliver stores the address id in shared preferences under
 * "SelectedAddressId" and finishes the host activity. Edit opens AddDeliveryAddressActivity with
 * the id. Delete calls the school-store delete service through Retrofit and, when the reply has a
 * body, drops the row from the list the caller passed in. When that list becomes empty, the given
 * ListView is hidden and the given no-data layout is shown in its place.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.AddDeliveryAddressActivity;
import com.dalbenia.myclassboard.model.AddressModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressAdapter extends BaseAdapter {

    private Context mContext;
    private Activity mActivity;
    private ArrayList<AddressModel> mAddressList;
    private ListView mAddressLV;
    private RelativeLayout mNoDataRL;
    /**
     * When true the deliver action is visible; when false it stays INVISIBLE, still taking its
     * space in the row.
     */
    private boolean isAtDelivery;
    private LayoutInflater inflater;
    private TransparentProgressDialog mProgressbar;

    public AddressAdapter(Context mContext, Activity mActivity, ArrayList<AddressModel> mAddressList, ListView mAddressLV, RelativeLayout mNoDataRL, boolean isAtDelivery) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.mAddressList = mAddressList;
        this.mAddressLV = mAddressLV;
        this.mNoDataRL = mNoDataRL;
        this.isAtDelivery = isAtDelivery;
        inflater = LayoutInflater.from(mContext);
        // One progress dialog per adapter, reused by every delete request.
        mProgressbar = new TransparentProgressDialog(mActivity, R.drawable.pb);
    }

    @Override
    public int getCount() {
        return mAddressList.size();
    }

    @Override
    public Object getItem(int i) {
        return mAddressList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The server's address id is used as the row id, so ids stay tied to the address when rows
        // are removed and positions shift.
        return mAddressList.get(i).getAddressId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is; every text and listener below is set again, so nothing
        // from the previous address carries over.
        if (view == null) {
            view = inflater.inflate(R.layout.row_delivery_address, parent, false);
        }
        final AddressModel address = mAddressList.get(position);
        ((TextView) view.findViewById(R.id.address_title_tv)).setText(address.getAddressTitle());
        ((TextView) view.findViewById(R.id.address_name_tv)).setText(address.getFirstName() + " " + address.getLastName() + " - " + address.getMobileNo());
        // Example: address1 "12 Lake Rd", address2 "Flat 3", city "Pune", state "MH", pincode
        // 411001 gives "12 Lake Rd, Flat 3" then a new line with "Pune, MH - 411001". If address2
        // has no value, the ", Flat 3" part is skipped.
        StringBuilder text = new StringBuilder(address.getAddress1());
        if (Utility.isStringHasValue(address.getAddress2())) {
            text.append(", ").append(address.getAddress2());
        }
        text.append("\n").append(address.getCityName()).append(", ").append(address.getStateName()).append(" - ").append(address.getPincode());
        ((TextView) view.findViewById(R.id.address_tv)).setText(text);

        TextView mDeliver = view.findViewById(R.id.address_deliver_tv);
        mDeliver.setVisibility(isAtDelivery ? View.VISIBLE : View.INVISIBLE);
        // Each lambda captures this bind's final address; rebinding a recycled row replaces the
        // listener, so a tap always acts on the address now shown.
        mDeliver.setOnClickListener(v -> {
            // commit() writes synchronously, so the selection is saved before finish() closes the
            // screen.
            Utility.getSharedPrefs(mContext).edit().putInt("SelectedAddressId", address.getAddressId()).commit();
            mActivity.finish();
        });
        view.findViewById(R.id.address_edit_tv).setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, AddDeliveryAddressActivity.class);
            intent.putExtra("addressId", address.getAddressId());
            mActivity.startActivity(intent);
        });
        view.findViewById(R.id.address_delete_tv).setOnClickListener(v -> deleteAddress(address));
        return view;
    }

    private void deleteAddress(final AddressModel address) {
        // With no connection a toast is shown and nothing is sent, so the row stays.
        if (!Utility.hasNetworkConnection(mContext)) {
            Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is shown only if it is not already up, so a second tap while a delete is
        // pending does not show it again.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("SchoolStoreStudentAddressDetailsID", String.valueOf(address.getAddressId()));
        // The enrollment id comes from shared preferences and is "0" when none is stored.
        params.put("StudentEnrollmentID", Utility.getSharedPrefs(mContext).getString("studentEnrollmentIdKey", "0"));
        params.put("apikey", "YOUR_API_KEY");
        ApiInterface apiInterface = ApiClient.getClient1(mContext).create(ApiInterface.class);
        // enqueue sends the request asynchronously; Retrofit on Android delivers these callbacks
        // on the main thread, so the list and views can be changed directly inside them.
        apiInterface.DeleteSchoolStoreAddress(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Success here means only that the reply and its body are non-null; the body text
                // is not read.
                if (response != null && response.body() != null) {
                    mAddressList.remove(address);
                    notifyDataSetChanged();
                    // Once the last address is gone, the list is swapped for the no-data layout.
                    if (mAddressList.isEmpty()) {
                        mAddressLV.setVisibility(View.GONE);
                        mNoDataRL.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(mActivity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A network or parsing failure leaves the list untouched and only shows the app's
                // alert dialog.
                Utility.showAlertDialog(mActivity);
            }
        });
    }
}
