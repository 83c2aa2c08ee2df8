/*
 * Binds a list of installment fee records to list rows. Each row shows the installment name, the
 * amount due, the amount paid and the balance. It also fills a nested list through a new
 * FeeTypeWiseFeeDetailsAdapter over that installment's fee-type records. Rows are recycled: child
 * views are looked up once into a holder kept in the row's tag. The installment title takes its
 * colour from the "primary_color" shared preference.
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
import com.dalbenia.myclassboard.model.InstallmentWiseFeeDetailsModelClass;
import com.dalbenia.myclassboard.utils.NonScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FeeInstallmentWiseFeeDetailsAdapter extends BaseAdapter {
    private static final String TAG = FeeInstallmentWiseFeeDetailsAdapter.class.getName();
    Context context;

    LayoutInflater inflater;
    ArrayList<InstallmentWiseFeeDetailsModelClass> feeDetailsArrayList;
    private final Typeface mFont;
    /**
     * Prints at most two fraction digits and drops trailing zeros, so 1500.0 prints as "1500" and
     * 1234.567 prints as "1234.57".
     */
    DecimalFormat df = new DecimalFormat("###.##");
    SharedPreferences mSharedPref;

    public FeeInstallmentWiseFeeDetailsAdapter(
            Context applicationContext, ArrayList<InstallmentWiseFeeDetailsModelClass> feeDetailsList) {
        this.context = applicationContext;
        this.feeDetailsArrayList = feeDetailsList;
        inflater = (LayoutInflater) applicationContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFont = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");
        // These preferences are read only in getView, to colour the installment title.
        mSharedPref = applicationContext.getSharedPreferences("", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        // The row count is the size of the list passed to the constructor, so that list must not
        // be null.
        return feeDetailsArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem returns null and getItemId returns 0 for every position, so callers cannot reach
        // a record through the adapter; getView reads the list directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MyViewHolder mViewHolder;
        // A null view means no recycled row is available, so a new row is inflated and its holder
        // is stored in the tag; otherwise the stored holder is reused.
        if (view == null) {
            // Passing the parent with attachToRoot false applies the row layout's own layout
            // parameters without adding the row to the parent.
            view = inflater.inflate(R.layout.row_fee_installment_wise, viewGroup, false);
            mViewHolder = new MyViewHolder(view);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) view.getTag();
        }
        InstallmentWiseFeeDetailsModelClass installmentWiseFeeDetailsModelClass = feeDetailsArrayList.get(position);
        mViewHolder.mFeeInstallment.setText(installmentWiseFeeDetailsModelClass.getInstallmentName());
        mViewHolder.mTotalFee.setText("Amount To Be Paid: Rs." + df.format(installmentWiseFeeDetailsModelClass.getAmountToBePaid()));
        mViewHolder.mPaid.setText("Paid: Rs." + df.format(installmentWiseFeeDetailsModelClass.getPaid()));
        mViewHolder.mBalance.setText("Rs." + df.format(installmentWiseFeeDetailsModelClass.getBalance()));
        // When no "primary_color" has been stored, the colour resource is used as the fallback.
        mViewHolder.mFeeInstallment.setTextColor(mSharedPref.getInt("primary_color", context.getResources().getColor(R.color.screen_background_dark_transparent)));


        // A fresh adapter is built on every bind, so a recycled row always shows the fee types of
        // the installment at this position, never those of the row it showed before.
        FeeTypeWiseFeeDetailsAdapter mAdapter = new FeeTypeWiseFeeDetailsAdapter(context, installmentWiseFeeDetailsModelClass.getFeeTypeWiseFeeDetails());
        mViewHolder.mFeeTypes.setAdapter(mAdapter);
        return view;
    }

    /**
     * Looks up the row's child views once per inflated row and applies the font to them;
     * mBalanceText is styled here but never written in getView.
     */
    private class MyViewHolder {
        TextView mBalanceText, mTotalFee, mPaid, mBalance, mFeeInstallment;
        NonScrollListView mFeeTypes;

        public MyViewHolder(View view) {
            mFeeInstallment = (TextView) view.findViewById(R.id.row_fee_installment_wise_installment_txt);
            mBalance = (TextView) view.findViewById(R.id.row_fee_installment_wise_balance_txt);
            mTotalFee = (TextView) view.findViewById(R.id.row_fee_installment_wise_total_fee_txt);
            mPaid = (TextView) view.findViewById(R.id.row_fee_installment_wise_paid_txt);
            mBalanceText = (TextView) view.findViewById(R.id.row_fee_installment_wise_balance_lay_txt);
            mFeeTypes = (NonScrollListView) view.findViewById(R.id.row_fee_installment_wise_fee_wise_lst);


            mFeeInstallment.setTypeface(mFont, Typeface.BOLD);
            mBalance.setTypeface(mFont);
            mTotalFee.setTypeface(mFont);
            mPaid.setTypeface(mFont);
            mBalanceText.setTypeface(mFont);
        }
    }
}
