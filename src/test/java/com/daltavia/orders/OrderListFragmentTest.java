/*
 * Checks the order list screen (host position 1) against 26 orders: the one synced at login plus
 * 25 inserted in setUp. The inserts run before the activity is built, so the first page load
 * already sees them. The fragment is read through its fields (orders, orderList, progressLayout,
 * the date inputs, searchButton, searchView). Its menu is driven through onOptionsItemSelected
 * with items from TestPhone.item. shown() reduces the loaded rows to id and phone pairs and
 * returns an empty string whenever the list view is hidden.
 */
package com.daltavia.orders;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.calbebex.delux.sales.R;
import com.daltavia.TestPhone;
import com.daltavia.activities.FragmentChangeActivity;
import com.daltavia.database.DatabaseTables;
import com.daltavia.model.Customer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The order list: newest first, 25 a page with more on scroll, and its filters. */
@RunWith(RobolectricTestRunner.class)
public class OrderListFragmentTest {
  TestPhone phone;
  OrderListFragment list;
  /**
   * Kept as a controller so the rotation test can recreate the activity and read the new instance.
   */
  ActivityController<FragmentChangeActivity> shell;

  @Before
  public void setUp() throws Exception {
    phone = new TestPhone();
    Intent main = phone.logIn().putExtra("position", 1);
    // Beside the synced order 1 (8 Jan 2014, open): 24 orders of Shree Traders in February and one of
    // Patel Stores in March, as SaveOrderTask stores them
    DatabaseTables db = new DatabaseTables(phone.app);
    db.open();
    // Days 1 to 24 go to account 1 with dates in one month. Day 25 goes to account 2 with the
    // latest date, so it sorts first. With 26 orders and 25 a page, the oldest order, the synced
    // one, falls on page two.
    for (int day = 1; day <= 25; day++) {
      int account = day == 25 ? 2 : 1;
      String date = day == 25 ? "2014-03-01 10:00:00" : String.format("2014-02-%02d 10:00:00", day);
      int order = (int) db.insertOrder(0, date, account, account, 1, "pending", "", "", "", "", "", 0, null, null);
      // One product line of quantity 2 at 120 gives the 240.00 amount expected on the first row.
      db.insertOrderProduct(0, 0, order, 1, 2, 120, 0, null, null, 0);
    }
    db.close();
    shell = Robolectric.buildActivity(FragmentChangeActivity.class, main).setup();
    TestPhone.idle(1);
    list = (OrderListFragment) shell.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
  }

  @After
  public void tearDown() {
    phone.stop();
  }

  String shown() {
    StringBuilder rows = new StringBuilder();
    for (Object o : list.orders)
      rows.append(rows.length() == 0 ? "" : ", ").append(((Customer) o).getId()).append(' ').append(((Customer) o).getPhone());
    // An empty filter result and a hidden list both give "", so both assert the same way.
    return list.orderList.getVisibility() == View.VISIBLE ? rows.toString() : "";
  }

  void menu(int item) {
    list.onOptionsItemSelected(TestPhone.item(item));
  }

