/*
 * Shows one gallery event: onCreate reads its heading, date, description and a JSON list of
 * attachments from the launching intent. It turns each attachment into a FilePathModelClass entry,
 * then addImagesQuilts builds one tappable ImageView per entry and hands them all to the QuiltView
 * grid. Each tile's thumbnail and tap action depend on the attachment type and the path's file
 * extension. A tap opens a video screen, the image pager positioned on that item, or an external
 * viewer. setUpIds must run before addImagesQuilts and the text setters, because it looks up the
 * views they write to.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.AttachmentModel;
import com.dalbenia.myclassboard.model.FilePathModelClass;
import com.dalbenia.myclassboard.quiltview.QuiltView;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;
import java.util.Iterator;

public class DetailGalleryActivity extends BaseActivity {

    private final String TAG = DetailGalleryActivity.class.getName();
    private TextView mEventDateText, mHeadingText, mDescriptionText;
    private Context mContext;
    private AppCompatActivity myActivity;
    private Typeface fontMuseo;
    private TransparentProgressDialog mProgressbar;
    private TableLayout mGallery;
    private QuiltView quiltView;
    private static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    private ProgressDialog mProgressDialog;
    /**
     * Built in onCreate and held for the whole activity; the tile click listeners index into this
     * same list by position.
     */
    private ArrayList<FilePathModelClass> mFilepthList = new ArrayList<FilePathModelClass>();
    private String mAssinId;
    private String heading;
    private String name;
    private String description = "";

    private RecyclerView galImgsRv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail_gallery);

        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        mContext = getApplicationContext();

        // Loaded before setUpIds because that method applies this typeface to the three text
        // views.
        fontMuseo = Typeface.createFromAsset(getAssets(), "museo_sans_500.ttf");

        setUpIds();

        myActivity = this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle data = getIntent().getExtras();

        mAssinId = data.getString("id");

        heading = data.getString("heading");

        String date = data.getString("date");

        description = data.getString("description");

        String AttachmentsStr = data.getString("AttachmentsStr");

        // The TypeToken keeps the generic element type so Gson builds AttachmentModel objects
        // rather than plain maps.
        ArrayList<AttachmentModel> mAttchList = new Gson().fromJson(AttachmentsStr, new TypeToken<ArrayList<AttachmentModel>>() {
        }.getType());

        mFilepthList.clear();

        for (AttachmentModel atach : mAttchList) {

            String shortFileName = "", fileName = "";

            int attachmentType = atach.getAttachmentType();

            // Only type 1 attachments with a path get a short name. Backslashes become slashes and
            // spaces become %20, then the text after the last slash is kept: "a\b c.jpg" becomes
            // "a/b%20c.jpg" and then "b%20c.jpg". Every other entry keeps an empty short name.
            if (attachmentType == 1 && atach.getFilePath() != null) {

                fileName = atach.getFilePath()
                        .replace("\\", "/")
                        .replace(" ", "%20");

                shortFileName = fileName.substring(fileName.lastIndexOf("/") + 1);

            }

            FilePathModelClass filepathobj = new FilePathModelClass();

            filepathobj.setFileName(shortFileName);
            filepathobj.setDisplayFileName(atach.getFileName());
            // The raw path, not the normalised one, is stored here, and this is the value the
            // tiles load and open.
            filepathobj.setFilePath(atach.getFilePath());
            filepathobj.setAttachmentType(attachmentType);

            mFilepthList.add(filepathobj);
        }

        addImagesQuilts(mFilepthList);

        name = heading;

        getSupportActionBar().setTitle(heading);

        mEventDateText.setText(Html.fromHtml(date));

        // The description is hidden when it is null, empty, or the literal text "null" in any
        // letter case.
        if (description != null && !description.equalsIgnoreCase("null") && !description.equals("")) {
            mDescriptionText.setText(Html.fromHtml(description));
        } else {
            mDescriptionText.setVisibility(View.GONE);
        }

        /**
         * Check Android Version if version is marshmallow or above, calling the method
         * interface which will ask the runtime permission else normal flow.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getMultiplePermissions();
        }
    }

    private void setUpIds() {

        galImgsRv = findViewById(R.id.galImgsRv);
        // The list scrolls vertically one item per row, and with nested scrolling off it does not
        // take part in nested scrolling itself.
        galImgsRv.setLayoutManager(new LinearLayoutManager(this));
        galImgsRv.setNestedScrollingEnabled(false);

        mEventDateText = findViewById(R.id.date_text);
        mHeadingText = findViewById(R.id.heading_text);
        mDescriptionText = findViewById(R.id.description_text);

        mEventDateText.setTypeface(fontMuseo);
        mHeadingText.setTypeface(fontMuseo);
        mDescriptionText.setTypeface(fontMuseo);

        mProgressbar = new TransparentProgressDialog(this, R.drawable.progress);
        mGallery = this.findViewById(R.id.list_layout);

        quiltView = (QuiltView) findViewById(R.id.quilt_view);
        // Sets a padding of 5 between quilt tiles.
        quiltView.setChildPadding(5);
    }

    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // Id 0 builds a horizontal progress dialog that cannot be cancelled and shows it at
            // once. Any other id returns null.
            case DIALOG_DOWNLOAD_PROGRESS: // we set this to 0
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("Downloading file..");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                return mProgressDialog;
            default:
                return null;
        }
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Only the key-down event of Back is handled. It returns result code 565 with an
                // empty intent, finishes, and plays a slide-out animation. Returning true consumes
                // the key; all other keys return false.
                if (e.getAction() == KeyEvent.ACTION_DOWN) {
                    Intent intent2 = new Intent();
                    setResult(565, intent2);
                    finish();
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                    return true;

                }

                break;
        }

        return false;
    }

    @Override
    protected void onStop() {
        // Dismissing here keeps the progress dialog from staying up after the activity is no
        // longer visible.
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the menu shows nothing from this activity.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Home (up) button goes back and returns true. Every other item, including share, is
        // passed on to the superclass afterwards.
        if (item.getItemId() != android.R.id.home) {

            if (item.getItemId() == R.id.action_share) {

                try {

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // Html.fromHtml strips markup from the title and description before they are
                    // joined as plain text. The store link resource is followed by this app's
                    // package name.
                    shareIntent.putExtra(Intent.EXTRA_TEXT,
                            "\n Using MyClassboard :  Parent Mobile App\n" +
                                    Html.fromHtml(name) + "\n" + Html.fromHtml(description)
                                    + "\n App available at \n " +
                                    getResources().getString(R.string.play_store_link)
                                    + getApplicationContext().getPackageName());
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Using MyClassboard :  Parent Mobile App");

                    startActivity(Intent.createChooser(shareIntent, "Share via..."));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return super.onOptionsItemSelected(item);
        }

        super.onBackPressed();

        return true;
    }

    /**
     * Each entry yields one ImageView whose click handler is chosen from the same path and type
     * checks used for its thumbnail. The finished views go to the quilt in a single call at the
     * end.
     */
    public void addImagesQuilts(final ArrayList<FilePathModelClass> filePathModelClasses) {

        int imageSize = filePathModelClasses.size();

        ArrayList<FilePathModelClass> patchList = new ArrayList<>();

        for (int i = 0; i < imageSize; i++) {
            final int index = i;
            final FilePathModelClass fpmc = new FilePathModelClass();
            ImageView image = new ImageView(getApplicationContext());
            // The position is stored on the view, and the listener reads it back from the tag to
            // find its entry.
            image.setTag(R.id.tab_img, i);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag(R.id.tab_img);
                    FilePathModelClass pathModelClass = filePathModelClasses.get(index);
                    String filePath = pathModelClass.getFilePath();
                    // A path counts as usable only if it is non-null, non-empty and not the text
                    // "null"; otherwise a toast reports that no image is available.
                    if (filePath != null && filePath.length() > 0
                            && !filePath.equalsIgnoreCase("null")) {
                        // The type is checked before the extension, so a type 2 entry ending in
                        // .jpg is still treated as a video.
                        if (pathModelClass.getAttachmentType() == 2) {
                            if (filePath.contains("vimeo")) {
                                // Started from the application context, which is why the new-task
                                // flag is needed. The title falls back to the short file name when
                                // there is no display name.
                                Intent vimeoIent = new Intent(mContext, LearningVideoWebViewActivity.class);
                                vimeoIent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                vimeoIent.putExtra("URL", filePath);
                                vimeoIent.putExtra("Title", pathModelClass.getDisplayFileName() == null ? pathModelClass.getFileName() : pathModelClass.getDisplayFileName());
                                mContext.startActivity(vimeoIent);
                            } else {
                                FragmentTransaction ft = getFragmentManager().beginTransaction();
                                Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                                if (prev != null) {
                                    ft.remove(prev);
                                }
                                ft.addToBackStack(null);
                                Intent intent = new Intent(DetailGalleryActivity.this, LearningVideoActivity.class);
                                intent.putExtra("VIDEO_URL", filePath);
                                startActivity(intent);
                            }
                        } else if (filePath.toLowerCase().endsWith(".gif") ||
                                filePath.toLowerCase().endsWith(".jpg") ||
                                filePath.toLowerCase().endsWith(".jpeg") ||
                                filePath.toLowerCase().endsWith(".png")) {
                            Intent galleryImageViewPagerIntent = new Intent(getApplicationContext(),
                                    GalleryImageViewPagerActivity.class);

                            // The whole list is passed, not just this item, so the pager can swipe
                            // through every attachment starting at this position.
                            galleryImageViewPagerIntent.putParcelableArrayListExtra("array", filePathModelClasses);
                            galleryImageViewPagerIntent.putExtra("position", index);
                            galleryImageViewPagerIntent.putExtra("title", heading);

                            startActivity(galleryImageViewPagerIntent);

                        } else {

                            try {
                                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(filePath));
                                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The activity starts only if some installed app can handle the
                                // URI, so an unsupported file type is silently ignored.
                                if (in.resolveActivity(getPackageManager()) != null) {
                                    mContext.startActivity(in);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        Toast.makeText(mContext, "Image not available", Toast.LENGTH_SHORT).show();
                    }
                } //onClick
            });

            image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            String filePath = filePathModelClasses.get(i).getFilePath();

            int attachmentType = filePathModelClasses.get(i).getAttachmentType();

            if (filePath != null && filePath.length() > 0
                    && !filePath.equalsIgnoreCase("null")) {
                if (attachmentType == 2) {
                    Drawable layer = getResources().getDrawable(R.drawable.playbtn);
                    // The play-button drawable sits in the view's overlay, so it is drawn on top
                    // of whatever image Glide later loads.
                    image.getOverlay().add(layer);
                    // The thumbnail URL comes from Utility.getThumbnailFromYoutubeURL, and the app
                    // logo is shown until it loads.
                    Glide.with(mContext)
                            .load((Utility.getThumbnailFromYoutubeURL(filePath)))
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.ic_mcb_logo))
                            .into(image);

                } else if (filePath.toLowerCase().endsWith(".gif") ||
                        filePath.toLowerCase().endsWith(".jpg") ||
                        filePath.toLowerCase().endsWith(".jpeg") ||
                        filePath.toLowerCase().endsWith(".png")) {
                    Glide.with(mContext)
                            .load(filePath)
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.no_img))
                            .into(image);
                } else {
                    // A usable path that is neither a video nor a known image type gets the app
                    // logo as a generic file icon.
                    image.setImageResource(R.drawable.ic_mcb_logo);
                }
            } else {
                image.setImageResource(R.drawable.no_image_available);
            }

            // The quilt entries carry only the view and the type; paths stay in the caller's list.
            fpmc.setImage(image);
            fpmc.setAttachmentType(attachmentType);

            patchList.add(fpmc);

        }//for

        quiltView.addPatchImages(patchList);
    }

}
