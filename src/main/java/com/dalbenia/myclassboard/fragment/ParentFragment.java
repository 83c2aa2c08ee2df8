/*
 * Shows the father, mother and address details cached in shared preferences, masking phone numbers
 * and emails when the stored flags ask for it. onActivityCreated reads the organisation, user and
 * enrolment ids, then runs setUpIds, getProfileData and getEditableFields in that order, because
 * the later two write to views that setUpIds binds. getEditableFields checks connectivity and asks
 * the server for the student's edit settings. The callback groups the returned rows by entry group
 * type and shows a group's edit icon only when that group has at least one row. Tapping an icon
 * opens EditProfileDetailsActivity with the group name. onResume only logs an analytics event, so
 * the displayed text is read once per activity creation.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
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

/**
 * The three edit icons share this fragment as their click listener.
 */
public class ParentFragment extends Fragment implements View.OnClickListener {

    private TransparentProgressDialog mProgressbar;

    private TextView txtFatherDetails, txtMotherDetails, txtFatherNameText, txtFatherPhoneText, txtFatherEmailText, txtMotherNameText, txtMotherPhoneText, txtMotherEmailText,
            txtAddress, txtAddressText;
    private Typeface fontMuseo;

    private static final String TAG = ParentFragment.class.getName();
    private String userId = "0";
    private ConnectivityManager conMgr;

    private ImageView mEditFather, mEditMother, mEditAddress;
    private Activity activity;
    private Context context;
    /**
     * The organisation and enrolment ids default to "0" and are parsed to ints for the edit
     * settings request, so stored values must be numeric strings.
     */
    private String orgId = "0";
    private String studentEnrolmentId = "0";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_parent, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = getActivity().getApplicationContext();
        // This enables onCreateOptionsMenu callbacks for this fragment once it is attached to its
        // activity.
        setHasOptionsMenu(true);
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");

        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        orgId = sharedPreferences.getString("orgnizationIdKey", orgId);
        userId = sharedPreferences.getString("UseridKey", userId);
        studentEnrolmentId = sharedPreferences.getString("studentEnrollmentIdKey", studentEnrolmentId);

