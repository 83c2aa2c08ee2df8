/*
 * Lists classroom assignments using the same row layout and view holder as the announcements
 * adapter. It adds topic, type, due date and description to the row texts. Tapping an assignment
 * opens its alternate link through the shared openLink helper.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.GoogleClassRoomsAnnouncementsRecyclerAdapter.ViewHolder;
import com.dalbenia.myclassboard.model.GoogleClassRoomsAssignmentsModel;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

public class GoogleClassRoomsAssignmentsRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {

    private Context context;
    private Activity activity;
    private ArrayList<GoogleClassRoomsAssignmentsModel> assignments;

    public GoogleClassRoomsAssignmentsRecyclerAdapter(Context context, Activity activity, ArrayList<GoogleClassRoomsAssignmentsModel> assignments) {
        this.context = context;
        this.activity = activity;
        this.assignments = assignments;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_google_classroom, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final GoogleClassRoomsAssignmentsModel model = assignments.get(position);
        Utility.setTextViewText(holder.mTitle, model.getTitle());
        String subject = model.getSubjectName();
        // Topic and type are appended only when they have a value, so subject "Maths", topic
        // "Algebra" and type "ASSIGNMENT" give "Maths - Algebra (ASSIGNMENT)".
        if (Utility.isStringHasValue(model.getClassRoomTopicName())) subject += " - " + model.getClassRoomTopicName();
        if (Utility.isStringHasValue(model.getType())) subject += " (" + model.getType() + ")";
        Utility.setTextViewText(holder.mSubject, subject);
        String date = model.getsDate();
        // The due date is appended to the posted date only when present, giving text shaped like
        // "<posted>, Due: <due>".
        if (Utility.isStringHasValue(model.getDueDate())) date += ", Due: " + model.getDueDate();
        Utility.setTextViewText(holder.mDate, date);
        // Unlike announcements, the description line is filled here rather than hidden.
        Utility.setTextViewText(holder.mDesc, model.getDescription());
        holder.itemView.setOnClickListener(v -> GoogleClassRoomsAnnouncementsRecyclerAdapter.openLink(activity, model.getAlternateLink()));
    }

    @Override
    public int getItemCount() {
        return assignments.size();
    }
}
