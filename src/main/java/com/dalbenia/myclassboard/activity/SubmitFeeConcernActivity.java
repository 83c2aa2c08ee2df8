/*
 * Lets a parent raise a fee concern. The parent picks a category from a server list, then either
 * sends a general concern with one optional attachment as a multipart ticket, or sends a "change
 * monthly fee plan" request with salary details and documents that are first uploaded to a CDN.
 * init reads identifiers from shared preferences and the launch intent, then loads the categories.
 * A spinner selection calls updateUI, which switches between the two forms and fetches the
 * document list for the fee plan form. File pickers report back through onFileCaptured or
 * onActivityResult, and isGeneralConcern decides whether a file is held for the ticket or uploaded
 * at once to the document row given by fileSelectedPos. Submit goes through onClick, saveConcerns
 * and then one of the two save requests.
 */
package com.dalbenia.myclassboard.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.fragment.FileUploadFragmentDialog;
import com.dalbenia.myclassboard.interfaces.OnImageCapturedInterface;
import com.dalbenia.myclassboard.model.FinanceConcernedDocumentsModel;
import com.dalbenia.myclassboard.model.ParentConcernCategoriesModelClass;
import com.dalbenia.myclassboard.model.SavingResponseModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.FileUtils;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the attach, close and submit views, and as the
 * OnImageCapturedInterface receiver that FileUploadFragmentDialog reports chosen files to.
 */
public class SubmitFeeConcernActivity extends AppCompatActivity implements View.OnClickListener, OnImageCapturedInterface {

    public TextView mAttachFile, mAttachedFileName;
    public CheckBox mNotifyUser;
    public EditText mDetailsOfConcern;
    public String addressStr;
    public SharedPreferences mSharedPref;
    public Spinner mConcernCategories;
    public Button mSubmit;
    public ImageView mCloseIv;
    public TransparentProgressDialog mProgressbar;
    /**
     * Holds this instance so that anonymous callbacks can pass the activity to helpers such as
     * Utility.showAlertDialog.
     */
    public SubmitFeeConcernActivity activity;
    public LinearLayout mRemarksLl, mGeneralConcernLl, mAttachmentsMainLl, mDocumentsLl, mChangeMonthlyFeePlanLl;
    public EditText mFatherDeductionsEt, mEmailEt, mAddressEt, mCompanyNameEt, mFatherOccupationEt, mMotherOccupationEt,
            mMotherDeductionsEt, mRemarksEt, mContactNumberEt, mFatherGrossEt, mMotherGrossEt, mFatherBasicSalEt, mMotherBasicSalEt,
            mFatherHraEt, mMotherHraEt, mFatherOtherAllowEt, mMotherOtherAllowEt;
    /**
     * Set to this in init and handed to every FileUploadFragmentDialog, so chosen paths come back
     * to onFileCaptured.
     */
    public OnImageCapturedInterface onImageCaptured;

