/*
 * Displays the MCB Live notify-me layout and applies the app theme once, after setContentView,
 * because the theme call needs the window and the action bar.
 */
package com.dalbenia.myclassboard.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.utils.Constants;

public class McbLiveNotifyMeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcb_live_notify_me);

        //Set App Themes
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
    }
}
