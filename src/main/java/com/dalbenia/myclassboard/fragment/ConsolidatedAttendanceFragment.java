/*
 * Displays a student's per-subject attendance counts in a table built in code. onActivityCreated
 * reads the enrollment, academic year, section and organization ids from shared preferences, init
 * finds the views, and loadAttendanceDetails checks connectivity before getAttendance makes the
 * Retrofit call. A non-empty response is turned by createTableUI into a header row, one row per
 * record and a closing total row. Cells come from three TextView factory methods that differ only
 * in text colour, typeface, underline and padding.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.model.ConsolidatedAttendanceModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConsolidatedAttendanceFragment extends Fragment {

    public Context context;
    public Activity activity;

    public SharedPreferences mSharedPref;

    public Typeface mMuseoSlab500;

    public TextView mShowNodataText;
    public LinearLayout mainLL;
    public TableLayout mAttendanceTl;
    public TransparentProgressDialog mProgressbar;
    public ConnectivityManager conMgr;

    /**
     * Ids start as "0" and are replaced by stored values when present; the ones sent to the server
     * go through Integer.parseInt, so they must hold digits.
     */
    public String mUserId = "0", mStudentEnrollmentID = "0", mClassId = "0", mAcadamicYearId = "0", mBranchSectionId="0", mOrgId = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_consolidated_attendance, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        setHasOptionsMenu(true);
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);

        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mClassId = mSharedPref.getString("ClassidKey", mClassId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mAcadamicYearId = mSharedPref.getString("academicyearIdKey", mAcadamicYearId);
        mBranchSectionId = mSharedPref.getString("BranchSectionIDKey", mBranchSectionId);

        mMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        // The organization id is read with a literal "0" default rather than the field's current
        // value.
        mOrgId  = mSharedPref.getString("orgnizationIdKey", "0");

        init();
    }

    public final void init() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner);
        mAttendanceTl = (TableLayout) getView().findViewById(R.id.tl_attendance);
        mainLL = (LinearLayout) getView().findViewById(R.id.ll_main);

        // INVISIBLE rather than GONE keeps the table's space in the layout while no data is shown.
        mainLL.setVisibility(View.INVISIBLE);
        mShowNodataText = (TextView) getView().findViewById(R.id.alert_message_text);
        mShowNodataText.setText("Attendance not Available");
        mShowNodataText.setTypeface(mMuseoSlab500);

        loadAttendanceDetails();
    }

    /**
     * With no connected network only a toast appears; the table stays invisible and no request is
     * made.
     */
    public final void loadAttendanceDetails() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getAttendance();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getAttendance() {
        // The dialog is shown only when not already showing, so repeated calls do not open a
        // second one.
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        Call<ArrayList<ConsolidatedAttendanceModel>> call = ApiClient.getClient1(context).create(ApiInterface.class).getConsolidatedAttendanceReport(
                Integer.parseInt(mStudentEnrollmentID), Integer.parseInt(mAcadamicYearId), Integer.parseInt(mOrgId), Integer.parseInt(mBranchSectionId), Utility.getAPIKey(context));
        call.enqueue(new Callback<ArrayList<ConsolidatedAttendanceModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ConsolidatedAttendanceModel>> call, Response<ArrayList<ConsolidatedAttendanceModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                if (response != null && response.body() != null) {
                    ArrayList<ConsolidatedAttendanceModel> attendanceList = response.body();
                    // Rows are cleared before checking the list, so an empty result also removes
                    // any table from an earlier response.
                    mAttendanceTl.removeAllViews();
                    if (attendanceList != null && !attendanceList.isEmpty()) {
                        createTableUI(attendanceList);
                        mShowNodataText.setVisibility(View.GONE);
                        mainLL.setVisibility(View.VISIBLE);

                    } else {
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mainLL.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // A missing response body shows the generic alert and leaves the current table
                    // and text as they are.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ConsolidatedAttendanceModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Cells use width 0 with weights 1.5, 1, 1 and 1, so the subject column gets 1.5 of 4.5 parts,
     * one third of the row, and each count column gets two ninths.
     */
    public final void createTableUI(ArrayList<ConsolidatedAttendanceModel> attendanceList) {
        mAttendanceTl.removeAllViews();
        TableRow row = new TableRow(activity);

        TextView tv0 = getHeaderElementTextView("Subject Name", 1.5f);
        TextView tv1 = getHeaderElementTextView("Total", 1.0f);
        TextView tv2 = getHeaderElementTextView("Present", 1.0f);
        TextView tv3 = getHeaderElementTextView("Absent", 1.0f);

        row.addView(tv0);
        row.addView(tv1);
        row.addView(tv2);
        row.addView(tv3);

        row.setBackgroundColor(getResources().getColor(R.color.toolbar_start));
        mAttendanceTl.addView(row);

        // Data rows alternate colour by index: even rows are white and odd rows light grey, so the
        // first row under the header is white.
        for (int i = 0; i < attendanceList.size(); i++) {
            ConsolidatedAttendanceModel singleRecord = attendanceList.get(i);

            row = new TableRow(activity);
            tv0 = getElementTextView("" + singleRecord.getSubjectName(), 1.5f);
            tv1 = getElementTextView("" + singleRecord.getGrTotclass(), 1.0f);
            tv2 = getElementTextView("" + singleRecord.getGrTotPresent(), 1.0f);
            tv3 = getElementTextView("" + singleRecord.getGrTotAbsent(), 1.0f);

            row.addView(tv0);
            row.addView(tv1);
            row.addView(tv2);
            row.addView(tv3);

            if (i % 2 == 0) {
                row.setBackgroundColor(Color.WHITE);
            } else {
                row.setBackgroundColor(Color.parseColor("#D8D8D8"));
            }
            mAttendanceTl.addView(row);
        }

        // The total row reads the grand-total getters of the first record only, so the list must
        // be non-empty; getAttendance calls this only after checking that.
        ConsolidatedAttendanceModel singleRecord = attendanceList.get(0);
        row = new TableRow(activity);
        row.setBackgroundColor(getResources().getColor(R.color.yellow));

        // Passing 1 gives the Total label plain black text instead of the underlined blue style.
        tv0 = getElementMonthTextView("Total", 1.5f, 1);
        tv1 = getElementTextView("" + singleRecord.getGrTotclass(), 1.0f);
        tv2 = getElementTextView("" + singleRecord.getGrTotPresent(), 1.0f);
        tv3 = getElementTextView("" + singleRecord.getGrTotAbsent(), 1.0f);

        row.addView(tv0);
        row.addView(tv1);
        row.addView(tv2);
        row.addView(tv3);

        mAttendanceTl.addView(row);
    }

    /**
     * Standard data cell: black 16sp text in the stored typeface, centered, 10 pixels of top and
     * 20 of bottom padding, with a border drawable.
     */
    public TextView getElementTextView(String message, float weight) {
        TextView textView = new TextView(activity);
        TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableLayout.LayoutParams.MATCH_PARENT, weight);
        textView.setLayoutParams(params);
        textView.setText(message);
        textView.setTextSize(16);
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(mMuseoSlab500);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 10, 0, 20);
        textView.setBackgroundResource(noman.weekcalendar.R.drawable.border);
        return textView;
    }

    /**
     * A flag of 0 underlines the text and colours it blue; any other value gives black text, and
     * the only caller here passes 1.
     */
    public TextView getElementMonthTextView(String message, float weight, int isMonthlyAttendance) {
        TextView textView = new TextView(activity);
        TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableLayout.LayoutParams.MATCH_PARENT, weight);
        textView.setLayoutParams(params);
        textView.setText(message);
        textView.setTextSize(16);
        if (isMonthlyAttendance == 0) {                                         //checks is it a monthly attendance
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);       //monthly attendance text will be underlined and color will be blue
            textView.setTextColor(Color.BLUE);
        } else {
            textView.setTextColor(Color.BLACK);
        }
        textView.setTypeface(mMuseoSlab500);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 10, 0, 20);
        textView.setBackgroundResource(noman.weekcalendar.R.drawable.border);
        return textView;
    }

    /**
     * Header cell: white serif text drawn over the row's toolbar colour, with smaller symmetric
     * padding than data cells.
     */
    public TextView getHeaderElementTextView(String message, float weight) {
        TextView textView = new TextView(activity);
        TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableLayout.LayoutParams.MATCH_PARENT, weight);
        textView.setLayoutParams(params);
        textView.setText(message);
        textView.setTextSize(16);
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(Typeface.SERIF);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(noman.weekcalendar.R.drawable.border);
        textView.setPadding(5, 7, 5, 7);
        return textView;
    }
}
