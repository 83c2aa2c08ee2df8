/*
 * Hosts two attendance views behind a radio group, replacing a fragment in frameLayout when the
 * selection changes. The period-wise view is shown at once. After that, the checked button's
 * numeric tag picks which fragment is created. onResume logs an analytics page event with the
 * stored user name.
 */
package com.dalbenia.myclassboard.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.activity.R;

public class AttendanceTabsFragment extends Fragment {
    public Activity activity;
    public Context context;
    public RadioGroup mType;
    public RadioButton mMonthWise, mConsolidated;

    public AttendanceTabsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_attendance_tabs, container,
                false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        activity = getActivity();
        context = activity.getApplicationContext();
        initializations();
    }

    @SuppressLint("NewApi")
    public final void initializations() {
        mMonthWise = (RadioButton) getView().findViewById(R.id.rbtn_month_wise);
        mConsolidated = (RadioButton) getView().findViewById(R.id.rbtn_consolidated);
        mType = (RadioGroup) getView().findViewById(R.id.rgp_type);

        Fragment monthWiseFragment = new PeriodWiseAttendanceFrament();
        // The period-wise fragment is placed straight away; setChecked below adds a second, fresh
        // instance only if the button was not already checked.
        setFragment(monthWiseFragment);
        mType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton optionSelected = (RadioButton) group
                        .findViewById(checkedId);
                // The button tag selects the tab: 0 is period wise, anything else consolidated
                int tag = 0;
                // When the check is cleared, checkedId is -1 and no button is found, so tag stays
                // 0 and the period-wise view is shown.
                if (optionSelected != null) {
                    // Every button in rgp_type needs a tag that parses as an int; for example, a
                    // tag of "1" selects the consolidated fragment.
                    tag = Integer.parseInt(optionSelected.getTag().toString().trim());
                }
                if (tag == 0) {
                    Fragment monthWiseFragment = new PeriodWiseAttendanceFrament();
                    setFragment(monthWiseFragment);
                } else {
                    Fragment consolidatedFragment = new ConsolidatedAttendanceFragment();
                    setFragment(consolidatedFragment);
                }
            }
        });
        // This runs after the listener is attached, so if it changes the check state,
        // onCheckedChanged fires and replaces the fragment again.
        mMonthWise.setChecked(true);
    }

    public final void setFragment(Fragment fragment) {
        // Uses the manager this fragment is attached to, not its child manager, so frameLayout is
        // resolved in that manager's host views.
        FragmentManager fragManager = getFragmentManager();
        FragmentTransaction fragTran = fragManager.beginTransaction();
        fragTran.replace(R.id.frameLayout, fragment);
        // The commit runs asynchronously, and replace removes whichever fragment was in the
        // container before.
        fragTran.commit();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The user name comes from the shared preferences file and is sent as the user_name
        // parameter of the page event.
        SharedPreferences mSharedPrefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String mUserName = mSharedPrefs.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", mUserName);
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(activity);
        instance.logEvent("PAGE_MESSAGES_TABS", params);
    }
}
