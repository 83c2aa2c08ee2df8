/*
 * Fills one row per subject of an online exam with its name, date and timings, and a details line
 * with the duration, question count and marks.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.OnlineExamSubjectModelClass;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The subjects of one online exam, shown under its card when the card is expanded.
 */
public class OnlineExamSubjectAdapter extends BaseAdapter {

    private ArrayList<OnlineExamSubjectModelClass> mSubjects;
    private LayoutInflater inflater;

    public OnlineExamSubjectAdapter(Context context, ArrayList<OnlineExamSubjectModelClass> subjects) {
        mSubjects = subjects;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mSubjects.size();
    }

    @Override
    public Object getItem(int position) {
        return mSubjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.online_exam_subject_item, parent, false);
        }
        OnlineExamSubjectModelClass subject = mSubjects.get(position);
        // "##.##" prints at most two decimals and drops trailing zeros, with no limit on integer
        // digits. For example, 100.0 shows as "100", 35.5 as "35.5" and 33.333 as "33.33".
        DecimalFormat df = new DecimalFormat("##.##");
        ((TextView) view.findViewById(R.id.subject_name)).setText(subject.getSubjectName());
        ((TextView) view.findViewById(R.id.subject_timings)).setText(subject.getSubjectExamDate() + "  " + subject.getExamTimings());
        ((TextView) view.findViewById(R.id.subject_details)).setText("Duration: " + subject.getExamDurationInMinutes() + " min  Questions: "
                + subject.getNumberOfQuestions() + "  Max Marks: " + df.format(subject.getMaxMarks()) + "  Pass Marks: " + df.format(subject.getMinMarks()));
        return view;
    }
}
