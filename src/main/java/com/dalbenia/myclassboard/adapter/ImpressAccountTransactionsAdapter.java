/*
 * Lists transaction records using the same row layout as the deposits list, filling in the date,
 * amount, transaction id, category and description of each TransactionsModelClass. Rows are
 * inflated once and recycled through a ViewHolder stored in the view's tag, and every field is
 * rewritten on each bind.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.TransactionsModelClass;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ImpressAccountTransactionsAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    Context context;
    ArrayList<TransactionsModelClass> transactionList = new ArrayList<TransactionsModelClass>();

    public ImpressAccountTransactionsAdapter(Context context,
                                            ArrayList<TransactionsModelClass> transactionList) {
        this.context = context;
        this.transactionList = transactionList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so no getView call follows.
        if (transactionList == null) {
            return 0;
        } else {
            return transactionList.size();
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

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ImpressAccountTransactionsAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new ImpressAccountTransactionsAdapter.ViewHolder();

            view = inflater.inflate(R.layout.my_class_custom_view, null);
            holder.mDate = (TextView) view.findViewById(R.id.mDate);
            holder.mAmount = (TextView) view.findViewById(R.id.mAmount);
            // The shared layout has no ids of its own for these fields, so the transaction id goes
            // into the receipt view and the description into the fee account name view.
            holder.mTransactionId = (TextView) view.findViewById(R.id.mReceipt);
            holder.mCategoryName = (TextView) view.findViewById(R.id.mCategoryName);
            holder.mDesc = (TextView) view.findViewById(R.id.mFeeAccountName);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ImpressAccountTransactionsAdapter.ViewHolder) view.getTag();
        }
        holder.mDate.setText(transactionList.get(position).getDate());
        double amt = transactionList.get(position).getAmount();
        // Shows up to two decimals, drops trailing zeros and adds no thousands separator. For
        // example, 250.75 shows as Rs.250.75 and 300.0 as Rs.300.
        DecimalFormat formatter = new DecimalFormat("##.##");
        holder.mAmount.setText("Rs."+formatter.format(amt));
        holder.mTransactionId.setText(transactionList.get(position).getTransactionId());
        holder.mCategoryName.setText(transactionList.get(position).getCategoryName());
        holder.mDesc.setText(transactionList.get(position).getDescription());

        return view;
    }

    /**
     * Holder field names follow the transaction data, not the view ids they were looked up with,
     * since the layout is shared with deposits.
     */
    public static class ViewHolder {
        TextView mDate;
        TextView mAmount;
        TextView mTransactionId;
        TextView mCategoryName;
        TextView mDesc;
    }
}
