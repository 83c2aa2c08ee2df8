/*
 * Shows the holidays from the school event calendar one month at a time. onActivityCreated reads
 * the stored student, organisation and academic year ids, builds the month and year spinners in
 * SetUpUI and then fetches the calendar. The response keeps only holiday records, and a full copy
 * of them goes into mCalenderListDup. Each spinner change or search text change rebuilds
 * mCalenderList from that copy, filtered to the chosen month and year, and addDiaryToView shows it
 * or the no-data text. The pending request is stored so onDestroyView can cancel it.
 */
package com.dalbenia.myclassboard.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.dalbenia.myclassboard.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbenia.myclassboard.adapter.CalenderAdapter;
import com.dalbenia.myclassboard.model.CalenderModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnQueryTextListener so the toolbar search box can narrow the holidays of the selected
 * month.
 */
@SuppressLint("SimpleDateFormat")
public class HolidaysCalenderFragment extends Fragment implements
		SearchView.OnQueryTextListener {

	private ListView mListView;
	private Typeface fontMuseo;
	/**
	 * Entries on screen; the filters assign a newly built list here instead of editing the old one
	 * in place.
	 */
	private ArrayList<CalenderModelClass> mCalenderList = new ArrayList<CalenderModelClass>();
	private CalenderAdapter mCalenderAdapter;
	private ConnectivityManager conMgr;
	private String[] academicYearsArray;
	private TransparentProgressDialog mProgressbar;
	private Context context;
	private Activity activity;
	/**
	 * Full set of holiday records from the last response; every filter reads from it, and only the
	 * response handler refills it.
	 */
	private ArrayList<CalenderModelClass> mCalenderListDup = new ArrayList<CalenderModelClass>();
	private SearchView searchView;
	private TextView mShowNodataText;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Defaults kept when a preference key is missing; the ids are later passed to
	 * Integer.parseInt, so they must stay numeric.
	 */
	private String studentEnrollmentId = "0", OrganizationId = "0", BranchId = "0", ClassId = "0", academicYearId = "0", branchSectionId = "0", academicYear = "";
	/**
	 * Filter key made of the month text and the year text joined by a space, compared against the
	 * tail of each record date.
	 */
	private String SpinnerdateStr;
	public static final String TAG = "com.dalbenia.myclassboard.fragment.HolidaysCalenderFragment";
	private String monthStr;
	private String yearStr;

	/**
	 * Kept so onDestroyView can cancel a request that is still in flight.
	 */
	private Call<ArrayList<CalenderModelClass>> mHolidayCall;

	/**
	 * Asks for onCreateOptionsMenu to be called so the search item can be set up.
	 */
	public void onCreate(@Nullable Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.calender_layout, container, false);

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);

		activity = getActivity();
		context = activity.getApplicationContext();
		fontMuseo = Typeface.createFromAsset(context.getAssets(),
				"museo_sans_500.ttf");
		// All ids come from the app's private preferences; a missing key keeps the field's
		// default.
		SharedPreferences sharedPreferences = context.getSharedPreferences("",
				Context.MODE_PRIVATE);
		studentEnrollmentId = sharedPreferences.getString(
				"studentEnrollmentIdKey", studentEnrollmentId);
		OrganizationId = sharedPreferences.getString("orgnizationIdKey",
				OrganizationId);
		academicYearId = sharedPreferences.getString("academicyearIdKey",
				academicYearId);
		BranchId = sharedPreferences.getString("BranchIdKey", BranchId);
		ClassId = sharedPreferences.getString("ClassidKey", ClassId);
		branchSectionId = sharedPreferences.getString("BranchSectionIDKey",
				branchSectionId);
		academicYear = sharedPreferences.getString("AcademicYearKey",
				academicYear);
		// The stored academic year is split on '-' into the year choices, so a value 'A-B' gives
		// two spinner entries, A and B; an empty stored value gives one empty entry.
		academicYearsArray = academicYear.split("-");
		// The views must exist before loading starts, because the load hides and shows them.
		SetUpUI();

		loadEventCalendarData();

	}

	/**
	 * Setting Up user interface
	 **/
	private void SetUpUI() {

		mProgressbar = new TransparentProgressDialog(activity,
				R.drawable.custom_progress_design);
		mShowNodataText = (TextView) getView().findViewById(R.id.mNodata);
		mShowNodataText.setText("No Data Available");
		mShowNodataText.setVisibility(View.GONE);
		mShowNodataText.setTypeface(fontMuseo);
		mPullRefreshListView = (PullToRefreshListView) getView().findViewById(
				R.id.event_list1);
		mPullRefreshListView.setVisibility(View.VISIBLE);
		mListView = (ListView) getView().findViewById(R.id.event_list);
		// Pull-to-refresh is turned off, and its inner list from getRefreshableView replaces the
		// ListView found by id just above.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView = mPullRefreshListView.getRefreshableView();
		// Short US month name of today, looked up in R.array.month to preselect the month.
		String date = new SimpleDateFormat("MMM", Locale.US)
				.format(new Date());

		SpinnerdateStr = monthStr + " " + yearStr;
		Spinner monthSpinner = (Spinner) getView().findViewById(R.id.month);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(activity, R.array.month,
						android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		monthSpinner.setAdapter(adapter);

		// indexOf returns -1 when today's short name is not in the array.
		int month_pos = Arrays.asList(
				getResources().getStringArray(R.array.month)).indexOf(date);

		monthSpinner.setSelection(month_pos);

		monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// Each month pick rebuilds the key with the current yearStr and refilters the
				// downloaded holidays.
				monthStr = (parent.getItemAtPosition(pos)).toString();
				SpinnerdateStr = monthStr + " " + yearStr;
				getListBasedOnDate();
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		/** Array Adapter for Spinner **/
		Spinner academicSpinner = (Spinner) getView().findViewById(R.id.year);
		ArrayAdapter<String> academicYearsAdapter = new ArrayAdapter<String>(
				context, R.layout.spinner_year, academicYearsArray);
		academicSpinner.setAdapter(academicYearsAdapter);

		Calendar cal = Calendar.getInstance();
		int month = cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);

		// Calendar.MONTH is zero-based, so this reselects by position, which matches only if
		// R.array.month lists the months in calendar order; it overrides the name-based selection
		// above.
		monthSpinner.setSelection(month);
		// Preselects the academic year entry equal to the current year; if none matches, the
		// spinner keeps its first entry.
		for (int j = 0; j < academicYearsArray.length; j++) {
			if (String.valueOf(year).equalsIgnoreCase(academicYearsArray[j])) {
				academicSpinner.setSelection(j);
				break;
			}
		}

		/** OnItemSelectedListener for Spinner **/
		academicSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {

						// Each year pick rebuilds the key with the current monthStr and refilters
						// the same way.
						yearStr = (parent.getItemAtPosition(pos)).toString();
						SpinnerdateStr = monthStr + " " + yearStr;
						getListBasedOnDate();

					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

	}

	/**
	 * Rebuilds mCalenderList from mCalenderListDup, keeping records whose date, with everything up
	 * to and including the first space removed, equals SpinnerdateStr ignoring case. For a date 'D
	 * Mon Y' the compared part is 'Mon Y'; a date with no space is compared whole, because indexOf
	 * returns -1 and substring(0) keeps all of it.
	 */
	private void getListBasedOnDate() {
		String date2;
		if (SpinnerdateStr.length() > 0) {
			ArrayList<CalenderModelClass> mlist = new ArrayList<CalenderModelClass>();
			for (int i = 0; i < mCalenderListDup.size(); i++) {
				CalenderModelClass obj = mCalenderListDup.get(i);
				String date1 = obj.getdate();
				date2 = date1.substring(date1.indexOf(" ") + 1);

				if (SpinnerdateStr.equalsIgnoreCase(date2)) {
					obj = mCalenderListDup.get(i);
					mlist.add(obj);
				}

			}

			mCalenderList = mlist;

		} else {
			// With an empty key the whole downloaded set is shown.
			mCalenderList = mCalenderListDup;
		}

		addDiaryToView();
	}

	/**
	 * Shows the list with a newly built adapter when mCalenderList has entries, otherwise hides
	 * the list and shows the no-data text.
	 */
	private void addDiaryToView() {

		if (mCalenderList.size() > 0) {
			mPullRefreshListView.setVisibility(View.VISIBLE);
			mShowNodataText.setVisibility(View.GONE);

			mCalenderAdapter = new CalenderAdapter(context, mCalenderList);

			mCalenderAdapter.notifyDataSetChanged();
			mListView.setAdapter(mCalenderAdapter);

		} else {
			mPullRefreshListView.setVisibility(View.GONE);
			mShowNodataText.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * check for internet connection and fetch the event calendar.
	 */
	private void loadEventCalendarData() {
		/** Hiding and Showing UI Component **/
		mShowNodataText.setVisibility(View.GONE);
		// Both views start hidden; without a connection only a toast appears and they stay hidden.
		mPullRefreshListView.setVisibility(View.GONE);

		conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {

			getEventCalender();

		} else {
			Toast toast = Toast.makeText(context,
					"Check your Network Connection", Toast.LENGTH_SHORT);
			toast.show();
		}

	}

	/**
	 * Shows the progress dialog, requests the event calendar for the stored organisation,
	 * enrollment and academic year ids, and handles the result in the Retrofit callback.
	 * Integer.parseInt throws NumberFormatException if a stored id is not numeric, before any
	 * request is sent.
	 */
	private void getEventCalender() {

		if (mProgressbar != null && !mProgressbar.isShowing()) {
			mProgressbar.show();
		}
		ApiInterface apiService = ApiClient.getClient1(context).create(
				ApiInterface.class);
		Call<ArrayList<CalenderModelClass>> call1 = apiService
				.EventCalender(Integer.parseInt(OrganizationId),
						Integer.parseInt(studentEnrollmentId),
						Integer.parseInt(academicYearId),
						"YOUR_API_KEY");
		mHolidayCall = call1;
		call1.enqueue(new Callback<ArrayList<CalenderModelClass>>() {
			@Override
			public void onResponse(
					Call<ArrayList<CalenderModelClass>> call,
					Response<ArrayList<CalenderModelClass>> response) {
				if (mProgressbar != null && mProgressbar.isShowing()) {
					mProgressbar.dismiss();
				}

				if (response != null && response.body() != null) {
					// The shown list is cleared and refilled with holiday records only: records
					// whose isHoliday flag is not 'true', ignoring case, are dropped, and the kept
					// ones get the label 'Holiday'.
					mCalenderList.clear();
					ArrayList<CalenderModelClass> mcblist = response.body();

					if (mcblist != null && mcblist.size() > 0) {
						for (CalenderModelClass mcb : mcblist) {
							if (mcb.getIsHoliday().equalsIgnoreCase("true")) {
								mcb.setholiday("Holiday");
								mCalenderList.add(mcb);
							}
						}

						// The full copy is replaced only after filtering, so later searches and
						// spinner changes work on holidays alone.
						mCalenderListDup.clear();
						mCalenderListDup.addAll(mCalenderList);
						if (mCalenderList != null && mCalenderList.size() > 0) {
							/** SHOWING & HIDING UI **/
							mShowNodataText.setVisibility(View.GONE);
							mPullRefreshListView.setVisibility(View.VISIBLE);

						} else {

							mShowNodataText.setVisibility(View.VISIBLE);
							mPullRefreshListView.setVisibility(View.GONE);

						}

						// Narrows the holidays to the selected month and year, which sets the view
						// visibility again through addDiaryToView.
						getListBasedOnDate();
					} else {

						// An empty response list shows the no-data text.
						mPullRefreshListView.setVisibility(View.GONE);
						mShowNodataText.setVisibility(View.VISIBLE);
					}

				} else {
					// A missing response body shows the shared alert dialog.
					Utility.showAlertDialog(activity);
				}
			}

			@Override
			public void onFailure(Call<ArrayList<CalenderModelClass>> call,
					Throwable t) {
				// onDestroyView cancels the call and dismisses the dialog itself, so a cancelled
				// call returns here without touching the views.
				if (call.isCanceled()) {
					return;
				}
				if (mProgressbar != null && mProgressbar.isShowing()) {
					mProgressbar.dismiss();
				}

				Utility.showAlertDialog(activity);

			}
		});

	}

	/**
	 * Keeps records from the full copy that match the selected month and year and whose date or
	 * title contains the query, all compared in lower case. An empty query falls back to the month
	 * filter alone. Returning false leaves the SearchView's default handling in place.
	 */
	public boolean onQueryTextChange(String newText) {
		String title, date2;
		if (newText.length() > 0) {
			ArrayList<CalenderModelClass> mlist = new ArrayList<CalenderModelClass>();
			for (int i = 0; i < mCalenderListDup.size(); i++) {
				CalenderModelClass obj = mCalenderListDup.get(i);
				String date1 = obj.getdate();
				title = obj.gettitles();
				date2 = date1.substring(date1.indexOf(" ") + 1);

				if ((date1.toLowerCase().contains(newText.toLowerCase()) || title
						.toLowerCase().contains(newText.toLowerCase()))
						&& SpinnerdateStr.equalsIgnoreCase(date2)) {
					obj = mCalenderListDup.get(i);
					mlist.add(obj);
				}

			}
			mCalenderList = mlist;
		} else {
			ArrayList<CalenderModelClass> mlist = new ArrayList<CalenderModelClass>();
			for (int i = 0; i < mCalenderListDup.size(); i++) {
				CalenderModelClass obj = mCalenderListDup.get(i);
				String date1 = obj.getdate();
				date2 = date1.substring(date1.indexOf(" ") + 1);
				if (SpinnerdateStr.equalsIgnoreCase(date2)) {
					obj = mCalenderListDup.get(i);
					mlist.add(obj);
				}
			}
			mCalenderList = mlist;

		}

		addDiaryToView();
		return false;
	}

	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// Finds the search item in the supplied menu, shows it, makes its text, hint and cursor
		// white, and routes text changes to onQueryTextChange.
		MenuItem searchItem = menu.findItem(R.id.menu_calenderSearch);
		searchItem.setVisible(true);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		EditText searchEditText = searchView.findViewById(R.id.search_src_text);
		searchEditText.setTextColor(Utility.getColor(context,R.color.white));
		searchEditText.setHintTextColor(Utility.getColor(context,R.color.white));
		Utility.setCursorColor(searchEditText,getResources().getColor(R.color.white) );

		searchView.setOnQueryTextListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences sharedPreferences = context.getSharedPreferences("",
				Context.MODE_PRIVATE);
		// Logs a page-view analytics event with the stored user name, or an empty name if none is
		// stored.
		String user = sharedPreferences.getString("usernamekey", "");
		Bundle bundle = new Bundle();
		bundle.putString("user_name", user);
		FirebaseAnalytics.getInstance(activity).logEvent("PAGE_HOLIDAYS_CALENDAR", bundle);
	}

	@Override
	public void onDestroyView() {
		// Cancelling here keeps the callback from updating views that are being destroyed; the
		// callback's onFailure sees the cancellation and returns.
		if (mHolidayCall != null) {
			mHolidayCall.cancel();
		}
		if (mProgressbar != null && mProgressbar.isShowing()) {
			mProgressbar.dismiss();
		}
		super.onDestroyView();
	}

}
