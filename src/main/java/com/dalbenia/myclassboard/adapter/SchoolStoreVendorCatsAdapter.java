/*
 * Shows the categories of one school store vendor. Each row prints the category name and fills its
 * nested list with a fresh SchoolStoreVendorCatItemsAdapter over that category's items.
 * SchoolStoreVendorAdapter builds one of these adapters per vendor row and passes isKit down
 * unchanged to the item adapter, where it controls whether prices show. Rows are recycled through
 * a ViewHolder stored in the view tag.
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
import com.dalbenia.myclassboard.model.SchoolStoreItemsVendorCatsModelClass;
import com.dalbenia.myclassboard.utils.NonScrollListView;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

public class SchoolStoreVendorCatsAdapter extends BaseAdapter {

    private Context mContext;
    private Activity activity;
    /**
     * Position of the last bound row; getView picks its category through this field.
     */
    private int pos;
    private ArrayList<SchoolStoreItemsVendorCatsModelClass> itemCatsList = new ArrayList<>();
    private Typeface fontMuseo;
    private LayoutInflater inflater;
    /**
     * Not used for display here; it is only passed to each item adapter.
     */
    private boolean isKit;

    public SchoolStoreVendorCatsAdapter(Context mContext, Activity activity,
                                        ArrayList<SchoolStoreItemsVendorCatsModelClass> itemCatsList, boolean isKit) {
        this.mContext = mContext;
        this.activity = activity;
        this.itemCatsList = itemCatsList;
        this.isKit = isKit;
        this.inflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        pos = position;
        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();
            // Inflated with no parent, so the root layout params from the XML are ignored.
            convertView = inflater.inflate(R.layout.row_school_vendor_cats, null);

            holder.mCatName = (TextView) convertView.findViewById(R.id.tv_cat_name);
            holder.mItemsList = (NonScrollListView) convertView.findViewById(R.id.list_view);

            holder.mCatName.setTypeface(fontMuseo, Typeface.BOLD);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SchoolStoreItemsVendorCatsModelClass schoolStoreItemVendor = itemCatsList.get(pos);

        holder.mCatName.setText(schoolStoreItemVendor.getSchoolStoreCategoryName());

        // A new item adapter per bind keeps a recycled row from listing the previous category's
        // items.
        SchoolStoreVendorCatItemsAdapter schoolStoreVendorCatItemsAdapter = new SchoolStoreVendorCatItemsAdapter(mContext, activity,
                schoolStoreItemVendor.getSchoolStoreVendorCatItems(), isKit);
        holder.mItemsList.setAdapter(schoolStoreVendorCatItemsAdapter);

        return convertView;
    }

    public static class ViewHolder {
        TextView mCatName;
        NonScrollListView mItemsList;
    }
}
