/*
 * Exercises the expense screens end to end under Robolectric: the list fragment inside the main
 * activity, the add screen with its picture attachment, and the zoomable attachment preview. setUp
 * logs in through TestPhone, keeps the intent for the main screen and opens the app's database so
 * tests can seed rows and count what the screens save; tearDown closes the database before
 * stopping the phone. Helpers build the screens, fill the date search, write small PNG files and
 * make touch events for pinch and drag gestures, whose effect is read back from the image matrix.
 * Background work is flushed with TestPhone.idle, and image loads are polled with waitForImages.
 */
package com.daltavia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.ListFragment;
import android.text.format.Time;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.calbebex.delux.sales.R;
import com.daltavia.TestPhone;
import com.daltavia.database.DatabaseTables;
import com.daltavia.orders.ExpenseListDatePickerFragment;
import com.daltavia.orders.ExpenseListFragment;
import com.daltavia.utils.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Expenses: the list on the main screen (the seed has one synced expense of 09-01-2014 with a
 * picture on the service), adding one with an attachment, the attachment, and its preview.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpenseJobsTest {
  TestPhone phone;
  /**
   * The intent the login asked for; tests add a position extra to it to open the expense page
   * directly.
   */
  Intent mainIntent;
  /**
   * The main activity most recently built; screen() reads from it, so it must be set before
   * screen() is called.
   */
  FragmentChangeActivity main;
  /**
   * Stays open for the whole test, so tests can seed rows and check the saved ones.
   */
  DatabaseTables db;

  @Before
  public void setUp() throws Exception {
    phone = new TestPhone();
    mainIntent = phone.logIn();
    db = new DatabaseTables(phone.app);
    db.open();
  }

  @After
  public void tearDown() {
    db.close();
    phone.stop();
  }

  /**
   * Builds the main activity from the intent, lets the list load, and returns the fragment in the
   * content frame; the cast fails if the intent opened any other page.
   */
  private ExpenseListFragment openList(Intent intent) {
    main = Robolectric.buildActivity(FragmentChangeActivity.class, intent).setup().get();
    TestPhone.idle(1);
    return (ExpenseListFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
  }

  /**
   * Views are looked up under the content frame so that only the current fragment's views are
   * found.
   */
  private View screen() {
    return main.findViewById(R.id.content_frame);
  }

  /**
   * Writes both dates straight into the fields as day-month-year text and presses search; the
   * adapter is read after the click so it holds the new results.
   */
  private ExpandableListAdapter search(String from, String to) {
    ((EditText) screen().findViewById(R.id.expenseFromDateEditText)).setText(from);
    ((EditText) screen().findViewById(R.id.expenseToDateEditText)).setText(to);
    screen().findViewById(R.id.expenseSearch).performClick();
    return ((ExpandableListView) screen().findViewById(R.id.expenseListView)).getExpandableListAdapter();
  }

  private static String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }

  /** Lets android-query load an image on its own threads and hand it to the view. */
  private static void waitForImages(java.util.function.BooleanSupplier shown) throws InterruptedException {
    // Polls for up to about ten seconds, 100 tries of 100 ms, running queued main-thread work
    // after each sleep so a loaded image can reach the view. On timeout it returns quietly and
    // leaves the caller's assertion to fail.
    for (int i = 0; i < 100 && !shown.getAsBoolean(); i++) {
      Thread.sleep(100);
      TestPhone.idle(1);
    }
  }

  /** A 40 x 20 picture, as a gallery or the camera leaves it. */
  private static File picture(File file) throws Exception {
    // The stream is closed before returning so the whole PNG is on disk before the app decodes the
    // file or the test compares its length.
    FileOutputStream out = new FileOutputStream(file);
    Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    out.close();
    return file;
  }

  /**
   * A bare add screen, built with no starting intent.
   */
  private ExpenseAddNewActivity addScreen() {
    return Robolectric.buildActivity(ExpenseAddNewActivity.class).setup().get();
  }

  private void type(Activity a, int id, String value) {
    ((EditText) a.findViewById(id)).setText(value);
  }

  /**
   * Counts every row of the table and closes the cursor, so repeated counts leave nothing open.
   */
  private int count(String table) {
    Cursor c = db.database.query(table, null, null, null, null, null, null);
    int rows = c.getCount();
    c.close();
    return rows;
  }

  @Test
  public void listShowsTheExpensesOfTheSearchedDatesWithTheirTotal() {
    // A locally stored expense of 40 in the January range, so the search lists it next to the
    // synced seed expense of 310.75.
    long local = db.insertStaffExpense(0, 1, "2014-01-05 10:00:00", 40, "Bus", "", "", 0);
    // The cast of the returned row id links this attachment to the expense just inserted; its path
    // is on the device, not on the service.
    db.insertExpenseAttachment(0, 0, (int) local, "bus.png", "bus.png", "/sdcard/bus.png", null, null, 1, 0);
    main = Robolectric.buildActivity(FragmentChangeActivity.class, mainIntent).setup().get();
    ListView menu = ((ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame))
        .getListView();
    // Item 3 of the side menu opens the expense list, the same page the position extra 3 opens in
    // the other tests.
    menu.performItemClick(menu.getAdapter().getView(3, null, menu), 3, 3);
    TestPhone.idle(1);
    ExpenseListFragment list = (ExpenseListFragment) main.getSupportFragmentManager()
        .findFragmentById(R.id.content_frame);
    // today's: none yet
    assertEquals(View.VISIBLE, screen().findViewById(R.id.errorNoExpenseDetailsAvailable).getVisibility());

    View dates = screen().findViewById(R.id.expenseLayoutDate);
    assertEquals(View.VISIBLE, dates.getVisibility());
    // The search menu item toggles the date bar: the first press hides it and the second shows it
    // again.
    list.onOptionsItemSelected(TestPhone.item(R.id.menu_expense_search));
    assertEquals(View.GONE, dates.getVisibility());
    list.onOptionsItemSelected(TestPhone.item(R.id.menu_expense_search));
    assertEquals(View.VISIBLE, dates.getVisibility());

    screen().findViewById(R.id.expenseFromDateEditText).performClick();
    TestPhone.idle(1);
    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    // The picker's month is zero-based, so 0 is January and the field then reads 01-01-2014.
    picker.updateDate(2014, 0, 1);
    picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
    TestPhone.idle(1);
    EditText from = (EditText) screen().findViewById(R.id.expenseFromDateEditText);
    assertEquals("01-01-2014", from.getText().toString());

    ExpandableListAdapter expenses = search("01-01-2014", "31-01-2014");
    assertEquals(2, expenses.getGroupCount());
    // The total adds both groups: 310.75 from the seed plus the 40 inserted above gives 350.75.
    assertEquals("Total Amount: 350.75", text(screen(), R.id.expenseTotalAmountTextView));
    View group = expenses.getGroupView(0, true, null, null);
    assertEquals("Daily Allowance 310.75 09-01-2014 Reciept Id #1",
        text(group, R.id.expenseHeaderExpenseName) + " " + text(group, R.id.expenseHeaderExpenseAmount)
            + " " + text(group, R.id.expenseHeaderExpenseDate) + " " + text(group, R.id.expenseHeaderExpenseId));
    // the rows above come in from the bottom when the list scrolls up: a child after a later group
    assertEquals(1, expenses.getChildrenCount(0));
    expenses.getGroupView(1, true, null, null);
    View child = expenses.getChildView(0, 0, true, null, null);
    assertEquals("Visit to Surat", text(child, R.id.expenseNoteValueTextView));
    // A synced attachment is tagged with the service's thumb URL, built from the host URL and the
    // file name; the local one below keeps its device path.
    assertEquals(phone.server.hostUrl() + "staff_expense_attachment/thumb/bill.png",
        child.findViewById(R.id.expenseAttachmentImageView).getTag());
    assertEquals("/sdcard/bus.png",
        expenses.getChildView(1, 0, true, null, null).findViewById(R.id.expenseAttachmentImageView).getTag());

    // 31 February does not exist, so the search puts an error on the field and the two groups
    // already shown stay as they were.
    from.setText("31-02-2014");
    screen().findViewById(R.id.expenseSearch).performClick();
    assertNotNull(from.getError());
    assertEquals(2, expenses.getGroupCount());
  }

  @Test
  public void dateFilterPickerWritesItsFieldAfterARotation() {
    // Position 3 opens the expense page directly, without going through the side menu.
    ActivityController<FragmentChangeActivity> controller = Robolectric.buildActivity(FragmentChangeActivity.class,
        mainIntent.putExtra("position", 3)).setup();
    TestPhone.idle(1);
    controller.get().findViewById(R.id.expenseToDateEditText).performClick();
    TestPhone.idle(1);
    // recreate destroys and rebuilds the activity as a rotation would; the picker fragment comes
    // back by its tag and must write into the new activity's field, not the old one.
    main = controller.recreate().get();
    TestPhone.idle(1);
    // the picker the framework made again
    ((ExpenseListDatePickerFragment) main.getSupportFragmentManager().findFragmentByTag("datePicker"))
        .onDateSet(null, 2014, 2, 5);
    // Month 2 is zero-based, so the date set on the restored picker reads 05-03-2014.
    assertEquals("05-03-2014", text(screen(), R.id.expenseToDateEditText));
  }

  @Test
  public void expenseTypedWithAnAttachmentIsStoredAndListed() throws Exception {
    // The add menu item starts the add screen, which is then built from the intent the main
    // activity started.
    openList(mainIntent.putExtra("position", 3)).onOptionsItemSelected(TestPhone.item(R.id.menu_expense_add_new));
    ExpenseAddNewActivity add = Robolectric.buildActivity(ExpenseAddNewActivity.class,
        Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
    ((Spinner) add.findViewById(R.id.expenseNameSpinner)).setSelection(1);
    // Selection 1 is Travel, which has no fixed amount, so the amount typed next is the one kept.
    TestPhone.idle(1);
    type(add, R.id.expenseAmountEditText, "120.5");
    type(add, R.id.expenseNoteEditText, "Taxi to depot");

    // Clicking the preview starts a chooser for a result; answering it with a file URI attaches
    // that file.
    add.findViewById(R.id.expenseImagePreview).performClick();
    ShadowActivity.IntentForResult pick = Shadows.shadowOf(add).getNextStartedActivityForResult();
    File receipt = picture(new File(phone.app.getCacheDir(), "receipt.png"));
    Shadows.shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK,
        new Intent().setData(Uri.fromFile(receipt)));
    // Saving copies the picked file and stores the expense and its attachment rows, then starts
    // the main screen again.
    add.onOptionsItemSelected(TestPhone.item(R.id.menu_expense_add_final));
    TestPhone.idle(1);

    // Only the new expense has no server id; the joins check its type name and the link from the
    // attachment to the expense row, and return the copied file's path.
    Cursor c = db.database.rawQuery("SELECT e.name, se.amount, se.note, a.name, a.m_url FROM staff_expense se"
        + " JOIN expense e ON e.server_id = se.expense_id"
        + " JOIN staff_expense_attachment a ON a.m_staff_expense_id = se._id WHERE se.server_id IS NULL", null);
    assertEquals(1, c.getCount());
    c.moveToFirst();
    assertEquals("Travel 120.5 Taxi to depot receipt.png",
        c.getString(0) + " " + c.getDouble(1) + " " + c.getString(2) + " " + c.getString(3));
    File copy = new File(c.getString(4));
    c.close();
    // The file is copied into a folder named Expense, and the copy has the same byte length as the
    // picked file.
    assertTrue(copy.getParent().endsWith("Expense"));
    assertEquals(receipt.length(), copy.length());

    Intent back = Shadows.shadowOf(add).getNextStartedActivity();
    // The main screen is asked to come back on the expense page.
    assertEquals(3, back.getIntExtra("position", 0));
    openList(back);
    ExpandableListAdapter expenses = ((ExpandableListView) screen().findViewById(R.id.expenseListView))
        .getExpandableListAdapter();
    // The default search covers today, so only the expense just added is listed.
    assertEquals(1, expenses.getGroupCount());
    assertEquals("Travel", text(expenses.getGroupView(0, true, null, null), R.id.expenseHeaderExpenseName));
    assertEquals(copy.getPath(), expenses.getChildView(0, 0, true, null, null)
        .findViewById(R.id.expenseAttachmentImageView).getTag());
  }

  @Test
  public void addFillsFixedAmountsAndChecksDateAndAmount() {
    ExpenseAddNewActivity add = addScreen();
    TestPhone.idle(1);
    EditText amount = (EditText) add.findViewById(R.id.expenseAmountEditText);
    EditText date = (EditText) add.findViewById(R.id.expenseDateEditText);
    // types by name: Daily Allowance (fixed 99.5) first, then Travel
    assertEquals("99.5", amount.getText().toString());
    ((Spinner) add.findViewById(R.id.expenseNameSpinner)).setSelection(1);
    TestPhone.idle(1);
    // Travel has no fixed amount, so picking it clears the 99.5 left by Daily Allowance.
    assertEquals("", amount.getText().toString());

    add.onOptionsItemSelected(TestPhone.item(R.id.menu_expense_add_final));
    // Saving with an empty amount is refused with an error on the field, and nothing is stored.
    assertNotNull(amount.getError());
    // a lone point is no amount: refused like zero
    type(add, R.id.expenseAmountEditText, ".");
    add.onOptionsItemSelected(TestPhone.item(R.id.menu_expense_add_final));
    assertEquals("Amount is can not be zero.", amount.getError().toString());
    type(add, R.id.expenseAmountEditText, "0");
    add.onOptionsItemSelected(TestPhone.item(R.id.menu_expense_add_final));
    assertEquals("Amount is can not be zero.", amount.getError().toString());
    type(add, R.id.expenseAmountEditText, "75");
    // An empty value, an impossible date and a year-first date are each refused; the value is
    // passed as the assertion message so a failure names it.
    for (String bad : new String[] {"", "31-02-2024", "2024-03-05"}) {
      date.setText(bad);
      add.onOptionsItemSelected(TestPhone.item(R.id.menu_expense_add_final));
      assertNotNull(bad, date.getError());
    }
    // Still only the seed expense, since none of the refused saves wrote a row.
    assertEquals(1, count("staff_expense"));

    add.findViewById(R.id.expenseDatePicker).performClick();
    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    // Month 2 is March in the zero-based picker, so the field reads 05-03-2024.
    picker.updateDate(2024, 2, 5);
    picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
    TestPhone.idle(1);
    assertEquals("05-03-2024", date.getText().toString());

    // saved at a quarter past three in the afternoon, kept on the 24-hour clock
    Time now = new Time(Time.getCurrentTimezone());
    now.setToNow();
    // Moves the clock forward to the next 15:15. 915 minutes is 15:15, and adding 1440 before
    // taking the remainder keeps the step non-negative; at 16:00, (915 - 960 + 1440) % 1440 = 1395
    // minutes, which lands on 15:15 the next day.
    ShadowSystemClock.advanceBy(Duration.ofMinutes((15 * 60 + 15 - now.hour * 60 - now.minute + 1440) % 1440));
    add.onOptionsItemSelected(TestPhone.item(R.id.menu_expense_add_final));
    Cursor c = db.database.rawQuery("SELECT date, amount FROM staff_expense WHERE server_id IS NULL", null);
    c.moveToFirst();
    // The date part comes from the picker and the time part from the advanced clock.
    assertTrue(c.getString(0), c.getString(0).startsWith("2024-03-05 15:15:"));
    assertEquals(75, c.getDouble(1), 0);
    c.close();
    // Still only the seed attachment, since an expense saved without a picture adds no attachment
    // row.
    assertEquals(1, count("staff_expense_attachment"));

    // Dropping the table makes the next insert fail, and the screen reports that in a dialog
    // instead of crashing.
    db.database.execSQL("DROP TABLE staff_expense");
    add.onOptionsItemSelected(TestPhone.item(R.id.menu_expense_add_final));
    TestPhone.idle(1);
    assertEquals("Please Try Again.",
        Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
  }

  @Test
  public void withoutExpenseTypesTheFormAndSaveAreHidden() {
    // With no expense types stored, the form is hidden, a not-found message is shown, and the save
    // item is not offered.
    db.database.delete("expense", null, null);
    ExpenseAddNewActivity add = addScreen();
    assertEquals(View.VISIBLE, add.findViewById(R.id.expenseCategoryNotFound).getVisibility());
    assertEquals(View.INVISIBLE, add.findViewById(R.id.expenseFullLayout).getVisibility());
    // The options menu is built by hand, calling both create and prepare before the save item's
    // visibility is checked.
    MenuBuilder menu = new MenuBuilder(add);
    add.onCreateOptionsMenu(menu);
    add.onPrepareOptionsMenu(menu);
    assertFalse(menu.findItem(R.id.menu_expense_add_final).isVisible());
  }

  @Test
  public void cameraPictureIsPreviewedAndTheRemoveIconClearsIt() throws Exception {
    // Registers one camera app for the capture intent, so the chooser can offer a capture intent
    // aimed at it.
    ResolveInfo camera = new ResolveInfo();
    camera.activityInfo = new ActivityInfo();
    camera.activityInfo.packageName = "org.example.camera";
    camera.activityInfo.name = "org.example.camera.Shoot";
    Shadows.shadowOf(phone.app.getPackageManager())
        .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    ExpenseAddNewActivity add = addScreen();
    ImageView preview = (ImageView) add.findViewById(R.id.expenseImagePreview);
    View remove = add.findViewById(R.id.expenseImageRemoveAttachment);

    preview.performClick();
    ShadowActivity.IntentForResult pick = Shadows.shadowOf(add).getNextStartedActivityForResult();
    assertEquals(1010, pick.requestCode);
    // The chooser wraps a gallery pick of images as its main intent and lists the camera intent as
    // an extra choice.
    Intent gallery = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_PICK + " image/*", gallery.getAction() + " " + gallery.getType());
    Parcelable[] cameras = pick.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
    assertEquals(1, cameras.length);
    // The camera is told where to write its picture; the test writes the file there itself before
    // answering.
    Uri output = ((Intent) cameras[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    assertEquals("org.example.camera", ((Intent) cameras[0]).getComponent().getPackageName());

    File shot = picture(new File(output.getPath()));
    // A null result intent means the camera wrote to the output path, so that file is attached.
    Shadows.shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, null);
    // The preview loads the file off the main thread; waiting for a width of 40 tells the picture
    // apart from the default attachment icon.
    waitForImages(() -> preview.getDrawable() != null && preview.getDrawable().getIntrinsicWidth() == 40);
    assertEquals(40, preview.getDrawable().getIntrinsicWidth());
    assertEquals(View.VISIBLE, remove.getVisibility());

    // Removing the attachment brings back the attachment icon, hides the remove control and
    // deletes the captured file.
    remove.performClick();
    assertEquals(R.drawable.attachment, Shadows.shadowOf(preview.getDrawable()).getCreatedFromResId());
    assertEquals(View.GONE, remove.getVisibility());
    assertFalse(shot.exists());

    // a gallery pick that names no file attaches nothing; a camera that answers with an empty
    // intent has taken its picture
    preview.performClick();
    // A web URL names no local file, so nothing is attached and the remove control stays hidden.
    Shadows.shadowOf(add).receiveResult(Shadows.shadowOf(add).getNextStartedActivityForResult().intent,
        Activity.RESULT_OK, new Intent().setData(Uri.parse("https://photos.example.org/7.jpg")));
    assertEquals(View.GONE, remove.getVisibility());
    preview.performClick();
    // captureUri is the output path of the current camera intent, so the picture is written where
    // the activity expects it.
    shot = picture(new File(add.captureUri.getPath()));
    Shadows.shadowOf(add).receiveResult(Shadows.shadowOf(add).getNextStartedActivityForResult().intent,
        Activity.RESULT_OK, new Intent());
    assertEquals(View.VISIBLE, remove.getVisibility());
    remove.performClick();
    assertFalse(shot.exists());
    // Saved after the removal, the expense has no attachment: there are two expenses now, but
    // still only one attachment row.
    add.onOptionsItemSelected(TestPhone.item(R.id.menu_expense_add_final));
    assertEquals(2, count("staff_expense"));
    assertEquals(1, count("staff_expense_attachment"));
  }

  /**
   * Builds one touch event with one finger per x,y pair, pointer ids counting from 0, and both its
   * down time and event time set to now.
   */
  private static MotionEvent touch(int action, float... xy) {
    int n = xy.length / 2;
    MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
    MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
    for (int i = 0; i < n; i++) {
      ids[i] = new MotionEvent.PointerProperties();
      ids[i].id = i;
      ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
      at[i] = new MotionEvent.PointerCoords();
      at[i].x = xy[2 * i];
      at[i].y = xy[2 * i + 1];
      at[i].pressure = 1;
    }
    long time = SystemClock.uptimeMillis();
    return MotionEvent.obtain(time, time, action, n, ids, at, 0, 0, 1, 1, 0, 0,
        InputDevice.SOURCE_TOUCHSCREEN, 0);
  }

  /** Two fingers on the centre line, apart by each span in turn. */
  private static void pinch(View v, float... spans) {
    // The fingers sit evenly on either side of the centre, so only the distance between them
    // changes and the focus stays at the view's centre.
    float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f, s = spans[0] / 2;
    v.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx - s, cy));
    // The second finger goes down as pointer index 1, placed in the action's pointer-index bits.
    v.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
        cx - s, cy, cx + s, cy));
    // The loop starts with the same span used to put the fingers down, so the scale only changes
    // from the second span on.
    for (float span : spans) {
      s = span / 2;
      v.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cx - s, cy, cx + s, cy));
    }
    v.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
        cx - s, cy, cx + s, cy));
    // s still holds the last span, so the fingers lift where they last were.
    v.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, cx - s, cy));
  }

  /**
   * One finger pressed at (10, 10) and moved by dx, dy in a single step.
   */
  private static void drag(View v, float dx, float dy) {
    v.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
    v.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy));
    v.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10 + dx, 10 + dy));
  }

  /** Scale, left and top of the image, and its right and bottom as far from the view's edges. */
  private static float[] placed(ImageView v) {
    // The matrix holds nine values; the image's shown width and height are the drawable's own size
    // times the scale.
    float[] m = new float[9];
    v.getImageMatrix().getValues(m);
    float width = m[Matrix.MSCALE_X] * v.getDrawable().getIntrinsicWidth();
    float height = m[Matrix.MSCALE_Y] * v.getDrawable().getIntrinsicHeight();
    // The last two values are the gaps between the image's right and bottom edges and the view's;
    // they are 0 when the edges meet and negative when the image runs past the view.
    return new float[] {m[Matrix.MSCALE_X], m[Matrix.MTRANS_X], m[Matrix.MTRANS_Y],
        v.getWidth() - m[Matrix.MTRANS_X] - width, v.getHeight() - m[Matrix.MTRANS_Y] - height};
  }

  @Test
  public void thumbnailOpensTheMediumPictureThatZoomsWithinItsBounds() throws Exception {
    // The seed expense's thumbnail opens the preview, which then loads the medium picture from the
    // service.
    openList(mainIntent.putExtra("position", 3));
    search("01-01-2014", "31-01-2014").getChildView(0, 0, true, null, null)
        .findViewById(R.id.expenseAttachmentImageView).performClick();
    Activity shown = Robolectric.buildActivity(ExpenseAttachmentPreviewActivity.class,
        Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
    TouchImageView image = (TouchImageView) shown.findViewById(R.id.expenseAttachmentImagePreview);
    // Waits until the picture shown is 64 pixels wide, the width the scale checks below rely on.
    waitForImages(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 64);
    assertTrue(phone.server.calls().contains("/staff_expense_attachment/thumb/bill.png"));
    assertTrue(phone.server.calls().contains("/staff_expense_attachment/medium/bill.png"));
    assertEquals(64, image.getDrawable().getIntrinsicWidth());

    float fit = placed(image)[0];
    // At the fitted scale, the 64-pixel picture fills the view's width to within a pixel.
    assertEquals(image.getWidth(), fit * 64, 1);
    // The spans grow sixfold from 200 to 1200, but the scale ends at three times the fit, so the
    // zoom is capped there.
    pinch(image, 200, 260, 600, 1200);
    float[] zoomed = placed(image);
    assertEquals(3 * fit, zoomed[0], 0.01);
    // Dragging far right and down stops when the image's left and top edges reach the view's
    // edges.
    drag(image, 2000, 2000);
    assertEquals(0, placed(image)[1], 0.5);
    assertEquals(0, placed(image)[2], 0.5);
    // Dragging the other way stops when the right and bottom edges reach the view's edges.
    drag(image, -5000, -5000);
    assertEquals(0, placed(image)[3], 0.5);
    assertEquals(0, placed(image)[4], 0.5);
    // Pinching inward brings the scale back to the fit, and every edge gap stays at least -0.5, so
    // the whole image lies inside the view.
    pinch(image, 1200, 1140, 400, 200);
    float[] back = placed(image);
    assertEquals(fit, back[0], 0.01);
    for (int i = 1; i < 5; i++) {
      assertTrue("edge " + i + " at " + back[i], back[i] >= -0.5);
    }
  }
}
