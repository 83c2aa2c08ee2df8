/*
 * Shows a student's announcements for one academic year as a searchable list, loaded in pages from
 * a Retrofit API. At start it reads the user, enrollment and saved academic year from shared
 * preferences and fetches the years into a spinner; the spinner's selection listener then clears
 * the lists and fetches the newest announcements. Every path shares two lists:
 * mAnnounsmentsListDup holds everything fetched for the year, and mAnnounsmentsList is what the
 * adapter shows, rebuilt from the former after each fetch or search. The id cursors maxId and
 * minId track the highest and lowest ids seen, with swipe refresh sending maxId and the load-more
 * link sending minId. Rows are shown by date, newest first, after the cursors are read from an
 * id-descending sort.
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
import com.dalbenia.myclassboard.adapter.FullAnnouncementsRecyclerAdapter;
import com.dalbenia.myclassboard.model.AnnouncementModelClass;
import com.dalbenia.myclassboard.model.StudentAcademicYearsModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements SearchView.OnQueryTextListener so onCreateOptionsMenu can register the fragment
 * itself as the search listener; filtering runs on every text change.
 */
public class AnnouncementsFragment extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener {

    private static final String TAG = AnnouncementsFragment.class.getName();
    private Activity activity;
    private Context context;
    private RelativeLayout mDataRL;
    private RecyclerView mAnnouncements;
    private FullAnnouncementsRecyclerAdapter announcementsAdapter;
    private SearchView searchView;
    private ConnectivityManager conMgr;
    /**
     * List that backs the adapter; fetches and searches replace its contents in place, so an
     * adapter built over it sees later changes after a notify.
     */
    private ArrayList<AnnouncementModelClass> mAnnounsmentsList = new ArrayList<>();
    /**
     * Every announcement fetched for the selected year, never filtered; search reads from it, and
     * each fetch rebuilds mAnnounsmentsList from it before adding the new rows.
     */
    private ArrayList<AnnouncementModelClass> mAnnounsmentsListDup = new ArrayList<>();
    private TransparentProgressDialog mProgressbar;
    private TextView mLoadMore, mShowNodataText;
    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    private String mStudentEnrollmentID, mUserId;
    /**
     * Highest and lowest announcement ids seen for the year; maxId goes out with a refresh and
     * minId with load more, and both start at 0.
     */
    private long minId = 0, maxId = 0;
    /**
     * True until the first announcements response after start or a year change; while true, the
     * progress dialog is shown and that response sets minId.
     */
    private boolean isFirstHit = false;
    private Typeface fontMuseo;
    private Spinner mAcademicYearsSp;
    /**
     * Selected year id; it starts from the saved preference and then follows the spinner.
     */
    private int academicYearId;
    private List<StudentAcademicYearsModel> academicYearList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only inflates; view lookups wait for onActivityCreated, when getView() returns this
        // layout.
        View rootView = inflater.inflate(R.layout.fragment_announcements, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        setHasOptionsMenu(true);
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
        // The user and enrollment ids are stored as strings and later parsed with Integer.parseInt
        // for every request; a missing year preference gives 0.
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mUserId = prefs.getString("UseridKey", mUserId);
        mStudentEnrollmentID = prefs.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        academicYearId = Integer.parseInt(prefs.getString("academicyearIdKey", "0"));
        // Must run before loadAcademicYearClasses, because that request's callback fills the
        // spinner that setUpIds finds and wires up.
        setUpIds();
        isFirstHit = true;
        mAnnounsmentsList.clear();
        mAnnounsmentsListDup.clear();
        loadAcademicYearClasses();
    }

