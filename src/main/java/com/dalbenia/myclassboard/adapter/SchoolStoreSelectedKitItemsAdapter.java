/*
 * Lists the items chosen for a purchase, showing each item's name with its quantity and, when
 * relevant, its size and price. Rows are read-only, since no click handling is set. Whether the
 * price shows depends on the isKit flag fixed at construction. The size appears only for
 * gender-specific items that have a real size value.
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
import com.dalbenia.myclassboard.model.SchoolStoreItemsModelClass;
import com.dalbenia.myclassboard.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SchoolStoreSelectedKitItemsAdapter extends BaseAdapter {
    private int pos;
    private LayoutInflater inflater;
    private Typeface fontMuseo;
    private Activity activity;
    private Context mContext;
    private ArrayList<SchoolStoreItemsModelClass> itemCatsList = new ArrayList<>();
    /**
     * When true, every row hides its price, so only names, quantities and sizes appear.
     */
    private boolean isKit;

    public SchoolStoreSelectedKitItemsAdapter(Context mContext, Activity activity, ArrayList<SchoolStoreItemsModelClass> itemCatsList, boolean isKit) {
        this.mContext = mContext;
        this.activity = activity;
        this.itemCatsList = itemCatsList;
        this.isKit = isKit;
        inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Utility.getFontStyle(mContext);
    }


    public static class ViewHolder {
        TextView mItemName, mItemPrice, mSize, mQuantity;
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

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.selected_kit_item_list_item, null);
            holder.mItemName = convertView.findViewById(R.id.tvSelectedKitItemName);
            holder.mItemPrice = convertView.findViewById(R.id.tvSelectedKitItemPrice);
            holder.mSize = convertView.findViewById(R.id.tvSelectedKitItemSize);
            holder.mQuantity = convertView.findViewById(R.id.tvSelectedKitItemsQuantity);

            holder.mItemName.setTypeface(fontMuseo);
            holder.mItemPrice.setTypeface(fontMuseo);
            holder.mSize.setTypeface(fontMuseo);
            holder.mQuantity.setTypeface(fontMuseo);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SchoolStoreItemsModelClass ssimc = itemCatsList.get(pos);
        // Quantity is folded into the name; for example an item "Notebook" with quantity 3 shows
        // "Notebook X 3".
        holder.mItemName.setText(ssimc.getItemName()+" X "+ ssimc.getSelectedItemQuantity());
        holder.mItemPrice.setText("Rs." + new DecimalFormat("##.##").format(ssimc.getTotal()));
        holder.mQuantity.setText("Quantity: " + ssimc.getSelectedItemQuantity());
        // The quantity text is still filled in but always hidden, since the name line already
        // carries it.
        holder.mQuantity.setVisibility(View.GONE);

        // The size shows only when the item is gender-specific and its size is not null, empty or
        // the literal text "null"; otherwise the size line is removed.
        if (ssimc.isGenderSpecific() && ssimc.getSelectedSize()!=null && ssimc.getSelectedSize().length()>0 && !ssimc.getSelectedSize().equalsIgnoreCase("null")){
            holder.mSize.setVisibility(View.VISIBLE);
            holder.mSize.setText("Size: "+ssimc.getSelectedSize());
        }else {
            holder.mSize.setVisibility(View.GONE);
        }

        // Price is hidden for kits. The formatted total is still written above with at most two
        // decimals, so for example 120.0 shows as "Rs.120".
        if (isKit)
            holder.mItemPrice.setVisibility(View.GONE);
        else
            holder.mItemPrice.setVisibility(View.VISIBLE);

        return convertView;
    }
}
