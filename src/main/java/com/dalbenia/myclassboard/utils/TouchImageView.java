/*
 * Shows a drawable through an image matrix that starts fitted and centred. A pinch zooms between 1
 * and 4 times that fit, and a one-finger drag pans while zoomed. mScale holds the zoom relative to
 * the fit. The scale listener and onTouchEvent both post changes onto the shared mMatrix and end
 * with fixTranslation, which centres or clamps the image so no gap opens at an edge. A new
 * drawable or view size re-fits and resets the zoom.
 */
package com.dalbenia.myclassboard.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

// ImageView with pinch zoom (1x to 4x) and drag, kept inside the view bounds.
public class TouchImageView extends AppCompatImageView {

    private final Matrix mMatrix = new Matrix();
    /**
     * Scratch array for Matrix.getValues, reused on every clamp.
     */
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    /**
     * Last touch position, so each move pans by the distance since the previous event.
     */
    private final PointF mLast = new PointF();
    private float mScale = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the MATRIX scale type makes the view draw with setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the target zoom and turns it back into a step. At mScale 3.5 a gesture
                // factor of 1.5 targets 5.25, which is clamped to 4, so the step is 4 / 3.5 ≈
                // 1.14.
                float factor = Math.max(1f, Math.min(4f, mScale * detector.getScaleFactor())) / mScale;
                mScale *= factor;
                // Scaling about the focus keeps the point between the fingers still.
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        Drawable d = getDrawable();
        // Before layout the width is 0, so the fit waits for onSizeChanged. Drawables without an
        // intrinsic width, such as a plain colour, are left alone.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) return;
        // Fit-centre: a 2000 × 1000 image in a 1000 × 800 view gets min(0.5, 0.8) = 0.5, is drawn
        // 1000 × 500 and is shifted down 150.
        float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((getWidth() - scale * d.getIntrinsicWidth()) / 2, (getHeight() - scale * d.getIntrinsicHeight()) / 2);
        mScale = 1f;
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first so it can track both pointers.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLast.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only while zoomed and not mid-pinch; at the fitted scale a drag does
                // nothing.
                if (!mScaleDetector.isInProgress() && mScale > 1f) {
                    mMatrix.postTranslate(event.getX() - mLast.x, event.getY() - mLast.y);
                    fixTranslation();
                }
                // Updated even when not panning, so the first move after a pinch does not jump by
                // the whole pinch distance.
                mLast.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // super.onTouchEvent is never called, so this is the only way click listeners
                // fire.
                performClick();
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private void fixTranslation() {
        Drawable d = getDrawable();
        if (d == null) return;
        mMatrix.getValues(mValues);
        // Only scale and translation are ever set on this matrix, so the scale entries give the
        // drawn size.
        float w = d.getIntrinsicWidth() * mValues[Matrix.MSCALE_X], h = d.getIntrinsicHeight() * mValues[Matrix.MSCALE_Y];
        float tx = mValues[Matrix.MTRANS_X], ty = mValues[Matrix.MTRANS_Y];
        // If the image is narrower than the view, centre it. If wider, clamp tx between width − w
        // and 0. For a 1000 px view and w of 1500, tx 100 moves by −100 and tx −700 moves by +200.
        float dx = w <= getWidth() ? (getWidth() - w) / 2 - tx : Math.min(0, Math.max(getWidth() - w, tx)) - tx;
        float dy = h <= getHeight() ? (getHeight() - h) / 2 - ty : Math.min(0, Math.max(getHeight() - h, ty)) - ty;
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }
}
