/*
 * Loads one online assignment question from the server and lets the student write a rich-text
 * answer, attach files and submit it. onCreate reads the assignment ids from the intent extras and
 * the user and organization ids from shared preferences, builds the views in setUpIds, then
 * fetches the question. The response renders the question HTML, sets the max marks and character
 * limit, and splits the question's attachments into two lists. Files the student picks come back
 * through onFileCaptured or onActivityResult and are uploaded one at a time, and the returned
 * server paths collect in pathList. Submitting joins those paths with commas and posts them with
 * the URL-encoded HTML answer; a successful reply closes the screen.
 */
package com.dalbenia.myclassboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.toolbar.ARE_ToolbarDefault;
import com.chinalwb.are.styles.toolbar.IARE_Toolbar;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Image;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.DetailAdapter;
import com.dalbenia.myclassboard.fragment.FileUploadFragmentDialog;
import com.dalbenia.myclassboard.interfaces.OnImageCapturedInterface;
import com.dalbenia.myclassboard.model.AssignmentAttachmentModel;
import com.dalbenia.myclassboard.model.FilePathModelClass;
import com.dalbenia.myclassboard.model.OnlineAssignmentFilesModel;
import com.dalbenia.myclassboard.model.StudentOnlineAssignmentsModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.ExpandedListViewCustom;
import com.dalbenia.myclassboard.utils.Filename;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;
import com.dalbenia.myclassboard.utils.VideoEnabledWebChromeClient;
import com.dalbenia.myclassboard.utils.VideoEnabledWebView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnImageCapturedInterface so that FileUploadFragmentDialog can hand the chosen file
 * paths back through onFileCaptured.
 */
public class SubmitOnlineAssignmentActivity extends AppCompatActivity implements OnImageCapturedInterface {
    /**
     * Holds this activity as the callback given to each FileUploadFragmentDialog; it is set in
     * onCreate before setUpIds wires the attach click handler that reads it.
     */
    private OnImageCapturedInterface onImageCaptured;

