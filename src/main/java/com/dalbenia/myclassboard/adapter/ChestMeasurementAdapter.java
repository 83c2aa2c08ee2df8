/*
 * Lists dated chest measurements, one row per HealthBMIModel, using the same row reuse and
 * striping as the BMI list. getView shows the entry date and chest measurement, or "--" when
 * either is missing.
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

public class ChestMeasurementAdapter extends BaseAdapter {

    public static final String TAG = ChestMeasurementAdapter.class.getName();
    private Context mContext;
    LayoutInflater inflater;
    private ArrayList<HealthBMIModel> mHealthBMIDetailsList;

    public ChestMeasurementAdapter(Context context, ArrayList<HealthBMIModel> mList) {
        mContext = context;
        mHealthBMIDetailsList = mList;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        return mHealthBMIDetailsList == null ? 0 : mHealthBMIDetailsList.size();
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        View vi = view;
        ViewHolder holder;
        // A fresh row is inflated only when no recycled view is offered; its holder is stored as
        // the view's tag, so later binds skip the findViewById lookups.
        if (view == null) {
            holder = new ViewHolder();
            vi = inflater.inflate(R.layout.list_item_chest_measurment, null);
            holder.mDate = (TextView) vi.findViewById(R.id.txv_date);
            holder.mSize = (TextView) vi.findViewById(R.id.txv_size);
            holder.mMainLL = (LinearLayout) vi.findViewById(R.id.ll_chest_measurment);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // The background is set on every bind, tinted for even positions and white for odd ones,
        // so a recycled row never keeps the stripe of its previous position.
        if (position % 2 == 0) {
            holder.mMainLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item_bg_color));
        } else {
            holder.mMainLL.setBackgroundColor(ContextCompat.getColor(mContext, us.zoom.videomeetings.R.color.white));
        }

        HealthBMIModel healthBMIModel = mHealthBMIDetailsList.get(position);

        String date = healthBMIModel.getEntryDate();
        String ChestMeasurement = healthBMIModel.getChestMeasurement();

        if (date != null && date.length() > 0 && !date.equalsIgnoreCase("null")) {
            holder.mDate.setText(Html.fromHtml(date));
        } else {
            holder.mDate.setText("--");
        }

        // The literal text "null" in any case counts as missing, alongside null and empty; other
        // values go through Html.fromHtml, so markup in the text is rendered rather than shown
        // raw.
        if (ChestMeasurement != null && ChestMeasurement.length() > 0 && !ChestMeasurement.equalsIgnoreCase("null")) {
            holder.mSize.setText(Html.fromHtml(ChestMeasurement));
        } else {
            holder.mSize.setText("--");
        }

        return vi;
    }

    /**
     * Holds the child views of one row, looked up once at inflation.
     */
    public static class ViewHolder {
        TextView mDate, mSize;
        LinearLayout mMainLL;
    }
}
