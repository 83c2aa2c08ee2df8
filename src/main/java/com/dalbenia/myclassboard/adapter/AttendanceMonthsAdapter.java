/*
 * Binds monthly attendance records to grid cells, each showing a month label, a percentage and a
 * progress bar. getView inflates a cell once and reuses it through ViewHolder, storing the current
 * record on the card as its tag. A single click listener reads that tag to open
 * DetailAttendanceActivity for the tapped month. Only records whose monthly-attendance flag is 0
 * open details, and only those have their month label underlined.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.dalbenia.myclassboard.activity.DetailAttendanceActivity;
import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.model.AttendanceModelClass;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AttendanceMonthsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Typeface fontMuseo;
    private Context mContext;
    private ArrayList<AttendanceModelClass> attendance = new ArrayList<AttendanceModelClass>();
    /**
     * Progress drawables, cycled across cells by position.
     */
    private int[] bg = {R.drawable.progressbar_bg1, R.drawable.progressbar_bg2, R.drawable.progressbar_bg3, R.drawable.progressbar_bg4};
    private int size;


    public static class ViewHolder {
        CardView mCv;
        TextView mMonth;
        TextView mPercentage;
        ProgressBar mProgress;
    }

    public AttendanceMonthsAdapter(Context context, ArrayList<AttendanceModelClass> att) {
        mContext = context;
        // Keeps the caller's list reference rather than a copy.
        attendance = att;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        size = bg.length;
    }

    @Override
    public int getCount() {
        return attendance.size();
    }

    @Override
    public Object getItem(int position) {
        return null;

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            vi = inflater.inflate(R.layout.grid_item_monthly_attendance, null);
            holder.mCv = (CardView) vi.findViewById(R.id.cv_month);
            holder.mPercentage = (TextView) vi.findViewById(R.id.txv_percentage);
            holder.mMonth = (TextView) vi.findViewById(R.id.txv_month);
            holder.mProgress = (ProgressBar) vi.findViewById(R.id.progress_bar);

            // The listener is attached only when a cell is inflated, so it reads the record from
            // the card's tag, which getView resets on every bind; a recycled cell therefore opens
            // the month it currently shows.
            holder.mCv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AttendanceModelClass amc = (AttendanceModelClass) view.getTag();
                    if (amc.getIsMonthlyAttendance() == 0) {
                        String month = amc.getMonthName();
                        int monthId = amc.getMonth();
                        int year = amc.getYear();

                        Intent detailAttendance = new Intent(mContext, DetailAttendanceActivity.class);
                        // The new-task flag lets this start from any Context, including a
                        // non-activity one passed to the constructor.
                        detailAttendance.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        detailAttendance.putExtra("MonthName", month);
                        detailAttendance.putExtra("MonthID", monthId);
                        detailAttendance.putExtra("YearId", year);
                        mContext.startActivity(detailAttendance);
                    }
                }
            });
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        int newtype = position;
        // Picks the drawable by position modulo the four backgrounds: position 5 gives 5 % 4 = 1,
        // so bg[1], progressbar_bg2.
        if (position >= size) {
            newtype = position % size;
        }
        holder.mProgress.setProgressDrawable(ContextCompat.getDrawable(mContext, bg[newtype]));
        AttendanceModelClass amc = attendance.get(position);
        holder.mCv.setTag(amc);
        String month = amc.getMonthYear();
        amc.getpwps();
        amc.gettwps();
        double percentage = amc.getPercentages();

        // The bar takes the percentage truncated to an int, while the label keeps up to two
        // decimals: 87.456 draws the bar at 87 and shows the text "87.46%".
        holder.mProgress.setProgress((int) percentage);
        holder.mPercentage.setText(new DecimalFormat("##.##").format(percentage) + "%");
        holder.mMonth.setText(month);

        // The underline is set or cleared on every bind, because a recycled cell keeps the paint
        // flags of the record it last showed.
        if (amc.getIsMonthlyAttendance() == 0) {
            holder.mMonth.setPaintFlags(holder.mMonth.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            holder.mMonth.setPaintFlags(holder.mMonth.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
        return vi;
    }

}
