// Stand-in for MPAndroidChart (not served on Maven Central): the x labels and bar sets a bar chart shows.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.Collections;
import java.util.List;

public class BarData {
    private final List<String> mXVals;
    private final List<IBarDataSet> mDataSets;
    private float mValueTextSize = 10f;
    private Typeface mValueTypeface;

    public BarData(List<String> xVals, List<IBarDataSet> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
    }

    public BarData(List<String> xVals, IBarDataSet dataSet) {
        this(xVals, Collections.singletonList(dataSet));
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public List<IBarDataSet> getDataSets() {
        return mDataSets;
    }

    /**
     * Stored only: the chart draws no value labels, so text size and typeface have no effect,
     * unlike the library.
     */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setValueTypeface(Typeface typeface) {
        mValueTypeface = typeface;
    }
}
