/*
 * Runs ReceivingDataService.onHandleIntent directly against the fake server. It checks that rows
 * added on the server land in the phone's tables, raise notifications and show on screen. Each
 * test logs in during setUp. message() adds a staff_message row on the server and returns its
 * server id. count() runs a one-number query on a fresh DatabaseTables. notified() collects one
 * extras field of every posted notification. receive() is static so AutoSyncTest can reuse it, and
 * the paging test feeds the service each follow-up intent it starts until none is left.
 */
package com.daltavia.syncdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltavia.TestPhone;
import com.daltavia.activities.FragmentChangeActivity;
import com.daltavia.activities.LoginActivity;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;

import java.util.ArrayList;
import java.util.List;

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
public class ReceivingDataServiceTest {
  static final String TEXT = "Collect the cheque from Shree Traders";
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

  static void receive(Intent intent) {
    // Builds a new service each call and runs onHandleIntent on the calling thread, so its rows
    // are stored when it returns.
    Robolectric.buildIntentService(ReceivingDataService.class).create().get().onHandleIntent(intent);
  }

  int count(String sql) {
    DatabaseTables db = new DatabaseTables(phone.app);
    db.open();
    // Meant for count(*) queries, which always return exactly one row, so moveToFirst then
    // getInt(0) reads the answer.
    Cursor c = db.database.rawQuery(sql, null);
    c.moveToFirst();
    int n = c.getInt(0);
    c.close();
    db.close();
    return n;
  }

  int message(String text, Object deviceId) throws Exception {
    // A null device_id marks a row made elsewhere. Passing this phone's UUID marks a row the phone
    // itself sent.
    return phone.server.add("staff_message", new JSONObject().put("staff_id", 1).put("message", text)
        .put("date", "2014-02-02 10:00:00").put("receiver", 1).put("seen", 0).put("device_id", deviceId));
  }

  List<String> notified(String field) {
    NotificationManager nm = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
    List<String> texts = new ArrayList<String>();
    for (Notification n : Shadows.shadowOf(nm).getAllNotifications())
      texts.add(n.extras.getString(field));
    return texts;
  }

