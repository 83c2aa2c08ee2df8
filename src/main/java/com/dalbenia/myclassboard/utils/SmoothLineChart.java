/*
 * Plots points as a smooth line. setData stores the array and invalidates; onDraw maps the points'
 * bounding box onto the view less a padding. It then joins each pair of neighbours with a cubic
 * Bézier whose control points come from the points on either side, and puts a dot on every point.
 * One Paint serves both the line and the dots, switching from stroke to fill between them, and the
 * Path is reused and reset on each draw.
 */
package com.dalbenia.myclassboard.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

// Draws the points as a cubic curve (Catmull-Rom tangents) with a dot at each point.
public class SmoothLineChart extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private PointF[] mValues = new PointF[0];

    public SmoothLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.rgb(0x33, 0x99, 0xFF));
    }

    public void setData(PointF[] values) {
        // The array is kept as given, so changes to its elements show on the next redraw.
        mValues = values == null ? new PointF[0] : values;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = mValues.length;
        if (n == 0) return;
        // -Float.MAX_VALUE is the lowest float; Float.MIN_VALUE would be the smallest positive
        // value instead.
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (PointF p : mValues) {
            minX = Math.min(minX, p.x); maxX = Math.max(maxX, p.x);
            minY = Math.min(minY, p.y); maxY = Math.max(maxY, p.y);
        }
        // Padding is four stroke widths and dots have a radius of 1.5 stroke widths, so dots stay
        // inside the view. At density 2 the stroke is 6 px, the padding 24 px and the radius 9 px.
        float pad = 4 * mPaint.getStrokeWidth();
        float w = getWidth() - 2 * pad, h = getHeight() - 2 * pad;
        // A zero range gives scale 0, so equal x values all sit at the left padding and equal y
        // values all sit on the bottom edge. For x from 0 to 10 and w of 200, sx is 20.
        float sx = maxX > minX ? w / (maxX - minX) : 0, sy = maxY > minY ? h / (maxY - minY) : 0;
        PointF[] pts = new PointF[n];
        for (int i = 0; i < n; i++) {
            // Y is flipped so larger values are drawn higher: the minimum lands at pad + h.
            pts[i] = new PointF(pad + (mValues[i].x - minX) * sx, pad + h - (mValues[i].y - minY) * sy);
        }
        mPath.reset();
        mPath.moveTo(pts[0].x, pts[0].y);
        for (int i = 1; i < n; i++) {
            // Indexes are clamped at the ends, so the first segment uses p1 as p0 and the last
            // uses p2 as p3.
            PointF p0 = pts[Math.max(i - 2, 0)], p1 = pts[i - 1], p2 = pts[i], p3 = pts[Math.min(i + 1, n - 1)];
            // Catmull-Rom to Bézier: the first control is p1 plus a sixth of (p2 − p0), the second
            // is p2 minus a sixth of (p3 − p1). For (0,0), (6,0), (12,6) the first segment gets
            // controls (1,0) and (4,−1).
            mPath.cubicTo(p1.x + (p2.x - p0.x) / 6, p1.y + (p2.y - p0.y) / 6,
                    p2.x - (p3.x - p1.x) / 6, p2.y - (p3.y - p1.y) / 6, p2.x, p2.y);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mPath, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // With a single point the path holds only its start, so only the dot shows.
        for (PointF p : pts) canvas.drawCircle(p.x, p.y, 1.5f * mPaint.getStrokeWidth(), mPaint);
    }
}
