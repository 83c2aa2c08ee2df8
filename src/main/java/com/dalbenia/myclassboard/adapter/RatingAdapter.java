/*
 * Lists rating choices, each with a remark, a rating image and a radio-style indicator, and keeps
 * at most one choice selected. The selected flag lives on each RatingModel in ratingScale, which
 * is the caller's own list, so the caller can find the chosen rating by scanning the models. A tap
 * reaches the listener set when the row was created. That listener rewrites the flags on all
 * models and calls notifyDataSetChanged, and getView then redraws every indicator from the models.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.model.RatingModel;

import java.util.ArrayList;

public class RatingAdapter extends BaseAdapter {
    public static final String TAG = RatingAdapter.class.getName();
    /**
     * This is held by reference and may be null; getCount then reports 0.
     */
    public ArrayList<RatingModel> ratingScale;
    public LayoutInflater inflater;
    public Context mContext;

    public RatingAdapter(Context contxt, ArrayList<RatingModel> ratingScale) {
        mContext = contxt;
        this.ratingScale = ratingScale;
        inflater = (LayoutInflater) contxt
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (ratingScale == null) {
            return 0;
        } else {
            return ratingScale.size();
        }
    }

    public static class ViewHolder {
        public TextView mRatingRemarks;
        public ImageView mRating;
        public ImageView mSelectStatus;
        public LinearLayout mLL;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        View vi = convertView;
        if (convertView == null) {

            holder = new ViewHolder();

            vi = inflater.inflate(
                    R.layout.list_item_rating, null);
            holder.mLL = (LinearLayout) vi.findViewById(R.id.ll);
            holder.mRatingRemarks = (TextView) vi.findViewById(R.id.txv_rating_review);
            holder.mRating = (ImageView) vi.findViewById(R.id.img_rating);
            holder.mSelectStatus = (ImageView) vi.findViewById(R.id.img_select_status);
            // The listener is attached once per inflated row. It finds its item through mLL's tag,
            // which every bind refreshes.
            holder.mLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Single selection: clear all, then toggle the tapped item
                    RatingModel ratingModel = (RatingModel) view.getTag();
                    boolean isSelected = ratingModel.isSelected();
                    for (RatingModel ratingModel1 : ratingScale) {
                        ratingModel1.setSelected(false);
                    }
                    // The state saved before clearing decides the toggle. With B selected, tapping
                    // B clears all and sets B to false, leaving nothing selected. Tapping C
                    // instead clears B and sets C to true.
                    ratingModel.setSelected(!isSelected);
                    // Other rows' indicators changed only in their models, so the whole list must
                    // rebind for those rows to redraw.
                    notifyDataSetChanged();
                }
            });
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }


        RatingModel mRatingModel = ratingScale.get(position);
        // Set on every bind so that a recycled row's tap acts on the rating it now shows.
        holder.mLL.setTag(mRatingModel);
        String imgUrl = mRatingModel.getRatingImageUrl();
        String remarks = mRatingModel.getRemarks();
        boolean isSelected = mRatingModel.isSelected();

        // Remarks that are null, empty or the word "null" in any case show "--". Anything else is
        // parsed as HTML.
        if (remarks != null && remarks.length() > 0 && !remarks.equalsIgnoreCase("null")) {
            holder.mRatingRemarks.setText(Html.fromHtml(remarks));
        }else{
            holder.mRatingRemarks.setText("--");
        }
        // A missing URL sets noimage explicitly, so a recycled row does not keep the image Glide
        // loaded for an earlier item.
        if (imgUrl != null && imgUrl.length() > 0 && !imgUrl.equalsIgnoreCase("null")) {
            Glide
                    .with(mContext)
                    .load(imgUrl)
                    .into(holder.mRating);
        }else{
            Glide
                    .with(mContext)
                    .load(R.drawable.noimage)
                    .into(holder.mRating);
        }
        // The indicator comes from the model on every bind. That is how notifyDataSetChanged makes
        // a selection change show across all rows.
        if (isSelected) {
            holder.mSelectStatus.setImageResource(R.drawable.check_radio);
        }else{
            holder.mSelectStatus.setImageResource(R.drawable.uncheck_radio);
        }


        return vi;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
