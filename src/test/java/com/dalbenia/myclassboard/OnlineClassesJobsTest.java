/*
 * Robolectric tests that drive the online-class screens against a local SchoolServer that is
 * started before each test and stopped after it. Before each test, shared preferences are seeded
 * with one student's identity, which the screens read when they build their requests. Most tests
 * open a screen, wait until its list adapter is set, and check rows by inflating or binding them
 * directly. Some tests then click through, pull the started Intent and build the next activity
 * from it. The helpers at the end poll with TestSupport.await, so a test fails on timeout rather
 * than on a list that is still loading.
 */
package com.dalbenia.myclassboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.dalbenia.myclassboard.activity.McbLiveWebinorActivity;
import com.dalbenia.myclassboard.activity.NavigationActivity;
import com.dalbenia.myclassboard.activity.Theme2HomeActivity;
import com.dalbenia.myclassboard.activity.WebviewWizenozeActivity;
import com.dalbenia.myclassboard.activity.WizenozeChildrenActivity;
import com.dalbenia.myclassboard.activity.WizenozeContentTopicsActivity;
import com.dalbenia.myclassboard.activity.WizenozeQueriesActivity;
import com.dalbenia.myclassboard.activity.WizenozeSubjectChaptersActivity;
import com.dalbenia.myclassboard.fragment.GoogleClassRoomsAssignmentsFragment;
import com.dalbenia.myclassboard.fragment.OnlineZoomClassesTabsFragment;
import com.dalbenia.myclassboard.fragment.PreviousOnlineZoomClassesFragment;
import com.dalbenia.myclassboard.fragment.ScheduledOnlineZoomClassesFragment;
import com.dalbenia.myclassboard.fragment.WizenozeFragment;
import com.dalbenia.myclassboard.model.OnlineZoomClassesModel;
import com.dalbenia.myclassboard.server.SchoolServer;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Zoom online classes, MCB Live webinars, Google Classroom and the Wizenoze library, against the school server. */
@RunWith(RobolectricTestRunner.class)
public class OnlineClassesJobsTest {
    /**
     * Holds the server for this test; its baseUrl() is the prefix of every WebView URL asserted
     * below.
     */
    private SchoolServer server;

    /**
     * Runs before every test, so each test starts with a fresh server and the same preferences.
     * commit() writes synchronously, so the activities built afterwards already see enrollment
     * 101, year 5, user 201 and the school path "demo" that appears in the expected URLs.
     */
    @Before public void start() throws Exception {
        server = SchoolServer.start();
        TestSupport.prefs().edit().putString("schoolApiUrlKey", "demo").putString("studentEnrollmentIdKey", "101")
                .putString("academicyearIdKey", "5").putString("orgnizationIdKey", "1").putString("BranchIdKey", "1")
                .putString("UseridKey", "201").putString("UserTypeIdKey", "4").putString("BranchSectionIDKey", "21")
                .putString("Name", "Aarav Sharma").putString("EnrollmentCode", "DPS101").commit();
    }

    /**
     * Stops the server started in start(), so the next test can start its own.
     */
    @After public void stop() {
        server.stop();
    }

