// Stand-in for MPAndroidChart (not served on Maven Central): the settings an axis keeps.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public abstract class AxisBase {
    protected Typeface mTypeface;
    protected boolean mDrawAxisLine = true, mDrawGridLines = true;

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }
}
