/*
 * Robolectric tests that walk the app's learning, assignment, notes, self-test and DesignMate
 * screens against a SchoolServer that is started before each test and stopped after it. Each test
 * first seeds the signed-in session in shared preferences, then opens a drawer page through
 * NavigationActivity. Robolectric records started intents instead of running them, so the test
 * takes each one and builds the next activity itself through launch. Asynchronous loads are
 * awaited by polling a condition while the main looper advances in 20 ms steps. Rows are built
 * straight from the adapters, not read from laid-out children, and server state carries across
 * screens within a test: a submitted answer or a paid pack shows up on later loads.
 */
package com.dalbenia.myclassboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalbenia.myclassboard.activity.DesignMateContentActivity;
import com.dalbenia.myclassboard.activity.DesignMateSubjectsActivity;
import com.dalbenia.myclassboard.activity.DesignMateTopicsActivity;
import com.dalbenia.myclassboard.activity.DetailAssignmentActivity;
import com.dalbenia.myclassboard.activity.DetailedOnlineAssignmentActivity;
import com.dalbenia.myclassboard.activity.EditLearningNoteActivity;
import com.dalbenia.myclassboard.activity.LearningAssessmentQuestionsActivity;
import com.dalbenia.myclassboard.activity.LearningAssessmentResultActivity;
import com.dalbenia.myclassboard.activity.LearningLinkActivity;
import com.dalbenia.myclassboard.activity.LearningSubjectChaptersActivity;
import com.dalbenia.myclassboard.activity.LearningTopicDescriptionActivity;
import com.dalbenia.myclassboard.activity.LearningTopicNoteActivity;
import com.dalbenia.myclassboard.activity.LearningTopicsActivity;
import com.dalbenia.myclassboard.activity.LearningVideoActivity;
import com.dalbenia.myclassboard.activity.LearningVideoWebViewActivity;
import com.dalbenia.myclassboard.activity.NavigationActivity;
import com.dalbenia.myclassboard.activity.OnlinePaymentActivity;
import com.dalbenia.myclassboard.activity.SubmitOnlineAssignmentActivity;
import com.dalbenia.myclassboard.fragment.DesignMatePaymentsFragment;
import com.dalbenia.myclassboard.server.PaidGateway;
import com.dalbenia.myclassboard.server.SchoolServer;
import com.google.android.material.navigation.NavigationView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Assignments, learning, notes and self-tests, DesignMate course packs of Aarav (101) and Diya (102). */
@RunWith(RobolectricTestRunner.class)
public class LearningJobsTest {
    private SchoolServer server;

