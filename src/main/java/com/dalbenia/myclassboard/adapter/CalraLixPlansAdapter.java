/*
 * Lists financing plans, one row per plan, showing the name, interest rate, EMI amount and count,
 * processing rate, and the total paid through EMIs. Every number is formatted with the same
 * DecimalFormat, and every text goes through Html.fromHtml, so the plan name may carry markup.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.model.CalraLixPlansModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CalraLixPlansAdapter extends BaseAdapter {

	public final Context mContext;
	public final LayoutInflater inflater;
	public ArrayList<CalraLixPlansModel> GQPlans = new ArrayList<CalraLixPlansModel>();
	public final Typeface fontMuseo;
	/**
	 * The pattern "##.##" prints at most two decimals and drops trailing zeros: 7.0 shows as "7"
	 * and 12.5 as "12.5". It does not limit the integer digits, so 1500.0 prints as "1500".
	 */
	public DecimalFormat df;
	/**
	 * Overwritten on each getView, so it only ever holds the position last bound.
	 */
	public int pos;

	public CalraLixPlansAdapter(Context contxt,ArrayList<CalraLixPlansModel> mGQPlans)
	{
		mContext = contxt;
		GQPlans = mGQPlans;
		inflater = (LayoutInflater) contxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fontMuseo= Typeface.createFromAsset(contxt.getAssets(), "Roboto-Regular.ttf");
		df = new DecimalFormat("##.##");
	}

	@Override
	public int getCount() {
		// A null list is treated as empty instead of throwing.
		if (GQPlans == null) {
			return 0;
		} else {
			return GQPlans.size();
		}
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
		ViewHolder holder;
		pos = position;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so root layout params from the XML are not applied.
			convertView = inflater.inflate(R.layout.list_item_gray_quest_plans, null);
			holder.mPlanName=(TextView)convertView.findViewById(R.id.txv_plan_name);
			holder.mInterestRate=(TextView)convertView.findViewById(R.id.txv_interest_rate);
			holder.mEMICount=(TextView)convertView.findViewById(R.id.txv_emi);
			holder.mProcessingRate=(TextView)convertView.findViewById(R.id.txv_processing_rate);
			holder.mTotalAmount=(TextView)convertView.findViewById(R.id.txv_total_amount);

			// The font is applied only at inflation, because recycled rows keep their typeface.
			holder.mPlanName.setTypeface(fontMuseo);
			holder.mInterestRate.setTypeface(fontMuseo);
			holder.mEMICount.setTypeface(fontMuseo);
			holder.mProcessingRate.setTypeface(fontMuseo);
			holder.mTotalAmount.setTypeface(fontMuseo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//init plan object
		final CalraLixPlansModel planModel = GQPlans.get(pos);

		holder.mPlanName.setText(Html.fromHtml(planModel.getPlanName()));
		holder.mInterestRate.setText(Html.fromHtml("Interest Rate : "+df.format(planModel.getInterestRate())+"%"));
		// Shows the amount and the count side by side, for example "EMI : 2500 * 6".
		holder.mEMICount.setText(Html.fromHtml("EMI : "+df.format(planModel.getPlanEmiAmount())+" * "+planModel.getEmiCount()));
		holder.mProcessingRate.setText(Html.fromHtml("Processing Rate : "+df.format(planModel.getProcessingRate())+"%"));
		// The total is the EMI amount times the count, for example 2500 × 6 = 15000, printed
		// "15000".
		holder.mTotalAmount.setText(Html.fromHtml("Total Amount Through EMI: "+df.format(planModel.getPlanEmiAmount()*planModel.getEmiCount())));

		return convertView;
	}

	/**
	 * Static, so holders carry no reference to the adapter.
	 */
	public static class ViewHolder {

		public TextView mPlanName;
		public TextView mInterestRate;
		public TextView mEMICount;
		public TextView mProcessingRate;
		public TextView mTotalAmount;
	}
}
