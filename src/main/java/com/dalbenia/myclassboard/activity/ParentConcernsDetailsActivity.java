/*
 * Shows one parent concern ticket passed in through Intent extras and, for a ticket whose status
 * is Closed and that is neither satisfied nor zonal, lets the user rate the outcome. onCreate
 * reads the extras, setUpIds binds the views and wires the Yes/No radio group, the reason spinner
 * and both buttons, getFileDetails builds the attachment list, and getServiceReasons loads the
 * spinner's reasons over Retrofit. Choosing Yes and pressing Close Concern, or choosing No with a
 * reason and remarks and pressing Submit, posts the rating through updateServiceTicket. On a
 * successful reply the concern list screen is restarted and this screen finishes; the static
 * myActivity reference gates the error dialogs shown from network callbacks.
 */
package com.dalbenia.myclassboard.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.DetailAnnouncementAdapter;
import com.dalbenia.myclassboard.model.FilePathModelClass;
import com.dalbenia.myclassboard.model.NotSatisfactoryReasonsModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.ExpandedListViewCustom;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParentConcernsDetailsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Most of these are filled from the launching Intent in onCreate; reason is set by the spinner
     * or cleared on close, and enteredRemarks is read from the form in onClick before being
     * posted.
     */
    private String filepath, date, remarks, concernCategory, concernDetails, status, reason, referenceNo, enteredRemarks;

    /**
     * Static list that getFileDetails replaces on each create and onDestroy swaps for an empty
     * list; after getFileDetails it holds zero or one entry.
     */
    public static ArrayList<FilePathModelClass> mFilepthList = new ArrayList<FilePathModelClass>();

    ExpandedListViewCustom mListViewFilePath;
    DetailAnnouncementAdapter mDetailAdapterFilePath;

    private ConnectivityManager conMgr;
    private TransparentProgressDialog mProgressbar;

    /**
     * Points at the live instance from onCreate until onDestroy; the Retrofit callbacks check it
     * for null before calling Utility.showAlertDialog.
     */
    public static AppCompatActivity  myActivity;

    private SharedPreferences mSharedPref;
    private String userId;

    private Typeface mLatoFont;

    TextView mConcernCategory, mConcernDetails, mRemarks, mSatisfiedMsg, mReason;
    LinearLayout mSatisfactoryLL;
    RadioGroup mYesNo;
    RadioButton mYes, mNo;
    Spinner mReasonSpn;
    /**
     * Starts empty and is replaced by the server's list, and the spinner's adapter is built over
     * that same list, so a spinner position indexes straight into it in onItemSelected.
     */
    ArrayList<NotSatisfactoryReasonsModelClass> reasons = new ArrayList<NotSatisfactoryReasonsModelClass>();
    EditText mRemarksEdt;
    Button mSubmit, mCloseConcern;
    /**
     * satisfied is 1 while Yes is checked and 0 for No, set by the radio listener and posted as
     * IsSatisfied; serviceRequestTicketId comes from the extras and names the ticket being rated.
     */
    int satisfied, serviceRequestTicketId;
    /**
     * Extras flags that, together with a Closed status, decide whether the rating section is shown
     * at the end of setUpIds.
     */
    boolean isSatisfied, isZonal;
    private TextView mConcernStatusTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_parent_concerns_details);

        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        ParentConcernsDetailsActivity.myActivity = this;

        mLatoFont = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        // If the key is absent the default passed is the field's own value, which is still null at
        // this point.
        userId = mSharedPref.getString("UseridKey", userId);

        mProgressbar = new TransparentProgressDialog(myActivity, R.drawable.heart_beat_progress);

        // getBoolean and getInt return false and 0 for missing keys, while the string fields may
        // come back null.
        Bundle bundle = getIntent().getExtras();
        date = bundle.getString("CreatedDate");
        referenceNo = bundle.getString("TicketNumber");
        concernCategory = bundle.getString("ServiceName");
        concernDetails = bundle.getString("Message");
        filepath = bundle.getString("FileName");
        remarks = bundle.getString("Remarks");
        isSatisfied = bundle.getBoolean("IsSatisfied");
        isZonal = bundle.getBoolean("IsZonal");
        status = bundle.getString("Status");
        serviceRequestTicketId = bundle.getInt("ServiceRequestTicketId");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The title shows the created date and the subtitle the ticket number, both taken from the
        // extras above.
        getSupportActionBar().setTitle(date);
        getSupportActionBar().setSubtitle(referenceNo);

        // setUpIds must run after the extras are read because it uses status and the text fields,
        // and getFileDetails must follow it because it needs mListViewFilePath bound.
        setUpIds();
        getFileDetails();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permissions exist only from Android 6.0 (M), so the request is skipped on
            // older versions.
            getMultiplePermissions();
        }

        // Reasons are fetched on every create, whether or not the rating section ends up visible.
        getServiceReasons();
    }

    private void setUpIds() {

        mListViewFilePath = (ExpandedListViewCustom) findViewById(R.id.lvExp);

        mConcernCategory = findViewById(R.id.tv_concern_category);
        mConcernDetails = findViewById(R.id.tv_concern_details);
        mRemarks = findViewById(R.id.tv_remarks);
        mSatisfiedMsg = findViewById(R.id.tv_satisfied_msg);
        mReason = findViewById(R.id.tv_reason);
        mSatisfactoryLL = findViewById(R.id.ll_satisfactory);
        mConcernStatusTv = findViewById(R.id.tv_status);
        mYesNo = findViewById(R.id.rg_yes_no);
        mYes = findViewById(R.id.rb_yes);
        mNo = findViewById(R.id.rb_no);
        mReasonSpn = findViewById(R.id.spn_reason);
        mRemarksEdt = findViewById(R.id.edt_remarks);
        mSubmit = findViewById(R.id.btn_submit);
        mCloseConcern = findViewById(R.id.btn_close_concern);

        mConcernCategory.setTypeface(mLatoFont);
        mConcernDetails.setTypeface(mLatoFont);
        mRemarks.setTypeface(mLatoFont);
        mSatisfiedMsg.setTypeface(mLatoFont);
        mReason.setTypeface(mLatoFont);
        mRemarksEdt.setTypeface(mLatoFont);
        mSubmit.setTypeface(mLatoFont);
        mCloseConcern.setTypeface(mLatoFont);

        mConcernStatusTv.setTypeface(mLatoFont, Typeface.BOLD);

        // Statuses match case-insensitively: "closed" is shown in green, "Open" in red, "Can
        // Escalate" in deep orange, and any other non-empty text such as "Pending" in the
        // view_file colour; an empty status hides the label.
        if(status.length() > 0){
            mConcernStatusTv.setVisibility(View.VISIBLE);

            if (status.equalsIgnoreCase("Closed"))
                mConcernStatusTv.setTextColor(getResources().getColor(R.color.green));
            else if (status.equalsIgnoreCase("Open"))
                mConcernStatusTv.setTextColor(getResources().getColor(com.folioreader.R.color.red));
            else if (status.equalsIgnoreCase("Can Escalate"))
                mConcernStatusTv.setTextColor(getResources().getColor(R.color.deep_orange));
            else
                mConcernStatusTv.setTextColor(getResources().getColor(R.color.view_file));

            mConcernStatusTv.setText(status);
        }else {
            mConcernStatusTv.setVisibility(View.GONE);
        }

        if(concernCategory != null && concernCategory.length() > 0){
            // The server text may carry HTML markup, so it is rendered through Html.fromHtml
            // rather than shown raw.
            mConcernCategory.setText(Html.fromHtml(concernCategory));
            mConcernCategory.setVisibility(View.VISIBLE);
        }else {
            mConcernCategory.setVisibility(View.GONE);
        }

        if(concernDetails != null && concernDetails.length() > 0){
            mConcernDetails.setText(Html.fromHtml(concernDetails));
            mConcernDetails.setVisibility(View.VISIBLE);
        }else {
            mConcernDetails.setVisibility(View.GONE);
        }

        if(remarks != null && remarks.length() > 0){
            // Concatenating with a string turns the Spanned result into plain text, so only the
            // text of the HTML survives here, not its styling.
            mRemarks.setText("Remarks:\n" + Html.fromHtml(remarks));
            mRemarks.setVisibility(View.VISIBLE);
        }else {
            mRemarks.setVisibility(View.GONE);
        }

        mSubmit.setOnClickListener(this);
        mCloseConcern.setOnClickListener(this);

        // Each change clears the remarks and resets the spinner so values typed for the other
        // choice don't carry over; Yes shows only Close Concern, No shows the reason label,
        // spinner, remarks box and Submit.
        mYesNo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                mRemarksEdt.setText("");
                mReasonSpn.setSelection(0);

                if (mYes.isChecked())
                {
                    satisfied = 1;
                    mReason.setVisibility(View.GONE);
                    mReasonSpn.setVisibility(View.GONE);
                    mRemarksEdt.setVisibility(View.GONE);
                    mSubmit.setVisibility(View.GONE);
                    mCloseConcern.setVisibility(View.VISIBLE);
                } else
                {
                    satisfied = 0;
                    mReason.setVisibility(View.VISIBLE);
                    mReasonSpn.setVisibility(View.VISIBLE);
                    mRemarksEdt.setVisibility(View.VISIBLE);
                    mSubmit.setVisibility(View.VISIBLE);
                    mCloseConcern.setVisibility(View.GONE);
                }
            }
        });

        mReasonSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // reason always holds the text of the picked entry; it stays null until the
                // spinner reports a selection, which onClick treats as no reason chosen.
                reason = reasons.get(position).getReason();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Checked after the listener is attached so the listener runs once at start, applying the
        // Yes layout and setting satisfied to 1.
        mYes.setChecked(true);

        // For example, status "Closed" with isSatisfied false and isZonal false shows the rating
        // section, while status "Open" or a satisfied ticket hides it.
        if(status.equalsIgnoreCase("Closed") && !isSatisfied && !isZonal)
            mSatisfactoryLL.setVisibility(View.VISIBLE);
        else
            mSatisfactoryLL.setVisibility(View.GONE);
    }

    public void getFileDetails()
    {
        // The static list is replaced so an attachment from a previous instance never shows here.
        mFilepthList = null;
        mFilepthList = new ArrayList<FilePathModelClass>();
        // An empty path adds nothing, leaving the list empty and the adapter unset below.
        if(filepath.length() > 0)
        {
            //Seperate the FileName from PathURL
            filepath = filepath.replace("\\", "/");
            filepath = filepath.replace(" ", "%20");
            // Tracing "files\My Doc.pdf": backslashes become slashes, spaces become %20, giving
            // "files/My%20Doc.pdf" and the name "My%20Doc.pdf"; with no slash, lastIndexOf gives
            // -1, so the name is the whole path.
            String fileName = filepath.substring(filepath.lastIndexOf("/") + 1, filepath.length());

            FilePathModelClass fpmc = new FilePathModelClass();
            fpmc.setFileName(fileName);
            fpmc.setFilePath(filepath);
            mFilepthList.add(fpmc);
        }

        // The list view only gets an adapter when there is a file to show.
        if (mFilepthList.size() > 0)
        {
            mDetailAdapterFilePath = new DetailAnnouncementAdapter(ParentConcernsDetailsActivity.this, mFilepthList);
            mListViewFilePath.setAdapter(mDetailAdapterFilePath);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the back key's press (ACTION_DOWN) is handled: the result code 565 with an empty
        // Intent is set for the caller, the screen finishes with the custom exit animation, and
        // true consumes the event; every other key returns false so it is not treated as handled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            setResult(565, new Intent());
            finish();
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The action bar's up arrow uses the back behaviour of the parent class rather than
            // the onKeyDown path above.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        // Submit checks the reason first and then the remarks; with a reason picked but only
        // spaces typed, the trim leaves an empty string and the "Please enter remarks" toast is
        // shown instead of posting.
        if(v == mSubmit){
            enteredRemarks = mRemarksEdt.getText().toString().trim();

            if(reason != null && reason.length() > 0){
                if(enteredRemarks.length() > 0){
                    updateServiceReasons();
                }else {
                    Toast.makeText(getApplicationContext(), "Please enter remarks", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(getApplicationContext(), "Please select reason", Toast.LENGTH_SHORT).show();
            }

        }else if(v == mCloseConcern){
            // Close Concern is visible only while Yes is checked, so it posts satisfied as 1 with
            // an empty reason and empty remarks.
            reason = "";
            enteredRemarks = "";
            updateServiceReasons();
        }
    }

    private void getServiceReasons() {
        // The request is made only when an active network exists, is available and is connected;
        // otherwise a toast is shown and nothing is sent.
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if ( (conMgr.getActiveNetworkInfo() != null)
                    && (conMgr.getActiveNetworkInfo().isAvailable())
                    && (conMgr.getActiveNetworkInfo().isConnected()))
        {
            getServiceRequestReasons();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getServiceRequestReasons() {

        // The progress dialog is shown only if not already showing, so a second request started
        // meanwhile doesn't show it twice.
        if(mProgressbar != null && mProgressbar.isShowing()==false)
            mProgressbar.show();

        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);

        Call<ArrayList<NotSatisfactoryReasonsModelClass>> call = apiService.GetServiceRequestReasons("YOUR_API_KEY");

        call.enqueue(new Callback<ArrayList<NotSatisfactoryReasonsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<NotSatisfactoryReasonsModelClass>> call, Response<ArrayList<NotSatisfactoryReasonsModelClass>> response) {

                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if(response != null && response.body() != null){

                    reasons.clear();
                    // The old list is dropped for the response body, and the adapter below is
                    // rebuilt on that same object so spinner positions match onItemSelected's
                    // lookups.
                    reasons = response.body();

                    // ArrayAdapter shows each reason by calling its toString.
                    ArrayAdapter<NotSatisfactoryReasonsModelClass> arrayAdapter = new ArrayAdapter<NotSatisfactoryReasonsModelClass>(getApplicationContext(), R.layout.spinner_text_view, reasons);

                    mReasonSpn.setAdapter(arrayAdapter);
                }else {
                    // A null response or body, like a network failure below, ends in the generic
                    // alert dialog, and only while this screen still exists.
                    if (myActivity != null)
                        Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<NotSatisfactoryReasonsModelClass>> call, Throwable t) {

                if (mProgressbar != null && mProgressbar.isShowing() == true)
                    mProgressbar.dismiss();

                if (myActivity != null)
                    Utility.showAlertDialog(myActivity);
            }
        });
    }

    private void updateServiceReasons() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if ( (conMgr.getActiveNetworkInfo() != null)
                && (conMgr.getActiveNetworkInfo().isAvailable())
                && (conMgr.getActiveNetworkInfo().isConnected()))
        {
            updateServiceTicket();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void updateServiceTicket() {

        if(mProgressbar != null && mProgressbar.isShowing()==false)
            mProgressbar.show();

        // All form values are posted as strings: satisfied becomes "1" or "0" and the ticket id
        // its decimal text, for example 42 becomes "42".
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("UserID", userId);
        map.put("ServiceRequestTicketID", String.valueOf(serviceRequestTicketId));
        map.put("IsSatisfied", String.valueOf(satisfied));
        map.put("NotSatisfiedReason", reason);
        map.put("Remarks", enteredRemarks);
        map.put("apikey", "YOUR_API_KEY");

        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);

        Call<String> call = apiService.UpdateServiceTicket(map);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if(response != null && response.body() != null){

                    // The server's reply text is shown as the dialog message as it stands.
                    String message = response.body();

                    AlertDialog.Builder builder = new AlertDialog.Builder(ParentConcernsDetailsActivity.this);
                    builder.setMessage(message)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // The old list screen is finished and a fresh one started so
                                    // it reloads with the updated ticket; the dialog is not
                                    // cancelable, so this runs only when the user presses OK.
                                    if(ParentConcernRequestsActivity.myActivity != null)
                                        ParentConcernRequestsActivity.myActivity.finish();

                                    Intent intent = new Intent(getApplicationContext(), ParentConcernRequestsActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }).setCancelable(false);
                    AlertDialog alert = builder.create();
                    alert.show();

                }else {
                    if (myActivity != null)
                        Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                if (mProgressbar != null && mProgressbar.isShowing() == true)
                    mProgressbar.dismiss();

                if (myActivity != null)
                    Utility.showAlertDialog(myActivity);
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Logs a page-view event tagged with the stored user name, or an empty string if none is
        // saved.
        String username = mSharedPref.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", username);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_PARENT_CONCERN_DETAILS", params);
    }

    @Override
    protected void onStop() {

        // The progress dialog is dismissed when the screen stops so it is not left showing over a
        // window that is no longer visible.
        if(mProgressbar != null && mProgressbar.isShowing()==true)
            mProgressbar.dismiss();

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points at this instance, so a newer instance that set it in its
        // own onCreate keeps its reference.
        if (ParentConcernsDetailsActivity.myActivity == this)
            ParentConcernsDetailsActivity.myActivity = null;
        // The static list is replaced with an empty one so the destroyed screen's attachment is
        // not kept.
        mFilepthList = new ArrayList<FilePathModelClass>();

        super.onDestroy();
    }
}
