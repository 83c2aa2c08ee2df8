/*
 * Lists the individual items a user has put in the cart, each row showing name, total price,
 * quantity and, where set, size and colour. Each row's delete icon carries its item as a tag that
 * is replaced on every bind. The one click listener created with the row reads that tag and passes
 * the item's cart id to the DeleteCartItem callback given at construction. The adapter never
 * removes anything from its own list; the callback receives only the cart id.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.interfaces.DeleteCartItem;
import com.dalbenia.myclassboard.model.SchoolStoreItemsModelClass;
import com.dalbenia.myclassboard.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SchoolStoreSelectedIndividualItemsAdapter extends BaseAdapter {
    private int pos;
    private LayoutInflater inflater;
    private Typeface fontMuseo;
    private Activity activity;
    private Context mContext;
    private ArrayList<SchoolStoreItemsModelClass> itemCatsList = new ArrayList<>();
    /**
     * Receives the cart id of a tapped row's item; the adapter has no other way to change the
     * cart.
     */
    private DeleteCartItem deleteCartItem;

    public SchoolStoreSelectedIndividualItemsAdapter(Context mContext, Activity activity, ArrayList<SchoolStoreItemsModelClass> itemCatsList, DeleteCartItem deleteCartItem) {
        this.mContext = mContext;
        this.activity = activity;
        this.itemCatsList = itemCatsList;
        this.deleteCartItem=deleteCartItem;
        inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Utility.getFontStyle(mContext);
    }


    public static class ViewHolder {
        TextView mItemName, mItemPrice, mSize, mColour, mQuantity;
        ImageView mDelete;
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
            convertView = inflater.inflate(R.layout.selected_individual_item_list_item, null);
            holder.mItemName = convertView.findViewById(R.id.tvSelectedKitItemName);
            holder.mItemPrice = convertView.findViewById(R.id.tvSelectedKitItemPrice);
            holder.mSize = convertView.findViewById(R.id.tvSelectedKitItemSize);
            holder.mColour = convertView.findViewById(R.id.tvIndividualItemColour);
            holder.mQuantity = convertView.findViewById(R.id.tvSelectedKitItemsQuantity);
            holder.mDelete = convertView.findViewById(R.id.ivSelectedIndividualItemImage);

            holder.mItemName.setTypeface(fontMuseo);
            holder.mItemPrice.setTypeface(fontMuseo);
            holder.mSize.setTypeface(fontMuseo);
            holder.mColour.setTypeface(fontMuseo);
            holder.mQuantity.setTypeface(fontMuseo);

            holder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the model rather than a position, so the click acts on the
                    // item last bound to this row.
                    SchoolStoreItemsModelClass ssimc = (SchoolStoreItemsModelClass) view.getTag();
                    deleteCartItem.deleteCartItem(ssimc.getCartId());
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SchoolStoreItemsModelClass ssimc = itemCatsList.get(pos);
        // Set on every bind so the recycled delete icon points at the current item.
        holder.mDelete.setTag(ssimc);
        holder.mItemName.setText(ssimc.getItemName());
        // The pattern keeps at most two decimals and drops trailing zeros, so a total of 250.5
        // reads "Rs.250.5" and 99.999 rounds to "Rs.100".
        holder.mItemPrice.setText("Rs." + new DecimalFormat("##.##").format(ssimc.getTotal()));
        holder.mQuantity.setText("Quantity: " + ssimc.getSelectedItemQuantity());


        // A size counts as missing when it is null, empty or the literal text "null". A missing
        // size is made invisible but still takes its space, while a missing colour below is
        // removed from the layout.
        if (ssimc.getSelectedSize() == null || ssimc.getSelectedSize().length() <= 0 || ssimc.getSelectedSize().equalsIgnoreCase("null")) {
            holder.mSize.setVisibility(View.INVISIBLE);
        } else {
            holder.mSize.setVisibility(View.VISIBLE);
            holder.mSize.setText("Size: " + ssimc.getSelectedSize());
        }

        if (ssimc.getSelectedColour() == null || ssimc.getSelectedColour().length() <= 0 || ssimc.getSelectedColour().equalsIgnoreCase("null")) {
            holder.mColour.setVisibility(View.GONE);
        } else {
            holder.mColour.setVisibility(View.VISIBLE);
            holder.mColour.setText("Colour: " + ssimc.getSelectedColour());
        }

        return convertView;
    }
}
