/*
 * Runs the school store home screen. Each time the screen resumes it loads the student's kits
 * grouped by academic year, then the item categories, then the cart count; each request starts
 * only from the previous response. When a kit row reports a purchase through the BuyKits callback,
 * the activity loads display settings for that kit's academic year and saves them to shared
 * preferences. It then either navigates to the kit screen or first collects language subjects in a
 * dialog and posts them to the server. Every network step checks connectivity, shows the shared
 * progress dialog and shows an alert when the body is missing or the call fails.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.SchoolStoreAcademicYearWiseKitsAdapter;
import com.dalbenia.myclassboard.adapter.SchoolStoreCatsAdapter;
import com.dalbenia.myclassboard.interfaces.BuyKits;
import com.dalbenia.myclassboard.model.AcademicYearWiseKitsModel;
import com.dalbenia.myclassboard.model.KitWiseModelClass;
import com.dalbenia.myclassboard.model.SchoolStoreCartItemsModel;
import com.dalbenia.myclassboard.model.SchoolStoreItemsCatsModel;
import com.dalbenia.myclassboard.model.SchoolStoreKitDisplaySettingsModel;
import com.dalbenia.myclassboard.model.SchoolStoreLanguagesModel;
import com.dalbenia.myclassboard.model.SchoolStoreLanguagesModelClass;
import com.dalbenia.myclassboard.model.SchoolStoreSettingsModel;
import com.dalbenia.myclassboard.model.SchoolStoreSubjectModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.MyGridView;
import com.dalbenia.myclassboard.utils.NonScrollListView;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own BuyKits listener, so the kit adapter can start the purchase flow. Its
 * fields carry the student identifiers read from preferences and the last chosen kit, which the
 * later asynchronous callbacks read.
 */
public class SchoolStoreHomeActivity extends AppCompatActivity implements MenuItem.OnMenuItemClickListener, View.OnClickListener, BuyKits {
    private Context context;
    /**
     * context holds the application context, not the activity. Screens started through it
     * therefore need FLAG_ACTIVITY_NEW_TASK, as moveToNextPage adds.
     */
    private Activity activity;
    private TextView mKitsHeading, mCategoriesHeading, mNoData, mCartCount,mUpdate;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    /**
     * Identifiers are kept as strings with "0" defaults and parsed with Integer.parseInt before
     * each request. A stored value that is not numeric would throw NumberFormatException at that
     * point.
     */
    private String userId = "0", organizationId = "0",
            branchId = "0", studentEnrollmentId = "0", studentGUID = "",
            academicYearId = "0", classId = "0";
    private RelativeLayout mCategoriesRL, mCartCountRL;
    private ImageView mCart;
    /**
     * Set to the number of entries in the cart response. onClick opens the bill summary only while
     * this is above zero.
     */
    private int cartCount = 0;
    private Typeface typeface;
    private BuyKits buyKits;
    /**
     * The kit, academic year and class from the latest buyKit call. If buyKit fires again before
     * earlier responses arrive, these are overwritten, and the pending callbacks then read the
     * newer kit.
     */
    private KitWiseModelClass model;
    private int selectedAcademicYearId;
    private int selectedClassId;
    /**
     * Display flags start true and go back to true whenever the settings response carries no
     * display settings entry.
     */
    private  boolean isUniformCatWiseSale = true, isBooksCatWiseSale = true, showMRP = true, showItemPrice = true, showGST = true;
private TransparentProgressDialog mProgressbar;

