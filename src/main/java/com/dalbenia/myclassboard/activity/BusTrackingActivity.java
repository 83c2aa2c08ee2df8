/*
 * Each poll asks for the location of the DeviceId extra, fills the three text views from the first
 * JSON entry and moves the map marker there. Polling starts in onResume. Every reply or failure
 * schedules the next poll through the main-thread handler, and onPause clears any pending one. The
 * map and the position arrive independently, so showOnMap is called from both the map callback and
 * each successful reply, and draws only once both exist.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Live position of the student's bus (the tracked device of the route), refreshed every 15 seconds.
public class BusTrackingActivity extends AppCompatActivity {
    private static final long REFRESH_MILLIS = 15000;
    /**
     * Held so the anonymous callbacks can pass this screen to Utility.showAlertDialog.
     */
    private Activity activity;
    private String mDeviceId;
    private TextView mBus, mLocation, mUpdated;
    private TransparentProgressDialog mProgressbar;
    private GoogleMap mMap;
    /**
     * Last parsed bus position; null until the first non-empty reply.
     */
    private LatLng mPosition;
    /**
     * Bound to the main looper, so the delayed poll runs on the UI thread and can touch views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks can cancel exactly the pending poll.
     */
    private final Runnable mRefresh = this::getBusLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_tracking);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Track Bus");
        activity = this;
        mDeviceId = getIntent().getStringExtra("DeviceId");
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner);
        mBus = findViewById(R.id.txv_bus);
        mLocation = findViewById(R.id.txv_location);
        mUpdated = findViewById(R.id.txv_updated);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(map -> {
            mMap = map;
            showOnMap();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Utility.hasNetworkConnection(this)) {
            // The spinner is shown only for the first poll after resuming; timed refreshes run
            // without it.
            mProgressbar.show();
            getBusLocation();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        // Cancels the pending poll; a reply still in flight after this will not reschedule,
        // because scheduleRefresh requires the RESUMED state.
        mHandler.removeCallbacks(mRefresh);
        super.onPause();
    }

    private void getBusLocation() {
        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        apiService.GetBusLocation(mDeviceId, Utility.getAPIKey(this)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                mProgressbar.dismiss();
                // A null body shows an alert, but polling still continues.
                if (response.body() == null) {
                    Utility.showAlertDialog(activity);
                    scheduleRefresh();
                    return;
                }
                try {
                    JSONArray locations = new JSONArray(response.body());
                    // An empty array updates only the message; the previous marker and text views
                    // stay as they were.
                    if (locations.length() == 0) {
                        mLocation.setText("Bus location is not available now");
                    } else {
                        // Only the first entry is used, even if the array holds several.
                        JSONObject location = locations.getJSONObject(0);
                        mPosition = new LatLng(location.getDouble("Latitude"), location.getDouble("Longitude"));
                        mBus.setText("Bus No: " + location.getString("BusNumber") + "  (" + location.getString("BusRouteName") + ")");
                        mLocation.setText("Near " + location.getString("Location") + "\n" + mPosition.latitude + ", " + mPosition.longitude);
                        mUpdated.setText("Speed: " + location.getString("Speed") + " km/h   Updated: " + location.getString("LastUpdated"));
                        showOnMap();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                scheduleRefresh();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
                scheduleRefresh();
            }
        });
    }

    private void scheduleRefresh() {
        // Posting only while RESUMED stops a late reply from restarting polling after onPause.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            // Clearing first keeps at most one poll pending.
            mHandler.removeCallbacks(mRefresh);
            mHandler.postDelayed(mRefresh, REFRESH_MILLIS);
        }
    }

    private void showOnMap() {
        if (mMap != null && mPosition != null) {
            // Clearing removes the old marker, so only the latest position is shown.
            mMap.clear();
            // The marker title copies whatever the bus text view holds; in onResponse it has just
            // been set.
            mMap.addMarker(new MarkerOptions().position(mPosition).title(mBus.getText().toString()));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mPosition, 15));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
