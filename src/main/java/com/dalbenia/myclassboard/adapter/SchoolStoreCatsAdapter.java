/*
 * Shows store subcategories as cards with a bold name and an item count, and a tap opens
 * SchoolStoreIndividualItemCatsActivity for that subcategory. getView inflates a card and attaches
 * its click listener only when no view is recycled. On every call it then stores the position in
 * the card's tag and refills the texts. The listener turns that tag back into an index into the
 * list to pick the subcategory.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.SchoolStoreIndividualItemCatsActivity;
import com.dalbenia.myclassboard.model.SchoolStoreItemsCatsModel;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

public class SchoolStoreCatsAdapter extends BaseAdapter {

    private Context mContext;
    private Typeface fontMuseo;
    private int pos;
    private LayoutInflater inflater;
    private ArrayList<SchoolStoreItemsCatsModel> kitCatsList = new ArrayList<SchoolStoreItemsCatsModel>();

    public SchoolStoreCatsAdapter(Context context, ArrayList<SchoolStoreItemsCatsModel> list) {
        mContext = context;
        kitCatsList = list;
        inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Utility.getFontStyle(mContext);
    }

    @Override
    public int getCount() {
        return kitCatsList.size();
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
            convertView = inflater.inflate(R.layout.school_store_cats_layout, null);

            holder.mKitCatName = (TextView) convertView.findViewById(R.id.kcs_category);
            holder.mItemsCount = (TextView) convertView.findViewById(R.id.kcs_count);
            holder.mPurchased = (TextView) convertView.findViewById(R.id.kcs_purchased);
            holder.mMainCV = (CardView) convertView.findViewById(R.id.kcs_main_cv);

            holder.mKitCatName.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mItemsCount.setTypeface(fontMuseo);
            holder.mPurchased.setTypeface(fontMuseo);

            // The purchased label is hidden once, when the card is inflated, and nothing in this
            // adapter shows it again.
            holder.mPurchased.setVisibility(View.GONE);

            // Created once per inflated card and kept when the card is recycled, so it reads the
            // position from the card's tag instead of capturing it.
            holder.mMainCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the Integer written by setTag(pos) below; tag 2 selects
                    // kitCatsList.get(2) and sends its id and name as extras.
                    int tag = Integer.parseInt(v.getTag().toString().trim());
                    SchoolStoreItemsCatsModel item = kitCatsList.get(tag);
                    Intent intent = new Intent(mContext, SchoolStoreIndividualItemCatsActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mContext is not an
                    // Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("SchoolStoreSubCategoryId", item.getSchoolStoreSubCategoryId());
                    intent.putExtra("SchoolStoreSubCategoryName", item.getSchoolStoreSubCategoryName());
                    mContext.startActivity(intent);
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Updated on every bind, whether the card is new or recycled, so a tap always opens the
        // subcategory the card currently displays.
        holder.mMainCV.setTag(pos);

        SchoolStoreItemsCatsModel item = kitCatsList.get(pos);

        holder.mKitCatName.setText(item.getSchoolStoreSubCategoryName());
        // The count is wrapped in text, so 5 shows "(5 items)", and the word stays plural even for
        // a count of 1.
        holder.mItemsCount.setText("(" + item.getItemsCount() + " items)");

        return convertView;
    }

    /**
     * Caches the card's views so findViewById runs only when the card is first inflated.
     */
    public static class ViewHolder {
        TextView mKitCatName;
        TextView mItemsCount;
        TextView mPurchased;
        CardView mMainCV;
    }
}
