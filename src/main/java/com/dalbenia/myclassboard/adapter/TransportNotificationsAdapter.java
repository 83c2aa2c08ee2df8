/*
 * Lists transport notifications in a list view, each row showing a date and a message parsed from
 * HTML. Rows are recycled through a holder stored in the view tag. The typeface chosen in the
 * constructor is applied once, when a row is first inflated.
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
import com.dalbenia.myclassboard.model.TransportNotificationsModelClass;

import java.util.ArrayList;

public class TransportNotificationsAdapter extends BaseAdapter{

    ArrayList<TransportNotificationsModelClass> notifications = new ArrayList<TransportNotificationsModelClass>();
    public  Context mContext;
    public  LayoutInflater inflater;
    Typeface fontMuseo;
     /**
      * Position of the most recent getView call, set on entry and then used to pick the
      * notification being bound.
      */
     int pos;

    public TransportNotificationsAdapter(Context context, ArrayList<TransportNotificationsModelClass>  notifications) {

        this.mContext = context;
        this.notifications = notifications;

        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The typeface depends on the platform level: Jelly Bean or newer uses museo_sans_500, and
        // older versions use Roboto-Regular.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");
        }else{
            fontMuseo = Typeface.createFromAsset(mContext.getAssets(),"Roboto-Regular.ttf");
        }

    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    public static class ViewHolder {
        TextView mDate, mMessage;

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
    public View getView(final int position, View view, ViewGroup parent) {
        pos = position;
        final ViewHolder holder;
        // A null view means a new row must be inflated and fitted with its holder; otherwise the
        // holder comes back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.transport_notifications_item, null);

            holder.mDate = (TextView) view
                    .findViewById(R.id.date);
            holder.mMessage = (TextView) view.findViewById(R.id.message);

            // setting the fonts to textviews..
            holder.mDate.setTypeface(fontMuseo);
            holder.mMessage.setTypeface(fontMuseo);

            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();

        }

        // setting the date and message to the list..
        holder.mDate.setText(Html.fromHtml(notifications.get(pos).getDate()));
        // Like the date, the message passes through Html.fromHtml, so any markup in it is rendered
        // rather than shown as raw text.
        holder.mMessage.setText(Html.fromHtml(notifications.get(pos).getMessage()));

        return view;
    }
}
