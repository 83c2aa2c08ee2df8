/*
 * Shows the student's personal profile values (admission number, Aadhaar number, enrolment code,
 * birth date, blood group, class group) read from shared preferences, in a bundled font, and
 * decides whether an Edit link is shown. When the activity is created it reads the theme,
 * organisation, user and enrolment IDs, binds and styles the views, fills the values, then
 * requests the editable-field settings from the server. After a response with a body, the Edit
 * link is shown only if at least one setting belongs to the Student entry group, and hidden
 * otherwise. Tapping Edit opens EditProfileDetailsActivity for the Student group, and each resume
 * logs a page event to Firebase Analytics with the stored user name.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.DB.MyClassBoardDB;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.EditProfileDetailsActivity;
import com.dalbenia.myclassboard.model.EditableProfileFieldsModelClass;
import com.dalbenia.myclassboard.model.EditableProfileSettingsModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalFragment extends Fragment {

    Activity activity;
    Context context;
    MyClassBoardDB db;

    private SharedPreferences mSharedPref;
    SharedPreferences.Editor mEditor;

    private TransparentProgressDialog mProgressbar;

    Typeface fontMuseo;

    /**
     * Defaults of "0" stay when a key is missing; orgId and studentEnrolmentId are later passed to
     * Integer.parseInt, so they must hold numeric text.
     */
    String userId = "0", orgId = "0", studentEnrolmentId = "0";
    /**
     * A missing ThemeIdKey leaves 0, which takes the default branch of the theme switch.
     */
    private int themeId = 0;

    TextView txtAdmission, txtAadhar, txtClassGroup, txtEnrolmentId, txtDOB, txtBlood;        // these labels displays as given
    TextView txtAdmissionText, txtAadharText, txtClassGroupText, txtEnrolmentIdText, txtDOBText, txtBloodText;      // values shown beside the labels
    TextView mEdit;
    /**
     * Set from the theme in onActivityCreated and used only for the Edit link's text colour.
     */
    int primaryColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = this.getActivity();
        context = activity.getApplicationContext();
        setHasOptionsMenu(true);

        // The font is loaded from the app's assets and applied to every label and value in
        // setUpIds.
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
        db = new MyClassBoardDB(context);
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);
        // Themes 1 and default both read a stored "primary_color" that falls back to colorPrimary;
        // only theme 2 uses the fixed colorPrimary_1. For example, themeId 0 from a missing key
        // takes the default branch.
        switch (themeId) {
            case 1:
                primaryColor = mSharedPref.getInt("primary_color", getResources().getColor(R.color.colorPrimary));
                break;
            case 2:
                primaryColor = getResources().getColor(R.color.colorPrimary_1);
                break;
            default:
                primaryColor = mSharedPref.getInt("primary_color", getResources().getColor(R.color.colorPrimary));
                break;
        }
        orgId = mSharedPref.getString("orgnizationIdKey", orgId);
        userId = mSharedPref.getString("UseridKey", userId);
        studentEnrolmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrolmentId);

        // setUpIds must run first: getProfileData writes into its text views, and the request uses
        // its progress dialog and the Edit view.
        setUpIds();
        getProfileData();
        getEditableFields();
    }

    private void setUpIds() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.progress_icon);
        // getView() is available here because onCreateView has already returned the inflated
        // layout.
        txtAdmission = getView().findViewById(R.id.id_marks_student_admission_number);
        txtAdmissionText = getView().findViewById(R.id.id_marks_student_admission_number_value);
        txtAadhar = getView().findViewById(R.id.id_aadhar);
        txtAadharText = getView().findViewById(R.id.id_aadhar_value);
        txtEnrolmentId = getView().findViewById(R.id.id_enrolment_id);
        txtEnrolmentIdText = getView().findViewById(R.id.id_enrolment_id_value);
        txtClassGroup = getView().findViewById(R.id.id_class_group);
        txtClassGroupText = getView().findViewById(R.id.id_class_group_value);
        txtDOB = getView().findViewById(R.id.id_dob);
        txtDOBText = getView().findViewById(R.id.id_dob_value);
        txtBlood = getView().findViewById(R.id.id_blood);
        txtBloodText = getView().findViewById(R.id.id_blood_value);
        mEdit = getView().findViewById(R.id.id_edit);

        txtAdmission.setTypeface(fontMuseo);
        txtAdmissionText.setTypeface(fontMuseo);
        txtAadhar.setTypeface(fontMuseo);
        txtAadharText.setTypeface(fontMuseo);
        txtEnrolmentId.setTypeface(fontMuseo);
        txtEnrolmentIdText.setTypeface(fontMuseo);
        txtClassGroup.setTypeface(fontMuseo);
        txtClassGroupText.setTypeface(fontMuseo);
        txtDOB.setTypeface(fontMuseo);
        txtDOBText.setTypeface(fontMuseo);
        txtBlood.setTypeface(fontMuseo);
        txtBloodText.setTypeface(fontMuseo);
        mEdit.setTextColor(primaryColor);
        mEdit.setTypeface(fontMuseo, Typeface.BOLD);
        // setPaintFlags replaces all existing paint flags with the underline flag alone.
        mEdit.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra carries "Student", the same group name getStudentEditSettings filters
                // on when deciding to show this link.
                Intent intent = new Intent(context, EditProfileDetailsActivity.class);
                intent.putExtra("EntryGroupType", "Student");
                startActivity(intent);
            }
        });
    }

    private void getProfileData() {
        // A missing key gives an empty string, which the checks below turn into "-NA-".
        String Admission_number = mSharedPref.getString("Admission_number", "");
        String Aadhar_Number = mSharedPref.getString("Aadhar_Number", "");
        String EnrollmentCode = mSharedPref.getString("EnrollmentCode", "");
        String Date_of_birth = mSharedPref.getString("Date_of_birth", "");
        String Blood_Group = mSharedPref.getString("Blood_Group", "");
        String Class_group = mSharedPref.getString("Class_group", "");

        // A value is shown only when it is non-empty and not the text "null" in any case; for
        // example, a stored "null" or a missing key shows ":  -NA-", while "B+" shows ":  B+".
        if (Admission_number.length() > 0 && !Admission_number.equalsIgnoreCase("") && !Admission_number.equalsIgnoreCase("null") && Admission_number != null) {
            txtAdmissionText.setText(":  " + Admission_number);
        } else {
            txtAdmissionText.setText(":  " + "-NA-");
        }
        if (Aadhar_Number.length() > 0 && !Aadhar_Number.equalsIgnoreCase("") && !Aadhar_Number.equalsIgnoreCase("null") && Aadhar_Number != null) {
            txtAadharText.setText(":  " + Aadhar_Number);
        } else {
            txtAadharText.setText(":  " + "-NA-");
        }
        if (EnrollmentCode.length() > 0 && !EnrollmentCode.equalsIgnoreCase("") && !EnrollmentCode.equalsIgnoreCase("null") && EnrollmentCode != null) {
            txtEnrolmentIdText.setText(":  " + EnrollmentCode);
        } else {
            txtEnrolmentIdText.setText(":  " + "-NA-");
        }
        if (Date_of_birth.length() > 0 && !Date_of_birth.equalsIgnoreCase("") && !Date_of_birth.equalsIgnoreCase("null") && Date_of_birth != null) {
            txtDOBText.setText(":  " + Date_of_birth);
        } else {
            txtDOBText.setText(":  " + "-NA-");
        }
        if (Blood_Group.length() > 0 && !Blood_Group.equalsIgnoreCase("") && !Blood_Group.equalsIgnoreCase("null") && Blood_Group != null) {
            txtBloodText.setText(":  " + Blood_Group);
        } else {
            txtBloodText.setText(":  " + "-NA-");
        }
        if (Class_group.length() > 0 && !Class_group.equalsIgnoreCase("") && !Class_group.equalsIgnoreCase("null") && Class_group != null) {
            txtClassGroupText.setText(":  " + Class_group);
        } else {
            txtClassGroupText.setText(":  " + "-NA-");
        }
    }

    // for getting editable fields data
    private void getEditableFields() {
        // When offline no request is made and a toast is shown, so the Edit link keeps whatever
        // visibility the layout gives it.
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if ((connManager.getActiveNetworkInfo() != null) && connManager.getActiveNetworkInfo().isAvailable()
                && connManager.getActiveNetworkInfo().isConnected()) {
            getStudentEditSettings();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getStudentEditSettings() {
        // Shown only if not already on screen, so a second call does not open another dialog.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The IDs are parsed from preference text, so a missing key sends 0 for that ID.
        Call<ArrayList<EditableProfileSettingsModel>> call = apiService.GetStudentEditSettings(Integer.parseInt(studentEnrolmentId),
                Integer.parseInt(orgId), "YOUR_API_KEY");
        call.enqueue(new Callback<ArrayList<EditableProfileSettingsModel>>() {

            @Override
            public void onResponse(Call<ArrayList<EditableProfileSettingsModel>> call, Response<ArrayList<EditableProfileSettingsModel>> response) {
                // The dialog is closed first on every outcome, before the Edit link is changed or
                // an alert appears.
                if ((mProgressbar != null) && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Retrofit gives a null body for non-2xx responses, so server errors end in the
                // generic alert.
                if (response != null && response.body() != null) {
                    ArrayList<EditableProfileSettingsModel> models = response.body();
                    // creating the ArrayList for editable fields from response
                    ArrayList<EditableProfileFieldsModelClass> editFieldsList = new ArrayList<>();

                    String Entry_group_type, Column_display_text;

                    if (models != null && models.size() > 0) {
                        for (EditableProfileSettingsModel data : models) {
                            Entry_group_type = data.getEntryGroupType();
                            Column_display_text = data.getColumnDisplayText();

                            // Only rows whose entry group is "Student", in any case, are copied;
                            // for example, 3 rows with one Student row give a one-entry list and a
                            // visible Edit link.
                            if (Entry_group_type.equalsIgnoreCase("Student")) {
                                EditableProfileFieldsModelClass model = new EditableProfileFieldsModelClass();
                                model.setActualData(data.getActualData());
                                model.setColumnName(data.getColumnName());
                                model.setDataType(data.getDataType());
                                model.setMaxLength(data.getMaxLength());
                                model.setTableName(data.getTableName());
                                model.setColumnDisplayText(Column_display_text);
                                model.setEntryGroupType(Entry_group_type);

                                editFieldsList.add(model);
                            }
                        }
                    }
                    // Only the size of the list is used here, as the switch for the Edit link's
                    // visibility.
                    if (editFieldsList.size() > 0) {
                        mEdit.setVisibility(View.VISIBLE);
                    } else {
                        mEdit.setVisibility(View.GONE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<EditableProfileSettingsModel>> call, Throwable e) {
                // A network failure also closes the dialog and shows the same alert as an empty
                // response.
                if ((mProgressbar != null) && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This local variable hides the field but reads the same preferences file the field was
        // opened on.
        SharedPreferences mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String name = mSharedPref.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", name);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        // Logged on every resume, so each return to this screen counts as a page view, with an
        // empty user_name when the key is missing.
        firebaseAnalytics.logEvent("PAGE_PERSONAL_DETAILS", bundle);
    }
}
