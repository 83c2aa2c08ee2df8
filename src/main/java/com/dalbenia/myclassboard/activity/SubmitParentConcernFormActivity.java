/*
 * Lets a parent file a concern ticket. On creation it reads the stored user, enrollment,
 * organisation and branch ids, then fetches the concern categories for the type passed in the
 * launching intent and fills a spinner, with a "-Select-" entry first. The user picks a category,
 * types details and may attach one file, from the upload dialog callback or an activity result;
 * the file's extension and size are checked before its name is shown. Submit checks the inputs and
 * connectivity, then sends a multipart request and shows the reply in a dialog. Both network calls
 * share one progress dialog.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.fragment.FileUploadFragmentDialog;
import com.dalbenia.myclassboard.interfaces.OnImageCapturedInterface;
import com.dalbenia.myclassboard.model.ParentConcernCategoriesModelClass;
import com.dalbenia.myclassboard.model.SavingResponseModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the attach and submit views, and as the file-capture callback
 * handed to the upload dialog.
 */
public class SubmitParentConcernFormActivity extends AppCompatActivity implements View.OnClickListener,
                                OnImageCapturedInterface {

    private Spinner mConcernCategories;
    private TextView mAttachFile,mAttachedFileName,mConcernCategoriesHeading,mDetailsOfConcernHeading;
    private CheckBox mNotifyUser;
    private EditText mDetailsOfConcern;
    private Button mSubmit;
    private Typeface mLatoFont;
    private Activity activity;
    private SharedPreferences mSharedPref;
    private TransparentProgressDialog mProgressbar;
    private ConnectivityManager conMgr;
    /**
     * filePath holds the single chosen attachment. An empty string means no file, and every
     * rejection path resets it to "".
     */
    private String userId,studentEnrollmentId,organisationId,branchId,filePath = "";
    /**
     * concernCategory is filled from the spinner selection and sent as the service name. It starts
     * as "" so the request body is never built from null.
     */
    private String concernTypeCategory,concernCategory = "",detailsOfConcern;
    /**
     * concernCategoryId stays 0 until a real category is chosen, and submit refuses any value that
     * is not above 0. notifyUser is set only in the submit handler.
     */
    private int concernCategoryId,concernTypeCategoryId,notifyUser;
    /**
     * Backs the spinner adapter, so a spinner position indexes this list directly. It is replaced
     * with the response list when categories arrive.
     */
    private ArrayList<ParentConcernCategoriesModelClass> concernCategories = new ArrayList<>();
    /**
     * Holds this activity and is passed to the upload dialog so that onFileCaptured receives the
     * picked paths.
     */
    private OnImageCapturedInterface onImageCaptured;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_parent_concern_form);
        Constants.setAppTheme(getApplicationContext(),getWindow(),getSupportActionBar());

        activity = SubmitParentConcernFormActivity.this;
        onImageCaptured = this;
        mLatoFont = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        // The default for each getString is the field itself, which is still null here, so a
        // missing key leaves the id null.
        userId = mSharedPref.getString("UseridKey", userId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        organisationId = mSharedPref.getString("orgnizationIdKey", organisationId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        mProgressbar = new TransparentProgressDialog(SubmitParentConcernFormActivity.this, R.drawable.android_loader);

        // The extras must be present: ServiceRequestId becomes the concern type used to fetch
        // categories, and ServiceName becomes the action bar title.
        Bundle b = getIntent().getExtras();
        concernTypeCategoryId = b.getInt("ServiceRequestId");
        concernTypeCategory = b.getString("ServiceName");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(concernTypeCategory);

        // Runs after the intent extras are read because initializations starts the category
        // request, which needs concernTypeCategoryId.
        initializations();
    }

    /**
     * Binds the views and applies the font, then hides the attached-file label and the notify
     * checkbox. It then wires the spinner and starts loading categories.
     */
    private void initializations(){
        mConcernCategoriesHeading = findViewById(R.id.txtSelectConcernType);
        mDetailsOfConcernHeading = findViewById(R.id.txtDetailsOfConcern);
        mAttachFile = findViewById(R.id.txtAttachFile);
        mAttachedFileName = findViewById(R.id.txtAttachedFileName);
        mNotifyUser = findViewById(R.id.chkNotifyUser);
        mDetailsOfConcern = findViewById(R.id.edtDetailsOfConcern);
        mSubmit = findViewById(R.id.btnSaveAndSubmitTicket);
        mConcernCategories = findViewById(R.id.spnrConcernList);

        mConcernCategoriesHeading.setTypeface(mLatoFont);
        mDetailsOfConcernHeading.setTypeface(mLatoFont);
        mAttachFile.setTypeface(mLatoFont, Typeface.BOLD);
        mAttachedFileName.setTypeface(mLatoFont);
        mNotifyUser.setTypeface(mLatoFont);
        mDetailsOfConcern.setTypeface(mLatoFont);
        mSubmit.setTypeface(mLatoFont);

        mAttachFile.setOnClickListener(this);
        mSubmit.setOnClickListener(this);

        mAttachedFileName.setVisibility(View.GONE);
        mNotifyUser.setVisibility(View.GONE);

        // The spinner fires a selection once its adapter is set. Position 0 is the "-Select-"
        // entry, so the stored id becomes 0 and submit stays blocked until a real entry is picked.
        mConcernCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                concernCategoryId = concernCategories.get(position).getServiceRequestId();
                concernCategory = concernCategories.get(position).getServiceName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Until this asynchronous call succeeds the spinner has no adapter, so no category can be
        // chosen.
        getServiceCategories();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow acts like the back button and closes the form.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

        // The file types list is passed empty. The chosen path comes back through onFileCaptured.
        if (view == mAttachFile) {
            ArrayList<String> fileTypes = new ArrayList<>();
            FileUploadFragmentDialog fileUploadFragmentDialog =
                    new FileUploadFragmentDialog(fileTypes,false,onImageCaptured);
            fileUploadFragmentDialog.show(getSupportFragmentManager(),
                    fileUploadFragmentDialog.getTag());
        }
        else if (view == mSubmit){
            // The text is trimmed, so input made only of spaces counts as empty and triggers the
            // details prompt.
            detailsOfConcern = mDetailsOfConcern.getText().toString().trim();
            // Always 1 on submit. The checkbox is hidden and its state is never read.
            notifyUser = 1;
            // Category is checked first. With both missing, only the "select concern type" message
            // appears.
            if(concernCategoryId > 0){
                if(detailsOfConcern.length() > 0){ saveServiceTicket(); }
                else {
                    Toast.makeText(getApplicationContext(), "Please enter details of concern", Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Toast.makeText(getApplicationContext(), "Please select concern type", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 is handled. Just the first entry of the FilePaths list is used, and
        // any earlier attachment is replaced.
        if (resultCode == 100) {
            if (data != null) {
                ArrayList<String> filesArray = data.getStringArrayListExtra("FilePaths");
                if(filesArray.size() > 0){ filePath = filesArray.get(0); }
                if(filePath != null && filePath.length() > 0){ getFileNameByPath(); }
            }
        }
    }

    @Override
    public void onFileCaptured(ArrayList<String> mFilePathList) {

        if(mFilePathList != null && mFilePathList.size() > 0){
            filePath = mFilePathList.get(0);
            if(filePath != null && filePath.length() > 0){ getFileNameByPath(); }
        }
    }

    /**
     * Takes the name after the last "/" and the extension after the last ".", lower-cased. For
     * "/storage/x/Report.PDF" the label shows "Report.PDF" and the extension is "pdf". A passing
     * file is then size-checked before its label is shown.
     */
    public void getFileNameByPath() {
        try {
            String fileName = filePath.substring(filePath.lastIndexOf( "/" ) + 1);
            String fileExtension = filePath.substring(filePath.lastIndexOf(".")+1).toLowerCase();
            mAttachedFileName.setText(fileName);

            // The doc, docx, pdf, png, jpg and jpeg checks are substring matches on the lower-cased
            // extension. Only heic and heif are compared as whole values ignoring case.
            if (!fileExtension.contains("doc") && !fileExtension.contains("docx")
                    && !fileExtension.contains("pdf") && !fileExtension.contains("png")
                    && !fileExtension.contains("jpg") && !fileExtension.contains("jpeg")
                    && !fileExtension.equalsIgnoreCase("heic") && !fileExtension.equalsIgnoreCase("heif")) {
                Toast.makeText(getApplicationContext(), "Only files with extension .doc"
                        +".docx,.pdf,.jpg,.png, .heic, .heif are allowed", Toast.LENGTH_SHORT).show();
                mAttachedFileName.setVisibility(View.GONE);
                filePath = "";
            }
            else {
                // The size is turned into kilobytes by integer division. A 12,000,000-byte file
                // gives 11718 KB, which is over 10240 and is rejected. A 5,242,880-byte file gives
                // 5120 KB and is accepted.
                long file_size = new File(filePath).length()/1024;
                int fileReadSize = Integer.parseInt(String.valueOf(file_size));
                if (fileName != null) {
                    // 10240 KB equals the 10 MB limit named in the message. Exactly 10240 still
                    // passes because the test is strictly greater.
                    if (fileReadSize > 10240){
                        mAttachedFileName.setVisibility(View.GONE);
                        filePath = "";
                        Toast.makeText(getApplicationContext(), "File size exceeds allowed limit of 10MB", Toast.LENGTH_SHORT).show();
                    }
                    else { mAttachedFileName.setVisibility(View.VISIBLE); }
                }
                else {  mAttachedFileName.setVisibility(View.GONE);  }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "File not supported!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the active network before sending. With no active network only a toast appears and
     * nothing is sent.
     */
    private void saveServiceTicket(){
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()){
            submitServiceTicket();
        } else {
            Toast.makeText(getApplicationContext(),"Check your Network Connection",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every form field goes as its own text/plain multipart part. String.valueOf turns a null id
     * into the text "null" instead of failing.
     */
    private void submitServiceTicket(){
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        RequestBody userID = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(userId));
        RequestBody studentEnrollmentID= RequestBody.create(MediaType.parse("text/plain"), String.valueOf(studentEnrollmentId));
        RequestBody organisationID = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(organisationId));
        RequestBody branchID = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(branchId));
        RequestBody selectedConcernId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(concernCategoryId));
        RequestBody servicesName = RequestBody.create(MediaType.parse("text/plain"), concernCategory);
        RequestBody servicesDescription = RequestBody.create(MediaType.parse("text/plain"), detailsOfConcern);
        RequestBody notify_user = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(notifyUser));
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"), SoapObjectProvider.accesToken);
        MultipartBody.Part file1 = null;
        // The file part, named "file1", is added only when a path survived validation. Otherwise
        // null is passed in its place.
        if (filePath != null && filePath.length() > 0) {
            File abc = new File(filePath);
            file1 = MultipartBody.Part.createFormData("file1",
                    abc.getName(),
                    RequestBody.create(MediaType.parse("*/*"), abc));
        }



        // The call is asynchronous, and both callbacks dismiss the progress dialog before doing
        // anything else.
        Call<SavingResponseModel> call = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class)
                .SaveServiceTicket(file1,userID,studentEnrollmentID,organisationID,branchID,selectedConcernId,
                        servicesName,servicesDescription,notify_user,token);

        call.enqueue(new Callback<SavingResponseModel>() {
            @Override
            public void onResponse(Call<SavingResponseModel> call, Response<SavingResponseModel> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // The server message is always shown. Only status 1 closes the form after OK, so
                // any other status keeps the entered data for another try.
                if(response != null && response.body() != null){
                    SavingResponseModel serviceTicket = response.body();
                    final int status = serviceTicket.getStatus();
                    String str = serviceTicket.getMessage();

                    AlertDialog.Builder builder = new AlertDialog.Builder(SubmitParentConcernFormActivity.this);
                    builder.setMessage(str)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (status == 1) { finish(); }
                                }
                            })
                            .setCancelable(false);
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                else {
                    // A response without a body, such as an HTTP error, gets the same generic
                    // alert as a network failure.
                    Utility.showAlertDialog(activity);
                }
            }
            @Override
            public void onFailure(Call<SavingResponseModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Transport failures leave the form open with its data intact.
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Same connectivity guard as for submit. Without a network the spinner stays empty.
     */
    private void getServiceCategories(){
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()){
            serviceCategories();
        } else {
            Toast.makeText(getApplicationContext(),"Check your Network Connection",Toast.LENGTH_SHORT).show();
        }
    }

    private void serviceCategories(){
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        String token = "YOUR_API_TOKEN";
            // organisationId must hold a numeric string, because Integer.parseInt throws on null
            // or non-numeric text.
            Call<ArrayList<ParentConcernCategoriesModelClass>> call = ApiClient.getClient1(getApplicationContext())
                    .create(ApiInterface.class)
                    .GetServiceCategories(Integer.parseInt(organisationId),concernTypeCategoryId,token);

            call.enqueue(new Callback<ArrayList<ParentConcernCategoriesModelClass>>() {
                @Override
                public void onResponse(Call<ArrayList<ParentConcernCategoriesModelClass>> call, Response<ArrayList<ParentConcernCategoriesModelClass>> response) {

                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    if (response != null && response.body() != null) {
                        // After the swap, the field points to the response list, and the
                        // placeholder is inserted at index 0. A reply of [A, B] becomes
                        // ["-Select-", A, B], so position 1 maps to A.
                        concernCategories.clear();
                        concernCategories = response.body();
                        ParentConcernCategoriesModelClass category = new ParentConcernCategoriesModelClass();
                        category .setServiceName("-Select-");
                        category.setServiceRequestId(0);
                        concernCategories.add(0, category);

                        // The adapter is given the same list instance that the selection listener
                        // indexes, which keeps positions and entries aligned.
                        ArrayAdapter<ParentConcernCategoriesModelClass> adapter = new ArrayAdapter<>
                                (getApplicationContext(), R.layout.layout_spinner_view_list, concernCategories);
                        mConcernCategories.setAdapter(adapter);
                    }
                    else {
                        // Without a body no adapter is set, so the spinner stays empty and submit
                        // cannot pass the category check.
                        Utility.showAlertDialog(activity);
                    }
                }
                @Override
                public void onFailure(Call<ArrayList<ParentConcernCategoriesModelClass>> call, Throwable t) {
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    Utility.showAlertDialog(activity);
                }
            });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences pref = getSharedPreferences("",Context.MODE_PRIVATE);
        String user_name = pref.getString("usernamekey","");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", user_name);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("PAGE_SUBMIT_PARENT_CONCERN_FORM",bundle);
    }
}
