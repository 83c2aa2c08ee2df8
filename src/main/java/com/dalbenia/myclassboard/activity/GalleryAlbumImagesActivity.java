/*
 * Shows the images of one MediaStore bucket in a grid, newest first, and lets the user pick one
 * image, or up to five when ALLOW_MULTIPLE is set. The selection starts from the caller's
 * AlreadySelectedFilePaths list, which is edited in place and returned as FilePaths with result
 * code 100 from the OK menu item. Each tap toggles an image, subject to the count limit and to
 * limits of 10 MB per file and 50 MB in total. Each tap then refreshes the title and the OK item's
 * visibility.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.ImagesAdapter;
import com.dalbenia.myclassboard.model.BucketEntry;
import com.dalbenia.myclassboard.utils.Constants;

import java.io.File;
import java.util.ArrayList;

/**
 * This files holds images only as albums
 */
public class GalleryAlbumImagesActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = GalleryAlbumImagesActivity.class.getName();

    private GridView gridView;

    private ArrayList<BucketEntry> entryList;

    private ImagesAdapter adapter;

    private String bucketName;

    private String bucketId;

    /**
     * Set in onCreate to 1, or to 5 when multiple selection is allowed.
     */
    private int maxCount = 0;

    /**
     * Holds the source paths. The grid marks, the title count and the returned result all read
     * this one list.
     */
    private ArrayList<String> selectedItems;

    private boolean allowMultiple;

    /**
     * Null until the menu is created, so visibility updates check it first.
     */
    private MenuItem sendOkItem;

    /**
     * Holds whichever instance was created last. It is set in onCreate and cleared in onDestroy.
     */
    public static Activity mActivityObj;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_album_image);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        // Only the bucket id is used in the query. The name is read but not used to filter.
        bucketName = getIntent().getStringExtra("BUCKET_NAME");
        bucketId = getIntent().getStringExtra("BUCKET_ID");

        gridView = (GridView) findViewById(R.id.ia_grid_view);
        gridView.setOnItemClickListener(this);

        mActivityObj = this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Tap Picture to Select");

        selectedItems = new ArrayList<>();
        // This replaces the empty list with the caller's list. The extra must be present, because
        // the loops and size calls use the list directly.
        selectedItems = getIntent().getExtras().getStringArrayList("AlreadySelectedFilePaths");
        allowMultiple = getIntent().getBooleanExtra("ALLOW_MULTIPLE", false);
        maxCount = 1;
        if (allowMultiple) {
            maxCount = 5;
        }
        // Images load before the count update, so the title shows any preselected count at once.
        getGalleryImages();
        setSelectedFileCount();
    }

    private void getGalleryImages() {
        String cameraImagesWhere = bucketName;

        // The selection puts the id text straight into the clause, with no selection arguments.
        String cameraImagesWhereA = MediaStore.Images.Media.BUCKET_ID + " = " + bucketId;

        // A null projection fetches every column. The rows are sorted by DATE_TAKEN, newest first.
        Cursor cursorCamera = this.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null,
                cameraImagesWhereA,
                null,
                MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
        entryList = new ArrayList<>();
        // An empty bucket leaves moveToFirst false, so the grid gets an empty list.
        if (cursorCamera.moveToFirst()) {
            int index = cursorCamera.getColumnIndex(MediaStore.Images.Media.DATA);
            do {
                BucketEntry entry = new BucketEntry();
                String imagePath = cursorCamera.getString(index);
                entry.setImagePath(imagePath);
                // An image starts marked when its path matches a preselected path, ignoring case.
                // The loop stops at the first match.
                for (String selectedItem : selectedItems) {
                    if (selectedItem.equalsIgnoreCase(imagePath)) {
                        entry.setSelected(true);
                        break;
                    }
                }
                entryList.add(entry);
            } while (cursorCamera.moveToNext());

        }
        cursorCamera.close();
        adapter = new ImagesAdapter(getApplicationContext(), entryList);
        gridView.setAdapter(adapter);
    }

    private void setSelectedFileCount() {
        // The count title and the OK item appear only when at least one path is selected.
        if (selectedItems != null && selectedItems.size() >= 1) {
            getSupportActionBar().setTitle(selectedItems.size() + " Selected");
            if (sendOkItem != null) {
                sendOkItem.setVisible(true);
            }
        } else {
            getSupportActionBar().setTitle("Tap Picture to Select");
            if (sendOkItem != null) {
                sendOkItem.setVisible(false);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        View markView = view.findViewById(R.id.il_selected_img);
        // Tapping a selected image always deselects it, whatever the limits. Removal uses exact
        // string equality on the path.
        if (entryList.get(position).isSelected()) {
            markView.setVisibility(View.GONE);
            entryList.get(position).setSelected(false);
            markView.setPadding(0, 0, 0, 0);
            selectedItems.remove(entryList.get(position).getImagePath());
        } else if (selectedItems.size() < maxCount) {
            // A new image is added only while the count is below maxCount.
            String sourcePath = entryList.get(position).getImagePath();
            String path = Constants.getPath(GalleryAlbumImagesActivity.this, Uri.parse(sourcePath));
            // Sizes are whole kilobytes, with bytes divided by 1024 and truncated; for example,
            // 3,500,000 bytes gives 3417. The limits are therefore 10240 KB per file and 51200 KB
            // in total.
            int fileSize = Integer.parseInt(String.valueOf(new File(path).length() / 1024));

            // For example, with 45000 KB already selected, a new 8000 KB file brings the total to
            // 53000 and is rejected, while a 6000 KB file brings it to 51000 and is accepted.
            if (fileSize <= (10 * 1024) && getOverAllFileSize(fileSize) <= (50 * 1024)) {
                markView.setVisibility(View.VISIBLE);
                entryList.get(position).setSelected(true);
                markView.setPadding(80, 80, 80, 80);
                selectedItems.add(sourcePath);
            } else {
                String message = "File size should not exceed 10 MB";
                if (allowMultiple) {
                    message = "Each file size should not exceed 10 MB and Over all files size should not exceed 50 MB";
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(GalleryAlbumImagesActivity.this);
                builder.setTitle("Error");
                builder.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }

        } else {
            // The message names the limit, for example "more than 5 files" in multiple mode.
            AlertDialog.Builder builder = new AlertDialog.Builder(GalleryAlbumImagesActivity.this);
            builder.setTitle("Error");
            builder.setMessage("You can't select more than " + maxCount + " files").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
        // The title and the OK item are refreshed after every tap, whatever its outcome.
        setSelectedFileCount();
    }

    /**
     * Adds the candidate's kilobytes to the truncated kilobytes of every path already selected,
     * each measured through File on the stored path.
     */
    private long getOverAllFileSize(int fileSize) {
        long currentSize = fileSize;
        for (String selectedPath : selectedItems) {
            int size = Integer.parseInt(String.valueOf(new File(selectedPath).length() / 1024));
            currentSize = currentSize + size;
        }
        return currentSize;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_send_ok:
                // The list is returned only when it is non-empty; otherwise a toast asks for at
                // least one photo.
                if (selectedItems.size() > 0) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("FilePaths", selectedItems);
                    setResult(100, intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Add at least one photo", Toast.LENGTH_LONG).show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_gallery_image_selection, menu);
        // The OK item's initial visibility matches the selection, which already holds any
        // preselected paths by the time the menu is created.
        if (menu != null) {
            sendOkItem = menu.findItem(R.id.menu_send_ok);
            if (sendOkItem != null) {
                if (selectedItems.size() >= 1) {
                    sendOkItem.setVisible(true);
                } else {
                    sendOkItem.setVisible(false);
                }
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared only if it still points to this instance, so a newer
        // instance keeps its own.
        if (mActivityObj == this) {
            mActivityObj = null;
        }
        super.onDestroy();
    }
}
