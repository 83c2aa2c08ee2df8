package com.dalbenia.myclassboard.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Adds no behaviour of its own beyond what AppCompatActivity provides.
 */
public class ComposeMessageActivity extends AppCompatActivity {
}
