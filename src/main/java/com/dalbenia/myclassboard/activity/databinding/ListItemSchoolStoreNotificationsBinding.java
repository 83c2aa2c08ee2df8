/*
 * Abstract data-binding base for one notification list row: a card holding four text views for
 * date, message, mobile number and type, plus a @Bindable NotificationsModel that a subclass fills
 * through setNotification.
 */
package com.dalbenia.myclassboard.activity.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalbenia.myclassboard.model.NotificationsModel;

public abstract class ListItemSchoolStoreNotificationsBinding extends ViewDataBinding {

    @NonNull
    public final CardView cv;

    @NonNull
    public final TextView txvDate;

    @NonNull
    public final TextView txvMessage;

    @NonNull
    public final TextView txvMobileNo;

    @NonNull
    public final TextView txvType;

    /**
     * Protected so the subclass can read it while binding the row's text views.
     */
    @Bindable
    protected NotificationsModel mNotification;

    /**
     * The views follow the order card, date, message, mobile number, type. The last four are all
     * TextViews, so swapped arguments would still compile.
     */
    protected ListItemSchoolStoreNotificationsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CardView cv, TextView txvDate, TextView txvMessage, TextView txvMobileNo, TextView txvType
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cv = cv;
        this.txvDate = txvDate;
        this.txvMessage = txvMessage;
        this.txvMobileNo = txvMobileNo;
        this.txvType = txvType;
    }

    /**
     * Accepts null.
     */
    public abstract void setNotification(@Nullable NotificationsModel notification);

}
