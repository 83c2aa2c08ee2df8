/*
 * Lists online payment attempts. Each row shows the creation date, the amount, the transaction
 * status and the online transaction id. Rows are recycled through a holder kept in the view tag.
 * On every bind, getView sets the texts, reapplies the fonts and colours the status with the
 * "primary_color" preference.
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
import com.dalbenia.myclassboard.model.FeeTransactionStatusModelClass;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FeeTransactionStatusAdapter extends BaseAdapter {
    private static final String TAG = FeeTransactionStatusAdapter.class.getName();
    Context context;

    LayoutInflater inflater;
    ArrayList<FeeTransactionStatusModelClass> feeDetailsArrayList;
    private final Typeface mLatoFont;
    SharedPreferences mSharedPref;
    /**
     * Prints at most one fraction digit, so 1234.56 prints as "1234.6" and 500.0 prints as "500".
     */
    DecimalFormat df = new DecimalFormat("###.#");

    public FeeTransactionStatusAdapter(
            Context applicationContext, ArrayList<FeeTransactionStatusModelClass> feeDetailsList) {
        this.context = applicationContext;
        this.feeDetailsArrayList = feeDetailsList;
        inflater = (LayoutInflater) applicationContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLatoFont = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");
        // These preferences are read only in getView, for the status text colour.
        mSharedPref = applicationContext.getSharedPreferences("", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        // The row count is the size of the list given to the constructor, which must not be null.
        return feeDetailsArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem returns null and getItemId returns 0 for every position, so records cannot be
        // reached through the adapter.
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
            // Inflated against the parent without attaching, so the row layout's own layout
            // parameters apply.
            view = inflater.inflate(R.layout.row_fee_transaction_status, viewGroup, false);
            mViewHolder = new MyViewHolder(view);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) view.getTag();
        }
        // Despite the variable's name, it holds the status record at this position.
        FeeTransactionStatusModelClass installmentWiseFeeDetailsModelClass = feeDetailsArrayList.get(position);
        mViewHolder.mDateTime.setText(installmentWiseFeeDetailsModelClass.getCreatedDate());
        mViewHolder.mAmount.setText("Amount: Rs." + df.format(installmentWiseFeeDetailsModelClass.getAmount()));
        mViewHolder.mStatus.setText(installmentWiseFeeDetailsModelClass.getTransactionStatus());
        mViewHolder.mTransactionId.setText("Online Transaction Id: " + installmentWiseFeeDetailsModelClass.getOpTransactionId());
        // Typefaces are set on every bind rather than once in the holder, so a recycled row is
        // restyled each time.
        mViewHolder.mDateTime.setTypeface(this.mLatoFont);
        mViewHolder.mStatus.setTypeface(this.mLatoFont, Typeface.BOLD);
        mViewHolder.mTransactionId.setTypeface(this.mLatoFont);
        mViewHolder.mAmount.setTypeface(this.mLatoFont);
        // Falls back to the colour resource when no "primary_color" has been stored.
        mViewHolder.mStatus.setTextColor(mSharedPref.getInt("primary_color", context.getResources().getColor(R.color.screen_background_dark_transparent)));
        return view;
    }

    /**
     * Looks up the four text views once per inflated row.
     */
    private class MyViewHolder {
        TextView mDateTime, mStatus, mTransactionId, mAmount;

        public MyViewHolder(View view) {
            mDateTime = (TextView) view.findViewById(R.id.row_fee_transaction_status_date_time_txt);
            mAmount = (TextView) view.findViewById(R.id.row_fee_transaction_status_amount_txt);
            mStatus = (TextView) view.findViewById(R.id.row_fee_transaction_status_status_txt);
            mTransactionId = (TextView) view.findViewById(R.id.row_fee_transaction_status_transaction_id_txt);
        }
    }
}
