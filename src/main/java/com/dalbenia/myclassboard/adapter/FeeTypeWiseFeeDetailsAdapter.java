/*
 * Binds fee-type records to list rows; FeeInstallmentWiseFeeDetailsAdapter uses it as the nested
 * list inside each installment row. Each row shows the fee type, an optional concession line, a
 * line with either the due date or the installment name, the amount due, the amount paid and the
 * balance. Rows are recycled through a holder kept in the tag. Each bind sets every optional line
 * either visible or gone, so no state from a previous record carries over.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.FeeTypeWiseFeeDetailsModelClass;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FeeTypeWiseFeeDetailsAdapter extends BaseAdapter {
    private static final String TAG = FeeTypeWiseFeeDetailsAdapter.class.getName();
    Context context;

    LayoutInflater inflater;
    ArrayList<FeeTypeWiseFeeDetailsModelClass> feeDetailsArrayList;
    private final Typeface mFont;
    /**
     * Prints at most two fraction digits, so 750.0 prints as "750" and 99.999 prints as "100".
     */
    DecimalFormat df = new DecimalFormat("###.##");

    public FeeTypeWiseFeeDetailsAdapter(
            Context applicationContext, ArrayList<FeeTypeWiseFeeDetailsModelClass> feeDetailsList) {
        this.context = applicationContext;
        this.feeDetailsArrayList = feeDetailsList;
        inflater = (LayoutInflater) applicationContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFont = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        // The row count is the size of the list given to the constructor, which must not be null.
        return feeDetailsArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem returns null and getItemId returns 0 for every position; getView reads the list
        // directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MyViewHolder mViewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.row_fee_fee_wise, viewGroup, false);
            mViewHolder = new MyViewHolder(view);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) view.getTag();
        }
        FeeTypeWiseFeeDetailsModelClass installmentWiseFeeDetailsModelClass = feeDetailsArrayList.get(position);
        String dueDate=installmentWiseFeeDetailsModelClass.getDueDate();
        // Despite its name, this holds the installment name, which is used as the fallback text
        // when the due date is absent.
        String createdDate=installmentWiseFeeDetailsModelClass.getInstallmentName();

        mViewHolder.mFeeType.setText(installmentWiseFeeDetailsModelClass.getFeeType());

        // The concession is shown only when it applies and its value, truncated to an int, is not
        // zero. For example, 0.5 truncates to 0 and hides the line, while 150.75 shows "Concession
        // : 150".
        if (installmentWiseFeeDetailsModelClass.isConcessionApplicable() && (int) installmentWiseFeeDetailsModelClass.getConcession() != 0) {
            mViewHolder.mDiscountTv.setVisibility(View.VISIBLE);
            mViewHolder.mDiscountTv.setText("Concession : " + (int) installmentWiseFeeDetailsModelClass.getConcession());
        } else {
            // Hiding the line explicitly stops a recycled row from still showing the previous
            // record's concession.
            mViewHolder.mDiscountTv.setVisibility(View.GONE);
        }
        // Show the due date, or the installment name when there is no due date
        if (dueDate!=null && dueDate.length()>0 && !dueDate.equalsIgnoreCase("null")){
            mViewHolder.mDueDate.setText(dueDate);
            mViewHolder.mDueDate.setVisibility(View.VISIBLE);
        }else if (createdDate!=null && createdDate.length()>0 && !createdDate.equalsIgnoreCase("null")) {
            mViewHolder.mDueDate.setText(createdDate);
            mViewHolder.mDueDate.setVisibility(View.VISIBLE);
        }else{
            // With neither value usable, the line is hidden instead of left showing an earlier
            // record's text.
            mViewHolder.mDueDate.setVisibility(View.GONE);
        }
        // The amount due, the amount paid and the balance are formatted the same way, with at most
        // two fraction digits.
        mViewHolder.mTotalFee.setText("Amount To Be Paid: Rs." + df.format(installmentWiseFeeDetailsModelClass.getAmountToBePaid()));
        mViewHolder.mPaid.setText("Paid: Rs." + df.format(installmentWiseFeeDetailsModelClass.getPaid()));
        mViewHolder.mBalance.setText("Rs." + df.format(installmentWiseFeeDetailsModelClass.getBalance()));
        return view;
    }

    private class MyViewHolder {
        TextView mBalanceText, mTotalFee, mPaid, mBalance, mFeeType, mDueDate, mDiscountTv;

        /**
         * Looks up the seven text views once per inflated row and applies the font; mBalanceText
         * is only styled, never written by getView.
         */
        public MyViewHolder(View view) {
            mFeeType = (TextView) view.findViewById(R.id.row_fee_fee_wise_fee_type_txt);
            mDueDate = (TextView) view.findViewById(R.id.row_fee_fee_wise_duedate_txt);
            mBalance = (TextView) view.findViewById(R.id.row_fee_fee_wise_balance_txt);
            mTotalFee = (TextView) view.findViewById(R.id.row_fee_fee_wise_total_fee_txt);
            mPaid = (TextView) view.findViewById(R.id.row_fee_fee_wise_paid_txt);
            mBalanceText = (TextView) view.findViewById(R.id.row_fee_fee_wise_balance_lay_txt);
            mDiscountTv = (TextView) view.findViewById(R.id.row_fee_fee_wise_discount_tv);

            mFeeType.setTypeface(mFont);
            mDueDate.setTypeface(mFont);
            mBalance.setTypeface(mFont);
            mTotalFee.setTypeface(mFont);
            mPaid.setTypeface(mFont);
            mBalanceText.setTypeface(mFont);
            mDiscountTv.setTypeface(mFont);
            // The due-date line starts hidden; each bind in getView then sets its visibility.
            mDueDate.setVisibility(View.GONE);

        }
    }
}