        // The order matters, since both getProfileData and the edit settings callback dereference
        // view fields that setUpIds assigns.
        setUpIds();
        getProfileData();
        getEditableFields();

    }

    private void setUpIds() {

        // The dialog is created here, before getEditableFields can try to show it.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.progress_dialogue);

        txtFatherDetails = getView().findViewById(R.id.txtFatherDetails);
        txtFatherNameText = getView().findViewById(R.id.txtFatherNameText);
        txtFatherPhoneText = getView().findViewById(R.id.txtFatherPhoneText);
        txtFatherEmailText = getView().findViewById(R.id.txtFatherEmailText);

        txtMotherDetails = getView().findViewById(R.id.txtMotherDetails);
        txtMotherNameText = getView().findViewById(R.id.txtMotherNameText);
        txtMotherPhoneText = getView().findViewById(R.id.txtMotherPhoneText);
        txtMotherEmailText = getView().findViewById(R.id.txtMotherEmailText);

        mEditFather = getView().findViewById(R.id.imgEditFatherDetails);
        mEditMother = getView().findViewById(R.id.imgEditMotherDetails);
        mEditAddress = getView().findViewById(R.id.imgEditAddressDetails);

        txtAddress = getView().findViewById(R.id.txtAddress);
        txtAddressText = getView().findViewById(R.id.txtAddressText);

        mEditFather.setOnClickListener(this);
        mEditMother.setOnClickListener(this);
        mEditAddress.setOnClickListener(this);

        txtFatherNameText.setTypeface(fontMuseo);
        txtFatherPhoneText.setTypeface(fontMuseo);
        txtFatherEmailText.setTypeface(fontMuseo);

        txtMotherNameText.setTypeface(fontMuseo);
        txtMotherPhoneText.setTypeface(fontMuseo);
        txtMotherEmailText.setTypeface(fontMuseo);

        txtAddressText.setTypeface(fontMuseo);
        txtAddressText.setTypeface(fontMuseo);
    }

    @Override
    public void onClick(View v) {

        Intent intent;

        // Each icon sends "Father", "Mother" or "Address" as EntryGroupType. These are the same
        // values the settings callback groups by, so an icon is visible only when its group has
        // editable fields.
        if (v == mEditFather) {

            intent = new Intent(context, EditProfileDetailsActivity.class);
            intent.putExtra("EntryGroupType", "Father");
            startActivity(intent);

        } else if (v == mEditMother) {

            intent = new Intent(context, EditProfileDetailsActivity.class);
            intent.putExtra("EntryGroupType", "Mother");
            startActivity(intent);

        } else if (v == mEditAddress) {

            intent = new Intent(context, EditProfileDetailsActivity.class);
            intent.putExtra("EntryGroupType", "Address");
            startActivity(intent);

        }
    }

    /**
     * All values come from preferences, not from the network. A missing key reads as an empty
     * string and ends up as "-NA-".
     */
    private void getProfileData() {

        SharedPreferences settings = context.getSharedPreferences("",
                Context.MODE_PRIVATE);

        String father_name = settings.getString("Father_name", "");
        String mother_name = settings.getString("Mother_name", "");

        String father_phone = settings.getString("Father_phone", "");
        String father_email = settings.getString("Father_email_id", "");

        String mother_phone = settings.getString("Mother_phone", "");
        String mother_email = settings.getString("Mother_email_id", "");

        String parent_address = settings.getString("Parent_address", "");

        // Both masking flags default to false, so values are shown in full unless a flag was
        // stored as true.
        boolean maskMobile = settings.getBoolean("MaskMobile", false);
        boolean maskEmail = settings.getBoolean("MaskEmail", false);

        txtFatherNameText.setText(father_name);
        txtMotherNameText.setText(mother_name);

        // Empty strings and the literal text "null" in any case are treated as absent. For
        // example, "NULL" displays "-NA-" instead of a phone number.
        if (father_phone.length() > 0 && father_phone != null && !father_phone.equalsIgnoreCase("null")) {
            // The view is made visible only on the present branch. The "-NA-" branch leaves its
            // visibility as the layout sets it.
            txtFatherPhoneText.setVisibility(View.VISIBLE);
            if (maskMobile) {
                // When MaskMobile is true, the stored phone number goes through
                // Utility.maskPhoneNo before display. The same pattern applies to emails with
                // maskEmail below.
                txtFatherPhoneText.setText(Utility.maskPhoneNo(father_phone));
            } else {
                txtFatherPhoneText.setText(father_phone);
            }
        } else {
            txtFatherPhoneText.setText("-NA-");
        }

        if (father_email.length() > 0 && father_email != null && !father_email.equalsIgnoreCase("null")) {
            txtFatherEmailText.setVisibility(View.VISIBLE);
            if (maskEmail) {
                txtFatherEmailText.setText(Utility.maskEmail(father_email));
            } else {
                txtFatherEmailText.setText(father_email);
            }
        } else {
            txtFatherEmailText.setText("-NA-");
        }

        if (mother_phone.length() > 0 && mother_phone != null && !mother_phone.equalsIgnoreCase("null")) {
            txtMotherPhoneText.setVisibility(View.VISIBLE);
            if (maskMobile) {
                txtMotherPhoneText.setText(Utility.maskPhoneNo(mother_phone));
            } else {
                txtMotherPhoneText.setText(mother_phone);
            }
        } else {
            txtMotherPhoneText.setText("-NA-");
        }

        if (mother_email.length() > 0 && mother_email != null && !mother_email.equalsIgnoreCase("null")) {
            txtMotherEmailText.setVisibility(View.VISIBLE);
            if (maskEmail) {
                txtMotherEmailText.setText(Utility.maskEmail(mother_email));
            } else {
                txtMotherEmailText.setText(mother_email);
            }
        } else {
            txtMotherEmailText.setText("-NA-");
        }

        // The address uses the MaskEmail flag for masking, and a present address makes the
        // txtAddress heading visible.
        if (parent_address.length() > 0 && parent_address != null && !parent_address.equalsIgnoreCase("null")) {
            txtAddress.setVisibility(View.VISIBLE);
            // When masked, the whole address is replaced by the fixed text "XXXXXX" regardless of
            // its length.
            if (maskEmail) {
                txtAddressText.setText("XXXXXX");
            } else {
                txtAddressText.setText(parent_address);
            }
        } else {
            txtAddressText.setText("-NA-");
        }
    }

    /**
     * When there is no network, no request is made and the edit icons keep their layout
     * visibility.
     */
    private void getEditableFields() {

        conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentEditSettings();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void getStudentEditSettings() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The enrolment and organisation ids are parsed from their stored strings here, so a
        // non-numeric value throws before the request is sent.
        Call<ArrayList<EditableProfileSettingsModel>> call = apiService.GetStudentEditSettings(Integer.parseInt(studentEnrolmentId), Integer.parseInt(orgId), "YOUR_API_KEY");
        call.enqueue(new Callback<ArrayList<EditableProfileSettingsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<EditableProfileSettingsModel>> call,
                                   Response<ArrayList<EditableProfileSettingsModel>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {

                    // The callback builds one list per group (father, mother, address). Only each
                    // list's size is read afterwards, to toggle its edit icon.
                    ArrayList<EditableProfileSettingsModel> editSettingsView = response.body();

                    /*Editable Fields Starts*/
                    ArrayList<EditableProfileFieldsModelClass> fatherFieldsArraylist = new ArrayList<>();
                    ArrayList<EditableProfileFieldsModelClass> motherFieldsArraylist = new ArrayList<>();
                    ArrayList<EditableProfileFieldsModelClass> addressFieldsArraylist = new ArrayList<>();

                    // A null or empty settings list leaves all three groups empty, which hides
                    // every edit icon below.
                    if (editSettingsView != null && editSettingsView.size() > 0) {
                        for (int i = 0; i < editSettingsView.size(); i++) {
                            String entryGroupType = editSettingsView.get(i).getEntryGroupType();
                            String columnDisplayText = editSettingsView.get(i).getColumnDisplayText();

                            // Each server row is copied field by field into a display model
                            // carrying its column, type, length limit, table and group.
                            EditableProfileFieldsModelClass editableProfileFieldsModel = new EditableProfileFieldsModelClass();

                            editableProfileFieldsModel.setActualData(editSettingsView.get(i).getActualData());
                            editableProfileFieldsModel.setColumnName(editSettingsView.get(i).getColumnName());
                            editableProfileFieldsModel.setDataType(editSettingsView.get(i).getDataType());
                            editableProfileFieldsModel.setMaxLength(editSettingsView.get(i).getMaxLength());
                            editableProfileFieldsModel.setTableName(editSettingsView.get(i).getTableName());
                            editableProfileFieldsModel.setColumnDisplayText(columnDisplayText);
                            editableProfileFieldsModel.setEntryGroupType(entryGroupType);

                            // Group matching ignores case, so "father" counts as Father. Rows with
                            // any other group type are dropped.
                            if (entryGroupType.equalsIgnoreCase("Father")) {
                                fatherFieldsArraylist.add(editableProfileFieldsModel);
                            } else if (entryGroupType.equalsIgnoreCase("Mother")) {
                                motherFieldsArraylist.add(editableProfileFieldsModel);
                            } else if (entryGroupType.equalsIgnoreCase("Address")) {
                                addressFieldsArraylist.add(editableProfileFieldsModel);
                            }
                        }
                    }

                    // A group needs at least one editable row to show its icon. For example, two
                    // Father rows and no Mother rows show only mEditFather.
                    if(fatherFieldsArraylist.size()>0){
                        mEditFather.setVisibility(View.VISIBLE);
                    }else{
                        mEditFather.setVisibility(View.GONE);
                    }

                    if(motherFieldsArraylist.size()>0){
                        mEditMother.setVisibility(View.VISIBLE);
                    }else{
                        mEditMother.setVisibility(View.GONE);
                    }

                    if(addressFieldsArraylist.size()>0){
                        mEditAddress.setVisibility(View.VISIBLE);
                    }else{
                        mEditAddress.setVisibility(View.GONE);
                    }

                } else {
                    // A null body, as in an unsuccessful HTTP response, shows the alert and leaves
                    // the icons untouched.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<EditableProfileSettingsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Only the page view is logged here with the stored user name. Profile text is not reloaded on
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences settings = context.getSharedPreferences("",
                Context.MODE_PRIVATE);
        String userNameLogin = settings.getString("usernamekey", "");

        Bundle pdmsbundleParams = new Bundle();
        pdmsbundleParams.putString("user_name", userNameLogin);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_PARENT_DETAILS", pdmsbundleParams);

    }
}
