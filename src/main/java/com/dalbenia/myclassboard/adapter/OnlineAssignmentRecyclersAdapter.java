/*
 * Lists online assignments in a RecyclerView, one card per OnlineAssignmentModel. Each card shows
 * the subject, dates, title and maximum marks, and a download icon when the assignment has files.
 * It also has an action label whose text and colour come from the submitted flag, the started flag
 * and the deadline flag. onBindViewHolder stores the row position in the label's tag. The click
 * listener, attached once per holder, reads that tag back to pick the item. It then opens either
 * the answer view or the submit screen, passing the assignment ids and the shared academicYearId.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.DetailedOnlineAssignmentActivity;
import com.dalbenia.myclassboard.activity.SubmitOnlineAssignmentActivity;
import com.dalbenia.myclassboard.model.OnlineAssignmentModel;

import java.util.ArrayList;

public class OnlineAssignmentRecyclersAdapter extends RecyclerView.Adapter<OnlineAssignmentRecyclersAdapter.MyViewHolder> {

    private ArrayList<OnlineAssignmentModel> assignmentsList;
    private Context context;
    /**
     * Passed unchanged to both activities that a tap can open.
     */
    private int academicYearId;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView subject, submisionDate, assignDate, heading, submitViewExpireTv, maxMarks,downloadIcon;

        public MyViewHolder(View view) {
            super(view);
            subject = view.findViewById(R.id.subject);
            assignDate = view.findViewById(R.id.assignDate);
            submisionDate = view.findViewById(R.id.submissionDate);
            heading = view.findViewById(R.id.heading);
            submitViewExpireTv =view.findViewById(R.id.submitViewExpireTv);
            maxMarks =view.findViewById(R.id.maxMarks);
            downloadIcon=view.findViewById(R.id.downloadIcon);

            // The listener is bound once when the holder is created, not on each bind. It finds
            // its item only through the position tag set at the end of onBindViewHolder.
            submitViewExpireTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the Integer position boxed by setTag, so its string form
                    // parses back to the same index into assignmentsList.
                    int position = Integer.parseInt(view.getTag().toString().trim());
                    OnlineAssignmentModel sm = assignmentsList.get(position);

                    // A submitted assignment always opens the detail view. An unsubmitted one
                    // opens the submit screen only if it has started (flag 1) and the deadline
                    // flag is not 1. In every other case the tap does nothing, which matches the
                    // non-underlined red labels set in onBindViewHolder.
                    if (sm.getSubmitted()) {

                        Intent intent = new Intent(context, DetailedOnlineAssignmentActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context
                        // is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("AssignmentId", sm.getAssignmentId());
                        intent.putExtra("QuestionBankQuestionId", sm.getQuestionBankQuestionId());
                        intent.putExtra("AcademicYearId", academicYearId);

                        context.startActivity(intent);

                    } else if (sm.getChkDeadLineDate() != 1 && sm.getIsAssignmentDateStarted() == 1) {

                        Intent intent = new Intent(context, SubmitOnlineAssignmentActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("AssignmentId", sm.getAssignmentId());
                        intent.putExtra("QuestionBankQuestionId", sm.getQuestionBankQuestionId());
                        intent.putExtra("AcademicYearId", academicYearId);
                        context.startActivity(intent);

                    }
                }
            });

        }
    }
    /**
     * Keeps a reference to the caller's list, so later changes to that list show up once the
     * adapter is notified.
     */
    public OnlineAssignmentRecyclersAdapter(Context context,  ArrayList<OnlineAssignmentModel> assignmentList, int academicYearId) {
        this.assignmentsList = assignmentList;
        this.context = context;
        this.academicYearId = academicYearId;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_online_assignments_new, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        OnlineAssignmentModel sm = assignmentsList.get(position);
        // Subject and title are parsed as HTML, so markup in them is rendered, not shown as raw
        // tags.
        holder.subject.setText(Html.fromHtml(sm.getSubjectName()));
        holder.assignDate.setText(sm.getAssignmentDate());
        holder.submisionDate.setText(sm.getDeadlineDate());
        holder.heading.setText(Html.fromHtml(sm.getTitle()));
        holder.maxMarks.setText(String.valueOf(sm.getMaxMarks()));

        // The icon is set both ways on each bind because a recycled holder keeps whatever
        // visibility its last item left.
        if(sm.getAssignmentFilesCount()>0){
            holder.downloadIcon.setVisibility(View.VISIBLE);
        }else {

            holder.downloadIcon.setVisibility(View.GONE);
        }
        if (sm != null) {
            // The label states mirror the click rules. "View Answer" is underlined and coloured,
            // which leads to the detail view. "Submit Now" is underlined, which leads to the
            // submit screen. "Submission Date Expired!" and "Submission opens on ..." are plain
            // red, and a tap on them does nothing.
            if (sm.getSubmitted()) {
                holder.submitViewExpireTv.setText("View Answer");
                // OR-ing UNDERLINE_TEXT_FLAG adds the underline without disturbing the view's
                // other paint flags.
                holder.submitViewExpireTv.setPaintFlags(holder.submitViewExpireTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                holder.submitViewExpireTv.setTextColor(context.getResources().getColor(R.color.colorGradientFirst));

            } else {

                if (sm.getIsAssignmentDateStarted() == 1) {
                    if (sm.getChkDeadLineDate() == 1) {
                        holder.submitViewExpireTv.setText("Submission Date Expired!");
                        // AND-ing with the inverted flag removes an underline that a recycled
                        // holder may still carry from a previous item.
                        holder.submitViewExpireTv.setPaintFlags(holder.submitViewExpireTv.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                        holder.submitViewExpireTv.setTextColor(context.getResources().getColor(R.color.red));
                    } else {

                        holder.submitViewExpireTv.setText("Submit Now");
                        holder.submitViewExpireTv.setPaintFlags(holder.submitViewExpireTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        holder.submitViewExpireTv.setTextColor(context.getResources().getColor(R.color.colorGradientFirst));

                    }
                } else {

                    // When the assignment has not started, its assignment date is shown as the day
                    // submission opens.
                    holder.submitViewExpireTv.setText("Submission opens on " + sm.getAssignmentDate());
                    holder.submitViewExpireTv.setPaintFlags(holder.submitViewExpireTv.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                    holder.submitViewExpireTv.setTextColor(context.getResources().getColor(R.color.red));
                }
            }
        }
        // The tag is refreshed on every bind, so after recycling the click listener resolves the
        // position now shown and not an old one.
        holder.submitViewExpireTv.setTag(position);

    }

    @Override
    public int getItemCount() {
        return assignmentsList.size();
    }
}
