/*
 * Static helpers used across the app's screens: network state and stock dialogs, the signed-in
 * user's ids from one SharedPreferences file, text formatting and masking, request URLs and
 * view-log calls, rich-text toolbar setup, cart counts and size-chart tables. Several helpers read
 * the same preference keys (UseridKey, studentEnrollmentIdKey, orgnizationIdKey and others) with
 * "0" as the default, so they still produce output before sign-in. The size-chart methods each
 * turn a model list into rows of strings and hand them to one renderer, which fills a LinearLayout
 * and shows the given dialog.
 */
package com.dalbenia.myclassboard.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.toolbar.IARE_Toolbar;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Image;
import com.chinalwb.are.styles.toolitems.styles.ARE_Style_Image;
import com.dalbenia.myclassboard.model.MenuModelClass;
import com.dalbenia.myclassboard.model.SchoolStoreBeltSizesModel;
import com.dalbenia.myclassboard.model.SchoolStoreItemsCatsModelClass;
import com.dalbenia.myclassboard.model.SchoolStoreItemsModelClass;
import com.dalbenia.myclassboard.model.SchoolStoreKitCatVendorsModelClass;
import com.dalbenia.myclassboard.model.SchoolStorePantSizesModel;
import com.dalbenia.myclassboard.model.SchoolStorePinosSizesModel;
import com.dalbenia.myclassboard.model.SchoolStoreShirtSizesModel;
import com.dalbenia.myclassboard.model.SchoolStoreShoeSizeTypeModel;
import com.dalbenia.myclassboard.model.SchoolStoreShoeSizesModel;
import com.dalbenia.myclassboard.model.SchoolStoreSkirtSizesModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Utility {

    /**
     * Sent as the apikey field of every view-log request and returned by getAPIKey.
     */
    private static final String API_KEY = "YOUR_API_KEY";

    public static boolean hasNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isAvailable() && info.isConnected();
    }

    public static void showAlertDialog(Context context) {
        // A screen test checks this exact text.
        showInfoDialog(context, "Something went wrong. Please try again later.");
    }

    public static void showInfoDialog(Context context, String message) {
        // Not cancelable, so only OK closes it.
        new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
                .setPositiveButton("OK", (d, w) -> d.dismiss()).show();
    }

    public static String getAPIKey(Context context) {
        return API_KEY;
    }

    public static SharedPreferences getSharedPrefs(Context context) {
        // All helpers here share this one private preferences file.
        return context.getSharedPreferences("", Context.MODE_PRIVATE);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static void setCursorColor(TextView view, int color) {
        GradientDrawable cursor = new GradientDrawable();
        cursor.setColor(color);
        // The cursor is 2 dp wide; the height of 1 is a minimum that the line height overrides.
        // setTextCursorDrawable needs API level 29.
        cursor.setSize((int) (2 * view.getResources().getDisplayMetrics().density), 1);
        view.setTextCursorDrawable(cursor);
    }

    public static Typeface getFontStyle(Context context) {
        // Reads the font from assets on every call, and throws a RuntimeException if the asset is
        // absent.
        return Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
    }

    public static Spanned fromHtml(String html) {
        // Null becomes empty text instead of reaching Html.fromHtml.
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }

    public static boolean isStringHasValue(String value) {
        // Blank text and the word null, in any case and with any surrounding spaces, count as no
        // value: "  NULL " gives false and "0" gives true.
        return value != null && value.trim().length() > 0 && !value.trim().equalsIgnoreCase("null");
    }

    public static void setTextViewText(TextView view, String text) {
        // Values that arrive as "null" show as blank instead of the literal word.
        view.setText(isStringHasValue(text) ? fromHtml(text) : "");
    }

    public static String currencyFormat(Context context, double amount) {
        // Always uses the en-IN currency rules, whatever the device locale; the context is not
        // used.
        return NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(amount);
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getStorageDir(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getDownloadStorageDir(Context context) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    public static String maskPhoneNo(String phone) {
        // Keeps the first two and last two characters, so "1234567890" becomes "12******90". Null
        // and strings of four or fewer characters come back unchanged.
        if (phone == null || phone.length() <= 4) return phone;
        return phone.substring(0, 2) + "*".repeat(phone.length() - 4) + phone.substring(phone.length() - 2);
    }

    public static String maskEmail(String email) {
        int at = email == null ? -1 : email.indexOf('@');
        // No @ (index -1) or an @ at the start (index 0) leaves the text unchanged.
        if (at < 1) return email;
        int keep = Math.min(2, at);
        return email.substring(0, keep) + "*".repeat(at - keep) + email.substring(at);
    }

    public static String getThumbnailFromYoutubeURL(String url) {
        // Captures the 11-character video id after youtu.be/, v=, /embed/, /v/ or /shorts/; a null
        // url throws from matcher.
        Matcher m = Pattern.compile("(?:youtu\\.be/|v=|/embed/|/v/|/shorts/)([A-Za-z0-9_-]{11})").matcher(url);
        // With no match, the text after the last slash is taken as the id, including any query
        // string.
        String id = m.find() ? m.group(1) : url.substring(url.lastIndexOf('/') + 1);
        return "https://img.youtube.com/vi/" + id + "/0.jpg";
    }

    // Menu URLs from the server get the signed-in student's ids as query parameters.
    public static String formURL(Context context, String url) {
        SharedPreferences sp = getSharedPrefs(context);
        // Joins with & when the URL already has a query and ? otherwise. Values are appended
        // without URL encoding, and missing keys give "0".
        return url + (url.contains("?") ? "&" : "?")
                + "UserID=" + sp.getString("UseridKey", "0")
                + "&StudentEnrollmentID=" + sp.getString("studentEnrollmentIdKey", "0")
                + "&OrganisationID=" + sp.getString("orgnizationIdKey", "0")
                + "&BranchID=" + sp.getString("BranchIdKey", "0")
                + "&AcademicYearID=" + sp.getString("academicyearIdKey", "0");
    }

    public static ArrayList<MenuModelClass> getMenuWithOutUrls(Context context, ArrayList<MenuModelClass> menus) {
        ArrayList<MenuModelClass> list = new ArrayList<>();
        // Never returns null: a null list gives an empty one.
        if (menus == null) return list;
        for (MenuModelClass m : menus) {
            // Keeps only entries with neither a web-view URL nor a redirect URL, using
            // isStringHasValue so "null" counts as absent.
            if (!isStringHasValue(m.getWebViewURL()) && !isStringHasValue(m.getRedirectURL())) list.add(m);
        }
        return list;
    }

    public static JSONObject getGQPrefill(Context context) {
        SharedPreferences sp = getSharedPrefs(context);
        // Builds the prefill object for the student and parent; keys missing from preferences
        // become empty strings.
        JSONObject json = new JSONObject();
        try {
            json.put("student_id", sp.getString("EnrollmentCode", ""));
            json.put("student_first_name", sp.getString("Name", ""));
            json.put("parent_name", sp.getString("Father_name", ""));
            json.put("phone_number", sp.getString("Father_phone", ""));
            json.put("email", sp.getString("Father_email_id", ""));
            json.put("institute_name", sp.getString("OrganisationNameKey", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    // The image tool opens the gallery picker; its result comes back to the activity under ARE_Style_Image.REQUEST_CODE.
    public static ARE_ToolItem_Image initToolbar(IARE_Toolbar toolbar, AREditText editText, boolean allowMultiple) {
        ARE_ToolItem_Image image = new ARE_ToolItem_Image();
        toolbar.addToolbarItem(image);
        editText.setToolbar(toolbar);
        // Replaces the tool item's own click handling, so a tap opens the app's gallery picker
        // instead.
        image.getView(editText.getContext()).setOnClickListener(v -> {
            // The edit text's context must itself be an Activity; a wrapped context makes this
            // cast fail.
            Activity activity = (Activity) editText.getContext();
            // The activity is named as a string, so renaming or moving it breaks this only at run
            // time.
            Intent intent = new Intent().setClassName(activity, "com.dalbenia.myclassboard.activity.GalleryAlbumsActivity");
            // Starts the picker with nothing preselected.
            intent.putStringArrayListExtra("AlreadySelectedFilePaths", new ArrayList<>());
            intent.putExtra("ALLOW_MULTIPLE", allowMultiple);
            activity.startActivityForResult(intent, ARE_Style_Image.REQUEST_CODE);
        });
        return image;
    }

    public static void saveFileViewLog(Context context, String subjectGUID, int chapterId, int topicId, int fileId, int viewCount) {
        // Both view logs share the same base fields and differ only in the id key added
        // afterwards.
        HashMap<String, String> fields = viewLogFields(context, subjectGUID, chapterId, topicId, viewCount);
        fields.put("SubjectFileID", String.valueOf(fileId));
        // Sent asynchronously with IGNORE as the callback, so callers never learn whether the log
        // was saved.
        ApiClient.getClient1(context).create(ApiInterface.class).SaveFileViewLog(fields).enqueue(IGNORE);
    }

    public static void saveVideoViewLog(Context context, String subjectGUID, int chapterId, int topicId, int videoId, int viewCount) {
        HashMap<String, String> fields = viewLogFields(context, subjectGUID, chapterId, topicId, viewCount);
        fields.put("VideoLinkID", String.valueOf(videoId));
        ApiClient.getClient1(context).create(ApiInterface.class).SaveVideoViewLog(fields).enqueue(IGNORE);
    }

    private static HashMap<String, String> viewLogFields(Context context, String subjectGUID, int chapterId, int topicId, int viewCount) {
        SharedPreferences sp = getSharedPrefs(context);
        HashMap<String, String> fields = new HashMap<>();
        // Ids come from preferences with "0" when absent; the numeric arguments are sent as
        // decimal strings.
        fields.put("UserID", sp.getString("UseridKey", "0"));
        fields.put("StudentEnrollmentID", sp.getString("studentEnrollmentIdKey", "0"));
        fields.put("OrganisationID", sp.getString("orgnizationIdKey", "0"));
        fields.put("ClassID", sp.getString("ClassidKey", "0"));
        fields.put("ChapterID", String.valueOf(chapterId));
        fields.put("TopicID", String.valueOf(topicId));
        fields.put("SubjectGUID", subjectGUID);
        fields.put("ViewCount", String.valueOf(viewCount));
        fields.put("apikey", API_KEY);
        return fields;
    }

    /**
     * One shared callback for both logs: any response, including an error status, is dropped, and
     * failures are only logged.
     */
    private static final Callback<String> IGNORE = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            t.printStackTrace();
        }
    };

    public static void updateCartCount(ArrayList<SchoolStoreItemsCatsModelClass> cats, TextView countView) {
        int count = 0;
        // Counts selected items over all categories, through the same selectedCount as the vendor
        // version.
        for (SchoolStoreItemsCatsModelClass c : cats) count += selectedCount(c.getSchoolStoreItems());
        countView.setText(String.valueOf(count));
    }

    public static void updateCatVendorCartCount(ArrayList<SchoolStoreKitCatVendorsModelClass> vendors, TextView countView) {
        int count = 0;
        for (SchoolStoreKitCatVendorsModelClass v : vendors) count += selectedCount(v.getSchoolStoreItems());
        countView.setText(String.valueOf(count));
    }

    private static int selectedCount(List<SchoolStoreItemsModelClass> items) {
        int n = 0;
        // A null item list counts as zero.
        if (items != null) for (SchoolStoreItemsModelClass i : items) if (i.isSelected()) n++;
        return n;
    }

    public static void showShirtSizeChart(Context c, ArrayList<SchoolStoreShirtSizesModel> list, LinearLayout table, TextView noData, Dialog dialog) {
        List<String[]> rows = new ArrayList<>();
        // One row per model, in the header's column order; measurements go through num.
        if (list != null) for (SchoolStoreShirtSizesModel m : list)
            rows.add(new String[]{m.getSize(), num(m.getChestInch()), num(m.getAcrossShoulderInch()), num(m.getFrontLengthInch())});
        showChart(c, new String[]{"Size", "Chest (in)", "Shoulder (in)", "Length (in)"}, rows, table, noData, dialog);
    }

    public static void showSkirtSizeChart(Context c, ArrayList<SchoolStoreSkirtSizesModel> list, LinearLayout table, TextView noData, Dialog dialog) {
        List<String[]> rows = new ArrayList<>();
        if (list != null) for (SchoolStoreSkirtSizesModel m : list)
            rows.add(new String[]{m.getSize(), m.getBrandSize(), num(m.getWaistInch()), num(m.getSkirtLengthInch())});
        showChart(c, new String[]{"Size", "Brand Size", "Waist (in)", "Length (in)"}, rows, table, noData, dialog);
    }

    public static void showPantSizeChart(Context c, ArrayList<SchoolStorePantSizesModel> list, LinearLayout table, TextView noData, Dialog dialog) {
        List<String[]> rows = new ArrayList<>();
        if (list != null) for (SchoolStorePantSizesModel m : list)
            rows.add(new String[]{m.getSize(), num(m.getWaistInch()), num(m.getInseamLengthInch())});
        showChart(c, new String[]{"Size", "Waist (in)", "Inseam (in)"}, rows, table, noData, dialog);
    }

    public static void showPinosSizeChart(Context c, ArrayList<SchoolStorePinosSizesModel> list, LinearLayout table, TextView noData, Dialog dialog) {
        List<String[]> rows = new ArrayList<>();
        if (list != null) for (SchoolStorePinosSizesModel m : list)
            rows.add(new String[]{m.getSize(), m.getBrandSize(), num(m.getBustInch()), num(m.getWaistInch()), num(m.getHipInch())});
        showChart(c, new String[]{"Size", "Brand Size", "Bust (in)", "Waist (in)", "Hip (in)"}, rows, table, noData, dialog);
    }

    public static void showBeltSizeChart(Context c, ArrayList<SchoolStoreBeltSizesModel> list, LinearLayout table, TextView noData, Dialog dialog) {
        List<String[]> rows = new ArrayList<>();
        if (list != null) for (SchoolStoreBeltSizesModel m : list) rows.add(new String[]{m.getSize(), m.getBrandSize()});
        showChart(c, new String[]{"Size", "Brand Size"}, rows, table, noData, dialog);
    }

    public static void showShoeSizeChart(Context c, ArrayList<SchoolStoreShoeSizeTypeModel> list, LinearLayout table, TextView noData, Dialog dialog) {
        List<String[]> rows = new ArrayList<>();
        if (list != null) for (SchoolStoreShoeSizeTypeModel t : list) {
            // Types with no size list are skipped.
            if (t.getShoeSizes() == null) continue;
            // One row per size, repeating the type name on each, so the chart lists every type and
            // size pair.
            for (SchoolStoreShoeSizesModel m : t.getShoeSizes())
                rows.add(new String[]{t.getType(), m.getUkSize(), num(m.getFootLengthInch())});
        }
        showChart(c, new String[]{"Type", "UK Size", "Foot Length (in)"}, rows, table, noData, dialog);
    }

    private static String num(double d) {
        // Whole values lose the .0, so 32.0 gives "32" and 32.5 gives "32.5".
        return d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static void showChart(Context c, String[] header, List<String[]> rows, LinearLayout table, TextView noData, Dialog dialog) {
        // Cleared first, so showing a chart again in the same table does not stack rows.
        table.removeAllViews();
        // With no rows only the no-data text shows; the dialog opens either way.
        if (rows.isEmpty()) {
            table.setVisibility(android.view.View.GONE);
            noData.setVisibility(android.view.View.VISIBLE);
        } else {
            table.setVisibility(android.view.View.VISIBLE);
            noData.setVisibility(android.view.View.GONE);
            table.addView(chartRow(c, header, true));
            for (String[] r : rows) table.addView(chartRow(c, r, false));
        }
        dialog.show();
    }

    private static LinearLayout chartRow(Context c, String[] cells, boolean header) {
        LinearLayout row = new LinearLayout(c);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // 6 dp of padding around every cell.
        int pad = (int) (6 * c.getResources().getDisplayMetrics().density);
        for (String cell : cells) {
            TextView tv = new TextView(c);
            // Null cells and the text "null" show as "-".
            tv.setText(cell == null || cell.equalsIgnoreCase("null") ? "-" : cell);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad, pad, pad);
            tv.setTextColor(Color.BLACK);
            if (header) tv.setTypeface(null, Typeface.BOLD);
            // Width 0 with weight 1 gives every column the same width, so header and data cells
            // line up across rows.
            row.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    /** Closes a stream, ignoring null and a failing close. */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The date that text holds in that format, or null when it is null or does not parse. */
    public static Date parseOrNull(DateFormat f, String text) {
        try {
            return f.parse(text);
        } catch (Exception e) {
            return null;
        }
    }
}
