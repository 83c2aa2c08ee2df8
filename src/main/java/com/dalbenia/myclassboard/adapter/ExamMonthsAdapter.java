/*
 * Builds a list in which each month row holds a nested column of its exams, and every exam row can
 * be tapped. getView fills in the month name, then inflates one two-line row per exam into that
 * month's container. The click handler picks the target screen from the type id fixed at
 * construction. The extras it sends come from both the exam and the month that encloses it.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.ExamAnalysisActivity;
import com.dalbenia.myclassboard.activity.IPEDetailActivity;
import com.dalbenia.myclassboard.model.ExamMonthWiseDataModelClass;
import com.dalbenia.myclassboard.model.MonthObjectiveExamsModelClass;

import java.util.ArrayList;

/**
 * One row per month with its exams. An IPE exam (typeId 1) opens IPEDetailActivity, any other
 * type opens ExamAnalysisActivity for the exam's month.
 */
public class ExamMonthsAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ExamMonthWiseDataModelClass> mExamList;
    /**
     * mExamType is only forwarded to the analysis screen, while mTypeId picks the target screen
     * and is passed to either one.
     */
    private int mExamType, mTypeId;
    private LayoutInflater inflater;

    public ExamMonthsAdapter(Context context, ArrayList<ExamMonthWiseDataModelClass> examList, int examType, int typeId) {
        mContext = context;
        mExamList = examList;
        mExamType = examType;
        mTypeId = typeId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mExamList.size();
    }

    @Override
    public Object getItem(int position) {
        return mExamList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.exam_month_item, parent, false);
        }
        final ExamMonthWiseDataModelClass month = mExamList.get(position);
        ((TextView) view.findViewById(R.id.month_name)).setText(month.getMonthName());
        LinearLayout examsLl = view.findViewById(R.id.month_exams_ll);
        // Clearing is needed because a recycled month view still holds the exam rows of whichever
        // month it showed before; without it, rows would pile up as the list scrolls.
        examsLl.removeAllViews();
        // A month with a null exam list shows only its name and an empty container.
        if (month.getExamList() != null) {
            for (final MonthObjectiveExamsModelClass exam : month.getExamList()) {
                View row = inflater.inflate(android.R.layout.simple_list_item_2, examsLl, false);
                ((TextView) row.findViewById(android.R.id.text1)).setText(exam.getExamName());
                ((TextView) row.findViewById(android.R.id.text2)).setText(exam.getDateOfExam());
                // The listener captures both the final exam and its month, so each row launches
                // with its own values even though all rows are created in one loop.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        if (mTypeId == 1) {
                            intent = new Intent(mContext, IPEDetailActivity.class);
                            intent.putExtra("ExamName", exam.getExamName());
                            intent.putExtra("Date", exam.getDateOfExam());
                        } else {
                            intent = new Intent(mContext, ExamAnalysisActivity.class);
                            intent.putExtra("Month", month.getMonth());
                            intent.putExtra("Year", month.getYear());
                            intent.putExtra("ExamType", mExamType);
                            intent.putExtra("MonthName", month.getMonthName());
                        }
                        intent.putExtra("ExaminationID", exam.getExamId());
                        intent.putExtra("TypeId", mTypeId);
                        // NEW_TASK lets startActivity work when mContext is not an Activity, such
                        // as an application context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                });
                examsLl.addView(row);
            }
        }
        return view;
    }
}