    /**
     * One dialog shared by the details, upload and submit requests; each request shows it only if
     * it is hidden, and each callback dismisses it only if it is showing, so repeated show or
     * dismiss calls are harmless.
     */
    private TransparentProgressDialog mProgressbar;
    private Activity activity;
    /**
     * Application context, used for ApiClient and for inflating attachment rows, while dialogs are
     * given the activity instead.
     */
    private Context context;
    /**
     * The first two and academicYearId come from the intent extras with 0 as the default; branchId
     * is parsed from shared preferences.
     */
    private int assignmentId, questionBankQuestionId, branchId, academicYearId;
    private SharedPreferences mSharedPref;
    /**
     * Read from shared preferences with "0" as the default; orgId is later passed to
     * Integer.parseInt when requesting details, so it must hold integer text.
     */
    private String mStudentEnrollmentID, orgId;
    private TextView mAttachFile, maxMarksTv, mCharLimitTv;
    private AREditText mDescription;
    private LinearLayout mAttachmentsLL, mMainLL;
    /**
     * HTML of the answer, captured from the editor just before saveOnlineAssignmentsData and read
     * by saveOnlineAssignmentAnswer when it builds the request.
     */
    private String description;
    private IARE_Toolbar mToolbar;
    private ARE_ToolItem_Image insertImageView;
    private ExpandedListViewCustom mListFiles, mListImgsVids;
    /**
     * Attachments uploaded so far, each pairing the local file name with a path returned by the
     * server; delete icons remove entries and the submit request joins their paths.
     */
    private ArrayList<AssignmentAttachmentModel> pathList = new ArrayList<>();
    private ScrollView mScroll;
    /**
     * Scroll Y at which videos were last paused; the scroll listener measures distance from this
     * baseline.
     */
    private int lastScrollPosition;
    /**
     * Question attachments whose extension is a listed video or image type; it stays null until a
     * details response with files arrives, and resetVideos and releaseVideos walk it.
     */
    private ArrayList<FilePathModelClass> videoOrImgList;
    private VideoEnabledWebView mQuestionWebview;
    private Button submitBt;
    /**
     * Character limit taken from the server's WordsLimitation; 0 or less leaves the editor without
     * a length filter.
     */
    private int charLimit = 0;
    /**
     * Whether the formatting toolbar is scrolled to its last tools, which decides the arrow's icon
     * and which way a tap scrolls.
     */
    private boolean scrollerAtEnd;
    /**
     * User id sent as a text part with each file upload; onCreate replaces it from shared
     * preferences.
     */
    String mUserId = "0";

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_submit_online_assignment);
        // The theme is applied after setContentView, once the window and action bar exist.
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        // Must be assigned before setUpIds, whose attach handler passes this field to the dialog.
        onImageCaptured = this;
        context = getApplicationContext();
        activity = this;
        // Keeps the screen on while answering; leaving video fullscreen clears this flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getSupportActionBar().setTitle("Submit Answer");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Missing extras fall back to 0 through the getInt defaults.
        Bundle mBundle = getIntent().getExtras();
        assignmentId = mBundle.getInt("AssignmentId", 0);
        questionBankQuestionId = mBundle.getInt("QuestionBankQuestionId", 0);
        academicYearId = mBundle.getInt("AcademicYearId", 0);

        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        // Integer.parseInt throws NumberFormatException if the stored value is not integer text;
        // the "0" default gives branch 0.
        branchId = Integer.parseInt(mSharedPref.getString("BranchIdKey", "0"));
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", "0");
        orgId = mSharedPref.getString("orgnizationIdKey", "0");
        mUserId = mSharedPref.getString("UseridKey", "0");

        // setUpIds must run first: it creates the progress dialog and finds the views that the
        // details response writes into.
        setUpIds();
        getAssignmentDetails();

    }

    private void setUpIds() {
        mProgressbar = new TransparentProgressDialog(this, R.drawable.loading);
        mAttachFile = (TextView) findViewById(R.id.attach_file_tv);
        mAttachmentsLL = (LinearLayout) findViewById(R.id.attachement_list_ll);
        // Hidden until at least one file is attached; showAttachedFiles toggles it.
        mAttachmentsLL.setVisibility(View.GONE);
        mAttachFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is checked only before opening the dialog, and one upload can add
                // several entries, so pathList can end up above 20. At 20 or more the info dialog
                // is shown instead.
                if (pathList.size() < 20) {
                    ArrayList<String> filePathList = new ArrayList<>();
                    // Passes an empty path list, false, and the callback that receives the picked
                    // files.
                    FileUploadFragmentDialog fileUploadFragmentDialog = new FileUploadFragmentDialog(filePathList, false, onImageCaptured);
                    fileUploadFragmentDialog.show(getSupportFragmentManager(), fileUploadFragmentDialog.getTag());
                } else {
                    Utility.showInfoDialog(activity, "You can't upload more than 20 files");
                }

            }
        });
        mDescription = (AREditText) findViewById(R.id.description_are);
        maxMarksTv = findViewById(R.id.max_marks_tv);
        mToolbar = findViewById(R.id.are_toolbar);
        mQuestionWebview = findViewById(R.id.question_wv);
        submitBt = findViewById(R.id.submit_bt);
        mMainLL = findViewById(R.id.main_ll);
        mListFiles = findViewById(R.id.list_files_elv);
        mListImgsVids = findViewById(R.id.list_images_videos_elv);
        mCharLimitTv = findViewById(R.id.char_limit_tv);
        mScroll = findViewById(R.id.scroll_view_sv);
        // The main content stays hidden until the details response makes it visible.
        mMainLL.setVisibility(View.GONE);

        // Pause playing videos once the page has scrolled far enough
        mScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                // Takes the absolute distance from the last baseline in either direction and, once
                // it exceeds 150 pixels, moves the baseline and pauses videos. Example: from
                // baseline 0, scrolling to 120 does nothing; scrolling on to 200 gives 200, which
                // pauses videos and sets the baseline to 200; going back to 100 gives 100, which
                // does nothing.
                int x = mScroll.getScrollY();
                int scrollAmount = 0;
                if (lastScrollPosition > x) {
                    scrollAmount = lastScrollPosition - x;
                }

                if (x > lastScrollPosition) {
                    scrollAmount = x - lastScrollPosition;
                }

                if (scrollAmount > 150) {
                    lastScrollPosition = x;
                    resetVideos();
                }
            }
        });

        // JavaScript is enabled so that scripts in the question HTML can run.
        mQuestionWebview.getSettings().setJavaScriptEnabled(true);
        mQuestionWebview.getSettings().setDefaultFontSize(16);
        mQuestionWebview.setHorizontalScrollBarEnabled(false);
        mQuestionWebview.setVerticalScrollBarEnabled(false);
        mQuestionWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                try {
                    Uri webPage = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        // NEW_TASK starts the viewer in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;

            }
        });

        // Container that receives the web view's video when it goes fullscreen, with the inflated
        // loading view shown while the video buffers.
        ViewGroup videoLayout = findViewById(R.id.videoLayout);
        @SuppressLint("InflateParams") View loadingView = getLayoutInflater().inflate(R.layout.custom_webview_video_loading, null);

        // The chrome client is given the main content layout, the fullscreen container, the
        // loading view and the web view; the empty onProgressChanged override ignores page load
        // progress.
        VideoEnabledWebChromeClient webChromeClient = new VideoEnabledWebChromeClient(mMainLL, videoLayout, loadingView, mQuestionWebview)
        {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        };

        // Entering fullscreen sets the fullscreen and keep-screen-on window flags and a
        // low-profile system UI. Leaving clears both flags, including the keep-screen-on flag that
        // onCreate set, and restores visible system UI.
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    // The system UI visibility calls are applied only on API 14 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }

                }
            }
        });
        mQuestionWebview.setWebChromeClient(webChromeClient);

        // Binds the toolbar's formatting tools to the answer editor and returns its image tool
        // item.
        insertImageView = Utility.initToolbar(mToolbar, mDescription, true);
        // Runs after mToolbar is found, since the arrow logic reads the toolbar's scroll position
        // and child width.
        initToolbarArrow();

        submitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptiness is judged on the plain text after trimming, while the editor's HTML is
                // what gets sent.
                if (mDescription.getText().toString().trim().length() > 0) {
                    description = mDescription.getHtml().trim();
                    saveOnlineAssignmentsData();
                } else {
                    Toast.makeText(SubmitOnlineAssignmentActivity.this, "Enter Answer", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 100 with non-null data is handled, and only the first path is uploaded.
        if (resultCode == 100 && intent != null) {
            ArrayList<String> imagesPathList;
            imagesPathList = intent.getStringArrayListExtra("FilePaths");
            if (imagesPathList != null && imagesPathList.size() > 0) {
                String filePath = imagesPathList.get(0);
                uploadFileToCDN(filePath);

            }
        }
    }

    @Override
    public void onFileCaptured(ArrayList<String> filePaths) {
        // Only the first path is uploaded; any further paths in the list are ignored.
        if (filePaths != null && filePaths.size() > 0) {
            String filePath = filePaths.get(0);
            uploadFileToCDN(filePath);

        }
    }

    private void uploadFileToCDN(final String filepath) {
        final File file = new File(filepath);
        // Size is in whole kilobytes, and 10240 KB is 10 MB. Example: 15,000,000 bytes / 1024 =
        // 14648 KB, which is over 10240, so the info dialog is shown and nothing is uploaded.
        int file_size = Integer.parseInt(String.valueOf(file.length() / 1024));
        if (file_size > 10240) {
            Utility.showInfoDialog(activity, "File size should not exceed 10 MB");
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); //Gives connectivity related information
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Uploads only when an active network is both available and connected; otherwise a
            // toast asks the user to check the connection.
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                uploadFilesToCDNAndGetPath(filepath);
            } else {
                Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void uploadFilesToCDNAndGetPath(final String filepath) {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        try {
            if (filepath != null && filepath.length() > 0) {
                // Text parts carry the fixed type "Assignments", the organization id, the access
                // token and the user id.
                RequestBody reqtype = RequestBody.create(MediaType.parse("text/plain"), "Assignments");
                RequestBody reqOrgId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(orgId));
                RequestBody reqToken = RequestBody.create(MediaType.parse("text/plain"), SoapObjectProvider.accesToken);
                RequestBody reqUserId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mUserId));

                ArrayList<MultipartBody.Part> filesList = new ArrayList<>();
                // The name after the last '/' becomes the display name of every path the server
                // returns for this upload.
                final String fileName = filepath.substring(filepath.lastIndexOf("/") + 1);
                File file = new File(filepath);
                RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), file);
                // The file goes as form field "file1" with a wildcard media type.
                filesList.add(MultipartBody.Part.createFormData("file1", file.getName(), requestFile));

                ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
                Call<String> call = apiInterface.SaveFilesToCDNNew(filesList, reqtype, reqOrgId, reqUserId, reqToken);
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (mProgressbar != null && mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }

                        try {
                            if (response != null && response.code() == 200) {
                                if (response.body() != null) {
                                    // The body is read as a comma-separated list, and each piece
                                    // becomes its own attachment with the same local name.
                                    // Example: body "a/x.pdf,b/x.pdf" adds two entries, both
                                    // labelled with the picked file's name.
                                    String filePaths[] = response.body().split(",");
                                    if (filePaths != null) {
                                        for (String filePath : filePaths) {
                                            AssignmentAttachmentModel assignmentAttachmentModel = new AssignmentAttachmentModel();
                                            assignmentAttachmentModel.setFileName(fileName);
                                            assignmentAttachmentModel.setFilePath(filePath);
                                            pathList.add(assignmentAttachmentModel);
                                        }

                                    }

                                    // Redraws the attachment list, which also scrolls the page to
                                    // the bottom.
                                    showAttachedFiles();
                                }
                            } else {
                                // A non-200 reply shows the HTTP status message, and nothing is
                                // added to pathList.
                                Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Covers errors while parsing the body or building entries, after the
                            // dialog was already dismissed.
                            Toast.makeText(getApplicationContext(), "Unable to get Server Response,Retry!", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                        // Network or conversion failure shows the throwable's message and
                        // dismisses the dialog.
                        Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                        if (mProgressbar != null && mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Catches errors thrown while building or enqueueing the request, before any callback
            // runs.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Unable to get Server Response", Toast.LENGTH_SHORT).show();
            if (mProgressbar != null && mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
        }
    }

    private void showAttachedFiles() {
        // Rows are rebuilt from scratch each time, so labels and delete tags always match current
        // list positions.
        mAttachmentsLL.removeAllViews();
        if (pathList.size() > 0) {
            mAttachmentsLL.setVisibility(View.VISIBLE);
            for (int i = 0; i < pathList.size(); i++) {
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.row_attachments_layout, null);
                TextView fileNameTv = view.findViewById(R.id.file_name_textview);
                ImageView deleteIv = view.findViewById(R.id.delete_iv);
                // The row's index is stored in the tag. On tap it is parsed back, that entry is
                // removed and the list redrawn, which renumbers the rest. Example: deleting index
                // 1 of three leaves two rows, tagged 0 and 1.
                deleteIv.setTag(i);
                deleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = Integer.parseInt(view.getTag().toString());
                        pathList.remove(position);
                        showAttachedFiles();
                    }
                });

                // Labels are 1-based, so index 0 shows as "1. name".
                int index = (i + 1);
                fileNameTv.setText(index + ". " + pathList.get(i).getFileName());
                mAttachmentsLL.addView(view);
            }
        } else {
            mAttachmentsLL.setVisibility(View.GONE);
        }

        // Scrolling waits 100 ms so the newly added rows are laid out before the view jumps to the
        // bottom.
        mScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 100L);
    }

    /**
     * Links the arrow beside the formatting toolbar to the toolbar's horizontal scroll position.
     */
    private void initToolbarArrow() {
        final ImageView arrow = (ImageView) findViewById(R.id.toolbar_arrow);

        IARE_Toolbar are_toolbar = mToolbar;
        // The scroll listener is added only for ARE_ToolbarDefault, but the arrow's click handler
        // casts mToolbar to that type unconditionally.
        if (are_toolbar instanceof ARE_ToolbarDefault) {
            ((ARE_ToolbarDefault) are_toolbar).getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // Compares the right edge of the visible window with the content width.
                    // Example: width 400 and content 1000; scrollX 300 gives 700 < 1000, so the
                    // right arrow shows and the toolbar is not at its end; scrollX 600 gives 1000,
                    // so the left arrow shows and the toolbar is at its end.
                    if (((ARE_ToolbarDefault) mToolbar).getScrollX() + ((ARE_ToolbarDefault) mToolbar).getWidth() < ((ARE_ToolbarDefault) mToolbar).getChildAt(0).getWidth()) {
                        arrow.setImageResource(R.drawable.arrow_right);
                        scrollerAtEnd = false;
                    } else {
                        arrow.setImageResource(R.drawable.arrow_left);
                        scrollerAtEnd = true;
                    }
                }
            });
        }

        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the end, scrolling by -Integer.MAX_VALUE is clamped to the start; otherwise
                // scrolling by the full child width reaches the end from any position.
                if (scrollerAtEnd) {
                    ((ARE_ToolbarDefault) mToolbar).smoothScrollBy(-Integer.MAX_VALUE, 0);
                    // The flag flips at once; the scroll listener will also reset it as the
                    // toolbar moves.
                    scrollerAtEnd = false;
                } else {

                    View child = ((ARE_ToolbarDefault) mToolbar).getChildAt(0);
                    int endX = child.getWidth();
                    ((ARE_ToolbarDefault) mToolbar).smoothScrollBy(endX, 0);
                    scrollerAtEnd = true;
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // Pauses question videos before the activity leaves the foreground.
        resetVideos();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the players before the activity is torn down.
        releaseVideos();
        super.onDestroy();
    }

    private void resetVideos() {
        if (videoOrImgList != null && videoOrImgList.size() > 0) {
            for (FilePathModelClass filePathModelClass : videoOrImgList) {
                // Acts only on entries that have a player view holding a player. Setting
                // playWhenReady to false pauses playback, the thumbnail and download icon are
                // shown again, and the video view is hidden.
                if (filePathModelClass.getPlayerView() != null && filePathModelClass.getPlayerView().getPlayer() != null) {
                    filePathModelClass.getPlayerView().getPlayer().setPlayWhenReady(false);
                    filePathModelClass.getDownloadImage().setVisibility(View.VISIBLE);
                    filePathModelClass.getImage().setVisibility(View.VISIBLE);
                    filePathModelClass.getVideoView().setVisibility(View.GONE);
                }
            }
        }
    }

    private void releaseVideos() {
        if (videoOrImgList != null && videoOrImgList.size() > 0) {
            for (FilePathModelClass filePathModelClass : videoOrImgList) {
                if (filePathModelClass.getPlayerView() != null && filePathModelClass.getPlayerView().getPlayer() != null) {
                    // Unlike resetVideos, this frees each player, so those players are not used
                    // again afterwards.
                    filePathModelClass.getPlayerView().getPlayer().release();
                    filePathModelClass.getDownloadImage().setVisibility(View.VISIBLE);
                    filePathModelClass.getImage().setVisibility(View.VISIBLE);
                    filePathModelClass.getVideoView().setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The editor library's menu supplies the action_save item handled below.
        getMenuInflater().inflate(R.menu.are_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up button simply finishes this screen.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == com.chinalwb.are.R.id.action_save) {
            // Pauses videos, then applies the same empty-answer check and save path as the submit
            // button.
            resetVideos();
            if (mDescription.getText().toString().trim().length() > 0) {
                description = mDescription.getHtml().trim();
                saveOnlineAssignmentsData();
            } else {
                Toast.makeText(SubmitOnlineAssignmentActivity.this, "Enter Answer", Toast.LENGTH_SHORT).show();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void saveOnlineAssignmentsData() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); //Gives connectivity related information
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Submits only when an active network is both available and connected.
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
            saveOnlineAssignmentAnswer();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveOnlineAssignmentAnswer() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        try {
            // Joins the server paths with commas and strips the leading one. Example: paths "x"
            // and "y" give ",x,y", then "x,y"; with no attachments an empty string is sent.
            String filePaths = "";
            if (pathList != null && pathList.size() > 0) {
                for (AssignmentAttachmentModel attachmentModel : pathList) {
                    filePaths += "," + attachmentModel.getFilePath();
                }
                if (filePaths.startsWith(",")) {
                    filePaths = filePaths.substring(1);
                }
            }

            RequestBody assignmentIdRb = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(assignmentId));
            RequestBody questionBankQuestionIdRb = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(questionBankQuestionId));
            RequestBody studentEnrollmentIdRb = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mStudentEnrollmentID));
            RequestBody orgIdRb = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(orgId));
            // The HTML answer is URL-encoded as UTF-8; any exception here falls to the outer
            // catch, which dismisses the dialog.
            RequestBody descriptionRb = RequestBody.create(MediaType.parse("text/plain"), URLEncoder.encode(description, "UTF-8"));
            RequestBody filePathsRb = RequestBody.create(MediaType.parse("text/plain"), filePaths);
            RequestBody reqToken = RequestBody.create(MediaType.parse("text/plain"), SoapObjectProvider.accesToken);
            // No file parts are sent; attachments travel only as the joined path string.
            ArrayList<MultipartBody.Part> filesList = new ArrayList<>();

            ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
            Call<String> call = apiInterface.saveOnlineAssignmentAnswer(filesList, assignmentIdRb, questionBankQuestionIdRb, studentEnrollmentIdRb, descriptionRb, orgIdRb, filePathsRb, reqToken);
            call.enqueue(new Callback<String>() {

                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }

                    try {
                        if (response != null && response.code() == 200) {
                            if (response.body() != null) {
                                // On HTTP 200 the body text is shown as a toast and the screen
                                // closes; a null body leaves the screen open with no message.
                                Toast.makeText(getApplicationContext(), (response.body()), Toast.LENGTH_LONG).show();
                                finish();
                            }
                        } else {
                            // Any other status shows the HTTP message and keeps the answer so the
                            // user can retry.
                            Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Unable to get Server Response,Retry!", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    // Failure shows the throwable's message and leaves the answer in place.
                    Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Unable to get Server Response", Toast.LENGTH_SHORT).show();
            if (mProgressbar != null && mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
        }


    }

    @Override
    public void onBackPressed() {
        // Calls the default back handling, then finish.
        super.onBackPressed();
        finish();
    }

    private void getAssignmentDetails() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); //Gives connectivity related information
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Fetches details only when an active network is both available and connected; otherwise
        // the screen stays empty and hidden.
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
            getOnlineAssignmentsDetails();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getOnlineAssignmentsDetails() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        // orgId is parsed to an int here, so text that is not an integer throws before the request
        // is sent.
        Call<ArrayList<StudentOnlineAssignmentsModel>> call = apiInterface.GetOnlineAssignmentsDetails(mStudentEnrollmentID, assignmentId, questionBankQuestionId, academicYearId, Integer.parseInt(orgId), branchId, "YOUR_API_KEY");
        call.enqueue(new Callback<ArrayList<StudentOnlineAssignmentsModel>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<StudentOnlineAssignmentsModel>> call, @NonNull Response<ArrayList<StudentOnlineAssignmentsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // A null body, such as from an unsuccessful status, shows the alert dialog instead
                // of the content.
                if (response != null && response.body() != null) {
                    ArrayList<StudentOnlineAssignmentsModel> list = response.body();

                    // An empty list falls back to a freshly constructed model, and only the first
                    // item is used otherwise.
                    StudentOnlineAssignmentsModel studentOnlineAssignmentsModel = new StudentOnlineAssignmentsModel();
                    if (list.size() > 0) {
                        studentOnlineAssignmentsModel = list.get(0);
                    }

                    maxMarksTv.setText("Max Marks : " + studentOnlineAssignmentsModel.getMaxMarks());
                    // WordsLimitation is applied as a character count through a length filter.
                    charLimit=studentOnlineAssignmentsModel.getWordsLimitation();
                    if (charLimit > 0) {
                        // setFilters replaces any input filters the editor already had.
                        mDescription.setFilters(new InputFilter[]{new InputFilter.LengthFilter(charLimit)});
                        mCharLimitTv.setText("Character Limit : "+charLimit);
                    }

                    try {
                        // The HTML is Base64-encoded so that characters such as '#' and '%' reach
                        // loadData unchanged.
                        String encodedString = Base64.encodeToString(studentOnlineAssignmentsModel.getDescription().getBytes("UTF-8"), Base64.DEFAULT);
                        mQuestionWebview.loadData(encodedString, "text/html; charset=utf-8", "base64");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    List<OnlineAssignmentFilesModel> filesModels = studentOnlineAssignmentsModel.getAssignmentfiles();

                    if (filesModels != null && filesModels.size() > 0) {

                        ArrayList<FilePathModelClass> imgsVidosArrayList = new ArrayList<>();
                        videoOrImgList = new ArrayList<>();
                        imgsVidosArrayList.clear();
                        videoOrImgList.clear();
                        for (int i = 0; i < filesModels.size(); i++) {
                            OnlineAssignmentFilesModel onlineAssignmentFilesModel = filesModels.get(i);
                            String directoryPath = onlineAssignmentFilesModel.getDirectoryPath();
                            String fileName = onlineAssignmentFilesModel.getFileName();
                            // Backslashes become slashes and spaces become %20, and the name is
                            // the part after the last slash. Example: "files\My Doc.pdf" becomes
                            // "files/My%20Doc.pdf", named "My%20Doc.pdf".
                            String filePath = directoryPath.replace("\\", "/");
                            filePath = filePath.replace(" ", "%20");
                            String attachmentName = filePath.substring(filePath.lastIndexOf("/") + 1);

                            FilePathModelClass filePathModelClass = new FilePathModelClass();
                            filePathModelClass.setFileName(attachmentName);
                            filePathModelClass.setFilePath(filePath);
                            filePathModelClass.setDisplayFileName(fileName);
                            // The extension is split out using '/' as the path separator and '.'
                            // as the extension marker, then compared without regard to case.
                            Filename f = new Filename(filePath, '/', '.');
                            String ext = f.extension();
                            // Listed video and image extensions go to videoOrImgList, which the
                            // pause and release logic walks; every other file goes to
                            // imgsVidosArrayList.
                            if (ext.equalsIgnoreCase("AVI") || ext.equalsIgnoreCase("MP4") || ext.equalsIgnoreCase("M4P") ||
                                    ext.equalsIgnoreCase("M4V") || ext.equalsIgnoreCase("WMV") || ext.equalsIgnoreCase("MOV") ||
                                    ext.equalsIgnoreCase("WEBM") || ext.equalsIgnoreCase("MPG") || ext.equalsIgnoreCase("MP2")
                                    || ext.equalsIgnoreCase("MPEG") || ext.equalsIgnoreCase("MPE") || ext.equalsIgnoreCase("MPV") ||
                                    ext.equalsIgnoreCase("OGG") || ext.equalsIgnoreCase("FLV") || ext.equalsIgnoreCase("MKV")
                                    || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg")) {
                                videoOrImgList.add(filePathModelClass);
                            } else {
                                imgsVidosArrayList.add(filePathModelClass);
                            }
                        }

                        // The first adapter lists the non-media files and the second the videos
                        // and images, both tagged "Assignments".
                        DetailAdapter assignmentsAdapter = new DetailAdapter(SubmitOnlineAssignmentActivity.this, SubmitOnlineAssignmentActivity.this, imgsVidosArrayList, "Assignments");
                        mListFiles.setAdapter(assignmentsAdapter);

                        DetailAdapter imgsVidsAdapter = new DetailAdapter(SubmitOnlineAssignmentActivity.this, SubmitOnlineAssignmentActivity.this, videoOrImgList, "Assignments");
                        mListImgsVids.setAdapter(imgsVidsAdapter);
                    }

                    // The content is shown even when the question has no attachments.
                    mMainLL.setVisibility(View.VISIBLE);
                } else {
                    // The alert is shown when the body is missing, as it is on request failure
                    // below.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<StudentOnlineAssignmentsModel>> call, @NonNull Throwable t) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page-view analytics event with the stored user name on every resume, with an
        // empty name if none is stored.
        SharedPreferences sharedpreferences = getSharedPreferences("", Context.MODE_PRIVATE);
        String userName = sharedpreferences.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("PAGE_SUBMIT_ONLINE_ASSIGNMENT", bundle);
    }


}
