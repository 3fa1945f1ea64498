/*
 * Robolectric tests that drive the order screens from start to finish against the database a
 * fresh, logged-in TestPhone holds for each test. The helpers chain screens the way the app does.
 * A tap or menu item starts an activity, opened() drains the started intents and keeps the last
 * one, and that intent builds the next activity. TestPhone.idle then lets queued work run before
 * any view is read. sql() both changes data before a step and reads rows back afterwards as one
 * space-joined string, so one assertion compares a whole row. Because opened() consumes intents, a
 * test must read an intent before anything else starts more.
 */
package com.daltavia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.calbebex.delux.sales.R;
import com.daltavia.TestPhone;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.model.Invoice;
import com.daltavia.model.Staff;

import java.text.SimpleDateFormat;
import java.util.Date;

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

/** Placing an order, its images, saving it, and an order's details, dispatches and log. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
  /**
   * Built anew in setUp and stopped in tearDown; its app is the context every helper below uses
   * for preferences, the database and started intents.
   */
  TestPhone phone;

  @Before
  public void setUp() throws Exception {
    phone = new TestPhone();
    phone.logIn();
  }

  @After
  public void tearDown() {
    phone.stop();
  }

  /** The screen opened last; the ones before it are dropped. */
  Intent opened() {
    // Each getNextStartedActivity call removes the intent it returns, so after this loop the queue
    // is empty and a second opened() gives null until something starts another screen.
    Intent last = null;
    for (Intent next; (next = Shadows.shadowOf(phone.app).getNextStartedActivity()) != null; )
      last = next;
    return last;
  }

  /**
   * Throws ClassCastException if the id is not a TextView and NullPointerException if no view
   * under parent has it.
   */
  static String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }

  /**
   * The most recently shown alert dialog anywhere in the app, not only one from the current
   * screen.
   */
  static AlertDialog dialog() {
    return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
  }

  /** Picks Shree Traders in Ahmedabad and taps the account menu's "place new order". */
  SelectProductActivity placeNewOrder() {
    // area_id is written before the account list is built, because the list's setup is what reads
    // it.
    phone.app.getSharedPreferences(SalesApplication.dataFolder, 0).edit().putInt("area_id", 3).commit();
    SelectAccountActivity accounts = Robolectric.buildActivity(SelectAccountActivity.class).setup().get();
    // Position 0 with a null view is enough for the list's item listener; the assertion on the
    // next line proves the tap started VisitActivity.
    accounts.listView.performItemClick(null, 0, 0);
    assertEquals(VisitActivity.class.getName(), opened().getComponent().getClassName());
    // The menu is built on its own rather than from the visit intent; its first layout child's
    // first child is the entry this test taps.
    Activity menu = Robolectric.buildActivity(AccountMenuActivity.class).setup().get();
    ((ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
    Intent next = opened();
    // A null here means the tap started nothing, which the GPS test relies on.
    if (next == null)
      return null;
    SelectProductActivity screen = Robolectric.buildActivity(SelectProductActivity.class, next).setup().get();
    // Idling lets the product list load, so rows exist before row() reads them.
    TestPhone.idle(1);
    return screen;
  }

  static ProductViewHolder row(SelectProductActivity screen, int index) {
    // getChildAt counts visible children, not adapter positions, and the tag is the
    // ProductViewHolder the adapter stored on the row.
    return (ProductViewHolder) screen.productGrid.getChildAt(index).getTag();
  }

  /** The main screen's order list (menu item 1). */
  ListView orderList() {
    // The "position" extra picks which page the main screen shows; the list is looked up inside
    // content_frame after idling so its rows are drawn.
    Activity main = Robolectric.buildActivity(FragmentChangeActivity.class,
        new Intent(phone.app, FragmentChangeActivity.class).putExtra("position", 1)).setup().get();
    TestPhone.idle(1);
    return (ListView) main.findViewById(R.id.content_frame).findViewById(android.R.id.list);
  }

  OrderAllDetailsActivity details(Intent intent) {
    OrderAllDetailsActivity details = Robolectric.buildActivity(OrderAllDetailsActivity.class, intent).setup().get();
    TestPhone.idle(1);
    return details;
  }

  /** Selects a tab of the details screen and returns its page. */
  static View tab(OrderAllDetailsActivity details, int index) {
    // Selecting the action bar tab switches the page; index 0 and 1 map to their own fragments and
    // any other index to the log fragment.
    details.getSupportActionBar().setSelectedNavigationItem(index);
    TestPhone.idle(1);
    return (index == 0 ? details.orderFragment : index == 1 ? details.dispatchFragment : details.logFragment).getView();
  }

  String sql(String query, String... args) {
    // A new DatabaseTables is opened and closed on every call, so no connection outlives the
    // query.
    DatabaseTables db = new DatabaseTables(phone.app);
    db.open();
    Cursor c = db.database.rawQuery(query, args);
    StringBuilder rows = new StringBuilder();
    // All rows and columns go into one builder with single spaces and no row separator; rows (a,
    // b) and (c) give "a b c", a NULL column appends "null", and no rows give "".
    while (c.moveToNext())
      for (int i = 0; i < c.getColumnCount(); i++)
        rows.append(rows.length() == 0 ? "" : " ").append(c.getString(i));
    c.close();
    db.close();
    return rows.toString();
  }

  @Test
  public void placeNewOrderListsTheProductsAndKeepsWhatIsTyped() {
    // Large stocks show in whole thousands
    sql("UPDATE product SET stock = ? WHERE code = ?", "123456", "EN5");
    // Stock shows in whole thousands rounded down: 123456 becomes "123k+" and 1234567 becomes
    // "1234k+".
    sql("UPDATE product SET stock = ? WHERE code = ?", "1234567", "FB2");
    SelectProductActivity screen = placeNewOrder();
    // Three products have a rate for the chosen account's group, so three rows show.
    assertEquals(3, screen.productAdapter.getCount());
    assertEquals("123k+", row(screen, 1).stockView.getText().toString());
    ProductViewHolder row = row(screen, 0);
    assertEquals("WP1 240.0 Packing Qty: 12 120.0", row.nameView.getText() + " " + row.stockView.getText()
        + " " + row.packingView.getText() + " " + row.rateInput.getText());
    assertEquals(View.VISIBLE, row.newBadge.getVisibility());
    // The seed staff may change the discount but not the rate
    assertFalse(row.rateInput.isEnabled());
    assertTrue(row.discountInput.isEnabled());
    // Quantity 5 at rate 120 gives the amount 600.
    row.quantityInput.setText("5");
    assertEquals("Rs. 600.00", row.amountView.getText().toString());
    // A 10% discount takes 60 off the 600; the discount is kept in the selected Invoice's tax
    // field, keyed by product id 1.
    row.discountInput.setText("10");
    assertEquals("Rs. 540.00 10.0", row.amountView.getText() + " " + ((Invoice) screen.selectedProducts.get(1)).getTax());
    // A lone "." on the way to a number counts as 0 and orders nothing yet
    row.quantityInput.setText(".");
    // With an amount of 0 the entry for product 1 leaves the selection, so get(1) is null.
    assertEquals("Rs. 0.00 null", row.amountView.getText() + " " + screen.selectedProducts.get(1));
    // Entering 5 again puts the entry back, so the category round trip below has something to
    // keep.
    row.quantityInput.setText("5");

    screen.categorySpinner.setSelection(1);
    TestPhone.idle(1);
    // The spinner items are Staff objects whose getEmail holds the category name shown.
    assertEquals("Brushes", ((Staff) screen.categorySpinner.getSelectedItem()).getEmail());
    assertEquals("FB2 5.0% off", row(screen, 0).nameView.getText() + " " + row(screen, 0).offerLabel.getText());
    assertEquals("1234k+", row(screen, 0).stockView.getText().toString());
    // In category 1 only the one product remains.
    assertEquals(1, screen.productAdapter.getCount());
    screen.categorySpinner.setSelection(0);
    TestPhone.idle(1);
    // Back in category 0 the row is drawn from the saved selection, so the quantity shows as a
    // double, "5.0".
    assertEquals("5.0", row(screen, 0).quantityInput.getText().toString());

    // A query that is not submitted still filters the grid, down to the single code that matches.
    screen.searchView.setQuery("EN", false);
    assertEquals("EN5", ((Invoice) screen.productAdapter.getItem(0)).getCode());
    assertEquals(1, screen.productAdapter.getCount());

    screen.onOptionsItemSelected(TestPhone.item(R.id.menu_change_view));
    TestPhone.idle(1);
    // The change-view item switches the grid to two columns.
    assertEquals(2, screen.productGrid.getNumColumns());

    screen.searchView.setIconified(true);
    // With the search view collapsed, back brings up the cancel prompt instead of going straight
    // back.
    screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
    assertEquals("Cancel Order", Shadows.shadowOf(dialog()).getTitle());
    dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    TestPhone.idle(1);
    assertEquals(SelectAccountActivity.class.getName(), opened().getComponent().getClassName());
    // Confirming the cancel empties the selection as well as returning to the account list.
    assertEquals(0, screen.selectedProducts.size());
  }

  @Test
  public void productImageOpensThePreviewThatPagesThroughTheProducts() {
    SelectProductActivity screen = placeNewOrder();
    // Tapping a row's image opens the preview for that product.
    row(screen, 0).image.performClick();
    ProductImagePreviewActivity preview = Robolectric.buildActivity(ProductImagePreviewActivity.class, opened())
        .setup().get();
    TestPhone.idle(1);
    assertEquals("WP1", preview.getSupportActionBar().getTitle());
    ViewPager pager = (ViewPager) preview.findViewById(R.id.pager);
    // The description reaches the page's WebView through loadDataWithBaseURL, so the shadow's last
    // loaded data is checked.
    assertEquals("Interior emulsion", Shadows.shadowOf((WebView) pager.getChildAt(0)
        .findViewById(R.id.textViewDescProduct)).getLastLoadDataWithBaseURL().data);
    // The page transformer shrinks and fades the next page waiting at the side
    assertEquals("0.85 0.5", pager.getChildAt(1).getScaleX() + " " + pager.getChildAt(1).getAlpha());
    preview.onOptionsItemSelected(TestPhone.item(R.id.next));
    TestPhone.idle(1);
    // Next moves to position 1, which is the grid's second product, so the pager follows the
    // grid's order.
    assertEquals("EN5 1", preview.getSupportActionBar().getTitle() + " " + preview.position);
    preview.onOptionsItemSelected(TestPhone.item(R.id.prev));
    TestPhone.idle(1);
    assertEquals("WP1 0", preview.getSupportActionBar().getTitle() + " " + preview.position);
  }

  @Test
  public void anOrderTypedOnTheScreensIsSavedAndShownInTheListAndItsDetails() {
    SelectProductActivity screen = placeNewOrder();
    row(screen, 0).quantityInput.setText("5");
    screen.onOptionsItemSelected(TestPhone.item(R.id.menu_go_to_order));
    // The confirm screen is built from the intent the go-to-order item started.
    ConfirmOrderProductActivity confirming = Robolectric.buildActivity(ConfirmOrderProductActivity.class, opened())
        .setup().get();
    View confirm = confirming.findViewById(android.R.id.content);
    // The expected date is formatted at run time, so the check passes on any day; the mobile
    // number and transport are already filled before anything is typed.
    assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()) + " 0790000101 Fast Cargo WP1 Total Amount : 600.00",
        text(confirm, R.id.orderDateTextView) + " " + text(confirm, R.id.orderMobileNoEditText) + " "
        + text(confirm, R.id.orderTransportAutoCompletTextView) + " " + text(confirm, R.id.finalProductName) + " "
        + text(confirm, R.id.displayOrderTotalAmount));
    ((EditText) confirm.findViewById(R.id.orderTakenByEditText)).setText("Mr Shah");
    // Saving shows a dialog whose OK button returns to the account list.
    confirming.onOptionsItemSelected(TestPhone.item(R.id.menu_orderproductFinal));
    TestPhone.idle(1);
    assertEquals("Your Order Saved Successfully.", Shadows.shadowOf(dialog()).getMessage());
    dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    TestPhone.idle(1);
    assertEquals(SelectAccountActivity.class.getName(), opened().getComponent().getClassName());
    // The saved order is still local: server_id is NULL and its status is pending, and its one
    // product row holds quantity 5 at rate 120.
    assertEquals("pending Fast Cargo 0790000101 Mr Shah 1 5 120", sql("SELECT o.order_status, o.transport,"
        + " o.mobile_no, o.order_by_customer, p.product_id, p.quantity, p.rate FROM ordertab o"
        + " JOIN order_product p ON p.m_order_id = o._id WHERE o.server_id IS NULL"));

    ListView list = orderList();
    View first = list.getChildAt(0);
    // An order with no server number shows as "#0" with status PENDING.
    assertEquals("Order No. #0 Shree Traders 600.00 Rs. PENDING", text(first, R.id.displayAllOrdersNo) + " "
        + text(first, R.id.displayAllOrderCustomerName) + " " + text(first, R.id.displayAllOrdersAmount) + " "
        + text(first, R.id.displayAllOrdersStatus));
    list.performItemClick(first, 0, 0);
    OrderAllDetailsActivity details = details(opened());
    // An unsynced order's details title says so rather than showing a number.
    assertEquals("Order Not Synced", details.getSupportActionBar().getTitle());
    View order = tab(details, 0);
    assertEquals("Not Synced Shree Traders Mr Shah Fast Cargo Total Amount : 600.00", text(order, R.id.orderAllNoValue)
        + " " + text(order, R.id.orderAllCustNameValue) + " " + text(order, R.id.orderAllCustOrderByValue) + " "
        + text(order, R.id.orderAllTransportValue) + " " + text(order, R.id.totalAmount));
    // Nothing dispatched yet
    assertEquals(View.VISIBLE, tab(details, 1).findViewById(R.id.errorNoDispatchDetailsAvailable).getVisibility());
  }

  @Test
  public void amountsAreRoundedAsTheDecimalsTheyStandFor() {
    // EN5 at 0.3: 0.3 and the total 119.94 lie just below in binary, WP1's 120 less 0.3% (119.64) just above
    sql("UPDATE account_group_to_product_rate SET rate = ?, discount = ? WHERE server_id = 2", "0.3", "0");
    SelectProductActivity screen = placeNewOrder();
    row(screen, 0).quantityInput.setText("1");
    row(screen, 0).discountInput.setText("0.3");
    // 120 less 0.3% is 120 − 0.36 = 119.64.
    assertEquals("Rs. 119.64", row(screen, 0).amountView.getText().toString());
    row(screen, 1).quantityInput.setText("1");
    // Drawn again from the saved selection
    screen.productAdapter.notifyDataSetChanged();
    TestPhone.idle(1);
    assertEquals("Rs. 119.64", row(screen, 0).amountView.getText().toString());
    screen.onOptionsItemSelected(TestPhone.item(R.id.menu_go_to_order));
    ConfirmOrderProductActivity confirming = Robolectric.buildActivity(ConfirmOrderProductActivity.class, opened())
        .setup().get();
    View confirm = confirming.findViewById(android.R.id.content);
    // The total is 119.64 + 0.30 = 119.94, shown with two decimals.
    assertEquals("119.64 Total Amount : 119.94", text(confirm, R.id.finalProductAmountValue) + " "
        + text(confirm, R.id.displayOrderTotalAmount));
    ((EditText) confirm.findViewById(R.id.orderTakenByEditText)).setText("Mr Shah");
    confirming.onOptionsItemSelected(TestPhone.item(R.id.menu_orderproductFinal));
    TestPhone.idle(1);
    dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    TestPhone.idle(1);
    // This drops the account-list intent the save started, so the next opened() returns the
    // details intent from the list tap.
    opened();
    ListView list = orderList();
    list.performItemClick(list.getChildAt(0), 0, 0);
    View order = tab(details(opened()), 0);
    TableLayout products = (TableLayout) order.findViewById(R.id.productListByOrder);
    // Table children 1 and 2 are the two product rows, in the order the products were chosen.
    View wp1 = products.getChildAt(1), en5 = products.getChildAt(2);
    assertEquals("0.30 119.64 0.30 0.30 Total Amount : 119.94", text(wp1, R.id.orderProductDiscount) + " "
        + text(wp1, R.id.orderProductAmount) + " " + text(en5, R.id.orderProductRate) + " "
        + text(en5, R.id.orderProductAmount) + " " + text(order, R.id.totalAmount));
  }

  @Test
  public void theSelectionIsKeptAcrossPagesAndRestartsAndTheNextOrderStartsClean() throws Exception {
    // 30 more products with a rate for Shree Traders' group: the grid takes 30 a page
    sql("WITH RECURSIVE n(i) AS (SELECT 4 UNION ALL SELECT i + 1 FROM n WHERE i < 33)"
        + " INSERT INTO product(server_id, name, code, priority, status) SELECT i, 'P' || i, 'P' || i, i, 0 FROM n");
    // Each new product gets rate 10 for account group 1, so all 33 qualify for the account.
    sql("INSERT INTO account_group_to_product_rate(product_id, account_group_id, rate)"
        + " SELECT server_id, 1, 10 FROM product WHERE server_id > 3");
    SelectProductActivity screen = placeNewOrder();
    row(screen, 0).quantityInput.setText("5");
    // Only the first page of 30 loads at first.
    assertEquals(30, screen.productAdapter.getCount());
    AbsListView.OnScrollListener scroll = new ProductListScrollListener(screen);
    // First visible 0, 30 visible, 30 in total means the last row is on screen, and going idle
    // then asks for the next page.
    scroll.onScroll(screen.productGrid, 0, 30, 30);
    scroll.onScrollStateChanged(screen.productGrid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    // The next page loads off the main thread; this polls for at most 50 × 100 ms while the
    // progress bar shows, idling the main looper so the result gets posted.
    for (int wait = 0; wait < 50 && screen.progressBar.getVisibility() == View.VISIBLE; wait++) {
      Thread.sleep(100);
      ShadowLooper.idleMainLooper();
    }
    // 30 + 3 = 33 once the second page arrives.
    assertEquals(33, screen.productAdapter.getCount());
    assertEquals("5.0", row(screen, 0).quantityInput.getText().toString());
    screen.onOptionsItemSelected(TestPhone.item(R.id.menu_go_to_order));
    Intent confirmIntent = opened();
    // Built without an intent, a new product screen still shows the earlier quantity, so the
    // selection outlives the activity.
    SelectProductActivity again = Robolectric.buildActivity(SelectProductActivity.class).setup().get();
    TestPhone.idle(1);
    assertEquals("5.0", row(again, 0).quantityInput.getText().toString());
    // The confirm screen keeps what was typed there when it goes away
    ActivityController<ConfirmOrderProductActivity> confirm =
        Robolectric.buildActivity(ConfirmOrderProductActivity.class, confirmIntent).setup();
    ((EditText) confirm.get().findViewById(R.id.orderTakenByEditText)).setText("Mr Shah");
    // Pausing and stopping is what writes the typed name to the SalesApplication.order
    // preferences.
    confirm.pause().stop();
    assertEquals("Mr Shah", phone.app.getSharedPreferences(SalesApplication.order, 0).getString("orderTakenBy", ""));

    // Placing a new order clears both the old selection and the saved name.
    SelectProductActivity next = placeNewOrder();
    assertEquals("", row(next, 0).quantityInput.getText().toString());
    assertEquals("", phone.app.getSharedPreferences(SalesApplication.order, 0).getString("orderTakenBy", ""));
  }

  @Test
  public void transportSuggestionsStillComeAfterAPauseClosedTheDatabase() {
    SelectProductActivity screen = placeNewOrder();
    row(screen, 0).quantityInput.setText("5");
    screen.onOptionsItemSelected(TestPhone.item(R.id.menu_go_to_order));
    ActivityController<ConfirmOrderProductActivity> confirm =
        Robolectric.buildActivity(ConfirmOrderProductActivity.class, opened()).setup().pause();
    AutoCompleteTextView transport = (AutoCompleteTextView) confirm.get()
        .findViewById(R.id.orderTransportAutoCompletTextView);
    // Running the adapter's filter query directly avoids the widget's own threading; "cargo"
    // matches the stored transport.
    Cursor found = ((SimpleCursorAdapter) transport.getAdapter()).runQueryOnBackgroundThread("cargo");
    found.moveToFirst();
    assertEquals("Fast Cargo", ((SimpleCursorAdapter) transport.getAdapter()).convertToString(found).toString());
  }

  @Test
  public void anOrderNeedsGpsOnAndAProductChosen() {
    // With GPS off, placing an order never reaches the product screen and stores no visit row.
    phone.gps(false);
    assertNull(placeNewOrder());
    assertEquals("", sql("SELECT * FROM staff_visit"));

    phone.gps(true);
    SelectProductActivity screen = placeNewOrder();
    // Nothing has a quantity, so going to the order shows a toast and starts no screen.
    screen.onOptionsItemSelected(TestPhone.item(R.id.menu_go_to_order));
    assertEquals("No Product Selected", ShadowToast.getTextOfLatestToast());
    assertNull(opened());
  }

  @Test
  public void orderDetailsShowTheOrderItsDispatchesAndItsLog() {
    // A plain message in the log, older than the rest
    sql("INSERT INTO order_log(order_id, log_type, date) VALUES (?, ?, ?)", "1", "message", "2014-01-07 10:00:00");
    ListView list = orderList();
    list.performItemClick(list.getChildAt(0), 0, 0);
    OrderAllDetailsActivity details = details(opened());
    // A synced order's title shows its number.
    assertEquals("Order No 1", details.getSupportActionBar().getTitle());
    View order = tab(details, 0);
    assertEquals("1 08-01-2014 Fast Cargo Total Amount : 3340.00", text(order, R.id.orderAllNoValue) + " "
        + text(order, R.id.orderAllOrderDateValue) + " " + text(order, R.id.orderAllTransportValue) + " "
        + text(order, R.id.totalAmount));

    ExpandableListView dispatches = (ExpandableListView) tab(details, 1).findViewById(R.id.dispatchDetailsListView);
    dispatches.expandGroup(0);
    TestPhone.idle(1);
    // After expanding group 0, child 0 is the group header and child 1 its delivery row.
    View group = dispatches.getChildAt(0), delivery = dispatches.getChildAt(1);
    assertEquals("Dispatch Id #1 Total Amount: 3340.00", text(group, R.id.dispatchHeaderDeliveryId) + " "
        + text(group, R.id.dispatchHeaderTotalAmount));
    assertEquals("INV-101 Fast Cargo LR-55 Mohan 150 3", text(delivery, R.id.dispatchInvoiceIdValue) + " "
        + text(delivery, R.id.dispatchTransportValue) + " " + text(delivery, R.id.dispatchLRnoValue) + " "
        + text(delivery, R.id.dispatchDriverValue) + " " + text(delivery, R.id.dispatchFreightAmountValue) + " "
        + text(delivery, R.id.dispatchNoOfCartoonsValue));
    // The delivery's product table holds two child rows.
    assertEquals(2, ((TableLayout) delivery.findViewById(R.id.dispatchProductTableLayout)).getChildCount());

    ListView log = (ListView) tab(details, 2).findViewById(android.R.id.list);
    // The newest entry, the dispatch, comes first, with its own icon; the new-order entry follows.
    assertEquals("Order #1 was dispatched.", text(log.getChildAt(0), R.id.orderLogText));
    assertEquals(R.drawable.order_dispatch, icon(log.getChildAt(0)));
    assertEquals(R.drawable.order_new, icon(log.getChildAt(1)));
    // A row view last drawn for the plain message (log text hidden) shows the text of the others again
    ListAdapter rows = log.getAdapter();
    for (int i = 0; i < 2; i++)
      assertEquals(View.VISIBLE, rows.getView(i, rows.getView(2, null, log), log).findViewById(R.id.orderLogText)
          .getVisibility());

    // A notification opens the log
    OrderAllDetailsActivity fromNotice = details(new Intent(phone.app, OrderAllDetailsActivity.class)
        .putExtra("order_id", 1).putExtra("m_order_id", 1).putExtra("notification", true));
    assertEquals(2, fromNotice.pager.getCurrentItem());
  }

  @Test
  public void eachDeliveryShowsItsOwnDetailsProductsAndTotal() {
    // Order 1 gets a second delivery, of products worth 0.1 and 0.2, and a third with no products yet
    sql("INSERT INTO order_delivery(server_id, order_id, invoice_id, status) VALUES (?, ?, ?, ?), (?, ?, ?, ?)",
        "2", "1", "INV-102", "0", "3", "1", "INV-103", "0");
    // Delivery 2 gets two products at 0.1 and 0.2, and delivery 3 gets none.
    sql("INSERT INTO order_delivery_product(order_delivery_id, product_id, quantity, price, discount, status)"
        + " VALUES (?, ?, ?, ?, ?, ?), (?, ?, ?, ?, ?, ?)",
        "2", "1", "1", "0.1", "0", "0", "2", "3", "1", "0.2", "0", "0");
    ListView list = orderList();
    list.performItemClick(list.getChildAt(0), 0, 0);
    ExpandableListView dispatches = (ExpandableListView) tab(details(opened()), 1)
        .findViewById(R.id.dispatchDetailsListView);
    dispatches.expandGroup(0);
    TestPhone.idle(1);
    // Drawn again after a later delivery's row (as on scrolling back up), the first one keeps its own fields
    ExpandableListAdapter deliveries = dispatches.getExpandableListAdapter();
    // Drawing group 2's header first is what could leave its values in shared state for the next
    // child drawn.
    deliveries.getGroupView(2, false, null, dispatches);
    assertEquals("INV-101", text(deliveries.getChildView(0, 0, true, null, dispatches), R.id.dispatchInvoiceIdValue));
    View child = deliveries.getChildView(1, 0, true, null, dispatches);
    // 0.1 + 0.2 as doubles is 0.30000000000000004 and must show as 0.30.
    assertEquals("INV-102 Total Amount: 0.30", text(child, R.id.dispatchInvoiceIdValue) + " "
        + text(child, R.id.dispatchQuantityTotal));
    // The same view reused for the delivery with no products keeps none of the other's
    child = deliveries.getChildView(2, 0, true, child, dispatches);
    assertEquals("INV-103 0 ", text(child, R.id.dispatchInvoiceIdValue) + " "
        + ((TableLayout) child.findViewById(R.id.dispatchProductTableLayout)).getChildCount() + " "
        + text(child, R.id.dispatchQuantityTotal));
  }

  static int icon(View logRow) {
    // Returns the drawable resource id the row's icon was created from.
    return Shadows.shadowOf(((ImageView) logRow.findViewById(R.id.orderLogTypeImage)).getDrawable())
        .getCreatedFromResId();
  }

  /** The gallery as the image picker answers: one picture with its path and name. */
  public static class Gallery extends ContentProvider {
    /**
     * Static, so a test sets it before the picker result is delivered and query reads it.
     */
    static String path;

    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
      // Without a path, as a cloud provider answers: the name alone
      MatrixCursor picture = new MatrixCursor(path == null ? new String[] {columns[1]} : columns);
      picture.addRow(path == null ? new Object[] {"shop front.jpg"} : new Object[] {path, "shop front.jpg"});
      return picture;
    }
    @Override public String getType(Uri uri) { return "image/jpeg"; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String where, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
  }

  @Test
  public void commentsOnAnOrderAreLoggedShownAtOnceAndSentByTheNextSync() throws Exception {
    // The notification extra opens the details screen straight on the log tab.
    OrderAllDetailsActivity details = details(new Intent(phone.app, OrderAllDetailsActivity.class)
        .putExtra("order_id", 1).putExtra("m_order_id", 1).putExtra("notification", true));
    View page = tab(details, 2);
    ListView log = (ListView) page.findViewById(android.R.id.list);
    // Sending with empty input shows a toast and logs nothing.
    page.findViewById(R.id.logSend).performClick();
    assertEquals("Write something to send", ShadowToast.getTextOfLatestToast());
    ((TextView) page.findViewById(R.id.logTextInput)).setText("Please hurry");
    page.findViewById(R.id.logSend).performClick();
    TestPhone.idle(1);
    // The new comment is added to the log list at once, after the two existing entries.
    assertEquals(3, log.getAdapter().getCount());
    // The comment is stored as a staff message linked to order 1 by a log row of type message.
    assertEquals("message 1", sql("SELECT l.log_type, l.order_id FROM order_log l"
        + " JOIN staff_message m ON m._id = l.m_message_id WHERE m.message = 'Please hurry'"));

    Robolectric.setupContentProvider(Gallery.class, "media");
    // Drains the intents started so far before the picker is opened.
    opened();
    // A picture that comes with no file path can't be attached
    Gallery.path = null;
    page.findViewById(R.id.logImageSelect).performClick();
    // The result is handed to the activity for the picker intent it just started, with a media URI
    // the Gallery answers.
    Shadows.shadowOf(details).receiveResult(Shadows.shadowOf(details).getNextStartedActivityForResult().intent,
        Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    assertEquals("This file can't be attached", ShadowToast.getTextOfLatestToast());
    // With a path under the app's files directory, the same picture can now be attached.
    Gallery.path = phone.app.getFilesDir() + "/shop.jpg";
    page.findViewById(R.id.logImageSelect).performClick();
    Intent picker = Shadows.shadowOf(details).getNextStartedActivityForResult().intent;
    Shadows.shadowOf(details).receiveResult(picker, Activity.RESULT_OK,
        new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    // The picked file's display name is put into the text input.
    assertEquals("shop front.jpg", text(page, R.id.logTextInput));
    page.findViewById(R.id.logSend).performClick();
    TestPhone.idle(1);
    assertEquals(4, log.getAdapter().getCount());
    // The attachment name is stored with its space replaced by an underscore, next to the file
    // path.
    assertEquals("shop_front.jpg " + Gallery.path, sql("SELECT a.name, a.m_url FROM staff_message_attachment a"
        + " JOIN order_log l ON l.m_message_id = a.m_message_id"));

    // Running the sending service's intent once on the test thread is what pushes the new message
    // and attachment.
    Robolectric.buildIntentService(com.daltavia.syncdata.SendingDataService.class).create().handleIntent();
    // Index 1 is the second stored row on the server side.
    assertEquals("Please hurry", phone.server.rows("staff_message").get(1).getString("message"));
    assertEquals("shop_front.jpg", phone.server.rows("staff_message_attachment").get(1).getString("name"));
  }
}
