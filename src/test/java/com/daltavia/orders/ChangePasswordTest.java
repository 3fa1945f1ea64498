/*
 * Runs the change-password screen that the main activity opens at position 9, filling its four
 * fields and tapping its button through submit(). The checks follow a change to three places: the
 * users row on phone.server, the local users table that localUser() reads, and the saved login
 * preferences. A successful change clears the saved login and starts LoginActivity, which the
 * first test then uses to log in with the new password. Form errors and a missing network must
 * stop the flow before any change_password call reaches the server.
 */
package com.daltavia.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.EditText;

import com.calbebex.delux.sales.R;
import com.daltavia.TestPhone;
import com.daltavia.activities.FragmentChangeActivity;
import com.daltavia.activities.LoginActivity;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Change password or e-mail, from the main screen's item 9 to the service and the next login. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
  TestPhone phone;
  FragmentChangeActivity main;

  @Before
  public void setUp() throws Exception {
    phone = new TestPhone();
    // Position 9 picks the change-password fragment; idling lets it load before its fields are
    // read.
    main = Robolectric.buildActivity(FragmentChangeActivity.class, phone.logIn().putExtra("position", 9))
        .setup().get();
    TestPhone.idle(1);
  }

  @After
  public void tearDown() {
    phone.stop();
  }

  private EditText field(int id) {
    return (EditText) main.findViewById(id);
  }

  /** Fills the form (null leaves the e-mail as shown) and taps the button. */
  private void submit(String email, String old, String fresh, String confirm) {
    // The three password fields are always overwritten, so passing "" clears them.
    if (email != null)
      field(R.id.changeEmailOld).setText(email);
    field(R.id.changePasswordOld).setText(old);
    field(R.id.changePasswordNew).setText(fresh);
    field(R.id.changePasswordConfirm).setText(confirm);
    // Idling runs the service call and any activity start before the caller checks them.
    main.findViewById(R.id.changePasswordButton).performClick();
    TestPhone.idle(1);
  }

  private String localUser(String column) {
    DatabaseTables db = new DatabaseTables(phone.app);
    db.open();
    // Only the first users row is read, which holds the logged-in account.
    Cursor c = db.database.rawQuery("SELECT " + column + " FROM users", null);
    c.moveToFirst();
    String value = c.getString(0);
    c.close();
    db.close();
    return value;
  }

  private Intent started() {
    // Returns null when nothing was started, which the checks for a stopped change rely on; each
    // call also consumes the intent it returns.
    return Shadows.shadowOf(main).getNextStartedActivity();
  }

  @Test
  public void newPasswordIsSavedAndTheNextLoginUsesIt() throws Exception {
    assertEquals(TestPhone.EMAIL, field(R.id.changeEmailOld).getText().toString());
    // A remembered password is stored first, so the test can see the change wipe the login
    // preferences.
    phone.app.getSharedPreferences(SalesApplication.loginPrefs, Context.MODE_PRIVATE).edit()
        .putString(SalesApplication.password, TestPhone.PASSWORD).commit();
    submit(null, TestPhone.PASSWORD, "ravi456", "ravi456");

    // The new password reaches both the server and the local users table.
    assertEquals("ravi456", phone.server.rows("users").get(0).getString("password"));
    assertEquals("ravi456", localUser(DatabaseTables.passwordColumn));
    // Every saved login value is removed, so the next start needs the new password typed in.
    assertTrue(phone.app.getSharedPreferences(SalesApplication.loginPrefs, Context.MODE_PRIVATE).getAll().isEmpty());
    Intent login = started();
    assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

    // LoginActivity is started with the very intent the change sent, and it accepts the new
    // password only if the next screen it starts is the main activity.
    Activity again = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
    TestPhone.typeLogin(again, TestPhone.EMAIL, "ravi456");
    assertEquals(FragmentChangeActivity.class.getName(),
        Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void formChecksStopTheChangeBeforeTheService() {
    // Each submit trips one check, and the error sits on the field at fault: an empty e-mail, then
    // a malformed one, then empty new and confirm fields, then a wrong old password, then a
    // mismatch.
    submit("", "", "", "");
    assertEquals("Email Id Required", field(R.id.changeEmailOld).getError());
    submit("ravi", "", "", "");
    assertEquals("Invalid Email Address", field(R.id.changeEmailOld).getError());
    submit(TestPhone.EMAIL, TestPhone.PASSWORD, "", "");
    assertEquals("Required", field(R.id.changePasswordNew).getError());
    assertEquals("Required", field(R.id.changePasswordConfirm).getError());
    submit(TestPhone.EMAIL, "wrong", "x1", "x1");
    assertEquals("Old Password is wrong", field(R.id.changePasswordOld).getError());
    submit(TestPhone.EMAIL, TestPhone.PASSWORD, "x1", "x2");
    assertEquals("Password not Match", field(R.id.changePasswordConfirm).getError());
    // None of these attempts reached the service or left the screen.
    assertFalse(phone.server.calls().contains("change_password"));
    assertNull(started());
  }

  @Test
  public void emailAloneChangesWhenTheServiceAgrees() throws Exception {
    // With every password field blank, only the e-mail changes; phone.server already has this
    // address for another user, so a toast refuses it and the local username stays.
    submit("asha@example.com", "", "", "");
    assertEquals("E-Mail is used by another user", ShadowToast.getTextOfLatestToast());
    assertNull(started());
    assertEquals(TestPhone.EMAIL, localUser(DatabaseTables.usernameColumn));

    // An unused address is saved on the server and locally, the stored password is left as it was,
    // and the user is sent back to log in.
    submit("ravi.k@example.com", "", "", "");
    assertEquals("ravi.k@example.com", phone.server.rows("users").get(0).getString("email"));
    assertEquals("ravi.k@example.com", localUser(DatabaseTables.usernameColumn));
    assertEquals(TestPhone.PASSWORD, localUser(DatabaseTables.passwordColumn));
    assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
  }

  @Test
  public void withoutNetworkOffersWifiSettings() {
    // Without an active network, the button shows a dialog whose positive button opens the Wi-Fi
    // settings, and nothing is sent.
    Shadows.shadowOf((ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(null);
    submit(null, TestPhone.PASSWORD, "ravi456", "ravi456");
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    TestPhone.idle(1);
    assertEquals(Settings.ACTION_WIFI_SETTINGS, started().getAction());
    assertFalse(phone.server.calls().contains("change_password"));
  }
}
