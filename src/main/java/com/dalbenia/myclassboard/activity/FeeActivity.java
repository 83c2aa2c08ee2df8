/*
 * Shows a student's fee summary: fee offers, fee accounts and total balance, for an academic year
 * picked from the action bar's dropdown. The work is one chain of Retrofit calls. initializations
 * reads the stored ids and, when a network is up, fetches the student's academic years and classes
 * to fill the dropdown. Picking an entry, including the automatic pick of the current year, saves
 * the year and class to preferences and fetches the visible fee offers. A successful offer
 * response then fetches the fee dues, which fill the accounts list and total and reveal the main
 * layout. One progress dialog spans the calls, an alert reports failures or empty bodies, and taps
 * open the detail screens or a logout prompt.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.FeeAccountsAdapter;
import com.dalbenia.myclassboard.adapter.FeeOffersAdapter;
import com.dalbenia.myclassboard.model.AcademicYearsClassesModel;
import com.dalbenia.myclassboard.model.FeeAccountsModelClass;
import com.dalbenia.myclassboard.model.FeeOffersModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.NonScrollListView;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeeActivity extends AppCompatActivity implements  View.OnClickListener,ActionBar.OnNavigationListener{
	

	TextView mTotalBalanceText,mTotalBalance,mViewFeeDetails,mViewTransactions,mOnlineTransactionsStatus,mNoData;
	LinearLayout mFeeBottomLL;
	NonScrollListView mFeeAccounts,mFeeOffersListView;
	RelativeLayout mMainRL;
	/**
	 * Holds only the offers whose visible flag is 1; cleared and refilled on every offer response.
	 */
	ArrayList<FeeOffersModel> feeOffersModelArrayList = new ArrayList<FeeOffersModel>();
	/**
	 * Taken from the IS_FEE_DUE extra and false when the activity starts with no extras.
	 */
	boolean isFeeDue;
	private static Typeface font;
	
	private ConnectivityManager conMgr;

	
	private TransparentProgressDialog mProgressbar;
	Context context;
	private static final String TAG = FeeActivity.class.getCanonicalName();
	/**
	 * Kept as strings, defaulting to "0", and run through Integer.parseInt before each request, so
	 * a non-numeric stored value throws NumberFormatException.
	 */
	String branchId = "0",studentEnrollmentId = "0", organisationId = "0", studentAcademicYearId = "0";
	int primaryColor;

	 private static SharedPreferences mSharedPref;
	 private static SharedPreferences.Editor mEditor;

	/**
	 * Replaced by the server's list once years arrive; dropdown positions index straight into it.
	 */
	private List<AcademicYearsClassesModel> academicYearList = new ArrayList<AcademicYearsClassesModel>();
	/**
	 * Set from the dropdown selection and sent with both the offer and the dues requests.
	 */
	int academicYearId,classId;
	Activity activity;
	
	private int themeId = 0;
	Bundle extras;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fees);
		Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		mFirebaseAnalytics.setCurrentScreen(this, "Fee Details Screen", null);
		mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

		// initializations also starts the first network request, so the load chain begins during
		// onCreate.
		initializations();
		extras = getIntent().getExtras();
		if (extras == null) {
			isFeeDue = false;
		} else {
			isFeeDue = extras.getBoolean("IS_FEE_DUE");
		}
	}
	
		
	public void initializations(){
		
		mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
		mEditor = mSharedPref.edit();

		themeId = mSharedPref.getInt("ThemeIdKey", themeId);
		// Theme 2 forces the fixed green; theme 1 and every other value use the stored
		// primary_color, falling back to toolBarColor.
		switch (themeId) {
			case 1:
				primaryColor = mSharedPref.getInt("primary_color", getResources().getColor(R.color.toolBarColor));
				break;
			case 2:
				primaryColor = getResources().getColor(R.color.MCB_Green);
				break;
			default:
				primaryColor = mSharedPref.getInt("primary_color", getResources().getColor(R.color.toolBarColor));
		}
		activity = this;
		context = getApplicationContext();
		// Each id keeps its "0" default when its key has never been saved.
		studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
		branchId = mSharedPref.getString("BranchIdKey", branchId);
		organisationId = mSharedPref.getString("orgnizationIdKey", organisationId);
		studentAcademicYearId = mSharedPref.getString("academicyearIdKey", studentAcademicYearId);

		// One dialog is shared by all three requests; each one shows it and dismisses it when its
		// callback runs.
		mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_orange_transparent);

		font = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		getSupportActionBar();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("");
		// Turns the title area into a dropdown; its adapter and callbacks are attached only when
		// the academic years arrive.
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);


    	mMainRL = (RelativeLayout) findViewById(R.id.rl_fee);
    	mTotalBalanceText = (TextView) findViewById(R.id.tv_total_balance_text);
    	mTotalBalance = (TextView) findViewById(R.id.tv_total_balance);
    	mViewFeeDetails = (TextView) findViewById(R.id.tv_view_fee_details);        
        mViewTransactions = (TextView) findViewById(R.id.tv_view_transactions);
        mOnlineTransactionsStatus = (TextView) findViewById(R.id.tv_off_line_status);
        mNoData = (TextView) findViewById(R.id.tv_no_data);
        mFeeBottomLL = (LinearLayout) findViewById(R.id.ll_fee_bottom);
        mFeeBottomLL.setBackgroundColor(primaryColor);
        mTotalBalance.setTextColor(primaryColor);
        mViewFeeDetails.setTextColor(primaryColor);
        
        mFeeAccounts = (NonScrollListView) findViewById(R.id.list_fee_accounts);
		mFeeAccounts.setDividerHeight(0);
        mFeeOffersListView = (NonScrollListView) findViewById(R.id.list_Offers);
        
        // These stay hidden until a dues response arrives, so a failed or empty chain leaves the
        // screen blank apart from the bottom bar.
        mMainRL.setVisibility(View.GONE);
        mFeeAccounts.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
        
    	mTotalBalanceText.setTypeface(font);
    	mTotalBalance.setTypeface(font);
    	mViewFeeDetails.setTypeface(font,Typeface.BOLD);        
        mViewTransactions.setTypeface(font);
        mOnlineTransactionsStatus.setTypeface(font);
        mNoData.setTypeface(font);

        mViewFeeDetails.setOnClickListener(this);
        mViewTransactions.setOnClickListener(this);
        mOnlineTransactionsStatus.setOnClickListener(this);


        // Starts the chain: academic years, then the selection, then offers, then dues.
        loadAcademicYearClasses();
	}
	
	@Override
    public void onClick(View v) {
		// Compares view identity against the three clickable labels bound in initializations.
		if (v == mViewFeeDetails) {
			Intent intent = new Intent(context, FeeDetailsActivity.class);
			startActivity(intent);
		} 

		else if (v == mViewTransactions) {
			Intent intent = new Intent(context, FeeTransactionDetailsActivity.class);
			startActivity(intent);
		}		
		else if (v == mOnlineTransactionsStatus) {
			Intent intent = new Intent(context, FeeTransactionStatusActivity.class);
			startActivity(intent);
		}
	}

	private void loadAcademicYearClasses() {
		conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Requires an active network that is both available and connected; otherwise only a toast
		// shows and nothing is requested.
		if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
			getAcademicYearClasses();
		} else {
			Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
		}
	}

	private void getAcademicYearClasses() {
		// Shown only when not already visible, so a request that follows another does not show it
		// twice.
		if (mProgressbar != null) {
			if (!mProgressbar.isShowing()) {
				mProgressbar.show();
			}
		}

		ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
		Call<ArrayList<AcademicYearsClassesModel>> call1 = apiInterface.GetAcademicYearClasses(Integer.parseInt(studentEnrollmentId), Integer.parseInt(branchId), "YOUR_APP_KEY");
		call1.enqueue(new Callback<ArrayList<AcademicYearsClassesModel>>() {
			@Override
			public void onResponse(Call<ArrayList<AcademicYearsClassesModel>> call, Response<ArrayList<AcademicYearsClassesModel>> response) {

				if (mProgressbar != null) {
					if (mProgressbar.isShowing()) {
						mProgressbar.dismiss();
					}
				}

				// Retrofit leaves the body null for a non-2xx status, so server errors take the
				// alert branch as well as empty replies.
				if (response != null && response.body() != null) {

					academicYearList.clear();
					academicYearList = response.body();

					// An empty list attaches no dropdown, so no selection fires and neither offers
					// nor dues get loaded.
					if (academicYearList != null && academicYearList.size() > 0) {
						ArrayAdapter<AcademicYearsClassesModel> adapter = new ArrayAdapter<AcademicYearsClassesModel>(FeeActivity.this.getApplicationContext(),
								R.layout.custom_simple_spinner_item, R.id.spn_layout, academicYearList);
						// Registers this activity as the listener, so a selection runs
						// onNavigationItemSelected against academicYearList.
						getSupportActionBar().setListNavigationCallbacks(adapter, FeeActivity.this);
						adapter.setDropDownViewResource(R.layout.custom_simple_spinner_list_item);

						if (academicYearList != null && academicYearList.size() > 0) {
							// Preselects the stored academic year, which routes through
							// onNavigationItemSelected and starts the offer and dues loads.
							getSupportActionBar().setSelectedNavigationItem(setCurrentAcademicYear(academicYearList));
						}
					}

				} else {
					Utility.showAlertDialog(activity);
				}

			}

			@Override
			public void onFailure(Call<ArrayList<AcademicYearsClassesModel>> call, Throwable t) {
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
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// itemPosition indexes the same list that backs the dropdown adapter.
		academicYearId = academicYearList.get(itemPosition).getAcademicYearID();
		classId = academicYearList.get(itemPosition).getClassID();

		mEditor.putInt("AcademicYearId", academicYearId);
		mEditor.putInt("AcademicClassId", classId);
		mEditor.putString("AcademicClassName", academicYearList.get(itemPosition).getClassName());
		mEditor.putString("AcademicSection", academicYearList.get(itemPosition).getSection());
		// commit writes synchronously, so the stored year and class are in place before the next
		// request is sent.
		mEditor.commit();
		// Every change of year reloads offers and then dues for the new year and class.
		getFeePayOfferDetails();
		return true;
	}

	/**
	 * Returns the first index whose year id equals the stored academicyearIdKey, or 0 when none
	 * match; stored "5" against ids [4, 5] gives 1.
	 */
	private int setCurrentAcademicYear(List<AcademicYearsClassesModel> list) {
		for (int i = 0; i < list.size(); i++) {
			if (Integer.parseInt(studentAcademicYearId) == list.get(i).getAcademicYearID()) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;

			// Logout asks first; only YES clears the logged-in flag and leaves the screen.
			case R.id.action_settings:

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setMessage("Are you sure you want logout?");
				alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mEditor.putBoolean("isloggedin", false);
						mEditor.commit();

						Intent i = new Intent(FeeActivity.this, LoginActivity.class);
						i.putExtra("From", "FromSplash");
						// NEW_TASK with CLEAR_TASK empties the task, so back from the login screen
						// cannot return to signed-in screens.
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(i);
						finish();
					}
				});
				alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();

					}
				});
				alertDialog.show();
				break;
		}
		// Also reached after the logout dialog is shown, since that case breaks instead of
		// returning.
		return super.onOptionsItemSelected(item);
	}
	private void getFeePayOfferDetails() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable()
				&& connectivityManager.getActiveNetworkInfo().isConnected()) {
			getFeeOfferDetails();
		} else {
			Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
		}
	}

	private void getFeeOfferDetails() {
		if (mProgressbar != null) {
			if (!mProgressbar.isShowing()) {
				mProgressbar.show();
			}
		}
		ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
		// Sends the organisation, the selected academic year and the branch.
		Call<ArrayList<FeeOffersModel>> call1 = apiInterface.GetFeePayOfferDetails(Integer.parseInt(organisationId), academicYearId,
				Integer.parseInt(branchId), "YOUR_APP_KEY");
		call1.enqueue(new Callback<ArrayList<FeeOffersModel>>() {
			@Override
			public void onResponse(Call<ArrayList<FeeOffersModel>> call, Response<ArrayList<FeeOffersModel>> response) {

				if (mProgressbar != null) {
					if (mProgressbar.isShowing()) {
						mProgressbar.dismiss();
					}
				}

				if (response != null && response.body() != null) {

					feeOffersModelArrayList.clear();

					// Only offers flagged as visible are listed
					for (FeeOffersModel feeOffersModel : response.body()) {
						if (feeOffersModel.getOfferVisible().intValue() == 1) {
							feeOffersModelArrayList.add(feeOffersModel);
						}
					}
					FeeOffersAdapter adapter = new FeeOffersAdapter(context,feeOffersModelArrayList);
					mFeeOffersListView.setAdapter(adapter);
					// Dues load only after offers succeed, so an offer failure leaves the accounts
					// and total hidden.
					getFeeDuesDetails();


				} else {
					Utility.showAlertDialog(activity);
				}

			}

			@Override
			public void onFailure(Call<ArrayList<FeeOffersModel>> call, Throwable t) {
				if (mProgressbar != null) {
					if (mProgressbar.isShowing()) {
						mProgressbar.dismiss();
					}
				}
				Utility.showAlertDialog(activity);
			}
		});

	}


	private void getFeeDuesDetails() {

		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable()
				&& connectivityManager.getActiveNetworkInfo().isConnected()) {
			getStudentFeeDueDetails();
		} else {
			Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
		}
	}

	private void getStudentFeeDueDetails() {

		if (mProgressbar != null) {
			if (!mProgressbar.isShowing()) {
				mProgressbar.show();
			}
		}

		ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
		Call<ArrayList<FeeAccountsModelClass>> call1 = apiInterface.GetStudentFeeDueDetails(
				Integer.parseInt(studentEnrollmentId), academicYearId, classId, "YOUR_APP_KEY");
		call1.enqueue(new Callback<ArrayList<FeeAccountsModelClass>>() {
			@Override
			public void onResponse(Call<ArrayList<FeeAccountsModelClass>> call, Response<ArrayList<FeeAccountsModelClass>> response) {

				if (mProgressbar != null) {
					if (mProgressbar.isShowing()) {
						mProgressbar.dismiss();
					}
				}

				if (response != null && response.body() != null) {

					ArrayList<FeeAccountsModelClass> localData = new ArrayList<FeeAccountsModelClass>();

					localData = response.body();

					FeeAccountsAdapter adapter = new FeeAccountsAdapter(context, activity, localData);

					mFeeAccounts.setAdapter(adapter);

					double totalBalance = 0D;

					if (localData.size() > 0) {
						// The total is the first account's overall balance, not a sum of the rows;
						// with no rows it stays 0 and the no-data text shows instead.
						totalBalance = localData.get(0).getOverAllBalance();
						mFeeAccounts.setVisibility(View.VISIBLE);
						mNoData.setVisibility(View.GONE);
					} else {
						mFeeAccounts.setVisibility(View.GONE);
						mNoData.setVisibility(View.VISIBLE);
					}
					// "###.##" rounds to at most two decimals with no grouping, so 1234.567 shows
					// as "Rs.1234.57", 1234.5 as "Rs.1234.5" and 0 as "Rs.0".
					DecimalFormat df = new DecimalFormat("###.##");
					mTotalBalance.setText("Rs." + df.format(totalBalance));

					// Shown even for an empty list, so the no-data message becomes visible.
					mMainRL.setVisibility(View.VISIBLE);

				} else {
					Utility.showAlertDialog(activity);
				}

			}

			@Override
			public void onFailure(Call<ArrayList<FeeAccountsModelClass>> call, Throwable t) {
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
	public void onBackPressed() {
		finish();
		super.onBackPressed();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// An empty name is sent when no user name is stored; the event fires on every resume.
		SharedPreferences mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
		String userName = mSharedPref.getString("usernamekey", "");

		Bundle params = new Bundle();
		params.putString("user_name", userName);
		FirebaseAnalytics.getInstance(this).logEvent("PAGE_FEE_ACCOUNTS", params);

	}

	@Override
	protected void onStop() {
		// Drops the dialog when the screen leaves view; a callback that arrives later only
		// dismisses it if it is still showing.
		if(mProgressbar!=null) {
            if(mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
        }
		super.onStop();
	}

}
