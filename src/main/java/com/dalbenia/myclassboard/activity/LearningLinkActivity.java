/*
 * Loads the web page whose address comes in the Path extra.
 */
package com.dalbenia.myclassboard.activity;

public class LearningLinkActivity extends LearningVideoWebViewActivity {

    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("Path");
    }
}
