/*
 * Tests money collections, deposits and visit logs, from their entry screens through SQLite rows
 * to the list fragments on the main screen. setUp logs in and writes the chosen customer into the
 * preferences the entry screens read. fromAccountMenu captures the intent the account menu starts,
 * query returns a cursor already on its first row, list rebuilds the main screen at a menu
 * position and keeps it in main, and search drives a list's date filter. Several tests first run
 * another test method to seed rows, so their counts include what that method stored. Rows made on
 * the phone are told apart by a null server_id.
 */
package com.daltavia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calbebex.delux.sales.R;
import com.daltavia.TestPhone;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Money collection, money deposition and visit log, from the account menu to the database. */
@RunWith(RobolectricTestRunner.class)
public class MoneyAndVisitLogTest {
  /**
   * Recreated in setUp, so stored rows never carry over between tests.
   */
  TestPhone phone;

  @Before
  public void setUp() throws Exception {
    phone = new TestPhone();
    // The login's sync supplies the server-side rows, such as the one received collection the
    // lists count alongside local rows.
    phone.logIn();
    // the customer chosen on SelectAccountActivity
    phone.app.getSharedPreferences(SalesApplication.dataFolder, Context.MODE_PRIVATE).edit()
        .putInt("account_id", 1).putInt("m_account_id", 1).putString("account_name", "Shree Traders")
        .commit();
  }

  @After
  public void tearDown() {
    phone.stop();
  }

  private Intent fromAccountMenu(String button) {
    // The button handler is called with a null view, so it must not read its argument.
    AccountMenuActivity menu = Robolectric.buildActivity(AccountMenuActivity.class).setup().get();
    if (button.equals("money"))
      menu.AddMoneyCollection(null);
    else
      menu.VisitLog(null);
    // Null when the handler started nothing.
    return Shadows.shadowOf(menu).getNextStartedActivity();
  }

  private Cursor query(String sql) {
    DatabaseTables db = new DatabaseTables(phone.app);
    db.open();
    Cursor c = db.database.rawQuery(sql, null);
    // Positioned on the first row, so callers read columns without moving; with no rows only
    // getCount is meaningful.
    c.moveToFirst();
    return c;
  }

  @Test
  public void collectionTypedOnTheScreenIsStoredPending() {
    MoneyCollectionAddActivity add = Robolectric.buildActivity(MoneyCollectionAddActivity.class,
        fromAccountMenu("money")).setup().get();
    ((EditText) add.findViewById(R.id.moneyColAmountEditText)).setText("2500");
    ((EditText) add.findViewById(R.id.moneyColReferenceEditText)).setText("CHQ-1");
    TestPhone.idle(1);
    // TestPhone.item wraps the id in a menu item, so the save runs exactly as the action bar
    // button would run it.
    add.onOptionsItemSelected(TestPhone.item(R.id.menu_add_money_collection));

    Cursor c = query("SELECT amount, type, payment_status, account_id, payment_mode_id FROM money_collection"
        + " WHERE server_id IS NULL");
    assertEquals(1, c.getCount());
    assertEquals(2500, c.getDouble(0), 0);
    // Type 0 marks a collection; a deposit is stored with type 1.
    assertEquals(0, c.getInt(1));
    assertEquals("pending", c.getString(2));
    assertEquals(1, c.getInt(3));
    c.close();
  }

  /** The main screen opened on a menu item, with its list. */
  Activity main;

  private ListView list(int position) {
    // A new activity on every call replaces main; positions 5, 6 and 7 are the collection, deposit
    // and visit-log lists.
    main = Robolectric.buildActivity(FragmentChangeActivity.class,
        new Intent().putExtra("position", position)).setup().get();
    TestPhone.idle(1);
    // The fragment's list is found inside the content frame by the standard list id.
    return (ListView) main.findViewById(R.id.content_frame).findViewById(android.R.id.list);
  }

  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  @Test
  public void collectionsListedAndARowOpensItsDetails() {
    collectionTypedOnTheScreenIsStoredPending();
    ListView list = list(5);
    // beside the one synced from the service; both may carry the same second as mitp, so either comes first
    assertEquals(2, list.getAdapter().getCount());
    android.view.View first = list.getAdapter().getView(0, null, list);
    // The typed row is the one formatted as "2500.00 Rs.", whichever index it landed at.
    int typed = ((TextView) first.findViewById(R.id.displayAllMCAmount)).getText().toString().equals("2500.00 Rs.")
        ? 0 : 1;
    list.performItemClick(list.getAdapter().getView(typed, null, list), typed, typed);
    Intent open = Shadows.shadowOf(main).getNextStartedActivity();
    Activity details = Robolectric.buildActivity(MoneyCollectionDetailsDisplayActivity.class, open)
        .setup().get();
    assertEquals("CHQ-1", text(details, R.id.moneyColDispReferenceTextView));
  }

