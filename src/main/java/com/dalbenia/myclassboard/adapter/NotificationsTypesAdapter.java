/*
 * Renders notifications of a single kind in a list, one row per element of notificationItems. The
 * type string, compared case-insensitively with the full class names of General and Attendance,
 * decides which model class every element is cast to, and any other value, null included, is
 * treated as Transport. Date, message and type pass through Html.fromHtml, so markup in them is
 * formatted rather than shown, and the type label is visible only on General rows. Row views are
 * cached in a ViewHolder when a row is first inflated.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.Attendance;
import com.dalbenia.myclassboard.model.General;
import com.dalbenia.myclassboard.model.Transport;

import java.util.List;

public class NotificationsTypesAdapter extends BaseAdapter {
    public Context mContext;
    /**
     * Untyped list; every element must be of the class named by type, since getView casts without
     * checking and a mismatch throws ClassCastException.
     */
    List notificationItems;
    public LayoutInflater inflater;
    Typeface fontMuseo;
    /**
     * Must hold a Class.getName() value such as com.dalbenia.myclassboard.model.General, not a
     * short label, to match the first two branches in getView.
     */
    String type;
    int pos;

    public NotificationsTypesAdapter(Context context, String type, List notificationItems) {
        this.mContext = context;
        this.notificationItems = notificationItems;
        this.type = type;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Devices at Jelly Bean or later load the museo_sans_500 asset and older ones fall back to
        // Roboto-Regular.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");
        else
            fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        return notificationItems.size();
    }

    @Override
    public Object getItem(int i) {
        return notificationItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        pos = position;
        // Fonts are applied only on inflation; recycled rows keep the typeface they already have.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.notifications_common_adapter, null);
            holder.mDate = (TextView) convertView.findViewById(R.id.date);
            holder.mMessage = (TextView) convertView.findViewById(R.id.message);
            holder.mNotificationType = (TextView) convertView.findViewById(R.id.notificationType);
            holder.mDate.setTypeface(fontMuseo);
            holder.mMessage.setTypeface(fontMuseo);
            holder.mNotificationType.setTypeface(fontMuseo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each branch sets the label's visibility as well as its text, so a recycled row never
        // carries visibility over from a row of another kind.
        if (this.type != null && this.type.equalsIgnoreCase(General.class.getName())) {
            holder.mDate.setText(Html.fromHtml(((General) this.notificationItems.get(pos)).getCreatedDate1()));
            holder.mMessage.setText(Html.fromHtml(((General) this.notificationItems.get(pos)).getNotificationMessage()));
            holder.mNotificationType.setText(Html.fromHtml(((General) this.notificationItems.get(pos)).getNotificationType()));
            holder.mNotificationType.setVisibility(View.VISIBLE);
        } else if (this.type != null && this.type.equalsIgnoreCase(Attendance.class.getName())) {
            holder.mDate.setText(Html.fromHtml(((Attendance) this.notificationItems.get(pos)).getCreatedDate1()));
            holder.mMessage.setText(Html.fromHtml(((Attendance) this.notificationItems.get(pos)).getNotificationMessage()));
            holder.mNotificationType.setText(Html.fromHtml(((Attendance) this.notificationItems.get(pos)).getNotificationType()));
            holder.mNotificationType.setVisibility(View.GONE);
        } else {
            holder.mDate.setText(Html.fromHtml(((Transport) this.notificationItems.get(pos)).getCreatedDate1()));
            holder.mMessage.setText(Html.fromHtml(((Transport) this.notificationItems.get(pos)).getNotificationMessage()));
            holder.mNotificationType.setText(Html.fromHtml(((Transport) this.notificationItems.get(pos)).getNotificationType()));
            holder.mNotificationType.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView mDate, mMessage, mNotificationType;

    }
}
