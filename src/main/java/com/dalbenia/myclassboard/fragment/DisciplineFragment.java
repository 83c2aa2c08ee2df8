/*
 * Lists a student's discipline records for a chosen academic year and lets the user filter them
 * with the toolbar search. Setup reads ids from preferences, fetches the student's academic years
 * into a spinner and preselects the stored year. Each spinner selection saves the year id and
 * requests that year's records. The last fetched records are kept as the full list, which search
 * filters in memory and restores when the query is cleared.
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

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.DisciplineRecyclerAdapter;
import com.dalbenia.myclassboard.model.DisciplineModel;
import com.dalbenia.myclassboard.model.StudentAcademicYearsModel;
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
 * Implements OnQueryTextListener so that the search view set up in onCreateOptionsMenu sends its
 * text changes here.
 */
public class DisciplineFragment extends Fragment implements SearchView.OnQueryTextListener{
    private Activity activity;
    private Context context;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    /**
     * Read from preferences as strings and parsed with Integer.parseInt for each request; if a key
     * is absent the field stays null.
     */
    private String mOrganizationId,mStudentEnrollmentID,mAcademicYearId;
    private Spinner mAcademicYearSp;
    /**
     * Must be the same list that the spinner adapter shows, because the selection listener looks
     * up the year by spinner position.
     */
    private ArrayList<StudentAcademicYearsModel> yearsModelClassList = new ArrayList<>();
    /**
     * Holds the full, unfiltered records of the selected year; filtering builds a new list and
     * never overwrites this one.
     */
    private ArrayList<DisciplineModel>disciplineModelArrayList;
    private DisciplineRecyclerAdapter adapter;
    private TransparentProgressDialog mProgressbar;
    private RecyclerView mListView;
    private Typeface mLatoFont;
    private TextView mShowNodataText;
    private SearchView searchView;
    private String studentEnrollmentCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_discipline, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the search item can be shown and wired.
        setHasOptionsMenu(true);
        activity = getActivity();
        context = activity.getApplicationContext();

