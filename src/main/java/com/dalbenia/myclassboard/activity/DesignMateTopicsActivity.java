/*
 * Lists the topic names for a subject in a plain ListView, fetched once in onCreate. The intent
 * extras choose the request: IsDemo true asks for demo topics by MasterClassId, otherwise topics
 * are fetched by SubjectId and DesignmateLicenseId, with missing ids defaulting to 0. The list and
 * the no-data message both start hidden, and after a non-null reply exactly one of them is shown.
 * On failure, a null body or no network, both stay hidden.
 */
package com.dalbenia.myclassboard.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.ApiResponse;
import com.dalbenia.myclassboard.model.DesignMateTopicsModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DesignMateTopicsActivity extends AppCompatActivity {
    private TransparentProgressDialog mProgressbar;
    private ListView mTopics;
    private TextView mNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designmate_subject);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        Bundle b = getIntent().getExtras();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(b.getString("Subjects", ""));
        getSupportActionBar().setSubtitle(b.getString("Grade", ""));
        mProgressbar = new TransparentProgressDialog(this, R.drawable.pb);
        mTopics = findViewById(R.id.activity_dm_subjects_subjects);
        mNoData = findViewById(R.id.no_data);
        // Both views stay hidden until a reply decides which one to show.
        mTopics.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
        if (Utility.hasNetworkConnection(getApplicationContext())) {
            mProgressbar.show();
            ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
            (b.getBoolean("IsDemo", false) ? api.getDesignMateDemo(b.getInt("MasterClassId", 0))
                    : api.getDesignMateTopics(b.getInt("SubjectId", 0), b.getInt("DesignmateLicenseId", 0))).enqueue(new Callback<ApiResponse<DesignMateTopicsModel>>() {
                @Override
                public void onResponse(Call<ApiResponse<DesignMateTopicsModel>> call, Response<ApiResponse<DesignMateTopicsModel>> response) {
                    if (mProgressbar.isShowing())
                        mProgressbar.dismiss();
                    // A null body shows an alert and leaves both views hidden.
                    if (response.body() == null) {
                        Utility.showAlertDialog(DesignMateTopicsActivity.this);
                        return;
                    }
                    ArrayList<String> names = new ArrayList<>();
                    // Only status 1 with a non-null result fills the names; any other status gives
                    // an empty list, so the no-data text is shown instead of an error.
                    if (response.body().getStatus() == 1 && response.body().getResult() != null)
                        for (DesignMateTopicsModel topic : response.body().getResult())
                            names.add(topic.getTopicName());
                    mTopics.setAdapter(new ArrayAdapter<>(DesignMateTopicsActivity.this, android.R.layout.simple_list_item_1, names));
                    // The list and the no-data text are set to opposite visibilities, so exactly
                    // one is shown.
                    mTopics.setVisibility(names.size() > 0 ? View.VISIBLE : View.GONE);
                    mNoData.setVisibility(names.size() > 0 ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onFailure(Call<ApiResponse<DesignMateTopicsModel>> call, Throwable t) {
                    if (mProgressbar.isShowing())
                        mProgressbar.dismiss();
                    Utility.showAlertDialog(DesignMateTopicsActivity.this);
                }
            });
        } else {
            // Nothing is requested offline, and both views stay hidden.
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
