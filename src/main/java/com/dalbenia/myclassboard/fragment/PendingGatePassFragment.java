/*
 * Loads the pending gate passes for the student enrolment and academic year stored in shared
 * preferences, shows them in a RecyclerView, and filters them from the toolbar search box.
 * onActivityCreated reads the IDs and prepares the views and progress dialog; onResume then checks
 * connectivity and starts an asynchronous Retrofit request each time the fragment resumes. The
 * callback either replaces the list and adapter or shows the no-data label. studentGateListDup
 * keeps a copy of the last non-empty result, and onQueryTextChange filters that copy by gate pass
 * ID or date, pushing the matches into the adapter.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.folioreader.R;
import com.dalbenia.myclassboard.adapter.PendingGatePassRecyclerViewAdapter;
import com.dalbenia.myclassboard.model.StudentGatePassModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingGatePassFragment extends Fragment implements SearchView.OnQueryTextListener {

    private Activity activity;
    private Context context;

    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;

    private TransparentProgressDialog mProgressbar;
    /**
     * Default "0" is kept when the preference is missing; both IDs go through Integer.parseInt
     * before the request, so the stored text must be numeric.
     */
    private String mStudentEnrollmentIDStr= "0";
    private String mAcademicYearIDStr= "0";


    /**
     * Replaced by the response body on each successful load; the adapter is built on this list,
     * and an empty query hands it back to the adapter.
     */
    private ArrayList<StudentGatePassModel> studentGateList = new ArrayList<>();
    /**
     * Refilled only when a response has at least one item; the search filter scans this copy
     * rather than the adapter's list.
     */
    private ArrayList<StudentGatePassModel> studentGateListDup = new ArrayList<>();
    private PendingGatePassRecyclerViewAdapter adapter;
    private RecyclerView mGatePassRv;
    private TextView mNoDataTv;

    private SearchView searchView;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for this fragment and the search item is
        // never set up.
        setHasOptionsMenu(true);
        activity = getActivity();
        // The application context serves prefs, system services, toasts and the adapter; the
        // activity is kept for the progress dialog and alert dialogs.
        context = activity.getApplicationContext();
        SetUpUI();



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pending_gate_pass, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen reloads the list from the server.
        getStudentGatePass();
    }

    private void SetUpUI(){
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.progress_icon);
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        mStudentEnrollmentIDStr = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentIDStr);
        mAcademicYearIDStr = mSharedPref.getString("academicyearIdKey", mAcademicYearIDStr);

        // getView() is available here because onCreateView has already returned the inflated
        // layout before onActivityCreated runs.
        mNoDataTv = getView().findViewById(R.id.tv_nodata);
        mGatePassRv = getView().findViewById(R.id.rv_gate_pass);

        mGatePassRv.setLayoutManager(new LinearLayoutManager(context));
        // Both views start hidden and stay so until a response decides which one appears.
        mNoDataTv.setVisibility(View.GONE);
        mGatePassRv.setVisibility(View.GONE);
    }


    private void getStudentGatePass() {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first check covers the case where there is no active network at all, before the
        // other two calls use it.
        if ((connManager.getActiveNetworkInfo() != null) && connManager.getActiveNetworkInfo().isAvailable()
                && connManager.getActiveNetworkInfo().isConnected()) {
            getStudentPendingGatePass();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getStudentPendingGatePass() {
        // Shown only if not already on screen, so quick repeated resumes do not open a second
        // dialog.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<StudentGatePassModel>>  call = apiService.getStudentPendingGatePass(Integer.parseInt(mStudentEnrollmentIDStr),
                Integer.parseInt(mAcademicYearIDStr), "YOUR_API_KEY");
        // The request runs in the background and Retrofit on Android delivers both callbacks on
        // the main thread, so the views can be touched directly.
        call.enqueue(new Callback<ArrayList<StudentGatePassModel>>() {

            @Override
            public void onResponse(Call<ArrayList<StudentGatePassModel>> call, Response<ArrayList<StudentGatePassModel>> response1) {
                // The dialog is closed first on every outcome, before any view change or alert.
                if ((mProgressbar != null) && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Retrofit gives a null body for non-2xx responses, so server errors fall through
                // to the alert branch.
                if (response1 != null && response1.body() != null) {
                    studentGateList = response1.body();
                    // With 3 passes the copy holds 3 items, the list is shown and the label
                    // hidden; with 0 passes only the label is shown.
                    if (studentGateList.size() > 0){
                        studentGateListDup.clear();
                        studentGateListDup.addAll(studentGateList);

                        mGatePassRv.setVisibility(View.VISIBLE);
                        mNoDataTv.setVisibility(View.GONE);
                        // A fresh adapter is set on each load, so a filter left from an earlier
                        // query is dropped.
                        adapter = new PendingGatePassRecyclerViewAdapter(context, studentGateList);
                        mGatePassRv.setAdapter(adapter);
                    }else{
                        mGatePassRv.setVisibility(View.GONE);
                        mNoDataTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<StudentGatePassModel>> call, Throwable t) {
                if ( (mProgressbar != null) && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // No menu is inflated here; the search item is looked up in the menu already built for the
        // screen and made visible.
        MenuItem item = menu.findItem(R.id.menu_search);
        item.setVisible(true);
        searchView = (SearchView) MenuItemCompat.getActionView(item);
        // search_src_text is the AppCompat SearchView's inner text field, fetched so its text,
        // hint and cursor can be recoloured.
        int searchEditId = R.id.search_src_text;
        EditText et = (EditText) searchView.findViewById(searchEditId);
        // Set the text color
        et.setTextColor(Utility.getColor(context, R.color.black1));
        // Set the hint text color
        et.setHintTextColor(Utility.getColor(context, R.color.black1));
        Utility.setCursorColor(et, getResources().getColor(R.color.black1));
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Trimming makes a spaces-only query count as empty, which restores the full list.
        String strText = s.trim();
        if (strText.length() > 0) {
            ArrayList<StudentGatePassModel> models = new ArrayList<>();
            if (studentGateListDup != null && studentGateListDup.size() > 0) {
                for (int i = 0; i < studentGateListDup.size(); i++) {
                    StudentGatePassModel model = studentGateListDup.get(i);
                    String passId = model.getGatePassID();
                    String date = model.getDate();
                    // Case-insensitive substring match on either field; for example, the query
                    // "gp1" matches an ID of "GP12".
                    if (passId.toLowerCase().contains(strText.toLowerCase()) || date.toLowerCase().contains(strText.toLowerCase()) ) {
                        models.add(model);
                    }
                }
                // The adapter only exists after a non-empty load, so typing before then changes
                // nothing on screen.
                if (adapter != null) {
                    adapter.updateList(models);
                }
            }
        }else{
            if (adapter != null) {
                adapter.updateList(studentGateList);
            }
        }

        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit adds nothing, since filtering already happens on every text change.
        return false;
    }
}
