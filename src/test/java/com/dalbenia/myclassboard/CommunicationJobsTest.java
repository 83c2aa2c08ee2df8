/*
 * Drives the app's communication screens end to end under Robolectric, against a SchoolServer
 * started before each test and stopped after it, with the signed-in student chosen by the
 * preferences signIn writes. Each test opens a screen through nav or open and polls with await,
 * which advances the main looper by 20 ms per check, until the views show the server's data. Taps
 * are followed by pulling the started intent with started and building that activity with open.
 * The count, item, rows and clickRow helpers read list contents through adapters or laid-out
 * children, and pullDown fakes a refresh gesture. Some tests reopen a screen to confirm that
 * earlier writes were kept, and two point the server property at an unreachable address to
 * exercise failures.
 */
package com.dalbenia.myclassboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.myclassboard.activity.ComposeMessageActivity;
import com.dalbenia.myclassboard.activity.DetailAnnouncementActivity;
import com.dalbenia.myclassboard.activity.DetailNotifications;
import com.dalbenia.myclassboard.activity.DetailReplyMessageActivity;
import com.dalbenia.myclassboard.activity.DetailedConversationActivity;
import com.dalbenia.myclassboard.activity.NavigationActivity;
import com.dalbenia.myclassboard.activity.NewConversationActivity;
import com.dalbenia.myclassboard.activity.NotificationsActivity;
import com.dalbenia.myclassboard.activity.StaffPostToStudentCommentsActivity;
import com.dalbenia.myclassboard.activity.ViewGroupConversationsActivity;
import com.dalbenia.myclassboard.model.GroupsConversationModel;
import com.dalbenia.myclassboard.server.SchoolServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Announcements, messages, chat with teachers, school conversations and notifications. */
@RunWith(RobolectricTestRunner.class)
public class CommunicationJobsTest {
    /**
     * Set in start and stopped in stop, so each test runs against the server instance started for
     * it.
     */
    private SchoolServer server;

    @Before public void start() throws Exception {
        server = SchoolServer.start();
        // The default student is enrollment 101, user 201, class 7, branch section 21; the sibling
        // tests call signIn again with 102, 202, 5 and 14 before opening screens.
        signIn("101", "201", "7", "21");
    }

    @After public void stop() {
        // If SchoolServer.start threw, the field is still null, yet @After methods still run, so
        // the guard avoids a NullPointerException that would hide the real failure.
        if (server != null) server.stop();
    }

    /**
     * Writes every key with commit(), which saves synchronously, so an activity built right after
     * this call already reads the new student. Calling it again overwrites the same keys, which is
     * how tests switch to the sibling.
     */
    static void signIn(String enrollmentId, String userId, String classId, String branchSectionId) {
        TestSupport.prefs().edit().putString("schoolApiUrlKey", "demo").putString("schoolNameURLkey", "demo")
                .putString("studentEnrollmentIdKey", enrollmentId).putString("UseridKey", userId).putString("ClassidKey", classId)
                .putString("BranchSectionIDKey", branchSectionId).putString("BranchIdKey", "1").putString("orgnizationIdKey", "1")
                .putString("LocIdKey", "1").putString("academicyearIdKey", "5").putString("UserTypeIdKey", "4")
                .putString("usernamekey", "parent1").putInt("ThemeIdKey", 1).commit();
    }