    /**
     * Checks the upcoming list (one joinable class, one not), joins the live class, then switches
     * to the previous-classes tab and checks attendance status and the recordings dialog.
     */
    @Test public void zoomClassesJoinAndRecordings() throws Exception {
        NavigationActivity nav = page("zoom_online_classes");
        Fragment tabs = nav.getSupportFragmentManager().findFragmentByTag("zoom_online_classes");
        assertTrue(tabs instanceof OnlineZoomClassesTabsFragment);
        ListView upcoming = meetings(tabs, ScheduledOnlineZoomClassesFragment.class);
        // The join click is made only after both the adapter and the Zoom SDK report ready.
        TestSupport.await(() -> upcoming.getAdapter() != null && us.zoom.sdk.ZoomSDK.getInstance().isInitialized());
        Adapter list = upcoming.getAdapter();
        assertEquals(2, list.getCount());
        View live = list.getView(0, null, upcoming);
        assertEquals("Fractions revision (40 min)", text(live, R.id.mTopic));
        assertEquals(View.VISIBLE, live.findViewById(R.id.mJoinMeeting).getVisibility());
        // The second upcoming class hides its Join button, so only row 0 can be joined.
        assertEquals(View.GONE, list.getView(1, null, upcoming).findViewById(R.id.mJoinMeeting).getVisibility());
        live.findViewById(R.id.mJoinMeeting).performClick();
        // The join is checked on the server side: joinedUser keeps returning 0 until meeting 501
        // records user 201, the UseridKey seeded in start().
        TestSupport.await(() -> joinedUser(501) == 201);

        ((ViewPager) tabs.getView().findViewById(R.id.pager)).setCurrentItem(1);
        // The previous-classes fragment is looked up only after the pager moves to page 1, because
        // meetings() waits until that page's view exists.
        ListView previous = meetings(tabs, PreviousOnlineZoomClassesFragment.class);
        TestSupport.await(() -> previous.getAdapter() != null);
        assertEquals(2, previous.getAdapter().getCount());
        View tenses = previous.getAdapter().getView(0, null, previous);
        assertEquals("Attended", text(tenses, R.id.mStatus));
        assertEquals("Recorded Video Password : rec@123", text(tenses, R.id.mRecordedVideoPassword));
        tenses.findViewById(R.id.mRecordedVideo).performClick();
        // Clicking Recorded Video opens a dialog whose content layout holds two children for this
        // class.
        assertEquals(2, ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_content)).getChildCount());
        assertEquals("Not Attended", text(previous.getAdapter().getView(1, null, previous), R.id.mStatus));
    }

    /**
     * Recreates the activity as a rotation would, then checks that the upcoming list loads its two
     * classes again in the new instance.
     */
    @Test public void zoomClassesShowAgainWhenTheScreenIsTurned() throws Exception {
        org.robolectric.android.controller.ActivityController<NavigationActivity> screen = Robolectric.buildActivity(NavigationActivity.class,
                new Intent(app(), NavigationActivity.class).putExtra("ToActivity", "zoom_online_classes")).setup();
        // Waits until the tab fragment is attached before recreate(), so the state being rebuilt
        // already contains it.
        TestSupport.awaitSettled(() -> screen.get().getSupportFragmentManager().findFragmentByTag("zoom_online_classes") != null);
        screen.recreate();
        // After recreate() the controller holds a new activity, so every lookup below goes through
        // this new instance.
        NavigationActivity turned = screen.get();
        TestSupport.await(() -> turned.getSupportFragmentManager().findFragmentByTag("zoom_online_classes") != null
                && turned.getSupportFragmentManager().findFragmentByTag("zoom_online_classes").getView() != null);
        ListView upcoming = meetings(turned.getSupportFragmentManager().findFragmentByTag("zoom_online_classes"), ScheduledOnlineZoomClassesFragment.class);
        TestSupport.await(() -> upcoming.getAdapter() != null && upcoming.getAdapter().getCount() == 2);
    }

    /**
     * Overrides the year to 4, for which the server returns no upcoming classes, so the
     * empty-state text is shown instead of rows.
     */
    @Test public void zoomYearWithoutClassesShowsNoData() throws Exception {
        TestSupport.prefs().edit().putString("academicyearIdKey", "4").commit();
        Fragment tabs = page("zoom_online_classes").getSupportFragmentManager().findFragmentByTag("zoom_online_classes");
        // no_data sits outside the ListView, so it is found from the list's root view.
        TextView noData = meetings(tabs, ScheduledOnlineZoomClassesFragment.class).getRootView().findViewById(R.id.no_data);
        TestSupport.await(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("There are no upcoming online classes", noData.getText().toString());
    }

    /**
     * Opens the webinar list, checks the statuses, opens the first webinar and registers for it.
     * It then hands result 100 back to the list screen and waits for row 0 to show Registered.
     */
    @Test public void webinarRegistrationShowsOnTheList() throws Exception {
        Theme2HomeActivity home = Robolectric.buildActivity(Theme2HomeActivity.class,
                new Intent(app(), Theme2HomeActivity.class).putExtra("ToActivity", "Mcb Live")).setup().get();
        ListView list = home.findViewById(R.id.webonor_listview);
        TestSupport.await(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Registered", text(list.getAdapter().getView(1, null, list), R.id.tv_status));
        assertEquals("Expired", text(list.getAdapter().getView(2, null, list), R.id.tv_status));
        // A click on row 0 starts McbLiveWebinorActivity. Its program and subscriber ids are read
        // from the captured Intent.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(9001, open.getIntExtra("ProgramId", 0));
        assertEquals(7001, open.getIntExtra("SubscriberId", 0));

        // The webinar screen is built from the exact Intent the list started, so it receives the
        // same ProgramId 9001 and SubscriberId 7001.
        McbLiveWebinorActivity webinar = Robolectric.buildActivity(McbLiveWebinorActivity.class, open).setup().get();
        TextView title = webinar.findViewById(R.id.m_prog_title_txt);
        TestSupport.await(() -> title.getText().toString().equals("Screen time and your child"));
        assertEquals("Child Psychologist", ((TextView) webinar.findViewById(R.id.m_speaker_designation_txt)).getText().toString());
        webinar.findViewById(R.id.m_prog_interested_txt).performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await(webinar::isFinishing);
        // After the positive button the screen finishes with result code 100, the value the list
        // screen is fed back below.
        assertEquals(100, shadowOf(webinar).getResultCode());

        // receiveResult delivers the result as if the webinar screen had returned. The list
        // reloads, so row 0 changes to Registered.
        shadowOf(home).receiveResult(open, 100, new Intent());
        TestSupport.await(() -> "Registered".equals(text(list.getAdapter().getView(0, null, list), R.id.tv_status)));
    }

    /**
     * Opens the program-type filter from the menu, picks the third type and checks that only one
     * webinar remains.
     */
    @Test public void webinarFilterByProgramType() throws Exception {
        Theme2HomeActivity home = Robolectric.buildActivity(Theme2HomeActivity.class,
                new Intent(app(), Theme2HomeActivity.class).putExtra("ToActivity", "Mcb Live")).setup().get();
        ListView list = home.findViewById(R.id.webonor_listview);
        TestSupport.await(() -> list.getAdapter() != null);
        // The feed_refresh menu item opens the filter dialog rather than reloading the list.
        shadowOf(home).clickMenuItem(R.id.feed_refresh);
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.webinar_programm_types) != null);
        RadioGroup types = ShadowDialog.getLatestDialog().findViewById(R.id.webinar_programm_types);
        assertEquals(3, types.getChildCount());
        ((RadioButton) types.getChildAt(2)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.webinor_types_dialog_apply).performClick();
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("Choosing a stream after Class 10", text(list.getAdapter().getView(0, null, list), R.id.tv_title));
    }

    /**
     * The year spinner defaults to the current class year. Selecting the second year reloads the
     * list, from two announcements to one.
     */
    @Test public void googleClassroomAnnouncementsByYear() throws Exception {
        NavigationActivity nav = page("google_class_rooms_announcements");
        RecyclerView rows = nav.findViewById(R.id.googleclassrooms_asi_recycler_view);
        Spinner years = nav.findViewById(R.id.googleclassrooms_asi_spinner);
        TestSupport.awaitSettled(() -> rows.getAdapter() != null);
        assertEquals("Class 5 (2024-2025)", years.getSelectedItem().toString());
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Science fair projects due next Friday", text(row(rows, 0), R.id.gc_title));
        years.setSelection(1);
        TestSupport.await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Summer reading list", text(row(rows, 0), R.id.gc_title));
    }

    /**
     * Searches coursework by calling the fragment's query callback directly. The adapter is
     * filtered synchronously: counts are asserted without waiting, and an empty query brings back
     * both rows.
     */
    @Test public void googleClassroomCourseworkSearch() throws Exception {
        NavigationActivity nav = page("google_class_rooms_assignments");
        RecyclerView rows = nav.findViewById(R.id.assignments);
        TestSupport.await(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getItemCount());
        GoogleClassRoomsAssignmentsFragment page = (GoogleClassRoomsAssignmentsFragment)
                nav.getSupportFragmentManager().findFragmentByTag("google_class_rooms_assignments");
        page.onQueryTextChange("quiz");
        assertEquals(1, rows.getAdapter().getItemCount());
        View quiz = row(rows, 0);
        assertEquals("Parts of a plant quiz", text(quiz, R.id.gc_title));
        // The date line combines the creation date and the due date in "d MMM yyyy" form, for
        // example 17 Aug 2024 and 21 Aug 2024.
        assertEquals("17 Aug 2024, Due: 21 Aug 2024", text(quiz, R.id.gc_date));
        assertEquals("Science - Plants (SHORT_ANSWER_QUESTION)", text(quiz, R.id.gc_subject));
        page.onQueryTextChange("");
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    /**
     * Walks subject, unit, child topic, query and content topic. At each level a row click starts
     * the next activity, next() captures its Intent, and open() builds it and waits for its list.
     */
    @Test public void wizenozeLibraryDownToATopicPage() throws Exception {
        AppCompatActivity host = host(new WizenozeFragment());
        RecyclerView subjects = host.findViewById(R.id.wisenoze_subject_rv);
        TestSupport.await(() -> subjects.getAdapter() != null);
        assertEquals(2, subjects.getAdapter().getItemCount());
        View science = row(subjects, 0);
        assertEquals("Science", text(science, R.id.txv_wizenoze_subject));
        science.findViewById(R.id.wizenoze_sub_ll).performClick();
        Intent chaptersIntent = next();
        // The Wizenoze key travels to the chapters screen as the ServerApi extra.
        assertEquals("wz-key-5", chaptersIntent.getStringExtra("ServerApi"));

        ListView units = open(WizenozeSubjectChaptersActivity.class, chaptersIntent, R.id.lst_wizenoze_chapters);
        assertEquals(2, units.getAdapter().getCount());
        units.getAdapter().getView(0, null, units).findViewById(R.id.unit_cv).performClick();
        ListView children = open(WizenozeChildrenActivity.class, next(), R.id.lst_wizenoze_children);
        assertEquals(2, children.getAdapter().getCount());
        View animals = children.getAdapter().getView(1, null, children);
        assertEquals("Animals", text(animals, R.id.txv_wizenoze_childrens));
        animals.findViewById(R.id.children_cv).performClick();
        ListView queries = open(WizenozeQueriesActivity.class, next(), R.id.lst_wizenoze_queries);
        assertEquals(1, queries.getAdapter().getCount());
        View query = queries.getAdapter().getView(0, null, queries);
        assertEquals("What do animals eat?", text(query, R.id.txv_wizenoze_queries));
        query.findViewById(R.id.queries_cv).performClick();
        ListView topics = open(WizenozeContentTopicsActivity.class, next(), R.id.lst_wizenoze_content_topics);
        assertEquals(1, topics.getAdapter().getCount());
        topics.getAdapter().getView(0, null, topics).findViewById(R.id.topic_cv).performClick();
        Intent topic = next();
        assertEquals("Herbivores and carnivores", topic.getStringExtra("Title"));
        WebviewWizenozeActivity web = Robolectric.buildActivity(WebviewWizenozeActivity.class, topic).setup().get();
        // The topic page loads a URL built from the server base, the "demo" school path and a
        // Title query parameter.
        assertEquals(server.baseUrl() + "/demo/pages/WizenozeTopic?Title=Food%20chains",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /**
     * Points the myclassboard.server property at port 1 on the loopback address, where nothing
     * listens. The fragment's request then fails and its error dialog is expected.
     */
    @Test public void wizenozeServerDownShowsTheAlert() throws Exception {
        System.setProperty("myclassboard.server", "http://127.0.0.1:1");
        host(new WizenozeFragment());
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        assertEquals("Something went wrong. Please try again later.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    // ---- helpers

    private static android.app.Application app() {
        // Used as the Intent context and as the application whose queue of started activities
        // next() reads.
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Opens NavigationActivity on the drawer entry named by key. It returns only once the fragment
     * tagged with that key exists and has a view, so callers can find its widgets at once.
     */
    private static NavigationActivity page(String key) throws Exception {
        NavigationActivity a = Robolectric.buildActivity(NavigationActivity.class,
                new Intent(app(), NavigationActivity.class).putExtra("ToActivity", key)).setup().get();
        TestSupport.await(() -> a.getSupportFragmentManager().findFragmentByTag(key) != null
                && a.getSupportFragmentManager().findFragmentByTag(key).getView() != null);
        return a;
    }

    /**
     * Attaches the fragment to a bare AppCompatActivity. commitNow() makes the fragment's view
     * available as soon as this returns.
     */
    private static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return a;
    }

    /**
     * Polls the tab fragment's child fragments, the pager pages, until one of the requested class
     * has a view, then returns its meetings list. The one-element array lets the lambda hand its
     * find back. If several fragments match, the last one wins.
     */
    private static ListView meetings(Fragment tabs, Class<? extends Fragment> page) throws Exception {
        Fragment[] found = new Fragment[1];
        TestSupport.await(() -> {
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) if (page.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        });
        return found[0].getView().findViewById(R.id.meetings);
    }

    /**
     * Builds and resumes the given screen from the Intent, then waits until the list with listId
     * has an adapter.
     */
    private static <T extends Activity> ListView open(Class<T> screen, Intent intent, int listId) throws Exception {
        ListView list = Robolectric.buildActivity(screen, intent).setup().get().findViewById(listId);
        TestSupport.await(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Returns the next started Intent from the application. Robolectric removes it from the queue,
     * so each call moves on to the following one, and it gives null when none is left.
     */
    private static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Builds a row without layout by creating and binding a holder for the position's view type,
     * so it works whether or not the RecyclerView has laid that row out.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Fails with ClassCastException if the view with that id is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Asks the server directly through the app's own Retrofit client, with the seeded enrollment
     * 101 and year 5. It returns the joined user id of the meeting, or 0 if the meeting is not
     * listed, which keeps the caller's await polling.
     */
    private static int joinedUser(int classId) {
        try {
            List<OnlineZoomClassesModel> classes = ApiClient.getClient1(app()).create(ApiInterface.class)
                    .GetStudentZoomOnlineClasses(101, 5, 1, "YOUR_API_KEY").execute().body();
            for (OnlineZoomClassesModel c : classes) if (c.getMeetingId() == classId) return c.getJoinedUserId();
        } catch (java.io.IOException e) {
            // A network failure fails the test at once instead of looking like "not joined yet".
            throw new AssertionError(e);
        }
        return 0;
    }
}
