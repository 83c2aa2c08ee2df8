/*
 * Shows a screen that hosts ManageSiblingsFragment under a title read from shared preferences, and
 * asks for confirmation before the user leaves it. onCreate builds the exit dialog once, reopens
 * it if it was showing when state was saved, and then places the fragment in content_frame. Both
 * the back key and the action bar home item end in backPress, which can only show the dialog.
 * onResume reapplies the theme and logs a page-view analytics event with the stored user name.
 * onDestroy dismisses the dialog and releases the static instance reference.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.fragment.ManageSiblingsFragment;
import com.dalbenia.myclassboard.utils.Constants;

public class ManageAccountsActivity extends AppCompatActivity {
    /**
     * Declaration of the variables
     */
    private Dialog mAppBackDialog = null;                           /*Dialog*/
    /**
     * Points at the most recently created instance; onCreate overwrites it each time this screen
     * is created, and onDestroy clears it when that instance is destroyed.
     */
    public static AppCompatActivity mActivityObj;

    /*****************************************************************************************/
    /******************** ON CREATE STARTS ***************************************************/
    /*****************************************************************************************/

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_accounts);

        ManageAccountsActivity.mActivityObj = this;

        SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
        // When no organisation name is stored, this falls back to the app_name string resource.
        // The same name becomes the action bar title and is passed on to replaceFragment.
        String mSchoolName = prefs.getString("OrganisationNameKey", getResources().getString(com.folioreader.R.string.app_name));

        getSupportActionBar().setTitle(mSchoolName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // The dialog must exist before the restore check below, because backPress does nothing
        // while mAppBackDialog is null.
        createBackDialog();
        // Reopens the exit dialog after the activity is recreated, for example on rotation, if
        // onSaveInstanceState recorded it as showing. The default false covers a first launch.
        if (savedInstanceState != null && savedInstanceState.getBoolean("backDialogShowing", false)) {
            backPress();
        }

        // A fresh fragment is committed on every onCreate, including after recreation, and it
        // replaces whatever the fragment manager restored into content_frame.
        Fragment fragment = new ManageSiblingsFragment();
        replaceFragment(fragment, mSchoolName);
    }

    /**
     * Creating back pressed dialog
     */
    private void createBackDialog() {
        // Built once and reused by every back press. Because it is non-cancelable, neither the
        // back key nor an outside touch closes it, so only its two buttons can.
        mAppBackDialog = new Dialog(ManageAccountsActivity.this);
        mAppBackDialog.setContentView(R.layout.custom_layout_exit_dialog);
        mAppBackDialog.setCancelable(false);

        TextView mTitle = mAppBackDialog.findViewById(R.id.m_exit_txt);
        Button mExitBtn = mAppBackDialog.findViewById(R.id.m_dlt_yes_btn);
        Button mCancelBtn = mAppBackDialog.findViewById(R.id.m_dlt_cancel_btn);

        // Closes the dialog and leaves the screen
        mExitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mAppBackDialog != null && mAppBackDialog.isShowing()) {
                    mAppBackDialog.dismiss();
                }
                // Finish the current activity
                finish();
            }
        });

        // Only closes the dialog
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (mAppBackDialog != null && mAppBackDialog.isShowing()) {
                    mAppBackDialog.dismiss();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the home item as handled. Any other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * This method is used to replace the fragment
     */
    private void replaceFragment(Fragment mFragment, String mHeaderTitle) {
        // A null fragment is ignored, and the title is left unchanged in that case.
        if (mFragment != null) {
            setTitle(mHeaderTitle);
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, mFragment);
            // commit schedules the transaction to run later on the main thread rather than
            // applying it immediately.
            ft.commit();

        }
    }

    /*****************************************************************************************/
    /******************** ON RESUME  *****************************************************/
    /*****************************************************************************************/
    @Override
    protected void onResume() {
        super.onResume();

        //Set App Themes
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        // Fetching userName value
        SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
        // A missing user name is logged as an empty string.
        String userName = prefs.getString("usernamekey", "");

        /*** Firebase Analytics Starts Here**/
        Bundle mbundle = new Bundle();
        mbundle.putString("user_name", userName);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Logged on every resume, so each return to this screen counts as another page view.
        mFirebaseAnalytics.logEvent("PAGE_SIBLING_LIST", mbundle);
        /*** Firebase Analytics Ends Here**/

    }

    /*****************************************************************************************/
    /********************* ON BACK PRESSED  **************************************************/
    /*****************************************************************************************/

    @Override
    public void onBackPressed() {
        // Back never finishes the screen directly; only the dialog's yes button calls finish().
        backPress();
    }


    /**
     * Method is used to show the message that user going to be exit
     * when pressing back button
     */

    private void backPress() {
        // The isShowing guard keeps repeated back presses from calling show on a dialog that is
        // already visible.
        if (mAppBackDialog != null && !mAppBackDialog.isShowing()) {
            mAppBackDialog.show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Recorded so that onCreate can reopen the dialog after recreation.
        outState.putBoolean("backDialogShowing", mAppBackDialog != null && mAppBackDialog.isShowing());
    }

    @Override
    protected void onDestroy() {
        // A visible dialog is dismissed before the activity is destroyed so that it does not stay
        // attached to a window that is going away.
        if (mAppBackDialog != null && mAppBackDialog.isShowing()) {
            mAppBackDialog.dismiss();
        }
        // The reference is cleared only if it still points to this instance, so a newer instance
        // created before this one is destroyed keeps its reference.
        if (ManageAccountsActivity.mActivityObj == this) {
            ManageAccountsActivity.mActivityObj = null;
        }
        super.onDestroy();
    }
}
