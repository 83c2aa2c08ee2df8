/*
 * Shows announcements as heading-and-date rows and opens a detail screen for the one tapped. The
 * click listener is attached once per view holder and reads the current adapter position at tap
 * time, so it follows the row as holders are rebound. The detail screen receives the id, date and
 * heading as extras.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.DetailAnnouncementActivity;
import com.dalbenia.myclassboard.model.AnnouncementModelClass;

import java.util.ArrayList;

public class FullAnnouncementsRecyclerAdapter extends RecyclerView.Adapter<FullAnnouncementsRecyclerAdapter.MyViewHolder> {

    private Context context;
    private Activity activity;
    private ArrayList<AnnouncementModelClass> announcementsList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView heading, date;

        public MyViewHolder(View view) {
            super(view);
            heading = view.findViewById(R.id.announcement_heading);
            date = view.findViewById(R.id.announcement_date);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looking up the item at click time rather than at bind time keeps the
                    // listener correct after the holder is reused for another position.
                    AnnouncementModelClass amc = announcementsList.get(getAdapterPosition());
                    Intent intent = new Intent(activity, DetailAnnouncementActivity.class);
                    intent.putExtra("AnnouncementId", amc.getAnnouncementId());
                    // The heading passed on is the raw title, while the list shows that title
                    // parsed as HTML.
                    intent.putExtra("Date", amc.getsDate());
                    intent.putExtra("Heading", amc.getTitle());
                    activity.startActivity(intent);
                }
            });
        }
    }

    public FullAnnouncementsRecyclerAdapter(Context context, Activity activity, ArrayList<AnnouncementModelClass> announcementsList) {
        this.context = context;
        this.activity = activity;
        this.announcementsList = announcementsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the row take its layout params
        // from the RecyclerView, while the RecyclerView does the attaching itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_full_announcement, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AnnouncementModelClass amc = announcementsList.get(position);
        // Html.fromHtml turns markup in the title into styled text, so a title like
        // "<b>Holiday</b>" shows in bold without the tags.
        holder.heading.setText(Html.fromHtml(amc.getTitle()));
        holder.date.setText(amc.getsDate());
    }

    @Override
    public int getItemCount() {
        return announcementsList.size();
    }
}
