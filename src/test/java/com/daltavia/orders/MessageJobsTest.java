/*
 * Exercises the message screen that the main activity opens at position 2: paging through the
 * stored conversation, sending text and picked files, and uploading, downloading and opening
 * attachments. Each test logs in through TestPhone, may seed staff_message rows through db before
 * open() builds the activity, then drives the fragment's views and reads the results back from the
 * database, phone.server and the started intents. The screen keeps its own DatabaseTables in
 * dbHelper, and several tests close it to show that sending reopens it. online() saves the active
 * network when it goes offline, so going online again restores that same network.
 */
package com.daltavia.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbebex.delux.sales.R;
import com.daltavia.TestPhone;
import com.daltavia.activities.FragmentChangeActivity;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.filehelper.FileSelectionActivity;
import com.daltavia.model.Product;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The message screen (slide item 2): read, send text and files, upload, download and open. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
  TestPhone phone;
  DatabaseTables db;
  /**
   * Holds the network saved by online(false); it is null until the first offline call, so
   * online(true) restores a network only after online(false) has run.
   */
  NetworkInfo network;

  @Before
  public void setUp() throws Exception {
    phone = new TestPhone();
    // A second handle on the app database, used to seed and check rows; it is opened by the tests
    // or by query() when needed.
    db = new DatabaseTables(phone.app);
  }

  @After
  public void tearDown() {
    phone.stop();
  }

  private Intent main() {
    // Tests that seed messages call this before inserting and then call open(), so the rows are
    // present when the screen first reads them.
    return phone.logIn().putExtra("position", 2);
  }

  private MessageFragment open(Intent main) {
    // the menu item was tapped: the screen opens in touch mode
    org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    // setup() takes the activity through resume, and idling lets the fragment load its first page
    // before it is returned.
    FragmentChangeActivity shell = Robolectric.buildActivity(FragmentChangeActivity.class, main).setup().get();
    TestPhone.idle(1);
    return (MessageFragment) shell.getSupportFragmentManager().findFragmentById(R.id.content_frame);
  }

  private Cursor query(String sql) {
    // db is opened on each call, and the cursor is left on its first row so callers can read
    // columns at once.
    db.open();
    Cursor c = db.database.rawQuery(sql, null);
    c.moveToFirst();
    return c;
  }

  private void online(boolean on) {
    ConnectivityManager cm = (ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Only the call that goes offline saves the current network, which online(true) then puts
    // back.
    if (!on)
      network = cm.getActiveNetworkInfo();
    Shadows.shadowOf(cm).setActiveNetworkInfo(on ? network : null);
  }

  private static File file(String path, String text) throws Exception {
    // Relative paths go under external storage, while absolute ones such as the app's sub-folders
    // are used as given; parent folders are created first.
    File f = new File(path.startsWith("/") ? path : Environment.getExternalStorageDirectory() + "/" + path);
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), text.getBytes("UTF-8"));
    return f;
  }

  /** Taps the attach button and returns what it started for a result. */
  private ShadowActivity.IntentForResult attach(MessageFragment f) {
    f.getView().findViewById(R.id.buttonImageSelect).performClick();
    // The attach button starts a picker for a result, and the test answers it through the host
    // activity.
    return Shadows.shadowOf(f.getActivity()).getNextStartedActivityForResult();
  }

  private void pick(MessageFragment f, File picked) {
    ShadowActivity.IntentForResult chooser = attach(f);
    // The system picker is wrapped in a chooser, so the GET_CONTENT intent is the extra inside it.
    assertEquals(Intent.ACTION_GET_CONTENT,
        ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    // Answers with the picked file's URI as if the user had chosen it; idling lets the fragment
    // copy and store the file.
    Shadows.shadowOf(f.getActivity()).receiveResult(chooser.intent, Activity.RESULT_OK,
        new Intent().setData(Uri.fromFile(picked)));
    TestPhone.idle(1);
  }

  /** The attachment views of the bottom (newest) row on the screen. */
  private static View lastAttachment(MessageFragment f) {
    // Uses the list view's last child, which is the newest message only while the list is scrolled
    // to the bottom.
    View row = f.listView.getChildAt(f.listView.getChildCount() - 1);
    return ((ViewGroup) row.findViewById(R.id.msgAttachmentLayout)).getChildAt(0);
  }

  private static int background(View row) {
    // Compares which drawable resource built the bubble background, which tells the two message
    // styles apart.
    return Shadows.shadowOf(row.findViewById(R.id.msgInnerLayout).getBackground()).getCreatedFromResId();
  }

  @Test
  public void conversationShowsNewestAtTheBottomAndLoadsOlderPagesOnScrollingUp() throws Exception {
    Intent main = main();
    db.open();
    // Thirty messages on top of the one already stored; the first page shows only the newest 25,
    // with the newest at the bottom.
    for (int i = 1; i <= 30; i++)
      db.insertStaffMessage(0, "m" + i, "2014-02-01 10:00:00", 1, 0, 0, 0, null, null);
    MessageFragment f = open(main);
    assertEquals(25, f.messages.size());
    View bottom = f.listView.getChildAt(f.listView.getChildCount() - 1);
    assertEquals("m30", ((TextView) bottom.findViewById(R.id.msgText)).getText().toString());
    assertEquals(R.drawable.chat_white, background(bottom));

    // resting at the top row loads the older page above
    MessageScrollListener scroll = new MessageScrollListener(f);
    // First visible row 0 with 5 of 25 shown means the top has been reached; the older page is
    // loaded only when scrolling goes idle.
    scroll.onScroll(f.listView, 0, 5, 25);
    scroll.onScrollStateChanged(f.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    // The older page loads off the main thread after a wait, so this loop allows up to 100 × 100
    // ms = 10 s and pumps the main looper so the results can be posted.
    for (int i = 0; i < 100 && f.messages.size() < 31; i++) {
      Thread.sleep(100);
      Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
    // 25 + 6 = 31: the five remaining inserted messages and the older stored one were added above,
    // so the stored one is at index 0, m1 to m4 follow it, and m5 is at index 5.
    assertEquals(31, f.messages.size());
    assertEquals("m5", ((Product) f.messages.get(5)).getName());
    // the oldest: the office's message, with its sender and its PDF attachment
    View seed = f.adapter.getView(0, null, f.listView);
    assertEquals("Please visit Patel Stores this week.",
        ((TextView) seed.findViewById(R.id.msgText)).getText().toString());
    assertTrue(((TextView) seed.findViewById(R.id.msgDateWithStaff)).getText().toString()
        .startsWith("Send By Ravi Kumar "));
    assertEquals(R.drawable.chat_blue, background(seed));
    ImageView icon = (ImageView) seed.findViewById(R.id.msgImage);
    assertEquals(R.drawable.ic_pdf, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
  }

  @Test
  public void leavingTheScreenWhileOlderMessagesLoadDoesNotCrashTheLoad() throws Exception {
    Intent main = main();
    db.open();
    for (int i = 1; i <= 30; i++)
      db.insertStaffMessage(0, "m" + i, "2014-02-01 10:00:00", 1, 0, 0, 0, null, null);
    MessageFragment f = open(main);
    // Uncaught exceptions on any thread land in crash instead of stopping the run, and the earlier
    // handler is restored in finally.
    Throwable[] crash = new Throwable[1];
    Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
    try {
      // A change of f.cursor marks the end of the background read; the loop allows it up to 100 ×
      // 20 ms = 2 s.
      Cursor firstPage = f.cursor;
      MessageScrollListener scroll = new MessageScrollListener(f);
      scroll.onScroll(f.listView, 0, 5, 25);
      scroll.onScrollStateChanged(f.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
      // once the older page is read, Back leaves for the dashboard during the three-second wait
      for (int i = 0; i < 100 && f.cursor == firstPage; i++)
        Thread.sleep(20);
      f.getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      TestPhone.idle(1);
      // Sleeping past the three-second wait lets the delayed update run after the screen is gone,
      // and anything it throws ends up in crash.
      Thread.sleep(3500);
    } finally {
      Thread.setDefaultUncaughtExceptionHandler(before);
    }
    // No thread may have thrown while the screen was gone.
    assertNull(crash[0]);
  }

  @Test
  public void typedTextIsStoredAndShownAtOnceAndEmptyTextIsNotSent() {
    MessageFragment f = open(main());
    View send = f.getView().findViewById(R.id.buttonSend);
    // An empty input is refused with a toast, and staff_message still holds only its one stored
    // row.
    send.performClick();
    assertEquals("Write something to send", ShadowToast.getTextOfLatestToast());
    assertEquals(1, query("SELECT count(*) FROM staff_message").getInt(0));

    EditText input = (EditText) f.getView().findViewById(R.id.textInput);
    input.setText("Reached Patel Stores");
    send.performClick();
    TestPhone.idle(1);
    // The newest row has the typed text, sender 1 and a null server_id.
    Cursor c = query("SELECT message, sender, server_id FROM staff_message ORDER BY _id DESC");
    assertEquals("Reached Patel Stores", c.getString(0));
    assertEquals(1, c.getInt(1));
    assertTrue(c.isNull(2));
    View bottom = f.listView.getChildAt(f.listView.getChildCount() - 1);
    assertEquals("Reached Patel Stores", ((TextView) bottom.findViewById(R.id.msgText)).getText().toString());
    // The sent text appears at the bottom at once, and the input is cleared.
    assertEquals("", input.getText().toString());

    // the screen's database closed (as its onDestroy does): sending reopens it and stores the text
    f.dbHelper.close();
    input.setText("Left Patel Stores");
    send.performClick();
    TestPhone.idle(1);
    assertEquals("Left Patel Stores", query("SELECT message FROM staff_message ORDER BY _id DESC").getString(0));
  }

  @Test
  public void pickedFileIsCopiedIntoSentStoredAndShownAndAnUnsupportedOneGetsNoUploadButton() throws Exception {
    MessageFragment f = open(main());
    // The picked file is copied into the Sent sub-folder; its attachment row points at the copy,
    // and the message text is empty.
    pick(f, file("Download/offer.pdf", "%PDF offer"));
    Cursor c = query("SELECT a.name, a.m_url, m.message FROM staff_message_attachment a"
        + " JOIN staff_message m ON m._id = a.m_message_id ORDER BY a._id DESC");
    assertEquals("offer.pdf", c.getString(0));
    File copy = new File(c.getString(1));
    // getSubFolderPath ends with a slash, so one is added to getParent() before comparing.
    assertEquals(SalesApplication.getSubFolderPath(phone.app, "Sent"), copy.getParent() + "/");
    assertEquals("%PDF offer", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
    assertEquals("", c.getString(2));
    ImageView icon = (ImageView) lastAttachment(f).findViewById(R.id.msgImage);
    assertEquals(R.drawable.ic_pdf, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
    // the listed message's sender is the staff id, as a reload reads it
    assertEquals(query("SELECT sender FROM staff_message ORDER BY _id DESC").getInt(0),
        ((Product) f.messages.get(f.messages.size() - 1)).getSortOrder());

    // with the screen's database closed, sending reopens it
    f.dbHelper.close();
    // An unsupported type is still stored as an attachment row under its own name.
    pick(f, file("Download/notes.xyz", "plain"));
    assertEquals("notes.xyz", query("SELECT name FROM staff_message_attachment ORDER BY _id DESC").getString(0));
    // a type the app has no use for gets no preview and no upload button
    View unsupported = lastAttachment(f);
    assertEquals(R.drawable.no_image, Shadows.shadowOf(unsupported.findViewById(R.id.msgImage).getBackground())
        .getCreatedFromResId());
    assertEquals(View.GONE, unsupported.findViewById(R.id.msgImageUpload).getVisibility());
  }

  @Test
  public void severalFilesPickedInTheAppsOwnBrowserGoInOneMessage() throws Exception {
    MessageFragment f = open(main());
    // The folder holds two supported files and one of an unknown type; only the first two end up
    // listed and sent.
    file("Docs/a.pdf", "A");
    file("Docs/b.txt", "B");
    file("Docs/c.xyz", "C");
    // no app on the phone picks files: the app's own browser opens instead
    Shadows.shadowOf(phone.app).checkActivities(true);
    // checkActivities(true) leaves the chooser with no app to resolve, so the fragment starts
    // FileSelectionActivity instead.
    ShadowActivity.IntentForResult browse = attach(f);
    assertEquals(FileSelectionActivity.class.getName(), browse.intent.getComponent().getClassName());
    FileSelectionActivity selection = Robolectric.buildActivity(FileSelectionActivity.class, browse.intent)
        .setup().get();
    ListView list = (ListView) selection.findViewById(R.id.directorySelectionList);
    // A second browser with nothing chosen: pressing OK shows a toast and returns a cancelled
    // result.
    FileSelectionActivity none = Robolectric.buildActivity(FileSelectionActivity.class, browse.intent).setup().get();
    none.findViewById(R.id.ok).performClick();
    assertEquals("No file selected", ShadowToast.getTextOfLatestToast());
    assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(none).getResultCode());
    int docs = 0;
    // Steps through the listed entries until it finds the Docs folder, which must be among them.
    while (!"Docs".equals(list.getAdapter().getItem(docs)))
      docs++;
    Shadows.shadowOf(list).performItemClick(docs);
    assertEquals(2, list.getAdapter().getCount());
    // The all button selects every listed file, and OK returns them in the result intent.
    selection.findViewById(R.id.all).performClick();
    selection.findViewById(R.id.ok).performClick();
    ShadowActivity shadow = Shadows.shadowOf(selection);
    assertEquals(Activity.RESULT_OK, shadow.getResultCode());

    // with the screen's database closed, sending reopens it
    f.dbHelper.close();
    // The browser's result intent is given to the fragment as the answer to its request.
    Shadows.shadowOf(f.getActivity()).receiveResult(browse.intent, Activity.RESULT_OK, shadow.getResultIntent());
    TestPhone.idle(1);
    Cursor c = query("SELECT group_concat(name) FROM staff_message_attachment"
        + " WHERE m_message_id = (SELECT max(_id) FROM staff_message)");
    assertTrue(c.getString(0).contains("a.pdf") && c.getString(0).contains("b.txt"));
    assertEquals(query("SELECT sender FROM staff_message ORDER BY _id DESC").getInt(0),
        ((Product) f.messages.get(f.messages.size() - 1)).getSortOrder());
    // Both files go into one message: exactly two attachment rows, and the newest row on screen
    // holds two attachment views.
    assertEquals(2, c.getString(0).split(",").length);
    assertEquals(2, ((ViewGroup) f.listView.getChildAt(f.listView.getChildCount() - 1)
        .findViewById(R.id.msgAttachmentLayout)).getChildCount());
  }

  @Test
  public void offlineFileWaitsForTheUploadIconWhichUploadsItAndMarksItUploaded() throws Exception {
    MessageFragment f = open(main());
    // While offline, the pick is still stored, but the upload fails with a toast and the upload
    // icon stays visible.
    online(false);
    pick(f, file("Download/offer.pdf", "%PDF offer"));
    assertEquals("Connection not available", ShadowToast.getTextOfLatestToast());
    View upload = lastAttachment(f).findViewById(R.id.msgImageUpload);
    assertEquals(View.VISIBLE, upload.getVisibility());
    upload.performClick();
    // Tapping the icon while offline shows a Connection Problem dialog and sends nothing.
    assertEquals("Connection Problem", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    assertEquals(0, phone.server.rows("file").size());

    online(true);
    upload.performClick();
    TestPhone.idle(1);
    // The server receives the attachment's _id as mid and its url as name; after that, status is
    // 0, is_new is 1 and the icon is hidden.
    Cursor c = query("SELECT _id, url, status, is_new FROM staff_message_attachment ORDER BY _id DESC");
    JSONObject sent = phone.server.rows("file").get(0);
    assertEquals(c.getInt(0), sent.getInt("mid"));
    assertEquals(c.getString(1), sent.getString("name"));
    assertEquals(0, c.getInt(2));
    assertEquals(1, c.getInt(3));
    assertEquals(View.GONE, upload.getVisibility());
  }

  @Test
  public void receivedAttachmentDownloadsIntoDocumentsWithCancelAndOpensByItsType() throws Exception {
    Intent main = main();
    online(false);
    // The Processing sub-folder holds downloads in progress, and this file has the stored
    // attachment's name.
    File partial = file(SalesApplication.getSubFolderPath(phone.app, "Processing") + "route.pdf", "%PD");
    MessageFragment f = open(main);
    View attachment = lastAttachment(f);
    View download = attachment.findViewById(R.id.msgImageDownload);
    View cancel = attachment.findViewById(R.id.msgImageDownloadCancel);
    // a partial file means a download runs: cancel deletes it and offers the download again
    assertEquals(View.VISIBLE, cancel.getVisibility());
    cancel.performClick();
    assertTrue(!partial.exists());
    assertEquals(View.VISIBLE, download.getVisibility());

    // A download attempt while offline ends in a Download failed dialog.
    download.performClick();
    assertEquals("Download failed", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    online(true);
    download.performClick();
    TestPhone.idle(1);
    // Once online, the file lands in Documents; ISO-8859-1 maps each byte to one character, so the
    // PDF header can be compared as text.
    File saved = new File(SalesApplication.getSubFolderPath(phone.app, "Documents") + "route.pdf");
    assertTrue(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").startsWith("%PDF"));
    assertEquals(View.GONE, download.getVisibility());
    assertEquals(View.GONE, cancel.getVisibility());

    // Tapping the icon of a downloaded file opens it with ACTION_VIEW, the saved file's URI and
    // the PDF MIME type.
    attachment.findViewById(R.id.msgImage).performClick();
    Intent view = Shadows.shadowOf(f.getActivity()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals(Uri.fromFile(saved), view.getData());
    assertEquals("application/pdf", view.getType());
  }
}
