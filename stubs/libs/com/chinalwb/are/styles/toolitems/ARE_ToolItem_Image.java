// Stand-in for the rich-text editor (com.chinalwb.are, not served on Maven Central): the image button of the toolbar; whoever sets up the toolbar gives its view a click action.
package com.chinalwb.are.styles.toolitems;

import android.content.Context;
import android.widget.ImageView;

import com.chinalwb.are.styles.toolbar.IARE_Toolbar;
import com.chinalwb.are.styles.toolitems.styles.ARE_Style_Image;

public class ARE_ToolItem_Image {
    private IARE_Toolbar mToolbar;
    private ImageView mView;
    private ARE_Style_Image mStyle;

    public void setToolbar(IARE_Toolbar toolbar) {
        mToolbar = toolbar;
    }

    public ImageView getView(Context context) {
        if (mView == null) {
            mView = new ImageView(context);
            mView.setImageResource(android.R.drawable.ic_menu_gallery);
        }
        return mView;
    }

    public ARE_Style_Image getStyle() {
        if (mStyle == null) mStyle = new ARE_Style_Image(mToolbar.getEditText());
        return mStyle;
    }
}
