// Stand-in for WeekCalendar (not served on Maven Central): called when a day is tapped.
package noman.weekcalendar.listener;

import org.joda.time.DateTime;

public interface OnDateClickListener {
    void onDateClick(DateTime dateTime);
}
