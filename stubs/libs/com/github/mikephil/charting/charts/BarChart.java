// Stand-in for MPAndroidChart (not served on Maven Central): a bar chart view that keeps its data and draws plain bars with their x labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends View {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(), mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData mData;
    private String mDescription = "";
    private boolean mDrawBarShadow, mDrawValueAboveBar = true, mPinchZoom, mDrawGridBackground = true;
    private int mMaxVisibleCount = 100;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    public BarData getData() {
        return mData;
    }

    public void setDescription(String desc) {
        mDescription = desc;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /**
     * The duration is ignored and the chart is only redrawn; the library grows the bars over the
     * given time.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /**
     * Only bars and x labels are drawn; axis lines, grid, legend, description, value text and bar
     * shadows are stored but never drawn, unlike the library.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getXVals().isEmpty()) return;
        // Only the left axis maximum is used; its minimum is ignored and bars always start at
        // zero, while the library honours both.
        float max = mAxisLeft.getAxisMaxValue();
        if (Float.isNaN(max)) {
            max = 0;
            for (IBarDataSet set : mData.getDataSets())
                for (BarEntry e : set.getEntries()) max = Math.max(max, e.getVal());
        }
        if (max <= 0) max = 1;
        float text = 12 * getResources().getDisplayMetrics().density;
        float slot = (float) getWidth() / mData.getXVals().size(), base = getHeight() - text * 1.5f;
        mPaint.setTextSize(text);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (IBarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                float left = e.getXIndex() * slot + slot * 0.15f, top = base - base * Math.min(e.getVal(), max) / max;
                mPaint.setColor(set.getColor(e.getXIndex()));
                canvas.drawRect(left, top, left + slot * 0.7f, base, mPaint);
            }
        }
        mPaint.setColor(Color.DKGRAY);
        for (int i = 0; i < mData.getXVals().size(); i++)
            canvas.drawText(mData.getXVals().get(i), i * slot + slot / 2, getHeight() - text * 0.3f, mPaint);
    }
}
