package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.MonthWiseExamAnalysisModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * MonthWiseExamsAnalysisFragment is used to show Student Monthly Wise Performance Report.
 */
public class MonthWiseExamsAnalysisFragment extends Fragment{
	// Logcat tag.
	private static final String TAG = "com.dalbenia.myclassboard.fragment.MonthWiseExamsAnalysisFragment";
	
	
	// A reference of the ProgressBarDialog.
	private TransparentProgressDialog mProgressbar;

	// Parent Activity and Context.
	Activity activity;
	Context context;
	
	//Check the Internet Connection.
	private ConnectivityManager conMgr;
	
	SharedPreferences mSharedPref;
	String mUserId,mStudentEnrollmentID, mAcadamicYearId,mCourseYearId,mCourseTypeId ,mOrgId,mLocId,classId, branchId;
	
	
	// Fonts
	private Typeface fontMuseo;
	
	// Chart.
	BarChart mChart;
	
	String monthName = "";
	int year, month;
	
	// Exam filters passed in the intent extras.
	int typeId = 0, examType = 0;
	
	/**
	 * Only inflates the layout. The view is looked up later, in onActivityCreated, once getView()
	 * returns it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_month_wise_exams_analysis, container, false);
			
		return view;
	}
	
	
	/* 
	 * (non-Javadoc)
	 * @see android.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		activity = getActivity();
		// Application Context. 
		context = activity.getApplicationContext();
	
		//Setting Fonts for android os version is more than 4.1 or equal to 4.1.
		if((Build.VERSION.SDK_INT) >= 16)
		{
			// Devices on API 16 or higher use the Museo font and older devices use Roboto. The
			// result is applied to both axes and to the bar value labels.
			fontMuseo = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
		}
		else //Setting Fonts for android os version is less than 4.1.
		{
			fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
		}
		
		
		//Getting Shared Preferences. 	
		mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
		
		// Each default is the field's current value. On first load that is null, so a missing key
		// leaves the field null. Only branchId falls back to "0".
		mUserId = mSharedPref.getString("UseridKey",mUserId);
		mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
		classId= mSharedPref.getString("ClassidKey",classId);
		mAcadamicYearId=mSharedPref.getString("academicyearIdKey",mAcadamicYearId);
		mCourseYearId=mSharedPref.getString("CourseYearIDKey",mCourseYearId);
		mCourseTypeId=mSharedPref.getString("CourseTypeIDKey",mCourseTypeId);
		mOrgId=mSharedPref.getString("orgnizationIdKey",mOrgId);
		mLocId=mSharedPref.getString("LocIdKey",mLocId);
		branchId = mSharedPref.getString("BranchIdKey","0");
		
		
		// The filters come from the host activity's intent, not from fragment arguments. The
		// activity must be started with extras, and each missing int key keeps its current value,
		// which is 0 at first.
		Bundle extras = activity.getIntent().getExtras();		
		month = extras.getInt("Month", month);
		year = extras.getInt("Year", year);
		examType = extras.getInt("ExamType", examType);
		monthName = extras.getString("MonthName", "");
		typeId = extras.getInt("TypeId", typeId);
		
		
		// Must run here rather than in onCreateView, because it reads getView() and the font set
		// above.
		initializations();
		
	}

	/**
	 * Initialize the components.
	 * 
	 */
	private void initializations() {
		
		mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinnerframe);
		
		
		mChart = (BarChart) this.getView().findViewById(R.id.fragment_month_wise_exams_analysis_chart);
		
		// Draw Bars Shadow.
		mChart.setDrawBarShadow(false);
		mChart.setDrawValueAboveBar(true);

		mChart.setDescription("");

		// if more than 60 entries are displayed in the chart, no values will be
		// drawn.
		mChart.setMaxVisibleValueCount(60);

		// scaling can now only be done on x- and y-axis separately.
		mChart.setPinchZoom(false);

		mChart.setDrawGridBackground(false);

		// X Axis Configuration.
		XAxis xAxis = mChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTypeface(fontMuseo); // Setting Font.
		xAxis.setDrawAxisLine(true);
		xAxis.setDrawGridLines(false);

		// Left Y Axis Configuration.
		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.setTypeface(fontMuseo); // Setting Font.
		leftAxis.setDrawAxisLine(true);
		leftAxis.setDrawGridLines(true);
		// Both axes start at 0, so every bar grows from the same baseline however low the marks
		// are.
		leftAxis.setAxisMinValue(0f); // this replaces setStartAtZero(true)

		// Right Y Axis Configuration.
		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.setTypeface(fontMuseo); // Setting Font.
		rightAxis.setDrawAxisLine(true);
		rightAxis.setDrawGridLines(false);
		rightAxis.setAxisMinValue(0f); // this replaces setStartAtZero(true)

		mChart.setFitsSystemWindows(false);
		
		// add a nice and smooth animation
		mChart.animateY(2500);
		
