/*
 * Shows a list of deposit records passed to the fragment at creation, through
 * ImpressAccountDepositsAdapter, and logs a page-view analytics event on each resume. Nothing is
 * fetched here; the list is only displayed.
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
import com.dalbenia.myclassboard.adapter.ImpressAccountDepositsAdapter;
import com.dalbenia.myclassboard.model.DepositsModelClass;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ImpressAccountDepositsFragment extends Fragment {
	ArrayList<DepositsModelClass> depositList = new ArrayList<DepositsModelClass>();
	ListView mDeposits;
	Context context;
	Activity activity;
	private static final String TAG = "com.dalbenia.myclassboard.fragment.ImpressAccountDepositsFragment";

	/**
	 * The system uses this constructor when it re-creates the fragment, which leaves depositList
	 * as the empty list.
	 */
	public ImpressAccountDepositsFragment() {
	}

	public ImpressAccountDepositsFragment(
			ArrayList<DepositsModelClass> deposit_List) {
		// Keeps the caller's list object itself, so the adapter shows whatever that list holds.
		this.depositList = deposit_List;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.impress_account_deposits_list,
				container, false);
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		context = activity.getApplicationContext();
		mDeposits = (ListView) getView().findViewById(R.id.mDeposits);
		ImpressAccountDepositsAdapter accountAdapter = new ImpressAccountDepositsAdapter(
				context, depositList);
		mDeposits.setAdapter(accountAdapter);

	}

	/**
	 * Logs the page view with the stored user name, or an empty name when none is stored.
	 */
	public void onResume() {
		super.onResume();
		SharedPreferences sharedPreferences = context.getSharedPreferences("",
				Context.MODE_PRIVATE);
		String user = sharedPreferences.getString("usernamekey", "");
		Bundle bundle = new Bundle();
		bundle.putString("user_name", user);
		FirebaseAnalytics.getInstance(activity).logEvent("PAGE_IMPRESS_ACCOUNT_DEPOSITS", bundle);
	}

}
