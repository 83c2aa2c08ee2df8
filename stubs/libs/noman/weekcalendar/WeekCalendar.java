// Stand-in for WeekCalendar (not served on Maven Central): a row of 7 day cells (Sunday first) of the selected date's week; taps report the day.
package noman.weekcalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.joda.time.DateTime;

import java.util.Locale;

import noman.weekcalendar.listener.OnDateClickListener;
import noman.weekcalendar.listener.OnWeekChangeListener;

public class WeekCalendar extends LinearLayout {
    private final TextView[] mCells = new TextView[7];
    private OnDateClickListener mDateClickListener;
    private OnWeekChangeListener mWeekChangeListener;
    private DateTime mSelected = DateTime.now().withTimeAtStartOfDay();
    private DateTime mFirstDay = firstDayOf(mSelected);

    public WeekCalendar(Context context) {
        this(context, null);
    }

    public WeekCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < 7; i++) {
            final int day = i;
            mCells[i] = new TextView(context);
            mCells[i].setGravity(Gravity.CENTER);
            mCells[i].setPadding(0, pad, 0, pad);
            mCells[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelected = mFirstDay.plusDays(day);
                    render();
                    if (mDateClickListener != null) mDateClickListener.onDateClick(mSelected);
                }
            });
            addView(mCells[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        render();
    }

    private static DateTime firstDayOf(DateTime date) {
        return date.withTimeAtStartOfDay().minusDays(date.getDayOfWeek() % 7);
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        mDateClickListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        mWeekChangeListener = listener;
    }

    public void setStartDate(DateTime startDate) {
        mSelected = startDate.withTimeAtStartOfDay();
        mFirstDay = firstDayOf(mSelected);
        render();
    }

    public void setSelectedDate(DateTime selectedDate) {
        DateTime first = firstDayOf(selectedDate);
        boolean forward = first.isAfter(mFirstDay), changed = !first.isEqual(mFirstDay);
        mSelected = selectedDate.withTimeAtStartOfDay();
        mFirstDay = first;
        render();
        // Unlike the library, which pages weeks by swiping, this row cannot be swiped, so
        // onWeekChange fires only from this call.
        if (changed && mWeekChangeListener != null) mWeekChangeListener.onWeekChange(first, forward);
    }

    private void render() {
        for (int i = 0; i < 7; i++) {
            DateTime d = mFirstDay.plusDays(i);
            boolean selected = d.isEqual(mSelected);
            mCells[i].setText(d.dayOfWeek().getAsShortText(Locale.US) + "\n" + d.getDayOfMonth());
            mCells[i].setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            mCells[i].setTextColor(selected ? Color.WHITE : Color.DKGRAY);
            mCells[i].setBackgroundColor(selected ? Color.rgb(44, 43, 107) : Color.TRANSPARENT);
        }
    }
}
