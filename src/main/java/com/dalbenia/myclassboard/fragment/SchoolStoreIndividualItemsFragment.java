/*
 * Shows the store items of one sub-category, as a list or a two-column grid, and fills in the
 * selections the student already has in the cart. The constructor receives the category and stores
 * its id and items as a Gson JSON string in the arguments, so a recreated instance can read them
 * back. On every resume it fetches the cart, copies the selection fields of each matching cart
 * entry onto the shown items, and rebuilds the adapter in setDataToView. The list-or-grid choice
 * lives in isList on SchoolStoreIndividualItemCatsActivity.instance and is toggled by the options
 * menu item. The static field fragment points to the current instance while it is alive.
 */
package com.dalbenia.myclassboard.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.SchoolStoreIndividualItemCatsActivity;
import com.dalbenia.myclassboard.adapter.SchoolStoreIndividualItemsAdapter;
import com.dalbenia.myclassboard.model.SchoolStoreCartItemsModel;
import com.dalbenia.myclassboard.model.SchoolStoreIndividualItemsCatsModelClass;
import com.dalbenia.myclassboard.model.SchoolStoreIndividualItemsModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Suppresses the lint check that objects to a fragment with a non-default constructor.
 */
@SuppressLint("ValidFragment")
public class SchoolStoreIndividualItemsFragment extends Fragment implements MenuItem.OnMenuItemClickListener {
    private static final String TAG = SchoolStoreIndividualItemsFragment.class.getName();
    private Activity activity;
    private Context context;
    /**
     * Set in onActivityCreated and cleared in onDestroy only if it still points to this instance,
     * so a newer instance is not cleared when an older one is destroyed.
     */
    static SchoolStoreIndividualItemsFragment fragment;
    private ConnectivityManager conMgr;
    private TransparentProgressDialog mProgressbar;
    private TextView mNoData;
    private GridView mIndividualData;
    private String userId = "0";
    private String organizationId = "0";
    private String branchId = "0";
    private String studentEnrollmentId = "0";
    private String academicYearId = "0";
    private String studentGUID = "";
    /**
     * Gson JSON of the cart passed to the adapter; before the first response it is an empty JSON
     * array.
     */
    private String cartItems = "[]";
    private SharedPreferences mSharedPref;
    private int catId; //SchoolStoreSubCategoryId
    private ArrayList<SchoolStoreIndividualItemsModelClass> schoolStoreItems = new ArrayList<>();

    /**
     * When the system recreates the fragment it uses this constructor; catId and the items are
     * read back from the arguments in onActivityCreated.
     */
    public SchoolStoreIndividualItemsFragment() {
        // Required empty public constructor
    }

    @SuppressLint("ValidFragment")
    public SchoolStoreIndividualItemsFragment(SchoolStoreIndividualItemsCatsModelClass ssiicmc) {
        // Only the parameterised constructor fills these fields directly; a recreated instance
        // gets them from the arguments.
        catId = ssiicmc.getSchoolStoreSubCategoryId();
        schoolStoreItems = ssiicmc.getSchoolStoreItems();
        Bundle args = new Bundle();
        args.putInt("CatId", catId);
        // The item list is stored as one Gson string so it fits in the Bundle as a single value.
        args.putString("Items", new Gson().toJson(schoolStoreItems));
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.schoolstore_individual_items_page, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call, onCreateOptionsMenu would not be invoked and the list/grid toggle
        // would never be wired up.
        setHasOptionsMenu(true);
        fragment = this;
        // Rebuilt by the system, the fragment takes the category's id and items from its arguments.
        if (savedInstanceState != null && getArguments() != null) {
            // This runs only when the state is being restored; on first creation the constructor
            // has already set both fields. The TypeToken keeps the element type so Gson builds
            // model objects, not maps.
            catId = getArguments().getInt("CatId");
            schoolStoreItems = new Gson().fromJson(getArguments().getString("Items"), new TypeToken<ArrayList<SchoolStoreIndividualItemsModelClass>>() {}.getType());
        }
        activity = getActivity();
        context = activity.getApplicationContext();
        initializations();
    }

    @SuppressLint("NewApi")
    private void initializations() {
        // The dialog is created here, before onResume shows it for the cart request.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_mcb);
        mSharedPref = Utility.getSharedPrefs(context);
        // Each lookup passes the field's current value as the default, so missing keys leave "0"
        // or "".
        userId = mSharedPref.getString("UseridKey", userId);
        organizationId = mSharedPref.getString("orgnizationIdKey", organizationId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);
        studentGUID = mSharedPref.getString("StudentGUID", "");
        mNoData = (TextView) getView().findViewById(R.id.no_data);
        mIndividualData = (GridView) getView().findViewById(R.id.indiviual_data);
        // Both views stay hidden until setDataToView chooses one.
        mNoData.setVisibility(View.GONE);
        mIndividualData.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String username = sharedPreferences.getString("usernamekey", "");

        //FIREBASE ANALYTICS
        Bundle params = new Bundle();
        params.putString("user_name", username);
        FirebaseAnalytics.getInstance(getActivity()).logEvent("PAGE_STORE_INDIVIDUAL_ITEMS", params);
        //END
        getSchoolStoreCartItems();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Another instance may already have replaced the static reference; the check avoids
        // clearing it.
        if (fragment == this) {
            fragment = null;
        }
    }

