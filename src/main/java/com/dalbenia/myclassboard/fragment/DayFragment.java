/*
 * Builds one day's timetable as a table of duration and subject rows, using a timetable list
 * cached as JSON in shared preferences. onActivityCreated reads the day number from the arguments,
 * SetUpUI loads the cache, and getTable draws the rows for that day. Each resume logs a page-view
 * analytics event that carries the stored user name.
 */
package com.dalbenia.myclassboard.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.TimeTableDayModelClass;
import com.dalbenia.myclassboard.model.TimeTableModelClass;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The day arrives through the constructor, which keeps it in the arguments, so a fragment that the
 * system recreates through the no-argument constructor shows the same day.
 */
@SuppressLint("ValidFragment")
public class DayFragment extends Fragment {

    public static final String TAG = DayFragment.class.getCanonicalName();

    private Context context;
    private Typeface fontMuseo;
    /**
     * Starts empty, so getTable shows the no-data text when nothing is cached.
     */
    private ArrayList<TimeTableModelClass> mTimetableList = new ArrayList<>();

    private TableLayout t1;
    private TextView nodata;
    private String modifieddayStr;

    public DayFragment() {
    }

    public DayFragment(TimeTableDayModelClass dayModel) {

        Bundle args = new Bundle();
        // Stored as text because getTable compares it with equals against each entry's day. For
        // example, day 3 is stored as "3" and matches only entries whose day equals "3".
        args.putString("DayNo", String.valueOf(dayModel.getDayNo()));
        setArguments(args);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity().getApplicationContext();
        setHasOptionsMenu(true);

        fontMuseo = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
        // Reads the day saved by the one-argument constructor. A fragment created with no
        // arguments has none to read here.
        modifieddayStr = getArguments().getString("DayNo");

        SetUpUI();
    }

    private void SetUpUI() {
        t1 = getView().findViewById(R.id.tableLayout);
        nodata = getView().findViewById(R.id.no_data_timetable);
        nodata.setVisibility(View.GONE);
        nodata.setTypeface(fontMuseo);

        // Cleared before reloading so a rebuild does not keep entries from an earlier load.
        mTimetableList.clear();
        SharedPreferences prefs= context.getSharedPreferences("", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString("TimeTableKey", null);
        Type type = new TypeToken<ArrayList<TimeTableModelClass>>() {}.getType();
        // Without saved JSON the list stays empty and the table shows the no-data text.
        if(json!=null){
            mTimetableList= gson.fromJson(json, type);}
        getTable();
    }

    private void getTable() {

        // Removes old rows first so a rebuild does not show duplicates.
        t1.removeAllViews();
        boolean isRowPresent = false;
        for (int i = 0; i < mTimetableList.size(); i++) {
            TimeTableModelClass data = mTimetableList.get(i);
            TableRow row = new TableRow(context);

            // Keeps only entries for this day that have a usable duration. Durations that are
            // null, empty, or the literal text "null" in any letter case are skipped.
            if (data.getDay().equals(modifieddayStr) && data.getDuration()!=null &&
                    data.getDuration().length()>0 &&
                    !data.getDuration().equalsIgnoreCase("null")) {

                isRowPresent = true;

                TextView txt1TableRow = getElementTextView(data.getDuration());
                // A missing subject, judged by the same three checks as the duration, shows as
                // -NA- so the row still has two cells.
                TextView txt2TableRow = getElementTextView((data.getSubject()!=null &&
                        data.getSubject().length()>0 &&
                        !data.getSubject().equalsIgnoreCase("null"))?data.getSubject():"-NA-");

                row.addView(txt1TableRow);
                row.addView(txt2TableRow);

                t1.addView(row);
            }
        }

        // The no-data text appears only when no entry matched this day.
        if (isRowPresent) {
            nodata.setVisibility(View.GONE);
        } else {
            nodata.setVisibility(View.VISIBLE);
        }
    }

    TextView getElementTextView(String text) {
        TextView txtTableRow = new TextView(context);

        // Zero width with weight 1 gives the two cells of a row equal shares of its width.
        txtTableRow.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup
                .LayoutParams.MATCH_PARENT, 1));
        txtTableRow.setText(text);
        txtTableRow.setTextSize(14);
        txtTableRow.setTextColor(Color.BLACK);
        txtTableRow.setTypeface(fontMuseo);
        txtTableRow.setBackgroundResource(R.drawable.table_border);
        txtTableRow.setPadding(5, 15, 5, 15);

        return txtTableRow;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this page logs another event. A missing user
        // name is sent as an empty string.
        SharedPreferences sharedPrefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String mUserName = sharedPrefs.getString("usernamekey", "");


        Bundle bundle = new Bundle();
        bundle.putString("user_name",mUserName);
        FirebaseAnalytics.getInstance(getActivity()).logEvent("PAGE_TIME_TABLE_DAY",bundle);

    }
}
