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
import org.robolectric.shadows.ShadowToast;

/** Money collection, money deposition and visit log, from the account menu to the database. */
@RunWith(RobolectricTestRunner.class)
public class MoneyAndVisitLogTest {
  TestPhone phone;

  @Before
  public void setUp() throws Exception {
    phone = new TestPhone();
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
    AccountMenuActivity menu = Robolectric.buildActivity(AccountMenuActivity.class).setup().get();
    if (button.equals("money"))
      menu.AddMoneyCollection(null);
    else
      menu.VisitLog(null);
    return Shadows.shadowOf(menu).getNextStartedActivity();
  }

  private Cursor query(String sql) {
    DatabaseTables db = new DatabaseTables(phone.app);
    db.open();
    Cursor c = db.database.rawQuery(sql, null);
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
    add.onOptionsItemSelected(TestPhone.item(R.id.menu_add_money_collection));

    Cursor c = query("SELECT amount, type, payment_status, account_id, payment_mode_id FROM money_collection"
        + " WHERE server_id IS NULL");
    assertEquals(1, c.getCount());
    assertEquals(2500, c.getDouble(0), 0);
    assertEquals(0, c.getInt(1));
    assertEquals("pending", c.getString(2));
    assertEquals(1, c.getInt(3));
    c.close();
  }

  /** The main screen opened on a menu item, with its list. */
  Activity main;

  private ListView list(int position) {
    main = Robolectric.buildActivity(FragmentChangeActivity.class,
        new Intent().putExtra("position", position)).setup().get();
    TestPhone.idle(1);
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
    Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    // "Received": only the collection synced from the service
    assertEquals(1, list.getAdapter().getCount());
    android.view.View row = list.getAdapter().getView(0, null, list);
    assertEquals("4200.50 Rs. 09-01-2014 RECEIVED", ((TextView) row.findViewById(R.id.displayAllMCAmount)).getText()
        + " " + ((TextView) row.findViewById(R.id.displayAllMCDate)).getText() + " "
        + ((TextView) row.findViewById(R.id.displayAllMCPaymentStatus)).getText());
    fragment.onOptionsItemSelected(TestPhone.item(R.id.submenu_all_money_collection_filter_by_payment_status));
    Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    assertEquals(1, list.getAdapter().getCount());
  }

  @Test
  public void depositsListedOnMoneyDeposition() {
    depositionIsStoredAsTypeOneAndReturnsToItsList();
    assertEquals(1, list(6).getAdapter().getCount());
    // only the collection synced from the service
    assertEquals(1, list(5).getAdapter().getCount());
  }

  @Test
  public void visitLogsListedAndARowOpensItsDetails() {
    visitLogWithANoteIsStoredAndEmptyOneRefused();
    ListView list = list(7);
    assertEquals(1, list.getAdapter().getCount());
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
    add.onOptionsItemSelected(TestPhone.item(R.id.menu_add_money_collection));
    assertNotNull(((EditText) add.findViewById(R.id.moneyColAmountEditText)).getError());

    ((EditText) add.findViewById(R.id.moneyColAmountEditText)).setText("10");
    ((EditText) add.findViewById(R.id.moneyChequeDateEditText)).setText("31-02-2026");
    add.onOptionsItemSelected(TestPhone.item(R.id.menu_add_money_collection));
    assertNotNull(((EditText) add.findViewById(R.id.moneyChequeDateEditText)).getError());

    ((EditText) add.findViewById(R.id.moneyColDateEditText)).setText("2026-01-01");
    add.onOptionsItemSelected(TestPhone.item(R.id.menu_add_money_collection));
    assertNotNull(((EditText) add.findViewById(R.id.moneyColDateEditText)).getError());
    assertEquals(0, query("SELECT * FROM money_collection WHERE server_id IS NULL").getCount());
  }

  @Test
  public void depositionIsStoredAsTypeOneAndReturnsToItsList() {
    MoneyCollectionAddActivity add = Robolectric.buildActivity(MoneyCollectionAddActivity.class,
        new Intent().putExtra("collection", false)).setup().get();
    ((EditText) add.findViewById(R.id.moneyColAmountEditText)).setText("900");
    TestPhone.idle(1);
    add.onOptionsItemSelected(TestPhone.item(R.id.menu_add_money_collection));

    Intent back = Shadows.shadowOf(add).getNextStartedActivity();
    assertEquals(6, back.getIntExtra("position", 0));
    assertEquals("Money Deposited Successfully", ShadowToast.getTextOfLatestToast());
    Cursor c = query("SELECT type, account_id FROM money_collection WHERE server_id IS NULL");
    assertEquals(1, c.getInt(0));
    assertEquals(0, c.getInt(1));
  }

  @Test
  public void visitLogWithANoteIsStoredAndEmptyOneRefused() {
    VisitLogAddActivity add = Robolectric.buildActivity(VisitLogAddActivity.class,
        fromAccountMenu("visit")).setup().get();
    add.onOptionsItemSelected(TestPhone.item(R.id.menu_add_visit_log));
    assertEquals(0, query("SELECT * FROM visit_log WHERE server_id IS NULL").getCount());

    add.selectedReasons = new boolean[] {false, true};
    ((EditText) add.findViewById(R.id.visitLogNoteEditText)).setText("Met the owner");
    add.onOptionsItemSelected(TestPhone.item(R.id.menu_add_visit_log));
    Cursor c = query("SELECT v.note, count(r._id) FROM visit_log v LEFT JOIN visit_to_reason r"
        + " ON r.m_visit_log_id = v._id WHERE v.server_id IS NULL GROUP BY v._id");
    assertEquals(1, c.getCount());
    assertEquals("Met the owner", c.getString(0));
    assertEquals(1, c.getInt(1));
    assertNull(Shadows.shadowOf(add).getNextStartedActivity());
  }
}
