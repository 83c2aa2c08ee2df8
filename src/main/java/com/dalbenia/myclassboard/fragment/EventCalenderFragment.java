/*
 * Fetches a student's event calendar from a Retrofit service and lists the working-day entries for
 * the month and year picked in two spinners, further narrowed by a search box. onActivityCreated
 * reads the stored organization, enrollment and academic-year ids, builds the UI and then starts
 * the request, so the views the callback touches already exist. The response is filtered into
 * mCalenderListDup, the master copy. mCalenderList is the displayed subset, rebuilt from the
 * master by getListBasedOnDate and onQueryTextChange using the shared "Month Year" key in
 * SpinnerdateStr. The pending call is kept so onDestroyView can cancel it.
 */
package com.dalbenia.myclassboard.fragment;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbenia.myclassboard.R;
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
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("SimpleDateFormat")
public class EventCalenderFragment extends Fragment implements SearchView.OnQueryTextListener {

    public static final String TAG = EventCalenderFragment.class.getName();

    /**
     * Parts of the stored academic-year string split on "-"; these become the entries of the year
     * spinner.
     */
    private String[] academicYearsArray;

    /**
     * List the adapter shows; rebuilt in place from mCalenderListDup whenever the month, year or
     * search text changes.
     */
    private ArrayList<CalenderModelClass> mCalenderList = new ArrayList<>();
    /**
     * Master copy of every working-day entry from the last response; filters read it but never
     * modify it.
     */
    private ArrayList<CalenderModelClass> mCalenderListDup = new ArrayList<>();

    /**
     * Ids are kept as strings defaulting to "0", replaced from shared preferences and parsed to
     * int only when the request is built.
     */
    private String studentEnrollmentId = "0", OrganizationId = "0", BranchId = "0"
            , ClassId = "0", academicYearId = "0", academicYear = "", branchSectionId = "0";
    private Typeface fontMuseo;
    private SearchView searchView;
    private PullToRefreshListView mPullRefreshListView;
    private Context context;
    private Activity activity;
    private ConnectivityManager conMgr;

    private TransparentProgressDialog mProgressbar;
    private TextView mShowNodataText;
    private ListView mListView;
    private CalenderAdapter mCalenderAdapter;
    /**
     * Filter key of the form "<month> <year>", compared case-insensitively with the text after the
     * first space of each entry's date.
     */
    private String SpinnerdateStr;

    private String monthStr;
    private String yearStr;

