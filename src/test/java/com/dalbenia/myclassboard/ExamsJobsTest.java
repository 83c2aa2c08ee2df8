/*
 * Drives the exam pages of the parent app inside Robolectric against a local SchoolServer, and
 * checks what each screen shows and which screen it opens next. Before each test, start() starts a
 * fresh server and writes the sign-in preferences. A test then opens a drawer page through
 * NavigationActivity and waits for the server's answers by advancing the main looper. It follows
 * each click by building the activity from the intent that the click queued. WebView pages are not
 * rendered, so their content is checked by downloading the last loaded URL from the same server.
 * Started intents sit in one shared queue that started() pops one at a time, so each click's
 * intent must be taken before the next one is read.
 */
package com.dalbenia.myclassboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalbenia.myclassboard.activity.EvaluationReportCardActivity;
import com.dalbenia.myclassboard.activity.ExamAnalysisActivity;
import com.dalbenia.myclassboard.activity.IPEDetailActivity;
import com.dalbenia.myclassboard.activity.NavigationActivity;
import com.dalbenia.myclassboard.activity.OnlineExamQuestionsActivity;
import com.dalbenia.myclassboard.activity.OnlineExamResultActivity;
import com.dalbenia.myclassboard.activity.OnlineExamSyllabusActivity;
import com.dalbenia.myclassboard.activity.OtherExamsReportActivity;
import com.dalbenia.myclassboard.activity.ReportCardActivity;
import com.dalbenia.myclassboard.activity.SummativeExamResultsActivity;
import com.dalbenia.myclassboard.activity.UploadSummativeExamAnswersActivity;
import com.dalbenia.myclassboard.activity.WebViewActivity;
import com.dalbenia.myclassboard.server.SchoolServer;
import com.github.mikephil.charting.charts.BarChart;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Report cards, exam results and online exams of the signed-in child (Aarav, 101) against the school server. */
@RunWith(RobolectricTestRunner.class)
public class ExamsJobsTest {
    /**
     * A new instance is started for every test, and failedServerAnswerShowsTheAlert replaces it
     * mid-test, so the field is reassigned rather than final.
     */
    private SchoolServer server;

    /**
     * The preferences are written after the server is up. Tests that need another child call
     * signIn again before opening any page, which overwrites these keys.
     */
    @Before public void start() throws Exception {
        server = SchoolServer.start();
        signIn("101", "21", "7");
    }

    @After public void stop() {
        server.stop();
    }

    /**
     * Writes the keys the pages read, using commit() so they are stored before any screen reads
     * them. They are the school path "demo" that page() requires in every URL, the child's
     * enrollment, section and class ids, and academic year "5", which termReportCard later finds
     * in its intent. Only the three ids vary between calls.
     */
    private static void signIn(String enrollmentId, String branchSectionId, String classId) {
        TestSupport.prefs().edit().putString("schoolApiUrlKey", "demo").putString("schoolNameURLkey", "demo")
                .putString("studentEnrollmentIdKey", enrollmentId).putString("BranchSectionIDKey", branchSectionId)
                .putString("ClassidKey", classId).putString("BranchIdKey", "1").putString("orgnizationIdKey", "1")
                .putString("UseridKey", "201").putString("academicyearIdKey", "5").putString("AcademicYearKey", "2024-2025")
                .putString("usernamekey", "parent1").putString("UserTypeIdKey", "4").putInt("ThemeIdKey", 1).commit();
    }

    /** Opens a drawer page the way the app does: NavigationActivity with the page key as ToActivity. */
    private static View open(String key) throws InterruptedException {
        // ToActivity names the page to show, and the same key is the tag under which the fragment
        // is looked up below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("ToActivity", key);
        NavigationActivity a = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        // The fragment is attached asynchronously and its view is created later, so both the tag
        // lookup and getView() must be non-null before the view is returned.
        await(() -> a.getSupportFragmentManager().findFragmentByTag(key) != null
                && a.getSupportFragmentManager().findFragmentByTag(key).getView() != null);
        // Each getNextStartedActivity call removes one intent, so this loop empties the queue.
        // After it, started() returns only intents caused by the test's own clicks.
        while (started() != null) { } // the home's own start-up requests (permissions)
        return a.getSupportFragmentManager().findFragmentByTag(key).getView();
    }

