/*
 * Drives the main screen under Robolectric on a fresh TestPhone per test, checking which fragment
 * fills the content frame, how the sliding menu marks its selected row, how Back unwinds to the
 * dashboard and then to a logout dialog, and the dashboard's per-area counts. Every helper reads
 * or acts on the main field, which only open sets, so open must run before any of them. tearDown
 * stops the phone after each test.
 */
package com.daltavia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbebex.delux.sales.R;
import com.daltavia.TestPhone;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.orders.ContactInfoFragment;
import com.daltavia.orders.WorkDoneFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main screen: its sliding menu, Back and home, the dashboard and the contact screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
  /**
   * Recreated in setUp, so no test sees data another test synced or stored.
   */
  TestPhone phone;
  /**
   * Null until open runs; content, menu, tapMenu, back and row all dereference it.
   */
  FragmentChangeActivity main;

  @Before
  public void setUp() throws Exception {
    phone = new TestPhone();
  }

  @After
  public void tearDown() {
    phone.stop();
  }

  private void open(Intent intent) {
    // setup() takes the activity through create, start and resume, and the idle that follows lets
    // the screen's posted work finish before any check.
    main = Robolectric.buildActivity(FragmentChangeActivity.class, intent).setup().get();
    TestPhone.idle(1);
  }

  private Fragment content() {
    return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
  }

  private ListView menu() {
    return ((ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame)).getListView();
  }

  private void tapMenu(int position) {
    ListView list = menu();
    // A freshly built row view is passed, with its position used as both position and id, so the
    // list's click listener runs as it would for a real tap.
    list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    TestPhone.idle(1);
  }

  private void back() {
    // The key goes straight to onKeyDown, so the activity's own Back handling is what gets
    // exercised.
    main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    TestPhone.idle(1);
  }

  /** The row's text, starred when it has the selected row's strip, blue text and (up to 9) blue icon. */
  private String row(int position) {
    // A new row view on each call, so it reflects the adapter's current selection rather than a
    // recycled view.
    View row = menu().getAdapter().getView(position, null, menu());
    TextView text = (TextView) row.findViewById(R.id.menu_text);
    boolean selected = row.findViewById(R.id.green_trip).getVisibility() == View.VISIBLE;
    // The strip and the blue text must agree, whichever way the row is marked.
    assertEquals(selected, text.getCurrentTextColor() == Color.parseColor("#009acb"));
    int icon = Shadows.shadowOf(((ImageView) row.findViewById(R.id.menu_icon)).getDrawable()).getCreatedFromResId();
    // Only rows 0 to 9 switch to a blue icon: row(10) while selected needs an icon name that does
    // not end in _blue.
    assertEquals(selected && position < 10, main.getResources().getResourceEntryName(icon).endsWith("_blue"));
    return text.getText() + (selected ? "*" : "");
  }

  private String logoutAsked() {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // Returns an empty string when no dialog was shown or the latest one is closed, so callers
    // compare plain strings.
    return dialog != null && dialog.isShowing() ? Shadows.shadowOf(dialog).getMessage().toString() : "";
  }

  @Test
  public void menuOpensEachScreenAndBackLeadsToLogout() {
    open(phone.logIn());
    assertTrue(content() instanceof WorkDoneFragment);
    // Twelve rows: the eleven screens below, plus the logout item at 11.
    assertEquals(12, menu().getAdapter().getCount());
    assertEquals("Dashboard*", row(0));
    // Listed in menu order from row 0; each name plus "Fragment" must equal the class's simple
    // name.
    String[] screens = {"WorkDone", "OrderList", "Message", "ExpenseList", "News", "MoneyCollection",
        "MoneyDeposition", "VisitLog", "AllCustomer", "ChangePassword", "ContactInfo"};
    for (int i = 0; i < screens.length; i++) {
      // The home button opens the menu, and tapping a row closes it again.
      Shadows.shadowOf(main).clickMenuItem(android.R.id.home);
      assertTrue(main.getSlidingMenu().isMenuShowing());
      tapMenu(i);
      assertEquals(screens[i] + "Fragment", content().getClass().getSimpleName());
      assertFalse(main.getSlidingMenu().isMenuShowing());
      assertTrue(row(i).endsWith("*"));
    }
    // After the loop, row 10 is selected, so row 0 has lost its star.
    assertEquals("Dashboard", row(0));

    Shadows.shadowOf(main).clickMenuItem(android.R.id.home);
    // With the menu open, the first Back only closes it and leaves the content as it was.
    back();
    assertFalse(main.getSlidingMenu().isMenuShowing());
    assertTrue(content() instanceof ContactInfoFragment);
    // From any other screen, Back returns to the dashboard and stars row 0 again.
    back();
    assertTrue(content() instanceof WorkDoneFragment);
    assertEquals("Dashboard*", row(0));
    assertEquals("", logoutAsked());
    // Back on the dashboard asks before logging out, and the positive button finishes the
    // activity.
    back();
    assertEquals("Do you want to Logout?", logoutAsked());
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    TestPhone.idle(1);
    assertTrue(main.isFinishing());
  }

  @Test
  public void logoutItemAsksFromAnyScreen() {
    // The "position" extra picks the starting menu row; 4 opens the news screen.
    open(phone.logIn().putExtra("position", 4));
    assertEquals("News*", row(4));
    // The logout row first switches to the dashboard and then asks.
    tapMenu(11);
    assertTrue(content() instanceof WorkDoneFragment);
    assertEquals("Dashboard*", row(0));
    assertEquals("Do you want to Logout?", logoutAsked());
  }

  @Test
  public void dashboardCountsCustomersVisitsAndOrdersOfEachPeriod() throws Exception {
    // a visit to Patel Stores that reaches the phone with the sync
    phone.server.add("staff_visit", new JSONObject().put("staff_id", 1).put("account_id", 2)
        .put("latitude", "21.17").put("longitude", "72.83").put("visit_date", "2014-01-10 10:00:00"));
    // and an order for Patel Stores
    phone.server.add("ordertab", new JSONObject().put("staff_id", 1).put("account_id", 2).put("order_by", 1)
        .put("order_date", "2014-01-09 11:00:00").put("order_status", "open").put("seen", 1)
        .put("itp", "2014-01-09 11:00:00"));
    // The login intent is taken before the local visits are written, and the screen is opened only
    // afterwards, so the dashboard reads both the synced rows and those made on the phone.
    Intent next = phone.logIn();
    // visits made on the phone (check-in from the account menu): today to Shree Traders, who has a
    // synced order, and one to Patel Stores that is then dated 8 days back
    for (int account = 2; account >= 1; account--) {
      phone.app.getSharedPreferences(SalesApplication.dataFolder, Context.MODE_PRIVATE).edit()
          .putInt("account_id", account).putInt("m_account_id", account).commit();
      Robolectric.buildActivity(AccountMenuActivity.class).setup().get().VisitLog(null);
    }
    DatabaseTables db = new DatabaseTables(phone.app);
    db.open();
    // Only the visit made on the phone (mitp set) to account 2 is moved back, by 8 × 86400000 =
    // 691200000 ms.
    db.database.execSQL("UPDATE staff_visit SET mitp=? WHERE account_id=2 AND mitp IS NOT NULL", new Object[] {
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 8 * 86400000L))});
    db.close();
    open(next);

    ExpandableListView report = (ExpandableListView) main.findViewById(R.id.reportWorkDoneListView);
    ExpandableListAdapter adapter = report.getExpandableListAdapter();
    // Three period groups, each holding two area rows.
    assertEquals(3, adapter.getGroupCount());
    for (int group = 0; group < 3; group++) {
      assertEquals(2, adapter.getChildrenCount(group));
      assertEquals("Ahmedabad 1 1 1", child(adapter, report, group, 0));
      // the 8-day-old visit's order counts in the last 30 days only
      assertEquals(group == 2 ? "Surat 1 1 1" : "Surat 1 1 0", child(adapter, report, group, 1));
    }

    Shadows.shadowOf(main).clickMenuItem(R.id.menu_add_order);
    assertEquals(SelectAreaActivity.class.getName(),
        Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  /** A report row: area, customers, visited, orders. */
  private static String child(ExpandableListAdapter adapter, ExpandableListView list, int group, int child) {
    // A null convertView forces a new row, so no recycled text leaks between children.
    View row = adapter.getChildView(group, child, false, null, list);
    return text(row, R.id.reportAreaTextView) + " " + text(row, R.id.reportTotalCustTextView) + " "
        + text(row, R.id.reportVisitedTextView) + " " + text(row, R.id.reportOrdersTextView);
  }

  private static String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }

  @Test
  public void contactUsShowsTheSyncedCompanyAndOpensTheDeveloperPage() throws Exception {
    open(phone.logIn());
    tapMenu(10);
    assertTrue(content() instanceof ContactInfoFragment);
    assertEquals("Contact Us*", row(10));
    // Name and address come from the company data that the login sync brought in.
    assertEquals("Northwind Supplies", text(main.getWindow().getDecorView(), R.id.infoCompanyName));
    assertEquals("12 Market Road - 0790000001", text(main.getWindow().getDecorView(), R.id.infoCompanyAddress));
    // the screen closes its database once the view is made
    java.lang.reflect.Field helper = ContactInfoFragment.class.getDeclaredField("dbHelper");
    helper.setAccessible(true);
    assertFalse(((DatabaseTables) helper.get(content())).database.isOpen());
    // The logo is requested off the test thread, so the server's calls are polled up to 50 × 100
    // ms = 5 s.
    for (int i = 0; i < 50 && !phone.server.calls().contains("/company/logo.png"); i++) {
      Thread.sleep(100);
    }
    assertTrue(phone.server.calls().contains("/company/logo.png"));

    // The developer link starts an ACTION_VIEW intent whose data is the developer_url string.
    main.findViewById(R.id.textViewKevalamSoftware).performClick();
    Intent web = Shadows.shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, web.getAction());
    assertEquals(main.getString(R.string.developer_url), web.getDataString());
  }
}
