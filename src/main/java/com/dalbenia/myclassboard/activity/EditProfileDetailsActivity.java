/*
 * Lets a parent edit the profile fields of the group named by the "EntryGroupType" extra. onCreate
 * reads the enrollment and organization ids from shared preferences and, when online, fetches the
 * editable-field settings. Each setting whose group matches gets a label and an EditText, and its
 * column name and EditText are recorded in mFields. The save button reads every recorded field and
 * refuses to send if any is blank. It then posts the values keyed by column name together with the
 * ids, group and API key, and the screen finishes once the server's message is acknowledged.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.EditableProfileFieldsModelClass;
import com.dalbenia.myclassboard.model.EditableProfileSettingsModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Edits the profile fields of one group (Student, Father, Mother, Address) that the school lets parents change.
public class EditProfileDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private Activity activity;
    /**
     * The ids stay as preference strings; getEditableFields parses them to int for the request,
     * and onClick sends them as they are.
     */
    private String mEntryGroupType, mStudentEnrollmentId, mOrgId;
    private LinearLayout mFieldsLL;
    private TransparentProgressDialog mProgressbar;
    /**
     * Holds one entry per field added by addField, in display order. It is the only link onClick
     * has between a column name and the EditText holding its value.
     */
    private ArrayList<EditableProfileFieldsModelClass> mFields = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_details);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        activity = this;
        mEntryGroupType = getIntent().getStringExtra("EntryGroupType");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Edit " + mEntryGroupType + " Details");
        SharedPreferences mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        // The default "0" still parses in getEditableFields, so a missing key sends id 0.
        mStudentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", "0");
        mOrgId = mSharedPref.getString("orgnizationIdKey", "0");
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner);
        mFieldsLL = findViewById(R.id.ll_fields);
        findViewById(R.id.btn_save).setOnClickListener(this);
        // When offline nothing is fetched, so no fields are added and mFields stays empty.
        if (Utility.hasNetworkConnection(this)) {
            getEditableFields();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches every editable-field setting for the student and organization, then keeps only this
     * screen's group.
     */
    private void getEditableFields() {
        mProgressbar.show();
        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        apiService.GetStudentEditSettings(Integer.parseInt(mStudentEnrollmentId), Integer.parseInt(mOrgId), Utility.getAPIKey(this))
                .enqueue(new Callback<ArrayList<EditableProfileSettingsModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<EditableProfileSettingsModel>> call, Response<ArrayList<EditableProfileSettingsModel>> response) {
                        mProgressbar.dismiss();
                        // Retrofit leaves the body null on a non-success status as well as on an
                        // empty reply, so both cases show the alert.
                        if (response.body() == null) {
                            Utility.showAlertDialog(activity);
                            return;
                        }
                        for (EditableProfileSettingsModel data : response.body()) {
                            // The match ignores case, so a row of group "student" is shown on a
                            // screen opened for "Student".
                            if (data.getEntryGroupType().equalsIgnoreCase(mEntryGroupType)) {
                                addField(data);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<EditableProfileSettingsModel>> call, Throwable t) {
                        mProgressbar.dismiss();
                        Utility.showAlertDialog(activity);
                    }
                });
    }

    private void addField(EditableProfileSettingsModel data) {
        TextView label = new TextView(this);
        label.setText(data.getColumnDisplayText());
        EditText edt = new EditText(this);
        String actualData = data.getActualData();
        // A server value that is null or the literal text "null" shows as empty, and the user must
        // then type a value, because onClick blocks blank fields.
        edt.setText(actualData == null || actualData.equalsIgnoreCase("null") ? "" : actualData);
        // A limit applies only when the value is all digits. For example, "50" caps input at 50
        // characters, while "-1" or an empty string leaves the length unlimited.
        if (data.getMaxLength() != null && data.getMaxLength().matches("\\d+")) {
            edt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(data.getMaxLength()))});
        }
        // The match is a case-sensitive substring test, so "int" and "bigint" get a numeric
        // keyboard but "INT" does not.
        if (data.getDataType() != null && data.getDataType().contains("int")) {
            edt.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // The label goes in before its EditText, so each caption appears directly above its input.
        mFieldsLL.addView(label);
        mFieldsLL.addView(edt);
        EditableProfileFieldsModelClass field = new EditableProfileFieldsModelClass();
        field.setColumnName(data.getColumnName());
        field.setColumnDisplayText(data.getColumnDisplayText());
        field.setEdt(edt);
        mFields.add(field);
    }

    /**
     * Validates every field before anything is sent, then submits all of them in one request.
     */
    @Override
    public void onClick(View v) {
        HashMap<String, String> map = new HashMap<>();
        for (EditableProfileFieldsModelClass field : mFields) {
            // The value is trimmed, so a field holding only spaces counts as empty.
            String value = field.getEdt().getText().toString().trim();
            // The first empty field in display order stops the save and its caption is named in
            // the toast. Nothing is sent.
            if (value.length() == 0) {
                Toast.makeText(getApplicationContext(), "Enter " + field.getColumnDisplayText(), Toast.LENGTH_SHORT).show();
                return;
            }
            // Two settings with the same column name would leave only the later value in the map.
            map.put(field.getColumnName(), value);
        }
        if (!Utility.hasNetworkConnection(this)) {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        // These fixed entries are put after the field values, so a column with one of these names
        // would be overwritten.
        map.put("StudentEnrollmentId", mStudentEnrollmentId);
        map.put("OrganizationId", mOrgId);
        map.put("EntryGroupType", mEntryGroupType);
        map.put("ApiKey", Utility.getAPIKey(this));
        mProgressbar.show();
        ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class).UpdateStudentProfileDetails(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                mProgressbar.dismiss();
                if (response.body() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }
                // The dialog cannot be cancelled, so the server's message stays until OK is
                // pressed, and OK finishes the screen.
                new AlertDialog.Builder(activity).setMessage(response.body()).setCancelable(false)
                        .setPositiveButton("OK", (dialog, which) -> finish()).show();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