    /**
     * Kept so onDestroyView can cancel a request still in flight.
     */
    private Call<ArrayList<CalenderModelClass>> mEventCall;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_eventcalenderfragment, container, false);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu to be called, so the search item gets its listener.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        activity = getActivity();
        // The application context is used for preferences, assets, the connectivity service and
        // the adapters.
        context = activity.getApplicationContext();

        fontMuseo = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");

        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentId = sharedPreferences.getString("studentEnrollmentIdKey", studentEnrollmentId);
        OrganizationId = sharedPreferences.getString("orgnizationIdKey", OrganizationId);
        academicYearId = sharedPreferences.getString("academicyearIdKey", academicYearId);
        BranchId = sharedPreferences.getString("BranchIdKey", BranchId);
        ClassId = sharedPreferences.getString("ClassidKey", ClassId);
        academicYear = sharedPreferences.getString("AcademicYearKey", academicYear);
        branchSectionId = sharedPreferences.getString("BranchSectionIDKey", "0");

        // For example "2023-2024" gives {"2023", "2024"}; a value without a hyphen gives a
        // single-entry array.
        academicYearsArray = academicYear.split("-");

        // The UI must be built first, because loadEventCalendarData and the response callback use
        // the views and progress dialog created here.
        SetUpUI();
        loadEventCalendarData();
    }

    private void SetUpUI() {

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.new_loader);

        mShowNodataText = getView().findViewById(R.id.text_nodataavailable);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setVisibility(View.GONE);
        mShowNodataText.setTypeface(fontMuseo);

        mPullRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.PullToRefresh_Listview);
        mPullRefreshListView.setVisibility(View.VISIBLE);
        // Pull-to-refresh is off, so the list changes only through the spinners, the search box or
        // a new load.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView = mPullRefreshListView.getRefreshableView();

        // US-locale short month name of today, such as "Mar", looked up in the month array below.
        String deviceDate = new SimpleDateFormat("MMM", Locale.US).format(new Date());

        // Both parts are unset here; the key is rebuilt once each spinner's onItemSelected reports
        // a value.
        SpinnerdateStr = monthStr + " " + yearStr;

        Spinner spinner = (Spinner) getView().findViewById(R.id.spinnermonthlist);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity, R.array.monthlist, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // indexOf gives -1 when the short name is not an entry of the month array.
        int pos = Arrays.asList(getResources().getStringArray(R.array.monthlist)).indexOf(deviceDate);
        spinner.setSelection(pos);
        spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each month change rebuilds the key and re-filters the master list, so no new
                // request is made.
                monthStr = parent.getItemAtPosition(position).toString();
                SpinnerdateStr = monthStr + " " + yearStr;
                getListBasedOnDate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Spinner yearSpinner = (Spinner) getView().findViewById(R.id.spinnerYear);
        // The year spinner lists only the years of the stored academic year.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context, R.layout.event_spinner, academicYearsArray);
        yearSpinner.setAdapter(adapter1);

        Calendar c = Calendar.getInstance();
        int month1 = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);

        // Overrides the earlier selection with the zero-based Calendar month as the index, e.g.
        // March gives position 2.
        spinner.setSelection(month1);

        // Selects the entry equal to the current year; if none matches, the spinner keeps its
        // first entry.
        for (int i = 0; i < academicYearsArray.length; i++) {
            if (String.valueOf(year).equalsIgnoreCase(academicYearsArray[i])) {
                yearSpinner.setSelection(i);
                break;
            }
        }

        yearSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same as the month listener: rebuild the key, then re-filter locally.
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
     * Narrows the displayed list to entries whose month and year match the spinner key, then
     * redraws.
     */
    private void getListBasedOnDate() {
        if (SpinnerdateStr.length() > 0) {
            ArrayList<CalenderModelClass> filteredList = new ArrayList<CalenderModelClass>();
            for (int i = 0; i < mCalenderListDup.size(); i++) {

                CalenderModelClass cmc = mCalenderListDup.get(i);

                // keep entries whose month/year part (after the first space) matches the selection
                String date = cmc.getdate();
                // For a date "05 Mar 2024" the space is at index 2, so monthYear is "Mar 2024";
                // with no space indexOf is -1 and the whole date is compared.
                int spaceindex = date.indexOf(" ");
                String monthYear = date.substring(spaceindex + 1);

                if (SpinnerdateStr.equalsIgnoreCase(monthYear)) {
                    filteredList.add(cmc);
                }
            }
            // The list is cleared and refilled rather than replaced, so the object handed to the
            // adapter stays the same.
            mCalenderList.clear();
            mCalenderList.addAll(filteredList);
        } else {
            mCalenderList.clear();
            mCalenderList.addAll(mCalenderListDup);
        }
        addDiaryToView();
    }

    /**
     * Shows the list with a new adapter when there are entries, otherwise hides it and shows the
     * no-data text.
     */
    private void addDiaryToView() {

        if (mCalenderList.size() > 0) {
            mPullRefreshListView.setVisibility(View.VISIBLE);
            mShowNodataText.setVisibility(View.GONE);
            mCalenderAdapter = new CalenderAdapter(context, mCalenderList);
            mCalenderAdapter.notifyDataSetChanged();
            mListView.setAdapter(mCalenderAdapter);
        } else {
            mPullRefreshListView.setVisibility(View.GONE);
            mShowNodataText.setVisibility(View.VISIBLE);
        }
    }

    private void loadEventCalendarData() {

        mShowNodataText.setVisibility(View.GONE);
        mPullRefreshListView.setVisibility(View.VISIBLE);

        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The request is sent only when there is active network info that is both available and
        // connected.
        if ((conMgr.getActiveNetworkInfo() != null) && conMgr.getActiveNetworkInfo().isAvailable() &&
                conMgr.getActiveNetworkInfo().isConnected()) {
            getEventCalender();
        } else {
            // Offline, nothing is requested and no retry is scheduled; the list stays visible and
            // empty.
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getEventCalender() {

        // Shows the loader only if it is not already on screen, so repeated loads don't stack
        // dialogs.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        // Integer.parseInt throws NumberFormatException if a stored id is not numeric; the "0"
        // defaults parse to 0.
        Call<ArrayList<CalenderModelClass>> call = apiService.EventCalender(Integer.parseInt(OrganizationId),
                Integer.parseInt(studentEnrollmentId), Integer.parseInt(academicYearId),
                "YOUR_API_TOKEN");

        mEventCall = call;
        call.enqueue(new Callback<ArrayList<CalenderModelClass>>() {

            @Override
            public void onResponse(Call<ArrayList<CalenderModelClass>> call, Response<ArrayList<CalenderModelClass>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // A null response body is handled as a failure and shows the alert dialog.
                if (response != null && response.body() != null) {

                    // The displayed list is cleared before it is refilled from the response.
                    mCalenderList.clear();

                    ArrayList<CalenderModelClass> responseList = response.body();

                    if (responseList != null && responseList.size() > 0) {

                        for (CalenderModelClass cmc : responseList) {
                            // Only entries whose IsHoliday flag equals "false" (case-insensitive)
                            // are kept; each is labelled "WorkingDay" and its display file name is
                            // copied from its file name.
                            if (cmc.getIsHoliday().equalsIgnoreCase("false")) {
                                cmc.setholiday("WorkingDay");
                                cmc.setDisplayFileName(cmc.getFileName());
                                mCalenderList.add(cmc);
                            }
                        }

                        // The master copy is rebuilt from the kept entries, so later month and
                        // search filters start from this response.
                        mCalenderListDup.clear();
                        mCalenderListDup.addAll(mCalenderList);

                        if (mCalenderList != null && mCalenderList.size() > 0) {
                            mShowNodataText.setVisibility(View.GONE);
                            mPullRefreshListView.setVisibility(View.VISIBLE);
                        } else {
                            mShowNodataText.setVisibility(View.VISIBLE);
                            mPullRefreshListView.setVisibility(View.GONE);
                        }

                        // Applies the current month/year key; through addDiaryToView this sets the
                        // list and no-data visibility again for the filtered result.
                        getListBasedOnDate();
                    } else {
                        // A body with no entries shows the no-data text without touching either
                        // list.
                        mPullRefreshListView.setVisibility(View.GONE);
                        mShowNodataText.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<CalenderModelClass>> call, Throwable t) {
                // A call cancelled in onDestroyView ends here before the dialog or activity is
                // used.
                if (call.isCanceled()) {
                    return;
                }
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Nothing is inflated here; the search item already in the menu is made visible and wired
        // up.
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(true);

        searchView = (SearchView) MenuItemCompat.getActionView(item);
        // The SearchView's inner text field is found by id so its text, hint and cursor can be set
        // to grey.
        EditText edittext = (EditText) searchView.findViewById(com.folioreader.R.id.search_src_text);
        edittext.setTextColor(Utility.getColor(context, R.color.grey_color));
        edittext.setHintTextColor(Utility.getColor(context, R.color.grey_color));
        Utility.setCursorColor(edittext, getResources().getColor(R.color.grey_color));
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; filtering happens as the text
        // changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {

        // A non-empty query must match date, title, description or event type as a
        // case-insensitive substring, and the entry must also fall in the selected month and year.
        if (query.length() > 0) {

            ArrayList<CalenderModelClass> filteredList = new ArrayList<CalenderModelClass>();

            for (int i = 0; i < mCalenderListDup.size(); i++) {

                CalenderModelClass cmc = mCalenderListDup.get(i);

                String date = cmc.getdate();
                String title = cmc.gettitles();
                String description = cmc.getdescriptions();
                String eventtype = cmc.getEventType();

                int spaceindex = date.indexOf(" ");
                String monthYear = date.substring(spaceindex + 1);

                // For example, "exam" matches a title "Final Exam" dated "12 Mar 2024" only while
                // the spinners show Mar and 2024.
                if (date.toLowerCase().contains(query.toLowerCase()) || title.toLowerCase().contains(query.toLowerCase()) || description.toLowerCase().contains(query.toLowerCase()) || eventtype.toLowerCase().contains(query.toLowerCase())) {
                    if (SpinnerdateStr.equalsIgnoreCase(monthYear)) {
                        filteredList.add(cmc);
                    }
                }
            }
            mCalenderList.clear();
            mCalenderList.addAll(filteredList);
        } else {
            ArrayList<CalenderModelClass> filteredList = new ArrayList<CalenderModelClass>();

            for (int i = 0; i < mCalenderListDup.size(); i++) {

                CalenderModelClass cmc = mCalenderListDup.get(i);
                String date = cmc.getdate();
                int spaceindex = date.indexOf(" ");
                String monthYear = date.substring(spaceindex + 1);

                if (SpinnerdateStr.equalsIgnoreCase(monthYear)) {
                    filteredList.add(cmc);
                }
            }
            mCalenderList.clear();
            mCalenderList.addAll(filteredList);
        }
        addDiaryToView();

        // Returning false leaves any further query-change handling to the SearchView.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // On each resume a page-view analytics event is logged with the stored user name, or an
        // empty name if none is stored.
        SharedPreferences sharedpreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String userName = sharedpreferences.getString("usernamekey","");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseAnalytics.logEvent("PAGE_EVENT_CALENDAR", bundle);
    }

    @Override
    public void onDestroyView() {
        // Cancelling makes onFailure see isCanceled() and return, so no dialog is shown for a view
        // that is gone.
        if (mEventCall != null) {
            mEventCall.cancel();
        }
        // Dismissed here as well, so the dialog is not left open after the view is destroyed.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onDestroyView();
    }
}