  @Test
  public void collectionsFilteredByPaymentStatusThenShownAll() {
    collectionTypedOnTheScreenIsStoredPending();
    ListView list = list(5);
    com.actionbarsherlock.app.SherlockFragment fragment = (com.actionbarsherlock.app.SherlockFragment)
        ((FragmentChangeActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    fragment.onOptionsItemSelected(TestPhone.item(R.id.submenu_all_money_collection_filter_by_payment_status));
    // The status filter shows a choice dialog; clickOnItem picks the entry by its index.
    Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    // "Received": only the collection synced from the service
    assertEquals(1, list.getAdapter().getCount());
    android.view.View row = list.getAdapter().getView(0, null, list);
    // Two decimals with " Rs.", a dd-MM-yyyy date and an upper-case status, joined here by spaces.
    assertEquals("4200.50 Rs. 09-01-2014 RECEIVED", ((TextView) row.findViewById(R.id.displayAllMCAmount)).getText()
        + " " + ((TextView) row.findViewById(R.id.displayAllMCDate)).getText() + " "
        + ((TextView) row.findViewById(R.id.displayAllMCPaymentStatus)).getText());
    fragment.onOptionsItemSelected(TestPhone.item(R.id.submenu_all_money_collection_filter_by_payment_status));
    Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    assertEquals(1, list.getAdapter().getCount());
  }

  @Test
  public void depositsListedOnMoneyDeposition() {
    // Seeds one deposit by running that test first.
    depositionIsStoredAsTypeOneAndReturnsToItsList();
    // The deposit list shows only type 1 rows and the collection list only type 0, so each finds
    // one.
    assertEquals(1, list(6).getAdapter().getCount());
    // only the collection synced from the service
    assertEquals(1, list(5).getAdapter().getCount());
  }

  /**
   * Picks a date filter on the list's menu (0: keeps the one in use), types the range into the
   * from, to and search views of ids and searches; the rows listed.
   */
  private int search(int filter, String from, String to, int... ids) {
    android.view.View screen = main.findViewById(R.id.content_frame);
    // A filter of 0 skips the menu and keeps the current filter.
    if (filter != 0)
      ((com.actionbarsherlock.app.SherlockFragment) ((FragmentChangeActivity) main).getSupportFragmentManager()
          .findFragmentById(R.id.content_frame)).onOptionsItemSelected(TestPhone.item(filter));
    ((EditText) screen.findViewById(ids[0])).setText(from);
    ((EditText) screen.findViewById(ids[1])).setText(to);
    screen.findViewById(ids[2]).performClick();
    // The count is read straight after the click, so the search must refilter synchronously.
    return ((ListView) screen.findViewById(android.R.id.list)).getAdapter().getCount();
  }

  @Test
  public void eachDateFilterDropsTheOthersRangeAndAmountsKeepTheirCents() {
    for (boolean collection : new boolean[] {true, false}) {
      // The "collection" extra decides the type: true stores a collection, false a deposit, with
      // the same amount and dates for both.
      MoneyCollectionAddActivity add = Robolectric.buildActivity(MoneyCollectionAddActivity.class,
          new Intent().putExtra("collection", collection)).setup().get();
      ((EditText) add.findViewById(R.id.moneyColAmountEditText)).setText("0.29");
      ((EditText) add.findViewById(R.id.moneyColDateEditText)).setText("10-01-2014");
      ((EditText) add.findViewById(R.id.moneyChequeDateEditText)).setText("15-03-2014");
      TestPhone.idle(1);
      add.onOptionsItemSelected(TestPhone.item(R.id.menu_add_money_collection));
    }
    // One cheque-date item serves both lists.
    int byCheque = R.id.submenu_all_money_collection_filter_by_cheque_date;
    // each list's place on the menu, date filter item, from, to and search views, and amount view
    int[][] lists = {
        {5, R.id.submenu_all_money_collection_filter_by_date, R.id.moneyCollectionFromDateEditText,
            R.id.moneyCollectionToDateEditText, R.id.moneyCollectionSearch, R.id.displayAllMCAmount},
        {6, R.id.submenu_all_money_deposition_filter_by_date, R.id.moneyDepositionFromDateEditText,
            R.id.moneyDepositionToDateEditText, R.id.moneyDepositionSearch, R.id.displayAllMDAmount}};
    for (int[] l : lists) {
      ListView list = list(l[0]);
      int[] ids = {l[2], l[3], l[4]};
      // a range of the dates left behind when the other filter is picked no longer applies
      assertEquals(0, search(l[1], "01-01-2000", "31-12-2000", ids));
      // Switching to the cheque filter with the cheque day finds the one row.
      assertEquals(1, search(byCheque, "15-03-2014", "15-03-2014", ids));
      // Keeping the cheque filter, the empty range again lists nothing.
      assertEquals(0, search(0, "01-01-2000", "31-12-2000", ids));
      // Back on entry date, only the new range applies: the one row is found.
      assertEquals(1, search(l[1], "10-01-2014", "10-01-2014", ids));
      // 0.29 is a little less as a double
      assertEquals("0.29 Rs.",
          ((TextView) list.getAdapter().getView(0, null, list).findViewById(l[5])).getText().toString());
    }
  }

  @Test
  public void leavingDepositionsWhileTheirNextPageLoadsCrashesNothing() throws Exception {
    DatabaseTables db = new DatabaseTables(phone.app);
    db.open();
    // Twenty-five rows, enough to fill the first page so that scrolling to its end asks for the
    // next page.
    for (int i = 0; i < 25; i++)
      db.insertMoneyCollection(0, 0, 0, 1, "2014-01-10 10:00:00", 100, 1, "", "", "", "", 1, "pending",
          null, null, 0);
    db.close();
    ActivityController<FragmentChangeActivity> controller = Robolectric.buildActivity(FragmentChangeActivity.class,
        new Intent().putExtra("position", 6)).setup();
    TestPhone.idle(1);
    android.view.View screen = controller.get().findViewById(R.id.content_frame);
    // Copy-on-write, because the handler may add from a background thread while the test reads.
    java.util.List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    // Uncaught exceptions from any thread are collected instead of ending the run; the finally
    // block restores the earlier handler.
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    java.lang.reflect.Field cursor = com.daltavia.orders.MoneyDepositionFragment.class.getDeclaredField("cursor");
    cursor.setAccessible(true);
    Object deposits = controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
    // Compared by reference: the fragment's cursor changes once the next page has been read.
    Object firstPage = cursor.get(deposits);
    try {
      // scrolled to the end of a full page: the next one loads, then waits three seconds
      ((ListView) screen.findViewById(android.R.id.list)).smoothScrollBy(100000, 500);
      TestPhone.idle(1);
      assertEquals(android.view.View.VISIBLE,
          screen.findViewById(R.id.moneyDepositionProgressBarLayout).getVisibility());
      // once the next page is read, the screen is left during the wait
      for (int i = 0; i < 100 && cursor.get(deposits) == firstPage; i++)
        Thread.sleep(20);
      controller.pause().stop().destroy();
      // 3.5 s outlasts the three-second wait, so whatever runs after it does so on a destroyed
      // screen.
      Thread.sleep(3500);
    } finally {
      Thread.setDefaultUncaughtExceptionHandler(handler);
    }
    // "[]" means no thread threw.
    assertEquals("[]", crashes.toString());
  }

  @Test
  public void visitLogsListedAndARowOpensItsDetails() {
    visitLogWithANoteIsStoredAndEmptyOneRefused();
    ListView list = list(7);
    assertEquals(1, list.getAdapter().getCount());
    // each search lists from the first row again
    int[] ids = {R.id.visitLogFromDateEditText, R.id.visitLogToDateEditText, R.id.visitLogSearch};
    // The same search twice must still list the row, since each search starts from the first row.
    assertEquals(1, search(0, "01-01-2014", "31-12-2099", ids));
    assertEquals(1, search(0, "01-01-2014", "31-12-2099", ids));
    list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    Intent open = Shadows.shadowOf(main).getNextStartedActivity();
    Activity details = Robolectric.buildActivity(VisitLogDetailsDisplayActivity.class, open)
        .setup().get();
    assertEquals("Met the owner", text(details, R.id.visitLogDispNoteTextView));
  }

  @Test
  public void collectionChecksAmountAndDates() {
    MoneyCollectionAddActivity add = Robolectric.buildActivity(MoneyCollectionAddActivity.class,
        fromAccountMenu("money")).setup().get();
    TestPhone.idle(1);
    // With an empty amount the field carries an error and nothing is saved.
    add.onOptionsItemSelected(TestPhone.item(R.id.menu_add_money_collection));
    assertNotNull(((EditText) add.findViewById(R.id.moneyColAmountEditText)).getError());

    ((EditText) add.findViewById(R.id.moneyColAmountEditText)).setText("10");
    ((EditText) add.findViewById(R.id.moneyChequeDateEditText)).setText("31-02-2026");
    add.onOptionsItemSelected(TestPhone.item(R.id.menu_add_money_collection));
    assertNotNull(((EditText) add.findViewById(R.id.moneyChequeDateEditText)).getError());

    ((EditText) add.findViewById(R.id.moneyColDateEditText)).setText("2026-01-01");
    add.onOptionsItemSelected(TestPhone.item(R.id.menu_add_money_collection));
    assertNotNull(((EditText) add.findViewById(R.id.moneyColDateEditText)).getError());
    // After three refused saves, no local row exists.
    assertEquals(0, query("SELECT * FROM money_collection WHERE server_id IS NULL").getCount());
  }

  @Test
  public void collectionDatePickerWritesItsFieldAfterARotation() {
    ActivityController<MoneyCollectionAddActivity> controller = Robolectric.buildActivity(
        MoneyCollectionAddActivity.class, fromAccountMenu("money")).setup();
    // The cheque picker is opened, and then recreate rebuilds the screen as a rotation would.
    controller.get().findViewById(R.id.moneyChequeDatePicker).performClick();
    TestPhone.idle(1);
    MoneyCollectionAddActivity add = controller.recreate().get();
    TestPhone.idle(1);
    String date = text(add, R.id.moneyColDateEditText);
    // the picker the framework made again writes into the same field of the new screen
    ((DatePickerFragment) add.getSupportFragmentManager().findFragmentByTag("datePicker"))
        .onDateSet(null, 2014, 0, 10);
    assertEquals("10-01-2014", text(add, R.id.moneyChequeDateEditText));
    // The other date field keeps the value it had before the rotation.
    assertEquals(date, text(add, R.id.moneyColDateEditText));
  }

  @Test
  public void depositionIsStoredAsTypeOneAndReturnsToItsList() {
    MoneyCollectionAddActivity add = Robolectric.buildActivity(MoneyCollectionAddActivity.class,
        new Intent().putExtra("collection", false)).setup().get();
    ((EditText) add.findViewById(R.id.moneyColAmountEditText)).setText("900");
    TestPhone.idle(1);
    add.onOptionsItemSelected(TestPhone.item(R.id.menu_add_money_collection));

    Intent back = Shadows.shadowOf(add).getNextStartedActivity();
    // Saving a deposit returns to the main screen on the deposit list.
    assertEquals(6, back.getIntExtra("position", 0));
    assertEquals("Money Deposited Successfully", ShadowToast.getTextOfLatestToast());
    Cursor c = query("SELECT type, account_id FROM money_collection WHERE server_id IS NULL");
    assertEquals(1, c.getInt(0));
    // A deposit is stored with account 0, even though the preferences hold customer 1.
    assertEquals(0, c.getInt(1));
  }

  @Test
  public void visitLogWithANoteIsStoredAndEmptyOneRefused() {
    VisitLogAddActivity add = Robolectric.buildActivity(VisitLogAddActivity.class,
        fromAccountMenu("visit")).setup().get();
    // A visit with no note and no reason is refused, so nothing is stored.
    add.onOptionsItemSelected(TestPhone.item(R.id.menu_add_visit_log));
    assertEquals(0, query("SELECT * FROM visit_log WHERE server_id IS NULL").getCount());

    // The field is set directly; one true entry yields one visit_to_reason row linked by
    // m_visit_log_id.
    add.selectedReasons = new boolean[] {false, true};
    ((EditText) add.findViewById(R.id.visitLogNoteEditText)).setText("Met the owner");
    add.onOptionsItemSelected(TestPhone.item(R.id.menu_add_visit_log));
    Cursor c = query("SELECT v.note, count(r._id) FROM visit_log v LEFT JOIN visit_to_reason r"
        + " ON r.m_visit_log_id = v._id WHERE v.server_id IS NULL GROUP BY v._id");
    assertEquals(1, c.getCount());
    assertEquals("Met the owner", c.getString(0));
    assertEquals(1, c.getInt(1));
    // Saving a visit log starts no other screen.
    assertNull(Shadows.shadowOf(add).getNextStartedActivity());
  }
}
