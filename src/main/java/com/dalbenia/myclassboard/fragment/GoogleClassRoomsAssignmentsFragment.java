/*
 * Shows the student's Google Classroom assignments for a chosen academic year and lets the user
 * filter them with the toolbar search box. On creation it reads organisation, branch, enrollment
 * and academic-year ids from shared preferences and fetches the academic years with their grades.
 * It fills the spinner and preselects the stored year, and that selection triggers the assignments
 * request for the chosen year, class and section. Results go into two lists: `assignmentList`,
 * which the recycler shows, and `assignmentListDup`, a full copy that every search filters from.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.folioreader.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.adapter.GoogleClassRoomsAssignmentsRecyclerAdapter;
import com.dalbenia.myclassboard.model.AcademicYearWithGradeModel;
import com.dalbenia.myclassboard.model.GoogleClassRoomsAssignmentsModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoogleClassRoomsAssignmentsFragment extends Fragment implements SearchView.OnQueryTextListener {
    private static final String TAG = GoogleClassRoomsAssignmentsFragment.class.getName();
    private Activity activity;
    private Context context;
    /**
     * Kept as strings with default "0" and parsed with `Integer.parseInt` only when a request is
     * built, so a non-numeric stored value fails at that point.
     */
    private String orgId, branchId, studentEnrollmentId;
    /**
     * `academicYearId` starts as the stored year and is used to preselect the spinner. All three
     * values are then overwritten from whichever spinner entry is selected.
     */
    private int academicYearId, classId, sectionId;
    private Typeface fontMuseo;
    private ConnectivityManager conMgr;
    private TransparentProgressDialog mProgressbar;
    private Spinner mAcademicYearsSp;
    private RecyclerView mAssignments;
    private TextView mNodata;
    private List<AcademicYearWithGradeModel> academicYearList = new ArrayList<>();
    /**
     * The list handed to the recycler adapter. Searching clears and refills it in place.
     */
    private ArrayList<GoogleClassRoomsAssignmentsModel> assignmentList = new ArrayList<>();
    /**
     * The unfiltered copy of the last response. It is only replaced when a new response arrives.
     */
    private ArrayList<GoogleClassRoomsAssignmentsModel> assignmentListDup = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_google_class_rooms_assignments, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment's view already exists here, so `setUpIds` can call
        // `getView().findViewById`.
        activity = getActivity();
        context = activity.getApplicationContext();
        setHasOptionsMenu(true);
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
        SharedPreferences studentTHMSharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        orgId = studentTHMSharedPreferences.getString("orgnizationIdKey", "0");
        branchId = studentTHMSharedPreferences.getString("BranchIdKey", "0");
        studentEnrollmentId = studentTHMSharedPreferences.getString("studentEnrollmentIdKey", "0");
        // The stored year id is a string, so it is parsed here. The default "0" parses to 0.
        academicYearId = Integer.parseInt(studentTHMSharedPreferences.getString("academicyearIdKey", "0"));
        // The spinner listener must be attached before `loadAcademicYearClasses` can give the
        // spinner an adapter, so that the preselection reaches the listener.
        setUpIds();
        loadAcademicYearClasses();
    }

    private void setUpIds() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.android_loader);
        mAcademicYearsSp = getView().findViewById(R.id.academic_years_sp);
        mAssignments = getView().findViewById(R.id.assignments);
        mNodata = getView().findViewById(R.id.nodata);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mAssignments.setLayoutManager(layoutManager);
        mAcademicYearsSp.setOnItemSelectedListener(acadmicYearsSpinnerClickListener);
        mNodata.setText("No Data Available");
        // The empty-state label stays hidden until `setDataToView` finds an empty result.
        mNodata.setVisibility(View.GONE);
        mNodata.setTypeface(fontMuseo);
    }

    /**
     * Each selection copies the year, class and section from the chosen model, then requests that
     * year's assignments.
     */
    private AdapterView.OnItemSelectedListener acadmicYearsSpinnerClickListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentView, View v, int pos, long id) {
            // Guards `academicYearList.get(pos)` while no years have been loaded.
            if (academicYearList.size() > 0) {
                AcademicYearWithGradeModel academicYearModel = academicYearList.get(pos);
                academicYearId = academicYearModel.getAcademicYearId();
                classId = academicYearModel.getClassId();
                sectionId = academicYearModel.getSectionId();
                getSchoolGoogleClassRoomCourseWorks();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    };

    private void loadAcademicYearClasses() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A request is sent only when there is an active network that is both available and
        // connected. Otherwise only a toast is shown and nothing is loaded.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getAcademicYears();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getAcademicYears() {
        // The show and dismiss calls are guarded so that overlapping requests do not show the
        // dialog twice or dismiss one that is not showing.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface mApiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        mApiInterface.GetAcademicYearsWithGrades(Integer.parseInt(studentEnrollmentId),
                "YOUR_API_KEY").enqueue(new Callback<ArrayList<AcademicYearWithGradeModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AcademicYearWithGradeModel>> call, Response<ArrayList<AcademicYearWithGradeModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if ((response != null) && (response.body() != null)) {
                    // `clear` empties the previous list, and the field is then pointed at the list
                    // from the response body.
                    academicYearList.clear();
                    academicYearList = response.body();
                    ArrayAdapter<AcademicYearWithGradeModel> aa = new ArrayAdapter<AcademicYearWithGradeModel>(context,
                            R.layout.spinner_item, academicYearList);
                    mAcademicYearsSp.setAdapter(aa);
                    if (academicYearList.size() > 0) {
                        // `setSelection` makes the spinner report a selection to
                        // `acadmicYearsSpinnerClickListener`, which starts the assignments
                        // request. If the stored year is not in the list, position 0 is chosen.
                        mAcademicYearsSp.setSelection(getCurrentAcademicYearPos(academicYearList));
                    }
                } else {
                    // A response without a body is treated the same as a failure and shows the
                    // generic alert.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AcademicYearWithGradeModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });

    }

    /**
     * Returns the index of the first entry whose year id matches `academicYearId`, or 0 if none
     * does. For example, ids [5, 7, 9] with a stored id of 7 give 1, and a stored id of 8 gives 0.
     */
    private int getCurrentAcademicYearPos(List<AcademicYearWithGradeModel> al) {
        for (int i = 0; i < al.size(); i++) {
            if (academicYearId == al.get(i).getAcademicYearId()) {
                return i;
            }
        }
        return 0;
    }

    private void getSchoolGoogleClassRoomCourseWorks() {
        // Applies the same connectivity check as `loadAcademicYearClasses` before each assignments
        // request.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getGoogleClassRoomAssignments();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getGoogleClassRoomAssignments() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface mApiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        // The ids come from the preference strings parsed here, together with the year, class and
        // section from the current spinner selection.
        mApiInterface.GetSchoolGoogleClassRoomCourseWorks(Integer.parseInt(orgId), Integer.parseInt(branchId), academicYearId,
                classId, sectionId, "YOUR_API_KEY").enqueue(new Callback<ArrayList<GoogleClassRoomsAssignmentsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<GoogleClassRoomsAssignmentsModel>> call, Response<ArrayList<GoogleClassRoomsAssignmentsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if ((response != null) && (response.body() != null)) {
                    assignmentList.clear();
                    // `assignmentList` now refers to the response's own list. `assignmentListDup`
                    // receives the same elements in a separate list, so later in-place filtering
                    // of `assignmentList` leaves the full set intact.
                    assignmentList = response.body();
                    assignmentListDup.clear();
                    assignmentListDup.addAll(assignmentList);
                    setDataToView();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<GoogleClassRoomsAssignmentsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });

    }

    /**
     * Builds a new adapter over `assignmentList` on every call, so both a new response and each
     * search keystroke redraw the whole list.
     */
    private void setDataToView() {
        GoogleClassRoomsAssignmentsRecyclerAdapter adapter =
                new GoogleClassRoomsAssignmentsRecyclerAdapter(context, activity, assignmentList);
        mAssignments.setAdapter(adapter);
        // An empty list, whether from the server or from a search with no matches, swaps the
        // recycler for the "No Data Available" label.
        if (assignmentList.size() > 0) {
            mNodata.setVisibility(View.GONE);
            mAssignments.setVisibility(View.VISIBLE);
        } else {
            mNodata.setVisibility(View.VISIBLE);
            mAssignments.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        // Dismisses a still-visible progress dialog when the fragment pauses, for example if the
        // user leaves while a request is pending.
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to `SearchView`. Filtering happens as the text
        // changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Any non-empty text filters `assignmentListDup`. Empty text restores the full list.
        if (newText.length() > 0) {
            ArrayList<GoogleClassRoomsAssignmentsModel> assignementSrchList = new ArrayList<>();
            String title = "", description = "", sDate = "", dueDate = "", classRoomTopicName = "", type = "";
            for (int i = 0; i < assignmentListDup.size(); i++) {
                GoogleClassRoomsAssignmentsModel model = assignmentListDup.get(i);
                // Null fields become "" so the `contains` checks below cannot throw.
                title = model.getTitle() == null ? "" : model.getTitle();
                description = model.getDescription() == null ? "" : model.getDescription();
                sDate = model.getsDate() == null ? "" : model.getsDate();
                dueDate = model.getDueDate() == null ? "" : model.getDueDate();
                classRoomTopicName = model.getClassRoomTopicName() == null ? "" : model.getClassRoomTopicName();
                type = model.getType() == null ? "" : model.getType();
                // The match is a case-insensitive substring test over title, description, start
                // date, due date, topic name and type. For example, "quiz" matches a title "Math
                // Quiz" because both sides are lowercased first.
                if (title.toLowerCase().contains(newText.toLowerCase()) || description.toLowerCase().contains(newText.toLowerCase())
                        || sDate.toLowerCase().contains(newText.toLowerCase()) || dueDate.toLowerCase().contains(newText.toLowerCase())
                        || classRoomTopicName.toLowerCase().contains(newText.toLowerCase()) || type.toLowerCase().contains(newText.toLowerCase())) {
                    assignementSrchList.add(model);
                }
            }
            // The matches replace the contents of `assignmentList` in place, and `setDataToView`
            // then shows them.
            assignmentList.clear();
            assignmentList.addAll(assignementSrchList);
        } else {
            assignmentList.clear();
            assignmentList.addAll(assignmentListDup);
        }
        setDataToView();
        // Returning false lets `SearchView` continue its own handling, such as showing
        // suggestions.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page-view analytics event on every resume, tagged with the stored username, or ""
        // if none is stored.
        SharedPreferences studentTHMSharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String username =  studentTHMSharedPreferences.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", username);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_GOOGLE_CLASSROOMS_ASSIGNMENTS", params);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The menu is not inflated here, so it must already contain `action_search`. This method
        // only makes that item visible.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(true);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // `search_src_text` is the text field inside `SearchView`. Its text, hint and cursor are
        // recoloured to the dashboard heading colour.
        EditText searchPlate = (EditText) searchView.findViewById(R.id.search_src_text);
        searchPlate.setTextColor(Utility.getColor(context, R.color.dashboard_heading_color));
        searchPlate.setHintTextColor(Utility.getColor(context, R.color.dashboard_heading_color));
        Utility.setCursorColor(searchPlate, getResources().getColor(R.color.dashboard_heading_color));

        // The fragment itself receives the query callbacks, so `onQueryTextChange` filters the
        // list on every keystroke.
        searchView.setOnQueryTextListener(this);
    }
}
