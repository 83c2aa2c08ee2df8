/*
 * Shows the student's school conversation groups in a list and lets the user turn chat
 * notifications on or off, either for all groups through one switch or per group through the
 * adapter's callback. The ids read from shared preferences in onActivityCreated feed both the
 * fetch and the save requests, so that step must run before onResume fetches the groups. Each
 * network action first checks for an active connection and shows a toast if there is none. The
 * fetch and the save share one progress dialog, which their Retrofit callbacks dismiss on success
 * and on failure alike. Tapping a group opens its conversations screen, passing the selected group
 * and the whole fetched list.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.ViewGroupConversationsActivity;
import com.dalbenia.myclassboard.adapter.ConversationRecyclerAdapter;
import com.dalbenia.myclassboard.interfaces.GroupConversationListener;
import com.dalbenia.myclassboard.model.GroupsConversationModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConversationGroupFragment extends Fragment implements GroupConversationListener {
    private Activity activity;
    private Context context;
    private TextView mNoDataTv;
    private RecyclerView mGroupsRv;
    /**
     * Both are parsed from preference strings, and a missing key gives 0.
     */
    private int academicYearId,branchId;

    /**
     * Replaced by each successful fetch, then handed both to the adapter and to the conversations
     * screen.
     */
    private ArrayList<GroupsConversationModel> modelList;
    private String mOrgId;
    private Switch notiSwitch;
    private String mStudentEnrollmentID;
    private TransparentProgressDialog mProgressbar;
    /**
     * Holds this fragment and is given to the adapter, so item taps come back to groupOnItemClick.
     */
    GroupConversationListener listener;
    private ConnectivityManager conMgr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conversation_group, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        listener = this;
        context = activity.getApplicationContext();
        setHasOptionsMenu(true);

        SharedPreferences sharedPrefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // When the key is missing, the current field value is kept, which is null on a newly
        // created fragment.
        mStudentEnrollmentID = sharedPrefs.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mOrgId = sharedPrefs.getString("orgnizationIdKey", mOrgId);
        branchId = Integer.parseInt(sharedPrefs.getString("BranchIdKey", "0"));
        academicYearId = Integer.parseInt(sharedPrefs.getString("academicyearIdKey", "0"));
        // setUpIds calls getView(), which works here because onCreateView has already returned the
        // inflated layout.
        setUpIds();

    }

    @Override

    public void onResume() {
        super.onResume();
        // Fetches again on every resume, including when the user returns from the conversations
        // screen, so the list and the switch are rebuilt each time.
        getGroups();
    }

    private void setUpIds() {
        mProgressbar = new TransparentProgressDialog(activity,R.drawable.progress_loader);
        mGroupsRv = getView().findViewById(R.id.fragment_group_list_rv);
        LinearLayoutManager mChatLayoutManager = new LinearLayoutManager(activity);
        mGroupsRv.setLayoutManager(mChatLayoutManager);
        mNoDataTv = getView().findViewById(R.id.no_data_imageview);
        notiSwitch=getView().findViewById(R.id.fragment_group_list_noti_switch);
        // Both start hidden, and the first fetch response decides which one to show.
        mGroupsRv.setVisibility(View.GONE);
        mNoDataTv.setVisibility(View.GONE);

        notiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The all-groups switch saves with group id 0, while per-group changes send the
                // item's own id from groupOnItemClick.
                saveSchoolConversationNotificationSettings(0,isChecked);
            }
        });
    }

    @Override
    public void groupOnItemClick(GroupsConversationModel model, boolean isNotificationUpdate, boolean isChecked) {
        if (model != null) {
            if(isNotificationUpdate)
            {
                saveSchoolConversationNotificationSettings(model.getGroupId(),isChecked);
            }else{
                conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (conMgr.getActiveNetworkInfo() != null
                        && conMgr.getActiveNetworkInfo().isAvailable()
                        && conMgr.getActiveNetworkInfo().isConnected()) {
                    Intent intent = new Intent(getActivity(), ViewGroupConversationsActivity.class);
                    intent.putExtra("group_info", model);
                    // The group and the full list travel as parcelables, so
                    // GroupsConversationModel must stay Parcelable for this intent to compile.
                    intent.putParcelableArrayListExtra("groups", modelList);
                    startActivity(intent);
                } else {

                    Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    private void getGroups() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolConversationGroups();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getSchoolConversationGroups() {
        // The isShowing guard lets the fetch and a save in progress share one dialog without
        // calling show twice.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);


        // Expects the stored enrollment and organization ids to be numeric strings, because
        // Integer.parseInt needs a number.
        Call<ArrayList<GroupsConversationModel>> call = apiInterface.getSchoolConversationGroups(Integer.parseInt(mStudentEnrollmentID),academicYearId, Integer.parseInt(mOrgId),branchId, "YOUR_API_KEY");

        // enqueue returns at once, and on Android Retrofit delivers the callback on the main
        // thread, so the views can be updated directly inside it.
        call.enqueue(new Callback<ArrayList<GroupsConversationModel>>() {
            @Override
            public void onResponse(Call<ArrayList<GroupsConversationModel>> call, Response<ArrayList<GroupsConversationModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A null body, which Retrofit gives for a non-success HTTP status, shows an alert.
                // An empty list instead shows the no-data text.
                if (response != null && response.body() != null) {
                    modelList = new ArrayList<>();
                    modelList.clear();
                    modelList = response.body();
                    if (modelList.size() > 0) {
                        // The all-notifications flag is read from the first group only. For
                        // example, if the first item reports true, the switch shows checked no
                        // matter what the other items hold.
                        boolean isAllNotificationEnabled = modelList.get(0).isAllNotificationEnabled();
                        notiSwitch.setChecked(isAllNotificationEnabled);
                        // A new adapter is built on every fetch, carrying the listener so item
                        // taps reach this fragment.
                        ConversationRecyclerAdapter adapter = new ConversationRecyclerAdapter(context, modelList, listener);
                        mGroupsRv.setAdapter(adapter);
                        mNoDataTv.setVisibility(View.GONE);
                        mGroupsRv.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataTv.setVisibility(View.VISIBLE);
                        mGroupsRv.setVisibility(View.GONE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<GroupsConversationModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Network and parsing errors end here with the same alert that a missing body
                // gives.
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Connectivity gate shared by the all-groups switch and the per-group toggles.
     */
    private void saveSchoolConversationNotificationSettings(int groupId, boolean isAlllChecked) {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            saveConversationNotificationSettings(groupId,isAlllChecked );
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveConversationNotificationSettings(int groupId, boolean isAlllChecked) {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        // Sent as string form fields: the topic id is always 0 and the flag becomes "1" or "0".
        // For example, isAlllChecked true sends EnableNotifications=1.
        HashMap<String, String> settingMap = new HashMap<>();
        settingMap.put("StudentEnrollmentID", mStudentEnrollmentID);
        settingMap.put("AcademicYearID", String.valueOf(academicYearId));
        settingMap.put("SchoolChatGroupID", String.valueOf(groupId));
        settingMap.put("SchoolConversationTopicID", String.valueOf(0));
        settingMap.put("EnableNotifications", String.valueOf(isAlllChecked ? 1 : 0));
        settingMap.put("apikey", "YOUR_API_KEY");

        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        apiInterface.SaveSchoolConversationNotificationSettings(settingMap).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A successful body is not read. Only a missing body raises the alert.
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

}
