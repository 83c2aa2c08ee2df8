/*
 * Shows the menus of one module at a time: a spinner lists the modules fetched from the server,
 * and a tab strip with a view pager shows the chosen module's menus that have no URL. Once the
 * activity exists, it reads the organisation, user type, branch and language ids from shared
 * preferences, wires up the views and, if a network is connected, requests the module list. The
 * response fills the spinner, finds which module and tab hold the menu id given to the
 * constructor, and selects that module. The spinner's selection callback then rebuilds the tabs
 * and pager and, on its first run only, jumps to that tab.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.adapter.MenusViewPagerAdapter;
import com.dalbenia.myclassboard.model.MenuModelClass;
import com.dalbenia.myclassboard.model.ModuleModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModuleWiseMenuTabsFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    public SharedPreferences mSharedPref;
    public Spinner mNavItems;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    private TabLayout.TabLayoutOnPageChangeListener pageChangeListener;
    public Activity activity;
    public Context context;
    public SharedPreferences.Editor mEditor;
    public TransparentProgressDialog mProgressbar;
    /**
     * These defaults apply when preferences hold no value; getMenus parses all three as integers.
     */
    public String orgId = "0", userTypeId = "0", branchId = "0";
    public int languageId;
    /**
     * Holds only modules with at least one URL-less menu, and its order is the spinner's order, so
     * a spinner position indexes straight into this list.
     */
    public List<ModuleModelClass> modules = new ArrayList<>();

    /**
     * Makes the first spinner selection open the tab found for menuId; later module changes open
     * the first tab instead.
     */
    public boolean isFirstTime = true;
    public ModuleWiseMenuTabsFragment(int menuId) {
        this.menuId = menuId;
    }
    /**
     * menuId is the menu to open at start; menuIndex is its position among the URL-less menus of
     * its module and is set when the module list arrives.
     */
    public int menuId,menuIndex;

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        View root_view = pInflater.inflate(R.layout.activity_tabs_toolbar, pContainer, false);
        return root_view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        orgId = mSharedPref.getString("orgnizationIdKey", orgId);
        userTypeId = mSharedPref.getString("UserTypeIdKey", userTypeId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        languageId = mSharedPref.getInt("ChangedLanguageId", 0);

        // initializations must run before loadMenuData, because getMenus and its callback use the
        // progress dialog and spinner it creates.
        initializations();
        loadMenuData();
    }

    public final void initializations() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.loading);
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();

        // getView is non-null here because onCreateView has already returned the inflated layout.
        mNavItems = (Spinner) this.getView().findViewById(R.id.nav_spinner);
        mNavItems.setOnItemSelectedListener(this);

        tabLayout = (TabLayout) this.getView().findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager = (ViewPager) this.getView().findViewById(R.id.pager);

        // Tab taps move the pager; the reverse link, from page swipes to tabs, is added in
        // onItemSelected.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        ArrayList<MenuModelClass> menus = modules.get(position).getMenus();
        ArrayList<MenuModelClass> menuWithOutUrls = Utility.getMenuWithOutUrls(context, menus);
        // Few tabs are fixed and centred; for example, 2 URL-less menus give fixed tabs, while 3
        // or more give a scrollable strip.
        if (menuWithOutUrls.size() < 3) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        // The old module's tabs are cleared first so that only the newly chosen module's menus
        // remain.
        tabLayout.removeAllTabs();
        for (MenuModelClass mmc : menuWithOutUrls) {
            tabLayout.addTab(tabLayout.newTab().setText(mmc.getMenuTitle()));
        }
        if (pageChangeListener != null)
            viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // A fresh adapter is built per selection on the child fragment manager, so its pages are
        // the children that onActivityResult forwards to.
        MenusViewPagerAdapter adapter = new MenusViewPagerAdapter(context, getChildFragmentManager(), menuWithOutUrls);
        viewPager.setAdapter(adapter);
        // On the first selection, menuIndex from the server search opens the requested menu's tab.
        if(isFirstTime) {
            viewPager.setCurrentItem(menuIndex);
            isFirstTime = false;
        }
        else
            viewPager.setCurrentItem(0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public final void loadMenuData() {
        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three checks must pass; with no active network, no request is made and the spinner
        // stays empty.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getMenus();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public final void getMenus() {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The stored ids are strings, so a non-numeric value makes Integer.parseInt throw before
        // the request is enqueued.
        Call<ArrayList<ModuleModelClass>> call = apiService.GetMenuList(Integer.parseInt(orgId), Integer.parseInt(userTypeId), Integer.parseInt(branchId), languageId, Utility.getAPIKey(context));
        call.enqueue(new Callback<ArrayList<ModuleModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<ModuleModelClass>> call, Response<ArrayList<ModuleModelClass>> response) {
                // The dialog is dismissed on every path, success, empty body or failure, so it
                // never stays up after the call ends.
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                if (response != null && response.body() != null) {
                    ArrayList menuList = new ArrayList<ModuleModelClass>();
                    menuList = response.body();
                    // Clearing first keeps a repeated load from duplicating modules in the
                    // spinner.
                    modules.clear();
                    // keep only modules that have at least one menu without a URL
                    for (ModuleModelClass mmc : (List<ModuleModelClass>)menuList) {
                        ArrayList<MenuModelClass> menus = mmc.getMenus();
                        ArrayList<MenuModelClass> menuWithOutUrls = Utility.getMenuWithOutUrls(context, menus);

                        if (menuWithOutUrls != null && menuWithOutUrls.size() > 0) {
                            modules.add(mmc);
                        }
                    }

                    ArrayAdapter<ModuleModelClass> adapter = new ArrayAdapter<>(context, R.layout.spinner_item_white_text, modules);
                    adapter.setDropDownViewResource(R.layout.spinner_item2);
                    mNavItems.setAdapter(adapter);

                    // locate the module and tab position of the requested menu
                    menuIndex = 0;
                    int moduleIndex = 0;
                    // The break leaves only the inner loop, so a later module that also holds
                    // menuId overwrites the earlier match, and if nothing matches both indexes
                    // stay 0. For example, if menuId is the third URL-less menu of the second
                    // module, moduleIndex is 1 and menuIndex is 2.
                    for (int i = 0; i < modules.size(); i++)
                    {
                        ArrayList<MenuModelClass> menus = modules.get(i).getMenus();
                        ArrayList<MenuModelClass> menuWithOutUrls = Utility.getMenuWithOutUrls(context, menus);

                        for (int j = 0; j < menuWithOutUrls.size(); j++)
                        {
                            MenuModelClass mmc = menuWithOutUrls.get(j);
                            if(menuId == (mmc.getMenuId()))
                            {
                                moduleIndex = i;
                                menuIndex = j;
                                break;
                            }
                        }
                    }
                    // This selection reaches onItemSelected, which on the first run opens tab
                    // menuIndex of this module.
                    mNavItems.setSelection(moduleIndex);
                } else {
                    // A response without a body is reported with the same alert as a network
                    // failure.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ModuleModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded to every child fragment, which includes the menu pages the pager
        // adapter hosts.
        List<Fragment> fragments = getChildFragmentManager().getFragments();

        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
