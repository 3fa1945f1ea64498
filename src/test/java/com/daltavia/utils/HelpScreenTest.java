/*
 * Checks the Help menu item from end to end. A fresh TestPhone for each test, stopped afterwards,
 * supplies the app and its local server, and the server's call log shows that the PDF is fetched
 * only once. One test taps Help twice on a set-up LoginActivity and checks the viewer intent and
 * the saved file. The other stops the server first and expects a toast and no started activity.
 */
package com.daltavia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calbebex.delux.sales.R;
import com.daltavia.TestPhone;
import com.daltavia.activities.LoginActivity;
import com.daltavia.config.SalesApplication;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The menu's Help: the help PDF from the service, fetched once into the app folder, then shown. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreenTest {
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
  public void helpDownloadsThePdfOnceAndOpensIt() throws Exception {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    login.onOptionsItemSelected(TestPhone.item(R.id.menu_help));
    TestPhone.idle(1);
    Intent view = Shadows.shadowOf(phone.app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("application/pdf", view.getType());
    assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    File pdf = new File(view.getData().getPath());
    assertEquals(new File(SalesApplication.getAppFolderPath(phone.app)), pdf.getParentFile());
    // The bytes are decoded as ISO-8859-1 so that each byte maps to exactly one char; the check
    // needs only the %PDF header, not a whole valid document.
    assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));

    login.onOptionsItemSelected(TestPhone.item(R.id.menu_help));
    TestPhone.idle(1);
    assertEquals(view.getData(), Shadows.shadowOf(phone.app).getNextStartedActivity().getData());
    // There is one server call in all: the second tap found the file already in the app folder and
    // asked the server for nothing.
    assertEquals(1, phone.server.calls().size());
  }

  @Test
  public void helpWithoutTheServiceOpensNothing() {
    phone.server.stop();
    new HelpScreen(phone.app).show();
    TestPhone.idle(1);
    assertEquals("Help is not available, check your internet connection.",
        ShadowToast.getTextOfLatestToast());
    assertNull(Shadows.shadowOf(phone.app).getNextStartedActivity());
  }
}
