/*
 * Sets the speed of programmatic smooth scrolls: smoothScrollToPosition creates a
 * LinearSmoothScroller whose time per pixel comes from smoothScrollSpeed.
 */
package com.dalbenia.myclassboard.activity;

import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalLayoutManager extends LinearLayoutManager {


    public float smoothScrollSpeed;

    /**
     * Passes only a null context, so orientation and layout direction stay at
     * LinearLayoutManager's defaults; being protected, it can only be called from this package or
     * a subclass.
     */
    protected HorizontalLayoutManager() {
        super(null);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The result is milliseconds per pixel, so a larger value scrolls more slowly; for
                // example, a speed of 100 at 400 dpi gives 0.25 ms per pixel, and if the setter is
                // never called the speed is 0.
                return HorizontalLayoutManager.this.smoothScrollSpeed / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public float getSmoothScrollSpeed() {
        return smoothScrollSpeed;
    }

    public void setSmoothScrollSpeed(float smoothScrollSpeed) {
        this.smoothScrollSpeed = smoothScrollSpeed;
    }
}