    /**
     * The server starts before anything else, then the session is seeded as student 101, then
     * every permission the manifest requests is granted, as a user accepting the system dialog
     * would.
     */
    @Before public void start() throws Exception {
        server = SchoolServer.start();
        signIn("101", "7", "21", "DPS101");
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /**
     * Runs after every test, including one that failed partway, so each test gets a fresh server
     * from start().
     */
    @After public void stop() {
        server.stop();
    }

    /**
     * Writes the preference keys the screens read as the current session; commit() writes
     * synchronously, so an activity built right after sees them. Calling it again, as the sibling
     * test does, overwrites the same keys. The "demo" value matches the /demo segment in the
     * server URLs asserted below.
     */
    private static void signIn(String enrollmentId, String classId, String branchSectionId, String code) {
        TestSupport.prefs().edit().putString("schoolApiUrlKey", "demo").putString("studentEnrollmentIdKey", enrollmentId)
                .putString("ClassidKey", classId).putString("BranchSectionIDKey", branchSectionId).putString("EnrollmentCode", code)
                .putString("BranchIdKey", "1").putString("orgnizationIdKey", "1").putString("UseridKey", "201")
                .putString("academicyearIdKey", "5").putString("usernamekey", "parent1").putString("UserTypeIdKey", "4")
                .putInt("ThemeIdKey", 1).commit();
    }

    /** Opens a drawer page the way the app does: NavigationActivity with the page key as ToActivity. */
    private static ActivityController<NavigationActivity> nav(String key) throws InterruptedException {
        // The page key does two jobs: it is the ToActivity extra, and the tag the wait below looks
        // for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("ToActivity", key);
        ActivityController<NavigationActivity> home = Robolectric.buildActivity(NavigationActivity.class, intent).setup();
        // The wait also ends when the activity finishes, which is the designmatecontent case:
        // there NavigationActivity starts another screen instead of adding a fragment.
        await(() -> home.get().getSupportFragmentManager().findFragmentByTag(key) != null || home.get().isFinishing());
        return home;
    }

    /**
     * Checks that the recorded intent targets the expected class before building from it; setup()
     * takes the activity through create, start and resume. Only the activity is returned, so tests
     * that need later lifecycle calls build their own controller.
     */
    private static <T extends Activity> T launch(Class<T> type, Intent started) {
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /**
     * Each call takes one recorded intent off the queue, so a second call returns the next one. A
     * null result is how tests prove that a tap opened nothing.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The one-element array carries the result out of the lambda, which may only capture
     * effectively final locals. This is used where the next screen starts only after a server
     * answer.
     */
    private static Intent awaitStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = started()) != null);
        return next[0];
    }

    /**
     * Creates and binds a new ViewHolder for the position instead of using a laid-out child, so it
     * works whatever has been laid out. Listeners set in bind still fire on it, but each call
     * returns a different view.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Every poll first advances the main looper by 20 ms of simulated time, so posted and delayed
     * callbacks run before the condition is checked again.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        TestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /**
     * Throws if the id is missing or is not a TextView, which fails the test at that point.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * A null convertView makes the adapter inflate a new, detached row on each call; click
     * listeners the adapter attaches still run on it.
     */
    private static View item(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Expects the page to have been loaded with base64 encoding, and decodes it back to UTF-8
     * HTML.
     */
    private static String html(WebView view) {
        return new String(Base64.decode(shadowOf(view).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * Returns an empty string when there is no dialog or it has no message view, so an await
     * comparing messages keeps polling instead of throwing.
     */
    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d == null ? null : d.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** The toolbar's drop-down (list navigation) on the screen that holds view. */
    private static Spinner toolbarList(View v) {
        // Depth-first through the children in order, returning the first Spinner found. It does
        // not descend into a Spinner's own children, and a leaf that is not a Spinner gives null.
        for (int i = 0; v instanceof ViewGroup && !(v instanceof Spinner) && i < ((ViewGroup) v).getChildCount(); i++) {
            Spinner s = toolbarList(((ViewGroup) v).getChildAt(i));
            if (s != null) return s;
        }
        return v instanceof Spinner ? (Spinner) v : null;
    }

    /** NAV:learning → Mathematics → its chapters (the locked one stays shut) → topics of "Fractions". */
    private static AdapterView<?> fractionsTopics() throws Exception {
        // Student 101 sees two subjects, with Mathematics first; the tap goes to the cv view
        // inside the row.
        AdapterView<?> subjects = nav("learning").get().findViewById(R.id.gridviewLearning);
        await(() -> subjects.getAdapter() != null);
        assertEquals(2, subjects.getAdapter().getCount());
        assertEquals("Mathematics", text(item(subjects, 0), R.id.subject));
        item(subjects, 0).findViewById(R.id.cv).performClick();
        LearningSubjectChaptersActivity chapters = launch(LearningSubjectChaptersActivity.class, started());
        ListView list = chapters.findViewById(R.id.listview);
        await(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(2, list.getAdapter().getCount());
        // The second chapter is locked: Start opens no screen and shows the lock message in a
        // dialog instead.
        item(list, 1).findViewById(R.id.start).performClick();
        assertNull(started());
        assertEquals("Access to the content of this chapter is locked.", dialogMessage());
        // The first chapter's Start opens its topics, two of them.
        item(list, 0).findViewById(R.id.start).performClick();
        AdapterView<?> grid = launch(LearningTopicsActivity.class, started()).findViewById(R.id.gv_topics);
        await(() -> grid.getVisibility() == View.VISIBLE);
        assertEquals(2, grid.getAdapter().getCount());
        // The subject drop-down is searched from the chapters screen's root. Picking row 1
        // (Science) reloads that screen's chapters, so the wait checks the first chapter's new
        // name.
        Spinner subjectList = toolbarList(list.getRootView());
        assertEquals("Science", text(subjectList.getAdapter().getDropDownView(1, null, subjectList), R.id.title));
        subjectList.setSelection(1);
        await(() -> text(item(list, 0), R.id.chapter).equals("Plants around us"));
        // The returned grid belongs to the topics screen, which stays built for the caller's taps.
        return grid;
    }

    @Test public void learningSubjectsChaptersTopicsAndContent() throws Exception {
        AdapterView<?> grid = fractionsTopics();
        View fractions = item(grid, 0);
        assertEquals("Proper fractions", text(fractions, R.id.topic_Name));

        // The header opens the description screen, whose WebView page carries the app's font rule
        // and the topic's text.
        fractions.findViewById(R.id.topic_HeaderRL).performClick();
        LearningTopicDescriptionActivity description = launch(LearningTopicDescriptionActivity.class, started());
        String page = html(description.findViewById(R.id.wv_topic_description));
        assertTrue(page, page.contains("font-family: 'roboto'") && page.contains("numerator smaller than its denominator"));

        // Sub-topics open a dialog whose container holds two rows; the first row starts a screen
        // with the subject's GUID as an extra.
        fractions.findViewById(R.id.topic_SubTopicsRL).performClick();
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.ltc_LL);
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(0).performClick();
        assertEquals("subj-math-5", started().getStringExtra("SubjectGUID"));

        // Video rows are told apart by the screen they open: row 0 opens LearningVideoActivity,
        // and row 1 opens a WebView that loads the file URL from the server.
        fractions.findViewById(R.id.topic_VideoRL).performClick();
        rows = ShadowDialog.getLatestDialog().findViewById(R.id.ltc_LL);
        rows.getChildAt(0).findViewById(R.id.fileRow_RL).performClick();
        Intent youtube = started();
        assertEquals(LearningVideoActivity.class.getName(), youtube.getComponent().getClassName());
        launch(LearningVideoActivity.class, youtube);
        // The dialog is opened again so that its second row can be tapped.
        fractions.findViewById(R.id.topic_VideoRL).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ltc_LL)).getChildAt(1).findViewById(R.id.fileRow_RL).performClick();
        LearningVideoWebViewActivity video = launch(LearningVideoWebViewActivity.class, started());
        assertEquals(server.baseUrl() + "/demo/files/fraction-games.mp4", shadowOf((WebView) video.findViewById(R.id.learning_wv)).getLastLoadedUrl());

        // A link row opens LearningLinkActivity, which loads the link's URL and uses the link's
        // title as its action bar title.
        fractions.findViewById(R.id.topic_LinkRL).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ltc_LL)).getChildAt(0).findViewById(R.id.fileRow_RL).performClick();
        LearningLinkActivity link = launch(LearningLinkActivity.class, started());
        assertEquals("https://www.example.org/fractions", shadowOf((WebView) link.findViewById(R.id.learning_wv)).getLastLoadedUrl());
        assertEquals("Fractions practice", link.getSupportActionBar().getTitle());

        // The topics screen has its own chapter drop-down; selecting row 1 reloads the grid with
        // that chapter's topics.
        Spinner chapterList = toolbarList(grid.getRootView());
        assertEquals("Angles", text(chapterList.getAdapter().getDropDownView(1, null, chapterList), R.id.single_subject_item));
        chapterList.setSelection(1);
        await(() -> text(item(grid, 0), R.id.topic_Name).equals("Types of angles"));
    }

    @Test public void notesAndSelfTest() throws Exception {
        AdapterView<?> grid = fractionsTopics();
        item(grid, 0).findViewById(R.id.topic_NotesRL).performClick();
        // The controller is kept so the notes screen can be paused and resumed after the editor
        // closes.
        ActivityController<LearningTopicNoteActivity> notesScreen = Robolectric.buildActivity(LearningTopicNoteActivity.class, started()).setup();
        LearningTopicNoteActivity notes = notesScreen.get();
        ListView list = notes.findViewById(R.id.lv_notes);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        shadowOf(notes).clickMenuItem(R.id.menu_add_note);
        EditLearningNoteActivity edit = launch(EditLearningNoteActivity.class, started());
        ((TextView) edit.findViewById(R.id.note_basic_content)).setText("Half is 1/2");
        // Save answers with a confirmation dialog, and its positive button finishes the editor.
        shadowOf(edit).clickMenuItem(R.id.action_save);
        await(() -> dialogMessage().equals("Note saved successfully"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(edit::isFinishing);
        // Pausing and resuming makes the notes screen load again, as when returning from the
        // editor, so the list grows from one note to two.
        notesScreen.pause().resume();
        await(() -> list.getAdapter().getCount() == 2);
        String saved = html((WebView) item(list, 1).findViewById(R.id.note));
        // The note must hold the typed text and no %3C, which is a percent-encoded "<", so the
        // HTML is stored unescaped.
        assertTrue(saved, saved.contains("Half is 1/2") && !saved.contains("%3C"));

        item(grid, 0).findViewById(R.id.topic_TestRL).performClick();
        LearningAssessmentQuestionsActivity test = launch(LearningAssessmentQuestionsActivity.class, started());
        // The self-test shows one question at a time: each option is a TableRow whose second child
        // is its RadioButton.
        ViewGroup options = test.findViewById(R.id.exam_options_tl);
        await(() -> options.getChildCount() == 1);
        ((RadioButton) ((TableRow) options.getChildAt(0)).getChildAt(1)).setChecked(true);
        // The save item's id comes from the are library's R, not the app's. The first save brings
        // the second question, which has two option rows.
        shadowOf(test).clickMenuItem(com.chinalwb.are.R.id.action_save);
        await(() -> options.getChildCount() == 2);
        assertEquals(2, ((TableRow) options.getChildAt(1)).getChildCount());
        ((RadioButton) ((TableRow) options.getChildAt(0)).getChildAt(1)).setChecked(true);
        // Saving the last answer finishes the questions screen and starts the result screen, which
        // shows 1 of 2 correct.
        shadowOf(test).clickMenuItem(com.chinalwb.are.R.id.action_save);
        await(test::isFinishing);
        LearningAssessmentResultActivity result = launch(LearningAssessmentResultActivity.class, started());
        await(() -> text(result.getWindow().getDecorView(), R.id.score).length() > 0);
        assertEquals("Your Score: 1/2", text(result.getWindow().getDecorView(), R.id.score));

        // Test on the second topic opens the result screen directly rather than the questions.
        item(grid, 1).findViewById(R.id.topic_TestRL).performClick();
        assertEquals(LearningAssessmentResultActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test public void siblingSeesHerClassAndAFailedAnswerShowsTheAlert() throws Exception {
        // Overwrites the session seeded in @Before with student 102 before any screen is built, so
        // the drawer loads her class's subjects.
        signIn("102", "5", "14", "DPS102");
        AdapterView<?> subjects = nav("learning").get().findViewById(R.id.gridviewLearning);
        await(() -> subjects.getAdapter() != null);
        assertEquals("English", text(item(subjects, 0), R.id.subject));
        // Her second subject opens nothing when tapped.
        item(subjects, 1).findViewById(R.id.cv).performClick();
        assertNull(started());

        // With the server stopped, the chapters request fails and the screen shows the generic
        // error alert.
        server.stop();
        item(subjects, 0).findViewById(R.id.cv).performClick();
        launch(LearningSubjectChaptersActivity.class, started());
        await(() -> dialogMessage().equals("Something went wrong. Please try again later."));
        // A new server goes into the field so that stop() in @After still has a running instance
        // to stop.
        server = SchoolServer.start();
    }

    @Test public void onlineAndOfflineAssignments() throws Exception {
        ActivityController<NavigationActivity> home = nav("assignments");
        NavigationActivity a = home.get();
        await(() -> a.findViewById(R.id.online_assignments_rv) != null && ((RecyclerView) a.findViewById(R.id.online_assignments_rv)).getAdapter() != null);
        RecyclerView online = a.findViewById(R.id.online_assignments_rv);
        // Three online assignments: row 0 is already answered, row 1 is open and row 2 is past its
        // date.
        assertEquals(3, online.getAdapter().getItemCount());
        assertEquals("View Answer", text(row(online, 0), R.id.submitViewExpireTv));
        assertEquals("Submission Date Expired!", text(row(online, 2), R.id.submitViewExpireTv));

        row(online, 0).findViewById(R.id.submitViewExpireTv).performClick();
        DetailedOnlineAssignmentActivity answer = launch(DetailedOnlineAssignmentActivity.class, started());
        await(() -> answer.findViewById(R.id.doa_main_ll).getVisibility() == View.VISIBLE);
        assertEquals("Marks: 8 / 10  Grade: A", text(answer.getWindow().getDecorView(), R.id.doa_marks_tv));
        assertTrue(html(answer.findViewById(R.id.doa_answer_wv)).contains("the fields turn green"));

        View fractions = row(online, 1);
        assertEquals("Submit Now", text(fractions, R.id.submitViewExpireTv));
        fractions.findViewById(R.id.submitViewExpireTv).performClick();
        SubmitOnlineAssignmentActivity submit = launch(SubmitOnlineAssignmentActivity.class, started());
        await(() -> submit.findViewById(R.id.main_ll).getVisibility() == View.VISIBLE);
        // Submitting with an empty answer is refused with a toast.
        submit.findViewById(R.id.submit_bt).performClick();
        assertEquals("Enter Answer", ShadowToast.getTextOfLatestToast());
        ((TextView) submit.findViewById(R.id.description_are)).setText("Sum is 7/8");
        // A three-byte file in the cache dir is passed to onFileCaptured directly, as the capture
        // result, and shows as one attachment row.
        File sheet = new File(submit.getCacheDir(), "fractions.png");
        Files.write(sheet.toPath(), new byte[] {1, 2, 3});
        submit.onFileCaptured(new ArrayList<>(Collections.singletonList(sheet.getPath())));
        await(() -> ((ViewGroup) submit.findViewById(R.id.attachement_list_ll)).getChildCount() == 1);
        submit.findViewById(R.id.submit_bt).performClick();
        await(submit::isFinishing);
        assertEquals("Assignment submitted successfully", ShadowToast.getTextOfLatestToast());
        // Resuming starts a reload, and the screen is paused again while that reload is still
        // pending.
        home.pause().resume().pause();
        // Paused while the list loads, the screen shows no dialog.
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown.isShowing());
        home.resume();
        // After the reload, row 1 reads View Answer, and its detail shows the typed answer.
        await(() -> "View Answer".equals(text(row(online, 1), R.id.submitViewExpireTv)));
        row(online, 1).findViewById(R.id.submitViewExpireTv).performClick();
        DetailedOnlineAssignmentActivity submitted = launch(DetailedOnlineAssignmentActivity.class, started());
        await(() -> submitted.findViewById(R.id.doa_main_ll).getVisibility() == View.VISIBLE);
        assertTrue(html(submitted.findViewById(R.id.doa_answer_wv)).contains("Sum is 7/8"));
        // The expected submission date is today's date, formatted at run time as dd-MM-yyyy.
        assertTrue(text(submitted.getWindow().getDecorView(), R.id.doa_details_tv).endsWith("Submitted: "
                + java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"))));
        AdapterView<?> answerFiles = submitted.findViewById(R.id.doa_submitted_files_lv);
        assertEquals(1, answerFiles.getAdapter().getCount());
        // The submitted file is listed under its name with a "1_" prefix.
        assertEquals("1_fractions.png", text(item(answerFiles, 0), R.id.txv_file_name));

        ((ViewPager) a.findViewById(R.id.assignmentViewpager)).setCurrentItem(1);
        ListView offline = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        await(() -> offline.getAdapter() != null && offline.getAdapter().getCount() > 0);
        // The pull-to-refresh list counts its header views in the adapter, so real rows start at
        // index header; two assignments follow.
        int header = offline.getHeaderViewsCount();
        assertEquals(2, offline.getAdapter().getCount() - header);
        View times = item(offline, header + 1);
        assertEquals("Times tables 2 to 10", text(times, R.id.tv_heading));
        assertEquals("08-08-2024", text(times, R.id.assignment_due));
        times.findViewById(R.id.image_filestatus).performClick();
        DetailAssignmentActivity detail = launch(DetailAssignmentActivity.class, started());
        AdapterView<?> files = detail.findViewById(R.id.detailAssigmentListView);
        await(() -> files.getAdapter() != null);
        assertEquals(1, files.getAdapter().getCount());
        assertEquals(1, ((AdapterView<?>) detail.findViewById(R.id.videoOrImageListView)).getAdapter().getCount());
        // The first offline assignment hides its attachments until a stated date: both file lists
        // are hidden and the notice text is shown.
        item(offline, header).findViewById(R.id.image_filestatus).performClick();
        Activity leaves = launch(DetailAssignmentActivity.class, started());
        await(() -> leaves.findViewById(R.id.attachmentText).getVisibility() == View.VISIBLE);
        assertEquals("Attachments will be visible on 30-08-2024", text(leaves.getWindow().getDecorView(), R.id.attachmentText));
        assertTrue(!leaves.findViewById(R.id.detailAssigmentListView).isShown() && !leaves.findViewById(R.id.videoOrImageListView).isShown());
    }

    /** NAV:designmatecontent opens the course packs, the bought ones ("Subscribed") when there are any, else "All". */
    private static DesignMateContentActivity designMate(String to) throws InterruptedException {
        // NavigationActivity starts the content screen only after an answer, hence awaitStarted;
        // its To extra says which tab opened.
        nav("designmatecontent");
        Intent opened = awaitStarted();
        assertEquals(to, opened.getStringExtra("To"));
        DesignMateContentActivity content = launch(DesignMateContentActivity.class, opened);
        await(() -> content.findViewById(R.id.course_packs).getVisibility() == View.VISIBLE);
        return content;
    }

    /** Buy on a course pack: the payment page that it opens. */
    private static String buy(View pack) throws InterruptedException {
        // Buy opens a payment screen whose WebView URL is returned for callers to check or pay.
        pack.findViewById(R.id.tvBuy).performClick();
        OnlinePaymentActivity payment = launch(OnlinePaymentActivity.class, awaitStarted());
        return shadowOf((WebView) payment.findViewById(R.id.wv_payment)).getLastLoadedUrl();
    }

    private static void showPayments(DesignMateContentActivity content) throws InterruptedException {
        // The menu handler is called directly, as a drawer tap would call it.
        content.onNavigationItemSelected(((NavigationView) content.findViewById(R.id.nav_view)).getMenu().findItem(R.id.menu_payments));
        content.getSupportFragmentManager().executePendingTransactions(); // the swap runs before any answer already posted
        // Done once the payments fragment is in place and either its list or the no-data view is
        // shown.
        await(() -> content.getSupportFragmentManager().findFragmentById(R.id.main) instanceof DesignMatePaymentsFragment
                && (content.findViewById(R.id.course_packs).getVisibility() == View.VISIBLE || content.findViewById(R.id.no_data).getVisibility() == View.VISIBLE));
    }

    @Test public void designMateCoursePacksBuyAndPayments() throws Exception {
        DesignMateContentActivity content = designMate("All");
        ListView all = content.findViewById(R.id.course_packs);
        // With nothing bought, the To extra is "All", both packs are listed and the first shows
        // Buy.
        assertEquals(2, all.getAdapter().getCount());
        assertEquals(View.VISIBLE, item(all, 0).findViewById(R.id.tvBuy).getVisibility());
        View booster = item(all, 1);
        assertEquals("Rs.590", text(booster, R.id.tvAmount));
        // View Demo on the second pack opens a topics screen that lists its demo topic.
        booster.findViewById(R.id.tvViewDemo).performClick();
        DesignMateTopicsActivity demo = launch(DesignMateTopicsActivity.class, started());
        ListView demoList = demo.findViewById(R.id.activity_dm_subjects_subjects);
        await(() -> demoList.getVisibility() == View.VISIBLE);
        assertEquals("Demo: Fractions", demoList.getAdapter().getItem(0));
        String url = buy(booster);
        // The payment URL carries the order number in postData, and the page is fetched over HTTP
        // from the server itself.
        assertEquals(server.baseUrl() + "/OnlinePayment_Web.aspx?postData=1001", url);
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("590.0") && page.contains("Payment is not available in this demo."));
        assertTrue(page, page.contains("href=\"" + server.baseUrl() + "/demo/OnlinePaymentReceipt_AppCancel.aspx?postData=1001\""));

        // the payment stand-in answers unpaid: nothing is bought; a Buy left before its answer opens nothing
        booster.findViewById(R.id.tvBuy).performClick();
        showPayments(content);
        // TestSupport.awaitSettled runs before the check that the second Buy opened nothing.
        TestSupport.awaitSettled(() -> true);
        assertEquals(null, started());
        // No payment took place, so the payments page shows no data, and reopening the packs still
        // lands on "All".
        assertEquals(View.VISIBLE, content.findViewById(R.id.no_data).getVisibility());
        designMate("All");
    }

    @Test public void aPackBoughtByAPaidPaymentOpensItsSubjectsAndTopics() throws Exception {
        String url = buy(item(designMate("All").findViewById(R.id.course_packs), 0));
        // The order number is the part of the URL after its first '=', and PaidGateway pays it on
        // the server.
        PaidGateway.pay(server, url.substring(url.indexOf('=') + 1), 55);
        DesignMateContentActivity content = designMate("Subscribed");
        ListView packs = content.findViewById(R.id.course_packs);
        // After payment, the content screen opens with "Subscribed" and lists only the bought
        // pack.
        assertEquals(1, packs.getAdapter().getCount());
        View pack = item(packs, 0);
        assertEquals("Subscription Date: 01-06-2024", text(pack, R.id.tvActivationDate));
        pack.findViewById(R.id.tvWatchNow).performClick();
        DesignMateSubjectsActivity subjects = launch(DesignMateSubjectsActivity.class, started());
        ListView subjectList = subjects.findViewById(R.id.activity_dm_subjects_subjects);
        await(() -> subjectList.getVisibility() == View.VISIBLE);
        assertEquals(3, subjectList.getAdapter().getCount());
        // A null row view is enough for the item-click listener: the third subject has no topics
        // and only shows a toast.
        subjectList.performItemClick(null, 2, 2);
        assertEquals("Topics not available", ShadowToast.getTextOfLatestToast());
        // The first subject opens its topics screen, with two topics.
        subjectList.performItemClick(null, 0, 0);
        DesignMateTopicsActivity topics = launch(DesignMateTopicsActivity.class, started());
        ListView topicList = topics.findViewById(R.id.activity_dm_subjects_subjects);
        await(() -> topicList.getVisibility() == View.VISIBLE);
        assertEquals("Number systems", topicList.getAdapter().getItem(0));
        assertEquals(2, topicList.getAdapter().getCount());

        // The payments page now lists the paid order with its transaction id and amount.
        showPayments(content);
        View paid = item(content.findViewById(R.id.course_packs), 0);
        assertEquals("MCB1001", text(paid, R.id.tvTransactionId));
        assertEquals("Rs.1180", text(paid, R.id.tvAmount));
    }
}
