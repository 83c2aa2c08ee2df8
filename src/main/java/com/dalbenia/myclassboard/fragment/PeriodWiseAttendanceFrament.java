/*
 * Fetches a student's month-by-month, subject-wise attendance report from the server and draws one
 * chosen month as a table. onActivityCreated reads the student's ids from shared preferences and
 * then calls init, which binds the views, wires the month spinner and the month title, and starts
 * the network load. When the asynchronous response arrives, attendanceList is filled and handed to
 * the spinner; the spinner then reports its selected position, and its listener calls
 * createTableUI for that month. The index selPos is shared between the spinner listener and the
 * month-title click, so the day-wise screen always opens for the month currently shown.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalbenia.myclassboard.activity.DayWiseAttendanceActivity;
import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.model.MonthlyAttendanceModel;
import com.dalbenia.myclassboard.model.SubjectWiseAttendanceModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PeriodWiseAttendanceFrament extends Fragment {

    /**
     * These ids start as "0" and are overwritten from shared preferences; getAttendance passes
     * them through Integer.parseInt, so a stored non-numeric value would throw there.
     */
    public String mUserId = "0";
    public String mStudentEnrollmentID = "0";
    public String mClassId = "0";
    public String mAcadamicYearId = "0";
    public String mBranchSectionId = "0";
    public String mOrgId = "0";
    public SharedPreferences mSharedPref;

    public ConnectivityManager conMgr;

    public Context context;
    public Activity activity;
    /**
     * Index into attendanceList of the month picked in the spinner; written by onItemSelected and
     * read when the month title is tapped.
     */
    public int selPos = 0;

    /**
     * Holds the typeface loaded from the Roboto asset; used for the data cells and the no-data
     * message, while headers use the serif typeface.
     */
    public Typeface mMuseoSlab500;

    public TableLayout mAttendanceTl;
    public Spinner mMonthsSp;
    /**
     * Null until the first response with a body arrives; each later response replaces it as a
     * whole.
     */
    public ArrayList<MonthlyAttendanceModel> attendanceList;
    public TransparentProgressDialog mProgressbar;
    public TextView mShowNodataText;
    public TextView monthNameTv;
    public LinearLayout mainLL;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_period_wise_attendance_frament, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The application context is used for preferences, assets, toasts and system services; the
        // activity itself is kept for dialogs and for creating views.
        context = activity.getApplicationContext();
        setHasOptionsMenu(true);
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Each lookup falls back to the field's current value, which is "0" on first use.
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mClassId = mSharedPref.getString("ClassidKey", mClassId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mAcadamicYearId = mSharedPref.getString("academicyearIdKey", mAcadamicYearId);
        mBranchSectionId = mSharedPref.getString("BranchSectionIDKey", mBranchSectionId);
        mMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        mOrgId = mSharedPref.getString("orgnizationIdKey", "0");
        // init calls getView(), which returns the inflated layout only after onCreateView has run,
        // so it must stay here rather than in onCreate.
        init();
    }

    public final void init() {
        // The dialog is built on the activity, not the application context, because a dialog needs
        // an activity window to attach to.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner);
        mAttendanceTl = getView().findViewById(R.id.tl_attendance);
        mainLL = getView().findViewById(R.id.ll_main);
        // The table area stays hidden until a response with at least one month arrives; INVISIBLE
        // keeps its space in the layout.
        mainLL.setVisibility(View.INVISIBLE);
        monthNameTv = getView().findViewById(R.id.month_name);
        monthNameTv.setTypeface(Typeface.SERIF);
        mMonthsSp = getView().findViewById(R.id.months_sp);
        mMonthsSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is recorded even when no data is loaded yet, so a later title tap
                // uses the latest selection.
                selPos = position;
                if (attendanceList != null && !attendanceList.isEmpty() && attendanceList.size() >= position) {
                    // Rebuilds the whole table for the newly selected month, e.g. picking the
                    // third entry draws attendanceList.get(2).
                    createTableUI(attendanceList, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mShowNodataText = getView().findViewById(R.id.alert_message_text);
        mShowNodataText.setText("Attendance not Available");
        mShowNodataText.setTypeface(mMuseoSlab500);
        monthNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attendanceList!=null && !attendanceList.isEmpty() && attendanceList.size()!=-1){
                    // Opens the day-wise screen for the month being shown, passing its month
                    // number, year number and display title as extras.
                    MonthlyAttendanceModel monthlyAttendanceModel = attendanceList.get(selPos);
                    Intent dayAttendanceIntent = new Intent(getActivity(), DayWiseAttendanceActivity.class);
                    dayAttendanceIntent.putExtra("month",monthlyAttendanceModel.getMonthNo());
                    dayAttendanceIntent.putExtra("year",monthlyAttendanceModel.getYearNo());
                    dayAttendanceIntent.putExtra("title",monthlyAttendanceModel.getMonthDisp());
                    startActivity(dayAttendanceIntent);
                }
            }
        });
        loadAttendanceDetails();
    }

    public final void loadAttendanceDetails() {
        // Only an available and connected active network triggers the request; otherwise a toast
        // is shown, no retry is scheduled, and the table area stays hidden.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getAttendance();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getAttendance() {
        // Checking isShowing first avoids showing the dialog twice when a load is already in
        // progress.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<MonthlyAttendanceModel>> call = apiService.getMonthlyAttendanceReport(Integer.parseInt(mStudentEnrollmentID),
                Integer.parseInt(mAcadamicYearId), Integer.parseInt(mOrgId), Integer.parseInt(mBranchSectionId), Utility.getAPIKey(context));
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so the views can be updated directly.
        call.enqueue(new Callback<ArrayList<MonthlyAttendanceModel>>() {
            @Override
            public void onResponse(Call<ArrayList<MonthlyAttendanceModel>> call, Response<ArrayList<MonthlyAttendanceModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // An HTTP error or an empty reply leaves the body null, which is reported through
                // the generic alert instead of changing the screen.
                if (response != null && response.body() != null) {
                    attendanceList = response.body();
                    // Old rows are cleared at once so a stale month never stays visible next to
                    // fresh spinner data.
                    mAttendanceTl.removeAllViews();
                    if (attendanceList != null && !attendanceList.isEmpty()) {
                        // ArrayAdapter labels each spinner entry with the model's toString(), so
                        // the month text in the spinner comes from MonthlyAttendanceModel.
                        ArrayAdapter<MonthlyAttendanceModel> adapter = new ArrayAdapter<>(
                                context,
                                R.layout.custom_textview,
                                attendanceList
                        );
                        mMonthsSp.setAdapter(adapter);
                        mShowNodataText.setVisibility(View.GONE);
                        mainLL.setVisibility(View.VISIBLE);
                    } else {
                        // An empty list shows the "Attendance not Available" text and hides the
                        // table area.
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mainLL.setVisibility(View.INVISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MonthlyAttendanceModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Network failures and parse errors both end here, after the progress dialog is
                // dismissed.
                Utility.showAlertDialog(activity);
            }
        });
    }

    public final void createTableUI(ArrayList<MonthlyAttendanceModel> result, int selMonthPos) {
        // Produces a header row, one row per subject and a final totals row; for a month with 3
        // subjects the table ends with 5 rows.
        mAttendanceTl.removeAllViews();
        MonthlyAttendanceModel monthlyAttendanceDetails = result.get(selMonthPos);
        monthNameTv.setText(monthlyAttendanceDetails.getMonthDisp() + "");
        monthNameTv.setVisibility(View.VISIBLE);
        // The underline marks the title as tappable, since tapping it opens the day-wise screen.
        monthNameTv.setPaintFlags(monthNameTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        TableRow row = new TableRow(activity);
        // Cells are given width 0 and a weight, so the subject column gets 1.5 of 4.5 parts, a
        // third of the row, and each count column gets two ninths.
        TextView textView1 = getHeaderElementTextView("Subject Name", 1.5f);
        TextView textView2 = getHeaderElementTextView("Total", 1f);
        TextView textView3 = getHeaderElementTextView("Present", 1f);
        TextView textView4 = getHeaderElementTextView("Absent", 1f);
        row.addView(textView1);
        row.addView(textView2);
        row.addView(textView3);
        row.addView(textView4);
        row.setBackgroundColor(getResources().getColor(R.color.toolbar_start));
        mAttendanceTl.addView(row);
        List<SubjectWiseAttendanceModel> listSubjectWiseAttendance = monthlyAttendanceDetails.getData();
        for (int i = 0; i < listSubjectWiseAttendance.size(); i++) {
            SubjectWiseAttendanceModel item = listSubjectWiseAttendance.get(i);
            TableRow row1 = new TableRow(activity);
            TextView textView11 = getElementTextView(String.valueOf(item.getSubjectName()), 1.5f);
            TextView textView21 = getElementTextView(String.valueOf(item.getNwp()), 1f);
            TextView textView31 = getElementTextView(String.valueOf(item.getNop()), 1f);
            // The absent column uses its own builder so that a count above zero is shown in red.
            TextView textView41 = getElementAbsentTextView(String.valueOf(item.getNoa()), 1f);
            row1.addView(textView11);
            row1.addView(textView21);
            row1.addView(textView31);
            row1.addView(textView41);
            // Rows alternate colours by index: subject 0 is white, subject 1 grey, subject 2 white
            // again.
            if (i % 2 == 0) {
                row1.setBackgroundColor(Color.WHITE);
            } else
                row1.setBackgroundColor(Color.parseColor("#D8D8D8"));
            mAttendanceTl.addView(row1);
        }
        TableRow rowLastItem = new TableRow(activity);
        // The totals row shows the month-level totals from the model instead of summing the
        // subject rows shown above it.
        rowLastItem.setBackgroundColor(getResources().getColor(R.color.yellow));
        // Passing 1 selects the plain black style, so the "Total" label is not underlined like a
        // link.
        TextView textView11 = getElementMonthTextView("Total", 1.5f, 1);
        TextView textView21 = getElementTextView(String.valueOf(monthlyAttendanceDetails.getTotclassheld()), 1f);
        TextView textView31 = getElementTextView(String.valueOf(monthlyAttendanceDetails.getTotPresent()), 1f);
        TextView textView41 = getElementTextView(String.valueOf(monthlyAttendanceDetails.getTotAbsent()), 1f);
        rowLastItem.addView(textView11);
        rowLastItem.addView(textView21);
        rowLastItem.addView(textView31);
        rowLastItem.addView(textView41);
        mAttendanceTl.addView(rowLastItem);
    }

    // Row text view
    public TextView getElementAbsentTextView(String value, float v) {

        TextView textView = new TextView(activity);
        // A width of 0 with weight v lets TableRow split the free width between cells in
        // proportion to their weights.
        TableRow.LayoutParams dparams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, v);
        textView.setLayoutParams(dparams);
        textView.setText(value);
        textView.setTextSize(16);
        // The count is parsed back from the text; a non-numeric value such as "null" fails to
        // parse, absent stays 0 and the cell is drawn black, while "3" gives red and "0" black.
        int absent = 0;
        if (value != null) {
            try {
                absent = Integer.parseInt(value);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
            if (absent > 0) {
                textView.setTextColor(Color.RED);
            } else {
                textView.setTextColor(Color.BLACK);
            }
        } else {
            textView.setTextColor(Color.BLACK);
        }

        textView.setTypeface(mMuseoSlab500);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(5, 10, 5, 20);
        // The border drawable comes from the weekcalendar library's resources, drawing grid lines
        // between cells.
        textView.setBackgroundResource(noman.weekcalendar.R.drawable.border);
        return textView;
    }

    // Row text view
    public TextView getElementTextView(String value, float v) {

        TextView textView = new TextView(activity);
        TableRow.LayoutParams dparams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, v);
        textView.setLayoutParams(dparams);
        textView.setText(value);
        textView.setTextSize(16);
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(mMuseoSlab500);
        textView.setGravity(Gravity.CENTER);
        // Padding differs from the absent cell only horizontally; the 10 and 20 vertical values
        // match across all body cells so rows line up.
        textView.setPadding(0, 10, 0, 20);
        textView.setBackgroundResource(noman.weekcalendar.R.drawable.border);
        return textView;
    }

    // Row text view
    public TextView getElementMonthTextView(String value, float v, int isMonthlyAttendance) {

        TextView textView = new TextView(activity);
        TableRow.LayoutParams dparams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, v);
        textView.setLayoutParams(dparams);
        textView.setText(value);
        textView.setTextSize(16);
        // A value of 0 gives a blue, underlined, link-like label; any other value gives plain
        // black text.
        if (isMonthlyAttendance == 0) {
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            textView.setTextColor(Color.BLUE);
        } else
            textView.setTextColor(Color.BLACK);
        textView.setTypeface(mMuseoSlab500);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 10, 0, 20);
        textView.setBackgroundResource(noman.weekcalendar.R.drawable.border);
        return textView;
    }

    // Header text view
    public TextView getHeaderElementTextView(String value, float v) {

        TextView textView = new TextView(activity);
        TableRow.LayoutParams dparams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, v);
        textView.setLayoutParams(dparams);
        textView.setText(value);
        textView.setTextSize(16);
        // White serif text is chosen to stand out on the header row's toolbar-coloured background.
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(Typeface.SERIF);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(noman.weekcalendar.R.drawable.border);
        textView.setPadding(5, 7, 5, 7);
        return textView;
    }

}
