/*
 * Lets the user pick an app language from a list fetched from the server and saves the choice to
 * shared preferences. onCreate reads the organisation id, enrollment id and any earlier saved
 * language, then builds the screen. It checks the network and requests the language list, and one
 * radio button is added per entry in the response. The group's check listener keeps languageId and
 * language in step with the checked button. The Change button writes that pair to preferences and
 * closes the screen.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.model.LanguageToChangeModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeLanguageActivity extends AppCompatActivity implements View.OnClickListener {
    private Activity activity;
    private ConnectivityManager conMgr;
    private Context context;
    private SharedPreferences.Editor editor;
    private RadioGroup mLanguage;
    private TextView mChange;
    private TransparentProgressDialog mProgressbar;
    /**
     * Created in the constructor so the response callback can call clear() on it before the first
     * list has arrived.
     */
    private ArrayList<LanguageToChangeModel> languages;
    /**
     * Holds the saved id until the list arrives, then the id of whichever button is checked; 0
     * means no choice yet.
     */
    private int languageId;
    private String language;
    /**
     * Kept as a string because it is read as one from preferences and parsed only when the request
     * is built.
     */
    private String studentEnrollmentId = "0";
    private int orgId;

    public ChangeLanguageActivity() {
        languages = new ArrayList<LanguageToChangeModel>();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        activity = this;
        context = getApplicationContext();
        SharedPreferences sPrefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        editor = sPrefs.edit();
        studentEnrollmentId = sPrefs.getString("main_student_enrollment_id", studentEnrollmentId);
        // The field's own initial value, 0, is the default when no organisation id has been
        // stored.
        orgId = sPrefs.getInt("MainOrganisationId", orgId);
        languageId = sPrefs.getInt("ChangedLanguageId", 0);
        language = sPrefs.getString("ChangedLanguage", null);
        getSupportActionBar().setTitle("Change Language");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initializations();

    }

    private void initializations() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.progress_ring);
        mLanguage = (RadioGroup) findViewById(R.id.language_radio_group);
        mChange = (TextView) findViewById(R.id.change_item_tv);

        mLanguage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The RadioGroup gives each added button a generated id when it has none, so the
                // checked id finds the button here; the null check skips ids with no matching
                // view.
                RadioButton rb = (RadioButton) findViewById(i);
                if (null != rb) {
                    // The tag is the Integer set in getElementRadioButton, read back through its
                    // string form.
                    languageId = Integer.parseInt(rb.getTag().toString().trim());
                    language = rb.getText().toString().trim();
                }
            }
        });
        mChange.setOnClickListener(this);
        getLanguagesToChange();
    }

    @Override
    public void onClick(View view) {
        // Nothing is saved until a language id above 0 is set, either from an earlier save or by a
        // checked button.
        if (languageId > 0) {
            editor.putInt("ChangedLanguageId", languageId);
            editor.putString("ChangedLanguage", language);
            // commit writes synchronously, so the preference is stored before finish closes the
            // screen.
            editor.commit();
            Toast.makeText(context, "Language updated to " + language, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(context, "Please select language", Toast.LENGTH_SHORT).show();
        }
    }

    private void getLanguagesToChange() {
        conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // The active network is queried for each check; the list request runs only when it is
        // present, available and connected.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getMenuLanguages();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void getMenuLanguages() {
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // orgId and the parsed enrollment id identify which languages to list; a non-numeric
        // stored enrollment id throws here.
        Call<ArrayList<LanguageToChangeModel>> call = apiService.GetLanguagesToChange(orgId,Integer.parseInt(studentEnrollmentId), "YOUR_API_KEY");
        call.enqueue(new Callback<ArrayList<LanguageToChangeModel>>() {
            @Override
            public void onResponse(Call<ArrayList<LanguageToChangeModel>> call, Response<ArrayList<LanguageToChangeModel>> response) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }

                if (response != null && response.body() != null) {
                    languages.clear();
                    languages = response.body();
                    // Old buttons are removed so a repeated response does not leave duplicate
                    // choices.
                    mLanguage.removeAllViews();

                    for (int i = 0; i < languages.size(); i++) {
                        LanguageToChangeModel language = languages.get(i);
                        RadioButton rb = getElementRadioButton(language);
                        mLanguage.addView(rb);

                        // Preselect the saved language, otherwise language id 3
                        if (languageId > 0) {
                            if (languageId == language.getLanguageId()) {
                                // setChecked is called after addView, so the group hears the
                                // change and its listener overwrites languageId and language. For
                                // example, with nothing saved, the button for id 3 is checked and
                                // languageId becomes 3, so pressing Change saves it.
                                rb.setChecked(true);
                            }
                        } else {
                            if (language.getLanguageId() == 3) {
                                rb.setChecked(true);
                            }
                        }
                    }
                } else {
                    // A missing body shows the same alert as a failed call, and the radio group is
                    // left as it was.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<LanguageToChangeModel>> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    RadioButton getElementRadioButton(LanguageToChangeModel model) {
        // Inflated with no parent, so the group applies its own default layout parameters when the
        // button is added.
        RadioButton radio = (RadioButton) LayoutInflater.from(context).inflate(R.layout.simple_radio_button, null);
        radio.setText(model.getLanguage());
        // The id is stored as the tag so the check listener can recover it from the button alone.
        radio.setTag(model.getLanguageId());
        return radio;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Home acts like the back button and returns true, marking the event as handled.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
