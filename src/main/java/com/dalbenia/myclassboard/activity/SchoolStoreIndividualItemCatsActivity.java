/*
 * Shows one school-store sub-category's items as scrollable tabs, one tab per item category
 * returned by the server, with a cart counter and a proceed button. onCreate reads the
 * sub-category from the intent extras, then initializations loads ids from shared preferences and
 * wires the button. Each onResume checks the network and fetches the cart; only the first fetch
 * goes on to request the items, build the tab models and attach the pager adapter, while later
 * ones only refresh the count. The proceed button opens the bill summary only when that count is
 * above zero.
 */
package com.dalbenia.myclassboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.SchoolStoreIndividualItemCatsViewPagerAdapter;
import com.dalbenia.myclassboard.model.SchoolStoreCartItemsModel;
import com.dalbenia.myclassboard.model.SchoolStoreIndividualItemColoursModelClass;
import com.dalbenia.myclassboard.model.SchoolStoreIndividualItemSizesModelClass;
import com.dalbenia.myclassboard.model.SchoolStoreIndividualItemsCatsModel;
import com.dalbenia.myclassboard.model.SchoolStoreIndividualItemsCatsModelClass;
import com.dalbenia.myclassboard.model.SchoolStoreIndividualItemsModel;
import com.dalbenia.myclassboard.model.SchoolStoreIndividualItemsModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;

public class SchoolStoreIndividualItemCatsActivity extends AppCompatActivity {

    private final String TAG = SchoolStoreIndividualItemCatsActivity.class.getName();
    /**
     * Static references to the most recently created screen, both assigned in onCreate.
     */
    public static Activity activity;
    private Context context;
    public static SchoolStoreIndividualItemCatsActivity instance;

