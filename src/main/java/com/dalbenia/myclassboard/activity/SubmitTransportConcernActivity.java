/*
 * Collects a parent's transport concern for a student and sends it to the server as a multipart
 * form. On start it reads identity values from shared preferences and the launching intent. It
 * then loads two lists in parallel: the concern categories for the spinner and the student's
 * existing bus route with its alternative routes. The chosen category decides which of three forms
 * is shown. Those forms are a new transport request, a route or stage change, and a general
 * free-text concern. On submit, the matching validator runs first and then the matching upload. An
 * attachment, an autocomplete place lookup, a date picker and a bus-stop picker dialog all write
 * into shared fields that the uploads read later.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.ExpandableListAdapter;
import com.dalbenia.myclassboard.adapter.GooglePlacesAutocompleteAdapter;
import com.dalbenia.myclassboard.fragment.FileUploadFragmentDialog;
import com.dalbenia.myclassboard.interfaces.ExpandableListInterface;
import com.dalbenia.myclassboard.interfaces.OnImageCapturedInterface;
import com.dalbenia.myclassboard.model.BusRouteModel;
import com.dalbenia.myclassboard.model.BusStopModel;
import com.dalbenia.myclassboard.model.ChangeBusRouteModel;
import com.dalbenia.myclassboard.model.ExistingBusRouteModel;
import com.dalbenia.myclassboard.model.ParentConcernCategoriesModelClass;
import com.dalbenia.myclassboard.model.SavingResponseModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the listener for its own views, for the file-upload dialog (onFileCaptured), for the
 * date picker (onDateSet) and for the bus-stop list (onExpandListItemClickListener), so all user
 * input lands in this object's fields.
 */
