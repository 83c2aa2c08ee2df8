/*
 * Shows the kit items of one store sub-category, grouped by vendor, and lets the user pick items
 * and go on to a bill summary. onCreate reads the IDs from shared preferences and the Intent
 * extras, then initializations wires the views and starts the kit item fetch. That fetch rebuilds
 * catVendorWiseItemList, which the list adapter, the cart count and the Proceed check all read. A
 * second flow loads language rows into a dialog, posts the chosen subject per language, and on
 * success fetches the kit items again. Every network call first checks connectivity and shows the
 * shared progress dialog until its callback runs.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.SchoolStoreCatVendorsAdapter;
import com.dalbenia.myclassboard.model.SchoolStoreItemSizesModelClass;
import com.dalbenia.myclassboard.model.SchoolStoreItemsModel;
import com.dalbenia.myclassboard.model.SchoolStoreItemsModelClass;
import com.dalbenia.myclassboard.model.SchoolStoreKitCatVendorsModel;
import com.dalbenia.myclassboard.model.SchoolStoreKitCatVendorsModelClass;
import com.dalbenia.myclassboard.model.SchoolStoreLanguagesModel;
import com.dalbenia.myclassboard.model.SchoolStoreLanguagesModelClass;
import com.dalbenia.myclassboard.model.SchoolStoreSubjectModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for a kit sub-category; it reads its IDs from preferences and extras in onCreate, so it
 * needs the AssignedLevel, SchoolStoreItemGroupId, SchoolStoreSubCategoryId and name extras.
 */
public class SchoolStoreKitCatVendorWiseItemsActivity extends AppCompatActivity {

    /**
     * Static handle to this screen, set in onCreate and used as the context for the info and alert
     * dialogs.
     */
    public static Activity activity;
    /**
     * Holds this instance from onCreate until onDestroy resets it to null, so a null value means
     * no live instance of this screen.
     */
    public static SchoolStoreKitCatVendorWiseItemsActivity myActivity = null;

    private SharedPreferences mSharedPref;

    private ConnectivityManager conMgr;
    private TransparentProgressDialog mProgressbar;

    /**
     * Kept as strings because they come from string preferences; they are parsed with
     * Integer.parseInt when building requests, so a stored non-numeric value would throw there.
     */
    private String userId = "0", organizationId = "0", branchId = "0", studentEnrollmentId = "0";

    private ListView mCatWiseItems;
    private TextView mProceed;
    private TextView mCartCount;

    /**
     * assignedLevel comes from the Intent; a value of 4 switches the header from the language
     * picker to the size note.
     */
    private int academicYearId, classId, assignedLevel;
    private int schoolStoreItemGroupId, kitCatId;
    private String kitCatName = "";

    private Dialog mLanguageSelectionDialog;
    private LinearLayout mLanguagesTL;
    private TextView mUpdate;

    private TextView mLanguage, mSizeNote, mHashtricNote;

