/*
 * Abstract data-binding base for the school store notifications screen, holding its list view and
 * its no-data text view.
 */
package com.dalbenia.myclassboard.activity.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivitySchoolStoreNotificationsBinding extends ViewDataBinding {

    /**
     * List that holds the notification rows.
     */
    @NonNull
    public final ListView lstNotifications;

    /**
     * Stored next to the list, so callers can switch between the two.
     */
    @NonNull
    public final TextView txvNoData;

    protected ActivitySchoolStoreNotificationsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ListView lstNotifications, TextView txvNoData
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lstNotifications = lstNotifications;
        this.txvNoData = txvNoData;
    }

}
