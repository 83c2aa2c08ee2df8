/*
 * Shows the objective exam details for the stored student, class, branch and academic year.
 * onActivityCreated loads the ids and the font, then setUpIds finds the views and calls getExams.
 * getExams checks the network before getObjectiveExamDetailsByExamType sends the request. The
 * response replaces the static mExamList, which ExamMonthsAdapter shows, and the no-data text
 * appears when the list is empty.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.ExamMonthsAdapter;
import com.dalbenia.myclassboard.model.ExamMonthWiseDataModelClass;
import com.dalbenia.myclassboard.model.ObjectiveExamDetailsModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Objective Exam Details will be displayed To add view to screen, Adapter class
 * is used
 * 
 */

public class IPEFragment extends Fragment {
	private ConnectivityManager conMgr;
	private TransparentProgressDialog mProgressbar;
	private TextView mShowNodataText;
	private String mOrgId, mAcadamicYearId, mUserId, mLocId, classId, mCourseYearId,
			mStudentEnrollmentID, mCourseTypeId, branchId;
	private Activity activity;
	private Context context;
	private Typeface fontMuseo;
	/**
	 * Static, so the last loaded list is shared by every instance of this fragment and outlives
	 * any one of them.
	 */
	public static ArrayList<ExamMonthWiseDataModelClass> mExamList = new ArrayList<ExamMonthWiseDataModelClass>();
	private ListView mListView;
	/**
	 * typeId and examType never change here and are passed both to the request and to the adapter.
	 */
	private int typeId = 1;
	private int examType = -1;

	public static final String TAG = "com.dalbenia.myclassboard.fragment.IPEFragment";

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ipe_fragment, container, false);

	}

	public void onResume() {
		super.onResume();
		SharedPreferences sharedPreferences = context.getSharedPreferences("",
				Context.MODE_PRIVATE);
		String user = sharedPreferences.getString("usernamekey", "");
		Bundle bundle = new Bundle();
		bundle.putString("user_name", user);
		FirebaseAnalytics.getInstance(getActivity()).logEvent("PAGE_IPE_EXAMS", bundle);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		context = activity.getApplicationContext();
		setHasOptionsMenu(true);
		// Picks the bundled font by platform level: museo_sans_500 from Jelly Bean on,
		// Roboto-Regular below it.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
			fontMuseo = Typeface.createFromAsset(context.getAssets(),
					"museo_sans_500.ttf");
		else
			fontMuseo = Typeface.createFromAsset(context.getAssets(),
					"Roboto-Regular.ttf");

		SharedPreferences sharedPreferences = context.getSharedPreferences("",
				Context.MODE_PRIVATE);
		// The ids come from the app's private preferences. Except for branchId, which falls back
		// to '0', a missing key leaves the field null, and Integer.parseInt later throws
		// NumberFormatException on it.
		mUserId = sharedPreferences.getString("UseridKey", mUserId);
		mStudentEnrollmentID = sharedPreferences.getString(
				"studentEnrollmentIdKey", mStudentEnrollmentID);
		classId = sharedPreferences.getString("ClassidKey", classId);
		mAcadamicYearId = sharedPreferences.getString("academicyearIdKey",
				mAcadamicYearId);
		mCourseYearId = sharedPreferences.getString("CourseYearIDKey",
				mCourseYearId);
		mCourseTypeId = sharedPreferences.getString("CourseTypeIDKey",
				mCourseTypeId);
		mOrgId = sharedPreferences.getString("orgnizationIdKey", mOrgId);
		mLocId = sharedPreferences.getString("LocIdKey", mLocId);
		branchId = sharedPreferences.getString("BranchIdKey", "0");
		// Runs only after the view exists, because setUpIds looks up views through getView().
		setUpIds();
	}

	private void setUpIds() {
		/** Initialize the Progress bar **/
		mProgressbar = new TransparentProgressDialog(getActivity(),
				R.drawable.custom_progress_design);
		mShowNodataText = (TextView) getView().findViewById(R.id.mNodata);
		mShowNodataText.setText("No Data Available");
		mShowNodataText.setTypeface(fontMuseo);
		mShowNodataText.setVisibility(View.GONE);
		mListView = (ListView) getView().findViewById(R.id.month_wise_exams);
		getExams();
	}

	/**
	 * check for internet connection and fetch objective exam details
	 */
	private void getExams() {
		// Without an active, connected network only a toast is shown, and no request or progress
		// dialog follows.
		conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {
			getObjectiveExamDetailsByExamType();
		} else {
			Toast toast = Toast.makeText(getActivity(),
					"Check your Network Connection", Toast.LENGTH_SHORT);
			toast.show();
		}

	}

	private void getObjectiveExamDetailsByExamType() {

		if (mProgressbar != null && !mProgressbar.isShowing()) {
			mProgressbar.show();
		}
		ApiInterface apiService = ApiClient.getClient1(context).create(
				ApiInterface.class);
		// The fifth argument is always sent as 0; the ids are parsed here, so a non-numeric stored
		// value throws before the request is made.
		Call<ObjectiveExamDetailsModel> call2 = apiService
				.GetObjectiveExamDetailsByExamType(
						Integer.parseInt(classId),
						Integer.parseInt(branchId),
						Integer.parseInt(mAcadamicYearId),
						Integer.parseInt(mOrgId),
						0,
						Integer.parseInt(mStudentEnrollmentID),
						typeId,
						examType,
						"YOUR_API_KEY");
		call2.enqueue(new Callback<ObjectiveExamDetailsModel>() {
			@Override
			public void onResponse(Call<ObjectiveExamDetailsModel> call,
					Response<ObjectiveExamDetailsModel> response) {

				if (mProgressbar != null && mProgressbar.isShowing()) {
					mProgressbar.dismiss();
				}
				if (response != null && response.body() != null) {
					// The old list is cleared, then the field is pointed at the response's list,
					// so the adapter always receives the newest data.
					mExamList.clear();
					mExamList = response.body().getExamDetails();
					ExamMonthsAdapter mAdapter = new ExamMonthsAdapter(
							context, mExamList,examType,typeId );
					mListView.setAdapter(mAdapter);
					// The adapter is set even when the list is empty; only visibility decides
					// whether the list or the no-data text shows.
					if (mExamList.size() > 0) {
						mShowNodataText.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
					} else {
						mShowNodataText.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
				} else {
					// A missing response body shows the shared alert dialog.
					Utility.showAlertDialog(activity);
				}
			}

			@Override
			public void onFailure(Call<ObjectiveExamDetailsModel> call,
					Throwable t) {
				// On any failure the progress dialog is closed before the alert, so it does not
				// stay over the screen.
				if (mProgressbar != null && mProgressbar.isShowing()) {
					mProgressbar.dismiss();
				}

				Utility.showAlertDialog(activity);

			}
		});

	}
}
