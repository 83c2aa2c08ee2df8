/*
 * Loads the module and menu list for the current organisation, user type, branch and language from
 * shared preferences and shows it through ModuleAdapter. The adapter calls back into moveToMenu
 * when a menu is picked. That opens the navigation screen for the menu and closes the hosting
 * activity. The list is fetched again each time the view is created.
 */
package com.dalbenia.myclassboard.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.NavigationActivity;
import com.dalbenia.myclassboard.adapter.ModuleAdapter;
import com.dalbenia.myclassboard.interfaces.MoveToMenu;
import com.dalbenia.myclassboard.model.MenuModelClass;
import com.dalbenia.myclassboard.model.ModuleModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Theme 2's menu sheet, opened by the bottom bar's centre button: every module with its menus
 * (GetMenuList); a menu opens its NavigationActivity page.
 */
public class BottomSheetDialog1 extends Fragment implements MoveToMenu {

    private ListView mModules;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_sheet_menus, container, false);
        mModules = view.findViewById(R.id.lv_sheet_modules);
        loadMenus();
        return view;
    }

    private void loadMenus() {
        // The application context is captured so it outlives the fragment's activity while the
        // request is pending.
        final Context context = getActivity().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Ids missing from preferences default to 0. The branch id is stored as a string and
        // parsed, so a non-numeric value throws before any request is sent.
        apiService.GetMenuList(sp.getInt("MainOrganisationId", 0), sp.getInt("MainUserTypeId", 0),
                Integer.parseInt(sp.getString("BranchIdKey", "0")), sp.getInt("ChangedLanguageId", 0), Utility.getAPIKey(context))
                .enqueue(new Callback<ArrayList<ModuleModelClass>>() {
                    @Override
                    public void onResponse(Call<ArrayList<ModuleModelClass>> call, Response<ArrayList<ModuleModelClass>> response) {
                        // The response can arrive after the fragment has left its activity.
                        // isAdded avoids using getActivity when it would be null. A null body
                        // leaves the list empty without any message.
                        if (isAdded() && response.body() != null) {
                            mModules.setAdapter(new ModuleAdapter(context, getActivity(), response.body(), BottomSheetDialog1.this));
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<ModuleModelClass>> call, Throwable t) {
                        if (isAdded()) Utility.showAlertDialog(getActivity());
                    }
                });
    }

    @Override
    public void moveToMenu(MenuModelClass model) {
        // Hands over the menu's name, which selects the page, and its display title. Finishing the
        // current activity keeps Back from returning to the sheet.
        Intent intent = new Intent(getActivity(), NavigationActivity.class);
        intent.putExtra("ToActivity", model.getMenuName());
        intent.putExtra("MenuTitle", model.getMenuTitle());
        startActivity(intent);
        getActivity().finish();
    }
}
