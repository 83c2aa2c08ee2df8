/*
 * Displays one notification passed in through intent extras: a date, an optional subject, image
 * and link, and an HTML message body. Each optional part is shown only when its extra is non-empty
 * and is hidden otherwise. Tapping the image opens ViewFileFromUrlActivity with the image URL, and
 * tapping the link sends it to whichever app handles ACTION_VIEW. Links inside the HTML body are
 * likewise handed to external apps instead of loading in the WebView.
 */
package com.dalbenia.myclassboard.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.utils.Constants;

import java.io.UnsupportedEncodingException;

public class DetailNotifications extends AppCompatActivity {

    /**
     * Any of these is null when the extra was not sent; the checks further down handle that.
     */
    public String dateStr, filePath, link, notificationMsg;
    public TextView mDate,linkTv,subjectTv;
    public ImageView filePahImg;
    public WebView notificationWv;

    public String subjectTitle="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_notifications);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        mDate = findViewById(R.id.date_tv);
        filePahImg = findViewById(R.id.image);
        linkTv = findViewById(R.id.link_tv);
        subjectTv =findViewById(R.id.txv_subject);
        notificationWv = findViewById(R.id.notificationmsg);

        getSupportActionBar().setTitle("Notification Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dateStr = getIntent().getStringExtra("Date");
        filePath = getIntent().getStringExtra("FilePath");
        link = getIntent().getStringExtra("Link");
        notificationMsg = getIntent().getStringExtra("NotificationMessage");
        subjectTitle = getIntent().getStringExtra("Subject");


        // The listener is set every time, but the image is hidden when there is no file path, so
        // it can be tapped only when a path exists.
        filePahImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), ViewFileFromUrlActivity.class);
                intent.putExtra("Title", "Image");
                intent.putExtra("URL", filePath);
                startActivity(intent);

            }
        });

        linkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no installed app can open the parsed link, the ActivityNotFoundException is
                // caught and only logged.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });

        //set web view

        notificationWv.getSettings().setJavaScriptEnabled(true);
        notificationWv.getSettings().setDefaultFontSize(16);
        notificationWv.setHorizontalScrollBarEnabled(false);
        notificationWv.setVerticalScrollBarEnabled(false);

        // With both settings on, window.open and target=_blank links call onCreateWindow below
        // instead of being ignored.
        notificationWv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        notificationWv.getSettings().setSupportMultipleWindows(true);

        notificationWv.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {
                // The hit-test result holds the URL of the element that was tapped. Returning
                // false in both paths refuses the new WebView window, whether or not the URL was
                // passed to another app.
                String url = view.getHitTestResult().getExtra();
                if (url == null) {
                    return false;
                }
                try {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        notificationWv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });


        // An empty or missing date leaves the layout's own text in place.
        if (dateStr!=null&&dateStr.length()>0){
            mDate.setText(dateStr);
        }


        if (subjectTitle==null||subjectTitle.length()<=0){
            subjectTv.setVisibility(View.GONE);
        }else {

            subjectTv.setText(subjectTitle);
            subjectTv.setVisibility(View.VISIBLE);
        }




        if (filePath!=null&&filePath.length()>0){
            filePahImg.setVisibility(View.VISIBLE);
            // Glide loads the image from the path asynchronously, resized to 250×250 pixels.
            Glide.with(getApplicationContext())
                    .load(filePath)
                    .apply(new RequestOptions().override(250, 250))
                    .into(filePahImg);
        }else {
            filePahImg.setVisibility(View.GONE);
        }

        if (link!=null&&link.length()>0){
            linkTv.setText(link);
            linkTv.setVisibility(View.VISIBLE);
        }else {
            linkTv.setVisibility(View.GONE);
        }

        if (notificationMsg!=null&&notificationMsg.length()>0){

            try {
                // The HTML is Base64-encoded so characters such as '#' or '%' in it are not read
                // as URL syntax by loadData. UTF-8 is supported on every Java platform, so the
                // catch is not expected to run.
                String data = Base64.encodeToString(notificationMsg.getBytes("UTF-8"), Base64.DEFAULT);
                notificationWv.loadData(data, "text/html; charset=utf-8", "base64");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow closes the screen; the super call still runs and supplies the return value.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
