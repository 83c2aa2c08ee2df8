/*
 * Shows purchasable kits as cards, one per KitWiseModelClass, each with a name, item counts, a
 * price and an action button. The button's click listener is attached once per inflated row and
 * finds its record through the row position stored in the button's tag, which getView refreshes on
 * every bind. A click passes the academic year id, the class id and that record to the BuyKits
 * callback given at construction. The button label depends on purchase and payment state, but
 * every click goes through the same callback.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.interfaces.BuyKits;
import com.dalbenia.myclassboard.model.KitWiseModelClass;
import com.dalbenia.myclassboard.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class KitWiseAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int pos;
    private Context mContext;
    private ArrayList<KitWiseModelClass> kitWiseList = new ArrayList<KitWiseModelClass>();
    private Typeface fontMuseo;
    private int academicYearId;
    private int classId;
    private BuyKits buyKits;

    public KitWiseAdapter(Context context, ArrayList<KitWiseModelClass> kitWiseList,
                          int academicYearId, int classId, BuyKits buyKits) {
        this.mContext = context;
        this.kitWiseList = kitWiseList;
        this.academicYearId = academicYearId;
        this.classId = classId;
        this.buyKits = buyKits;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The font comes from Utility once per adapter and is applied only when a row is inflated.
        fontMuseo = Utility.getFontStyle(context);
    }

    @Override
    public int getCount() {
        return kitWiseList.size();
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
    public View getView(final int pos, View convertView, ViewGroup parent) {
        this.pos = pos;
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.kit_wise_custom_view, null);
            holder.mKitName = (TextView) view.findViewById(R.id.mKitName);
            holder.mTotalItems = (TextView) view.findViewById(R.id.mTotalItems);
            holder.mTotalItemQuantity = (TextView) view.findViewById(R.id.mTotalItemQuantity);
            holder.mKitPrice = (TextView) view.findViewById(R.id.mKitPrice);
            holder.mBuyKit = (TextView) view.findViewById(R.id.mBuyKit);
            holder.mMainCV =  view.findViewById(R.id.mMainCV);

            holder.mKitName.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mTotalItems.setTypeface(fontMuseo);
            holder.mTotalItemQuantity.setTypeface(fontMuseo);
            holder.mKitPrice.setTypeface(fontMuseo);
            holder.mBuyKit.setTypeface(fontMuseo, Typeface.BOLD);

            // The listener is created only for new rows, so it must not capture pos: a recycled
            // row would otherwise act on the record it was first built for. Reading the tag at
            // click time keeps it current.
            holder.mBuyKit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the clicked row's position is stored in the button's tag
                    int position = Integer.parseInt(v.getTag().toString().trim());
                    KitWiseModelClass model = kitWiseList.get(position);
                    buyKits.buyKit(academicYearId, classId, model);
                }
            });

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Tags are reset on every bind, recycled rows included, which keeps the shared listener
        // pointing at the row's current record.
        holder.mBuyKit.setTag(pos);
        holder.mMainCV.setTag(pos);
        KitWiseModelClass model = kitWiseList.get(pos);
        holder.mKitName.setText(model.getKitName());
        holder.mTotalItems.setText("Total Items: "+model.getTotalItems());
        holder.mTotalItemQuantity.setText("Total Quantity: "+model.getItemQuantity());
        // The price is shown only when it is above zero. INVISIBLE rather than GONE keeps the
        // space that line takes in the layout.
        if (model.getKitAmount() > 0) {
            DecimalFormat formatter = new DecimalFormat("##.##");
            holder.mKitPrice.setText("Kit Price: Rs." + formatter.format(model.getKitAmount()));
            holder.mKitPrice.setVisibility(View.VISIBLE);
        } else {
            holder.mKitPrice.setVisibility(View.INVISIBLE);
        }
        // A purchased kit with payment mode 0 reads Proceed To Pay, and a purchased kit with any
        // other mode reads View Items. A kit not purchased (isPurchased other than 1) reads Buy.
        // For example, isPurchased 1 with paymentModeId 2 gives View Items.
        if (model.getIsPurchased() == 1) {
            if (model.getPaymentModeId() == 0) {
                holder.mBuyKit.setText("Proceed To Pay");
            } else {
                holder.mBuyKit.setText("View Items");
            }
        } else {
            holder.mBuyKit.setText("Buy");
        }
        holder.mBuyKit.setVisibility(View.VISIBLE);

        return view;
    }

    /**
     * Views of one card, including the CardView, whose tag also carries the row position.
     */
    public static class ViewHolder {
        TextView mKitName;
        TextView mTotalItems;
        TextView mTotalItemQuantity;
        TextView mKitPrice;
        TextView mBuyKit;
        CardView mMainCV;
    }
}
