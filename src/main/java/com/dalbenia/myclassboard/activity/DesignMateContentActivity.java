/*
 * Drawer-based container for the DesignMate course-pack screens. onCreate sets up the toolbar and
 * drawer toggle and fills the navigation header from stored profile values. It then picks the
 * first fragment from the "To" extra: "All", matched case-insensitively and used as the default,
 * shows DesignMateCoursePacksFragment, and any other value shows
 * DesignMateSubscribedCoursePacksFragment. Drawer selections go through onNavigationItemSelected
 * into replaceFragment, which swaps the fragment in R.id.main and closes the drawer. Back closes
 * an open drawer first; otherwise it may start NavigationActivity before leaving. Each resume logs
 * an analytics event.
 */
package com.dalbenia.myclassboard.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.fragment.DesignMateCoursePacksFragment;
import com.dalbenia.myclassboard.fragment.DesignMatePaymentsFragment;
import com.dalbenia.myclassboard.fragment.DesignMateSubscribedCoursePacksFragment;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;

public class DesignMateContentActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    Context context;
    NavigationView navigationView;
    SharedPreferences mSharedPref;
    int primaryColor;
    Typeface tf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designmate_navigation);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context = getApplicationContext();
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        tf = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
        // Stored theme colour, with colorPrimary as the fallback when none is saved.
        primaryColor = mSharedPref.getInt("primary_color", getApplicationContext().getResources().getColor(R.color.colorPrimary));
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Connects the toolbar's drawer icon to the drawer. syncState is called after the listener
        // is added so the icon matches the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Must run after navigationView is assigned, because it inflates the header into that
        // view.
        getHeadLayout();
        // Callers must start this activity with extras: getExtras() returns null otherwise and
        // this call would throw. A missing "To" key falls back to "All".
        String To = getIntent().getExtras().getString("To", "All");
        if (To.equalsIgnoreCase("All")) {
            replaceFragment(new DesignMateCoursePacksFragment(), getResources().getString(R.string.menu_buy_designmate));
        } else {
            replaceFragment(new DesignMateSubscribedCoursePacksFragment(), getResources().getString(R.string.menu_my_designmate));
        }
    }

    private void getHeadLayout() {
        // inflateHeaderView adds one more header each time it is called; it is called only once,
        // from onCreate.
        View headLayout = navigationView.inflateHeaderView(R.layout.nav_header_navigation_drawer);
        ImageView profilePic = headLayout.findViewById(R.id.icon);
        TextView username = headLayout.findViewById(R.id.title);
        TextView contact = headLayout.findViewById(R.id.textView2);
        TextView subDetails = headLayout.findViewById(R.id.textView3);
        LinearLayout ll = headLayout.findViewById(R.id.ll_navigation_header);
        ll.setBackground(getDrawable(R.drawable.drawer_app_name_bg));
        String ProfilePic = mSharedPref.getString("ProfilePicPath", "");
        String studentName = mSharedPref.getString("Name", "");
        String currentClass = mSharedPref.getString("Class", "");
        mSharedPref.getString("schoolNameURLkey", "");
        String enrollmentCode = mSharedPref.getString("EnrollmentCode", "");
        // Loads a picture only when a path is stored. A failed load shows the account icon
        // instead, and the image is resized to 100x100 and centre-cropped.
        if (ProfilePic.length() > 0) {
            Picasso.get()
                    .load(ProfilePic)
                    .error(R.drawable.ic_account_circle_black)
                    .transform(new RoundedTransformation(100, 2))
                    .resize(100, 100) // Optional
                    .centerCrop()
                    .into(profilePic);
        }
        username.setTypeface(tf);
        contact.setTypeface(tf);
        subDetails.setTypeface(tf);
        username.setText(studentName);
        contact.setText(enrollmentCode);
        subDetails.setText(currentClass);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // When NavigationActivity's static mActivityObj is null, a fresh NavigationActivity is
            // started before this one finishes, so backing out lands on it.
            if (NavigationActivity.mActivityObj == null) {
                startActivity(new Intent(context, NavigationActivity.class));
            }
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // fragment stays null for any id not matched below. replaceFragment ignores null, so the
        // current screen stays and the drawer stays open. The method still returns true, which
        // marks the item as selected.
        Fragment fragment = null;
        int id = item.getItemId();
        if (id == R.id.menu_home) {
            // The home item finishes directly and does not start NavigationActivity, unlike the
            // back path in onBackPressed.
            finish();
        } else {
            if (id == R.id.menu_my_designmate) {
                fragment = new DesignMateSubscribedCoursePacksFragment();
            } else if (id == R.id.menu_buy_designmate) {
                fragment = new DesignMateCoursePacksFragment();
            } else if (id == R.id.menu_payments) {
                fragment = new DesignMatePaymentsFragment();
            }
            // The screen title is the tapped menu item's own text.
            replaceFragment(fragment, item.getTitle().toString());
        }
        return true;
    }

    private void replaceFragment(Fragment fragment, String title) {
        if (fragment != null) {
            setTitle(title);
            // The fragment is not added to the back stack, so back never steps through earlier
            // drawer screens; it goes to onBackPressed.
            getSupportFragmentManager().beginTransaction().replace(R.id.main, fragment).commit();
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            // Also runs for the first fragment chosen in onCreate, when the drawer is already
            // closed.
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String userName = mSharedPref.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_DESIGNMATE_CONTENT", params);
    }
}
