/*
 * Hosts DeliveryAddressListFragment in the frameLayout container and passes it an IsAtDelivery
 * flag set to true. It logs a page-view analytics event on each resume. The up button calls
 * onBackPressed, so it acts like the system back key.
 */
package com.dalbenia.myclassboard.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.fragment.DeliveryAddressListFragment;

public class DeliveryAddressesActivity extends AppCompatActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_address);
        getSupportActionBar().setTitle("Address");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Fragment fragment = new DeliveryAddressListFragment();
        Bundle data=new Bundle();
        // Arguments must be attached before the transaction commits, because the fragment reads
        // them once it is attached.
        data.putBoolean("IsAtDelivery",true);
        fragment.setArguments(data);
        replaceFragment(fragment, "Address");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
               onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void replaceFragment(Fragment fragment, String title) {
        if (fragment != null) {
            setTitle(title);
            // The commit is asynchronous and the fragment is not added to the back stack, so back
            // finishes the activity instead of removing the fragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same event name as DeliveryAddressListActivity, so both screens are counted as
        // the same page in analytics.
        String userName = getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_DELIVERY_ADDRESSES_LIST", params);
    }
}
