/*
 * Shows the image paths passed in the "array" extra as full-screen, zoomable pages, starting at
 * the "position" extra, with the "title" extra as the screen title. An inline PagerAdapter creates
 * a TouchImageView for each page and loads it with Glide. A page-change listener keeps the "n /
 * total" subtitle in step with the page on screen.
 */
package com.dalbenia.myclassboard.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.FilePathModelClass;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TouchImageView;

import java.util.ArrayList;

// An album's images full screen, swiped one by one and zoomable, starting at the tapped one.
public class GalleryImageViewPagerActivity extends AppCompatActivity {

    private ArrayList<FilePathModelClass> mImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_image_view_pager);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        // Both getCount and the subtitle read this list's size.
        mImages = getIntent().getParcelableArrayListExtra("array");
        ViewPager pager = findViewById(R.id.gallery_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is the view itself, so identity comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A new view is built for each page that ViewPager instantiates, and destroyItem
                // removes it from the container when the page is dropped.
                TouchImageView image = new TouchImageView(GalleryImageViewPagerActivity.this, null);
                // The placeholder image shows until Glide finishes loading the file.
                Glide.with(GalleryImageViewPagerActivity.this).load(mImages.get(position).getFilePath())
                        .apply(new RequestOptions().placeholder(R.drawable.no_img)).into(image);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position counts from zero, so index 2 of 5 images shows "3 / 5".
                getSupportActionBar().setSubtitle((position + 1) + " / " + mImages.size());
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position);
        // Set directly because starting at page 0 causes no page change, so onPageSelected would
        // not set the subtitle.
        getSupportActionBar().setSubtitle((position + 1) + " / " + mImages.size());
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
