/*
 * Lists the parent concerns raised by the stored user for the stored enrollment, filtered by the
 * status id given when the fragment was built. The status id travels in the fragment arguments,
 * and onActivityCreated only prepares the views and the dialog. Each onResume checks the network
 * and calls getServiceTicketsRaisings, so the list reloads whenever the screen comes back. The
 * callback hands the list to ParentConcernsAdapter and shows it, or shows "No Concerns" when it is
 * empty.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.ParentConcernsAdapter;
import com.dalbenia.myclassboard.model.ParentConcernsModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatusWiseParentConcernsFragment extends Fragment {

    private Activity activity;
    private Context context;
    private ListView mListView;
    private TextView mShowNodataText;
    private TransparentProgressDialog mProgressbar;

    /**
     * The framework rebuilds fragments through a public no-argument constructor, so this one has
     * to exist alongside the one below.
     */
    public StatusWiseParentConcernsFragment() {
    }

    /**
     * The status id goes into the arguments Bundle, which the fragment manager keeps when it
     * recreates the fragment; a plain field would be lost then.
     */
    public StatusWiseParentConcernsFragment(int statusId) {
        Bundle args = new Bundle();
        args.putInt("StatusId", statusId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_class_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        // The Activity, not the application context, backs the dialog, since a dialog needs a
        // window.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.loader);
        mListView = getView().findViewById(R.id.listview);
        mShowNodataText = getView().findViewById(R.id.txtNoitemfound);
        mShowNodataText.setText("No Concerns");
        mShowNodataText.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading in onResume rather than onActivityCreated makes the list refresh on every return
        // to the screen.
        if (Utility.hasNetworkConnection(context)) {
            getServiceTicketsRaisings();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getServiceTicketsRaisings() {
        // The guard avoids calling show again if an earlier resume's request still has the dialog
        // up.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        SharedPreferences sharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // User and enrollment ids come from preferences, with 0 when a key is missing; the status
        // id comes from the arguments set in the constructor.
        Call<ArrayList<ParentConcernsModelClass>> call = apiService.GetServiceTicketsRaisings(Integer.parseInt(sharedPref.getString("UseridKey", "0")),
                Integer.parseInt(sharedPref.getString("studentEnrollmentIdKey", "0")), getArguments().getInt("StatusId"), "YOUR_API_KEY");
        call.enqueue(new Callback<ArrayList<ParentConcernsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<ParentConcernsModelClass>> call, Response<ArrayList<ParentConcernsModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A null body, as from an HTTP error status, gets the same alert as a network
                // failure.
                if (response != null && response.body() != null) {
                    ArrayList<ParentConcernsModelClass> concerns = response.body();
                    mListView.setAdapter(new ParentConcernsAdapter(context, concerns));
                    // Example: 2 concerns show the list and hide the message; 0 concerns hide the
                    // list and show "No Concerns".
                    mListView.setVisibility(concerns.size() > 0 ? View.VISIBLE : View.GONE);
                    mShowNodataText.setVisibility(concerns.size() > 0 ? View.GONE : View.VISIBLE);
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ParentConcernsModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }
}
