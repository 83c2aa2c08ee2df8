/*
 * Shows one student's marks for one exam as a table and as a bar chart. onCreate reads the
 * enrollment and branch section ids from shared preferences and the exam name, id, type id and
 * date from intent extras. setUpIds then binds the views, and GetStudentMarksDetails checks
 * connectivity before getStudentMarks calls the marks API through Retrofit. When a response has a
 * body, its overall result list becomes mIPEList. DisplayIPETable then builds the table, and
 * displayGraph turns the same list into bars scaled to a percentage of each subject's maximum
 * marks. The progress dialog is shown before the call and dismissed in both callbacks and in
 * onStop.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.ResultModelClass;
import com.dalbenia.myclassboard.model.StudentMarksModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IPEDetailActivity extends AppCompatActivity {
    private static final String TAG = IPEDetailActivity.class.getName();
    private TransparentProgressDialog mProgressbar;
    private Activity activity;
    private TableLayout mMarks;
    private TextView mExamNameText, mExamDateText, mShowNodataText;
    /**
     * Starts empty and is cleared on every response with a body. It is replaced only when the
     * server list is non-empty, so an empty result yields a header-only table and an empty chart.
     */
    private ArrayList<ResultModelClass> mIPEList = new ArrayList<>();
    private String mStudentEnrollmentID, mBranchSectionId, mExamName, mExamDate;
    private int mTypeId, mExamId;
    private Context context;
    private ConnectivityManager conMgr;
    private Typeface fontMuseo;
    private BarChart mChart;
    private BarDataSet Bardataset;
    private BarData BARDATA;
    /**
     * BARENTRY and barEntryLabels are created once in onCreate, and the fill methods append to
     * them, keyed by each subject's index in mIPEList.
     */
    private ArrayList<BarEntry> BARENTRY;
    private ArrayList<String> barEntryLabels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipe_detail_activity);

        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        activity = this;
        context = getApplicationContext();

        // Picks the font asset by API level: museo_sans_500.ttf from Jelly Bean on,
        // Roboto-Regular.ttf below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fontMuseo = Typeface.createFromAsset(getAssets(), "museo_sans_500.ttf");
        } else {
            fontMuseo = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        mChart = (BarChart) findViewById(R.id.chart1);

        barEntryLabels = new ArrayList<>();
        BARENTRY = new ArrayList<>();
        getSupportActionBar().setTitle("IPE Result");
        SharedPreferences sharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        // The defaults are the fields themselves, still null here. getStudentMarks parses both
        // values with Integer.parseInt, so they must hold integer text.
        mStudentEnrollmentID = sharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mBranchSectionId = sharedPref.getString("BranchSectionIDKey", mBranchSectionId);

        // getExtras() must be non-null. getInt yields 0 for a missing exam id or type id.
        mExamName = getIntent().getExtras().getString("ExamName");
        mExamId = getIntent().getExtras().getInt("ExaminationID");
        mTypeId = getIntent().getExtras().getInt("TypeId");
        mExamDate = getIntent().getExtras().getString("Date");

        setUpIds();
        GetStudentMarksDetails();
    }


    private void setUpIds() {
        mProgressbar = new TransparentProgressDialog(this, R.drawable.progressbar);
        mMarks = findViewById(R.id.marks);
        mExamNameText = findViewById(R.id.exam_name);
        mExamDateText = findViewById(R.id.exam_date);
        mShowNodataText = findViewById(R.id.no_data);

        mExamNameText.setText(mExamName);
        mExamDateText.setText("Date Of Exam : " + mExamDate);
        mShowNodataText.setText("No Data Available");

        mExamNameText.setTypeface(fontMuseo);
        mShowNodataText.setTypeface(fontMuseo);

        mShowNodataText.setVisibility(View.GONE);
    }

    private void GetStudentMarksDetails() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Calls the API only when active network info exists and is both available and connected.
        // Otherwise the user sees a toast and no request is made.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentMarks();
        } else {
            Toast.makeText(getApplicationContext(),
                    "Check your Network Connection", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /*API Call to get the Student Marks*/
    private void getStudentMarks() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);


        // Arguments are passed in this order: exam id, branch section id, enrollment id, type id,
        // then the key string.
        Call<StudentMarksModel> call = apiService.GetStudentMarks(mExamId, Integer.parseInt(mBranchSectionId), Integer.parseInt(mStudentEnrollmentID), mTypeId, "YOUR_API_KEY");

        call.enqueue(new Callback<StudentMarksModel>() {
            @Override
            public void onResponse(Call<StudentMarksModel> call, Response<StudentMarksModel> response) {

                // The dialog is dismissed before anything else, so it closes on every response,
                // including those without a body.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // A missing body shows the alert dialog. A present body always builds the table,
                // even when the list is empty.
                if (response != null && response.body() != null) {
                    mIPEList.clear();
                    StudentMarksModel studentMarks = response.body();

                    if (studentMarks != null) {
                        ArrayList<ResultModelClass> markList = studentMarks.getOverAllResult();
                        if (markList != null && markList.size() > 0) {
                            mIPEList = markList;
                        }
                        DisplayIPETable();
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<StudentMarksModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Builds the IPE marks table and then shows the graph
     */
    private void DisplayIPETable() {

        // Each call adds a new TableLayout to mMarks, with one header row followed by one row per
        // subject.
        TableLayout tableLayout = new TableLayout(this);
        TableRow headerTableRow = new TableRow(this);
        TextView headerTextSubjectName = getHeaderElementTextView("Subject Name");
        TextView header_marks_obtained = getHeaderElementTextView("Marks acquired");
        TextView highest_marks = getHeaderElementTextView("Highest marks");
        TextView header_rank = getHeaderElementTextView("Rank in the class");

        headerTableRow.addView(headerTextSubjectName);
        headerTableRow.addView(header_marks_obtained);
        headerTableRow.addView(highest_marks);
        headerTableRow.addView(header_rank);

        headerTableRow.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        tableLayout.addView(headerTableRow);

        for (int i = 0; i < mIPEList.size(); i++) {
            ResultModelClass data = mIPEList.get(i);

            TableRow row = new TableRow(this);
            // In this screen getMinMarks holds the marks obtained. The text "null" in any case
            // shows as "AB". Otherwise trailing zeros after the point are removed, so "45.0"
            // becomes "45", while "45.50" is left unchanged because the pattern needs only zeros
            // after the point.
            String rowMarksObtained = data.getMinMarks();
            if (rowMarksObtained.equalsIgnoreCase("null")) {
                rowMarksObtained = "AB";
            } else {
                rowMarksObtained = rowMarksObtained.replaceAll("\\.0+$", "");
            }

            String rowSubjectName = data.getSubjectName();
            String rowMarksOut = data.getIpeMaxMarks();
            String rowHighestMarks = data.getHighestMarks();

            // The maximum and highest marks are trimmed the same way, so "100.00" becomes "100".
            rowMarksOut = rowMarksOut.replaceAll("\\.0+$", "");
            rowHighestMarks = rowHighestMarks.replaceAll("\\.0+$", "");

            TextView tvRowSubjectName = getElementTextView(rowSubjectName);
            TextView tvMarksOut = getElementTextView(rowMarksObtained + "/" + rowMarksOut);
            TextView tvHighestMarks = getElementTextView(rowHighestMarks);
            TextView tvRowRank = getElementTextView(data.getSubjectrank());

            row.addView(tvRowSubjectName);
            row.addView(tvMarksOut);
            row.addView(tvHighestMarks);
            row.addView(tvRowRank);

            // Rows alternate in colour, starting with white at index 0, then grey.
            if (i % 2 == 0) {
                row.setBackgroundColor(Color.WHITE);
            } else {
                row.setBackgroundColor(getResources().getColor(R.color.grey_background));
            }

            tableLayout.addView(row);
        }

        mMarks.addView(tableLayout);

        displayGraph();


    }

    public void displayGraph() {
        addValuesToBARENTRY();
        addValuesToBarEntryLabels();

        // Both y axes are fixed at 0 to 100 because each bar is a percentage.
        mChart.setDescription("");

        YAxis yl = mChart.getAxisLeft();
        yl.setAxisMaxValue(100f);
        yl.setAxisMinValue(0);

        YAxis yr = mChart.getAxisRight();
        yr.setAxisMaxValue(100f);
        yr.setAxisMinValue(0);

        Bardataset = new BarDataSet(BARENTRY, "Result");

        // Labels and entries are paired by x index, so both lists must follow mIPEList order.
        BARDATA = new BarData(barEntryLabels, Bardataset);

        Bardataset.setColors(ColorTemplate.COLORFUL_COLORS);

        mChart.setData(BARDATA);

        mChart.animateY(3000);
    }

    TextView getHeaderElementTextView(String str) {
        TextView textView = new TextView(this);
        // Width 0 with weight 1 gives each of the four columns an equal share of the row.
        TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1);
        textView.setLayoutParams(params);
        textView.setText(str);
        textView.setTextSize(14);
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(fontMuseo);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.border);
        textView.setPadding(5, 7, 5, 7);
        return textView;
    }

    TextView getElementTextView(String str) {
        TextView textView = new TextView(this);
        TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1);
        textView.setLayoutParams(params);
        textView.setText(str);
        textView.setTextSize(14);
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(fontMuseo);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(5, 10, 5, 10);
        textView.setBackgroundResource(R.drawable.border);
        return textView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow behaves like the back button and consumes the event.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void addValuesToBarEntryLabels() {
        for (int i = 0; i < mIPEList.size(); i++) {
            // add(i, …) on a list that starts empty places each subject name at its own index.
            barEntryLabels.add(i, mIPEList.get(i).getSubjectName());
        }
    }

    public void addValuesToBARENTRY() {
        for (int i = 0; i < mIPEList.size(); i++) {
            String mark = mIPEList.get(i).getMinMarks();
            if (mark.equalsIgnoreCase("null")) {
                mark = "AB";
            }
            // An absent mark, stored as "null" or "AB", is drawn as a zero-height bar.
            if (mark.equalsIgnoreCase("AB")) {
                BARENTRY.add(new BarEntry(0, i));
            } else {
                float value = 0;
                // Converts the mark to a percentage of the maximum marks. For example, 45 out of
                // 50 gives 45 × 100 / 50 = 90.
                value = ((Float.parseFloat(mark) * 100) / Float.parseFloat(mIPEList.get(i).getIpeMaxMarks()));
                BarEntry it = new BarEntry(value, i);
                BARENTRY.add(it);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logs a page event with the stored username on every resume.
        SharedPreferences sharedPref = getSharedPreferences("", MODE_PRIVATE);
        String username = sharedPref.getString("usernamekey", ""); //$NON-NLS-1$

        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);

        FirebaseAnalytics.getInstance(this).logEvent("PAGE_IPE_EXAM_DETAILS", bundle);
    }

    @Override
    protected void onStop() {
        // Dismisses the dialog before stopping so it is not left on screen when the activity
        // leaves view.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