    private void setUpIds() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.ic_separate_e);
        mAnnouncements = getView().findViewById(R.id.announcements_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mAnnouncements.setLayoutManager(layoutManager);
        mDataRL = getView().findViewById(R.id.data_rl);

        mAcademicYearsSp = getView().findViewById(R.id.tab_spinner);
        mAcademicYearsSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The year list is empty until the years response arrives; in that case the
                // current academicYearId is kept.
                if (academicYearList.size() > 0) {
                    academicYearId = academicYearList.get(i).getAcademicYearId();
                }
                // A year change starts over: maxId goes back to 0, and the emptied lists make the
                // next response replace the rows rather than merge with them; isFirstHit makes
                // that response set minId again.
                maxId = 0;
                isFirstHit = true;
                mAnnounsmentsList.clear();
                mAnnounsmentsListDup.clear();
                loadAlertsData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        mLoadMore = getView().findViewById(R.id.load_more_tv);
        mLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the search so the rebuilt list is not filtered; searchView is only set in
                // onCreateOptionsMenu, so this depends on the menu having been created.
                searchView.setQuery("", false);
                searchView.clearFocus();
                searchView.onActionViewCollapsed();
                loadOldAlertsData();
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same search reset as load more; the swipe indicator is stopped later in the
                // getAnnouncements callbacks or in the offline branch of loadAlertsData.
                searchView.setQuery("", false);
                searchView.clearFocus();
                searchView.onActionViewCollapsed();
                loadAlertsData();
            }
        });

        // add the no data available msg tv
        mShowNodataText = getView().findViewById(R.id.nodata);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setVisibility(View.GONE);
        mShowNodataText.setTypeface(fontMuseo);
    }

    private void loadAcademicYearClasses() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A request is made only when there is an active network that is both available and
        // connected; otherwise a toast shows and the spinner stays empty, so no announcements
        // load.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getAcademicYears();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getAcademicYears() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<StudentAcademicYearsModel>> call = apiService.GetAcademicYears(Integer.parseInt(mStudentEnrollmentID),
                "YOUR_API_KEY");


        call.enqueue(new Callback<ArrayList<StudentAcademicYearsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentAcademicYearsModel>> call, Response<ArrayList<StudentAcademicYearsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // With no body an alert is shown and the spinner is left without items, so the
                // selection listener never starts an announcement load.
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }
                academicYearList.clear();
                // The list field is replaced by the response body; ArrayAdapter shows each year
                // through its toString.
                academicYearList = response.body();
                ArrayAdapter dataAdapter = new ArrayAdapter(context, R.layout.spinner_item, academicYearList);
                mAcademicYearsSp.setAdapter(dataAdapter);
                if (academicYearList.size() > 0) {
                    // Moves to the saved year's position; the spinner's listener then fetches
                    // announcements for it.
                    mAcademicYearsSp.setSelection(getCurrentAcademicYearPos(academicYearList));
                }
                // Clears the refresh cursor so the first announcement request for the year sends
                // 0.
                maxId = 0;
            }

            @Override
            public void onFailure(Call<ArrayList<StudentAcademicYearsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * to get the position of the current academic year
     *
     * @param catlist -list of academic years
     * @return index, or 0 if not found
     */
    private int getCurrentAcademicYearPos(List<StudentAcademicYearsModel> catlist) {
        int pos = 0;
        // Linear scan for the saved id: with year ids 3, 5, 8 and saved id 5 it returns 1; with
        // saved id 9 it falls through to 0, the first year.
        for (int i = 0; i < catlist.size(); i++) {
            if (academicYearId == catlist.get(i).getAcademicYearId()) {
                return i ;
            }
        }
        return pos;
    }

    /**
     * Same connectivity check as the years request; there is no swipe indicator to stop on this
     * path.
     */
    private void loadOldAlertsData() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getOldAnnouncements();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getOldAnnouncements() {
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Sends minId in the second slot and 0 in the third, the reverse of getAnnouncements,
        // together with the selected year.
        Call<ArrayList<AnnouncementModelClass>> call = apiService.GetStudentAnnouncements(Integer.parseInt(mUserId),
                minId, 0, academicYearId, "YOUR_API_KEY");


        call.enqueue(new Callback<ArrayList<AnnouncementModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<AnnouncementModelClass>> call, Response<ArrayList<AnnouncementModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }
                // Rebuilds the displayed list from the full set, so an active search filter does
                // not limit what is kept; each entry is a fresh object given only id, title and
                // date from the stored one.
                mAnnounsmentsList.clear();
                for (int i = 0; i < mAnnounsmentsListDup.size(); i++) {
                    AnnouncementModelClass amc = new AnnouncementModelClass();
                    amc.setAnnouncementId(mAnnounsmentsListDup.get(i).getAnnouncementId());
                    amc.setTitle(mAnnounsmentsListDup.get(i).getTitle());
                    amc.setsDate(mAnnounsmentsListDup.get(i).getsDate());
                    mAnnounsmentsList.add(amc);
                }
                // Older rows are appended after the current ones, and the full set then takes the
                // combined result.
                ArrayList<AnnouncementModelClass> mAnnounsmentsList1 = response.body();
                if (mAnnounsmentsList1 != null && mAnnounsmentsList1.size() > 0) {
                    for (AnnouncementModelClass amc : mAnnounsmentsList1) {
                        mAnnounsmentsList.add(amc);
                    }
                }
                mAnnounsmentsListDup.clear();
                mAnnounsmentsListDup.addAll(mAnnounsmentsList);
                if (mAnnounsmentsList.size() > 0) {
                    Collections.sort(mAnnounsmentsList, new Comparator<AnnouncementModelClass>() {
                        @Override
                        public int compare(AnnouncementModelClass announcementModelClass,
                                           AnnouncementModelClass t1) {
                            // Descending by id: ids 7, 12, 9 become 12, 9, 7, leaving the smallest
                            // id last.
                            return Integer.parseInt(t1.getAnnouncementId()) - Integer.parseInt(announcementModelClass.getAnnouncementId());

                        }
                    });

                    // minId becomes the lowest id in the combined set, 7 in the example above, so
                    // the next load more continues below it.
                    minId = Integer.parseInt(mAnnounsmentsList.get(mAnnounsmentsList.size() - 1).getAnnouncementId());
                    // Re-sorts into the same date order the refresh path uses; this is the order
                    // that is shown.
                    Collections.sort(mAnnounsmentsList, new Comparator<AnnouncementModelClass>() {
                        SimpleDateFormat f = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.US);

                        @Override
                        public int compare(AnnouncementModelClass announcementModelClass, AnnouncementModelClass t1) {
                            Date l = Utility.parseOrNull(f, announcementModelClass.getsDate()), r = Utility.parseOrNull(f, t1.getsDate());
                            if (l == null || r == null) {
                                return l == null ? (r == null ? 0 : 1) : -1;
                            }
                            return r.compareTo(l);
                        }
                    });
                    // The adapter was built by getAnnouncements over this same list object, so a
                    // notify redraws it; load more therefore relies on a refresh having succeeded
                    // first.
                    announcementsAdapter.notifyDataSetChanged();
                    if (mAnnounsmentsList1 != null) {
                        // Scrolls to the old row count: with 20 rows and 10 older ones arriving,
                        // the total is 30 and the position is 20.
                        mAnnouncements.scrollToPosition(mAnnounsmentsList.size() - mAnnounsmentsList1.size());
                    }
                    // The link hides once a request returns no older rows and shows again when any
                    // arrive.
                    if (mAnnounsmentsList1 != null && mAnnounsmentsList1.size() == 0) {
                        mLoadMore.setVisibility(View.GONE);
                    } else {
                        mLoadMore.setVisibility(View.VISIBLE);
                    }
                    mShowNodataText.setVisibility(View.GONE);
                    mDataRL.setVisibility(View.VISIBLE);
                } else {
                    // Reached only when both the stored set and the response are empty.
                    mShowNodataText.setVisibility(View.VISIBLE);
                    mDataRL.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AnnouncementModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    private void loadAlertsData() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getAnnouncements();
        } else {
            if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getAnnouncements() {
        // The dialog is shown only for the first load; later refreshes rely on the swipe
        // indicator.
        if (isFirstHit && mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Sends 0 in the second slot and maxId in the third, so a refresh asks relative to the
        // newest id already held.
        Call<ArrayList<AnnouncementModelClass>> call = apiService.GetStudentAnnouncements(Integer.parseInt(mUserId),
                0, maxId, academicYearId, "YOUR_API_KEY");


        call.enqueue(new Callback<ArrayList<AnnouncementModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<AnnouncementModelClass>> call, Response<ArrayList<AnnouncementModelClass>> response) {
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }
                // Same rebuild as load more; new rows follow the current ones, and an empty
                // response keeps the current set unchanged.
                mAnnounsmentsList.clear();
                for (int i = 0; i < mAnnounsmentsListDup.size(); i++) {
                    AnnouncementModelClass amc = new AnnouncementModelClass();
                    amc.setAnnouncementId(mAnnounsmentsListDup.get(i).getAnnouncementId());
                    amc.setTitle(mAnnounsmentsListDup.get(i).getTitle());
                    amc.setsDate(mAnnounsmentsListDup.get(i).getsDate());
                    mAnnounsmentsList.add(amc);
                }
                ArrayList<AnnouncementModelClass> mAnnounsmentsList1 = response.body();
                if (mAnnounsmentsList1 != null && mAnnounsmentsList1.size() > 0) {
                    for (AnnouncementModelClass amc : mAnnounsmentsList1) {
                        mAnnounsmentsList.add(amc);
                    }
                }
                mAnnounsmentsListDup.clear();
                mAnnounsmentsListDup.addAll(mAnnounsmentsList);
                if (mAnnounsmentsList.size() > 0) {
                    Collections.sort(mAnnounsmentsList, new Comparator<AnnouncementModelClass>() {
                        @Override
                        public int compare(AnnouncementModelClass announcementModelClass,
                                           AnnouncementModelClass t1) {
                            return Integer.parseInt(t1.getAnnouncementId()) - Integer.parseInt(announcementModelClass.getAnnouncementId());

                        }
                    });

                    // After the id sort the first row holds the highest id: for 12, 9, 7, maxId
                    // becomes 12 and, on a first hit, minId becomes 7. Later refreshes leave minId
                    // alone, so load more keeps going below the oldest row fetched.
                    maxId = Integer.parseInt(mAnnounsmentsList.get(0).getAnnouncementId());
                    if (isFirstHit) {
                        minId = Integer.parseInt(mAnnounsmentsList.get(mAnnounsmentsList.size() - 1).getAnnouncementId());
                    }
                    // The display order is by date, newest first, and is applied only after the id
                    // cursors have been read. Dates are parsed with the month abbreviation and
                    // AM/PM in US English. A date that is null or does not parse goes after all
                    // dated announcements.
                    Collections.sort(mAnnounsmentsList, new Comparator<AnnouncementModelClass>() {
                        SimpleDateFormat f = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.US);

                        @Override
                        public int compare(AnnouncementModelClass announcementModelClass, AnnouncementModelClass t1) {
                            Date l = Utility.parseOrNull(f, announcementModelClass.getsDate()), r = Utility.parseOrNull(f, t1.getsDate());
                            if (l == null || r == null) {
                                return l == null ? (r == null ? 0 : 1) : -1;
                            }
                            return r.compareTo(l);
                        }
                    });

                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    // A new adapter is built on each non-empty response; it wraps
                    // mAnnounsmentsList, which getOldAnnouncements later notifies.
                    announcementsAdapter = new FullAnnouncementsRecyclerAdapter(context, activity, mAnnounsmentsList);
                    mAnnouncements.setAdapter(announcementsAdapter);

                    // Load more is shown after every non-empty refresh, whether or not older rows
                    // exist.
                    mLoadMore.setVisibility(View.VISIBLE);
                    mShowNodataText.setVisibility(View.GONE);
                    mDataRL.setVisibility(View.VISIBLE);
                } else {
                    mShowNodataText.setVisibility(View.VISIBLE);
                    mDataRL.setVisibility(View.GONE);
                }
                // Cleared after any body that reaches this point, even an empty one; a failure or
                // missing body leaves it true, so the next attempt shows the dialog and sets minId
                // again.
                if (isFirstHit) {
                    isFirstHit = false;
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AnnouncementModelClass>> call, Throwable t) {
                // A failure stops both indicators and leaves the lists and cursors as they were.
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

    @Override
    public void onPause() {
        // mProgressbar is created in setUpIds, so this assumes onActivityCreated has already run.
        if (mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onPause();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to SearchView; the filtering has already run in
        // onQueryTextChange.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String searchText) {
        // Case-insensitive substring match on title or date text: "exam" matches the title "Mid
        // Exam Schedule". The full set is not changed, so an empty query restores every row.
        if (searchText.length() > 0) {
            ArrayList<AnnouncementModelClass> searchList = new ArrayList<>();
            for (int i = 0; i < mAnnounsmentsListDup.size(); i++) {
                AnnouncementModelClass singleSchool = mAnnounsmentsListDup.get(i);
                String name = singleSchool.getTitle();
                String address = singleSchool.getsDate();
                if ((name.toLowerCase().contains(searchText.toLowerCase())) ||
                        (address.toLowerCase().contains(searchText.toLowerCase()))) {
                    searchList.add(singleSchool);
                }
            }
            mAnnounsmentsList.clear();
            mAnnounsmentsList.addAll(searchList);
        } else {
            mAnnounsmentsList.clear();
            mAnnounsmentsList.addAll(mAnnounsmentsListDup);
        }
        // Matches are put in the same date order as the fetched rows, and a new adapter is built
        // on every keystroke.
        if (mAnnounsmentsList.size() > 0) {
            Collections.sort(mAnnounsmentsList, new Comparator<AnnouncementModelClass>() {
                SimpleDateFormat f = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.US);

                @Override
                public int compare(AnnouncementModelClass announcementModelClass, AnnouncementModelClass t1) {
                    Date l = Utility.parseOrNull(f, announcementModelClass.getsDate()), r = Utility.parseOrNull(f, t1.getsDate());
                    if (l == null || r == null) {
                        return l == null ? (r == null ? 0 : 1) : -1;
                    }
                    return r.compareTo(l);
                }
            });
            announcementsAdapter = new FullAnnouncementsRecyclerAdapter(context, activity, mAnnounsmentsList);
            mAnnouncements.setAdapter(announcementsAdapter);

            mDataRL.setVisibility(View.VISIBLE);
            mShowNodataText.setVisibility(View.GONE);
        } else {
            // A query with no matches shows the no-data text even though the full set still has
            // rows.
            mDataRL.setVisibility(View.GONE);
            mShowNodataText.setVisibility(View.VISIBLE);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs one analytics event on each resume, carrying the stored user name, or an empty
        // string when none is saved.
        SharedPreferences pref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String mUserName = pref.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", mUserName);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseAnalytics.logEvent("PAGE_ANNOUNCEMENTS", params);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Nothing is inflated here, so the menu must already hold menu_search; the SearchView
        // taken from it is the one that load more and refresh clear.
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchItem.setVisible(true);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        final EditText txtSearch = (EditText) searchView.findViewById(R.id.search_src_text);
        // Text and hint are made white through Utility helpers, and the cursor colour is set from
        // the same resource.
        txtSearch.setTextColor(Utility.getColor(context, R.color.white));
        txtSearch.setHintTextColor(Utility.getColor(context, R.color.white));
        Utility.setCursorColor(txtSearch, getResources().getColor(R.color.white));
        searchView.setOnQueryTextListener(this);
    }
}
