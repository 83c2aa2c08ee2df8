/*
 * Shows a list of messages in which each row has a date line and an icon, both tinted with a
 * stored primary colour, and a WebView that renders the message body as HTML. The constructor
 * reads the font and the colour once. getView inflates and configures a row only when there is
 * nothing to recycle. On every call it then loads the row's message into the WebView as base64
 * data and installs a client that sends tapped links to an external app.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.dalbenia.myclassboard.model.SMSMessagesModel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class SMSMessagesAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Position of the row being bound; set at the top of getView and read only within that call.
     */
    private int pos;
    private ArrayList<SMSMessagesModel> mMessagesList = new ArrayList<SMSMessagesModel>();
    private Typeface fontMuseo;
    private int primaryColor;

    public SMSMessagesAdapter(Context context, ArrayList<SMSMessagesModel> list) {
        mContext = context;
        mMessagesList = list;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");
        SharedPreferences app_prefs = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
        // Reads "primary_color" from preferences and uses the blue colour resource when no value
        // is stored.
        primaryColor = app_prefs.getInt("primary_color", mContext.getResources().getColor(R.color.blue));
    }

    @Override
    public int getCount() {
        return mMessagesList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        pos = position;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.sms_messages_layout, null);
            holder.description = (WebView) convertView.findViewById(R.id.sms_messages_layout_message);
            holder.duration = (TextView) convertView.findViewById(R.id.sms_messages_layout_time);
            holder.icon = (ImageView) convertView.findViewById(R.id.sms_messages_layout_img);

            holder.duration.setTypeface(fontMuseo);

            // JavaScript stays off, so message HTML is shown as static markup, and the hidden
            // scrollbars leave only the message content in the row.
            holder.description.getSettings().setJavaScriptEnabled(false);
            holder.description.getSettings().setDefaultFontSize(18);
            holder.description.setHorizontalScrollBarEnabled(false);
            holder.description.setVerticalScrollBarEnabled(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.duration.setText(Html.fromHtml(mMessagesList.get(pos).getDate()));
        holder.duration.setTextColor(primaryColor);
        holder.icon.setColorFilter(primaryColor);

        String url = mMessagesList.get(pos).getMessage();
        try {
            // The message is encoded as UTF-8 bytes, then as base64, and loaded with "base64"
            // encoding, so characters such as '#' or '%' in the HTML reach the WebView unchanged
            // instead of being read as URL syntax.
            String base64 = Base64.encodeToString(url.getBytes("UTF-8"), Base64.DEFAULT);
            holder.description.loadData(base64, "text/html; charset=utf-8", "base64");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // Links in the message open in an external app instead of the WebView
        holder.description.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // resolveActivity checks that some installed app can handle the link, so a
                    // link with no handler is skipped instead of making startActivity throw.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true tells the WebView the load is handled, so a link never opens
                // inside the row, even when no app was started.
                return true;
            }
        });


        return convertView;
    }

    /**
     * Holds the row's WebView, date text and icon so they are looked up once per inflated row.
     */
    public static class ViewHolder {
        WebView description;
        TextView duration;
        ImageView icon;
    }
}
