// Stand-in for the rich-text editor (com.chinalwb.are, not served on Maven Central): an image in the text that keeps its source for the HTML.
package com.chinalwb.are.spans;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

import java.io.InputStream;

public class AreImageSpan extends ImageSpan {
    /**
     * This stub's enum has only URI, unlike the library's, which also lists URL and RES.
     */
    public enum ImageType { URI }

    public AreImageSpan(Drawable drawable, String source) {
        super(drawable, source);
    }

    public static Drawable loadDrawable(Context context, String source) {
        Drawable d = null;
        try {
            if (source.startsWith("content:") || source.startsWith("file:")) {
                InputStream in = context.getContentResolver().openInputStream(Uri.parse(source));
                d = Drawable.createFromStream(in, source);
                in.close();
            } else {
                d = Drawable.createFromPath(source);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (d == null) d = new ColorDrawable(0xFFCCCCCC);
        int size = (int) (120 * context.getResources().getDisplayMetrics().density);
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : size, h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : size;
        d.setBounds(0, 0, w, h);
        return d;
    }
}
