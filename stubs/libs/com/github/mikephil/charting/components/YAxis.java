// Stand-in for MPAndroidChart (not served on Maven Central): a y axis and its value range (NaN = from the data).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private float mMin = Float.NaN, mMax = Float.NaN;

    public void setAxisMinValue(float min) {
        mMin = min;
    }

    public void setAxisMaxValue(float max) {
        mMax = max;
    }

    public float getAxisMinValue() {
        return mMin;
    }

    public float getAxisMaxValue() {
        return mMax;
    }
}
