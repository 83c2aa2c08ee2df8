/*
 * Shows a student's gate passes on one screen: each time the fragment resumes it checks
 * connectivity, then fetches one combined response holding today's pickup passes and the
 * pre-approved passes for the enrollment and academic year stored in shared preferences. The first
 * of today's pickups fills a summary card with token, phone, remarks and photo, and the
 * pre-approved passes fill a list whose rows open GatePassQrcodeActivity. The ids must be read in
 * setUpIds before getTodayStudentGatePass parses them, and the fragment lifecycle runs
 * onActivityCreated before onResume. The search box filters a saved copy of the list by id or
 * date, and the request still in flight is cancelled when the view is destroyed.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.folioreader.R;
import com.dalbenia.myclassboard.activity.GatePassQrcodeActivity;
import com.dalbenia.myclassboard.activity.StudentPickupGatePassActivity;
import com.dalbenia.myclassboard.model.PickupGatePassModel;
import com.dalbenia.myclassboard.model.StudentGatePassModel;
import com.dalbenia.myclassboard.model.TodayStudentGatePassesModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.RecyclerTouchListener;
import com.dalbenia.myclassboard.utils.RecyclerViewClickListener;
import com.dalbenia.myclassboard.utils.RoundedTransformation;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreApprovedGatePassFragment extends Fragment implements SearchView.OnQueryTextListener {
    Context context;
    Activity activity;
    /**
     * Static, so every instance of this fragment shares the same preferences object and editor,
     * and each setUpIds call replaces them.
     */
    static SharedPreferences mSharedPref;
    static SharedPreferences.Editor mEditor;
    TransparentProgressDialog mProgressbar;
    /**
     * Holds the latest request so onDestroyView can cancel it; the cancelled call then reaches
     * onFailure, where isCanceled makes it skip the alert.
     */
    private Call<TodayStudentGatePassesModel> gatePassCall;
    /**
     * Defaults of "0" mean Integer.parseInt still gets a number when the preference keys have
     * never been written.
     */
    String mStudentEnrollmentIDStr="0",mAcademicYearIDStr="0";
    SearchView searchView;
    RelativeLayout todayDataRl;
    RecyclerView mDateRangeGatePassRv;
    TextView mDateRangeNoDataTv,mGatePassIdTv,mContactNumTv,mReasonTv;
    /**
     * studentGateList1 is the list the server sent and the one restored when the query is cleared;
     * studentGateListDup is a separate ArrayList copy that onQueryTextChange scans.
     */
    ArrayList<StudentGatePassModel> studentGateList1,studentGateListDup;
    DateRangeGatePassAdapter adapter;
    ImageView mTodayPicIv;
    /**
     * Details of today's first pickup, kept so a tap on the summary card can pass them to the QR
     * screen; they stay empty until a response with pickups arrives.
     */
    String idStr="",nameStr="",pickStr="";
    ImageView qrCodeIv;
    Button mCreateNewBt;
    LinearLayout mNoDataTodayLl;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pre_approved_gat_pass, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
        activity=getActivity();
        // The application context serves preferences, system services, toasts and the Retrofit
        // client, while the activity itself is kept for the progress dialog and alert dialogs.
        context=activity.getApplicationContext();
        setUpIds();
    }

    private void setUpIds() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.animation_pb);
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        mStudentEnrollmentIDStr = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentIDStr);
        mAcademicYearIDStr = mSharedPref.getString("academicyearIdKey", mAcademicYearIDStr);

        // getView() is already set here, because onCreateView returned the inflated layout before
        // onActivityCreated runs.
        mTodayPicIv=(ImageView)getView().findViewById(R.id.mTodayPicIv);
        mGatePassIdTv=(TextView)getView().findViewById(R.id.mGatePassIdTv);
        mContactNumTv=(TextView)getView().findViewById(R.id.mContactNumTv);
        mReasonTv=(TextView)getView().findViewById(R.id.mReasonTv);
        qrCodeIv=(ImageView)getView().findViewById(R.id.qrCodeIv);
        qrCodeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mCreateNewBt=(Button)getView().findViewById(R.id.mCreateNewBt);
        mNoDataTodayLl=(LinearLayout)getView().findViewById(R.id.mNoDataTodayLl);

        mDateRangeGatePassRv = (RecyclerView)getView().findViewById(R.id.mDateRangeGatePassRv);
        mDateRangeGatePassRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDateRangeGatePassRv.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), mDateRangeGatePassRv, new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, final int position) {
                try {
                    // Looks the tapped row up by position in the adapter's gatePassList field.
                    String comDateStr=adapter.gatePassList.get(position).getCreatedDate();
                    final SimpleDateFormat desiredFormat = new SimpleDateFormat("MM/dd/yyyy");
                    // Locale.US makes the English short month names and AM/PM markers parse the
                    // same on any device language; the result is reformatted as numeric
                    // month/day/year.
                    SimpleDateFormat inputFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
                    // A null or mismatched date string throws here, so the catch below ends the
                    // tap without opening the QR screen.
                    Date date = inputFormat.parse(comDateStr);
                    String output = desiredFormat.format(date);
                    Intent intent=new Intent(getActivity(), GatePassQrcodeActivity.class);
                    // QR payload: gate pass id and creation date joined by '@'
                    intent.putExtra("gate_pass_id",adapter.gatePassList.get(position).getGatePassID()+"@"+output);
                    intent.putExtra("name",adapter.gatePassList.get(position).getFullName());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        mDateRangeNoDataTv=(TextView)getView().findViewById(R.id.mDateRangeNoDataTv) ;

        mCreateNewBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), StudentPickupGatePassActivity.class));
            }
        });
        todayDataRl=(RelativeLayout)getView().findViewById(R.id.todayDataRl);
        // Hidden until a response with at least one pickup makes it visible.
        todayDataRl.setVisibility(View.GONE);
        todayDataRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), GatePassQrcodeActivity.class);
                // Unlike list rows, this passes only the entry token id, with no "@date" suffix.
                intent.putExtra("gate_pass_id",idStr);
                intent.putExtra("name",nameStr);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, including after StudentPickupGatePassActivity
        // closes, so the card and list show current server data.
        getTodayGatePass();
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops the callback from touching views that no longer exist once the view is
        // torn down.
        if (gatePassCall != null) {
            gatePassCall.cancel();
        }
        // Dismissed here because the dialog is attached to the activity's window, which can
        // outlive this view.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onDestroyView();
    }

    private void getTodayGatePass() {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // All three checks must pass. When offline, only a toast appears and the views keep
        // whatever the last load put in them.
        if(connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected())
        {
            getTodayStudentGatePass();
        }else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getTodayStudentGatePass() {
        // Shown only when not already visible, so repeated resumes do not stack dialogs.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The stored ids must be numeric strings; Integer.parseInt throws on anything else before
        // any request is made.
        Call<TodayStudentGatePassesModel> call = apiService.getTodayStudentGatePass(Integer.parseInt(mStudentEnrollmentIDStr),Integer.parseInt(mAcademicYearIDStr),"API_KEY_PLACEHOLDER");
        gatePassCall = call;
        call.enqueue(new Callback<TodayStudentGatePassesModel>() {
            @Override
            public void onResponse(Call<TodayStudentGatePassesModel> call, Response<TodayStudentGatePassesModel> response) {
                // The dialog is dismissed first on every response, whatever its content.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A response with no body, for example one with an error status, shows the generic
                // alert instead of changing the views.
                if(response !=null && response.body() !=null){
                    TodayStudentGatePassesModel model=response.body();
                    ArrayList<PickupGatePassModel> todayPickups=model.getTodayPickups();
                    ArrayList<StudentGatePassModel> preApprovedGatePasses=model.getPreApprovedGatePasses();

                    if(todayPickups !=null && todayPickups.size()>0){
                        // Only the first pickup is shown, even when the server returns several.
                        PickupGatePassModel model1=todayPickups.get(0);
                        // The "" + prefix turns a null value into the text "null" instead of
                        // throwing.
                        mGatePassIdTv.setText(""+model1.getEntryTokenID());
                        mContactNumTv.setText(""+model1.getMobileNo());
                        mReasonTv.setText(""+model1.getRemarks());
                        idStr=model1.getEntryTokenID();
                        nameStr=model1.getFullName();
                        pickStr=model1.getVisitorPhoto();
                        // A null or empty photo URL falls back to the default picture drawn with
                        // the same size and transformation.
                        if(pickStr !=null && pickStr.length()>0){
                            // error() shows the default picture if the URL fails to load.
                            Picasso.get().load(pickStr).error(R.mipmap.ic_def_pic)
                                    .transform(new RoundedTransformation(60, 2))
                                    .resize(60, 60)
                                    .centerCrop()
                                    .into(mTodayPicIv);
                        }else {
                            Picasso.get().load(R.mipmap.ic_def_pic).error(R.mipmap.ic_def_pic)
                                    .transform(new RoundedTransformation(60, 2))
                                    .resize(60, 60)
                                    .centerCrop()
                                    .into(mTodayPicIv);
                        }
                        todayDataRl.setVisibility(View.VISIBLE);
                        mNoDataTodayLl.setVisibility(View.GONE);
                    }else {
                        // No pickups today: the empty-state layout replaces the summary card.
                        mNoDataTodayLl.setVisibility(View.VISIBLE);
                        todayDataRl.setVisibility(View.GONE);
                    }
                    if(preApprovedGatePasses !=null && preApprovedGatePasses.size()>0){
                        // A fresh copy on each response, so searches only ever scan the latest
                        // server data.
                        studentGateListDup=new ArrayList<>();
                        studentGateListDup.clear();

                        // The response list itself is kept and given to the adapter, without
                        // copying.
                        studentGateList1=preApprovedGatePasses;
                        adapter = new DateRangeGatePassAdapter(getActivity(), studentGateList1);
                        studentGateListDup.addAll(studentGateList1);
                        mDateRangeGatePassRv.setAdapter(adapter);
                        mDateRangeGatePassRv.setVisibility(View.VISIBLE);
                        mDateRangeNoDataTv.setVisibility(View.GONE);
                    }else {
                        // With no pre-approved passes, the list is hidden and the no-data text is
                        // shown.
                        mDateRangeGatePassRv.setVisibility(View.GONE);
                        mDateRangeNoDataTv.setVisibility(View.VISIBLE);
                    }

                }else {
                    Utility.showAlertDialog(activity);
                }
            }
            @Override
            public void onFailure(Call<TodayStudentGatePassesModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A cancel from onDestroyView ends here without an alert, since the view is
                // already gone.
                if (call.isCanceled()) {
                    return;
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This fragment inflates no menu; it looks up searchItem in the menu it receives and makes
        // it visible.
        MenuItem searchItem = menu.findItem(R.id.searchItem);
        searchItem.setVisible(true);//search item in menu
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        //change the text, hint and cursor color of the search field
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(Utility.getColor(context, R.color.white));
        searchEditText.setHintTextColor(Utility.getColor(context, R.color.white));
        Utility.setCursorColor(searchEditText, getResources().getColor(R.color.white));
        // Typed text from now on reaches onQueryTextChange below.
        searchView.setOnQueryTextListener(this);

    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering happens as the text changes, so submit has nothing extra to do and returns
        // false.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s1) {
        // The query is trimmed, so text made only of spaces counts as empty and restores the full
        // list.
        String name=""+s1.trim();
        if (name.length()>0) {
            ArrayList<StudentGatePassModel> studentGateListFilter=new ArrayList<>();
            // Before any pre-approved passes have loaded there is no copy, and a non-empty query
            // leaves the list unchanged.
            if (studentGateListDup !=null &&  studentGateListDup.size()>0) {
                for(int i = 0; i< studentGateListDup.size(); i++) {
                    final StudentGatePassModel item =  studentGateListDup.get(i);
                    String gatePassID=item.getGatePassID();
                    String forDateStr=item.getDate();

                    // Case-insensitive substring match on either field: query "ab" matches gate
                    // pass id "XAB3", because both sides are lowercased.
                    if (gatePassID.toLowerCase().contains(name.toLowerCase()) || forDateStr.toLowerCase().contains(name.toLowerCase())) {
                        studentGateListFilter.add(item);
                    }
                }
                if (adapter != null) {
                    adapter.updateList(studentGateListFilter);
                }
            }
        }else {
            if (adapter != null) {
                // An empty query puts back the full server list.
                adapter.updateList(studentGateList1);
            }
        }
        // Returns false, which leaves SearchView's default handling in place.
        return false;
    }
}
