/*
 * Shows an about screen: one text view uses a font loaded from assets, and the other combines a
 * string resource with the stored organisation name, which is rendered in bold through HTML. The
 * action bar's up arrow acts as back, and each resume logs a page-view analytics event carrying
 * the stored user name.
 */
package com.dalbenia.myclassboard.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.utils.Constants;

public class InfoActivity extends AppCompatActivity {

    SharedPreferences mSharedPref;
    SharedPreferences.Editor mEditor;

    String mOrgName;
    private Typeface fontMuseo;
    private TextView mInfoText, mInfoText2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_info);

        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        //noinspection ConstantConditions
        getSupportActionBar();
        //noinspection ConstantConditions
        getSupportActionBar().setTitle("About Us");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The font has to be loaded before setUpIds runs, because that method applies it to both
        // text views.
        fontMuseo = Typeface.createFromAsset(getAssets(), "museo_sans_500.ttf");
        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        // When no organisation name has been stored, this falls back to an empty string and the
        // bold part of the text stays empty.
        mOrgName = mSharedPref.getString("OrganisationNameKey", "");

        setUpIds();
    }

    private void setUpIds() {
        mInfoText = (TextView) findViewById(R.id.text);
        mInfoText.setTypeface(fontMuseo);

        mInfoText2 = (TextView) findViewById(R.id.text2);
        // The name is wrapped in b tags so that Html.fromHtml renders it bold right after the
        // resource text.
        String aboutInfoText = getString(R.string.abt_info_txt1)  + " <b>" + mOrgName + "</b> ";
        mInfoText2.setText(Html.fromHtml(aboutInfoText));
        mInfoText2.setTypeface(fontMuseo);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow is reported as android.R.id.home. It is treated as a back press and
        // consumed by returning true.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences sharedPreferences = getSharedPreferences("",
                Context.MODE_PRIVATE);
        // The event is logged on every resume, including returns from other screens, with an empty
        // user name when none is stored.
        String username = sharedPreferences.getString("usernamekey", "");

        Bundle params = new Bundle();
        params.putString("user_name", username);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_INFO", params);
    }
}
