/*
 * Shows the organization's non-holiday events as a list filtered to one month and year, with a
 * search box that narrows that month's list further by date or title text. onActivityCreated reads
 * ids and the academic year range from shared preferences, builds the month and year spinners,
 * then checks connectivity and requests the event list through Retrofit. The response callback
 * stores every entry whose holiday flag is "false" in mCalenderListDup, and each spinner change or
 * query change rebuilds mCalenderList from that copy before a new CalenderAdapter is set on the
 * ListView. Filtering compares the text after the first space of each entry's date with
 * SpinnerdateStr, which is the month text and the year text joined by a space.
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
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.adapter.CalenderAdapter;
import com.dalbenia.myclassboard.model.CalenderModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CircularFragment extends Fragment implements SearchView.OnQueryTextListener {

    public static final String TAG = CircularFragment.class.getName();
    // ListView
    public ListView mListView;
    // CalenderAdapter
    public CalenderAdapter mCalenderAdapter;

    /**
     * mCalenderList is what the ListView shows and is reassigned to newly built filtered lists;
     * mCalenderListDup holds the server result after the holiday filter and is the source that
     * every spinner or search filter reads from.
     */
    public ArrayList<CalenderModelClass> mCalenderList = new ArrayList<>();
    public ArrayList<CalenderModelClass> mCalenderListDup = new ArrayList<>();
    // Shared Preferences
    public SharedPreferences mSharedPref;
    public SharedPreferences.Editor mEditor;
    public Context context;
    public String OrganizationId, BranchId, ClassId, branchSectionId, studentEnrollmentId, academicYearId;
    public String academicYear = "";
    /**
     * monthStr and yearStr hold the current spinner selections; SpinnerdateStr joins them as month
     * text, one space, then year text, which is the form matched against the tail of each event
     * date.
     */
    public String yearStr, monthStr, SpinnerdateStr;
    /**
     * Filled by splitting the stored academic year string on "-", so a range written as two years
     * joined by a dash gives two entries for the year spinner.
     */
    public String[] academicYearsArray;
    //ProgressBar
    public TransparentProgressDialog mProgressbar;
    public ConnectivityManager conMgr;
    public Activity activity;
    public Typeface fontMuseo;
    public TextView mShowNodataText;
    public SearchView searchView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_circular, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without this call onCreateOptionsMenu is never invoked, so the search item would stay
        // hidden and no query listener would be attached.
        setHasOptionsMenu(true);
        activity = getActivity();
        context = activity.getApplicationContext();

        fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();

        // Each read passes the field's current value as the default, so a missing key leaves the
        // field as it was before this call.
        OrganizationId = mSharedPref.getString("orgnizationIdKey", OrganizationId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        BranchId = mSharedPref.getString("BranchIdKey", BranchId);
        ClassId = mSharedPref.getString("ClassidKey", ClassId);
        branchSectionId = mSharedPref.getString("BranchSectionIDKey", branchSectionId);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);
        academicYear = mSharedPref.getString("AcademicYearKey", academicYear);
        academicYearsArray = academicYear.split("-");

        // SetUpUI has to run first because loadCircularData hides mShowNodataText and mListView,
        // which are only looked up inside SetUpUI.
        SetUpUI();
        loadCircularData();
    }

    public final void SetUpUI() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner);
        mShowNodataText = (TextView) getView().findViewById(R.id.alert_message_text);
        mListView = (ListView) getView().findViewById(R.id.listview_eventcalender);
        Spinner mDateSpinner = (Spinner) getView().findViewById(R.id.date_spinner);
        Spinner monthSpinner = (Spinner) getView().findViewById(R.id.static_spinner);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setTypeface(fontMuseo);
        mListView.setVisibility(View.VISIBLE);
        mShowNodataText.setVisibility(View.GONE);

        // currentMonth is the three-letter English month abbreviation from Locale.US; it is looked
        // up in mon_array to preselect the month spinner, and indexOf returns -1 when no entry
        // matches.
        String currentMonth = new SimpleDateFormat("MMM", Locale.US).format(new Date());

        SpinnerdateStr = monthStr + " " + yearStr;
        ArrayAdapter<CharSequence> reasonCodeAdapter = ArrayAdapter.createFromResource(activity, R.array.mon_array, android.R.layout.simple_spinner_item);
        reasonCodeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(reasonCodeAdapter);

        List<String> reasonCodeList = Arrays.asList(getResources().getStringArray(R.array.mon_array));
        int positions = reasonCodeList.indexOf(currentMonth);
        monthSpinner.setSelection(positions);

        // Android calls onItemSelected for the initial selection once the spinner is laid out, so
        // this listener also sets monthStr the first time; each later pick rebuilds SpinnerdateStr
        // and reapplies the month filter over the full list.
        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                monthStr = parent.getItemAtPosition(position).toString();
                SpinnerdateStr = monthStr + " " + yearStr;
                getListBasedOnDate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The year spinner lists the entries of academicYearsArray in their stored order, using
        // the customlayout row layout.
        mDateSpinner.setAdapter(new ArrayAdapter<>(context, R.layout.customlayout, academicYearsArray));
        final int currMonth, currYear;
        final Calendar mCal = Calendar.getInstance();
        currMonth = mCal.get(Calendar.MONTH);
        currYear = mCal.get(Calendar.YEAR);


        // Calendar.MONTH is zero-based, so this selection is only the current month when mon_array
        // lists months in calendar order from index 0; it replaces the selection made by name
        // above.
        monthSpinner.setSelection(currMonth);
        // Selects the first year entry that equals the current year as text; if none matches, the
        // spinner keeps its default first entry.
        for (int i = 0; i < academicYearsArray.length; i++) {
            if (String.valueOf(currYear).equalsIgnoreCase(academicYearsArray[i])) {
                mDateSpinner.setSelection(i);
                break;
            }
        }

        // Like the month listener, each year pick updates yearStr, rebuilds SpinnerdateStr and
        // refilters, so both spinners always feed the same filter.
        mDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                yearStr = parent.getItemAtPosition(position).toString();
                SpinnerdateStr = monthStr + " " + yearStr;
                getListBasedOnDate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    /**
     * Keeps entries whose date text after the first space equals SpinnerdateStr, ignoring case;
     * for a date written as day, month and year separated by spaces, the compared part is month
     * and year. A date with no space gives indexOf -1, so the whole string is compared.
     */
    public final void getListBasedOnDate() {
        if (SpinnerdateStr.length() > 0) {
            ArrayList<CalenderModelClass> mFilterModelClasses = new ArrayList<>();
            for (int i = 0; i < mCalenderListDup.size(); i++) {
                CalenderModelClass mCalenderModelClass = mCalenderListDup.get(i);
                String eventdate = mCalenderModelClass.getdate();
                int indexOf = eventdate.indexOf(" ");
                String substring = eventdate.substring(indexOf + 1);

                if (SpinnerdateStr.equalsIgnoreCase(substring)) {
                    mFilterModelClasses.add(mCalenderModelClass);
                }
            }
            // The filtered result is a new list, so mCalenderListDup is left untouched for the
            // next filter.
            mCalenderList = mFilterModelClasses;
        } else {
            mCalenderList = mCalenderListDup;
        }
        addDiaryToView();
    }

    /**
     * A fresh CalenderAdapter is created on every call instead of updating the old one; an empty
     * list swaps the ListView for the no-data text.
     */
    public final void addDiaryToView() {
        if (mCalenderList.size() > 0)

        {
            mListView.setVisibility(View.VISIBLE);
            mShowNodataText.setVisibility(View.GONE);
            mCalenderAdapter = new CalenderAdapter(context, mCalenderList);
            mCalenderAdapter.notifyDataSetChanged();
            mListView.setAdapter(mCalenderAdapter);
        } else {
            mListView.setVisibility(View.GONE);
            mShowNodataText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both views are hidden while the request runs; without an active, available and connected
     * network only a dialog is shown and neither view is made visible here.
     */
    public final void loadCircularData() {
        mShowNodataText.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getCircular();
        } else {
            Utility.showInfoDialog(activity, "Please check your internet connection");
        }
    }

    /**
     * The stored ids go through Integer.parseInt, which throws NumberFormatException for a null or
     * non-numeric value before any request is sent.
     */
    public final void getCircular() {
        // Showing progress dialog before making http request
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        final Call<ArrayList<CalenderModelClass>> call = apiService.GetEventsListCircular(
                Integer.parseInt(OrganizationId), Integer.parseInt(studentEnrollmentId),
                Integer.parseInt(academicYearId), Utility.getAPIKey(context));
        // enqueue runs the request off the main thread; Retrofit on Android delivers these
        // callbacks on the main thread, so views are updated directly inside them.
        call.enqueue(new Callback<ArrayList<CalenderModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<CalenderModelClass>> call, Response<ArrayList<CalenderModelClass>> response) {
                // Hiding the progress dialog after the response from server
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (response != null && response.body() != null) {
                    mCalenderList.clear();
                    ArrayList<CalenderModelClass> mEventList = response.body();

                    if (mEventList != null && mEventList.size() > 0) {
                        CalenderModelClass mCalenderListnew;
                        for (CalenderModelClass mCalenderModelClass : mEventList) {
                            mCalenderListnew = mCalenderModelClass;
                            // Only entries whose IsHoliday text equals "false", ignoring case, are
                            // kept; each is labelled "WorkingDay" and its display file name is
                            // copied from its file name.
                            if (mCalenderListnew.getIsHoliday().equalsIgnoreCase("false")) {
                                mCalenderListnew.setholiday("WorkingDay");
                                mCalenderListnew.setDisplayFileName(mCalenderListnew.getFileName());
                                mCalenderList.add(mCalenderListnew);
                            }
                        }

                        // The master copy is refreshed from the newly built list so that later
                        // spinner and search filters see the latest server data.
                        mCalenderListDup.clear();
                        mCalenderListDup.addAll(mCalenderList);

                        if (mCalenderList != null && mCalenderList.size() > 0) {
                            mShowNodataText.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                        } else {
                            mShowNodataText.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }

                        // The month filter then decides the final visibility, so the no-data text
                        // can still appear when events exist but none fall in the selected month.
                        getListBasedOnDate();
                    } else {
                        mListView.setVisibility(View.GONE);
                        mShowNodataText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A missing response body shows the generic alert and leaves both lists and
                    // views unchanged.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<CalenderModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                Utility.showAlertDialog(activity);
            }
        });

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView carry out its default submit handling; filtering
        // already happens on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // A non-empty query keeps entries of the selected month whose date or title contains the
        // query, both lowercased; an empty query falls back to the month-only filter, matching
        // getListBasedOnDate.
        if (newText.length() > 0) {
            ArrayList<CalenderModelClass> mFilterModelClasses = new ArrayList<>();
            for (int i = 0; i < mCalenderListDup.size(); i++) {
                CalenderModelClass mCalenderModelClass = mCalenderListDup.get(i);
                String eventdate = mCalenderModelClass.getdate();
                String CircularTitle = mCalenderModelClass.gettitles();
                int indexOf = eventdate.indexOf(" ");
                String substring = eventdate.substring(indexOf + 1);

                if ((eventdate.toLowerCase().contains(newText.toLowerCase()) ||
                        CircularTitle.toLowerCase().contains(newText.toLowerCase())) &&
                        SpinnerdateStr.equalsIgnoreCase(substring)) {
                    mFilterModelClasses.add(mCalenderModelClass);
                }
            }
            mCalenderList = mFilterModelClasses;
        } else {
            ArrayList<CalenderModelClass> mFilterModelClasses = new ArrayList<>();
            for (int i = 0; i < mCalenderListDup.size(); i++) {
                CalenderModelClass mCalenderModelClass = mCalenderListDup.get(i);
                String eventdate = mCalenderModelClass.getdate();
                int indexOf = eventdate.indexOf(" ");
                String substring = eventdate.substring(indexOf + 1);

                if (SpinnerdateStr.equalsIgnoreCase(substring)) {
                    mFilterModelClasses.add(mCalenderModelClass);
                }
            }
            mCalenderList = mFilterModelClasses;
        }

        // Unlike addDiaryToView, this display step never toggles the no-data text, so an empty
        // search result only hides the list.
        addAnnounsmentsToView();
        return false;
    }

    /**
     * Sets a new adapter for a non-empty mCalenderList and hides the ListView otherwise.
     */
    public final void addAnnounsmentsToView() {
        if (mCalenderList.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mCalenderAdapter = new CalenderAdapter(context, mCalenderList);
            mCalenderAdapter.notifyDataSetChanged();
            mListView.setAdapter(mCalenderAdapter);
        } else {
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume the stored user name, defaulting to an empty string, is logged with the
        // PAGE_EVENT_CALENDAR analytics event.
        SharedPreferences mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String UserName = mSharedPref.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserName);
        FirebaseAnalytics.getInstance(getActivity()).logEvent("PAGE_EVENT_CALENDAR", bundle);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(true);
        searchView = (SearchView) MenuItemCompat.getActionView(item);

        // The search field's text, hint and cursor are all set to white so they are readable on
        // the toolbar.
        EditText searchEditText = (EditText) searchView.findViewById(noman.weekcalendar.R.id.search_src_text);
        searchEditText.setTextColor(Utility.getColor(context, us.zoom.videomeetings.R.color.white));
        searchEditText.setHintTextColor(Utility.getColor(context, us.zoom.videomeetings.R.color.white));
        Utility.setCursorColor(searchEditText, getResources().getColor(us.zoom.videomeetings.R.color.white));

        // Registers this fragment, so every text change in the search box reaches
        // onQueryTextChange.
        searchView.setOnQueryTextListener(this);
    }

}
