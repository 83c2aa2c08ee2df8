/*
 * Fills a list of health records with date, height, weight, BMI and a BMI category, one row per
 * HealthBMIModel. getView reuses rows through ViewHolder, stripes them by even and odd position,
 * and shows "--" for any missing value. The category text comes from fixed BMI bands, and its row
 * is hidden when the value falls in no band.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.model.HealthBMIModel;

import java.util.ArrayList;

public class BMIAdapter extends BaseAdapter {

    public static final String TAG = BMIAdapter.class.getName();
    private Context mContext;
    LayoutInflater inflater;
    private ArrayList<HealthBMIModel> mHealthBMIDetailsList;

    public BMIAdapter(Context context, ArrayList<HealthBMIModel> mList) {
        mContext = context;
        mHealthBMIDetailsList = mList;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
        return mHealthBMIDetailsList == null ? 0 : mHealthBMIDetailsList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View vi = view;
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            vi = inflater.inflate(R.layout.list_item_bmi, null);
            holder.mDate = (TextView) vi.findViewById(R.id.txv_date);
            holder.mHeight = (TextView) vi.findViewById(R.id.txv_height);
            holder.mWeight = (TextView) vi.findViewById(R.id.txv_weight);
            holder.mBMI = (TextView) vi.findViewById(R.id.txv_bmi);
            holder.mBMIDesc = (TextView) vi.findViewById(R.id.txv_bmi_desc);
            holder.mMainLL = (RelativeLayout) vi.findViewById(R.id.ll_bmi);
            holder.mBMIDescLL = (LinearLayout) vi.findViewById(R.id.ll_bmi_desc);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // Even positions get the list background color and odd ones white; one branch runs on
        // every bind, so a recycled row never keeps its old stripe.
        if (position % 2 == 0) {
            holder.mMainLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item_bg_color));
        } else {
            holder.mMainLL.setBackgroundColor(ContextCompat.getColor(mContext, us.zoom.videomeetings.R.color.white));
        }

        HealthBMIModel healthBMIModel = mHealthBMIDetailsList.get(position);

        String date = healthBMIModel.getEntryDate();
        String height = healthBMIModel.getHeight();
        String weight = healthBMIModel.getWeight();
        double bmi = healthBMIModel.getBmi();

        // Missing means null, empty, or the literal text "null" in any case; any other value goes
        // through Html.fromHtml, so markup in it is interpreted.
        if (date != null && date.length() > 0 && !date.equalsIgnoreCase("null")) {
            holder.mDate.setText(Html.fromHtml(date));
        } else {
            holder.mDate.setText("--");
        }

        if (height != null && height.length() > 0 && !height.equalsIgnoreCase("null")) {
            holder.mHeight.setText(Html.fromHtml(height));
        } else {
            holder.mHeight.setText("--");
        }

        if (weight != null && weight.length() > 0 && !weight.equalsIgnoreCase("null")) {
            holder.mWeight.setText(Html.fromHtml(weight));
        } else {
            holder.mWeight.setText("--");
        }

        // Only a positive bmi is printed; zero or a negative value shows "--".
        if (bmi > 0) {
            holder.mBMI.setText(String.valueOf(bmi));
        } else {
            holder.mBMI.setText("--");
        }

        // Made visible on every bind because a recycled row may have been hidden by the final else
        // branch.
        holder.mBMIDescLL.setVisibility(View.VISIBLE);
        // The bands are tested in order: 18.5 lands in the first, 24.9 in the second and 29.9 in
        // the third. Values between bands, such as 24.95 or 29.95, join the next band up. A bmi
        // of 0 or less fails every test and reaches the else branch.
        if (bmi > 0 && bmi <= 18.5) {
            holder.mBMIDesc.setText("Underweight");
        } else if (bmi >= 18.5 && bmi < 25) {
            holder.mBMIDesc.setText("Normal weight");
        } else if (bmi >= 25 && bmi < 30) {
            holder.mBMIDesc.setText("Overweight");
        } else if (bmi >= 30) {
            holder.mBMIDesc.setText("Obesity");
        } else {
            holder.mBMIDesc.setText("");
            holder.mBMIDescLL.setVisibility(View.GONE);
        }
        return vi;
    }

    public static class ViewHolder {
        TextView mDate, mHeight, mWeight, mBMI, mBMIDesc;
        RelativeLayout mMainLL;
        LinearLayout mBMIDescLL;
    }
}
