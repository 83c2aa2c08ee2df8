/*
 * Shows one library book record taken from six intent string extras, and logs an analytics page
 * view each time the screen resumes. setUpIds does all the setup: it opens the preferences used
 * later by onResume, reads the extras, sets up the action bar title, and fills and styles the text
 * views. onResume relies on the preferences opened in setUpIds during onCreate.
 */
package com.dalbenia.myclassboard.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.utils.Constants;

public class DetailLibraryActivity extends AppCompatActivity {

    Context context;
    /**
     * The editor is created in setUpIds, but this class never writes anything with it.
     */
    SharedPreferences.Editor mEditor;
    SharedPreferences mSharedPref;
    private AppCompatActivity myActivity;
    private static final String TAG = DetailLibraryActivity.class.getName();
    private String bookTitle = "", author = "", status = "", reservedDate = "", returnDate = "",
            accessNum = "";
    private TextView bookTitle_tv, author_tv, status_tv, reservedDate_tv, returnDate_tv,
            accessNum_tv;
    private Typeface fontMuseo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_library);

        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        setUpIds();
    }

    private void setUpIds() {
        context = getApplicationContext();
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        myActivity = this;
        // getStringExtra returns null for an absent key, and string concatenation below then shows
        // the text "null".
        bookTitle = getIntent().getStringExtra("BookTitle");
        author = getIntent().getStringExtra("Author");
        status = getIntent().getStringExtra("BookStatus");
        reservedDate = getIntent().getStringExtra("IssueDate");
        returnDate = getIntent().getStringExtra("ReturnDate");
        accessNum = getIntent().getStringExtra("AccessNumber");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(bookTitle);

        fontMuseo = Typeface.createFromAsset(getAssets(), "museo_sans_500.ttf");
        bookTitle_tv = (TextView) findViewById(R.id.book_title_tv);
        author_tv = (TextView) findViewById(R.id.author_tv);
        status_tv = (TextView) findViewById(R.id.status_tv);
        reservedDate_tv = (TextView) findViewById(R.id.reservedDate_tv);
        returnDate_tv = (TextView) findViewById(R.id.returnDate_tv);
        accessNum_tv = (TextView) findViewById(R.id.accessNum_tv);

        bookTitle_tv.setTypeface(fontMuseo);
        author_tv.setTypeface(fontMuseo);
        status_tv.setTypeface(fontMuseo);
        reservedDate_tv.setTypeface(fontMuseo);
        returnDate_tv.setTypeface(fontMuseo);
        accessNum_tv.setTypeface(fontMuseo);

        bookTitle_tv.setText("Book Title: " + bookTitle);
        author_tv.setText("Author: " + author);
        // The status is green only when it equals "returned" in any case, so "Returned" is green
        // and "Issued" is red. The status text itself is the same in both branches.
        if (status.equalsIgnoreCase("returned")) {
            status_tv.setText("Status: " + status);
            status_tv.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            status_tv.setText("Status: " + status);
            status_tv.setTextColor(context.getResources().getColor(R.color.red));
        }
        reservedDate_tv.setText("Issue Date: " + reservedDate);
        returnDate_tv.setText("Return Date: " + returnDate);
        accessNum_tv.setText("Access Number: " + accessNum);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The up arrow behaves like the Back button and consumes the event.
        if (i == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onResume() {
        super.onResume();

        // Falls back to an empty string when no username is stored, and the event is logged either
        // way on every resume.
        String username = mSharedPref.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", username);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_DETAIL_LIBRARY", params);
    }

}
