/*
 * Shows the items of one school store kit grouped by sub-category, lets the user confirm a
 * selection, and hands the chosen items to the bill summary screen. onCreate reads ids from shared
 * preferences and the level and item group from the launching intent, then initializations wires
 * the views and starts the download. getItemsByKit rebuilds catWiseItemList from the response,
 * pre-selecting and pricing items the user may not deselect, and the adapter renders it. The
 * language dialog sends subject choices per language and then reloads the kit. catWiseItemList is
 * the state shared by the adapter, the cart count and the proceed button.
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
import com.dalbenia.myclassboard.adapter.SchoolStoreKitCatWiseItemsAdapter;
import com.dalbenia.myclassboard.model.SchoolStoreItemSizesModelClass;
import com.dalbenia.myclassboard.model.SchoolStoreItemsCatsModel;
import com.dalbenia.myclassboard.model.SchoolStoreItemsCatsModelClass;
import com.dalbenia.myclassboard.model.SchoolStoreItemsModel;
import com.dalbenia.myclassboard.model.SchoolStoreItemsModelClass;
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

public class SchoolStoreKitCatWiseItemsActivity extends AppCompatActivity {

    private static final String TAG = SchoolStoreKitCatWiseItemsActivity.class.getName();
    /**
     * Static handle to this screen's instance; onDestroy sets it to null without comparing it to
     * this, whereas activity is cleared only when it still points here.
     */
    public static SchoolStoreKitCatWiseItemsActivity myActivity;
    /**
     * Used as the host for the info and alert dialogs shown from click handlers and network
     * callbacks.
     */
    public static Activity activity;
    /**
     * True shows rows in list form, false in card form; the value is passed to each new adapter
     * and flipped by the layout menu item.
     */
    private boolean isList = true;
    private SharedPreferences mSharedPref;
    /**
     * String ids default to "0" when the preference is missing; they are parsed with
     * Integer.parseInt before each request, so a stored non-numeric value would throw
     * NumberFormatException there.
     */
    private String userId = "0", organizationId = "0", branchId = "0", studentEnrollmentId = "0";
    /**
     * academicYearId and classId come from preferences, assignedLevel and schoolStoreItemGroupId
     * from the launching intent; all default to 0.
     */
    private int academicYearId, classId, schoolStoreItemGroupId, assignedLevel;
    private ConnectivityManager conMgr;
    private TransparentProgressDialog mProgressbar;
    /**
     * One entry per sub-category, each holding its items; rebuilt on every kit download and shared
     * by reference with the adapter, updateCartCount and the proceed handler, which reads each
     * item's selection flags.
     */
    private ArrayList<SchoolStoreItemsCatsModelClass> catWiseItemList = new ArrayList<>();
    private ListView mCatWiseItems;
    private TextView mProceed, mCartCount, mLanguage, mSizeNote, mHashtricNote, mUpdate;
    /**
     * Built once in initializations and refilled by each language load; mLanguagesTL receives one
     * inflated row per language.
     */
    private Dialog mLanguageSelectionDialog;
    private LinearLayout mLanguagesTL;
    /**
     * Kept aligned with the rows in mLanguagesTL: each entry keeps the Spinner of its row so the
     * update handler can read the chosen subject.
     */
    private ArrayList<SchoolStoreLanguagesModelClass> languageList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_kit_cat_wise_items);

        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        // Both static references point at the live screen. Both are reset to null in
        // onDestroy, so anything that reaches them from outside must check for null.
        activity = this;
        myActivity = this;
        getSupportActionBar().setTitle("Kit Items");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Missing preferences leave the field initializers in place, so ids fall back to "0" or 0.
        mSharedPref = Utility.getSharedPrefs(this);
        userId = mSharedPref.getString("UseridKey", userId);
        organizationId = mSharedPref.getString("orgnizationIdKey", organizationId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        academicYearId = mSharedPref.getInt("AcademicYearId", academicYearId);
        classId = mSharedPref.getInt("AcademicClassId", classId);

        mProgressbar = new TransparentProgressDialog(this, R.drawable.progress_bar);

        // getExtras returns null when the intent carries no extras, and the calls below would then
        // throw, so callers must start this screen with extras; the title falls back to " Items"
        // when no group name is passed.
        Bundle extras = getIntent().getExtras();
        assignedLevel = extras.getInt("AssignedLevel", assignedLevel);
        schoolStoreItemGroupId = extras.getInt("SchoolStoreItemGroupId", schoolStoreItemGroupId);
        getSupportActionBar().setTitle(extras.getString("SchoolStoreItemGroupName", "") + " Items");

        // Must run after the ids above are read, because the first kit request it starts uses
        // them.
        initializations();
    }

    private void initializations() {

        // The language dialog is created here but only shown once getLanguages has filled it with
        // at least one row.
        mLanguageSelectionDialog = new Dialog(this);
        mLanguageSelectionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mLanguageSelectionDialog.setContentView(R.layout.mcb_dialog_student_language_selection);
        mLanguageSelectionDialog.setCancelable(true);

        mLanguagesTL                        = (LinearLayout)   mLanguageSelectionDialog.findViewById(R.id.active_students_type_table_layout);
        mUpdate                             = (TextView)       mLanguageSelectionDialog.findViewById(R.id.update_tv);

        mCatWiseItems                       = (ListView)        findViewById(R.id.sales_kit_cat_wise_items_list);
        mProceed                            = (TextView)        findViewById(R.id.proceed_tv);
        mCartCount                          = (TextView)        findViewById(R.id.sales_kit_cat_wise_items_cart_count);
        mLanguage                           = (TextView)        findViewById(R.id.language_tv);
        mSizeNote                           = (TextView)        findViewById(R.id.size_note_tv);
        mHashtricNote                       = (TextView)        findViewById(R.id.hashtric_note_tv);

        // Level 4 hides the language picker and the other note and shows the size note; every
        // other level shows the picker and the other note instead.
        if (assignedLevel == 4) {
            mLanguage.setVisibility(View.GONE);
            mSizeNote.setVisibility(View.VISIBLE);
            mHashtricNote.setVisibility(View.GONE);
        } else {
            mLanguage.setVisibility(View.VISIBLE);
            mSizeNote.setVisibility(View.GONE);
            mHashtricNote.setVisibility(View.VISIBLE);
        }

        mLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap fetches the languages again, so the dialog reflects the server's
                // current selections rather than earlier local edits.
                getSchoolStoreLanguages();
            }
        });

        mUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Entries are "languageTypeId,subjectId" joined by "/"
                String tableData = "";

                // Every row sends a pair, including rows left on the placeholder, whose subject id
                // is 0. Example: languages 2 and 5 with subject 11 and the placeholder give
                // "2,11/5,0".
                for (SchoolStoreLanguagesModelClass model : languageList) {

                    // getSelectedItem is not null here because each spinner's list starts with the
                    // placeholder entry and its selection is set within range.
                    SchoolStoreSubjectModelClass subjectModel = (SchoolStoreSubjectModelClass) model.getSubjectSpn().getSelectedItem();
                    String subjectData = model.getLanguageTypeId() + "," + subjectModel.getSubjectId();

                    if (tableData.length() == 0) {
                        tableData = subjectData;
                    } else {
                        tableData = tableData + "/" + subjectData;
                    }
                }

                // Closed before sending; the kit list is reloaded only after the server answers
                // the update with a body.
                if (mLanguageSelectionDialog != null && mLanguageSelectionDialog.isShowing())
                    mLanguageSelectionDialog.dismiss();

                updateSchoolStoreStudentLanguages(tableData);
            }
        });

        mProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Collects every selected item across all sub-categories; a selected
                // gender-specific item whose size item id is still 0 means no size was chosen and
                // stops the scan.
                ArrayList<SchoolStoreItemsModelClass> items = new ArrayList<>();
                boolean isSelected = true;
                for (SchoolStoreItemsCatsModelClass model : catWiseItemList) {
                    for (SchoolStoreItemsModelClass model1 : model.getSchoolStoreItems()) {
                        if (model1.isSelected()) {
                            if (model1.isGenderSpecific() && model1.getSelectedItemId() == 0) {
                                isSelected = false;
                                // break leaves only the inner loop; the isSelected check below
                                // then leaves the outer loop too.
                                break;
                            } else {
                                items.add(model1);
                            }
                        }
                    }
                    if (!isSelected) {
                        break;
                    }
                }
                // A missing size takes priority over an empty selection; only a complete,
                // non-empty selection opens the bill summary, with IsKit true and SaleTypeId 1.
                if (isSelected) {
                    if (items.size() > 0) {
                        Intent intent = new Intent(getApplicationContext(), SchoolStoreBillSummaryActivity.class);
                        intent.putParcelableArrayListExtra("SelectedItems", items);
                        intent.putExtra("IsKit", true);
                        intent.putExtra("AcademicYearId", academicYearId);
                        intent.putExtra("ClassId", classId);
                        intent.putExtra("SaleTypeId", 1);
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
     * Recounts from catWiseItemList into the badge; it is public and reachable through the static
     * myActivity.
     */
    public void updateCartCount() {
        Utility.updateCartCount(catWiseItemList, mCartCount);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu holding the list/card toggle handled as R.id.layout below.
        getMenuInflater().inflate(R.menu.menu_layout_view, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home behaves like back. The layout item swaps its icon to the other mode's icon, flips
        // isList and installs a new adapter over the same catWiseItemList, so selection state
        // stored in the items carries over to the new layout.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;

            case R.id.layout:
                if (isList) {
                    item.setIcon(R.drawable.ic_card_view);
                } else {
                    item.setIcon(R.drawable.ic_list_view);
                }
                isList = !isList;

                SchoolStoreKitCatWiseItemsAdapter adapter = new SchoolStoreKitCatWiseItemsAdapter(
                        getApplicationContext(), SchoolStoreKitCatWiseItemsActivity.this, catWiseItemList, isList, academicYearId);
                mCatWiseItems.setAdapter(adapter);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    private void getSchoolStoreItemsByKit() {

        // Requests go out only when an active network exists and reports available and connected;
        // otherwise a toast is shown and the current list stays as it was. The language load and
        // the language update use the same check.
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getItemsByKit();

        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getItemsByKit() {

        // Shown only if not already visible, so overlapping requests share one indicator; each
        // callback dismisses it when it arrives.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // Sends organization, branch, enrollment, class, year, level and item group; Retrofit's
        // enqueue runs the callbacks below later on the main thread.
        apiInterface.GetSchoolStoreItemsByKit(Integer.parseInt(organizationId), Integer.parseInt(branchId),
                Integer.parseInt(studentEnrollmentId), classId, academicYearId, academicYearId, assignedLevel, schoolStoreItemGroupId,
                "YOUR_API_KEY").enqueue(new Callback<ArrayList<SchoolStoreItemsCatsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SchoolStoreItemsCatsModel>> call, Response<ArrayList<SchoolStoreItemsCatsModel>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // A missing body counts as failure and shows the generic alert, leaving
                // catWiseItemList and the adapter untouched.
                if (response != null && response.body() != null) {

                    ArrayList<SchoolStoreItemsCatsModel> jsonResponse = response.body();
                    // Cleared before refilling so a reload after a language update does not
                    // duplicate sub-categories.
                    catWiseItemList.clear();

                    for (SchoolStoreItemsCatsModel itemsModel : jsonResponse) {

                        SchoolStoreItemsCatsModelClass modelClass = new SchoolStoreItemsCatsModelClass();
                        modelClass.setSchoolStoreSubCategoryId(itemsModel.getSchoolStoreSubCategoryId());
                        modelClass.setSchoolStoreSubCategoryName(itemsModel.getSchoolStoreSubCategoryName());

                        ArrayList<SchoolStoreItemsModel> items = itemsModel.getSchoolStoreItems();
                        ArrayList<SchoolStoreItemsModelClass> schoolStoreItems = new ArrayList<>();

                        // Each server item is copied into a ModelClass, which also carries the
                        // selection state the adapter and proceed handler use.
                        for (SchoolStoreItemsModel itemsModel1 : items) {

                            SchoolStoreItemsModelClass modelClass2 = new SchoolStoreItemsModelClass();
                            modelClass2.setIsEnableQtyModification(itemsModel1.getIsEnableQtyModification());
                            modelClass2.setIsEnableItemSelection(itemsModel1.getIsEnableItemSelection());
                            modelClass2.setFeeAccountId(itemsModel1.getFeeAccountId());
                            modelClass2.setSchoolStoreId(itemsModel1.getSchoolStoreId());
                            modelClass2.setItemDeliverySourceId(itemsModel1.getItemDeliverySourceId());
                            modelClass2.setIsKit(itemsModel1.getIsKit());
                            modelClass2.setSchoolStoreItemGroupId(itemsModel1.getSchoolStoreItemGroupId());
                            modelClass2.setImagePath(itemsModel1.getImagePath());
                            modelClass2.setTaxValue(itemsModel1.getTaxValue());
                            modelClass2.setTaxType(itemsModel1.getTaxType());
                            modelClass2.setTaxName(itemsModel1.getTaxName());
                            modelClass2.setSchoolStoreItemCategoryName(itemsModel1.getSchoolStoreItemCategoryName());
                            modelClass2.setSchoolStoreItemCategoryId(itemsModel1.getSchoolStoreItemCategoryId());
                            modelClass2.setItemName(itemsModel1.getItemName());
                            modelClass2.setAssignedItemPrice(itemsModel1.getAssignedItemPrice());
                            modelClass2.setAssignedItemQuantity(itemsModel1.getAssignedItemQuantity());
                            modelClass2.setGenderSpecific(itemsModel1.isGenderSpecific());
                            modelClass2.setAssignedLevel(itemsModel1.getAssignedLevel());
                            modelClass2.setLanguage(itemsModel1.isLanguage());
                            modelClass2.setIsDuringAcademicYear(itemsModel1.getIsDuringAcademicYear());
                            modelClass2.setSchoolStoreSizeTypeId(itemsModel1.getSchoolStoreSizeTypeId());


                            ArrayList<SchoolStoreItemSizesModelClass> sizes = itemsModel1.getSchoolStoreItemSizes();
                            ArrayList<SchoolStoreItemSizesModelClass> sizes1 = new ArrayList<>();

                            // All sizes are kept and flagged as kit sizes; the one the server
                            // marks isAssigned 1 becomes the preset selection, and if several are
                            // marked the last one wins.
                            for (SchoolStoreItemSizesModelClass itemSizesModel : sizes) {
                                int isAssigned = itemSizesModel.getIsAssigned();
                                itemSizesModel.setKit(true);
                                sizes1.add(itemSizesModel);
                                if (isAssigned == 1) {
                                    modelClass2.setSelectedSize(itemSizesModel.getSize());
                                    modelClass2.setSelectedBrand(itemSizesModel.getBrandName());
                                    modelClass2.setSelectedVendor(itemSizesModel.getVendorName());
                                    modelClass2.setSelectedColour(itemSizesModel.getColour());
                                    modelClass2.setSelectedItemId(itemSizesModel.getSchoolStoreItemId());
                                    modelClass2.setIsKitPrice(itemSizesModel.getIsKitPrice());
                                    modelClass2.setSelectedSizePrice(itemSizesModel.getItemPrice());
                                    modelClass2.setSelectedMrp(itemSizesModel.getMrp());
                                    modelClass2.setSelectedItemDescription(itemSizesModel.getItemDescription());
                                }
                            }
                            modelClass2.setSchoolStoreItemSizes(sizes1);

                            // Items whose selection is disabled (IsEnableItemSelection 0) are
                            // forced into the cart: quantity raised to at least the assigned
                            // quantity, selected set true, and priced. Items the user may toggle
                            // are left in their default state here.
                            if (modelClass2.getIsEnableItemSelection() == 0) {
                                if (modelClass2.getSelectedItemQuantity() < modelClass2.getAssignedItemQuantity()) {
                                    modelClass2.setSelectedItemQuantity(modelClass2.getAssignedItemQuantity());
                                }
                                modelClass2.setSelected(true);

                                // With exactly one size on offer, its details replace the preset
                                // selection; the branch is skipped when the selected size is an
                                // empty string or when there are zero or several sizes.
                                if (modelClass2.getSelectedSize() == null || modelClass2.getSelectedSize().length() > 0) {
                                    if (sizes1.size() == 1) {
                                        modelClass2.setSelectedSize(sizes1.get(0).getSize());
                                        modelClass2.setSelectedBrand(sizes1.get(0).getBrandName());
                                        modelClass2.setSelectedVendor(sizes1.get(0).getVendorName());
                                        modelClass2.setSelectedColour(sizes1.get(0).getColour());
                                        modelClass2.setSelectedItemId(sizes1.get(0).getSchoolStoreItemId());
                                        modelClass2.setIsKitPrice(sizes1.get(0).getIsKitPrice());
                                        modelClass2.setSelectedSizePrice(sizes1.get(0).getItemPrice());
                                        modelClass2.setSelectedMrp(sizes1.get(0).getMrp());
                                        modelClass2.setSelectedItemDescription(sizes1.get(0).getItemDescription());
                                    }
                                }

                                // Runs after the quantity and size price are set above, since both
                                // feed the price calculation.
                                calculatePrices(modelClass2);
                            }

                            schoolStoreItems.add(modelClass2);
                        }

                        modelClass.setSchoolStoreItems(schoolStoreItems);
                        catWiseItemList.add(modelClass);
                    }

                    // A new adapter is built over the rebuilt list, and the cart badge is
                    // recounted to include the forced items.
                    SchoolStoreKitCatWiseItemsAdapter adapter = new SchoolStoreKitCatWiseItemsAdapter(
                            getApplicationContext(), SchoolStoreKitCatWiseItemsActivity.this, catWiseItemList, isList, academicYearId);
                    mCatWiseItems.setAdapter(adapter);

                    updateCartCount();

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SchoolStoreItemsCatsModel>> call, Throwable t) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    private void getSchoolStoreLanguages() {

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
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        apiInterface.GetSchoolStoreLanguages(Integer.parseInt(organizationId), Integer.parseInt(studentEnrollmentId),
                classId, academicYearId, "YOUR_API_KEY").enqueue(new Callback<ArrayList<SchoolStoreLanguagesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SchoolStoreLanguagesModel>> call, Response<ArrayList<SchoolStoreLanguagesModel>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    // Old rows and their spinner references are dropped together so languageList
                    // stays aligned with the rows on screen.
                    mLanguagesTL.removeAllViews();
                    languageList.clear();

                    ArrayList<SchoolStoreLanguagesModel> jsonResponse = response.body();

                    // An empty list shows a toast and leaves the dialog closed.
                    if (jsonResponse != null && jsonResponse.size() > 0) {

                        LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        for (SchoolStoreLanguagesModel model : jsonResponse) {

                            TableRow tableRow = (TableRow) layoutInflater.inflate(R.layout.mcb_student_language_selection_item, null);
                            TextView mLanguages = (TextView) tableRow.findViewById(R.id.active_students_name_tv);
                            Spinner subjectsSpn = (Spinner) tableRow.findViewById(R.id.student_language_selection_subjects_spn);

                            mLanguages.setText(model.getLanguageTypeName());

                            int position = 0;
                            ArrayList<SchoolStoreSubjectModelClass> subjects = model.getSubjects();
                            ArrayList<SchoolStoreSubjectModelClass> subjectsList = new ArrayList<>();
                            // Placeholder at index 0 with subject id 0, so a language without a
                            // chosen subject sends 0 on update.
                            SchoolStoreSubjectModelClass modelClass3 = new SchoolStoreSubjectModelClass();
                            modelClass3.setSubjectId(0);
                            modelClass3.setSubjectName("Select Subject");
                            modelClass3.setSelected(0);
                            subjectsList.add(modelClass3);

                            if (subjects != null) {
                                for (int i = 0; i < subjects.size(); i++) {
                                    SchoolStoreSubjectModelClass modelClass1 = subjects.get(i);
                                    SchoolStoreSubjectModelClass modelClass2 = new SchoolStoreSubjectModelClass();
                                    modelClass2.setSubjectId(modelClass1.getSubjectId());
                                    modelClass2.setSubjectName(modelClass1.getSubjectName());
                                    modelClass2.setSelected(modelClass1.getSelected());
                                    modelClass2.setLanguageTypeId(model.getLanguageTypeId());
                                    subjectsList.add(modelClass2);
                                    // position is offset by one for the placeholder. Example:
                                    // subjects [A selected 0, B selected 1] give the list [Select
                                    // Subject, A, B] and position 2; with none selected the
                                    // placeholder stays chosen, and if several are selected the
                                    // last wins.
                                    if (modelClass1.getSelected() == 1) {
                                        position = i + 1;
                                    }
                                }
                            }

                            // ArrayAdapter shows each entry through its toString, so the spinner
                            // text depends on SchoolStoreSubjectModelClass.toString.
                            ArrayAdapter<SchoolStoreSubjectModelClass> subjectsAdapter = new ArrayAdapter<>(
                                    getApplicationContext(), R.layout.mcb_spinner_item, subjectsList);
                            subjectsAdapter.setDropDownViewResource(R.layout.mcb_spinner_item);
                            subjectsSpn.setAdapter(subjectsAdapter);
                            subjectsSpn.setSelection(position);

                            SchoolStoreLanguagesModelClass modelClass = new SchoolStoreLanguagesModelClass();
                            modelClass.setLanguageTypeId(model.getLanguageTypeId());
                            modelClass.setLanguageTypeName(model.getLanguageTypeName());
                            modelClass.setSubjects(subjectsList);
                            modelClass.setSubjectSpn(subjectsSpn);
                            languageList.add(modelClass);

                            mLanguagesTL.addView(tableRow);
                        }


                        // Shown only after all rows are added, and not reopened if it is already
                        // visible.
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

        // Form fields for the update; tabledata carries the joined language and subject pairs
        // built by the update handler.
        HashMap<String, String> data = new HashMap<>();
        data.put("StudentEnrollmentID", studentEnrollmentId);
        data.put("AcademicYearID", String.valueOf(academicYearId));
        data.put("tabledata", tableData);
        data.put("apikey", "YOUR_API_KEY");

        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        apiInterface.UpdateSchoolStoreStudentLanguages(data).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // Any non-null body is treated as success and triggers a fresh kit download, so
                // the list is rebuilt with the saved languages in effect.
                if (response != null && response.body() != null) {

                    String jsonResponse = response.body();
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

    /**
     * Sets FinalItemPrice, Total and Gst on the item. Quantity is the selected quantity when
     * positive, else the assigned one; the unit price is the assigned price unless IsKitPrice is 0
     * and the chosen size has a positive price.
     */
    private void calculatePrices(SchoolStoreItemsModelClass modelClass) {

        int quantity = modelClass.getAssignedItemQuantity();

        if (modelClass.getSelectedItemQuantity() > 0) {
            quantity = modelClass.getSelectedItemQuantity();
        }

        double finalCost = modelClass.getAssignedItemPrice();
        if (modelClass.getIsKitPrice() == 0 && modelClass.getSelectedSizePrice() > 0) {
            finalCost = modelClass.getSelectedSizePrice();
        }
        modelClass.setFinalItemPrice(finalCost);
        double totalCost = finalCost * quantity;

        double gstCost = 0;

        // TaxType 0 means no tax. TaxType 1 treats the total as tax-inclusive and extracts the
        // tax: total 1180 at 18 gives base 1180 / 118 * 100 = 1000 and gst 180. Any other type
        // adds tax on top: total 1000 at 18 gives 180. A zero tax value gives 0 in both.
        if (modelClass.getTaxType() != 0) {
            if (modelClass.getTaxType() == 1) {
                gstCost = totalCost;
                if (modelClass.getTaxValue() > 0) {
                    gstCost = ((totalCost) / (100 + modelClass.getTaxValue())) * 100;
                }
                gstCost = totalCost - gstCost;
            } else {
                if (modelClass.getTaxValue() > 0) {
                    gstCost = totalCost * modelClass.getTaxValue() / 100;
                }
            }
        }

        // Total is unit price times quantity and gst is stored separately, so for TaxType 1 the
        // total already contains the gst while for other types it does not.
        modelClass.setTotal(totalCost);
        modelClass.setGst(gstCost);
    }

    @Override
    protected void onDestroy() {
        myActivity = null;
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The analytics event carries the user name read from preferences, empty if missing; it is
        // logged on every resume, not only on first open.
        SharedPreferences sharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE);

        String userName = sharedPreferences.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics.getInstance(this).logEvent(
                "PAGE_KIT_CATEGORY_WISE_ITEMS", bundle);
    }

    @Override
    protected void onStop() {
        // Dismissing on stop keeps the progress dialog from staying on a window that is no longer
        // visible; callbacks that arrive afterwards only dismiss it if it is still showing.
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();

        super.onStop();
    }
}
