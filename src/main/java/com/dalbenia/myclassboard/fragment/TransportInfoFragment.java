/*
 * Shows a student's bus pickup and drop details, and offers a live-tracking link only near each
 * scheduled time. Once the activity exists, it reads the student's ids from shared preferences,
 * binds and styles the views, and then requests the transport list with Retrofit if a network is
 * up. onResume requests the list again, and onPause cancels any call still in flight. The response
 * fills the pickup and drop panels, and for each leg a time window around the parsed schedule
 * decides whether TRACK or the parked-bus link shows. When a leg is inside its window, its route
 * id and track value are saved to preferences, and onClick reads them back from there to open
 * BusTrackingActivity.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.BusTrackingActivity;
import com.dalbenia.myclassboard.activity.TransportNotificationsActivity;
import com.dalbenia.myclassboard.model.TransportModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the four TRACK views, and onClick tells them apart by
 * comparing references.
 */
public class TransportInfoFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = TransportInfoFragment.class.getCanonicalName();
    /**
     * Set in onActivityCreated and used for alert dialogs, intents, the progress dialog and
     * analytics. The context field holds the application context, which is used for preferences,
     * assets, toasts and system services.
     */
    Activity activity;
    private Context context;
    private ConnectivityManager conMgr;
    /**
     * One editor on mSharedPref, reused by every leg that falls inside its window. Each such leg
     * writes its keys and calls commit, which writes synchronously, so the values are in place
     * before any later TRACK click reads them.
     */
    SharedPreferences.Editor mEditor;
    LinearLayout mTransInfoLayout;
    /**
     * Read once from preferences in onActivityCreated. In this code only mStudentEnrollmentID and
     * mClassId are used, as the two integer arguments of the transport request.
     */
    String mUserId, mAcademicId, mStudentEnrollmentID, mClassId, mBranchId;
    /**
     * Holds the last response body. Index 0 always supplies the pickup leg. When two or more
     * entries arrive, index 1 supplies the drop leg, and any further entries are not shown.
     */
    ArrayList<TransportModelClass> mTransportList = new ArrayList<>();
    private Typeface fontMuseo;
    SharedPreferences mSharedPref;


    private TextView pickupTimeTxt, dropTimeTxt, pickRouteNameTxt, dropRouteNameTxt;
    private TextView pickupAddressTxt, dropAddressTxt, pickupBusNumTxt, dropBusNumTxt;
    /**
     * The two extra contact views per leg show the teacher incharge numbers and are prefixed with
     * spaces so they line up under the incharge number line.
     */
    private TextView pickupDriverContactTxt, pickupDriverContactTxt1, pickupDriverContactTxt2, dropDriverContactTxt, dropDriverContactTxt1, dropDriverContactTxt2;
    private TextView pickupDetails, dropDetails;
    /**
     * pickupTrack and dropTrack open live tracking. unPickupTrack and unDropTrack are shown in
     * their place when a track value exists but the current time is outside the leg's window, and
     * they only show an alert.
     */
    private TextView pickupTrack, dropTrack;
    private TextView unPickupTrack, unDropTrack;
    /**
     * Shown only when the response holds an empty list.
     */
    private TextView noTransportAvailTxt;
    /**
     * Values for the leg being processed, overwritten by each leg in turn. They are copied into
     * preferences only when that leg passes its window test.
     */
    String mRouteID, mDeviceId;

    /**
     * Both calendars are set from the same parsed time. calander is then moved back for the window
     * start and iCalendar forward for the window end, so neither shift disturbs the other bound.
     */
    Calendar calander, iCalendar;
    /**
     * The first three patterns differ only in the time part: "hh:mm a" has a space before the
     * AM/PM marker, "hh:mma" has none, and "hh.mm a" uses a dot between hour and minute.
     * simpleDateFormat2 yields only the date, which is prefixed to each server time. All four use
     * Locale.US, so AM and PM are matched as English markers whatever the device locale.
     */
    SimpleDateFormat simpleDateFormat, simpleDateFormat0, simpleDateFormat1, simpleDateFormat2;
    /**
     * currentDate is the yyyy-MM-dd form of currentTime. Joining it with a bare server time
     * anchors the schedule to the day of the request.
     */
    String currentDate;
    long currentTime;
    /**
     * Window bounds in epoch milliseconds: the pick pair for the pickup leg and the drop pair for
     * the drop leg. Each pair is compared inclusively against currentTime.
     */
    long pickHourBack, pickMinuteAfter, dropHourBack, dropMinuteAfter;

    /**
     * Created in setUpIds. It is shown when a request starts and dismissed on response, on failure
     * or in onPause.
     */
    private TransparentProgressDialog mProgressbar;
    /**
     * The call in flight, if any. It is kept so that a newer request or onPause can cancel it.
     */
    private retrofit2.Call<ArrayList<TransportModelClass>> mTransportCall;
    private LinearLayout pickupLayout, dropLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflates without attaching to the container. Views are looked up later in setUpIds
        // through getView(), which is non-null only after this method has returned the layout.
        return inflater.inflate(R.layout.activity_transport_info, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected below would not be
        // called for this fragment.
        setHasOptionsMenu(true);
        activity = getActivity();
        context = activity.getApplicationContext();
        // The typeface is loaded from assets once here and shared by every detail text set in
        // setUpIds.
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // The editor is created once and reused for every commit in the response handler.
        mEditor = mSharedPref.edit();
        // The default is the field's own current value, which is null on the first call, so a
        // missing key leaves the field null.
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mClassId = mSharedPref.getString("ClassidKey", mClassId);
        mAcademicId = mSharedPref.getString("academicyearIdKey", mAcademicId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mBranchId = mSharedPref.getString("BranchIdKey", mBranchId);
        // setUpIds must run after the ids are read, because it ends by starting the request that
        // parses mStudentEnrollmentID and mClassId.
        setUpIds();

    }

    /**
     * Binds the views, applies the font, builds the four TRACK links and starts the first load. It
     * relies on getView() being non-null, which holds because it is only called from
     * onActivityCreated, after onCreateView has returned the layout.
     */
    private void setUpIds() {
        calander = Calendar.getInstance();
        iCalendar = Calendar.getInstance();

        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
        simpleDateFormat0 = new SimpleDateFormat("yyyy-MM-dd hh:mma", Locale.US);
        simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd hh.mm a", Locale.US);
        simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Date date = new Date();
        // currentTime and currentDate are taken here and taken again before each request in
        // getStudentTransportInfo.
        currentTime = date.getTime();


        currentDate = simpleDateFormat2.format(new Date());

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.org_template_loader);
        pickupLayout = getView().findViewById(R.id.linLayout_pickup);
        mTransInfoLayout = getView().findViewById(R.id.transi_info);
        dropLayout = getView().findViewById(R.id.linLayout_drop);
        pickupDetails = getView().findViewById(R.id.textView_pickup);
        dropDetails = getView().findViewById(R.id.textView_drop);
        pickupTrack = getView().findViewById(R.id.textView_picktrack);
        dropTrack = getView().findViewById(R.id.textView_droptrack);
        unPickupTrack = getView().findViewById(R.id.tv_unpicktrack);
        unDropTrack = getView().findViewById(R.id.tv_undroptrack);
        pickupTimeTxt = (TextView) getView().findViewById(R.id.text_pickup_timeVal);
        dropTimeTxt = (TextView) getView().findViewById(R.id.text_drop_timeVal);
        pickRouteNameTxt = (TextView) getView().findViewById(R.id.text_pickup_route_namevl);
        dropRouteNameTxt = (TextView) getView().findViewById(R.id.text_drop_route_namevl);
        pickupAddressTxt = (TextView) getView().findViewById(R.id.pickup_address);
        dropAddressTxt = (TextView) getView().findViewById(R.id.drop_address);
        pickupBusNumTxt = (TextView) getView().findViewById(R.id.text_pickup_bus_numvl);
        dropBusNumTxt = (TextView) getView().findViewById(R.id.text_drop_bus_numvl);
        pickupDriverContactTxt = (TextView) getView().findViewById(R.id.text_pickup_bus_driver_contactvl);
        pickupDriverContactTxt1 = (TextView) getView().findViewById(R.id.text_pickup_bus_driver_contactvl1);
        pickupDriverContactTxt2 = (TextView) getView().findViewById(R.id.text_pickup_bus_driver_contactvl2);
        dropDriverContactTxt = (TextView) getView().findViewById(R.id.text_drop_driver_contactvl);
        dropDriverContactTxt1 = (TextView) getView().findViewById(R.id.text_drop_driver_contactvl1);
        dropDriverContactTxt2 = (TextView) getView().findViewById(R.id.text_drop_driver_contactvl2);
        noTransportAvailTxt = (TextView) getView().findViewById(R.id.text_no_transport_available);
        // Only the detail lines get the Museo typeface. pickupDetails, dropDetails and the four
        // links keep the font from the layout.
        pickupTimeTxt.setTypeface(fontMuseo);
        dropTimeTxt.setTypeface(fontMuseo);
        pickRouteNameTxt.setTypeface(fontMuseo);
        dropRouteNameTxt.setTypeface(fontMuseo);
        pickupAddressTxt.setTypeface(fontMuseo);
        dropAddressTxt.setTypeface(fontMuseo);
        pickupBusNumTxt.setTypeface(fontMuseo);
        dropBusNumTxt.setTypeface(fontMuseo);
        pickupDriverContactTxt.setTypeface(fontMuseo);
        pickupDriverContactTxt1.setTypeface(fontMuseo);
        pickupDriverContactTxt2.setTypeface(fontMuseo);
        dropDriverContactTxt.setTypeface(fontMuseo);
        dropDriverContactTxt1.setTypeface(fontMuseo);
        dropDriverContactTxt2.setTypeface(fontMuseo);

        // One underlined "TRACK" text is set on all four link views. Live and parked-bus links
        // therefore look the same, and only the branch in onClick differs.
        SpannableString content = new SpannableString("TRACK");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        pickupTrack.setText(content);
        dropTrack.setText(content);
        unPickupTrack.setText(content);
        unDropTrack.setText(content);
        // All four link views report to onClick, which decides by view identity.
        pickupTrack.setOnClickListener(this);
        dropTrack.setOnClickListener(this);
        unPickupTrack.setOnClickListener(this);
        unDropTrack.setOnClickListener(this);
        noTransportAvailTxt.setTypeface(fontMuseo);
        // Starts the first load. onResume starts another request soon after, and if this one is
        // still pending, that request cancels it.
        transportDetails();

    }

    /**
     * The live links read the saved track value from preferences rather than from mDeviceId. They
     * therefore act on whatever the last in-window response committed.
     */
    @Override
    public void onClick(View v) {
        if (v == pickupTrack) {
            // Written only by the response handler when the pickup leg passed its window test. The
            // empty default covers the case where it was never written.
            String mTrackUrl = mSharedPref.getString("PickupTrackURLKey", "");
            // Rejects null, empty and the literal text "null" in any letter case. This is the same
            // test the response handler applies before it saves a track value.
            if (mTrackUrl != null && !mTrackUrl.equalsIgnoreCase("null") && !mTrackUrl.equalsIgnoreCase("")) {
                Intent tracking = new Intent(activity, BusTrackingActivity.class);
                // The saved track value is handed to BusTrackingActivity under the "DeviceId"
                // extra.
                tracking.putExtra("DeviceId", mTrackUrl);
                startActivity(tracking);
            } else {
                // Reached when no usable pickup track value has been saved.
                Constants.showAlertDialog(activity, "Track", "This route is not assigned");
            }

        }
        // The parked-bus link never starts tracking. It is visible only when a track value exists
        // but the time is outside the window.
        if (v == unPickupTrack) {
            String message = "Bus in parking area.";
            String title = "Track Bus";
            Constants.showAlertDialog(activity, title, message);
        }

        if (v == dropTrack) {
            // Same flow as the pickup link, but reads the drop key written by the drop leg.
            String mTrackUrl = mSharedPref.getString("DropTrackURLKey", "");
            if (mTrackUrl != null && !mTrackUrl.equalsIgnoreCase("null") && !mTrackUrl.equalsIgnoreCase("")) {
                Intent tracking = new Intent(activity, BusTrackingActivity.class);
                tracking.putExtra("DeviceId", mTrackUrl);
                startActivity(tracking);
            } else {
                Constants.showAlertDialog(activity, "Track", "This route is not assigned");
            }
        }
        // Same alert as the pickup parked-bus link.
        if (v == unDropTrack) {
            String message = "Bus in parking area.";
            String title = "Track Bus";
            Constants.showAlertDialog(activity, title, message);
        }
    }

    /**
     * Requests only when there is an active, available and connected network. Without one, only a
     * toast is shown and the views keep their previous content.
     */
    private void transportDetails() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network, so the null test must come
        // first, before the two calls made on its result.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentTransportInfo();
        } else {
            Toast toast = Toast.makeText(context,
                    "Check your Network Connection", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Starts the transport request. Retrofit's enqueue on Android delivers both callbacks on the
     * main thread, which is why the handlers below can update views directly.
     */
    private void getStudentTransportInfo() {
        // This guard keeps a second request, started while the dialog is already up, from showing
        // it again.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        // Re-read here so that the window test compares against the moment of this request, not
        // the moment the fragment was built.
        currentTime = System.currentTimeMillis();
        currentDate = simpleDateFormat2.format(new Date(currentTime));

        final ApiInterface service = ApiClient.getClient1(context).create(ApiInterface.class);
        String api_Key = "YOUR_API_KEY";
        // Integer.parseInt throws NumberFormatException if either id is null or not numeric, and
        // it does so before any call is sent.
        retrofit2.Call<ArrayList<TransportModelClass>> Call1 = service.GetStudentTransportInfo(Integer.parseInt(mStudentEnrollmentID), Integer.parseInt(mClassId), api_Key);
        // Cancelling the previous call means only the latest response updates the views. The
        // cancelled call's onFailure sees isCanceled and returns without an alert.
        if (mTransportCall != null) {
            mTransportCall.cancel();
        }
        mTransportCall = Call1;

        Call1.enqueue(new Callback<ArrayList<TransportModelClass>>() {
            @Override
            public void onResponse(retrofit2.Call<ArrayList<TransportModelClass>> call, Response<ArrayList<TransportModelClass>> response) {
                // The dialog is dismissed first, so it closes whether or not the body is usable.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // Retrofit gives a null body for a non-success HTTP status. That case falls
                // through to the generic alert.
                if (response != null && response.body() != null) {
                    mTransportList.clear();
                    // From here on, the field refers to the list held in the response.
                    mTransportList = response.body();

                    // An empty list hides both panels and shows the no-transport text instead.
                    if (mTransportList != null && mTransportList.size() > 0) {
                        mTransInfoLayout.setVisibility(View.VISIBLE);
                        noTransportAvailTxt.setVisibility(View.GONE);

                        // With exactly one entry, its type decides which panels appear. The type
                        // is compared ignoring case.
                        if (mTransportList.size() > 0 && mTransportList.size() == 1) {

                            // Pickup-only entry: fills the pickup panel, computes the pickup
                            // window and hides the drop panel.
                            if (mTransportList.get(0).getType().equalsIgnoreCase("One Way Pickup")) {
                                pickupDetails.setText("PickUp Details");

                                pickupTimeTxt.setText("Pickup Time:  " + mTransportList.get(0).getBusPickupTime());
                                pickRouteNameTxt.setText("Route Name:  " + mTransportList.get(0).getBusRouteName());
                                pickupAddressTxt.setText("Pickup Address:  " + mTransportList.get(0).getBusPickupPlace());
                                pickupBusNumTxt.setText("Bus No:  " + mTransportList.get(0).getBusNumber());
                                pickupDriverContactTxt.setText("Incharge Number:  " + mTransportList.get(0).getBusDriverContactNo());
                                pickupDriverContactTxt1.setText("                        " + mTransportList.get(0).getTeacherincharge1mobileno());
                                pickupDriverContactTxt2.setText("                        " + mTransportList.get(0).getTeacherincharge2mobileno());


                                // The time may come in one of three formats; try each in turn
                                try {
                                    // Both calendars are set from the same string, today's date, a
                                    // space and the pickup time. For example, "07:30 AM" matches
                                    // this first pattern.
                                    calander.setTime(simpleDateFormat.parse(currentDate + " " + mTransportList.get(0).getBusPickupTime()));
                                    iCalendar.setTime(simpleDateFormat.parse(currentDate + " " + mTransportList.get(0).getBusPickupTime()));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    try {
                                        // Tried only when the first pattern fails, for a time with
                                        // no space before the marker, such as "07:30AM".
                                        calander.setTime(simpleDateFormat0.parse(currentDate + " " + mTransportList.get(0).getBusPickupTime()));
                                        iCalendar.setTime(simpleDateFormat0.parse(currentDate + " " + mTransportList.get(0).getBusPickupTime()));
                                    } catch (ParseException e1) {
                                        e1.printStackTrace();
                                        try {
                                            // Last pattern, for a dotted time such as "07.30 AM".
                                            calander.setTime(simpleDateFormat1.parse(currentDate + " " + mTransportList.get(0).getBusPickupTime()));
                                            iCalendar.setTime(simpleDateFormat1.parse(currentDate + " " + mTransportList.get(0).getBusPickupTime()));
                                        } catch (ParseException e2) {
                                            e2.printStackTrace();
                                            // No format matched, so the window is placed around
                                            // currentTime.
                                            calander.setTimeInMillis(currentTime);
                                            // Because the fallback centres the window on
                                            // currentTime, and currentTime is the same value used
                                            // in the test below, an unparsable time always passes
                                            // that test. TRACK then shows whenever a track value
                                            // exists.
                                            iCalendar.setTimeInMillis(currentTime);
                                        }
                                    }
                                }
                                // Tracking is offered from 3 hours before to 4 hours after the scheduled time
                                calander.add(Calendar.HOUR, -3);
                                // Worked example: a pickup at 07:30 AM gives a window from 04:30
                                // AM to 11:30 AM. At 09:00 AM the test passes and TRACK shows,
                                // while at 12:00 PM the parked-bus link shows instead.
                                pickHourBack = calander.getTime().getTime();
                                iCalendar.add(Calendar.HOUR, 4);
                                pickMinuteAfter = iCalendar.getTime().getTime();
                                mRouteID = mTransportList.get(0).getBusRouteID();
                                mDeviceId = mTransportList.get(0).getTrackUrl();
                                // A missing, empty or "null" track value hides both links for this
                                // leg, since there is nothing to track.
                                if (mDeviceId != null && mDeviceId.length() > 0 && !mDeviceId.equalsIgnoreCase("null")) {
                                    // Inclusive on both ends, so a time exactly on either bound
                                    // still counts as inside.
                                    if (pickHourBack <= currentTime && currentTime <= pickMinuteAfter) {
                                        // The keys are committed before TRACK is made visible, so
                                        // a click can never find them absent.
                                        mEditor.putString("PickupRouteIDKey", mRouteID);
                                        mEditor.putString("PickupTrackURLKey", mDeviceId);
                                        mEditor.commit();
                                        pickupTrack.setVisibility(View.VISIBLE);
                                        unPickupTrack.setVisibility(View.GONE);
                                    } else {
                                        pickupTrack.setVisibility(View.GONE);
                                        unPickupTrack.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    pickupTrack.setVisibility(View.GONE);
                                    unPickupTrack.setVisibility(View.GONE);
                                }

                                // A pickup-only entry shows only the pickup panel.
                                pickupLayout.setVisibility(View.VISIBLE);
                                dropLayout.setVisibility(View.GONE);


                            } else if (mTransportList.get(0).getType().equalsIgnoreCase("One Way Drop")) {
                                // Drop-only entry: the same steps as the pickup case, but using
                                // the drop time, the drop window fields and the drop preference
                                // keys.
                                dropDetails.setText("Drop Details");


                                dropTimeTxt.setText("Drop Time:  " + mTransportList.get(0).getBusDropTime());
                                dropRouteNameTxt.setText("Route Name:  " + mTransportList.get(0).getBusRouteName());
                                dropAddressTxt.setText("Drop Address:  " + mTransportList.get(0).getBusPickupPlace());
                                dropBusNumTxt.setText("Bus No:  " + mTransportList.get(0).getBusNumber());
                                dropDriverContactTxt.setText("Incharge Number:  " + mTransportList.get(0).getBusDriverContactNo());
                                dropDriverContactTxt1.setText("                        " + mTransportList.get(0).getTeacherincharge1mobileno());
                                dropDriverContactTxt2.setText("                        " + mTransportList.get(0).getTeacherincharge2mobileno());


                                try {
                                    // The drop time goes through the same three-pattern fallback,
                                    // ending at currentTime when none of them parses.
                                    calander.setTime(simpleDateFormat.parse(currentDate + " " + mTransportList.get(0).getBusDropTime()));
                                    iCalendar.setTime(simpleDateFormat.parse(currentDate + " " + mTransportList.get(0).getBusDropTime()));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    try {
                                        calander.setTime(simpleDateFormat0.parse(currentDate + " " + mTransportList.get(0).getBusDropTime()));
                                        iCalendar.setTime(simpleDateFormat0.parse(currentDate + " " + mTransportList.get(0).getBusDropTime()));
                                    } catch (ParseException e1) {
                                        e1.printStackTrace();
                                        try {
                                            calander.setTime(simpleDateFormat1.parse(currentDate + " " + mTransportList.get(0).getBusDropTime()));
                                            iCalendar.setTime(simpleDateFormat1.parse(currentDate + " " + mTransportList.get(0).getBusDropTime()));
                                        } catch (ParseException e2) {
                                            e2.printStackTrace();
                                            calander.setTimeInMillis(currentTime);
                                            iCalendar.setTimeInMillis(currentTime);
                                        }

                                    }

                                }

                                calander.add(Calendar.HOUR, -3);
                                // Worked example: a drop at 03:30 PM gives a window from 12:30 PM
                                // to 07:30 PM.
                                dropHourBack = calander.getTime().getTime();
                                iCalendar.add(Calendar.HOUR, 4);
                                dropMinuteAfter = iCalendar.getTime().getTime();
                                mRouteID = mTransportList.get(0).getBusRouteID();
                                mDeviceId = mTransportList.get(0).getTrackUrl();
                                if (mDeviceId != null && mDeviceId.length() > 0 && !mDeviceId.equalsIgnoreCase("null")) {
                                    // Same inclusive test as for pickup. Only when it passes are
                                    // the drop route id and track value saved.
                                    if (dropHourBack <= currentTime && currentTime <= dropMinuteAfter) {
                                        mEditor.putString("DropRouteIDKey", mRouteID);
                                        mEditor.putString("DropTrackURLKey", mDeviceId);
                                        mEditor.commit();
                                        dropTrack.setVisibility(View.VISIBLE);
                                        unDropTrack.setVisibility(View.GONE);
                                    } else {
                                        dropTrack.setVisibility(View.GONE);
                                        unDropTrack.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    dropTrack.setVisibility(View.GONE);
                                    unDropTrack.setVisibility(View.GONE);
                                }

                                // A drop-only entry shows only the drop panel.
                                pickupLayout.setVisibility(View.GONE);
                                dropLayout.setVisibility(View.VISIBLE);


                            } else {
                                // Any other type on a single entry fills both panels from that one
                                // entry. Each leg still gets its own time, window and links.
                                pickupDetails.setText("PickUp Details");
                                pickupTimeTxt.setText("Pickup Time:  " + mTransportList.get(0).getBusPickupTime());
                                pickRouteNameTxt.setText("Route Name:  " + mTransportList.get(0).getBusRouteName());
                                pickupAddressTxt.setText("Pickup Address:  " + mTransportList.get(0).getBusPickupPlace());
                                pickupBusNumTxt.setText("Bus No:  " + mTransportList.get(0).getBusNumber());
                                pickupDriverContactTxt.setText("Incharge Number:  " + mTransportList.get(0).getBusDriverContactNo());
                                pickupDriverContactTxt1.setText("                        " + mTransportList.get(0).getTeacherincharge1mobileno());
                                pickupDriverContactTxt2.setText("                        " + mTransportList.get(0).getTeacherincharge2mobileno());

                                dropDetails.setText("Drop Details");
                                dropTimeTxt.setText("Drop Time:  " + mTransportList.get(0).getBusDropTime());
                                dropRouteNameTxt.setText("Route Name:  " + mTransportList.get(0).getBusRouteName());
                                dropAddressTxt.setText("Drop Address:  " + mTransportList.get(0).getBusPickupPlace());
                                dropBusNumTxt.setText("Bus No:  " + mTransportList.get(0).getBusNumber());
                                dropDriverContactTxt.setText("Incharge Number:  " + mTransportList.get(0).getBusDriverContactNo());
                                dropDriverContactTxt1.setText("                        " + mTransportList.get(0).getTeacherincharge1mobileno());
                                dropDriverContactTxt2.setText("                        " + mTransportList.get(0).getTeacherincharge2mobileno());


                                // The pickup leg is computed first. The two calendars are then
                                // reused for the drop leg, and each try block sets both of them
                                // again before any shift is applied.
                                try {
                                    calander.setTime(simpleDateFormat.parse(currentDate + " " + mTransportList.get(0).getBusPickupTime()));
                                    iCalendar.setTime(simpleDateFormat.parse(currentDate + " " + mTransportList.get(0).getBusPickupTime()));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    try {
                                        calander.setTime(simpleDateFormat0.parse(currentDate + " " + mTransportList.get(0).getBusPickupTime()));
                                        iCalendar.setTime(simpleDateFormat0.parse(currentDate + " " + mTransportList.get(0).getBusPickupTime()));
                                    } catch (ParseException e1) {
                                        e1.printStackTrace();
                                        try {
                                            calander.setTime(simpleDateFormat1.parse(currentDate + " " + mTransportList.get(0).getBusPickupTime()));
                                            iCalendar.setTime(simpleDateFormat1.parse(currentDate + " " + mTransportList.get(0).getBusPickupTime()));
                                        } catch (ParseException e2) {
                                            e2.printStackTrace();
                                            calander.setTimeInMillis(currentTime);
                                            iCalendar.setTimeInMillis(currentTime);
                                        }
                                    }
                                }
                                calander.add(Calendar.HOUR, -3);
                                pickHourBack = calander.getTime().getTime();
                                iCalendar.add(Calendar.HOUR, 4);
                                pickMinuteAfter = iCalendar.getTime().getTime();
                                mRouteID = mTransportList.get(0).getBusRouteID();
                                mDeviceId = mTransportList.get(0).getTrackUrl();
                                if (mDeviceId != null && mDeviceId.length() > 0 && !mDeviceId.equalsIgnoreCase("null")) {
                                    if (pickHourBack <= currentTime && currentTime <= pickMinuteAfter) {
                                        mEditor.putString("PickupRouteIDKey", mRouteID);
                                        mEditor.putString("PickupTrackURLKey", mDeviceId);
                                        mEditor.commit();
                                        pickupTrack.setVisibility(View.VISIBLE);
                                        unPickupTrack.setVisibility(View.GONE);
                                    } else {
                                        unPickupTrack.setVisibility(View.VISIBLE);
                                        pickupTrack.setVisibility(View.GONE);
                                    }
                                } else {
                                    unPickupTrack.setVisibility(View.GONE);
                                    pickupTrack.setVisibility(View.GONE);
                                }

                                // Re-parses the drop time into both calendars, replacing the
                                // shifted pickup values before the drop offsets are added.
                                try {
                                    calander.setTime(simpleDateFormat.parse(currentDate + " " + mTransportList.get(0).getBusDropTime()));
                                    iCalendar.setTime(simpleDateFormat.parse(currentDate + " " + mTransportList.get(0).getBusDropTime()));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    try {
                                        calander.setTime(simpleDateFormat0.parse(currentDate + " " + mTransportList.get(0).getBusDropTime()));
                                        iCalendar.setTime(simpleDateFormat0.parse(currentDate + " " + mTransportList.get(0).getBusDropTime()));
                                    } catch (ParseException e1) {
                                        e1.printStackTrace();
                                        try {
                                            calander.setTime(simpleDateFormat1.parse(currentDate + " " + mTransportList.get(0).getBusDropTime()));
                                            iCalendar.setTime(simpleDateFormat1.parse(currentDate + " " + mTransportList.get(0).getBusDropTime()));
                                        } catch (ParseException e2) {
                                            e2.printStackTrace();
                                            calander.setTimeInMillis(currentTime);
                                            iCalendar.setTimeInMillis(currentTime);
                                        }
                                    }
                                }
                                calander.add(Calendar.HOUR, -3);
                                dropHourBack = calander.getTime().getTime();
                                iCalendar.add(Calendar.HOUR, 4);
                                dropMinuteAfter = iCalendar.getTime().getTime();
                                mRouteID = mTransportList.get(0).getBusRouteID();
                                mDeviceId = mTransportList.get(0).getTrackUrl();
                                if (mDeviceId != null && mDeviceId.length() > 0 && !mDeviceId.equalsIgnoreCase("null")) {
                                    if (dropHourBack <= currentTime && currentTime <= dropMinuteAfter) {
                                        mEditor.putString("DropRouteIDKey", mRouteID);
                                        mEditor.putString("DropTrackURLKey", mDeviceId);
                                        mEditor.commit();
                                        dropTrack.setVisibility(View.VISIBLE);
                                        unDropTrack.setVisibility(View.GONE);
                                    } else {
                                        unDropTrack.setVisibility(View.VISIBLE);
                                        dropTrack.setVisibility(View.GONE);
                                    }
                                } else {
                                    unDropTrack.setVisibility(View.GONE);
                                    dropTrack.setVisibility(View.GONE);
                                }

                                // Both panels are visible for a single entry of any other type.
                                pickupLayout.setVisibility(View.VISIBLE);
                                dropLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Two or more entries: index 0 supplies every pickup field and index 1
                            // supplies every drop field.
                            pickupDetails.setText("Pickup Details");
                            pickupTimeTxt.setText("Pickup Time:  " + mTransportList.get(0).getBusPickupTime());
                            pickRouteNameTxt.setText("Route Name:  " + mTransportList.get(0).getBusRouteName());
                            pickupAddressTxt.setText("Pickup Address:  " + mTransportList.get(0).getBusPickupPlace());
                            pickupBusNumTxt.setText("Bus No:  " + mTransportList.get(0).getBusNumber());
                            pickupDriverContactTxt.setText("Incharge Number:  " + mTransportList.get(0).getBusDriverContactNo());
                            pickupDriverContactTxt1.setText("                         " + mTransportList.get(0).getTeacherincharge1mobileno());
                            pickupDriverContactTxt2.setText("                         " + mTransportList.get(0).getTeacherincharge2mobileno());

                            dropDetails.setText("Drop Details");
                            dropTimeTxt.setText("Drop Time:  " + mTransportList.get(1).getBusDropTime());
                            dropRouteNameTxt.setText("Route Name:  " + mTransportList.get(1).getBusRouteName());
                            dropAddressTxt.setText("Drop Address:  " + mTransportList.get(1).getBusPickupPlace());
                            dropBusNumTxt.setText("Bus No:  " + mTransportList.get(1).getBusNumber());
                            dropDriverContactTxt.setText("Incharge Number:  " + mTransportList.get(1).getBusDriverContactNo());
                            dropDriverContactTxt1.setText("                        " + mTransportList.get(1).getTeacherincharge1mobileno());
                            dropDriverContactTxt2.setText("                        " + mTransportList.get(1).getTeacherincharge2mobileno());

                            // These settings are provisional. The window checks below set each
                            // TRACK link and its parked-bus counterpart again, and those checks
                            // decide the final state.
                            pickupTrack.setVisibility(View.VISIBLE);
                            dropTrack.setVisibility(View.VISIBLE);

                            // The pickup window comes from entry 0's pickup time.
                            try {
                                calander.setTime(simpleDateFormat.parse(currentDate + " " + mTransportList.get(0).getBusPickupTime()));
                                iCalendar.setTime(simpleDateFormat.parse(currentDate + " " + mTransportList.get(0).getBusPickupTime()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                                try {
                                    calander.setTime(simpleDateFormat0.parse(currentDate + " " + mTransportList.get(0).getBusPickupTime()));
                                    iCalendar.setTime(simpleDateFormat0.parse(currentDate + " " + mTransportList.get(0).getBusPickupTime()));
                                } catch (ParseException e1) {
                                    e1.printStackTrace();
                                    try {
                                        calander.setTime(simpleDateFormat1.parse(currentDate + " " + mTransportList.get(0).getBusPickupTime()));
                                        iCalendar.setTime(simpleDateFormat1.parse(currentDate + " " + mTransportList.get(0).getBusPickupTime()));
                                    } catch (ParseException e2) {
                                        e2.printStackTrace();
                                        calander.setTimeInMillis(currentTime);
                                        iCalendar.setTimeInMillis(currentTime);
                                    }
                                }
                            }
                            calander.add(Calendar.HOUR, -3);
                            pickHourBack = calander.getTime().getTime();
                            iCalendar.add(Calendar.HOUR, 4);
                            pickMinuteAfter = iCalendar.getTime().getTime();
                            // The pickup route and track value also come from entry 0.
                            mRouteID = mTransportList.get(0).getBusRouteID();
                            mDeviceId = mTransportList.get(0).getTrackUrl();
                            if (mDeviceId != null && mDeviceId.length() > 0 && !mDeviceId.equalsIgnoreCase("null")) {
                                if (pickHourBack <= currentTime && currentTime <= pickMinuteAfter) {
                                    mEditor.putString("PickupRouteIDKey", mRouteID);
                                    mEditor.putString("PickupTrackURLKey", mDeviceId);
                                    mEditor.commit();
                                    pickupTrack.setVisibility(View.VISIBLE);
                                    unPickupTrack.setVisibility(View.GONE);
                                } else {
                                    unPickupTrack.setVisibility(View.VISIBLE);
                                    pickupTrack.setVisibility(View.GONE);
                                }
                            } else {
                                unPickupTrack.setVisibility(View.GONE);
                                pickupTrack.setVisibility(View.GONE);
                            }

                            try {
                                // The drop window comes from entry 1's drop time, not from entry
                                // 0.
                                calander.setTime(simpleDateFormat.parse(currentDate + " " + mTransportList.get(1).getBusDropTime()));
                                iCalendar.setTime(simpleDateFormat.parse(currentDate + " " + mTransportList.get(1).getBusDropTime()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                                try {
                                    calander.setTime(simpleDateFormat0.parse(currentDate + " " + mTransportList.get(1).getBusDropTime()));
                                    iCalendar.setTime(simpleDateFormat0.parse(currentDate + " " + mTransportList.get(1).getBusDropTime()));
                                } catch (ParseException e1) {
                                    e1.printStackTrace();
                                    try {
                                        calander.setTime(simpleDateFormat1.parse(currentDate + " " + mTransportList.get(1).getBusDropTime()));
                                        iCalendar.setTime(simpleDateFormat1.parse(currentDate + " " + mTransportList.get(1).getBusDropTime()));
                                    } catch (ParseException e2) {
                                        e2.printStackTrace();
                                        calander.setTimeInMillis(currentTime);
                                        iCalendar.setTimeInMillis(currentTime);
                                    }
                                }
                            }
                            calander.add(Calendar.HOUR, -3);
                            dropHourBack = calander.getTime().getTime();
                            iCalendar.add(Calendar.HOUR, 4);
                            dropMinuteAfter = iCalendar.getTime().getTime();
                            // The drop route and track value come from entry 1, matching the drop
                            // panel text above.
                            mRouteID = mTransportList.get(1).getBusRouteID();
                            mDeviceId = mTransportList.get(1).getTrackUrl();
                            if (mDeviceId != null && mDeviceId.length() > 0 && !mDeviceId.equalsIgnoreCase("null")) {
                                // Same inclusive test as the other branches. Here a passing test
                                // also stores TrackKey along with the drop keys.
                                if (dropHourBack <= currentTime && currentTime <= dropMinuteAfter) {
                                    mEditor.putString("DropRouteIDKey", mRouteID);
                                    mEditor.putString("DropTrackURLKey", mDeviceId);
                                    mEditor.putString("TrackKey", "Track");
                                    mEditor.commit();
                                    dropTrack.setVisibility(View.VISIBLE);
                                    unDropTrack.setVisibility(View.GONE);
                                } else {
                                    dropTrack.setVisibility(View.GONE);
                                    unDropTrack.setVisibility(View.VISIBLE);
                                }
                            } else {
                                dropTrack.setVisibility(View.GONE);
                                unDropTrack.setVisibility(View.GONE);
                            }
                            // Both panels show whenever two or more entries arrive.
                            pickupLayout.setVisibility(View.VISIBLE);
                            dropLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Reached only for an empty list, since a null body is handled by the
                        // outer else.
                        pickupLayout.setVisibility(View.GONE);
                        dropLayout.setVisibility(View.GONE);
                        noTransportAvailTxt.setVisibility(View.VISIBLE);
                    }

                } else {
                    // A null response or a null body shows the shared alert. The panels keep their
                    // previous state.
                    Utility.showAlertDialog(activity);
                }
            }

            // A cancelled call returns before touching the dialog or showing an alert, so a cancel
            // from onPause or from a newer request stays silent. Any other failure closes the
            // dialog and shows the alert.
            @Override
            public void onFailure(retrofit2.Call<ArrayList<TransportModelClass>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The notifications item opens TransportNotificationsActivity. The result is still passed
        // to super, so this method does not itself report the event as consumed.
        int id = item.getItemId();


        if (id == R.id.action_notifications) {
            Intent i = new Intent(context, TransportNotificationsActivity.class);
            startActivity(i);

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Logs a page view to analytics with the saved user name, then reloads the transport data.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Read from the same preferences used in onActivityCreated. userName stays an empty string
        // if it was never saved.
        SharedPreferences mMainSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);

        String userName = mMainSharedPref.getString("usernamekey", "");

        Bundle analyticsBundle = new Bundle();
        analyticsBundle.putString("user_name", userName);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

        // Logs the event PAGE_TRANSPORT_INFO with a single user_name parameter.
        mFirebaseAnalytics.logEvent("PAGE_TRANSPORT_INFO", analyticsBundle);

        // Reload on every return to the screen. The request takes a fresh currentTime and
        // currentDate.
        transportDetails();
    }

    /**
     * Cancels the pending call so that no response can update a paused screen. Its onFailure
     * returns early for a cancelled call, so the dialog is dismissed here instead.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mTransportCall != null) {
            mTransportCall.cancel();
        }
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The item is looked up in the menu as passed in, before menu_transport is added. It must
        // therefore already be present there, because findItem returns null otherwise.
        MenuItem item = menu.findItem(R.id.action_leave_status);
        item.setVisible(false);

        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_transport, menu);
    }

}