    /**
     * The identifier strings come from shared preferences and are later passed to Integer.parseInt
     * for the API calls, so they must hold numeric text; academicYearId starts as "0" and keeps
     * that value when its key is absent.
     */
    public String userNameStr = "", studentEnrollmentId, userId, organisationId, branchId, academicYearId = "0",
            concernCategory = "", detailsOfConcern, filePath = "", mOrganisationName = "", concernTypeCategory;
    /**
     * notifyUser is set back to 1 on every submit; concernTypeCategoryId is the parent service id
     * from the launch intent and selects which subcategories the server returns.
     */
    public int notifyUser = 1, concernTypeCategoryId;
    /**
     * Once loaded, index 0 holds a "-Select-" placeholder with id 0, and spinner positions map
     * one-to-one onto list indexes.
     */
    public ArrayList<ParentConcernCategoriesModelClass> concernCategories = new ArrayList<>();
    /**
     * When true, the local copy of a chosen file is deleted after a successful CDN upload or when
     * it is rejected for size.
     */
    public boolean isFromBrowse = false;
    /**
     * Index of the document row whose choose view was tapped last, or -1 for none; the CDN upload
     * result is written into this row.
     */
    public int concernCategoryId, fileSelectedPos = -1;
    /**
     * Stays null until the document fetch succeeds; each entry carries its own selected flag, file
     * name and CDN path.
     */
    public ArrayList<FinanceConcernedDocumentsModel> documentsList;
    /**
     * True only while a category other than the placeholder and the fee plan category is selected;
     * it routes captured files to filePath instead of to the CDN upload.
     */
    public boolean isGeneralConcern = false;
    /**
     * Lower-cased name of the selected category, set by the spinner listener and compared again in
     * saveConcerns.
     */
    public String mSelConcernCategoryStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before init, because init looks up every view by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_fee_concern);
        init();
    }

    /**
     * The order of steps matters: preferences and intent extras are read first, then the views are
     * bound and the listeners set, and getServiceCategories runs last because the spinner listener
     * indexes into the list it fills.
     */
    public final void init() {
        activity = this;
        onImageCaptured = this;
        mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        // Each lookup passes the current field as its default, so a missing key leaves the field
        // at its initial value.
        userId = mSharedPref.getString("UseridKey", userId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        organisationId = mSharedPref.getString("orgnizationIdKey", organisationId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);
        addressStr = mSharedPref.getString("Parent_address", "");
        mOrganisationName = mSharedPref.getString("OrganisationNameKey", mOrganisationName);
        userNameStr = mSharedPref.getString("usernamekey", "");
        mProgressbar = new TransparentProgressDialog(SubmitFeeConcernActivity.this, R.drawable.custom_progress_spinner);
        // The activity expects to be started with extras holding "ServiceRequestId" and
        // "ServiceName"; the bundle is used without a null check.
        Bundle bundle = getIntent().getExtras();
        concernTypeCategoryId = bundle.getInt("ServiceRequestId");
        concernTypeCategory = bundle.getString("ServiceName");

        mRemarksLl = findViewById(R.id.any_remarks_ll);
        mGeneralConcernLl = findViewById(R.id.general_fee_concern_ll);
        mChangeMonthlyFeePlanLl = findViewById(R.id.change_monthly_fee_plan_ll);
        mAttachFile = findViewById(R.id.txv_attach_file);
        mAttachedFileName = findViewById(R.id.txv_attached_file_name);
        mNotifyUser = findViewById(R.id.chk_notify_user);
        mDetailsOfConcern = findViewById(R.id.edt_details_of_concern);
        mAttachFile.setOnClickListener(this);
        // The attachment label, notify checkbox and all form sections start hidden; updateUI
        // reveals the sections that match the chosen category.
        mAttachedFileName.setVisibility(View.GONE);
        mNotifyUser.setVisibility(View.GONE);
        mDocumentsLl = findViewById(R.id.documents_ll);
        mRemarksLl.setVisibility(View.GONE);
        mGeneralConcernLl.setVisibility(View.GONE);
        mChangeMonthlyFeePlanLl.setVisibility(View.GONE);
        mAttachmentsMainLl = findViewById(R.id.attachments_main_ll);

        mFatherOccupationEt = findViewById(R.id.father_occupation_et);
        mMotherOccupationEt = findViewById(R.id.mother_occupation_et);
        mCompanyNameEt = findViewById(R.id.company_name_et);
        mContactNumberEt = findViewById(R.id.contact_number_et);
        mEmailEt = findViewById(R.id.company_email_et);
        mAddressEt = findViewById(R.id.address_et);
        mFatherGrossEt = findViewById(R.id.father_gross_salary_et);
        mMotherGrossEt = findViewById(R.id.mother_gross_salary_et);
        mFatherBasicSalEt = findViewById(R.id.father_basic_salary_et);
        mMotherBasicSalEt = findViewById(R.id.mother_basic_salary_et);
        mFatherHraEt = findViewById(R.id.father_hra_et);
        mMotherHraEt = findViewById(R.id.mother_hra_et);
        mFatherOtherAllowEt = findViewById(R.id.father_other_allowance_et);
        mMotherOtherAllowEt = findViewById(R.id.mother_other_allowance_et);
        mFatherDeductionsEt = findViewById(R.id.father_deductions_et);
        mMotherDeductionsEt = findViewById(R.id.mother_deductions_et);
        mRemarksEt = findViewById(R.id.remarks_any_et);
        mCloseIv = findViewById(R.id.close_iv);
        mCloseIv.setOnClickListener(this);

        mSubmit = findViewById(R.id.btn_submit);
        mConcernCategories = findViewById(R.id.spn_concern_categories);
        mSubmit.setOnClickListener(this);

        // Setting the adapter normally produces a first selection at position 0, so the
        // placeholder passes through updateUI and the submit button stays hidden until a real
        // category is picked.
        mConcernCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as a list index, which holds because the adapter
                // is built on the same concernCategories list.
                concernCategoryId = concernCategories.get(position).getServiceRequestId();
                concernCategory = concernCategories.get(position).getServiceName();
                mSelConcernCategoryStr = concernCategory.toLowerCase();
                updateUI(mSelConcernCategoryStr);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        getServiceCategories();
    }

    /**
     * Chooses one of three layouts. For example, "Change Monthly Fee Plan" lower-cases to a match
     * and shows the remarks and salary form and loads documents; the placeholder with id 0 hides
     * every section and makes submit INVISIBLE, so it keeps its space; any other category shows
     * the general concern section.
     */
    public final void updateUI(String selCategory) {
        if (selCategory.equalsIgnoreCase("change monthly fee plan")) {
            isGeneralConcern = false;
            mRemarksLl.setVisibility(View.VISIBLE);
            mGeneralConcernLl.setVisibility(View.GONE);
            mChangeMonthlyFeePlanLl.setVisibility(View.VISIBLE);
            mSubmit.setVisibility(View.VISIBLE);
            // Each time the fee plan category is reselected, the documents are fetched again and
            // the rows are rebuilt from the new list, so earlier uploads in the old list no longer
            // show.
            getFinanceConcernAssignedDocuments();
        } else if (concernCategoryId==0){
            isGeneralConcern = false;
            mRemarksLl.setVisibility(View.GONE);
            mGeneralConcernLl.setVisibility(View.GONE);
            mChangeMonthlyFeePlanLl.setVisibility(View.GONE);
            mSubmit.setVisibility(View.INVISIBLE);
        } else{
            isGeneralConcern = true;
            mSubmit.setVisibility(View.VISIBLE);
            mRemarksLl.setVisibility(View.GONE);
            mGeneralConcernLl.setVisibility(View.VISIBLE);
            mChangeMonthlyFeePlanLl.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the documents required for the fee plan request for the current branch and academic
     * year. On success it stores them in documentsList and renders one chooser row per document.
     * Unlike the other requests, it does not check connectivity first.
     */
    public final void getFinanceConcernAssignedDocuments() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<ArrayList<FinanceConcernedDocumentsModel>> call = apiService.getFinanceConcernAssignedDocuments(
                Integer.parseInt(branchId), Integer.parseInt(academicYearId), Utility.getAPIKey(getApplicationContext()));
        call.enqueue(new Callback<ArrayList<FinanceConcernedDocumentsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<FinanceConcernedDocumentsModel>> call, Response<ArrayList<FinanceConcernedDocumentsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A missing body shows the generic alert; a present body on an unsuccessful
                // response only hides the documents section.
                if (response != null && response.body() != null) {
                    if (response.isSuccessful()) {
                        documentsList = response.body();
                        addDocsToView(documentsList);
                        mDocumentsLl.setVisibility(View.VISIBLE);
                    } else {
                        mDocumentsLl.setVisibility(View.GONE);
                    }
                } else {
                    Utility.showAlertDialog(SubmitFeeConcernActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<FinanceConcernedDocumentsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(SubmitFeeConcernActivity.this);

            }
        });

    }

    /**
     * Rebuilds every document row from the model list. It is called again after each upload so
     * that the chosen file names and mandatory stars reflect the current state.
     */
    public final void addDocsToView(ArrayList<FinanceConcernedDocumentsModel> documentsList) {
        // Cleared so that a row position from the previous rendering is not reused before the user
        // taps a row again.
        fileSelectedPos = -1;
        mAttachmentsMainLl.removeAllViews();
        LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        if (documentsList.size() > 0) {
            for (int i = 0; i < documentsList.size(); i++) {
                RelativeLayout layout = (RelativeLayout) li.inflate(R.layout.file_chooser_layout, null);
                TextView docTitleTv = layout.findViewById(R.id.doc_title_tv);
                TextView starTv = layout.findViewById(R.id.star_tv);
                TextView chooseTv = layout.findViewById(R.id.choose_tv);
                TextView selectedDocNameTv = layout.findViewById(R.id.selected_doc_name_tv);
                selectedDocNameTv.setVisibility(View.INVISIBLE);
                String fileName = documentsList.get(i).getSelectedFileName();
                // The file name is shown only when the model is marked selected and has a
                // non-empty name; otherwise the label stays invisible, but it keeps its space.
                if (documentsList.get(i).isFileSelected() && fileName != null && !fileName.isEmpty()) {
                    selectedDocNameTv.setText(fileName);
                    selectedDocNameTv.setVisibility(View.VISIBLE);
                } else {
                    selectedDocNameTv.setVisibility(View.INVISIBLE);
                }

                // The concatenation with "" turns a null display name into the text "null" instead
                // of failing.
                docTitleTv.setText("" + documentsList.get(i).getDocumentDisplayName());
                // The star marks exactly the documents that docsValidate requires.
                if (documentsList.get(i).getIsMandatory()) {
                    starTv.setVisibility(View.VISIBLE);
                } else {
                    starTv.setVisibility(View.INVISIBLE);
                }
                // The row index is stored as a boxed Integer tag and cast back in the click
                // handler, so one listener type serves every row.
                chooseTv.setTag(i);
                chooseTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records which row the upload belongs to and resets isFromBrowse; the
                        // dialog returns its result through onFileCaptured, which uploads to the
                        // CDN because isGeneralConcern is false for the fee plan form.
                        fileSelectedPos = (int) v.getTag();
                        isFromBrowse = false;
                        ArrayList<String> filePaths = new ArrayList<>();
                        FileUploadFragmentDialog fragment = new FileUploadFragmentDialog(filePaths, false, onImageCaptured);
                        //show the dialog
                        fragment.show(getSupportFragmentManager(), fragment.getTag());
                    }
                });
                mAttachmentsMainLl.addView(layout);
            }
        }
    }

    /**
     * Returns the index of the first mandatory document without a selected file, or -1 when all
     * are satisfied or the list is null or empty. For example, with [optional unselected,
     * mandatory unselected, mandatory selected] it returns 1.
     */
    public final int docsValidate() {
        if (documentsList != null && documentsList.size() > 0) {
            for (int i = 0; i < documentsList.size(); i++) {
                FinanceConcernedDocumentsModel docModel = documentsList.get(i);
                if (docModel.getIsMandatory()) {
                    if (!docModel.isFileSelected()) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Loads the subcategories for concernTypeCategoryId after checking for an active connection,
     * prepends the placeholder, and binds them to the spinner.
     */
    public final void getServiceCategories() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() &&
                connectivityManager.getActiveNetworkInfo().isConnected()) {

            if (mProgressbar != null && !mProgressbar.isShowing()) {
                mProgressbar.show();
            }

            ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
            Call<ArrayList<ParentConcernCategoriesModelClass>> call = apiService.getServiceRequestsNewOther(Integer.parseInt(organisationId),
                    concernTypeCategoryId, Integer.parseInt(academicYearId), Integer.parseInt(studentEnrollmentId), Utility.getAPIKey(SubmitFeeConcernActivity.this));
            call.enqueue(new Callback<ArrayList<ParentConcernCategoriesModelClass>>() {
                @Override
                public void onResponse(Call<ArrayList<ParentConcernCategoriesModelClass>> call, Response<ArrayList<ParentConcernCategoriesModelClass>> response) {
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    if (response != null && response.body() != null) {
                        // The old list is emptied, then the field is pointed at the response list;
                        // after the placeholder is inserted at 0, server item k appears at spinner
                        // position k + 1.
                        concernCategories.clear();
                        concernCategories = response.body();
                        ParentConcernCategoriesModelClass concernModel = new ParentConcernCategoriesModelClass();
                        concernModel.setServiceName("-Select-");
                        concernModel.setServiceRequestId(0);
                        concernCategories.add(0, concernModel);
                        // ArrayAdapter shows each model through its toString, and the custom row
                        // layout supplies the text view.
                        ArrayAdapter<ParentConcernCategoriesModelClass> spinnerArrayAdapter = new ArrayAdapter<ParentConcernCategoriesModelClass>
                                (getApplicationContext(), R.layout.customlayout, concernCategories);
                        mConcernCategories.setAdapter(spinnerArrayAdapter);
                    } else {
                        Utility.showAlertDialog(SubmitFeeConcernActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<ParentConcernCategoriesModelClass>> call, Throwable t) {
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    Utility.showAlertDialog(SubmitFeeConcernActivity.this);
                }
            });

        } else {
            // Without a connection the spinner stays empty and nothing retries the load.
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Drops the trailing comma of the joined document string, for example "3_a.pdf,5_b.jpg,"
     * becomes "3_a.pdf,5_b.jpg"; null and empty input are returned unchanged.
     */
    public String removeLastChar(String s) {
        return (s == null || s.length() == 0)
                ? s
                : (s.substring(0, s.length() - 1));
    }

    /**
     * Collects the trimmed text of every salary and contact field and the uploaded document paths
     * into one parameter map, then posts it. Apart from the document check in saveConcerns, no
     * field is validated before sending.
     */
    public final void saveMonthlyFeePlanConcern() {
        String mFatherOccupationStr = "", mMotherOccupationStr = "", mCompanyNameStr = "", mContactNumberStr = "", mEmailStr = "", mAddressStr = "", mFatherGrossStr = "",
                mMotherGrossStr = "", mFatherBasicSalStr = "", mMotherBasicSalStr = "", mFatherHraStr = "", mMotherHraStr = "", mFatherOtherAllowStr = "",
                mMotherOtherAllowStr = "", mFatherDeductionsStr = "", mMotherDeductionsStr = "", mRemarksStr = "";

        // Appending to "" leaves each value equal to the trimmed field text; an empty field is
        // sent as an empty string.
        mFatherOccupationStr += mFatherOccupationEt.getText().toString().trim();
        mMotherOccupationStr += mMotherOccupationEt.getText().toString().trim();
        mCompanyNameStr += mCompanyNameEt.getText().toString().trim();
        mContactNumberStr += mContactNumberEt.getText().toString().trim();
        mEmailStr += mEmailEt.getText().toString().trim();
        mAddressStr += mAddressEt.getText().toString().trim();
        mFatherGrossStr += mFatherGrossEt.getText().toString().trim();
        mMotherGrossStr += mMotherGrossEt.getText().toString().trim();
        mFatherBasicSalStr += mFatherBasicSalEt.getText().toString().trim();
        mMotherBasicSalStr += mMotherBasicSalEt.getText().toString().trim();
        mFatherHraStr += mFatherHraEt.getText().toString().trim();
        mMotherHraStr += mMotherHraEt.getText().toString().trim();
        mFatherOtherAllowStr += mFatherOtherAllowEt.getText().toString().trim();
        mMotherOtherAllowStr += mMotherOtherAllowEt.getText().toString().trim();
        mFatherDeductionsStr += mFatherDeductionsEt.getText().toString().trim();
        mMotherDeductionsStr += mMotherDeductionsEt.getText().toString().trim();
        mRemarksStr += mRemarksEt.getText().toString().trim();
        String msgWithDocs = "";
        // Only documents that have a CDN path are included, each as "typeId_path,". For example,
        // type 4 with path "x/y.pdf" adds "4_x/y.pdf,", and optional documents left unselected are
        // skipped.
        if (documentsList != null && !documentsList.isEmpty()) {
            for (int docsCount = 0; docsCount < documentsList.size(); docsCount++) {
                FinanceConcernedDocumentsModel docModel = documentsList.get(docsCount);
                String docPath = docModel.getSelectedFileCDNPath();
                if (docPath != null && !docPath.isEmpty()) {
                    msgWithDocs += docModel.getDocumentTypeID() + "_" + docModel.getSelectedFileCDNPath() + ",";
                }
            }
        }
        HashMap<String, String> postDataParams = new HashMap<String, String>();

        postDataParams.put("StudentEnrollmentID", studentEnrollmentId);
        postDataParams.put("BrancheId", branchId);
        postDataParams.put("AcademicYearID", academicYearId);
        postDataParams.put("OrganisationID", organisationId);
        postDataParams.put("OrganisationName", mOrganisationName);
        postDataParams.put("User", userId);
        postDataParams.put("UserName", userNameStr);
        // For this request the remarks field is sent as the message; the general concern text is
        // not used.
        postDataParams.put("Message", mRemarksStr);
        postDataParams.put("ServiceRequestID", String.valueOf(concernCategoryId));
        postDataParams.put("ServiceReqText", concernCategory);
        postDataParams.put("NotifyUsers", String.valueOf(1));

        postDataParams.put("FatherOccupation", mFatherOccupationStr);
        postDataParams.put("MotherOccupation", mMotherOccupationStr);
        postDataParams.put("CompanyName", mCompanyNameStr);
        postDataParams.put("ContactNo", mContactNumberStr);
        postDataParams.put("EmailID", mEmailStr);
        postDataParams.put("Address", mAddressStr);
        postDataParams.put("FatherGross", mFatherGrossStr);
        postDataParams.put("FatherBasic", mFatherBasicSalStr);
        postDataParams.put("FatherHRA", mFatherHraStr);
        postDataParams.put("FatherOtherAllowances", mFatherOtherAllowStr);
        postDataParams.put("FatherDeduction", mFatherDeductionsStr);

        postDataParams.put("MotherGross", mMotherGrossStr);
        postDataParams.put("MotherBasic", mMotherBasicSalStr);
        postDataParams.put("MotherHRA", mMotherHraStr);
        postDataParams.put("MotherAllowances", mMotherOtherAllowStr);
        postDataParams.put("MotherDeduction", mMotherDeductionsStr);

        // The joined document list goes under DocumentTypeID and is empty when nothing was
        // uploaded.
        postDataParams.put("DocumentTypeID", removeLastChar(msgWithDocs));
        postDataParams.put("apikey", Utility.getAPIKey(getApplicationContext()));
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<SavingResponseModel> call = apiService.saveMonthlyFeePlanConcern(postDataParams);
        call.enqueue(new Callback<SavingResponseModel>() {
            @Override
            public void onResponse(Call<SavingResponseModel> call, Response<SavingResponseModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    SavingResponseModel resultModel = response.body();
                    // A status of 1 closes the activity when OK is pressed; any other status keeps
                    // the form open. The dialog cannot be cancelled, so OK is the only way out.
                    final int status = resultModel.getStatus();
                    final String message = resultModel.getMessage();
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SubmitFeeConcernActivity.this);
                    alertDialogBuilder.setMessage(message)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    if (status == 1) {
                                        finish();
                                    }
                                }
                            })
                            .setCancelable(false);
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<SavingResponseModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Constants.hideKeyboard(activity);
        if (v == mAttachFile) {
            ArrayList<String> filePaths = new ArrayList<>();
            FileUploadFragmentDialog fragment = new FileUploadFragmentDialog(filePaths, false, onImageCaptured);
            //show the dialog
            fragment.show(getSupportFragmentManager(), fragment.getTag());
        } else if (v == mCloseIv) {
            finish();
        } else if (v == mSubmit) {
            detailsOfConcern = mDetailsOfConcern.getText().toString().trim();
            notifyUser = 1;
            if (concernCategoryId > 0) {
                saveConcerns();
            } else {
                Toast.makeText(getApplicationContext(), "Please select concern type", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Checks connectivity, then routes the request. The fee plan category needs every mandatory
     * document uploaded; for example, a missing mandatory document at index 2 shows "Please
     * Upload" with its name. Any other category needs non-empty details text.
     */
    public final void saveConcerns() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() &&
                connectivityManager.getActiveNetworkInfo().isConnected()) {
            // mSelConcernCategoryStr is set here because onClick only calls this method once a
            // real category id has been selected.
            if (mSelConcernCategoryStr.equalsIgnoreCase("change monthly fee plan")) {
                int invalidDocPos = docsValidate();
                if (invalidDocPos == -1) {
                    saveMonthlyFeePlanConcern();
                } else {
                    FinanceConcernedDocumentsModel docModel = documentsList.get(invalidDocPos);
                    String docName = docModel.getDocumentDisplayName();
                    Toast.makeText(getApplicationContext(), "Please Upload " + docName, Toast.LENGTH_SHORT).show();
                }
            } else {
                if (detailsOfConcern.length() > 0) {
                    submitServiceTicket();
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter details of concern", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFileCaptured(ArrayList<String> filePaths) {
        if (filePaths != null && filePaths.size() > 0) {
            if (isGeneralConcern) {
                filePath = filePaths.get(0);
                if (filePath != null && filePath.length() > 0) {
                    getFileNameByPath();
                }
            } else {
                uploadFileToCDN(filePaths.get(0));
            }
        }
    }

    /**
     * Sends the general concern as a multipart request, with each field as a text/plain part and
     * the attachment as an optional file part.
     */
    public final void submitServiceTicket() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        RequestBody body_userId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(userId));
        RequestBody body_studenrEnrollment_Id = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(studentEnrollmentId));
        RequestBody body_orgId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(organisationId));
        RequestBody body_branchId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(branchId));
        RequestBody body_ServiceReqId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(concernCategoryId));
        RequestBody body_serviceReqText = RequestBody.create(MediaType.parse("text/plain"), concernCategory);
        RequestBody body_Message = RequestBody.create(MediaType.parse("text/plain"), detailsOfConcern);
        RequestBody body_NotifyUsers = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(notifyUser));
        RequestBody body_apiKey = RequestBody.create(MediaType.parse("text/plain"), Utility.getAPIKey(getApplicationContext()));

        // When no file is held, the part stays null and the request is sent without an attachment.
        MultipartBody.Part body = null;
        if (filePath != null && filePath.length() > 0) {
            File photoFile = new File(filePath);
            // The file is sent as "file1" under its own name with a wildcard media type, so the
            // server decides how to handle the content.
            RequestBody fbody_photoFile = RequestBody.create(MediaType.parse("*/*"), photoFile);
            body = MultipartBody.Part.createFormData("file1", photoFile.getName(), fbody_photoFile);
        }
        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<SavingResponseModel> call = apiService.SaveServiceTicket(body, body_userId, body_studenrEnrollment_Id, body_orgId, body_branchId, body_ServiceReqId,
                body_serviceReqText, body_Message, body_NotifyUsers, body_apiKey);
        call.enqueue(new Callback<SavingResponseModel>() {
            @Override
            public void onResponse(Call<SavingResponseModel> call, Response<SavingResponseModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    SavingResponseModel resultModel = response.body();
                    final int status = resultModel.getStatus();
                    final String message = resultModel.getMessage();
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SubmitFeeConcernActivity.this);
                    alertDialogBuilder.setMessage(message)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // As with the fee plan save, only status 1 finishes the
                                    // activity once the dialog is acknowledged.
                                    if (status == 1) {
                                        finish();
                                    }
                                }
                            })
                            .setCancelable(false);
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else {
                    Utility.showAlertDialog(SubmitFeeConcernActivity.this);
                }
            }

            @Override
            public void onFailure(Call<SavingResponseModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(SubmitFeeConcernActivity.this);
            }
        });

    }

    /**
     * Splits filePath into a name and an extension, shows the name, and accepts the file only when
     * the extension contains one of the listed types and its size is at most 10240 KB. A file that
     * is too big clears filePath, so the ticket goes without an attachment.
     */
    public void getFileNameByPath() {

        try {
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            // The extension is the text after the last dot; a path with no dot yields the whole
            // path as the extension.
            String fileName_Extension = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
            mAttachedFileName.setText(fileName);
            if (fileName_Extension.contains("doc") || fileName_Extension.contains("docx") || fileName_Extension.contains("pdf") || fileName_Extension.contains("png") ||
                    fileName_Extension.contains("jpg") || fileName_Extension.contains("jpeg") || fileName_Extension.equalsIgnoreCase("HEIC") || fileName_Extension.equalsIgnoreCase("heif")) {
                File file = new File(filePath);
                long length = file.length();

                // Integer division rounds down, so 10,486,783 bytes gives 10240 KB and passes,
                // while 10,486,784 bytes gives 10241 KB and is rejected.
                length = length / 1024; // Size in KB
                int filesizeinKb = Integer.parseInt(String.valueOf(length));
                if (fileName != null) {
                    if (filesizeinKb > 10240) {
                        mAttachedFileName.setVisibility(View.GONE);
                        filePath = "";
                        Toast.makeText(getApplicationContext(), "File size exceeds allowed limit of 10MB", Toast.LENGTH_SHORT).show();
                    } else {
                        mAttachedFileName.setVisibility(View.VISIBLE);
                    }
                } else {
                    mAttachedFileName.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(getApplicationContext(), "Only files with extension .doc.docx,.pdf,.jpg,.png, .heic, .heif are allowed",
                        Toast.LENGTH_SHORT).show();
                mAttachedFileName.setVisibility(View.GONE);
                filePath = "";

            }

        } catch (Exception e) {
            // Any exception while reading the path or the file ends in a "File not supported!!"
            // toast, and the label is left as it was.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "File not supported!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            if (data != null) {
                if (isGeneralConcern) {
                    ArrayList<String> filePathsList = data.getStringArrayListExtra("FilePaths");
                    if (filePathsList.size() > 0) {
                        filePath = filePathsList.get(0);
                    }
                    if (filePath != null && filePath.length() > 0) {
                        getFileNameByPath();
                    }
                } else {
                    ArrayList<String> filePathsList = data.getStringArrayListExtra("FilePaths");
                    if (data.hasExtra("IsFromBrowse")) {
                        isFromBrowse = data.getBooleanExtra("IsFromBrowse", false);
                    }
                    if (filePathsList != null && filePathsList.size() > 0) {
                        uploadFileToCDN(filePathsList.get(0));
                    }
                }
            }
        }
    }

    /**
     * Applies the same 10240 KB limit as getFileNameByPath before uploading. An oversized file
     * picked by browsing is deleted locally and an info dialog is shown; otherwise the upload
     * starts only when a network connection is active.
     */
    public final void uploadFileToCDN(String filePath) {
        File file = new File(filePath);
        // File.length returns 0 for a file that does not exist, so such a path passes the size
        // check.
        long length = file.length();
        length = length / 1024; // Size in KB
        int filesizeinKb = Integer.parseInt(String.valueOf(length));

        if (filesizeinKb > 10240) {
            if (isFromBrowse) {
                if (filePath != null && filePath.length() > 0) {
                    FileUtils.deleteFile(getApplicationContext(), filePath);
                }
            }
            Utility.showInfoDialog(SubmitFeeConcernActivity.this, "File size should not exceed 10 MB");
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() &&
                    connectivityManager.getActiveNetworkInfo().isConnected()) {
                uploadFilesToCDNAndGetPath(filePath);
            } else {
                Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Uploads one file to the CDN under module "ParentConcerns" with the organisation, user and
     * key. The server replies with comma-separated CDN paths, which are stored on the document row
     * in fileSelectedPos before the rows are re-rendered.
     */
    public final void uploadFilesToCDNAndGetPath(String filePath) {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        try {
            if (filePath != null && filePath.length() > 0) {
                RequestBody module_body = RequestBody.create(MediaType.parse("text/plain"), "ParentConcerns");
                RequestBody orgId_body = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(organisationId));
                RequestBody apiKey_body = RequestBody.create(okhttp3.MediaType.parse("text/plain"), Utility.getAPIKey(getApplicationContext()));
                RequestBody userId_body = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(userId));
                ArrayList<MultipartBody.Part> filePartsArrayList = new ArrayList<>();
                // The local file name, the last path segment, is what the row later shows as the
                // selected file.
                String file_body_name = filePath.substring(filePath.lastIndexOf("/") + 1);
                File file1 = new File(filePath);

                RequestBody fbody_file1 = RequestBody.create(MediaType.parse("*/*"), file1);
                MultipartBody.Part fpart_file1 = MultipartBody.Part.createFormData("file1", file1.getName(), fbody_file1);
                filePartsArrayList.add(fpart_file1);

                ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
                Call<String> call;
                call = apiService.SaveFilesToCDNNew(filePartsArrayList, module_body, orgId_body, userId_body, apiKey_body);

                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (mProgressbar != null && mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                        try {
                            if (response != null && response.code() == 200) {
                                if (response.body() != null) {
                                    // Deletes the local copy of a browsed file only after a 200
                                    // response with a body, so a failed upload keeps the file on
                                    // the device.
                                    if (isFromBrowse) {
                                        if (filePath != null && filePath.length() > 0) {
                                            FileUtils.deleteFile(getApplicationContext(), filePath);
                                        }
                                    }
                                    // This local variable hides the method parameter; from here on
                                    // filePath holds the server reply, not the local path.
                                    String filePath = response.body();
                                    String[] filepaths = filePath.split(",");
                                    if (filepaths != null) {
                                        // Every path in the reply is written to the same row, so
                                        // when several paths come back the last one is kept.
                                        for (String fileCDNPath : filepaths) {
                                            if (fileSelectedPos != -1 && documentsList.size() >= fileSelectedPos) {
                                                documentsList.get(fileSelectedPos).setFileSelected(true);
                                                documentsList.get(fileSelectedPos).setSelectedFileCDNPath(fileCDNPath);
                                                documentsList.get(fileSelectedPos).setSelectedFileName(file_body_name);
                                            }
                                        }
                                    }
                                    addDocsToView(documentsList);
                                }

                            } else {
                                // A non-200 status shows the HTTP message, and no row is changed.
                                Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            Toast.makeText(getApplicationContext(), "Unable to get Server Response,Retry!", Toast.LENGTH_SHORT).show();
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A transport failure only shows the toast; the activity stays open, so
                        // everything entered in the form is kept.
                        Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                        if (mProgressbar != null && mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                    }
                });
            }

        } catch (Exception e) {
            // Errors while building the request, such as reading the file, dismiss the progress
            // dialog here, because no callback will run to do it.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Unable to get Server Response", Toast.LENGTH_SHORT).show();
            if (mProgressbar != null && mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
        }
    }

}
