/*
 * Shows dental hygiene entries from a list of HealthBMIModel records, one row per entry, with the
 * entry date and the hygiene text. Rows reuse the chest-measurement row layout, and the layout's
 * size field holds the hygiene text. Child views are cached in a ViewHolder kept as the row's tag.
 * Backgrounds alternate by position, and missing values are shown as "--".
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.model.HealthBMIModel;

import java.util.ArrayList;

public class DentalAdapter extends BaseAdapter {
    public static final String TAG = DentalAdapter.class.getName();
    public Context mContext;
    public ArrayList<HealthBMIModel> mHealthBMIDetailsList;
    public LayoutInflater inflater;

    public DentalAdapter(Context contxt, ArrayList<HealthBMIModel> healthBMIDetailsList) {
        this.mContext = contxt;
        this.mHealthBMIDetailsList = healthBMIDetailsList;
        this.inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        if (mHealthBMIDetailsList == null)
            return 0;
        return mHealthBMIDetailsList.size();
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

        final ViewHolder holder;

        // Only a fresh row is inflated; a recycled convertView already carries its ViewHolder as
        // its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_chest_measurment, null);
            holder.mDate = (TextView) convertView.findViewById(R.id.txv_date);
            holder.mComments = (TextView) convertView.findViewById(R.id.txv_size);
            holder.mMainLL = (LinearLayout) convertView.findViewById(R.id.ll_chest_measurment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mComments.setText("Comments");

        // Even positions are shaded and odd positions are white. Both branches set a colour, so
        // recycled rows never keep a stale background.
        if (position % 2 == 0) {
            holder.mMainLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item_bg_color));
        } else {
            holder.mMainLL.setBackgroundColor(ContextCompat.getColor(mContext, us.zoom.videomeetings.R.color.white));
        }

        // Only the entry date and the dental hygiene value of each model are shown.
        HealthBMIModel diaryDetailsModel = mHealthBMIDetailsList.get(position);
        String date = diaryDetailsModel.getEntryDate();
        String comments = diaryDetailsModel.getDentalHygiene();
        // Null, empty or the literal "null" (any case) shows "--". Other values are parsed as HTML
        // before display. The comments field follows the same rule.
        if (date != null && date.length() > 0 && !date.equalsIgnoreCase("null")) {
            holder.mDate.setText(Html.fromHtml(date));
        } else {
            holder.mDate.setText("--");
        }

        if (comments != null && comments.length() > 0 && !comments.equalsIgnoreCase("null")) {
            holder.mComments.setText(Html.fromHtml(comments));
        } else {
            holder.mComments.setText("--");
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView mDate, mComments;
        public LinearLayout mMainLL;
    }

}