    /**
     * Replaced by each kits response. getItemCategories reads its size to decide whether to show
     * the no-data text, so categories must be loaded after kits.
     */
    private ArrayList<AcademicYearWiseKitsModel> academicYearWiseKitList = new ArrayList<>();
    private MyGridView mCategories;
    private NonScrollListView mKits;
    private Dialog mLanguageSelectionDialog;
    private LinearLayout mLanguagesTL;
    /**
     * One entry per language row in the dialog, pairing the language type id with that row's
     * spinner so the update handler can read the selection later.
     */
    private ArrayList<SchoolStoreLanguagesModelClass> languageList = new ArrayList<>();
    private ConnectivityManager conMgr;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schoolstorehomelayout);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        activity = this;
        context = activity.getApplicationContext();
        buyKits = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("School Store");
        typeface = Utility.getFontStyle(context);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.ic_circular);
        mSharedPref = Utility.getSharedPrefs(context);
        mEditor = mSharedPref.edit();
        userId = mSharedPref.getString("UseridKey", userId);
        organizationId = mSharedPref.getString("orgnizationIdKey", organizationId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        studentGUID = mSharedPref.getString("StudentGUID", "");
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);
        classId = mSharedPref.getString("ClassidKey", classId);

        // Views must be bound here before onResume starts the network chain, because its callbacks
        // write straight into these views.
        initializations();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds views and hides every section. The response callbacks later decide which sections
     * appear, so a failed load leaves the screen empty rather than showing stale headings.
     */
    private void initializations() {
        mKitsHeading = findViewById(R.id.kits_heading);
        mCategoriesHeading = findViewById(R.id.categories_heading);
        mCartCount = findViewById(R.id.cart_count);
        mNoData = findViewById(R.id.no_data);
        mKits = findViewById(R.id.kits_list);
        mCategories = findViewById(R.id.categories_list);
        mCategoriesRL = findViewById(R.id.categories_list_rl);
        mKits.setDividerHeight(0);
        mCartCountRL = findViewById(R.id.rl_cart);
        mCart = findViewById(R.id.cart);
        mCartCountRL.setOnClickListener(this);
        mCart.setOnClickListener(this);
        mCartCount.setText("0");
        mKitsHeading.setVisibility(View.GONE);
        mKits.setVisibility(View.GONE);
        mCategoriesRL.setVisibility(View.GONE);
        mCategories.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);

        mKitsHeading.setTypeface(typeface, Typeface.BOLD);
        mCategoriesHeading.setTypeface(typeface, Typeface.BOLD);
        mNoData.setTypeface(typeface, Typeface.BOLD);


        // The dialog shell is built once. Its rows are rebuilt for each kit in
        // getSchoolStoreLanguageSubjectsByKit.
        createLanguagesDialog();
    }

    /**
     * The Update button turns each language row's spinner choice into "languageTypeId,subjectId"
     * and joins the pairs with "/". For example, language 2 with subject 11 and language 5 left on
     * the first entry give "2,11/5,0".
     */
    private void createLanguagesDialog(){
        mLanguageSelectionDialog = new Dialog(activity);
        mLanguageSelectionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLanguageSelectionDialog.setContentView(R.layout.dialog_languages);
        mLanguageSelectionDialog.setCancelable(true);
        mLanguagesTL = mLanguageSelectionDialog.findViewById(R.id.languages_tl);
        mUpdate = mLanguageSelectionDialog.findViewById(R.id.update);
        mUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder languagesSubjectsBuilder = new StringBuilder("");
                for (SchoolStoreLanguagesModelClass model: languageList) {
                    // The cast holds because every spinner adapter is built from
                    // SchoolStoreSubjectModelClass entries. Position 0 is the "Select Subject"
                    // entry with id 0.
                    SchoolStoreSubjectModelClass subjectModel = (SchoolStoreSubjectModelClass) model.getSubjectSpn().getSelectedItem();

                    String languagesSubjectsModel = model.getLanguageTypeId() + "," + subjectModel.getSubjectId();

                    if (languagesSubjectsBuilder.length() == 0) {
                        languagesSubjectsBuilder.append(languagesSubjectsModel);
                    } else {
                        languagesSubjectsBuilder.append("/").append(languagesSubjectsModel);
                    }
                }
                // The dialog is closed before the request starts, so the progress dialog is not
                // hidden behind it.
                if (mLanguageSelectionDialog != null && mLanguageSelectionDialog.isShowing()) {
                    mLanguageSelectionDialog.dismiss();
                }

                updateSchoolStoreStudentLanguages(languagesSubjectsBuilder.toString());

            }
        });
    }
    /**
     * Both the cart icon and its surrounding layout route here. With a cart count of 0 nothing
     * happens. Otherwise the bill summary opens with IsKit false and a sale type and level of 0,
     * using the ids from preferences.
     */
    @Override
    public void onClick(View view) {
        if (cartCount > 0) {
            Intent intent = new Intent(context, SchoolStoreBillSummaryActivity.class);
            intent.putExtra("IsKit", false);
            intent.putExtra("AcademicYearId", Integer.parseInt(academicYearId));
            intent.putExtra("ClassId", Integer.parseInt(classId));
            intent.putExtra("SaleTypeId", 0);
            intent.putExtra("AssignedLevel", 0);
            startActivity(intent);
        }
    }


    @Override
    public void buyKit(int selectedAcademicYearId, int selectedClassId, KitWiseModelClass model) {
        this.model = model;
        this.selectedAcademicYearId = selectedAcademicYearId;
        this.selectedClassId  = selectedClassId;
        getSchoolStoreSettings();
    }


    /**
     * Only reaches the settings request when an active network reports itself available and
     * connected; otherwise it shows a short toast and the purchase flow stops.
     */
    private void getSchoolStoreSettings() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolStoreDisplaySettings();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }

    }

    private void getSchoolStoreDisplaySettings() {
        if (mProgressbar != null && !mProgressbar.isShowing() ){
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Settings are requested for the enrollment and the academic year of the chosen kit, not
        // the year stored in preferences.
        Call<SchoolStoreSettingsModel> call = apiService.GetSchoolStoreSettings(Integer.parseInt(studentEnrollmentId), selectedAcademicYearId,"YOUR_API_KEY");
        call.enqueue(new Callback<SchoolStoreSettingsModel>() {
            @Override
            public void onResponse(Call<SchoolStoreSettingsModel> call, Response<SchoolStoreSettingsModel> response) {
                        if (mProgressbar != null && mProgressbar.isShowing() ){
                            mProgressbar.dismiss();
                        }

                        if (response != null && response.body() != null) {
                            SchoolStoreSettingsModel settingsModel = response.body();
                            ArrayList<SchoolStoreKitDisplaySettingsModel> schoolStoreDisplaySettingsModelList = settingsModel.getDisplaySettings();
                            // Only the first display settings entry is used. An empty or missing
                            // list falls back to all flags true.
                            if (schoolStoreDisplaySettingsModelList != null && schoolStoreDisplaySettingsModelList.size() > 0) {
                                SchoolStoreKitDisplaySettingsModel schoolStoreKitDisplaySettingsModel = schoolStoreDisplaySettingsModelList.get(0);
                                isUniformCatWiseSale = schoolStoreKitDisplaySettingsModel.isUniformCatWiseSale();
                                isBooksCatWiseSale = schoolStoreKitDisplaySettingsModel.isBooksCatWiseSale();
                                showMRP = schoolStoreKitDisplaySettingsModel.isShowMRP();
                                showItemPrice = schoolStoreKitDisplaySettingsModel.isShowItemPrice();
                                showGST = schoolStoreKitDisplaySettingsModel.isShowGST();
                            } else {
                                isUniformCatWiseSale = isBooksCatWiseSale = showMRP = showItemPrice = showGST = true;
                            }
                            // commit writes synchronously, so the chosen year, class and flags are
                            // stored before navigation or the language request begins.
                            mEditor.putInt("AcademicYearId", selectedAcademicYearId);
                            mEditor.putInt("AcademicClassId", selectedClassId);
                            mEditor.putBoolean("IsUniformCatWiseSale", isUniformCatWiseSale);
                            mEditor.putBoolean("IsBooksCatWiseSale", isBooksCatWiseSale);
                            mEditor.putBoolean("ShowMRP", showMRP);
                            mEditor.putBoolean("ShowItemPrice", showItemPrice);
                            mEditor.putBoolean("ShowGST", showGST);
                            mEditor.commit();

                            // Kits of assigned level 4 need no language selection.
                            if (model.getAssignedLevel() == 4){
                                moveToNextPage();
                            } else {
                                getSchoolStoreLanguages();
                            }

                        } else {
                            // A null body ends the flow here, with no navigation.
                            Utility.showAlertDialog(activity);
                        }

            }

            @Override
            public void onFailure(Call<SchoolStoreSettingsModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing() ){
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }
    /**
     * Called from onResume, so every return to this screen reloads kits, categories and the cart
     * count.
     */
    private void getSchoolStoreAcademicYearWiseKits(){
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            geAcademicYearWiseKits();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void geAcademicYearWiseKits() {
        if (mProgressbar != null && !mProgressbar.isShowing() ){
            mProgressbar.show();
        }


        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Kits come back grouped by academic year for the enrollment.
        Call<ArrayList<AcademicYearWiseKitsModel>> call = apiService.GetSchoolStoreAcademicYearWiseKits(Integer.parseInt(studentEnrollmentId),"YOUR_API_KEY");
        call.enqueue(new Callback<ArrayList<AcademicYearWiseKitsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AcademicYearWiseKitsModel>> call, Response<ArrayList<AcademicYearWiseKitsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing() ){
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    academicYearWiseKitList.clear();
                    // The field now refers to the response list itself. The category callback
                    // reads this same list when it decides on the no-data text.
                    academicYearWiseKitList = response.body();
                    // The adapter receives buyKits, so a buy action on any kit row calls buyKit on
                    // this activity.
                    SchoolStoreAcademicYearWiseKitsAdapter adapter = new SchoolStoreAcademicYearWiseKitsAdapter(context, academicYearWiseKitList, buyKits);
                    mKits.setAdapter(adapter);
                    if (academicYearWiseKitList.size() > 0) {
                        mKitsHeading.setVisibility(View.VISIBLE);
                        mKits.setVisibility(View.VISIBLE);
                    } else {
                        mKitsHeading.setVisibility(View.GONE);
                        mKits.setVisibility(View.GONE);
                    }

                    // Categories load whether or not any kits came back. The chain stops only on a
                    // null body or a failure.
                    getSchoolStoreItemCategories();
                } else {
                    Utility.showAlertDialog(activity);
                }

            }
            @Override
            public void onFailure(Call<ArrayList<AcademicYearWiseKitsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing() ){
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }
    private void getSchoolStoreItemCategories(){
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getItemCategories();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Loads item categories into the grid. The cart count request runs only when at least one
     * category exists.
     */
    private void getItemCategories() {
        if (mProgressbar != null && !mProgressbar.isShowing() ){
            mProgressbar.show();
        }


        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<SchoolStoreItemsCatsModel>> call = apiService.GetSchoolStoreItemCategories(Integer.parseInt(studentEnrollmentId),"YOUR_API_KEY");
        call.enqueue(new Callback<ArrayList<SchoolStoreItemsCatsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SchoolStoreItemsCatsModel>> call, Response<ArrayList<SchoolStoreItemsCatsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing() ){
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    ArrayList<SchoolStoreItemsCatsModel> schoolStoreCatsModelList = response.body();
                    SchoolStoreCatsAdapter adapter = new SchoolStoreCatsAdapter(context, schoolStoreCatsModelList);
                    mCategories.setAdapter(adapter);
                    if (schoolStoreCatsModelList.size() > 0) {
                        mCategoriesRL.setVisibility(View.VISIBLE);
                        mCategories.setVisibility(View.VISIBLE);
                        // With no categories the cart is never requested, so the badge keeps its
                        // previous value.
                        getSchoolStoreCartItems();
                    } else {
                        mCategoriesRL.setVisibility(View.GONE);
                        mCategories.setVisibility(View.GONE);
                    }

                    // The no-data text shows only when both kits and categories are empty. For
                    // example, 0 kits and 3 categories keeps it hidden.
                    if (academicYearWiseKitList.size() == 0 && schoolStoreCatsModelList.size() == 0) {
                        mNoData.setVisibility(View.VISIBLE);
                    } else {
                        mNoData.setVisibility(View.GONE);
                    }

                } else {
                    Utility.showAlertDialog(activity);
                }

            }

            @Override
            public void onFailure(Call<ArrayList<SchoolStoreItemsCatsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing() ){
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }
    private void getSchoolStoreCartItems(){
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getCartItems();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }
    private void getCartItems() {
        if (mProgressbar != null && !mProgressbar.isShowing() ){
            mProgressbar.show();
        }


        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The cart is looked up by the student GUID together with the enrollment id.
        Call<ArrayList<SchoolStoreCartItemsModel>> call = apiService.GetSchoolStoreCartItems(studentGUID, Integer.parseInt(studentEnrollmentId),"YOUR_API_KEY");
        call.enqueue(new Callback<ArrayList<SchoolStoreCartItemsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SchoolStoreCartItemsModel>> call, Response<ArrayList<SchoolStoreCartItemsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing() ){
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    ArrayList<SchoolStoreCartItemsModel> schoolStoreCartItemsModelList = response.body();

                    // The badge shows how many entries the list holds; a cart with 2 entries shows
                    // "2" whatever their quantities.
                    cartCount = schoolStoreCartItemsModelList.size();
                    mCartCount.setText(String.valueOf(cartCount));

                } else {
                    Utility.showAlertDialog(activity);
                }

            }

            @Override
            public void onFailure(Call<ArrayList<SchoolStoreCartItemsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing() ){
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });

    }
    /**
     * Chooses the next screen from the kit level and the saved flags. Level 4 uses the uniform
     * flag and all other levels use the books flag; true opens SchoolStoreKitCatsActivity and
     * false opens SchoolStoreKitCatWiseItemsActivity. For example, level 2 with isBooksCatWiseSale
     * false opens SchoolStoreKitCatWiseItemsActivity.
     */
    private void  moveToNextPage(){
        Intent intent;
        if (model.getAssignedLevel() == 4){ // Uniform
            if (isUniformCatWiseSale){
                intent = new Intent(context, SchoolStoreKitCatsActivity.class);
            } else {
                intent = new Intent(context, SchoolStoreKitCatWiseItemsActivity.class);
            }
        } else {
            if (isBooksCatWiseSale){
                intent = new Intent(context, SchoolStoreKitCatsActivity.class);
            } else {
                intent = new Intent(context, SchoolStoreKitCatWiseItemsActivity.class);
            }
        }
        // The intent is started from the application context, which Android only allows with
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("AssignedLevel", model.getAssignedLevel());
        intent.putExtra("SchoolStoreItemGroupId", model.getKitId());
        intent.putExtra("SchoolStoreItemGroupName", model.getKitName());
        context.startActivity(intent);
    }
    /**
     * Reached only for kits whose assigned level is not 4. It checks connectivity before asking
     * the server which languages the kit needs.
     */
    private void getSchoolStoreLanguages(){
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolStoreLanguageSubjectsByKit();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getSchoolStoreLanguageSubjectsByKit() {
        if (mProgressbar != null && !mProgressbar.isShowing() ){
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The request uses the kit id, the enrollment and the kit's academic year.
        Call<ArrayList<SchoolStoreLanguagesModel>> call = apiService.GetSchoolStoreLanguageSubjectsByKit(model.getKitId(), Integer.parseInt(studentEnrollmentId), selectedAcademicYearId,"YOUR_API_KEY");
        call.enqueue(new Callback<ArrayList<SchoolStoreLanguagesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SchoolStoreLanguagesModel>> call, Response<ArrayList<SchoolStoreLanguagesModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing() ){
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    ArrayList<SchoolStoreLanguagesModel> languages = response.body();
                    // Rows and spinner references from an earlier kit are cleared, so the update
                    // handler reads only the current kit's languages.
                    mLanguagesTL.removeAllViews();
                    languageList.clear();
                    // The dialog appears only when more than one language comes back. With zero or
                    // one language the flow goes straight to the next screen without posting any
                    // languages.
                    if (languages.size() > 1) {

                        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        for (SchoolStoreLanguagesModel languagetemp:languages) {
                            // Each row is inflated without a parent and added to the dialog's
                            // layout further down.
                            TableRow row = (TableRow) layoutInflater.inflate(R.layout.row_language_subject, null);
                            TextView mLanguageName = row.findViewById(R.id.language_name);
                            Spinner mSubjectsSpn = row.findViewById((R.id.subjects_spi));

                            mLanguageName.setText(languagetemp.getLanguageTypeName());
                            ArrayList<SchoolStoreSubjectModelClass> subjectList = languagetemp.getSubjects();

                            // Every spinner starts with a "Select Subject" entry with id 0. A row
                            // left there sends subject id 0 in the update string.
                            ArrayList<SchoolStoreSubjectModelClass> subjectsList = new ArrayList<>();
                            SchoolStoreSubjectModelClass subject = new SchoolStoreSubjectModelClass();
                            subject.setSubjectId(0);
                            subject.setSubjectName("Select Subject");
                            subject.setSelected(0);
                            subjectsList.add(subject);
                            if (subjectList != null){
                                // Copies each server subject into a new object and tags it with
                                // the row's language type id; the server's selected flag is not
                                // copied.
                                for (SchoolStoreSubjectModelClass model:subjectList){
                                    SchoolStoreSubjectModelClass subjectNew = new SchoolStoreSubjectModelClass();
                                    subjectNew.setSubjectId(model.getSubjectId());
                                    subjectNew.setSubjectName(model.getSubjectName());
                                    subjectNew.setItemCount(model.getItemCount());
                                    subjectNew.setItemQuantity(model.getItemQuantity());
                                    subjectNew.setItemGroupPrice(model.getItemGroupPrice());
                                    subjectNew.setTaxValue(model.getTaxValue());
                                    subjectNew.setLanguageTypeId(languagetemp.getLanguageTypeId());
                                    subjectsList.add(subjectNew);
                                }
                            }

                            // ArrayAdapter shows each entry using the model's toString.
                            ArrayAdapter<SchoolStoreSubjectModelClass> categoryAdapter = new ArrayAdapter<SchoolStoreSubjectModelClass>(context, R.layout.spinner_item, subjectsList);
                            categoryAdapter.setDropDownViewResource(R.layout.spinner_item);
                            mSubjectsSpn.setAdapter(categoryAdapter);
                            // Position 0 is forced, so the row opens on the "Select Subject" entry
                            // whatever the server returned.
                            mSubjectsSpn.setSelection(0);


                            SchoolStoreLanguagesModelClass languagesModelClass = new SchoolStoreLanguagesModelClass();
                            languagesModelClass.setLanguageTypeId(languagetemp.getLanguageTypeId());
                            languagesModelClass.setLanguageTypeName(languagetemp.getLanguageTypeName());
                            languagesModelClass.setSubjects(subjectsList);
                            // The spinner reference is kept so the Update click handler can read
                            // the current selection.
                            languagesModelClass.setSubjectSpn(mSubjectsSpn);
                            languageList.add(languagesModelClass);

                            mLanguagesTL.addView(row);
                        }

                        // The show is guarded so a dialog that is already open is not shown twice.
                        if (mLanguageSelectionDialog != null && !mLanguageSelectionDialog.isShowing()){
                            mLanguageSelectionDialog.show();
                        }
                    } else {
                        moveToNextPage();
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }

            }

            @Override
            public void onFailure(Call<ArrayList<SchoolStoreLanguagesModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing() ){
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Runs only from the dialog's Update button. It passes the joined language string on after the
     * usual connectivity check.
     */
    private void updateSchoolStoreStudentLanguages(String languageSubjects){
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            updateStudentLanguages(languageSubjects);
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void updateStudentLanguages(String languageSubjects) {
        if (mProgressbar != null && !mProgressbar.isShowing() ){
            mProgressbar.show();
        }

        // Sent as a parameter map: the enrollment, the kit's academic year, the joined language
        // and subject string as tabledata, and the API key.
        HashMap<String, String> params = new HashMap<>();
        params.put("StudentEnrollmentID", studentEnrollmentId);
        params.put("AcademicYearID", String.valueOf(selectedAcademicYearId));
        params.put("tabledata",  languageSubjects);
        params.put("apikey", "YOUR_API_KEY");

        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<String> call = apiService.UpdateSchoolStoreStudentLanguages(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing() ){
                    mProgressbar.dismiss();
                }

                // Any non-null body is treated as success and leads to navigation; a null body
                // shows the alert instead.
                if (response != null && response.body() != null) {
                    String updated = response.body();

                    moveToNextPage();
                } else {
                    Utility.showAlertDialog(activity);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing() ){
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_school_store_home, menu);


        MenuItem mOrders = menu.findItem(R.id.item_orders);
        mOrders.setOnMenuItemClickListener(this);
        MenuItem mNotifications = menu.findItem(R.id.item_notifications);
        mNotifications.setOnMenuItemClickListener(this);
        MenuItem mMeasurements = menu.findItem(R.id.item_measurements);
        mMeasurements.setOnMenuItemClickListener(this);

        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int menuID = item.getItemId();
        if (menuID == R.id.item_orders) {
            Intent intent = new Intent(context, MySchoolStoreOrdersActivity.class);
            startActivity(intent);
        } else if (menuID == R.id.item_notifications) {
            Intent intent = new Intent(context, SchoolStoreNotificationsActivity.class);
            startActivity(intent);
        } else if (menuID == R.id.item_measurements) {
            Intent intent = new Intent(context, BaseLineMeasurementsActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {

        if (NavigationActivity.mActivityObj == null) {
            Intent intent = new Intent(context, NavigationActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sp = getSharedPreferences("", MODE_PRIVATE);
        String userName = sp.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SchoolStoreHomeActivity.this);
        mFirebaseAnalytics.logEvent("PAGE_SCHOOL_STORE_KITS", bundle);

        getSchoolStoreAcademicYearWiseKits();
    }

    @Override
    protected void onStop() {
        if (mProgressbar != null && mProgressbar.isShowing() ){
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
