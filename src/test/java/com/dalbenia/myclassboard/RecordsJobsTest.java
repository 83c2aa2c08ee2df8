/*
 * Robolectric tests for the records pages: parent concerns, dynamic and feedback forms,
 * discipline, anecdotes, handbook, imprest account, library, sibling enquiry and certificates, all
 * against a SchoolServer started for each test. Sign-in, page opening, waiting and date picking
 * come from AttendanceJobsTest's static helpers. A typical test opens a drawer page with nav,
 * clicks a row or button, and then uses launch to build whichever activity the click started,
 * asserting its class. Several tests then confirm a change by reloading a list or reading back
 * from the server, which keeps the submitted data for the rest of the test.
 */
package com.dalbenia.myclassboard;

import static com.dalbenia.myclassboard.AttendanceJobsTest.await;
import static com.dalbenia.myclassboard.AttendanceJobsTest.items;
import static com.dalbenia.myclassboard.AttendanceJobsTest.nav;
import static com.dalbenia.myclassboard.AttendanceJobsTest.pickDate;
import static com.dalbenia.myclassboard.AttendanceJobsTest.signIn;
import static com.dalbenia.myclassboard.AttendanceJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.myclassboard.activity.DetailLibraryActivity;
import com.dalbenia.myclassboard.activity.DynamicFormWebviewActivity;
import com.dalbenia.myclassboard.activity.NavigationActivity;
import com.dalbenia.myclassboard.activity.ParentConcernRequestsActivity;
import com.dalbenia.myclassboard.activity.ParentConcernsDetailsActivity;
import com.dalbenia.myclassboard.activity.SubmitCertificatesActivity;
import com.dalbenia.myclassboard.activity.SubmitParentConcernFormActivity;
import com.dalbenia.myclassboard.activity.ViewDynamicFormActivity;
import com.dalbenia.myclassboard.fragment.StatusWiseParentConcernsFragment;
import com.dalbenia.myclassboard.fragment.StudentCertificatesFragment;
import com.dalbenia.myclassboard.server.SchoolServer;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Parent concerns, forms, discipline, anecdotes, handbook, imprest account, library, enquiry, certificates. */
@RunWith(RobolectricTestRunner.class)
public class RecordsJobsTest {
    /**
     * Started fresh before each test and stopped after; baseUrl() prefixes the WebView URLs
     * asserted below.
     */
    private SchoolServer server;

    /**
     * Signs in through the shared helper with the ids used in the expected URLs, such as
     * enrollment 101.
     */
    @Before public void start() throws Exception {
        server = SchoolServer.start();
        signIn("101", "201", "21");
    }

    @After public void stop() {
        server.stop();
    }

    /** A page with the drawer's options menu, for StudentCertificatesFragment, which nothing in the app opens. */
    public static class Host extends AppCompatActivity {
        /**
         * Returning true makes the inflated drawer menu show, so the certificates fragment finds
         * the same options menu it expects from the drawer.
         */
        @Override public boolean onCreateOptionsMenu(Menu menu) {
            getMenuInflater().inflate(R.menu.main, menu);
            return true;
        }
    }

