/*
 * Fills a list of calendar event rows from CalenderModelClass objects and opens
 * DetailEventActivity when a row's attachment view is tapped. The constructor reads a primary
 * colour from shared preferences, loads one typeface and keeps the passed list by reference.
 * getView inflates and wires a row only when no recycled view is given, and on every call it
 * rebinds the position tag and each text field. A field is shown only when it is non-null,
 * non-empty and not the text "null" in any case; otherwise its view is hidden.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.DetailEventActivity;
import com.dalbenia.myclassboard.model.CalenderModelClass;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

public class CalenderAdapter extends BaseAdapter {
    Context mContext;
    SharedPreferences mSharedPref;
    int primaryColor;
    private LayoutInflater inflater;
    private ArrayList<CalenderModelClass> mCalenderList = new ArrayList<CalenderModelClass>();
    private Typeface fontMuseo;

    public CalenderAdapter(Context c, ArrayList<CalenderModelClass> calenderlist) {
        this.mContext = c;
        this.mCalenderList = calenderlist;

        // The stored "primary_color" value is used when present; otherwise the colorPrimary
        // resource is the default, and the result colours each row's date text.
        mSharedPref = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
        primaryColor = mSharedPref.getInt("primary_color",mContext.getResources().getColor(R.color.colorPrimary));

        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(),
                "museo_sans_500.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // A fresh row gets its views looked up and typeface applied once; a recycled row
            // reuses the holder kept in its tag.
            convertView = inflater.inflate(R.layout.calender_list_layout, null);
            holder.heading = (TextView) convertView.findViewById(R.id.tv_heading);
            holder.description = (TextView) convertView.findViewById(R.id.tv_description);
            holder.duration = (TextView) convertView.findViewById(R.id.tv_duration);
            holder.attachment = (TextView) convertView.findViewById(R.id.image_attachment);
            holder.eventType = (TextView) convertView.findViewById(R.id.tv_eventtype);
            holder.heading.setTypeface(fontMuseo);
            holder.description.setTypeface(fontMuseo);
            holder.duration.setTypeface(fontMuseo);
            holder.eventType.setTypeface(fontMuseo);

            // The listener is made once per inflated view but the view is recycled, so it reads
            // the current row from the tag instead of capturing a position.
            holder.attachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the Integer set on the latest bind; parsing its text gives back
                    // the list index of the row on screen.
                    int position = Integer.parseInt(v.getTag().toString().trim());
                    CalenderModelClass ev = mCalenderList.get(position);
                    String id = ev.getids();
                    String name = ev.gettitles();
                    String cName = ev.getdescriptions();
                    String createdDate = ev.getdate();
                    String filePath = ev.getFilePath();
                    // The description is sent under "className", the title under "eventName", and
                    // "eventType" is always the fixed text "Event", not the row's own event type.
                    Intent detail = new Intent(mContext, DetailEventActivity.class);
                    detail.putExtra("id", id);
                    detail.putExtra("className", cName);
                    detail.putExtra("eventName", name);
                    detail.putExtra("eventType","Event");
                    detail.putExtra("createdDate", createdDate);
                    detail.putExtra("filepath", filePath);
                    detail.putExtra("DisplayFileName",ev.getDisplayFileName());
                    // The new-task flag lets the activity start even when mContext is not an
                    // Activity.
                    detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(detail);
                }
            });


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The tag must be reset on every bind so a recycled view's listener opens the row now
        // displayed, not the one it was first built for.
        holder.attachment.setTag(position);
        final String start= mCalenderList.get(position).getdate();
        final String heading= mCalenderList.get(position).gettitles();
        final String description= mCalenderList.get(position).getdescriptions();
        String eventType = mCalenderList.get(position).getEventType();
        final String filePath= mCalenderList.get(position).getFilePath();

        holder.duration.setTextColor(primaryColor);

        // Each field sets both VISIBLE and GONE explicitly, because a recycled row may arrive with
        // a view hidden or shown by an earlier row; a path of "NULL" counts as missing and hides
        // the attachment.
        if (filePath!= null && filePath.length()>0 && !filePath.equalsIgnoreCase("null")){
            holder.attachment.setVisibility(View.VISIBLE);
        }else {
            holder.attachment.setVisibility(View.GONE);
        }

        if (start!= null && start.length()>0 && !start.equalsIgnoreCase("null")){
            // Dates, titles, descriptions and event types go through Utility.fromHtml, so markup
            // in the server text is rendered rather than shown raw.
            holder.duration.setText(Utility.fromHtml(start));
            holder.duration.setVisibility(View.VISIBLE);
        }else {
            holder.duration.setVisibility(View.GONE);
        }


        if (heading!= null && heading.length()>0 && !heading.equalsIgnoreCase("null")){
            holder.heading.setText(Utility.fromHtml(heading));
            holder.heading.setVisibility(View.VISIBLE);
        }else {
            holder.heading.setVisibility(View.GONE);
        }


        if (description!= null && description.length()>0 && !description.equalsIgnoreCase("null")){
            holder.description.setText(Utility.fromHtml(description));
            holder.description.setVisibility(View.VISIBLE);
        }else {
            holder.description.setVisibility(View.GONE);
        }

        if (eventType!= null && eventType.length()>0 && !eventType.equalsIgnoreCase("null")){
            holder.eventType.setText(Utility.fromHtml(eventType));
            holder.eventType.setVisibility(View.VISIBLE);
        }else {
            holder.eventType.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Static holder for one row's five text views.
     */
    public static class ViewHolder {
        TextView heading, description;
        TextView duration, attachment,eventType;
    }

    @Override
    public int getCount() {
        return mCalenderList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }
}