    private TransparentProgressDialog mProgressbar;
    private ConnectivityManager conMgr;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView mProceed, mCartCount;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    private int subCategoryId;
    /**
     * Ids are kept as strings defaulting to "0" and turned into ints with Integer.parseInt
     * wherever they are sent, so a stored value that is not a whole number throws
     * NumberFormatException at that point.
     */
    private String userId = "0", organizationId = "0", branchId = "0",studentEnrollmentId = "0", academicYearId = "0", classId = "0";
    private String subCategoryName = "";
    /**
     * cartItems holds the last fetched cart serialised as JSON, starting as an empty JSON array.
     */
    private String cartItems = "[]", studentGUID = "";
    /**
     * Number of cart entries; this count decides whether proceed leaves the screen.
     */
    private int cartCount;
    /**
     * isFirstTime tells onResume whether the cart fetch should also load the items and build the
     * tabs.
     */
    public boolean isList = true, isFirstTime = true;
    /**
     * One entry per tab, rebuilt from each item response and handed to the pager adapter, so list
     * index i is the data for tab i.
     */
    ArrayList<SchoolStoreIndividualItemsCatsModelClass> catWiseItemList = new ArrayList<>();
    private int themeId = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_store_individual_item_cats);

        // The theme is applied before the action bar is configured below.
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        activity = this;
        // The application context, not the activity, is used for toasts, system services and
        // intents on this screen.
        context = activity.getApplicationContext();
        instance = this;

        // Default title, kept when the extras carry no name.
        subCategoryName = "Items";

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without this extra, subCategoryId keeps the int field default of 0, and 0 is what
            // the item request then sends.
            subCategoryId = extras.getInt("SchoolStoreSubCategoryId", subCategoryId);
            subCategoryName = extras.getString("SchoolStoreSubCategoryName", subCategoryName);
        }

        // Action Bar
        getSupportActionBar().setTitle(subCategoryName);
        // The up arrow enabled here is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setElevation(0);

        // onResume runs after onCreate and relies on the progress dialog and the ids set up here.
        initializations();
    }

    @SuppressLint("NewApi")
    private void initializations() {
        // One dialog serves both requests; each call shows it only if it is not already showing
        // and dismisses it only if it is.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.progress_loader);

        mSharedPref = Utility.getSharedPrefs(this);
        mEditor = mSharedPref.edit();
        // themeId defaults to 1 and later chooses the tab indicator colour.
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);
        userId = mSharedPref.getString("UseridKey", userId);
        organizationId = mSharedPref.getString("orgnizationIdKey", organizationId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);
        classId = mSharedPref.getString("ClassidKey", classId);
        // An empty GUID is still sent unchanged to the cart request.
        studentGUID = mSharedPref.getString("StudentGUID", "");

        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.pager);
        mProceed = findViewById(R.id.tv_proceed);
        mCartCount = findViewById(R.id.tv_cart_count);

        mProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With 3 items in the cart the bill summary opens; with 0 an info dialog asks for
                // a selection and nothing is started.
                if (cartCount > 0) {
                    Intent intent = new Intent(context, SchoolStoreBillSummaryActivity.class);
                    // The bill summary is told this is not a kit, with sale type and assigned
                    // level both 0, plus the parsed year and class ids.
                    intent.putExtra("IsKit", false);
                    intent.putExtra("AcademicYearId", Integer.parseInt(academicYearId));
                    intent.putExtra("ClassId", Integer.parseInt(classId));
                    intent.putExtra("SaleTypeId", 0);
                    intent.putExtra("AssignedLevel", 0);

                    startActivity(intent);
                } else {
                    Utility.showInfoDialog(activity, "Please select items");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads a preferences file with an empty name, separate from the one
        // Utility.getSharedPrefs returns, only to get the user name logged with the page event.
        SharedPreferences sharedPreferences = getSharedPreferences("", MODE_PRIVATE);
        String UserName = sharedPreferences.getString("usernamekey", "");
        Bundle parms = new Bundle();
        parms.putString("user_name", UserName);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("PAGE_STORE_INDIVIDUAL_ITEMS", parms);

        // The first resume after onCreate passes false so the cart fetch chains into loading
        // items; later resumes, such as returning from the bill summary, pass true and only
        // refresh the count, since the tab build appends tabs without clearing old ones.
        if(isFirstTime) {
            isFirstTime = false;
            getSchoolStoreCartItems(false);
        } else {
            getSchoolStoreCartItems(true);
        }
    }

    /**
     * Sets both the field and the label, so the proceed check and the shown number stay equal.
     */
    public void updateCartCount(int count) {
        cartCount = count;
        mCartCount.setText(String.valueOf(count));
    }

    // Get School Store Cart Items
    private void getSchoolStoreCartItems(boolean fromOnResume) {
        // With no active connected network only a toast is shown, and neither the cart nor the
        // items are loaded.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getCartItems(fromOnResume);
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getCartItems(boolean fromOnResume) {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Retrofit runs the call in the background; on Android the callbacks below arrive on the
        // main thread, so they can touch views directly.
        Call<ArrayList<SchoolStoreCartItemsModel>> call = apiService.GetSchoolStoreCartItems(studentGUID, Integer.parseInt(studentEnrollmentId), "YOUR_API_AUTH_KEY");
        call.enqueue(new Callback<ArrayList<SchoolStoreCartItemsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SchoolStoreCartItemsModel>> call, retrofit2.Response<ArrayList<SchoolStoreCartItemsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A null body is treated as an error: an alert is shown and the count and items
                // stay unchanged.
                if (response != null && response.body() != null) {
                    ArrayList<SchoolStoreCartItemsModel> itemsList = response.body();

                    Gson gson = new Gson();
                    Type cartItemsList = new TypeToken<ArrayList<SchoolStoreCartItemsModel>>() {}.getType();
                    // The whole response list is serialised with its generic type so the JSON
                    // keeps the element type.
                    cartItems = gson.toJson(itemsList, cartItemsList);

                    // The count is the number of returned entries, for example 2 entries set the
                    // label to "2".
                    cartCount = itemsList.size();
                    mCartCount.setText(String.valueOf(cartCount));

                    // Only the first fetch of the screen goes on to load items.
                    if (!fromOnResume) {
                        getSchoolStoreIndividualItems();
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SchoolStoreCartItemsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // On a failed request the item list is not requested either, so the tabs stay
                // empty for that load.
                Utility.showAlertDialog(activity);
            }
        });
    }

    // Get School Store Individual Items
    private void getSchoolStoreIndividualItems() {
        // Same network check as for the cart; without a connection the tabs are never built.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolStoreSubCategoryWiseItems();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getSchoolStoreSubCategoryWiseItems() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The same academic year id fills two consecutive arguments, and subCategoryId comes from
        // the intent extras.
        Call<ArrayList<SchoolStoreIndividualItemsCatsModel>> call = apiService.GetSchoolStoreSubCategoryWiseItems(Integer.parseInt(organizationId), Integer.parseInt(branchId),  Integer.parseInt(studentEnrollmentId), Integer.parseInt(classId), Integer.parseInt(academicYearId), Integer.parseInt(academicYearId), subCategoryId, "YOUR_API_AUTH_KEY");
        call.enqueue(new Callback<ArrayList<SchoolStoreIndividualItemsCatsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SchoolStoreIndividualItemsCatsModel>> call, retrofit2.Response<ArrayList<SchoolStoreIndividualItemsCatsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    ArrayList<SchoolStoreIndividualItemsCatsModel> list = response.body();
                    // The list is emptied first so a rebuild does not keep categories from an
                    // earlier response.
                    catWiseItemList.clear();
                    tabLayout = findViewById(R.id.tabs);
                    // Each category in the response becomes one model and one tab, in response
                    // order, which keeps tab positions aligned with the adapter's list.
                    for (SchoolStoreIndividualItemsCatsModel s : list) {
                        String itemCatName = s.getSchoolStoreSubCategoryName();
                        int itemCatId = s.getSchoolStoreSubCategoryId();

                        SchoolStoreIndividualItemsCatsModelClass schoolStoreIndividualItemsCatsModelClass = new SchoolStoreIndividualItemsCatsModelClass();
                        schoolStoreIndividualItemsCatsModelClass.setSchoolStoreSubCategoryId(itemCatId);
                        schoolStoreIndividualItemsCatsModelClass.setSchoolStoreSubCategoryName(itemCatName);

                        // Each server item is copied into a local model that also carries its
                        // category's id and name from the enclosing loop.
                        ArrayList<SchoolStoreIndividualItemsModel> itemsList = s.getSchoolStoreItems();
                        ArrayList<SchoolStoreIndividualItemsModelClass> itemList = new ArrayList<>();
                        for (SchoolStoreIndividualItemsModel item : itemsList) {
                            String itemName = item.getItemName();

                            SchoolStoreIndividualItemsModelClass schoolStoreIndividualItemsModel = new SchoolStoreIndividualItemsModelClass();
                            schoolStoreIndividualItemsModel.setItemName(itemName);
                            schoolStoreIndividualItemsModel.setFeeAccountId(item.getFeeAccountId());
                            schoolStoreIndividualItemsModel.setSchoolStoreId(item.getSchoolStoreId());
                            schoolStoreIndividualItemsModel.setSchoolStoreSizeTypeId(item.getSchoolStoreSizeTypeId());
                            schoolStoreIndividualItemsModel.setGenderSpecific(item.isGenderSpecific());
                            schoolStoreIndividualItemsModel.setItemDeliverySourceId(item.getItemDeliverySourceId());
                            schoolStoreIndividualItemsModel.setIsKit(item.getIsKit());
                            schoolStoreIndividualItemsModel.setSchoolStoreItemGroupId(item.getSchoolStoreItemGroupId());
                            schoolStoreIndividualItemsModel.setAssignedItemQuantity(item.getAssignedItemQuantity());
                            schoolStoreIndividualItemsModel.setAssignedLevel(item.getAssignedLevel());
                            schoolStoreIndividualItemsModel.setLanguage(item.isLanguage());
                            schoolStoreIndividualItemsModel.setSchoolStoreItemCategoryId(itemCatId);
                            schoolStoreIndividualItemsModel.setSchoolStoreItemCategoryName(itemCatName);

                            ArrayList<SchoolStoreIndividualItemColoursModelClass> coloursList = item.getSchoolStoreItemColours();
                            // Every colour and every size is scanned; each size with isAssigned
                            // equal to 1 overwrites the selected fields, so the last assigned size
                            // in loop order wins, and if none is assigned the selected fields keep
                            // their defaults. For Red with S and M assigned and then Blue with L
                            // assigned, Blue and L end up selected.
                            for (SchoolStoreIndividualItemColoursModelClass color : coloursList) {
                                ArrayList<SchoolStoreIndividualItemSizesModelClass> sizesList = color.getSchoolStoreItemSizes();
                                for (SchoolStoreIndividualItemSizesModelClass size : sizesList) {
                                    if (size.getIsAssigned() == 1) {
                                        schoolStoreIndividualItemsModel.setSelectedSize(size.getSize());
                                        schoolStoreIndividualItemsModel.setSelectedColour(color.getColour());
                                        schoolStoreIndividualItemsModel.setSelectedItemId(size.getSchoolStoreItemId());
                                        schoolStoreIndividualItemsModel.setSelectedSizePrice(size.getItemPrice());
                                        schoolStoreIndividualItemsModel.setSelectedSizeMrp(size.getMrp());
                                        schoolStoreIndividualItemsModel.setSelectedSizeTaxValue(size.getTaxValue());
                                        schoolStoreIndividualItemsModel.setSelectedSizeTaxType(size.getTaxType());
                                        schoolStoreIndividualItemsModel.setSelectedSizeTaxName(size.getTaxName());
                                        schoolStoreIndividualItemsModel.setSelectedSizeImagePath(size.getImagePath());
                                    }
                                }
                            }
                            // The full colour list is kept alongside the preselected size for the
                            // item.
                            schoolStoreIndividualItemsModel.setSchoolStoreItemColours(coloursList);
                            itemList.add(schoolStoreIndividualItemsModel);
                        }
                        schoolStoreIndividualItemsCatsModelClass.setSchoolStoreItems(itemList);
                        catWiseItemList.add(schoolStoreIndividualItemsCatsModelClass);

                        TabLayout.Tab firstTab = tabLayout.newTab().setText(itemCatName);
                        // Tabs are appended to whatever tabs the layout already holds.
                        tabLayout.addTab(firstTab);
                    }

                    // Every theme id, including the default, sets the same sea green indicator
                    // colour.
                    switch (themeId) {
                        case 2:
                            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.sea_green));
                            break;
                        case 3:
                            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.sea_green));
                            break;
                        default:
                            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.sea_green));
                            break;
                    }

                    // Keep the tabs in step with the pager
                    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                    // Scrollable tabs
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    // Keeps one page on each side of the current one alive in the pager.
                    viewPager.setOffscreenPageLimit(1);

                    // Together with the page change listener added above, this makes tabs and
                    // pager follow each other in both directions: swiping selects a tab, and
                    // tapping a tab moves the pager.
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

                    // Pager Adapter
                    SchoolStoreIndividualItemCatsViewPagerAdapter viewPagerAdapter = new SchoolStoreIndividualItemCatsViewPagerAdapter(getSupportFragmentManager(), catWiseItemList);
                    // The adapter is built from the same list used for the tabs, so the page count
                    // equals the tab count.
                    viewPager.setAdapter(viewPagerAdapter);
                    // Opens on the first category.
                    viewPager.setCurrentItem(0);
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SchoolStoreIndividualItemsCatsModel>>call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The school store menu is inflated and true is returned so it is shown.
        getMenuInflater().inflate(R.menu.menu_school_store_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button behaves like the system back button; the item is still passed to
        // the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        // The progress dialog is closed when the screen stops; callbacks that arrive later check
        // isShowing before dismissing, so they do not dismiss it twice.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }

}
