/*
 * addPatchImages takes each entry's image view and appends it as a weighted cell, so the three
 * columns split the width equally. Call setChildPadding first, because the margin is copied into
 * each cell's layout params at the moment the view is added.
 */
package com.dalbenia.myclassboard.quiltview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

import com.dalbenia.myclassboard.model.FilePathModelClass;

import java.util.ArrayList;

// Grid of image tiles, three to a row, each a fixed-height cell sharing the width.
public class QuiltView extends GridLayout {
    /**
     * Used as a pixel margin on all four sides of each cell. It starts at 0 and does not affect
     * cells that were added before it changed.
     */
    private int mChildPadding;

    public QuiltView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    public void setChildPadding(int padding) {
        mChildPadding = padding;
    }

    public void addPatchImages(ArrayList<FilePathModelClass> patches) {
        // Converts 110 dp to pixels and truncates the result: density 2.0 gives 220 px, and
        // density 1.5 gives 165 px.
        int height = (int) (110 * getResources().getDisplayMetrics().density);
        for (FilePathModelClass patch : patches) {
            // Zero width plus column weight 1 lets GridLayout share the width equally, so 1080 px
            // gives each column 360 px, less the side margins. UNDEFINED specs place each view in
            // the next free cell, in list order.
            LayoutParams lp = new LayoutParams(spec(UNDEFINED), spec(UNDEFINED, 1f));
            lp.width = 0;
            lp.height = height;
            lp.setMargins(mChildPadding, mChildPadding, mChildPadding, mChildPadding);
            // addView throws IllegalStateException if the image view already has a parent, so each
            // image can be placed only once. A second call to addPatchImages appends more cells
            // and does not replace the existing ones.
            addView(patch.getImage(), lp);
        }
    }
}
