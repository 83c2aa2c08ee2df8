/*
 * Shows a list of entries for a student, grouped by academic year, with a year picker,
 * pull-to-refresh and text search. After the activity is created, stored ids are read from shared
 * preferences and the list of years is fetched with Retrofit. The spinner is filled and set to the
 * stored year, and its selection listener then fetches that year's entries. Each entry's
 * attachments are split into media and other files before the list is shown. mHandBookListDup
 * keeps the full result and mHandBookList holds what is displayed, which search narrows. Scrolling
 * and pausing stop any players on list items, and teardown releases them.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.folioreader.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.adapter.HandBookRecyclerAdapter;
import com.dalbenia.myclassboard.model.FilePathModelClass;
import com.dalbenia.myclassboard.model.HandBookAcademicYearsModelClass;
import com.dalbenia.myclassboard.model.HandBookAttachmentModel;
import com.dalbenia.myclassboard.model.HandBookDetailsModel;
import com.dalbenia.myclassboard.model.HandBookModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Filename;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the search box's listener; query changes filter the displayed list locally without
 * a new request.
 */
public class HandBookFragment extends Fragment implements SearchView.OnQueryTextListener {

    // LogCat tag
    private static final String TAG = HandBookFragment.class.getName();

    private Activity activity;
    private Context context;
    private Typeface fontMuseo;
    private String mUserId, mStudentEnrollmentID;
    private RecyclerView mAnnouncements;
    private RelativeLayout mDataRL;
    /**
     * Rows shown by the adapter. Search replaces its contents with a filtered subset of
     * mHandBookListDup.
     */
    private ArrayList<HandBookDetailsModel> mHandBookList = new ArrayList<HandBookDetailsModel>();
    /**
     * Full, unfiltered result of the last successful load. Search always filters from here, so
     * clearing the query restores every row.
     */
    private ArrayList<HandBookDetailsModel> mHandBookListDup = new ArrayList<HandBookDetailsModel>();
    private TransparentProgressDialog mProgressbar;
    private ConnectivityManager conMgr;
    private String academicYearId;
    private Spinner year_sp;
    /**
     * These defaults stay in place when the stored preferences lack the keys. "0" is still a
     * numeric string, so parsing it for the years request does not throw.
     */
    private String academicYearStr = "", currentAcademicYearId = "0";
    private SearchView searchView;
    private TextView mShowNodataText;
    /**
     * Last scroll delta that caused a player reset, compared with each new delta in the scroll
     * listener.
     */
    private int lastScrollPosition;
    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    /**
     * Positions in this list match spinner positions, which the selection listener relies on to
     * find the year id.
     */
    private ArrayList<HandBookAcademicYearsModelClass> yearsModelClassList = new
            ArrayList<HandBookAcademicYearsModelClass>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hand_book_main_layout, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is not called, searchView stays null and the refresh
        // handler would fail when it clears the query.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The application context is kept for services, assets, preferences and adapters, while
        // dialogs use the activity.
        context = activity.getApplicationContext();
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");

        // Get Student Enrollment ID
        SharedPreferences sSharedPreferences = context.getSharedPreferences("", Context
                .MODE_PRIVATE);
        // Missing keys fall back to the fields' current values: null for the two ids, and the
        // initialised strings for the year fields.
        mUserId = sSharedPreferences.getString("UseridKey", mUserId);
        mStudentEnrollmentID = sSharedPreferences.getString("studentEnrollmentIdKey",
                mStudentEnrollmentID);
        academicYearStr = sSharedPreferences.getString("AcademicYearKey", academicYearStr);
        currentAcademicYearId = sSharedPreferences.getString("academicyearIdKey",
                currentAcademicYearId);