		//get Exams.
		getExams();
	}

	/**
	 * Get all exams weighted Percentage.
	 */
	private void getExams() {
		
		
		//Check the Internet Connection.
		conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    
		// All three checks must pass before any request is sent. Otherwise only a toast is shown
		// and the chart stays empty.
		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected())
		{
			getStudentObjectiveExamMarksDetailsByExamType();
		}
		else
		{
			Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
		}
	}

	
	/**
	 * Get  all mothly wise exams weighted score details.
	 */
	private void getStudentObjectiveExamMarksDetailsByExamType() {
		// Show Progress Bar.
		if (mProgressbar != null && !mProgressbar.isShowing()){
			// Shown only when not already visible, so repeated loads do not stack dialogs.
			mProgressbar.show();
		}
		
		// Every id read from preferences goes through Integer.parseInt. Each must hold an integer
		// string, or building the call throws before anything is sent.
		ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
		Call<ArrayList<MonthWiseExamAnalysisModelClass>> call = apiInterface.GetStudentObjectiveExamMarksDetailsByExamType(
				Integer.parseInt(classId), Integer.parseInt(branchId), Integer.parseInt(mAcadamicYearId), Integer.parseInt(mOrgId)
				, month, year, Integer.parseInt(mStudentEnrollmentID), typeId, examType, "YOUR_API_KEY");

		// Call to get  all monthly wise exams weighted.
		call.enqueue(new Callback<ArrayList<MonthWiseExamAnalysisModelClass>>() {

			@Override
			public void onResponse(Call<ArrayList<MonthWiseExamAnalysisModelClass>> call, Response<ArrayList<MonthWiseExamAnalysisModelClass>> response) {

				// Dismiss the ProgressBar.
				if (mProgressbar != null && mProgressbar.isShowing())
					mProgressbar.dismiss();

				// A missing or empty body, as well as a network failure, ends in the same alert
				// dialog. The progress dialog is dismissed first in both callbacks.
				if (response != null && response.body() != null) {
					// Model class for gettting all objects exams details.
					ArrayList<MonthWiseExamAnalysisModelClass> mArrayMonthWiseExamsAnalysis = new ArrayList<MonthWiseExamAnalysisModelClass>();
					mArrayMonthWiseExamsAnalysis = response.body();

					// Set each monthly exam details in UI.
					setData(mArrayMonthWiseExamsAnalysis);

				} else {
					Utility.showAlertDialog(activity);
				}
			}

			@Override
			public void onFailure(Call<ArrayList<MonthWiseExamAnalysisModelClass>> call, Throwable t) {

				// Dismiss theProgressBar.
				if (mProgressbar != null && mProgressbar.isShowing()) {
					mProgressbar.dismiss();
				}

				Utility.showAlertDialog(activity);
			}

		});

	}

	
	/**
	 * Set the data in UI.
	 * 
	 * @param mMarksdetails - Details that are stored in the model class.
	 */
	private void setData(ArrayList<MonthWiseExamAnalysisModelClass> mMarksdetails) {
		
		// Each exam becomes one bar whose x index is its list position. The x labels are only
		// those indices; the exam names go to the legend instead. Example: three exams give the
		// labels "0", "1", "2".
		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		ArrayList<String> xVals = new ArrayList<String>();

		
		String[] colorKeys = new String[mMarksdetails.size()];
		for (int i = 0; i < mMarksdetails.size(); i++) {
			yVals1.add(new BarEntry((float)mMarksdetails.get(i).getMarks(), i));
			xVals.add(String.valueOf(i));
			colorKeys[i] = mMarksdetails.get(i).getExamName();
		}

		// Colors to the particular bar.
		int[] colors = { Color.rgb(0x88, 0xb4, 0xbb), Color.rgb(0x2a, 0x6d, 0x82),
				Color.rgb(0xd9, 0x50, 0x8a), Color.rgb(0xfe, 0x95, 0x7), Color.rgb(0xfe, 0xf7, 0x78), Color.rgb(0x6a, 0xa7, 0x86),
				Color.rgb(0x35, 0xc2, 0xd1), Color.rgb(0x94, 0xd4, 0xd4), Color.rgb(0x40, 0x59, 0x80), Color.rgb(0x95, 0xa5, 0x7c),
				Color.rgb(0xd9, 0xb8, 0xa2), Color.rgb(0xbf, 0x86, 0x86), Color.rgb(0xb3, 0x30, 0x50), Color.rgb(0xc1, 0x25, 0x52), 
				Color.rgb(0xff, 0x66, 0x0), Color.rgb(0xf5, 0xc7, 0x0), Color.rgb(0x6a, 0x96, 0x1f), Color.rgb(0xb3, 0x64, 0x35), 
				Color.rgb(0xc0, 0xff, 0x8c), Color.rgb(0xff, 0xf7, 0x8c), Color.rgb(0xff, 0xd0, 0x8c), Color.rgb(0x76, 0xae, 0xaf), 
				Color.rgb(0x8c, 0xea, 0xff), Color.rgb(0xcf, 0xf8, 0xf6), Color.rgb(0xff, 0x8c, 0x9d) };

		
		// The palette has 25 colors, and colors1 holds one slot per exam.
		int[] colors1 = new int[colorKeys.length];

		// Colors are copied only when there are 25 exams or fewer. With more, the loop is
		// skipped and every entry stays 0.
		if (colorKeys.length <= colors.length) {
			for (int i = 0; i < colorKeys.length; i++) {
				colors1[i] = colors[i];
			}
		}

		BarDataSet set1 = new BarDataSet(yVals1, "DataSet 1");
		// Bar i takes colors1[i], so the bar colors and the legend below share one index order.
		set1.setColors(colors1);

		ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
		dataSets.add(set1);

		BarData data = new BarData(xVals, dataSets);
		data.setValueTextSize(10f);
		data.setValueTypeface(fontMuseo);

		Legend legend = mChart.getLegend();
		legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
		// colors1 and colorKeys have the same length and order, so each legend dot matches its
		// bar's exam name.
		legend.setCustom(colors1,colorKeys);
		legend.setXEntrySpace(10f);
		legend.setYEntrySpace(10f);
		legend.setForm(Legend.LegendForm.CIRCLE);
		legend.setWordWrapEnabled(true);

		mChart.setData(data);
	
	}

	/* (non-Javadoc)
	 * @see android.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		 // Obtain the FirebaseAnalytics instance. 
        SharedPreferences sharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
 		String username = sharedPref.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        // Uses the activity captured in onActivityCreated, which runs before onResume.
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_MONTH_WISE_EXAMS_ANALYSIS", bundle);
	}

}
