/*
 * Checks the app's start. The manifest must name exactly one launcher activity, and that activity
 * must be the splash screen. The splash screen starts nothing at once, and then opens the login
 * form after a delay and finishes itself.
 */
package com.daltavia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import com.calbebex.delux.sales.R;

/** The app's start: the launcher the manifest names shows the splash, then opens the login form. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test
  public void launcherShowsSplashThenLogin() {
    // setPackage limits the query to this app's own activities.
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage("com.calbebex.delux.sales");
    List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
        .queryIntentActivities(main, 0);
    assertEquals(1, found.size());
    assertEquals(SplashScreenActivity.class.getName(), found.get(0).activityInfo.name);

    Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, main).setup().get();
    // Nothing starts while the splash is still showing.
    assertTrue(Shadows.shadowOf(splash).getNextStartedActivity() == null);
    // Advancing the main looper by three seconds runs the splash's delayed start.
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

    Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    // The splash finishes so back does not return to it.
    assertTrue(splash.isFinishing());

    LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    assertNotNull(login.findViewById(R.id.edittext_login_username));
    // The login button is enabled as soon as the form shows.
    assertTrue(login.loginButton.isEnabled());
  }
}
