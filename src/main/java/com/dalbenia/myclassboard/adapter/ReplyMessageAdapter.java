/*
 * Shows a conversation thread as chat bubbles and handles each message's file attachment, then
 * sends replies and reloads the thread. getView binds each ReplyModelClass row. The user's own
 * messages appear on the right, and other messages appear on the left with a reply button. Tapping
 * an attachment either opens the local copy through showPdf or FolioReader, or starts a
 * DownloadFileAsync that writes the file to external storage. A reply goes through replyMessage,
 * then sendReplyMessage, then GetInBoxMessages and getMessages, which replaces the list and
 * redraws. Shared adapter fields (heading, extension, selectedIndex and the fields copied from the
 * tapped message) carry state between these steps, so each step must set them before the next one
 * reads them.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.folioreader.FolioReader;
import com.dalbenia.myclassboard.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbenia.myclassboard.model.InboxMessagesModelClass;
import com.dalbenia.myclassboard.model.ReplyModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.BlurTransformation;
import com.dalbenia.myclassboard.utils.ConvolutionMatrix;
import com.dalbenia.myclassboard.utils.Filename;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

/**
 * List adapter for one message thread. Row views are reused through ViewHolder, and each row's
 * position is kept in view tags so shared click listeners can find the right model.
 */
public class ReplyMessageAdapter extends BaseAdapter {
    /**
     * Here we extend BaseAdapter
     */
    //creating variables
    public Context mContext;
    Activity activity;
    /**
     * Backing list for getCount and getView. getMessages replaces it with a new list, so after a
     * reload the list passed to the constructor is no longer the one on screen.
     */
    ArrayList<ReplyModelClass> mReplyList = new ArrayList<ReplyModelClass>();
    ArrayList<ReplyModelClass> mReplyListDup = new ArrayList<ReplyModelClass>();
    PullToRefreshListView listView;
    int isRead = 1;
    public LayoutInflater inflater;
    Typeface fontMuseo;
    /**
     * Fetched again from the context before every connectivity check, so it carries no state
     * between calls.
     */
    private ConnectivityManager conMgr;
    /**
     * A shared preference
     */
    SharedPreferences mSharedPref;
    SharedPreferences.Editor mEditor;
    /**
     * Using String variable
     */
    String orgId, academicYearId;
    String locId, branchId;
    String classId, sectionid, mUserID;
    /**
     * Copied from the message whose reply button was tapped. sendReplyMessage reads them later to
     * build the request. `message` first holds the original text and is then overwritten with what
     * the user typed.
     */
    String from, isReply, message, messageFrom, replyOrForwardedMessageID, subject, to;
    Dialog dialog;
    EditText userInput;
    /**
     * staffUserId comes from the last message replied to and is also sent when the thread is
     * reloaded in getMessages.
     */
    int messageID, staffUserId;
    /**
     * The inner ListView of the pull-to-refresh wrapper, used to scroll to the newest message
     * after a reload.
     */
    ListView mListView;
    private static final String TAG = ReplyMessageAdapter.class.getName();
    /**
     * Busy dialog shown while a reply is in flight and dismissed in both response callbacks.
     */
    private TransparentProgressDialog mProgressbar;

    /**
     * Keeps the caller's list and reads the user and school identifiers from shared preferences.
     * Each fallback is the field's own value, which is still null here, so a missing key leaves
     * that identifier null.
     */
    public ReplyMessageAdapter(Context context, Activity activity, ArrayList<ReplyModelClass> list, PullToRefreshListView listView) {
        mContext = context;
        this.activity = activity;
        mReplyList = list;
        this.listView = listView;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        mSharedPref = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        /**
         * The SharedPreference where the data stored in this location
         */
        orgId = mSharedPref.getString("orgnizationIdKey", orgId);
        // mUserID is later parsed as an int, both to decide which side a bubble goes on and to
        // build reload requests.
        mUserID = mSharedPref.getString("UseridKey", mUserID);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);
        locId = mSharedPref.getString("LocIdKey", locId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        classId = mSharedPref.getString("ClassidKey", classId);
        sectionid = mSharedPref.getString("BranchSectionIDKey", sectionid);
        mListView = listView.getRefreshableView();
    }

