/*
 * Shows one student's health record in three tabs (BMI and body measurements, medical history, and
 * immunizations) and lets the user add, edit and delete history and immunization entries through
 * five pop-up forms. Identity values read from shared preferences at start feed every Retrofit
 * request. Each action first passes a small connectivity wrapper; an inner method then shows the
 * shared progress dialog and enqueues the call, and its callback hides the dialog and either binds
 * list adapters or shows the server's reply text. Opening a form always fetches that category's
 * master list first, fills the spinner, then prefills or resets the fields according to isEdit,
 * and only then shows the form. Row adapters call back here for edit and delete; the chosen row is
 * kept in a model field for the later request, and the OK button on every reply reloads the
 * affected tab.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.adapter.BMIAdapter;
import com.dalbenia.myclassboard.adapter.ChestMeasurementAdapter;
import com.dalbenia.myclassboard.adapter.ClinicalEvaluationsAdapter;
import com.dalbenia.myclassboard.adapter.DentalAdapter;
import com.dalbenia.myclassboard.adapter.HealthImmunizationsAdapter;
import com.dalbenia.myclassboard.adapter.HealthIssuesAdapter;
import com.dalbenia.myclassboard.adapter.OtherMedicalHistoryAdapter;
import com.dalbenia.myclassboard.adapter.PastMedicalHistoryAdapter;
import com.dalbenia.myclassboard.adapter.VisionAdapter;
import com.dalbenia.myclassboard.interfaces.OnImageCapturedInterface;
import com.dalbenia.myclassboard.model.ClinicalEvaluationMasterModel;
import com.dalbenia.myclassboard.model.ClinicalEvaluationsModel;
import com.dalbenia.myclassboard.model.HealthBMIModel;
import com.dalbenia.myclassboard.model.HealthHistoryModel;
import com.dalbenia.myclassboard.model.HealthImmunizationMasterModel;
import com.dalbenia.myclassboard.model.HealthImmunizationModel;
import com.dalbenia.myclassboard.model.HealthIssuesModel;
import com.dalbenia.myclassboard.model.OtherMedicalHistoryMasterModel;
import com.dalbenia.myclassboard.model.OtherMedicalHistoryModel;
import com.dalbenia.myclassboard.model.PastMedicalHistoryMasterModel;
import com.dalbenia.myclassboard.model.PastMedicalHistoryModel;
import com.dalbenia.myclassboard.model.StudentInfoModel;
import com.dalbenia.myclassboard.model.StudentMedicalHistoryTypeMasterModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.FileUtils;
import com.dalbenia.myclassboard.utils.NonScrollListView;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance acts as the click listener for the tab headers and add icons, the date-set listener
 * for all four date pickers, the edit/delete target for five row adapters and the receiver of
 * files picked in the upload sheet. All form state therefore lives in this object. Each callback
 * works out its source by comparing the view or dialog it receives against the stored references.
 */
