/*
 * Checks the news screen by opening the fragment host at slide position 4 and reading the row and
 * attachment views from the fragment's own listView. Each test gets a fresh TestPhone in setUp and
 * stops it in tearDown, so rows changed through sql() and files written to the app's sub-folders
 * stay inside one test. Both tests pass open() the intent returned by logIn(). They then check
 * what is shown, which files land in which folder, and what the download, cancel and open buttons
 * do.
 */
package com.daltavia.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbebex.delux.sales.R;
import com.daltavia.TestPhone;
import com.daltavia.activities.FragmentChangeActivity;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;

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

/** The news screen (slide item 4): today's news, its HTML text and its attachments. */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {
  TestPhone phone;

  @Before
  public void setUp() throws Exception {
    phone = new TestPhone();
  }

  @After
  public void tearDown() {
    phone.stop();
  }

  /**
   * Sets the position extra on the given intent itself, not on a copy. Builds and sets up the host
   * activity, lets TestPhone.idle(1) run pending work, then looks up the fragment in the content
   * frame. The cast fails if the frame holds any other fragment.
   */
  private NewsFragment open(Intent main) {
    FragmentChangeActivity shell = Robolectric.buildActivity(FragmentChangeActivity.class,
        main.putExtra("position", 4)).setup().get();
    TestPhone.idle(1);
    return (NewsFragment) shell.getSupportFragmentManager().findFragmentById(R.id.content_frame);
  }

  /**
   * Opens its own DatabaseTables for one statement and closes it, so the change is stored before
   * the next open() reads the tables.
   */
  private void sql(String sql) {
    DatabaseTables db = new DatabaseTables(phone.app);
    db.open();
    db.database.execSQL(sql);
    db.close();
  }

  private static String text(View v, int id) {
    return ((TextView) v.findViewById(id)).getText().toString();
  }

  /**
   * Takes the i-th child of the attachment layout in the first list row, so the list must already
   * have at least one row laid out.
   */
  private static View attachment(NewsFragment f, int i) {
    return ((ViewGroup) f.listView.getChildAt(0).findViewById(R.id.newsAttachmentLayout)).getChildAt(i);
  }

  /**
   * Resolves a named sub-folder through SalesApplication.getSubFolderPath, the same path the
   * fragment saves into.
   */
  private File folder(String name) {
    return new File(SalesApplication.getSubFolderPath(phone.app, name));
  }

  @Test
  public void todaysNewsShowsWithItsHtmlAndItsAttachmentsDownloadAndOpen() throws Exception {
    NewsFragment f = open(phone.logIn());
    assertEquals(1, f.listView.getCount());
    View row = f.listView.getChildAt(0);
    assertEquals("New price list", text(row, R.id.newsTitleText));
    assertEquals("Northwind Supplies", text(row, R.id.newsFromText));
    // A zero timestamp would render in the epoch year, so this checks that the stored date really
    // reached the view.
    assertFalse(text(row, R.id.newsFromDate).contains("1970"));
    String body = text(row, R.id.newsText);
    // The HTML body must come out as plain text: its line breaks kept as newlines and no tag
    // characters left.
    assertTrue(body, body.startsWith("Prices change from 1 February:\n") && body.contains("\nTea\n")
        && body.contains("\nRice") && !body.contains("<"));

    // downloaded on sight through Processing into the type's folder
    View pdf = attachment(f, 0);
    assertEquals("price_list.pdf", text(pdf, R.id.newsAttachment));
    File saved = new File(folder("Documents"), "price_list.pdf");
    // ISO-8859-1 maps every byte to one char, so the header check works whatever bytes follow the
    // first four.
    assertTrue(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").startsWith("%PDF"));
    // The finished file is moved out of Processing, and the download button is hidden once the
    // file is saved.
    assertFalse(new File(folder("Processing"), "price_list.pdf").exists());
    assertEquals(View.GONE, pdf.findViewById(R.id.newsImageDownload).getVisibility());
    assertTrue(new File(folder("Images"), "shelf.png").exists());
    // the image shows the server's thumbnail
    for (int i = 0; i < 50 && !phone.server.calls().contains("/news_attachment/thumb/shelf.png"); i++) {
      Thread.sleep(100);
      Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
    // If the thumbnail request never arrives within 50 polls of 100 ms each (about 5 s), the
    // failure message lists every call the fake server saw.
    assertTrue(phone.server.calls().toString(), phone.server.calls().contains("/news_attachment/thumb/shelf.png"));

    // Clicking a saved attachment must start an ACTION_VIEW intent for the file's Uri with the pdf
    // MIME type.
    pdf.findViewById(R.id.newsImage).performClick();
    Intent view = Shadows.shadowOf(f.getActivity()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals(Uri.fromFile(saved), view.getData());
    assertEquals("application/pdf", view.getType());
  }

  @Test
  public void pastNewsIsHiddenAndACancelledOrFailedDownloadOffersTheButtonAgain() throws Exception {
    Intent main = phone.logIn();
    // An end time in the past hides the only news row, so the empty view shows instead of the
    // list.
    sql("UPDATE news SET news_to = '2014-12-31 00:00:00'");
    // Passing a copy keeps the position extra off main, which is reused below.
    View empty = open(new Intent(main)).getView().findViewById(R.id.emptyNews);
    assertEquals(View.VISIBLE, empty.getVisibility());

    sql("UPDATE news SET news_to = NULL");
    // Attachment 1 now points at a name the fake server cannot serve, so the retry below must
    // fail.
    sql("UPDATE news_attachment SET url = replace(url, 'price_list', 'missing') WHERE server_id = 1");
    File partial = new File(folder("Processing"), "missing.pdf");
    // A three-byte partial file is left in Processing, and cancelling must delete it.
    Files.write(partial.toPath(), "%PD".getBytes("UTF-8"));
    ConnectivityManager cm = (ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = cm.getActiveNetworkInfo();
    // With no active network the download cannot finish, so the row still shows its cancel button.
    Shadows.shadowOf(cm).setActiveNetworkInfo(null);
    NewsFragment f = open(main);
    View pdf = attachment(f, 0);
    View download = pdf.findViewById(R.id.newsImageDownload);
    View cancel = pdf.findViewById(R.id.newsImageDownloadCancel);
    assertEquals(View.VISIBLE, cancel.getVisibility());
    // Cancelling deletes the partial file, shows a toast and brings the download button back.
    cancel.performClick();
    assertFalse(partial.exists());
    assertEquals("Downloading cancelled...", ShadowToast.getTextOfLatestToast());
    assertEquals(View.VISIBLE, download.getVisibility());

    // The saved network info is restored so the retry reaches the server. The failure must toast,
    // keep the button visible and leave nothing in Documents.
    Shadows.shadowOf(cm).setActiveNetworkInfo(network);
    download.performClick();
    TestPhone.idle(1);
    assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    assertEquals(View.VISIBLE, download.getVisibility());
    assertFalse(new File(folder("Documents"), "missing.pdf").exists());
  }
}
