/*
 * Supplies one notification fragment per tab: position 0 gets TYPE GENERAL, position 1 ATTENDANCE
 * and every other position TRANSPORT, each a fresh NotificationCommonFragement carrying the same
 * NotificationsTypeModel as a parcelable. The tab count comes from the caller, so with tabsCount 2
 * the transport fragment is never requested, and with 4 tabs positions 2 and 3 both get transport.
 */
package com.dalbenia.myclassboard.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.myclassboard.fragment.NotificationCommonFragement;
import com.dalbenia.myclassboard.model.NotificationsTypeModel;

public class NotificationsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The constructor replaces this initial instance with the caller's model, which every tab
     * receives.
     */
    public NotificationsTypeModel notificationsTypeModels = new NotificationsTypeModel();
    private int tabsCount;

    public NotificationsPagerAdapter(FragmentManager fm, NotificationsTypeModel notificationsTypeModels, int tabsCount) {
        super(fm);
        this.tabsCount = tabsCount;
        this.notificationsTypeModels = notificationsTypeModels;

    }

    @Override
    public Fragment getItem(int position) {
        // A new Bundle and fragment are built on each call, since the state pager adapter may ask
        // again for a page it destroyed earlier.
        switch (position) {
            case 0:
                Bundle bundle1 = new Bundle();
                bundle1.putString("TYPE", "GENERAL");
                bundle1.putParcelable("NOTIFICATION_MODEL", notificationsTypeModels);
                Fragment fragment1 = new NotificationCommonFragement();
                fragment1.setArguments(bundle1);
                return fragment1;
            case 1:
                Bundle bundle2 = new Bundle();
                bundle2.putString("TYPE", "ATTENDANCE");
                bundle2.putParcelable("NOTIFICATION_MODEL", notificationsTypeModels);
                Fragment fragment2 = new NotificationCommonFragement();
                fragment2.setArguments(bundle2);
                return fragment2;
            default:
                Bundle bundle3 = new Bundle();
                bundle3.putString("TYPE", "TRANSPORT");
                bundle3.putParcelable("NOTIFICATION_MODEL", notificationsTypeModels);
                Fragment fragment3 = new NotificationCommonFragement();
                fragment3.setArguments(bundle3);
                return fragment3;

        }
    }

    @Override
    public int getCount() {
        return tabsCount;
    }
}
