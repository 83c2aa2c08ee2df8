/*
 * Shows summative exams in a RecyclerView, one card per exam with its name, date, time, duration,
 * maximum marks and, when present, the marks scored. Each card carries three action buttons whose
 * clicks are forwarded to a SummativeExam callback, passing the exam item read from the clicked
 * button's tag. Which buttons show is recomputed on every bind from the exam's status and upload
 * flag. The typeface loaded in the constructor is applied by each new view holder.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.SummativeExamModelClass;

import java.util.ArrayList;

public class SummativeExamsListAdapter extends RecyclerView.Adapter<SummativeExamsListAdapter.StudentListViewHolder> {

    private ArrayList<SummativeExamModelClass> examList = new ArrayList<SummativeExamModelClass>();
    private Context mContext;

    private Typeface fontMuseo;

    /**
     * Receives the button clicks; when it is null, clicks do nothing.
     */
    private SummativeExam summativeExam;

    public SummativeExamsListAdapter(Context context, ArrayList<SummativeExamModelClass> exams, SummativeExam summativeExam) {


        this.mContext = context;
        this.examList = exams;
        this.summativeExam = summativeExam;
        // Must be loaded before any view holder is created, since the inner holder class reads
        // this field in its constructor.
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(),"museo_sans_500.ttf");

    }

    @Override
    public SummativeExamsListAdapter.StudentListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the RecyclerView apply the item's
        // layout parameters and add the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.summative_exam_item, parent, false);
        return new StudentListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StudentListViewHolder holder, int position) {

        SummativeExamModelClass semc = examList.get(position);
        holder.mExamName.setText(semc.getExamName());
        holder.mExamDate.setText(semc.getExamDate());
        holder.mTime.setText("Time: "+semc.getTime());
         holder.mDuration.setText("Duration: "+semc.getDuration());
        holder.mMaxMarks.setText("Max Marks: "+semc.getMaxMarks());

        String marks= semc.getMarks();
        // The marks line is GONE, taking no space, when marks are null, empty or "null" in any
        // case.
        if (marks != null && marks.length() > 0 && !marks.equalsIgnoreCase("null")) {
            holder.mMarks.setText("Marks: "+semc.getMarks());
            holder.mMarks.setVisibility(View.VISIBLE);
        }else{
            holder.mMarks.setVisibility(View.GONE);
        }

        // The listeners read the exam from the clicked view's tag, and these tags are refreshed on
        // every bind, so a click always reports the exam the card currently shows.
        holder.mQuestionPaper.setTag(semc);
        holder.mUploadAnswers.setTag(semc);
        holder.mViewResults.setTag(semc);

        holder.mQuestionPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SummativeExamModelClass semc = (SummativeExamModelClass)v.getTag();
                // A click is ignored when no callback was given.
                if(summativeExam != null)
                    summativeExam.viewQuestionPaper(semc);
            }
        });

        holder.mViewResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SummativeExamModelClass semc = (SummativeExamModelClass)v.getTag();
                if(summativeExam != null)
                    summativeExam.viewAnswerSheet(semc);
            }
        });
        holder.mUploadAnswers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SummativeExamModelClass semc = (SummativeExamModelClass)v.getTag();
                if(summativeExam != null)
                    summativeExam.uploadAnswers(semc);
            }
        });

        // only the question paper button is shown by default
        holder.mDueDateExpired.setVisibility(View.GONE);
        // These visibilities are reset on every bind, along with hiding the due-date-expired text
        // just above, because a recycled holder would otherwise keep the button state of the exam
        // it showed before.
        holder.mButtonsRL.setVisibility(View.VISIBLE);
        holder.mQuestionPaper.setVisibility(View.VISIBLE);
        holder.mUploadAnswers.setVisibility(View.GONE);
        holder.mViewResults.setVisibility(View.GONE);

        // status 0 with upload allowed shows the upload button, status 1 shows the results button
        if(semc.getStatus()==0 && semc.getIsUpload()==1){
            holder.mUploadAnswers.setVisibility(View.VISIBLE);
        }else if(semc.getStatus()==1){
            holder.mViewResults.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return examList.size();
    }

    /**
     * Inner, non-static class, so its constructor can read the adapter's fontMuseo field when
     * setting typefaces.
     */
    class StudentListViewHolder extends RecyclerView.ViewHolder{
        TextView mExamName,mExamDate,mTime,mDuration,mMaxMarks,mMarks,mQuestionPaper,mUploadAnswers,mViewResults,mDueDateExpired;
        RelativeLayout mButtonsRL;

        public StudentListViewHolder(View itemView) {

            super(itemView);

            mExamName = itemView.findViewById(R.id.exam_name);
            mExamDate = itemView.findViewById(R.id.exam_date);
            mTime = itemView.findViewById(R.id.exam_time);
            mDuration = itemView.findViewById(R.id.exam_duration);
            mMaxMarks = itemView.findViewById(R.id.max_marks);
            mMarks = itemView.findViewById(R.id.marks);
            mQuestionPaper = itemView.findViewById(R.id.view_question_paper);
            mUploadAnswers = itemView.findViewById(R.id.upload_answer_sheet);
            mViewResults = itemView.findViewById(R.id.view_evaluated_answer_sheet);
            mDueDateExpired = itemView.findViewById(R.id.due_date_expired);
            mButtonsRL = itemView.findViewById(R.id.buttons_rl);


            // setting the fonts to textviews..

            mExamName.setTypeface(fontMuseo);
            mExamDate.setTypeface(fontMuseo);
            mTime.setTypeface(fontMuseo);
            mDuration.setTypeface(fontMuseo);
            mMaxMarks.setTypeface(fontMuseo);
            mMarks.setTypeface(fontMuseo);
            // The three action labels and the expiry note use the bold style of the same typeface.
            mQuestionPaper.setTypeface(fontMuseo, Typeface.BOLD);
            mUploadAnswers.setTypeface(fontMuseo,Typeface.BOLD);
            mViewResults.setTypeface(fontMuseo,Typeface.BOLD);
            mDueDateExpired.setTypeface(fontMuseo,Typeface.BOLD);

        }
    }


    /**
     * Implemented by the code hosting the list to act on the three card buttons; each method
     * receives the exam whose button was clicked.
     */
    public interface SummativeExam{
        void viewQuestionPaper(SummativeExamModelClass semc);
        void viewAnswerSheet(SummativeExamModelClass semc);
        void uploadAnswers(SummativeExamModelClass semc);
    }


}
