/*
 * Shows a numbered list of student responsibility names in a ListView. getView inflates a row only
 * when no recycled view is offered, caching its two text views in a ViewHolder on the row's tag,
 * and on every call writes the one-based number and the responsibility name for that position.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.model.ResponsibilityListModelClass;

import java.util.ArrayList;

public class StudentResponsibilityAdapter extends BaseAdapter {
    public ArrayList<ResponsibilityListModelClass> mstudentlist = new ArrayList<>();
    public LayoutInflater inflater;
    public Context mContext;
    /**
     * getView overwrites this on every call, so it holds the position of the most recently bound
     * row, not a selection.
     */
    public int pos;


    public StudentResponsibilityAdapter(Context contxt, ArrayList<ResponsibilityListModelClass> StudentList) {
        mContext = contxt;
        mstudentlist = StudentList;
        inflater = (LayoutInflater) contxt
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The list must not be null, because size is called without a check.
        return mstudentlist.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class ViewHolder {
        public TextView mRespName;
        public TextView mRespCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        pos = position;
        ViewHolder holder;
        View vi = convertView;
        if (convertView == null) {
            holder = new ViewHolder();
            vi = inflater.inflate(
                    R.layout.list_student_responsibility, null);
            holder.mRespCount = vi.findViewById(R.id.resp_count);
            holder.mRespName = vi.findViewById(R.id.respon_Name);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();

        }
        String responsibility = mstudentlist.get(position).getStudentResponsibilityName();
        // The name gets a leading space and the number a " : " suffix. Position 0 with "Monitor"
        // shows "1 : " and " Monitor".
        holder.mRespName.setText(" " + responsibility);
        holder.mRespCount.setText((position + 1) + " : ");

        return vi;
    }
}
