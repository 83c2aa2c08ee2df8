/*
 * Binds a list of messages to list rows, each showing the message's creation date beside a tinted
 * icon and the message body rendered as HTML in a WebView. The constructor loads a font and reads
 * a primary color from private shared preferences once, and getView reuses both on every row. Rows
 * are recycled through a ViewHolder kept in the view tag, so WebView settings are applied only
 * when a row is first inflated. Links tapped in a message body go to an external activity through
 * an intent.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.MessagesModelClass;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class MessagesAdapter extends BaseAdapter {


    /**
     * Position of the row most recently bound by getView; getView reads the message through this
     * field rather than through its parameter.
     */
    private int pos;

    private ArrayList<MessagesModelClass> mMessagesList = new ArrayList<MessagesModelClass>();
    private LayoutInflater inflater;
    private Context mContext;
    private Typeface fontMuseo;
    private int primaryColor;

    public MessagesAdapter(Context context, ArrayList<MessagesModelClass> mMessagesList) {
        this.mContext = context;
        this.mMessagesList = mMessagesList;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");
        // Falls back to the ActionBar_Color resource when no "primary_color" int has been stored.
        primaryColor = mContext.getSharedPreferences("", Context.MODE_PRIVATE).getInt("primary_color", mContext.getResources().getColor(R.color.ActionBar_Color));
    }

    @Override
    public int getCount() {
        return mMessagesList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        pos = position;

        ViewHolder holder;

        // Only a freshly inflated row gets its views looked up and its WebView configured; a
        // recycled row takes the holder stored in its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_message, null);
            holder.description = (WebView) view.findViewById(R.id.tv_description);
            holder.duration = (TextView) view.findViewById(R.id.tv_duration);
            holder.icon = (ImageView) view.findViewById(R.id.iv_icon);

            holder.duration.setTypeface(fontMuseo);

            holder.description.getSettings().setJavaScriptEnabled(false);
            holder.description.getSettings().setAllowFileAccess(false);
            holder.description.getSettings().setDefaultFontSize(18);
            holder.description.setHorizontalScrollBarEnabled(false);
            holder.description.setVerticalScrollBarEnabled(false);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Html.fromHtml lets the date string carry markup, which is rendered rather than shown as
        // tags.
        holder.duration.setText(Html.fromHtml(mMessagesList.get(pos).getCreatedDate()));
        holder.duration.setTextColor(primaryColor);
        holder.icon.setColorFilter(primaryColor);

        String desc = mMessagesList.get(pos).getMessage();
        try {
            byte[] data = desc.getBytes("UTF-8");
            // Base64 lets loadData take the HTML unchanged; plain data would need characters such
            // as '#' and '%' escaped.
            String base64_desc = Base64.encodeToString(data, Base64.DEFAULT);

            holder.description.loadData(base64_desc, "text/html; charset=utf-8", "base64");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Open links from the message in an external app instead of inside the WebView
        holder.description.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    Intent launchWebBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    launchWebBrowser.addCategory(Intent.CATEGORY_BROWSABLE);
                    launchWebBrowser.setComponent(null);
                    launchWebBrowser.setSelector(null);
                    // The activity is started only if one resolves, so a URL with no handler is
                    // dropped instead of throwing.
                    if (launchWebBrowser.resolveActivity(mContext.getPackageManager()) != null)
                        mContext.startActivity(launchWebBrowser);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true keeps the WebView from loading the URL itself, whether or not an
                // activity was found to open it.
                return true;
            }
        });

        return view;
    }

    public static class ViewHolder {
        WebView description;
        TextView duration;
        ImageView icon;
    }
}
