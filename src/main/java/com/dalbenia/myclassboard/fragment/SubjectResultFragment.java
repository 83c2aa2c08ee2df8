/*
 * Fetches one student's per-subject exam results over Retrofit and shows them two ways: a bar
 * chart of percentage scores and a table that ends with a TOTAL row. onActivityCreated reads the
 * enrollment and branch-section IDs from shared preferences and the exam and type IDs from the
 * launching intent. It then binds the views in setUpIds and checks connectivity before the request
 * is enqueued. The response callback sums the per-subject counts, sorts by subject ID, draws the
 * chart, appends the TOTAL row and rebuilds the table, all through the shared mSubjectList. The
 * pending call is kept so onDestroyView can cancel it, and onFailure stays silent for cancelled
 * calls.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.model.ResultModelClass;
import com.dalbenia.myclassboard.model.StudentMarksModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import noman.weekcalendar.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubjectResultFragment extends Fragment {
    private static final String TAG = SubjectResultFragment.class.getName();
    private Activity activity;
    private Context context;

    //Linearlayout
    private LinearLayout mMain;

    //ProgressBar
    private TransparentProgressDialog mProgressbar;
    /**
     * Holds the latest marks request so onDestroyView can cancel it; a cancelled request reaches
     * onFailure, which then returns without showing an alert.
     */
    private Call<StudentMarksModel> marksCall;

    //Chart
    private BarChart mChart;
    /**
     * Labels and entries are parallel lists: label i names the bar whose entry has x-index i.
     */
    private ArrayList<String> barEntryLabels;
    private ArrayList<BarEntry> BARENTRY;
    private BarDataSet Bardataset;
    private BarData BARDATA;

    //model class
    private ArrayList<ResultModelClass> mSubjectList;

    //student details
    private String mStudentEnrollmentID;
    /**
     * Both IDs are kept as strings and parsed to int only when the request is built in
     * getStudentMarks.
     */
    private String mBranchSectionId;
    private int mExamId;
    private int mTypeId;

    //Object Table
    private TableLayout mMarks;

    //No Data available
    private TextView mShowNodataText;

    private Typeface fontMuseo;
    //Network check
    private ConnectivityManager conMgr;

    /**
     * Starts with an empty list so mSubjectList is never null before a response replaces it.
     */
    public SubjectResultFragment() {
        mSubjectList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subjectresult, container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this callback onCreateView has run, so the getView() calls in setUpIds find the
        // inflated layout.
        activity = getActivity();
        context = activity.getApplicationContext();
        setHasOptionsMenu(true);
        activity.overridePendingTransition(R.anim.activity_start, R.anim.activity_close);
        // Both branches load a font from assets; only the file differs by API level, and every
        // cell and the no-data text use the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
    } else {
        fontMuseo = Typeface.createFromAsset(context.getAssets(),  "Roboto-Regular.ttf");
    }
        SharedPreferences sharedpreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // The default passed is the field itself, which is still null on first use, so a missing
        // key leaves the field null.
        mStudentEnrollmentID = sharedpreferences.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mBranchSectionId = sharedpreferences.getString("BranchSectionIDKey", mBranchSectionId);
        // The exam and type IDs come from the hosting activity's intent, not from fragment
        // arguments; Bundle.getInt returns 0 for an absent key.
        Bundle mBundle = getActivity().getIntent().getExtras();
        mExamId = mBundle.getInt("ExaminationID");
        mTypeId = mBundle.getInt("TypeId");
        //Set Up Ids
        setUpIds();

        //Get Student Marks Details
        GetStudentMarksDetails();
    }

    private void setUpIds() {
        // The dialog is created here, before GetStudentMarksDetails runs, so the null checks
        // around show and dismiss find it.
        mProgressbar=new TransparentProgressDialog(activity,R.drawable.spinner_lollipop);
        mMain=(LinearLayout)getView().findViewById(R.id.linearlayout_layout_main);
        //Bar Chart
        mChart = (BarChart)getView().findViewById(R.id.chEmployment);
        //TableLayout marks
        mMarks = (TableLayout)getView().findViewById(R.id.tablelayout_mark);
        //No data available
        mShowNodataText=(TextView)getView().findViewById(R.id.textview_shownodata);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setTypeface(fontMuseo);
        // Content and the no-data text start hidden; a non-empty result makes the content
        // visible, an empty one the no-data text.
        mShowNodataText.setVisibility(View.GONE);
        mMain.setVisibility(View.GONE);

        // Both lists are created once per view; displayBarChat only appends to them.
        barEntryLabels = new ArrayList<String>();
        BARENTRY = new ArrayList<BarEntry>();

    }

    /**
     * Must run while mSubjectList holds only the server's subject rows, before the TOTAL row is
     * appended, or TOTAL would be drawn as a bar.
     */
    private void displayBarChat(){
       //Add values to array to display in bar chart
        addValuesToBARENTRY();

        //Add bar lables to array
        addValuesToBarEntryLabels();

        mChart.setDescription("");

        YAxis leftAxis = mChart.getAxisLeft();
        // Both axes are pinned to 0..100 because every bar value is a percentage of that subject's
        // maximum marks.
        leftAxis.setAxisMaxValue(100f);
        leftAxis.setAxisMinValue(0f);
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setAxisMaxValue(100f);
        rightAxis.setAxisMinValue(0f);
        Bardataset = new BarDataSet(BARENTRY , "Result");
        // This BarData constructor pairs each x label with the entries by index, so the label
        // order must match the entry order.
        BARDATA = new BarData(barEntryLabels, Bardataset);
        Bardataset.setColors(ColorTemplate.COLORFUL_COLORS);
        mChart.setData(BARDATA);
        mChart.animateY(3000);
    }

    //add values to bar label
    public void addValuesToBarEntryLabels(){

        for(int i = 0; i < mSubjectList.size(); i++) {

            // Inserting at index i on a list that grows one item per pass is the same as
            // appending, so label i lines up with entry i.
            barEntryLabels.add(i, mSubjectList.get(i).getSubjectName());

        }
    }

    //add values to bar chat
    public void addValuesToBARENTRY(){

        for(int i = 0; i < mSubjectList.size(); i++) {
            // Example: 45 marks out of 60 gives 45 * 100 / 60 = 75.0. Float division by a zero
            // maximum gives Infinity, or NaN when the marks are also 0, instead of throwing.
            float percentage = (Float.parseFloat(mSubjectList.get(i).getSubMarks()) * 100) / Float.parseFloat(mSubjectList.get(i).getMaxMarks());

            // The second argument is the x-index that ties this bar to label i.
            BARENTRY.add(new BarEntry(percentage, i));

        }
    }

    /**
     * A request is sent only if there is an active network that reports itself both available and
     * connected. Otherwise only a toast appears, and both the content and the no-data text stay
     * hidden.
     */
    private void GetStudentMarksDetails() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentMarks();
        } else {
            Toast.makeText(activity, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }

    }

    private void getStudentMarks() {
        // Shows the spinner only if it is not already on screen, so a repeated call does not show
        // it twice.
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
        final ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The string IDs from preferences are parsed here. The exam and type IDs and the app key
        // go to the call unchanged.
        Call<StudentMarksModel> call = apiService.GetStudentMarks(mExamId,Integer.parseInt(mBranchSectionId), Integer.parseInt(mStudentEnrollmentID),mTypeId,"YOUR_APP_KEY");
        marksCall = call;
        // The request runs asynchronously; on Android, Retrofit delivers both callbacks on the
        // main thread, so they can update views directly.
        call.enqueue(new Callback<StudentMarksModel>() {
            @Override
            public void onResponse(Call<StudentMarksModel> call, Response<StudentMarksModel> response) {
                // The spinner is dismissed first, whatever the response holds.
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                // A body with a null or empty result list clears the data and shows the no-data
                // text.
                if (response != null && response.body() != null) {
                    StudentMarksModel studentMarksModel = response.body();
                    mSubjectList.clear();
                    if (studentMarksModel != null) {
                        ArrayList<ResultModelClass> list_statementmarks = studentMarksModel.getOverAllResult();
                        if (list_statementmarks != null && list_statementmarks.size() > 0) {
                            // The response's own list becomes mSubjectList, so the TOTAL row
                            // appended later is added to that same list object.
                            mSubjectList = list_statementmarks;
                            //Sum the per-subject values for the TOTAL row
                            int totalUnAttempted = 0, totalCorrect = 0, totalInCorrect = 0, totalWrong = 0;
                            float totalMarks = 0;

                            // Totals are summed before sorting; order does not change the sums.
                            // Example: marks "45.5" and "30" give totalMarks 75.5.
                            for (ResultModelClass resultModelClass : mSubjectList) {
                                String subCorrect = resultModelClass.getSubCorrect();
                                String subInCorrect = resultModelClass.getSubInCorrect();
                                String subUnAttempted = resultModelClass.getSubUnAttempted();
                                String wrong = resultModelClass.getWrongQns();
                                String subMarks = resultModelClass.getSubMarks();
                                totalCorrect = totalCorrect + Integer.parseInt(subCorrect);
                                totalInCorrect = totalInCorrect + Integer.parseInt(subInCorrect);
                                totalUnAttempted = totalUnAttempted + Integer.parseInt(subUnAttempted);
                                totalWrong = totalWrong + Integer.parseInt(wrong);
                                totalMarks = totalMarks + Float.parseFloat(subMarks);
                            }

                            // Sorts ascending by the parsed subject ID, e.g. IDs 7 and 3 compare
                            // as 4, which is positive, so subject 3 comes first in both the chart
                            // and the table.
                            Collections.sort(mSubjectList, new Comparator<ResultModelClass>() {
                                @Override
                                public int compare(ResultModelClass lhs, ResultModelClass rhs) {

                                    return (Integer.parseInt(lhs.getSubjectId()) - Integer.parseInt(rhs.getSubjectId()));
                                }
                            });
                            // Drawn before the TOTAL row is added, so the chart shows subject rows
                            // only.
                            displayBarChat();

                            ResultModelClass resultModelClass = new ResultModelClass();
                            resultModelClass.setSubjectName("TOTAL");
                            // The TOTAL row's ranks are copied from the overall-rank fields of the
                            // first subject after sorting, the one with the lowest subject ID.
                            resultModelClass.setSubORank(mSubjectList.get(0).getTotalORank());
                            resultModelClass.setSubRank(mSubjectList.get(0).getTotalRank());
                            resultModelClass.setSubCorrect(String.valueOf(totalCorrect));
                            resultModelClass.setSubInCorrect(String.valueOf(totalInCorrect));
                            resultModelClass.setSubUnAttempted(String.valueOf(totalUnAttempted));
                            resultModelClass.setWrongQns(String.valueOf(totalWrong));
                            // String.valueOf(float) yields text such as "75.5" or "75.0"; the
                            // table later reformats it with DecimalFormat.
                            resultModelClass.setSubMarks(String.valueOf(totalMarks));
                            mSubjectList.add(resultModelClass);
                            // The table is built after the append, so TOTAL is always its last
                            // data row.
                            DisplayObjectiveTable();

                            mMain.setVisibility(View.VISIBLE);
                        } else {
                            // Reached when the result list is null or empty.
                            mMain.setVisibility(View.GONE);
                            mShowNodataText.setVisibility(View.VISIBLE);
                        }
                    }

                }
                else { Utility.showAlertDialog(activity); }
            }
            @Override
            public void onFailure(Call<StudentMarksModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                // A call cancelled by onDestroyView ends here, and returning early keeps the alert
                // off a screen that is closing.
                if (call.isCanceled()) {
                    return;
                }
                Utility.showAlertDialog(activity);
            }
        });
    }


    /**
     * Clears the container, then builds a nested table: one header row, then one row per
     * mSubjectList entry, TOTAL included. The header columns C, W, U and D hold, in position
     * order, the correct, incorrect, unattempted and wrong-question values. Name, marks and rank
     * columns have weight 2 and the count columns weight 1, for a total weight of 12.
     */
    private void DisplayObjectiveTable(){
        mMarks.removeAllViews();
        TableLayout tbPreviousMarks = new TableLayout(activity);
        TableRow tbrow0 = new TableRow(activity);
        TextView tv0 = getHeaderElementTextView("Subject Name",2);

        TextView tv1 = getHeaderElementTextView("C",1);

        TextView tv2 = getHeaderElementTextView("W",1);

        TextView tv3 = getHeaderElementTextView("U",1);

        TextView tv4 = getHeaderElementTextView("D",1);


        TextView tv5 = getHeaderElementTextView("Marks",2);

        TextView tv6 = getHeaderElementTextView("Class Rank",2);


        TextView tv7 = getHeaderElementTextView("Overall Rank",2);


        tbrow0.addView(tv0);
        tbrow0.addView(tv1);
        tbrow0.addView(tv2);
        tbrow0.addView(tv3);
        tbrow0.addView(tv4);
        tbrow0.addView(tv5);
        tbrow0.addView(tv6);
        tbrow0.addView(tv7);

        tbrow0.setBackgroundColor(getResources().getColor(R.color.blue));
        tbPreviousMarks.addView(tbrow0);
        for (int i = 0; i < mSubjectList.size(); i++) {
            final int position = i;
            TableRow tbrow = new TableRow(activity);

            TextView t1v = getElementTextView(mSubjectList.get(i).getSubjectName(),2);

            TextView t2v = getElementTextView(mSubjectList.get(i).getSubCorrect(),1);

            TextView t3v = getElementTextView(mSubjectList.get(i).getSubInCorrect(),1);

            TextView t4v = getElementTextView(mSubjectList.get(i).getSubUnAttempted(),1);

            TextView t5v = getElementTextView(mSubjectList.get(i).getWrongQns(),1);

            // "##.##" keeps at most two decimals and drops trailing zeros: 75.0 prints as "75" and
            // 66.666 as "66.67".
            DecimalFormat df=new DecimalFormat("##.##");
            TextView t6v = getElementTextView(df.format(Double.parseDouble(mSubjectList.get(i).getSubMarks())),2);

            TextView t7v = getElementTextView(mSubjectList.get(i).getSubRank(),2);

            TextView t9v = getElementTextView(mSubjectList.get(i).getSubORank(),2);

            tbrow.addView(t1v);
            tbrow.addView(t2v);
            tbrow.addView(t3v);
            tbrow.addView(t4v);
            tbrow.addView(t5v);
            tbrow.addView(t6v);
            tbrow.addView(t7v);
            tbrow.addView(t9v);

            // Stripes the rows by data index, not counting the header, so the first subject row is
            // white.
            if (position % 2 == 0) {

                tbrow.setBackgroundColor(Color.WHITE);
            } else {
                tbrow.setBackgroundColor(getResources().getColor(R.color.overall_background));
            }
            tbPreviousMarks.addView(tbrow);
        }
        mMarks.addView(tbPreviousMarks);

    }
    /**
     * Zero width plus a weight makes TableRow split its width by weight instead of by text length;
     * header cells use white text on the row's blue background.
     */
    TextView getHeaderElementTextView(String data,int weight)
    {
        TextView tv = new TextView(activity);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT,weight);
        tv.setLayoutParams(lp);
        tv.setText(data);
        tv.setTextSize(12.0f);
        tv.setTextColor(Color.WHITE);
        tv.setTypeface(fontMuseo);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.border);
        tv.setPadding(5,7,5,7);
        return tv;
    }
    /**
     * Sized like the header cells so data columns line up under the headers; only the text colour
     * and vertical padding differ.
     */
    TextView getElementTextView(String data,int weight)
    {
        TextView tv = new TextView(activity);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT,weight);
        tv.setLayoutParams(lp);
        tv.setText(data);
        tv.setTextSize(12.0f);
        tv.setTextColor(Color.BLACK);
        tv.setTypeface(fontMuseo);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(5, 10, 5, 10);
        tv.setBackgroundResource(R.drawable.border);
        return tv;
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedpreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // An empty string is logged if no user name has been stored.
        String username=sharedpreferences.getString("usernamekey","");
        //Log the page view with the user name
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        // Runs on every resume, so coming back to this screen logs the page view again.
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_SUBJECT_RESULT", bundle);
    }

    @Override
    public void onDestroyView() {
        // Cancelling before super.onDestroyView makes a pending request end in onFailure with
        // isCanceled() true, so it does not touch views that are being torn down.
        if (marksCall != null) {
            marksCall.cancel();
        }
        // The dialog is attached to the activity's window, so it is closed here to keep it from
        // staying on screen after the view is gone.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onDestroyView();
    }
}