    /** Builds the activity the screen started last (intents without a component, e.g. permission requests, are passed over). */
    private static <T extends Activity> T launch(Class<T> type) throws InterruptedException {
        // The one-element array carries the found Intent out of the lambda, which cannot assign a
        // local.
        Intent[] next = new Intent[1];
        await(() -> {
            // Calls started() again and again until it returns an Intent with a component or runs
            // out (null); await then retries until one appears.
            do next[0] = started(); while (next[0] != null && next[0].getComponent() == null);
            return next[0] != null;
        });
        // Fails if the click started a different screen than expected.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // setup() takes the new activity through create, start and resume, so its views and first
        // requests are in place.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /**
     * Returns the list of the status tab whose StatusId argument matches; tab 0 is All, 1 holds
     * open concerns and 3 closed ones. It returns null until that fragment has a view and an
     * adapter, so callers poll it inside await.
     */
    private static ListView concerns(ParentConcernRequestsActivity a, int statusId) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof StatusWiseParentConcernsFragment && f.getArguments().getInt("StatusId") == statusId && f.getView() != null) {
                ListView list = f.getView().findViewById(R.id.listview);
                if (list.getAdapter() != null) return list;
            }
        }
        return null;
    }

    /** The screens' androidx AlertDialog: checks its message and presses OK. */
    private static void okDialog(String message) throws InterruptedException {
        // Waits for the latest dialog to be a showing androidx AlertDialog. ShadowDialog reports
        // any dialog, and the screens may show a progress dialog first.
        await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Raises a concern, finds it as the page's recent concern, and opens an open concern (no
     * feedback form). It then closes a resolved concern with feedback and reopens another with a
     * "No" answer and remarks, checking how each shows in the lists afterwards.
     */
    @Test public void parentConcernIsRaisedListedByStatusAndClosedWithFeedback() throws Exception {
        NavigationActivity a = nav("parentconcernform");
        TextView recent = a.findViewById(R.id.concernPreview);
        ListView categories = a.findViewById(R.id.concern_categories);
        await(() -> categories.getAdapter() != null && recent.getText().toString().equals("Too much homework on weekends"));
        assertEquals(3, categories.getAdapter().getCount());

        // The click on position 1, with no row view, picks the second of the three categories and
        // starts the submit form.
        categories.performItemClick(null, 1, 0);
        SubmitParentConcernFormActivity submit = launch(SubmitParentConcernFormActivity.class);
        Spinner services = submit.findViewById(R.id.spnrConcernList);
        await(() -> services.getAdapter() != null && services.getAdapter().getCount() == 2);
        // Submitting before a concern type is chosen only shows a toast, so nothing is sent.
        submit.findViewById(R.id.btnSaveAndSubmitTicket).performClick();
        assertEquals("Please select concern type", ShadowToast.getTextOfLatestToast());
        services.setSelection(1);
        // Waits for the selection to settle before filling in the details.
        await(() -> services.getSelectedItemPosition() == 1);
        ((EditText) submit.findViewById(R.id.edtDetailsOfConcern)).setText("The school bus skips our stop");
        submit.findViewById(R.id.btnSaveAndSubmitTicket).performClick();
        okDialog("Your concern has been submitted. Ticket TKT-1001");
        await(submit::isFinishing);
        // A freshly opened concerns page shows the concern just submitted as its preview.
        TextView recentNow = nav("parentconcernform").findViewById(R.id.concernPreview);
        await(() -> recentNow.getText().toString().equals("The school bus skips our stop"));

        a.findViewById(R.id.allConcerns).performClick();
        ParentConcernRequestsActivity requests = launch(ParentConcernRequestsActivity.class);
        TabLayout tabs = requests.findViewById(R.id.parent_concerns_tabs);
        // Waits for all four status tabs and for both the All and Closed lists to load.
        await(() -> tabs.getTabCount() == 4 && concerns(requests, 0) != null && concerns(requests, 3) != null);
        assertEquals("All", tabs.getTabAt(0).getText().toString());
        assertEquals(4, concerns(requests, 0).getAdapter().getCount());
        await(() -> concerns(requests, 1) != null && concerns(requests, 1).getAdapter().getCount() == 2);
        concerns(requests, 1).getAdapter().getView(0, null, concerns(requests, 1)).findViewById(R.id.parentConcerns_viewResponseButton).performClick();
        ParentConcernsDetailsActivity open = launch(ParentConcernsDetailsActivity.class);
        // an open concern asks for no feedback: no Yes/No, reason, remarks or Submit
        for (int id : new int[] {R.id.rg_yes_no, R.id.spn_reason, R.id.edt_remarks, R.id.btn_submit}) assertFalse(open.findViewById(id).isShown());

        ListView closed = concerns(requests, 3);
        assertEquals(2, closed.getAdapter().getCount());
        closed.getAdapter().getView(0, null, closed).findViewById(R.id.parentConcerns_viewResponseButton).performClick();
        ParentConcernsDetailsActivity details = launch(ParentConcernsDetailsActivity.class);
        // A closed concern shows the satisfaction section with a Yes/No choice and a close button.
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_satisfactory).getVisibility());
        assertTrue(details.findViewById(R.id.rg_yes_no).isShown() && details.findViewById(R.id.btn_close_concern).isShown());
        details.findViewById(R.id.btn_close_concern).performClick();
        okDialog("Thank you for your feedback");

        // After the feedback dialog the app starts the requests screen again; launch builds that
        // new instance.
        ParentConcernRequestsActivity again = launch(ParentConcernRequestsActivity.class);
        await(() -> concerns(again, 3) != null);
        concerns(again, 3).getAdapter().getView(0, null, concerns(again, 3)).findViewById(R.id.parentConcerns_viewResponseButton).performClick();
        ParentConcernsDetailsActivity answered = launch(ParentConcernsDetailsActivity.class);
        // The concern just closed with feedback no longer offers the satisfaction section and
        // shows the school's remarks.
        assertEquals(View.GONE, answered.findViewById(R.id.ll_satisfactory).getVisibility());
        assertEquals("Remarks:\nExtra classes arranged for Mathematics", ((TextView) answered.findViewById(R.id.tv_remarks)).getText().toString());

        concerns(again, 3).getAdapter().getView(1, null, concerns(again, 3)).findViewById(R.id.parentConcerns_viewResponseButton).performClick();
        ParentConcernsDetailsActivity unhappy = launch(ParentConcernsDetailsActivity.class);
        Spinner reasons = unhappy.findViewById(R.id.spn_reason);
        await(() -> reasons.getAdapter() != null);
        // Answering No with remarks reopens the concern, which then moves into the open tab; its
        // count rises from 2 to 3.
        unhappy.findViewById(R.id.rb_no).performClick();
        ((EditText) unhappy.findViewById(R.id.edt_remarks)).setText("The diary is still unchecked");
        unhappy.findViewById(R.id.btn_submit).performClick();
        okDialog("Your concern has been reopened");
        ParentConcernRequestsActivity reopened = launch(ParentConcernRequestsActivity.class);
        await(() -> concerns(reopened, 1) != null && concerns(reopened, 1).getAdapter().getCount() == 3);
        concerns(reopened, 1).getAdapter().getView(2, null, concerns(reopened, 1)).findViewById(R.id.parentConcerns_viewResponseButton).performClick();
        ParentConcernsDetailsActivity reopenedPage = launch(ParentConcernsDetailsActivity.class);
        assertEquals("Open", ((TextView) reopenedPage.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("Remarks:\nTeachers now sign the diary daily", ((TextView) reopenedPage.findViewById(R.id.tv_remarks)).getText().toString());
        assertEquals(View.GONE, reopenedPage.findViewById(R.id.ll_satisfactory).getVisibility());
    }

    /**
     * A filled form opens its saved answers in ViewDynamicFormActivity. An unfilled one starts the
     * form WebView with its FormId. The feedback-form page loads its own URL.
     */
    @Test public void dynamicFormsOpenTheirAnswersOrTheFormAndFeedbackFormsLoad() throws Exception {
        NavigationActivity a = nav("dynamicforms");
        ListView forms = a.findViewById(R.id.lv_dynamic_forms);
        await(() -> forms.getAdapter() != null);
        assertEquals(2, forms.getAdapter().getCount());
        View filled = forms.getAdapter().getView(0, null, forms);
        assertEquals("Filled on 03-07-2024", ((TextView) filled.findViewById(R.id.txv_desc)).getText().toString());
        filled.performClick();
        ViewDynamicFormActivity answers = launch(ViewDynamicFormActivity.class);
        ListView rows = answers.findViewById(R.id.lst_dynamic_form);
        await(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        forms.getAdapter().getView(1, null, forms).performClick();
        // started() is used directly here because the extras of this Intent are checked before the
        // screen is built.
        Intent fill = started();
        assertEquals(DynamicFormWebviewActivity.class.getName(), fill.getComponent().getClassName());
        assertEquals(2, fill.getIntExtra("FormId", 0));
        DynamicFormWebviewActivity form = Robolectric.buildActivity(DynamicFormWebviewActivity.class, fill).setup().get();
        // The form URL combines the server base, the "demo" school path, FormID 2, enrollment 101
        // and year 5.
        assertEquals(server.baseUrl() + "/demo/signin/DynamicFormReport_Student_App?FormID=2&StudentEnrollmentID=101&AcademicYearID=5",
                shadowOf((WebView) form.findViewById(R.id.webview)).getLastLoadedUrl());

        WebView page = nav("feedbackforms").findViewById(R.id.webView);
        assertEquals(server.baseUrl() + "/demo/Receipt/FeedBackForm_App?StudentEnrollmentID=101", shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Discipline records for the default year and for the second year, then the anecdotes and
     * handbook pages.
     */
    @Test public void disciplineByYearAnecdotesAndHandbook() throws Exception {
        NavigationActivity a = nav("discipline");
        RecyclerView records = a.findViewById(R.id.discipline_list);
        TestSupport.awaitSettled(() -> records.getAdapter() != null);
        assertEquals(1, records.getAdapter().getItemCount());
        // The same holder is bound again below, so the reloaded data can be read without creating
        // a new row.
        RecyclerView.ViewHolder holder = records.getAdapter().createViewHolder(records, 0);
        records.getAdapter().bindViewHolder(holder, 0);
        assertEquals("Punctuality", ((TextView) holder.itemView.findViewById(R.id.title_tv)).getText().toString());
        Spinner years = a.findViewById(R.id.acedmic_year_sp);
        years.setSelection(1);
        // Choosing the second year stores year id 4 under Sel_Acedmic_Year_Id, and this wait
        // confirms the write before the reload is checked.
        await(() -> records.getAdapter() != null && years.getSelectedItemPosition() == 1 && TestSupport.prefs().getInt("Sel_Acedmic_Year_Id", 0) == 4);
        // Rebinds row 0 on every poll until the reloaded data gives "Uniform", because the new
        // records arrive asynchronously.
        await(() -> { records.getAdapter().bindViewHolder(holder, 0);
            return "Uniform".equals(((TextView) holder.itemView.findViewById(R.id.title_tv)).getText().toString()); });

        ListView anecdotes = nav("anecdotes").findViewById(R.id.listview);
        await(() -> anecdotes.getAdapter() != null);
        assertEquals(2, anecdotes.getAdapter().getCount());
        View wholeClass = anecdotes.getAdapter().getView(1, null, anecdotes);
        // The second anecdote is addressed to the whole class, and its date line says so.
        assertTrue(((TextView) wholeClass.findViewById(R.id.txv_date)).getText().toString().contains("whole class"));

        RecyclerView handbooks = nav("hand_book").findViewById(R.id.announcements_list);
        await(() -> handbooks.getAdapter() != null && handbooks.getAdapter().getItemCount() == 2);
    }

    /**
     * Checks the balance and waits for the deposits and transactions lists. Each is looked up
     * again on every poll, because either view may be absent until its data loads.
     */
    @Test public void imprestAccountBalanceDepositsAndTransactions() throws Exception {
        NavigationActivity a = nav("impressaccount");
        TextView balance = a.findViewById(R.id.txtBalanceAmount);
        await(() -> balance.getText().length() > 0);
        assertEquals("Rs.1250", balance.getText().toString());
        await(() -> a.findViewById(R.id.mDeposits) != null && ((ListView) a.findViewById(R.id.mDeposits)).getAdapter() != null);
        assertEquals(2, ((ListView) a.findViewById(R.id.mDeposits)).getAdapter().getCount());
        await(() -> a.findViewById(R.id.listTransactions) != null && ((ListView) a.findViewById(R.id.listTransactions)).getAdapter() != null);
        assertEquals(2, ((ListView) a.findViewById(R.id.listTransactions)).getAdapter().getCount());
    }

    /**
     * A click on the first book opens its details screen with the issue status and access number.
     */
    @Test public void libraryBooksOpenTheirDetails() throws Exception {
        ListView books = nav("library").findViewById(R.id.listview);
        await(() -> books.getAdapter() != null);
        assertEquals(2, books.getAdapter().getCount());
        books.performItemClick(null, 0, 0);
        DetailLibraryActivity book = launch(DetailLibraryActivity.class);
        assertEquals("Status: Issued", ((TextView) book.findViewById(R.id.status_tv)).getText().toString());
        assertEquals("Access Number: LB-1021", ((TextView) book.findViewById(R.id.accessNum_tv)).getText().toString());
    }

    /**
     * Checks that the grade list is empty until a date of birth is picked. After that, submitting
     * with a contact number but no first name shows a toast. Once names and gender are set, the
     * enquiry is saved on the server and the form is cleared.
     */
    @Test public void siblingEnquiryNeedsTheNamesThenIsSaved() throws Exception {
        NavigationActivity a = nav("siblingenquiry");
        Spinner grades = a.findViewById(R.id.gradeSp);
        await(() -> grades.getAdapter() != null); // born today: no grade fits
        assertEquals(0, grades.getAdapter().getCount());
        a.findViewById(R.id.dateOfBirthEt).performClick();
        // Months are zero-based in the date picker, so month 5 gives "10 Jun 2019", for which the
        // only grade offered is Nursery.
        pickDate(a, 2019, 5, 10);
        assertEquals("10 Jun 2019", ((EditText) a.findViewById(R.id.dateOfBirthEt)).getText().toString());
        await(() -> grades.getAdapter().getCount() == 1);
        assertEquals("Nursery", grades.getAdapter().getItem(0).toString());
        ((EditText) a.findViewById(R.id.pointOfContactEt)).setText("9876500001");
        a.findViewById(R.id.mSubmitBt).performClick();
        assertEquals("Enter First Name", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.firstNameEt)).setText("Kabir");
        ((EditText) a.findViewById(R.id.lastNameEt)).setText("Sharma");
        Spinner gender = a.findViewById(R.id.genderSp);
        gender.setSelection(1);
        // Runs pending main-thread work so the spinner's selection has taken effect before it is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("Female", gender.getSelectedItem().toString());
        a.findViewById(R.id.mSubmitBt).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Enquiry submitted successfully", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Reads the stored enquiries back from the server. The saved record has the first and last
        // names joined with a trailing space, "Kabir Sharma ", and "false" as the gender for
        // Female.
        String saved = new String(new java.net.URL(server.baseUrl() + "/demo/api/Enquiries").openStream().readAllBytes());
        assertTrue(saved.contains("\"StudentName\":\"Kabir Sharma \"") && saved.contains("\"Gender\":\"false\""));
        // A successful submit clears the form.
        assertEquals("", ((EditText) a.findViewById(R.id.firstNameEt)).getText().toString());
    }

    /**
     * Checks two certificates, then both validation toasts, then an upload of a temporary PDF.
     * Afterwards the list is reloaded and expected to show three.
     */
    @Test public void certificateUploadShowsInTheList() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The fragment is placed in Host because, as Host's comment says, nothing in the app opens
        // it.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new StudentCertificatesFragment()).commitNow();
        RecyclerView docs = host.findViewById(R.id.rcv_certificates);
        await(() -> docs.getAdapter() != null);
        assertEquals(2, docs.getAdapter().getItemCount());

        host.findViewById(R.id.txv_upload_documents).performClick();
        SubmitCertificatesActivity upload = launch(SubmitCertificatesActivity.class);
        upload.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter the document name", ShadowToast.getTextOfLatestToast());
        ((EditText) upload.findViewById(R.id.et_display_name)).setText("Vaccination card");
        upload.findViewById(R.id.btn_submit).performClick();
        assertEquals("Choose a file", ShadowToast.getTextOfLatestToast());
        // Choosing a file starts a picker; receiveResult answers that exact Intent with RESULT_OK
        // and the temp PDF's file Uri.
        upload.findViewById(R.id.txv_choose_file).performClick();
        File card = File.createTempFile("vaccination", ".pdf");
        Files.write(card.toPath(), "%PDF-1.4 card".getBytes());
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(card)));
        upload.findViewById(R.id.btn_submit).performClick();
        await(upload::isFinishing);
        assertEquals("Document uploaded successfully", ShadowToast.getTextOfLatestToast());

        // Replacing the fragment with a new instance reloads the list from the server, which now
        // holds the uploaded document.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new StudentCertificatesFragment()).commitNow();
        RecyclerView again = host.findViewById(R.id.rcv_certificates);
        await(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 3);
    }
}
