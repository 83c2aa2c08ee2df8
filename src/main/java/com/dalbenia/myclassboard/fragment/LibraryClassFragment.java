/*
 * Shows the books issued to the student and opens a detail screen for the tapped one.
 * onActivityCreated sets up the list and the no-data text, then, if a network is available, calls
 * getLibraryDetails once. That method fetches the books for the enrollment and academic year held
 * in shared preferences. Its response replaces mLibraryList, which is both the adapter's data and
 * what onItemClick reads by position. Without a network only a toast is shown, and nothing reloads
 * until the activity is created again.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.DetailLibraryActivity;
import com.dalbenia.myclassboard.adapter.LibraryAdapter;
import com.dalbenia.myclassboard.model.LibraryModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LibraryClassFragment extends Fragment implements AdapterView.OnItemClickListener {

    private Activity activity;
    private Context context;
    private ListView mListView;
    private TextView mShowNodataText;
    private TransparentProgressDialog mProgressbar;
    /**
     * Starts empty so a click before the response cannot index into null. It is replaced wholesale
     * by the response.
     */
    private ArrayList<LibraryModelClass> mLibraryList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_class_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        // The dialog is created before getLibraryDetails, which shows it, so the null checks there
        // only guard ordering changes.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.loader);
        mListView = getView().findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);
        mShowNodataText = getView().findViewById(R.id.txtNoitemfound);
        mShowNodataText.setText("No Books Issued");
        mShowNodataText.setVisibility(View.GONE);
        if (Utility.hasNetworkConnection(context)) {
            getLibraryDetails();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getLibraryDetails() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        SharedPreferences sharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The enrollment and academic year ids are stored as strings and default to "0". A
        // non-numeric value throws NumberFormatException here, before the request is sent.
        Call<ArrayList<LibraryModelClass>> call = apiService.GetStudentLibraryDetails(Integer.parseInt(sharedPref.getString("studentEnrollmentIdKey", "0")),
                Integer.parseInt(sharedPref.getString("academicyearIdKey", "0")), Utility.getAPIKey(context));
        call.enqueue(new Callback<ArrayList<LibraryModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<LibraryModelClass>> call, Response<ArrayList<LibraryModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    // The list and adapter are swapped together so positions in onItemClick match
                    // the rows shown. An empty body hides the list and shows "No Books Issued".
                    mLibraryList = response.body();
                    mListView.setAdapter(new LibraryAdapter(context, mLibraryList));
                    mListView.setVisibility(mLibraryList.size() > 0 ? View.VISIBLE : View.GONE);
                    mShowNodataText.setVisibility(mLibraryList.size() > 0 ? View.GONE : View.VISIBLE);
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<LibraryModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps directly into mLibraryList, which is the adapter's list. Six fields of
        // the book are passed as separate extras, not the model itself.
        LibraryModelClass book = mLibraryList.get(position);
        Intent intent = new Intent(activity, DetailLibraryActivity.class);
        intent.putExtra("BookTitle", book.getBookTitle());
        intent.putExtra("Author", book.getAuthor());
        intent.putExtra("BookStatus", book.getBookStatus());
        intent.putExtra("IssueDate", book.getIssueDate());
        intent.putExtra("ReturnDate", book.getReturnDate());
        intent.putExtra("AccessNumber", book.getAccessNumber());
        startActivity(intent);
    }
}
