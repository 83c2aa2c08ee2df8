/*
 * Collects a sibling admission enquiry and posts it to the server. When the activity is created,
 * it reads the stored branch and organisation ids, binds the form, sets the birth date to today
 * and requests academic years. Choosing a year or a new birth date requests the grades valid for
 * that pair, and choosing a grade records its class id. Submit checks the contact number, a
 * non-empty grade list, and the first and last names in that order, then sends the form together
 * with parent details from shared preferences. A progress dialog is shown during each request and
 * dismissed in both the success and failure callbacks.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.AcademicYear;
import com.dalbenia.myclassboard.model.AcademicYearsModel;
import com.dalbenia.myclassboard.model.ClassesModel;
import com.dalbenia.myclassboard.model.GradesModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdmissionEnquiryFormFragment  extends Fragment implements DatePickerDialog.OnDateSetListener {
    Activity activity;
    Context context;

    EditText dateOfBirthEt,firstNameEt,middleNameEt,lastNameEt,pointOfContactEt;
    Spinner gradeSp,genderSp,academicYearSp;
    List<GradesModelClass>gradeList;
    /**
     * genderStr stays null until the gender spinner reports a selection; the id strings start
     * empty and are replaced by the preference reads.
     */
    String genderStr,mOrganizationId="",classOrGradeId="",mBranchID="",branchName="";
    List<AcademicYear> academicYearList;
    Button mSubmitBt;
    /**
     * dobStr holds the birth date as shown in dateOfBirthEt, in "dd MMM yyyy" form; getGrades and
     * saveEnquiry parse it back into a date.
     */
    String dobStr = "";
    private DatePickerDialog dateOfBirthDialog;
    /**
     * myCalendar keeps the last picked birth date, so the picker reopens on it; it starts at the
     * current time.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * mAcadamicYearId stays 0 until an academic year is selected.
     */
    int mAcadamicYearId;
    private TransparentProgressDialog mProgressbar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.admission_enquiry_form, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = getActivity().getApplicationContext();
        // Each id is read with its current field value as the fallback, so a missing key keeps the
        // "0" or empty default.
        mSharedPref=context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor=mSharedPref.edit();
        mUserId=mSharedPref.getString("UseridKey",mUserId);
        mStudentEnrollmentID=mSharedPref.getString("studentEnrollmentIdKey",mStudentEnrollmentID);
        branchSectionId=mSharedPref.getString("BranchSectionIDKey",branchSectionId);
        branchName=mSharedPref.getString("branchnameKey",branchName);
        mOrganizationId=mSharedPref.getString("orgnizationIdKey",mOrganizationId);
        mBranchID=mSharedPref.getString("BranchIdKey",mBranchID);
        // setUpIds needs getView(), which is available here because onCreateView has already
        // returned the inflated layout.
        setUpIds();

    }



    /**
     * These "0" defaults are the fallbacks for the preference reads in onActivityCreated.
     */
    String mUserId="0",mStudentEnrollmentID="0",branchSectionId="0";
    SharedPreferences.Editor mEditor;
    SharedPreferences mSharedPref;
    private void setUpIds(){

        mProgressbar = new TransparentProgressDialog(getActivity(), R.drawable.icon_loading);
        dateOfBirthEt=getView().findViewById(R.id.dateOfBirthEt);
        firstNameEt=getView().findViewById(R.id.firstNameEt);
        middleNameEt=getView().findViewById(R.id.middleNameEt);
        lastNameEt=getView().findViewById(R.id.lastNameEt);
        pointOfContactEt=getView().findViewById(R.id.pointOfContactEt);
        // The contact number is prefilled from the stored father phone, or left empty when none is
        // stored.
        pointOfContactEt.setText(mSharedPref.getString("Father_phone",""));
        gradeSp=getView().findViewById(R.id.gradeSp);
        genderSp=getView().findViewById(R.id.genderSp);
        academicYearSp=getView().findViewById(R.id.academicYearSp);

        TextView pageTitleTv = getView().findViewById(R.id.title_toolbar);
        // Without a branch name, the title from the layout stays unchanged.
        if (branchName.length() > 0) {
            pageTitleTv.setText("Siblings Enquiry In " + branchName);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy",
                Locale.US);
        // The birth date starts at today, formatted with US month names so that the deprecated
        // Date parsing in getGrades can read it back.
        dobStr=sdf.format(new  Date().getTime());
        dateOfBirthEt.setText(dobStr);
        // The field cannot take focus by touch, so a tap opens the date picker instead of the
        // keyboard.
        dateOfBirthEt.setFocusableInTouchMode(false);
        dateOfBirthEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDOBDialog();
            }
        });
        mSubmitBt=getView().findViewById(R.id.mSubmitBt);
        mSubmitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checks run in a fixed order and stop at the first failure with a toast; the
                // grade list is filled only by a grades request that returns classes, which is why
                // the message points to the birth date.
                if (pointOfContactEt.getText().length() > 0) {
                    if (gradeList != null && gradeList.size() > 0) {

                        if (firstNameEt.getText().length() > 0) {
                            if (lastNameEt.getText().length() > 0) {
                                saveEnquiry();
                            } else {
                                Toast.makeText(getActivity(), "Enter Last Name",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Enter First Name",
                                    Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), "Select DOB To get Grades",
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getActivity(), "Please Enter Number",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        academicYearSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes academicYearList directly because the spinner adapter is
                // built on that same list; grades are then re-requested for the new year and the
                // current birth date.
                if(null!=academicYearList && academicYearList.size()>0){
                    mAcadamicYearId=academicYearList.get(position).getAcademicYearId();
                    getGrades();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        genderSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first gender entry maps to "true" and every other entry to "false"; this
                // string is sent as Gender.
                if(position==0){
                    genderStr="true";
                }else{
                    genderStr="false";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        gradeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(null!=gradeList && gradeList.size()>0){
                    // The selected grade's class id is kept as text and sent as ClassID; it keeps
                    // its old value when a new grade list arrives empty.
                    classOrGradeId=gradeList.get(position).getClassID()+"";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Academic years are requested last, after all listeners are attached, so the year
        // selection that follows the adapter being set can start the first grades request.
        getAcademic();
    }

    private void showDOBDialog() {

        dateOfBirthDialog = DatePickerDialog.newInstance(
                this,
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)
        );
        // Setting today as the maximum date keeps future birth dates from being picked.
        dateOfBirthDialog.setMaxDate(Calendar.getInstance());
        dateOfBirthDialog.setThemeDark(false);
        dateOfBirthDialog.setAccentColor(ContextCompat.getColor(context, R.color.colorPrimary));

        dateOfBirthDialog.show(activity.getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged.
        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.MONTH, monthOfYear);
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        updateDOBLabel();
    }

    private void updateDOBLabel() {
        String myFormat = "dd MMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dateOfBirthEt.setText(sdf.format(myCalendar.getTime()));
        // dobStr is taken from the field text so that it matches what the user sees; every new
        // date re-requests grades.
        dobStr = dateOfBirthEt.getText().toString().trim();
        getGrades();
    }

    private void getAcademic(){
        // The dialog is shown only if it is not already visible, so overlapping requests do not
        // show it twice.
        if(null!= this.mProgressbar && !this.mProgressbar.isShowing()){
            this.mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        // parseInt needs both stored ids to be numeric text; an empty value throws
        // NumberFormatException before any request is sent.
        Call<AcademicYearsModel> listCall = apiInterface.getAcademicYears(Integer.parseInt(mOrganizationId),
                Integer.parseInt(mBranchID));
        listCall.enqueue(new Callback<AcademicYearsModel>() {
            @Override
            public void onResponse(Call<AcademicYearsModel> call, Response<AcademicYearsModel> response) {
                if(null!= mProgressbar && mProgressbar .isShowing()){
                    mProgressbar .dismiss();
                }
                // A null body, as with an error status, leaves the spinner and the year list
                // unchanged, though the dialog is still dismissed.
                if (null != response.body()) {
                    academicYearList=response.body().getAcademicYears();
                    // The spinner shows each AcademicYear through its toString, as ArrayAdapter
                    // does for items that are not text.
                    ArrayAdapter arrayAdapter = new ArrayAdapter(context,R.layout.simple_srping_textview,academicYearList);
                    academicYearSp.setAdapter(arrayAdapter);
                }
            }

            @Override
            public void onFailure(Call<AcademicYearsModel> call, Throwable t) {
                if(null!= mProgressbar && mProgressbar .isShowing()){
                    mProgressbar .dismiss();
                }
                Utility.showAlertDialog(activity);

            }
        });
    }

    private void getGrades() {
        if (null != this.mProgressbar && !this.mProgressbar.isShowing()) {
            this.mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        // The displayed "dd MMM yyyy" text is parsed back into a Date and reformatted as
        // zero-padded month/day/year, the form the grades request takes.
        String formattedDate = sdf.format(new Date(dobStr));
        Call<ClassesModel> listCall = apiInterface.getGradesByDob(Integer.parseInt(mBranchID),
                mAcadamicYearId, formattedDate);
        listCall.enqueue(new Callback<ClassesModel>() {
            @Override
            public void onResponse(Call<ClassesModel> call, Response<ClassesModel> response) {
                if (null != mProgressbar && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (null != response.body()) {
                    // An empty list still replaces the adapter, which clears any earlier grades,
                    // and the toast asks for another birth date; Submit then stops at its
                    // grade-list check.
                    gradeList = response.body().getClasses();
                    ArrayAdapter<GradesModelClass> arrayAdapter = new ArrayAdapter<>(context, R.layout.simple_srping_textview,
                            gradeList);

                    gradeSp.setAdapter(arrayAdapter);

                    if (gradeList.size() == 0) {
                        Toast.makeText(context, "No grades Found,Please Choose another Dob!",
                                Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<ClassesModel> call, Throwable t) {
                if (null != mProgressbar && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);

            }
        });
    }

    private void saveEnquiry() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        // The birth date is converted to month/day/year in the same way as in getGrades.
        String formattedDate = sdf.format(new Date(dobStr));

        // Parent names, the mother's number and the emails come from preferences with empty
        // fallbacks; only the father's number comes from the editable contact field.
        String fatherName=mSharedPref.getString("Father_name","");
        String motherName=mSharedPref.getString("Mother_name","");
        String motherMobileNumber=mSharedPref.getString("Mother_phone","");
        String fatherEmail=mSharedPref.getString("Father_email_id","");
        String motherEmail=mSharedPref.getString("Mother_email_id","");


        HashMap hashMap = new HashMap();
        // IsSibling is always "true" for this form, and every value goes into the map as a string.
        hashMap.put("IsSibling", "true");
        hashMap.put("OrganisationID", mOrganizationId);
        hashMap.put("BranchID", mBranchID);
        hashMap.put("AcademicYearID", String.valueOf(mAcadamicYearId));
        hashMap.put("StudentName", firstNameEt.getText() + " " + lastNameEt.getText() + " " + middleNameEt.getText());
        hashMap.put("ClassID", classOrGradeId);
        hashMap.put("Gender", genderStr);
        hashMap.put("DOB", formattedDate);
        hashMap.put("FatherMobile", pointOfContactEt.getText().toString());
        hashMap.put("FatherName", fatherName);
        hashMap.put("FatherEmailID", fatherEmail);
        hashMap.put("MotherName",motherName );
        hashMap.put("MotherMobile", motherMobileNumber);
        hashMap.put("MotherEmailID", motherEmail);
        if (null != mProgressbar) {
            mProgressbar .show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<String> listCall = apiInterface.saveEnquiry(hashMap);
        listCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null != mProgressbar && mProgressbar .isShowing()) {
                    mProgressbar .dismiss();
                }
                if (response != null) {
                    // Only status 200 counts as success: the body text is shown in an info dialog
                    // and the name fields are cleared, while the contact, birth date, year and
                    // grade stay set for another enquiry.
                    if (response.code() == 200) {
                        Utility.showInfoDialog(activity, "" + response.body());
                        firstNameEt.setText("");
                        middleNameEt.setText("");
                        lastNameEt.setText("");
                    } else {
                        // For any other status, the error body text is preferred; if it is absent,
                        // unreadable or empty, the HTTP status message is shown instead.
                        String errorMsg = "";
                        try {
                            if (response.errorBody() != null) {
                                errorMsg = response.errorBody().string();
                            }
                        } catch (IOException e) {
                            errorMsg = "";
                        }
                        if (errorMsg.length() == 0) {
                            errorMsg = response.message();
                        }
                        Toast.makeText(context, errorMsg,
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "check your data connection!",
                            Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failure dismisses the progress dialog and shows the alert dialog.
                if (null != mProgressbar && mProgressbar .isShowing()) {
                    mProgressbar .dismiss();
                }
                Utility.showAlertDialog(activity);

            }
        });

    }


}
