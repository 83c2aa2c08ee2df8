/*
 * Shows the item categories of one school store kit in a grid. onCreate reads the kit's level,
 * group id and name from the launching intent. initializations then loads the user, organization,
 * branch, enrollment, year and class ids from shared preferences and hides both the grid and the
 * no-data text. Each onResume logs an analytics page event and, if a network is connected,
 * requests the categories. The response builds a SchoolStoreKitCatsAdapter and shows either the
 * grid or the no-data text. A progress dialog covers the request and is dismissed on response, on
 * failure or when the activity stops.
 */
package com.dalbenia.myclassboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.adapter.SchoolStoreKitCatsAdapter;
import com.dalbenia.myclassboard.model.SchoolStoreItemsCatsModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("unused")
public class SchoolStoreKitCatsActivity extends AppCompatActivity {

	private static final String TAG = SchoolStoreKitCatsActivity.class.getCanonicalName();

	/**
	 * Static reference to the most recently created instance, set in onCreate and used as the
	 * owner of the error alert dialog.
	 */
	public static Activity activity;
	Context context;

	TextView mNoData;
	GridView mKitCatData;
	SharedPreferences.Editor mEditor;
	private SharedPreferences mSharedPref;

	/**
	 * assignedLevel and schoolStoreItemGroupId come from the intent, classId and academicYearId
	 * from shared preferences; int fields start at 0, so a missing key leaves 0.
	 */
	int assignedLevel, schoolStoreItemGroupId, classId, academicYearId;
	String kitName;

	private ConnectivityManager conMgr;
	private TransparentProgressDialog mProgressbar;
	/**
	 * The "0" defaults are the fallbacks passed to getString, so an absent key later parses to the
	 * integer 0 in the request.
	 */
	String userId = "0", organizationId = "0", branchId = "0", studentEnrollmentId = "0";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_store_kit_cats);

		Constants.setAppTheme(getApplicationContext(), getWindow(),
				getSupportActionBar());
		kitName = "";

		activity = this;
		context = activity.getApplicationContext();

		Bundle bundle = getIntent().getExtras();
		// The current field value, 0 on a fresh instance, is the fallback when the extra is
		// missing.
		assignedLevel = bundle.getInt("AssignedLevel", assignedLevel);
		schoolStoreItemGroupId = bundle.getInt("SchoolStoreItemGroupId", schoolStoreItemGroupId);
		kitName = bundle.getString("SchoolStoreItemGroupName", "");

		initializations();
	}

	@SuppressLint("NewApi")
	private void initializations() {

		// The spinner is created before any request; the request code still null-checks it before
		// showing or dismissing.
		mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner);
		mSharedPref = Utility.getSharedPrefs(this);
		mEditor = mSharedPref.edit();
		userId = mSharedPref.getString("UseridKey", userId);
		organizationId = mSharedPref.getString("orgnizationIdKey", organizationId);
		branchId = mSharedPref.getString("BranchIdKey", branchId);
		studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
		academicYearId = mSharedPref.getInt("AcademicYearId", academicYearId);
		classId = mSharedPref.getInt("AcademicClassId", classId);

		mNoData = findViewById(R.id.txvNoData);
		mKitCatData = findViewById(R.id.grViwCats);

		// Both views start hidden, so neither the empty message nor an empty grid appears until
		// the first response decides which one to show.
		mNoData.setVisibility(View.GONE);
		mKitCatData.setVisibility(View.GONE);

		getSupportActionBar();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The title is the kit name from the intent, or empty when that extra is absent.
		getSupportActionBar().setTitle(kitName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences pref = getSharedPreferences("", Context.MODE_PRIVATE);
		String userName = pref.getString("usernamekey", "");
		Bundle params = new Bundle();
		params.putString("user_name", userName);
		FirebaseAnalytics.getInstance(this).logEvent("PAGE_SCHOOL_STORE_KIT_CATS", params);
		// Loading here rather than in onCreate re-fetches the categories every time the screen
		// returns to the foreground, not only on first creation.
		getSchoolStoreKits();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The action bar's up arrow behaves exactly like the back button.
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void getSchoolStoreKits() {
		conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A request is made only when an active network exists and reports both available and
		// connected; otherwise only a toast appears and the views keep their current visibility.
		if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {

			getSchoolStoreItemCategoriesByKit();

		} else {
			Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
		}
	}

	private void getSchoolStoreItemCategoriesByKit() {
		if (mProgressbar != null) {
			// Showing only when not already visible keeps repeated resumes from stacking spinners.
			if (!mProgressbar.isShowing()) {
				mProgressbar.show();
			}
		}
		ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
		// The string ids are parsed here, so a non-numeric stored value throws
		// NumberFormatException before any call is made.
		Call<ArrayList<SchoolStoreItemsCatsModel>> call = apiService.GetSchoolStoreItemCategoriesByKit(Integer.parseInt(organizationId),
				Integer.parseInt(branchId), Integer.parseInt(studentEnrollmentId), classId, academicYearId, academicYearId,
				assignedLevel, schoolStoreItemGroupId,"YOUR_API_KEY");

		// enqueue runs the request off the main thread, and Retrofit on Android delivers these
		// callbacks on the main thread, so views can be touched directly.
		call.enqueue(new Callback<ArrayList<SchoolStoreItemsCatsModel>>() {
			@Override
			public void onResponse(Call<ArrayList<SchoolStoreItemsCatsModel>> call, Response<ArrayList<SchoolStoreItemsCatsModel>> response) {
				// The spinner is dismissed before branching, so it goes away on every outcome.
				if (mProgressbar != null) {
					if (mProgressbar.isShowing()) {
						mProgressbar.dismiss();
					}
				}
				// Retrofit leaves the body null for unsuccessful HTTP responses, so error statuses
				// reach the generic alert dialog instead of the grid.
				if (response != null && response.body() != null) {
					ArrayList<SchoolStoreItemsCatsModel> schoolStoreItemsArrayList = new ArrayList<>();
					schoolStoreItemsArrayList = response.body();
					// The adapter is replaced even for an empty list, so no categories from an
					// earlier load remain attached.
					SchoolStoreKitCatsAdapter kitCatsAdapter = new SchoolStoreKitCatsAdapter(context,
							schoolStoreItemsArrayList, assignedLevel, schoolStoreItemGroupId, kitName);
					mKitCatData.setAdapter(kitCatsAdapter);
					// For example, a response with 3 categories shows the grid, while an empty
					// array shows the no-data text.
					if (schoolStoreItemsArrayList.size() > 0) {
						mNoData.setVisibility(View.GONE);
						mKitCatData.setVisibility(View.VISIBLE);
					} else {
						mNoData.setVisibility(View.VISIBLE);
						mKitCatData.setVisibility(View.GONE);
					}
				} else {
					Utility.showAlertDialog(activity);
				}
			}

			@Override
			public void onFailure(Call<ArrayList<SchoolStoreItemsCatsModel>> call, Throwable t) {
				// Called for network or conversion errors, where no response is available.
				if (mProgressbar != null) {
					if (mProgressbar.isShowing()) {
						mProgressbar.dismiss();
					}
				}
				Utility.showAlertDialog(activity);
			}
		});
	}

	@Override
	protected void onStop() {
		// Dismissing here keeps the spinner from outliving the visible activity; a late response
		// then finds it not showing and skips the dismiss.
		if (mProgressbar != null) {
			if (mProgressbar.isShowing()) {
				mProgressbar.dismiss();
			}
		}
		super.onStop();
	}
}
