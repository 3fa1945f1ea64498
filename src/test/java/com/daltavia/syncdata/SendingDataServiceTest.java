/*
 * Runs SendingDataService against the fake server to check three things: rows made on the phone
 * are uploaded once, they get their server ids back, and they stay queued when the login is
 * refused. setUp logs in and keeps one DatabaseTables open for the whole test, and tearDown closes
 * it before the phone stops. count() uses that open connection. order() and send() are static so
 * the other sync tests can store and send an order in the same way.
 */
package com.daltavia.syncdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.daltavia.TestPhone;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SendingDataServiceTest {
  /**
   * Each of these tables must grow by exactly one server row after one send in the second test.
   */
  static final String[] SENT = {"account", "account_temp", "staff_visit", "money_collection", "staff_expense",
      "staff_expense_attachment", "visit_log", "visit_to_reason", "staff_message", "staff_message_attachment"};
  TestPhone phone;
  DatabaseTables db;

  @Before
  public void setUp() throws Exception {
    phone = new TestPhone();
    phone.logIn();
    db = new DatabaseTables(phone.app);
    db.open();
  }

  @After
  public void tearDown() {
    db.close();
    phone.stop();
  }

  static void send() {
    // Uses a new service instance each time and passes a null intent, which the service must
    // accept.
    Robolectric.buildIntentService(SendingDataService.class).create().get().onHandleIntent(null);
  }

  /** An order as SaveOrderTask stores it: account 1 (local row 1), staff 1, one product. */
  static int order(DatabaseTables db) {
    // Returns the local row id, which later checks match against _id and m_order_id.
    int order = (int) db.insertOrder(0, "2014-02-01 10:00:00", 1, 1, 1, "pending", "2014-02-10",
        "Fast Cargo", "", "Mr Shah", "9800000999", 0, null, null);
    db.insertOrderProduct(0, 0, order, 2, 24, 85.5, 2, null, null, 0);
    return order;
  }

  int count(String sql) {
    Cursor c = db.database.rawQuery(sql, null);
    c.moveToFirst();
    int n = c.getInt(0);
    c.close();
    return n;
  }

  @Test
  public void anOrderMadeOnThePhoneReachesTheServiceOnce() throws Exception {
    int order = order(db);
    // one instance may handle several intents
    SendingDataService service = Robolectric.buildIntentService(SendingDataService.class).create().get();
    service.onHandleIntent(null);
    // The server already held one order, so the new one is at index 1 and gets server id 2.
    JSONObject sent = phone.server.rows("ordertab").get(1);
    assertEquals(1, sent.getInt("account_id"));
    assertEquals("Mr Shah", sent.getString("order_by_customer"));
    assertEquals(3, phone.server.rows("order_product").size());
    // After upload the local order row holds server id 2 and a non-null utp, and its product line
    // points at order 2 with server id 3.
    assertEquals(1, count("SELECT count(*) FROM ordertab WHERE _id=" + order + " AND server_id=2 AND utp IS NOT NULL"));
    assertEquals(1, count("SELECT count(*) FROM order_product WHERE m_order_id=" + order + " AND order_id=2 AND server_id=3"));
    // the service's first log of the order is stored and announced
    assertEquals(1, count("SELECT count(*) FROM order_log WHERE server_id=3 AND order_id=2"));
    NotificationManager nm = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
    assertEquals("Order #2 was booked successfully.", Shadows.shadowOf(nm).getAllNotifications().get(0)
        .extras.getString("android.text"));
    // A second send with nothing new adds no order row on the server.
    send();
    assertEquals(2, phone.server.rows("ordertab").size());
    order(db);
    service.onHandleIntent(null);
    assertEquals(3, phone.server.rows("ordertab").size());
  }

  @Test
  public void everyKindMadeOnThePhoneGetsItsServerIdAndTheExpenseFileFollows() throws Exception {
    // Counts are taken first because the server already holds rows for some of these tables.
    Map<String, Integer> before = new HashMap<String, Integer>();
    for (String name : SENT)
      before.put(name, phone.server.rows(name).size());
    // each as its screen stores it
    db.insertAccount(0, 0, 1, "", "New Paints", "1 Main Road", "380005", 3, "np@example.com", "0790000555",
        "", "", "", "", "", "", "", "", "", 0.0, 0, "", "", 0);
    db.insertTempAccount(2, 2, "Patel Stores", "21 Ring Road", "395001", 4, "patel@example.com", "0261000999",
        "", "", "", "", "", "", "", "", "New phone number");
    db.insertStaffVisit(0, 1, 1, 1, "2014-02-01 10:00:00", "23.02", "72.57");
    db.insertMoneyCollection(0, 1, 1, 1, "2014-02-01", 500, 1, "", "R-1", "", "", 0, "pending", null, null, 0);
    File ticket = new File(phone.app.getFilesDir(), "ticket.png");
    FileOutputStream out = new FileOutputStream(ticket);
    // "ticket img" is 10 ASCII bytes, the size the file upload must report.
    out.write("ticket img".getBytes("US-ASCII"));
    out.close();
    int expense = (int) db.insertStaffExpense(0, 1, "2014-02-01", 120, "Bus fare", "", "", 0);
    db.insertExpenseAttachment(0, 0, expense, "ticket.png", "ticket.png", ticket.getPath(), null, null, 1, 0);
    int visitLog = (int) db.insertVisitLog(0, 1, 1, 1, "Met the owner", null, null, 0);
    db.insertVisitToReason(0, 0, visitLog, 2, null, null, 0);
    int message = (int) db.insertStaffMessage(0, "", "2014-02-01 10:00:00", 1, 0, 0, 0, null, null);
    // Both attachments point at the same local file.
    db.insertMessageAttachment(0, 0, message, "route.png", "route.png", ticket.getPath(), null, null, 1, 0);
    send();
    for (String name : SENT) {
      assertEquals(name, before.get(name) + 1, phone.server.rows(name).size());
      // account_temp is left out of this check because temp_account rows are deleted locally after
      // sending.
      if (!name.equals("account_temp"))
        assertEquals(name, 0, count("SELECT count(*) FROM " + name + " WHERE server_id IS NULL OR utp IS NULL"));
    }
    assertEquals(0, count("SELECT count(*) FROM temp_account"));
    JSONObject file = phone.server.rows("file").get(0);
    // The expense file goes through its own upload call, not with the row data.
    assertEquals("staff_expense_file_upload", file.getString("call"));
    assertEquals(10, file.getInt("size"));
    // After upload the attachment's url is replaced with the server's thumbnail path.
    assertEquals(1, count("SELECT count(*) FROM staff_expense_attachment WHERE url='" + phone.server.hostUrl()
        + "staff_expense_attachment/thumb/ticket.png'"));
  }

  @Test
  public void aRefusedLoginStopsAutoSyncAndKeepsTheRowsToSendLater() {
    SharedPreferences prefs = phone.app.getSharedPreferences(SalesApplication.dataFolder, Context.MODE_PRIVATE);
    // A changed password makes the server refuse the login during the send.
    prefs.edit().putString(SalesApplication.password, "changed").commit();
    int order = order(db);
    send();
    assertTrue(prefs.getBoolean(SalesApplication.serverLogin, false));
    ShadowApplication app = Shadows.shadowOf(phone.app);
    // The send side stops its own auto-sync service first, then the receive one.
    assertEquals(CheckAutoSyncSendingOrder.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    assertEquals(CheckAutoSyncReceiveOrder.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    assertEquals(1, phone.server.rows("ordertab").size());
    // The order is not uploaded and keeps a null server_id, so a later send can still pick it up.
    assertEquals(1, count("SELECT count(*) FROM ordertab WHERE _id=" + order + " AND server_id IS NULL"));
  }
}
