/*
 * Lists fee dues grouped by due date. Each row shows the date, the amount to be paid, the amount
 * paid and the balance, and it nests a FeeTypeWiseFeeDetailsAdapter list for that date's fee
 * types. Views are looked up and given their typeface once per inflated row through the holder,
 * then refilled from the list on every getView.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.DueDateWiseFeeDetailsModelClass;
import com.dalbenia.myclassboard.utils.NonScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FeeDueDateWiseFeeDetailsAdapter extends BaseAdapter {

	private static final String TAG = "com.dalbenia.myclassboard.adapter.FeeDueDateWiseFeeDetailsAdapter";
	Context context;
	ArrayList<DueDateWiseFeeDetailsModelClass> feeDetailsArrayList;
	LayoutInflater inflater;
	private final Typeface mFont;
	SharedPreferences mSharedPref;
	/**
	 * Prints up to two decimals without trailing zeros, e.g. 500.0 as "500" and 99.456 as "99.46".
	 */
	DecimalFormat df = new DecimalFormat("###.##");

	public FeeDueDateWiseFeeDetailsAdapter(Context context,
			ArrayList<DueDateWiseFeeDetailsModelClass> feeDetailsArrayList) {
		this.context = context;
		this.feeDetailsArrayList = feeDetailsArrayList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFont = Typeface.createFromAsset(context.getAssets(),
				"Roboto-Regular.ttf");
		mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {

		return feeDetailsArrayList.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder viewHolder;

		// A holder is built only for a newly inflated row; its constructor also applies the font,
		// so recycled rows skip both steps.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_due_date_wise_fee_details, parent, false);

			viewHolder = new MyViewHolder(convertView);

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (MyViewHolder) convertView.getTag();

		}
		// Rows read the list directly by position; getItem returns null and is not used here.
		DueDateWiseFeeDetailsModelClass feeDetails = feeDetailsArrayList
				.get(position);

		viewHolder.mFeeInstallment.setText(feeDetails.getDueDate());
		viewHolder.mTotalFee.setText("Amount To Be Paid: Rs."
				+ df.format(feeDetails.getAmountToBePaid()));
		viewHolder.mPaid.setText("Paid: Rs."
				+ df.format(feeDetails.getPaid()));
		viewHolder.mBalance.setText("Rs." + df.format(feeDetails.getBalance()));

		// The colour is read from preferences on every bind, always under "primary_color" whatever
		// the theme, with the resource colour as fallback.
		viewHolder.mFeeInstallment.setTextColor(mSharedPref.getInt(
				"primary_color",
				context.getResources().getColor(R.color.primary_color)));

		// A new nested adapter per bind keeps the fee-type rows in step with the due date this
		// recycled row now shows.
		FeeTypeWiseFeeDetailsAdapter feeTypeWiseFeeDetailsAdapter = new FeeTypeWiseFeeDetailsAdapter(
				context, feeDetails.getFeeTypeWiseFeeDetails());

		viewHolder.mFeeTypes.setAdapter(feeTypeWiseFeeDetailsAdapter);

		return convertView;
	}

	/**
	 * Caches the row's views and applies the font once; mBalanceText only receives the typeface
	 * and keeps its text from the layout.
	 */
	private class MyViewHolder {
		TextView mFeeInstallment, mTotalFee, mPaid, mBalance, mBalanceText;
		NonScrollListView mFeeTypes;

		public MyViewHolder(View item) {

			mFeeInstallment = (TextView) item
					.findViewById(R.id.tv_fee_installment);
			mBalance = (TextView) item.findViewById(R.id.tv_balance);
			mTotalFee = (TextView) item.findViewById(R.id.tv_total_fee);
			mPaid = (TextView) item.findViewById(R.id.tv_paid);
			mBalanceText = (TextView) item.findViewById(R.id.tv_balance_text);
			mFeeTypes = (NonScrollListView) item.findViewById(R.id.lv_fee_types);

			mFeeInstallment.setTypeface(mFont);
			mBalance.setTypeface(mFont);
			mTotalFee.setTypeface(mFont);
			mPaid.setTypeface(mFont);
			mBalanceText.setTypeface(mFont);
		}
	}
}
