/*
 * Shows a month's day-by-day attendance for the signed-in student as a table built in code. init()
 * reads the title, month and year from the intent and the student, year and organisation ids from
 * shared preferences. loadAttendanceDetails() then checks connectivity before getAttendance()
 * makes an asynchronous Retrofit call. The callback stores the response in mainAttendanceModel
 * and, when it has day rows, createTableUI() rebuilds the TableLayout: a header row, then one row
 * per day with the subject taught in each period. The three cell helpers at the end produce the
 * styled TextViews.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.AttendanceMainModel;
import com.dalbenia.myclassboard.model.DayWiseAttendanceModel;
import com.dalbenia.myclassboard.model.PeriodSubjectModel;
import com.dalbenia.myclassboard.model.PeriodWiseAttendanceModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DayWiseAttendanceActivity extends AppCompatActivity {

    public TableLayout mAttendanceTl;
    /**
     * These default to "0" and are replaced only when the preference key exists. Some are passed
     * to Integer.parseInt in getAttendance, so a stored value that is not a number throws there.
     */
    public String mUserId = "0", mStudentEnrollmentID = "0", mClassId = "0", mAcadamicYearId = "0"
            , mBranchSectionId = "0", mOrgId = "0";
    public Activity activity;
    public Context context;
    public TextView mShowNodataText;
    public SharedPreferences mSharedPref;
    public TransparentProgressDialog mProgressbar;
    public Typeface mMuseoSlab500;
    public ConnectivityManager conMgr;
    public int selPos = 0, monthNo, yearNo;
    public AttendanceMainModel mainAttendanceModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_wise_attendance);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        init();
    }

    public final void init(){

        activity = this;
        context = getApplicationContext();

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // A missing month or year extra becomes 0, and that 0 is sent to the API as it is.
        monthNo = intent.getIntExtra("month", 0);
        yearNo = intent.getIntExtra("year", 0);
        setTitle(title);

        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mClassId = mSharedPref.getString("ClassidKey", mClassId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mAcadamicYearId = mSharedPref.getString("academicyearIdKey", mAcadamicYearId);
        mBranchSectionId = mSharedPref.getString("BranchSectionIDKey", mBranchSectionId);

        // Loaded once and shared by every data cell.
        mMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        mOrgId = mSharedPref.getString("orgnizationIdKey", "0");
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner);
        mAttendanceTl = findViewById(R.id.tl_attendance);
        mShowNodataText = findViewById(R.id.alert_message_text);
        // The text is set before loading so it is ready whenever the no-data state is shown.
        mShowNodataText.setText("Attendance not Available");
        mShowNodataText.setTypeface(mMuseoSlab500);
        loadAttendanceDetails();

    }


    public final void loadAttendanceDetails() {

        // All three network checks must pass to fetch. When offline, only a toast appears and the
        // table keeps whatever it showed before.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getAttendance();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getAttendance() {

        // The progress dialog is shown only when it is not already up, so repeated calls do not
        // stack it.
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        // Student enrollment, year and organisation ids go through Integer.parseInt here, so a
        // non-numeric preference value throws before the call is made.
        Call<AttendanceMainModel> call = apiInterface.getDayWiseAttendanceReport(Integer.parseInt(mStudentEnrollmentID),
                Integer.parseInt(mAcadamicYearId), Integer.parseInt(mOrgId), monthNo, yearNo,
                Utility.getAPIKey(context));
        // enqueue runs the request off the main thread; Retrofit on Android delivers both
        // callbacks on the main thread, so they can touch views directly.
        call.enqueue(new Callback<AttendanceMainModel>() {
            @Override
            public void onResponse(Call<AttendanceMainModel> call, Response<AttendanceMainModel> response) {


                // The spinner is dismissed before the result is inspected, so it closes on every
                // outcome.
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }

                // Retrofit gives a null body for unsuccessful HTTP responses, and that case shows
                // the generic alert.
                if (response != null && response.body() != null) {

                    mainAttendanceModel = response.body();
                    // Clears rows from any earlier load so old data never stays under the new
                    // state.
                    mAttendanceTl.removeAllViews();

                    if (mainAttendanceModel != null) {

                        List<DayWiseAttendanceModel> attArrayList = mainAttendanceModel.getData();
                        if (attArrayList != null && !attArrayList.isEmpty()) {

                            createTableUI(mainAttendanceModel);

                            mShowNodataText.setVisibility(View.GONE);
                            mAttendanceTl.setVisibility(View.VISIBLE);
                        } else {

                            // An empty or missing day list shows the message and makes the table
                            // INVISIBLE, which keeps its space, unlike GONE.
                            mShowNodataText.setVisibility(View.VISIBLE);
                            mAttendanceTl.setVisibility(View.INVISIBLE);

                        }

                    } else {

                        mShowNodataText.setVisibility(View.VISIBLE);
                        mAttendanceTl.setVisibility(View.INVISIBLE);

                    }

                } else {
                    Utility.showAlertDialog(activity);
                }

            }

            @Override
            public void onFailure(Call<AttendanceMainModel> call, Throwable t) {

                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                // Network errors and response conversion failures both end in the same alert.
                Utility.showAlertDialog(activity);
            }
        });
    }


    /**
     * Rebuilds the whole table. The caller has already checked that getData() is non-empty. The
     * header has 1 + periods + 5 columns, and each day row adds the same number of cells in the
     * same order so columns line up: for periods ["P1","P2","P3"] that is 9 columns.
     */
    public final void createTableUI(AttendanceMainModel attendanceModel) {
        mAttendanceTl.removeAllViews();

        //Create Header Row
        TableRow headerRow = new TableRow(activity);
        // These wrap-content params are passed to every addView call. addView with explicit params
        // replaces the params each cell helper set on its view.
        TableRow.LayoutParams tlp = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        TextView dateTextView = getHeaderElementTextView("Date", 1.5f);
        headerRow.addView(dateTextView, tlp);

        List<String> periodArrayList = attendanceModel.getPeriods();
        if (periodArrayList != null && !periodArrayList.isEmpty()) {

            for (int i = 0; i < periodArrayList.size(); i++) {

                // String concatenation turns a null period name into the text "null".
                TextView periodsTextView = getHeaderElementTextView("" + periodArrayList.get(i), 1.5f);
                headerRow.addView(periodsTextView, tlp);

            }


        }
        TextView totalTextView = getHeaderElementTextView("Total", 1f);
        TextView presentTextView = getHeaderElementTextView("Present", 1f);
        TextView absentTextView = getHeaderElementTextView("Absent", 1f);
        TextView presentPercentageTextView = getHeaderElementTextView("Present(%)", 1f);
        TextView absentPercentageTextView = getHeaderElementTextView("Absent(%)", 1f);

        headerRow.addView(totalTextView, tlp);
        headerRow.addView(presentTextView, tlp);
        headerRow.addView(absentTextView, tlp);
        headerRow.addView(presentPercentageTextView, tlp);
        headerRow.addView(absentPercentageTextView, tlp);

        headerRow.setBackgroundColor(getResources().getColor(R.color.toolbar_start));

        mAttendanceTl.addView(headerRow);

        //add data views

        List<DayWiseAttendanceModel> dataArrayList = attendanceModel.getData();

        // Rows alternate in colour: index 0 is white, index 1 is grey, index 2 is white, and so
        // on.
        for (int i = 0; i < dataArrayList.size(); i++) {

            DayWiseAttendanceModel dayWiseAttendanceModel = dataArrayList.get(i);

            TableRow dataRow = new TableRow(activity);

            TextView dateDataTextView = getElementTextView("" + dayWiseAttendanceModel.getAttendanceDateDisp(), 1.5f);
            dataRow.addView(dateDataTextView, tlp);

            // The period list is read again for each day; it is the same list used for the header,
            // which keeps the cells aligned.
            List<String> periodArrayList1 = attendanceModel.getPeriods();
            ArrayList<PeriodSubjectModel> subjectArrayList = new ArrayList<>();
            List<PeriodWiseAttendanceModel> periodDataArray = dayWiseAttendanceModel.getData();


            // For each header period, finds the first entry of the day whose period name matches
            // ignoring case, and uses "---" if none matches. Example: periods ["P1","P2"] and a
            // day entry {"p2","Maths"} give cells "---" and "Maths". Each period name must be
            // non-null, and the day's entry list must be non-null whenever periods exist.
            for (int k = 0; periodArrayList1 != null && k < periodArrayList1.size(); k++) {

                PeriodSubjectModel periodSubjectModel = new PeriodSubjectModel();
                String period = periodArrayList1.get(k);
                periodSubjectModel.setPeriodName(period);
                String subjectName = "---";
                for (int l = 0; l < periodDataArray.size(); l++) {

                    if (period.equalsIgnoreCase(periodDataArray.get(l).getPeriods())) {
                        subjectName = periodDataArray.get(l).getSubjectName();
                        // Stops at the first match, so with duplicate entries for a period the
                        // first subject wins.
                        break;
                    }

                }
                periodSubjectModel.setSubjectName(subjectName);
                subjectArrayList.add(periodSubjectModel);

            }

            for (int m = 0; m < subjectArrayList.size(); m++) {

                PeriodSubjectModel periodSubjectModel = subjectArrayList.get(m);
                TextView subjectTextView = getElementTextView("" + periodSubjectModel.getSubjectName(), 1.5f);
                dataRow.addView(subjectTextView, tlp);

            }


            // Prints up to two decimals without trailing zeros and with half-even rounding:
            // 66.666… becomes "66.67", 50.0 becomes "50", and 0.5 becomes ".5" because the pattern
            // needs no integer digit.
            DecimalFormat df = new DecimalFormat("##.##");


            TextView totalDataTextView = getElementTextView(String.valueOf(dayWiseAttendanceModel.getToatalClasses()), 1f);
            TextView presentDataTextView = getElementTextView(String.valueOf(dayWiseAttendanceModel.getToatalPresent()), 1f);
            // The absent count uses the helper that turns the text red when it is above zero.
            TextView absentDataTextView = getElementAbsentTextView(String.valueOf(dayWiseAttendanceModel.getToatalAbsent()), 1f);
            TextView presentDataPercentageTextView = getElementTextView(df.format(dayWiseAttendanceModel.getPresentPercentage()), 1f);
            TextView absentDataPercentageTextView = getElementTextView(df.format(dayWiseAttendanceModel.getAbsentPercentage()), 1f);

            dataRow.addView(totalDataTextView, tlp);
            dataRow.addView(presentDataTextView, tlp);
            dataRow.addView(absentDataTextView, tlp);
            dataRow.addView(presentDataPercentageTextView, tlp);
            dataRow.addView(absentDataPercentageTextView, tlp);


            if (i % 2 == 0){
                dataRow.setBackgroundColor(Color.WHITE);
            }else {
                dataRow.setBackgroundColor(Color.parseColor("#D8D8D8"));
            }


            mAttendanceTl.addView(dataRow);

        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow closes the screen; the super call still runs and supplies the return value.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a bordered, centred data cell with black text and the shared typeface. Its own layout
     * params use width 0 with the given weight.
     */
    public TextView getElementTextView(String elementValue, float weight) {
        TextView elementTextView = new TextView(activity);
        TableRow.LayoutParams tablerawParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, weight);
        elementTextView.setLayoutParams(tablerawParams);
        elementTextView.setText(elementValue);
        elementTextView.setTextSize(16);
        elementTextView.setTextColor(Color.BLACK);
        elementTextView.setTypeface(mMuseoSlab500);
        elementTextView.setGravity(Gravity.CENTER);
        elementTextView.setPadding(5, 10, 5, 20);
        elementTextView.setBackgroundResource(R.drawable.border);
        return elementTextView;
    }

    public TextView getElementAbsentTextView(String elementValue, float weight) {
        TextView elementTextView = new TextView(activity);
        TableRow.LayoutParams tablerawParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, weight);
        elementTextView.setLayoutParams(tablerawParams);
        elementTextView.setText(elementValue);
        elementTextView.setTextSize(16);
        // Parses the count to choose a colour: "2" is red, while "0" or text that will not parse
        // (logged, left at 0) is black.
        if (elementValue != null) {

            int math = 0;
            try {
                math = Integer.parseInt(elementValue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (math > 0) {
                elementTextView.setTextColor(Color.RED);
            } else {
                elementTextView.setTextColor(Color.BLACK);
            }
        } else {
            elementTextView.setTextColor(Color.BLACK);
        }
        elementTextView.setTypeface(mMuseoSlab500);
        elementTextView.setGravity(Gravity.CENTER);
        elementTextView.setPadding(5, 10, 5, 20);
        elementTextView.setBackgroundResource(R.drawable.border);
        return elementTextView;
    }


    /**
     * Header cells use wrap-content width, white serif text and less vertical padding than data
     * cells.
     */
    public TextView getHeaderElementTextView(String elementValue, float weight) {
        TextView elementTextView = new TextView(activity);
        TableRow.LayoutParams tablerawParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT, weight);
        elementTextView.setLayoutParams(tablerawParams);
        elementTextView.setText(elementValue);
        elementTextView.setTextSize(16);
        elementTextView.setTextColor(Color.WHITE);
        elementTextView.setTypeface(Typeface.SERIF);
        elementTextView.setGravity(Gravity.CENTER);
        elementTextView.setBackgroundResource(R.drawable.border);
        elementTextView.setPadding(5, 7, 5, 7);
        return elementTextView;
    }
}
