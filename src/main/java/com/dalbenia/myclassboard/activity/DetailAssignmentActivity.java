/*
 * Shows the details of a single assignment: text fields, an HTML description in a web view, and
 * its attachments. onCreate reads the launching intent's extras into the text views, loads the
 * description into the web view, and then requests the attachment list from the server when a
 * network is available. The response callback splits the attachments into a media list and a
 * document list, and gives each list to its own DetailAdapter. Media players in the media list are
 * paused when the page scrolls far or the activity pauses, and they are released when it is
 * destroyed. The back key first leaves fullscreen video before it closes the screen.
 */
package com.dalbenia.myclassboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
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

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.DB.MyClassBoardDB;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.DetailAdapter;
import com.dalbenia.myclassboard.model.AssignmentAttachmentModel;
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

public class DetailAssignmentActivity extends BaseActivity {
    private String mAssinId;
    /**
     * Web view that shows the description HTML and can play embedded video fullscreen through
     * webChromeClient.
     */
    private VideoEnabledWebView mWebView;
    private TextView mHeadingText, mSubject_Text, mAssignStartText, mAssgnStatusText, mAssignementDueText, mAssgnCatgryTxt, mMaxmarksText, mAttachmentText,mTeacherRemarks;
    private ConnectivityManager conMgr;
    private Typeface fontMuseo;
    private Activity activity;
    private ScrollView mScroll;
    private ExpandedListViewCustom mListViewFilePath;
    /**
     * Attachments whose extension is not a known video or image type; they are shown in
     * mListViewFilePath.
     */
    private ArrayList<FilePathModelClass> mFilePathList = new ArrayList<>();
    private ExpandedListViewCustom mVideoOrImgListView;
    /**
     * Video and image attachments shown in mVideoOrImgListView; resetVideos and releaseVideos walk
     * this list to stop their players.
     */
    private ArrayList<FilePathModelClass> mVideoOrImgPathList = new ArrayList<>();
    /**
     * Kept as fields because the share actions rebuild their text from them after onCreate has
     * returned.
     */
    private String heading, description,subject;
    private MyClassBoardDB db = null;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    private String mBranchName = "";
    private LinearLayout mMainLL, mLL1;
    private TransparentProgressDialog mProgressbar;
    /**
     * lastScrollPosition is the scroll offset at the last video reset. isAssignmentDateStarted
     * comes from the intent, and attachments are listed only when it equals 1.
     */
    private int lastScrollPosition, isAssignmentDateStarted;
    private VideoEnabledWebChromeClient webChromeClient;
    private String userId = "", studentEnrolmentId = "";
    /**
     * Stored as a field so the response callback can show the date in its "visible on" message.
     */
    private String start="";
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_student_assignment);

        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        activity = this;
        // The font has to be loaded before setUpIds runs, because setUpIds applies fontMuseo to
        // every text view.
        fontMuseo = Typeface.createFromAsset(getAssets(), "museo_sans_500.ttf");
        getSupportActionBar().setTitle("Assignments");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setUpIds();
        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        db = new MyClassBoardDB(DetailAssignmentActivity.this);
        userId = mSharedPref.getString("UseridKey", userId);
        studentEnrolmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrolmentId);
        mBranchName = mSharedPref.getString("branchnameKey", mBranchName);
        if (mBranchName.length() == 0 || mBranchName == null)
            mBranchName = getBranchName();
        // Long branch names are wrapped at about 27 characters. For "Greenwood International
        // Academy" (31 chars), index 27 is 'd' and index 26 is 'a', so the break goes after the
        // last space within the first 27 characters (index 23), which gives "Greenwood
        // International \nAcademy". If those 27 characters contain no space, i is -1 and the
        // newline goes at the very start.
        if (mBranchName.length() > 27) {
            if ((mBranchName.charAt(27) + "").equalsIgnoreCase(" ") || (mBranchName.charAt(26) + "").equalsIgnoreCase(" ")) {
                mBranchName = mBranchName.substring(0, 27) + "\n" + mBranchName.substring(27);
            } else {
                int i = mBranchName.substring(0, 27).lastIndexOf(" ");
                mBranchName = mBranchName.substring(0, i + 1) + "\n" + mBranchName.substring(i + 1);
            }
        }
        // Every value below comes from the launching intent. "id" must hold a decimal integer,
        // because getAssignmentDetails parses it with Integer.parseInt.
        Bundle bundle = getIntent().getExtras();
        mAssinId = bundle.getString("id");
        heading = bundle.getString("heading");
        String due = bundle.getString("due");
        description = bundle.getString("description");
        subject = bundle.getString("subject");
        start = bundle.getString("start");
        String status = bundle.getString("status");
        String maxmarks = bundle.getString("maxmarks");
        String category = bundle.getString("category");
        String marks = bundle.getString("marks");
        String teacherRemarks = bundle.getString("teacherRemarks");
        // getInt returns 0 when the extra is absent, so attachments stay hidden unless the caller
        // passes 1.
        isAssignmentDateStarted = bundle.getInt("IsAssignmentDateStarted");
        // A missing or empty mark, or the literal text "null", is shown as "--" instead.
        if (marks == null || marks.length() == 0 || marks.equalsIgnoreCase("null")){
            marks = "--";
        }

        // Html.fromHtml renders any markup in the extras, so tags in the heading or dates do not
        // appear as raw text.
        mHeadingText.setText(Html.fromHtml(heading));
        mAssignementDueText.setText("Submission Last Date : " +Html.fromHtml(due));
        mSubject_Text.setText("Subject : " + Html.fromHtml(subject));
        mAssignStartText.setText("Assignment Date : " +Html.fromHtml(start));
        mAssgnStatusText.setText("Status : " +Html.fromHtml(status));
        mMaxmarksText.setText("MaxMarks : " + Html.fromHtml(maxmarks)+"  Obtained Marks : " + Html.fromHtml(marks));
        mAssgnCatgryTxt.setText("Assignment Category Type : " +Html.fromHtml(category));
        // Teacher remarks follow the same missing/"null" rule as marks and fall back to "--".
        if (teacherRemarks != null && teacherRemarks.length() > 0 && !teacherRemarks.equalsIgnoreCase("null"))
            mTeacherRemarks.setText(Html.fromHtml(teacherRemarks));
        else
            mTeacherRemarks.setText("--");

        // These settings repeat those in setUpIds. The client set here replaces the one set there,
        // because setUpIds ran first, so this is the client that handles link clicks.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultFontSize(16);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                // Pages under android_asset load inside the web view. Any other URL goes to an
                // external ACTION_VIEW handler, and the web view does not navigate to it.
                if (urlNewString.contains("android_asset")) {
                    return false;
                }else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        });
        try {
            // The description is sent as Base64 of its UTF-8 bytes, so non-ASCII text and
            // characters such as '#' or '%' reach the page unchanged instead of being read as URL
            // syntax by loadData.
            byte[] data = description.getBytes("UTF-8");
            String base64 = Base64.encodeToString(data, Base64.DEFAULT);

            mWebView.loadData(base64, "text/html; charset=utf-8", "base64");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The permission request runs only on API 23 and above, where permissions are granted at
        // runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getMultiplePermissions();
        }
        // The network fetch comes last because its callback writes into the views and lists set up
        // above.
        loadDetailAssignmentData();
    }

    private String getBranchName() {
        return mSharedPref.getString("branchnameKey", "");
    }

    /**
     * Binds the views, fixes their initial visibility and fonts, and wires the web view's video
     * and fullscreen handling plus the scroll listener that pauses media.
     */
    private void setUpIds() {
        mMainLL = (LinearLayout) findViewById(R.id.dashboard_main_ll);
        mLL1 = (LinearLayout) findViewById(R.id.linearlayout);
        mAttachmentText = (TextView)findViewById(R.id.attachmentText);
        mAssignementDueText = (TextView) findViewById(R.id.assgnDuedate_Txt);
        mSubject_Text = (TextView) findViewById(R.id.assgnSubject_text);
        mHeadingText = (TextView) findViewById(R.id.assgnHeadingTxt);
        mWebView = (VideoEnabledWebView) findViewById(R.id.a3adatefrom);
        mAssignStartText = (TextView) findViewById(R.id.assgnStart_Txt);
        mAssgnStatusText = (TextView)findViewById(R.id.assgnStatus_Txt);
        mMaxmarksText = (TextView)findViewById(R.id.assgnMaxmarks_Txt);
        mAssgnCatgryTxt = (TextView)findViewById(R.id.assgnCatgry_Txt);
        mTeacherRemarks = (TextView)findViewById(R.id.teacherComments);
        // Category, the attachment message and the attachment container start hidden; the server
        // response decides whether they are shown.
        mAssgnCatgryTxt.setVisibility(View.GONE);
        mAttachmentText.setVisibility(View.GONE);
        mLL1.setVisibility(View.GONE);
        mScroll = (ScrollView) findViewById(R.id.detail_scroll);
        mAssignementDueText.setTypeface(fontMuseo);
        mSubject_Text.setTypeface(fontMuseo);
        mHeadingText.setTypeface(fontMuseo);
        mAssignStartText.setTypeface(fontMuseo);
        mAssgnStatusText.setTypeface(fontMuseo);
        mMaxmarksText.setTypeface(fontMuseo);
        mTeacherRemarks.setTypeface(fontMuseo);
        mAssgnCatgryTxt.setTypeface(fontMuseo);
        // Created here so getAssignmentDetails can show it; both callbacks dismiss it.
        mProgressbar = new TransparentProgressDialog(DetailAssignmentActivity.this, R.drawable.loading);
        mListViewFilePath = (ExpandedListViewCustom) findViewById(R.id.detailAssigmentListView);

        mVideoOrImgListView = (ExpandedListViewCustom) findViewById(R.id.videoOrImageListView);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultFontSize(16);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                // Opens any clicked URL in another app only when one can resolve it. This client
                // is replaced by the one set later in onCreate.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);

        View nonVideoLayout = getLayoutInflater().inflate(R.layout.view_non_video, null);
        // The chrome client receives the main layout, the video container, an inflated non-video
        // view and the web view, and it drives fullscreen video through the callback below.
        webChromeClient = new VideoEnabledWebChromeClient(mMainLL, videoLayout, nonVideoLayout, mWebView)
        {
            // Overridden with an empty body so that load progress is ignored.
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        };
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Entering fullscreen hides the status bar, keeps the screen on and dims the
                // system bars. Leaving clears both window flags with &= ~ and restores normal
                // system UI.
                if (fullscreen)
                {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    DetailAssignmentActivity.this.getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    {
                        //noinspection all
                        DetailAssignmentActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                }
                else
                {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    DetailAssignmentActivity.this.getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    {
                        //noinspection all
                        DetailAssignmentActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
        });
        mWebView.setWebChromeClient(webChromeClient);




        /***
         * pause videos once the scroll view has moved more than 150 px
         */
        mScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // currentDiff is the absolute distance from the last reset point. For example,
                // with lastScrollPosition 0, scrolling to 100 does nothing; at 160 the videos are
                // reset and 160 becomes the new reference point.
                int scrollY = mScroll.getScrollY();
                int currentDiff = 0;
                if(lastScrollPosition > scrollY){
                    currentDiff = lastScrollPosition -scrollY;
                }
                if(scrollY > lastScrollPosition) {
                    currentDiff = scrollY - lastScrollPosition;
                }
                if (currentDiff > 150){
                    lastScrollPosition = scrollY;
                    resetVideos();
                }
            }
        });
    }


    /**
     * Pauses each player without freeing it and restores the thumbnail and download icon over the
     * hidden video view, so the item can be started again.
     */
    private void resetVideos() {
        if (mVideoOrImgPathList != null && mVideoOrImgPathList.size()>0){
            for (FilePathModelClass object : mVideoOrImgPathList){
                // Items that never created a player are skipped, so image entries and videos that
                // were never played are left alone.
                if (object.getPlayerView() != null && object.getPlayerView().getPlayer() != null){
                    object.getPlayerView().getPlayer().setPlayWhenReady(false);
                    object.getDownloadImage().setVisibility(View.VISIBLE);
                    object.getImage().setVisibility(View.VISIBLE);
                    object.getVideoView().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Like resetVideos, except that each player is released, so it cannot be used again. This is
     * why it runs only from onDestroy.
     */
    private void releaseVideos() {
        if (mVideoOrImgPathList != null && mVideoOrImgPathList.size()>0){
            for (FilePathModelClass object : mVideoOrImgPathList){
                if (object.getPlayerView() != null && object.getPlayerView().getPlayer() != null){
                    object.getPlayerView().getPlayer().release();
                    object.getDownloadImage().setVisibility(View.VISIBLE);
                    object.getImage().setVisibility(View.VISIBLE);
                    object.getVideoView().setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back press first leaves fullscreen video; otherwise it returns result code 565 to the
        // caller and plays the reverse slide animation. Other keys are reported as unhandled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // onBackPressed on the chrome client reports whether it handled the key, which happens
            // when it leaves fullscreen video.
            if (webChromeClient.onBackPressed())
                return true;

            Intent returnIntent = new Intent();
            setResult(565, returnIntent);
            finish();
            // The transition is set right after finish so that this activity's exit uses the
            // slide-out animation.
            overridePendingTransition(R.anim.left_in, R.anim.right_out);

            return true;

        }

        return false;
    }
    /**
     * activity on pause event
     */
    @Override
    public void onPause() {
        // Pausing playback before the activity leaves the foreground keeps audio from continuing
        // behind another screen.
        resetVideos();
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar's up arrow follows the normal back path.
            case android.R.id.home:
                    onBackPressed();
                    return true;
            // Shares plain text made of the app name, subject, heading, description and a store
            // link built from a string resource plus this package name.
            case R.id.action_send:
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    String shareBody = "\n"+"Using Myclassboard : Parent Portal Mobile App"+ "\n" + Html.fromHtml(subject) + "\n" + Html.fromHtml(heading) + "\n"
                            + Html.fromHtml(description) + "\n" + "App available at " + "\n" + " "
                            + getResources().getString(R.string.email_app_share_url) + getApplicationContext().getPackageName();
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Using Myclassboard : Parent Portal Mobile App");
                    intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(intent, "Share via..."));

                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        // The action_send case has no return, so after the share sheet opens, control reaches this
        // call and the superclass result is reported.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (menu != null) {
            // Uses reflection on the support MenuBuilder to turn on setOptionalIconsVisible, so
            // overflow items show their icons. If the method does not exist, the exception is
            // ignored and icons stay hidden; any other reflection failure is rethrown and crashes.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (NoSuchMethodException e) {
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }

        return super.onMenuOpened(featureId, menu);
    }
    /**
     * Builds the same kind of share text as the action_send menu case, but without the subject
     * line. It always returns true, even when starting the chooser fails.
     */
    public boolean share(MenuItem item) {

        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            String shareBody = "\n"+" Using MyClassBoard : Parent Portal Mobile App"+ "\n" + Html.fromHtml(heading) + "\n"
                    + Html.fromHtml(description) + "\n" + " App available at " + "\n" + " "
                    + getResources().getString(R.string.email_app_share_url) + getApplicationContext().getPackageName();
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Using MyClassBoard : Parent Portal Mobile App");
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(intent, "Share via..."));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    /**checking network conection
     *
     */
    private void loadDetailAssignmentData() {
        // The request is sent only when an active network is both available and connected;
        // otherwise a toast is shown and nothing is fetched.
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getAssignmentDetails();
        } else {
            Toast.makeText(getApplicationContext(),
                    "Check your Network Connection", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * getting assignment details on hitting API
     * if success reponse not empty in list view
     */
    private void getAssignmentDetails() {
        // The progress dialog is shown only if it is not already visible, so a repeated call does
        // not stack dialogs.
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        ApiInterface apiService =
                ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);

        // Integer.parseInt throws NumberFormatException if the "id" extra is not numeric. That
        // happens before the request is queued, so the dialog shown above is never dismissed.
        Call<ArrayList<AssignmentAttachmentModel>> call = apiService.GetAssignmentDetails(Integer.parseInt(mAssinId),"YOUR_API_TOKEN");
        call.enqueue(new Callback<ArrayList<AssignmentAttachmentModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AssignmentAttachmentModel>> call, Response<ArrayList<AssignmentAttachmentModel>> response) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                // A null body, such as on an HTTP error, shows the generic alert. A non-null body
                // that is empty leaves all attachment views hidden.
                if (response != null && response.body() != null) {

                    // Both lists are cleared first, so a repeated response replaces the previous
                    // attachments instead of adding to them.
                    mFilePathList.clear();
                    mVideoOrImgPathList.clear();
                    ArrayList<AssignmentAttachmentModel> list = response.body();
                    mAttachmentText.setVisibility(View.GONE);
                    mLL1.setVisibility(View.GONE);
                    if (list != null && list.size() > 0) {
                        // Before the assignment date, no files are listed and only a message with
                        // the start date is shown.
                        if (isAssignmentDateStarted == 1) {
                            mLL1.setVisibility(View.VISIBLE);
                            for (AssignmentAttachmentModel model : list
                                    ) {
                                String FilePath = model.getFilePath();
                                String FileName = model.getFileName();

                                // The display name is the server's raw file name; the stored file
                                // name is taken from the encoded path.
                                String displayName = model.getFileName();
                                // Backslashes become slashes and spaces become %20. For example,
                                // "Uploads\Hw 1.pdf" becomes "Uploads/Hw%201.pdf", with file name
                                // "Hw%201.pdf" and extension "pdf", so it goes to the document
                                // list.
                                String modifiedFilePath1 = FilePath.replace("\\", "/").replace(" ", "%20");
                                String modifiedFileName = modifiedFilePath1.substring(modifiedFilePath1.lastIndexOf("/") + 1);
                                FilePathModelClass pathClass = new FilePathModelClass();
                                pathClass.setFileName(modifiedFileName);
                                pathClass.setFilePath(modifiedFilePath1);
                                pathClass.setDisplayFileName(displayName);
                                String extension = new Filename(modifiedFilePath1, '/', '.').extension();
                                // The extension is matched case-insensitively against video and
                                // image types, which both go to the media list. Every other
                                // extension, including an empty one, goes to mFilePathList.
                                if (extension.equalsIgnoreCase("AVI") || extension.equalsIgnoreCase("MP4")
                                        || extension.equalsIgnoreCase("M4P") || extension.equalsIgnoreCase("M4V")
                                        || extension.equalsIgnoreCase("WMV") || extension.equalsIgnoreCase("MOV")
                                        || extension.equalsIgnoreCase("WEBM") || extension.equalsIgnoreCase("MPG")
                                        || extension.equalsIgnoreCase("MP2") || extension.equalsIgnoreCase("MPEG")
                                        || extension.equalsIgnoreCase("MPE") || extension.equalsIgnoreCase("MPV")
                                        || extension.equalsIgnoreCase("OGG") || extension.equalsIgnoreCase("FLV")
                                        || extension.equalsIgnoreCase("MKV") || extension.equalsIgnoreCase("png")
                                        || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")
                                        || extension.equalsIgnoreCase("heic") || extension.equalsIgnoreCase("heif")  ){
                                    mVideoOrImgPathList.add(pathClass);
                                } else {
                                    mFilePathList.add(pathClass);
                                }
                            }

                            // Both adapters are built over the field lists themselves, so
                            // resetVideos and releaseVideos later see the same FilePathModelClass
                            // objects the adapters use.
                            DetailAdapter adapter = new DetailAdapter(DetailAssignmentActivity.this, DetailAssignmentActivity.this, mFilePathList, "Assignments");
                            mListViewFilePath.setAdapter(adapter);

                            DetailAdapter videoOrImgAdapter = new DetailAdapter(DetailAssignmentActivity.this, DetailAssignmentActivity.this, mVideoOrImgPathList, "Assignments");
                            mVideoOrImgListView.setAdapter(videoOrImgAdapter);
                        } else {
                            mAttachmentText.setVisibility(View.VISIBLE);
                            mAttachmentText.setText("Attachments will be visible on " + Html.fromHtml(start));
                        }
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }

            }

            @Override
            public void onFailure(Call<ArrayList<AssignmentAttachmentModel>> call, Throwable t) {
                // On a network or parse failure, the dialog is dismissed and the same generic
                // alert is shown.
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * activity on resume event
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Logs an analytics page event each time the screen resumes, tagged with the stored user
        // name, or with an empty string when none is saved.
        SharedPreferences sharedPrefsNew = this.getSharedPreferences("", Context.MODE_PRIVATE);
        String usernamekey = sharedPrefsNew.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name",usernamekey);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("PAGE_DETAIL_ASSIGNMENT", bundle);
    }

    /**
     * activity on destory event
     */
    @Override
    protected void onDestroy() {
        // Players are released before super.onDestroy, while the list and its views are still
        // reachable.
        releaseVideos();
        super.onDestroy();
    }
}