    /**
     * Asserts that the queued intent targets the expected class before building it. setup() then
     * creates, starts and resumes the activity with that intent, as a real launch would.
     */
    private static <T extends Activity> T launch(Class<T> type, Intent started) {
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /**
     * Pops the oldest intent started from the application, or returns null when none is queued.
     * Reading it consumes it, so two calls return different intents.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Before each check of the condition, the main looper is advanced by 20 ms, so posted
     * callbacks and delayed messages from server answers run first.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        TestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Creates and binds a new holder for the position instead of reading laid-out children. A row
     * can therefore be inspected and clicked even if the RecyclerView never laid it out, and each
     * call returns a separate view.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Flattens a view tree into text. Every TextView adds its text and '|', every nested group
     * adds its own flattened text and a newline, and other views add nothing. A table row holding
     * Mathematics, 45.05/50 and 48 becomes "Mathematics|45.05/50|48|", which is the form the
     * contains checks match.
     */
    private static String cells(ViewGroup table) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < table.getChildCount(); i++) {
            View c = table.getChildAt(i);
            if (c instanceof TextView) sb.append(((TextView) c).getText()).append('|');
            else if (c instanceof ViewGroup) sb.append(cells((ViewGroup) c)).append('\n');
        }
        return sb.toString();
    }

    /** What the WebView's page shows: the school server's page that it loaded. */
    private String page(WebView view) throws Exception {
        // The WebView does not fetch or render pages under Robolectric, so the test downloads the
        // URL it was told to load.
        return page(shadowOf(view).getLastLoadedUrl());
    }

    private String page(String url) throws Exception {
        // Fails, with the URL as the message, unless the URL lies under the server's "/demo/"
        // path, which is the school key written by signIn. A page from any other address cannot
        // pass the content checks.
        assertTrue(url, url.startsWith(server.baseUrl() + "/demo/"));
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Reads the standard message TextView of the newest dialog, and throws if that dialog has
     * none.
     */
    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test public void termReportCard() throws Exception {
        View v = open("reportcard");
        ListView terms = v.findViewById(R.id.term);
        // The term list stays hidden until the server's term data arrives, so visibility marks the
        // end of loading.
        await(() -> terms.getVisibility() == View.VISIBLE);
        assertEquals(2, terms.getAdapter().getCount());
        assertEquals("Term 2", text(terms.getAdapter().getView(1, null, terms), R.id.term_name));

        // Position 1 is Term 2. Clicking it must only show the not-available dialog and must start
        // no activity.
        terms.performItemClick(null, 1, 1);
        assertNull(started());
        assertEquals("Report card not yet available.", dialogMessage());

        terms.performItemClick(null, 0, 0);
        Intent intent = started();
        // The year id comes from the academicyearIdKey written by signIn.
        assertEquals("5", intent.getStringExtra("academicyearId"));
        ReportCardActivity report = launch(ReportCardActivity.class, intent);
        String html = page(report.findViewById(R.id.report_card_webview));
        // The report page must carry this term's subject and its mark 88, and must not contain 75.
        assertTrue(html, html.contains("Mathematics") && html.contains("88") && !html.contains("75"));

        Spinner years = v.findViewById(R.id.year_sp);
        TestSupport.awaitSettled(() -> terms.getAdapter() != null);
        // The current adapter object is kept so that the wait below can tell when the year change
        // has replaced it.
        Object year5 = terms.getAdapter();
        years.setSelection(1);
        await(() -> terms.getAdapter() != year5);
        terms.performItemClick(null, 0, 0);
        // After the second year is chosen, the same first term opens with year "4" instead of "5".
        assertEquals("4", started().getStringExtra("academicyearId"));
    }

    @Test public void yearWithoutReportCardsShowsTheSchoolsMessage() throws Exception {
        // Signs in as another child, section and class before the page opens, so the year list
        // comes from that child's data.
        signIn("102", "14", "5");
        View v = open("reportcard");
        TextView noData = v.findViewById(R.id.nodaFoundTv);
        Spinner years = v.findViewById(R.id.year_sp);
        // Waits for the first year's load to finish with the message hidden, so the message seen
        // below can only come from selecting the second year.
        TestSupport.awaitSettled(() -> years.getAdapter() != null && noData.getVisibility() == View.GONE);
        years.setSelection(1);
        await(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("Report cards are not published for this year", noData.getText().toString());
    }

    @Test public void evaluationReportCard() throws Exception {
        View v = open("evaluationreportcard");
        Spinner termsSp = v.findViewById(R.id.spn_terms), evaluationsSp = v.findViewById(R.id.spn_evaluations);
        // Waits until the first term's two evaluations are listed before the second one is chosen.
        TestSupport.awaitSettled(() -> evaluationsSp.getAdapter() != null && evaluationsSp.getAdapter().getCount() == 2);
        evaluationsSp.setSelection(1);
        // setSelection reaches the spinner through the looper, so the selection is awaited before
        // the button reads it.
        await(() -> evaluationsSp.getSelectedItemPosition() == 1);
        v.findViewById(R.id.btn_get_report).performClick();
        Intent intent = started();
        assertEquals("2", intent.getStringExtra("EvaluationId"));
        EvaluationReportCardActivity report = launch(EvaluationReportCardActivity.class, intent);
        String html = page(report.findViewById(R.id.reportCardWebview));
        assertTrue(html, html.contains("Good progress") && !html.contains("Excellent"));
        // The page must include the script that wraps the PDF data in a Blob and clicks a
        // generated link to download it.
        assertTrue(html, html.contains("new Blob([pdf], {type: 'application/pdf'})") && html.contains("a.download =") && html.contains("a.click()"));

        // Term 2 has no evaluations yet: the previous term's evaluation must not open.
        termsSp.setSelection(1);
        // A null adapter shows that the term change cleared the evaluation list instead of keeping
        // the previous term's entries.
        await(() -> evaluationsSp.getAdapter() == null);
        v.findViewById(R.id.btn_get_report).performClick();
        assertNull(started());
        // The message is compared exactly, including its trailing space.
        assertEquals("Evaluation Report card is not Available! ", ShadowToast.getTextOfLatestToast());
    }

    @Test public void otherExamsReport() throws Exception {
        View v = open("otherexams");
        ListView exams = v.findViewById(R.id.other_exams_list);
        await(() -> exams.getAdapter() != null);
        assertEquals(3, exams.getAdapter().getCount());
        // With no exam checked, the button only shows a toast.
        v.findViewById(R.id.get_report_bt).performClick();
        assertNull(started());
        assertEquals("please select atleast one", ShadowToast.getTextOfLatestToast());

        exams.setItemChecked(0, true);
        exams.setItemChecked(2, true);
        v.findViewById(R.id.get_report_bt).performClick();
        Intent intent = started();
        // The exam ids of the checked rows are joined in list order with commas.
        assertEquals("1,3", intent.getStringExtra("Examination_IDs"));
        OtherExamsReportActivity report = launch(OtherExamsReportActivity.class, intent);
        String html = page(report.findViewById(R.id.other_exams_view));
        assertTrue(html, html.contains("Olympiad Maths") && html.contains("Science Quiz") && !html.contains("Spell Bee"));

        ((CheckBox) v.findViewById(R.id.all_cb)).setChecked(true);
        // The all box checks every row, which gives "1,2,3". Clicking row 1 afterwards unchecks
        // it, so the ids go back to "1,3".
        v.findViewById(R.id.get_report_bt).performClick();
        assertEquals("1,2,3", started().getStringExtra("Examination_IDs"));
        exams.performItemClick(exams.getChildAt(1), 1, 1);
        v.findViewById(R.id.get_report_bt).performClick();
        assertEquals("1,3", started().getStringExtra("Examination_IDs"));
    }

    @Test public void ipeExamResult() throws Exception {
        View v = open("ipeexams");
        ListView months = v.findViewById(R.id.month_wise_exams);
        await(() -> months.getAdapter() != null);
        assertEquals(2, months.getAdapter().getCount());
        // getView builds the first month's row directly, and its month_exams_ll holds one
        // clickable child per exam.
        View july = months.getAdapter().getView(0, null, months);
        assertEquals("July 2024", text(july, R.id.month_name));
        LinearLayout exams = july.findViewById(R.id.month_exams_ll);
        assertEquals(2, exams.getChildCount());
        exams.getChildAt(0).performClick();

        IPEDetailActivity detail = launch(IPEDetailActivity.class, started());
        TableLayout marks = detail.findViewById(R.id.marks);
        // The marks table fills only after the detail request returns.
        await(() -> marks.getChildCount() > 0);
        String table = cells(marks);
        // Chemistry shows AB in place of marks, and only its first cells are checked.
        assertTrue(table, table.contains("Mathematics|45.05/50|48|3|") && table.contains("Physics|38/50|47.5|5|")
                && table.contains("Chemistry|AB/50|46|"));
        BarChart chart = detail.findViewById(R.id.chart1);
        // 90.1 equals Mathematics' 45.05 out of 50 as a percentage (45.05 / 50 × 100), within
        // 0.01.
        assertEquals(90.1f, chart.getData().getDataSets().get(0).getEntries().get(0).getVal(), 0.01f);
    }

    @Test public void objectiveExamAnalysis() throws Exception {
        View v = open("objectiveexams");
        ListView months = v.findViewById(R.id.month_wise_exams);
        await(() -> months.getAdapter() != null);
        assertEquals(1, months.getAdapter().getCount());
        LinearLayout exams = months.getAdapter().getView(0, null, months).findViewById(R.id.month_exams_ll);
        exams.getChildAt(0).performClick();
        Intent intent = started();
        // getIntExtra falls back to 0, so an intent without the id fails against 601.
        assertEquals(601, intent.getIntExtra("ExaminationID", 0));

        ExamAnalysisActivity analysis = launch(ExamAnalysisActivity.class, intent);
        ViewPager pager = analysis.findViewById(R.id.pager);
        assertEquals("Subject Wise", pager.getAdapter().getPageTitle(1));
        BarChart monthChart = analysis.findViewById(R.id.fragment_month_wise_exams_analysis_chart);
        await(() -> monthChart.getData() != null);
        assertEquals(2, monthChart.getData().getDataSets().get(0).getEntries().size());
        // A non-zero colour at index 1 means the second bar was given a colour.
        assertTrue(monthChart.getData().getDataSets().get(0).getColor(1) != 0);

        TableLayout subjects = analysis.findViewById(R.id.tablelayout_mark);
        await(() -> subjects.getChildCount() > 0);
        String table = cells(subjects);
        // The indexOf comparison requires the Mathematics row to come before the Science row. In
        // the TOTAL row, the first six values are the sums of the two subject rows: 9+8=17, 1+1=2,
        // 0+1=1, 1+1=2, 17+15.5=32.5 and 1+2=3.
        assertTrue(table, table.indexOf("Mathematics|9|1|0|1|17|1|2|") < table.indexOf("Science|8|1|1|1|15.5|2|5|")
                && table.contains("TOTAL|17|2|1|2|32.5|3|9|"));

        // An exam with no marks says so.
        ExamAnalysisActivity none = launch(ExamAnalysisActivity.class, new Intent(intent).putExtra("ExaminationID", 699));
        // The copied intent keeps every other extra and changes only the exam id to 699, an exam
        // for which the screen must show its no-data text.
        await(() -> none.findViewById(R.id.textview_shownodata).getVisibility() == View.VISIBLE);
    }

    @Test public void summativeExams() throws Exception {
        View v = open("summative_exams");
        RecyclerView list = v.findViewById(R.id.summative_exams_lv);
        await(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        View maths = row(list, 0), english = row(list, 1);
        // The Maths row can still be uploaded and has nothing evaluated yet, while the English row
        // already shows its marks.
        assertEquals(View.VISIBLE, maths.findViewById(R.id.upload_answer_sheet).getVisibility());
        assertEquals(View.GONE, maths.findViewById(R.id.view_evaluated_answer_sheet).getVisibility());
        assertEquals("Marks: 68", text(english, R.id.marks));

        maths.findViewById(R.id.view_question_paper).performClick();
        // The one-element arrays let the lambdas store the intent they pop, because a lambda can
        // only capture effectively final locals. The intent appears only after the server answers
        // the tap.
        Intent[] paper = new Intent[1];
        await(() -> (paper[0] = started()) != null);
        assertEquals(WebViewActivity.class.getName(), paper[0].getComponent().getClassName());
        // The question paper opens in WebViewActivity, with a URL on the test server whose page
        // names the paper's PDF.
        assertTrue(page(paper[0].getStringExtra("URL")).contains("question-paper-sum-guid-1.pdf"));

        maths.findViewById(R.id.upload_answer_sheet).performClick();
        Intent[] upload = new Intent[1];
        await(() -> (upload[0] = started()) != null);
        UploadSummativeExamAnswersActivity uploader = launch(UploadSummativeExamAnswersActivity.class, upload[0]);
        LinearLayout uploaded = uploader.findViewById(R.id.ll_answer_files);
        uploader.findViewById(R.id.btn_upload).performClick();
        // Uploading before any file is chosen is refused with a toast.
        assertEquals("Please choose the answer sheet to upload", ShadowToast.getTextOfLatestToast());
        // Choose files starts a picker activity, which the test answers below with RESULT_OK and a
        // file URI.
        uploader.findViewById(R.id.btn_choose_files).performClick();
        File sheet = new File(RuntimeEnvironment.getApplication().getCacheDir(), "maths-page1.jpg");
        // The file must exist on disk for the screen to read it, and three bytes are enough.
        Files.write(sheet.toPath(), new byte[]{1, 2, 3});
        shadowOf(uploader).receiveResult(shadowOf(uploader).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(sheet)));
        assertEquals("maths-page1.jpg", text(uploader, R.id.tv_selected_files));
        uploader.findViewById(R.id.btn_upload).performClick();
        // The uploaded list gains its row only after the server accepts the file.
        await(() -> uploaded.getChildCount() == 1);
        assertEquals("maths-page1.jpg", ((TextView) uploaded.getChildAt(0)).getText().toString());

        english.findViewById(R.id.view_evaluated_answer_sheet).performClick();
        SummativeExamResultsActivity results = launch(SummativeExamResultsActivity.class, started());
        assertEquals("Marks: 68 / 80", text(results, R.id.tv_marks));
        LinearLayout files = results.findViewById(R.id.ll_answer_files);
        // The results list holds four children: child 1 opens the evaluated file and child 2 holds
        // the remarks.
        await(() -> files.getChildCount() == 4);
        assertEquals("Remarks: Good answers; revise tenses.", ((TextView) files.getChildAt(2)).getText().toString());
        files.getChildAt(1).performClick();
        // The evaluated sheet opens through an intent whose data is the file's URL on the test
        // server.
        assertEquals(server.baseUrl() + "/demo/files/english-evaluated.pdf", started().getDataString());

        // Leaving the list before the server answers a tap opens nothing.
        maths.findViewById(R.id.view_question_paper).performClick();
        ((NavigationActivity) list.getContext()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.nav_fragment, new androidx.fragment.app.Fragment()).commitNow();
        // The list's fragment is replaced by an empty one before the question-paper answer
        // arrives. Once the looper settles, nothing may have been queued.
        TestSupport.awaitSettled(() -> true);
        assertEquals(null, started());
    }

    @Test public void onlineExams() throws Exception {
        View v = open("onlineexam");
        RecyclerView list = v.findViewById(R.id.online_exams_rv);
        await(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        // Positions 0, 1 and 2 are a finished exam, an exam open now and one that has not begun,
        // and each shows a different action.
        View done = row(list, 0), open = row(list, 1), later = row(list, 2);
        assertEquals("10 Jul 2024", text(done, R.id.tvExamDate));
        assertEquals(View.VISIBLE, done.findViewById(R.id.tvViewResult).getVisibility());
        assertEquals(View.VISIBLE, open.findViewById(R.id.tvStartExam).getVisibility());
        assertEquals("Exam Not Started", text(later, R.id.tvDueDateExpired));
        // Expanding the first row fills its subject list.
        done.findViewById(R.id.imgExpandedArrow).performClick();
        ListView subjects = done.findViewById(R.id.lvExamSubjects);
        assertEquals("Mathematics", text(subjects.getAdapter().getView(0, null, subjects), R.id.subject_name));

        done.findViewById(R.id.tvSyllabusBtn).performClick();
        OnlineExamSyllabusActivity syllabus = launch(OnlineExamSyllabusActivity.class, started());
        LinearLayout lines = syllabus.findViewById(R.id.syllabus_ll);
        // More than one child means at least one syllabus line has been added after the first
        // child.
        await(() -> lines.getChildCount() > 1);
        assertTrue(cells(lines), cells(lines).contains("Mathematics|Multiplication|- Tables up to 10|"));

        done.findViewById(R.id.tvViewResult).performClick();
        OnlineExamResultActivity result = launch(OnlineExamResultActivity.class, started());
        TableLayout questions = result.findViewById(R.id.tl_questions);
        await(() -> questions.getChildCount() == 4);
        // 2 of 3 marks gives 66.67%.
        assertEquals("Marks: 2 / 3\nPercentage: 66.67%\nRank: 4", text(result, R.id.tv_total));
        assertTrue(cells(questions).contains("2|1|3|Wrong|"));

        open.findViewById(R.id.tvStartExam).performClick();
        Intent start = started();
        assertEquals(30, start.getIntExtra("ExamDurationInMinutes", 0));
        OnlineExamQuestionsActivity exam = launch(OnlineExamQuestionsActivity.class, start);
        RadioGroup options = exam.findViewById(R.id.rg_options);
        await(() -> options.getChildCount() == 4);
        assertTrue(text(exam, R.id.tv_question_no).startsWith("Question 1 of 2"));
        assertTrue(text(exam, R.id.tv_timer).startsWith("Time left "));
        // Next is pressed with no option chosen. The screen must stay on question 1, and
        // submitting must be refused with a toast.
        exam.findViewById(R.id.btn_next).performClick();
        exam.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please answer all the questions", ShadowToast.getTextOfLatestToast());
        assertTrue(text(exam, R.id.tv_question_no).startsWith("Question 1 of 2"));
        ((RadioButton) options.getChildAt(1)).performClick();
        // With question 1 answered, Next moves to question 2, whose options replace those in the
        // same RadioGroup.
        exam.findViewById(R.id.btn_next).performClick();
        ((RadioButton) options.getChildAt(1)).performClick();
        exam.findViewById(R.id.btn_submit).performClick();
        // Submitting with both questions answered finishes the activity.
        await(exam::isFinishing);

        // Reopening the page reloads the list, and the exam just taken must now offer its result.
        RecyclerView again = open("onlineexam").findViewById(R.id.online_exams_rv);
        await(() -> again.getAdapter() != null);
        assertEquals(View.VISIBLE, row(again, 1).findViewById(R.id.tvViewResult).getVisibility());
    }

    @Test public void failedServerAnswerShowsTheAlert() throws Exception {
        // The server is stopped before the screen is built, so the screen's first request fails.
        server.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineExamQuestionsActivity.class).putExtra("OnlineExaminationId", 2);
        OnlineExamQuestionsActivity exam = Robolectric.buildActivity(OnlineExamQuestionsActivity.class, intent).setup().get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Something went wrong. Please try again later.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A failed request must leave the question without any options.
        assertEquals(0, ((RadioGroup) exam.findViewById(R.id.rg_options)).getChildCount());
        // A new server is started so that the @After stop() has a running instance to stop.
        server = SchoolServer.start();
    }
}
