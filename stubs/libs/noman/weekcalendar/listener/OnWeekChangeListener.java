// Stand-in for WeekCalendar (not served on Maven Central): called when another week is shown.
package noman.weekcalendar.listener;

import org.joda.time.DateTime;

public interface OnWeekChangeListener {
    void onWeekChange(DateTime firstDayOfTheWeek, boolean forward);
}
