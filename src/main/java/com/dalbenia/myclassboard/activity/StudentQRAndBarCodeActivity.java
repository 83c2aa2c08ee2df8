/*
 * Shows the signed-in student's QR code, barcode and identification numbers on one screen.
 * onCreate sets things up, initializations hides every section and calls
 * getStudentIdentifications, and that checks connectivity before getIdentifications runs.
 * getIdentifications builds the QR bitmap from the stored StudentGUID, shows the progress dialog
 * and queues an asynchronous Retrofit request. Its callback dismisses the dialog, shows the main
 * layout and QR code, fills the rows from the first returned record and encodes the secret number
 * as a barcode. The progress dialog is shared by the request start, both callbacks and onStop, so
 * each of them checks isShowing before changing it.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.StudentIdentificationsModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentQRAndBarCodeActivity extends AppCompatActivity {
    /**
     * qrBitmap is encoded before the request is sent but is only placed on screen inside
     * onResponse; barCodeBitmap is both created and shown inside onResponse.
     */
    private Bitmap qrBitmap, barCodeBitmap;
    private SharedPreferences mSharedPref;
    private ImageView mQRCode, mBarCode;
    /**
     * Row containers that start hidden and become visible only when the response holds a usable
     * value for that row.
     */
    private LinearLayout mMainLL, mUniqueIdLL, mGovernmentIdLL, mSmartCardNoLL, mRollNoLL, mAdmissionNoLL, mEnrollmentCodeLL,
            mSecretNoLL;
    private TransparentProgressDialog mProgressbar;
    private TextView mOtherDetails, mUniqueId, mGovernmentId, mSmartCardNo, mRollNo, mAdmissionNo, mEnrollmentCode, mSecretNo;
    /**
     * context is the application context, used for preferences, connectivity, the API client and
     * toasts; activity is the activity instance, passed to the progress dialog and the alert
     * dialog.
     */
    private Context context;
    private Activity activity;

    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studentqrncode);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        activity = StudentQRAndBarCodeActivity.this;
        context = getApplicationContext();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initializations replaces this title with "QR - Bar Code" before onCreate returns.
        getSupportActionBar().setTitle("Details");
        mSharedPref = Utility.getSharedPrefs(context);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.loader);
        initializations();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // The action bar's up arrow behaves like the back button; the item is then still passed to
        // the superclass.
        if (itemId == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initializations() {

        mQRCode = findViewById(R.id.image_qr_code);
        mBarCode = findViewById(R.id.image_bar_code);

        mMainLL = findViewById(R.id.ll_main);
        mUniqueIdLL = findViewById(R.id.ll_unique_id);
        mGovernmentIdLL = findViewById(R.id.ll_government_id);
        mSmartCardNoLL = findViewById(R.id.ll_smart_card_no);
        mRollNoLL = findViewById(R.id.ll_roll_no);
        mAdmissionNoLL = findViewById(R.id.ll_admission_no);
        mEnrollmentCodeLL = findViewById(R.id.ll_enrollment_code);

        mSecretNoLL = findViewById(R.id.ll_secret_no);

        mOtherDetails = findViewById(R.id.tv_other_details);
        mUniqueId = findViewById(R.id.tv_unique_id);
        mGovernmentId = findViewById(R.id.tv_government_id);
        mSmartCardNo = findViewById(R.id.tv_smart_card_no);
        mRollNo = findViewById(R.id.tv_roll_no);
        mAdmissionNo = findViewById(R.id.tv_admission_no);
        mEnrollmentCode = findViewById(R.id.tv_enrollment_code);

        mSecretNo = findViewById(R.id.tv_secret_no);

        // Hiding everything up front means that no connection, a failed request or an empty
        // response leaves no blank rows or empty frame on screen.
        mMainLL.setVisibility(View.GONE);
        mOtherDetails.setVisibility(View.GONE);
        mUniqueIdLL.setVisibility(View.GONE);
        mGovernmentIdLL.setVisibility(View.GONE);
        mSmartCardNoLL.setVisibility(View.GONE);
        mRollNoLL.setVisibility(View.GONE);
        mAdmissionNoLL.setVisibility(View.GONE);
        mEnrollmentCodeLL.setVisibility(View.GONE);
        mSecretNoLL.setVisibility(View.GONE);

        SharedPreferences sharedPreferences = getSharedPreferences("", MODE_PRIVATE);

        String StudentName = sharedPreferences.getString("Name", "");
        String usernamekey = sharedPreferences.getString("usernamekey", "").toLowerCase();

        getSupportActionBar().setTitle("QR - Bar Code");
        // Starts the connectivity check and request chain; every section made visible later is
        // made visible from its callback.
        getStudentIdentifications();
    }

    /**
     * Encodes Value as a 500x500 QR matrix and paints it into a bitmap.
     * BarcodeFormat.DATA_MATRIX.QR_CODE is a static enum access through a constant, so the format
     * used is QR_CODE. It returns null after a toast when the writer throws
     * IllegalArgumentException, while a WriterException goes to the caller.
     */
    Bitmap TextToImageEncode(String Value) throws WriterException {
        BitMatrix bitMatrix;
        try {
            bitMatrix = new MultiFormatWriter().encode(Value, BarcodeFormat.DATA_MATRIX.QR_CODE,
                    500, 500, null
            );

        } catch (IllegalArgumentException Illegalargumentexception) {

            Illegalargumentexception.printStackTrace();
            Toast.makeText(getApplicationContext(), Illegalargumentexception.getMessage(),
                    Toast.LENGTH_SHORT).show();

            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();

        int bitMatrixHeight = bitMatrix.getHeight();

        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        // Pixels are stored row by row, so pixel (x, y) sits at y * width + x; with width 500,
        // pixel (3, 2) lands at index 1003.
        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;

            for (int x = 0; x < bitMatrixWidth; x++) {

                // Set modules take the app's black colour resource and unset ones take its white
                // resource.
                pixels[offset + x] = bitMatrix.get(x, y) ?
                        getResources().getColor(R.color.black) : getResources().getColor(R.color.white);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);

        bitmap.setPixels(pixels, 0, 500, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

    /**
     * Encodes Value as a CODE_39 barcode requested at 500x200, with the same
     * null-on-IllegalArgumentException behaviour as TextToImageEncode, and paints it with plain
     * black and white into an ARGB_8888 bitmap.
     */
    Bitmap TextToBarCodeImageEncode(String Value) throws WriterException {
        BitMatrix bitMatrix;
        try {
            bitMatrix = new MultiFormatWriter().encode(Value, BarcodeFormat.DATA_MATRIX.CODE_39,
                    500, 200, null
            );

        } catch (IllegalArgumentException Illegalargumentexception) {

            Illegalargumentexception.printStackTrace();
            Toast.makeText(getApplicationContext(), Illegalargumentexception.getMessage(),
                    Toast.LENGTH_SHORT).show();

            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();

        int bitMatrixHeight = bitMatrix.getHeight();

        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;

            for (int x = 0; x < bitMatrixWidth; x++) {

                pixels[offset + x] = bitMatrix.get(x, y) ?
                        Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_8888);

        // The stride equals the matrix width, so each row read from pixels starts at y * width,
        // which matches how the loop above filled it.
        bitmap.setPixels(pixels, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

    /**
     * The request is sent only when there is active network info that reports both available and
     * connected; otherwise a toast appears, no dialog is shown and every section stays hidden.
     */
    private void getStudentIdentifications() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getIdentifications();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_LONG).show();
        }
    }

    private void getIdentifications() {
        // Shows the dialog only if it is not already up, so a repeated call does not stack
        // dialogs.
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        String username = mSharedPref.getString("usernamekey", "").toLowerCase();
        String stdGUID = mSharedPref.getString("StudentGUID", "");
        // The QR payload is the student GUID plus a role suffix; with GUID "abc", a username of
        // "p_x" gives "abc/P" and any other username gives "abc/S". The username is lowercased
        // first, so "P_x" also counts as a parent. A missing GUID yields just "/S" or "/P".
        String qrCode = stdGUID + "/S";

        // Parent logins ("p_" prefix) get a "/P" suffix instead of "/S"
        if (username.startsWith("p_")) {
            qrCode = stdGUID + "/P";
        }
        try {
            // If encoding fails, qrBitmap stays null (or keeps an earlier value) and onResponse
            // skips setting the image.
            qrBitmap = TextToImageEncode(qrCode);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Absent keys default to "0", so the request goes out with 0 for those ids; a stored value
        // that is not an integer makes Integer.parseInt throw NumberFormatException before any
        // request is sent.
        String enrollmentId = mSharedPref.getString("studentEnrollmentIdKey", "0");
        String academicyearId = mSharedPref.getString("academicyearIdKey", "0");
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<StudentIdentificationsModel>> call = apiService.GetStudentIdentifications(Integer.parseInt(enrollmentId), Integer.parseInt(academicyearId), "YOUR_API_KEY");
        // enqueue returns at once; the dialog stays up until one of the two callbacks below, or
        // onStop, dismisses it.
        call.enqueue(new Callback<ArrayList<StudentIdentificationsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentIdentificationsModel>> call, Response<ArrayList<StudentIdentificationsModel>> response) {
                // The dialog is dismissed first on every path, including the error alert path
                // below.
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                // A null body, as Retrofit returns for a non-success status, goes to the alert
                // dialog instead of the details.
                if (response != null && response.body() != null) {
                    mMainLL.setVisibility(View.VISIBLE);
                    if (qrBitmap != null)
                        mQRCode.setImageBitmap(qrBitmap);

                    ArrayList<StudentIdentificationsModel> mStudentModelList = response.body();
                    // Only the first record of the list is used; an empty list shows the QR code
                    // but hides every detail row.
                    if (mStudentModelList.size() > 0) {
                        mOtherDetails.setVisibility(View.VISIBLE);
                        StudentIdentificationsModel mStudentModel = mStudentModelList.get(0);
                        String uniqueId = mStudentModel.getUniqueId();
                        String governmentId = mStudentModel.getGovernmentId();
                        String smartCardNo = mStudentModel.getSmartCardNo();
                        String rollNo = mStudentModel.getRollNo();
                        String admissionNo = mStudentModel.getAdmissionNo();
                        String enrollmentCode = mStudentModel.getEnrollmentCode();
                        String secretNo = mStudentModel.getScretNumber();

                        // Each field is shown only when it is non-null, non-empty and not the
                        // literal text "null" in any letter case, so "NULL" also hides its row.
                        if ((uniqueId != null) && (uniqueId.length() > 0) && (!uniqueId.equalsIgnoreCase("null"))) {
                            mUniqueIdLL.setVisibility(View.VISIBLE);
                            mUniqueId.setText(uniqueId);
                        } else {
                            mUniqueIdLL.setVisibility(View.GONE);
                        }
                        if ((governmentId != null) && (governmentId.length() > 0) && (!governmentId.equalsIgnoreCase("null"))) {
                            mGovernmentIdLL.setVisibility(View.VISIBLE);
                            mGovernmentId.setText(governmentId);
                        } else {
                            mGovernmentIdLL.setVisibility(View.GONE);
                        }
                        if ((smartCardNo != null) && (smartCardNo.length() > 0) && (!smartCardNo.equalsIgnoreCase("null"))) {
                            mSmartCardNoLL.setVisibility(View.VISIBLE);
                            mSmartCardNo.setText(smartCardNo);
                        } else {
                            mSmartCardNoLL.setVisibility(View.GONE);
                        }
                        if ((rollNo != null) && (rollNo.length() > 0) && (!rollNo.equalsIgnoreCase("null"))) {
                            mRollNoLL.setVisibility(View.VISIBLE);
                            mRollNo.setText(rollNo);
                        } else {
                            mRollNoLL.setVisibility(View.GONE);
                        }
                        if ((admissionNo != null) && (admissionNo.length() > 0) && (!admissionNo.equalsIgnoreCase("null"))) {
                            mAdmissionNoLL.setVisibility(View.VISIBLE);
                            mAdmissionNo.setText(admissionNo);
                        } else {
                            mAdmissionNoLL.setVisibility(View.GONE);
                        }
                        if ((enrollmentCode != null) && (enrollmentCode.length() > 0) && (!enrollmentCode.equalsIgnoreCase("null"))) {
                            mEnrollmentCodeLL.setVisibility(View.VISIBLE);
                            mEnrollmentCode.setText(enrollmentCode);
                        } else {
                            mEnrollmentCodeLL.setVisibility(View.GONE);
                        }
                        // The barcode uses the same role-suffix rule as the QR code, applied to
                        // the secret number; e.g. "123" for a "p_" user encodes "123/P".
                        if ((secretNo != null) && (secretNo.length() > 0) && (!secretNo.equalsIgnoreCase("null"))) {

                            String username = mSharedPref.getString("usernamekey", "").toLowerCase();
                            String qrCode = secretNo + "/S";

                            if (username.startsWith("p_")) {
                                qrCode = secretNo + "/P";
                            }
                            try {
                                barCodeBitmap = TextToBarCodeImageEncode(qrCode);
                            } catch (WriterException e) {
                                e.printStackTrace();
                            }

                            // The barcode image is hidden when encoding returned null, and also in
                            // the else branch when there is no usable secret number.
                            if (barCodeBitmap != null)
                                mBarCode.setImageBitmap(barCodeBitmap);
                            else
                                mBarCode.setVisibility(View.GONE);
                        } else {
                            mBarCode.setVisibility(View.GONE);
                        }

                        // The secret-number row stays hidden even when a value exists, so the
                        // number appears on screen only in barcode form.
                        mSecretNoLL.setVisibility(View.GONE);
                    } else {
                        // With an empty list the QR code remains visible; the barcode view is left
                        // as it was.
                        mOtherDetails.setVisibility(View.GONE);
                        mUniqueIdLL.setVisibility(View.GONE);
                        mGovernmentIdLL.setVisibility(View.GONE);
                        mSmartCardNoLL.setVisibility(View.GONE);
                        mRollNoLL.setVisibility(View.GONE);
                        mAdmissionNoLL.setVisibility(View.GONE);
                        mEnrollmentCodeLL.setVisibility(View.GONE);
                        mSecretNoLL.setVisibility(View.GONE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<StudentIdentificationsModel>> call, Throwable t) {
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
    protected void onResume() {
        super.onResume();
        // The username is logged as stored, without the lowercasing that getIdentifications
        // applies; the event fires on every resume, not only on first display.
        SharedPreferences sharedPreferences = getSharedPreferences("", MODE_PRIVATE);
        String usernamekey = sharedPreferences.getString("usernamekey", "");
        Bundle logsAttendance = new Bundle();
        logsAttendance.putString("user_name", usernamekey);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_QR_BARCODE", logsAttendance);
    }

    @Override
    protected void onStop() {
        // Dismissing here keeps the dialog from outliving the visible screen; a callback that
        // arrives later sees isShowing false and skips its dismiss.
        if (mProgressbar != null) {
            if (mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
        }
        super.onStop();
    }

}