    /**
     * True for list layout, false for grid; passed to every new adapter and flipped by the switch
     * menu item.
     */
    private boolean isList = true;
    /**
     * Vendor groups with their items, rebuilt by each kit fetch; the adapter, updateCartCount and
     * the Proceed check all work on this same list.
     */
    private ArrayList<SchoolStoreKitCatVendorsModelClass> catVendorWiseItemList = new ArrayList<>();
    /**
     * One entry per language row in the dialog, each holding its subject Spinner so the Update
     * handler can read the current choices.
     */
    private ArrayList<SchoolStoreLanguagesModelClass> languageList = new ArrayList<>();
    private static final String TAG = SchoolStoreKitCatVendorWiseItemsActivity.class.getName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_store_kit_cat_vendor_wise_items_activity);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        activity = SchoolStoreKitCatVendorWiseItemsActivity.this;
        myActivity = SchoolStoreKitCatVendorWiseItemsActivity.this;

        getSupportActionBar().setTitle("Kit Items");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mSharedPref = Utility.getSharedPrefs(SchoolStoreKitCatVendorWiseItemsActivity.this);

        // Each default is the field's current value, so a missing key leaves "0" for the string
        // IDs and 0 for the ints.
        userId = mSharedPref.getString("UseridKey", userId);
        organizationId = mSharedPref.getString("orgnizationIdKey", organizationId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        academicYearId = mSharedPref.getInt("AcademicYearId", academicYearId);
        classId = mSharedPref.getInt("AcademicClassId", classId);

        mProgressbar = new TransparentProgressDialog(SchoolStoreKitCatVendorWiseItemsActivity.this, R.drawable.progress_dialog);

        // Int extras fall back to the field values, and those are still 0 at this point.
        Bundle bundle = getIntent().getExtras();
        assignedLevel = bundle.getInt("AssignedLevel", assignedLevel);
        schoolStoreItemGroupId = bundle.getInt("SchoolStoreItemGroupId", schoolStoreItemGroupId);
        kitCatId = bundle.getInt("SchoolStoreSubCategoryId", kitCatId);
        kitCatName = bundle.getString("SchoolStoreSubCategoryName", "");

        // Replaces the fixed "Kit Items" title set above with the group name, and shows the
        // sub-category name as the subtitle.
        getSupportActionBar().setTitle(bundle.getString("SchoolStoreItemGroupName", ""));
        getSupportActionBar().setSubtitle(kitCatName);

        // Runs last because it needs the IDs read above, and it ends by starting the kit item
        // fetch.
        initializations();
    }

    private void initializations() {

        mCatWiseItems = (ListView) findViewById(R.id.cat_wise_items_lv);
        mProceed = (TextView) findViewById(R.id.sss_proceed);
        mCartCount = (TextView) findViewById(R.id.sss_cart_count);

        // The dialog is built once and reused; each language fetch only swaps the rows inside
        // mLanguagesTL.
        mLanguageSelectionDialog = new Dialog(SchoolStoreKitCatVendorWiseItemsActivity.this);
        mLanguageSelectionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLanguageSelectionDialog.setContentView(R.layout.school_store_languages_dialog);
        mLanguageSelectionDialog.setCancelable(true);

        mLanguagesTL = (LinearLayout) mLanguageSelectionDialog.findViewById(R.id.ssl_languages);
        mUpdate = (TextView) mLanguageSelectionDialog.findViewById(R.id.ssl_update);
        mLanguage = (TextView) findViewById(R.id.sss_language);
        mSizeNote = (TextView) findViewById(R.id.sss_size_note);
        mHashtricNote = (TextView) findViewById(R.id.sss_hashtric_note_kit);

        // Level 4 hides the language picker and the note shown beside it and shows the size note;
        // any other level shows the reverse.
        if (assignedLevel == 4) {
            mLanguage.setVisibility(View.GONE);
            mSizeNote.setVisibility(View.VISIBLE);
            mHashtricNote.setVisibility(View.GONE);
        } else {
            mLanguage.setVisibility(View.VISIBLE);
            mSizeNote.setVisibility(View.GONE);
            mHashtricNote.setVisibility(View.VISIBLE);
        }

        // Tapping the language label loads the languages from the server; the dialog opens only
        // after they arrive.
        mLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSchoolStoreLanguages();
            }
        });

        mUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Rows "languageTypeId,subjectId" joined with "/"
                String tableData = "";

                // Reads each row's current Spinner choice; a row left on the "Select Subject"
                // entry sends subject ID 0. For example, language 3 with subject 12 and language 5
                // left unset give "3,12/5,0".
                for (SchoolStoreLanguagesModelClass sslmc : languageList) {

                    SchoolStoreSubjectModelClass sssmc = (SchoolStoreSubjectModelClass) sslmc.getSubjectSpn().getSelectedItem();
                    String languageRow = "";

                    languageRow = sslmc.getLanguageTypeId() + "," + sssmc.getSubjectId();

                    if (tableData.length() == 0) {
                        tableData = languageRow;
                    } else {
                        tableData = tableData + "/" + languageRow;
                    }
                }

                // The dialog closes before the request starts, so a failure shows its alert over
                // the list and not over the dialog.
                if (mLanguageSelectionDialog != null && mLanguageSelectionDialog.isShowing()) {
                    mLanguageSelectionDialog.dismiss();
                }

                updateSchoolStoreStudentLanguages(tableData);
            }
        });

        mProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Collects every selected item from all vendor groups, stopping at the first
                // gender-specific item that has no chosen item ID.
                boolean isValid = true;
                ArrayList<SchoolStoreItemsModelClass> selectedVendors = new ArrayList<>();

                for (SchoolStoreKitCatVendorsModelClass sskcvmc : catVendorWiseItemList) {
                    for (SchoolStoreItemsModelClass ssimc : sskcvmc.getSchoolStoreItems()) {
                        if (ssimc.isSelected()) {

                            // A gender-specific item needs a concrete size choice, which sets
                            // selectedItemId; 0 means none has been picked.
                            if (ssimc.isGenderSpecific() && ssimc.getSelectedItemId() == 0) {
                                isValid = false;
                                break;
                            }

                            selectedVendors.add(ssimc);
                        }
                    }

                    // The inner break only leaves the item loop, so this check stops the vendor
                    // loop as well.
                    if (!isValid) {
                        break;
                    }
                }

                // The size message takes priority: an invalid item is reported even when other
                // items are selected.
                if (isValid) {

                    if (selectedVendors.size() > 0) {
                        Intent intent = new Intent(getApplicationContext(), SchoolStoreBillSummaryActivity.class);
                        intent.putParcelableArrayListExtra("SelectedItems", selectedVendors);
                        intent.putExtra("IsKit", true);
                        intent.putExtra("AcademicYearId", academicYearId);
                        intent.putExtra("ClassId", classId);
                        intent.putExtra("SaleTypeId", 2);
                        intent.putExtra("AssignedLevel", assignedLevel);
                        startActivity(intent);
                    } else {
                        Utility.showInfoDialog(activity, "Please select items");
                    }
                } else {
                    Utility.showInfoDialog(activity, "Please select size of item");
                }
            }
        });

        getSchoolStoreItemsByKit();
    }

    /**
     * Public so other code holding this screen can refresh the badge; here it runs after each
     * rebuild of the list.
     */
    public void updateCartCount() {

        Utility.updateCatVendorCartCount(catVendorWiseItemList, mCartCount);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.school_store_items_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar Up button behaves like Back.
        if (id == android.R.id.home) {
            super.onBackPressed();
        } else if (id == R.id.ssi_switch) {
            // The icon is set to the layout being left, so after switching to grid the button
            // shows the list icon to switch back.
            if (isList) {
                item.setIcon(R.drawable.list);
            } else {
                item.setIcon(R.drawable.grid);
            }

            isList = !isList;

            // A new adapter is built because the layout mode is a constructor argument; the item
            // list, and so the selections on it, carries over.
            SchoolStoreCatVendorsAdapter gridAdapter = new SchoolStoreCatVendorsAdapter(getApplicationContext(), SchoolStoreKitCatVendorWiseItemsActivity.this, catVendorWiseItemList, "Kit", isList, academicYearId);
            mCatWiseItems.setAdapter(gridAdapter);
        }

        return super.onOptionsItemSelected(item);
    }

    private void getSchoolStoreItemsByKit() {

        // Requires an active network that is both available and connected; otherwise only a toast
        // is shown and the list keeps its current contents.
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {


            getSchoolStoreItemsByKitCategory();

        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getSchoolStoreItemsByKitCategory() {

        // Shown only if not already visible, so chained calls such as a language update followed
        // by a reload share one dialog.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        String apiKey = "YOUR_API_KEY";
        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<ArrayList<SchoolStoreKitCatVendorsModel>> call = apiService.GetSchoolStoreItemsByKitCategory(Integer.parseInt(organizationId), Integer.parseInt(branchId), Integer.parseInt(studentEnrollmentId), classId, academicYearId, academicYearId, assignedLevel, schoolStoreItemGroupId, kitCatId, apiKey);

        call.enqueue(new Callback<ArrayList<SchoolStoreKitCatVendorsModel>>() {

            @Override
            public void onResponse(Call<ArrayList<SchoolStoreKitCatVendorsModel>> call, Response<ArrayList<SchoolStoreKitCatVendorsModel>> response) {

                // The dialog is dismissed before the body is checked, so it closes on both good
                // and empty responses.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // A missing body counts as an error; the alert is shown and the existing list is
                // left as it was.
                if (response != null && response.body() != null) {

                    ArrayList<SchoolStoreKitCatVendorsModel> data = response.body();

                    // Cleared first so a reload, for example after a language update, replaces the
                    // groups and does not append duplicates.
                    catVendorWiseItemList.clear();

                    // Copies each server vendor and item into the model classes that the adapter
                    // and bill summary use.
                    for (SchoolStoreKitCatVendorsModel sskcvm : data) {

                        SchoolStoreKitCatVendorsModelClass sskcvmc = new SchoolStoreKitCatVendorsModelClass();
                        sskcvmc.setVendorId(sskcvm.getVendorId());
                        sskcvmc.setVendorName(sskcvm.getVendorName());

                        ArrayList<SchoolStoreItemsModel> schoolStoreItemsList = sskcvm.getSchoolStoreItems();

                        ArrayList<SchoolStoreItemsModelClass> schoolStoreItems = new ArrayList<>();

                        for (SchoolStoreItemsModel ssim : schoolStoreItemsList) {
                            SchoolStoreItemsModelClass ssimc = new SchoolStoreItemsModelClass();
                            ssimc.setIsEnableQtyModification(ssim.getIsEnableQtyModification());
                            ssimc.setIsEnableItemSelection(ssim.getIsEnableItemSelection());
                            ssimc.setFeeAccountId(ssim.getFeeAccountId());
                            ssimc.setSchoolStoreId(ssim.getSchoolStoreId());
                            ssimc.setItemDeliverySourceId(ssim.getItemDeliverySourceId());
                            ssimc.setIsKit(ssim.getIsKit());
                            ssimc.setSchoolStoreItemGroupId(ssim.getSchoolStoreItemGroupId());
                            ssimc.setImagePath(ssim.getImagePath());
                            ssimc.setTaxValue(ssim.getTaxValue());
                            ssimc.setTaxType(ssim.getTaxType());
                            ssimc.setTaxName(ssim.getTaxName());
                            ssimc.setSchoolStoreItemCategoryName(ssim.getSchoolStoreItemCategoryName());
                            ssimc.setSchoolStoreItemCategoryId(ssim.getSchoolStoreItemCategoryId());
                            ssimc.setItemName(ssim.getItemName());
                            ssimc.setAssignedItemPrice(ssim.getAssignedItemPrice());
                            ssimc.setAssignedItemQuantity(ssim.getAssignedItemQuantity());
                            ssimc.setGenderSpecific(ssim.isGenderSpecific());
                            ssimc.setAssignedLevel(ssim.getAssignedLevel());
                            ssimc.setLanguage(ssim.isLanguage());
                            ssimc.setIsDuringAcademicYear(ssim.getIsDuringAcademicYear());
                            ssimc.setSchoolStoreSizeTypeId(ssim.getSchoolStoreSizeTypeId());

                            ArrayList<SchoolStoreItemSizesModelClass> schoolStoreItemSizesList = ssim.getSchoolStoreItemSizes();
                            ArrayList<SchoolStoreItemSizesModelClass> schoolStoreItemSizesClass = new ArrayList<>();

                            // Every size option is marked as a kit entry and kept in the list,
                            // while the option flagged as assigned also becomes the item's current
                            // selection; if several are flagged, the last one wins.
                            for (SchoolStoreItemSizesModelClass ssismc : schoolStoreItemSizesList) {

                                int isAssigned = ssismc.getIsAssigned();

                                ssismc.setKit(true);
                                schoolStoreItemSizesClass.add(ssismc);

                                if (isAssigned == 1) {
                                    ssimc.setSelectedSize(ssismc.getSize());
                                    ssimc.setSelectedBrand(ssismc.getBrandName());
                                    ssimc.setSelectedVendor(ssismc.getVendorName());
                                    ssimc.setSelectedColour(ssismc.getColour());
                                    ssimc.setSelectedItemId(ssismc.getSchoolStoreItemId());
                                    ssimc.setIsKitPrice(ssismc.getIsKitPrice());
                                    ssimc.setSelectedSizePrice(ssismc.getItemPrice());
                                    ssimc.setSelectedMrp(ssismc.getMrp());
                                    ssimc.setSelectedItemDescription(ssismc.getItemDescription());
                                }
                            }

                            // The item keeps the full size list so the adapter can offer other
                            // sizes later.
                            ssimc.setSchoolStoreItemSizes(schoolStoreItemSizesClass);

                            // Items whose selection is disabled are part of the kit as fixed
                            // lines: they are forced selected and priced now, and not left for the
                            // user to tick.
                            if (ssim.getIsEnableItemSelection() == 0) {

                                // Quantity is raised to the assigned quantity but never lowered,
                                // so a larger selected quantity is kept.
                                if (ssimc.getSelectedItemQuantity() < ssimc.getAssignedItemQuantity()) {
                                    ssimc.setSelectedItemQuantity(ssimc.getAssignedItemQuantity());
                                }

                                ssimc.setSelected(true);

                                if ((ssimc.getSelectedSize() == null || ssimc.getSelectedSize().length() > 0)
                                        && schoolStoreItemSizesClass.size() == 1) {
                                    ssimc.setSelectedSize(schoolStoreItemSizesClass.get(0).getSize());
                                    ssimc.setSelectedBrand(schoolStoreItemSizesClass.get(0).getBrandName());
                                    ssimc.setSelectedVendor(schoolStoreItemSizesClass.get(0).getVendorName());
                                    ssimc.setSelectedColour(schoolStoreItemSizesClass.get(0).getColour());
                                    ssimc.setSelectedItemId(schoolStoreItemSizesClass.get(0).getSchoolStoreItemId());
                                    ssimc.setIsKitPrice(schoolStoreItemSizesClass.get(0).getIsKitPrice());
                                    ssimc.setSelectedSizePrice(schoolStoreItemSizesClass.get(0).getItemPrice());
                                    ssimc.setSelectedMrp(schoolStoreItemSizesClass.get(0).getMrp());
                                    ssimc.setSelectedItemDescription(schoolStoreItemSizesClass.get(0).getItemDescription());
                                }

                                // Only these pre-selected items get totals here.
                                calculatePrices(ssimc);
                            }

                            schoolStoreItems.add(ssimc);
                        }

                        sskcvmc.setSchoolStoreItems(schoolStoreItems);
                        catVendorWiseItemList.add(sskcvmc);
                    }

                    // The new adapter gets the rebuilt list and the current list or grid mode.
                    SchoolStoreCatVendorsAdapter gridAdapter = new SchoolStoreCatVendorsAdapter(getApplicationContext(), SchoolStoreKitCatVendorWiseItemsActivity.this, catVendorWiseItemList, "Kit", isList, academicYearId);
                    mCatWiseItems.setAdapter(gridAdapter);

                    // Recounted after the rebuild so the badge matches the forced selections made
                    // above.
                    updateCartCount();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SchoolStoreKitCatVendorsModel>> call, Throwable t) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Works out the per-unit price, the line total and the GST part for one item, and stores them
     * on the item.
     */
    private void calculatePrices(SchoolStoreItemsModelClass ssimc) {

        // The selected quantity overrides the assigned quantity only when it is above zero.
        int qty = ssimc.getAssignedItemQuantity();
        double price = ssimc.getAssignedItemPrice(), total = 0, gst = 0;

        if (ssimc.getSelectedItemQuantity() > 0) {
            qty = ssimc.getSelectedItemQuantity();
        }

        // The selected size's own price replaces the assigned price only when the item is not
        // kit-priced (IsKitPrice 0) and that price is positive.
        if (ssimc.getIsKitPrice() == 0 && ssimc.getSelectedSizePrice() > 0) {
            price = ssimc.getSelectedSizePrice();
        }

        // The unit price is stored before tax is split out, so it is the price as charged.
        ssimc.setFinalItemPrice(price);
        total = qty * price;

        // Tax type 0 leaves gst at 0, with no tax applied.
        if (ssimc.getTaxType() == 0) {

        } else if (ssimc.getTaxType() == 1) {

            // Tax included in the price
            double temp = total;

            if (ssimc.getTaxValue() > 0) {
                // Here the tax is already inside the total, so gst is the total minus its pre-tax
                // base. For example, qty 2 at 118 with 18 percent gives a total of 236, temp 236 /
                // 118 = 2, base 200 and gst 36.
                temp = total / (100 + ssimc.getTaxValue());

                gst = total - temp * 100;
            }
        } else {

            // Any other tax type adds the tax on top of the total; for example, qty 2 at 100 with
            // 18 percent gives a total of 200 and gst 36. The total stays 200.
            if (ssimc.getTaxValue() > 0) {
                gst = (total * ssimc.getTaxValue()) / 100;
            }
        }

        // The total is stored without gst in both cases; gst is stored apart.
        ssimc.setTotal(total);
        ssimc.setGst(gst);
    }

    @Override
    protected void onDestroy() {

        // Reset before super so myActivity is null as soon as teardown begins.
        myActivity = null;
        super.onDestroy();
    }

    private void getSchoolStoreLanguages() {

        // Same connectivity gate as the item fetch; without a network the dialog does not open.
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {


            getLanguages();

        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getLanguages() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        String apiKey = "YOUR_API_KEY";
        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // Takes the organization, enrollment, class and academic year; it does not use the branch
        // ID.
        Call<ArrayList<SchoolStoreLanguagesModel>> call = apiService.GetSchoolStoreLanguages(Integer.parseInt(organizationId), Integer.parseInt(studentEnrollmentId), classId, academicYearId, apiKey);

        call.enqueue(new Callback<ArrayList<SchoolStoreLanguagesModel>>() {

            @Override
            public void onResponse(Call<ArrayList<SchoolStoreLanguagesModel>> call, Response<ArrayList<SchoolStoreLanguagesModel>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    // Old rows and their Spinner entries are cleared together so languageList
                    // stays in step with the rows on screen.
                    mLanguagesTL.removeAllViews();
                    languageList.clear();

                    ArrayList<SchoolStoreLanguagesModel> data = response.body();

                    // An empty list shows a toast and leaves the dialog closed.
                    if (data != null && data.size() > 0) {
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        for (SchoolStoreLanguagesModel sslm : data) {

                            // Inflated without a parent because the row is added to mLanguagesTL
                            // below.
                            TableRow tr = (TableRow) inflater.inflate(R.layout.school_store_languages_adapter, null);

                            TextView languageName = (TextView) tr.findViewById(R.id.ssl_language_name);
                            Spinner subject = (Spinner) tr.findViewById(R.id.ssl_subject);

                            languageName.setText(sslm.getLanguageTypeName());

                            ArrayList<SchoolStoreSubjectModelClass> subjects = sslm.getSubjects();
                            ArrayList<SchoolStoreSubjectModelClass> subjectList = new ArrayList<>();

                            // Placeholder entry at position 0 with subject ID 0, which is what
                            // Update sends for a row left unchosen.
                            SchoolStoreSubjectModelClass sssmcDef = new SchoolStoreSubjectModelClass();
                            sssmcDef.setSubjectId(0);
                            sssmcDef.setSubjectName("Select Subject");
                            sssmcDef.setSelected(0);

                            subjectList.add(sssmcDef);

                            // Server subject i sits at position i + 1 because of the placeholder;
                            // if several are flagged selected, the last one wins, and with none
                            // flagged the placeholder stays chosen.
                            int selectedPos = 0;

                            if (subjects != null) {
                                for (int i = 0; i < subjects.size(); i++) {
                                    SchoolStoreSubjectModelClass sssm = subjects.get(i);

                                    SchoolStoreSubjectModelClass sssmc = new SchoolStoreSubjectModelClass();
                                    sssmc.setSubjectId(sssm.getSubjectId());
                                    sssmc.setSubjectName(sssm.getSubjectName());
                                    sssmc.setSelected(sssm.getSelected());
                                    sssmc.setLanguageTypeId(sslm.getLanguageTypeId());

                                    subjectList.add(sssmc);

                                    if (sssm.getSelected() == 1) {
                                        selectedPos = i + 1;
                                    }
                                }
                            }

                            // A plain ArrayAdapter shows each subject with toString(), so the
                            // subject model decides the text on screen.
                            ArrayAdapter<SchoolStoreSubjectModelClass> subjectAdapter = new ArrayAdapter<SchoolStoreSubjectModelClass>(getApplicationContext(), R.layout.spinner_text, subjectList);
                            subjectAdapter.setDropDownViewResource(R.layout.spinner_text);
                            subject.setAdapter(subjectAdapter);

                            subject.setSelection(selectedPos);

                            SchoolStoreLanguagesModelClass sslmc = new SchoolStoreLanguagesModelClass();
                            sslmc.setLanguageTypeId(sslm.getLanguageTypeId());
                            sslmc.setLanguageTypeName(sslm.getLanguageTypeName());
                            sslmc.setSubjects(subjectList);
                            // The Spinner reference is what the Update handler reads, so this list
                            // must match the rows added to the dialog.
                            sslmc.setSubjectSpn(subject);

                            languageList.add(sslmc);
                            mLanguagesTL.addView(tr);
                        }

                        // Opens only after all rows are built, so the dialog never shows a partial
                        // list.
                        if (mLanguageSelectionDialog != null && !mLanguageSelectionDialog.isShowing()) {
                            mLanguageSelectionDialog.show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "There are no languages", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SchoolStoreLanguagesModel>> call, Throwable t) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                Utility.showAlertDialog(activity);
            }
        });
    }

    private void updateSchoolStoreStudentLanguages(String tableData) {

        // Without a network the choice is dropped, and since the dialog is already closed, it must
        // be reopened to retry.
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {


            updateStudentLanguages(tableData);

        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void updateStudentLanguages(String tableData) {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        // Sent as a field map: the enrollment ID as stored, the academic year as text and the
        // joined "languageTypeId,subjectId" rows.
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("StudentEnrollmentID", studentEnrollmentId);
        parameter.put("AcademicYearID", String.valueOf(academicYearId));
        parameter.put("tabledata", tableData);

        String apiKey = "YOUR_API_KEY";
        parameter.put("apikey", apiKey);

        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<String> call = apiService.UpdateSchoolStoreStudentLanguages(parameter);

        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    // The reply text is not inspected; any non-null body counts as success.
                    String data = response.body();

                    // Reloads the kit items so the list reflects the new language choices,
                    // clearing the current selections in the process.
                    getSchoolStoreItemsByKit();

                } else {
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

    @Override
    protected void onResume() {
        super.onResume();

        // Logs a page-view analytics event on each resume, tagged with the stored user name or an
        // empty string when none is stored.
        SharedPreferences prefs1 = getSharedPreferences("", MODE_PRIVATE);
        String user_name = prefs1.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", user_name);
        FirebaseAnalytics.getInstance(SchoolStoreKitCatVendorWiseItemsActivity.this).logEvent("PAGE_KIT_CAT_VENDOR_WISE_ITEMS", bundle);
    }

    @Override
    protected void onStop() {

        // Dismissed when the screen is no longer visible; callbacks that arrive later dismiss only
        // if the dialog is still showing, so this does not conflict with them.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }

        super.onStop();
    }
}
