/*
 * Binds one NotificationsModel to a card row of four text views through Android data binding. The
 * constructor maps the inflated views into a five-slot array, passes them to the base binding and
 * marks the whole row dirty. setNotification stores the model and sets a dirty bit, and
 * executeBindings later copies the model's date, message, mobile number and type into the text
 * views. Dirty bits are read and cleared under the object's lock, so a change made while a bind is
 * running is kept for the next pass.
 */
package com.dalbenia.myclassboard.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.BR;
import com.dalbenia.myclassboard.model.NotificationsModel;

public class ListItemSchoolStoreNotificationsBindingImpl extends ListItemSchoolStoreNotificationsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root CardView (cv); the four text views are found by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txv_date, 1);
        sViewsWithIds.put(R.id.txv_message, 2);
        sViewsWithIds.put(R.id.txv_mobile_no, 3);
        sViewsWithIds.put(R.id.txv_type, 4);
    }

    public ListItemSchoolStoreNotificationsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 given to mapBindings is the slot count: the root plus the four ids in
        // sViewsWithIds, matching the indexes 0 to 4 cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListItemSchoolStoreNotificationsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding watches, which is why
        // onFieldChange never has a change to report.
        super(bindingComponent, root, 0
            , (CardView) bindings[0]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            );
        // The root card's tag is cleared once its views are mapped, and setRootTag then ties this
        // binding to the root view.
        this.cv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means "rebind everything". executeBindings tests mask 0x3, which covers
                // both this bit and the model bit 0x1, so a full invalidation rewrites all four
                // text views even when no model is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the notification variable belongs to this layout; any other id returns false so the
        // caller knows it was not applied here.
        if (BR.notification == variableId) {
            setNotification((NotificationsModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNotification(@Nullable NotificationsModel Notification) {
        this.mNotification = Notification;
        synchronized(this) {
            // The bit is set after the model is stored, so the pending rebind reads the new model.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking a snapshot and clearing the flags in one locked step means a setNotification
            // arriving during this bind sets a fresh bit and triggers another pass instead of
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NotificationsModel notification = mNotification;
        String notificationDate = null;
        String notificationMessage = null;
        String notificationMobileNo = null;
        String notificationType = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null model the four strings stay null, so the text views are cleared
                // rather than keeping a previous row's values.
                if (notification != null) {
                    notificationDate = notification.getDate();
                    notificationMessage = notification.getMessage();
                    notificationMobileNo = notification.getMobileNo();
                    notificationType = notification.getType();
                }
                this.txvDate.setText(notificationDate);
                this.txvMessage.setText(notificationMessage);
                this.txvMobileNo.setText(notificationMobileNo);
                this.txvType.setText(notificationType);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
