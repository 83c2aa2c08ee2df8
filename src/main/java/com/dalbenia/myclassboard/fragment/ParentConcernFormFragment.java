/*
 * Shows a parent's most recent concern and a tappable list of concern type categories for the
 * student saved in shared preferences. onActivityCreated reads the user, enrollment, organisation
 * and branch ids, and then initializations binds the views, hides both sections and fetches the
 * categories once. onResume runs after that on every return to the screen and refetches the recent
 * concerns, so context and views are always set before it uses them. Both fetches first check
 * connectivity, share one progress dialog, and on success replace a list field with the Retrofit
 * response body and reveal their section. Taps open the submit form for a category, the details of
 * the first concern, or the full concern list.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.ParentConcernRequestsActivity;
import com.dalbenia.myclassboard.activity.ParentConcernsDetailsActivity;
import com.dalbenia.myclassboard.activity.SubmitParentConcernFormActivity;
import com.dalbenia.myclassboard.adapter.ParentConcernTypeCategoriesAdapter;
import com.dalbenia.myclassboard.model.ParentConcernCategoriesModelClass;
import com.dalbenia.myclassboard.model.ParentConcernTypeCategoriesModelClass;
import com.dalbenia.myclassboard.model.ParentConcernsModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.NonScrollListView;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Both text rows use this fragment as their click listener, and onClick tells them apart by view
 * identity.
 */
public class ParentConcernFormFragment extends Fragment implements View.OnClickListener {

    SharedPreferences mSharedPref;
    /**
     * Each id defaults to "0" and is overwritten from preferences. The ids are passed through
     * Integer.parseInt before a request, so a stored value must be a numeric string.
     */
    String userId = "0", studentEnrollmentId = "0", organisationId = "0", branchId="0";
    TextView mRecentConcern, mAllConcerns, mRecentConcernHeading, mIssueWithHeading;
    private Typeface mLatoFont;
    private TransparentProgressDialog mProgressbar;
    NonScrollListView mConcernCategories;
    private ConnectivityManager conMgr;

    ArrayList<ParentConcernCategoriesModelClass> concernCategories = new ArrayList<>();
    /**
     * Replaced wholesale by each concerns response. Element 0 is the concern the recent row shows
     * and opens.
     */
    ArrayList<ParentConcernsModelClass> concerns = new ArrayList<>();
    /**
     * Replaced by each categories response and handed to the adapter, so its positions line up
     * with the list rows that the item click listener indexes.
     */
    ArrayList<ParentConcernTypeCategoriesModelClass> concernTypeCategories = new ArrayList<>();

    Activity activity;
    Context context;
    LinearLayout mRecentConcernLL, mConcernCategoriesLL;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_parent_concern_form, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity is kept for the progress dialog, alert dialogs and analytics. The
        // application context serves assets, preferences, system services and intents.
        activity = getActivity();
        context = getActivity().getApplicationContext();

        mLatoFont = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        // A single dialog serves both requests, so whichever callback returns first dismisses it
        // even if the other request is still running.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.progress_dialogue);

        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // If a key is absent, getString returns the current field value, which leaves the "0"
        // default in place.
        userId = mSharedPref.getString("UseridKey", userId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        organisationId = mSharedPref.getString("orgnizationIdKey", organisationId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);

        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        initializations();
    }

