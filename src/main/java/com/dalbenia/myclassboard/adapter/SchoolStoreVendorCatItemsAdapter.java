/*
 * Fills the innermost rows of the school store tree. Each SchoolStoreItemsVendorCatItemsModelClass
 * becomes a row with name, price and quantity, plus an optional language badge, description,
 * brand, colour, size and image. SchoolStoreVendorCatsAdapter creates one of these adapters per
 * category row and hands down isKit, which hides the price on every item. Each optional text view
 * is shown only when it holds a real value and is hidden otherwise, so a recycled row does not
 * keep text from the item it showed before. Images come from the item's path through Glide, with a
 * bundled store drawable when the path is empty.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.SchoolStoreItemsVendorCatItemsModelClass;
import com.dalbenia.myclassboard.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SchoolStoreVendorCatItemsAdapter extends BaseAdapter {

    private Context mContext;
    private Activity activity;
    /**
     * Position of the last bound row. getView reads its item through this field and tags the image
     * layout with it.
     */
    private int pos;
    private ArrayList<SchoolStoreItemsVendorCatItemsModelClass> itemCatsList = new ArrayList<>();
    private Typeface fontMuseo;
    private LayoutInflater inflater;
    /**
     * When true, the price view is hidden on every row of this adapter.
     */
    private boolean isKit;

    public SchoolStoreVendorCatItemsAdapter(Context mContext, Activity activity,
                                            ArrayList<SchoolStoreItemsVendorCatItemsModelClass> itemCatsList, boolean isKit) {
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
            // Inflated without a parent, so the layout's root params are not applied.
            convertView = inflater.inflate(R.layout.row_school_vendor_cat_items, null);

            holder.mItemName = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.mItemPrice = (TextView) convertView.findViewById(R.id.tv_item_price);
            holder.mColor = (TextView) convertView.findViewById(R.id.tv_color);
            holder.mSize = (TextView) convertView.findViewById(R.id.tv_size);
            holder.mQuantity = (TextView) convertView.findViewById(R.id.tv_quantity);
            holder.mDescription = (TextView) convertView.findViewById(R.id.tv_description);
            holder.mIsLanguage = (TextView) convertView.findViewById(R.id.tv_is_language);
            holder.mBrand = (TextView) convertView.findViewById(R.id.tv_brand);

            holder.mImage = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.mImageRL = (RelativeLayout) convertView.findViewById(R.id.layout_image);

            // Typefaces are applied only when a row is first inflated; recycled rows keep them.
            holder.mItemName.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mItemPrice.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mColor.setTypeface(fontMuseo);
            holder.mSize.setTypeface(fontMuseo);
            holder.mQuantity.setTypeface(fontMuseo);
            holder.mDescription.setTypeface(fontMuseo);
            holder.mBrand.setTypeface(fontMuseo);
            holder.mIsLanguage.setTypeface(fontMuseo, Typeface.BOLD);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Refreshed on each bind so the tag names the position this row now shows.
        holder.mImageRL.setTag(pos);

        SchoolStoreItemsVendorCatItemsModelClass schoolStoreItemsVendorCatItemsModelClass =
                itemCatsList.get(pos);

        // The model keeps a reference to this row's ImageView. After recycling, it still points at
        // the view that last displayed it, which may by then show another item.
        schoolStoreItemsVendorCatItemsModelClass.setmImage(holder.mImage);

        holder.mItemName.setText(schoolStoreItemsVendorCatItemsModelClass.getItemName());

        DecimalFormat df = new DecimalFormat("##.##");
        // Uses the same ##.## formatting as the vendor total, e.g. 45.0 shows as Rs.45 and 45.5 as
        // Rs.45.5.
        holder.mItemPrice.setText("Rs." + df.format(schoolStoreItemsVendorCatItemsModelClass.getSalePrice()));
        holder.mQuantity.setText("Quantity: " + schoolStoreItemsVendorCatItemsModelClass.getSaleQuantity());

        if (schoolStoreItemsVendorCatItemsModelClass.isLanguage()) {
            holder.mIsLanguage.setVisibility(View.VISIBLE);
        } else {
            holder.mIsLanguage.setVisibility(View.GONE);
        }

        String description = schoolStoreItemsVendorCatItemsModelClass.getItemDesctiption();
        // Description, brand and colour follow one rule: each is shown only if it is non-null,
        // non-empty and not the text null, ignoring case.
        if ((description != null) && (description.length() > 0) && !description.equalsIgnoreCase("null")) {
            holder.mDescription.setVisibility(View.VISIBLE);
            holder.mDescription.setText(description);
        } else {
            holder.mDescription.setVisibility(View.GONE);
        }

        String brandName = schoolStoreItemsVendorCatItemsModelClass.getBrand();
        if ((brandName != null) && (brandName.length() > 0) && !brandName.equalsIgnoreCase("null")) {
            holder.mBrand.setVisibility(View.VISIBLE);
            holder.mBrand.setText(brandName);
        } else {
            holder.mBrand.setVisibility(View.GONE);
        }

        String colour = schoolStoreItemsVendorCatItemsModelClass.getColour();
        // Colour is also hidden when it is the text 0.
        if ((colour != null) && (colour.length() > 0) && !colour.equalsIgnoreCase("null") &&
                !colour.equalsIgnoreCase("0")) {

            holder.mColor.setVisibility(View.VISIBLE);
            holder.mColor.setText("Colour: " + colour);
        } else {
            holder.mColor.setVisibility(View.GONE);
        }

        String size = schoolStoreItemsVendorCatItemsModelClass.getSize();
        // Size is shown only for gender-specific items (flag value 1) that have a size. Any other
        // flag value hides it.
        if (schoolStoreItemsVendorCatItemsModelClass.getIsGenderSpecific() == 1) {
            if ((size != null) && (size.length() > 0)
                    && !size.equalsIgnoreCase("null")) {
                holder.mSize.setVisibility(View.VISIBLE);
                holder.mSize.setText("Size: " + size);
            } else {
                holder.mSize.setVisibility(View.GONE);
            }
        } else {
            holder.mSize.setVisibility(View.GONE);
        }

        String imagePath = schoolStoreItemsVendorCatItemsModelClass.getImagePath();
        if ((imagePath != null) && (imagePath.length() > 0)
                && !imagePath.equalsIgnoreCase("null")) {

            // Glide loads the path into the view the model now holds, which is this row's image
            // view set just above.
            Glide.with(mContext).load(imagePath).into(schoolStoreItemsVendorCatItemsModelClass.getmImage());
            schoolStoreItemsVendorCatItemsModelClass.getmImage().setVisibility(View.VISIBLE);

        } else {
            // Without a path, the bundled store drawable is loaded through Glide and also set
            // directly on the view.
            Glide.with(mContext).load(R.drawable.store).into(schoolStoreItemsVendorCatItemsModelClass.getmImage());
            schoolStoreItemsVendorCatItemsModelClass.getmImage().setImageResource(R.drawable.store);
        }

        // Visibility is set both ways on each bind, so a recycled row always matches this
        // adapter's kit flag.
        if (isKit) {
            holder.mItemPrice.setVisibility(View.GONE);
        } else {
            holder.mItemPrice.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public static class ViewHolder {
        TextView mItemName;
        TextView mItemPrice;
        TextView mColor;
        TextView mSize;
        TextView mQuantity;
        TextView mDescription;
        TextView mIsLanguage;
        TextView mBrand;
        ImageView mImage;
        RelativeLayout mImageRL;
    }
}