        // Runs after onCreateView has returned the layout, so getView() inside setUpIds is not
        // null.
        setUpIds();
    }

    private void setUpIds() {
        // One dialog is shared by both requests; each shows it only if it is hidden and dismisses
        // it when its callback runs.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_image);
        year_sp = (Spinner) getView().findViewById(R.id.year_sp);
        mAnnouncements = (RecyclerView) getView().findViewById(R.id.announcements_list);
        LinearLayoutManager lm = new LinearLayoutManager(activity);
        mAnnouncements.setLayoutManager(lm);
        mDataRL = (RelativeLayout) getView().findViewById(R.id.data_rl);

        mSwipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Clearing the query first means the reloaded data is shown unfiltered,
                        // matching the collapsed search box.
                        searchView.setQuery("", false);
                        searchView.clearFocus();
                        searchView.onActionViewCollapsed();
                        // Reloads the year last chosen in the spinner; academicYearId must already
                        // be set by a selection.
                        getHandBookDetails();
                    }
                }
        );

        mShowNodataText = (TextView) getView().findViewById(R.id.no_data_tv);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setVisibility(View.GONE);
        mShowNodataText.setTypeface(fontMuseo);

        year_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Details are loaded only through this listener, including the first load after
                // the years arrive and the spinner selection is set.
                academicYearId = yearsModelClassList.get(position).getAcademicYearId();
                getHandBookDetails();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mAnnouncements.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int x, int y) {

                // The scroll callback passes the change in offset since the last event, not an
                // absolute position.
                int visibleThreshold = 0;

                if (lastScrollPosition > y)
                    visibleThreshold = lastScrollPosition - y;

                int updatedPosition = 0;
                // Together with the branch above, this yields the absolute difference between the
                // new delta and the stored one.
                if (y > lastScrollPosition)
                    updatedPosition = y - lastScrollPosition;
                else
                    updatedPosition = visibleThreshold;

                // Example: stored 0 and delta 15 give 15, so players are paused and 15 is stored.
                // A following delta of 12 gives 3, so nothing happens. Then -5 gives 20, which
                // triggers another reset.
                if (updatedPosition > 10) {
                    lastScrollPosition = y;
                    resetVideos();
                }
                super.onScrolled(recyclerView, x, y);

            }
        });

        // Starts the chain: years load, then the spinner selection loads the details.
        loadAcademicYears();
    }

    private void loadAcademicYears() {
        conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // When offline only a toast appears. The spinner stays empty and no details request is
        // made until the fragment is set up again.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getAcademicYearsForHandBook();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getAcademicYearsForHandBook() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Both stored ids must be numeric strings; Integer.parseInt throws NumberFormatException
        // on null or non-numeric values.
        Call<ArrayList<HandBookAcademicYearsModelClass>> call = apiService.
                GetAcademicYearsForHandBook(Integer.parseInt(mStudentEnrollmentID),
                        Integer.parseInt(currentAcademicYearId), "YOUR_ACCESS_TOKEN");
        call.enqueue(new Callback<ArrayList<HandBookAcademicYearsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<HandBookAcademicYearsModelClass>> call, Response<ArrayList<HandBookAcademicYearsModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    yearsModelClassList.clear();
                    // The field now refers to the response's list, which the spinner adapter and
                    // the selection listener both read.
                    yearsModelClassList = response.body();

                    // Stays 0 when no year text matches, so the first year is then selected. With
                    // several matches the last one wins.
                    int pos = 0;
                    for (int i = 0; i < yearsModelClassList.size(); i++) {
                        // Example: stored " 2023-24 " trims to "2023-24" and matches an entry
                        // "2023-24" at index 1, so pos becomes 1.
                        if (yearsModelClassList.get(i).getAcademicYear().
                                equalsIgnoreCase(academicYearStr.trim())) {
                            pos = i;
                        }
                    }

                    // ArrayAdapter shows each model's toString() in the spinner rows.
                    ArrayAdapter<HandBookAcademicYearsModelClass> yearsArrayAdapter =
                            new ArrayAdapter<HandBookAcademicYearsModelClass>(context,
                                    R.layout.spinner_item, yearsModelClassList);
                    year_sp.setAdapter(yearsArrayAdapter);
                    // Setting the selection leads to onItemSelected, which starts the details
                    // request for that year.
                    year_sp.setSelection(pos);
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<HandBookAcademicYearsModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    private void getHandBookDetails() {
        conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getHandBook();
        } else {
            // Stops the pull-to-refresh indicator here, since no callback will arrive to stop it.
            if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getHandBook() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // academicYearId comes from the spinner's selected year and must parse as an integer.
        Call<ArrayList<HandBookModel>> call = apiService.GetHandBookDetails(Integer.parseInt(mStudentEnrollmentID),
                Integer.parseInt(academicYearId), "YOUR_ACCESS_TOKEN");
        call.enqueue(new Callback<ArrayList<HandBookModel>>() {
            @Override
            public void onResponse(Call<ArrayList<HandBookModel>> call, Response<ArrayList<HandBookModel>> response) {

                // stop refresh if its running
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    // Runs before the lists are rebuilt because it walks mHandBookListDup, which
                    // still holds the previous entries and their players.
                    releaseVideos();
                    mHandBookList.clear();
                    ArrayList<HandBookModel> result = response.body();

                    String handBookName, handBookDesc, handBookDate, handBookUrl, displayFileName;
                    int handBookId;

                    for (HandBookModel hbm : result) {
                        handBookId = hbm.getHandBookId();
                        handBookName = hbm.getHandBookName();
                        handBookDesc = hbm.getHandBookDesc();
                        handBookDate = hbm.getHandBookDate();
                        ArrayList<HandBookAttachmentModel> attachments = hbm.getAttachments();
                        FilePathModelClass fpmc;
                        ArrayList<FilePathModelClass> fileList = new ArrayList<FilePathModelClass>();
                        ArrayList<FilePathModelClass> videoOrImgList = new ArrayList<FilePathModelClass>();
                        for (HandBookAttachmentModel hbam : attachments) {
                            handBookUrl = hbam.getHandBookUrl();
                            // Attachments without a URL are dropped and do not appear in either
                            // list.
                            if (handBookUrl == null)
                                continue;
                            handBookUrl = handBookUrl.trim();
                            // Example: " docs\My File.pdf " becomes "docs/My%20File.pdf", and the
                            // name after the last slash is "My%20File.pdf".
                            handBookUrl = handBookUrl.replace("\\", "/");
                            handBookUrl = handBookUrl.replace(" ", "%20");
                                String str = handBookUrl;
                                // With no slash, lastIndexOf returns -1, so the substring starts
                                // at 0 and the whole URL is the name.
                                String fName = str.substring(str.lastIndexOf("/") + 1);
                            displayFileName = hbam.getFileName();
                            fpmc = new FilePathModelClass();
                            fpmc.setFileName(fName);
                            fpmc.setFilePath(handBookUrl);
                            fpmc.setDisplayFileName(displayFileName);
                            // The extension comes from the Filename helper, using '/' as the path
                            // separator and '.' as the extension mark.
                            String extension = new Filename(handBookUrl, '/', '.').extension();
                            // The match ignores case. Listed video and image types go to
                            // videoOrImgList and everything else to fileList; for example
                            // "clip.Mp4" is media and "notes.pdf" is a file.
                            if (extension.equalsIgnoreCase("AVI") || extension.equalsIgnoreCase
                                    ("MP4") || extension.equalsIgnoreCase("M4P") || extension.equalsIgnoreCase("M4V")
                                    || extension.equalsIgnoreCase("WMV") || extension.equalsIgnoreCase("MOV") ||
                                    extension.equalsIgnoreCase("WEBM") || extension.equalsIgnoreCase("MPG")
                                    || extension.equalsIgnoreCase("MP2") || extension.equalsIgnoreCase
                                    ("MPEG") || extension.equalsIgnoreCase("MPE")
                                    || extension.equalsIgnoreCase("MPV") || extension.equalsIgnoreCase("OGG") || extension.equalsIgnoreCase("FLV") ||
                                    extension.equalsIgnoreCase("MKV") || extension.equalsIgnoreCase("png") ||
                                    extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") ||
                                    extension.equalsIgnoreCase("heic") || extension.equalsIgnoreCase("heif")) {
                                videoOrImgList.add(fpmc);
                            } else {
                                fileList.add(fpmc);
                            }
                        }
                        // One detail row per server entry, holding both attachment lists even when
                        // they are empty.
                        HandBookDetailsModel hbam = new HandBookDetailsModel();
                        hbam.setHandBookId(handBookId);
                        hbam.setHandBookName(handBookName);
                        hbam.setHandBookDesc(handBookDesc);
                        hbam.setHandBookDate(handBookDate);
                        hbam.setFileList(fileList);
                        hbam.setVideoOrImgList(videoOrImgList);
                        mHandBookList.add(hbam);
                    }
                    // Snapshots the fresh full list so later searches filter from it.
                    mHandBookListDup.clear();
                    mHandBookListDup.addAll(mHandBookList);
                    setData();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<HandBookModel>> call, Throwable t) {

                // stop refresh if its running
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                Utility.showAlertDialog(activity);
            }
        });
    }

    private void setData() {
        // A new adapter is built on each call rather than notifying the existing one, so search
        // results and reloads both redraw the whole list.
        HandBookRecyclerAdapter hba = new HandBookRecyclerAdapter(context, activity, mHandBookList);
        mAnnouncements.setAdapter(hba);
        // With an empty list, only the no-data text is shown and the data layout is hidden.
        if (mHandBookList.size() > 0) {
            mShowNodataText.setVisibility(View.GONE);
            mDataRL.setVisibility(View.VISIBLE);
        } else {
            mShowNodataText.setVisibility(View.VISIBLE);
            mDataRL.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        // mProgressbar is created in setUpIds, so this assumes onActivityCreated has run.
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        // Pauses players on the displayed rows only; they are released later in teardown.
        resetVideos();
        super.onPause();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting does nothing extra, because filtering already happens on every text change.
        return false;
    }

    //search
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu inflated by the host must contain action_search, or item is null.
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(true);
        searchView = (SearchView) MenuItemCompat.getActionView(item);

        // Turns the search text, hint and cursor white.
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(Utility.getColor(context, R.color.white));
        searchEditText.setHintTextColor(Utility.getColor(context, R.color.white));
        Utility.setCursorColor(searchEditText, getResources().getColor(R.color
                .white));

        // Connects the box to this fragment's onQueryTextChange.
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // An empty query restores the full list; otherwise rows match on name, description or
        // date.
        if (query.length() > 0) {
            ArrayList<HandBookDetailsModel> filteredArrList = new ArrayList<HandBookDetailsModel>();
            for (int i = 0; i < mHandBookListDup.size(); i++) {
                HandBookDetailsModel hbdm = mHandBookListDup.get(i);
                String task = hbdm.getHandBookName();
                String notes = hbdm.getHandBookDesc();
                String createdBy = hbdm.getHandBookDate();
                // Matching is a case-insensitive substring test. For example, "FEE" matches a name
                // "School fees".
                if (task.toLowerCase().contains(query.toLowerCase()) ||
                        notes.toLowerCase().contains(query.toString().toLowerCase())
                        || createdBy.toLowerCase().contains(query.toLowerCase())) {
                    filteredArrList.add(hbdm);
                }
            }
            // The filtered rows replace the displayed list's contents, and mHandBookListDup stays
            // untouched.
            mHandBookList.clear();
            mHandBookList.addAll(filteredArrList);

        } else {
            mHandBookList.clear();
            mHandBookList.addAll(mHandBookListDup);
        }
        setData();
        // Returning false leaves the search view's default handling in place.
        return false;
    }

    @Override
    public void onDestroy() {
        // Releases players for the entries still held in the full list.
        releaseVideos();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Frees players when the view is torn down. onDestroy repeats this for whatever items
        // mHandBookListDup still holds.
        releaseVideos();
        super.onDestroyView();
    }

    private void resetVideos() {
        FilePathModelClass fpmc;
        // Walks only the displayed rows, so rows hidden by a search filter keep their current
        // player state.
        for (HandBookDetailsModel hbdm : mHandBookList) {
            ArrayList<FilePathModelClass> list = hbdm.getVideoOrImgList();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    fpmc = list.get(i);

                    // Only items whose player view has a player attached are changed; the others
                    // have never been played.
                    if (fpmc.getPlayerView() != null && fpmc.getPlayerView()
                            .getPlayer() != null) {

                        // Pauses without freeing the player, so playback can start again on this
                        // item.
                        fpmc.getPlayerView().getPlayer().setPlayWhenReady(false);

                        // Brings back the thumbnail and download icon and hides both video views,
                        // returning the row to its idle look.
                        fpmc.getDownloadImage().setVisibility(View.VISIBLE);
                        fpmc.getImage().setVisibility(View.VISIBLE);
                        fpmc.getVideoView().setVisibility(View.GONE);
                        fpmc.getPlayerView().setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void releaseVideos() {
        FilePathModelClass fpmc;
        // Walks the full list, so players on rows hidden by a filter are freed too.
        for (HandBookDetailsModel hbdm : mHandBookListDup) {
            ArrayList<FilePathModelClass> list = hbdm.getVideoOrImgList();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    fpmc = list.get(i);

                    if (fpmc.getPlayerView() != null && fpmc.getPlayerView()
                            .getPlayer() != null) {

                        // After release a player cannot be used again, so items must get a new
                        // player to play.
                        fpmc.getPlayerView().getPlayer().release();

                        fpmc.getDownloadImage().setVisibility(View.VISIBLE);
                        fpmc.getImage().setVisibility(View.VISIBLE);
                        fpmc.getVideoView().setVisibility(View.GONE);
                        fpmc.getPlayerView().setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences sSharedPreferences = context.getSharedPreferences("", Context
                .MODE_PRIVATE);
        // Falls back to an empty name when none is stored.
        String mUserName = sSharedPreferences.getString("usernamekey", "");

        Bundle params = new Bundle();
        params.putString("user_name", mUserName);
        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        // Logs a page-view analytics event with the user's name on every resume, including returns
        // from the background.
        mFirebaseAnalytics.logEvent("PAGE_HAND_BOOK", params);
    }
}
