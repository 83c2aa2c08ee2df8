/*
 * Fills a list of assignment rows from AssignmentModelClass objects and opens
 * DetailAssignmentActivity when a row's file-status view is tapped. The constructor keeps the list
 * it is given by reference, and getCount reads that list's size on every call. getView inflates a
 * row only when no recycled view is passed in. It caches the row's text views in a ViewHolder kept
 * as the view's tag, then rebinds the text, the subject colour and the row position on every call.
 * The click listener is attached once per inflated row and finds its assignment through that
 * position tag.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.DetailAssignmentActivity;
import com.dalbenia.myclassboard.model.AssignmentModelClass;

import java.util.ArrayList;

/**
 * Row adapter whose items come straight from mAssignmentList; getItem and getItemId do not expose
 * the model objects.
 */
public class AssignmentsAdapter extends BaseAdapter {
        public Context mContext;
        public LayoutInflater inflater;
        /**
         * The empty list set here is replaced by the constructor argument, so the adapter shows
         * whatever list the caller passed.
         */
        ArrayList<AssignmentModelClass> mAssignmentList = new ArrayList<AssignmentModelClass>();
        Typeface fontMuseo;

        public AssignmentsAdapter(Context c, ArrayList<AssignmentModelClass> Assignmentlist) {
            this.mContext = c;
            this.mAssignmentList = Assignmentlist;
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The typeface is read from assets once per adapter, and every row reuses it instead
            // of loading the asset again for each view.
            fontMuseo = Typeface.createFromAsset(mContext.getAssets(),
                    "museo_sans_500.ttf");
        }

        @Override
        public int getCount() {
            return mAssignmentList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only a fresh row needs its views looked up, styled and wired; a recycled row already
            // carries a populated ViewHolder in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.assignment_list_layout,
                        null);
                holder.heading = (TextView) convertView
                        .findViewById(R.id.tv_heading);
                holder.subject = (TextView) convertView
                        .findViewById(R.id.tv_subject);
                holder.assignment_Due = (TextView) convertView
                        .findViewById(R.id.assignment_due);
                holder.mFileStatusImage = (TextView) convertView
                        .findViewById(R.id.image_filestatus);
                holder.heading.setTypeface(fontMuseo);
                holder.subject.setTypeface(fontMuseo);
                holder.assignment_Due.setTypeface(fontMuseo);

                // The listener is created once per inflated view, but the view is recycled across
                // positions, so it must not capture the position from this call.
                holder.mFileStatusImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag holds the Integer set during the latest bind; its text form is
                        // parsed back, so the tag must be refreshed before every click can happen.
                        int position = Integer.parseInt(view.getTag().toString().trim());
                        AssignmentModelClass sAssingment = mAssignmentList.get(position);
                        String id = sAssingment.getIds();
                        String heading = sAssingment.getHeading();
                        String description = sAssingment.getDescription();
                        String subject = sAssingment.getSubject();
                        String start = sAssingment.getAssgnmentStart();
                        String due = sAssingment.getDue();
                        String status = sAssingment.getAssgnmentStatus();
                        String mMaxmarks = sAssingment.getMaxMarks();
                        String category_name = sAssingment.getAssgnmentCategory();
                        String mFileStatus = sAssingment.getFileStatus();
                        String marks = sAssingment.getMarks();
                        String teacherRemarks = sAssingment.getTeacherRemarks();

                        // Every model field is copied into the intent as a string extra under a
                        // fixed key, so the detail screen needs no access to this list.
                        Intent detail = new Intent(mContext,DetailAssignmentActivity.class);
                        detail.putExtra("id", id);
                        detail.putExtra("heading", heading);
                        detail.putExtra("due",due);
                        detail.putExtra("description", description);
                        detail.putExtra("subject", subject);
                        detail.putExtra("start", start);
                        detail.putExtra("status", status);
                        detail.putExtra("maxmarks", mMaxmarks);
                        detail.putExtra("category", category_name);
                        detail.putExtra("filestatus", mFileStatus);
                        detail.putExtra("marks", marks);
                        detail.putExtra("teacherRemarks", teacherRemarks);
                        detail.putExtra("IsAssignmentDateStarted", sAssingment.getIsAssignmentDateStarted());

                        // The flag is needed because mContext may not be an Activity, and starting
                        // an activity from a non-Activity context requires a new task.
                        detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(detail);

                    }
                });


                // Storing the holder lets later getView calls for this recycled view skip
                // findViewById.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Rebinding the tag on each call points the shared click listener at the row this view
            // now shows.
            holder.mFileStatusImage.setTag(position);
            holder.heading.setText(Html.fromHtml(mAssignmentList.get(position)
                    .getHeading()));
            holder.assignment_Due.setText(Html.fromHtml(mAssignmentList.get(
                    position).getDue()));
            // The first matching test wins, in the order written, and every branch sets a colour
            // so a recycled row never keeps the previous row's colour; for example "Computer
            // Science" lower-cases to contain "science" and turns blue before the "computer" test
            // is reached.
            String sub = mAssignmentList.get(position).getSubject();
            holder.subject.setText(Html.fromHtml(sub));
            if (sub.toLowerCase().contains("science")) {
                holder.subject.setTextColor(Color.BLUE);
            } else if (sub.toLowerCase().contains("maths")) {
                holder.subject.setTextColor(Color.RED);
            } else if (sub.toLowerCase().contains("g.k")) {
                holder.subject.setTextColor(Color.DKGRAY);
            } else if (sub.equalsIgnoreCase("Environmental Science / SST")) {
                holder.subject
                        .setTextColor(Color.MAGENTA);
            } else if (sub.toLowerCase().contains("english")) {
                holder.subject.setTextColor(Color
                        .parseColor("#1A9D08"));
            } else if (sub.toLowerCase().contains("hindi")) {
                holder.subject.setTextColor(Color
                        .parseColor("#E9BA13"));
            } else if (sub.toLowerCase().contains("computer")) {
                holder.subject.setTextColor(Color
                        .parseColor("#8107A3"));
            } else {
                holder.subject.setTextColor(Color
                        .parseColor("#8107A3"));
            }

            // The file-status view is shown for every row, whatever the assignment's file status.
            holder.mFileStatusImage.setVisibility(View.VISIBLE);

            return convertView;
        }

        /**
         * Static holder for one row's views, so each row avoids repeated lookups.
         */
        public static class ViewHolder {
            TextView heading, subject;
            TextView assignment_Due;
            TextView mFileStatusImage;
        }
}
