// Stand-in for the rich-text editor (com.chinalwb.are, not served on Maven Central): a horizontally scrolling row of tool items.
package com.chinalwb.are.styles.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Image;

public class ARE_ToolbarDefault extends HorizontalScrollView implements IARE_Toolbar {
    private final LinearLayout mContainer;
    private AREditText mEditText;

    public ARE_ToolbarDefault(Context context) {
        this(context, null);
    }

    public ARE_ToolbarDefault(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new LinearLayout(context);
        addView(mContainer);
    }

    @Override
    public void addToolbarItem(ARE_ToolItem_Image toolItem) {
        toolItem.setToolbar(this);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        mContainer.addView(toolItem.getView(getContext()), new LinearLayout.LayoutParams(size, size));
    }

    @Override
    public void setEditText(AREditText editText) {
        mEditText = editText;
    }

    @Override
    public AREditText getEditText() {
        return mEditText;
    }
}
