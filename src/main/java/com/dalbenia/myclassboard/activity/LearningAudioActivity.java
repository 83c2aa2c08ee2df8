package com.dalbenia.myclassboard.activity;

// Same extras (Title, URL, AllowDownload) and player as PlayVideoActivity.
public class LearningAudioActivity extends PlayVideoActivity {
}
