/*
 * Displays the transactions list handed in by the impress account pager as a ListView page, and
 * logs a Firebase Analytics page event with the stored username on each resume.
 */
package com.dalbenia.myclassboard.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.ImpressAccountTransactionsAdapter;
import com.dalbenia.myclassboard.model.TransactionsModelClass;

import java.util.ArrayList;

/**
 * The lint suppression allows the list-taking constructor below; if the framework re-creates the
 * fragment through the no-argument constructor, the field keeps its empty default list.
 */
@SuppressLint("ValidFragment")
public class ImpressAccountTransactionsFragment extends Fragment {

    Context context;
    Activity activity;
    private static final String TAG = ImpressAccountTransactionsFragment.class.getName();
    ListView mTransactions;
    /**
     * Starts empty so the adapter always receives a non-null list when the no-argument constructor
     * was used.
     */
    ArrayList<TransactionsModelClass> transactionList = new ArrayList<>();

    public ImpressAccountTransactionsFragment() {
    }

    public ImpressAccountTransactionsFragment(ArrayList<TransactionsModelClass> transactionsList) {
        // Keeps the caller's list reference; the adapter is built from it only once the view
        // exists.
        this.transactionList = transactionsList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_impressaccounttransactions, container, false);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // getView() is valid here because onCreateView has already returned the inflated layout.
        context = activity.getApplicationContext();

        mTransactions = (ListView) getView().findViewById(R.id.listTransactions);

        // The adapter gets the application context, not the activity.
        ImpressAccountTransactionsAdapter adapter = new ImpressAccountTransactionsAdapter(context, transactionList);
        mTransactions.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        //send username to Firebase
        SharedPreferences sharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Falls back to an empty name when none was stored, so the event is still logged.
        String username = sharedPref.getString("usernamekey", "");

        Bundle params = new Bundle();
        params.putString("user_name", username);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        firebaseAnalytics.logEvent("PAGE_IMPRESSACCOUNT_TRANSACTIONS", params);
    }
}
