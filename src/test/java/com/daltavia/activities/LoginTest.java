/*
 * Covers the login screen under Robolectric. The first login logs in at the stub service and syncs
 * its data into a new local database; later logins are checked against that database with no calls
 * to the service. Other tests cover the form and network checks, remember-me, the
 * forgotten-password mail and logging out from the main screen. Each test starts with a fresh
 * TestPhone and stops it afterwards. Results are read back through the app's shared preferences
 * (data), the local database (sql), the service's stored rows and call list, and the intents and
 * services the app started.
 */
package com.daltavia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.EditText;

import com.calbebex.delux.sales.R;
import com.daltavia.TestPhone;
import com.daltavia.api.ApiClient;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.syncdata.CheckAutoSyncReceiveOrder;
import com.daltavia.syncdata.CheckAutoSyncSendingOrder;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
  TestPhone phone;

  @Before
  public void setUp() throws Exception {
    phone = new TestPhone();
  }

  @After
  public void tearDown() {
    phone.stop();
  }

  @Test
  public void firstLoginSyncsTheDatabaseAndOpensTheMainScreen() {
    phone.server.pageSize(3); // the first sync takes several passes
    Intent next = phone.logIn();
    assertEquals(FragmentChangeActivity.class.getName(), next.getComponent().getClassName());
    SharedPreferences data = data();
    assertEquals(11, data.getInt(SalesApplication.userId, 0));
    assertEquals(1, data.getInt(SalesApplication.staffId, 0));
    assertEquals(TestPhone.EMAIL, data.getString(SalesApplication.username, ""));
    assertEquals(TestPhone.PASSWORD, data.getString(SalesApplication.password, ""));
    // The seed's rights for this staff are stored as flags: discount editable (1) and rate not
    // editable (0).
    assertEquals(1, data.getInt(SalesApplication.isDiscountEditable, -1));
    assertEquals(0, data.getInt(SalesApplication.isRateEditable, -1));
    // Exactly one local user row, holding the ids, the credentials and status 0.
    assertEquals("1 11 1 ravi@example.com ravi123 0",
        sql("SELECT count(*), server_id, staff_id, username, password, status FROM users"));
    String[] tables = {"company", "staff", "area", "staff_area", "account_group",
        "account", "product", "product_image", "product_to_category", "ordertab", "order_product",
        "order_delivery_product", "order_log", "staff_message", "news_attachment", "transport"};
    for (String table : tables) { // every row the service holds for this staff
      int rows = 0;
      for (JSONObject row : phone.server.rows(table))
        rows += row.optInt(table.equals("staff") ? "id" : "staff_id", 1) == 1 ? 1 : 0;
      // The table name is the assertion message, so a mismatch names the table; the count is
      // compared as text because sql returns strings.
      assertEquals(table, "" + rows, sql("SELECT count(*) FROM " + table));
    }
    assertServicesStarted();
  }

  @Test
  public void aFailedFirstSyncStaysOnTheLoginAndTheNextLoginSyncsAgain() throws Exception {
    LoginActivity login = start();
    ((EditText) login.findViewById(R.id.edittext_login_username)).setText(TestPhone.EMAIL);
    ((EditText) login.findViewById(R.id.edittext_login_password)).setText(TestPhone.PASSWORD);
    login.findViewById(R.id.button_login).performClick(); // the service took the login...
    phone.server.stop(); // ...and is gone before the first sync asks for the data
    TestPhone.idle(1);
    assertEquals("First synchronization failed, Try again later.", ShadowToast.getTextOfLatestToast());
    assertNull(Shadows.shadowOf(login).getNextStartedActivity());
    assertTrue(login.loginButton.isEnabled());
    // After the failed sync no database file is left behind, so the next login runs the first sync
    // from scratch.
    assertFalse(phone.app.getDatabasePath("delux.sqlite").exists());

    phone = new TestPhone(); // the service is back
    TestPhone.typeLogin(login, TestPhone.EMAIL, TestPhone.PASSWORD);
    assertEquals(FragmentChangeActivity.class.getName(),
        Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    // The retry created the database and stored the user once.
    assertEquals("1", sql("SELECT count(*) FROM users"));
  }

  @Test
  public void aFirstSyncWithTheDiscountRightAloneLeavesTheRateFixed() throws Exception {
    // Copies the default seed with one rights row removed and serves it from a separate stub
    // service.
    JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(StubServer.DEFAULT_SEED)), "UTF-8"));
    seed.getJSONArray("rights").remove(1); // staff 1's rate row
    File file = File.createTempFile("seed", ".json");
    Files.write(file.toPath(), seed.toString().getBytes("UTF-8"));
    StubServer server = StubServer.start(0, file.getPath());
    // The client's URLs are static fields, so they are pointed at this service here; the finally
    // block stops it even when an assertion fails.
    ApiClient.HOST_URL = server.hostUrl();
    ApiClient.BASE_URL = server.baseUrl();
    try {
      assertEquals(FragmentChangeActivity.class.getName(), phone.logIn().getComponent().getClassName());
      assertEquals(1, data().getInt(SalesApplication.isDiscountEditable, -1));
      // Without its rights row the rate is still stored as not editable (0), and the discount
      // right is unaffected.
      assertEquals(0, data().getInt(SalesApplication.isRateEditable, -1));
      assertEquals("1", sql("SELECT count(*) FROM users"));
    } finally {
      server.stop();
    }
  }

  @Test
  public void loginFormRefusesBadInputAndShowsTheServiceRefusal() {
    LoginActivity login = start();
    // Each bad input is caught on the form: an empty email, then one that is not an email address,
    // then an empty password.
    TestPhone.typeLogin(login, "", "x");
    assertEquals("Required...", login.usernameEditText.getError().toString());
    TestPhone.typeLogin(login, "ravi", "x");
    assertEquals("Invalid Email", login.usernameEditText.getError().toString());
    TestPhone.typeLogin(login, TestPhone.EMAIL, "");
    assertEquals("Required...", login.passwordEditText.getError().toString());
    // With GPS off the login stops at a settings dialog whose positive button opens the location
    // settings, and the service is never called.
    phone.gps(false);
    TestPhone.typeLogin(login, TestPhone.EMAIL, TestPhone.PASSWORD);
    AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("GPS Settings", Shadows.shadowOf(alert).getTitle());
    alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    TestPhone.idle(1);
    assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
        Shadows.shadowOf(login).getNextStartedActivity().getAction());
    assertTrue(phone.server.calls().isEmpty());

    phone.gps(true);
    // A wrong password is refused by the service; the toast shows its answer, the button comes
    // back and no screen starts.
    TestPhone.typeLogin(login, TestPhone.EMAIL, "wrong");
    assertEquals("Invalid Password", ShadowToast.getTextOfLatestToast());
    assertTrue(login.loginButton.isEnabled());
    assertNull(Shadows.shadowOf(login).getNextStartedActivity());

    Shadows.shadowOf((ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(null);
    TestPhone.typeLogin(login, TestPhone.EMAIL, TestPhone.PASSWORD);
    assertEquals("Internet Settings", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    assertTrue(login.loginButton.isEnabled());
    // Without a network the login stops at a settings dialog, so the only call recorded is the
    // earlier wrong-password login.
    assertEquals(1, phone.server.calls().size());
  }

  @Test
  public void rememberMeRefillsTheFormUntilUnticked() {
    LoginActivity login = start();
    // Ticking remember-me stores the credentials, so the next login screen opens filled and
    // ticked.
    login.rememberMeCheckBox.setChecked(true);
    TestPhone.typeLogin(login, TestPhone.EMAIL, TestPhone.PASSWORD);
    login = start();
    assertEquals(TestPhone.EMAIL, login.usernameEditText.getText().toString());
    assertEquals(TestPhone.PASSWORD, login.passwordEditText.getText().toString());
    assertTrue(login.rememberMeCheckBox.isChecked());
    // Unticking and pressing login with the form still filled clears the stored values for the
    // next screen.
    login.rememberMeCheckBox.setChecked(false);
    login.loginButton.performClick();
    TestPhone.idle(1);
    login = start();
    assertEquals("", login.usernameEditText.getText().toString());
    assertEquals("", login.passwordEditText.getText().toString());
    assertFalse(login.rememberMeCheckBox.isChecked());
  }

  @Test
  public void laterLoginChecksTheLocalUserAndDeviceOffline() {
    phone.logIn();
    // The number of calls after the first login; the later logins must add none.
    int calls = phone.server.calls().size();
    // Clears the record of services started by the first login, so assertServicesStarted sees only
    // the ones the later login starts.
    Shadows.shadowOf(phone.app).clearStartedServices();
    LoginActivity login = start();
    // An unknown email and a wrong password are both refused from the local user table, each with
    // its own message.
    TestPhone.typeLogin(login, "nobody@example.com", "x");
    assertEquals("User not Exist", ShadowToast.getTextOfLatestToast());
    TestPhone.typeLogin(login, TestPhone.EMAIL, "wrong");
    assertEquals("Your Username or password is wrong.", ShadowToast.getTextOfLatestToast());
    assertTrue(login.loginButton.isEnabled());

    // A device status of 2 sends the user to the device status screen with the status and staff
    // name as extras; 9 is only the default for a missing extra.
    sql("UPDATE staff_device SET status = 2");
    TestPhone.typeLogin(login, TestPhone.EMAIL, TestPhone.PASSWORD);
    Intent next = Shadows.shadowOf(login).getNextStartedActivity();
    assertEquals(DeviceStatusActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(2, next.getIntExtra("status", 9));
    assertEquals("Ravi Kumar", next.getStringExtra("staff_name"));

    // Status 1 lets the login through to the main screen and starts both sync services.
    sql("UPDATE staff_device SET status = 1");
    TestPhone.typeLogin(login, TestPhone.EMAIL, TestPhone.PASSWORD);
    next = Shadows.shadowOf(login).getNextStartedActivity();
    assertEquals(FragmentChangeActivity.class.getName(), next.getComponent().getClassName());
    assertServicesStarted();
    assertEquals(calls, phone.server.calls().size());
  }

  @Test
  public void deactivatedUserLogsInAtTheServerNextTime() {
    phone.logIn();
    // Status 1 on the local user refuses the login and sets serverLogin, so the next login goes to
    // the service.
    sql("UPDATE users SET status = 1");
    LoginActivity login = start();
    TestPhone.typeLogin(login, TestPhone.EMAIL, TestPhone.PASSWORD);
    assertEquals("Company deactivated your account. Contact your company.",
        ShadowToast.getTextOfLatestToast());
    assertTrue(data().getBoolean(SalesApplication.serverLogin, false));
    assertNull(Shadows.shadowOf(login).getNextStartedActivity());

    // The service login succeeds as the last call, clears serverLogin and sets the local status
    // back to 0.
    TestPhone.typeLogin(login, TestPhone.EMAIL, TestPhone.PASSWORD);
    List<String> calls = phone.server.calls();
    assertEquals("login_staff", calls.get(calls.size() - 1));
    assertEquals(FragmentChangeActivity.class.getName(),
        Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    assertFalse(data().getBoolean(SalesApplication.serverLogin, true));
    assertEquals("0", sql("SELECT status FROM users"));
  }

  @Test
  public void forgotPasswordSendsTheResetMail() throws Exception {
    LoginActivity login = start();
    login.findViewById(R.id.textViewForgotPassword).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    EditText email = (EditText) dialog.findViewById(R.id.forgotUserNameTextView);
    dialog.findViewById(R.id.forgotPasswordSendMailButton).performClick();
    // An empty address and a malformed one are both refused on the dialog before any call.
    assertEquals("Required", email.getError().toString());
    email.setText("ravi");
    dialog.findViewById(R.id.forgotPasswordSendMailButton).performClick();
    assertEquals("Invalid Email Address", email.getError().toString());
    assertTrue(phone.server.calls().isEmpty());

    email.setText(TestPhone.EMAIL);
    dialog.findViewById(R.id.forgotPasswordSendMailButton).performClick();
    TestPhone.idle(1);
    assertEquals("Check your mail", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    // The service stored a reset row for the address, and serverLogin is set, so the next login is
    // checked at the service.
    assertEquals(TestPhone.EMAIL, phone.server.rows("password_reset").get(0).getString("email"));
    assertTrue(data().getBoolean(SalesApplication.serverLogin, false));

    // An unknown address gets an error dialog built from the service's answer.
    email.setText("nobody@example.com");
    dialog.findViewById(R.id.forgotPasswordSendMailButton).performClick();
    TestPhone.idle(1);
    assertTrue(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
        .startsWith("Invalid Username"));
  }

  @Test
  public void backOnTheDashboardAsksToLogOut() {
    FragmentChangeActivity main = Robolectric.buildActivity(FragmentChangeActivity.class,
        phone.logIn()).setup().get();
    // The first back press asks; No closes the dialog and keeps the screen, and a second back
    // press answered with Yes finishes it.
    KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
    AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Do you want to Logout?", Shadows.shadowOf(ask).getMessage().toString());
    ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    TestPhone.idle(1);
    assertFalse(ask.isShowing());
    assertFalse(main.isFinishing());
    main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    TestPhone.idle(1);
    assertTrue(main.isFinishing());
  }

  /**
   * A fresh login screen, which fills in any stored remember-me values when it is created.
   */
  static LoginActivity start() {
    return Robolectric.buildActivity(LoginActivity.class).setup().get();
  }

  SharedPreferences data() {
    return phone.app.getSharedPreferences(SalesApplication.dataFolder, Context.MODE_PRIVATE);
  }

  /** The first row of a query on the app's database, its columns joined by spaces. */
  String sql(String query) {
    // Opens its own database handle for each query and closes it afterwards, so tests can call it
    // before and after the app writes. A query that returns no row, such as an UPDATE, gives an
    // empty string.
    DatabaseTables db = new DatabaseTables(phone.app);
    db.open();
    Cursor c = db.database.rawQuery(query, null);
    StringBuilder row = new StringBuilder();
    if (c.moveToFirst())
      for (int i = 0; i < c.getColumnCount(); i++)
        row.append(i == 0 ? "" : " ").append(c.getString(i));
    c.close();
    db.close();
    return row.toString();
  }

  /** Both auto-sync services were started, receive first. */
  void assertServicesStarted() {
    // Started services are taken in the order they were started, so receive must come before
    // sending; any other service started first fails this check.
    assertEquals(CheckAutoSyncReceiveOrder.class.getName(),
        Shadows.shadowOf(phone.app).getNextStartedService().getComponent().getClassName());
    assertEquals(CheckAutoSyncSendingOrder.class.getName(),
        Shadows.shadowOf(phone.app).getNextStartedService().getComponent().getClassName());
  }
}
