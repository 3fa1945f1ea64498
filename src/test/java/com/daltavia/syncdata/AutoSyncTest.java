/*
 * Checks the pair CheckAutoSyncReceiveOrder and CheckAutoSyncSendingOrder. Login starts both, and
 * each started service starts its data service at once and again after every 5 × 60 units of
 * TestPhone.idle. started() drains Robolectric's queue of started-service intents, so each call
 * sees only the services started since the last one. The second test calls both data services
 * directly to show that with no active network neither contacts the server, and that a later run
 * sends the waiting order.
 */
package com.daltavia.syncdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daltavia.TestPhone;
import com.daltavia.activities.LoginActivity;
import com.daltavia.database.DatabaseTables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

/** Auto-sync: started by the login, it starts the two data services on its period; no network, no run. */
@RunWith(RobolectricTestRunner.class)
public class AutoSyncTest {
  TestPhone phone;
  ShadowApplication app;

  @Before
  public void setUp() throws Exception {
    phone = new TestPhone();
    app = Shadows.shadowOf(phone.app);
  }

  @After
  public void tearDown() {
    phone.stop();
  }

  List<String> started() {
    List<String> names = new ArrayList<String>();
    // The loop ends when the queue is empty, so the queue is left empty for the next call.
    for (Intent next; (next = app.getNextStartedService()) != null; )
      names.add(next.getComponent().getClassName());
    return names;
  }

  @Test
  public void loginStartsAutoSyncWhichStartsEachDataServiceEveryPeriod() {
    List<String> autoSync = Arrays.asList(CheckAutoSyncReceiveOrder.class.getName(),
        CheckAutoSyncSendingOrder.class.getName());
    phone.logIn();
    assertTrue(started().containsAll(autoSync));
    // a later login is checked on the phone (LoginClickListener) and starts them too
    int calls = phone.server.calls().size();
    TestPhone.typeLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), TestPhone.EMAIL, TestPhone.PASSWORD);
    assertEquals(calls, phone.server.calls().size());
    assertTrue(started().containsAll(autoSync));
    ServiceController<CheckAutoSyncReceiveOrder> receive =
        Robolectric.buildService(CheckAutoSyncReceiveOrder.class).create().startCommand(0, 1);
    ServiceController<CheckAutoSyncSendingOrder> send =
        Robolectric.buildService(CheckAutoSyncSendingOrder.class).create().startCommand(0, 1);
    TestPhone.idle(1);
    List<String> both = Arrays.asList(ReceivingDataService.class.getName(), SendingDataService.class.getName());
    assertEquals(both, started());
    // 4 × 60 units start nothing; one more 60 completes the period and starts both data services
    // again.
    TestPhone.idle(4 * 60);
    assertEquals(0, started().size());
    TestPhone.idle(60);
    assertEquals(both, started());
    // a data service still running skips its turn
    ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
    running.service = new ComponentName(phone.app, SendingDataService.class);
    Shadows.shadowOf((ActivityManager) phone.app.getSystemService(Context.ACTIVITY_SERVICE))
        .setServices(Arrays.asList(running));
    TestPhone.idle(5 * 60);
    assertEquals(Arrays.asList(ReceivingDataService.class.getName()), started());
    // Once both auto-sync services are destroyed, two full periods pass with nothing started.
    receive.destroy();
    send.destroy();
    TestPhone.idle(10 * 60);
    assertNull(app.getNextStartedService());
  }

  @Test
  public void withoutNetworkBothDataServicesSkipTheirRunAndTheNextRunSends() {
    phone.logIn();
    DatabaseTables db = new DatabaseTables(phone.app);
    db.open();
    SendingDataServiceTest.order(db);
    db.close();
    ConnectivityManager cm = (ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // The current network info is saved so it can be restored after the offline run.
    NetworkInfo network = cm.getActiveNetworkInfo();
    Shadows.shadowOf(cm).setActiveNetworkInfo(null);
    int calls = phone.server.calls().size();
    SendingDataServiceTest.send();
    ReceivingDataServiceTest.receive(new Intent());
    assertEquals(calls, phone.server.calls().size());
    Shadows.shadowOf(cm).setActiveNetworkInfo(network);
    SendingDataServiceTest.send();
    // The server ends with two order rows, the synced one plus the order sent once the network is
    // back.
    assertEquals(2, phone.server.rows("ordertab").size());
  }
}