public class HealthInfoFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, PastMedicalHistoryAdapter.PastMedicalHistoryDetails, ClinicalEvaluationsAdapter.ClinicalEvaluationsDetails,
        OtherMedicalHistoryAdapter.OtherMedicalHistoryDetails, HealthIssuesAdapter.HealthIssueDetails, HealthImmunizationsAdapter.HealthImmunizationsDetails, OnImageCapturedInterface {

    public static final String TAG = HealthInfoFragment.class.getName();
    /**
     * Host activity, captured in onActivityCreated. It is used wherever a window is needed:
     * dialogs, alert builders and fragment managers. The application context below is used for
     * toasts, preferences, images and resources.
     */
    public Activity activity;

    public ImageView mStudentPic, mAddPastMedicalHistory, mAddClinicalEvaluations, mAddAllergies, mAddHealthIssues, mAddHealthImmunizations;
    /**
     * mBMI, mMedicalHistory and mHealthImmunizations act as tab buttons; onClick tints the chosen
     * one and shows its section. The Header views sit inside the dialogs, and each opening sets
     * them to an Add or Edit title.
     */
    public TextView mName, mTermName, mBloodGroup, mDOB, mBMI, mMedicalHistory, mHealthImmunizations,
            mPastMedicalHistoryHeader, mClinicalEvaluationsHeader, mOtherMedicalHistoryHeader, mHealthIssuesHeader, mHealthImmunizationsHeader;
    /**
     * Lists of the student's saved rows. Each fresh server response rebuilds their adapters
     * instead of updating the existing ones in place.
     */
    public NonScrollListView mPastMedicalHistory, mClinicalEvaluations, mAllergies, mHealthIssues, mImmunizations;
    public NonScrollListView mBMIList, mChestMeasurement, mDental, mVision;
    /**
     * Section containers for the three tabs; after any tab click exactly one of them is visible.
     */
    public LinearLayout mBMILL, mMedicalHistoryLL, mHealthImmunizationsLL;
    /**
     * The five forms are built once during initializations and reused. Each opening refills their
     * fields from the master-list response, so text left from an earlier opening is overwritten
     * before the user sees it.
     */
    public Dialog mPastMedicalHistoryDialog, mClinicalEvaluationsDialog, mHealthIssuesDialog, mOtherMedicalHistoryDialog, mHealthImmunizationsDialog;
    /**
     * Form inputs. The ObservedOn fields cannot be typed into: their input type is none, and a tap
     * opens a date picker whose result is written back as formatted text. That text is what the
     * save requests send.
     */
    public EditText mPastMedicalHistoryObservedOn, mPastMedicalHistoryComments, mOtherMedicalHistoryObservedOn, mOtherMedicalHistoryComments,
            mHealthIssuesObservedOn, mHealthIssuesDoctor, mHealthIssuesComments, mClinicalEvaluationsComments,
            mHealthImmunizationsObservedOn, mHealthImmunizationsComments, mHealthImmunizationsVaccineType;
    public CheckBox mHistoryAvailable, mIsAbnormal;
    /**
     * Each spinner's positions map one-to-one onto the matching master list. The selection
     * listeners copy the chosen entry's id into the id fields declared further down.
     */
    public Spinner mPastMedicalHistorySpn, mOtherMedicalHistorySpn, mHealthIssuesSpn, mClinicalEvaluationsSpn, mHealthImmunizationsSpn;
    public Button mSavePastMedicalHistory, mSaveOtherMedicalHistory, mSaveHealthIssues, mSaveClinicalEvaluations, mSaveHealthImmunizations;
    /**
     * mAttachedFile shows the chosen attachment's name, or the text "No File Chosen". mUpload
     * opens the upload sheet. mHealthIssuesObservedOnHeader is hidden with the date field in edit
     * mode.
     */
    public TextView mAttachedFile, mUpload, mHealthIssuesTitle, mHealthIssuesObservedOnHeader;

    /**
     * Identity values kept as strings and converted with Integer.parseInt wherever a request needs
     * numbers. The "0" defaults remain when a preference key is missing, so parseInt still gets a
     * number. A stored value that is not numeric makes parseInt throw NumberFormatException.
     */
    public String branchId = "0", branchSectionId = "0", studentEnrollmentId = "0", academicYearId = "0", userId = "0", orgId = "0";
    /**
     * Local path of the single attachment for a health issue; an empty string means none.
     * onFileCaptured or onActivityResult sets it. getFileNameByPath clears it when the file is
     * rejected, and it is cleared again each time the health-issue form opens.
     */
    public String filePath = "";

    /**
     * One progress dialog shared by every request. Each request shows it only if it is hidden, and
     * each callback hides it. When two requests overlap, the first reply hides it while the other
     * is still running.
     */
    public TransparentProgressDialog mProgressbar;
    public SharedPreferences mSharedPref;
    public Context context;
    public ConnectivityManager conMgr;

    /**
     * isEdit decides whether a form's save button sends an update or a create request. The edit
     * callbacks set it true and the add icons set it false before the master list loads.
     * isFromBrowse marks an attachment returned through onActivityResult with that flag, and only
     * such files are deleted from disk after upload or rejection.
     */
    public boolean isEdit = false, isFromBrowse = false;
    /**
     * The date chosen in each form's observed-on field. It starts as today, goes back to today
     * when a form opens in add mode, and takes the row's stored date in edit mode, so the picker
     * opens on the day already chosen.
     */
    public Calendar pastMedicalHistoryCalendar = Calendar.getInstance(), otherMedicalHistoryCalendar = Calendar.getInstance(),
            healthIssuesCalendar = Calendar.getInstance(), healthImmunizationsCalendar = Calendar.getInstance();
    /**
     * Formats every date shown and submitted as two-digit day, short month and four-digit year.
     * Locale.US keeps the month abbreviations in English whatever the device language; for
     * example, 5 March 2021 becomes "05 Mar 2021".
     */
    public SimpleDateFormat sdf;
    /**
     * The latest instance of each picker. onDateSet compares the reporting dialog against these
     * references to decide which form to update, so each is reassigned every time its picker is
     * shown.
     */
    public DatePickerDialog pastMedicalHistoryDateDialog, otherMedicalHistoryDateDialog, healthIssuesDateDialog, healthImmunizationsDateDialog;

    /**
     * All five are set to this fragment. They are passed to the row adapters so that an adapter's
     * edit and delete actions reach the matching callbacks here.
     */
    public PastMedicalHistoryAdapter.PastMedicalHistoryDetails pastMedicalHistoryDetails;
    public ClinicalEvaluationsAdapter.ClinicalEvaluationsDetails clinicalEvaluationsDetails;
    public OtherMedicalHistoryAdapter.OtherMedicalHistoryDetails otherMedicalHistoryDetails;
    public HealthIssuesAdapter.HealthIssueDetails healthIssueDetails;
    public HealthImmunizationsAdapter.HealthImmunizationsDetails healthImmunizationsDetails;

    /**
     * Master option lists behind the form spinners. Each one is replaced by the response body
     * whenever its form opens, and the spinner listeners read them by position.
     */
    public ArrayList<PastMedicalHistoryMasterModel> pastMedicalHistoryMaster = new ArrayList<>();
    public ArrayList<ClinicalEvaluationMasterModel> clinicalEvaluationsMaster = new ArrayList<>();
    public ArrayList<OtherMedicalHistoryMasterModel> otherMedicalHistoryMaster = new ArrayList<>();
    public ArrayList<StudentMedicalHistoryTypeMasterModel> healthIssuesMaster = new ArrayList<>();
    public ArrayList<HealthImmunizationMasterModel> healthImmunizationsMaster = new ArrayList<>();
    /**
     * The row chosen for edit or delete in each category, set by the adapter callbacks. The update
     * and delete requests read the row's record id from these fields, so a field must be set
     * before its request runs; otherwise the getter call meets a null.
     */
    public PastMedicalHistoryModel pastMedicalHistoryModel = null;
    public ClinicalEvaluationsModel clinicalEvaluationsModel = null;
    public OtherMedicalHistoryModel otherMedicalHistoryModel = null;
    public HealthIssuesModel healthIssuesModel = null;
    public HealthImmunizationModel healthImmunizationModel = null;

    /**
     * Master entry id chosen in each form's spinner. It stays 0 until the spinner reports a
     * selection, and the save handlers treat 0 as "nothing selected".
     */
    public int pastMedicalHistoryId, clinicalEvaluationId, otherMedicalHistoryId, healthIssueId, healthImmunizationsId;
    /**
     * Set to this fragment and handed to the upload sheet, so that picked files come back through
     * onFileCaptured.
     */
    public OnImageCapturedInterface onImageCaptured;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Only inflates the layout. View lookups wait until onActivityCreated, when getView
        // returns this inflated root.
        return inflater.inflate(R.layout.fragment_health_info, container, false);

    }

    /**
     * Runs after onCreateView, so getView is non-null by the time initializations runs. It wires
     * the callback references, loads the identifiers, builds the date formatter and then
     * initialises the screen. sdf must exist before initializations, because building the dialogs
     * formats today's date with it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        context = activity.getApplicationContext();
        pastMedicalHistoryDetails = this;
        clinicalEvaluationsDetails = this;
        otherMedicalHistoryDetails = this;
        healthIssueDetails = this;
        healthImmunizationsDetails = this;
        onImageCaptured = this;

        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Each getString falls back to the field's current "0" when the key is absent, so a
        // missing key leaves the default in place.
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        branchSectionId = mSharedPref.getString("BranchSectionIDKey", branchSectionId);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        userId = mSharedPref.getString("UseridKey", userId);
        orgId = mSharedPref.getString("orgnizationIdKey", orgId);

        sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);

        initializations();
    }

    /**
     * Binds the screen views and wires the tab headers and add icons to onClick. It shows the
     * student's photo and name, selects the BMI tab, builds the five forms and finally requests
     * the profile for date of birth and blood group. The progress dialog is created first because
     * the simulated BMI tap below already starts a request.
     */
    public final void initializations() {

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner);

        mStudentPic = getView().findViewById(R.id.img_student);
        mName = getView().findViewById(R.id.txv_name);
        mTermName = getView().findViewById(R.id.txv_term);
        mBloodGroup = getView().findViewById(R.id.txv_blood_group);
        mDOB = getView().findViewById(R.id.txv_dob);
        mBMI = getView().findViewById(R.id.txv_bmi);
        mMedicalHistory = getView().findViewById(R.id.txv_medical_history);
        mHealthImmunizations = getView().findViewById(R.id.txv_health_immune);
        mBMILL = getView().findViewById(R.id.ll_bmi_health);
        mMedicalHistoryLL = getView().findViewById(R.id.ll_medical_history);
        mHealthImmunizationsLL = getView().findViewById(R.id.ll_health_immunizations);
        mPastMedicalHistory = getView().findViewById(R.id.lst_past_medical_history);
        mClinicalEvaluations = getView().findViewById(R.id.lst_clinical_evaluations);
        mAllergies = getView().findViewById(R.id.lst_allergies);
        mHealthIssues = getView().findViewById(R.id.lst_health_issues);
        mImmunizations = getView().findViewById(R.id.lst_health_immunizations);
        mBMIList = getView().findViewById(R.id.lst_bmi);
        mChestMeasurement = getView().findViewById(R.id.lst_chest_measurement);
        mDental = getView().findViewById(R.id.lst_dental);
        mVision = getView().findViewById(R.id.lst_vision);
        mAddPastMedicalHistory = getView().findViewById(R.id.img_past_medical_history_add);
        mAddClinicalEvaluations = getView().findViewById(R.id.img_clinical_evaluation_add);
        mAddAllergies = getView().findViewById(R.id.img_allergies_add);
        mAddHealthIssues = getView().findViewById(R.id.img_health_issues_add);
        mAddHealthImmunizations = getView().findViewById(R.id.img_health_immunizations_add);

        mPastMedicalHistory.setDividerHeight(0);
        mClinicalEvaluations.setDividerHeight(0);
        mAllergies.setDividerHeight(0);
        mHealthIssues.setDividerHeight(0);
        mImmunizations.setDividerHeight(0);
        mBMIList.setDividerHeight(0);
        mChestMeasurement.setDividerHeight(0);
        mDental.setDividerHeight(0);
        mVision.setDividerHeight(0);

        mBMI.setOnClickListener(this);
        mMedicalHistory.setOnClickListener(this);
        mHealthImmunizations.setOnClickListener(this);
        mAddPastMedicalHistory.setOnClickListener(this);
        mAddClinicalEvaluations.setOnClickListener(this);
        mAddAllergies.setOnClickListener(this);
        mAddHealthIssues.setOnClickListener(this);
        mAddHealthImmunizations.setOnClickListener(this);

        String studentImage = mSharedPref.getString("ProfilePicPath", "");
        String name = mSharedPref.getString("Name", "");

        // An empty path or the literal text "null" in any case counts as no photo, and the bundled
        // placeholder is loaded instead. Both images are cropped to a circle by Glide.
        if (studentImage != null && studentImage.length() > 0 && !studentImage.equalsIgnoreCase("null")) {
            Glide.with(context).load(studentImage).apply(new RequestOptions().circleCrop()).into(mStudentPic);
        } else {
            Glide.with(context).load(R.drawable.nopicture).apply(new RequestOptions().circleCrop()).into(mStudentPic);
        }

        mName.setText(name);

        // Simulates a tap on the BMI tab. onClick then resets the tab tints, shows the BMI section
        // and starts the BMI request, so the screen opens on that tab with data loading.
        mBMI.performClick();

        // The forms are built once here. Later openings only refill their fields, so the listeners
        // attached inside these methods stay in place for the fragment's lifetime.
        createPastMedicalHistoryDialog();
        createClinicalEvaluationsDialog();
        createOtherMedicalHistoryDialog();
        createHealthIssuesDialog();
        createHealthImmuniztionsDialog();

        // The profile request goes out while the BMI request may still be running, and both share
        // the progress dialog.
        getStudentProfile();
    }

    /**
     * Builds the past-medical-history form: a titleless dialog on a transparent window, so only
     * the layout's own background shows. It has a close icon, a date field that opens a picker, a
     * spinner that records the chosen master id, and a save button that validates the input and
     * then sends either an update or a create.
     */
    public final void createPastMedicalHistoryDialog() {

        mPastMedicalHistoryDialog = new Dialog(activity);
        mPastMedicalHistoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPastMedicalHistoryDialog.setContentView(R.layout.dialog_save_past_medical_history);

        Window window = mPastMedicalHistoryDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Back press or an outside tap also closes the form. Nothing is reset on close, because
        // the next opening refills every field.
        mPastMedicalHistoryDialog.setCancelable(true);

        mPastMedicalHistoryHeader = mPastMedicalHistoryDialog.findViewById(R.id.txv_past_medical_history_header);
        mPastMedicalHistorySpn = mPastMedicalHistoryDialog.findViewById(R.id.spn_past_medical_history);
        mHistoryAvailable = mPastMedicalHistoryDialog.findViewById(R.id.chk_history_available);
        mPastMedicalHistoryObservedOn = mPastMedicalHistoryDialog.findViewById(R.id.edt_past_medical_history_observed_on);
        mPastMedicalHistoryComments = mPastMedicalHistoryDialog.findViewById(R.id.edt_past_medical_history_comments);

        mSavePastMedicalHistory = mPastMedicalHistoryDialog.findViewById(R.id.btn_save_past_medical_history);

        ImageView close = mPastMedicalHistoryDialog.findViewById(R.id.img_past_medical_history_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPastMedicalHistoryDialog != null && mPastMedicalHistoryDialog.isShowing()) {
                    mPastMedicalHistoryDialog.dismiss();
                }
            }
        });

        pastMedicalHistoryCalendar = Calendar.getInstance();
        mPastMedicalHistoryObservedOn.setText(sdf.format(pastMedicalHistoryCalendar.getTime()));
        // TYPE_NULL stops the keyboard from editing the text, so the date picker is the only way
        // to change the date.
        mPastMedicalHistoryObservedOn.setInputType(InputType.TYPE_NULL);
        mPastMedicalHistoryObservedOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPastMedicalHistoryDateDialog();
            }
        });

        mPastMedicalHistorySpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Guards the lookup: an empty master list has no entry at the reported position,
                // so the id keeps its previous value.
                if (pastMedicalHistoryMaster.size() > 0) {
                    pastMedicalHistoryId = pastMedicalHistoryMaster.get(position).getPastMedicalHistoryId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSavePastMedicalHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Inputs are trimmed, so text made only of spaces counts as empty and fails
                // validation.
                String observedOn = mPastMedicalHistoryObservedOn.getText().toString().trim();
                String comments = mPastMedicalHistoryComments.getText().toString().trim();
                // The checkbox is sent as the string "1" or "0", not as a boolean.
                int isAvailable = mHistoryAvailable.isChecked() ? 1 : 0;

                // All three values must be present and the type id must be positive. The dialog is
                // dismissed before the request is sent, and its fields keep their text until the
                // next opening resets them. isEdit, set by whichever action opened the form,
                // chooses between update and create.
                if (observedOn.length() > 0 && comments.length() > 0 && pastMedicalHistoryId > 0) {
                    //save medical history
                    if (mPastMedicalHistoryDialog != null && mPastMedicalHistoryDialog.isShowing()) {
                        mPastMedicalHistoryDialog.dismiss();
                    }
                    if(isEdit){
                        updatePastMedicalHistoryData(observedOn, comments, isAvailable);
                    }else {
                        savePastMedicalHistoryData(observedOn, comments, isAvailable);
                    }
                } else {
                    // Only the first missing item is reported, checked in the order selection,
                    // date, comments. For example, with no selection and empty comments only the
                    // selection message appears.
                    if (pastMedicalHistoryId == 0) {
                        Toast.makeText(context, "Please select past medical history", Toast.LENGTH_SHORT).show();
                    } else if (observedOn.length() == 0) {
                        Toast.makeText(context, "Please select observed on", Toast.LENGTH_SHORT).show();
                    } else if (comments.length() == 0) {
                        Toast.makeText(context, "Please enter comments", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Builds the clinical-evaluation form with the same window, close and spinner setup as the
     * past-history form, but with no date field. The user picks an evaluation type, ticks an
     * abnormal checkbox that is sent as 1 or 0, and enters comments.
     */
    public final void createClinicalEvaluationsDialog() {

        mClinicalEvaluationsDialog = new Dialog(activity);
        mClinicalEvaluationsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mClinicalEvaluationsDialog.setContentView(R.layout.dialog_save_clinical_evaluations);

        Window window = mClinicalEvaluationsDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mClinicalEvaluationsDialog.setCancelable(true);

        mClinicalEvaluationsHeader = mClinicalEvaluationsDialog.findViewById(R.id.txv_clinical_evaluations_header);
        mClinicalEvaluationsSpn = mClinicalEvaluationsDialog.findViewById(R.id.spn_clinical_evaluations);
        mIsAbnormal = mClinicalEvaluationsDialog.findViewById(R.id.chk_is_abnormal);
        mClinicalEvaluationsComments = mClinicalEvaluationsDialog.findViewById(R.id.edt_clinical_evaluations_comments);

        mSaveClinicalEvaluations = mClinicalEvaluationsDialog.findViewById(R.id.btn_save_clinical_evaluations);

        ImageView close = mClinicalEvaluationsDialog.findViewById(R.id.img_clinical_evaluations_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClinicalEvaluationsDialog != null && mClinicalEvaluationsDialog.isShowing()) {
                    mClinicalEvaluationsDialog.dismiss();
                }
            }
        });

        mClinicalEvaluationsSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Records the chosen evaluation type. The clinical id stays 0, and saving is
                // blocked, until the list holds entries and a selection is reported.
                if (clinicalEvaluationsMaster.size() > 0) {
                    clinicalEvaluationId = clinicalEvaluationsMaster.get(position).getClinicalEvaluationId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSaveClinicalEvaluations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String comments = mClinicalEvaluationsComments.getText().toString().trim();
                int isAbnormal = mIsAbnormal.isChecked() ? 1 : 0;

                // Only comments and a selected type are required. On success the form closes and
                // isEdit chooses between the update and create requests.
                if (comments.length() > 0 && clinicalEvaluationId > 0) {
                    //save clinical evaluations data
                    if (mClinicalEvaluationsDialog != null && mClinicalEvaluationsDialog.isShowing()) {
                        mClinicalEvaluationsDialog.dismiss();
                    }
                    if(isEdit){
                        updateClinicalEvaluations(comments, isAbnormal);
                    }else {
                        saveClinicalEvaluations(comments, isAbnormal);
                    }

                } else {
                    // The selection is checked before comments, so the user sees one message at a
                    // time.
                    if (clinicalEvaluationId == 0) {
                        Toast.makeText(context, "Please select clinical evaluation", Toast.LENGTH_SHORT).show();
                    } else if (comments.length() == 0) {
                        Toast.makeText(context, "Please enter comments", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Builds the allergies / current-medication form in the same pattern as the past-history form,
     * with a date picker, a type spinner and comments, but without a checkbox.
     */
    public final void createOtherMedicalHistoryDialog() {

        mOtherMedicalHistoryDialog = new Dialog(activity);
        mOtherMedicalHistoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mOtherMedicalHistoryDialog.setContentView(R.layout.dialog_save_other_medical_history);

        Window window = mOtherMedicalHistoryDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mOtherMedicalHistoryDialog.setCancelable(true);

        mOtherMedicalHistoryHeader = mOtherMedicalHistoryDialog.findViewById(R.id.txv_other_medical_history_header);
        mOtherMedicalHistorySpn = mOtherMedicalHistoryDialog.findViewById(R.id.spn_other_medical_history);
        mOtherMedicalHistoryObservedOn = mOtherMedicalHistoryDialog.findViewById(R.id.edt_other_medical_history_observed_on);
        mOtherMedicalHistoryComments = mOtherMedicalHistoryDialog.findViewById(R.id.edt_other_medical_history_comments);

        mSaveOtherMedicalHistory = mOtherMedicalHistoryDialog.findViewById(R.id.btn_save_other_medical_history);

        ImageView close = mOtherMedicalHistoryDialog.findViewById(R.id.img_other_medical_history_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOtherMedicalHistoryDialog != null && mOtherMedicalHistoryDialog.isShowing()) {
                    mOtherMedicalHistoryDialog.dismiss();
                }
            }
        });

        // Each build starts the form on today's date. The add path of the master load resets it
        // again later, so this value matters only until the first opening.
        otherMedicalHistoryCalendar = Calendar.getInstance();
        mOtherMedicalHistoryObservedOn.setText(sdf.format(otherMedicalHistoryCalendar.getTime()));
        mOtherMedicalHistoryObservedOn.setInputType(InputType.TYPE_NULL);
        mOtherMedicalHistoryObservedOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOtherMedicalHistoryDateDialog();
            }
        });

        mOtherMedicalHistorySpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (otherMedicalHistoryMaster.size() > 0) {
                    otherMedicalHistoryId = otherMedicalHistoryMaster.get(position).getOtherMedicalHistoryId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSaveOtherMedicalHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String observedOn = mOtherMedicalHistoryObservedOn.getText().toString().trim();
                String comments = mOtherMedicalHistoryComments.getText().toString().trim();

                // The date, comments and a selected entry are all required. Missing ones are
                // reported one at a time, with the selection checked first.
                if (observedOn.length() > 0 && comments.length() > 0 && otherMedicalHistoryId > 0) {
                    //save other medical history
                    if (mOtherMedicalHistoryDialog != null && mOtherMedicalHistoryDialog.isShowing()) {
                        mOtherMedicalHistoryDialog.dismiss();
                    }
                    if(isEdit){
                        updateOtherMedicalHistory(observedOn, comments);
                    }else {
                        saveOtherMedicalHistory(observedOn, comments);
                    }
                } else {
                    if (otherMedicalHistoryId == 0) {
                        Toast.makeText(context, "Please select allergies / current medication", Toast.LENGTH_SHORT).show();
                    } else if (observedOn.length() == 0) {
                        Toast.makeText(context, "Please select observed on", Toast.LENGTH_SHORT).show();
                    } else if (comments.length() == 0) {
                        Toast.makeText(context, "Please enter comments", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Builds the health-issue form, the only form with a doctor name and an optional attachment.
     * When the master load fills it in edit mode, the date header and field are hidden and the
     * type spinner is disabled, so only the doctor, comments and attachment can change.
     */
    public final void createHealthIssuesDialog() {

        mHealthIssuesDialog = new Dialog(activity);
        mHealthIssuesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mHealthIssuesDialog.setContentView(R.layout.dialog_save_health_issues);

        Window window = mHealthIssuesDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mHealthIssuesDialog.setCancelable(true);

        mHealthIssuesHeader = mHealthIssuesDialog.findViewById(R.id.txv_health_issues_header);
        mHealthIssuesTitle = mHealthIssuesDialog.findViewById(R.id.txv_health_issues);
        mHealthIssuesSpn = mHealthIssuesDialog.findViewById(R.id.spn_health_issues);
        mHealthIssuesObservedOnHeader = mHealthIssuesDialog.findViewById(R.id.txv_health_issues_date);
        mHealthIssuesObservedOn = mHealthIssuesDialog.findViewById(R.id.edt_health_issues_observed_on);
        mHealthIssuesDoctor = mHealthIssuesDialog.findViewById(R.id.edt_health_issues_doctor);
        mHealthIssuesComments = mHealthIssuesDialog.findViewById(R.id.edt_health_issues_comments);
        mUpload = mHealthIssuesDialog.findViewById(R.id.txv_upload_attachment);
        mAttachedFile = mHealthIssuesDialog.findViewById(R.id.txv_attached_file);

        mSaveHealthIssues = mHealthIssuesDialog.findViewById(R.id.btn_save_health_issues);

        ImageView close = mHealthIssuesDialog.findViewById(R.id.img_health_issues_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHealthIssuesDialog != null && mHealthIssuesDialog.isShowing()) {
                    mHealthIssuesDialog.dismiss();
                }
            }
        });

        healthIssuesCalendar = Calendar.getInstance();
        mHealthIssuesObservedOn.setText(sdf.format(healthIssuesCalendar.getTime()));
        mHealthIssuesObservedOn.setInputType(InputType.TYPE_NULL);
        mHealthIssuesObservedOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createHealthIssuesDateDialog();
            }
        });

        // Opens the upload sheet with an empty path list and this fragment as the receiver.
        // isFromBrowse is cleared first, so a file that comes back through onFileCaptured is never
        // taken for a browsed copy and deleted.
        mUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ArrayList<String> filePaths = new ArrayList<>();
                isFromBrowse = false;
                FileUploadFragmentDialog fileUploadFragmentDialog = new FileUploadFragmentDialog(filePaths, false, onImageCaptured);
                fileUploadFragmentDialog.show(getActivity().getSupportFragmentManager(), fileUploadFragmentDialog.getTag());
            }
        });

        mHealthIssuesSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (healthIssuesMaster.size() > 0) {
                    // Stores the organisation-level medical-history id of the chosen type. The
                    // create request sends this id as the issue id.
                    healthIssueId = healthIssuesMaster.get(position).getOrganisationMedicalHistoryId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSaveHealthIssues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String observedOn = mHealthIssuesObservedOn.getText().toString().trim();
                String doctor = mHealthIssuesDoctor.getText().toString().trim();
                String comments = mHealthIssuesComments.getText().toString().trim();

                // The date is checked even in edit mode, where its field is hidden. The field
                // still holds the row's formatted date, so the check passes. Update sends only the
                // doctor and comments, while create also sends the date.
                if (observedOn.length() > 0 && doctor.length() > 0 && comments.length() > 0 && healthIssueId > 0) {
                    //save health issues
                    if (mHealthIssuesDialog != null && mHealthIssuesDialog.isShowing()) {
                        mHealthIssuesDialog.dismiss();
                    }
                    if(isEdit){
                        updateHealthIssue(doctor, comments);
                    }else {
                        saveHealthIssues(observedOn, doctor, comments);
                    }

                } else {
                    // Messages follow the order selection, date, doctor, comments.
                    if (healthIssueId == 0) {
                        Toast.makeText(context, "Please select health issue", Toast.LENGTH_SHORT).show();
                    } else if (observedOn.length() == 0) {
                        Toast.makeText(context, "Please select observed on", Toast.LENGTH_SHORT).show();
                    } else if (doctor.length() == 0) {
                        Toast.makeText(context, "Please enter doctor name", Toast.LENGTH_SHORT).show();
                    } else if (comments.length() == 0) {
                        Toast.makeText(context, "Please enter comments", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Builds the immunization form: a type spinner, a free-text vaccine type, a vaccination date
     * picker and comments. All four are required before the save button sends an update or a
     * create.
     */
    public final void createHealthImmuniztionsDialog() {

        mHealthImmunizationsDialog = new Dialog(activity);
        mHealthImmunizationsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mHealthImmunizationsDialog.setContentView(R.layout.dialog_save_health_immunizations);

        Window window = mHealthImmunizationsDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mHealthImmunizationsDialog.setCancelable(true);

        mHealthImmunizationsHeader = mHealthImmunizationsDialog.findViewById(R.id.txv_health_immunizations_header);
        mHealthImmunizationsSpn = mHealthImmunizationsDialog.findViewById(R.id.spn_health_immunizations);
        mHealthImmunizationsVaccineType = mHealthImmunizationsDialog.findViewById(R.id.edt_health_immunizations_vaccine_type);
        mHealthImmunizationsObservedOn = mHealthImmunizationsDialog.findViewById(R.id.edt_health_immunizations_observed_on);
        mHealthImmunizationsComments = mHealthImmunizationsDialog.findViewById(R.id.edt_health_immunizations_comments);

        mSaveHealthImmunizations = mHealthImmunizationsDialog.findViewById(R.id.btn_save_health_immunizations);

        ImageView close = mHealthImmunizationsDialog.findViewById(R.id.img_health_immunizations_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHealthImmunizationsDialog != null && mHealthImmunizationsDialog.isShowing()) {
                    mHealthImmunizationsDialog.dismiss();
                }
            }
        });

        healthImmunizationsCalendar = Calendar.getInstance();
        mHealthImmunizationsObservedOn.setText(sdf.format(healthImmunizationsCalendar.getTime()));
        mHealthImmunizationsObservedOn.setInputType(InputType.TYPE_NULL);
        mHealthImmunizationsObservedOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createHealthImmunizationsDateDialog();
            }
        });

        mHealthImmunizationsSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (healthImmunizationsMaster.size() > 0) {
                    healthImmunizationsId = healthImmunizationsMaster.get(position).getHealthImmunizationId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSaveHealthImmunizations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String observedOn = mHealthImmunizationsObservedOn.getText().toString().trim();
                String vaccine = mHealthImmunizationsVaccineType.getText().toString().trim();
                String comments = mHealthImmunizationsComments.getText().toString().trim();

                // The vaccine type is free text, so any non-blank value passes. Its error message
                // still asks the user to select one.
                if (vaccine.length() > 0 && observedOn.length() > 0 && comments.length() > 0 && healthImmunizationsId > 0) {
                    //save Health Immunizations
                    if (mHealthImmunizationsDialog != null && mHealthImmunizationsDialog.isShowing()) {
                        mHealthImmunizationsDialog.dismiss();
                    }
                    if(isEdit){
                        updateHealthImmunizations(vaccine, observedOn, comments);
                    }else {
                        saveHealthImmunizations(vaccine, observedOn, comments);
                    }
                } else {
                    if (healthImmunizationsId == 0) {
                        Toast.makeText(context, "Please select health immunizations", Toast.LENGTH_SHORT).show();
                    } else if (vaccine.length() == 0) {
                        Toast.makeText(context, "Please select vaccine type", Toast.LENGTH_SHORT).show();
                    } else if (observedOn.length() == 0) {
                        Toast.makeText(context, "Please select observed on", Toast.LENGTH_SHORT).show();
                    } else if (comments.length() == 0) {
                        Toast.makeText(context, "Please enter comments", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Opens a picker on the date held by the past-history calendar. The latest selectable day is
     * today, so future dates cannot be picked. The instance is stored so onDateSet can recognise
     * it.
     */
    public void createPastMedicalHistoryDateDialog() {

        pastMedicalHistoryDateDialog = DatePickerDialog
                .newInstance(this,
                        pastMedicalHistoryCalendar.get(Calendar.YEAR),
                        pastMedicalHistoryCalendar.get(Calendar.MONTH),
                        pastMedicalHistoryCalendar.get(Calendar.DAY_OF_MONTH));

        Calendar now = Calendar.getInstance();
        // A fresh "now" is taken at each opening, so the limit moves forward if the screen stays
        // open past midnight.
        pastMedicalHistoryDateDialog.setMaxDate(now);
        pastMedicalHistoryDateDialog.setThemeDark(false);
        pastMedicalHistoryDateDialog.setAccentColor(ContextCompat.getColor(context, us.zoom.videomeetings.R.color.colorPrimary));
        pastMedicalHistoryDateDialog.show(activity.getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Same as the past-history picker, but bound to the allergies form's calendar and stored for
     * recognition in onDateSet.
     */
    public void createOtherMedicalHistoryDateDialog() {

        otherMedicalHistoryDateDialog = DatePickerDialog
                .newInstance(this,
                        otherMedicalHistoryCalendar.get(Calendar.YEAR),
                        otherMedicalHistoryCalendar.get(Calendar.MONTH),
                        otherMedicalHistoryCalendar.get(Calendar.DAY_OF_MONTH));

        Calendar now = Calendar.getInstance();
        otherMedicalHistoryDateDialog.setMaxDate(now);
        otherMedicalHistoryDateDialog.setThemeDark(false);
        otherMedicalHistoryDateDialog.setAccentColor(ContextCompat.getColor(context, us.zoom.videomeetings.R.color.colorPrimary));
        otherMedicalHistoryDateDialog.show(activity.getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Picker for the health-issue date, seeded from healthIssuesCalendar and limited to today.
     */
    public void createHealthIssuesDateDialog() {

        healthIssuesDateDialog = DatePickerDialog
                .newInstance(this,
                        healthIssuesCalendar.get(Calendar.YEAR),
                        healthIssuesCalendar.get(Calendar.MONTH),
                        healthIssuesCalendar.get(Calendar.DAY_OF_MONTH));

        Calendar now = Calendar.getInstance();
        healthIssuesDateDialog.setMaxDate(now);
        healthIssuesDateDialog.setThemeDark(false);
        healthIssuesDateDialog.setAccentColor(ContextCompat.getColor(context, us.zoom.videomeetings.R.color.colorPrimary));
        healthIssuesDateDialog.show(activity.getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Picker for the vaccination date, seeded from healthImmunizationsCalendar and limited to
     * today.
     */
    public void createHealthImmunizationsDateDialog() {

        healthImmunizationsDateDialog = DatePickerDialog
                .newInstance(this,
                        healthImmunizationsCalendar.get(Calendar.YEAR),
                        healthImmunizationsCalendar.get(Calendar.MONTH),
                        healthImmunizationsCalendar.get(Calendar.DAY_OF_MONTH));

        Calendar now = Calendar.getInstance();
        healthImmunizationsDateDialog.setMaxDate(now);
        healthImmunizationsDateDialog.setThemeDark(false);
        healthImmunizationsDateDialog.setAccentColor(ContextCompat.getColor(context, us.zoom.videomeetings.R.color.colorPrimary));
        healthImmunizationsDateDialog.show(activity.getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Sends the picked date to the form whose picker reported it, by comparing the reporting
     * dialog against the stored picker instances. The calendar is updated first, so reopening the
     * picker starts on the new day, and then the field shows it formatted. monthOfYear is
     * zero-based like Calendar.MONTH: picking 5 March 2021 arrives as 2021, 2, 5 and displays "05
     * Mar 2021".
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        if (view == pastMedicalHistoryDateDialog) {

            pastMedicalHistoryCalendar.set(Calendar.YEAR, year);
            pastMedicalHistoryCalendar.set(Calendar.MONTH, monthOfYear);
            pastMedicalHistoryCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            mPastMedicalHistoryObservedOn.setText(sdf.format(pastMedicalHistoryCalendar.getTime()));

        } else if (view == otherMedicalHistoryDateDialog) {

            otherMedicalHistoryCalendar.set(Calendar.YEAR, year);
            otherMedicalHistoryCalendar.set(Calendar.MONTH, monthOfYear);
            otherMedicalHistoryCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            mOtherMedicalHistoryObservedOn.setText(sdf.format(otherMedicalHistoryCalendar.getTime()));

        } else if (view == healthIssuesDateDialog){

            healthIssuesCalendar.set(Calendar.YEAR, year);
            healthIssuesCalendar.set(Calendar.MONTH, monthOfYear);
            healthIssuesCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            mHealthIssuesObservedOn.setText(sdf.format(healthIssuesCalendar.getTime()));

        }else if (view == healthImmunizationsDateDialog){

            healthImmunizationsCalendar.set(Calendar.YEAR, year);
            healthImmunizationsCalendar.set(Calendar.MONTH, monthOfYear);
            healthImmunizationsCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            mHealthImmunizationsObservedOn.setText(sdf.format(healthImmunizationsCalendar.getTime()));
        }
    }

    /**
     * Handles the tab headers and the five add icons. A tab click resets all three headers to
     * white and hides all sections, then tints and shows the chosen one and reloads its data from
     * the server, even if it was already selected. Each add icon clears isEdit before loading the
     * master list, so the form opens empty and saving creates a new record.
     */
    @Override
    public void onClick(View view) {

        if (view == mBMI || view == mMedicalHistory || view == mHealthImmunizations) {

            setBackgroundTint(mBMI, us.zoom.videomeetings.R.color.white);
            setBackgroundTint(mMedicalHistory, us.zoom.videomeetings.R.color.white);
            setBackgroundTint(mHealthImmunizations, us.zoom.videomeetings.R.color.white);

            // All sections are hidden first, so exactly one is visible afterwards whichever branch
            // runs.
            mBMILL.setVisibility(View.GONE);
            mMedicalHistoryLL.setVisibility(View.GONE);
            mHealthImmunizationsLL.setVisibility(View.GONE);

            if (view == mBMI) {
                setBackgroundTint(mBMI, R.color.bmi_bg_color);

                mBMILL.setVisibility(View.VISIBLE);
                loadHealthBMI();
            } else if (view == mMedicalHistory) {
                setBackgroundTint(mMedicalHistory, R.color.medical_history_bg_color);

                mMedicalHistoryLL.setVisibility(View.VISIBLE);
                loadHealthHistory();
            } else if (view == mHealthImmunizations) {
                setBackgroundTint(mHealthImmunizations, R.color.immunizations_bg_color);

                mHealthImmunizationsLL.setVisibility(View.VISIBLE);
                getHealthImmunizations();
            }
        } else if (view == mAddPastMedicalHistory) {
            isEdit = false;
            getMedicalHistoryMaster();
        } else if (view == mAddClinicalEvaluations) {
            isEdit = false;
            getClinicalEvaluationsMaster();
        } else if (view == mAddAllergies) {
            isEdit = false;
            getOtherMedicalHistoryMaster();
        } else if (view == mAddHealthIssues) {
            isEdit = false;
            getHealthIssuesMaster();
        } else if (view == mAddHealthImmunizations) {
            isEdit = false;
            getHealthImmunizationsMaster();
        }
    }

    /**
     * DrawableCompat.wrap makes setTint work on API levels older than native drawable tinting. The
     * colour is resolved from the resource id through the application context, so callers pass
     * R.color ids, not raw colour values.
     */
    public final void setBackgroundTint(TextView textView, int resID) {

        Drawable wrappedDrawable = DrawableCompat.wrap(textView.getBackground());
        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, resID));
        textView.setBackground(wrappedDrawable);
    }

    /**
     * Connectivity gate for the profile request. There must be an active network that reports both
     * available and connected; otherwise a toast is shown and no request is made. Every other
     * wrapper in this class uses the same three-part test.
     */
    public final void getStudentProfile() {

        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getStudentDetails();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the profile list for the stored user id and shows the first entry's date of birth
     * and blood group. An empty list leaves those views untouched, while a missing body or a
     * failed call shows the generic alert from Utility.
     */
    public final void getStudentDetails() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        Call<ArrayList<StudentInfoModel>> call = apiService.GetStudentProfile(Integer.parseInt(userId), Utility.getAPIKey(context));
        call.enqueue(new Callback<ArrayList<StudentInfoModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentInfoModel>> call, Response<ArrayList<StudentInfoModel>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // Retrofit returns a null body for non-success HTTP codes, so this branch covers
                // server errors as well as an empty reply.
                if (response != null && response.body() != null) {

                    ArrayList<StudentInfoModel> studentInfoProfileModel = response.body();

                    // Only the first profile is used; any further entries are ignored.
                    if (studentInfoProfileModel.size() > 0) {

                        StudentInfoModel details = studentInfoProfileModel.get(0);

                        mDOB.setText(details.getDateOfBirth());
                        mBloodGroup.setText(details.getBloodGroup());
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<StudentInfoModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Connectivity gate before reloading the medical-history tab. It also serves as the refresh
     * after every history save, update or delete, once the user taps OK on the reply.
     */
    public final void loadHealthHistory() {

        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getStudentHealthHistory();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests all four history categories in one response for the enrolment and organisation ids.
     * It then rebinds the four lists with fresh adapters that call back into this fragment for
     * edit and delete.
     */
    public final void getStudentHealthHistory() {


        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        Call<HealthHistoryModel> call = apiService.GetMedicalHistory(Integer.parseInt(studentEnrollmentId),
                Integer.parseInt(orgId), Utility.getAPIKey(context));

        call.enqueue(new Callback<HealthHistoryModel>() {
            @Override
            public void onResponse(Call<HealthHistoryModel> call, Response<HealthHistoryModel> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    HealthHistoryModel healthHistoryModel = response.body();

                    ArrayList<PastMedicalHistoryModel> pastMedicalHistoryList = healthHistoryModel.getPastMedicalHistory();
                    ArrayList<ClinicalEvaluationsModel> clinicalEvaluationsList = healthHistoryModel.getClinicalEvaluations();
                    ArrayList<OtherMedicalHistoryModel> otherMedicalHistoryList = healthHistoryModel.getOtherMedicalHistory();
                    ArrayList<HealthIssuesModel> healthIssuesList = healthHistoryModel.getHealthIssues();

                    // Adapters are recreated on every load rather than updated, so a reload fully
                    // replaces what the lists show.
                    PastMedicalHistoryAdapter pastMedicalHistoryAdapter = new PastMedicalHistoryAdapter(activity, pastMedicalHistoryList, pastMedicalHistoryDetails);
                    mPastMedicalHistory.setAdapter(pastMedicalHistoryAdapter);

                    ClinicalEvaluationsAdapter clinicalEvaluationsAdapter = new ClinicalEvaluationsAdapter(activity, clinicalEvaluationsList, clinicalEvaluationsDetails);
                    mClinicalEvaluations.setAdapter(clinicalEvaluationsAdapter);

                    OtherMedicalHistoryAdapter otherMedicalHistoryAdapter = new OtherMedicalHistoryAdapter(activity, otherMedicalHistoryList, otherMedicalHistoryDetails);
                    mAllergies.setAdapter(otherMedicalHistoryAdapter);

                    HealthIssuesAdapter healthIssuesAdapter = new HealthIssuesAdapter(activity, healthIssuesList, healthIssueDetails);
                    mHealthIssues.setAdapter(healthIssuesAdapter);

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<HealthHistoryModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Connectivity gate for the immunization list. It is used by the tab and as the refresh after
     * immunization writes, which leave the history tab alone.
     */
    public final void getHealthImmunizations() {

        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getStudentHealthImmunizations();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the student's immunization entries for the enrolment and organisation, and binds them
     * with an adapter wired to this fragment's edit and delete callbacks.
     */
    public final void getStudentHealthImmunizations() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        Call<ArrayList<HealthImmunizationModel>> call = apiService.GetStudentHealthImmunizations(Integer.parseInt(studentEnrollmentId),
                Integer.parseInt(orgId), Utility.getAPIKey(context));

        call.enqueue(new Callback<ArrayList<HealthImmunizationModel>>() {
            @Override
            public void onResponse(Call<ArrayList<HealthImmunizationModel>> call, Response<ArrayList<HealthImmunizationModel>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    ArrayList<HealthImmunizationModel> healthImmunizationsList = response.body();

                    HealthImmunizationsAdapter healthImmunizationsAdapter = new HealthImmunizationsAdapter(activity, healthImmunizationsList, healthImmunizationsDetails);
                    mImmunizations.setAdapter(healthImmunizationsAdapter);

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<HealthImmunizationModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Called by the row adapter when a row's edit action is used. It switches the form to edit
     * mode, keeps the row for the update request and opens the form through the master-list load,
     * which prefills it from that row.
     */
    @Override
    public void editPastMedicalHistory(PastMedicalHistoryModel details) {

        isEdit = true;
        pastMedicalHistoryModel = details;
        getMedicalHistoryMaster();
    }

    /**
     * Asks for confirmation in an alert that cannot be cancelled by back or outside taps. Only the
     * positive button stores the row and starts the delete; No just closes the alert and leaves
     * the stored row as it was.
     */
    @Override
    public void deletePastMedicalHistory(PastMedicalHistoryModel details) {

        new AlertDialog.Builder(activity )
                .setTitle("Alert")
                .setMessage("Are you sure, you want to delete?")
                .setCancelable(false)

                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Continue with delete operation
                        dialog.dismiss();
                        // The row is stored here, at confirmation time, because the delete request
                        // reads it from this field.
                        pastMedicalHistoryModel = details;
                        deletePastMedicalHistoryData();


                    }
                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
                .show();
    }

    /**
     * Connectivity gate that opens the past-history form, in add mode from the add icon or in edit
     * mode from editPastMedicalHistory.
     */
    public final void getMedicalHistoryMaster() {

        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getPastMedicalHistoryMaster();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the past-history types and binds them to the spinner. It then prefills the form from
     * pastMedicalHistoryModel (edit) or resets it to today, empty comments and a ticked box (add),
     * and only then shows the form. Because the form is filled after the master list arrives,
     * spinner positions always match the list the selection listener reads.
     */
    public final void getPastMedicalHistoryMaster() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        Call<ArrayList<PastMedicalHistoryMasterModel>> call = apiService.GetPastMedicalHistoryMaster(Utility.getAPIKey(context));
        call.enqueue(new Callback<ArrayList<PastMedicalHistoryMasterModel>>() {
            @Override
            public void onResponse(Call<ArrayList<PastMedicalHistoryMasterModel>> call, Response<ArrayList<PastMedicalHistoryMasterModel>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    // Replaces the list the spinner listener reads before the adapter is set, so
                    // positions reported by the new adapter index into this same list.
                    pastMedicalHistoryMaster = response.body();

                    // ArrayAdapter shows each master entry through its toString, with one layout
                    // for the closed spinner and another for the drop-down rows.
                    ArrayAdapter<PastMedicalHistoryMasterModel> spinnerArrayAdapter = new ArrayAdapter<>(
                            context, R.layout.custom_textview, pastMedicalHistoryMaster);
                    spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_black_text);
                    mPastMedicalHistorySpn.setAdapter(spinnerArrayAdapter);

                    // In edit mode with no stored row, the fields keep whatever the previous
                    // opening left in them, but the form is still shown.
                    if(isEdit){

                        if(pastMedicalHistoryModel != null){

                            String date = pastMedicalHistoryModel.getDate();
                            int historyId = pastMedicalHistoryModel.getPastMedicalHistoryId();
                            String comment = pastMedicalHistoryModel.getComments();

                            // Linear search for the row's stored type id. setSelection on the
                            // match leads to the selection listener, which updates
                            // pastMedicalHistoryId. If no entry matches, the spinner stays on its
                            // first position.
                            for (int i = 0; i < pastMedicalHistoryMaster.size(); i++) {

                                if (historyId == pastMedicalHistoryMaster.get(i).getPastMedicalHistoryId()) {
                                    mPastMedicalHistorySpn.setSelection(i);
                                    break;
                                }
                            }

                            // The row's date text is parsed with the Date(String) constructor,
                            // which throws IllegalArgumentException on text it cannot parse. The
                            // calendar then holds that day, so both the field and the next picker
                            // opening show it.
                            pastMedicalHistoryCalendar.setTime(new Date(date));

                            mPastMedicalHistoryObservedOn.setText(sdf.format(pastMedicalHistoryCalendar.getTime()));

                            // A blank comment, or the literal text "null" in any case, clears the
                            // field instead of showing that text.
                            if(comment != null && comment.length() > 0 && !comment.equalsIgnoreCase("null")){
                                mPastMedicalHistoryComments.setText(comment);
                            }else {
                                mPastMedicalHistoryComments.setText("");
                            }

                            mHistoryAvailable.setChecked(pastMedicalHistoryModel.isHistoryAvailable());

                            mPastMedicalHistoryHeader.setText("Edit Past Medical History");
                            mSavePastMedicalHistory.setText("Update");
                        }

                    }else {

                        // Add mode starts from a fresh calendar set to now, so a date picked
                        // during an earlier opening is discarded.
                        pastMedicalHistoryCalendar = Calendar.getInstance();
                        mPastMedicalHistoryObservedOn.setText(sdf.format(pastMedicalHistoryCalendar.getTime()));
                        mPastMedicalHistoryComments.setText("");
                        // New entries start with history available ticked.
                        mHistoryAvailable.setChecked(true);

                        mPastMedicalHistoryHeader.setText("Add Past Medical History");
                        mSavePastMedicalHistory.setText("Save");
                    }

                    // The show call is skipped when the form is already open.
                    if (mPastMedicalHistoryDialog != null && !mPastMedicalHistoryDialog.isShowing()) {
                        mPastMedicalHistoryDialog.show();
                    }


                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<PastMedicalHistoryMasterModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Connectivity gate for creating a past-history entry. It uses a local connectivity manager in
     * place of the conMgr field, with the same test.
     */
    public final void savePastMedicalHistoryData(String observedOn, String comments, int isAvailable) {

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            savePastMedicalHistory(observedOn, comments, isAvailable);
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the new entry as string form parameters: the chosen type id, the observed date text,
     * comments, the 1/0 availability flag, the enrolment and organisation ids and the API key. The
     * server's reply text appears in an alert whose OK button reloads the history tab, so the list
     * refreshes only after the user taps OK.
     */
    public final void savePastMedicalHistory(String observedOn, String comments, int isAvailable) {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        HashMap<String, String> params = new HashMap<>();
        // pastMedicalHistoryId is the spinner's current choice at save time; validation has
        // already required it to be positive.
        params.put("PastMedicalHistoryID", String.valueOf(pastMedicalHistoryId));
        params.put("ObservedDate", observedOn);
        params.put("Comments", comments);
        params.put("HistoryAvailable", String.valueOf(isAvailable));
        params.put("StudentEnrollmentID", studentEnrollmentId);
        params.put("OrganisationID", orgId);
        params.put("apikey", Utility.getAPIKey(context));

        Call<String> call = apiService.SavePastMedicalHistory(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    String msg = response.body();

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(msg);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            loadHealthHistory();
                        }
                    });
                    builder.show();

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Connectivity gate for updating the stored past-history row.
     */
    public final void updatePastMedicalHistoryData(String observedOn, String comments, int isAvailable) {

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            updatePastMedicalHistory(observedOn, comments, isAvailable);
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the edit. The row's StudentPastMedicalHistoryID identifies the record, while
     * PastMedicalHistoryID carries the type chosen in the spinner now, so an edit can change the
     * type. No enrolment or organisation id is sent. pastMedicalHistoryModel must already hold the
     * row set by editPastMedicalHistory.
     */
    public final void updatePastMedicalHistory(String observedOn, String comments, int isAvailable) {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        HashMap<String, String> params = new HashMap<>();
        params.put("StudentPastMedicalHistoryID", String.valueOf(pastMedicalHistoryModel.getStudentPastMedicalHistoryId()));
        params.put("PastMedicalHistoryID", String.valueOf(pastMedicalHistoryId));
        params.put("ObservedDate", observedOn);
        params.put("Comments", comments);
        params.put("HistoryAvailable", String.valueOf(isAvailable));
        params.put("apikey", Utility.getAPIKey(context));

        Call<String> call = apiService.UpdatePastMedicalHistory(params);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    String msg = response.body();

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(msg);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            loadHealthHistory();
                        }
                    });
                    builder.show();

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Connectivity gate for deleting the stored past-history row.
     */
    public final void deletePastMedicalHistoryData() {

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            deletePastMedicalHistory();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes the record identified only by the stored row's StudentPastMedicalHistoryID and the
     * API key. On success, OK on the reply alert reloads the history tab.
     */
    public final void deletePastMedicalHistory() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        HashMap<String, String> params = new HashMap<>();
        params.put("StudentPastMedicalHistoryID", String.valueOf(pastMedicalHistoryModel.getStudentPastMedicalHistoryId()));
        params.put("apikey", Utility.getAPIKey(context));

        Call<String> call = apiService.DeletePastMedicalHistory(params);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    String msg = response.body();

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(msg);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            loadHealthHistory();
                        }
                    });
                    builder.show();

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Same edit entry point as for past history: switch to edit mode, keep the row, and open the
     * form through the master load.
     */
    @Override
    public void editClinicalEvaluations(ClinicalEvaluationsModel details) {

        isEdit = true;
        clinicalEvaluationsModel = details;
        getClinicalEvaluationsMaster();
    }

    /**
     * Confirmation before deleting a clinical evaluation. The row is stored only when the user
     * confirms.
     */
    @Override
    public void deleteClinicalEvaluations(ClinicalEvaluationsModel details) {
        new AlertDialog.Builder(activity )
                .setTitle("Alert")
                .setMessage("Are you sure, you want to delete?")
                .setCancelable(false)

                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Continue with delete operation
                        dialog.dismiss();
                        clinicalEvaluationsModel = details;
                        deleteClinicalEvaluations();


                    }
                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
                .show();
    }

    /**
     * Connectivity gate that opens the clinical-evaluation form in either mode.
     */
    public final void getClinicalEvaluationsMaster() {

        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getStudentClinicalEvaluationsMaster();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the clinical-evaluation types into the spinner. In edit mode it prefills the comments
     * and the abnormal flag from the stored row; in add mode it resets them. Then it shows the
     * form. This form has no date to restore.
     */
    public final void getStudentClinicalEvaluationsMaster() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        Call<ArrayList<ClinicalEvaluationMasterModel>> call = apiService.GetStudentClinicalEvaluationsMaster(Utility.getAPIKey(context));

        call.enqueue(new Callback<ArrayList<ClinicalEvaluationMasterModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ClinicalEvaluationMasterModel>> call, Response<ArrayList<ClinicalEvaluationMasterModel>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    clinicalEvaluationsMaster = response.body();

                    ArrayAdapter<ClinicalEvaluationMasterModel> spinnerArrayAdapter = new ArrayAdapter<>(
                            context, R.layout.custom_textview, clinicalEvaluationsMaster);
                    spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_black_text);
                    mClinicalEvaluationsSpn.setAdapter(spinnerArrayAdapter);

                    if(isEdit){

                        if(clinicalEvaluationsModel != null){

                            int evaluationId = clinicalEvaluationsModel.getClinicalEvaluationId();
                            String comment = clinicalEvaluationsModel.getComments();

                            // Matches the row's evaluation type to a spinner position. The match
                            // sets clinicalEvaluationId through the selection listener.
                            for (int i = 0; i < clinicalEvaluationsMaster.size(); i++) {

                                if (evaluationId == clinicalEvaluationsMaster.get(i).getClinicalEvaluationId()) {
                                    mClinicalEvaluationsSpn.setSelection(i);
                                    break;
                                }
                            }

                            if(comment != null && comment.length() > 0 && !comment.equalsIgnoreCase("null")){
                                mClinicalEvaluationsComments.setText(comment);
                            }else {
                                mClinicalEvaluationsComments.setText("");
                            }

                            // The row's boolean maps straight onto the checkbox, and the save
                            // handler turns it back into 1 or 0.
                            mIsAbnormal.setChecked(clinicalEvaluationsModel.isAbnormal());

                            mClinicalEvaluationsHeader.setText("Edit Clinical Evaluations");
                            mSaveClinicalEvaluations.setText("Update");
                        }

                    }else {

                        // New evaluations start with the abnormal box ticked.
                        mClinicalEvaluationsComments.setText("");
                        mIsAbnormal.setChecked(true);

                        mClinicalEvaluationsHeader.setText("Add Clinical Evaluations");
                        mSaveClinicalEvaluations.setText("Save");
                    }

                    if (mClinicalEvaluationsDialog != null && !mClinicalEvaluationsDialog.isShowing()) {
                        mClinicalEvaluationsDialog.show();
                    }

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ClinicalEvaluationMasterModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Connectivity gate for creating a clinical evaluation.
     */
    public final void saveClinicalEvaluations(String comments, int isAbnormal) {

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            saveStudentClinicalEvaluations(comments, isAbnormal);
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates a clinical evaluation for the stored enrolment and organisation with the chosen
     * type, the comments and the 1/0 abnormal flag. OK on the reply alert reloads the history tab.
     */
    public final void saveStudentClinicalEvaluations(String comments, int isAbnormal) {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        HashMap<String, String> params = new HashMap<>();
        params.put("ClinicalEvaluationID", String.valueOf(clinicalEvaluationId));
        params.put("Comments", comments);
        params.put("IsAbnormal", String.valueOf(isAbnormal));
        params.put("StudentEnrollmentID", studentEnrollmentId);
        params.put("OrganisationID", orgId);
        params.put("apikey", Utility.getAPIKey(context));

        Call<String> call = apiService.SaveStudentClinicalEvaluations(params);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    String msg = response.body();

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(msg);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            loadHealthHistory();
                        }
                    });
                    builder.show();

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Connectivity gate for updating the stored clinical evaluation.
     */
    public final void updateClinicalEvaluations(String comments, int isAbnormal) {

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            updateStudentClinicalEvaluations(comments, isAbnormal);
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Update keyed by the row's StudentClinicalEvaluationID. The type id comes from the spinner at
     * save time, so an edit can change it.
     */
    public final void updateStudentClinicalEvaluations(String comments, int isAbnormal) {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        HashMap<String, String> params = new HashMap<>();
        params.put("StudentClinicalEvaluationID", String.valueOf(clinicalEvaluationsModel.getStudentClinicalEvaluationId()));
        params.put("ClinicalEvaluationID", String.valueOf(clinicalEvaluationId));
        params.put("Comments", comments);
        params.put("IsAbnormal", String.valueOf(isAbnormal));
        params.put("apikey", Utility.getAPIKey(context));

        Call<String> call = apiService.UpdateStudentClinicalEvaluations(params);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    String msg = response.body();

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(msg);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            loadHealthHistory();
                        }
                    });
                    builder.show();

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Connectivity gate for deleting the stored clinical evaluation.
     */
    public final void deleteClinicalEvaluations() {

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            deleteStudentClinicalEvaluations();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes by the stored row's StudentClinicalEvaluationID alone, then reloads the history tab
     * after OK.
     */
    public final void deleteStudentClinicalEvaluations() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        HashMap<String, String> params = new HashMap<>();
        params.put("StudentClinicalEvaluationID", String.valueOf(clinicalEvaluationsModel.getStudentClinicalEvaluationId()));
        params.put("apikey", Utility.getAPIKey(context));

        Call<String> call = apiService.DeleteStudentClinicalEvaluations(params);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    String msg = response.body();

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(msg);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            loadHealthHistory();
                        }
                    });
                    builder.show();

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Edit entry point for allergies / current medication: edit mode, keep the row, open the form
     * through the master load.
     */
    @Override
    public void editOtherMedicalHistory(OtherMedicalHistoryModel details) {
        isEdit = true;
        otherMedicalHistoryModel = details;
        getOtherMedicalHistoryMaster();
    }

    /**
     * Confirmation before deleting an allergies / medication entry; the row is stored only on
     * confirm.
     */
    @Override
    public void deleteOtherMedicalHistory(OtherMedicalHistoryModel details) {

        new AlertDialog.Builder(activity )
                .setTitle("Alert")
                .setMessage("Are you sure, you want to delete?")
                .setCancelable(false)

                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Continue with delete operation
                        dialog.dismiss();
                        otherMedicalHistoryModel = details;
                        deleteOtherMedicalHistory();


                    }
                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
                .show();
    }

    /**
     * Connectivity gate that opens the allergies / medication form.
     */
    public final void getOtherMedicalHistoryMaster() {

        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getStudentOtherMedicalHistoryMaster();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the allergy / medication types. It then prefills the date and comments (edit) or
     * resets them to today and empty (add), sets the matching title and button text, and shows the
     * form.
     */
    public final void getStudentOtherMedicalHistoryMaster() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        Call<ArrayList<OtherMedicalHistoryMasterModel>> call = apiService.GetStudentOtherMedicalHistoryMaster(Utility.getAPIKey(context));

        call.enqueue(new Callback<ArrayList<OtherMedicalHistoryMasterModel>>() {
            @Override
            public void onResponse(Call<ArrayList<OtherMedicalHistoryMasterModel>> call, Response<ArrayList<OtherMedicalHistoryMasterModel>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    otherMedicalHistoryMaster = response.body();


                    ArrayAdapter<OtherMedicalHistoryMasterModel> spinnerArrayAdapter = new ArrayAdapter<>(
                            context, R.layout.custom_textview, otherMedicalHistoryMaster);
                    spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_black_text);
                    mOtherMedicalHistorySpn.setAdapter(spinnerArrayAdapter);

                    if(isEdit){

                        if(otherMedicalHistoryModel != null){

                            String date = otherMedicalHistoryModel.getDate();
                            int medicalHistoryId = otherMedicalHistoryModel.getOtherMedicalHistoryId();
                            String comment = otherMedicalHistoryModel.getComments();

                            // The match on the row's type id selects the spinner entry, and
                            // through the listener sets otherMedicalHistoryId.
                            for (int i = 0; i < otherMedicalHistoryMaster.size(); i++) {

                                if (medicalHistoryId == otherMedicalHistoryMaster.get(i).getOtherMedicalHistoryId()) {
                                    mOtherMedicalHistorySpn.setSelection(i);
                                    break;
                                }
                            }

                            // As in the past-history form, the stored date text is parsed with
                            // Date(String) and becomes the picker's starting day.
                            otherMedicalHistoryCalendar.setTime(new Date(date));

                            mOtherMedicalHistoryObservedOn.setText(sdf.format(otherMedicalHistoryCalendar.getTime()));

                            if(comment != null && comment.length() > 0 && !comment.equalsIgnoreCase("null")){
                                mOtherMedicalHistoryComments.setText(comment);
                            }else {
                                mOtherMedicalHistoryComments.setText("");
                            }

                            mOtherMedicalHistoryHeader.setText("Edit Allergies / Current Medication");
                            mSaveOtherMedicalHistory.setText("Update");
                        }

                    }else {

                        // Add mode replaces the calendar, dropping any earlier pick.
                        otherMedicalHistoryCalendar = Calendar.getInstance();
                        mOtherMedicalHistoryObservedOn.setText(sdf.format(otherMedicalHistoryCalendar.getTime()));
                        mOtherMedicalHistoryComments.setText("");

                        mOtherMedicalHistoryHeader.setText("Add Allergies / Current Medication");
                        mSaveOtherMedicalHistory.setText("Save");
                    }

                    if (mOtherMedicalHistoryDialog != null && !mOtherMedicalHistoryDialog.isShowing()) {
                        mOtherMedicalHistoryDialog.show();
                    }

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<OtherMedicalHistoryMasterModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Connectivity gate for creating an allergies / medication entry.
     */
    public final void saveOtherMedicalHistory(String observedOn, String comments) {

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            saveStudentOtherMedicalHistory(observedOn, comments);
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates an allergies / medication entry for the enrolment and organisation. The date goes
     * under the key Date here, unlike ObservedDate for past history.
     */
    public final void saveStudentOtherMedicalHistory(String observedOn, String comments) {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        HashMap<String, String> params = new HashMap<>();
        params.put("OtherMedicalHistoryID", String.valueOf(otherMedicalHistoryId));
        params.put("Date", observedOn);
        params.put("Comments", comments);
        params.put("StudentEnrollmentID", studentEnrollmentId);
        params.put("OrganisationID", orgId);
        params.put("apikey", Utility.getAPIKey(context));

        Call<String> call = apiService.SaveStudentOtherMedicalHistory(params);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    String msg = response.body();

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(msg);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            loadHealthHistory();
                        }
                    });
                    builder.show();

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });

    }

    /**
     * Connectivity gate for updating the stored allergies / medication row.
     */
    public final void updateOtherMedicalHistory(String observedOn, String comments) {

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            updateStudentOtherMedicalHistory(observedOn, comments);
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Update keyed by the row's StudentOtherMedicalHistoryID, with the spinner's current type, the
     * date and the comments.
     */
    public final void updateStudentOtherMedicalHistory(String observedOn, String comments) {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        HashMap<String, String> params = new HashMap<>();
        params.put("StudentOtherMedicalHistoryID", String.valueOf(otherMedicalHistoryModel.getStudentOtherMedicalHistoryId()));
        params.put("OtherMedicalHistoryID", String.valueOf(otherMedicalHistoryId));
        params.put("Date", observedOn);
        params.put("Comments", comments);
        params.put("apikey", Utility.getAPIKey(context));

        Call<String> call = apiService.UpdateStudentOtherMedicalHistory(params);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    String msg = response.body();

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(msg);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            loadHealthHistory();
                        }
                    });
                    builder.show();

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Connectivity gate for deleting the stored allergies / medication row.
     */
    public final void deleteOtherMedicalHistory() {

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            deleteStudentOtherMedicalHistory();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes by StudentOtherMedicalHistoryID and reloads the history tab after OK.
     */
    public final void deleteStudentOtherMedicalHistory() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        HashMap<String, String> params = new HashMap<>();
        params.put("StudentOtherMedicalHistoryID", String.valueOf(otherMedicalHistoryModel.getStudentOtherMedicalHistoryId()));
        params.put("apikey", Utility.getAPIKey(context));

        Call<String> call = apiService.DeleteStudentOtherMedicalHistory(params);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    String msg = response.body();

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(msg);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            loadHealthHistory();
                        }
                    });
                    builder.show();

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Edit entry point for a health issue. The master load that follows hides the date and locks
     * the type for this row.
     */
    @Override
    public void editHealthIssue(HealthIssuesModel details) {

        isEdit = true;
        healthIssuesModel = details;
        getHealthIssuesMaster();
    }

    /**
     * Confirmation before deleting a health issue; the row is stored only on confirm.
     */
    @Override
    public void deleteHealthIssue(HealthIssuesModel details) {

        new AlertDialog.Builder(activity )
                .setTitle("Alert")
                .setMessage("Are you sure, you want to delete?")
                .setCancelable(false)

                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Continue with delete operation
                        dialog.dismiss();
                        healthIssuesModel = details;
                        deleteHealthIssue();


                    }
                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
                .show();
    }

    /**
     * Connectivity gate that opens the health-issue form.
     */
    public final void getHealthIssuesMaster() {

        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getTypesMedicalInformation();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the organisation's medical-history types; unlike the other master lists, this request
     * takes the organisation id. It then fills or resets the form. Edit mode also hides the date
     * row and disables the spinner, and add mode undoes both, because the same dialog object is
     * reused between openings.
     */
    public final void getTypesMedicalInformation() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        Call<ArrayList<StudentMedicalHistoryTypeMasterModel>> call = apiService.GetTypesMedicalInformation(Integer.parseInt(orgId), Utility.getAPIKey(context));

        call.enqueue(new Callback<ArrayList<StudentMedicalHistoryTypeMasterModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentMedicalHistoryTypeMasterModel>> call, Response<ArrayList<StudentMedicalHistoryTypeMasterModel>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    healthIssuesMaster = response.body();


                    ArrayAdapter<StudentMedicalHistoryTypeMasterModel> spinnerArrayAdapter = new ArrayAdapter<>(
                            context, R.layout.custom_textview, healthIssuesMaster);
                    spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_black_text);
                    mHealthIssuesSpn.setAdapter(spinnerArrayAdapter);

                    if(isEdit){

                        if(healthIssuesModel != null){

                            String date = healthIssuesModel.getDate();
                            // This local holds the row's master id only for matching, and it
                            // shadows the healthIssueId field of the same name. The field itself
                            // changes through the spinner listener when setSelection below takes
                            // effect.
                            int healthIssueId = healthIssuesModel.getStudentMedicalHistoryMasterId();
                            String doctor = healthIssuesModel.getDoctorName();
                            String comments = healthIssuesModel.getComments();

                            for (int i = 0; i < healthIssuesMaster.size(); i++) {

                                if (healthIssueId == healthIssuesMaster.get(i).getStudentMedicalHistoryMasterId()) {
                                    mHealthIssuesSpn.setSelection(i);
                                    break;
                                }
                            }

                            healthIssuesCalendar.setTime(new Date(date));

                            mHealthIssuesObservedOn.setText(sdf.format(healthIssuesCalendar.getTime()));

                            // A blank doctor name or the literal text "null" clears the field,
                            // just as for comments.
                            if(doctor != null && doctor.length() > 0 && !doctor.equalsIgnoreCase("null")){
                                mHealthIssuesDoctor.setText(doctor);
                            }else {
                                mHealthIssuesDoctor.setText("");
                            }

                            if(comments != null && comments.length() > 0 && !comments.equalsIgnoreCase("null")){
                                mHealthIssuesComments.setText(comments);
                            }else {
                                mHealthIssuesComments.setText("");
                            }

                            mHealthIssuesObservedOnHeader.setVisibility(View.GONE);
                            mHealthIssuesObservedOn.setVisibility(View.GONE);
                            // A disabled spinner still keeps its selection, so healthIssueId keeps
                            // the value the listener set.
                            mHealthIssuesSpn.setEnabled(false);

                            mHealthIssuesHeader.setText("Edit Health Issues");
                            mSaveHealthIssues.setText("Update");

                        }

                    }else {

                        // Add mode restores a fresh date, empty doctor and comments, the visible
                        // date row and an enabled spinner.
                        healthIssuesCalendar = Calendar.getInstance();
                        mHealthIssuesObservedOn.setText(sdf.format(healthIssuesCalendar.getTime()));
                        mHealthIssuesDoctor.setText("");
                        mHealthIssuesComments.setText("");
                        mHealthIssuesObservedOnHeader.setVisibility(View.VISIBLE);
                        mHealthIssuesObservedOn.setVisibility(View.VISIBLE);
                        mHealthIssuesSpn.setEnabled(true);

                        mHealthIssuesHeader.setText("Add Health Issues");
                        mSaveHealthIssues.setText("Save");
                    }

                    // Any attachment left from a previous opening is dropped in both modes, so a
                    // save only uploads a file picked during this opening.
                    filePath = "";
                    mAttachedFile.setText("No File Chosen");

                    if (mHealthIssuesDialog != null && !mHealthIssuesDialog.isShowing()) {
                        mHealthIssuesDialog.show();
                    }

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<StudentMedicalHistoryTypeMasterModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Connectivity gate for creating a health issue.
     */
    public final void saveHealthIssues(String observedOn, String doctor, String comments) {

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            saveMedicalHistory(observedOn, doctor, comments);
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the new health issue as a multipart request. Each text value is wrapped as a
     * text/plain part, including the branch and academic-year ids that the other save requests do
     * not send. When filePath is set, the attachment becomes a part named file1 that carries the
     * file name; otherwise null is passed in its place. When the user taps OK, a file that came
     * from browsing is deleted from disk before the history reloads.
     */
    public final void saveMedicalHistory(String observedOn, String doctor, String comments) {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        RequestBody student = RequestBody.create(MediaType.parse("text/plain"), studentEnrollmentId);
        RequestBody organization = RequestBody.create(MediaType.parse("text/plain"), orgId);
        RequestBody branch = RequestBody.create(MediaType.parse("text/plain"), branchId);
        RequestBody academicYear = RequestBody.create(MediaType.parse("text/plain"), academicYearId);
        RequestBody issuesId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(healthIssueId));
        RequestBody name = RequestBody.create(MediaType.parse("text/plain"), doctor);
        RequestBody desc = RequestBody.create(MediaType.parse("text/plain"), comments);
        RequestBody obDate = RequestBody.create(MediaType.parse("text/plain"), observedOn);
        RequestBody apiKey = RequestBody.create(MediaType.parse("text/plain"), Utility.getAPIKey(context));

        MultipartBody.Part body = null;
        if (filePath != null && filePath.length() > 0) {
            File file = new File(filePath);
            // The file part uses a wildcard media type, so any accepted extension is uploaded the
            // same way.
            RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), file);
            body = MultipartBody.Part.createFormData("file1", file.getName(), requestBody);
        }


        Call<String> call = apiService.SaveMedicalHistory(body, issuesId, name, desc, obDate, student, branch, academicYear, organization, apiKey);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    String msg = response.body();

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(msg);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                            // Only files marked isFromBrowse are deleted. A file returned through
                            // onFileCaptured keeps isFromBrowse false and stays on disk.
                            if(isFromBrowse && filePath != null && filePath.length() > 0){
                                FileUtils.deleteFile(context, filePath);
                            }

                            loadHealthHistory();
                        }
                    });
                    builder.show();

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Connectivity gate for updating the stored health issue.
     */
    public final void updateHealthIssue(String doctor, String comments) {

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            updateMedicalHistory(doctor, comments);
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Updates an existing health issue by the row's MedicalHistoryID, with the new doctor name,
     * comments and optional file, plus the organisation id and API key. The type and date are not
     * sent, which matches the hidden date and locked spinner in edit mode.
     */
    public final void updateMedicalHistory(String doctor, String comments) {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        RequestBody organization = RequestBody.create(MediaType.parse("text/plain"), orgId);
        RequestBody medicalId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(healthIssuesModel.getMedicalHistoryId()));
        RequestBody name = RequestBody.create(MediaType.parse("text/plain"), doctor);
        RequestBody desc = RequestBody.create(MediaType.parse("text/plain"), comments);
        RequestBody apiKey = RequestBody.create(MediaType.parse("text/plain"), Utility.getAPIKey(context));

        MultipartBody.Part body = null;
        if (filePath != null && filePath.length() > 0) {
            File file = new File(filePath);
            RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), file);
            body = MultipartBody.Part.createFormData("file1", file.getName(), requestBody);
        }

        Call<String> call = apiService.UpdateMedicalHistory(body, medicalId, name, desc, organization, apiKey);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    String msg = response.body();

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(msg);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                            // The same cleanup as after a create: a browsed attachment is deleted
                            // once the user acknowledges the reply.
                            if(isFromBrowse && filePath != null && filePath.length() > 0){
                                FileUtils.deleteFile(context, filePath);
                            }

                            loadHealthHistory();
                        }
                    });
                    builder.show();

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Connectivity gate for deleting the stored health issue.
     */
    public final void deleteHealthIssue() {

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            deleteMedicalHistory();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Deletes by the stored row's MedicalHistoryID and reloads the history tab after OK.
     */
    public final void deleteMedicalHistory() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        HashMap<String, String> params = new HashMap<>();
        params.put("MedicalHistoryID", String.valueOf(healthIssuesModel.getMedicalHistoryId()));
        params.put("apikey", Utility.getAPIKey(context));

        Call<String> call = apiService.DeleteMedicalHistory(params);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    String msg = response.body();

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(msg);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            loadHealthHistory();
                        }
                    });
                    builder.show();

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Edit entry point for an immunization: edit mode, keep the row, open the form through the
     * master load.
     */
    @Override
    public void editHealthImmunizations(HealthImmunizationModel details) {

        isEdit = true;
        healthImmunizationModel = details;
        getHealthImmunizationsMaster();
    }

    /**
     * Confirmation before deleting an immunization; the row is stored only on confirm.
     */
    @Override
    public void deleteHealthImmunizations(HealthImmunizationModel details) {

        new AlertDialog.Builder(activity )
                .setTitle("Alert")
                .setMessage("Are you sure, you want to delete?")
                .setCancelable(false)

                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Continue with delete operation
                        dialog.dismiss();
                        healthImmunizationModel = details;
                        deleteHealthImmunizations();


                    }
                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
                .show();
    }

    /**
     * Connectivity gate that opens the immunization form.
     */
    public final void getHealthImmunizationsMaster() {

        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getStudentHealthImmunizationsMaster();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the immunization types. It then prefills the date, vaccine type and comments from the
     * stored row (edit) or resets them (add), and shows the form.
     */
    public final void getStudentHealthImmunizationsMaster() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        Call<ArrayList<HealthImmunizationMasterModel>> call = apiService.GetStudentHealthImmunizationsMaster(Utility.getAPIKey(context));

        call.enqueue(new Callback<ArrayList<HealthImmunizationMasterModel>>() {
            @Override
            public void onResponse(Call<ArrayList<HealthImmunizationMasterModel>> call, Response<ArrayList<HealthImmunizationMasterModel>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    healthImmunizationsMaster = response.body();


                    ArrayAdapter<HealthImmunizationMasterModel> spinnerArrayAdapter = new ArrayAdapter<>(
                            context, R.layout.custom_textview, healthImmunizationsMaster);
                    spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_black_text);
                    mHealthImmunizationsSpn.setAdapter(spinnerArrayAdapter);

                    if(isEdit){

                        if(healthImmunizationModel != null){

                            String date = healthImmunizationModel.getDate();
                            int healthImmunizationId = healthImmunizationModel.getHealthImmunizationId();
                            String vaccineType = healthImmunizationModel.getVaccineType();
                            String comments = healthImmunizationModel.getComments();

                            // The match on the row's immunization id selects the spinner entry,
                            // and the listener then sets healthImmunizationsId.
                            for (int i = 0; i < healthImmunizationsMaster.size(); i++) {

                                if (healthImmunizationId == healthImmunizationsMaster.get(i).getHealthImmunizationId()) {
                                    mHealthImmunizationsSpn.setSelection(i);
                                    break;
                                }
                            }

                            // The row's date text is parsed with Date(String), as in the other
                            // forms, and seeds the vaccination-date picker.
                            healthImmunizationsCalendar.setTime(new Date(date));

                            mHealthImmunizationsObservedOn.setText(sdf.format(healthImmunizationsCalendar.getTime()));

                            if(vaccineType != null && vaccineType.length() > 0 && !vaccineType.equalsIgnoreCase("null")){
                                mHealthImmunizationsVaccineType.setText(vaccineType);
                            }else {
                                mHealthImmunizationsVaccineType.setText("");
                            }

                            if(comments != null && comments.length() > 0 && !comments.equalsIgnoreCase("null")){
                                mHealthImmunizationsComments.setText(comments);
                            }else {
                                mHealthImmunizationsComments.setText("");
                            }

                            mHealthImmunizationsHeader.setText("Edit Health Immunization");
                            mSaveHealthImmunizations.setText("Update");
                        }

                    }else {

                        // Add mode restores today's date and empty vaccine type and comments.
                        healthImmunizationsCalendar = Calendar.getInstance();
                        mHealthImmunizationsObservedOn.setText(sdf.format(healthImmunizationsCalendar.getTime()));
                        mHealthImmunizationsVaccineType.setText("");
                        mHealthImmunizationsComments.setText("");

                        mHealthImmunizationsHeader.setText("Add Health Immunization");
                        mSaveHealthImmunizations.setText("Save");
                    }

                    if (mHealthImmunizationsDialog != null && !mHealthImmunizationsDialog.isShowing()) {
                        mHealthImmunizationsDialog.show();
                    }

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<HealthImmunizationMasterModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Connectivity gate for creating an immunization.
     */
    public final void saveHealthImmunizations(String vaccine, String observedOn, String comments) {

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            saveStudentHealthImmunizations(vaccine, observedOn, comments);
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Creates an immunization record, sending the picked date as VaccinationDate. OK on the reply
     * calls getHealthImmunizations instead of loadHealthHistory, because immunizations live on
     * their own tab.
     */
    public final void saveStudentHealthImmunizations(String vaccine, String observedOn, String comments) {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        HashMap<String, String> params = new HashMap<>();
        params.put("HealthImmunizationID", String.valueOf(healthImmunizationsId));
        params.put("VaccinationDate", observedOn);
        params.put("VaccineType", vaccine);
        params.put("Comments", comments);
        params.put("StudentEnrollmentID", studentEnrollmentId);
        params.put("OrganisationID", orgId);
        params.put("apikey", Utility.getAPIKey(context));

        Call<String> call = apiService.SaveStudentHealthImmunizations(params);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    String msg = response.body();

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(msg);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getHealthImmunizations();
                        }
                    });
                    builder.show();

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Connectivity gate for updating the stored immunization.
     */
    public final void updateHealthImmunizations(String vaccine, String observedOn, String comments) {

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            updateStudentHealthImmunizations(vaccine, observedOn, comments);
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Update keyed by the row's StudentHealthImmunizationID, with the spinner's current type,
     * date, vaccine type and comments. After OK the immunization tab reloads.
     */
    public final void updateStudentHealthImmunizations(String vaccine, String observedOn, String comments) {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        HashMap<String, String> params = new HashMap<>();
        params.put("StudentHealthImmunizationID", String.valueOf(healthImmunizationModel.getStudentHealthImmunizationId()));
        params.put("HealthImmunizationID", String.valueOf(healthImmunizationsId));
        params.put("VaccinationDate", observedOn);
        params.put("VaccineType", vaccine);
        params.put("Comments", comments);
        params.put("apikey", Utility.getAPIKey(context));

        Call<String> call = apiService.UpdateStudentHealthImmunizations(params);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    String msg = response.body();

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(msg);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getHealthImmunizations();
                        }
                    });
                    builder.show();

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Connectivity gate for deleting the stored immunization.
     */
    public final void deleteHealthImmunizations() {

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            deleteStudentHealthImmunizations();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes by StudentHealthImmunizationID and reloads the immunization tab after OK.
     */
    public final void deleteStudentHealthImmunizations() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        HashMap<String, String> params = new HashMap<>();
        params.put("StudentHealthImmunizationID", String.valueOf(healthImmunizationModel.getStudentHealthImmunizationId()));
        params.put("apikey", Utility.getAPIKey(context));

        Call<String> call = apiService.DeleteStudentHealthImmunizations(params);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    String msg = response.body();

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(msg);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getHealthImmunizations();
                        }
                    });
                    builder.show();

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Connectivity gate for the BMI tab. It first runs at start-up through the simulated BMI tab
     * tap.
     */
    public final void loadHealthBMI() {

        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getHealthBMIDetails();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches BMI records for the organisation, academic year and enrolment, and feeds the same
     * response list to the BMI, chest-measurement, vision and dental lists.
     */
    public final void getHealthBMIDetails() {


        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        Call<ArrayList<HealthBMIModel>> call = apiService.getHealthBMIDetails(Integer.parseInt(orgId),
                Integer.parseInt(academicYearId), Integer.parseInt(studentEnrollmentId), Utility.getAPIKey(context));

        call.enqueue(new Callback<ArrayList<HealthBMIModel>>() {
            @Override
            public void onResponse(Call<ArrayList<HealthBMIModel>> call, Response<ArrayList<HealthBMIModel>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // Unlike the other loaders, a missing body shows no alert and leaves the four
                // lists as they were.
                if (response != null && response.body() != null) {

                    ArrayList<HealthBMIModel> healthBMIList = response.body();

                    BMIAdapter bmiAdapter = new BMIAdapter(context, healthBMIList);
                    mBMIList.setAdapter(bmiAdapter);

                    ChestMeasurementAdapter chestMeasurementAdapter = new ChestMeasurementAdapter(context, healthBMIList);
                    mChestMeasurement.setAdapter(chestMeasurementAdapter);

                    VisionAdapter visionAdapter = new VisionAdapter(context, healthBMIList);
                    mVision.setAdapter(visionAdapter);

                    DentalAdapter dentalAdapter = new DentalAdapter(context, healthBMIList);
                    mDental.setAdapter(dentalAdapter);

                }
            }

            // A failed call still shows the generic alert, as in the other loaders.
            @Override
            public void onFailure(Call<ArrayList<HealthBMIModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });

    }

    /**
     * Accepts files only when the result code is 100 and data is present. The first entry of the
     * FilePaths extra becomes the attachment, and IsFromBrowse, when sent, marks it for deletion
     * after use. An empty list keeps the previous filePath, which is then checked again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 100) {
            if (data != null) {
                ArrayList<String> selectedFilePath = data.getStringArrayListExtra("FilePaths");

                if (data.hasExtra("IsFromBrowse")) {
                    isFromBrowse = data.getBooleanExtra("IsFromBrowse", false);
                }

                if (selectedFilePath.size() > 0) {
                    filePath = selectedFilePath.get(0);
                }
                if (filePath != null && filePath.length() > 0) {

                    getFileNameByPath();

                }
            }
        }


    }

    /**
     * Receives files chosen in the upload sheet. Only the first path is used, and isFromBrowse
     * keeps the value the upload click gave it.
     */
    @Override
    public void onFileCaptured(ArrayList<String> selectedFilePath) {

        if (selectedFilePath != null && selectedFilePath.size() > 0) {
            filePath = selectedFilePath.get(0);
            if (filePath != null && filePath.length() > 0) {

                getFileNameByPath();

            }
        }
    }

    /**
     * Checks the chosen attachment and shows its name. The name is the text after the last slash,
     * and the extension the text after the last dot, compared case-insensitively with the allowed
     * document and image types. For example, "/storage/x/report.PDF" gives "report.PDF" and "PDF",
     * which passes. A path with no dot yields the whole path as extension and is rejected.
     */
    public void getFileNameByPath() {
        try {

            String tempPath = filePath;
            tempPath = tempPath.substring(tempPath.lastIndexOf("/") + 1);

            String extension = filePath.substring(filePath.lastIndexOf(".") + 1);
            // The name is shown before validation; a rejected file then hides the label.
            mAttachedFile.setText(tempPath);
            if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx") || extension.equalsIgnoreCase("pdf")
                    || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif")
                    || extension.equalsIgnoreCase("heic") || extension.equalsIgnoreCase("heif")) {

                File file = new File(filePath);
                // Size in whole kilobytes by integer division. 5,242,880 bytes gives 5120 and
                // passes; 15,000,000 bytes gives 14648, which is over the 10240 KB (10 MB) limit.
                long fil = file.length() / 1024;
                String name = String.valueOf(fil);
                int size = Integer.parseInt(name);

                if (tempPath != null) {

                    if (size <= 10240) {

                        mAttachedFile.setVisibility(View.VISIBLE);

                    } else {

                        // A rejected file that came from browsing is deleted from disk, and
                        // filePath is cleared so the next save sends no attachment.
                        if(isFromBrowse && filePath != null && filePath.length() > 0){
                            FileUtils.deleteFile(context, filePath);
                        }
                        mAttachedFile.setVisibility(View.GONE);
                        filePath = "";
                        Toast.makeText(context, "File size exceeds allowed limit of 10MB", Toast.LENGTH_SHORT).show();
                    }

                } else {

                    if(isFromBrowse && filePath != null && filePath.length() > 0){
                        FileUtils.deleteFile(context, filePath);
                    }
                    filePath = "";
                    mAttachedFile.setVisibility(View.GONE);

                }
            } else {

                // Wrong extension: a browsed copy is deleted and the path is cleared, so nothing
                // is uploaded.
                if(isFromBrowse && filePath != null && filePath.length() > 0){
                    FileUtils.deleteFile(context, filePath);
                }
                filePath = "";

                Toast.makeText(context, "Only files with extension .doc.docx,.pdf,.jpg,.png,.gif,.heic,.heif are allowed", Toast.LENGTH_SHORT).show();
                mAttachedFile.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            // Any exception while reading the path or the file ends here with a generic toast;
            // filePath keeps its value in this case.
            e.printStackTrace();
            Toast.makeText(context, "File not supported!!", Toast.LENGTH_SHORT).show();
        }
    }

}