    /**
     * Robolectric's paused main looper runs queued tasks only when advanced, so each poll first
     * idles 20 ms of fake time. Without this, results posted back to the main thread would never
     * reach the views, and every condition would stay false.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        TestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /**
     * Returns only once a fragment tagged with the same key is attached, so callers can look up
     * that fragment's views at once. For example, nav("chat") waits for a fragment tagged "chat"
     * before returning the activity.
     */
    static NavigationActivity nav(String key) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("ToActivity", key);
        NavigationActivity a = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        await(() -> a.getSupportFragmentManager().findFragmentByTag(key) != null);
        return a;
    }

    static <T extends Activity> T open(Class<T> c, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views are inflated and attached when this returns.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The next activity the app started, skipping others; checks its class. */
    static Intent started(Class<?> c) {
        // Each getNextStartedActivity call removes one intent from the queue, so intents for other
        // classes ahead of the match are consumed and lost to later calls. If the queue empties
        // first, the assertNotNull fails and names the wanted class.
        Intent i;
        do {
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("no start of " + c.getSimpleName(), i);
        } while (!i.getComponent().getClassName().equals(c.getName()));
        return i;
    }

    static String text(View root, int id) {
        // Casts without checking, so an id missing from the tree fails with a
        // NullPointerException, and a view that is not a TextView fails with a ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static int count(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        // A ListView's adapter count includes header views, so they are subtracted: an adapter
        // reporting 3 with one header gives 2 data rows. A missing adapter counts as 0, which lets
        // await poll before the first load has set one.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount();
    }

    /** Item i of a pull-to-refresh list, bound by its adapter. */
    static View item(PullToRefreshListView list, int i) {
        ListView lv = list.getRefreshableView();
        // Offsetting by the header count makes i = 0 the first data row. Passing a null
        // convertView makes the adapter build a fresh view, so rows that are not laid out on
        // screen can still be read.
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    /** A pull down past the list's top edge, as a finger would do it. */
    static void pullDown(PullToRefreshListView list) {
        // Both events share down time t: ACTION_DOWN at (10, 5), then ACTION_UP 50 ms later at
        // (10, 2005). With no ACTION_MOVE in between, the list sees a single 2000-pixel downward
        // travel.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 5 + 2000, 0));
    }

    /** The distinct "heading | date" rows the announcements adapter holds (bound off screen too). */
    @SuppressWarnings("unchecked")
    static java.util.Set<String> rows(RecyclerView list) {
        // Holders are created and bound straight through the adapter instead of read from laid-out
        // children, so rows beyond the visible area count too. The Set collapses rows that arrive
        // twice when a year loads twice, keeping the later size check at 3. The unchecked cast
        // lets createViewHolder and bindViewHolder take a plain ViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        java.util.Set<String> rows = new java.util.HashSet<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder h = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            rows.add(text(h.itemView, R.id.announcement_heading) + " | " + text(h.itemView, R.id.announcement_date));
        }
        return rows;
    }

    /** Scrolls to the first row with that heading and taps it. */
    static void clickRow(RecyclerView list, String heading) {
        // Scrolls one position at a time and idles the looper so RecyclerView lays out the newly
        // visible children, then searches only attached children. Tapping a real child fires the
        // app's own click listener; if no heading matches after every position, the test fails.
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (heading.equals(text(list.getChildAt(i), R.id.announcement_heading))) {
                    list.getChildAt(i).performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no row " + heading);
    }

    /**
     * The default year lists three distinct rows; spinner index 1 loads another year led by
     * "Annual day 2024". Switching back and tapping the meeting row must start the detail screen
     * for announcement "32", which shows the same heading and one attachment.
     */
    @Test public void announcementsOfAYearOpenTheirDetailWithAttachments() throws Exception {
        NavigationActivity a = nav("announcements");
        RecyclerView list = a.findViewById(R.id.announcements_recycler_view);
        // a year's list may load twice under Robolectric (its spinner reports setAdapter and setSelection both)
        TestSupport.awaitSettled(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3 && list.getChildCount() >= 3);
        java.util.Set<String> shown = rows(list);
        assertTrue(shown.toString(), shown.contains("Parent-teacher meeting on Saturday | 20-Jul-2024 10:30 AM"));
        assertTrue(shown.toString(), shown.stream().anyMatch(r -> r.startsWith("Independence Day celebrations | ")));
        // This counts distinct "heading | date" strings, so duplicate rows from a double load do
        // not push the size past 3.
        assertEquals(3, shown.size());

        ((Spinner) a.findViewById(R.id.tab_spinner)).setSelection(1);
        // The first child's heading is also checked because the item count alone could still be
        // met by the previous year's rows while the new year is loading.
        await(() -> list.getAdapter().getItemCount() >= 1 && "Annual day 2024".equals(text(list.getChildAt(0), R.id.announcement_heading)));
        assertEquals("Annual day 2024", text(list.getChildAt(0), R.id.announcement_heading));

        ((Spinner) a.findViewById(R.id.tab_spinner)).setSelection(0);
        // Both the item count and the laid-out children are awaited because clickRow searches
        // attached children, not the adapter.
        await(() -> list.getAdapter().getItemCount() >= 3 && list.getChildCount() >= 3);
        clickRow(list, "Parent-teacher meeting on Saturday");
        Intent detail = started(DetailAnnouncementActivity.class);
        // The id travels as a String extra, so it is compared with "32" rather than an int.
        assertEquals("32", detail.getStringExtra("AnnouncementId"));
        DetailAnnouncementActivity d = open(DetailAnnouncementActivity.class, detail);
        // The test treats mainlayout becoming visible as the sign that the detail has loaded, and
        // only then reads its heading and attachment list.
        await(() -> d.findViewById(R.id.mainlayout).getVisibility() == View.VISIBLE);
        assertEquals("Parent-teacher meeting on Saturday", text(d, R.id.heading_txt_detail));
        assertEquals(1, ((ListView) d.findViewById(R.id.listAttachFiles)).getAdapter().getCount());
    }

    @Test public void smsAndParentMessagesStayAfterARefreshWithNothingNew() throws Exception {
        NavigationActivity a = nav("messages");
        PullToRefreshListView sms = a.findViewById(R.id.sms_list);
        PullToRefreshListView messages = a.findViewById(R.id.messages_list_view);
        // Both lists are counted without headers: two SMS rows and two parent messages.
        await(() -> count(sms) == 2 && count(messages) == 2);
        ((com.google.android.material.tabs.TabLayout) a.findViewById(R.id.messages_tab_layout)).getTabAt(1).select();
        // After the second tab is selected, the wait for the toolbar's visible search action marks
        // the tab switch as handled before rows are read. Row 0 carries the newest time.
        androidx.appcompat.widget.Toolbar bar = a.findViewById(R.id.toolbar);
        await(() -> bar.getMenu().findItem(R.id.action_search) != null && bar.getMenu().findItem(R.id.action_search).isVisible());
        assertEquals("06-Aug-2024 11:30 AM", text(item(messages, 0), R.id.tv_duration));

        pullDown(messages);
        // All three must hold together, so a refresh that keeps the rows but shows the empty-state
        // text, or leaves the list hidden, fails the wait.
        await(() -> messages.getVisibility() == View.VISIBLE && count(messages) == 2
                && a.findViewById(R.id.messages_no_data_text).getVisibility() == View.GONE);
        assertEquals("01-Aug-2024 09:00 AM", text(item(messages, 1), R.id.tv_duration));
    }

    /**
     * Opens a teacher's thread, replies to a received message, then composes a new message to
     * another teacher. The composed message must appear as the only row of that teacher's thread.
     */
    @Test public void aReplyAndANewMessageToATeacherShowInTheirThreads() throws Exception {
        NavigationActivity a = nav("chat");
        PullToRefreshListView staff = a.findViewById(R.id.pull_refresh_list);
        // More than two children are needed because the ListView's own children include its header
        // view or views besides the two rows, and later taps use getChildAt(1) and getChildAt(2).
        await(() -> count(staff) == 2 && staff.getRefreshableView().getChildCount() > 2);
        assertEquals("Priya Nair", text(item(staff, 0), R.id.staff_name));
        ListView lv = staff.getRefreshableView();
        // performItemClick takes raw ListView positions, which count headers, so these positions
        // are not the indices item() uses.
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        Intent thread = started(DetailReplyMessageActivity.class);
        // UserID is an int extra; the default 0 would show it was missing.
        assertEquals(301, thread.getIntExtra("UserID", 0));

        DetailReplyMessageActivity t = open(DetailReplyMessageActivity.class, thread);
        PullToRefreshListView messages = t.findViewById(R.id.reply_messages_list);
        await(() -> count(messages) == 2);
        View received = item(messages, 0);
        assertEquals("Please complete the reading log this week.", text(received, R.id.left_message));
        // A received message fills the left side and hides the right view, while a sent one fills
        // right_message.
        assertEquals(View.GONE, received.findViewById(R.id.right).getVisibility());
        assertEquals("Sure, we will finish it by Friday.", text(item(messages, 1), R.id.right_message));

        // ShadowDialog.getLatestDialog returns the most recently shown dialog, here the reply box
        // opened by the received row's reply button.
        received.findViewById(R.id.mReply).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.userInput)).setText("Thank you, noted.");
        dialog.findViewById(R.id.sendMessage).performClick();
        // The reply is appended as a third row on the sender's side, and right_replyMessage quotes
        // the message it answers.
        await(() -> count(messages) == 3);
        assertEquals("Thank you, noted.", text(item(messages, 2), R.id.right_message));
        assertEquals("Please complete the reading log this week.", text(item(messages, 2), R.id.right_replyMessage));

        a.findViewById(R.id.compose_fab).performClick();
        // The compose button lives on the navigation screen's chat fragment; started skips any
        // other queued intents to reach the compose screen.
        ComposeMessageActivity c = open(ComposeMessageActivity.class, started(ComposeMessageActivity.class));
        Spinner teachers = c.findViewById(R.id.compose_teacher_sp);
        // Two teachers must load before selecting index 1. Sending with an empty message only
        // shows an "Enter Message" toast and keeps the screen open; with text, the screen
        // finishes.
        await(() -> teachers.getCount() == 2);
        teachers.setSelection(1);
        c.findViewById(R.id.compose_send_btn).performClick();
        assertEquals("Enter Message", ShadowToast.getTextOfLatestToast());
        assertFalse(c.isFinishing());
        ((EditText) c.findViewById(R.id.compose_message_et)).setText("Can we meet on Monday?");
        c.findViewById(R.id.compose_send_btn).performClick();
        await(c::isFinishing);
        // Reopens the thread at raw list position 2 from the still-live staff list; that thread
        // holds the just-sent message as its single row on the sender's side.
        lv.performItemClick(lv.getChildAt(2), 2, 0);
        DetailReplyMessageActivity t2 = open(DetailReplyMessageActivity.class, started(DetailReplyMessageActivity.class));
        PullToRefreshListView sent = t2.findViewById(R.id.reply_messages_list);
        await(() -> count(sent) == 1);
        assertEquals("Can we meet on Monday?", text(item(sent, 0), R.id.right_message));
    }

    /**
     * Builds the intent the topics screen takes: the matching group as the "group_info" parcelable
     * and the whole list as "groups". An id not in the list fails the test instead of returning
     * null.
     */
    static Intent group(int groupId, ArrayList<GroupsConversationModel> groups) {
        for (GroupsConversationModel g : groups) {
            if (g.getGroupId() == groupId) {
                return new Intent(RuntimeEnvironment.getApplication(), ViewGroupConversationsActivity.class)
                        .putExtra("group_info", g).putParcelableArrayListExtra("groups", groups);
            }
        }
        throw new AssertionError("no group " + groupId);
    }

    @Test public void aTopicIsLikedAndCommentedAndTheServerKeepsBoth() throws Exception {
        NavigationActivity a = nav("conversations");
        RecyclerView groups = a.findViewById(R.id.fragment_group_list_rv);
        // Exactly two group rows must be laid out. The first is "Whole School" with two posts, and
        // the student's group notification switch starts on.
        await(() -> groups.getAdapter() != null && groups.getChildCount() == 2);
        assertTrue(((Switch) a.findViewById(R.id.fragment_group_list_noti_switch)).isChecked());
        assertEquals("Whole School", text(groups.getChildAt(0), R.id.group_name_tv));
        assertEquals("2 Posts", text(groups.getChildAt(0), R.id.group_posts_tv));
        groups.getChildAt(0).performClick();
        Intent topics = started(ViewGroupConversationsActivity.class);

        ViewGroupConversationsActivity v = open(ViewGroupConversationsActivity.class, topics);
        ViewGroup list = v.findViewById(R.id.group_conversation_list);
        await(() -> list.getChildCount() == 2);
        View garden = list.getChildAt(0);
        assertEquals("Ideas for the school garden", text(garden, R.id.group_conversation_topic_name));
        assertEquals("1 Likes", text(garden, R.id.group_conversation_likes));
        assertEquals("2 Comments", text(garden, R.id.group_conversation_comments));
        assertTrue(((Switch) garden.findViewById(R.id.notification_check)).isChecked());
        // The second topic's notification switch is turned on next; the reopened list at the end
        // must still show it on.
        assertEquals("Diya Sharma", text(list.getChildAt(1), R.id.group_user_name));
        ((Switch) list.getChildAt(1).findViewById(R.id.notification_check)).setChecked(true);
        // The activity's search callback is called directly. "book" leaves only "Book swap
        // corner", and the empty query restores both, so child 0 is the garden topic again, whose
        // tap carries topic_id 11.
        v.onQueryTextChange("book");
        assertEquals(1, list.getChildCount());
        assertEquals("Book swap corner", text(list.getChildAt(0), R.id.group_conversation_topic_name));
        v.onQueryTextChange("");
        list.getChildAt(0).performClick();
        Intent detail = started(DetailedConversationActivity.class);
        assertEquals(11, detail.getIntExtra("topic_id", 0));

        DetailedConversationActivity d = open(DetailedConversationActivity.class, detail);
        ViewGroup comments = d.findViewById(R.id.llayout_commentsList);
        await(() -> comments.getChildCount() == 2);
        // findViewById returns the first match in the tree, so text(d, ...) reads the topic
        // header, while the comment rows reuse the same ids and are read through their own
        // children.
        assertEquals("Ideas for the school garden", text(d, R.id.tv_detailedTopic));
        assertEquals("Rahul Verma", text(d, R.id.tv_name));
        assertEquals("Diya Sharma", text(comments.getChildAt(0), R.id.tv_name));
        assertEquals("1 Likes", text(comments.getChildAt(0), R.id.tv_likesCount));
        d.findViewById(R.id.tv_like).performClick();
        // The topic's like count rises from 1 to 2 after the tap.
        await(() -> text(d, R.id.tv_likesCount).equals("2 Likes"));
        ((EditText) d.findViewById(R.id.et_comment)).setText("Let us plant sunflowers too.");
        d.findViewById(R.id.ibtn_send).performClick();
        await(() -> comments.getChildCount() == 3);
        assertEquals("Let us plant sunflowers too.", text(comments.getChildAt(2), R.id.tv_description));
        assertEquals("Aarav Sharma", text(comments.getChildAt(2), R.id.tv_name));
        // Rechecked after the new comment by Aarav Sharma is added, to show the header's author
        // was not overwritten by the new row.
        assertEquals("Rahul Verma", text(d, R.id.tv_name));

        // A second activity built from the same topics intent loads the list anew, so "2 Likes",
        // "3 Comments" and the second topic's switch still being on show the server kept the like,
        // the comment and the switch change.
        ViewGroupConversationsActivity again = open(ViewGroupConversationsActivity.class, topics);
        ViewGroup list2 = again.findViewById(R.id.group_conversation_list);
        await(() -> list2.getChildCount() == 2);
        assertEquals("2 Likes", text(list2.getChildAt(0), R.id.group_conversation_likes));
        assertEquals("3 Comments", text(list2.getChildAt(0), R.id.group_conversation_comments));
        assertTrue(((Switch) list2.getChildAt(1).findViewById(R.id.notification_check)).isChecked());
    }

    @Test public void aNewTopicAndAStaffPostCommentShowOnTheNextRead() throws Exception {
        NavigationActivity a = nav("conversations");
        RecyclerView groups = a.findViewById(R.id.fragment_group_list_rv);
        await(() -> groups.getAdapter() != null && groups.getChildCount() == 2);
        groups.getChildAt(0).performClick();
        Intent topics = started(ViewGroupConversationsActivity.class);
        ViewGroupConversationsActivity v = open(ViewGroupConversationsActivity.class, topics);
        ViewGroup list = v.findViewById(R.id.group_conversation_list);
        await(() -> list.getChildCount() == 2);

        v.findViewById(R.id.new_conversion_fab).performClick();
        NewConversationActivity n = open(NewConversationActivity.class, started(NewConversationActivity.class));
        // The group spinner starts on the group the topics screen was opened from.
        assertEquals("Whole School", ((Spinner) n.findViewById(R.id.new_conversation_group_sp)).getSelectedItem().toString());
        n.findViewById(R.id.new_conversation_post_btn).performClick();
        // Posting without a topic only shows an "Enter Topic" toast; with topic and description
        // filled, the screen finishes.
        assertEquals("Enter Topic", ShadowToast.getTextOfLatestToast());
        ((EditText) n.findViewById(R.id.new_conversation_topic_et)).setText("Lost and found");
        ((EditText) n.findViewById(R.id.new_conversation_description_et)).setText("A blue water bottle was found in the library.");
        n.findViewById(R.id.new_conversation_post_btn).performClick();
        await(n::isFinishing);
        ViewGroupConversationsActivity again = open(ViewGroupConversationsActivity.class, topics);
        ViewGroup list2 = again.findViewById(R.id.group_conversation_list);
        // The new topic is listed last, under the signed-in student's name.
        await(() -> list2.getChildCount() == 3);
        assertEquals("Lost and found", text(list2.getChildAt(2), R.id.group_conversation_topic_name));
        assertEquals("Aarav Sharma", text(list2.getChildAt(2), R.id.group_user_name));

        // The staff post button switches the list to staff posts: one post, and the new topic
        // button is hidden.
        again.findViewById(R.id.staff_post).performClick();
        await(() -> list2.getChildCount() == 1);
        assertEquals("Sports day volunteers", text(list2.getChildAt(0), R.id.group_conversation_topic_name));
        assertEquals(View.GONE, again.findViewById(R.id.new_conversion_fab).getVisibility());
        list2.getChildAt(0).performClick();
        StaffPostToStudentCommentsActivity s = open(StaffPostToStudentCommentsActivity.class, started(StaffPostToStudentCommentsActivity.class));
        ViewGroup comments = s.findViewById(R.id.commentsll);
        // The staff post's comment screen starts with one comment by Priya Nair; an empty send
        // gives "Enter Message", and a real one raises the count to 2 with the text in the new
        // last row.
        await(() -> comments.getChildCount() == 1);
        assertEquals("1 Comments", text(s, R.id.commentsCount));
        assertEquals("Priya Nair", text(s, R.id.name));
        s.findViewById(R.id.send).performClick();
        assertEquals("Enter Message", ShadowToast.getTextOfLatestToast());
        ((EditText) s.findViewById(R.id.comment)).setText("I can also help with the long jump.");
        s.findViewById(R.id.send).performClick();
        await(() -> comments.getChildCount() == 2);
        assertEquals("2 Comments", text(s, R.id.commentsCount));
        assertEquals("I can also help with the long jump.", text(comments.getChildAt(1), R.id.descView));
    }

    @Test public void aSiblingSeesHerOwnGroupsAndAStaffOnlyGroupOpensStaffPosts() throws Exception {
        // Signing in again before nav makes the navigation screen load the sibling's groups, whose
        // group notification switch starts off.
        signIn("102", "202", "5", "14");
        NavigationActivity a = nav("conversations");
        RecyclerView groups = a.findViewById(R.id.fragment_group_list_rv);
        await(() -> groups.getAdapter() != null && groups.getChildCount() == 2);
        assertFalse(((Switch) a.findViewById(R.id.fragment_group_list_noti_switch)).isChecked());
        assertEquals("Class 3 Art Corner", text(groups.getChildAt(1), R.id.group_name_tv));
        groups.getChildAt(1).performClick();
        ViewGroupConversationsActivity v = open(ViewGroupConversationsActivity.class, started(ViewGroupConversationsActivity.class));
        ViewGroup list = v.findViewById(R.id.group_conversation_list);
        await(() -> list.getChildCount() == 1);
        assertEquals("Art supplies list", text(list.getChildAt(0), R.id.group_conversation_topic_name));
        // In the second group's one-topic list, both the "type" view and the new topic button are
        // hidden.
        assertEquals(View.GONE, v.findViewById(R.id.type).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.new_conversion_fab).getVisibility());
    }

    @Test public void notificationsOpenTheirDetailsAndASiblingSeesHers() throws Exception {
        NavigationActivity a = nav("notifications");
        // ShadowActivity.clickMenuItem calls the activity's options item handling as a tap on that
        // menu item would.
        shadowOf(a).clickMenuItem(R.id.action_notifications);
        NotificationsActivity n = open(NotificationsActivity.class, started(NotificationsActivity.class));
        // The list view is checked for null first because it exists only once the notifications
        // page is inflated.
        await(() -> n.findViewById(R.id.notifications_listview) != null
                && ((ListView) n.findViewById(R.id.notifications_listview)).getChildCount() == 2);
        ListView general = n.findViewById(R.id.notifications_listview);
        assertEquals("Independence Day celebrations on 15 August.", text(general.getChildAt(0), R.id.message));
        general.performItemClick(general.getChildAt(1), 1, 0);
        Intent detail = started(DetailNotifications.class);
        // Row 1 carries subject "Message", and its detail screen shows that subject with the date
        // in the form "06 Aug 2024 11:30 AM".
        assertEquals("Message", detail.getStringExtra("Subject"));
        DetailNotifications d = open(DetailNotifications.class, detail);
        assertEquals("06 Aug 2024 11:30 AM", text(d, R.id.date_tv));
        assertEquals("Message", text(d, R.id.txv_subject));

        // Diya has one general notification and none for attendance: that page says so.
        signIn("102", "202", "5", "14");
        // A new notifications screen is built after signIn, so it loads the sibling's data.
        NotificationsActivity diya = open(NotificationsActivity.class, new Intent(RuntimeEnvironment.getApplication(), NotificationsActivity.class));
        await(() -> {
            ViewGroup pager = diya.findViewById(R.id.notifications_view_pager);
            boolean empty = false, one = false;
            for (int i = 0; i < pager.getChildCount(); i++) {
                // The |= flags gather results across every pager page, so the wait passes
                // whichever page shows the empty text and whichever holds the single row.
                empty |= pager.getChildAt(i).findViewById(R.id.notifications_no_data_found_textView1).getVisibility() == View.VISIBLE;
                one |= ((ListView) pager.getChildAt(i).findViewById(R.id.notifications_listview)).getCount() == 1;
            }
            return empty && one;
        });

        // Leaving before the server answers a refresh shows nothing.
        shadowOf(diya).clickMenuItem(R.id.notifications_refresh);
        // commitNow swaps in an empty Fragment synchronously, detaching the notifications fragment
        // before the refresh answer arrives. No assertion follows, so the test checks only that
        // letting pending work settle afterward completes without error.
        diya.getSupportFragmentManager().beginTransaction().replace(R.id.notifications_container, new androidx.fragment.app.Fragment()).commitNow();
        TestSupport.awaitSettled(() -> true);
    }

    @Test public void aNotificationOpensItsScreenOnceAndItsLinkInTheBrowser() throws Exception {
        // A Link extra makes the splash screen start an ACTION_VIEW intent with that link as data.
        Activity splash = open(com.dalbenia.myclassboard.activity.SplashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.dalbenia.myclassboard.activity.SplashActivity.class).putExtra("Link", "https://example.org/notice"));
        Intent browser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/notice", browser.getDataString());

        // A type of "null" opens home; coming back to the children list stays there.
        TestSupport.prefs().edit().putString("main_user_id", "201").putString("main_student_enrollment_id", "101")
                .putString("OrganisationNameKey", "Demo Public School").commit();
        // A type of "null", passed as a string, must start NavigationActivity. After pause and
        // resume, the start queue has nothing left, since started consumed everything up to the
        // navigation intent.
        org.robolectric.android.controller.ActivityController<com.dalbenia.myclassboard.activity.ManageAccountsActivity> children = Robolectric.buildActivity(
                com.dalbenia.myclassboard.activity.ManageAccountsActivity.class, new Intent().putExtra("type", "null")).setup();
        TestSupport.awaitSettled(() -> true);
        started(NavigationActivity.class);
        children.pause().resume();
        TestSupport.awaitSettled(() -> true);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Leaving the list before the server answers a tap opens nothing; an empty list stays on screen.
        ListView kids = children.get().findViewById(R.id.profiles_lv);
        // Taps position 0 with no view, then swaps content_frame out at once, so no screen may
        // start from the late answer.
        kids.performItemClick(null, 0, 0);
        children.get().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new androidx.fragment.app.Fragment()).commitNow();
        TestSupport.awaitSettled(() -> true);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // An enrollment id for which the list comes back empty: the adapter is set with zero rows,
        // and even with type "Announcement" nothing is started.
        TestSupport.prefs().edit().putString("main_student_enrollment_id", "999").commit();
        ListView none = Robolectric.buildActivity(com.dalbenia.myclassboard.activity.ManageAccountsActivity.class,
                new Intent().putExtra("type", "Announcement")).setup().get().findViewById(R.id.profiles_lv);
        TestSupport.awaitSettled(() -> none.getAdapter() != null);
        assertEquals(0, none.getAdapter().getCount());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Fails a pull-to-refresh after a good first load: an alert dialog must show and the two staff
     * rows must stay.
     */
    @Test public void aFailedRefreshShowsTheAlertAndKeepsTheList() throws Exception {
        NavigationActivity a = nav("chat");
        PullToRefreshListView staff = a.findViewById(R.id.pull_refresh_list);
        await(() -> count(staff) == 2);
        // The property is changed only after the first load was awaited, so the rows being checked
        // were filled before the change.
        System.setProperty("myclassboard.server", "http://127.0.0.1:1"); // the school's server can't be reached
        pullDown(staff);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(2, count(staff));
    }

    @Test public void sendAndLikeOnScreensWhoseDataFailedToLoadKeepThemOpen() throws Exception {
        System.setProperty("myclassboard.server", "http://127.0.0.1:1"); // the school's server can't be reached
        // With the server unreachable from the start, the compose screen's teacher load fails and
        // shows an alert dialog.
        ComposeMessageActivity c = open(ComposeMessageActivity.class, new Intent(RuntimeEnvironment.getApplication(), ComposeMessageActivity.class));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((EditText) c.findViewById(R.id.compose_message_et)).setText("Can we meet on Monday?");
        c.findViewById(R.id.compose_send_btn).performClick();
        // With text entered but no teacher loaded, send stops at a "Select Teacher" toast.
        assertEquals("Select Teacher", ShadowToast.getTextOfLatestToast());
        // The detailed topic screen opens for topic 11 with its load failing; tapping like must
        // leave the screen open.
        DetailedConversationActivity d = open(DetailedConversationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailedConversationActivity.class).putExtra("topic_id", 11));
        d.findViewById(R.id.tv_like).performClick();
        assertFalse(d.isFinishing());
    }
}
