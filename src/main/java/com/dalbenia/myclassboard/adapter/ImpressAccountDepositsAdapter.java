/*
 * Lists deposit records as rows of my_class_custom_view, showing the date, amount, receipt,
 * category and fee account name of each DepositsModelClass. Rows are inflated once and recycled
 * through a ViewHolder kept in the view's tag. Every field is rewritten on each bind, so a reused
 * row shows only its current record.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.DepositsModelClass;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ImpressAccountDepositsAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    Context context;
    ArrayList<DepositsModelClass> depositList = new ArrayList<DepositsModelClass>();

    public ImpressAccountDepositsAdapter(Context context,
                                   ArrayList<DepositsModelClass> depositList) {
        this.context = context;
        this.depositList = depositList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list view shows no rows instead of failing, and
        // getView is never asked for a position.
        if (depositList == null) {
            return 0;
        } else {
            return depositList.size();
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
        ImpressAccountDepositsAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new ImpressAccountDepositsAdapter.ViewHolder();

            view = inflater.inflate(R.layout.my_class_custom_view, null);
            holder.mDate = (TextView) view.findViewById(R.id.mDate);
            holder.mAmount = (TextView) view.findViewById(R.id.mAmount);
            holder.mReceipt = (TextView) view.findViewById(R.id.mReceipt);
            holder.mCategoryName = (TextView) view.findViewById(R.id.mCategoryName);
            holder.mFeeAccountName = (TextView) view.findViewById(R.id.mFeeAccountName);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ImpressAccountDepositsAdapter.ViewHolder) view.getTag();
        }
        holder.mDate.setText(depositList.get(position).getDate());
        double amt = depositList.get(position).getAmount();
        // The pattern keeps at most two decimals, drops trailing zeros and adds no grouping
        // separator. For example, 1500.0 shows as Rs.1500, 12.5 as Rs.12.5, and 99.999 rounds to
        // Rs.100.
        DecimalFormat formatter = new DecimalFormat("##.##");
        holder.mAmount.setText("Rs."+formatter.format(amt));
        holder.mReceipt.setText(depositList.get(position).getReceipt());
        holder.mCategoryName.setText(depositList.get(position).getCategoryName());
        holder.mFeeAccountName.setText(depositList.get(position).getFeeAccountName());

        return view;
    }

    /**
     * Text views of one row, looked up once when the row is inflated.
     */
    public static class ViewHolder {
        TextView mDate;
        TextView mAmount;
        TextView mReceipt;
        TextView mCategoryName;
        TextView mFeeAccountName;
    }

}
