/*
 * Lists a student's earlier gate passes, newest first, with a search box over them. On every
 * resume it checks connectivity and requests the pass list for the enrollment and academic year
 * that SetUpUI reads from shared preferences; SetUpUI runs earlier, from onActivityCreated. The
 * response is sorted by creation date, copied for searching, and given to
 * GatePassRecyclerViewAdapter along with this fragment as its GatePassListener. onQueryTextChange
 * filters the copy by id or date and swaps the adapter's list, and it restores the full sorted
 * list when the query is cleared.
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
import com.dalbenia.myclassboard.adapter.GatePassRecyclerViewAdapter;
import com.dalbenia.myclassboard.interfaces.GatePassListener;
import com.dalbenia.myclassboard.model.StudentGatePassModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviousGatePassesFragment extends Fragment implements SearchView.OnQueryTextListener, GatePassListener {
    Context context;
    Activity activity;
    /**
     * Static, so every instance shares these and each SetUpUI call replaces them.
     */
    static SharedPreferences mSharedPref;
    static SharedPreferences.Editor mEditor;
    TransparentProgressDialog mProgressbar;
    /**
     * Defaults of "0" keep Integer.parseInt working when the preference keys are absent.
     */
    String mStudentEnrollmentIDStr="0",mAcademicYearIDStr="0";
    RecyclerView mGatePassRv;
    TextView mNoDataTv;
    /**
     * Set to this fragment in onActivityCreated and handed to each new adapter.
     */
    GatePassListener listener;
    /**
     * studentGateList is the sorted response that the adapter shows and the one restored on an
     * empty query; studentGateListDup is a separate copy that the search loop scans.
     */
    ArrayList<StudentGatePassModel> studentGateList,studentGateListDup;
    GatePassRecyclerViewAdapter adapter;
    SearchView searchView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
        activity=getActivity();
        context=activity.getApplicationContext();
        listener=this;
        SetUpUI();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_previous_gate_passes, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, so a new adapter with fresh data replaces the old one every time
        // the screen returns.
        getStudentGatePass();
    }

    private void SetUpUI() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.animation_pb);
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        mStudentEnrollmentIDStr = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentIDStr);
        mAcademicYearIDStr = mSharedPref.getString("academicyearIdKey", mAcademicYearIDStr);
        
        mNoDataTv=(TextView)getView().findViewById(R.id.mNoDataTv) ;
        mGatePassRv = (RecyclerView)getView().findViewById(R.id.mGatePassRv);
        mGatePassRv.setLayoutManager(new LinearLayoutManager(context));

        // Both are hidden until the first response decides which one to show; if the device is
        // offline, both stay hidden.
        mNoDataTv.setVisibility(View.GONE);
        mGatePassRv.setVisibility(View.GONE);
    }

    private void getStudentGatePass() {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if(connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected())
        {
            getStudentPreviousGatePass();
        }else {
            // When offline, only a toast appears and no request is made.
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getStudentPreviousGatePass() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The stored ids must be numeric strings, or Integer.parseInt throws before the call is
        // built.
        Call<ArrayList<StudentGatePassModel>> call = apiService.getStudentGatePass(Integer.parseInt(mStudentEnrollmentIDStr),Integer.parseInt(mAcademicYearIDStr),"API_KEY_PLACEHOLDER");
        call.enqueue(new Callback<ArrayList<StudentGatePassModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentGatePassModel>> call, Response<ArrayList<StudentGatePassModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if(response !=null && response.body() !=null){
                    studentGateList=new ArrayList<>();
                    // The sort below reorders the response's own list in place, and the adapter
                    // then displays that same list.
                    studentGateList=response.body();
                    // newest gate passes first
                    Collections.sort(studentGateList, new Comparator<StudentGatePassModel>()
                    {
                        // One formatter per sort, reused across comparisons; Locale.US keeps the
                        // English month names and AM/PM parseable on any device language.
                        SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);

                        @Override
                        public int compare(StudentGatePassModel lhs, StudentGatePassModel rhs) {
                            // Comparing rhs to lhs gives descending order. A pass whose
                            // date is null or unparseable goes after all dated passes.
                            Date l = Utility.parseOrNull(f, lhs.getCreatedDate()), r = Utility.parseOrNull(f, rhs.getCreatedDate());
                            if (l == null || r == null) {
                                // If lhs is undated and rhs is dated, this returns 1 and lhs goes
                                // after rhs. Two undated passes return 0 and keep their server
                                // order, because Collections.sort is stable.
                                return l == null ? (r == null ? 0 : 1) : -1;
                            }
                            // Two passes on the same day, lhs at 09:00 AM and rhs at 11:00 AM:
                            // r.compareTo(l) is positive, so the 11:00 pass comes first.
                            return r.compareTo(l);
                        }
                    });

                    // An empty list from the server shows the no-data text instead of the list.
                    if(studentGateList.size()>0){
                        studentGateListDup=new ArrayList<>();
                        studentGateListDup.clear();
                        studentGateListDup.addAll(studentGateList);
                        mGatePassRv.setVisibility(View.VISIBLE);
                        mNoDataTv.setVisibility(View.GONE);
                        // A new adapter is built on every load, replacing any filtered list from a
                        // previous search.
                        adapter = new GatePassRecyclerViewAdapter(context, studentGateList, listener);
                        mGatePassRv.setAdapter(adapter);
                    }else {
                        mGatePassRv.setVisibility(View.GONE);
                        mNoDataTv.setVisibility(View.VISIBLE);
                    }
                }else {
                    // A missing body shows the generic alert, and the views stay as they were.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<StudentGatePassModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Every failure, including a dropped connection, shows the alert after the dialog
                // is dismissed.
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // No menu is inflated here; searchItem must already be in the menu this fragment receives.
        MenuItem searchItem = menu.findItem(R.id.searchItem);
        searchItem.setVisible(true);//search item in menu
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        //change the text, hint and cursor color of the search field
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(Utility.getColor(context, R.color.white));
        searchEditText.setHintTextColor(Utility.getColor(context, R.color.white));
        Utility.setCursorColor(searchEditText, getResources().getColor(R.color.white));
        // Text changes now go to onQueryTextChange below.
        searchView.setOnQueryTextListener(this);
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s1) {
        String name=""+s1.trim();
        if (name.length()>0) {
            ArrayList<StudentGatePassModel> studentGateListFilter=new ArrayList<>();
            // Until a non-empty list has loaded there is no copy, so a query changes nothing.
            if (studentGateListDup !=null &&  studentGateListDup.size()>0) {
                for(int i = 0; i< studentGateListDup.size(); i++) {
                    final StudentGatePassModel item =  studentGateListDup.get(i);
                    String gatePassID=item.getGatePassID();
                    String forDateStr=item.getDate();

                    // Case-insensitive substring match on the gate pass id or the date field:
                    // query "ab" matches id "XAB3".
                    if (gatePassID.toLowerCase().contains(name.toLowerCase()) || forDateStr.toLowerCase().contains(name.toLowerCase())) {
                        studentGateListFilter.add(item);
                    }
                }
                if (adapter != null) {
                    adapter.updateList(studentGateListFilter);
                }
            }
        }else {
            if (adapter != null) {
                // Clearing the query restores the full list in its sorted, newest-first order.
                adapter.updateList(studentGateList);
            }
        }
        return false;
    }
}
