/*
 * Lists fee accounts. Each row shows the account name, its balance, any amount due immediately
 * with its due date, and a nested list of fee types built with a FeeTypesAdapter. The constructor
 * reads the theme's primary colour from shared preferences once, and it is applied when a row is
 * first inflated. A row's "make payment" view opens FeeDueDetailsActivity for that row's account.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.FeeDueDetailsActivity;
import com.dalbenia.myclassboard.model.FeeAccountsModelClass;
import com.dalbenia.myclassboard.utils.NonScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FeeAccountsAdapter extends BaseAdapter {

	ArrayList<FeeAccountsModelClass> feeAccounts = new ArrayList<FeeAccountsModelClass>();
	LayoutInflater inflater;
	/**
	 * Up to two decimals with no trailing zeros and no grouping: 1250.5 prints "1250.5" and
	 * 1250.456 prints "1250.46".
	 */
	DecimalFormat df = new DecimalFormat("###.##");
	/**
	 * Static, so every instance shares one typeface; each constructor reloads the font and
	 * overwrites it.
	 */
	private static Typeface font;
	Context context;
	Activity activity;
	SharedPreferences mSharedPref;
	private int themeId = 0;
	int primaryColor;

	public FeeAccountsAdapter(Context context, Activity activity,
			ArrayList<FeeAccountsModelClass> feeAccounts) {
		this.context = context;
		this.activity = activity;
		this.feeAccounts = feeAccounts;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		font = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
		mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
		// Falls back to theme 0 when the key is absent, which takes the default branch.
		themeId = mSharedPref.getInt("ThemeIdKey", themeId);
		// Only theme 2 reads "primary_color1"; theme 1 and every other id read "primary_color".
		// Each falls back to its resource colour when the preference is unset.
		switch (themeId) {

			case 2:
				primaryColor = mSharedPref.getInt("primary_color1", context.getResources().getColor(R.color.primary_color1));
				break;
			case 1:
				primaryColor =  mSharedPref.getInt("primary_color", context.getResources().getColor(R.color.primary_color));
				break;
			default:
				primaryColor =  mSharedPref.getInt("primary_color", context.getResources().getColor(R.color.primary_color));
				break;
		}
	}

	@Override
	public int getCount() {
		return feeAccounts.size();
	}

	@Override
	public FeeAccountsModelClass getItem(int position) {
		return feeAccounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Fonts, colours and the click listener are set up only when a row is inflated; the
		// position's data is bound below on every call, whether or not the row is recycled.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_fee_accounts, null);
			holder.mFeeAccountName = (TextView) convertView
					.findViewById(R.id.tv_fee_account);
			holder.mFeeAccountBalance = (TextView) convertView
					.findViewById(R.id.tv_fee_account_balance);
			holder.mImmediateBalance = (TextView) convertView
					.findViewById(R.id.tv_immediate_balance);
			holder.mMakePayment = (TextView) convertView
					.findViewById(R.id.tv_make_payment);
			holder.mFeeTypes = (NonScrollListView) convertView
					.findViewById(R.id.lv_fee_types);

			holder.mFeeAccountName.setTypeface(font, Typeface.BOLD);
			holder.mFeeAccountBalance.setTypeface(font);
			holder.mImmediateBalance.setTypeface(font);
			holder.mMakePayment.setTypeface(font, Typeface.BOLD);

			holder.mMakePayment.setTextColor(primaryColor);
			holder.mFeeAccountBalance.setTextColor(primaryColor);

			holder.mMakePayment
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							FeeAccountsModelClass feeAccountsModelClass = (FeeAccountsModelClass) v
									.getTag();
							Intent intent = new Intent(context,
									FeeDueDetailsActivity.class);
							// Starting an activity from a context that may not be an Activity
							// requires a new-task flag.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("FeeAccountId",
									feeAccountsModelClass.getFeeAccountId());
							context.startActivity(intent);
						}
					});

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		FeeAccountsModelClass feeAccount = getItem(position);
		holder.mMakePayment.setTag(feeAccount);

		holder.mFeeAccountName.setText(feeAccount.getFeeAccount());
		holder.mFeeAccountBalance.setText("Rs."
				+ df.format(feeAccount.getFeeAccountBalance()));
		// The immediate line appears only for a positive amount, for example
		// "Due(<date>)\nRs.500"; zero or negative hides it entirely.
		if (feeAccount.getImmediateBalance() > 0) {
			holder.mImmediateBalance.setText("Due("
					+ feeAccount.getDueDate()
					+ ")\nRs."
					+ df.format(feeAccount.getImmediateBalance()));
			holder.mImmediateBalance.setVisibility(View.VISIBLE);
		} else
			holder.mImmediateBalance.setVisibility(View.GONE);

		// A fresh nested adapter is built on each bind, so the fee-type list always matches the
		// current account.
		FeeTypesAdapter feeTypesAdapter = new FeeTypesAdapter(context,
				activity, feeAccount.getFeeTypes());
		holder.mFeeTypes.setAdapter(feeTypesAdapter);

		return convertView;
	}

	class ViewHolder {
		TextView mFeeAccountName, mFeeAccountBalance, mMakePayment,
				mImmediateBalance;
		NonScrollListView mFeeTypes;
	}
}
