/*
 * Shows a student's impress account. On activity creation it reads the theme, enrollment and
 * branch ids from shared preferences and builds a two-tab Deposits/Transactions layout; if a
 * network is connected, it then requests the account from the API through Retrofit. The
 * asynchronous callback fills the deposit and balance totals, hands the two lists to a pager
 * adapter whose pages the tabs switch between, and shows either the details block or a no-data
 * message. The pending call is kept in a field so onDestroyView can cancel it, and the failure
 * callback ignores cancellations.
 */
package com.dalbenia.myclassboard.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.ImpressAccountPagerAdapter;
import com.dalbenia.myclassboard.model.DepositsModelClass;
import com.dalbenia.myclassboard.model.ImpressAccountModel;
import com.dalbenia.myclassboard.model.TransactionsModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImpressAccountFragment extends Fragment {

    private static final String TAG = ImpressAccountFragment.class.getName();
    Context context;
    private ConnectivityManager conMgr;
    Activity activity;
    public static SharedPreferences mSharedPref;
    SharedPreferences.Editor mEditor;

    //Views
    LinearLayout mDetailsLL;
    TextView mDeposits, mBalance, mNoData;

    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Both default to "0" when preferences hold no value; they pass through Integer.parseInt
     * before the request, so any stored value must be a numeric string or a NumberFormatException
     * is thrown.
     */
    String studentEnrollmentId = "0", branchId = "0";
    private TransparentProgressDialog mProgressbar;
    private int themeId = 1;
    /**
     * The in-flight request, kept so onDestroyView can cancel it if the view goes away before the
     * reply arrives.
     */
    private Call<ImpressAccountModel> mCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_impressaccount, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Without this flag onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Assumes the host menu already holds action_refresh, since findItem returns null
        // otherwise; the refresh action is hidden here because the data loads once when the view
        // is set up.
        MenuItem settingsItem = menu.findItem(R.id.action_refresh);
        settingsItem.setVisible(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so getView() is non-null here; context must be set before
        // initializations, which reads preferences and system services through it.
        activity = getActivity();
        context = activity.getApplicationContext();

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.loader_progress);
        initializations();
    }

    @SuppressLint("NewApi")
    private void initializations() {

        // Values come from keys written elsewhere in the app; the field defaults above remain when
        // a key is missing.
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();

        themeId = mSharedPref.getInt("ThemeIdKey", themeId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);

        mDetailsLL = (LinearLayout) getView().findViewById(R.id.llAccountDetails);
        mNoData = (TextView) getView().findViewById(R.id.txtNoData);
        mDetailsLL.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);

        mDeposits = (TextView) getView().findViewById(R.id.txtDepositsAmount);
        mBalance = (TextView) getView().findViewById(R.id.txtBalanceAmount);
        tabLayout = (TabLayout) getView().findViewById(R.id.tab_layout);
        // Tabs are added in this order, so position 0 is deposits and 1 is transactions; the tab
        // count, 2, is later passed to the pager adapter.
        tabLayout.addTab(tabLayout.newTab().setText("Deposits"));
        tabLayout.addTab(tabLayout.newTab().setText("Transactions"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) getView().findViewById(R.id.view_pager);

        // Every theme id, including unknown ones, gets the orange indicator.
        switch (themeId) {
            case 1:
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.orange));
                break;

            case 2:
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.orange));
                break;

            default:
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.orange));
                break;
        }

        // Tab taps move the pager; the other direction, where swipes update the tab, is wired only
        // after the adapter is set in the response callback.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Runs last so that all views and listeners exist before a response can arrive.
        loadImpressAccountDetails();
    }


    private void loadImpressAccountDetails() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() returns null when there is no default network, so that is checked
        // first; without a connection only a toast is shown and both panels stay hidden.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getImpressAccountDetailsResult();

        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }


    //Get ImpressAccount Details service
    private void getImpressAccountDetailsResult() {
        // Shows the dialog only if it is not already visible, so it is never stacked.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The parse happens here, before the call is created, so bad stored ids fail synchronously
        // rather than in a callback.
        Call<ImpressAccountModel> call = apiService.GetImpressAccountDetailsResult(
                Integer.parseInt(studentEnrollmentId), Integer.parseInt(branchId), "API_HASH_KEY_PLACEHOLDER");
        mCall = call;
        call.enqueue(new Callback<ImpressAccountModel>() {
            @Override
            public void onResponse(Call<ImpressAccountModel> call, Response<ImpressAccountModel> response) {
                // The dialog is dismissed first so it closes whether or not the body turns out to
                // be usable.
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                // Retrofit gives a null body for non-2xx replies as well as empty ones; both show
                // the shared alert instead of the panels.
                if (response != null && response.body() != null) {
                    ImpressAccountModel impressAccountModel = response.body();
                    double balance = impressAccountModel.getBalanceAmount();
                    double deposits = impressAccountModel.getDepositsAmount();
                    // The pattern ##.## drops trailing zeros and keeps at most two decimals: 250.0
                    // becomes Rs.250 and 12.5 becomes Rs.12.5.
                    mDeposits.setText("Rs." + new DecimalFormat("##.##").format(deposits));
                    mBalance.setText("Rs." + new DecimalFormat("##.##").format(balance));

                    ArrayList<DepositsModelClass> depositsList = impressAccountModel.getDeposits();
                    ArrayList<TransactionsModelClass> transactionsList = impressAccountModel.getTransactions();


                    // The child fragment manager is used because the pages are nested inside this
                    // fragment.
                    final ImpressAccountPagerAdapter adapter = new ImpressAccountPagerAdapter
                            (getChildFragmentManager(), tabLayout.getTabCount(), depositsList, transactionsList);
                    viewPager.setAdapter(adapter);

                    // Keeps the tab indicator in step when the user swipes between pages.
                    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

                    // The account counts as empty only when both totals are exactly zero; a zero
                    // balance with nonzero deposits still shows the details.
                    if (balance == 0 && deposits == 0) {
                        mDetailsLL.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    } else {
                        mDetailsLL.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ImpressAccountModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                // Cancellation from onDestroyView also arrives here; returning early avoids an
                // alert for a screen that is already gone.
                if (call.isCanceled())
                    return;
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        //send username to Firebase
        SharedPreferences sharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String username = sharedPref.getString("usernamekey", "");

        Bundle params = new Bundle();
        params.putString("user_name", username);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        firebaseAnalytics.logEvent("PAGE_IMPRESS_ACCOUNT", params);
    }

    @Override
    public void onDestroyView() {
        // Cancelled before super, so a pending reply does not fill views that are being torn down;
        // onFailure then sees isCanceled and returns.
        if (mCall != null)
            mCall.cancel();
        // Dismissing here keeps the dialog window from outliving the fragment's view.
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onDestroyView();
    }

}
