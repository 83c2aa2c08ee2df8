/*
 * Shows the Google Classroom announcements for one of a student's academic years, picked from a
 * spinner and filtered from a toolbar search box. On activity creation it reads organisation,
 * branch, enrollment and current academic-year ids from shared preferences and builds the views.
 * If a network is connected, it then fetches the student's academic years with grades. After the
 * spinner is filled and moved to the stored year, the selection listener copies that entry's year,
 * class and section ids and requests the announcements. Each result goes into assignmentList,
 * which the recycler view shows, and into a full copy, assignmentListDup, which the search filters
 * against by title or date.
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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.folioreader.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.adapter.GoogleClassRoomsAnnouncementsRecyclerAdapter;
import com.dalbenia.myclassboard.model.AcademicYearWithGradeModel;
import com.dalbenia.myclassboard.model.GoogleClassRoomsAnnouncementsModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the query listener so that it can register itself on the search item's SearchView in
 * onCreateOptionsMenu.
 */
public class GoogleClassRoomsAnnouncementsFragment extends Fragment implements SearchView.OnQueryTextListener {

    private static final String TAG = GoogleClassRoomsAnnouncementsFragment.class.getName();
    /**
     * Kept as the strings read from preferences and parsed with Integer.parseInt only when a
     * request is built, so each must hold a decimal integer or the parse throws
     * NumberFormatException.
     */
    private String orgId, branchId, studentEnrollmentId;
    /**
     * academicYearId starts as the stored year and picks the first spinner position, then each
     * selection overwrites it; classId and sectionId are set only by the spinner listener and stay
     * 0 until then.
     */
    private int academicYearId, classId, sectionId;
    private ConnectivityManager conMgr;
    private Context context;
    private Activity activity;
    private Typeface fontMuseo;
    private Spinner mAcademicYearsSp;
    private RecyclerView mAssignments;
    private TextView mNodata;
    private TransparentProgressDialog mProgressbar;
    private List<AcademicYearWithGradeModel> academicYearList = new ArrayList<>();
    /**
     * The list the adapter shows; a response replaces it, and a search narrows it in place.
     */
    private ArrayList<GoogleClassRoomsAnnouncementsModel> assignmentList = new ArrayList<>();
    /**
     * Holds the full last response so that clearing the search text can restore every
     * announcement.
     */
    private ArrayList<GoogleClassRoomsAnnouncementsModel> assignmentListDup = new ArrayList<>();

    public GoogleClassRoomsAnnouncementsFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_google_class_rooms_announcements, container, false);
        return view;
    }

    /**
     * Runs once the activity exists, so getActivity() and getView() are usable; preferences must
     * be read before loadAcademicYearClasses, since the request uses studentEnrollmentId and the
     * spinner position uses academicYearId.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        // Without this, onCreateOptionsMenu is not called and the search box never gets its
        // listener.
        setHasOptionsMenu(true);
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        orgId = sharedPreferences.getString("orgnizationIdKey", "0");
        branchId = sharedPreferences.getString("BranchIdKey", "0");
        studentEnrollmentId = sharedPreferences.getString("studentEnrollmentIdKey", "0");
        // The default "0" parses to 0; if no academic year has that id, the spinner falls back to
        // position 0.
        academicYearId = Integer.parseInt(sharedPreferences.getString("academicyearIdKey", "0"));
        setUpIds();
        loadAcademicYearClasses();
    }

    //Assign SetUpIds
    private void setUpIds() {
        // Created here before any request, and onPause relies on it being non-null.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.android_loader);
        mAcademicYearsSp = getView().findViewById(R.id.googleclassrooms_asi_spinner);
        mAssignments = getView().findViewById(R.id.googleclassrooms_asi_recycler_view);
        mNodata = getView().findViewById(R.id.googleclassrooms_asi_empty_view);
        //Set Layout Manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mAssignments.setLayoutManager(mLayoutManager);
        mAcademicYearsSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips selections made while the list is still empty, since get(position) would
                // then throw.
                if (academicYearList.size() > 0){
                    AcademicYearWithGradeModel academicYearWithGradeModel = academicYearList.get(position);
                    academicYearId = academicYearWithGradeModel.getAcademicYearId();
                    classId = academicYearWithGradeModel.getClassId();
                    sectionId = academicYearWithGradeModel.getSectionId();
                    // Every selection, including the first one set after loading, starts a new
                    // announcements request.
                    getSchoolGoogleClassRoomAnnouncements();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The empty-state text stays hidden until setDataToView sees an empty list.
        mNodata.setText("No Data Available");
        mNodata.setVisibility(View.GONE);
        mNodata.setTypeface(fontMuseo);
    }

    //Load Academic All Classes
    private void loadAcademicYearClasses() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three checks must pass; otherwise only a toast is shown, no request is made and the
        // spinner stays empty.
        if ((conMgr.getActiveNetworkInfo() != null) && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()){
            getAcademicYears();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    //Get Academic Years
    private void getAcademicYears() {
        // Shows the loader only if it is not already up, so overlapping requests share one dialog.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        final ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<AcademicYearWithGradeModel>> call = apiService.GetAcademicYearsWithGrades(Integer.
                        parseInt(studentEnrollmentId),
                "APP_TOKEN_PLACEHOLDER");
        call.enqueue(new Callback<ArrayList<AcademicYearWithGradeModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AcademicYearWithGradeModel>> call, Response<ArrayList<AcademicYearWithGradeModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A missing body, such as on a non-success HTTP status, gets the same generic
                // alert as a transport failure in onFailure.
                if ((response != null) && (response.body() != null)) {
                    academicYearList.clear();
                    // The field now points at the response list itself, and the ArrayAdapter
                    // labels each spinner row with the model's toString().
                    academicYearList = response.body();
                    ArrayAdapter<AcademicYearWithGradeModel> yearAdapter = new ArrayAdapter<AcademicYearWithGradeModel>(context, R.layout.spinner_item, academicYearList);
                    mAcademicYearsSp.setAdapter(yearAdapter);
                    if (academicYearList.size() > 0) {
                        // Example: stored year 7 and returned years [5, 6, 7] select position 2,
                        // which then triggers the announcements request for year 7.
                        mAcademicYearsSp.setSelection(getCurrentAcademicYearPos(academicYearList));
                    }
                } else {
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

    //Get Academice Year Position
    private int getCurrentAcademicYearPos(List<AcademicYearWithGradeModel> academicYearList) {
        for (int i = 0; i< academicYearList.size(); i++) {
            if (academicYearId == academicYearList.get(i).getAcademicYearId()) {
                return i;
            }
        }
        return 0;
    }

    //Load Google ClassRooms Announcements
    private void getSchoolGoogleClassRoomAnnouncements() {
        // Same connectivity gate as for academic years; without a network, the selection changes
        // but the list shown is not refreshed.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if ((conMgr.getActiveNetworkInfo() != null) && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()){
            getGoogleClassRoomAnnouncements();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

//Google ClassRooms Announcements
    private void getGoogleClassRoomAnnouncements() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        final ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Organisation and branch come from preferences, while year, class and section come from
        // the selected spinner entry.
        Call<ArrayList<GoogleClassRoomsAnnouncementsModel>> call = apiService.GetSchoolGoogleClassRoomAnnouncements(Integer.
                        parseInt(orgId),
                Integer.parseInt(branchId),
                academicYearId,
                classId,
                sectionId,
                "APP_TOKEN_PLACEHOLDER");
        call.enqueue(new Callback<ArrayList<GoogleClassRoomsAnnouncementsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<GoogleClassRoomsAnnouncementsModel>> call, Response<ArrayList<GoogleClassRoomsAnnouncementsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if ((response != null) && (response.body() != null)) {
                    assignmentList.clear();
                    // The response list becomes assignmentList, and a separate full copy is filled
                    // next, so later in-place filtering does not lose data.
                    assignmentList = response.body();
                    assignmentListDup.clear();
                    assignmentListDup.addAll(assignmentList);
                    setDataToView();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<GoogleClassRoomsAnnouncementsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Builds a fresh adapter on every call instead of notifying the old one, then shows either the
     * list or the empty-state text.
     */
    private void setDataToView() {
        //Setting UP assignments Data
        //Create Adapter and set it on the Recycler View
        GoogleClassRoomsAnnouncementsRecyclerAdapter googleClassRoomsAnnouncementsAdapter;
        googleClassRoomsAnnouncementsAdapter = new GoogleClassRoomsAnnouncementsRecyclerAdapter(context, activity, assignmentList);
        mAssignments.setAdapter(googleClassRoomsAnnouncementsAdapter);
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
        // Dismisses the loader on pause, since a request's callback may arrive only after the
        // fragment is no longer in front.
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submission to the SearchView's default handling; filtering
        // already happens on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Case-insensitive substring match on title or sDate, with null fields treated as empty.
        // Example: "exam" matches the title "Mid Exam". An empty query restores every item from
        // the copy.
        if(s.length()>0) {
            ArrayList<GoogleClassRoomsAnnouncementsModel> modelArrayList = new ArrayList<>();
            for(int i = 0; i< assignmentListDup.size();i++)
            {
                GoogleClassRoomsAnnouncementsModel model = assignmentListDup.get(i);
                String tempName = model.getTitle() == null ? "":model.getTitle();String tempDate = model.getsDate() == null ? "":model.getsDate();
                if(tempName.toLowerCase().contains(s.toLowerCase()) || tempDate.toLowerCase().contains(s.toLowerCase()))
                {
                    modelArrayList.add(model);
                }
            }
            assignmentList.clear();
            assignmentList.addAll(modelArrayList);
        }else{
            assignmentList.clear();
            assignmentList.addAll(assignmentListDup);
        }
        // Rebuilds the adapter so the filtered list, or the empty-state text, appears right away.
        setDataToView();
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Logs a page event with the stored username each time the fragment resumes, not just on
        // first display.
        String username = sharedPreferences.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", username);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseAnalytics.logEvent("PAGE_GOOGLE_CLASSROOMS_ANNOUNCEMENTS", params);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search item is looked up rather than inflated here, so the menu must already contain
        // action_search when this runs.
        MenuItem menuItem = menu.findItem(R.id.action_search);
        menuItem.setVisible(true);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        // search_src_text is the SearchView's inner text field, used here to recolour the text,
        // hint and cursor.
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(Utility.getColor(context, R.color.dashboard_heading_color));
        searchEditText.setHintTextColor(Utility.getColor(context, R.color.dashboard_heading_color));
        Utility.setCursorColor(searchEditText, getResources().getColor(R.color.dashboard_heading_color));
        // Routes every keystroke to onQueryTextChange above.
        searchView.setOnQueryTextListener(this);
    }
}
