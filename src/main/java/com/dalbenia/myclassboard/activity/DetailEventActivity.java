/*
 * Shows one event's name and class along with at most one attached file, all taken from intent
 * extras. onCreate reads the extras and calls getMultiplePermissions on API 23 and above.
 * getFileDetails then turns the file path into a single FilePathModelClass entry in the static
 * mFilePathList and hands it to DetailAdapter. onPause and onDestroy walk the same list to stop or
 * release any player views attached to its entries. The share menu item sends the event details as
 * plain text.
 */
package com.dalbenia.myclassboard.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.DetailAdapter;
import com.dalbenia.myclassboard.model.FilePathModelClass;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.ExpandedListViewCustom;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

public class DetailEventActivity extends BaseActivity  {
    private String className;
    private String createdDate;
    private String eventName;
    private String filepath;
    /**
     * Replaced in onCreate by the DisplayFileName extra, which can be null.
     */
    private String displayFileName = "";
    private Typeface fontMuseo;

    ExpandedListViewCustom mListViewFilePath;
    /**
     * Static, so it is shared by every instance of this activity; getFileDetails clears it before
     * refilling, and onDestroy clears it again.
     */
    public static ArrayList<FilePathModelClass> mFilePathList = new ArrayList<>();
    TextView mHeadingText, mClassText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_event_activity);

        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());


        getSupportActionBar().setTitle("Event Calendar");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Binds the heading, class and list views, which the end of onCreate and getFileDetails
        // then use.
        setUpIds();
        className = getIntent().getExtras().getString("className");
        eventName = getIntent().getExtras().getString("eventName");
        createdDate = getIntent().getExtras().getString("createdDate");
        filepath = getIntent().getExtras().getString("filepath");
        displayFileName = getIntent().getExtras().getString("DisplayFileName");
        getIntent().getExtras().getString("id");

        // Runs only on Android 6.0 (API 23) and above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getMultiplePermissions();
        }

        getFileDetails();

        mHeadingText.setText(Utility.fromHtml(eventName));
        mClassText.setText(Utility.fromHtml(className));

    }

    private void setUpIds() {
        mHeadingText = (TextView) findViewById(R.id.headingText);
        mClassText = (TextView) findViewById(R.id.classText);
        mHeadingText.setTypeface(fontMuseo);
        mClassText.setTypeface(fontMuseo);
        mListViewFilePath = (ExpandedListViewCustom) findViewById(R.id.detailsListRowFileLayout);

    }

    public void getFileDetails() {
        // Cleared first so an entry left by an earlier event is not shown with this one.
        mFilePathList.clear();
        if(filepath != null && filepath.trim().length() > 0)
        {
            // A path of docs\my file.pdf becomes docs/my%20file.pdf and a file name of
            // my%20file.pdf; with no slash, lastIndexOf returns -1, so the whole path is the name.
            filepath = filepath.replace("\\", "/");
            filepath = filepath.replace(" ", "%20");
            String filename = filepath.substring(filepath.lastIndexOf("/") + 1);
            FilePathModelClass ob = new FilePathModelClass();
            ob.setFileName(filename);
            ob.setFilePath(filepath);
            ob.setDisplayFileName(displayFileName);
            mFilePathList.add(ob);
        }


        // The adapter is only set when a file entry exists; otherwise the list gets no adapter.
        if (mFilePathList.size() > 0) {
            DetailAdapter detailAdapter = new DetailAdapter(this, this, mFilePathList, "EventCalendar");
            mListViewFilePath.setAdapter(detailAdapter);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down sets result code 565 with an empty intent, finishes with a slide
        // animation and consumes the event; other keys return false.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent returnIntent = new Intent();
            setResult(565, returnIntent);
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return true;

        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;

            case R.id.share:
                try {
                    // Built from the applink string followed by the package name.
                    String appLink =
                            getResources().getString(R.string.applink) + this.getApplicationContext().getPackageName();
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    // The shared path is the rewritten one from getFileDetails, with forward
                    // slashes and %20.
                    sendIntent
                            .putExtra(
                                    Intent.EXTRA_TEXT, "\n" + "Using MyClassboard :" + "MyClassboard Parent Portal Mobile App" + "\n"
                                    + className + "\n" + createdDate + "\n" + eventName + "\n" + filepath + "\n"
                                    + "app available at" + "\n" + appLink);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Using MyClassboard : Parent Portal Mobile App ");
                    startActivity(Intent.createChooser(sendIntent, "Share via..."));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Pausing only stops playback and brings back the thumbnail views, so a player can start
        // again; entries without a player are skipped.
        resetVideos();
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // Players are released before the list is cleared, because after clearing they can no
        // longer be reached through it.
        releaseVideos();
        mFilePathList.clear();
        super.onDestroy();
    }

    private void resetVideos() {
        for (FilePathModelClass ob : mFilePathList) {
            if (ob.getPlayerView() != null && ob.getPlayerView().getPlayer() != null) {
                ob.getPlayerView().getPlayer().setPlayWhenReady(false);

                ob.getDownloadImage().setVisibility(View.VISIBLE);
                ob.getImage().setVisibility(View.VISIBLE);
                ob.getVideoView().setVisibility(View.GONE);
                ob.getPlayerView().setVisibility(View.GONE);
            }
        }
    }

    private void releaseVideos() {
        for (FilePathModelClass ob : mFilePathList) {
            if (ob.getPlayerView() != null && ob.getPlayerView().getPlayer() != null) {
                ob.getPlayerView().getPlayer().release();

                ob.getDownloadImage().setVisibility(View.VISIBLE);
                ob.getImage().setVisibility(View.VISIBLE);
                ob.getVideoView().setVisibility(View.GONE);
                ob.getPlayerView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logged on every resume, with an empty user name if none is stored.
        String userName = getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_DETAIL_EVENT", params);
    }


}
