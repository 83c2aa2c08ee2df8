/*
 * Lets a student pick one or more exams from a list loaded from the API and opens
 * OtherExamsReportActivity with the chosen examination IDs as one comma-separated string.
 * onActivityCreated reads the stored enrollment ID, wires the views in setupIds, then runs
 * loadOtherExamsDetails, which checks the network before getOtherExamsDetails enqueues the
 * request. The response callback fills otherExamsDetailsModelArrayList and precomputes allExamIDS,
 * so a row index in the ListView is also an index into that list. The All checkbox, the row-click
 * handler and the report button share isAll and the ListView's checked positions.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.OtherExamsReportActivity;
import com.dalbenia.myclassboard.model.OtherExamsDetailsModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class OtherExamsReportCardFragment extends Fragment {

    private static final String TAG = OtherExamsReportCardFragment.class.getName();

    private Activity activity;
    private Context context;
    private ConnectivityManager conMgr;

    private Button getReportBt;
    private LinearLayout mMainLl;
    private ListView mExamsListView;
    private TransparentProgressDialog mProgressbar;
    /**
     * Backs the ListView adapter, so position i in the list matches element i here; cleared and
     * refilled on each successful response.
     */
    private ArrayList<OtherExamsDetailsModel> otherExamsDetailsModelArrayList = new ArrayList<>();
    private String mStudentEnrollmentID;
    private StringBuilder allExamIdsb;
    /**
     * Comma-joined IDs of every loaded exam, sent as-is when All is checked; stays empty until a
     * non-empty response arrives.
     */
    private String allExamIDS = "";
    /**
     * Mirrors the All checkbox state and decides which branch the report button takes.
     */
    private boolean isAll = false;
    private CheckBox mAllCb;
    private TextView noDataAvailable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frgament_other_exam_report_card, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        activity = getActivity();
        context = activity.getApplicationContext();

        // The enrollment ID defaults to the current field value, which is null on first creation
        // if the key was never stored.
        SharedPreferences checkedit = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mStudentEnrollmentID = checkedit.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        setupIds();
        loadOtherExamsDetails();
    }

    private void setupIds() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_icon);
        noDataAvailable = getView().findViewById(R.id.noDataAvaiable);
        mExamsListView = getView().findViewById(R.id.other_exams_list);
        mMainLl = getView().findViewById(R.id.other_exams_list_ll);
        // Starts with the list hidden and the no-data text shown until a non-empty response swaps
        // them.
        mMainLl.setVisibility(View.GONE);
        noDataAvailable.setVisibility(View.VISIBLE);
        mExamsListView.setDividerHeight(0);
        getReportBt = getView().findViewById(R.id.get_report_bt);
        mAllCb = getView().findViewById(R.id.all_cb);
        mAllCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isAll = b;
                if (b) {
                    selectAll();
                } else {
                    unSelectAll();
                }
            }
        });
        mExamsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping a row turns All off. If All was on, this fires the listener above, which
                // clears every row, so the rows are set back as the tap left them.
                if (mAllCb.isChecked()) {
                    // Cloned because unchecking All runs unSelectAll, which rewrites the live
                    // array that getCheckedItemPositions returns. Example: All on with three rows,
                    // tap row 1; the ListView has already unchecked it, so kept is {0:true,
                    // 1:false, 2:true}. After the clear, rows 0 and 2 are checked again.
                    SparseBooleanArray kept = mExamsListView.getCheckedItemPositions().clone();
                    mAllCb.setChecked(false);
                    for (int k = 0; k < kept.size(); k++) {
                        mExamsListView.setItemChecked(kept.keyAt(k), kept.valueAt(k));
                    }
                }
            }
        });
        getReportBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null while the list is not in multiple-choice mode, which is only set once data
                // has loaded.
                SparseBooleanArray checked = mExamsListView.getCheckedItemPositions();
                // isAll alone is enough to proceed, since the All branch uses allExamIDS and
                // ignores the row states.
                if ((checked != null && checked.size() > 0) || isAll) {
                    Intent intent = new Intent(context, OtherExamsReportActivity.class);
                    if (isAll) {
                        intent.putExtra("Examination_IDs", allExamIDS);
                        intent.putExtra("ExamName", "All Exams");
                        startActivity(intent);
                    } else {
                        StringBuilder checkedStringBuilder = new StringBuilder();
                        SparseBooleanArray checkedmExamIds = mExamsListView.getCheckedItemPositions();
                        if (checkedmExamIds != null && checkedmExamIds.size() > 0) {
                            for (int i = 0; i < otherExamsDetailsModelArrayList.size(); i++) {
                                // The array can hold false entries for rows that were checked and
                                // then unchecked, so each index is tested, not just counted.
                                if (checkedmExamIds.get(i)) {
                                    checkedStringBuilder.append(otherExamsDetailsModelArrayList.get(i).getExaminationID());
                                    checkedStringBuilder.append(",");
                                }
                            }
                            // Needed because checked.size() can be above zero while every entry is
                            // false. Example: IDs "5","7","9" with rows 0 and 2 checked builds
                            // "5,9,", and trimming the last character gives "5,9".
                            if (checkedStringBuilder.length() > 0) {
                                checkedStringBuilder.setLength(checkedStringBuilder.length() - 1);
                                intent.putExtra("Examination_IDs", checkedStringBuilder + "");
                                intent.putExtra("ExamName", "Exam Report");
                                startActivity(intent);
                            } else {
                                Toast.makeText(context, "please select atleast one", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "please select atleast one", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(context, "please select atleast one", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loops over the model count, which equals the adapter's row count because the adapter wraps
     * the same list.
     */
    void unSelectAll() {
        for (int i = 0; i < otherExamsDetailsModelArrayList.size(); i++) {
            mExamsListView.setItemChecked(i, false);
        }
    }

    void selectAll() {
        for (int i = 0; i < otherExamsDetailsModelArrayList.size(); i++) {
            mExamsListView.setItemChecked(i, true);
        }
    }

    private void loadOtherExamsDetails() {
        // When offline only a toast is shown; no request is made and the progress dialog never
        // appears.
        conMgr = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getOtherExamsDetails();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getOtherExamsDetails() {
        // Shown only if not already visible; both callbacks dismiss it, so a response or a failure
        // always hides it.
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Precondition: the stored enrollment ID must be a numeric string, or parseInt throws
        // before any request is sent.
        Call<ArrayList<OtherExamsDetailsModel>> Result = apiService.GetOtherExamsDetails(Integer.parseInt(mStudentEnrollmentID), "YOUR_AUTHORIZATION_KEY");
        Result.enqueue(new retrofit2.Callback<ArrayList<OtherExamsDetailsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<OtherExamsDetailsModel>> call, Response<ArrayList<OtherExamsDetailsModel>> response) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                if (response != null && response.body() != null) {
                    ArrayList<OtherExamsDetailsModel> OtherExamsDetailsModelArrayList = response.body();
                    otherExamsDetailsModelArrayList.clear();
                    // A fresh builder per response keeps IDs from an earlier load out of
                    // allExamIDS.
                    allExamIdsb = new StringBuilder();
                    if (OtherExamsDetailsModelArrayList.size() > 0) {
                        OtherExamsDetailsModel model = new OtherExamsDetailsModel();
                        model.setExamName("All Exams");
                        model.setExaminationID("0");
                        for (OtherExamsDetailsModel otherExamsDetailsModel : OtherExamsDetailsModelArrayList) {
                            otherExamsDetailsModelArrayList.add(otherExamsDetailsModel);
                            allExamIdsb = allExamIdsb.append(otherExamsDetailsModel.getExaminationID()).append(",");
                        }
                        allExamIDS = allExamIdsb.toString();
                        // Drops the trailing comma; safe because the size check guarantees at
                        // least one ID was appended. Example: IDs 3 and 8 give "3,8," and then
                        // "3,8".
                        allExamIDS = allExamIdsb.substring(0, allExamIdsb.length() - 1);
                        // ArrayAdapter shows each model's toString() text in the item_exams_list
                        // row layout.
                        mExamsListView.setAdapter(new ArrayAdapter<OtherExamsDetailsModel>(context, R.layout.item_exams_list, otherExamsDetailsModelArrayList));
                        // Multiple-choice mode makes taps toggle rows and makes
                        // getCheckedItemPositions return the per-row states used above.
                        mExamsListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                        noDataAvailable.setVisibility(View.GONE);
                        mMainLl.setVisibility(View.VISIBLE);
                    } else {
                        mMainLl.setVisibility(View.GONE);
                        noDataAvailable.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null body, such as from an error status, shows the same alert as a network
                    // failure.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<OtherExamsDetailsModel>> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Registers for the options menu before the host builds it, so onCreateOptionsMenu below runs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the host's edit action while this fragment is shown; the null check covers menus
        // without that item.
        MenuItem item = menu.findItem(R.id.action_edit);
        if (item != null) {
            item.setVisible(false);
        }
    }
}
