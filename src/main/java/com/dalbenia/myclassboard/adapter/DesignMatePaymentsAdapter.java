/*
 * Fills each row of a payment history list from DesignMateCoursePacksModel entries, showing
 * transaction id, course pack, grade, subjects, paid amount and paid date in
 * layout_designmate_payments_item. Rows are recycled through a ViewHolder kept in the row tag. No
 * click handlers are attached, so every row is display only.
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

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.DesignMateCoursePacksModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DesignMatePaymentsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference to the caller's list once the constructor runs; getCount and getView read
     * it directly, and an empty list gives no rows.
     */
    private ArrayList<DesignMateCoursePacksModel> coursePacks=new ArrayList<>();
    /**
     * Set at the start of each getView and used only for that call's lookup.
     */
    private int pos;
    private LayoutInflater inflater;
    private Typeface font;

    /**
     * The typeface is loaded from assets once per adapter and applied to each newly inflated row.
     */
    public DesignMatePaymentsAdapter(Context mContext,
                                     ArrayList<DesignMateCoursePacksModel> coursePacks) {
        this.mContext = mContext;
        this.coursePacks = coursePacks;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        font = Typeface.createFromAsset(mContext.getAssets(),
                "Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        return coursePacks.size();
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
    public View getView(final int position, View rowView, ViewGroup parent) {
        final ViewHolder holder;
        pos=position;

        // Only a fresh row is inflated and styled; a recycled one reuses the views kept in its
        // tag. The text setters below run on every bind, so no earlier payment's data stays
        // visible.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.layout_designmate_payments_item, null);
            holder = new ViewHolder();

            holder.mGrade = (TextView) rowView.findViewById(R.id.tvGrade);
            holder.mSubjects = (TextView) rowView.findViewById(R.id.tvNoOfSubjects);
            holder.mAmount = (TextView) rowView.findViewById(R.id.tvAmount);
            holder.mTransactionId = (TextView) rowView.findViewById(R.id.tvTransactionId);

            holder.mPaidDate = (TextView) rowView.findViewById(R.id.tvPaidDate);
            holder.mActivationDate = (TextView) rowView.findViewById(R.id.tvActivationDate);
            holder.mExpiryDate = (TextView) rowView.findViewById(R.id.tvExpiryDate);
            holder.mCoursePack = (TextView) rowView.findViewById(R.id.tvCoursePack);

            //  *****  Setting font to view  *****
            holder.mGrade.setTypeface(font);
            holder.mSubjects.setTypeface(font);
            holder.mAmount.setTypeface(font, Typeface.BOLD);
            holder.mCoursePack.setTypeface(font);
            holder.mPaidDate.setTypeface(font);
            holder.mActivationDate.setTypeface(font);
            holder.mExpiryDate.setTypeface(font);
            holder.mTransactionId.setTypeface(font);

            rowView.setTag(holder);
        }else{
            holder = (ViewHolder) rowView.getTag();
        }

        //  *****  Set data to view  *****
        DesignMateCoursePacksModel coursePack=coursePacks.get(pos);
        // Html.fromHtml renders any markup in these strings rather than showing raw tags.
        holder.mTransactionId.setText(Html.fromHtml(coursePack.getMcbTransactionId()));
        holder.mCoursePack.setText(Html.fromHtml(coursePack.getCoursePack()));
        holder.mGrade.setText(Html.fromHtml(coursePack.getGrade()));
        holder.mSubjects.setText(Html.fromHtml(coursePack.getSubjects()));
        // Unlike the course pack list, the paid amount is shown as is, without adding GST, with at
        // most two decimals and trailing zeros dropped, so 1180.5 shows as "Rs.1180.5" and 1180.0
        // as "Rs.1180".
        holder.mAmount.setText("Rs."+new DecimalFormat("##.##").format(coursePack.getPaidAmount()));
        holder.mPaidDate.setText(Html.fromHtml(coursePack.getPaidDate()));
        holder.mActivationDate.setText(Html.fromHtml("Subscription Date: "+coursePack.getActivationDate()));
        holder.mExpiryDate.setText(Html.fromHtml("Valid Till: "+coursePack.getExpiryDate()));

        // Activation and expiry texts are filled above, but both views are hidden on every bind,
        // so these rows never show them.
        holder.mActivationDate.setVisibility(View.GONE);
        holder.mExpiryDate.setVisibility(View.GONE);

        return rowView;
    }

    /**
     * Cache of one payment row's TextViews, stored in the row's tag at inflation.
     */
    public static class ViewHolder{
        TextView mGrade;
        TextView mSubjects;
        TextView mAmount;
        TextView mTransactionId;
        TextView mCoursePack;
        TextView mPaidDate;
        TextView mActivationDate;
        TextView mExpiryDate;
    }
}
