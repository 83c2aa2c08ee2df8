/*
 * Shows each health measurement record as a two-line platform row, with the name on top and a
 * multi-line summary of height, weight, BMI, vision, dental and chest values beneath it. Rows are
 * reused without a view holder, so each bind looks up the text views again.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.myclassboard.model.HealthDetailsModelClass;

import java.util.ArrayList;

public class HealthDetailsAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<HealthDetailsModelClass> mDetails;

    public HealthDetailsAdapter(Activity activity, ArrayList<HealthDetailsModelClass> details) {
        mActivity = activity;
        mDetails = details;
    }

    @Override
    public int getCount() {
        return mDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return mDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // The second line is built by concatenation into three lines: measurements first, then
        // left and right vision, then dental and chest. For example, vision 6/6 and 6/9 shows
        // "Vision (L/R): 6/6 / 6/9".
        HealthDetailsModelClass model = mDetails.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(model.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText("Height: " + model.getHeight() + "   Weight: " + model.getWeight()
                + "   BMI: " + model.getBmi() + "\nVision (L/R): " + model.getVisionL() + " / " + model.getVisionR()
                + "\nDental: " + model.getDental() + "   Chest: " + model.getChestMeasurement());
        return view;
    }
}
