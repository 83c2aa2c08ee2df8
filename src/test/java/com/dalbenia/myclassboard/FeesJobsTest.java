/*
 * Exercises the fee screens inside Robolectric against a local SchoolServer. It covers balances,
 * fee details, receipts, payment status, paying dues through the gateway and payment page, offers,
 * partial group-wise amounts, EMI plans and fee concern requests. start() writes the sign-in
 * preferences for one child. Each test builds a first screen, clicks, takes the queued intent from
 * that activity's shadow and builds the next screen from it, so intent extras carry the state from
 * step to step. Server answers arrive asynchronously and are awaited by advancing the main looper.
 * Payment pages are not rendered, so the test fetches their HTML itself and tells the
 * WebViewClient which page finished loading.
 */
package com.dalbenia.myclassboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dalbenia.myclassboard.activity.CalraLixActivity;
import com.dalbenia.myclassboard.activity.CalraLixPlansActivity;
import com.dalbenia.myclassboard.activity.FeeActivity;
import com.dalbenia.myclassboard.activity.FeeDetailsActivity;
import com.dalbenia.myclassboard.activity.FeeDueDetailsActivity;
import com.dalbenia.myclassboard.activity.FeeGroupwiseFeeDueDetailsActivity;
import com.dalbenia.myclassboard.activity.FeeTransactionDetailsActivity;
import com.dalbenia.myclassboard.activity.FeeTransactionStatusActivity;
import com.dalbenia.myclassboard.activity.OfferFeeDueDetailsActivity;
import com.dalbenia.myclassboard.activity.OnlinePaymentActivity;
import com.dalbenia.myclassboard.activity.SelectPaymentGateWayActivity;
import com.dalbenia.myclassboard.activity.SubmitFeeConcernActivity;
import com.dalbenia.myclassboard.activity.TransactionCancelACtivity;
import com.dalbenia.myclassboard.activity.WebViewActivity;
import com.dalbenia.myclassboard.server.SchoolServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Fees, online payment (the payment page answers unpaid), offers, EMI plans and fee concerns, for Diya (102). */
@RunWith(RobolectricTestRunner.class)
public class FeesJobsTest {
    /**
     * Started before and stopped after every test.
     */
    private SchoolServer server;

    @Before public void start() throws Exception {
        server = SchoolServer.start();
        // Every key is written as a string, and the int keys AcademicYearId and AcademicClassId
        // are not set here. Tests that skip FeeActivity write those int keys themselves.
        TestSupport.prefs().edit().putString("schoolApiUrlKey", "demo").putString("schoolNameURLkey", "demo")
                .putString("studentEnrollmentIdKey", "102").putString("UseridKey", "202").putString("EnrollmentCode", "DPS102")
                .putString("orgnizationIdKey", "1").putString("BranchIdKey", "1").putString("academicyearIdKey", "5")
                .putString("BranchSectionIDKey", "14").putString("Name", "Diya Sharma").putString("branchnameKey", "Main Campus")
                .putString("usernamekey", "parent1").commit();
    }

    @After public void stop() {
        server.stop();
    }