  /**
   * Searches the view tree depth first and stops at the first TextView whose text contains the
   * string.
   */
  static boolean shows(View view, String text) {
    if (view instanceof TextView && ((TextView) view).getText().toString().contains(text))
      return true;
    if (view instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
        if (shows(((ViewGroup) view).getChildAt(i), text))
          return true;
    return false;
  }

  @Test
  public void aMessageAddedOnTheServiceReachesThePhoneAndItsScreen() throws Exception {
    int id = message(TEXT, null);
    receive(new Intent());
    // The message is stored under the server's id with its text unchanged.
    assertEquals(1, count("SELECT count(*) FROM staff_message WHERE server_id=" + id + " AND message='" + TEXT + "'"));
    assertEquals("You have 1 New Messages", notified("android.title").get(0));
    // Position 2 of the host must show the new message text somewhere in its window.
    Activity main = Robolectric.buildActivity(FragmentChangeActivity.class,
        new Intent(phone.app, FragmentChangeActivity.class).putExtra("position", 2)).setup().get();
    TestPhone.idle(1);
    assertTrue(shows(main.getWindow().getDecorView(), TEXT));
  }

  @Test
  public void pagesAreFollowedAndRowsOfThisPhoneAreNotDoubled() throws Exception {
    DatabaseTables db = new DatabaseTables(phone.app);
    db.open();
    // The order is sent first so the receive below must not store it a second time; ordertab keeps
    // 2 rows.
    SendingDataServiceTest.order(db);
    db.close();
    SendingDataServiceTest.send();
    message("one", null);
    message("two", null);
    // made on this phone, its answer lost: the phone does not take it back as a new row
    message("mine", SalesApplication.getDeviceUuid(phone.app));
    int last = message("three", null);
    // With pages of 2 rows, the server's messages span several pages, so the service has to start
    // follow-up intents.
    phone.server.pageSize(2);
    ShadowApplication app = Shadows.shadowOf(phone.app);
    // Clearing earlier services means every intent read in the loop comes from this receive.
    app.clearStartedServices();
    receive(new Intent());
    int pages = 1;
    // Each follow-up must carry the next page number under "key", starting at 1, and is handled in
    // turn until the service starts none.
    for (Intent next; (next = app.getNextStartedService()) != null; pages++) {
      assertEquals(pages, next.getIntExtra("key", 0));
      receive(next);
    }
    assertTrue(pages > 2);
    assertEquals(4, count("SELECT count(*) FROM staff_message"));
    // The row made on this phone is not stored again, and last_id for staff_message becomes the id
    // of the last message added.
    assertEquals(0, count("SELECT count(*) FROM staff_message WHERE message='mine'"));
    assertEquals(1, count("SELECT count(*) FROM tables WHERE table_name='staff_message' AND last_id=" + last));
    assertEquals(2, count("SELECT count(*) FROM ordertab"));
    // Receiving again starts no follow-up page and adds no row.
    receive(new Intent());
    assertNull(app.getNextStartedService());
    assertEquals(4, count("SELECT count(*) FROM staff_message"));
  }

  @Test
  public void newsWithItsAttachmentAndOrderLogsArriveAndAreAnnounced() throws Exception {
    int news = phone.server.add("news", new JSONObject().put("title", "Holiday").put("text", "Closed on Monday").put("status", 0));
    // The attachment URL is built on the fake server's host, and it must be stored unchanged.
    String url = phone.server.hostUrl() + "news_attachment/holiday.pdf";
    phone.server.add("news_attachment", new JSONObject().put("news_id", news).put("date", "2014-02-02 10:00:00")
        .put("name", "holiday.pdf").put("url", url).put("status", 0));
    phone.server.add("order_log", new JSONObject().put("staff_id", 1).put("order_id", 1).put("date", "2014-02-02 10:00:00")
        .put("log", "Please confirm the colour").put("log_by", "Head office").put("log_type", "message").put("status", 0));
    receive(new Intent());
    List<String> texts = notified("android.text");
    // An order log is announced with its own text, and a news row raises an announcement title.
    assertTrue(texts.toString(), texts.contains("Please confirm the colour"));
    assertTrue(notified("android.title").contains("You have 1 New Announcement"));
    assertEquals(1, count("SELECT count(*) FROM news WHERE title='Holiday'"));
    assertEquals(1, count("SELECT count(*) FROM news_attachment WHERE news_id=" + news + " AND name='holiday.pdf'"
        + " AND url='" + url + "' AND date='2014-02-02 10:00:00'"));
  }

  @Test
  public void aMoneyCollectionFromTheServiceKeepsEachFieldInItsColumn() throws Exception {
    // Every field is distinct so a value stored in the wrong column would miss the query below.
    int id = phone.server.add("money_collection", new JSONObject().put("account_id", 1).put("staff_id", 1)
        .put("date", "2014-02-02 10:00:00").put("amount", 150).put("payment_mode_id", 2).put("reference", "CHQ-77")
        .put("receipt", "R-77").put("cheque_date", "2014-02-05").put("note", "Part payment").put("type", 0)
        .put("payment_status", "pending").put("status", 0));
    receive(new Intent());
    assertEquals(1, count("SELECT count(*) FROM money_collection WHERE server_id=" + id + " AND reference='CHQ-77'"
        + " AND receipt='R-77' AND cheque_date='2014-02-05' AND note='Part payment'"));
  }

  @Test
  public void anAuthenticationErrorLogsOutUntilTheNextLogin() throws Exception {
    SharedPreferences prefs = phone.app.getSharedPreferences(SalesApplication.dataFolder, Context.MODE_PRIVATE);
    // Changing the stored password makes the server refuse the login.
    prefs.edit().putString(SalesApplication.password, "changed").commit();
    message(TEXT, null);
    receive(new Intent());
    // A refused login sets the serverLogin flag, stops the receive and then the send auto-sync
    // service, opens the login screen and stores nothing.
    assertTrue(prefs.getBoolean(SalesApplication.serverLogin, false));
    ShadowApplication app = Shadows.shadowOf(phone.app);
    assertEquals(CheckAutoSyncReceiveOrder.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    assertEquals(CheckAutoSyncSendingOrder.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    assertEquals(LoginActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    assertEquals(0, count("SELECT count(*) FROM staff_message WHERE message='" + TEXT + "'"));
    // logging in again asks the service (RegisterTask) and starts auto-sync again
    app.clearStartedServices();
    TestPhone.typeLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), TestPhone.EMAIL, TestPhone.PASSWORD);
    // Logging in with the right details clears the flag and restarts auto-sync, after which a
    // receive stores the message.
    assertFalse(prefs.getBoolean(SalesApplication.serverLogin, true));
    assertEquals(CheckAutoSyncReceiveOrder.class.getName(), app.getNextStartedService().getComponent().getClassName());
    receive(new Intent());
    assertEquals(1, count("SELECT count(*) FROM staff_message WHERE message='" + TEXT + "'"));
  }
}
