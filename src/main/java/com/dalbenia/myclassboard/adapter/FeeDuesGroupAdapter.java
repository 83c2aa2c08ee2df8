/*
 * Lists fee installments with a tick box on each row, plus a nested list of that installment's fee
 * lines. Selecting cascades through the list, and every change recomputes a total and GST that are
 * pushed to the FeeGroupwiseFeeDueDetailsActivity instance. The adapter keeps itself in a static
 * field so the nested GoupWiseInstallmentAdapter can ask for a recount after an amount is edited.
 * Model objects also keep a reference to their row's tick image, which lets a click repaint other
 * visible rows without rebinding them.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenia.myclassboard.activity.FeeGroupwiseFeeDueDetailsActivity;
import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.model.FeeDueDetailsModelClass;
import com.dalbenia.myclassboard.model.FeeDueInstallmentModelClass;
import com.dalbenia.myclassboard.utils.NonScrollListView;

import java.util.ArrayList;

public class FeeDuesGroupAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater mInflater;
    public ArrayList<FeeDueInstallmentModelClass> feeDuesArrayList;
    public ArrayList<FeeDueDetailsModelClass> feeDetails;
    public static final String TAG = FeeDuesGroupAdapter.class.getName();
    public boolean focus = true;
    public final Typeface mMuseoSlab500;
    /**
     * Holds the most recently constructed adapter. getInstance returns that one, even if an older
     * adapter is still on screen.
     */
    public static FeeDuesGroupAdapter feeDuesGroupAdapter;

    public FeeDuesGroupAdapter(Context context, ArrayList<FeeDueInstallmentModelClass> feeDuesArrayList) {
        feeDuesGroupAdapter = this;
        this.context = context;
        this.feeDuesArrayList = feeDuesArrayList;
        // frozen installments count as selected before any row is bound
        for (int i = 0; i < feeDuesArrayList.size(); i++) {
            if (feeDuesArrayList.get(i).getFreezeBit() == 1)
                feeDuesArrayList.get(i).setSelected(true);
        }
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
    }

    public static FeeDuesGroupAdapter getInstance() {
        return feeDuesGroupAdapter;
    }

    @Override
    public int getCount() {
        return feeDuesArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return feeDuesArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        MyViewHolder mViewHolder = null;
        feeDetails = feeDuesArrayList.get(position).getFeeDuesDetails();
        if (convertView == null) {
            // Inflated against the parent but not attached, so the parent's layout params apply.
            convertView = mInflater.inflate(R.layout.list_item_groupwise_fee_dues, parent, false);
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder);
            convertView.setTag(R.id.feeDueCheck_cb, mViewHolder.feeDueCheck_cb);

            // The listener is attached only when a view is inflated, so it reads the row's current
            // position from the tag that every bind sets below.
            mViewHolder.feeDueCheck_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, with five installments and none selected, tapping the third
                    // selects rows 0 to 2. Tapping it again then clears rows 2 to 4.
                    int getPosition = (Integer) v.getTag();
                    // Unselecting clears this and all later installments; selecting marks this and all earlier ones
                    if (feeDuesArrayList.get(getPosition).isSelected()) {
                        for (int i = getPosition; i < feeDuesArrayList.size(); i++) {
                            feeDuesArrayList.get(i).setSelected(false);
                            // Only installments whose rows have been bound hold an image; the
                            // others just get their flag changed.
                            if (feeDuesArrayList.get(i).getCheckboxImg() != null)
                                feeDuesArrayList.get(i).getCheckboxImg().setImageDrawable(context.getResources().getDrawable(R.drawable.uncheck));

                        }
                    } else {
                        for (int i = getPosition; i >= 0; i--) {
                            feeDuesArrayList.get(i).setSelected(true);
                            if (feeDuesArrayList.get(i).getCheckboxImg() != null)
                                feeDuesArrayList.get(i).getCheckboxImg().setImageDrawable(context.getResources().getDrawable(R.drawable.check_box));
                        }
                    }

                    // The total is recounted before notifyDataSetChanged so the payable amount
                    // matches the new selection, and the rebind then redraws every row.
                    getFinalAmount();
                    notifyDataSetChanged();
                }
            });
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }

        // Refreshed on every bind because a recycled view may have shown another position.
        mViewHolder.feeDueCheck_cb.setTag(position);
        mViewHolder.feeDueType_tv.setText(feeDuesArrayList.get(position).getInstallmentName());
        // Keeps the image in the model so the cascade above can repaint this row directly. A
        // recycled view ends up referenced by whichever installment bound it last.
        feeDuesArrayList.get(position).setCheckboxImg(mViewHolder.feeDueCheck_cb);
        // A new nested adapter is created on each bind, given only this row's installment.
        GoupWiseInstallmentAdapter groupInstallmentAdapter = new GoupWiseInstallmentAdapter(context, new ArrayList<>(feeDuesArrayList.subList(position, position + 1)));
        mViewHolder.installment_list.setAdapter(groupInstallmentAdapter);

        // A freeze bit of 1 forces the installment to stay selected and locks its tick box. This
        // happens at construction and on every bind, so frozen installments always count toward
        // the total.
        if (feeDuesArrayList.get(position).getFreezeBit() == 1) {
            feeDuesArrayList.get(position).setSelected(true);
            mViewHolder.feeDueCheck_cb.setImageDrawable(context.getResources().getDrawable(R.drawable.disabled_check));
            mViewHolder.feeDueCheck_cb.setEnabled(false);
        } else {
            if (feeDuesArrayList.get(position).isSelected()) {
                mViewHolder.feeDueCheck_cb.setImageDrawable(context.getResources().getDrawable(R.drawable.check_box));
            } else {
                mViewHolder.feeDueCheck_cb.setImageDrawable(context.getResources().getDrawable(R.drawable.uncheck));
            }
            mViewHolder.feeDueCheck_cb.setEnabled(true);
        }

        // Recounting on every bind keeps the activity in step after the freeze rule above may have
        // changed selections.
        getFinalAmount();
        return convertView;
    }

    /**
     * Sums only selected installments. Each fee line adds balance plus fine to the amount, and
     * balance times GST percent over 100 to the GST. For example, balance "1000", fine "50" and
     * GST 18 add 1050 to the amount and 180 to the GST. Balance and fine are numeric strings, and
     * a value that fails to parse throws NumberFormatException.
     */
    public void getFinalAmount() {
        double finalAmount = 0;
        double finalGst = 0;
        for (int i = 0; i < feeDuesArrayList.size(); i++) {
            if (feeDuesArrayList.get(i).isSelected()) {
                for (int j = 0; j < feeDuesArrayList.get(i).getFeeDuesDetails().size(); j++) {
                    FeeDueDetailsModelClass mFeeDueDetailsModelClass = feeDuesArrayList.get(i).getFeeDuesDetails().get(j);
                    finalAmount += Double.valueOf(mFeeDueDetailsModelClass.getBalance()) + Double.valueOf(mFeeDueDetailsModelClass.getFineAmount());
                    finalGst += (Double.valueOf(mFeeDueDetailsModelClass.getBalance()) * (mFeeDueDetailsModelClass.getGstPercentage() / 100.0));
                }
            }
        }
        // Needs a live FeeGroupwiseFeeDueDetailsActivity instance to receive the totals.
        FeeGroupwiseFeeDueDetailsActivity.getInstance().setPayAmount(finalAmount, finalGst);
    }

    /**
     * Lookups are done once per inflated row and reused when the row is recycled.
     */
    public class MyViewHolder {
        public ImageView feeDueCheck_cb;
        public TextView feeDueType_tv;
        public NonScrollListView installment_list;

        public MyViewHolder(View view) {
            this.feeDueCheck_cb = (ImageView) view.findViewById(R.id.feeDueCheck_cb);
            this.feeDueType_tv = (TextView) view.findViewById(R.id.feeDueType_tv);
            this.installment_list = (NonScrollListView) view.findViewById(R.id.installments_lst);
        }
    }
}
