/*
 * Lists events in a ListView using list_item_record rows that show the event name, the created
 * date and the class names. The inflater is obtained once from the context and reused for every
 * row.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.EventModelClass;

import java.util.ArrayList;

public class EventsAdapter extends BaseAdapter {

    private ArrayList<EventModelClass> mEventsList;
    private LayoutInflater inflater;

    public EventsAdapter(Context context, ArrayList<EventModelClass> eventsList) {
        mEventsList = eventsList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mEventsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mEventsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is given, but all three texts are set every
        // time, so reused rows show the current event.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_record, parent, false);
        }
        EventModelClass emc = mEventsList.get(position);
        ((TextView) convertView.findViewById(R.id.txv_title)).setText(emc.getEventName());
        ((TextView) convertView.findViewById(R.id.txv_date)).setText(emc.getCreatedDate());
        ((TextView) convertView.findViewById(R.id.txv_desc)).setText(emc.getClassNames());
        return convertView;
    }
}
