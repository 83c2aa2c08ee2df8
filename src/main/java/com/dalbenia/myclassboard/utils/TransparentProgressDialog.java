/*
 * A dialog that shows only one 48 dp image in the centre of a transparent, untitled window, set
 * spinning every time the dialog is shown. The constructor builds the window and view tree. show
 * starts a new endless one-second linear rotation, replacing any earlier one. Back presses and
 * outside taps do not close it, so whoever shows it must dismiss it.
 */
package com.dalbenia.myclassboard.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class TransparentProgressDialog extends Dialog {

    private final ImageView mImage;

    public TransparentProgressDialog(Context context, int resourceIdOfImage) {
        super(context);
        // This must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background leaves only the spinning image visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER); // the theme gives floating windows a minimum width
        mImage = new ImageView(context);
        mImage.setImageResource(resourceIdOfImage);
        // 48 dp in pixels, for example 144 at density 3.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        layout.addView(mImage, new LinearLayout.LayoutParams(size, size));
        setContentView(layout);
    }

    @Override
    public void show() {
        super.show();
        // Pivots at half the image's own width and height, so it spins in place.
        RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1000);
        mImage.startAnimation(anim);
    }
}
