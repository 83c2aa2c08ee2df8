/*
 * Shows one student's attendance for a chosen month as a grid built in code. onCreate reads the
 * stored user, enrollment and academic-year ids from shared preferences and the month name, month
 * id and year id from the intent extras, then builds the views. If a network is connected it makes
 * one asynchronous Retrofit request. The callback parses the JSON: "Columns" is a comma-separated
 * list of headers, and "Attendance" is an array of row objects keyed by those headers. A progress
 * dialog is shown before the request and dismissed in both callbacks and in onStop.
 */
package com.dalbenia.myclassboard.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailAttendanceActivity extends AppCompatActivity {


    /**
     * Read in onCreate for the ids, in the response callback for the theme colour, and in onResume
     * for the analytics user name.
     */
    SharedPreferences mSharedPref;
    SharedPreferences.Editor mEditor;
    private AppCompatActivity myActivity;
    private ConnectivityManager conMgr;
    private TableLayout mListView;

    TextView nodata;
    private Typeface fontMuseo;
    private TransparentProgressDialog mProgressbar;
    /**
     * Kept as strings from preferences; getAttendanceByMonth parses the enrollment and
     * academic-year ids to int for the request.
     */
    String mUserId, mClassId, mStudentEnrollmentID, mAcadamicYearId;
    private int themeId = 0;
    String monthName;
    public String TAG = DetailAttendanceActivity.class.getName();
    /**
     * Taken from the intent and passed to the API unchanged.
     */
    int monthId, yearId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_using_student_attendance_bymonth);
        myActivity = DetailAttendanceActivity.this;

        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        // The field is still null here, so a missing key leaves the id null.
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mClassId = mSharedPref.getString("ClassidKey", mClassId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mAcadamicYearId = mSharedPref.getString("academicyearIdKey", mAcadamicYearId);
        // The launching intent must carry extras; getInt returns 0 for a missing MonthID or
        // YearId.
        monthName = getIntent().getExtras().getString("MonthName");
        monthId = getIntent().getExtras().getInt("MonthID");
        yearId = getIntent().getExtras().getInt("YearId");

        getSupportActionBar().setTitle(monthName);
        // Loaded before setUpIds, which applies it to the empty-state label; getElementTextView
        // also uses it for row cells.
        fontMuseo = Typeface.createFromAsset(this.getAssets(), "Roboto-Regular.ttf");
        setUpIds();
        getStudentAttendanceByMonth();
    }

    private void setUpIds() {
        // Must exist before getStudentAttendanceByMonth runs, because that path shows it.
        this.mProgressbar = new TransparentProgressDialog(this, R.drawable.loader);
        mListView = (TableLayout)findViewById(R.id.listview);
        nodata = (TextView) findViewById(R.id.nodata);
        // Stays hidden until a response arrives with an empty Attendance array.
        nodata.setVisibility(View.GONE);
        nodata.setTypeface(fontMuseo);
    }

    // Checks the network connection before requesting the attendance of the selected month.
    private void getStudentAttendanceByMonth() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // All three checks must pass; otherwise only a toast appears, no request is made and the
        // progress dialog is never shown.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getAttendanceByMonth();
        } else {

            Toast.makeText(getApplicationContext(), "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();

        }
    }

    private void getAttendanceByMonth() {
        // Show Progress Bar.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService =
                ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // Integer.parseInt throws NumberFormatException if either stored id is null or not
        // numeric, and it does so before the call is enqueued.
        Call<String> call = apiService.GetStudentAttendanceByMonth(Integer.parseInt(mStudentEnrollmentID), Integer.parseInt(mAcadamicYearId), monthId, yearId, "YOUR_API_KEY");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Dismissed first so the dialog closes on every outcome, including a null body or
                // a parse error.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A null body, such as from a non-success HTTP status, falls through to the alert
                // dialog instead of parsing.
                if(response != null && response.body() != null)
                {
                    String content = response.body();
                    try {


                        JSONObject jObj = new JSONObject(content);
                        // getJSONArray throws JSONException if "Attendance" is missing or is not
                        // an array, which lands in the catch below.
                        JSONArray jArray = jObj.getJSONArray("Attendance");

                        if (jArray.length() > 0) {
                            nodata.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);

                            // Clears any earlier table so a repeated load does not stack a second
                            // grid.
                            mListView.removeAllViews();
                            // For example, "A,B,C" gives three columns; each name is both a header
                            // label and the key looked up in every row object.
                            String columns[] = jObj.getString("Columns").split(",");

                            // Header and rows go into this nested table, which is added to
                            // mListView as a single child at the end.
                            TableLayout tableTitle = new TableLayout(DetailAttendanceActivity.this);
                            TableRow trTitle = new TableRow(DetailAttendanceActivity.this);
                            for (int i = 0; i < columns.length; i++) {
                                // Weight 1 matches the weight of body cells, so header and body
                                // columns share the width equally.
                                trTitle.addView(getHeaderElementTextView(columns[i], 1));
                            }
                            themeId = mSharedPref.getInt("ThemeIdKey", themeId);

                            // Theme 2 uses primary_color1 and any other id uses primary_color; the
                            // resource colour is the fallback when the key is unset.
                            switch(themeId){
                                case 2:
                                    trTitle.setBackgroundColor(mSharedPref.getInt("primary_color1", getApplicationContext().getResources().getColor(R.color.ActionBar_Color1)));
                                    break;

                                case 1:
                                    trTitle.setBackgroundColor(mSharedPref.getInt("primary_color", getApplicationContext().getResources().getColor(R.color.ActionBar_Color)));
                                    break;

                                default:
                                    trTitle.setBackgroundColor(mSharedPref.getInt("primary_color", getApplicationContext().getResources().getColor(R.color.ActionBar_Color)));
                                    break;
                            }

                            tableTitle.addView(trTitle);
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject mObj = jArray.getJSONObject(i);

                                TableRow tr = new TableRow(DetailAttendanceActivity.this);

                                for (int j = 0; j < columns.length; j++) {
                                    // The first column is shown as text; a key the row lacks shows
                                    // as an empty string.
                                    if (j == 0) {
                                        String value = "";
                                        if (mObj.has(columns[j])) {
                                            value = mObj.getString(columns[j]);
                                        }
                                        tr.addView(getElementTextView(value));
                                    } else {
                                        RelativeLayout rl = getElementRelativeLayout();
                                        String value = "";
                                        if (mObj.has(columns[j])) {
                                            value = mObj.getString(columns[j]);
                                        }

                                        ImageView imageView;
                                        // Uses substring matching, and "Present" is tested first,
                                        // so a value containing both words gets the present icon;
                                        // empty or other values get the day icon.
                                        if (value.contains("Present")) {
                                            imageView = getElementImageView(R.drawable.present_circle);
                                        } else if (value.contains("Absent")) {
                                            imageView = getElementImageView(R.drawable.absent_circle);
                                        } else {
                                            imageView = getElementImageView(R.drawable.day);
                                        }

                                        rl.addView(imageView);
                                        tr.addView(rl);
                                    }
                                }
                                tableTitle.addView(tr);
                            }

                            mListView.addView(tableTitle);
                        } else {
                            nodata.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Something went wrong, Try again", Toast.LENGTH_SHORT).show();
                        DetailAttendanceActivity.this.finish();
                    }

                }
                else
                {
                    Utility.showAlertDialog(myActivity);
                }

            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a transport failure the alert is shown and the activity stays open.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);

            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action-bar up arrow behaves like the back button.
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Zero width plus weight 1 lets the TableRow split the width evenly; the border background
     * draws the grid lines.
     */
    TextView getElementTextView(String value) {
        TextView tv = new TextView(this);
        tv.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        tv.setText(value);
        tv.setTextSize(14);
        tv.setTextColor(Color.BLACK);
        tv.setTypeface(fontMuseo);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(5, 10, 5, 10);
        tv.setBackgroundResource(R.drawable.border);
        return tv;
    }

    TextView getHeaderElementTextView(String value, float weight) {
        TextView tv = new TextView(this);
        tv.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight));
        tv.setText(value);
        tv.setTextSize(16);
        tv.setTextColor(Color.WHITE);
        tv.setTypeface(Typeface.SERIF);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.border);
        tv.setPadding(5, 7, 5, 7);
        return tv;
    }

    /**
     * The status drawable is set as the background, so the view displays it without an image
     * source.
     */
    ImageView getElementImageView(int drawable) {
        ImageView iv = new ImageView(this);
        iv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        iv.setMaxHeight(10);
        iv.setMaxWidth(10);
        iv.setPadding(5, 7, 5, 7);
        iv.setBackgroundResource(drawable);
        return iv;
    }


    /**
     * Wraps a status icon so the cell gets the same weight, padding and border as the text cells,
     * with the icon centred.
     */
    RelativeLayout getElementRelativeLayout() {
        RelativeLayout rl = new RelativeLayout(this);
        rl.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        rl.setPadding(5, 10, 5, 10);
        rl.setGravity(Gravity.CENTER);
        rl.setBackgroundResource(R.drawable.border);
        return rl;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, with an empty user name if none is stored.
        String userName = mSharedPref.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_DETAIL_ATTENDANCE", params);
    }
    @Override
    protected void onStop() {
        // Dismissing here keeps the dialog from outliving the visible activity; the callbacks
        // check isShowing, so a later dismiss is skipped.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
