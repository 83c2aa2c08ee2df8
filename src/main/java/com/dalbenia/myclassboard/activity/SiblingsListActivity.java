/*
 * Lets the user choose a sibling student to link to the main enrollment. onCreate builds a
 * reusable yes/no confirmation dialog and, when connected, fetches candidate siblings using ids
 * from shared preferences. The candidates appear in a RecyclerView whose adapter reports taps
 * through the SiblingsListener that this activity implements. onSiblingClick stores the chosen
 * model and opens the dialog; its yes button, handled in onClick, dismisses the dialog and posts
 * the link request. On a non-null reply the server's message is toasted, NavigationActivity's
 * static instance is finished if set, and this activity finishes.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.myclassboard.adapter.SiblingsListRecyclerAdapter;
import com.dalbenia.myclassboard.interfaces.SiblingsListener;
import com.dalbenia.myclassboard.model.SiblingsModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SiblingsListActivity extends AppCompatActivity implements
		View.OnClickListener, SiblingsListener {

	private Context context;
	private Activity activity;
	private SharedPreferences mSharedPref;
	private TransparentProgressDialog mProgressbar;
	private RecyclerView mSiblingsRv;
	private ConnectivityManager conMgr;
	/**
	 * Set to this activity and handed to the adapter, so row taps arrive at onSiblingClick.
	 */
	private SiblingsListener listener;
	private Dialog mDialogAlert;
	private TextView mDialogeAlertYes, mAlertText;
	/**
	 * Holds the tapped sibling between onSiblingClick and the yes-button click; only
	 * onSiblingClick shows the dialog, so it is set before onClick can use it.
	 */
	private SiblingsModel siblingModel;
	private TextView mNoDataTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_siblings_list);

		Constants.setAppTheme(getApplicationContext(), getWindow(),
				getSupportActionBar());

		getSupportActionBar().setTitle("Add Sibling");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mNoDataTv = findViewById(R.id.txvNoData);

		listener = this;
		activity = this;
		context = getApplicationContext();
		// Every organization, branch, enrollment and year id used by both requests is read from
		// this preferences object.
		mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);

		mProgressbar = new TransparentProgressDialog(this,
				R.drawable.spinner);
		mSiblingsRv = findViewById(R.id.rcylrViwSiblingsList);
		// A vertical linear list of sibling rows.
		mSiblingsRv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

		// The dialog is built once and reused for each tap; only its message text changes between
		// siblings.
		mDialogAlert = new Dialog(this, R.style.AppTheme);
		WindowManager.LayoutParams wmlp = mDialogAlert.getWindow().getAttributes();
		wmlp.dimAmount = (float) 5.0;
		mDialogAlert.getWindow().setAttributes(wmlp);
		// FLAG_DIM_BEHIND is what makes the window manager apply the dimAmount set above.
		mDialogAlert.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mDialogAlert.setContentView(R.layout.dialog_yes_no);
		// Tapping outside dismisses the dialog without adding the sibling.
		mDialogAlert.setCanceledOnTouchOutside(true);
		mAlertText = mDialogAlert.findViewById(R.id.txvYesNoAlertAlert);
		mDialogeAlertYes = mDialogAlert.findViewById(R.id.txvAlertYesBtn);
		// Only the yes button gets a click listener here.
		mDialogeAlertYes.setOnClickListener(this);

		getAvailableSiblings();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View view) {
		if (view == mDialogeAlertYes) {
			// Acting only while the dialog is showing means a second quick tap after dismissal
			// cannot send a second add request.
			if (mDialogAlert != null && mDialogAlert.isShowing()) {
				mDialogAlert.dismiss();
				addStudentAccount(siblingModel);
			}
		}
	}

	private void getAvailableSiblings() {
		conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {

			getSiblingsToAdd();

		} else {
			Toast.makeText(getApplicationContext(), "Check your Network Connection",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void getSiblingsToAdd() {
		if (mProgressbar != null) {
			if (!mProgressbar.isShowing()) {
				mProgressbar.show();
			}
		}
		String orgId = mSharedPref.getString(
				"orgnizationIdKey", "0");
		String branchId = mSharedPref.getString("BranchIdKey",
				"0");
		// Candidates are looked up with the main_student_enrollment_id key, the same key the add
		// request uses as the primary enrollment.
		String studentEnrollmentId = mSharedPref
				.getString("main_student_enrollment_id", "0");

		// The academic year is stored as a string and parsed; a non-numeric value throws before
		// the request is built.
		int academicYrId = Integer.parseInt(mSharedPref.getString(
				"academicyearIdKey", "0"));

		ApiInterface apiService = ApiClient.getClient1(context).create(
				ApiInterface.class);
		// The arguments go in the order branch, enrollment, year, organization; only the year is
		// an int.
		Call<ArrayList<SiblingsModel>> call = apiService
				.getStudentSiblingsToAdd(branchId, studentEnrollmentId,
						academicYrId, orgId , "YOUR_API_KEY");
		call.enqueue(new Callback<ArrayList<SiblingsModel>>() {
			@Override
			public void onResponse(Call<ArrayList<SiblingsModel>> call,
					Response<ArrayList<SiblingsModel>> response) {

				if (mProgressbar != null) {
					if (mProgressbar.isShowing()) {
						mProgressbar.dismiss();
					}
				}
				if (response != null && response.body() != null) {
					ArrayList<SiblingsModel> siblingsalList = response.body();
                    // An adapter is attached only for a non-empty list; an empty result just hides
                    // the RecyclerView and shows the no-data text.
                    if (siblingsalList.size() > 0) {
                        SiblingsListRecyclerAdapter siblingsListRecyclerAdapter = new SiblingsListRecyclerAdapter(
                                getApplicationContext(), siblingsalList, listener);
                        mSiblingsRv.setAdapter(siblingsListRecyclerAdapter);
                        mSiblingsRv.setVisibility(View.VISIBLE);
                        mNoDataTv.setVisibility(View.GONE);

                    }  else {
                        mSiblingsRv.setVisibility(View.GONE);
                        mNoDataTv.setVisibility(View.VISIBLE);
                    }
				} else {
					// A null body, which Retrofit gives for unsuccessful statuses, shows the
					// generic alert dialog.
					Utility.showAlertDialog(activity);
				}
			}

			@Override
			public void onFailure(Call<ArrayList<SiblingsModel>> call, Throwable t) {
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
	public void onSiblingClick(SiblingsModel siblingModel) {
		this.siblingModel = siblingModel;

		// The message names the sibling in upper case, for example turning a full name of "ana
		// lee" into 'ANA LEE'.
		mAlertText
				.setText("Are you Willing to add  '"
						+ siblingModel.getFullName().toUpperCase()
						+ "' as a Sibling Account?");
		mDialogAlert.show();

	}

	private void addStudentAccount(SiblingsModel model) {

		// Connectivity is checked again because time may have passed since the list was loaded.
		conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {

			addStudentSiblingAccount(model);

		} else {
			Toast.makeText(getApplicationContext(), "Check your Network Connection",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void addStudentSiblingAccount(SiblingsModel model) {
		if (mProgressbar != null) {
			if (!mProgressbar.isShowing()) {
				mProgressbar.show();
			}
		}
		String orgId = mSharedPref.getString(
				"orgnizationIdKey", "0");
		String studentEnrollmentId = mSharedPref.getString(
				"main_student_enrollment_id", "0");
		String packageName = getApplicationContext().getPackageName();

		// The map's keys become the request's field names, so renaming one changes what the server
		// receives.
		HashMap<String, String> siblingKeys = new HashMap<>();
		siblingKeys.put("StudentEnrollmentID",
				studentEnrollmentId);
		siblingKeys.put("SiblingStudentEnrollmentID",
				model.getStudentEnrollmentID());
		siblingKeys.put("OrganisationID", orgId);
		siblingKeys.put("PackageName", packageName);
		// The api key travels inside the same field map as the ids.
		siblingKeys.put("apikey", "YOUR_API_KEY");

		ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(
				ApiInterface.class);
		Call<String> call = apiService.addStudentSiblingAccount(siblingKeys);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {

				if (mProgressbar != null) {
					if (mProgressbar.isShowing()) {
						mProgressbar.dismiss();
					}
				}
				// Any non-null body counts as success, and its text is toasted as received from
				// the server.
				if (response != null && response.body() != null) {

					String message = response.body();
					Toast.makeText(
							getApplicationContext(),message, Toast.LENGTH_SHORT)
							.show();

					// NavigationActivity.mActivityObj is finished as well as this activity; the
					// null check covers the case where it was never set.
					if (NavigationActivity.mActivityObj != null) {
						NavigationActivity.mActivityObj.finish();
					}
					finish();

				} else {
					Utility.showAlertDialog(activity);
				}

			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				if (mProgressbar != null) {
					if (mProgressbar.isShowing()) {
						mProgressbar.dismiss();
					}
				}
				// On failure both dialogs close and the user stays on the sibling list, so they
				// can try again.
				Utility.showAlertDialog(activity);
			}
		});
	}
	@Override
	protected void onStop() {
		// Dismissing on stop keeps the shared spinner from lingering after either request when the
		// activity leaves the screen.
		if (mProgressbar != null) {
			if (mProgressbar.isShowing()) {
				mProgressbar.dismiss();
			}
		}
		super.onStop();
	}
}
