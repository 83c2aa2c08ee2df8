/*
 * Shows a list of fee dues, one row per FeeDueDetailsModelClass. Each row gives the installment
 * name joined to the fee type, the balance, and the payable amount, which is the balance minus the
 * concession. getView reuses recycled rows through a ViewHolder kept in the view's tag.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.FeeDueDetailsModelClass;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OfferFeeDuesAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<FeeDueDetailsModelClass> offerFeeDuesList = new ArrayList<>();

    public OfferFeeDuesAdapter(Context context, ArrayList<FeeDueDetailsModelClass> offerFeeDuesList ) {

        this.context = context;
        this.offerFeeDuesList = offerFeeDuesList;

        // The inflater is fetched once here and used by every getView call that has to build a new
        // row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return offerFeeDuesList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder {

        TextView mFeeType;
        TextView mBalance;
        TextView mPayableAmount;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A null convertView means no row is free to reuse, so a new one is inflated and its three
        // TextViews are looked up once. Otherwise the holder saved in the tag on an earlier call
        // is read back.
        if(convertView == null){

            convertView = inflater.inflate(R.layout.adapter_offer_fee_due_list,null);
            holder = new ViewHolder();

            holder.mFeeType = (TextView)convertView.findViewById(R.id.tvFeeType);
            holder.mBalance = (TextView)convertView.findViewById(R.id.tvBalance);
            holder.mPayableAmount = (TextView)convertView.findViewById(R.id.tvPayableAmount);

            convertView.setTag(holder);
        }else {

            holder = (ViewHolder) convertView.getTag();

        }

        FeeDueDetailsModelClass fddmc = offerFeeDuesList.get(position);

        holder.mFeeType.setText(fddmc.getInstallmentName()+"-" + fddmc.getFeeType());

        // Balance and concession are strings, so Double.parseDouble throws NumberFormatException
        // on non-numeric text. The "##.##" pattern keeps at most two decimals and drops trailing
        // zeros. For example, balance "1500.00" shows as "Rs.1500".
        holder.mBalance.setText("Rs."+ new DecimalFormat("##.##").format((Double.parseDouble(fddmc.getBalance()))));
        // Payable is balance minus concession, formatted the same way. For example, balance "1500"
        // and concession "200.5" give "Rs.1299.5".
        holder.mPayableAmount.setText("Rs."+ new DecimalFormat("##.##").format((Double.parseDouble(fddmc.getBalance()) - Double.parseDouble(fddmc.getConcession()))));

        return convertView;
    }
}
