/*
 * Lists each image album on the device once and passes the images picked in it back to the caller.
 * onCreate queries MediaStore images newest first and keeps the first row for each bucket id, so
 * mBuckets and mBucketIds stay index-aligned. Tapping an album opens GalleryAlbumImagesActivity
 * for that bucket with request code 100, forwarding the caller's already-selected paths and
 * ALLOW_MULTIPLE flag. When that screen returns result code 100, its data goes unchanged to this
 * screen's caller and this screen closes.
 */
package com.dalbenia.myclassboard.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.chinalwb.are.adapters.GalleryAdapter;
import com.chinalwb.are.models.BucketEntry;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.utils.Constants;

import java.util.ArrayList;

// The device's image albums (MediaStore buckets); an album opens its images to pick from, and the pick is passed back.
public class GalleryAlbumsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Both lists are parallel: the album at index i in mBuckets has its bucket id at index i in
     * mBucketIds, and onItemClick relies on this.
     */
    private ArrayList<BucketEntry> mBuckets = new ArrayList<>();
    private ArrayList<String> mBucketIds = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_album_image);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Select Album");
        String[] projection = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        // Rows come newest first by date taken, so the path kept for each album is that of its
        // most recent image.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Only the first row of each bucket id adds an album. For example, three images in
                // one bucket give a single entry.
                if (!mBucketIds.contains(cursor.getString(0))) {
                    mBucketIds.add(cursor.getString(0));
                    mBuckets.add(new BucketEntry(cursor.getString(1), cursor.getString(2)));
                }
            }
            cursor.close();
        }
        // With no images found the title changes and the grid stays empty.
        if (mBuckets.isEmpty()) {
            getSupportActionBar().setTitle("No Albums");
        }
        GridView gridView = findViewById(R.id.ia_grid_view);
        gridView.setAdapter(new GalleryAdapter(this, R.layout.grid_view_item, mBuckets));
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, GalleryAlbumImagesActivity.class);
        intent.putExtra("BUCKET_NAME", mBuckets.get(position).getBucketName());
        intent.putExtra("BUCKET_ID", mBucketIds.get(position));
        intent.putStringArrayListExtra("AlreadySelectedFilePaths", getIntent().getStringArrayListExtra("AlreadySelectedFilePaths"));
        intent.putExtra("ALLOW_MULTIPLE", getIntent().getBooleanExtra("ALLOW_MULTIPLE", false));
        // Request code 100 is checked again in onActivityResult.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 passes the selection on. Any other result, such as backing out,
        // leaves this screen open to pick another album.
        if (requestCode == 100 && resultCode == 100) {
            setResult(100, data);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
