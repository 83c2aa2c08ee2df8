/*
 * Collects a student gate-pass request (who accompanies the student, that person's name, a reason,
 * a date or date range and a time) and posts it to a Retrofit service as a string map. init reads
 * the logged-in ids from shared preferences, wires the picker and spinner listeners and seeds the
 * date and time fields with the current moment. The picker callbacks write formatted text back
 * into those fields and, in range mode, recompute dateComp. The send menu action copies the fields
 * into the string fields, validates them, checks connectivity and enqueues the call, whose reply
 * text is shown in a dialog that closes the screen.
 */
package com.dalbenia.myclassboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is itself the callback for the date picker and the time picker, and its onClick
 * launches the camera, whose result comes back through onActivityResult with request code 1.
 */
public class RequestNewGatePassActivity extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    /**
     * Set to the latest instance in onCreate and used as the owner of the progress dialog, the
     * date dialog's fragment manager and the error alerts.
     */
    public static Activity activity;
    int orgId, branchId;
    int academicYearId;
    int userId;
    String userName = "";
    String enrollmentCode = "";
    int studentEnrollmentId;
    Context context;
    Intent intent;
    SharedPreferences mSharedPref;
    SharedPreferences.Editor mEditor;
    private TransparentProgressDialog mProgressbar;
    private Call<String> gatePassCall;
    ImageView mPhoto;
    TextView mCapturePhoto;
    Spinner mRelationship;
    EditText mRelation, mName, mReason, mFromDateEt, mToDateEt, mTime;
    LinearLayout mToDateLl, relationLl;
    /**
     * Code sent as Goingwith: 1 for Father, 2 for Mother, 3 for Other, set by the spinner handler.
     */
    int goingWith = 1;
    /**
     * Order matches the spinner positions, so position 0 is Father, 1 is Mother and 2 is Other.
     */
    String[] relationships = {"Father", "Mother", "Other"};
    String studentName = "", studentPhoto = "", classSection = "", selectedRelationship = "";
    String name = "", reason = "", permissionGivenBy = "", date = "", time = "", imageDataString = "";
    DatePickerDialog dateDialog;
    TimePickerDialog timePickerDialog;
    Calendar calendar = Calendar.getInstance();
    /**
     * fromDate tells onDateSet which field to fill; dateComp is true when, in range mode, the from
     * date is later than the to date, and it blocks sending.
     */
    boolean isSupportMultipleDates = false, fromDate, toDate, dateComp;
    private ConnectivityManager conMgr;
    /**
     * Hold the field text in dd MMM yyyy form copied at send time; toDateStr is then rewritten in
     * place to MM/dd/yyyy before the request is built.
     */
    String fromDateStr = "", toDateStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_gate_pass);

        // AppTheme
        Constants.setAppTheme(getApplicationContext(), this.getWindow(), this.getSupportActionBar());
        // Set Up ActionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Student Gate Pass Entry");

        // Must be assigned before init, which builds the progress dialog with this static
        // reference.
        activity = this;
        context = getApplicationContext();

        init();
    }

    private void init() {

        intent = getIntent();
        // Without the extra, range mode stays off and only a single date is shown and sent.
        if (intent.hasExtra("multiple_dates")) {
            isSupportMultipleDates = intent.getBooleanExtra("multiple_dates", false);
        }

        mSharedPref = getApplicationContext().getSharedPreferences("", MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        mProgressbar = new TransparentProgressDialog(RequestNewGatePassActivity.activity, R.drawable.spinner);

        // Getting UserDetailsValue
        orgId = Integer.parseInt(mSharedPref.getString("orgnizationIdKey", "" + orgId));
        // The ids are stored as strings and parsed here; a missing key falls back to the field's
        // current value, which is 0 on a fresh instance, while a non-numeric value would throw
        // NumberFormatException out of onCreate.
        branchId = Integer.parseInt(mSharedPref.getString("BranchIdKey", "" + branchId));
        academicYearId = Integer.parseInt(mSharedPref.getString("academicyearIdKey", "" + academicYearId));
        userId = Integer.parseInt(mSharedPref.getString("UseridKey", "" + userId));
        userName = mSharedPref.getString("UserNameKey", "");
        enrollmentCode = mSharedPref.getString("EnrollmentCode", "");
        studentEnrollmentId = Integer.parseInt(mSharedPref.getString("studentEnrollmentIdKey", "0"));

        studentName = mSharedPref.getString("Name", "");
        studentPhoto = mSharedPref.getString("ProfilePicPath", "");
        classSection = mSharedPref.getString("SectionNameKey", "");

        mToDateLl = (LinearLayout) findViewById(R.id.ll_to_date);
        TextView mDate = (TextView) findViewById(R.id.date_tv);
        relationLl = (LinearLayout) findViewById(R.id.relation_ll);
        relationLl.setVisibility(View.GONE);

        mPhoto = (ImageView) findViewById(R.id.profile_iv);
        mCapturePhoto = (TextView) findViewById(R.id.capture_picture_tv);
        mRelationship = (Spinner) findViewById(R.id.relationship_spinner);
        mRelation = (EditText) findViewById(R.id.relation_et);
        mName = (EditText) findViewById(R.id.name_et);
        mReason = (EditText) findViewById(R.id.reason_et);
        mFromDateEt = (EditText) findViewById(R.id.date_et);
        mToDateEt = (EditText) findViewById(R.id.todate_et);
        mTime = (EditText) findViewById(R.id.time_et);

        // The flag is raised before the dialog opens so onDateSet writes the picked day into the
        // from field and then clears it.
        mFromDateEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDate = true;
                createDateDialog();
            }
        });
        // onDateSet branches only on fromDate, so any pick made while fromDate is false lands in
        // the to field.
        mToDateEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDate = true;
                createDateDialog();
            }
        });
        mTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createTimePickerDialog();
            }
        });

        // In single-date mode the to row is hidden and the from field is disabled, so the date
        // stays at today's seeded value.
        if (isSupportMultipleDates) {
            mToDateLl.setVisibility(View.VISIBLE);
            mDate.setText("From Date :");
            mFromDateEt.setEnabled(true);
        } else {
            mToDateLl.setVisibility(View.GONE);
            mDate.setText("Date :");
            mFromDateEt.setEnabled(false);
        }

        // set spinner values
        ArrayAdapter<String> array_adapter = new ArrayAdapter<String>(RequestNewGatePassActivity.this, R.layout.spinner_item, relationships);
        mRelationship.setAdapter(array_adapter);
        mRelationship.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android normally reports the initial selection once after the adapter is set, so
                // Father's name is prefilled when the screen opens.
                selectedRelationship = relationships[position];
                // Any change of relationship discards a captured photo.
                imageDataString = "";
                if (selectedRelationship.equalsIgnoreCase("Father")) {
                    relationLl.setVisibility(View.GONE);
                    name = mSharedPref.getString("Father_name", "");
                    goingWith = 1;
                } else if (selectedRelationship.equalsIgnoreCase("Mother")) {
                    relationLl.setVisibility(View.GONE);
                    name = mSharedPref.getString("Mother_name", "");
                    goingWith = 2;
                } else {
                    // Choosing Other blanks both relation and name, so the user must type them;
                    // the send check rejects an empty relation.
                    name = "";
                    selectedRelationship = "";
                    goingWith = 3;
                    mRelation.requestFocus();
                    relationLl.setVisibility(View.VISIBLE);
                }
                // The relation text box, not the spinner, is what gets sent; for Father or Mother
                // the hidden box holds that word.
                mRelation.setText(selectedRelationship);
                mName.setText(name);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        calendar = Calendar.getInstance();
        // Both date fields start at today, so an untouched range is a single day and is sent with
        // IsBulk 0.
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        mFromDateEt.setText(sdf1.format(calendar.getTime()));
        mToDateEt.setText(sdf1.format(calendar.getTime()));

        // current time
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
        // Twelve-hour text with an AM/PM marker, sent to the server unchanged as the time value.
        mTime.setText(dateFormat.format(calendar.getTime()));
    }

    private void requestStudentGatePass() {
        conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so it is checked before the
        // other two calls.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            requestStudentNewGatePass();

        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void requestStudentNewGatePass() {

        // Shown before the map is built; it is dismissed in both callbacks and in onStop.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        boolean dateCompare = false;
        if (isSupportMultipleDates) {
            // Compared on the display text before reformatting: different days mean a multi-day
            // request and IsBulk 1, identical text means 0.
            dateCompare = !fromDateStr.equalsIgnoreCase(toDateStr);
            // The Date(String) constructor parses the dd MMM yyyy display text, which is then
            // formatted as MM/dd/yyyy; calling this method twice would parse an already rewritten
            // string.
            Date date1 = new Date(toDateStr);
            toDateStr = dateFormat.format(date1);
        } else {
            // Single-date requests send an empty EndDate.
            toDateStr = "";
        }


        HashMap<String, String> map = new HashMap<>();
        map.put("StudentEnrollmentID", String.valueOf(studentEnrollmentId));
        map.put("AcademicYearID", String.valueOf(academicYearId));
        map.put("UserID", String.valueOf(userId));
        // UserName carries the enrollment code read from preferences, not userName.
        map.put("UserName", enrollmentCode);
        // The from date is always sent, reformatted from display text into MM/dd/yyyy.
        map.put("date", dateFormat.format(new Date(fromDateStr)));
        map.put("time", time);
        map.put("Reason", reason);
        map.put("Relation", selectedRelationship);
        map.put("Name", name);
        map.put("Goingwith", String.valueOf(goingWith));
        // Sent as 0 by this Android client.
        map.put("IsIOS", String.valueOf(0));
        map.put("IsBulk", String.valueOf(dateCompare ? 1 : 0));
        map.put("EndDate", toDateStr);
        map.put("apikey", "YOUR_API_KEY");

        ApiInterface apiService =
                ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);

        Call<String> call = apiService.requestStudentGatePass(map);
        // Kept so onDestroy can cancel a request still in flight.
        gatePassCall = call;

        // asynchronous call
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A non-2xx reply has a null body, which falls through to the generic alert; a
                // body is plain message text from the server.
                if (response != null && response.body() != null) {

                    String msg = response.body();
                    AlertDialog.Builder builder = new AlertDialog.Builder(RequestNewGatePassActivity.this);
                    builder.setMessage(msg)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @SuppressLint("NewApi")
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            }).setCancelable(false);
                    // The dialog is not cancelable, so the only way out is OK, which finishes the
                    // activity.
                    AlertDialog alert = builder.create();
                    alert.show();

                } else {

                    Utility.showAlertDialog(RequestNewGatePassActivity.activity);

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A cancel from onDestroy ends here; returning early avoids showing an alert on a
                // destroyed activity.
                if (call.isCanceled()) {
                    return;
                }
                Utility.showAlertDialog(RequestNewGatePassActivity.activity);
            }
        });
    }

    public void createDateDialog() {
        // Opens at the shared calendar's value, so it reopens at the last picked day; the minimum
        // date of now keeps past days unselectable.
        dateDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        Calendar now = Calendar.getInstance();
        dateDialog.setMinDate(now);
        dateDialog.setThemeDark(false);
        dateDialog.setAccentColor(ContextCompat.getColor(context, R.color.colorPrimary));
        dateDialog.show(activity.getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // Updating the shared calendar keeps the picked day for the next dialog and for the time
        // picker, which reads the same instance.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        // In range mode the fromDate flag picks the target field; with it false the to field is
        // filled.
        if (isSupportMultipleDates) {
            if (fromDate) {
                mFromDateEt.setText(sdf1.format(calendar.getTime()));
                fromDate = false;
            } else {
                mToDateEt.setText(sdf1.format(calendar.getTime()));
                toDate = false;
            }
        } else {
            mFromDateEt.setText(sdf1.format(calendar.getTime()));
        }


        try {
            // Recomputed after every pick from both fields' text; equal days are not after each
            // other, so a same-day range stays valid, and a parse failure leaves dateComp false.
            if (isSupportMultipleDates) {
                dateComp = false;
                sdf1 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                Date dateObj1 = sdf1.parse(mFromDateEt.getText().toString().trim());
                Date dateObj2 = sdf1.parse(mToDateEt.getText().toString().trim());
                // A from date later than the to date is an invalid range
                if (dateObj1.after(dateObj2)) {
                    dateComp = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createTimePickerDialog() {
        // The final true asks the picker for a 24-hour dial, while the field below still shows
        // twelve-hour text.
        timePickerDialog = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND), true);
        timePickerDialog.show(getFragmentManager(), "TimePickerDialog");
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);

        // For example hourOfDay 15 and minute 5 yield 03:05 PM.
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
        mTime.setText(dateFormat.format(calendar.getTime()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the camera intent started in onClick.
        if (resultCode == RESULT_OK && requestCode == 1) {
            try {
                // Without an output URI the camera returns only a small thumbnail bitmap in the
                // data extra; a null intent or bitmap throws and is caught below.
                Bitmap photo = (Bitmap) data.getExtras().getParcelable("data");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 has no effect on the bytes.
                photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] imageBytes = baos.toByteArray();
                String base64Image = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                imageDataString = base64Image;

                mPhoto.setImageResource(android.R.color.transparent);
                mPhoto.setBackgroundResource(android.R.color.transparent);
                // The Base64 string is decoded back into a bitmap for display, and the capture
                // prompt is hidden once an image is shown.
                if (imageDataString.length() > 0 && !imageDataString.equalsIgnoreCase("null")) {
                    byte[] decodedString = Base64.decode(imageDataString, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    mPhoto.setImageBitmap(decodedByte);
                    mCapturePhoto.setVisibility(View.GONE);
                } else {
                    mPhoto.setImageResource(R.drawable.gallery_photo_1);
                    mCapturePhoto.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Any view that registers this activity as its click listener launches the camera with
            // request code 1.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
        } catch (ActivityNotFoundException anfe) {
            Toast toast = Toast.makeText(context, "Whoops - your device doesn't support capturing images!", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ground_request, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.action_send:
                // Every value is re-read from its field at send time; the relation comes from the
                // text box, which the spinner fills for Father and Mother.
                selectedRelationship = mRelation.getText().toString().trim();
                name = mName.getText().toString().trim();
                reason = mReason.getText().toString().trim();
                fromDateStr = mFromDateEt.getText().toString().trim();
                time = mTime.getText().toString().trim();
                toDateStr = mToDateEt.getText().toString().trim();
                // The to date is not checked because it is always seeded; only a non-empty set of
                // the other five fields passes.
                if (selectedRelationship.length() > 0 && name.length() > 0 && reason.length() > 0 && fromDateStr.length() > 0 && time.length() > 0) {

                    if (isSupportMultipleDates) {

                        // dateComp is set by onDateSet, so a range whose from date is later than
                        // its to date is refused here.
                        if (!dateComp) {
                            requestStudentGatePass();
                        } else {
                            Toast.makeText(getApplicationContext(), "Invalid Date Range Selection!", Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        requestStudentGatePass();
                    }

                } else {
                    // Checks run in field order and only the first missing field is reported.
                    if (selectedRelationship.length() == 0) {
                        Toast.makeText(context, "Enter relation", Toast.LENGTH_SHORT).show();
                    } else if (name.length() == 0) {
                        Toast.makeText(context, "Enter name", Toast.LENGTH_SHORT).show();
                    } else if (reason.length() == 0) {
                        Toast.makeText(context, "Enter reason", Toast.LENGTH_SHORT).show();
                    } else if (fromDateStr.length() == 0) {
                        Toast.makeText(context, "Enter date", Toast.LENGTH_SHORT).show();
                    } else if (time.length() == 0) {
                        Toast.makeText(context, "Enter time", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onStop() {
        // Dismissed so the dialog is not left attached when the screen leaves the foreground; the
        // network call itself keeps running.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancelling routes the call to onFailure, where isCanceled makes it return without an
        // alert.
        if (gatePassCall != null) {
            gatePassCall.cancel();
        }
        super.onDestroy();
    }
}