    @Override
    public int getCount() {
        // One row per message in the current backing list.
        return mReplyList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds or reuses a row and then rebinds every part that depends on the message, because a
     * reused row still shows the previous message's text, visibility and images.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Declare Variables
        final ViewHolder holder;
        View viewItem = convertView;
        // A fresh row gets its views located and its click listeners attached once. A reused row
        // only fetches its holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the row is not attached here; the ListView adds it when
            // getView returns.
            viewItem = inflater.inflate(R.layout.singlemessagelist, null);
            // Locate the views in the row layout
            holder.leftLayout = (LinearLayout) viewItem.findViewById(R.id.left);
            holder.rightLayout = (LinearLayout) viewItem.findViewById(R.id.right);

            holder.left_duration = (TextView) viewItem.findViewById(R.id.left_duration);
            holder.right_duration = (TextView) viewItem.findViewById(R.id.right_duration);
            holder.left_msg = (TextView) viewItem.findViewById(R.id.left_message);
            holder.right_msg = (TextView) viewItem.findViewById(R.id.right_message);
            holder.left_replyMessage = (TextView) viewItem.findViewById(R.id.left_replyMessage);
            holder.right_replyMessage = (TextView) viewItem.findViewById(R.id.right_replyMessage);
            holder.mReply = (ImageButton) viewItem.findViewById(R.id.mReply);
            holder.mDownloadImage = (ImageView) viewItem.findViewById(R.id.download);
            holder.mImage = (ImageView) viewItem.findViewById(R.id.image);
            holder.pBar = (ProgressBar) viewItem.findViewById(R.id.progressBar);
            holder.mAttachment = (RelativeLayout) viewItem.findViewById(R.id.attach);
            holder.mAttachment.setVisibility(View.GONE);
            holder.left_msg.setTypeface(fontMuseo);
            holder.right_msg.setTypeface(fontMuseo);
            holder.left_duration.setTypeface(fontMuseo);
            holder.right_duration.setTypeface(fontMuseo);
            // Attached only when the row is created, so it cannot capture `position`. It reads the
            // row index from the view's tag, which is reset on every bind below.
            holder.mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is an Integer set in getView; toString and parseInt turn it back
                    // into the current row index.
                    int position = Integer.parseInt(v.getTag().toString().trim());
                    selectedIndex = position;
                    ReplyModelClass model = mReplyList.get(position);
                    heading = model.getFileName();
                    String path = model.getFilePath();
                    Filename fullFile = new Filename(path, '/', '.');
                    extension = fullFile.extension();
                    // A file counts as downloaded only if a file with the message's file name
                    // exists in this directory. The download task writes to the same place.
                    final File titleFile = new File(Environment.getExternalStorageDirectory() + "/MyClassBoard/Announcements/" + heading);
                    if (titleFile.exists()) {
                        // EPUB files open in FolioReader. Every other type goes to showPdf, which
                        // reads the heading and extension fields set just above.
                        if (extension.equalsIgnoreCase("epub")) {
                            FolioReader folioReader = FolioReader.getInstance(mContext);
                            folioReader.openBook(titleFile.getAbsolutePath());
                        } else {
                            showPdf();
                        }
                    } else {
                        // The model holds references to the row views it was last bound to.
                        // Because of that, the download button and progress bar of the tapped row
                        // can be reached by index.
                        ProgressBar pBar = mReplyList.get(selectedIndex).getpBar();
                        ImageView imageview = mReplyList.get(selectedIndex).getDownloadImage();
                        imageview.setVisibility(View.GONE);
                        pBar.setVisibility(View.VISIBLE);
                        conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (conMgr.getActiveNetworkInfo() != null
                                && conMgr.getActiveNetworkInfo().isAvailable()
                                && conMgr.getActiveNetworkInfo().isConnected()) {
                            // A new task per tap. Its constructor captures selectedIndex and
                            // heading as they stand now, so a later tap cannot change which file
                            // this task writes.
                            downlaodAsynck = new DownloadFileAsync();
                            downlaodAsynck.execute(path);
                        } else {
                            Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            // Does the same work as the image listener, so tapping either the preview or the
            // download icon opens or fetches the file.
            holder.mDownloadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString().trim());
                    selectedIndex = position;
                    ReplyModelClass model = mReplyList.get(position);
                    heading = model.getFileName();
                    String path = model.getFilePath();
                    Filename fullFile = new Filename(path, '/', '.');
                    extension = fullFile.extension();
                    final File titleFile = new File(Environment.getExternalStorageDirectory() + "/MyClassBoard/Announcements/" + heading);
                    if (titleFile.exists()) {
                        if (extension.equalsIgnoreCase("epub")) {
                            FolioReader folioReader = FolioReader.getInstance(mContext);
                            folioReader.openBook(titleFile.getAbsolutePath());
                        } else {
                            showPdf();
                        }
                    } else {
                        ProgressBar pBar = mReplyList.get(selectedIndex).getpBar();
                        ImageView imageview = mReplyList.get(selectedIndex).getDownloadImage();
                        imageview.setVisibility(View.GONE);
                        pBar.setVisibility(View.VISIBLE);
                        conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                        // Check if we're online
                        if (conMgr.getActiveNetworkInfo() != null
                                && conMgr.getActiveNetworkInfo().isAvailable()
                                && conMgr.getActiveNetworkInfo().isConnected()) {
                            downlaodAsynck = new DownloadFileAsync();
                            downlaodAsynck.execute(path);
                        } else {
                            Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });
            viewItem.setTag(holder);
        } else {
            holder = (ViewHolder) viewItem.getTag();
        }
        Pattern pattern = null;
        Linkify.TransformFilter mentionFilter = null;
        // Link targets for the mention pattern are built from capture group 1, so the leading "@"
        // is dropped.
        mentionFilter = new Linkify.TransformFilter() {
            @Override
            public final String transformUrl(final Matcher match, String url) {
                return match.group(1);
            }
        };
        // Matches "@" followed by letters, digits, underscores or hyphens, e.g. "@class_7a" gives
        // group 1 "class_7a".
        pattern = Pattern.compile("@([A-Za-z0-9_-]+)");
        String linkMSGStr = mReplyList.get(position).getMessage();
        // A message whose sender id equals the logged-in user id is drawn in the right bubble;
        // every other message goes in the left bubble. Only one of the two layouts is visible per
        // row.
        if (mReplyList.get(position).getFromId() == Integer.parseInt(mUserID)) {
            holder.right_msg.setText(Html.fromHtml(mReplyList.get(position).getMessage()));
            holder.right_duration.setText(Html.fromHtml(mReplyList.get(position).getCreatedDate()));
            String replyMessage = mReplyList.get(position).getReplyMessage();
            // The server can send the literal text "null" as well as a real null. Both hide the
            // quoted-reply line so a reused row does not show an old quote.
            if (replyMessage == null || replyMessage.equals("null")) {
                holder.right_replyMessage.setVisibility(View.GONE);
            } else {
                holder.right_replyMessage.setVisibility(View.VISIBLE);
                holder.right_replyMessage.setText(Html.fromHtml(replyMessage));
            }
            holder.leftLayout.setVisibility(View.GONE);
            holder.rightLayout.setVisibility(View.VISIBLE);
        } else {
            holder.left_msg.setText(Html.fromHtml(mReplyList.get(position).getMessage()));
            holder.left_duration.setText(Html.fromHtml(mReplyList.get(position).getCreatedDate()));
            String replyMessage = mReplyList.get(position).getReplyMessage();
            if (replyMessage == null || replyMessage.equals("null")) {
                holder.left_replyMessage.setVisibility(View.GONE);
            } else {
                holder.left_replyMessage.setVisibility(View.VISIBLE);
                holder.left_replyMessage.setText(Html.fromHtml(replyMessage));
            }
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.rightLayout.setVisibility(View.GONE);
            // Only left-side messages from other people get a reply action. The listener is set on
            // every bind, and it finds its message through the button's tag.
            holder.mReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the row index from the tag and copies the message's fields into the
                    // adapter fields that sendReplyMessage reads later.
                    int position = Integer.parseInt(view.getTag().toString().trim());
                    ReplyModelClass mInboxMsg = mReplyList.get(position);
                    from = mInboxMsg.getFrom();
                    isReply = mInboxMsg.getIsReply();
                    message = mInboxMsg.getMessage();
                    messageFrom = mInboxMsg.getMessageFrom();
                    replyOrForwardedMessageID = mInboxMsg.getReplyOrForwardedMessageID();
                    subject = mInboxMsg.getSubject();
                    messageID = mInboxMsg.getMessageID();
                    to = mInboxMsg.getTo();
                    staffUserId = mInboxMsg.getStaffUserId();
                    // custom dialog
                    dialog = new Dialog(view.getRootView().getContext());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.reply_message);
                    TextView heading = dialog.findViewById(R.id.message);
                    userInput = (EditText) dialog.findViewById(R.id.userInput);
                    ImageButton mSendMessage = dialog.findViewById(R.id.sendMessage);
                    // The dialog shows the original message text above the input box so the user
                    // sees what they are replying to.
                    heading.setText(message);
                    mSendMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The typed text replaces the original in `message`, so the request
                            // carries the reply and not the quoted text.
                            message = userInput.getText().toString().trim();
                            // Subject comes from the original message, not from user input. An
                            // empty subject blocks sending with the "Enter Subject" toast, which
                            // is checked before the empty-message toast.
                            if (subject.length() > 0 && message.length() > 0) {
                                replyMessage();
                                dialog.cancel();
                            } else {
                                if (subject.length() == 0) {
                                    Toast.makeText(mContext, "Enter Subject", Toast.LENGTH_SHORT).show();
                                } else if (message.length() == 0) {
                                    Toast.makeText(mContext, "Enter Message", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                    dialog.show();
                }
            });
        }
        // Web links are detected only when the raw message text contains "http". Both bubbles are
        // processed even though only one is visible.
        if (linkMSGStr.contains("http")) {
            Linkify.addLinks(holder.left_msg, Linkify.WEB_URLS);
            Linkify.addLinks(holder.right_msg, Linkify.WEB_URLS);
        }
        // Mention links are added to both bubbles on every bind, whichever side the message is on.
        Linkify.addLinks(holder.left_msg, pattern, "http", null, mentionFilter);
        Linkify.addLinks(holder.right_msg, pattern, "http", null, mentionFilter);
        // Tags are refreshed on every bind so the shared listeners and running download tasks can
        // tell which message a reused row now shows.
        holder.mReply.setTag(position);
        holder.mImage.setTag(position);
        holder.mDownloadImage.setTag(position);
        holder.pBar.setTag(position);
        final ReplyModelClass modelClass = mReplyList.get(position);
        // Points the model at this row's views. Several models can end up pointing at the same
        // reused views, which is why tasks compare the progress bar's tag before touching it.
        modelClass.setpBar(holder.pBar);
        modelClass.setDownloadImage(holder.mDownloadImage);
        modelClass.setImage(holder.mImage);
        final String path = modelClass.getFilePath();
        Filename fullFile = new Filename(path, '/', '.');
        // Written to the shared extension field, so the last row bound sets its value until a
        // click handler or task overwrites it.
        extension = fullFile.extension();
        // Resets every attachment view to hidden first, so rows without a file or with a finished
        // download don't keep state left over from a reused row.
        holder.pBar.setVisibility(View.GONE);
        holder.mDownloadImage.setVisibility(View.GONE);
        holder.mImage.setVisibility(View.GONE);
        holder.mAttachment.setVisibility(View.GONE);
        // An attachment exists only when the path is non-empty and is not the literal text "null".
        if ((path.length() > 0) && (!path.equalsIgnoreCase("null"))) {
            holder.mAttachment.setVisibility(View.VISIBLE);
            holder.mImage.setVisibility(View.VISIBLE);
            heading = modelClass.getFileName();
            // The same existence check the click handlers use; the file name is the model's file
            // name under the announcements folder.
            final File newFile = new File(Environment.getExternalStorageDirectory() + "/MyClassBoard/Announcements/" + heading);
            if (newFile.exists()) {
                // Marks the model as downloaded whenever the file is found on disk, even if this
                // session did not download it.
                mReplyList.get(position).setDownloaded(true);
                if (path != null) {
                    if (extension.equalsIgnoreCase("pdf")) {
                        holder.mImage.setImageResource(R.drawable.ic_pdf);
                    } else if (extension.equalsIgnoreCase("epub")) {
                        holder.mImage.setImageResource(R.drawable.book);
                    }  else if ((extension.equalsIgnoreCase("xls")) || (extension.equalsIgnoreCase("xlsx"))) {
                        holder.mImage.setImageResource(R.drawable.excel);
                    }  else if ((extension.equalsIgnoreCase("doc")) || (extension.equalsIgnoreCase("docx"))) {
                        holder.mImage.setImageResource(R.drawable.doc);
                    }  else if ((extension.equalsIgnoreCase("ppt")) || (extension.equalsIgnoreCase("pptx"))) {
                        holder.mImage.setImageResource(R.drawable.powerpoint);
                    } else {

                        // Types without a fixed icon are treated as images and loaded from the
                        // remote path into the preview. Both callbacks are empty, so a failed load
                        // just leaves the view as it was.
                        Picasso.get().load(path).into(holder.mImage, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(Exception ex) {
                            }
                        });
                    }
                }
            } else {

                // Not downloaded yet: show a blurred preview with the download button
                if (path != null) {
                    // For known document types the icon is blurred with applyGaussianBlur and the
                    // download button is shown right away.
                    if (extension.equalsIgnoreCase("pdf")) {
                        Bitmap image = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_pdf);
                        Bitmap blurImage = applyGaussianBlur(image);
                        holder.mImage.setImageBitmap(blurImage);
                        holder.mDownloadImage.setVisibility(View.VISIBLE);
                    } else if (extension.equalsIgnoreCase("epub")) {
                        Bitmap image = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.book);
                        Bitmap blurImage = applyGaussianBlur(image);
                        holder.mImage.setImageBitmap(blurImage);
                        holder.mDownloadImage.setVisibility(View.VISIBLE);
                    }  else if ((extension.equalsIgnoreCase("xls")) || (extension.equalsIgnoreCase("xlsx"))) {
                        Bitmap image = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.excel);
                        Bitmap blurImage = applyGaussianBlur(image);
                        holder.mImage.setImageBitmap(blurImage);
                        holder.mDownloadImage.setVisibility(View.VISIBLE);
                    }  else if ((extension.equalsIgnoreCase("doc")) || (extension.equalsIgnoreCase("docx"))) {
                        Bitmap image = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.doc);
                        Bitmap blurImage = applyGaussianBlur(image);
                        holder.mImage.setImageBitmap(blurImage);
                        holder.mDownloadImage.setVisibility(View.VISIBLE);
                    }  else if ((extension.equalsIgnoreCase("ppt")) || (extension.equalsIgnoreCase("pptx"))) {
                        Bitmap image = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.powerpoint);
                        Bitmap blurImage = applyGaussianBlur(image);
                        holder.mImage.setImageBitmap(blurImage);
                        holder.mDownloadImage.setVisibility(View.VISIBLE);
                    } else {
                        final ViewHolder finalHolder = holder;
                        // Unknown types load the remote image with a radius-20 blur as a preview.
                        Picasso.get().load(path).transform(new BlurTransformation(mContext, 20)).into(holder.mImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                // The download button appears only after the blurred preview
                                // loads. If the load fails, the row shows no download button.
                                finalHolder.mDownloadImage.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(Exception ex) {
                            }
                        });
                    }
                }
        }
        }
        // Return the View
        return viewItem;
    }

    /**
     * These fields hold the row and file name of the latest tap. Each task copies them when it is
     * created, so it works on the row that started it.
     */
    DownloadFileAsync downlaodAsynck;
    int selectedIndex;

    /**
     * DownloadFileAsync is the asynctask which is used to download files from urls provided.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        /**
         * Field initializers run in the constructor on the UI thread, so index and name are fixed
         * to the tapped row and file name. They stay that way even if the user taps another
         * attachment while this task runs.
         */
        private final int index = selectedIndex;
        private final String name = heading;
        /**
         * Set by any exception or by a rejected file name. It is read in finally to delete partial
         * output and in onPostExecute to decide what to show.
         */
        private boolean failed;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... paths) {
            InputStream input = null;
            OutputStream output = null;
            File outFile = null;
            int count;
            try {
                URL url = new URL(paths[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // Content length as reported by the server and used as the divisor for the
                // percentage.
                int lenghtOfFile = connection.getContentLength();
                File directory = new File(Environment.getExternalStorageDirectory() + "/MyClassBoard/Announcements/");
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                outFile = new File(directory, name);
                // The resolved file must sit directly inside the announcements directory. A name
                // such as "../x.pdf" resolves outside it, so nothing is written and the task ends
                // as failed.
                if (!outFile.getCanonicalPath().startsWith(directory.getCanonicalPath() + File.separator)) {
                    outFile = null;
                    failed = true;
                    return null;
                }
                input = new BufferedInputStream(connection.getInputStream());
                output = new FileOutputStream(outFile);
                byte data[] = new byte[1024];
                long total = 0;
                // Taken once at the start. If the row is reused during the download, this bar may
                // belong to another message, which the tag check below catches.
                ProgressBar pBar = mReplyList.get(index).getpBar();
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // For example, a 2048-byte file gives 50 after the first 1024-byte read and
                    // 100 after the second. The secondary progress runs 5 points ahead.
                    int percentage = (int) ((100 * total) / lenghtOfFile);
                    // A bar whose row was recycled for another message (its tag moved on) is
                    // left alone.
                    if (Integer.valueOf(index).equals(pBar.getTag())) {
                        pBar.setProgress(percentage);
                        pBar.setSecondaryProgress(percentage + 5);
                    }
                    // Writes only the bytes read in this pass, since the last read usually fills
                    // less than the 1024-byte buffer.
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (FileNotFoundException e) {
                failed = true;
                e.printStackTrace();
            } catch (Exception e) {
                failed = true;
                e.printStackTrace();
            } finally {
                Utility.closeQuietly(output);
                Utility.closeQuietly(input);
                // A partial file is deleted on failure because getView and the click handlers
                // treat an existing file as a complete download.
                if (failed && outFile != null) {
                    outFile.delete();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The row that is updated is the one this task was started for. When that row now
            // shows another message, only this message's state is kept for its next bind.
            ReplyModelClass modelClass = mReplyList.get(index);
            if (!Integer.valueOf(index).equals(modelClass.getpBar().getTag())) {
                if (!failed) modelClass.setDownloaded(true);
                return;
            }
            // The row still shows this message, so the progress bar is hidden whether the download
            // succeeded or failed.
            modelClass.getpBar().setVisibility(View.GONE);
            if (failed) {
                // On failure the download button comes back so the user can tap to try again.
                modelClass.getDownloadImage().setVisibility(View.VISIBLE);
                return;
            }
            // Recomputes the extension from this message's path, since the shared field may have
            // been overwritten by binds that happened during the download.
            modelClass.setDownloaded(true);
            String path = modelClass.getFilePath();
            Filename fullFile = new Filename(path, '/', '.');
            extension = fullFile.extension();
            if (path != null) {
                // The preview is cleared first so the blurred image does not stay visible while
                // Picasso loads the sharp one for image types.
                modelClass.getImage().setImageResource(android.R.color.transparent);
                if (extension.equalsIgnoreCase("pdf")) {
                    modelClass.getImage().setImageResource(R.drawable.ic_pdf);
                } else if (extension.equalsIgnoreCase("epub")) {
                    modelClass.getImage().setImageResource(R.drawable.book);
                }  else if ((extension.equalsIgnoreCase("xls")) || (extension.equalsIgnoreCase("xlsx"))) {
                    modelClass.getImage().setImageResource(R.drawable.excel);
                }  else if ((extension.equalsIgnoreCase("doc")) || (extension.equalsIgnoreCase("docx"))) {
                    modelClass.getImage().setImageResource(R.drawable.doc);
                }  else if ((extension.equalsIgnoreCase("ppt")) || (extension.equalsIgnoreCase("pptx"))) {
                    modelClass.getImage().setImageResource(R.drawable.powerpoint);
                } else {
                    Picasso.get().load(path).into(modelClass.getImage());
                }
            }
        }
    }

    /**
     * Views of one inflated row. Both bubble sides are held because a reused row can switch
     * between own and incoming messages.
     */
    public static class ViewHolder {
        TextView left_msg;
        TextView left_replyMessage;
        TextView right_replyMessage;
        TextView left_duration;
        TextView right_msg;
        TextView right_duration;
        ImageButton mReply;
        ImageView mImage, mDownloadImage;
        ProgressBar pBar;
        RelativeLayout mAttachment;
        LinearLayout rightLayout, leftLayout;
    }

    /**
     * Blurs a decoded icon with a 3x3 kernel that weights the center most, then the edges, then
     * the corners. The Factor and Offset values go to ConvolutionMatrix along with the kernel.
     */
    public static Bitmap applyGaussianBlur(Bitmap src) {
        double[][] GaussianBlurConfig = new double[][]{{2, 4, 2}, {4, 8, 4}, {2, 4, 2}};
        ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
        convMatrix.applyConfig(GaussianBlurConfig);
        convMatrix.Factor = 64;
        convMatrix.Offset = 0;
        return ConvolutionMatrix.computeConvolution3x3(src, convMatrix);
    }

    /**
     * Runs only on an active, connected network and otherwise shows a toast. It is called from the
     * dialog's send button after the reply fields have been set.
     */
    private void replyMessage() {
        conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            sendReplyMessage();
        } else {
            Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the reply asynchronously with Retrofit; the callbacks run on the main thread and
     * dismiss the busy dialog.
     */
    private void sendReplyMessage() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.loadingicon);
        // Each call creates a new dialog, so the isShowing check only skips show if creation fails
        // to produce one.
        if (mProgressbar != null && (!mProgressbar.isShowing())) {
            mProgressbar.show();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("MessageID", String.valueOf(messageID));
        params.put("UserId", String.valueOf(mUserID));
        params.put("Subject", subject);
        params.put("Message", message);
        // The reply is addressed to the sender of the original message (messageFrom).
        params.put("ToID", messageFrom);
        params.put("OrganisationID", String.valueOf(orgId));
        params.put("apikey", "YOUR_API_KEY");
        ApiClient.getClient1(mContext).create(ApiInterface.class).ReplyMessage(params).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if ((mProgressbar != null) && (mProgressbar.isShowing())) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    String result = response.body();
                    // The server reports success as the body "1". Only then is the input cleared,
                    // the dialog closed and the thread reloaded.
                    if (result.equals("1")) {
                        userInput.setText("");
                        dialog.cancel();
                        GetInBoxMessages();
                    } else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                        alertDialogBuilder.setTitle("ERROR");
                        alertDialogBuilder.setMessage("Message sending error.Try again !!")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // After a failed send, dismissing the error reloads the
                                        // thread anyway so the list reflects what the server
                                        // holds.
                                        GetInBoxMessages();
                                    }
                                });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                } else {
                    // A missing response or body shows the shared error alert and does not reload.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if ((mProgressbar != null) && (mProgressbar.isShowing())) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Reloads only when a network is active and connected; otherwise it shows a toast and the
     * current list stays as it is.
     */
    private void GetInBoxMessages() {
        conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getMessages();
        } else {
            Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getMessages() {
        // All identifiers except staffUserId come from shared preferences as strings and are
        // parsed here. staffUserId is the value copied from the last message replied to.
        ApiClient.getClient1(mContext).create(ApiInterface.class).GetInBoxMessages(Integer.parseInt(mUserID), staffUserId, Integer.parseInt(branchId), Integer.parseInt(orgId),
                Integer.parseInt(classId), Integer.parseInt(sectionid), "YOUR_API_KEY")
                .enqueue(new retrofit2.Callback<ArrayList<InboxMessagesModelClass>>() {
                    @Override
                    public void onResponse(Call<ArrayList<InboxMessagesModelClass>> call, Response<ArrayList<InboxMessagesModelClass>> response) {
                        if (response != null && response.body() != null) {
                            // The old list is cleared and replaced with a new one before
                            // rebuilding, so an empty response body list leaves an empty thread
                            // after notifyDataSetChanged.
                            mReplyList.clear();
                            mReplyListDup.clear();
                            mReplyList = null;
                            mReplyList = new ArrayList<ReplyModelClass>();
                            ArrayList<InboxMessagesModelClass> list = response.body();
                            if ((list != null) && (list.size() > 0)) {
                                mReplyList.clear();
                                mReplyListDup.clear();
                                mReplyList = null;
                                mReplyList = new ArrayList<>();
                                for (InboxMessagesModelClass model : list) {
                                    String heading = model.getFileName();
                                    String path = model.getFilePath();
                                    // The file path may carry "name,url"
                                    String fileArray[] = path.split(",");
                                    // A path of the form "name,url" is split into file name and
                                    // download path, e.g. "notes.pdf,X" gives name "notes.pdf" and
                                    // path "X". Parts after the second are dropped, and a path
                                    // without a comma is kept as it is.
                                    if (fileArray.length >= 2) {
                                        heading = fileArray[0];
                                        path = fileArray[1];
                                    }
                                    ReplyModelClass replyModel = new ReplyModelClass();
                                    replyModel.setFrom(model.getFrom());
                                    replyModel.setIsReply(model.getIsReply());
                                    replyModel.setMessage(model.getMessage());
                                    replyModel.setMessageFrom(model.getMessageFrom());
                                    replyModel.setMessageID(model.getMessageID());
                                    replyModel.setReplyOrForwardedMessageID(model.getReplyOrForwardedMessageID());
                                    replyModel.setSubject(model.getSubject());
                                    replyModel.setTo(model.getTo());
                                    replyModel.setCreatedDate(model.getCreatedDate());
                                    replyModel.setFromId(model.getFromId());
                                    replyModel.setReplyMessage(model.getReplyMessage());
                                    // Every rebuilt message carries the staffUserId of this
                                    // request rather than a value from the server.
                                    replyModel.setStaffUserId(staffUserId);
                                    replyModel.setFileName(heading);
                                    replyModel.setFilePath(path);
                                    mReplyList.add(replyModel);
                                }
                            }
                            // Sorts oldest first by creation time in the "dd MMM yyyy HH:mm" US
                            // format, so the newest message ends up last.
                            Collections.sort(mReplyList, new Comparator<ReplyModelClass>() {
                                SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US);
                                @Override
                                public int compare(ReplyModelClass o1, ReplyModelClass o2) {
                                    try {
                                        return f.parse(o1.getCreatedDate()).compareTo(f.parse(o2.getCreatedDate()));
                                    } catch (ParseException e) {
                                        // A date that fails to parse aborts the sort with an
                                        // unchecked exception, and the list is then not redrawn.
                                        throw new IllegalArgumentException(e);
                                    }
                                }
                            });
                            if (mReplyList != null && mReplyList.size() > 0) {
                                if ((list != null) && (list.size() > 0)) {
                                    mListView.setSelection(mReplyList.size() - list.size());
                                }
                                // Scrolls to the last row, which after the sort is the newest
                                // message.
                                mListView.setSelection(mListView.getAdapter().getCount() - 1);
                            }
                            // Redraws from the new list; rows rebind and recheck which attachments
                            // exist on disk.
                            notifyDataSetChanged();
                        } else {
                            Utility.showAlertDialog(activity);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<InboxMessagesModelClass>> call, Throwable t) {
                        Utility.showAlertDialog(activity);
                    }
                });
    }

    /**
     * Shared state for showPdf. heading is the file name and extension its type. Callers must set
     * both before calling it.
     */
    String heading, extension;
    public void showPdf() {
        try {
            final File file = new File(Environment.getExternalStorageDirectory() + "/MyClassBoard/Announcements/" + heading);
            // Extensions are compared without regard to case, so "mp4" and "MP4" both take the
            // video path.
            if ((extension.equalsIgnoreCase("AVI")) || (extension.equalsIgnoreCase("MP4")) || (extension.equalsIgnoreCase("M4P")) || (extension.equalsIgnoreCase("M4V"))
                    || (extension.equalsIgnoreCase("WMV")) || (extension.equalsIgnoreCase("MOV")) || (extension.equalsIgnoreCase("WEBM")) || (extension.equalsIgnoreCase("MPG"))
                    || (extension.equalsIgnoreCase("MP2")) || (extension.equalsIgnoreCase("MPEG")) || (extension.equalsIgnoreCase("MPE")) || (extension.equalsIgnoreCase("MPV"))
                    || (extension.equalsIgnoreCase("OGG")) || (extension.equalsIgnoreCase("FLV")) || (extension.equalsIgnoreCase("3G2"))) {
                // The authority is the package name plus ".fileprovider" and must match the
                // provider the app declares. Any mismatch throws and falls through to the outer
                // toast.
                Uri videoURI = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW, videoURI);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(videoURI, "video/*");
                // The video intent starts only if some activity can handle it; otherwise nothing
                // happens and no message is shown.
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(intent);
                }
            } else {
                MimeTypeMap map = MimeTypeMap.getSingleton();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Looked up with the extension exactly as stored. An extension the map does not
                // know gives a null type, and the intent is sent without one.
                String type = map.getMimeTypeFromExtension(extension);
                Uri photoURI = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
                mContext.grantUriPermission(mContext.getPackageName() + ".fileprovider", photoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(photoURI, type);
                try {
                    // Failure to start a viewer shows two toasts that tell the user to install an
                    // app able to open the file.
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(mContext, "No handler for this type of file./ No file has found", Toast.LENGTH_SHORT).show();
                    Toast.makeText(mContext, "Please download the Docs supported App from Play store to view the file", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any failure while building the URI or intent ends here with a single combined toast.
            Toast.makeText(mContext, "Please download the Docs supported App from Play store to view the file./ No file has found", Toast.LENGTH_SHORT).show();
        }
    }
}
