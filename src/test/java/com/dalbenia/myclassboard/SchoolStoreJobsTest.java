/*
 * Drives the school store screens end to end under Robolectric, against a SchoolServer started for
 * each test and a signed-in student written to shared preferences. Each test opens an activity and
 * clicks its views. It then uses started() to pull the next launched intent of the expected class
 * and opens that activity with it, so control passes from screen to screen as the app passes it.
 * Checks that depend on later results go through await(), which lets the main looper run queued
 * work between polls. Small helpers read text from activities, list rows and the latest alert
 * dialog.
 */
package com.dalbenia.myclassboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbenia.myclassboard.activity.AddDeliveryAddressActivity;
import com.dalbenia.myclassboard.activity.BaseLineMeasurementsActivity;
import com.dalbenia.myclassboard.activity.DeliveryAddressesActivity;
import com.dalbenia.myclassboard.activity.ImageZoomInAndOutActivity;
import com.dalbenia.myclassboard.activity.MySchoolStoreOrdersActivity;
import com.dalbenia.myclassboard.activity.MySchoolStoreOrdersFilterActivity;
import com.dalbenia.myclassboard.activity.MySchoolStoreOrdersItemsActivity;
import com.dalbenia.myclassboard.activity.MySchoolStoreOrdersItemsToPayActivity;
import com.dalbenia.myclassboard.activity.NavigationActivity;
import com.dalbenia.myclassboard.activity.OnlinePaymentActivity;
import com.dalbenia.myclassboard.activity.SchoolStoreBillSummaryActivity;
import com.dalbenia.myclassboard.activity.SchoolStoreCatItemDetailActivity;
import com.dalbenia.myclassboard.activity.SchoolStoreHomeActivity;
import com.dalbenia.myclassboard.activity.SchoolStoreIndividualItemCatsActivity;
import com.dalbenia.myclassboard.activity.SchoolStoreIndividualItemDetailActivity;
import com.dalbenia.myclassboard.activity.SchoolStoreKitCatWiseItemsActivity;
import com.dalbenia.myclassboard.activity.SchoolStoreNotificationsActivity;
import com.dalbenia.myclassboard.activity.SelectPaymentGateWayActivity;
import com.dalbenia.myclassboard.activity.TrackOrderActivity;
import com.dalbenia.myclassboard.server.SchoolServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The school store (kits, individual items, orders and payment, notifications, addresses, measurements). */
@RunWith(RobolectricTestRunner.class)
public class SchoolStoreJobsTest {
    /**
     * Set by start() before every test and stopped by stop() afterwards;
     * aFailedServerAnswerShowsAnAlert stops it early and nulls it so stop() does not stop it a
     * second time.
     */
    private SchoolServer server;

    /**
     * Runs before each test, so every test sees a fresh server and the same default student
     * (enrollment 101, user 201, class 7) unless it signs in again.
     */
    @Before public void start() throws Exception {
        server = SchoolServer.start();
        signIn("101", "201", "7");
    }

    /**
     * The null check covers a test that has already stopped and cleared the server.
     */
    @After public void stop() {
        if (server != null) server.stop();
    }

    /**
     * Uses commit() rather than apply() so the preference values are written before the next line
     * runs and before any activity reads them. The GUID and enrollment code are built from the
     * enrollment id, so "101" gives "student-guid-101" and "DPS101". Keys are spelled exactly as
     * the app reads them.
     */
    static void signIn(String enrollmentId, String userId, String classId) {
        TestSupport.prefs().edit().putString("schoolApiUrlKey", "demo").putString("schoolNameURLkey", "demo")
                .putString("studentEnrollmentIdKey", enrollmentId).putString("UseridKey", userId).putString("ClassidKey", classId)
                .putString("StudentGUID", "student-guid-" + enrollmentId).putString("BranchIdKey", "1").putString("orgnizationIdKey", "1")
                .putString("academicyearIdKey", "5").putString("EnrollmentCode", "DPS" + enrollmentId).putString("Name", "Aarav Sharma")
                .putString("Class", "Class 5").putString("SectionNameKey", "A").putString("usernamekey", "parent1").putInt("ThemeIdKey", 1).commit();
    }

