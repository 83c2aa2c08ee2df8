/*
 * Binds a list of TimeTableModelClass periods to list rows. Each row is inflated once from
 * list_item_time_table, and its child views are cached in a ViewHolder stored as the row's tag.
 * getView switches each row between two looks. Break rows are centred on a break background and
 * hide the duration, staff name, photo and side image. Class rows show those views again and fill
 * in text and a circle-cropped photo loaded with Glide. A text value is shown only when it is
 * non-null, non-empty and not the text "null"; otherwise its view is hidden.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.model.TimeTableModelClass;

import java.util.ArrayList;

public class TimetableAdapter extends BaseAdapter {

    /**
     * The constructor replaces this default with the caller's list, held by reference. getCount
     * tolerates null and then reports zero rows.
     */
    public ArrayList<TimeTableModelClass> tableModelClasses = new ArrayList<>();
    public Context mContext;
    public LayoutInflater inflater;
    /**
     * Three backgrounds that the vertical side image cycles through by row position.
     */
    public int[] bg = {R.drawable.color_for_online_classes, R.drawable.color_for_online_classes2, R.drawable.color_for_online_classes3};

    /**
     * Holds a row's child views so that recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder {
        public TextView mSubject, mStartTime;
        public TextView mDuration;
        public ImageView mProfilePic;
        public TextView mStaffName;
        public TextView mBarLine;
        public LinearLayout mLL;
        public LinearLayout mTimeTable;
        public ImageView mVerticalImg;
    }

    public TimetableAdapter(Context contxt, ArrayList<TimeTableModelClass> tableModelClasses) {

        mContext = contxt;
        this.tableModelClasses = tableModelClasses;
        inflater = (LayoutInflater) contxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getCount() {
        // A null list yields a count of 0, so the list shows no rows and getView is never called.
        if (tableModelClasses == null) {
            return 0;
        } else {
            return tableModelClasses.size();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // Only a newly inflated row looks up its views and stores the holder as its tag; a
        // recycled row takes the else branch and reads that tag back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_time_table, null);


            holder.mStartTime = (TextView) convertView.findViewById(R.id.timings_tx);
            holder.mDuration = (TextView) convertView.findViewById(R.id.duration_tx);
            holder.mProfilePic = (ImageView) convertView.findViewById(R.id.staff_icon);
            holder.mVerticalImg = (ImageView) convertView.findViewById(R.id.vertical_bg);
            holder.mTimeTable = (LinearLayout) convertView.findViewById(R.id.l1_timetable);
            holder.mSubject = (TextView) convertView.findViewById(R.id.subject_tx);
            holder.mStaffName = (TextView) convertView.findViewById(R.id.txv_staff_name);
            holder.mBarLine = (TextView) convertView.findViewById(R.id.bar);
            holder.mLL = (LinearLayout) convertView.findViewById(R.id.ll);

            // Wraps the position into the three-entry bg array. For example, position 4 gives 4 %
            // 3 = 1 and uses the second drawable, while positions 0 to 2 are used as they are.
            // This runs only when a row is first inflated.
            int posn = position;
            if (position >= 3) {
                posn = position % 3;

            }

            holder.mVerticalImg.setBackgroundResource(bg[posn]);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        TimeTableModelClass ttmc = tableModelClasses.get(position);
        boolean isBreak = ttmc.getBreak();
        String startTime = ttmc.getStartTime();
        String subName = ttmc.getSubjectName();

        // Null, empty and "null" in any letter case are all treated as missing, so the view is
        // hidden rather than showing a blank or the word null.
        if (startTime != null && startTime.length() > 0 && !startTime.equalsIgnoreCase("null")) {
            holder.mStartTime.setText(startTime);
            holder.mStartTime.setVisibility(View.VISIBLE);
        } else {
            holder.mStartTime.setVisibility(View.GONE);
        }

        if (subName != null && subName.length() > 0 && !subName.equalsIgnoreCase("null")) {
            holder.mSubject.setText(subName);
            holder.mSubject.setVisibility(View.VISIBLE);
        } else {
            holder.mSubject.setVisibility(View.GONE);
        }

        // Each view changed in one branch is set again in the other, so a recycled row that moves
        // between break and class shows nothing left over from its previous look.
        if (isBreak) {
            holder.mLL.setGravity(Gravity.CENTER);
            holder.mTimeTable.setBackgroundResource(R.drawable.break_bg);
            holder.mDuration.setVisibility(View.GONE);
            holder.mVerticalImg.setVisibility(View.GONE);
            holder.mBarLine.setVisibility(View.GONE);
            holder.mStaffName.setVisibility(View.GONE);
            holder.mProfilePic.setVisibility(View.GONE);

        } else {
            holder.mLL.setGravity(Gravity.LEFT);
            holder.mTimeTable.setBackgroundResource(R.drawable.online_class_background);
            // Duration and staff name are made visible here but may be hidden again just below
            // when their values are missing.
            holder.mDuration.setVisibility(View.VISIBLE);
            holder.mVerticalImg.setVisibility(View.VISIBLE);
            holder.mBarLine.setVisibility(View.VISIBLE);
            holder.mStaffName.setVisibility(View.VISIBLE);
            holder.mProfilePic.setVisibility(View.VISIBLE);

            String duration = ttmc.getDuration();
            String staff = ttmc.getStaffName();
            String profilePic = ttmc.getPhotoUrl();

            // A missing photo URL falls back to the noimage drawable, so a recycled row still gets
            // an image set on every bind.
            if (profilePic != null && profilePic.length() > 0 && !profilePic.equalsIgnoreCase("null")) {
                Glide.with(mContext).load(profilePic).apply(new RequestOptions().circleCrop()).into(holder.mProfilePic);
            } else {
                holder.mProfilePic.setImageResource(R.drawable.noimage);
            }
            if (duration != null && duration.length() > 0 && !duration.equalsIgnoreCase("null")) {
                holder.mDuration.setText(duration);
                holder.mDuration.setVisibility(View.VISIBLE);
            } else {
                holder.mDuration.setVisibility(View.GONE);
            }

            if (staff != null && staff.length() > 0 && !staff.equalsIgnoreCase("null")) {
                holder.mStaffName.setText(staff);
                holder.mStaffName.setVisibility(View.VISIBLE);
            } else {
                holder.mStaffName.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
