/*
 * Shows the chapters of one subject fetched from the server, and lets the user filter them and
 * open one. onCreate reads the subject and server values from the launching intent and the
 * enrollment id from shared preferences. getSubjectChapters then checks connectivity, and
 * getChapters runs an asynchronous Retrofit call. Its callback stores the result in chapters, the
 * list on screen, and in chaptersDup, the full copy that search filters from. setDataToView
 * rebuilds the adapter from chapters, and a tap on a row comes back through viewUnits, which opens
 * the unit's children screen.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.adapter.WizenozeChaptersAdapter;
import com.dalbenia.myclassboard.model.WizenozegChapterModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WizenozeSubjectChaptersActivity extends AppCompatActivity implements WizenozeChaptersAdapter.ViewUnits, SearchView.OnQueryTextListener {
    public static final String TAG = WizenozeSubjectChaptersActivity.class.getName();
    private Context context;
    /**
     * The three preference-backed ids default to "0" when their key is absent, while subjectId,
     * mSubjectName and serverApi start as null.
     */
    private String subjectId, mSubjectName, branchId = "0", studentEnrollmentId = "0", academicYearId = "0", serverApi;
    private ListView mChapters;
    private TextView mNoData;
    private String chapterJson = "";
    private TransparentProgressDialog mProgressbar;
    /**
     * Rows currently displayed: either the server list or a filtered subset of it, and always the
     * list handed to the adapter.
     */
    private ArrayList<WizenozegChapterModelClass> chapters = new ArrayList<>();
    /**
     * Unfiltered copy of the last server result; search always filters from this list, never from
     * chapters.
     */
    private ArrayList<WizenozegChapterModelClass> chaptersDup = new ArrayList<>();
    /**
     * Static handle to the most recently created instance, passed to the adapter and to the alert
     * dialog helper.
     */
    public static Activity activity;
    private WizenozeChaptersAdapter.ViewUnits viewUnits;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizenoze_subject_chapters);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        activity = this;
        viewUnits = this;
        context = getApplicationContext();

        Bundle extras = getIntent().getExtras();
        // The default argument is the field's current value, so a missing extra leaves these
        // fields null.
        subjectId = extras.getString("SubjectID", subjectId);
        serverApi = extras.getString("ServerApi", serverApi);
        mSubjectName = extras.getString("SubjectName", mSubjectName);

        getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(mSubjectName);

        SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentId = sp.getString("studentEnrollmentIdKey", studentEnrollmentId);
        branchId = sp.getString("BranchIdKey", branchId);
        academicYearId = sp.getString("academicyearIdKey", academicYearId);

        // Built on the activity rather than the application context, since a dialog needs an
        // activity window.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.splash_logo);
        initializations();
    }

    private void initializations() {
        mNoData = (TextView) findViewById(R.id.txv_no_data);
        mChapters = (ListView) findViewById(R.id.lst_wizenoze_chapters);
        mChapters.setDividerHeight(0);

        // Both views start hidden, and only setDataToView shows one of them once a response
        // arrives.
        mNoData.setVisibility(View.GONE);
        mChapters.setVisibility(View.GONE);
        getSubjectChapters();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * All Wizenoze modules - API calling method
     */
    private void getSubjectChapters() {
        // Without a connection only a toast is shown and both views stay hidden.
        if (Utility.hasNetworkConnection(context)) {
            //Wizenoze units
            getChapters();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /*Wizenoze Chapters
    *
    * */
    private void getChapters() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // subjectId and studentEnrollmentId are parsed as ints, so a non-numeric value throws
        // NumberFormatException here before any request is made.
        Call<ArrayList<WizenozegChapterModelClass>> call = apiService.getWizeNozeLibraryUnits(Integer.parseInt(subjectId), Integer.parseInt(studentEnrollmentId), serverApi, Utility.getAPIKey(context));
        call.enqueue(new Callback<ArrayList<WizenozegChapterModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<WizenozegChapterModelClass>> call, Response<ArrayList<WizenozegChapterModelClass>> response) {
                // The dialog is dismissed before the body is checked, so it closes both on success
                // and before the error alert.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    chapters.clear();
                    // The response list itself becomes chapters, while chaptersDup gets its own
                    // copy of the elements, so later filtering or clearing of chapters does not
                    // shrink it.
                    chapters = response.body();
                    chaptersDup.clear();
                    chaptersDup.addAll(chapters);
                    setDataToView();

                } else {
                    // A null body, as Retrofit returns for an unsuccessful HTTP status, shows the
                    // generic alert and leaves the previous rows untouched.
                    Utility.showAlertDialog(WizenozeSubjectChaptersActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<WizenozegChapterModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(WizenozeSubjectChaptersActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again every time the activity returns to the foreground, such as back from the
        // unit screen; on first launch this follows the fetch already started from onCreate.
        getSubjectChapters();
    }

    @Override
    protected void onStop() {
        // A request can still be in flight when the activity stops, and otherwise only its
        // callback would dismiss the dialog.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    public void viewUnits(WizenozegChapterModelClass wizenozechapter) {
        // The row's query id is passed on as the unit id, together with the server value and
        // subject id read in onCreate.
        Intent wizenozeChilds = new Intent(context, WizenozeChildrenActivity.class);
        wizenozeChilds.putExtra("UnitID", wizenozechapter.getQueryID());
        wizenozeChilds.putExtra("ServerApi", serverApi);
        wizenozeChilds.putExtra("SubjectId", subjectId);
        wizenozeChilds.putExtra("UnitName", wizenozechapter.getUnitName());
        startActivity(wizenozeChilds);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_search, menu);

        final MenuItem searchItem = menu.findItem(R.id.itemSearch);
        SearchView searchViewAndroidActionBar = (SearchView) MenuItemCompat
                .getActionView(searchItem);
        // search_src_text is the SearchView's internal text field; its text, hint and cursor are
        // set to white.
        int searchEditId = R.id.search_src_text;
        EditText et = (EditText) searchViewAndroidActionBar.findViewById(searchEditId);
        et.setTextColor(ContextCompat.getColor(context,R.color.white));
        et.setHintTextColor(ContextCompat.getColor(context,R.color.white));
        Utility.setCursorColor(et,getResources().getColor(R.color.white));

        searchViewAndroidActionBar.setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering happens on
        // every text change instead.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Matching is a case-insensitive substring test on the unit name: typing "alg" keeps
        // "Linear Algebra" because both sides are lowercased, and a null name becomes "", so such
        // a row never matches a non-empty query.
        if (newText.length() > 0) {
            ArrayList<WizenozegChapterModelClass> filteredByChapter = new ArrayList<>();
            for (int i = 0; i < chaptersDup.size(); i++) {
                WizenozegChapterModelClass wcmc = chaptersDup.get(i);
                String elementName =  wcmc.getUnitName() == null ? "" : wcmc.getUnitName().toLowerCase();
                boolean isContains = elementName.contains(newText.toLowerCase());

                if(isContains) {
                    filteredByChapter.add(wcmc);
                }

            }
            chapters = filteredByChapter;
        } else {
            // Empty text restores every row from chaptersDup.
            chapters.clear();
            chapters.addAll(chaptersDup);
        }
        setDataToView();
        return false;
    }

    private void setDataToView() {
        if(chapters.size() > 0) {
            // A new adapter is built on each call, so the list follows the current chapters
            // reference even after the filter has replaced it.
            WizenozeChaptersAdapter myChapterAdapter = new WizenozeChaptersAdapter(context, this, chapters, viewUnits);
            mChapters.setAdapter(myChapterAdapter);
            mNoData.setVisibility(View.GONE);
            mChapters.setVisibility(View.VISIBLE);
        } else {
            // An empty result, whether from the server or from a filter with no matches, shows the
            // no-data text instead of the list.
            mNoData.setVisibility(View.VISIBLE);
            mChapters.setVisibility(View.GONE);
        }
    }
}