    /**
     * Each poll first advances the paused main looper by 20 ms, so posted and delayed callbacks
     * get to run. Without this step, UI updates queued on the main thread would never happen and
     * the condition could never turn true.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        TestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /**
     * With a null intent it builds a plain explicit intent for the class. setup() takes the
     * activity through create, start and resume and makes it visible, so its views can be found
     * and clicked at once.
     */
    static <T extends Activity> ActivityController<T> open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent != null ? intent : new Intent(RuntimeEnvironment.getApplication(), c)).setup();
    }

    /** Waits for the app to start an activity of that class (other starts are skipped) and returns its intent. */
    static Intent started(Class<?> c) throws InterruptedException {
        // A one-slot array lets the lambda store its result, since a lambda can only capture
        // effectively final locals.
        Intent[] found = new Intent[1];
        await(() -> {
            // Drains the application's queue of started activities. The found[0] == null test
            // comes first, so draining stops at the first match and later starts stay queued for
            // the next call. Intents for other classes, or without a component, are taken off the
            // queue and lost.
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The intent as another process would receive it: written to a Parcel and read back. */
    static Intent parcelled(Intent intent) {
        // A round trip through a Parcel shows whether the app's Parcelable extras, such as the
        // SelectedItems list, really survive being marshalled.
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        // Writing leaves the position at the end; it must go back to zero or createFromParcel
        // would read past the data.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        // The parcel goes back to the pool once the copy holds its own data.
        p.recycle();
        // Without this loader, unmarshalling the app's own Parcelable extra classes from the copy
        // could fail.
        copy.setExtrasClassLoader(SchoolStoreJobsTest.class.getClassLoader());
        return copy;
    }

    /**
     * Passing a null convertView makes the adapter build a fresh row from its current data on
     * every call. Code that needs updated data therefore calls row() again inside await() instead
     * of reusing an older row view.
     */
    static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Reads the standard message view of the most recent AlertDialog, so it only works after the
     * code under test has shown one.
     */
    static String dialogMessage() {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Follows a kit from the navigation entry point, through the language dialog, category items
     * and item detail, to the bill summary and payment gateway. It ends by checking that the home
     * screen shows the kit as awaiting payment.
     */
    @Test public void buyAKit() throws Exception {
        // The "schoolstore" extra is expected to make the navigation screen forward to the store
        // home screen, which started() then waits for.
        open(NavigationActivity.class, new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("ToActivity", "schoolstore"));
        ActivityController<SchoolStoreHomeActivity> homeController = open(SchoolStoreHomeActivity.class, started(SchoolStoreHomeActivity.class));
        SchoolStoreHomeActivity home = homeController.get();
        AdapterView<?> kits = home.findViewById(R.id.kits_list);
        // The cart badge count comes from the server, so the test waits for it to fill in before
        // checking the list.
        await(() -> "1".equals(text(home, R.id.cart_count)));
        // The badge must sit directly inside the cart layout.
        assertEquals(home.findViewById(R.id.rl_cart), home.findViewById(R.id.cart_count).getParent());
        // The second kit row carries a closed-sales message instead of a kit grid.
        assertEquals("Kit sales for 2023-2024 are closed", text(row(kits, 1), R.id.sskc_message));
        AdapterView<?> grid = row(kits, 0).findViewById(R.id.sskc_kits);
        assertEquals(2, grid.getAdapter().getCount());
        View booksKit = row(grid, 0);
        assertEquals("Class 5 Books Kit", text(booksKit, R.id.mKitName));
        assertEquals("Kit Price: Rs.1330", text(booksKit, R.id.mKitPrice));
        assertEquals("Buy", text(booksKit, R.id.mBuyKit));
        assertEquals("View Items", text(row(grid, 1), R.id.mBuyKit));

        // Buying the books kit opens a dialog whose languages_tl group holds two choices; its
        // update button goes on to the kit's category-wise items with item group 31.
        booksKit.findViewById(R.id.mBuyKit).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.languages_tl) != null);
        Dialog languages = ShadowDialog.getLatestDialog();
        assertEquals(2, ((ViewGroup) languages.findViewById(R.id.languages_tl)).getChildCount());
        languages.findViewById(R.id.update).performClick();
        Intent kitIntent = started(SchoolStoreKitCatWiseItemsActivity.class);
        assertEquals(31, kitIntent.getIntExtra("SchoolStoreItemGroupId", 0));

        SchoolStoreKitCatWiseItemsActivity kit = open(SchoolStoreKitCatWiseItemsActivity.class, kitIntent).get();
        AdapterView<?> cats = kit.findViewById(R.id.sales_kit_cat_wise_items_list);
        await(() -> cats.getAdapter() != null && cats.getAdapter().getCount() == 2);
        View textbooks = row(cats, 0);
        assertEquals("Textbooks", text(textbooks, R.id.tvItemCatName));
        AdapterView<?> items = textbooks.findViewById(R.id.lvKitItems);
        row(items, 0).findViewById(R.id.imageRL).performClick();
        Intent detailIntent = started(SchoolStoreCatItemDetailActivity.class);
        SchoolStoreCatItemDetailActivity detail = open(SchoolStoreCatItemDetailActivity.class, detailIntent).get();
        assertEquals("English Reader 5", text(detail, R.id.item_name));
        assertEquals("Rs.380", text(detail, R.id.item_price));
        detail.findViewById(R.id.image).performClick();
        // endsWith keeps the check independent of the server's host and port.
        assertTrue(started(ImageZoomInAndOutActivity.class).getStringExtra("ImagePath").endsWith("/demo/files/item601.png"));

        // Proceeding from the kit screen is expected to send two selected items to the bill
        // summary, and they must still be readable after parcelling.
        kit.findViewById(R.id.proceed_tv).performClick();
        Intent bill = parcelled(started(SchoolStoreBillSummaryActivity.class));
        assertEquals(2, bill.getParcelableArrayListExtra("SelectedItems").size());
        SchoolStoreBillSummaryActivity summary = open(SchoolStoreBillSummaryActivity.class, bill).get();
        await(() -> text(summary, R.id.txt_total).length() > 0);
        assertEquals(2, ((AdapterView<?>) summary.findViewById(R.id.lv_selected_items)).getAdapter().getCount());
        // The total of the two selected items comes to 790; English Reader 5 alone is 380 of it.
        assertEquals("Total Amount: Rs.790", text(summary, R.id.txt_total));
        // For this kit order no delivery address block is shown.
        assertEquals(View.GONE, summary.findViewById(R.id.ll_delivery_address).getVisibility());

        // Placing the order hands the payment screen a transaction id, the amount as a double's
        // text ("790.0" for 790) and a JSON array whose first entry names fee account 9.
        summary.findViewById(R.id.txt_place_order).performClick();
        Intent pay = started(SelectPaymentGateWayActivity.class);
        assertEquals("MCB5005", pay.getStringExtra("transactionId"));
        assertEquals("790.0", pay.getStringExtra("payingAmount"));
        assertEquals(9, new JSONArray(pay.getStringExtra("jsonarray")).getJSONObject(0).getInt("FeeAccountID"));

        // Pausing and resuming makes the home screen load its data again. The kit grid is
        // re-fetched on each poll because a row built earlier would keep the old label.
        homeController.pause().resume();
        await(() -> "Proceed To Pay".equals(text(row((AdapterView<?>) row(kits, 0).findViewById(R.id.sskc_kits), 0), R.id.mBuyKit)));
    }

    /**
     * Adds a shirt to the cart from the uniforms category, views its detail, then trims the cart
     * and chooses courier delivery. It places a cash-on-delivery order, sees it in the order list
     * and finds the cart empty afterwards.
     */
    @Test public void buyIndividualItems() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolStoreIndividualItemCatsActivity.class)
                .putExtra("SchoolStoreSubCategoryId", 1).putExtra("SchoolStoreSubCategoryName", "Uniforms");
        SchoolStoreIndividualItemCatsActivity cats = open(SchoolStoreIndividualItemCatsActivity.class, intent).get();
        // The grid view itself may not be there yet, so both the view and its adapter are checked.
        await(() -> cats.findViewById(R.id.indiviual_data) != null && ((AdapterView<?>) cats.findViewById(R.id.indiviual_data)).getAdapter() != null);
        assertEquals(2, ((com.google.android.material.tabs.TabLayout) cats.findViewById(R.id.tabs)).getTabCount());
        assertEquals("1", text(cats, R.id.tv_cart_count));
        AdapterView<?> grid = cats.findViewById(R.id.indiviual_data);
        View shirt = row(grid, 0);
        assertEquals("White Half Sleeve Shirt", text(shirt, R.id.txt_item_name));
        assertEquals("30", text(shirt, R.id.txt_item_size));
        assertEquals("Rs.450", text(shirt, R.id.txt_price));
        // The plus button must sit directly inside the quantity layout.
        assertSame(shirt.findViewById(R.id.rl_quantity), shirt.findViewById(R.id.img_plus).getParent());
        // The cart already holds one item from the server, so adding the shirt should raise the
        // badge from "1" to "2".
        shirt.findViewById(R.id.txt_add_to_cart).performClick();
        await(() -> "2".equals(text(cats, R.id.tv_cart_count)));

        shirt.findViewById(R.id.rl_image).performClick();
        SchoolStoreIndividualItemDetailActivity detail = open(SchoolStoreIndividualItemDetailActivity.class,
                parcelled(started(SchoolStoreIndividualItemDetailActivity.class))).get();
        assertEquals("Rs.450", text(detail, R.id.item_price));
        assertEquals("Size: 30", text(detail, R.id.txt_item_size));
        assertEquals("Raymond", text(detail, R.id.txt_brand_name));
        assertEquals("Cotton blend, school crest", text(detail, R.id.item_description));
        detail.findViewById(R.id.image).performClick();
        assertTrue(started(ImageZoomInAndOutActivity.class).getStringExtra("ImagePath").endsWith("/demo/files/shirt30.png"));

        cats.findViewById(R.id.tv_proceed).performClick();
        SchoolStoreBillSummaryActivity summary = open(SchoolStoreBillSummaryActivity.class, started(SchoolStoreBillSummaryActivity.class)).get();
        AdapterView<?> lines = summary.findViewById(R.id.lv_selected_items);
        await(() -> text(summary, R.id.txt_total).length() > 0);
        assertEquals(2, lines.getAdapter().getCount());
        // With two lines the total is 584.4; the shirt is 450 of it, so the other line is 134.4.
        assertEquals("Total Amount: Rs.584.4", text(summary, R.id.txt_total));

        // Tapping the first line's image removes that line, leaving one line and a total of 584.4
        // - 134.4 = 450.
        row(lines, 0).findViewById(R.id.ivSelectedIndividualItemImage).performClick();
        await(() -> lines.getAdapter().getCount() == 1 && text(summary, R.id.txt_total).endsWith("Rs.450"));
        ((Spinner) summary.findViewById(R.id.spn_delivery_source)).setSelection(1);
        await(() -> summary.findViewById(R.id.ll_delivery_address).getVisibility() == View.VISIBLE);
        assertTrue(text(summary, R.id.txt_delivery_address).startsWith("Home\nRohan Sharma - 9876500001"));
        assertEquals("Courier Charges: Rs.80", text(summary, R.id.txt_delivery_charges));
        assertEquals("Total Amount: Rs.530", text(summary, R.id.txt_total));
        summary.findViewById(R.id.rb_cash_on_delivery).performClick();
        summary.findViewById(R.id.txt_place_order).performClick();
        // After a cash-on-delivery order the summary closes itself and opens the order list; the
        // started() result is only needed to confirm that launch.
        await(() -> summary.isFinishing());
        started(MySchoolStoreOrdersActivity.class);

        MySchoolStoreOrdersActivity orders = open(MySchoolStoreOrdersActivity.class, null).get();
        AdapterView<?> list = orders.findViewById(R.id.orders);
        // The server lists three orders before this one, so the new order shows up as the fourth
        // row, at index 3.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        View placed = row(list, 3);
        assertEquals("MCB5005", text(placed, R.id.transactionId));
        assertEquals("Cash On Delivery", text(placed, R.id.paymentMode));
        assertEquals("Home", text(placed, R.id.addressTitle));
        // Opening the same category again with the original intent shows a cart count of "0" once
        // the order is placed.
        ActivityController<SchoolStoreIndividualItemCatsActivity> reopened = open(SchoolStoreIndividualItemCatsActivity.class, intent);
        SchoolStoreIndividualItemCatsActivity again = reopened.get();
        await(() -> ((com.google.android.material.tabs.TabLayout) again.findViewById(R.id.tabs)).getTabCount() == 2);
        assertEquals("0", text(again, R.id.tv_cart_count));

        // Turned, the page still shows its items.
        AdapterView<?> turned = reopened.recreate().get().findViewById(R.id.indiviual_data);
        // After recreation the new activity loads its grid again, so the test waits for an adapter
        // and a visible grid before reading the first row.
        await(() -> turned.getAdapter() != null && turned.getVisibility() == View.VISIBLE);
        assertEquals("White Half Sleeve Shirt", text(row(turned, 0), R.id.txt_item_name));
    }

    /**
     * Walks the order list: items and tracking of a delivered order, paying and then cancelling a
     * pending one, and filtering the list down to cancelled orders.
     */
    @Test public void ordersPayTrackCancelAndFilter() throws Exception {
        ActivityController<MySchoolStoreOrdersActivity> controller = open(MySchoolStoreOrdersActivity.class, null);
        MySchoolStoreOrdersActivity orders = controller.get();
        AdapterView<?> list = orders.findViewById(R.id.orders);
        // The list starts with three orders under the "All Orders" heading.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("All Orders", text(orders, R.id.filtered_text));

        View delivered = row(list, 0);
        assertEquals("Class 5 Uniform Kit", text(delivered, R.id.kitName));
        delivered.findViewById(R.id.viewItems).performClick();
        MySchoolStoreOrdersItemsActivity items = open(MySchoolStoreOrdersItemsActivity.class, started(MySchoolStoreOrdersItemsActivity.class)).get();
        assertEquals("12-06-2024", text(items, R.id.my_school_store_orders_items_date_tv));
        AdapterView<?> cats = items.findViewById(R.id.my_school_store_orders_items_order_items_lv);
        await(() -> cats.getAdapter() != null && cats.getAdapter().getCount() == 2);
        // The same row view serves for a second click, since only its buttons are used and not its
        // changing text.
        delivered.findViewById(R.id.trackOrder).performClick();
        TrackOrderActivity track = open(TrackOrderActivity.class, started(TrackOrderActivity.class)).get();
        await(() -> text(track, R.id.status).length() > 0);
        assertEquals("Delivered", text(track, R.id.status));
        assertEquals("AWB7788123", text(track, R.id.shipment_id));

        View pending = row(list, 1);
        assertEquals("Ordered / Payment Pending", text(pending, R.id.orderStatus));
        pending.findViewById(R.id.payNow).performClick();
        MySchoolStoreOrdersItemsToPayActivity toPay = open(MySchoolStoreOrdersItemsToPayActivity.class, started(MySchoolStoreOrdersItemsToPayActivity.class)).get();
        AdapterView<?> vendors = toPay.findViewById(R.id.paymentbreakuplistview);
        await(() -> vendors.getAdapter() != null && vendors.getAdapter().getCount() == 1);
        // isShown() is false when the view or any of its ancestors is hidden.
        assertFalse(toPay.findViewById(R.id.amount).isShown() || toPay.findViewById(R.id.fees).isShown()); // no delivery charge
        toPay.findViewById(R.id.pay_now).performClick();
        Intent payIntent = started(SelectPaymentGateWayActivity.class);
        assertEquals("MCB5002", payIntent.getStringExtra("transactionId"));
        SelectPaymentGateWayActivity pay = open(SelectPaymentGateWayActivity.class, payIntent).get();
        await(() -> ((ViewGroup) pay.findViewById(R.id.gatewayrg)).getChildCount() == 2);
        pay.findViewById(R.id.btn_paynow).performClick();
        // The online payment URL must end in the payment page with a numeric postData value; the
        // pattern ignores the host.
        assertTrue(started(OnlinePaymentActivity.class).getStringExtra("PayOnlineUrl").matches(".*/demo/OnlinePayment_App\\.aspx\\?postData=\\d+"));

        // Cancelling needs a reason typed into the dialog before OK. The row is then rebuilt on
        // each poll so its status reflects the updated list.
        pending.findViewById(R.id.cancelOrder).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        ((EditText) cancel.findViewById(R.id.reason)).setText("Ordered by mistake");
        cancel.findViewById(R.id.okBtn).performClick();
        await(() -> "Cancelled".equals(text(row(list, 1), R.id.orderStatus)));

        MySchoolStoreOrdersFilterActivity filter = open(MySchoolStoreOrdersFilterActivity.class, null).get();
        filter.findViewById(R.id.my_school_store_orders_filter_cancelled_rb).performClick();
        // onApply is called directly with a null view, so the filter screen's apply handler must
        // not need the clicked view.
        filter.onApply(null);
        // Resuming the orders screen makes it apply the saved filter, which leaves two rows and
        // changes the heading.
        controller.pause().resume();
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Cancelled Orders", text(orders, R.id.filtered_text));
    }

    /**
     * Checks the notification list and the baseline measurements, then adds, edits, deletes and
     * picks delivery addresses. After each change the address list is reloaded through pause and
     * resume.
     */
    @Test public void notificationsAddressesAndMeasurements() throws Exception {
        SchoolStoreNotificationsActivity notifications = open(SchoolStoreNotificationsActivity.class, null).get();
        AdapterView<?> messages = notifications.findViewById(R.id.lst_notifications);
        await(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 2);

        BaseLineMeasurementsActivity measurements = open(BaseLineMeasurementsActivity.class, null).get();
        // Chest size is shown in centimetres and shoe size in inches, both as the server gives
        // them.
        await(() -> "71".equals(text(measurements, R.id.txv_chest_in_cm)));
        assertEquals("8.3", text(measurements, R.id.txv_shoe_size_in_inches));

        ActivityController<DeliveryAddressesActivity> controller = open(DeliveryAddressesActivity.class, null);
        DeliveryAddressesActivity addresses = controller.get();
        AdapterView<?> list = addresses.findViewById(R.id.address_lv);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        addresses.findViewById(R.id.add_address_rl).performClick();
        Intent add = started(AddDeliveryAddressActivity.class);
        // A default of 0 is passed, so -1 proves the screen marks the form as a new address rather
        // than an edit.
        assertEquals(-1, add.getIntExtra("addressId", 0));
        AddDeliveryAddressActivity form = open(AddDeliveryAddressActivity.class, add).get();
        // Values and ids are matched by index. The empty second address line shows that field may
        // be left blank.
        String[] values = {"Office", "Rohan", "Sharma", "9876500009", "5 IT Park", "", "Demo City", "Telangana", "500081"};
        int[] ids = {R.id.address_title_et, R.id.first_name_et, R.id.last_name_et, R.id.mobile_et, R.id.address1_et, R.id.address2_et,
                R.id.city_et, R.id.state_et, R.id.pincode_et};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
        form.findViewById(R.id.save_address_tv).performClick();
        // The form closes once saved. The address list only shows the new "Office" entry as its
        // third row after it reloads on resume.
        await(form::isFinishing);
        controller.pause().resume();
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals("Office", text(row(list, 2), R.id.address_title_tv));

        row(list, 1).findViewById(R.id.address_edit_tv).performClick();
        AddDeliveryAddressActivity edit = open(AddDeliveryAddressActivity.class, started(AddDeliveryAddressActivity.class)).get();
        // Editing fills the form from the second address before its title is changed.
        await(() -> text(edit, R.id.address_title_et).equals("Grandparents"));
        ((EditText) edit.findViewById(R.id.address_title_et)).setText("Grandma");
        edit.findViewById(R.id.save_address_tv).performClick();
        await(edit::isFinishing);
        controller.pause().resume();
        await(() -> "Grandma".equals(text(row(list, 1), R.id.address_title_tv)));

        // After the first address is deleted, the row that was second moves up to index 0.
        // Choosing it to deliver is expected to store id 302 and close the address screen.
        row(list, 0).findViewById(R.id.address_delete_tv).performClick();
        await(() -> list.getAdapter().getCount() == 2);
        row(list, 0).findViewById(R.id.address_deliver_tv).performClick();
        assertEquals(302, TestSupport.prefs().getInt("SelectedAddressId", 0));
        assertTrue(addresses.isFinishing());
    }

    /**
     * The form checks its fields in a fixed order: the title first, then a 10-digit mobile number,
     * then a 6-digit pin code. Each failed check shows an alert and keeps the form open.
     */
    @Test public void addressFormChecksItsFields() throws Exception {
        AddDeliveryAddressActivity form = open(AddDeliveryAddressActivity.class, null).get();
        form.findViewById(R.id.save_address_tv).performClick();
        assertEquals("Please enter Address Title", dialogMessage());
        int[] ids = {R.id.address_title_et, R.id.first_name_et, R.id.last_name_et, R.id.mobile_et, R.id.address1_et,
                R.id.city_et, R.id.state_et, R.id.pincode_et};
        // The optional second address line is left out. "12345" fills every other required field
        // but has 5 digits, so it fails first the mobile check and then, once the mobile is fixed,
        // the pin code check.
        for (int id : ids) {
            ((EditText) form.findViewById(id)).setText("12345");
        }
        form.findViewById(R.id.save_address_tv).performClick();
        assertEquals("Please enter a valid 10 digit Mobile Number", dialogMessage());
        ((EditText) form.findViewById(R.id.mobile_et)).setText("9876500009");
        form.findViewById(R.id.save_address_tv).performClick();
        assertEquals("Please enter a valid 6 digit Pin Code", dialogMessage());
        assertTrue(!form.isFinishing());
    }

    /**
     * A bill summary with its one line removed must refuse to place an order.
     */
    @Test public void anEmptyCartCannotBeOrdered() throws Exception {
        // Signing in as another student overrides the default from start(); this student's cart
        // holds a single crayons line.
        signIn("102", "202", "5");
        // The summary is opened straight from an intent built by the test, with the kit flag off,
        // instead of through the store screens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolStoreBillSummaryActivity.class)
                .putExtra("IsKit", false).putExtra("AcademicYearId", 5).putExtra("ClassId", 5).putExtra("SaleTypeId", 0).putExtra("AssignedLevel", 0);
        SchoolStoreBillSummaryActivity summary = open(SchoolStoreBillSummaryActivity.class, intent).get();
        AdapterView<?> lines = summary.findViewById(R.id.lv_selected_items);
        await(() -> text(summary, R.id.txt_total).length() > 0);
        assertEquals("Crayons Box 24 shades", text(row(lines, 0), R.id.tvSelectedKitItemName));
        // Removing the only line shows the no-items message and a total of Rs.0.
        row(lines, 0).findViewById(R.id.ivSelectedIndividualItemImage).performClick();
        await(() -> summary.findViewById(R.id.txt_no_items).getVisibility() == View.VISIBLE);
        assertEquals("Total Amount: Rs.0", text(summary, R.id.txt_total));
        // Ordering with no items raises a "Please select items" alert and leaves the screen open.
        summary.findViewById(R.id.txt_place_order).performClick();
        assertEquals("Please select items", dialogMessage());
        assertTrue(!summary.isFinishing());
    }

    @Test public void aFailedServerAnswerShowsAnAlert() throws Exception {
        // The server is stopped and the field cleared before any screen loads, so the home
        // screen's first request cannot get an answer.
        server.stop();
        server = null;
        open(SchoolStoreHomeActivity.class, null);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // A failed request is reported with this generic alert text.
        assertEquals("Something went wrong. Please try again later.", dialogMessage());
    }
}
