// Stand-in for MPAndroidChart (not served on Maven Central): holds a labelled list of bars and their colours.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> mEntries;
    private final String mLabel;
    private int[] mColors = {Color.rgb(140, 234, 255)};

    public BarDataSet(List<BarEntry> yVals, String label) {
        mEntries = yVals;
        mLabel = label;
    }

    public void setColors(int... colors) {
        mColors = colors;
    }

    @Override
    public List<BarEntry> getEntries() {
        return mEntries;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public int getColor(int index) {
        // An empty colour array gives grey here; the library's modulo over an empty colour list
        // throws instead.
        return mColors.length == 0 ? Color.GRAY : mColors[index % mColors.length];
    }
}
