/*
 * Holds a square kernel with a divisor and an offset, and applies its 3x3 corner to a bitmap.
 * roundBalance, which rounds a numeric string to two decimals, shares the class.
 */
package com.dalbenia.myclassboard.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ConvolutionMatrix {

    public final int SIZE;
    public double[][] Matrix;
    public double Factor = 1;
    public double Offset = 0;

    public ConvolutionMatrix(int size) {
        SIZE = size;
        Matrix = new double[size][size];
    }

    public void applyConfig(double[][] config) {
        // Copies SIZE values from each of the first SIZE rows, so config must be at least SIZE by
        // SIZE.
        for (int y = 0; y < SIZE; y++) System.arraycopy(config[y], 0, Matrix[y], 0, SIZE);
    }

    public static Bitmap computeConvolution3x3(Bitmap src, ConvolutionMatrix matrix) {
        int width = src.getWidth(), height = src.getHeight();
        int[] in = new int[width * height];
        src.getPixels(in, 0, width, 0, 0, width, height);
        int[] out = in.clone();
        // The loops skip the one-pixel border, which keeps the cloned input values. Each inner
        // pixel becomes the weighted sum of its 3x3 neighborhood, divided by Factor plus Offset
        // and clamped per channel, and keeps its own alpha.
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                double r = 0, g = 0, b = 0;
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 3; j++) {
                        int p = in[(y + i - 1) * width + (x + j - 1)];
                        double k = matrix.Matrix[i][j];
                        r += Color.red(p) * k;
                        g += Color.green(p) * k;
                        b += Color.blue(p) * k;
                    }
                }
                out[y * width + x] = Color.argb(Color.alpha(in[y * width + x]),
                        clamp(r / matrix.Factor + matrix.Offset), clamp(g / matrix.Factor + matrix.Offset), clamp(b / matrix.Factor + matrix.Offset));
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }

    private static int clamp(double v) {
        return (int) Math.max(0, Math.min(255, v));
    }

    public static double roundBalance(String balance) {
        // "3.14159" gives 314.159, which rounds to 314 and returns 3.14; a non-numeric string
        // throws NumberFormatException.
        return Math.round(Double.parseDouble(balance) * 100) / 100.0;
    }
}
