/*
 * Robolectric tests that drive the app's screens against a SchoolServer started before each test
 * and stopped after it, with a signed-in student written to preferences first. The static helpers
 * open a drawer page through NavigationActivity, poll while advancing the main looper, read the
 * next intent a screen started, drive the material date picker, unwrap list adapters and read
 * table cells. Each test loads a screen, checks the counts and texts it shows, then taps onward
 * and checks the intent or screen that follows. Robolectric does not launch started activities, so
 * a test builds the next activity itself from the recorded intent.
 */
package com.dalbenia.myclassboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.myclassboard.activity.DayWiseAttendanceActivity;
import com.dalbenia.myclassboard.activity.DetailAttendanceActivity;
import com.dalbenia.myclassboard.activity.DetailEventActivity;
import com.dalbenia.myclassboard.activity.NavigationActivity;
import com.dalbenia.myclassboard.activity.PdfViewActivity;
import com.dalbenia.myclassboard.fragment.ClassDiaryFragment;
import com.dalbenia.myclassboard.fragment.ConsolidatedAttendanceFragment;
import com.dalbenia.myclassboard.fragment.EventsFragment;
import com.dalbenia.myclassboard.fragment.LunchMenuFragment;
import com.dalbenia.myclassboard.server.SchoolServer;
import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Attendance, timetable, class diary, event calendar, monthly events, lunch menu and daily log. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {
    private SchoolServer server;

    @Before public void start() throws Exception {
        server = SchoolServer.start();
        // Sign-in runs after the server starts, so every screen built in the test reads these ids.
        signIn("101", "201", "21");
    }

    @After public void stop() {
        server.stop();
    }

    static void signIn(String enrollmentId, String userId, String branchSectionId) {
        // The id keys match those that formURL and the view-log requests read. commit writes
        // synchronously, so an activity built next sees them.
        TestSupport.prefs().edit().putString("schoolApiUrlKey", "demo").putString("schoolNameURLkey", "demo")
                .putString("studentEnrollmentIdKey", enrollmentId).putString("UseridKey", userId)
                .putString("BranchSectionIDKey", branchSectionId).putString("BranchIdKey", "1").putString("orgnizationIdKey", "1")
                .putString("academicyearIdKey", "5").putString("AcademicYearKey", "2024-2025").putString("usernamekey", "parent1")
                .putString("UserTypeIdKey", "4").putInt("ThemeIdKey", 1).commit();
    }

    /** Opens a drawer page the way the app does: NavigationActivity with the page key as ToActivity. */
    static NavigationActivity nav(String key) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("ToActivity", key);
        NavigationActivity a = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        // The page fragment is added with its key as tag, so its presence marks the page as
        // opened; its data may still be loading.
        await(() -> a.getSupportFragmentManager().findFragmentByTag(key) != null);
        return a;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        TestSupport.await(() -> {
            // Each poll advances the main looper by 20 ms of simulated time, so posted work and
            // timers run before the condition is tested.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    static Intent started() {
        // Removes and returns the oldest intent started since the last call, or null when none was
        // started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps a day in the date picker that the screen opened, then OK. */
    static void pickDate(Activity a, int year, int month, int day) {
        // Makes the picker fragment shown by the preceding click findable now; it lives in the
        // framework fragment manager, not the support one.
        a.getFragmentManager().executePendingTransactions();
        DatePickerDialog picker = (DatePickerDialog) a.getFragmentManager().findFragmentByTag("Datepickerdialog");
        picker.onDayOfMonthSelected(year, month, day);
        // The OK click delivers the selected day to the screen's date listener.
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
    }

    /** The list's own rows (the pull-to-refresh list wraps them with its header). */
    static ListAdapter items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // PullToRefreshListView adds its header through a HeaderViewListAdapter, and unwrapping
        // gives positions that start at the first real row.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static String cell(TableLayout table, int row, int column) {
        // Expects the row to be a TableRow and the cell a TextView; anything else fails with
        // ClassCastException.
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    @Test public void attendanceByMonthDayAndSubject() throws Exception {
        NavigationActivity a = nav("attendance");
        TableLayout table = a.findViewById(R.id.tl_attendance);
        // The null check lets polling begin before the layout holds the table.
        await(() -> table != null && table.getChildCount() > 0);
        Spinner months = a.findViewById(R.id.months_sp);
        assertEquals(2, months.getCount());
        assertEquals("July 2024", ((TextView) a.findViewById(R.id.month_name)).getText().toString());
        assertEquals(5, table.getChildCount());
        assertEquals("Science", cell(table, 3, 0));
        assertEquals("49", cell(table, 4, 2));
        // ll_main, hidden while no month is loaded, holds the month picker, its title and the table
        assertTrue(months.getParent() == table.getParent() && ((View) table.getParent()).getId() == R.id.ll_main);

        // The tap only records an intent; the day-wise screen is then built from it.
        a.findViewById(R.id.month_name).performClick();
        Intent day = started();
        assertEquals(DayWiseAttendanceActivity.class.getName(), day.getComponent().getClassName());
        assertEquals(7, day.getIntExtra("month", 0));
        DayWiseAttendanceActivity dayWise = Robolectric.buildActivity(DayWiseAttendanceActivity.class, day).setup().get();
        TableLayout days = dayWise.findViewById(R.id.tl_attendance);
        await(() -> days.getChildCount() > 0);
        assertEquals(3, days.getChildCount());
        assertEquals("Mathematics", cell(days, 2, 1));
        assertEquals("---", cell(days, 2, 3));

        a.findViewById(R.id.rbtn_consolidated).performClick();
        // Waits for both the fragment swap and its table load, since each completes
        // asynchronously.
        await(() -> a.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof ConsolidatedAttendanceFragment
                && ((TableLayout) a.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getView().findViewById(R.id.tl_attendance)).getChildCount() == 5);
        TableLayout totals = a.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getView().findViewById(R.id.tl_attendance);
        assertEquals("English", cell(totals, 2, 0));
        // The same ll_main container as the monthly table.
        assertEquals(R.id.ll_main, ((View) totals.getParent()).getId());

        // The month cards open one month's attendance with MonthName, MonthID and YearId.
        Intent month = new Intent(a, DetailAttendanceActivity.class).putExtra("MonthName", "July 2024").putExtra("MonthID", 7).putExtra("YearId", 2024);
        // Built directly from the same extras the month cards send.
        DetailAttendanceActivity detail = Robolectric.buildActivity(DetailAttendanceActivity.class, month).setup().get();
        TableLayout byDate = detail.findViewById(R.id.listview);
        // The screen puts one nested TableLayout in listview; its rows are counted below.
        await(() -> byDate.getChildCount() == 1);
        assertEquals(4, ((TableLayout) byDate.getChildAt(0)).getChildCount());
    }

    @Test public void timetableShowsOneTabPerDay() throws Exception {
        // Keeps the ActivityController, unlike nav, so the test can recreate the activity.
        org.robolectric.android.controller.ActivityController<NavigationActivity> screen = Robolectric.buildActivity(NavigationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("ToActivity", "timetable")).setup();
        NavigationActivity a = screen.get();
        TabLayout tabs = a.findViewById(R.id.tabs);
        await(() -> tabs.getTabCount() == 5);
        assertEquals("Monday", tabs.getTabAt(0).getText().toString());
        // findViewById may return null until the day page is inflated, hence the null check.
        await(() -> ((TableLayout) a.findViewById(R.id.tableLayout)) != null && ((TableLayout) a.findViewById(R.id.tableLayout)).getChildCount() > 1);
        assertTrue(((TextView) a.findViewById(R.id.teacherNameTv)).getText().toString().contains("Kavita Rao"));

        // Turned, the screen is built again with its day pages.
        screen.recreate();
        NavigationActivity turned = screen.get();
        await(() -> ((TableLayout) turned.findViewById(R.id.tableLayout)) != null && ((TableLayout) turned.findViewById(R.id.tableLayout)).getChildCount() > 1);
        assertTrue(((TextView) turned.findViewById(R.id.teacherNameTv)).getText().toString().contains("Kavita Rao"));
    }

    @Test public void classDiaryOfAPickedDateOpensItsAttachment() throws Exception {
        NavigationActivity a = nav("classdiary");
        ClassDiaryFragment diary = (ClassDiaryFragment) a.getSupportFragmentManager().findFragmentByTag("classdiary");
        RecyclerView list = a.findViewById(R.id.list_recycler_view);
        a.findViewById(R.id.calender_iv).performClick();
        pickDate(a, 2024, 7, 1);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The holder is created and bound by hand, so the row can be read without relying on the
        // RecyclerView having laid out its children.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        View maths = holder.itemView;
        assertEquals("Mathematics", ((TextView) maths.findViewById(R.id.txv_title)).getText().toString());
        assertTrue(((TextView) maths.findViewById(R.id.txv_desc)).getText().toString().contains("Exercise 4.2"));
        ((android.view.ViewGroup) maths.findViewById(R.id.ll_files)).getChildAt(0).performClick();
        Intent file = started();
        assertEquals(PdfViewActivity.class.getName(), file.getComponent().getClassName());
        assertTrue(file.getStringExtra("URL").endsWith("/demo/files/fractions.pdf"));

        // Calls the picker listener directly with a null dialog, so onDateSet must not use its
        // first argument.
        diary.onDateSet(null, 2024, 7, 2);
        await(() -> list.getAdapter().getItemCount() == 1);
        diary.onDateSet(null, 2024, 7, 3);
        // A day with no entries shows the empty-diary text instead of rows.
        await(() -> a.findViewById(R.id.no_dairy_txv).getVisibility() == View.VISIBLE);
    }

    @Test public void eventCalendarAndHolidaysByMonthOpenTheEvent() throws Exception {
        NavigationActivity a = nav("eventcalendar");
        Spinner month = a.findViewById(R.id.spinnermonthlist), year = a.findViewById(R.id.spinnerYear);
        TestSupport.awaitSettled(() -> month != null && year != null);
        month.setSelection(7);
        year.setSelection(0);
        ListView events = ((PullToRefreshListView) a.findViewById(R.id.PullToRefresh_Listview)).getRefreshableView();
        await(() -> items(events) != null && items(events).getCount() == 2);
        // A null convertView makes the adapter inflate a fresh row to inspect.
        View exhibition = items(events).getView(0, null, events);
        assertEquals("Science Exhibition", ((TextView) exhibition.findViewById(R.id.tv_heading)).getText().toString());
        exhibition.findViewById(R.id.image_attachment).performClick();
        Intent detail = started();
        assertEquals(DetailEventActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Exhibition circular", detail.getStringExtra("DisplayFileName"));

        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(1).select();
        Spinner holidayMonth = a.findViewById(R.id.month), holidayYear = a.findViewById(R.id.year);
        TestSupport.awaitSettled(() -> holidayMonth != null && holidayYear != null);
        holidayMonth.setSelection(7);
        holidayYear.setSelection(0);
        ListView holidays = ((PullToRefreshListView) a.findViewById(R.id.event_list1)).getRefreshableView();
        await(() -> items(holidays) != null && items(holidays).getCount() == 1);
    }

    @Test public void monthlyEventsByTypeAndSearchStayWithTheType() throws Exception {
        NavigationActivity a = nav("monthlyevents");
        ListView list = a.findViewById(R.id.eventsListview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Inter-house Football", ((TextView) first.findViewById(R.id.txv_title)).getText().toString());
        // performItemClick runs the list's item listener as a tap on row 0 would.
        list.performItemClick(first, 0, 0);
        Intent detail = started();
        assertEquals(DetailEventActivity.class.getName(), detail.getComponent().getClassName());
        // The event id travels as a String extra.
        assertEquals("12", detail.getStringExtra("id"));

        EventsFragment events = (EventsFragment) a.getSupportFragmentManager().findFragmentByTag("monthlyevents");
        ((Spinner) a.findViewById(R.id.eventTypeSpinner)).setSelection(2);
        await(() -> a.findViewById(R.id.dataAvailable).getVisibility() == View.VISIBLE);
        // Called directly, as the SearchView listener would be. The check right after does not
        // wait, so the filter must act synchronously.
        events.onQueryTextChange("Sports");
        assertEquals(View.VISIBLE, a.findViewById(R.id.dataAvailable).getVisibility());
    }

    @Test public void lunchMenuAndEachChildsDailyLog() throws Exception {
        NavigationActivity a = nav("lunchmenu");
        ListView menu = a.findViewById(R.id.listview);
        await(() -> menu.getAdapter() != null);
        assertEquals(3, menu.getAdapter().getCount());
        assertEquals("5th", ((TextView) menu.getAdapter().getView(0, null, menu).findViewById(R.id.am_tv_created_date)).getText().toString());

        // Each nav call builds a new NavigationActivity, which reads the preferences as they are
        // at that moment.
        ListView log = nav("studentdailylogreport").findViewById(R.id.listview);
        await(() -> log.getAdapter() != null);
        assertEquals(2, log.getAdapter().getCount());
        // Switches to another student, so the next page opened must show only that student's log.
        signIn("102", "202", "14");
        ListView diyasLog = nav("studentdailylogreport").findViewById(R.id.listview);
        await(() -> diyasLog.getAdapter() != null);
        assertEquals(1, diyasLog.getAdapter().getCount());
    }

    @Test public void aFailedAnswerShowsTheAlert() throws Exception {
        NavigationActivity a = nav("lunchmenu");
        // Set after the first page has loaded, so only the fragment added next is meant to reach
        // this address, where nothing is expected to answer.
        System.setProperty("myclassboard.server", "http://127.0.0.1:1");
        Fragment page = new LunchMenuFragment();
        // commitNow runs the swap at once, so the new fragment starts its request within the await
        // below.
        a.getSupportFragmentManager().beginTransaction().replace(R.id.nav_fragment, page, "again").commitNow();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The text that Utility.showAlertDialog shows.
        assertEquals("Something went wrong. Please try again later.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
