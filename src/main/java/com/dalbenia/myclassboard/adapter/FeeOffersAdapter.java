/*
 * Lists the fee offers, with one text per row made from the offer's description and expiry date.
 * Each row also has a proceed control that opens OfferFeeDueDetailsActivity with the offer's
 * concession setting id. The click listener is attached only when a row is first inflated. It
 * finds its offer through a position that getView stores in the control's tag on every bind, so a
 * recycled row opens the offer it currently shows.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.OfferFeeDueDetailsActivity;
import com.dalbenia.myclassboard.model.FeeOffersModel;

import java.util.ArrayList;

public class FeeOffersAdapter extends BaseAdapter {
    private Context context;
    /**
     * This empty list is replaced by the constructor argument.
     */
    private ArrayList<FeeOffersModel> feeOffersModelArrayList = new ArrayList<>();
    private LayoutInflater inflater;

    public FeeOffersAdapter(Context context, ArrayList<FeeOffersModel> feeOffersModelArrayList) {
        this.context = context;
        this.feeOffersModelArrayList = feeOffersModelArrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return feeOffersModelArrayList.size();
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
    public View getView(final int i, View mView, ViewGroup viewGroup) {
        ViewHolder mHolder = null;
        if (mView == null) {
            mHolder = new ViewHolder();
            // Because the parent is null, the layout_* attributes on the item layout's root are
            // not applied when it is inflated.
            mView = inflater.inflate(R.layout.item_fee_offer, null);
            mHolder.offerNameTv = mView.findViewById(R.id.item_fee_offer_name_tv);
            mHolder.proceedTv = mView.findViewById(R.id.item_fee_offer_proceed_tv);
            mHolder.proceedTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position that the latest bind stored in the tag, not the position
                    // of the call that created this listener.
                    int position = Integer.parseInt(view.getTag().toString());
                    Intent mIncomeDetailsIntent = new Intent(context, OfferFeeDueDetailsActivity.class);
                    mIncomeDetailsIntent.putExtra("ConcessionSettingId", feeOffersModelArrayList.get(position).getFeeTotalPaidConcessionSettingID());
                    // NEW_TASK lets startActivity succeed when the stored context is not an
                    // Activity.
                    mIncomeDetailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIncomeDetailsIntent);
                }
            });
            mView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) mView.getTag();
        }
        // Must run on every bind, including for recycled rows; otherwise the click would open the
        // offer the row showed before.
        mHolder.proceedTv.setTag(i);

        String description = feeOffersModelArrayList.get(i).getDescription();
        String offerText = "Offer Expires on " + feeOffersModelArrayList.get(i).getExpiryDate();
        // The description is left out when it is null, empty or the text "null" in any case. For
        // example, a description of "Early bird" gives "Early bird Offer Expires on " followed by
        // the expiry date.
        if (description != null && description.length() > 0 && !description.equalsIgnoreCase("null")) {
            offerText = description + " Offer Expires on " + feeOffersModelArrayList.get(i).getExpiryDate();
        }
        mHolder.offerNameTv.setText(offerText);
        return mView;
    }

    class ViewHolder {
        TextView offerNameTv;
        TextView proceedTv;
    }
}
