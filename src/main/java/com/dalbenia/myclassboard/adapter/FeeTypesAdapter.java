/*
 * Renders each fee type of an account as a row built through a view holder. The child view lookups
 * and fonts are set once, when a row view is first inflated, and every bind rewrites the text
 * fields from the model. All amounts go through one shared DecimalFormat, and the installment
 * balances are joined into a single multi-line text.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.FeeInstallmentModelClass;
import com.dalbenia.myclassboard.model.FeeTypeModelClass;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Fee types of one fee account: amount, due date, balance and the balance of each installment.
 */
public class FeeTypesAdapter extends BaseAdapter {

    private final ArrayList<FeeTypeModelClass> mFeeTypes;
    private final LayoutInflater mInflater;
    private final Typeface mFont;
    /**
     * The pattern drops trailing zeros and keeps at most two decimals, so 1500.0 shows as 1500 and
     * 1234.567 as 1234.57 under the default half-even rounding.
     */
    private final DecimalFormat df = new DecimalFormat("###.##");

    public FeeTypesAdapter(Context context, Activity activity, ArrayList<FeeTypeModelClass> feeTypes) {
        mFeeTypes = feeTypes;
        mInflater = LayoutInflater.from(context);
        // The font is loaded from assets once per adapter and reused by every row.
        mFont = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        return mFeeTypes.size();
    }

    @Override
    public FeeTypeModelClass getItem(int position) {
        return mFeeTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.row_fee_fee_wise, parent, false);
            holder = new ViewHolder();
            holder.mFeeType = view.findViewById(R.id.row_fee_fee_wise_fee_type_txt);
            holder.mDueDate = view.findViewById(R.id.row_fee_fee_wise_duedate_txt);
            holder.mAmount = view.findViewById(R.id.row_fee_fee_wise_total_fee_txt);
            holder.mInstallments = view.findViewById(R.id.row_fee_fee_wise_paid_txt);
            holder.mBalance = view.findViewById(R.id.row_fee_fee_wise_balance_txt);
            // The discount view is hidden only at inflate time, and nothing later shows it, so
            // recycled rows keep it hidden too.
            view.findViewById(R.id.row_fee_fee_wise_discount_tv).setVisibility(View.GONE);
            holder.mFeeType.setTypeface(mFont, Typeface.BOLD);
            holder.mInstallments.setTypeface(mFont);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        FeeTypeModelClass feeType = getItem(position);
        holder.mFeeType.setText(feeType.getFeeType());
        holder.mAmount.setText("Amount: Rs." + df.format(feeType.getFeeTypeAmount()));
        holder.mBalance.setText("Rs." + df.format(feeType.getTotalBalance()));
        String dueDate = feeType.getDueDate();
        // A null or empty due date hides the field, but its text is still set on every bind.
        holder.mDueDate.setVisibility(dueDate != null && dueDate.length() > 0 ? View.VISIBLE : View.GONE);
        holder.mDueDate.setText("Due Date: " + dueDate);
        StringBuilder installments = new StringBuilder();
        // Each installment becomes one "name: Rs.balance" line, with a newline only between lines.
        // Two installments give "Term 1: Rs.500\nTerm 2: Rs.0", and no installments leave the text
        // empty.
        for (FeeInstallmentModelClass installment : feeType.getFeeInstallments()) {
            if (installments.length() > 0) installments.append("\n");
            installments.append(installment.getFeeInstallmentName()).append(": Rs.").append(df.format(installment.getTotalBalance()));
        }
        holder.mInstallments.setText(installments);
        return view;
    }

    private static class ViewHolder {
        TextView mFeeType, mDueDate, mAmount, mInstallments, mBalance;
    }
}
