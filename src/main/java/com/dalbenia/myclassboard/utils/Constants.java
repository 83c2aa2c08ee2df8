/*
 * Shared UI and input helpers. Theme colors read from shared preferences feed the status bar, the
 * action bar and button backgrounds. Regex validators check email, phone and text fields. Small
 * wrappers cover the keyboard, content URIs, dialogs and linkified text, and a 3x3 blur is done
 * through ConvolutionMatrix.
 */
package com.dalbenia.myclassboard.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.dalbenia.myclassboard.R;

public class Constants {

    public static final String[] imageExtensions = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    public static final String[] audioExtensions = {"mp3", "wav", "aac", "m4a", "ogg", "amr"};
    public static final String[] videoExtensions = {"mp4", "3gp", "mkv", "avi", "mov", "webm"};

    /**
     * Returns {primary, dark}. Theme id 2 switches to the keys ending in 1 and uses the light
     * color resources as defaults; any other id uses the plain keys.
     */
    private static int[] themeColors(Context context) {
        SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);
        boolean second = sp.getInt("ThemeIdKey", 0) == 2;
        int primary = sp.getInt(second ? "primary_color1" : "primary_color",
                context.getResources().getColor(second ? R.color.colorPrimaryLight : R.color.colorPrimary));
        int dark = sp.getInt(second ? "dark_color1" : "dark_color",
                context.getResources().getColor(second ? R.color.colorPrimaryDarkLight : R.color.colorPrimaryDark));
        return new int[]{primary, dark};
    }

    public static void setAppTheme(Context context, Window window, ActionBar actionBar) {
        int[] colors = themeColors(context);
        window.setStatusBarColor(colors[1]);
        if (actionBar != null) actionBar.setBackgroundDrawable(new ColorDrawable(colors[0]));
    }

    public static Drawable getButtonBg(Context context) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(themeColors(context)[0]);
        // Corners are eight dp, so at density 2.0 that is 16 px.
        bg.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        return bg;
    }

    public static int getDarkColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Hue and saturation stay the same and brightness drops to 80%, so a value of 1.0 becomes
        // 0.8; alpha is carried over.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    public static String getAppCurrentVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when the package can't be found.
            return "";
        }
    }

    public static void showAlertDialog(Context context) {
        Utility.showAlertDialog(context);
    }

    public static void showAlertDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("OK", (d, w) -> d.dismiss()).show();
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isValidPhoneNum(String phone) {
        // After trimming, the string must be an optional plus followed by 10 to 13 digits;
        // "+1234567890" passes with 10 digits.
        return phone != null && phone.trim().matches("\\+?[0-9]{10,13}");
    }

    /**
     * Requires at least one digit and nothing else; s must not be null.
     */
    public static boolean isValidNumber(String s) {
        return s.matches("[0-9]+");
    }

    public static boolean isValidAlphabets(String s) {
        return s.matches("[A-Za-z]+");
    }

    /**
     * Letters and digits only, with at least one of each: "abc123" passes, while "abc" and "123"
     * fail.
     */
    public static boolean isValidNumChar(String s) {
        return s.matches("[A-Za-z0-9]+") && s.matches(".*[A-Za-z].*") && s.matches(".*[0-9].*");
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // When nothing has focus, the decor view still gives a window token to close the keyboard
        // against.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String getPath(Context context, Uri uri) {
        // Scheme-less and file URIs already carry the path.
        if (uri.getScheme() == null || "file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        // Other URIs are resolved through the content resolver's DATA column; an empty cursor or a
        // failed query falls through to the URI's own path.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri.getPath();
    }

    public static Bitmap applyGaussianBlur(Bitmap src) {
        ConvolutionMatrix matrix = new ConvolutionMatrix(3);
        // Center-weighted kernel whose weighted sum is divided by Factor in computeConvolution3x3.
        matrix.applyConfig(new double[][]{{2, 4, 2}, {4, 8, 4}, {2, 4, 2}});
        matrix.Factor = 64;
        matrix.Offset = 0;
        return ConvolutionMatrix.computeConvolution3x3(src, matrix);
    }

    public static void addLinkify(TextView view, String text) {
        // The text is set first because Linkify scans the view's current text.
        view.setText(text);
        Linkify.addLinks(view, Linkify.ALL);
    }
}
