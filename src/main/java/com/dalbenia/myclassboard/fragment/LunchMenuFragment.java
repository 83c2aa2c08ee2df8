/*
 * Loads the lunch menu for the stored organisation, branch and academic year from the REST service
 * and shows it in a list, or a no-data message when the list comes back empty. onActivityCreated
 * reads preferences and finds the views, then, when a network connection is present, calls
 * loadMenu. loadMenu builds the request through getCall and enqueues it, and the Retrofit
 * callbacks dismiss the progress dialog and switch which of list and message is visible.
 * getNoDataText and getCall are protected, so a subclass can reuse the same screen and flow with
 * other text or another request that returns the same model list.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.LunchMenuAdapter;
import com.dalbenia.myclassboard.model.LunchMenuModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LunchMenuFragment extends Fragment {

    /**
     * Protected, like the preferences below, so an overriding getCall or getNoDataText in a
     * subclass can reach the host, the context and the stored ids.
     */
    protected Activity activity;
    protected Context context;
    protected SharedPreferences mSharedPref;
    private ListView mListView;
    private TextView mShowNodataText;
    private TransparentProgressDialog mProgressbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_class_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The application context serves preferences, toasts, the API client and the adapter; the
        // Activity itself is kept for the progress and alert dialogs, which need a window.
        context = activity.getApplicationContext();
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.loader);
        mListView = getView().findViewById(R.id.listview);
        mShowNodataText = getView().findViewById(R.id.txtNoitemfound);
        // The message is set up front but hidden; only an empty list in a response body makes it
        // visible.
        mShowNodataText.setText(getNoDataText());
        mShowNodataText.setVisibility(View.GONE);
        // Without a connection no request is sent, so the list stays without an adapter and the
        // progress dialog is not shown.
        if (Utility.hasNetworkConnection(context)) {
            loadMenu();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    protected String getNoDataText() {
        return "Lunch Menu not Available";
    }

    /**
     * Reads the three ids stored as strings and parses them to int; a missing key falls back to
     * "0", so the request goes out with id 0 rather than failing here.
     */
    protected Call<ArrayList<LunchMenuModel>> getCall(ApiInterface apiService) {
        return apiService.GetLunchMenu(Integer.parseInt(mSharedPref.getString("orgnizationIdKey", "0")),
                Integer.parseInt(mSharedPref.getString("BranchIdKey", "0")),
                Integer.parseInt(mSharedPref.getString("academicyearIdKey", "0")), Utility.getAPIKey(context));
    }

    private void loadMenu() {
        // The isShowing check keeps a repeated call from calling show on a dialog that is already
        // up.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        getCall(ApiClient.getClient1(context).create(ApiInterface.class)).enqueue(new Callback<ArrayList<LunchMenuModel>>() {
            @Override
            public void onResponse(Call<ArrayList<LunchMenuModel>> call, Response<ArrayList<LunchMenuModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A null body, as Retrofit gives for an HTTP error status, is treated like a
                // transport failure and shows the same alert.
                if (response != null && response.body() != null) {
                    ArrayList<LunchMenuModel> menuList = response.body();
                    mListView.setAdapter(new LunchMenuAdapter(context, menuList));
                    // Example: 3 items show the list and hide the message; 0 items hide the list
                    // and show the getNoDataText message.
                    mListView.setVisibility(menuList.size() > 0 ? View.VISIBLE : View.GONE);
                    mShowNodataText.setVisibility(menuList.size() > 0 ? View.GONE : View.VISIBLE);
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<LunchMenuModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }
}
