/*
 * Shows one announcement's details. The announcement id, heading and date come from the launching
 * Intent, and the user id and theme id come from shared preferences. When a network is connected,
 * the detail is fetched through Retrofit. The HTML description is rendered in a video-capable
 * WebView, and the attachments are split into a video/image list and an other-files list, each
 * bound to a DetailAdapter. Players held by the video/image entries are paused on large scrolls
 * and in onPause, and released in onDestroy. Back handling first lets the chrome client leave
 * fullscreen, then uses WebView history, then depends on themeId.
 */
package com.dalbenia.myclassboard.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.DetailAdapter;
import com.dalbenia.myclassboard.model.AnnouncementAttachmentModel;
import com.dalbenia.myclassboard.model.AnnouncementDetailModel;
import com.dalbenia.myclassboard.model.FilePathModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.ExpandedListViewCustom;
import com.dalbenia.myclassboard.utils.Filename;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;
import com.dalbenia.myclassboard.utils.VideoEnabledWebChromeClient;
import com.dalbenia.myclassboard.utils.VideoEnabledWebView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailAnnouncementActivity extends BaseActivity {

    private Typeface mLatoFont;
    private TextView mMessageDate, mHeadingText;
    private VideoEnabledWebView mDescriptionText;
    private AppCompatActivity myActivity;
    private Context mContext;
    private LinearLayout mMainLL;
    private ScrollView mScroll;
    private SharedPreferences mSharedPref;
    private ExpandedListViewCustom mAttachedFiles, mAttachedImagesVideos;
    /**
     * Raw attachment paths from the last successful response, in server order and before
     * slash/space normalisation; cleared on each response and read only by share.
     */
    private ArrayList<String> pdfPathsList;
    /**
     * These two list instances are handed directly to the adapters, so clearing and refilling them
     * on a later response changes what those adapters hold.
     */
    ArrayList<FilePathModelClass> fileList = new ArrayList<>();
    ArrayList<FilePathModelClass> videoOrImgList = new ArrayList<>();
    private String announcementId, heading, date, description;
    private String userId = "0";
    private TransparentProgressDialog mProgressbar;
    private VideoEnabledWebChromeClient webChromeClient;
    /**
     * Y scroll offset at the moment videos were last reset; starts at 0 and is updated only when a
     * reset happens, so small scroll steps add up until they pass the threshold.
     */
    int lastScrollPosition;
    /**
     * Default theme, overwritten from preferences in onCreate; onBackPressed and onKeyDown branch
     * on it.
     */
    private int themeId = 1;

    private String TAG = DetailAnnouncementActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_announcements_dialog);
        mContext = getApplicationContext();
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setTitle("Announcement");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        pdfPathsList = new ArrayList<>();

        mLatoFont = Typeface.createFromAsset(getAssets(), "museo_sans_500.ttf");
        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        // userId stays "0" when the key is absent; it is later passed to Integer.parseInt, so a
        // stored non-numeric value throws before any request is made.
        userId = mSharedPref.getString("UseridKey", userId);
        myActivity = this;
        // Must run before getAnnouncementsDetails, because the response callback writes into these
        // views and uses mProgressbar.
        setUpIds();
        // getExtras() is dereferenced directly, so launching without extras throws; AnnouncementId
        // must also be a numeric string for the later parseInt.
        announcementId = getIntent().getExtras().getString("AnnouncementId");
        heading = getIntent().getExtras().getString("Heading");
        date = getIntent().getExtras().getString("Date");
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);
        getAnnouncementsDetails();
        // Permissions are requested only on Marshmallow and later, where they are granted at
        // runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getMultiplePermissions();
        }
    }

    private void setUpIds() {
        mMainLL = findViewById(R.id.mainlayout);
        mHeadingText = findViewById(R.id.heading_txt_detail);
        mDescriptionText = findViewById(R.id.description_txt_detail);
        mMessageDate = findViewById(R.id.schedule_txt);
        mScroll = findViewById(R.id.scroll);
        mScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Absolute scroll distance since the last reset. Example: last=0, now=200 gives
                // 200 > 150, so videos reset and last becomes 200; a scroll to 300 then gives 100,
                // so nothing happens.
                int scrollPositionY = mScroll.getScrollY();
                int moveFactor = 0;
                if (lastScrollPosition > scrollPositionY)
                    moveFactor = lastScrollPosition - scrollPositionY;
                if (scrollPositionY > lastScrollPosition)
                    moveFactor = scrollPositionY - lastScrollPosition;
                if (moveFactor > 150) {
                    lastScrollPosition = scrollPositionY;
                    resetVideos();
                }
            }
        });
        // JavaScript lets embedded players in the description HTML run.
        mDescriptionText.getSettings().setJavaScriptEnabled(true);
        mDescriptionText.getSettings().setDefaultFontSize(16);
        mDescriptionText.setHorizontalScrollBarEnabled(false);
        mDescriptionText.setVerticalScrollBarEnabled(false);
        mDescriptionText.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(getPackageManager()) != null)
                        startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        ViewGroup videoLayout = findViewById(R.id.videoLayout);
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        // The client gets the normal layout, the fullscreen container, a loading view and the
        // WebView; the empty onProgressChanged means load progress is ignored.
        webChromeClient = new VideoEnabledWebChromeClient(mMainLL, videoLayout, loadingView, mDescriptionText) {
            @Override
            public void onProgressChanged(WebView view, int progress) {

            }
        };
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Entering fullscreen adds FLAG_FULLSCREEN and KEEP_SCREEN_ON and dims the system
                // bars; leaving clears only those two bits with &= ~ so other window flags
                // survive.
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
        });
        mDescriptionText.setWebChromeClient(webChromeClient);
        // Hidden until a successful response fills it, so empty fields are never shown.
        mMainLL.setVisibility(View.GONE);
        mHeadingText.setTypeface(mLatoFont, Typeface.BOLD);
        mMessageDate.setTypeface(mLatoFont);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.loader);
        mAttachedFiles = findViewById(R.id.listAttachFiles);
        mAttachedImagesVideos = findViewById(R.id.listAttachImages);
    }

    private void getAnnouncementsDetails() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline; in that case only a toast appears, with no retry,
        // and the main layout stays hidden.
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected())
            getAnnouncementDetailsById();
        else
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
    }

    private void getAnnouncementDetailsById() {
        // The loader is shown only if it isn't already visible; both callbacks dismiss it.
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
        ApiInterface apiService = ApiClient.getClient1(mContext).create(ApiInterface.class);
        // Both ids go through Integer.parseInt here, so a non-numeric value throws
        // NumberFormatException before the call is enqueued.
        Call<AnnouncementDetailModel> call = apiService.GetAnnouncementsDetails(Integer.parseInt(announcementId), Integer.parseInt(userId),
                "API_KEY_PLACEHOLDER");
        call.enqueue(new Callback<AnnouncementDetailModel>() {
            @Override
            public void onResponse(Call<AnnouncementDetailModel> call, Response<AnnouncementDetailModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                // Retrofit gives a null body for unsuccessful HTTP statuses, so those statuses
                // lead to the alert dialog, just as network failures do in onFailure.
                if (response != null && response.body() != null) {
                    pdfPathsList.clear();
                    AnnouncementDetailModel model = response.body();
                    if (model != null) {
                        description = model.getDescription();
                        // The heading and date come from the Intent extras, not from the response.
                        mHeadingText.setText(Html.fromHtml(heading));
                        try {
                            // The HTML is base64-encoded as UTF-8 and loaded with the "base64"
                            // encoding, so characters such as '#' or '%' in the markup aren't read
                            // as URL syntax by loadData.
                            String frameVideo = Base64.encodeToString(description.getBytes("UTF-8"), Base64.DEFAULT);
                            mDescriptionText.loadData(frameVideo, "text/html; charset=utf-8", "base64");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        mMessageDate.setText(Html.fromHtml(date));

                        ArrayList<AnnouncementAttachmentModel> attModel = model.getAttachments();
                        fileList.clear();
                        videoOrImgList.clear();
                        String fileName = "";
                        if (attModel != null && attModel.size() > 0) {
                            for (AnnouncementAttachmentModel m : attModel) {
                                String streamUrl = m.getFilePath();
                                pdfPathsList.add(streamUrl);
                                String displayName = "";
                                if (m.getFileName() != null)
                                    displayName = m.getFileName();
                                // Example: "docs\My File.pdf" becomes "docs/My%20File.pdf" and
                                // fileName becomes "My%20File.pdf"; with no slash, lastIndexOf
                                // gives -1, so the whole string is kept.
                                streamUrl = streamUrl.replace("\\", "/").replace(" ", "%20");
                                fileName = streamUrl.substring(streamUrl.lastIndexOf("/") + 1);
                                FilePathModelClass fpmc = new FilePathModelClass();
                                fpmc.setFileName(fileName);
                                fpmc.setFilePath(streamUrl);
                                fpmc.setDisplayFileName(displayName);
                                // The extension is taken from the normalised URL, with '/' as the
                                // path separator and '.' as the extension mark.
                                String fileExtension = new Filename(streamUrl, '/', '.').extension();
                                // Matching ignores case; the listed video and image formats go to
                                // videoOrImgList, and anything else, including an unlisted
                                // extension, goes to fileList.
                                if (fileExtension.equalsIgnoreCase("AVI") || fileExtension.equalsIgnoreCase("MP4")
                                        || fileExtension.equalsIgnoreCase("M4P") || fileExtension.equalsIgnoreCase("M4V") || fileExtension
                                        .equalsIgnoreCase("WMV")
                                        || fileExtension.equalsIgnoreCase("MOV") || fileExtension.equalsIgnoreCase("WEBM") ||
                                        fileExtension.equalsIgnoreCase("MPG") || fileExtension.equalsIgnoreCase("MP2")
                                        || fileExtension.equalsIgnoreCase("MPEG") || fileExtension.equalsIgnoreCase("MPE") ||
                                        fileExtension.equalsIgnoreCase("MPV") || fileExtension.equalsIgnoreCase("OGG")
                                        || fileExtension.equalsIgnoreCase("FLV") || fileExtension.equalsIgnoreCase("MKV") ||
                                        fileExtension.equalsIgnoreCase("png")
                                        || fileExtension.equalsIgnoreCase("jpg") || fileExtension.equalsIgnoreCase("jpeg")
                                        || fileExtension.equalsIgnoreCase("heic") || fileExtension.equalsIgnoreCase("heif")) {
                                    videoOrImgList.add(fpmc);
                                } else {
                                    fileList.add(fpmc);
                                }

                            }

                        }
                        // Both adapters are created and set even when a list is empty, so an
                        // earlier response's rows are replaced.
                        final ArrayList<FilePathModelClass> attachFiles = fileList;
                        DetailAdapter adapter = new DetailAdapter(DetailAnnouncementActivity.this, DetailAnnouncementActivity.this,
                                attachFiles, "Announcements");
                        mAttachedFiles.setAdapter(adapter);
                        final ArrayList<FilePathModelClass> attachImagesVideos = videoOrImgList;
                        DetailAdapter adapter1 = new DetailAdapter(DetailAnnouncementActivity.this, DetailAnnouncementActivity.this,
                                attachImagesVideos, "Announcements");
                        mAttachedImagesVideos.setAdapter(adapter1);
                        // The content becomes visible only here, after the fields and adapters are
                        // set.
                        mMainLL.setVisibility(View.VISIBLE);
                    }
                } else
                    Utility.showAlertDialog(myActivity);
            }

            @Override
            public void onFailure(Call<AnnouncementDetailModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Fullscreen video is exited first; unless themeId is 2, WebView history is then
            // walked back; otherwise the screen closes with result code 565 and a slide animation.
            if (webChromeClient.onBackPressed())
                return true;
            if (themeId != 2 && mDescriptionText.canGoBack()) {
                mDescriptionText.goBack();
                return true;
            }
            // The caller receives 565 with an empty Intent in its onActivityResult.
            setResult(565, new Intent());
            finish();
            overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.popup_share_menu, menu);
        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // MenuBuilder's setOptionalIconsVisible is called through reflection so overflow items
        // show their icons. A missing method is silently ignored, and any other reflection failure
        // is rethrown unchecked.
        if (menu != null && menu.getClass().getSimpleName().equals("MenuBuilder")) {
            try {
                Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                m.setAccessible(true);
                m.invoke(menu, true);
            } catch (NoSuchMethodException e) {
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * The text holds the heading, date and description converted from HTML, then the raw
     * attachment paths separated by "<br /><br />", which fromHtml turns into line breaks. The
     * store URL is built by appending the package name. Exceptions are printed, and the method
     * always returns true.
     */
    public boolean share(MenuItem item) {
        try {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < pdfPathsList.size(); i++) {
                sb.append(pdfPathsList.get(i));
                sb.append("<br />");
                sb.append("<br />");
            }
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\n Using MyClassBoard : Parent Portal Mobile App \n" + Html
                    .fromHtml(heading) + "\n" + Html.fromHtml(date) + "\n" + Html.fromHtml(description)
                    + "\n" + Html.fromHtml(sb.toString()) + "\n App available at \n " + getResources().getString(R.string.app_main_url) +
                    getApplicationContext().getPackageName());
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Using MyClassBoard : Parent Portal Mobile App");
            startActivity(Intent.createChooser(sharingIntent, "Share via.."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onPause() {
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();
        // Players are paused but not released here, so they can resume after the activity returns.
        resetVideos();
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow goes through onBackPressed, so it follows the same
            // theme-dependent behaviour.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * For each video/image entry that has a player attached, playback is paused and the entry
     * swaps back to its thumbnail and download icon with the video view hidden; entries without a
     * player are skipped.
     */
    private void resetVideos() {
        for (FilePathModelClass fpmc : videoOrImgList) {
            if (fpmc.getPlayerView() != null && fpmc.getPlayerView().getPlayer() != null) {
                fpmc.getPlayerView().getPlayer().setPlayWhenReady(false);
                fpmc.getDownloadImage().setVisibility(View.VISIBLE);
                fpmc.getImage().setVisibility(View.VISIBLE);
                fpmc.getVideoView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same view reset as resetVideos, but the player is released; called only from onDestroy,
     * since a released player can't be reused.
     */
    private void releaseVideos() {
        for (FilePathModelClass fpmc : videoOrImgList) {
            if (fpmc.getPlayerView() != null && fpmc.getPlayerView().getPlayer() != null) {
                fpmc.getPlayerView().getPlayer().release();
                fpmc.getDownloadImage().setVisibility(View.VISIBLE);
                fpmc.getImage().setVisibility(View.VISIBLE);
                fpmc.getVideoView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Theme 1 and the default branch behave the same; theme 2 skips WebView history and
        // instead opens NavigationActivity aimed at announcements, finishing this activity.
        switch (themeId) {
            case 1:
                if (!webChromeClient.onBackPressed()) {
                    if (mDescriptionText.canGoBack()) {
                        mDescriptionText.goBack();
                    } else {
                        super.onBackPressed();
                    }
                }
                break;
            case 2:
                if (!webChromeClient.onBackPressed()) {
                    Intent intent_cal = new Intent(mContext, NavigationActivity.class);
                    intent_cal.putExtra("ToActivity", "announcements");
                    intent_cal.putExtra("MenuTitle", "Announcements");
                    startActivity(intent_cal);
                    myActivity.finish();
                }
                break;
            default:
                if (!webChromeClient.onBackPressed()) {
                    if (mDescriptionText.canGoBack()) {
                        mDescriptionText.goBack();
                    } else {
                        super.onBackPressed();
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Players are released before the activity's own teardown runs.
        releaseVideos();
        super.onDestroy();
        getDelegate().onDestroy();
    }
}