public class SubmitTransportConcernActivity extends AppCompatActivity implements View.OnClickListener, OnImageCapturedInterface,
        DatePickerDialog.OnDateSetListener, ExpandableListInterface {

    public static final String TAG = SubmitTransportConcernActivity.class.getName();
    /**
     * Holds the chosen availability date. It starts at the current time, onDateSet overwrites its
     * year, month and day, and createDateDialog reads it back to preselect the picker.
     */
    public Calendar calendar = Calendar.getInstance();
    /**
     * Section containers that updateUI shows or hides as a group, so exactly one form section is
     * visible for a chosen category.
     */
    public LinearLayout mGeneralTransportLl, mChaneRouteLl, mTransportRequestLl, mAnyRemarksLl;
    /**
     * Holds REQUEST_TRANSPORT, CHANGE_ROUTE or GENERAL_TRANSPORT as set by updateUI. It stays 0
     * until a named category is picked, and saveConcerns and updateSelectedFileName treat 0 like
     * the general case.
     */
    public int mSelConcern;
    /**
     * concernCategoryId comes from the spinner row, where 0 is the "-Select-" placeholder and
     * onClick refuses to submit. notifyUser is set to 1 on every submit.
     */
    public int concernCategoryId, notifyUser;

    public Spinner mConcernCategories;

    public EditText mDetailsOfConcern, mRemarksEt;

    public Button mSubmit;

    public TextView mAttachFile, mAttachedFileName, mConcernCategoriesHeading;

    public CheckBox mNotifyUser;

    public ImageView mCloseIv;

    //Request Transport
    public RadioGroup mRequestBusRoutRg;
    /**
     * Landmark field with place suggestions. Picking a suggestion triggers a coordinate and
     * postal-code lookup.
     */
    public AutoCompleteTextView mNearLandMarkAt;
    /**
     * The request-transport inputs. The pickup and drop fields are emptied whenever the direction
     * radio changes, and the date field holds text in "dd MMM yyyy" form.
     */
    public EditText mRequestBusPickUpEt, mRequestBusDropEt, mRequestBusDateEt, mAttendantPickUpEt, mResidentialAddressEt;
    public LinearLayout mRequestPickUpLl, mRequestDropLl;
    public RadioGroup mAttendantRg;
    public RelativeLayout mIsAuthorisedRl;

    /**
     * Kept so the picker built in createDateDialog stays referenced while it is shown.
     */
    public DatePickerDialog dateDialog;

    //Change Route / Stage
    public TextView mExistingRouteTv, mExistingPickUpPlaceTv, mExistingDropPlaceTv, mAuthorisedPersonPhotoChooseTv, mAuthorisedPersonPhotoNameTv;
    public LinearLayout mChangePickUpLl, mChangeDropLl;
    public RadioGroup mPreferredRoutRg;
    public Button mPickUpPlaceBt, mDropPlaceBt;
    public EditText mCustomPickUpPlaceEt, mCustomDropPlaceEt;

    /**
     * Routes returned by the server with an extra "Other Route" entry inserted at index 0. It
     * stays null until the route call succeeds, and showBusStopsDialog does nothing while it is
     * null or empty.
     */
    public List<BusRouteModel> busRouteModelList;
    public ChangeBusRouteModel changeRouteModel;

    public Typeface mLatoFont;
    public Activity activity;

    /**
     * Identity values read from preferences as strings. serviceCategories and
     * getStudentExistingBusRouteDetails pass several of them through Integer.parseInt, so they
     * must hold numeric text before those calls run.
     */
    public String userId, studentEnrollmentId, organisationId, branchId, academicYearId = "0", detailsOfConcern;

    public String addressStr, mOrganisationName = "", concernCategory = "";

    public ArrayList<ParentConcernCategoriesModelClass> concernCategories = new ArrayList<>();

    public ConnectivityManager conMgr;
    public TransparentProgressDialog mProgressbar;

    public SharedPreferences mSharedPref;

    /**
     * Both hold TWO_WAY, PICK_UP or DROP. Both start at 0 (TWO_WAY), which matches the layouts
     * initially showing both pickup and drop sections.
     */
    public int requestTransportSel, changeRouteSel = 0;

    /**
     * Direction codes shared by the request-transport and change-route radios. The validators and
     * the stop-picker callback branch on them.
     */
    public final int TWO_WAY = 0;
    public final int PICK_UP = 1;
    public final int DROP = 2;

    /**
     * Form codes assigned to mSelConcern. Zero is left unused, so a fresh activity matches none of
     * them.
     */
    public final int REQUEST_TRANSPORT = 1;
    public final int CHANGE_ROUTE = 2;
    public final int GENERAL_TRANSPORT = 3;

    public String mSelConcernCategoryStr;

    /**
     * Coordinates of the picked landmark, written by getLatLng's success callback. Being static,
     * they are shared by every instance of this activity.
     */
    public static double lng, lat;

    /**
     * -1 means no stop from the list, so the typed custom place applies.
     * saveChangeTransportConcern sends these ids and then resets them to -1.
     */
    public int pickUpStopId = -1, dropStopId = -1, changeRouteId = -1;
    /**
     * 1 when the attendant radio is Yes. It then requires an authorised-person photo and lets the
     * request-transport and change-route uploads attach filePath; with 0 those two uploads send no
     * file.
     */
    public int isAuthorised = 0;
    /**
     * Record which button opened the stop dialog, so a two-way change knows whether a picked stop
     * fills the pickup side or the drop side.
     */
    public boolean isPickUp = false, isDrop = false;
    public int concernTypeCategoryId;
    public String concernTypeCategory, pickUpStopNameStr = "", dropStopNameStr = "", changeRouteName = "", userNameStr = "";

    /**
     * One path shared by both attachment pickers, so the most recent pick replaces the earlier
     * one. getFileNameByPath clears it when the file is over the size limit.
     */
    public String filePath = "";
    /**
     * The suggestion texts and place ids are read by the same list position in the landmark click
     * handler, so they must stay aligned with the adapter's suggestions.
     */
    public ArrayList<String> results = new ArrayList<>();
    public static ArrayList<String> placeIds = new ArrayList<>();
    public static String area = "";

    /**
     * Self references handed to the upload dialog and the route list adapter so they can call back
     * into this activity.
     */
    public OnImageCapturedInterface onImageCaptured;
    public ExpandableListInterface expandableListInterface;
    public Dialog dialog;

    /**
     * Set true only after a suggestion is picked, and set false by any edit of the landmark text.
     * customerAddressDetailsId is never reassigned in this class, so it stays -1.
     */
    public boolean isValidLocality = false;
    public int customerAddressDetailsId = -1;

    /**
     * Preferences are read and extras are taken before initializations runs, because that method
     * reads addressStr and starts the category request, which needs concernTypeCategoryId.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_transport_concern);
        activity = this;
        expandableListInterface = this;
        onImageCaptured = this;
        // The font is loaded once from assets and applied to the category heading and the submit
        // button.
        mLatoFont = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        // Each lookup passes the field's current value as its default. That is null for the id
        // fields and "0" for academicYearId, so a missing key leaves those values unchanged.
        userId = mSharedPref.getString("UseridKey", userId);
        userNameStr = mSharedPref.getString("usernamekey", "");
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        organisationId = mSharedPref.getString("orgnizationIdKey", organisationId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);
        addressStr = mSharedPref.getString("Parent_address", "");
        Log.e(TAG, "========Address : " + addressStr);
        mOrganisationName = mSharedPref.getString("OrganisationNameKey", mOrganisationName);
        // progress indicator drawable resource
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner);

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras. ServiceRequestId becomes the parent category
        // used to filter the spinner's categories, and ServiceName is stored alongside it.
        concernTypeCategoryId = extras.getInt("ServiceRequestId");
        concernTypeCategory = extras.getString("ServiceName");

        // Views must be bound before the route request starts, because its callback writes into
        // the existing-route text views.
        initializations();
        getStudentExistingBusRouteDetails();
    }

    /**
     * Binds and configures every view and listener, and ends by requesting the categories. The
     * spinner listener is attached before its adapter is set, so the first selection ("-Select-")
     * already runs updateUI.
     */
    public final void initializations() {
        mGeneralTransportLl = findViewById(R.id.general_transport_concern_ll);
        mChaneRouteLl = findViewById(R.id.change_route_ll);
        mTransportRequestLl = findViewById(R.id.request_for_transport_ll);
        mAnyRemarksLl = findViewById(R.id.any_remarks_ll);

        mAttachFile = findViewById(R.id.txv_attach_file);
        mAttachedFileName = findViewById(R.id.txv_attached_file_name);
        mNotifyUser = findViewById(R.id.chk_notify_user);

        mDetailsOfConcern = findViewById(R.id.edt_details_of_concern);

        mAttachFile.setOnClickListener(this);
        // The file label and the notify checkbox start hidden. The label appears only after
        // getFileNameByPath accepts a file.
        mAttachedFileName.setVisibility(View.GONE);
        mNotifyUser.setVisibility(View.GONE);
        //=========Request Bus===========
        mResidentialAddressEt = findViewById(R.id.residential_address_et);

        if (!addressStr.isEmpty() && addressStr != null) {
            mResidentialAddressEt.setText(addressStr);
        } else {
            mResidentialAddressEt.setText("No Address Found");
        }

        // The residential address is shown for reference only. The request upload sends addressStr
        // from preferences, not this field's text.
        mResidentialAddressEt.setFocusable(false);
        mResidentialAddressEt.setEnabled(false);

        mNearLandMarkAt = findViewById(R.id.near_land_mark_At);
        // Any edit of the landmark text invalidates an earlier pick. It clears the coordinates and
        // marks the locality as not validated until a suggestion is chosen again.
        mNearLandMarkAt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (customerAddressDetailsId <= 0) {
                    lng = 0;
                    lat = 0;
                }
                isValidLocality = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mNearLandMarkAt.setAdapter(new GooglePlacesAutocompleteAdapter(getApplicationContext(), R.layout.item_textview, placeIds, results));
        mNearLandMarkAt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any failure while reading the picked suggestion, such as an index beyond the
                // lists, is swallowed, and the field keeps the typed text.
                try {
                    if (placeIds.size() > 0) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mNearLandMarkAt.getWindowToken(), 0);
                        area = results.get(position);
                        // setText fires onTextChanged above, which resets isValidLocality and the
                        // coordinates. The flag is therefore set only after this line, or it would
                        // be immediately cleared.
                        mNearLandMarkAt.setText(area);
                        mNearLandMarkAt.setSelection(0);
                        isValidLocality = true;
                        // Starts the asynchronous coordinate lookup. lat and lng stay 0 until it
                        // succeeds.
                        getLatLng(placeIds.get(position));
                    }
                } catch (Exception e) {
                }
            }
        });
        mRequestBusRoutRg = findViewById(R.id.bus_route_rg);

        mRequestPickUpLl = findViewById(R.id.pick_up_ll);
        // Both pickup and drop sections start visible to match the default TWO_WAY value of
        // requestTransportSel.
        mRequestPickUpLl.setVisibility(View.VISIBLE);

        mRequestDropLl = findViewById(R.id.drop_ll);
        mRequestDropLl.setVisibility(View.VISIBLE);

        mRequestBusPickUpEt = findViewById(R.id.pick_up_et);
        mRequestBusDropEt = findViewById(R.id.drop_et);
        mRequestBusRoutRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Both fields are cleared on every direction change, so a value typed for a
                // now-hidden side is not later sent.
                mRequestBusPickUpEt.setText("");
                mRequestBusDropEt.setText("");
                if (checkedId == R.id.two_way_rb) {
                    requestTransportSel = TWO_WAY;
                    mRequestPickUpLl.setVisibility(View.VISIBLE);
                    mRequestDropLl.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.one_way_pickup_rb) {
                    requestTransportSel = PICK_UP;
                    mRequestPickUpLl.setVisibility(View.VISIBLE);
                    mRequestDropLl.setVisibility(View.GONE);
                } else if (checkedId == R.id.one_way_drop_rb) {
                    requestTransportSel = DROP;
                    mRequestPickUpLl.setVisibility(View.GONE);
                    mRequestDropLl.setVisibility(View.VISIBLE);
                } else {
                    // Any checked id other than the three directions only shows a toast and leaves
                    // requestTransportSel unchanged.
                    Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mRequestBusDateEt = findViewById(R.id.avail_date_et);
        mRequestBusDateEt.setOnClickListener(this);
        // The date field uses "dd MMM yyyy" in the US locale, both here and in onDateSet.
        // saveRequestTransportConcern parses this text back when it builds the request.
        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy", java.util.Locale.US);
        String sdt = df.format(calendar.getTime());
        mRequestBusDateEt.setText(sdt);


        mAuthorisedPersonPhotoChooseTv = findViewById(R.id.authorised_person_photo_chooser_tv);
        mAuthorisedPersonPhotoChooseTv.setOnClickListener(this);

        mAuthorisedPersonPhotoNameTv = findViewById(R.id.authorised_person_photo_name_tv);
        mAuthorisedPersonPhotoNameTv.setText("");

        mAttendantPickUpEt = findViewById(R.id.attendant_pickup_et);
        mAttendantRg = findViewById(R.id.attendant_rg);
        mIsAuthorisedRl = findViewById(R.id.person_photo_upload_rl);
        // The photo chooser row stays hidden until the attendant radio is set to Yes.
        mIsAuthorisedRl.setVisibility(View.GONE);
        mAttendantRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.yes_rb) {
                    isAuthorised = 1;
                    mIsAuthorisedRl.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.no_rb) {
                    isAuthorised = 0;
                    mIsAuthorisedRl.setVisibility(View.GONE);
                    // Clearing the photo name on No keeps validateRequestTransport consistent,
                    // because that method checks the label only when isAuthorised is 1.
                    mAuthorisedPersonPhotoNameTv.setText("");
                }
            }
        });
        //=========Change Route============
        mExistingRouteTv = findViewById(R.id.exist_route_tv);
        mExistingPickUpPlaceTv = findViewById(R.id.exist_pick_up_place_tv);
        mExistingDropPlaceTv = findViewById(R.id.exist_drop_place_tv);

        mChangePickUpLl = findViewById(R.id.pick_up_place_ll);
        mChangeDropLl = findViewById(R.id.drop_place_ll);

        // Both change sections start visible to match the default TWO_WAY value of changeRouteSel.
        // The stop-list buttons start hidden, so the custom place fields are the visible inputs.
        mChangePickUpLl.setVisibility(View.VISIBLE);
        mChangeDropLl.setVisibility(View.VISIBLE);

        mPreferredRoutRg = findViewById(R.id.preferred_bus_rout_rg);
        mPickUpPlaceBt = findViewById(R.id.pick_up_place_bt);
        mPickUpPlaceBt.setVisibility(View.GONE);
        mPickUpPlaceBt.setOnClickListener(this);
        mCustomPickUpPlaceEt = findViewById(R.id.custom_pickup_et);
        mCustomPickUpPlaceEt.setVisibility(View.VISIBLE);
        mDropPlaceBt = findViewById(R.id.drop_place_bt);
        mDropPlaceBt.setOnClickListener(this);
        mDropPlaceBt.setVisibility(View.GONE);
        mCustomDropPlaceEt = findViewById(R.id.custom_drop_et);
        mCustomDropPlaceEt.setVisibility(View.VISIBLE);
        // Tracks the change direction and shows the matching sections. Button labels are reset to
        // their "Other ..." text for each side that stays visible.
        mPreferredRoutRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.change_two_way_rb) {
                    changeRouteSel = TWO_WAY;
                    mChangePickUpLl.setVisibility(View.VISIBLE);
                    mChangeDropLl.setVisibility(View.VISIBLE);
                    mPickUpPlaceBt.setText("Other PickUp Stop");
                    mDropPlaceBt.setText("Other Drop Stop");
                } else if (checkedId == R.id.change_one_way_pick_up_rb) {
                    changeRouteSel = PICK_UP;
                    mChangePickUpLl.setVisibility(View.VISIBLE);
                    mChangeDropLl.setVisibility(View.GONE);
                    mPickUpPlaceBt.setText("Other PickUp Stop");
                } else if (checkedId == R.id.change_one_way_drop_rb) {
                    changeRouteSel = DROP;
                    mChangePickUpLl.setVisibility(View.GONE);
                    mChangeDropLl.setVisibility(View.VISIBLE);
                    mDropPlaceBt.setText("Other Drop Stop");
                }
            }
        });


        mRemarksEt = findViewById(R.id.remarks_any_et);

        mCloseIv = findViewById(R.id.close_iv);
        mCloseIv.setOnClickListener(this);

        mConcernCategoriesHeading = findViewById(R.id.txv_concern_categories);
        mSubmit = findViewById(R.id.btn_submit);

        mConcernCategories = findViewById(R.id.spn_concern_categories);

        mConcernCategoriesHeading.setTypeface(mLatoFont);
        mSubmit.setTypeface(mLatoFont);

        mSubmit.setOnClickListener(this);

        // Maps the spinner position to concernCategories, where index 0 is the "-Select-" row with
        // id 0. The category name then drives updateUI, which decides which form is shown.
        mConcernCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                concernCategoryId = concernCategories.get(pos).getServiceRequestId();
                concernCategory = concernCategories.get(pos).getServiceName();
                mSelConcernCategoryStr = concernCategory.toLowerCase();
                updateUI(mSelConcernCategoryStr);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        getServiceCategories();
    }

    /**
     * Chooses the form by the category's name, compared case-insensitively. A placeholder id of 0
     * hides every section and makes submit invisible without changing mSelConcern. Submit is still
     * blocked in that case because onClick requires concernCategoryId > 0.
     */
    public final void updateUI(String mSelConcernCategoryStr) {

        if (mSelConcernCategoryStr.equalsIgnoreCase("change route / stage")) {
            mSelConcern = CHANGE_ROUTE;
            mGeneralTransportLl.setVisibility(View.GONE);
            mChaneRouteLl.setVisibility(View.VISIBLE);
            mTransportRequestLl.setVisibility(View.GONE);
            mAnyRemarksLl.setVisibility(View.VISIBLE);
            mSubmit.setVisibility(View.VISIBLE);
        } else if (mSelConcernCategoryStr.equalsIgnoreCase("request for transport")) {
            mSelConcern = REQUEST_TRANSPORT;
            mGeneralTransportLl.setVisibility(View.GONE);
            mChaneRouteLl.setVisibility(View.GONE);
            mTransportRequestLl.setVisibility(View.VISIBLE);
            mAnyRemarksLl.setVisibility(View.VISIBLE);
            mSubmit.setVisibility(View.VISIBLE);
        } else {
            if (concernCategoryId == 0) {
                mGeneralTransportLl.setVisibility(View.GONE);
                mChaneRouteLl.setVisibility(View.GONE);
                mTransportRequestLl.setVisibility(View.GONE);
                mAnyRemarksLl.setVisibility(View.GONE);
                mSubmit.setVisibility(View.INVISIBLE);
            } else {
                mSelConcern = GENERAL_TRANSPORT;
                mGeneralTransportLl.setVisibility(View.VISIBLE);
                mChaneRouteLl.setVisibility(View.GONE);
                mTransportRequestLl.setVisibility(View.GONE);
                mAnyRemarksLl.setVisibility(View.GONE);
                mSubmit.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Resolves a place id to coordinates through the Places API and then to a postal code through
     * getAddressFromLocation. On failure nothing changes, so lat and lng keep the zeros set when
     * the text was edited.
     */
    public final void getLatLng(String mPlaceId) {
        final String placeId = mPlaceId;
        // Only the id, name and coordinates are requested, since the coordinates are all the
        // success path reads.
        final List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
        final FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, fields).build();
        PlacesClient placesClient = Places.createClient(getApplicationContext());
        placesClient.fetchPlace(request).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
            @Override
            public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {
                Place place = fetchPlaceResponse.getPlace();
                LatLng latLng = place.getLatLng();
                lat = latLng.latitude;
                lng = latLng.longitude;
                // Reverse geocoding waits on the network, so it runs off the main thread.
                final double latitude = lat, longitude = lng;
                new Thread(() -> getAddressFromLocation(latitude, longitude)).start();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });
    }

    /**
     * Last postal code found for a picked landmark. It is kept as is when a lookup yields no code
     * or fails.
     */
    public String mPinCodeStr = "";

    /**
     * Reverse-geocodes the coordinates and keeps only the postal code of the first result, since
     * at most one result is requested. An IOException is logged and mPinCodeStr keeps its earlier
     * value.
     */
    public final void getAddressFromLocation(final double latitude, final double longitude) {

        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                if (address != null) {
                    String zip = address.getPostalCode();
                    if (zip != null) {
                        mPinCodeStr = zip;
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Unable connect to Geocoder", e);
        }
    }

    /**
     * The toolbar home button behaves like a back press. Every other menu item is passed to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Routes clicks by view identity. The two stop buttons set isPickUp and isDrop before opening
     * the dialog, so the stop callback knows which side to fill.
     */
    @Override
    public void onClick(View nView) {

        if (nView == mPickUpPlaceBt) {
            isPickUp = true;
            isDrop = false;
            showBusStopsDialog();
        } else if (nView == mDropPlaceBt) {
            isPickUp = false;
            isDrop = true;
            showBusStopsDialog();
        } else if (nView == mRequestBusDateEt) {
            createDateDialog();
        } else if (nView == mAuthorisedPersonPhotoChooseTv) {
            // The photo chooser and the attach link open the same upload dialog. The picked file
            // returns through onFileCaptured, and updateSelectedFileName chooses the label from
            // mSelConcern.
            ArrayList<String> mList = new ArrayList<String>();
            FileUploadFragmentDialog dialog = new FileUploadFragmentDialog(mList, false, onImageCaptured);
            dialog.show(getSupportFragmentManager(), dialog.getTag());
        } else if (nView == mAttachFile) {
            ArrayList<String> mList = new ArrayList<String>();
            FileUploadFragmentDialog dialog = new FileUploadFragmentDialog(mList, false, onImageCaptured);
            dialog.show(getSupportFragmentManager(), dialog.getTag());
        } else if (nView == mCloseIv) {
            finish();
        } else if (nView == mSubmit) {
            // The details text is read again on every submit, so saveConcerns and
            // submitServiceTicket see the latest text.
            detailsOfConcern = mDetailsOfConcern.getText().toString().trim();
            notifyUser = 1;
            if (concernCategoryId > 0) {
                saveConcerns();
            } else {
                Toast.makeText(getApplicationContext(), "Please select concern type", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Preselects the last chosen date from calendar and sets today as the minimum, so earlier days
     * cannot be chosen. The result comes back through onDateSet.
     */
    public final void createDateDialog() {
        dateDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        Calendar aCal = Calendar.getInstance();
        dateDialog.setMinDate(aCal);
        dateDialog.setThemeDark(false);
        dateDialog.setAccentColor(ContextCompat.getColor(getApplicationContext(), R.color.ColorPrimary));
        dateDialog.show(activity.getFragmentManager(), "Datepickerdialog");
    }

    /**
     * monthOfYear is zero-based, like Calendar.MONTH, so it is stored without adjustment. The text
     * is rewritten in the same "dd MMM yyyy" form that the upload parses.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy", java.util.Locale.US);
        String sdt = df.format(calendar.getTime());
        mRequestBusDateEt.setText(sdt);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 with a "FilePaths" list is handled. If the list is empty, filePath
        // keeps its previous value and that file is checked again.
        if (resultCode == 100) {
            if (data != null) {
                ArrayList<String> filePaths;
                filePaths = data.getStringArrayListExtra("FilePaths");
                if (filePaths.size() > 0) {
                    filePath = filePaths.get(0);
                }
                if (filePath != null && filePath.length() > 0) {
                    updateSelectedFileName();
                }
            }
        }
    }

    /**
     * Sends the file name to the photo label for a transport request and to the attachment label
     * for a general concern. A route change shows no label, though filePath is still kept.
     */
    public final void updateSelectedFileName() {
        if (mSelConcern == REQUEST_TRANSPORT) {
            getFileNameByPath(mAuthorisedPersonPhotoNameTv);
        } else if (mSelConcern != CHANGE_ROUTE) {
            getFileNameByPath(mAttachedFileName);
        }
    }

    @Override
    public void onFileCaptured(ArrayList<String> filePaths) {
        if (filePaths != null && filePaths.size() > 0) {
            filePath = filePaths.get(0);
            if (filePath != null && filePath.length() > 0) {
                updateSelectedFileName();
            }
        }
    }

    /**
     * Shows the file name and accepts a file by extension and size. The size is in whole KB (bytes
     * / 1024, rounded down), so 10,485,760 bytes gives 10240 and passes, while 10,486,784 bytes
     * gives 10241 and is rejected. Any exception, such as a null path, ends in a "not supported"
     * toast.
     */
    public void getFileNameByPath(TextView mSelectedTv) {
        try {
            File file = new File(filePath);
            int length = Integer.parseInt(String.valueOf((file.length()) / 1024)); // Size in KB
            String uploadedFileName = null;
            // The name is the text after the last '/' and the extension is the text after the last
            // '.'. With no '.', lastIndexOf returns -1, so the whole path becomes the extension.
            uploadedFileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            String mFileExtName = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
            mSelectedTv.setText(uploadedFileName);

            // doc, docx, pdf, png, jpg and jpeg are matched as substrings of the extension, while
            // heic and heif must equal it ignoring case.
            if (mFileExtName.contains("doc") || mFileExtName.contains("docx") || mFileExtName.contains("pdf") ||
                    mFileExtName.contains("png") || mFileExtName.contains("jpg") || mFileExtName.contains("jpeg") ||
                    mFileExtName.equalsIgnoreCase("heic") || mFileExtName.equalsIgnoreCase("heif")) {
                if (length > 10240) {

                    mSelectedTv.setVisibility(View.GONE);
                    // An oversized file is dropped by clearing filePath and the name, so no upload
                    // attaches it and the photo check does not pass on it.
                    mSelectedTv.setText("");
                    filePath = "";
                    Toast.makeText(getApplicationContext(), "File size exceeds allowed limit of 10MB", Toast.LENGTH_SHORT).show();
                } else {
                    if (uploadedFileName != null) {
                        mSelectedTv.setVisibility(View.VISIBLE);
                    } else {
                        mSelectedTv.setVisibility(View.GONE);
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), "Only files with extension .doc.docx,.pdf,.jpg,.png, .heic, .heif are allowed", Toast.LENGTH_SHORT).show();
                mSelectedTv.setVisibility(View.GONE);
                mSelectedTv.setText("");
                filePath = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "File not supported!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requires an active, connected network, then dispatches on mSelConcern to the matching
     * validator and upload. Any other value, including 0, is treated as a general concern that
     * needs non-empty details.
     */
    public final void saveConcerns() {
        conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if ((conMgr.getActiveNetworkInfo() != null)
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            if (mSelConcern == REQUEST_TRANSPORT) {
                if (validateRequestTransport()) {
                    saveRequestTransportConcern();
                }
            } else if (mSelConcern == CHANGE_ROUTE) {
                if (validateChangeRequest()) {
                    saveChangeTransportConcern();
                }
            } else {
                if (detailsOfConcern.length() > 0) {
                    submitServiceTicket();
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter details of concern", Toast.LENGTH_SHORT).show();
                }
            }
        } else {

            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Validates the change form from the custom place fields only. Each branch first resets the
     * matching stop id to -1, so the typed place name is what counts. Any selection other than
     * PICK_UP or DROP (two-way) needs both places. An empty field shows a toast and returns false.
     */
    public final boolean validateChangeRequest() {
        String customPickUpPlaceStr, customDropPlaceStr;
        if (changeRouteSel == PICK_UP) {
            pickUpStopId = -1;
            customPickUpPlaceStr = mCustomPickUpPlaceEt.getText().toString();
            if (!customPickUpPlaceStr.isEmpty()) {
                return true;
            } else {
                Toast.makeText(getApplicationContext(), "Enter PickUp Place", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (changeRouteSel == DROP) {
            dropStopId = -1;
            customDropPlaceStr = mCustomDropPlaceEt.getText().toString();
            if (!customDropPlaceStr.isEmpty()) {
                return true;
            } else {
                Toast.makeText(getApplicationContext(), "Enter Drop Place", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            pickUpStopId = -1;
            customPickUpPlaceStr = mCustomPickUpPlaceEt.getText().toString();
            if (!customPickUpPlaceStr.isEmpty()) {
                dropStopId = -1;
                if (!mCustomDropPlaceEt.getText().toString().isEmpty()) {
                    return true;
                }
                Toast.makeText(getApplicationContext(), "Enter Drop Place", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                Toast.makeText(getApplicationContext(), "Enter PickUp Place", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
    }

    /**
     * Checks, in order, the landmark, the pickup and drop fields for the chosen direction, the
     * attendant pickup place, and, when isAuthorised is 1, the photo label text. The first missing
     * value shows a toast and returns false.
     */
    public final boolean validateRequestTransport() {
        String nearLangMarkStr, attendantPickUpPlaceStr, authorisedPersonPhotoStr;
        nearLangMarkStr = mNearLandMarkAt.getText().toString();
        attendantPickUpPlaceStr = mAttendantPickUpEt.getText().toString();
        authorisedPersonPhotoStr = mAuthorisedPersonPhotoNameTv.getText().toString();
        if (!nearLangMarkStr.isEmpty()) {
            if (validatePickUpDrop()) {
                if (!attendantPickUpPlaceStr.isEmpty()) {
                    if (isAuthorised == 1) {
                        if (!authorisedPersonPhotoStr.isEmpty()) {
                            return true;
                        } else {
                            Toast.makeText(getApplicationContext(), "Choose Authorised Person Photo", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    } else {
                        return true;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Enter Attendant PickUp Place", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                return false;
            }
        } else {
            Toast.makeText(getApplicationContext(), "Enter Near Landmark", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Requires both fields for TWO_WAY and only the pickup field for PICK_UP. Any other value,
     * meaning DROP, requires only the drop field.
     */
    public final boolean validatePickUpDrop() {
        String pickUpStr, dropStr;
        pickUpStr = mRequestBusPickUpEt.getText().toString();
        dropStr = mRequestBusDropEt.getText().toString();
        if (requestTransportSel == TWO_WAY) {
            if (!pickUpStr.isEmpty()) {
                if (!dropStr.isEmpty()) {
                    return true;
                } else {
                    Toast.makeText(getApplicationContext(), "Enter Drop Place", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                Toast.makeText(getApplicationContext(), "Enter PickUp Place", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (requestTransportSel == PICK_UP) {
            if (!pickUpStr.isEmpty()) {
                return true;
            } else {
                Toast.makeText(getApplicationContext(), "Enter PickUp Place", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            if (!dropStr.isEmpty()) {
                return true;
            } else {
                Toast.makeText(getApplicationContext(), "Enter Drop Place", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
    }

    /**
     * Uploads a general concern as text parts plus an optional file. The progress dialog is shown
     * before the call and dismissed in both callbacks. A reply with status 1 closes the activity
     * when OK is pressed, and any other status leaves the form open.
     */
    public final void submitServiceTicket() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        RequestBody UserId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(userId));
        RequestBody StudentEnrollmentId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(studentEnrollmentId));
        RequestBody OrganizationId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(organisationId));
        RequestBody BranchId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(branchId));
        RequestBody ServiceRawId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(concernCategoryId));
        RequestBody ServiceName = RequestBody.create(MediaType.parse("text/plain"), concernCategory);
        RequestBody Description = RequestBody.create(MediaType.parse("text/plain"), detailsOfConcern);
        RequestBody NotifyCustomer = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(notifyUser));
        // The API key comes from Utility and is sent as one more form part on every upload.
        RequestBody APIKey = RequestBody.create(MediaType.parse("text/plain"), Utility.getAPIKey(getApplicationContext()));

        MultipartBody.Part body = null;
        // The file part is added only when filePath is non-empty. It always uses the part name
        // "file1" and a wildcard media type, whatever the file's extension.
        if (filePath != null && filePath.length() > 0) {
            File file = new File(filePath);
            body = MultipartBody.Part.createFormData("file1", file.getName(), RequestBody.create(
                    MediaType.parse("*/*"), file));
        }
        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<SavingResponseModel> call = apiService.SaveServiceTicket(body, UserId, StudentEnrollmentId, OrganizationId, BranchId, ServiceRawId, ServiceName, Description, NotifyCustomer, APIKey);
        call.enqueue(new Callback<SavingResponseModel>() {
            @Override
            public void onResponse(Call<SavingResponseModel> call, Response<SavingResponseModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    final SavingResponseModel submitConcernsModel = response.body();
                    final int status = submitConcernsModel.getStatus();
                    String message = submitConcernsModel.getMessage();
                    // The server message is shown in a non-cancelable dialog, so the user must
                    // press OK. That press is where a successful status finishes the activity.
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(SubmitTransportConcernActivity.this);

                    builder1.setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            if (status == 1) {
                                finish();
                            }
                        }
                    }).setCancelable(false);
                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                } else {
                    // A response without a body, and any network failure, both end in Utility's
                    // generic alert. The form stays open for another try.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<SavingResponseModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Uploads a new transport request. The file is attached only when isAuthorised is 1. The
     * address part uses addressStr from preferences rather than the field, whose text may be a
     * placeholder.
     */
    public final void saveRequestTransportConcern() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        String near_landmark_str = mNearLandMarkAt.getText().toString().trim();
        String pickup_point_str = mRequestBusPickUpEt.getText().toString().trim();
        String drop_point_str = mRequestBusDropEt.getText().toString().trim();
        String availDateStr = mRequestBusDateEt.getText().toString().trim();
        String attendant_str = mAttendantPickUpEt.getText().toString().trim();
        String remarks_str = mRemarksEt.getText().toString().trim();
        // The server date pattern. availDateStr, stored as "dd MMM yyyy", is parsed with
        // Date(String) and written again as "MM/dd/yyyy", month first.
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy", java.util.Locale.US);

        MultipartBody.Part body = null;
        if (filePath != null && filePath.length() > 0) {
            if (isAuthorised == 1) {
                File file = new File(filePath);
                body = MultipartBody.Part.createFormData("file1", file.getName(), RequestBody.create(
                        MediaType.parse("*/*"), file));
            }
        }

        RequestBody StudentEnrollmentId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(studentEnrollmentId));
        RequestBody BranchId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(branchId));
        RequestBody AcademicYearId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(academicYearId));
        RequestBody OrganisationId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(organisationId));
        RequestBody OrganisationName = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mOrganisationName));
        RequestBody UserId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(userId));
        RequestBody UserName = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(userNameStr));
        RequestBody Remarks = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(remarks_str));
        RequestBody ServiceRawId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(concernCategoryId));
        RequestBody ServiceName = RequestBody.create(MediaType.parse("text/plain"), concernCategory);
        RequestBody NotifyCustomer = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(notifyUser));
        RequestBody Address = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(addressStr));
        RequestBody NearLandMark = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(near_landmark_str));
        RequestBody PickUpPoint = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(pickup_point_str));
        RequestBody DropPoint = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(drop_point_str));
        RequestBody AvailDate = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(df.format(new Date(availDateStr).getTime())));
        RequestBody AttendantStr = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(attendant_str));
        RequestBody IsAuthorised = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(isAuthorised));
        RequestBody APIKey = RequestBody.create(MediaType.parse("text/plain"), Utility.getAPIKey(getApplicationContext()));

        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<SavingResponseModel> call = apiService.saveTransportRequest(body, StudentEnrollmentId, BranchId, AcademicYearId, OrganisationId, OrganisationName, UserId, UserName, Remarks, ServiceRawId, ServiceName, NotifyCustomer,
                Address, NearLandMark, PickUpPoint, DropPoint, AvailDate, AttendantStr, IsAuthorised, APIKey);
        call.enqueue(new Callback<SavingResponseModel>() {
            @Override
            public void onResponse(Call<SavingResponseModel> call, Response<SavingResponseModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    final SavingResponseModel submitConcernsModel = response.body();
                    final int status = submitConcernsModel.getStatus();
                    String message = submitConcernsModel.getMessage();
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(SubmitTransportConcernActivity.this);

                    builder1.setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            if (status == 1) {
                                finish();
                            }
                        }
                    }).setCancelable(false);
                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<SavingResponseModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Uploads a route or stage change. The chosen route id and name come from the stop dialog, or
     * are -1 and "" for "Other". The place names always come from the custom fields.
     */
    public final void saveChangeTransportConcern() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        String remarks_str = mRemarksEt.getText().toString().trim();
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy", java.util.Locale.US);

        MultipartBody.Part body = null;
        if (filePath != null && filePath.length() > 0) {
            if (isAuthorised == 1) {
                File file = new File(filePath);
                body = MultipartBody.Part.createFormData("file1", file.getName(), RequestBody.create(
                        MediaType.parse("*/*"), file));
            }
        }
        RequestBody StudentEnrollmentId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(studentEnrollmentId));
        RequestBody BranchId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(branchId));
        RequestBody AcademicYearId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(academicYearId));
        RequestBody OrganisationId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(organisationId));
        RequestBody OrganisationName = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mOrganisationName));
        RequestBody UserId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(userId));
        RequestBody UserName = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(userNameStr));
        RequestBody Remarks = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(remarks_str));
        RequestBody ServiceRawId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(concernCategoryId));
        RequestBody ServiceName = RequestBody.create(MediaType.parse("text/plain"), concernCategory);
        RequestBody NotifyCustomer = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(notifyUser));
        RequestBody RequestBusRouteId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(changeRouteId));
        RequestBody RequestBusRouteName = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(changeRouteName));
        RequestBody RequestPickUpPlace = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(pickUpStopId));
        // The stop ids are reset right after they are read, so the next submit starts from -1
        // unless a stop is chosen again.
        pickUpStopId = -1;
        RequestBody RequestPickUpPlaceName = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(""+mCustomPickUpPlaceEt.getText()));
        RequestBody RequestDropPlace = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(dropStopId));
        dropStopId = -1;
        RequestBody RequestDropPlaceName = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(""+mCustomDropPlaceEt.getText()));
        RequestBody APIKey = RequestBody.create(MediaType.parse("text/plain"), Utility.getAPIKey(getApplicationContext()));

        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<SavingResponseModel> call = apiService.saveTransportChangeRequestService(body, StudentEnrollmentId, BranchId, AcademicYearId, OrganisationId, OrganisationName, UserId,
                UserName, Remarks, ServiceRawId, ServiceName, NotifyCustomer, RequestBusRouteId, RequestBusRouteName, RequestPickUpPlace, RequestPickUpPlaceName,
                RequestDropPlace, RequestDropPlaceName, APIKey);
        call.enqueue(new Callback<SavingResponseModel>() {
            @Override
            public void onResponse(Call<SavingResponseModel> call, Response<SavingResponseModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    final SavingResponseModel submitConcernsModel = response.body();
                    final int status = submitConcernsModel.getStatus();
                    String message = submitConcernsModel.getMessage();
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(SubmitTransportConcernActivity.this);

                    builder1.setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            if (status == 1) {
                                finish();
                            }
                        }
                    }).setCancelable(false);
                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<SavingResponseModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }


    /**
     * Loads the categories only when a connected network is present. Otherwise a toast is shown
     * and the spinner stays without an adapter.
     */
    public final void getServiceCategories() {
        conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if ((conMgr.getActiveNetworkInfo() != null)
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            serviceCategories();


        } else {

            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the subcategories of concernTypeCategoryId for this organisation, year and student.
     * The ids are parsed with Integer.parseInt, so non-numeric preference values throw before the
     * call is made.
     */
    public final void serviceCategories() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<ArrayList<ParentConcernCategoriesModelClass>> call = apiService.getServiceRequestsNewOther(Integer.parseInt(organisationId),
                concernTypeCategoryId, Integer.parseInt(academicYearId), Integer.parseInt(studentEnrollmentId), Utility.getAPIKey(SubmitTransportConcernActivity.this));
        call.enqueue(new Callback<ArrayList<ParentConcernCategoriesModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<ParentConcernCategoriesModelClass>> call, Response<ArrayList<ParentConcernCategoriesModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    // The old list is emptied and then replaced by the response list. A synthetic
                    // "-Select-" row with id 0 is inserted at index 0, so the spinner opens on a
                    // placeholder that blocks submit.
                    concernCategories.clear();
                    concernCategories = response.body();

                    ParentConcernCategoriesModelClass parentConcern = new ParentConcernCategoriesModelClass();
                    parentConcern.setServiceName("-Select-");
                    parentConcern.setServiceRequestId(0);
                    concernCategories.add(0, parentConcern);

                    // ArrayAdapter shows each model through its toString(), so the row text
                    // depends on ParentConcernCategoriesModelClass.toString().
                    ArrayAdapter<ParentConcernCategoriesModelClass> categoriesArrayAdapter = new ArrayAdapter<ParentConcernCategoriesModelClass>(
                            getApplicationContext(), R.layout.customlayout, concernCategories);

                    mConcernCategories.setAdapter(categoriesArrayAdapter);
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ParentConcernCategoriesModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * An analytics page event is logged on every resume, including returns from the picker and
     * upload dialogs, with the stored user name as a parameter.
     */
    @Override
    public void onResume() {
        super.onResume();

        //Firebase analytics

        SharedPreferences sharedPref = getSharedPreferences("", Context.MODE_PRIVATE);

        String userNameStr = sharedPref.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", userNameStr);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_SUBMIT_PARENT_CONCERN_FORM", bundle);
    }

    /**
     * Loads the student's current route for display and the list of routes offered in the stop
     * dialog. The current route is taken from the first element of getExistingBusRoutes(); a
     * student with no route yet gets an empty list, and the current route fields stay blank.
     */
    public final void getStudentExistingBusRouteDetails() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<ChangeBusRouteModel> call = apiService.getStudentExistingBusRouteDetails(Integer.parseInt(academicYearId), Integer.parseInt(branchId),
                Integer.parseInt(organisationId), Integer.parseInt(studentEnrollmentId), Utility.getAPIKey(getApplicationContext()));
        call.enqueue(new Callback<ChangeBusRouteModel>() {
            @Override
            public void onResponse(Call<ChangeBusRouteModel> call, Response<ChangeBusRouteModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    if (response.isSuccessful()) {
                        changeRouteModel = response.body();
                        if (changeRouteModel.getExistingBusRoutes() != null && changeRouteModel.getExistingBusRoutes().size() > 0) {
                            ExistingBusRouteModel mExistingBusRouteModel = changeRouteModel.getExistingBusRoutes().get(0);
                            mExistingRouteTv.setText("" + mExistingBusRouteModel.getBusRouteName());
                            mExistingPickUpPlaceTv.setText("" + mExistingBusRouteModel.getBusPickupPlace());
                            mExistingDropPlaceTv.setText("" + mExistingBusRouteModel.getBusDropPlace());
                        }
                        if (changeRouteModel != null) {
                            // An "Other Route" entry is placed first, with route id 0 and a single
                            // stop whose id is also 0. onExpandListItemClickListener treats stop
                            // id 0 as "use the custom place field".
                            busRouteModelList = changeRouteModel.getBusroutes();
                            // extra "Other Route" entry with a single "Other Stop" for custom places
                            BusRouteModel busRouteModel = new BusRouteModel();
                            busRouteModel.setBusRouteID(0);
                            busRouteModel.setBusRouteName("Other Route");
                            List<BusStopModel> stopsList = new ArrayList<>();
                            stopsList.clear();
                            BusStopModel mBusStopModel = new BusStopModel();
                            mBusStopModel.setBusRouteID(0);
                            mBusStopModel.setBusRouteStopID(0);
                            mBusStopModel.setBusPickupPlace("Other Stop");
                            stopsList.add(mBusStopModel);
                            busRouteModel.setStops(stopsList);
                            busRouteModelList.add(0, busRouteModel);
                        }
                    } else {
                        // A non-successful HTTP reply that still has a parsed body is only logged.
                        // busRouteModelList then stays null and the stop dialog will not open.
                        Log.e("unSuccess======", new Gson().toJson(response.errorBody()));
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ChangeBusRouteModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }


    /**
     * Opens the route and stop list in a non-cancelable dialog. Picking a stop is the only way the
     * code closes it, through onExpandListItemClickListener. It does nothing until routes have
     * loaded.
     */
    public final void showBusStopsDialog() {

        if (busRouteModelList != null && busRouteModelList.size() > 0) {
            dialog = new Dialog(this);
            View view = getLayoutInflater().inflate(R.layout.dialog_expand_list_view, null);
            ExpandableListView mExpandListView = view.findViewById(R.id.expand_list);
            // The adapter gets the activity as ExpandableListInterface, so a tapped stop calls
            // back into onExpandListItemClickListener with the stop and its route name.
            ExpandableListAdapter expandableListAdapter = new ExpandableListAdapter(getApplicationContext(), busRouteModelList, expandableListInterface);
            mExpandListView.setAdapter(expandableListAdapter);
            dialog.setContentView(view);
            try {
                dialog.setCancelable(false);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies a picked stop to the side being changed, chosen by changeRouteSel, or by isPickUp
     * when TWO_WAY. Stop id 0 ("Other Stop") clears the route to -1 and "" and shows an empty
     * custom field for that side. A real stop records the route, the stop id and the stop name and
     * hides the custom field.
     */
    @Override
    public void onExpandListItemClickListener(BusStopModel busStopModel, String busRouteStr) {
        if (busStopModel.getBusRouteStopID() == 0) {
            changeRouteId = -1;
            changeRouteName = "";
            if (changeRouteSel == PICK_UP) {
                mPickUpPlaceBt.setText("Other PickUp Stop");
                mCustomPickUpPlaceEt.setText("");
                mCustomPickUpPlaceEt.setVisibility(View.VISIBLE);
                pickUpStopId = -1;
            } else if (changeRouteSel == DROP) {
                mDropPlaceBt.setText("Other Drop Stop");
                mCustomDropPlaceEt.setText("");
                mCustomDropPlaceEt.setVisibility(View.VISIBLE);
                dropStopId = -1;
            } else if (changeRouteSel == TWO_WAY) {
                if (isPickUp) {
                    mPickUpPlaceBt.setText("Other PickUp Stop");
                    mCustomPickUpPlaceEt.setText("");
                    mCustomPickUpPlaceEt.setVisibility(View.VISIBLE);
                    pickUpStopId = -1;
                } else {
                    mDropPlaceBt.setText("Other Drop Stop");
                    mCustomDropPlaceEt.setText("");
                    mCustomDropPlaceEt.setVisibility(View.VISIBLE);
                    dropStopId = -1;
                }
            }
        } else {
            changeRouteId = busStopModel.getBusRouteID();
            changeRouteName = busRouteStr;
            if (changeRouteSel == PICK_UP) {
                mPickUpPlaceBt.setText("" + busStopModel.getBusPickupPlace());
                mCustomPickUpPlaceEt.setText("");
                mCustomPickUpPlaceEt.setVisibility(View.GONE);
                pickUpStopId = busStopModel.getBusRouteStopID();
                pickUpStopNameStr = busStopModel.getBusPickupPlace();
            } else if (changeRouteSel == DROP) {
                mDropPlaceBt.setText("" + busStopModel.getBusPickupPlace());
                mCustomDropPlaceEt.setText("");
                mCustomDropPlaceEt.setVisibility(View.GONE);
                dropStopId = busStopModel.getBusRouteStopID();
                dropStopNameStr = busStopModel.getBusPickupPlace();
            } else if (changeRouteSel == TWO_WAY) {
                if (isPickUp) {
                    mPickUpPlaceBt.setText("" + busStopModel.getBusPickupPlace());
                    mCustomPickUpPlaceEt.setText("");
                    mCustomPickUpPlaceEt.setVisibility(View.GONE);
                    pickUpStopId = busStopModel.getBusRouteStopID();
                    pickUpStopNameStr = busStopModel.getBusPickupPlace();
                } else {
                    mDropPlaceBt.setText("" + busStopModel.getBusPickupPlace());
                    mCustomDropPlaceEt.setText("");
                    mCustomDropPlaceEt.setVisibility(View.GONE);
                    dropStopId = busStopModel.getBusRouteStopID();
                    dropStopNameStr = busStopModel.getBusPickupPlace();
                }
            }
        }
        // The dialog is closed after any pick, because it was created non-cancelable.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }
}
