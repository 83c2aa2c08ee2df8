/*
 * Hosts NotificationsFragment and acts as the item-click listener for every notifications list the
 * fragments create. A recursive fragment lifecycle callback attaches this activity to any created
 * fragment view that has a notifications_listview. onItemClick then copies the tapped item's date,
 * message and type into extras for DetailNotifications.
 */
package com.dalbenia.myclassboard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.fragment.NotificationsFragment;
import com.dalbenia.myclassboard.model.Attendance;
import com.dalbenia.myclassboard.model.General;
import com.dalbenia.myclassboard.model.Transport;
import com.dalbenia.myclassboard.utils.Constants;

public class NotificationsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setTitle("Notifications");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // each notifications page lists its notifications; a tap opens the notification's details
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
                // The registration is recursive, so fragments nested inside NotificationsFragment
                // also pass through here. Views without the list are skipped.
                ListView list = v.findViewById(R.id.notifications_listview);
                if (list != null)
                    list.setOnItemClickListener(NotificationsActivity.this);
            }
        }, true);
        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores it, and a second replace would swap in a fresh instance.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.notifications_container, new NotificationsFragment()).commit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // General, Attendance and Transport items supply the same three fields under the same
        // extra names. Any item that is neither General nor Attendance is cast to Transport.
        Object item = parent.getItemAtPosition(position);
        Intent intent = new Intent(this, DetailNotifications.class);
        if (item instanceof General) {
            General n = (General) item;
            intent.putExtra("Date", n.getCreatedDate1()).putExtra("NotificationMessage", n.getNotificationMessage()).putExtra("Subject", n.getNotificationType());
        } else if (item instanceof Attendance) {
            Attendance n = (Attendance) item;
            intent.putExtra("Date", n.getCreatedDate1()).putExtra("NotificationMessage", n.getNotificationMessage()).putExtra("Subject", n.getNotificationType());
        } else {
            Transport n = (Transport) item;
            intent.putExtra("Date", n.getCreatedDate1()).putExtra("NotificationMessage", n.getNotificationMessage()).putExtra("Subject", n.getNotificationType());
        }
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
