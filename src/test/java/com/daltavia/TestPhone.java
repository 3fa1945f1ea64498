/*
 * Sets up the device state the app checks and the web service it calls, for each test. The
 * constructor changes process-wide state: ApiClient's static URLs and the AsyncTask executor. stop
 * puts the executor back and stops the server. logIn drives the real login screen and returns the
 * intent it started, so the test's database holds whatever the first sync loaded. The static
 * helpers (idle, typeLogin, item) need no instance and can be used from any Robolectric test.
 */
package com.daltavia;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.calbebex.delux.sales.R;
import com.daltavia.api.ApiClient;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

/**
 * Test helper: a phone as the app expects one (GPS on, phone state and storage granted), the
 * stand-in web service started on 127.0.0.1 with the app pointed at it, AsyncTasks run in line, and
 * the seed user's login through the login screen.
 */
public final class TestPhone {
  /**
   * The credentials logIn types. If the login starts no activity, logIn throws an AssertionError.
   */
  public static final String EMAIL = "ravi@example.com";
  public static final String PASSWORD = "ravi123";

  /**
   * Robolectric creates a fresh application for each test, so preferences and the database start
   * empty.
   */
  public final Application app = RuntimeEnvironment.getApplication();
  public final StubServer server;

  public TestPhone() throws Exception {
    // Port 0 is passed; the URLs the app uses are taken from the started server.
    server = StubServer.start(0);
    // Set before any activity is built; the app reads these statics when it makes requests.
    ApiClient.HOST_URL = server.hostUrl();
    ApiClient.BASE_URL = server.baseUrl();
    Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    // Only the GPS provider is switched on; the network provider stays in Robolectric's default
    // state.
    gps(true);
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // doInBackground runs at execute(); onPostExecute when the main looper is idled
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
  }

  /**
   * Tests call this to switch GPS off or on between taps, to reach the screens' GPS checks.
   */
  public void gps(boolean enabled) {
    Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
        .setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
  }

  /** Runs what is due on the main looper, and what that posts, for up to the given seconds. */
  public static void idle(int seconds) {
    // Moves the paused main looper's fake clock forward by the given seconds, running tasks as
    // they fall due. With the inline executor, this is where onPostExecute runs.
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
  }

  /** Types email and password into the login screen and taps Login. */
  public static void typeLogin(Activity login, String email, String password) {
    ((EditText) login.findViewById(R.id.edittext_login_username)).setText(email);
    ((EditText) login.findViewById(R.id.edittext_login_password)).setText(password);
    // The click handler runs at once, and so does any AsyncTask it starts, because of the inline
    // executor. The idle that follows delivers the results.
    login.findViewById(R.id.button_login).performClick();
    idle(1);
  }

  /**
   * Logs the seed user in on the login screen (first login: the first sync fills the database) and
   * returns the intent that opens the main screen.
   */
  public Intent logIn() {
    // setup() takes the login activity through create, start and resume before the fields are
    // filled in.
    Activity login = Robolectric.buildActivity(
        com.daltavia.activities.LoginActivity.class).setup().get();
    typeLogin(login, EMAIL, PASSWORD);
    // Reading the next started intent also removes it from the shadow, so a second call would not
    // return it.
    Intent next = Shadows.shadowOf(login).getNextStartedActivity();
    if (next == null)
      throw new AssertionError("login opened nothing");
    return next;
  }

  /** A menu item as ActionBarSherlock hands it to onOptionsItemSelected. */
  public static com.actionbarsherlock.view.MenuItem item(int id) {
    // Only the id is set on the RoboMenuItem; that is all onOptionsItemSelected needs to branch
    // on.
    return new com.actionbarsherlock.internal.view.menu.MenuItemWrapper(
        new org.robolectric.fakes.RoboMenuItem(id));
  }

  public void stop() {
    // Puts back the default pool so later code gets background threads again. The static ApiClient
    // URLs keep pointing at the stopped server until the next TestPhone sets them.
    ShadowPausedAsyncTask.overrideExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
    server.stop();
  }

}