    /**
     * Called after the cart response, on options-menu creation and on every toggle, so the adapter
     * is always rebuilt from the current isList, items and cartItems. One column means list mode
     * and two columns means grid mode.
     */
    public void setDataToView() {
        if (SchoolStoreIndividualItemCatsActivity.instance.isList) {
            mIndividualData.setNumColumns(1);
        } else {
            mIndividualData.setNumColumns(2);
        }
        SchoolStoreIndividualItemsAdapter adapter = new SchoolStoreIndividualItemsAdapter(context, activity, schoolStoreItems, SchoolStoreIndividualItemCatsActivity.instance.isList, Integer.parseInt(academicYearId), cartItems);
        mIndividualData.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // An empty category shows the no-data text instead of the grid.
        if (schoolStoreItems.size() > 0) {
            mNoData.setVisibility(View.GONE);
            mIndividualData.setVisibility(View.VISIBLE);
        } else {
            mNoData.setVisibility(View.VISIBLE);
            mIndividualData.setVisibility(View.GONE);
        }
    }

    private void getSchoolStoreCartItems() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When offline, no cart is fetched, but onCreateOptionsMenu still calls setDataToView, so
        // items show without cart selections.
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if ((activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected())) {
            getCartItems();
        } else {
            //A TOAST INDICATING CHECK YOUR NETWORK CONNECTION
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getCartItems() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface mService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The stored enrollment id must parse as an integer, or parseInt throws.
        Call<ArrayList<SchoolStoreCartItemsModel>> mservice1 = mService.GetSchoolStoreCartItems(studentGUID, Integer.parseInt(studentEnrollmentId), "YOUR_API_KEY");
        mservice1.enqueue(new Callback<ArrayList<SchoolStoreCartItemsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SchoolStoreCartItemsModel>> call, Response<ArrayList<SchoolStoreCartItemsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if ((response != null && response.body() != null)) {
                    ArrayList<SchoolStoreCartItemsModel> ssicim = response.body();
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<SchoolStoreCartItemsModel>>() {
                    }.getType();
                    // An empty cart serialises to an empty JSON array, which passes the length
                    // check below; its inner loop then has nothing to match.
                    cartItems = gson.toJson(ssicim, type);
                    if (cartItems != null && cartItems.length() > 1) {
                        // Each item takes the first cart entry with the same item name, ignoring
                        // case, and the same item category id. For example, item Shirt in category
                        // 4 matches cart entry SHIRT in category 4. Items with no match keep
                        // whatever selections they already had.
                        for (SchoolStoreIndividualItemsModelClass ssiimc : schoolStoreItems) {
                            for (SchoolStoreCartItemsModel sscim : ssicim) {
                                String itemName = sscim.getItemName();
                                // This local shadows the field catId; the comparison uses the cart
                                // entry's item category id, not the sub-category shown here.
                                int catId = sscim.getSchoolStoreItemCategoryId();
                                if (itemName.equalsIgnoreCase(ssiimc.getItemName()) && catId == ssiimc.getSchoolStoreItemCategoryId()) {
                                    ssiimc.setSelectedItemQuantity(sscim.getSelectedItemQuantity());
                                    ssiimc.setSelectedSize(sscim.getSelectedSize());
                                    ssiimc.setSelectedColour(sscim.getSelectedColour());
                                    ssiimc.setSelectedItemId(sscim.getSelectedItemId());
                                    ssiimc.setSelectedSizePrice(sscim.getSelectedSizePrice());
                                    ssiimc.setSelectedSizeMrp(sscim.getSelectedMrp());
                                    ssiimc.setSelectedSizeTaxValue(sscim.getTaxValue());
                                    ssiimc.setSelectedSizeTaxType(sscim.getTaxType());
                                    ssiimc.setSelectedSizeTaxName(sscim.getTaxName());
                                    ssiimc.setSelectedSizeImagePath(sscim.getImagePath());
                                    // Stopping at the first match means a later duplicate cart
                                    // entry for the same item is ignored.
                                    break;
                                }
                            }
                        }
                    }
                    // The view is rebuilt whether or not any item matched, so cartItems always
                    // reaches the adapter.
                    setDataToView();
                } else {
                    // With no body, the selections are not updated and the grid is not rebuilt
                    // from this response.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SchoolStoreCartItemsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        MenuItem item = menu.findItem(R.id.listing);
        if (SchoolStoreIndividualItemCatsActivity.instance.isList) {
            item.setIcon(R.drawable.grid_icon);
        } else {
            item.setIcon(R.drawable.list_icon);
        }
        setDataToView();
        item.setOnMenuItemClickListener(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The icon is flipped from the old flag value before the flag is toggled. The method
        // returns true, consuming the click, for any item it receives.
        int menuId = menuItem.getItemId();
        if (menuId == R.id.listing) {
            if (SchoolStoreIndividualItemCatsActivity.instance.isList) {
                menuItem.setIcon(R.drawable.list_icon);
            } else {
                menuItem.setIcon(R.drawable.grid_icon);
            }
            SchoolStoreIndividualItemCatsActivity.instance.isList = !SchoolStoreIndividualItemCatsActivity.instance.isList;
            setDataToView();
        }
        return true;
    }
}
