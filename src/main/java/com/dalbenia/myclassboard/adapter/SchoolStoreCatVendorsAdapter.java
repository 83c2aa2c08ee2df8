/*
 * Lists store items grouped by vendor, and each row shows an optional vendor title above a grid of
 * that vendor's items. getView reuses rows through a ViewHolder. On every call it sets the title,
 * sets the grid to one or two columns from isList, and gives the grid a new
 * SchoolStoreKitItemsAdapter. That adapter is built from the row's items and from the activity,
 * source string, layout flag and academic year id passed to the constructor.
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
import com.dalbenia.myclassboard.model.SchoolStoreKitCatVendorsModelClass;
import com.dalbenia.myclassboard.utils.MyGridView;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

public class SchoolStoreCatVendorsAdapter extends BaseAdapter {

    private Context mContext;
    private Activity activity;
    private Typeface fontMuseo;
    private int pos;
    /**
     * Source label from the constructor, passed unchanged to each nested item adapter.
     */
    private String from;
    private LayoutInflater inflater;
    private ArrayList<SchoolStoreKitCatVendorsModelClass> itemCatsList = new ArrayList<SchoolStoreKitCatVendorsModelClass>();
    /**
     * True selects a one-column grid and is also passed to the item adapter; false gives two
     * columns.
     */
    private boolean isList;
    private int academicYearId;

    public SchoolStoreCatVendorsAdapter(Context context, Activity act, ArrayList<SchoolStoreKitCatVendorsModelClass> list, String fromType, boolean forList, int academicYearId) {
        mContext = context;
        activity = act;
        itemCatsList = list;
        from = fromType;
        isList = forList;
        this.academicYearId = academicYearId;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Utility.getFontStyle(mContext);
    }

    @Override
    public int getCount() {
        return itemCatsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        pos = position;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.school_store_cat_vendors_layout, null);

            holder.mCatVendorName = (TextView) convertView.findViewById(R.id.sskcv_title);
            holder.mItemsList = (MyGridView) convertView.findViewById(R.id.sskcv_gridview);

            holder.mCatVendorName.setTypeface(fontMuseo, Typeface.BOLD);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SchoolStoreKitCatVendorsModelClass os = itemCatsList.get(pos);
        String vendorName = os.getVendorName();

        // The title is hidden for null, for an empty string and for the literal text "null" in any
        // letter case, so "NULL" also hides it; the visibility is set in both branches because
        // rows are recycled.
        if(vendorName != null && vendorName.length() > 0 && !vendorName.equalsIgnoreCase("null")) {
            holder.mCatVendorName.setText(vendorName);
            holder.mCatVendorName.setVisibility(View.VISIBLE);
        } else {
            holder.mCatVendorName.setVisibility(View.GONE);
        }

        if(isList){
            holder.mItemsList.setNumColumns(1);
        } else {
            holder.mItemsList.setNumColumns(2);
        }

        // A fresh item adapter is built on every bind and replaces whatever items a recycled grid
        // showed before.
        SchoolStoreKitItemsAdapter ski = new SchoolStoreKitItemsAdapter(mContext, activity, os.getSchoolStoreItems(), from, isList, academicYearId);
        holder.mItemsList.setAdapter(ski);

        return convertView;
    }

    public static class ViewHolder {
        TextView mCatVendorName;
        MyGridView mItemsList;
    }
}