    private void initializations() {

        mRecentConcern = getView().findViewById(R.id.concernPreview);
        mAllConcerns = getView().findViewById(R.id.allConcerns);
        mRecentConcernHeading = getView().findViewById(R.id.recentConcern);
        mIssueWithHeading = getView().findViewById(R.id.issueWith);

        mRecentConcernLL = getView().findViewById(R.id.recent_concern_ll);
        mConcernCategoriesLL = getView().findViewById(R.id.concern_categories_ll);
        // Both sections stay hidden until their response arrives. A failed or offline request
        // leaves them hidden.
        mRecentConcernLL.setVisibility(View.GONE);
        mConcernCategoriesLL.setVisibility(View.GONE);

        mRecentConcern.setTypeface(mLatoFont);
        mAllConcerns.setTypeface(mLatoFont, Typeface.BOLD);
        mRecentConcernHeading.setTypeface(mLatoFont, Typeface.BOLD);
        mIssueWithHeading.setTypeface(mLatoFont);

        mConcernCategories = getView().findViewById(R.id.concern_categories);

        // The row position indexes concernTypeCategories directly. This holds because the adapter
        // is rebuilt from that same list every time it is replaced.
        mConcernCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String serviceName = concernTypeCategories.get(position).getConcernTypeCategory();
                int concernTypeCategoryId = concernTypeCategories.get(position).getConcernTypeCategoryId();

                Intent submitParentConcern = new Intent(context, SubmitParentConcernFormActivity.class);
                // The category's id travels under the key "ServiceRequestId", and its display text
                // travels under "ServiceName".
                submitParentConcern.putExtra("ServiceRequestId", concernTypeCategoryId);
                submitParentConcern.putExtra("ServiceName", serviceName);
                startActivity(submitParentConcern);
            }
        });

        mRecentConcern.setOnClickListener(this);
        mAllConcerns.setOnClickListener(this);

        // Categories load only here, once per activity creation. Recent concerns load on every
        // onResume instead.
        getService();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences settings = context.getSharedPreferences("",
                Context.MODE_PRIVATE);
        String userNameLogin = settings.getString("usernamekey", "");

        Bundle pdmsbundleParams = new Bundle();
        pdmsbundleParams.putString("user_name", userNameLogin);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_PARENT_CONCERN_FORM", pdmsbundleParams);

        // This runs on every resume, including a return from the submit form or the details
        // screen, so the recent concern row is refetched each time.
        getRecentConcerns();
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference against the two fields registered with this listener.
        if (v == mAllConcerns) {
            Intent intentOnPause = new Intent(context, ParentConcernRequestsActivity.class);
            startActivity(intentOnPause);
        } else if (v == mRecentConcern) {
            // Tapping does nothing while the list is empty, either before the first response or
            // after an empty one, when the row reads "No Recent Concerns".
            if (concerns.size() > 0) {
                Intent siblingIntent = new Intent(context, ParentConcernsDetailsActivity.class);
                siblingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Every field of the first concern is sent as its own extra, so the details screen
                // receives the values from this fragment's last response.
                siblingIntent.putExtra("CreatedDate", concerns.get(0).getCreatedDate());
                siblingIntent.putExtra("TicketNumber", concerns.get(0).getTicketNumber());
                siblingIntent.putExtra("ServiceName", concerns.get(0).getServiceName());
                siblingIntent.putExtra("Message", concerns.get(0).getMessage());
                siblingIntent.putExtra("FileName", concerns.get(0).getFileName());
                siblingIntent.putExtra("Remarks", concerns.get(0).getRemarks());
                siblingIntent.putExtra("IsSatisfied", concerns.get(0).isSatisfied());
                siblingIntent.putExtra("IsZonal", concerns.get(0).isZonal());
                siblingIntent.putExtra("Status", concerns.get(0).getStatus());
                siblingIntent.putExtra("ServiceRequestTicketId", concerns.get(0).getServiceRequestTicketId());
                startActivity(siblingIntent);
            }
        }
    }

    private void getRecentConcerns() {
        // A request is made only when an active network exists and is both available and
        // connected. Otherwise a toast is shown and nothing is fetched.
        conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getServiceTicketsRaisings();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void getServiceTicketsRaisings() {
        // The dialog is shown only if it is not already visible, because the categories request
        // may still be holding it.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The user and enrollment ids are parsed from their stored strings here, and a non-numeric
        // value throws before any request is sent.
        Call<ArrayList<ParentConcernsModelClass>> call = apiService.GetServiceTicketsRaisings(Integer.parseInt(userId), Integer.parseInt(studentEnrollmentId), 0, "YOUR_API_KEY");
        // enqueue sends the request asynchronously. Retrofit on Android delivers these callbacks
        // on the main thread, so they can touch views directly.
        call.enqueue(new Callback<ArrayList<ParentConcernsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<ParentConcernsModelClass>> call,
                                   Response<ArrayList<ParentConcernsModelClass>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Retrofit leaves body() null for unsuccessful HTTP responses. That case shows the
                // generic alert and keeps the previous concerns.
                if (response != null && response.body() != null) {
                    concerns.clear();
                    concerns = response.body();
                    // When concerns exist, the first one's message is shown with a right arrow as
                    // a tap hint. An empty list shows fixed text and clears the drawable.
                    if (concerns.size() > 0) {
                        mRecentConcern.setText(concerns.get(0).getMessage());
                        mRecentConcern.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_right_arrow, 0);
                    } else {
                        mRecentConcern.setText("No Recent Concerns");
                        mRecentConcern.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    // The section becomes visible in both branches, so an empty result still shows
                    // the "No Recent Concerns" row.
                    mRecentConcernLL.setVisibility(View.VISIBLE);

                }else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ParentConcernsModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A transport failure, such as no route or a timeout, ends in the same alert as an
                // empty body.
                Utility.showAlertDialog(activity);
            }
        });
    }

    private void getService() {

        conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getConcernTypeCategories();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void getConcernTypeCategories() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Categories are requested per organisation only. The user and enrollment ids play no part
        // in this call.
        Call<ArrayList<ParentConcernTypeCategoriesModelClass>> call = apiService.GetConcernTypeCategories(Integer.parseInt(organisationId), "YOUR_API_KEY");
        call.enqueue(new Callback<ArrayList<ParentConcernTypeCategoriesModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<ParentConcernTypeCategoriesModelClass>> call,
                                   Response<ArrayList<ParentConcernTypeCategoriesModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    concernTypeCategories.clear();
                    concernTypeCategories = response.body();

                    // A new adapter is built for each response rather than the old one being
                    // notified, which keeps row positions tied to the newly assigned list.
                    ParentConcernTypeCategoriesAdapter basicAdapter = new ParentConcernTypeCategoriesAdapter(context, concernTypeCategories);
                    mConcernCategories.setAdapter(basicAdapter);

                    // An empty category list keeps the section hidden, leaving no "issue with"
                    // heading without rows under it.
                    if (concernTypeCategories.size() > 0) {
                        mConcernCategoriesLL.setVisibility(View.VISIBLE);
                    } else {
                        mConcernCategoriesLL.setVisibility(View.GONE);
                    }

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ParentConcernTypeCategoriesModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // This flag is what makes the framework call onCreateOptionsMenu below for this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // This relies on the host activity's menu already containing the notification item,
        // because findItem returns null otherwise.
        menu.findItem(R.id.notification).setVisible(false);
    }

}
