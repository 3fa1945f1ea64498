/*
 * Drives the device status screen under Robolectric. logIn types the credentials on the login
 * screen, takes the intent that screen started and builds the device status activity from it, and
 * each test then checks what that screen shows and does. setUp gives every test a fresh TestPhone
 * and tearDown stops it, so the stub service and app state never carry over between tests. The
 * unknown-device test first clicks send with no active network, then sends for real and reads the
 * newest staff_device row from the service. It then rebuilds the screen from the intent the
 * activity started, to see the pending text.
 */
package com.daltavia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbebex.delux.sales.R;
import com.daltavia.TestPhone;
import com.daltavia.config.SalesApplication;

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
import org.robolectric.shadows.ShadowConnectivityManager;

/** A login from a device the service does not know, or has made inactive. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStatusTest {
  /**
   * Built anew before each test and stopped after it; gives the tests the app and the stub service
   * it talks to.
   */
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
  public void unknownDeviceSendsARegistrationRequest() throws Exception {
    DeviceStatusActivity unknown = logIn("asha@example.com", "asha123");
    assertEquals("Asha Patel", text(unknown, R.id.tvAccountName));

    ConnectivityManager manager =
        (ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE);
    ShadowConnectivityManager network = Shadows.shadowOf(manager);
    // Kept so the connected network can be put back after the offline click; setting it to null is
    // what makes the activity see no connection.
    NetworkInfo connected = manager.getActiveNetworkInfo();
    network.setActiveNetworkInfo(null);
    unknown.findViewById(R.id.btnSendRequest).performClick();
    // With no network the click only opens the settings dialog and the activity stays open, so
    // nothing reaches the service.
    assertEquals("Internet Settings", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    assertFalse(unknown.isFinishing());

    network.setActiveNetworkInfo(connected);
    unknown.findViewById(R.id.btnSendRequest).performClick();
    // Lets the background request finish and its result run on the main looper before the service
    // rows are read.
    TestPhone.idle(1);
    List<JSONObject> devices = phone.server.rows("staff_device");
    // The last row is read as the one this request has just written to the table.
    JSONObject request = devices.get(devices.size() - 1);
    assertEquals(2, request.getInt("staff_id"));
    // A new request is stored with status 0, and the pending screen below is opened from that
    // request.
    assertEquals(0, request.getInt("status"));
    assertEquals(SalesApplication.getDeviceUuid(phone.app), request.getString("device_id"));
    assertTrue(unknown.isFinishing());

    // After sending, the activity finishes and starts the status screen again; building that
    // started intent shows the pending state.
    DeviceStatusActivity pending = Robolectric.buildActivity(DeviceStatusActivity.class,
        Shadows.shadowOf(unknown).getNextStartedActivity()).setup().get();
    assertEquals("Asha Patel", text(pending, R.id.tvAccountName));
    assertEquals(pending.getString(R.string.register_response_pending_string),
        text(pending, R.id.tvRegisterResponseDetails));
  }

  @Test
  public void inactiveDeviceIsShownAndGoBackReturns() {
    DeviceStatusActivity inactive = logIn("vikram@example.com", "vikram123");
    // The status text and the go-back control have no ids here, so they are reached by position
    // among the name view's siblings.
    ViewGroup screen = (ViewGroup) inactive.findViewById(R.id.tvAccountName).getParent();
    assertEquals("Vikram Singh", text(inactive, R.id.tvAccountName));
    assertEquals(inactive.getString(R.string.inactive_string),
        ((TextView) screen.getChildAt(1)).getText().toString());
    assertNull(inactive.findViewById(R.id.btnSendRequest));
    screen.getChildAt(2).performClick(); // Go back
    assertTrue(inactive.isFinishing());
  }

  /** Logs in on the login screen and opens the device status screen that the answer asks for. */
  DeviceStatusActivity logIn(String email, String password) {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    TestPhone.typeLogin(login, email, password);
    Intent next = Shadows.shadowOf(login).getNextStartedActivity();
    // Fails here if the login answer routed to any other screen, so every test begins on the
    // device status screen.
    assertEquals(DeviceStatusActivity.class.getName(), next.getComponent().getClassName());
    return Robolectric.buildActivity(DeviceStatusActivity.class, next).setup().get();
  }

  /**
   * Reads a TextView's text by id; a view of another type fails the cast, and a missing id gives a
   * null view and so a NullPointerException.
   */
  static String text(DeviceStatusActivity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }
}
