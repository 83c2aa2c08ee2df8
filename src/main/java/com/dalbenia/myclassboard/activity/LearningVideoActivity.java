/*
 * Plays the video whose address comes in the VIDEO_URL extra, in an AndExoPlayerView scaled to
 * fit, and the toolbar's up arrow closes the screen.
 */
package com.dalbenia.myclassboard.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.utils.Constants;
import com.potyvideo.library.AndExoPlayerView;
import com.potyvideo.library.globalEnums.EnumResizeMode;

import java.util.HashMap;

public class LearningVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The layout has a download button, and this screen hides it.
        findViewById(R.id.img_download).setVisibility(View.GONE);
        AndExoPlayerView andExoPlayerView = findViewById(R.id.andExoPlayerView);
        andExoPlayerView.setResizeMode(EnumResizeMode.FIT);
        // The source is set with an empty header map, so no extra request headers go with it.
        andExoPlayerView.setSource(getIntent().getStringExtra("VIDEO_URL"), new HashMap<String, String>());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
