/*
 * Lists classroom announcements as title, subject and date rows, and tapping a row opens its
 * alternate link in an external viewer. The nested view holder and the static openLink helper are
 * package-visible, so the assignments adapter reuses the same row layout and link handling.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.GoogleClassRoomsAnnouncementsModel;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

public class GoogleClassRoomsAnnouncementsRecyclerAdapter extends RecyclerView.Adapter<GoogleClassRoomsAnnouncementsRecyclerAdapter.ViewHolder> {

    private Context context;
    private Activity activity;
    private ArrayList<GoogleClassRoomsAnnouncementsModel> announcements;

    public GoogleClassRoomsAnnouncementsRecyclerAdapter(Context context, Activity activity, ArrayList<GoogleClassRoomsAnnouncementsModel> announcements) {
        this.context = context;
        this.activity = activity;
        this.announcements = announcements;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_google_classroom, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final GoogleClassRoomsAnnouncementsModel model = announcements.get(position);
        Utility.setTextViewText(holder.mTitle, model.getTitle());
        Utility.setTextViewText(holder.mSubject, model.getSubjectName());
        Utility.setTextViewText(holder.mDate, model.getsDate());
        // The shared row layout has a description line that announcements don't use, so it is
        // hidden on every bind.
        holder.mDesc.setVisibility(View.GONE);
        // The listener is set on each bind, so a reused holder opens the link of its current item.
        holder.itemView.setOnClickListener(v -> openLink(activity, model.getAlternateLink()));
    }

    @Override
    public int getItemCount() {
        return announcements.size();
    }

    /**
     * Does nothing when Utility.isStringHasValue rejects the link or when no installed app can
     * handle the view intent. In those cases a tap does nothing rather than raising an exception
     * from startActivity.
     */
    static void openLink(Activity activity, String link) {
        if (Utility.isStringHasValue(link)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle, mSubject, mDate, mDesc;

        ViewHolder(View view) {
            super(view);
            mTitle = view.findViewById(R.id.gc_title);
            mSubject = view.findViewById(R.id.gc_subject);
            mDate = view.findViewById(R.id.gc_date);
            mDesc = view.findViewById(R.id.gc_desc);
        }
    }
}
