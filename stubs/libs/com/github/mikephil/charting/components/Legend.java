// Stand-in for MPAndroidChart (not served on Maven Central): the legend settings and its custom entries.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendPosition { BELOW_CHART_LEFT }

    public enum LegendForm { CIRCLE }

    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
    private LegendForm mForm = LegendForm.CIRCLE;
    private int[] mColors;
    private String[] mLabels;
    private float mXEntrySpace, mYEntrySpace;
    private boolean mWordWrap;

    public void setPosition(LegendPosition pos) {
        mPosition = pos;
    }

    /**
     * Custom colours and labels are only stored; this chart never draws a legend, unlike the
     * library.
     */
    public void setCustom(int[] colors, String[] labels) {
        mColors = colors;
        mLabels = labels;
    }

    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        mYEntrySpace = space;
    }

    public void setForm(LegendForm shape) {
        mForm = shape;
    }

    public void setWordWrapEnabled(boolean enabled) {
        mWordWrap = enabled;
    }
}
