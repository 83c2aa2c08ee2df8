/*
 * Renders the item categories of a kit, each row showing the category name in bold above a nested
 * grid of that category's items. Each bound row hands the category's item list to a new
 * SchoolStoreKitItemsAdapter tagged "Kit", passing on the list-or-grid flag and the academic year
 * id given at construction. The same flag also sets the grid's column count, so the same data
 * shows as one column or two.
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

import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.model.SchoolStoreItemsCatsModelClass;
import com.dalbenia.myclassboard.utils.MyGridView;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

public class SchoolStoreKitCatWiseItemsAdapter extends BaseAdapter {
    private int pos;
    private LayoutInflater inflater;
    private Typeface fontMuseo;
    private Activity activity;
    private Context mContext;
    private ArrayList<SchoolStoreItemsCatsModelClass> itemCatsList = new ArrayList<>();
    /**
     * When true the nested grid uses one column, otherwise two; the flag is also forwarded to each
     * nested adapter.
     */
    private boolean isList;
    private int academicYearId;

    public SchoolStoreKitCatWiseItemsAdapter(Context mContext, Activity activity, ArrayList<SchoolStoreItemsCatsModelClass> itemCatsList, boolean isList, int academicYearId) {
        this.mContext = mContext;
        this.activity=activity;
        this.itemCatsList = itemCatsList;
        this.isList=isList;
        this.academicYearId=academicYearId;
        inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Utility.getFontStyle(mContext);
    }


    public static class ViewHolder {
        TextView mCatName;
        MyGridView mItemsList;
    }

    @Override
    public int getCount() {
        return itemCatsList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        pos = position;

        // A row is inflated only when no recycled view is offered; its views are looked up and the
        // bold typeface is set once, then kept in the holder stored as the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.kit_list_item, null);
            holder.mCatName = convertView.findViewById(R.id.tvItemCatName);
            holder.mItemsList = convertView.findViewById(R.id.lvKitItems);
            holder.mCatName.setTypeface(fontMuseo, Typeface.BOLD);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SchoolStoreItemsCatsModelClass ssicmc=itemCatsList.get(pos);
        holder.mCatName.setText(ssicmc.getSchoolStoreSubCategoryName());

        if (isList){
            holder.mItemsList.setNumColumns(1);
        }else {
            holder.mItemsList.setNumColumns(2);
        }

        // A fresh nested adapter is set on every bind, so a recycled row shows the items of its
        // new position and not those of the category it held before.
        SchoolStoreKitItemsAdapter schoolStoreIndividualItemsAdapter = new SchoolStoreKitItemsAdapter(mContext,activity,ssicmc.getSchoolStoreItems(),"Kit",isList,academicYearId);
        holder.mItemsList.setAdapter(schoolStoreIndividualItemsAdapter);
        return convertView;
    }
}
