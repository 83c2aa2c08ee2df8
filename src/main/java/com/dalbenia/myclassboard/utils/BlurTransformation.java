/*
 * Picasso transformation that blurs an image: transform shrinks the source to a quarter of each
 * side, runs blurPass over rows and then columns, and scales the result back to the source size.
 * key ties cached results to the radius.
 */
package com.dalbenia.myclassboard.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

// Box blur on a downscaled copy (two passes), so the cost stays small for any radius.
public class BlurTransformation implements Transformation {

    private final int radius;

    public BlurTransformation(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Each side is quartered with a floor of 1, so a 400x300 source becomes 100x75, and the
        // radius is scaled down by the same factor.
        int w = Math.max(1, source.getWidth() / 4), h = Math.max(1, source.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] px = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        int r = Math.max(1, radius / 4);
        px = blurPass(px, w, h, r, true);
        px = blurPass(px, w, h, r, false);
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(px, 0, w, 0, 0, w, h);
        Bitmap output = Bitmap.createScaledBitmap(blurred, source.getWidth(), source.getHeight(), true);
        if (small != source) small.recycle();
        blurred.recycle();
        // Picasso expects the source to be recycled whenever a different bitmap is returned.
        source.recycle();
        return output;
    }

    private static int[] blurPass(int[] in, int w, int h, int r, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                long a = 0, rd = 0, g = 0, b = 0;
                int n = 0;
                // The window is clamped to the line, so n counts only in-bounds pixels: with r=2
                // at i=0, k runs 0..2 and n=3.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++, n++) {
                    int p = in[horizontal ? line * w + k : k * w + line];
                    // The unsigned shift keeps alpha in 0..255 instead of going negative.
                    a += p >>> 24; rd += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                }
                out[horizontal ? line * w + i : i * w + line] = (int) (a / n) << 24 | (int) (rd / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
            }
        }
        return out;
    }

    @Override
    public String key() {
        return "blur(" + radius + ")";
    }
}
