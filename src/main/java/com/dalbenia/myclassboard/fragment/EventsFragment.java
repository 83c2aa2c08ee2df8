/*
 * Shows a school's events in a list, filtered by an event type picked from a spinner and by a
 * search query typed into the action bar. On activity creation it reads the organisation and
 * student enrollment ids from preferences, binds the views, then fetches the event types. Filling
 * the spinner leads its selection listener to fetch the events for that type. Each fetched list is
 * held twice, once as the full set and once as what is shown, so the search can narrow and restore
 * the list without another request. Tapping a row opens a detail screen with that event's fields.
 */
package com.dalbenia.myclassboard.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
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

import com.dalbenia.myclassboard.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.activity.DetailEventActivity;
import com.dalbenia.myclassboard.adapter.EventsAdapter;
import com.dalbenia.myclassboard.model.EventModelClass;
import com.dalbenia.myclassboard.model.EventTypesModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The font choice in onActivityCreated branches on the SDK level: the Museo asset on Jelly Bean or
 * newer, the Roboto asset below it.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class EventsFragment extends Fragment implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {

    public final static String TAG = EventsFragment.class.getName();
    private Activity activity;
    private EventsAdapter mAdapter;
    private ListView mListView;
    private TextView  mShowNodataText;
    private ConnectivityManager conMgr;
    private Context context;
    private Typeface fontMuseo;
    /**
     * Read from preferences in onActivityCreated. organisationId falls back to "0", while the user
     * and enrollment ids keep their current field value when no key is stored. organisationId and
     * mStudentEnrollmentID are later passed through Integer.parseInt, so they must hold integer
     * strings by the time a request is built.
     */
    private String organisationId, mUserId, mStudentEnrollmentID;
    private SearchView searchView;
    /**
     * Filter values sent with the events request. They start as type 3 and -1 and are replaced by
     * the fields of whichever event type the spinner selects.
     */
    private int  eventTypeId = 3 ,isAcademicRelated = -1;
    /**
     * Name of the selected event type, passed on to the detail screen; it stays empty until the
     * spinner selects a type.
     */
    private String  eventType="";
    private Spinner mEventTypes;
    private long maxId = 0;
    /**
     * List currently shown and indexed by row clicks; it is either the full fetch result or a
     * search-filtered subset of it.
     */
    private ArrayList<EventModelClass> mEventsList = new ArrayList<>();
    /**
     * Full copy of the last fetched events, which the search filter reads from and which it
     * restores when the query is cleared.
     */
    private ArrayList<EventModelClass> mEventsListDup = new ArrayList<>();
    /**
     * Event types returned by the server, indexed by spinner position in the selection listener.
     */
    private ArrayList<EventTypesModelClass> eventTypes = new ArrayList<>();
    private TransparentProgressDialog mProgressbar;

    public EventsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater
                .inflate(R.layout.activity_events, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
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
        // The application context is kept for system services, font assets, preferences and
        // adapters used by the later steps.
        context = activity.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fontMuseo = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
        }else{
            fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        }
        //Reading values from SharedPreferences
        SharedPreferences pref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        organisationId = pref.getString("orgnizationIdKey", "0");
        mUserId = pref.getString("UseridKey", mUserId);
        mStudentEnrollmentID = pref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        // setUpIds must run first, because loadEventTypesData toggles the no-data text and list
        // view, and the type callback fills the spinner, all of which setUpIds looks up.
        setUpIds();
        loadEventTypesData();
    }

    /***
     * This Method Will set ids to views
     */
    private void setUpIds() {

        // One progress dialog serves both requests. Each request shows it only if it is hidden,
        // and each callback dismisses it only if it is showing.
        mProgressbar = new TransparentProgressDialog(activity,R.drawable.progress_loader);
        mEventTypes = (Spinner)getView().findViewById(R.id.eventTypeSpinner);
        mListView = (ListView) getView().findViewById(R.id.eventsListview);
        mListView.setOnItemClickListener(this);
        mShowNodataText = (TextView) getView().findViewById(R.id.dataAvailable);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        // Set the font type
        mShowNodataText.setTypeface(fontMuseo);

        mEventTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes eventTypes, the same list the spinner adapter was built
                // from, so the selected row's id, academic flag and name become the filter for the
                // next events request.
                eventTypeId = eventTypes.get(position).getEventTypeId();
                isAcademicRelated = eventTypes.get(position).getIsAcademicRelated();
                eventType = eventTypes.get(position).getEventName();
                loadEventsData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Checks the network connection and loads the event types
     **/
    private void loadEventTypesData() {
        // The list is shown and the no-data text hidden before the network check, so a failed
        // check leaves the earlier list visible with only a toast.
        mShowNodataText.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A request is made only when an active network exists and reports itself both available
        // and connected; otherwise nothing is fetched.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()){
            getEventTypes();
        } else {
            Toast.makeText(context,"Check your Network Connection",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Fetches the event types and fills the spinner with them
     */
    private void getEventTypes() {
        if(mProgressbar !=null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The stored organisation id is parsed here, so the "0" fallback from preferences requests
        // organisation 0.
        Call<ArrayList<EventTypesModelClass>> call2 = apiService.getEventTypes(Integer.parseInt(organisationId),
                "YOUR_AUTHORIZATION_KEY");
        call2.enqueue(new Callback<ArrayList<EventTypesModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<EventTypesModelClass>> call, Response<ArrayList<EventTypesModelClass>> response) {
                if(mProgressbar !=null && mProgressbar.isShowing()){
                    mProgressbar.dismiss();
                }
                // A null response or body shows the alert dialog, and the spinner and lists keep
                // their earlier contents.
                if(response!=null && response.body()!=null) {
                    eventTypes.clear();
                    eventTypes =response.body();
                    // Binding the new list and selecting position 0 makes the spinner report a
                    // selection, which runs the listener from setUpIds, so the first type's events
                    // load without a user tap.
                    ArrayAdapter<EventTypesModelClass> adapter = new ArrayAdapter<EventTypesModelClass>(context,R.layout.custom_spinner_text,eventTypes);
                    mEventTypes.setAdapter(adapter);
                    mEventTypes.setSelection(0);
                        // An empty type list shows the no-data text instead of the list.
                        if (eventTypes.size() > 0) {
                            mShowNodataText.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                        } else {
                            mShowNodataText.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }

                } else{
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<EventTypesModelClass>> call, Throwable t) {
                if(mProgressbar !=null && mProgressbar.isShowing()){
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    private void loadEventsData() {
        mShowNodataText.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getMonthlyEventsDetails();
        } else {
          Toast.makeText(context,"Check your Network Connection",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the events of the selected event type
     */
    private void getMonthlyEventsDetails() {
        if(mProgressbar !=null && !mProgressbar.isShowing()){
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The request carries the enrollment id, a fixed 0, maxId and the selected type's id and
        // academic flag, so changing the spinner changes which events come back.
        Call<ArrayList<EventModelClass>> call1 = apiService.GetMonthlyEventsDetails(Integer.parseInt(mStudentEnrollmentID),0,maxId,eventTypeId,isAcademicRelated,
                "YOUR_AUTHORIZATION_KEY");
        call1.enqueue(new Callback<ArrayList<EventModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<EventModelClass>> call, Response<ArrayList<EventModelClass>> response) {
                if(mProgressbar !=null && mProgressbar.isShowing()){
                    mProgressbar.dismiss();
                }
                if(response !=null && response.body() !=null){
                    mEventsList.clear();
                    mEventsList = response.body();
                    // The full copy is rebuilt from the new result. Any earlier search filter is
                    // dropped, and a later query filters the fresh data.
                    mEventsListDup.clear();
                    if(mEventsList !=null && mEventsList.size() >0) {
                        mEventsListDup.addAll(mEventsList);
                    }
                    addDataToView();
                } else{
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<EventModelClass>> call, Throwable t) {
                if(mProgressbar !=null && mProgressbar.isShowing()){
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });


    }



    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the SearchView, since filtering already
        // happens as each character is typed.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Matching is a case-insensitive substring test on name, class names and created date; for
        // example, the query "sci" keeps an event named "Science Fair". All three strings must be
        // non-null, because toLowerCase is called on each.
        if (s.length() > 0) {
            ArrayList<EventModelClass> filteredList = new ArrayList<>();
            for (int i = 0; i < mEventsListDup.size(); i++) {
                EventModelClass item = mEventsListDup.get(i);
                String eventName = item.getEventName();
                String classNames = item.getClassNames();
                String createdDate = item.getCreatedDate();
                if ((eventName.toLowerCase().contains(s.toLowerCase()))
                        || (classNames.toLowerCase().contains(s.toLowerCase()))
                        || (createdDate.toLowerCase().contains(s.toLowerCase()))) {
                    filteredList.add(item);
                }
            }
            mEventsList = filteredList;
        } else {
            // An empty query restores the full fetched list.
            mEventsList = mEventsListDup;
        }
        addDataToView();

        // Returning false lets the SearchView carry on with its own handling of the change.
        return false;
    }

    /**
     * The clicked position indexes mEventsList, the same list the current adapter was built from
     * in addDataToView, so after a search it refers to the filtered and sorted list.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        //Taking the values from the list
        EventModelClass emc = mEventsList.get(i);
        String id = emc.getEventID();
        String eventName = emc.getEventName();
        String classNames = emc.getClassNames();
        String createdDate = emc.getCreatedDate();
        String eventImage = emc.getFilePath();

        //navigating further with all values
        Intent intentEvent = new Intent(activity, DetailEventActivity.class);
        // These extra keys are what the detail screen reads; eventType comes from the spinner
        // selection, not from the event itself.
        intentEvent.putExtra("id", id);
        intentEvent.putExtra("className", classNames);
        intentEvent.putExtra("eventName", eventName);
        intentEvent.putExtra("eventType", eventType);
        intentEvent.putExtra("createdDate", createdDate);
        intentEvent.putExtra("filepath", eventImage);
        intentEvent.putExtra("DisplayFileName", emc.getDisplayFileName());
        startActivity(intentEvent);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_view, menu);

        final SearchManager searchManager = (SearchManager) context
                .getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The SearchView's text listener is this fragment, so every keystroke reaches
        // onQueryTextChange.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Set Search Text and Hint Text Color
        EditText searchEditText = (EditText) searchView
                .findViewById(androidx.appcompat.R.id.search_src_text);
        // The query text and hint are made white through the support library's search_src_text
        // field inside the SearchView.
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(
                R.color.white));
        searchView.setOnQueryTextListener(this);


    }

    private void addDataToView() {
        // A null or empty list hides the list and shows the no-data text instead.
        if(mEventsList !=null && mEventsList.size() >0) {
            // Newest events (highest id) first
            Collections.sort(mEventsList, new Comparator<EventModelClass>() {
                @Override
                public int compare(EventModelClass eventModelClass, EventModelClass t1) {
                    // IDs are parsed as integers and compared in reverse. For IDs "12" and "40",
                    // compare(12, 40) gives 40 - 12 = 28, a positive value, so 40 sorts before 12.
                    // Every event ID must parse as an integer or the sort throws.
                    return (Integer.parseInt(t1.getEventID())) - (Integer.parseInt(eventModelClass.getEventID()));
                }
            });
            // A new adapter is built over the sorted list on every refresh, so row positions
            // always match mEventsList.
            mAdapter = new EventsAdapter(context, mEventsList);
            mAdapter.notifyDataSetChanged();
            mListView.setAdapter(mAdapter);
            mShowNodataText.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else{
            mListView.setVisibility(View.GONE);
            mShowNodataText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //Firebase Analytics
        SharedPreferences pref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String username = pref.getString("usernamekey", "");
        Bundle bundle1 = new Bundle();
        bundle1.putString("user_name", username);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseAnalytics.logEvent("PAGE_EVENTS", bundle1);
    }
}
