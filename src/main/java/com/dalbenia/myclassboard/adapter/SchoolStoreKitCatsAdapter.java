/*
 * Lists the sub-categories of one kit as cards showing name, item count and a purchase status
 * line. A card's tag holds its position and is rewritten on every bind, and the single click
 * listener made with the card reads that tag to find which category was tapped. An unpurchased
 * category opens the vendor-wise item screen with the sub-category, the assigned level and the
 * kit's id and name as extras. A purchased category with payment mode 0 opens the orders screen,
 * and other purchased categories do nothing on tap.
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

import com.dalbenia.myclassboard.activity.MySchoolStoreOrdersActivity;
import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.activity.SchoolStoreKitCatVendorWiseItemsActivity;
import com.dalbenia.myclassboard.model.SchoolStoreItemsCatsModel;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

public class SchoolStoreKitCatsAdapter extends BaseAdapter {
    private int pos;
    private LayoutInflater inflater;
    private Typeface fontMuseo;
    private Context mContext;
    private ArrayList<SchoolStoreItemsCatsModel> kitCatsList = new ArrayList<>();
    /**
     * assignedLevel, kitId and kitName are not shown on rows; they are only forwarded as extras
     * when an unpurchased category is opened.
     */
    private int assignedLevel;
    private int kitId;
    private String kitName;

    public SchoolStoreKitCatsAdapter(Context mContext, ArrayList<SchoolStoreItemsCatsModel> kitCatsList, int assignedLevel, int kitId, String kitName) {
        this.mContext = mContext;
        this.kitCatsList = kitCatsList;
        this.assignedLevel = assignedLevel;
        this.kitId = kitId;
        this.kitName = kitName;
        inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Utility.getFontStyle(mContext);
    }


    public static class ViewHolder {
        TextView mKitCatName, mItemsCount, mPurchased;
        CardView mMainCV;
    }

    @Override
    public int getCount() {
        return kitCatsList.size();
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
        SchoolStoreKitCatsAdapter.ViewHolder holder = null;
        pos = position;

        if (convertView == null) {
            holder = new SchoolStoreKitCatsAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.kit_name_list_item, null);
            holder.mKitCatName = convertView.findViewById(R.id.tvSchoolKitCat);
            holder.mItemsCount = convertView.findViewById(R.id.tvSchoolKitItemsCount);
            holder.mPurchased = convertView.findViewById(R.id.tvSchoolKitPurchased);
            holder.mMainCV = convertView.findViewById(R.id.kitCatCV);

            holder.mKitCatName.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mItemsCount.setTypeface(fontMuseo);
            holder.mPurchased.setTypeface(fontMuseo);

            // The listener is attached once per inflated card and serves every position the card
            // is recycled for, which is why it reads the position from the tag instead of
            // capturing it.
            holder.mMainCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos=Integer.parseInt(v.getTag().toString().trim());
                    SchoolStoreItemsCatsModel ssicm=kitCatsList.get(pos);
                    int isPurchased=ssicm.getIsPurchased();
                    int paymentModeId=ssicm.getPaymentModeId();

                    if (isPurchased==0){
                        Intent shopIt = new Intent(mContext, SchoolStoreKitCatVendorWiseItemsActivity.class);
                        // The constructor accepts any Context, and starting an activity from a
                        // non-activity context requires the new-task flag.
                        shopIt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        shopIt.putExtra("SchoolStoreSubCategoryId", ssicm.getSchoolStoreSubCategoryId());
                        shopIt.putExtra("SchoolStoreSubCategoryName", ssicm.getSchoolStoreSubCategoryName());
                        shopIt.putExtra("AssignedLevel", assignedLevel);
                        shopIt.putExtra("SchoolStoreItemGroupId", kitId);
                        shopIt.putExtra("SchoolStoreItemGroupName", kitName);
                        mContext.startActivity(shopIt);
                    }else if (isPurchased==1 && paymentModeId==0){
                        Intent shopIt = new Intent(mContext, MySchoolStoreOrdersActivity.class);
                        shopIt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(shopIt);
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (SchoolStoreKitCatsAdapter.ViewHolder) convertView.getTag();
        }

        // Done on every bind so a recycled card's click refers to its current position.
        holder.mMainCV.setTag(pos);

        SchoolStoreItemsCatsModel ssicm = kitCatsList.get(pos);
        holder.mKitCatName.setText(ssicm.getSchoolStoreSubCategoryName());
        // For example, an item count of 5 shows as "(5 items)".
        holder.mItemsCount.setText("(" + ssicm.getItemsCount() + " items)");

        int isPurchased=ssicm.getIsPurchased();
        int paymentModeId=ssicm.getPaymentModeId();

        // For a purchased row the status text depends on payment mode: 0 means awaiting payment,
        // and above 0 means already paid.
        if (isPurchased==1 && paymentModeId==0){
            holder.mPurchased.setText("Order Confirmed\nProceed For Payment");
        }else if (isPurchased==1 && paymentModeId>0){
            holder.mPurchased.setText("Already Purchased");
        }

        // Visibility is set on both branches so a recycled card that showed a status for a
        // purchased row hides it when reused for an unpurchased one.
        if (isPurchased==0){
            holder.mPurchased.setVisibility(View.GONE);
        }else {
            holder.mPurchased.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
