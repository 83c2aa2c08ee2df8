/*
 * Shows a history of vision readings, one row per HealthBMIModel, with the entry date and the left
 * and right values. Rows are inflated from list_item_vision and reuse a ViewHolder kept in the
 * row's tag. Rows alternate background colours by position. Each value is passed through
 * Html.fromHtml, so markup in the strings is interpreted rather than printed. A null, empty or
 * "null" value shows "--" instead.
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

public class VisionAdapter extends BaseAdapter {

    public static final String TAG = VisionAdapter.class.getName();
    public ArrayList<HealthBMIModel> mHealthBMIDetailsList;
    public Context mContext;
    public LayoutInflater inflater;

    /**
     * Caches the three text views and the row container that carries the stripe colour.
     */
    public static class ViewHolder {
        public TextView mDate, mLeft, mRight;
        public LinearLayout mMainLL;
    }

    public VisionAdapter(Context context, ArrayList<HealthBMIModel> mHealthBMIDetailsList) {

        this.mContext = context;
        this.mHealthBMIDetailsList = mHealthBMIDetailsList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, so getView never reads from it.
        if (mHealthBMIDetailsList == null) {
            return 0;
        } else {
            return mHealthBMIDetailsList.size();
        }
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
        // Inflation and view lookup happen only for a new row; a recycled row reads its holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_vision, null);
            holder.mDate = (TextView) convertView.findViewById(R.id.txv_date);
            holder.mLeft = (TextView) convertView.findViewById(R.id.txv_left);
            holder.mRight = (TextView) convertView.findViewById(R.id.txv_right);
            holder.mMainLL = (LinearLayout) convertView.findViewById(R.id.ll_vision);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Even positions (0, 2, 4) get list_item_bg_color and odd ones get white. The colour is
        // set on every bind, not only at inflation, so the stripes stay correct when rows are
        // recycled.
        if (position % 2 == 0) {
            holder.mMainLL.setBackgroundColor((ContextCompat.getColor(mContext, R.color.list_item_bg_color)));
        } else {
            holder.mMainLL.setBackgroundColor((ContextCompat.getColor(mContext, us.zoom.videomeetings.R.color.white)));
        }

        HealthBMIModel healthBMIModel = mHealthBMIDetailsList.get(position);
        String date = healthBMIModel.getEntryDate();
        String left = healthBMIModel.getVisionL();
        String right = healthBMIModel.getVisionR();

        // Every field always gets text, either the value or "--", so a recycled row never keeps
        // the previous row's value.
        if (date != null && date.length() > 0 && !date.equalsIgnoreCase("null")) {
            holder.mDate.setText(Html.fromHtml(date));
        } else {
            holder.mDate.setText("--");
        }

        if (left != null && left.length() > 0 && !left.equalsIgnoreCase("null")) {
            holder.mLeft.setText(Html.fromHtml(left));
        } else {
            holder.mLeft.setText("--");
        }

        if (right != null && right.length() > 0 && !right.equalsIgnoreCase("null")) {
            holder.mRight.setText(Html.fromHtml(right));
        } else {
            holder.mRight.setText("--");
        }
        return convertView;
    }
}