  @Test
  public void ordersAreListedNewestFirstAPageAtATimeWithMoreOnScroll() throws Exception {
    // Only the first page of 25 is loaded, not all 26.
    assertEquals(25, list.orders.size());
    View first = list.orderList.getChildAt(0);
    assertEquals("Order No. #0 Patel Stores 240.00 Rs. 01-03-2014 PENDING", text(first, R.id.displayAllOrdersNo) + " "
        + text(first, R.id.displayAllOrderCustomerName) + " " + text(first, R.id.displayAllOrdersAmount) + " "
        + text(first, R.id.displayAllOrdersDate) + " " + text(first, R.id.displayAllOrdersStatus));
    // The left strip takes the colour of the order's status, here order_pending.
    assertEquals(list.getResources().getColor(R.color.order_pending),
        ((ColorDrawable) first.findViewById(R.id.displayAllOrderLeftView).getBackground()).getColor());

    // Stopping at the end of the list loads the next page in the background
    AbsListView.OnScrollListener scroll = new OrderScrollListener(list);
    // First visible 0, 25 visible and 25 in total means the last row is on screen. The idle state
    // change that follows starts the next page.
    scroll.onScroll(list.orderList, 0, 25, 25);
    scroll.onScrollStateChanged(list.orderList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    // Polls up to 50 times at 100 ms while the progress layout is visible, draining the main
    // looper so the background result is delivered.
    for (int wait = 0; wait < 50 && list.progressLayout.getVisibility() == View.VISIBLE; wait++) {
      Thread.sleep(100);
      ShadowLooper.idleMainLooper();
    }
    // The synced order is appended last, which brings the list to 26.
    assertEquals("1 08-01-2014", shown().substring(shown().lastIndexOf(", ") + 2));
    assertEquals(26, list.orders.size());

    // An order of 0.29 shows 0.29, though its binary value lies just below
    DatabaseTables db = new DatabaseTables(phone.app);
    db.open();
    int order = (int) db.insertOrder(0, "2014-03-02 10:00:00", 2, 2, 1, "pending", "", "", "", "", "", 0, null, null);
    // 0.29 read back as a double and cut to two decimals would show 0.28, so the amount must be
    // rounded. Show all reloads the list with this newest order on top.
    db.insertOrderProduct(0, 0, order, 1, 1, 0.29, 0, null, null, 0);
    db.close();
    menu(R.id.submenu_all_order_show_all);
    TestPhone.idle(1);
    assertEquals("0.29 Rs.", text(list.orderList.getChildAt(0), R.id.displayAllOrdersAmount));
  }

  static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  @Test
  public void filtersNarrowTheListAndShowAllBringsItBack() {
    menu(R.id.submenu_all_order_filter_by_status);
    Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    // The first status item keeps only the synced order.
    assertEquals("1 08-01-2014", shown());

    menu(R.id.submenu_all_order_show_all);
    assertEquals(25, list.orders.size());

    // Ticking the first account and pressing the positive button leaves only the account 2 order.
    menu(R.id.submenu_all_order_filter_by_account);
    AlertDialog accounts = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    Shadows.shadowOf(accounts).clickOnItem(0);
    accounts.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    TestPhone.idle(1);
    assertEquals("0 01-03-2014", shown());
    menu(R.id.submenu_all_order_show_all);

    menu(R.id.submenu_all_order_filter_by_date);
    // Pressing search with both dates empty toasts instead of filtering.
    list.searchButton.performClick();
    assertEquals("Atleast one date is required for filter", ShadowToast.getTextOfLatestToast());
    list.fromDateInput.setText("2014-02-01");
    list.searchButton.performClick();
    // A date in the wrong format sets an error on the field rather than a toast.
    assertEquals("Date must be in dd-MM-yyyy", list.fromDateInput.getError().toString());
    list.fromDateInput.setText("02-02-2014");
    list.toDateInput.setText("03-02-2014");
    list.searchButton.performClick();
    // Both end days are included, and the result stays newest first.
    assertEquals("0 03-02-2014, 0 02-02-2014", shown());
    menu(R.id.submenu_all_order_show_all);

    // The query filters as it is typed, without submitting. "9" matches no row and hides the list,
    // so shown() is empty.
    list.searchView.setQuery("1", false);
    assertEquals("1 08-01-2014", shown());
    list.searchView.setQuery("9", false);
    assertEquals("", shown());
  }

  @Test
  public void aDatePickedAfterTheScreenTurnedLandsInTheDateField() {
    menu(R.id.submenu_all_order_filter_by_date);
    list.fromDateInput.performClick();
    TestPhone.idle(1);
    // The picker was opened before recreate, so it must survive under the tag "datePicker" and
    // write into the new fragment's field.
    shell.recreate();
    TestPhone.idle(1);
    ((OrderListDatePickerFragment) shell.get().getSupportFragmentManager().findFragmentByTag("datePicker"))
        .onDateSet(null, 2014, 1, 3);
    assertEquals("03-02-2014", text(shell.get().findViewById(R.id.content_frame), R.id.orderFromDateEditText));
  }
}
