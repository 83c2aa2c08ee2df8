/*
 * Lists online exams as animated cards in a RecyclerView. Each card shows the exam name, the exam
 * date reformatted, one status control chosen by the model's getIsValidExamDate code, and a
 * subject list that can be expanded. Click listeners read the row position from view tags. They
 * launch the questions, results or syllabus screen with the exam id, name and formatted date.
 * Expansion state lives in each OnlineExamModelClass, together with references to the arrow and
 * subject-list views it was last bound to. The arrow listener toggles through the model, and each
 * bind restores the display from the model's flag.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.OnlineExamQuestionsActivity;
import com.dalbenia.myclassboard.activity.OnlineExamResultActivity;
import com.dalbenia.myclassboard.activity.OnlineExamSyllabusActivity;
import com.dalbenia.myclassboard.model.OnlineExamModelClass;
import com.dalbenia.myclassboard.model.OnlineExamSubjectModelClass;
import com.dalbenia.myclassboard.utils.ExpandedListViewCustom;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class OnlineExamListAdapter extends RecyclerView.Adapter<OnlineExamListAdapter.StudentListViewHolder> {

    Context mContext;
    ArrayList<OnlineExamModelClass> examList = new ArrayList<>();
    Typeface fontMuseo;

    public OnlineExamListAdapter(Context context, ArrayList<OnlineExamModelClass> examList) {

        mContext = context;
        this.examList = examList;

        // The font is loaded from assets once per adapter and shared by every holder created
        // later.
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");
    }

    /**
     * Holds the views of one card. Typefaces are applied here once per holder, so rebinding does
     * not redo them.
     */
    class StudentListViewHolder extends RecyclerView.ViewHolder {

        TextView mExamName;
        TextView mExamDate;
        TextView mStartExam;
        TextView mViewResults;
        TextView mDueDateExpired;
        TextView mSyllabus;
        ImageView mArrow;
        CardView mExamCV;
        ExpandedListViewCustom mSubjects;

        public StudentListViewHolder(View itemView) {

            super(itemView);

            mExamName = (TextView) itemView.findViewById(R.id.tvExamName);
            mExamDate = (TextView) itemView.findViewById(R.id.tvExamDate);
            mStartExam = (TextView) itemView.findViewById(R.id.tvStartExam);
            mViewResults = (TextView) itemView.findViewById(R.id.tvViewResult);
            mDueDateExpired = (TextView) itemView.findViewById(R.id.tvDueDateExpired);
            mSyllabus = (TextView) itemView.findViewById(R.id.tvSyllabusBtn);
            mArrow = (ImageView) itemView.findViewById(R.id.imgExpandedArrow);
            mExamCV = (CardView) itemView.findViewById(R.id.cvExamName);
            mSubjects = (ExpandedListViewCustom) itemView.findViewById(R.id.lvExamSubjects);

            mExamName.setTypeface(fontMuseo);
            mExamDate.setTypeface(fontMuseo);
            mStartExam.setTypeface(fontMuseo, Typeface.BOLD);
            mViewResults.setTypeface(fontMuseo, Typeface.BOLD);
            mDueDateExpired.setTypeface(fontMuseo, Typeface.BOLD);
            mSyllabus.setTypeface(fontMuseo, Typeface.BOLD);
        }
    }

    @Override
    public StudentListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_exam_list, parent, false);

        return new StudentListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StudentListViewHolder holder, final int position) {
        // animation
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.recycler_view_lanching);
        // Each card's entry animation starts at once, whatever its position. It runs again on
        // every bind.
        animation.setStartOffset(0);
        holder.mExamCV.startAnimation(animation);

        final OnlineExamModelClass oemc = examList.get(position);

        // sdf reads the stored date as month/day/year with 12-hour time and an AM/PM marker. sdf1
        // writes day, abbreviated month name and year. Locale.US keeps month names and AM/PM
        // markers in English whatever the device locale is.
        final SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
        final SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy", Locale.US);

        holder.mExamName.setText(oemc.getExamName());
        // If parsing fails, the trace is printed and the date view keeps whatever text it already
        // had.
        try {
            holder.mExamDate.setText(sdf1.format(sdf.parse(oemc.getExamDate())));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Each clickable view carries the row position so its listener can find the item in
        // examList.
        holder.mExamCV.setTag(position);
        holder.mStartExam.setTag(position);
        holder.mViewResults.setTag(position);
        holder.mArrow.setTag(position);
        holder.mSyllabus.setTag(position);

        // The model keeps the arrow and subject-list views of this holder. The arrow listener
        // changes visibility and icon through these references, not through the holder.
        oemc.setArrowImg(holder.mArrow);
        oemc.setSubjectsView(holder.mSubjects);

        // start exam
        holder.mStartExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int index = (int) view.getTag();

                OnlineExamModelClass oemc = examList.get(index);

                Intent intent = new Intent(mContext, OnlineExamQuestionsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra("OnlineExaminationId", oemc.getOnlineExaminationId());
                intent.putExtra("ExamName", oemc.getExamName());
                // If the date cannot be parsed, the ExamDate extra is left off and the activity
                // still starts.
                try {
                    intent.putExtra("ExamDate", sdf1.format(sdf.parse(oemc.getExamDate())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The duration is the sum over all subjects, and the time-based flag comes from
                // the first subject only. For example, subjects of 30 and 45 minutes give 75. A
                // null or empty subject list sends 0 and false.
                int maxDuration = 0;
                boolean isTimeBased = false;
                ArrayList<OnlineExamSubjectModelClass> onlineExamSubjects = oemc.getOnlineExamSubjects();
                if (onlineExamSubjects != null && onlineExamSubjects.size() > 0) {
                    isTimeBased = onlineExamSubjects.get(0).isTimeBased();
                    for (OnlineExamSubjectModelClass oesmc : onlineExamSubjects) {
                        maxDuration += oesmc.getExamDurationInMinutes();
                    }
                }

                intent.putExtra("ExamDurationInMinutes", maxDuration);
                intent.putExtra("IsTimeBased", isTimeBased);

                mContext.startActivity(intent);
            }
        });

        // view results
        holder.mViewResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int index = (int) view.getTag();

                OnlineExamModelClass oemc = examList.get(index);

                Intent intent = new Intent(mContext, OnlineExamResultActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra("OnlineExaminationId", oemc.getOnlineExaminationId());
                intent.putExtra("ExamName", oemc.getExamName());
                try {
                    intent.putExtra("ExamDate", sdf1.format(sdf.parse(oemc.getExamDate())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                mContext.startActivity(intent);
            }
        });

        // expand the view
        holder.mArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int index = (int) view.getTag();

                OnlineExamModelClass oemc = examList.get(index);

                // Collapsing hides the list and shows the down arrow. Expanding builds a new
                // OnlineExamSubjectAdapter from the model's subjects each time before showing the
                // list.
                boolean isExpanded = oemc.isExpanded();

                if(isExpanded) {
                    oemc.getSubjectsView().setVisibility(View.GONE);
                    oemc.getArrowImg().setImageResource(R.drawable.img_subject_down_arrow);
                }else {
                    OnlineExamSubjectAdapter adapter = new OnlineExamSubjectAdapter(mContext, oemc.getOnlineExamSubjects());
                    oemc.getSubjectsView().setAdapter(adapter);
                    oemc.getSubjectsView().setVisibility(View.VISIBLE);
                    oemc.getArrowImg().setImageResource(R.drawable.img_subjects_arrow);
                }
                // The flipped flag is what the branch at the end of onBindViewHolder reads, so the
                // state survives scrolling and rebinding.
                oemc.setExpanded(!isExpanded);
            }
        });

        // syllabus
        holder.mSyllabus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int index = (int) view.getTag();

                OnlineExamModelClass oemc = examList.get(index);

                Intent intent = new Intent(mContext, OnlineExamSyllabusActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra("OnlineExaminationId", oemc.getOnlineExaminationId());
                intent.putExtra("ExamName", oemc.getExamName());
                try {
                    intent.putExtra("ExamDate", sdf1.format(sdf.parse(oemc.getExamDate())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                mContext.startActivity(intent);
            }
        });

        // All three status views are hidden first because a recycled holder may still show the
        // control of its previous exam.
        holder.mStartExam.setVisibility(View.GONE);
        holder.mViewResults.setVisibility(View.GONE);
        holder.mDueDateExpired.setVisibility(View.GONE);

        // Code 1 shows Start Exam and code -2 shows View Result. Every other code shows the status
        // label instead: 0 means due date expired, -1 means not started, and -3 means results
        // published, with the published date. Any other code shows the label with whatever text it
        // already holds.
        if (oemc.getIsValidExamDate() == 1) {
            holder.mStartExam.setVisibility(View.VISIBLE);
        } else if (oemc.getIsValidExamDate() == -2) {
            holder.mViewResults.setVisibility(View.VISIBLE);
        } else {
            holder.mDueDateExpired.setVisibility(View.VISIBLE);

            if (oemc.getIsValidExamDate() == 0) {
                holder.mDueDateExpired.setText("Due Date Expired");
            } else if (oemc.getIsValidExamDate() == -1) {
                holder.mDueDateExpired.setText("Exam Not Started");
            } else if (oemc.getIsValidExamDate() == -3) {
                holder.mDueDateExpired.setText("Result Published as on " + oemc.getPublishedDate());
            }
        }

        // Expansion is restored from the model on each bind. The subject adapter is rebuilt so the
        // list matches this item and not the item a recycled holder last showed.
        if (oemc.isExpanded()) {
            OnlineExamSubjectAdapter adapter = new OnlineExamSubjectAdapter(mContext, oemc.getOnlineExamSubjects());
            holder.mSubjects.setAdapter(adapter);
            holder.mSubjects.setVisibility(View.VISIBLE);
            holder.mArrow.setImageResource(R.drawable.img_subjects_arrow);
        }else {
            holder.mSubjects.setVisibility(View.GONE);
            holder.mArrow.setImageResource(R.drawable.img_subject_down_arrow);
        }
    }

    @Override
    public int getItemCount() {
        return examList.size();
    }
}
