/*
 * Lists kit groups by academic year, and each row shows the year followed by either a message or a
 * grid of kits. getView reuses rows through a ViewHolder. For a row whose status is non-zero, it
 * builds a fresh KitWiseAdapter from that year's kits, academic year id and class id, and hands it
 * the BuyKits callback given to the constructor.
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
import com.dalbenia.myclassboard.interfaces.BuyKits;
import com.dalbenia.myclassboard.model.AcademicYearWiseKitsModel;
import com.dalbenia.myclassboard.utils.MyGridView;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

public class SchoolStoreAcademicYearWiseKitsAdapter extends BaseAdapter {

    private Context mContext;
    private Typeface fontMuseo;
    private int pos;
    private LayoutInflater inflater;
    /**
     * Callback received by the constructor and passed unchanged to every KitWiseAdapter built in
     * getView.
     */
    private BuyKits buyKits;
    private ArrayList<AcademicYearWiseKitsModel> itemCatsList = new ArrayList<AcademicYearWiseKitsModel>();

    public SchoolStoreAcademicYearWiseKitsAdapter(Context context, ArrayList<AcademicYearWiseKitsModel> list, BuyKits kits) {
        mContext = context;
        itemCatsList = list;
        buyKits = kits;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Utility.getFontStyle(mContext);
    }

    @Override
    public int getCount() {
        return itemCatsList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        pos = position;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.school_store_kit_items_layout, null);

            holder.mAcademicYear = (TextView) convertView.findViewById(R.id.sskc_academic_year);
            holder.mMessage = (TextView) convertView.findViewById(R.id.sskc_message);
            holder.mKits = (MyGridView) convertView.findViewById(R.id.sskc_kits);

            holder.mAcademicYear.setTypeface(fontMuseo, Typeface.BOLD);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AcademicYearWiseKitsModel os = itemCatsList.get(pos);
        int status = os.getStatus();

        holder.mAcademicYear.setText(os.getAcademicYear());


        // Status 0 shows the model's message and hides the grid, and any other value hides the
        // message and shows the kits. Both branches set both visibilities, because a recycled row
        // may come from the other case.
        if (status == 0) {
            holder.mMessage.setText(os.getMessage());
            holder.mMessage.setVisibility(View.VISIBLE);
            holder.mKits.setVisibility(View.GONE);
        } else {
            holder.mMessage.setVisibility(View.GONE);
            holder.mKits.setVisibility(View.VISIBLE);
            // A new nested adapter is created on each bind, so a recycled grid never keeps showing
            // another year's kits.
            KitWiseAdapter adapter = new KitWiseAdapter(mContext, os.getKits(), os.getAcademicYearId(), os.getClassId(), buyKits);
            holder.mKits.setAdapter(adapter);
        }

        return convertView;
    }

    public static class ViewHolder {
        TextView mAcademicYear;
        TextView mMessage;
        MyGridView mKits;
    }


}
