/*
 * Shows school store notifications in a list through data binding. Each row's binding is created
 * once when the row is inflated and kept as the view's tag. On every bind the row receives the
 * notification at that position, and its date and message get the app typeface.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.activity.databinding.ListItemSchoolStoreNotificationsBinding;
import com.dalbenia.myclassboard.model.NotificationsModel;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

public class SchoolStoreNotificationsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<NotificationsModel> notifications;
    private Typeface typeface;

    public SchoolStoreNotificationsAdapter(Context context, ArrayList<NotificationsModel> notifications) {
        this.context = context;
        this.notifications = notifications;
        typeface = Utility.getFontStyle(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        return notifications == null ? 0 : notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemSchoolStoreNotificationsBinding binding;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_school_store_notifications, null);
            // Binding the inflated view once and storing it as the tag lets recycled rows skip
            // both inflation and view lookup.
            binding = DataBindingUtil.bind(convertView);
            convertView.setTag(binding);
        } else {
            binding = (ListItemSchoolStoreNotificationsBinding) convertView.getTag();
        }

        binding.setNotification(notifications.get(position));
        binding.txvDate.setTypeface(typeface);
        binding.txvMessage.setTypeface(typeface);
        // The binding's root is the row view itself, so this returns the same view that was
        // inflated or recycled.
        return binding.getRoot();
    }
}