        mLatoFont = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        studentEnrollmentCode = mSharedPref.getString("EnrollmentCode", studentEnrollmentCode);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mAcademicYearId = mSharedPref.getString("academicyearIdKey", mAcademicYearId);
        mOrganizationId = mSharedPref.getString("orgnizationIdKey", mOrganizationId);
        setUpIds();
    }

    private void loadAcademicYears() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing, unavailable or unconnected active network all count as offline; offline shows
        // a toast and sends no request.
        if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isAvailable() || !connectivityManager.getActiveNetworkInfo().isConnected()) {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        } else {
            getAcademicYears();
        }
    }
    private void getAcademicYears() {
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<StudentAcademicYearsModel>> call = apiService.GetAcademicYears(Integer.parseInt(mStudentEnrollmentID), "YOUR_API_ACCESS_KEY");
        call.enqueue(new Callback<ArrayList<StudentAcademicYearsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentAcademicYearsModel>> call, Response<ArrayList<StudentAcademicYearsModel>> response) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }

                if (response != null && response.body() != null) {
                    // The old list is emptied and replaced by the response list, which then backs
                    // both the spinner adapter and the selection listener.
                    yearsModelClassList.clear();
                    yearsModelClassList = response.body();
                    ArrayAdapter adapter = new ArrayAdapter<>(context, R.layout.spinner_item, yearsModelClassList);
                    mAcademicYearSp.setAdapter(adapter);
                    // Selects the year whose id matches the stored academicyearIdKey value; for
                    // example, a stored "7" against ids 5, 6 and 7 selects position 2. With no
                    // match the spinner keeps its first entry.
                    for (int i = 0; i < yearsModelClassList.size(); i++) {
                        // mAcademicYearId must be non-null here, so the academicyearIdKey
                        // preference must have been set.
                        if (mAcademicYearId.equalsIgnoreCase(String.valueOf(yearsModelClassList.get(i).getAcademicYearId()))) {
                            mAcademicYearSp.setSelection(i);
                            break;
                        }
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }
            @Override
            public void onFailure(Call<ArrayList<StudentAcademicYearsModel>> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }

                Utility.showAlertDialog(activity);
            }
        });
    }
    private void setUpIds() {
        mAcademicYearSp = (Spinner) getView().findViewById(R.id.acedmic_year_sp);
        mListView = (RecyclerView) getView().findViewById(R.id.discipline_list);
        mListView.setLayoutManager(new LinearLayoutManager(context));
        // Created before loadAcademicYears runs at the end of this method, so both requests can
        // show and dismiss it.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.progress_bar_bg);
        mShowNodataText = (TextView) getView().findViewById(R.id.discipline_nodata_txt);
        mAcademicYearSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int selectedPosition, long id) {
                mAcademicYearId = String.valueOf(yearsModelClassList.get(selectedPosition).getAcademicYearId());
                // Stores the chosen year under Sel_Acedmic_Year_Id with commit, which writes
                // synchronously; academicyearIdKey itself is left unchanged.
                mEditor.putInt("Sel_Acedmic_Year_Id", Integer.parseInt(mAcademicYearId));
                mEditor.commit();
                loadDiscipline();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        loadAcademicYears();
    }

    private void loadDiscipline(){
        // Resets to the list view so that a previous year's no-data text is hidden while the new
        // request runs.
        mShowNodataText.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isAvailable() || !connectivityManager.getActiveNetworkInfo().isConnected()) {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        } else {
            getDesciplan();
        }
    }

    private void getDesciplan() {

        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Arguments are parsed in the order organization, academic year, enrollment; any
        // non-numeric value throws NumberFormatException before the call is made.
        Call<ArrayList<DisciplineModel>> call = apiService.getDesciplan(
                Integer.parseInt(mOrganizationId),
                Integer.parseInt(mAcademicYearId),
                Integer.parseInt(mStudentEnrollmentID),
                "YOUR_API_ACCESS_KEY");
        call.enqueue(new Callback<ArrayList<DisciplineModel>>() {
            @Override
            public void onResponse(Call<ArrayList<DisciplineModel>> call, Response<ArrayList<DisciplineModel>> response) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }

                if (response != null && response.body() != null) {
                    disciplineModelArrayList = new ArrayList<>();
                    disciplineModelArrayList.clear();
                    disciplineModelArrayList = response.body();
                    // An empty list from the server shows the no-data text; a null body or a
                    // network failure shows the alert dialog instead.
                    if (disciplineModelArrayList.size() > 0) {
                        adapter = new DisciplineRecyclerAdapter(activity, disciplineModelArrayList);
                        mListView.setAdapter(adapter);
                        mShowNodataText.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    } else {
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<DisciplineModel>> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }

                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu must already contain action_search; this fragment only makes that item visible
        // and styles and wires its search view.
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(true);
        searchView = (SearchView) MenuItemCompat.getActionView(item);
        // The search field's text, hint and cursor are recoloured to text_color.
        final EditText searchEditText = (EditText) searchView.findViewById(com.folioreader.R.id.search_src_text);
        searchEditText.setTextColor(Utility.getColor(context, R.color.text_color));
        searchEditText.setHintTextColor(Utility.getColor(context, R.color.text_color));
        Utility.setCursorColor(searchEditText, getResources().getColor(R.color.text_color));
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Any non-empty text filters the records; clearing the field hands the full list back to
        // the adapter.
        if (newText.length() > 0) {
            filter(newText.toString().toLowerCase());
        } else {
            if(adapter!=null) {
                adapter.updateList(disciplineModelArrayList);
            }
        }
        // Returning false leaves any default handling of the text change to the SearchView.
        return false;
    }

    /**
     * A record matches if its category, issue details or created date contains the text. The
     * caller lower-cases the text and each field is lower-cased here, so matching ignores case.
     * Before the first response disciplineModelArrayList is null, and then nothing is filtered.
     */
    void filter(String text) {

        if (disciplineModelArrayList == null) {
            return;
        }
        List<DisciplineModel> temp = new ArrayList();
        for (DisciplineModel d : disciplineModelArrayList) {
            // Each of these three getters must return non-null, because toLowerCase is called on
            // each one; for example, the text "late" matches a category named "Late Coming".
            if (d.getMainCategoryName().toLowerCase().contains(text)||
                    d.getIssueDetails().toLowerCase().contains(text)||
                    d.getCreatedDate().toLowerCase().contains(text)) {

                temp.add(d);
            }
        }
        if (adapter != null) {
            adapter.updateList(temp);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting adds nothing, because the results already follow each text change.
        return false;
    }
}