    @Test public void feeSummaryDetailsReceiptsAndStatus() throws Exception {
        FeeActivity fee = feeScreen();
        assertEquals("Rs.27500", text(fee, R.id.tv_total_balance));
        // These int keys must have been stored by FeeActivity while loading, because start()
        // writes only the string year key.
        assertEquals(5, TestSupport.prefs().getInt("AcademicYearId", 0));
        assertEquals(5, TestSupport.prefs().getInt("AcademicClassId", 0));
        View account = row(fee.findViewById(R.id.list_fee_accounts), 0);
        assertEquals("Tuition Fee Account", text(account, R.id.tv_fee_account));
        // The immediate balance puts the due label and the amount on two lines.
        assertEquals("Due(15-08-2024)\nRs.12000", text(account, R.id.tv_immediate_balance));
        assertEquals("Term 1: Rs.12000\nTerm 2: Rs.12000", text(row(account.findViewById(R.id.lv_fee_types), 0), R.id.row_fee_fee_wise_paid_txt));

        // open() clicks the link on the fee screen and builds the activity from the intent that
        // the click queued.
        FeeDetailsActivity details = open(fee, R.id.tv_view_fee_details, FeeDetailsActivity.class);
        ListView lines = details.findViewById(R.id.feeDetails);
        await(() -> lines.getAdapter() != null);
        assertEquals(2, lines.getAdapter().getCount());
        // The details total of 49000 and the balance of 27500 come from the same server data as
        // the fee screen's balance.
        assertEquals("Total: Rs.49000", text(details, R.id.totalAmount));
        assertEquals("Balance: Rs.27500", text(details, R.id.totalBalance));
        // The current adapter is kept so the wait below can tell when the mode change has replaced
        // it.
        ListAdapter typeWise = lines.getAdapter();
        ((Spinner) details.findViewById(R.id.feeDetailsType)).setSelection(2);
        await(() -> lines.getAdapter() != typeWise && lines.getAdapter() != null);
        assertEquals("15-08-2024", text(row(lines, 0), R.id.tv_fee_installment));

        FeeTransactionDetailsActivity receipts = open(fee, R.id.tv_view_transactions, FeeTransactionDetailsActivity.class);
        ListView paid = receipts.findViewById(R.id.lv_fee_transactions);
        await(() -> paid.getAdapter() != null);
        assertEquals(2, paid.getAdapter().getCount());
        View cheque = row(paid, 1);
        assertEquals("State Bank/004512/30-05-2024", text(cheque, R.id.bank_details));
        // Viewing the first receipt opens WebViewActivity, and the page at its URL is fetched to
        // check the receipt number.
        row(paid, 0).findViewById(R.id.fee_details_view_view_receipt_txt).performClick();
        Intent receipt = shadowOf(receipts).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), receipt.getComponent().getClassName());
        assertTrue(get(receipt.getStringExtra("URL")).contains("fee receipt R-2024-0311"));

        // statusList(fee) reaches the status screen through the fee screen's own link.
        assertEquals("Success", text(row(statusList(fee), 0), R.id.row_fee_transaction_status_status_txt));

        // the year list in the action bar opens with its rows; choosing 2023-2024 loads that year (no dues)
        ((ViewGroup) fee.findViewById(R.id.action_bar)).getChildAt(0).performClick();
        ListView years = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's rows exist as children only after it has been laid out, so their count is
        // awaited.
        await(() -> years.getChildCount() == 2);
        assertEquals("2023-2024", text(years.getChildAt(0), R.id.spn_layout));
        // Selecting the first row must store year id 4, show the no-data view and leave a zero
        // balance.
        years.performItemClick(years.getChildAt(0), 0, 0);
        await(() -> TestSupport.prefs().getInt("AcademicYearId", 0) == 4 && fee.findViewById(R.id.tv_no_data).isShown());
        assertEquals("Rs.0", text(fee, R.id.tv_total_balance));
    }

    @Test public void payDuesOfAnAccountOnlineAndCancelOnThePaymentPage() throws Exception {
        FeeActivity fee = feeScreen();
        // Make payment on the first account leads to FeeDueDetailsActivity.
        row(fee.findViewById(R.id.list_fee_accounts), 0).findViewById(R.id.tv_make_payment).performClick();
        Intent next = shadowOf(fee).getNextStartedActivity();
        assertEquals(FeeDueDetailsActivity.class.getName(), next.getComponent().getClassName());
        FeeDueDetailsActivity dues = Robolectric.buildActivity(FeeDueDetailsActivity.class, next).setup().get();
        ListView installments = dues.findViewById(R.id.feePaidDetailslistView);
        await(() -> installments.getAdapter() != null);
        assertEquals(2, installments.getAdapter().getCount());
        // Checking the first installment's box makes the total 12000.
        row(installments, 0).findViewById(R.id.fee_due_check_cb).performClick();
        assertEquals("12000", text(dues, R.id.fee_due_total));

        dues.findViewById(R.id.proceedToPay).performClick();
        // The terms dialog is recognised by its continue button, so an older dialog is not
        // mistaken for it.
        Dialog terms = awaitDialog(R.id.termsContinue);
        terms.findViewById(R.id.termsContinue).performClick();
        // Continuing without accepting the terms only shows a toast, and no activity starts.
        assertEquals("Please accept terms and conditions", ShadowToast.getTextOfLatestToast());
        ((CheckBox) terms.findViewById(R.id.agreetermsconditionscheckbox)).setChecked(true);
        terms.findViewById(R.id.termsContinue).performClick();
        Intent gatewayIntent = shadowOf(dues).getNextStartedActivity();
        // payingAmount carries the total as the text of a double.
        assertEquals("12000.0", gatewayIntent.getStringExtra("payingAmount"));

        SelectPaymentGateWayActivity gateway = Robolectric.buildActivity(SelectPaymentGateWayActivity.class, gatewayIntent).setup().get();
        RadioGroup gateways = gateway.findViewById(R.id.gatewayrg);
        await(() -> gateways.getChildCount() == 2);
        // One gateway must already be checked when the group fills, and its id must be 11.
        assertEquals(11, gateways.getCheckedRadioButtonId());
        ViewGroup studentRow = (ViewGroup) gateway.findViewById(R.id.tv_studentname).getParent();
        assertEquals("Student", ((TextView) studentRow.getChildAt(0)).getText().toString());
        ViewGroup details = (ViewGroup) gateways.getParent();
        // The pay-now button must come after the gateway group inside the same parent.
        assertTrue(details.indexOfChild(gateway.findViewById(R.id.btn_paynow)) > details.indexOfChild(gateways));
        // The first cell of the first payment row joins the fee name, the term and the amount.
        assertEquals("Tuition Fee-Term 1 :12000",
                ((TextView) ((TableRow) ((TableLayout) gateway.findViewById(R.id.payment_details)).getChildAt(0)).getChildAt(0)).getText().toString());
        gateway.findViewById(R.id.btn_paynow).performClick();
        // Pay now queues the payment page only after a server round trip. peekNextStartedActivity
        // waits without consuming the intent, which the next line takes.
        await(() -> shadowOf(gateway).peekNextStartedActivity() != null);
        Intent payIntent = shadowOf(gateway).getNextStartedActivity();
        String payUrl = payIntent.getStringExtra("PayOnlineUrl");
        assertEquals(server.baseUrl() + "/demo/OnlinePayment_App.aspx?postData=1004", payUrl);

        // The payment activity must load exactly the URL it was given.
        OnlinePaymentActivity pay = Robolectric.buildActivity(OnlinePaymentActivity.class, payIntent).setup().get();
        WebView page = pay.findViewById(R.id.wv_payment);
        assertEquals(payUrl, shadowOf(page).getLastLoadedUrl());
        String html = get(payUrl);
        assertTrue(html.contains("Initiated"));
        // The regex captures the href of the link whose text starts with Cancel. The captured path
        // is appended to the server base below.
        Matcher cancel = Pattern.compile("href=\"([^\"]+)\">Cancel").matcher(html);
        assertTrue(cancel.find());
        // The WebView does not follow links under Robolectric, so the client is told that the
        // cancel address finished loading. That must raise the cancellation dialog.
        shadowOf(page).getWebViewClient().onPageFinished(page, server.baseUrl() + cancel.group(1));
        Dialog cancelled = awaitDialog(android.R.id.message);
        assertEquals("Transaction Cancelled", message(cancelled));
        ((androidx.appcompat.app.AlertDialog) cancelled).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling runs the button's handler, which starts the cancel screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TransactionCancelACtivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // Both the payment page and the gateway screen must be closing after the cancel.
        assertTrue(pay.isFinishing() && gateway.isFinishing());

        // Row 2 of the status list is the attempt just made, still Initiated for 12000.
        View attempt = row(statusList(fee), 2);
        assertEquals("Initiated", text(attempt, R.id.row_fee_transaction_status_status_txt));
        assertEquals("Amount: Rs.12000", text(attempt, R.id.row_fee_transaction_status_amount_txt));
    }

    @Test public void groupwiseDuesTakeAPartialAmount() throws Exception {
        // This screen is built directly, without FeeActivity, so the int year and class keys that
        // the fee screen would store are written here.
        TestSupport.prefs().edit().putInt("AcademicYearId", 5).putInt("AcademicClassId", 5).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeeGroupwiseFeeDueDetailsActivity.class).putExtra("FeeAccountId", 1);
        FeeGroupwiseFeeDueDetailsActivity dues = Robolectric.buildActivity(FeeGroupwiseFeeDueDetailsActivity.class, intent).setup().get();
        ListView installments = dues.findViewById(R.id.feePaidDetailslistView);
        await(() -> installments.getAdapter() != null);
        // Row 1 is the second installment, and checking it brings the total to 24000.
        View term2 = row(installments, 1);
        term2.findViewById(R.id.feeDueCheck_cb).performClick();
        assertEquals("24000", text(dues, R.id.fee_due_total));
        // Clicking the balance of the installment's first fee line opens the amount dialog.
        row(term2.findViewById(R.id.installments_lst), 0).findViewById(R.id.ll_groupwise_fee_bal).performClick();
        Dialog amount = awaitDialog(R.id.editAmount_et);
        ((EditText) amount.findViewById(R.id.editAmount_et)).setText(".");
        ((EditText) amount.findViewById(R.id.editAmount_et)).setText("5000");
        // The field passes through a lone "." before "5000", so that intermediate text must not
        // throw. OK then applies 5000, and the total drops from 24000 to 17000.
        amount.findViewById(R.id.dialogOkButton).performClick();
        assertEquals("17000", text(dues, R.id.fee_due_total));
        dues.findViewById(R.id.proceedToPay).performClick();
        // The rows to pay travel as JSON text in the jsonarray extra. The second of the two rows
        // is group-wise and carries 5000.
        JSONArray paid = new JSONArray(shadowOf(dues).getNextStartedActivity().getStringExtra("jsonarray"));
        assertEquals(2, paid.length());
        assertEquals(5000, paid.getJSONObject(1).getDouble("PaidAmount"), 0);
        assertEquals(1, paid.getJSONObject(1).getInt("IsGroupWise"));

        // An installment with two fee lines shows both, and the second one opens its own amount.
        FeeGroupwiseFeeDueDetailsActivity lines = Robolectric.buildActivity(FeeGroupwiseFeeDueDetailsActivity.class,
                new Intent(intent).putExtra("FeeAccountId", 3)).setup().get();
        // The same screen is built again for account 3, whose first installment has two fee lines.
        ListView term1 = lines.findViewById(R.id.feePaidDetailslistView);
        await(() -> term1.getAdapter() != null);
        View term = row(term1, 0);
        term.findViewById(R.id.feeDueCheck_cb).performClick();
        // The first entry of the installments list is itself a group whose children are the fee
        // lines, so child 1 is the second line.
        ViewGroup fees = (ViewGroup) row(term.findViewById(R.id.installments_lst), 0);
        assertEquals("Library Fee", text(fees, R.id.feeGroupWiseDueType_tv));
        assertEquals("Lab Fee", text(fees.getChildAt(1), R.id.feeGroupWiseDueType_tv));
        fees.getChildAt(1).findViewById(R.id.ll_groupwise_fee_bal).performClick();
        // The amount dialog must name the fee line that was clicked.
        assertTrue(text(awaitDialog(R.id.editAmount_et).getWindow().getDecorView(), R.id.amountInfo).startsWith("Fee Type : Lab Fee"));
    }

    @Test public void payUnderAFeeOffer() throws Exception {
        FeeActivity fee = feeScreen();
        ListView offers = fee.findViewById(R.id.list_Offers);
        assertEquals(2, offers.getAdapter().getCount());
        row(offers, 1).findViewById(R.id.item_fee_offer_proceed_tv).performClick();
        Intent next = shadowOf(fee).getNextStartedActivity();
        // Row 1's proceed link passes that offer's ConcessionSettingId, 2.
        assertEquals(2, next.getIntExtra("ConcessionSettingId", 0));
        OfferFeeDueDetailsActivity offer = Robolectric.buildActivity(OfferFeeDueDetailsActivity.class, next).setup().get();
        ListView dues = offer.findViewById(R.id.feePaidDetails);
        await(() -> dues.getAdapter() != null);
        assertEquals("3150", text(offer, R.id.payingTotalAmount_tv));
        offer.findViewById(R.id.proceedToPay).performClick();
        Dialog terms = awaitDialog(R.id.acceptChk);
        ((CheckBox) terms.findViewById(R.id.acceptChk)).setChecked(true);
        // The offer screen's terms dialog uses its own checkbox and continue ids.
        terms.findViewById(R.id.continues).performClick();
        Intent gatewayIntent = shadowOf(offer).getNextStartedActivity();
        JSONArray rows = new JSONArray(gatewayIntent.getStringExtra("jsonarray"));
        // The first JSON row carries the paid amount as text; the second row's type and quantity
        // are checked only by value.
        assertEquals("3150.0", rows.getJSONObject(0).getString("PaidAmount"));
        assertEquals(10, rows.getJSONObject(1).getInt("PaymentTypeID"));
        assertEquals(1, rows.getJSONObject(1).getInt("Quantity"));
        // AvailOffer tells the gateway screen that the payment is made under the offer.
        assertTrue(gatewayIntent.getBooleanExtra("AvailOffer", false));

        SelectPaymentGateWayActivity gateway = Robolectric.buildActivity(SelectPaymentGateWayActivity.class, gatewayIntent).setup().get();
        await(() -> ((RadioGroup) gateway.findViewById(R.id.gatewayrg)).getChildCount() == 2);
        gateway.findViewById(R.id.btn_paynow).performClick();
        await(() -> shadowOf(gateway).peekNextStartedActivity() != null);
        // The payment URL must end with the OPConcession parameter.
        assertTrue(shadowOf(gateway).getNextStartedActivity().getStringExtra("PayOnlineUrl").endsWith("&OPConcession=7003-350"));
    }

    @Test public void emiPlansAndTheLoanSdkThatReportsUnpaid() throws Exception {
        // Both balances and the ids are passed as strings.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalraLixPlansActivity.class)
                .putExtra("IsPaymentGateway", false).putExtra("FeeBalance", "3500").putExtra("TotalFeeBalance", "27500")
                .putExtra("AcademicYearId", "5").putExtra("ClassId", "5");
        CalraLixPlansActivity plans = Robolectric.buildActivity(CalraLixPlansActivity.class, intent).setup().get();
        ListView list = plans.findViewById(R.id.lst_plans);
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Loan Amount : 27500", text(plans, R.id.txv_total_fee_due));
        // The EMI follows TotalFeeBalance, not FeeBalance: 9166.67 × 3 is about 27500, and the
        // screen built below with 12000 gives 4000 × 3, while FeeBalance stays 3500.
        assertEquals("EMI : 9166.67 * 3", text(row(list, 0), R.id.txv_emi));
        assertEquals("EMI : 4789.58 * 6", text(row(list, 1), R.id.txv_emi));
        CalraLixPlansActivity smaller = Robolectric.buildActivity(CalraLixPlansActivity.class,
                new Intent(intent).putExtra("TotalFeeBalance", "12000")).setup().get();
        ListView fewer = smaller.findViewById(R.id.lst_plans);
        await(() -> fewer.getAdapter() != null);
        assertEquals("EMI : 4000 * 3", text(row(fewer, 0), R.id.txv_emi));
        plans.findViewById(R.id.txv_apply_loan).performClick();
        // Apply loan queues CalraLixActivity, which is built from the plans screen's intent.
        CalraLixActivity sdk = Robolectric.buildActivity(CalraLixActivity.class, shadowOf(plans).getNextStartedActivity()).setup().get();
        // The loan activity finishes by itself and leaves its status, "N", in its
        // transactionStatus field.
        await(sdk::isFinishing);
        assertEquals("N", sdk.transactionStatus);
        // The report reaches the server asynchronously, so the server's status list is polled
        // until it contains "N". get() can be called inside the lambda because it throws only
        // unchecked errors.
        await(() -> get(server.baseUrl() + "/demo/api/GetViewTransactionsStatus?StudentEnrollmentId=102&AcademicYearId=5").contains("\"N\""));
        // The status screen is built directly, so it needs the int year key that only FeeActivity
        // would otherwise store.
        TestSupport.prefs().edit().putInt("AcademicYearId", 5).commit();
        View attempt = row(statusList(null), 2);
        assertEquals("N", text(attempt, R.id.row_fee_transaction_status_status_txt));
        // The recorded attempt carries FeeBalance, 3500, not the total balance.
        assertEquals("Amount: Rs.3500", text(attempt, R.id.row_fee_transaction_status_amount_txt));
    }

    @Test public void changeFeePlanNeedsTheMandatoryDocument() throws Exception {
        SubmitFeeConcernActivity concern = concernScreen();
        Spinner categories = concern.findViewById(R.id.spn_concern_categories);
        categories.setSelection(2);
        // Idling delivers the selection, which switches the visible fields.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(concern.findViewById(R.id.father_occupation_et).isShown() && !concern.findViewById(R.id.edt_details_of_concern).isShown());
        LinearLayout docs = concern.findViewById(R.id.attachments_main_ll);
        // The chosen category lists two documents, each as a row with its own choose link.
        TestSupport.awaitSettled(() -> docs.getChildCount() == 2);
        concern.findViewById(R.id.btn_submit).performClick();
        // The first document is mandatory, so submitting without it is refused.
        assertEquals("Please Upload Salary slip", ShadowToast.getTextOfLatestToast());

        docs.getChildAt(0).findViewById(R.id.choose_tv).performClick();
        File slip = new File(concern.getCacheDir(), "salary-slip.pdf");
        Files.write(slip.toPath(), "%PDF-1.4 salary".getBytes(StandardCharsets.UTF_8));
        // The picker's answer is given to the screen directly, by passing the file path to
        // onFileCaptured.
        concern.onFileCaptured(new ArrayList<>(Collections.singletonList(slip.getPath())));
        await(() -> "salary-slip.pdf".equals(text(docs.getChildAt(0), R.id.selected_doc_name_tv)));
        ((EditText) concern.findViewById(R.id.remarks_any_et)).setText("Salary reduced this year");
        concern.findViewById(R.id.btn_submit).performClick();
        Dialog saved = awaitDialog(android.R.id.message);
        // Submitting with the document and remarks shows the confirmation dialog.
        assertEquals("Your fee plan change request is registered. Ticket TKT-1001", message(saved));
        ((androidx.appcompat.app.AlertDialog) saved).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the dialog closes the concern screen.
        assertTrue(concern.isFinishing());
    }

    @Test public void rulesEmptyFieldsNoDuesPaidGatewayAndFailedServer() throws Exception {
        SubmitFeeConcernActivity concern = concernScreen();
        ((Spinner) concern.findViewById(R.id.spn_concern_categories)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        concern.findViewById(R.id.btn_submit).performClick();
        // The second category requires its details text, so an empty submit only shows a toast.
        assertEquals("Please enter details of concern", ShadowToast.getTextOfLatestToast());

        // Switches to enrollment 101, whose single account has nothing due. feeScreen reads the
        // new key because the screen is built after this commit.
        TestSupport.prefs().edit().putString("studentEnrollmentIdKey", "101").commit();
        FeeActivity fee = feeScreen();
        assertEquals(1, ((ListView) fee.findViewById(R.id.list_fee_accounts)).getAdapter().getCount());
        assertEquals("Rs.0", text(fee, R.id.tv_total_balance));
        row(fee.findViewById(R.id.list_fee_accounts), 0).findViewById(R.id.tv_make_payment).performClick();
        FeeDueDetailsActivity dues = Robolectric.buildActivity(FeeDueDetailsActivity.class, shadowOf(fee).getNextStartedActivity()).setup().get();
        // With nothing due, the dues screen shows its no-data text instead of installments.
        await(() -> dues.findViewById(R.id.nodatatext).getVisibility() == View.VISIBLE);
        dues.findViewById(R.id.proceedToPay).performClick();
        Dialog terms = awaitDialog(R.id.termsContinue);
        ((CheckBox) terms.findViewById(R.id.agreetermsconditionscheckbox)).setChecked(true);
        terms.findViewById(R.id.termsContinue).performClick();
        // Accepting the terms with no installment selected shows a message dialog instead of
        // moving on.
        assertEquals("Please select installment to pay", message(awaitDialog(android.R.id.message)));
        assertEquals(null, shadowOf(dues).getNextStartedActivity());

        // Only a test may play the paid gateway: it sends the page to the school's receipt address.
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), OnlinePaymentActivity.class)
                .putExtra("PayOnlineUrl", server.baseUrl() + "/demo/OnlinePayment_App.aspx?postData=1001");
        // The payment activity is built directly from a payment page URL.
        OnlinePaymentActivity pay = Robolectric.buildActivity(OnlinePaymentActivity.class, paid).setup().get();
        WebView page = pay.findViewById(R.id.wv_payment);
        // The client is told that the receipt address finished loading, which must report success.
        shadowOf(page).getWebViewClient().onPageFinished(page, server.baseUrl() + "/demo/OnlinePaymentReceipt_app.aspx?postData=1001");
        Dialog success = awaitDialog(android.R.id.message);
        assertEquals("Dear Parent your payment is successful", message(success));
        ((androidx.appcompat.app.AlertDialog) success).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pay.isFinishing());
        // Success closes the payment page without starting another screen.
        assertEquals(null, shadowOf(pay).getNextStartedActivity());

        // The system property myclassboard.server is pointed away from the test server. The
        // receipts screen built next must then fail its request, show the alert and leave its list
        // without an adapter.
        System.setProperty("myclassboard.server", "http://127.0.0.1:1");
        FeeTransactionDetailsActivity receipts = Robolectric.buildActivity(FeeTransactionDetailsActivity.class).setup().get();
        assertEquals("Something went wrong. Please try again later.", message(awaitDialog(android.R.id.message)));
        assertEquals(null, ((ListView) receipts.findViewById(R.id.lv_fee_transactions)).getAdapter());
    }

    /**
     * Before each check, the main looper is advanced by 20 ms, so posted callbacks from server
     * answers run first.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        TestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /**
     * Waits until the accounts list has its adapter, because the callers read balances and rows at
     * once.
     */
    private FeeActivity feeScreen() throws InterruptedException {
        FeeActivity fee = Robolectric.buildActivity(FeeActivity.class).setup().get();
        ListView accounts = fee.findViewById(R.id.list_fee_accounts);
        await(() -> accounts.getAdapter() != null);
        return fee;
    }

    /**
     * Opens the concern screen for service request 3, named "Fees", and waits for its four
     * categories before returning.
     */
    private SubmitFeeConcernActivity concernScreen() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitFeeConcernActivity.class)
                .putExtra("ServiceRequestId", 3).putExtra("ServiceName", "Fees");
        SubmitFeeConcernActivity concern = Robolectric.buildActivity(SubmitFeeConcernActivity.class, intent).setup().get();
        Spinner categories = concern.findViewById(R.id.spn_concern_categories);
        TestSupport.awaitSettled(() -> categories.getAdapter() != null);
        assertEquals(4, categories.getAdapter().getCount());
        return concern;
    }

    /**
     * A null source builds the status screen directly; otherwise the screen is reached through the
     * source's offline-status link. The wait needs more than one row because callers read row 2.
     */
    private static ListView statusList(Activity from) throws InterruptedException {
        FeeTransactionStatusActivity status = from == null ? Robolectric.buildActivity(FeeTransactionStatusActivity.class).setup().get()
                : open(from, R.id.tv_off_line_status, FeeTransactionStatusActivity.class);
        ListView list = status.findViewById(android.R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return list;
    }

    /**
     * Clicks the given view, checks that the queued intent targets the expected class, and builds
     * and resumes that activity.
     */
    private static <T extends Activity> T open(Activity from, int button, Class<T> type) {
        from.findViewById(button).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A HeaderViewListAdapter is unwrapped, so the position indexes data rows and not header rows.
     * getView then builds a new row that is separate from the list's children.
     */
    private static View row(View list, int position) {
        ListAdapter adapter = ((ListView) list).getAdapter();
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        return adapter.getView(position, null, (ListView) list);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the newest dialog is showing and contains the given view, so an older dialog
     * still registered as the latest is not returned.
     */
    private static Dialog awaitDialog(int viewId) throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The message is read through the dialog's decor view, which holds the standard message
     * TextView.
     */
    private static String message(Dialog dialog) {
        return text(dialog.getWindow().getDecorView(), android.R.id.message);
    }

    /**
     * Any failure becomes an AssertionError, so the method can be called inside BooleanSupplier
     * lambdas that cannot throw checked exceptions.
     */
    private static String get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
