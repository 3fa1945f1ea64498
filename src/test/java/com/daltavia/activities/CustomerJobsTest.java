/*
 * Drives the area list, customer list, visit screen, account menu, add-customer and
 * customer-details activities under Robolectric. Each test checks list rows, preferences and
 * database rows. Every test starts from a fresh TestPhone that has already logged in, so the
 * expected strings come from the data the first sync loaded. That data has area 3 (Ahmedabad) and
 * area 4 (Surat), one customer in each, and an order older than three months. The screens read
 * earlier choices from the dataFolder preferences, so the helpers write them as the earlier screen
 * would. rows, tab and sql flatten a screen or a query to one string, so a single assertEquals
 * covers it.
 */
package com.daltavia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.app.AlertDialog;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calbebex.delux.sales.R;
import com.daltavia.TestPhone;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** Areas and customers: select, search, the visit screen, the account menu, add, view and edit. */
@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest {
  TestPhone phone;

  /**
   * The intent logIn returns is ignored; only the login's side effects (the synced data and the
   * logged-in state) are needed.
   */
  @Before
  public void setUp() throws Exception {
    phone = new TestPhone();
    phone.logIn();
  }

  @After
  public void tearDown() {
    phone.stop();
  }

  @Test
  public void areaTapStoresTheAreaAndOpensItsCustomers() {
    // The list loads through an AsyncTask whose result is delivered on idle, so the rows are
    // checked only after TestPhone.idle.
    SelectAreaActivity areas = Robolectric.buildActivity(SelectAreaActivity.class).setup().get();
    TestPhone.idle(1);
    // Each row joins area name and parent with "/", and rows are joined with ", ".
    assertEquals("Ahmedabad/ Gujarat, Surat/ Gujarat", rows(areas.listView, R.id.listAreaNameTextView,
        R.id.listAreaParentTextView));
    assertNotNull(areas.searchView);
    // submit is false, so the filter runs on the text change alone.
    areas.searchView.setQuery("sur", false);
    assertEquals("Surat", rows(areas.listView, R.id.listAreaNameTextView));
    // Position 0 of the filtered list is Surat, so the stored area id is 4.
    areas.listView.performItemClick(null, 0, 0);
    assertEquals(4, data().getInt("area_id", 0));
    // The stored area name is the area and its parent joined by ", ".
    assertEquals("Surat, Gujarat", data().getString("area_name", ""));
    assertEquals(SelectAccountActivity.class.getName(),
        Shadows.shadowOf(areas).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void areaAndCustomerSearchesCleanTheTextAndSayWhenNothingMatches() {
    SelectAreaActivity areas = Robolectric.buildActivity(SelectAreaActivity.class).setup().get();
    TestPhone.idle(1);
    // Only "Ahmedabad" matches, so the dash and exclamation mark are dropped before matching and
    // only "Ah" is searched.
    areas.searchView.setQuery("A-h!", false);
    assertEquals("Ahmedabad", rows(areas.listView, R.id.listAreaNameTextView));
    // Nothing searchable is left after cleaning, so the screen shows a toast.
    areas.searchView.setQuery("#", false);
    assertEquals("Invalid Area Name", ShadowToast.getTextOfLatestToast());
    areas.searchView.setQuery("pune", false);
    // rows returns "" for a list that is hidden, has no adapter or has no rows; the empty view is
    // checked separately.
    assertEquals("", rows(areas.listView));
    assertEquals(View.VISIBLE, areas.emptyView.getVisibility());
    areas.searchView.setQuery("", false);
    // Clearing the query brings back both areas.
    assertEquals(2, areas.listView.getAdapter().getCount());

    // Area 3 holds only the one customer, so "patel" finds nothing there.
    SelectAccountActivity customers = customers(3);
    customers.searchView.setQuery("patel", false);
    assertEquals("No Customers are Available in Selected Area.", customers.emptyView.getText().toString());
    customers.searchView.setQuery("&", false);
    assertEquals("Invalid Customer Name", ShadowToast.getTextOfLatestToast());
    // The apostrophe is dropped as well, so "shree" matches.
    customers.searchView.setQuery("sh'ree", false);
    assertEquals("Shree Traders", rows(customers.listView, R.id.listCustNameTextView));
  }

  @Test
  public void customerTapStoresTheCustomerAndOpensTheVisitScreen() {
    SelectAccountActivity customers = customers(3);
    // Name, outstanding and C-Form per row. "-" stands for a hidden text view, so this customer
    // shows an outstanding amount and no C-Form.
    assertEquals("Shree Traders/250.5 Rs./-", rows(customers.listView, R.id.listCustNameTextView,
        R.id.listCustOutstandingTextView, R.id.listCustCformTextView));
    // The long-click listener is called directly with a null view, as only the position matters to
    // it.
    customers.listView.getOnItemLongClickListener().onItemLongClick(customers.listView, null, 0, 0);
    Dialog details = ShadowDialog.getLatestDialog();
    assertEquals("Address: 7 Station Road", text(details.findViewById(R.id.dialogAddress)));
    assertEquals("Mobile no: 0790000101", text(details.findViewById(R.id.dialogMobileNo)));
    // The tap copies the chosen customer into the data preferences, which later screens read.
    customers.listView.performItemClick(null, 0, 0);
    SharedPreferences data = data();
    // Six preferences joined with spaces: m_account_id, account_id, name, mobile, transport and
    // full address. The address is the street and the area joined.
    assertEquals("1 1 Shree Traders 0790000101 Fast Cargo 7 Station Road Ahmedabad, Gujarat",
        data.getInt("m_account_id", 0) + " " + data.getInt("account_id", 0) + " "
        + data.getString("account_name", "") + " " + data.getString("mobile", "") + " "
        + data.getString("transport", "") + " " + data.getString("full_address", ""));
    assertEquals(VisitActivity.class.getName(),
        Shadows.shadowOf(customers).getNextStartedActivity().getComponent().getClassName());
    // The area-4 customer is the opposite case: outstanding hidden and C-Form shown.
    assertEquals("Patel Stores/-/C-Form", rows(customers(4).listView, R.id.listCustNameTextView,
        R.id.listCustOutstandingTextView, R.id.listCustCformTextView));
  }

  @Test
  public void visitScreenShowsWhatTheCustomerOrderedAndOpensItsMenus() {
    pickShree();
    VisitActivity visit = Robolectric.buildActivity(VisitActivity.class).setup().get();
    TestPhone.idle(1);
    assertEquals("Shree Traders", visit.actionBar.getTitle());
    // Tab 0 holds the last order, tab 1 the last three months, tab 2 all orders. Each row is
    // "[code] name/quantity".
    assertEquals("[FB2] Flat Brush 2in/50, [WP1] Wall Paint 1L/12", tab(visit, 0));
    // Changing the page selects the matching action-bar tab, and the reverse is checked at 581 and
    // 583.
    visit.pager.setCurrentItem(2);
    TestPhone.idle(1);
    assertEquals(2, visit.actionBar.getSelectedNavigationIndex());
    assertEquals("[FB2] Flat Brush 2in/50, [WP1] Wall Paint 1L/12", tab(visit, 2));
    visit.actionBar.setSelectedNavigationItem(1);
    TestPhone.idle(1);
    assertEquals(1, visit.pager.getCurrentItem());
    assertEquals("", tab(visit, 1)); // the seed order is older than three months

    visit.onOptionsItemSelected(TestPhone.item(R.id.menu_visit_button));
    assertEquals(AccountMenuActivity.class.getName(),
        Shadows.shadowOf(visit).getNextStartedActivity().getComponent().getClassName());
    visit.onOptionsItemSelected(TestPhone.item(R.id.menu_visit_view_customer));
    Intent details = Shadows.shadowOf(visit).getNextStartedActivity();
    assertEquals(AccountDetailsDisplay.class.getName(), details.getComponent().getClassName());
    assertEquals(1, details.getIntExtra("m_account_id", 0));
    assertTrue(details.getBooleanExtra("isEditable", false));

    // The map item stays hidden until the system lists the maps shared library.
    assertFalse(menu(visit).findItem(R.id.menu_visit_show_map).isVisible());
    Shadows.shadowOf(phone.app.getPackageManager()).addSystemSharedLibraryName("com.google.android.maps");
    assertTrue(menu(visit).findItem(R.id.menu_visit_show_map).isVisible());
    // Opens the maps app with the customer's full address as the destination.
    visit.onOptionsItemSelected(TestPhone.item(R.id.menu_visit_show_map));
    Intent map = Shadows.shadowOf(visit).getNextStartedActivity();
    assertEquals("com.google.android.apps.maps", map.getComponent().getPackageName());
    assertEquals("7 Station Road Ahmedabad, Gujarat", map.getData().getQueryParameter("daddr"));
  }

  @Test
  public void tabsSplitLastOrderRecentMonthsAndAllOrders() {
    // Adds today's order (server id 2) for account 1, with 3 units of product 1.
    sql("INSERT INTO ordertab(server_id, account_id, order_date) VALUES (2, 1, date('now'))");
    sql("INSERT INTO order_product(server_id, order_id, product_id, quantity) VALUES (3, 2, 1, 3)");
    pickShree();
    VisitActivity visit = Robolectric.buildActivity(VisitActivity.class).setup().get();
    visit.pager.setCurrentItem(2);
    TestPhone.idle(1);
    assertEquals("[WP1] Wall Paint 1L/3", tab(visit, 0));
    assertEquals("[WP1] Wall Paint 1L/3", tab(visit, 1));
    // All orders adds both orders: 12 + 3 = 15 of the wall paint and 50 brushes. The first two
    // tabs see only today's order.
    assertEquals("[FB2] Flat Brush 2in/50, [WP1] Wall Paint 1L/15", tab(visit, 2));
  }

  @Test
  public void accountMenuButtonsRecordAVisitWithThePositionAndOpenTheirScreens() {
    pickShree();
    // A GPS last-known fix, which each visit row should record.
    android.location.Location here = new android.location.Location(LocationManager.GPS_PROVIDER);
    here.setLatitude(23.03);
    here.setLongitude(72.58);
    Shadows.shadowOf((LocationManager) phone.app.getSystemService(Context.LOCATION_SERVICE))
        .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    AccountMenuActivity menu = Robolectric.buildActivity(AccountMenuActivity.class).setup().get();
    // The three buttons in layout order, and the screen each one opens.
    Class<?>[] opens = { SelectProductActivity.class, MoneyCollectionAddActivity.class,
        VisitLogAddActivity.class };
    for (int i = 0; i < 3; i++) {
      button(menu, i).performClick();
      assertEquals(opens[i].getName(),
          Shadows.shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
    // One staff_visit row per tap, each with account 1, m_account 1, staff 1 and the fix.
    assertEquals("1 1 1 23.03 72.58; 1 1 1 23.03 72.58; 1 1 1 23.03 72.58",
        sql("SELECT account_id, m_account_id, staff_id, latitude, longitude FROM staff_visit"));
    SharedPreferences product = phone.app.getSharedPreferences(SalesApplication.product, 0);
    // Starting from the menu leaves the product selection empty: an empty array and a count of 0.
    assertEquals("[] 0", product.getString("productArray", "") + " " + product.getInt("count", -1));
  }

  @Test
  public void accountMenuWithGpsOffAsksForSettingsAndWithoutAFixStoresZeros() {
    pickShree();
    AccountMenuActivity menu = Robolectric.buildActivity(AccountMenuActivity.class).setup().get();
    // GPS is switched off after the screen is built, so it is the tap that checks it.
    phone.gps(false);
    button(menu, 2).performClick();
    assertEquals("GPS Settings", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    // The dialog stops the tap there: no screen is started and no visit row is written.
    assertNull(Shadows.shadowOf(menu).getNextStartedActivity());
    assertEquals("", sql("SELECT * FROM staff_visit"));
    phone.gps(true);
    button(menu, 2).performClick();
    // With GPS on but no last-known fix, the visit is still stored, with zeros.
    assertEquals("0.00 0.00", sql("SELECT latitude, longitude FROM staff_visit"));
    android.location.Location cell = new android.location.Location(LocationManager.NETWORK_PROVIDER);
    cell.setLatitude(21.17);
    cell.setLongitude(72.83);
    ShadowLocationManager gps = Shadows.shadowOf((LocationManager) phone.app.getSystemService(Context.LOCATION_SERVICE));
    gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    // Once the network provider has a fix, the next visit records it, giving a second row.
    gps.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, cell);
    button(menu, 2).performClick();
    assertEquals("0.00 0.00; 21.17 72.83", sql("SELECT latitude, longitude FROM staff_visit"));
  }

  @Test
  public void addedCustomerIsStoredInItsAreaWithTheDefaultGroupAndOkCloses() {
    data().edit().putInt("area_id", 4).commit();
    // The controller is kept so the list can be paused and resumed after the add screen closes.
    org.robolectric.android.controller.ActivityController<SelectAccountActivity> list =
        Robolectric.buildActivity(SelectAccountActivity.class).setup();
    SelectAccountActivity customers = list.get();
    customers.onOptionsItemSelected(TestPhone.item(R.id.menu_cust_add));
    // Built from the intent the list started, as a tap on the menu would open it.
    AccountAddNew add = Robolectric.buildActivity(AccountAddNew.class,
        Shadows.shadowOf(customers).getNextStartedActivity()).setup().get();
    TestPhone.idle(1);
    // The area comes from the area_id preference written above.
    assertEquals(4, add.areaId);
    add.nameInput.setText("New Mart");
    add.emailInput.setText("nm@example.com");
    add.phoneInput.setText("0261000199");
    add.onOptionsItemSelected(TestPhone.item(R.id.menu_add_customer));
    AlertDialog added = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("New Customer Added Successfully", Shadows.shadowOf(added).getMessage().toString());
    added.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    TestPhone.idle(1);
    assertTrue(add.isFinishing());
    // server_id is NULL for a customer made on the phone. getString gives null and the builder
    // prints "null". Group 1 is the default and status is 0.
    assertEquals("null 1 4 New Mart nm@example.com 0261000199 0", sql("SELECT server_id,"
        + " account_group_id, area_id, name, email, phone, status FROM account WHERE server_id IS NULL"));
    list.pause().resume(); // back on the customer list
    // After the resume the list is read again and includes the new row.
    assertEquals("New Mart, Patel Stores", rows(customers.listView, R.id.listCustNameTextView));
  }

  @Test
  public void addCustomerChecksNameAndEmailAndTakesTheChosenArea() {
    // 99 matches no area, so the add screen falls back to the first one.
    data().edit().putInt("area_id", 99).commit();
    AccountAddNew add = Robolectric.buildActivity(AccountAddNew.class).setup().get();
    TestPhone.idle(1);
    assertEquals(3, add.areaId); // an unknown area falls back to the first
    // An empty name sets an error on the name field and stores nothing.
    add.onOptionsItemSelected(TestPhone.item(R.id.menu_add_customer));
    assertEquals("Name is Required", add.nameInput.getError().toString());
    add.nameInput.setText("New Mart");
    add.emailInput.setText("nm@");
    add.onOptionsItemSelected(TestPhone.item(R.id.menu_add_customer));
    assertEquals("Invalid Email", add.emailInput.getError().toString());
    // Neither invalid save wrote a row.
    assertEquals("", sql("SELECT * FROM account WHERE server_id IS NULL"));
    // An empty email is accepted.
    add.emailInput.setText("");
    add.areaSpinner.setSelection(1);
    TestPhone.idle(1);
    add.onOptionsItemSelected(TestPhone.item(R.id.menu_add_customer));
    // Spinner position 1 is area 4. The email is stored empty, so the joined row ends in a space.
    assertEquals("4 ", sql("SELECT area_id, email FROM account WHERE server_id IS NULL"));
  }

  @Test
  public void editOfASyncedCustomerIsOneChangeRequestAndKeepsTheChosenCity() {
    AccountDetailsDisplay details = details(1, false);
    // Fields in order: name, address, zip, city, email, phone and TIN number.
    assertEquals("Shree Traders|7 Station Road|380003|Ahmedabad|shree@example.com|0790000101|24000000101",
        text(details.nameView) + "|" + text(details.addressView) + "|" + text(details.zipView) + "|"
        + text(details.cityView) + "|" + text(details.emailView) + "|" + text(details.phoneView) + "|"
        + text(details.tinNoView));
    assertEquals(View.GONE, details.nameEditField.getVisibility());
    // The same menu item toggles the screen: the first tap enters edit mode and the second (at
    // 721) saves.
    details.onOptionsItemSelected(TestPhone.item(R.id.menu_edit_customer));
    assertEquals(View.VISIBLE, details.nameEditField.getVisibility());
    assertEquals("Shree Traders", text(details.nameEditField));
    details.nameEditField.setText("Shree Traders Ltd");
    details.citySpinner.setSelection(1);
    TestPhone.idle(1);
    details.onOptionsItemSelected(TestPhone.item(R.id.menu_edit_customer));
    assertEquals(View.VISIBLE, details.nameView.getVisibility());
    // A customer that came from the server is not changed in place. The edit becomes a
    // temp_account row with the new name and area 4, and the account row below keeps its old
    // values.
    assertEquals("1 1 Shree Traders Ltd 4", sql("SELECT _id, account_id, name, area_id FROM temp_account"));
    assertEquals("Shree Traders 3", sql("SELECT name, area_id FROM account WHERE _id = 1"));

    details.onOptionsItemSelected(TestPhone.item(R.id.menu_edit_customer));
    details.nameEditField.setText("Shree Traders Pvt");
    details.onOptionsItemSelected(TestPhone.item(R.id.menu_edit_customer));
    // A second edit replaces the pending change: there is still one row, now with the newer name.
    assertEquals("1 Shree Traders Pvt", sql("SELECT _id, name FROM temp_account"));
  }

  @Test
  public void editOfAPhoneMadeCustomerUpdatesItInPlaceAfterItsChecks() {
    // A row with no server_id, as if added on the phone.
    sql("INSERT INTO account(name, area_id, status) VALUES ('Local Mart', 3, 0)");
    // max(_id) is the row just inserted.
    int id = Integer.parseInt(sql("SELECT max(_id) FROM account"));
    AccountDetailsDisplay details = details(id, true);
    assertEquals(View.VISIBLE, details.citySpinner.getVisibility());
    details.onOptionsItemSelected(TestPhone.item(R.id.menu_edit_customer));
    // Saving unchanged values only shows a toast.
    assertEquals("Change some value or Go Back", ShadowToast.getTextOfLatestToast());
    details.nameEditField.setText("");
    details.onOptionsItemSelected(TestPhone.item(R.id.menu_edit_customer));
    assertEquals("Name is Required", details.nameEditField.getError().toString());
    details.nameEditField.setText("Local Mart 2");
    details.emailEditField.setText("x@");
    details.onOptionsItemSelected(TestPhone.item(R.id.menu_edit_customer));
    assertEquals("Invalid Email", details.emailEditField.getError().toString());
    details.emailEditField.setText("lm@example.com");
    details.citySpinner.setSelection(1);
    TestPhone.idle(1);
    details.onOptionsItemSelected(TestPhone.item(R.id.menu_edit_customer));
    // A phone-made customer is updated in place, and no change request is queued.
    assertEquals("Local Mart 2 4 lm@example.com", sql("SELECT name, area_id, email FROM account WHERE _id = " + id));
    assertEquals("", sql("SELECT * FROM temp_account"));
    // read-only again with the saved values, which a second save compares with
    assertEquals("Local Mart 2 Surat lm@example.com", details.nameView.getText() + " "
        + details.cityView.getText() + " " + details.emailView.getText());
    // Entering edit mode and saving straight away shows the toast again, so the saved values
    // became the new baseline.
    details.onOptionsItemSelected(TestPhone.item(R.id.menu_edit_customer));
    details.onOptionsItemSelected(TestPhone.item(R.id.menu_edit_customer));
    assertEquals("Change some value or Go Back", ShadowToast.getTextOfLatestToast());
  }

  /** Shree Traders picked on the customer list, as the visit screen and account menu start. */
  void pickShree() {
    SelectAccountActivity customers = customers(3);
    customers.listView.performItemClick(null, 0, 0);
    Shadows.shadowOf(customers).getNextStartedActivity();
  }

  /** The options menu a Sherlock activity builds and prepares. */
  static com.actionbarsherlock.view.Menu menu(VisitActivity a) {
    // Built and prepared the way the framework would. onPrepareOptionsMenu decides the map item's
    // visibility, so it is called on every check.
    com.actionbarsherlock.internal.view.menu.MenuBuilder menu =
        new com.actionbarsherlock.internal.view.menu.MenuBuilder(a);
    a.onCreateOptionsMenu(menu);
    a.onPrepareOptionsMenu(menu);
    return menu;
  }

  /**
   * editable is passed as the isEditable extra, which the edit tests check through the city
   * spinner.
   */
  AccountDetailsDisplay details(int id, boolean editable) {
    AccountDetailsDisplay d = Robolectric.buildActivity(AccountDetailsDisplay.class, new Intent()
        .putExtra("m_account_id", id).putExtra("isEditable", editable)).setup().get();
    // Robolectric's getCurrentFocus answers only what is set; on a phone it is the field typed in
    Shadows.shadowOf(d).setCurrentFocus(d.nameEditField);
    TestPhone.idle(1);
    return d;
  }

  /** The customer list of an area, as SelectAreaActivity leaves it. */
  SelectAccountActivity customers(int areaId) {
    // commit writes synchronously, so the activity built next reads the new area.
    data().edit().putInt("area_id", areaId).commit();
    SelectAccountActivity a = Robolectric.buildActivity(SelectAccountActivity.class).setup().get();
    TestPhone.idle(1);
    return a;
  }

  /** The rows a tab of the visit screen shows. */
  static String tab(VisitActivity visit, int page) {
    // The tab fragment's list has android.R.id.list as its id; each row gives name and quantity.
    android.support.v4.app.Fragment f = ((VisitPagerAdapter) visit.pager.getAdapter()).getFragment(page);
    return rows((ListView) f.getView().findViewById(android.R.id.list), R.id.productName, R.id.productCount);
  }

  static View button(Activity a, int i) {
    // The i-th child of the layout root of the activity's content, in layout order.
    return ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i);
  }

  static String text(View v) {
    return ((TextView) v).getText().toString().trim();
  }

  /** The rows of a list, the given text views of each joined by "/", rows by ", ". */
  static String rows(ListView list, int... ids) {
    StringBuilder out = new StringBuilder();
    if (list.getVisibility() != View.VISIBLE || list.getAdapter() == null)
      return "";
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      // A new row is inflated for each position, with no recycled view, so rows that are off
      // screen are read as well.
      View row = list.getAdapter().getView(i, null, list);
      out.append(i == 0 ? "" : ", ");
      for (int j = 0; j < ids.length; j++) {
        TextView t = (TextView) row.findViewById(ids[j]);
        out.append(j == 0 ? "" : "/").append(t.getVisibility() == View.VISIBLE ? t.getText() : "-");
      }
    }
    return out.toString();
  }

  SharedPreferences data() {
    return phone.app.getSharedPreferences(SalesApplication.dataFolder, Context.MODE_PRIVATE);
  }

  /** The rows of a query on the app's database, columns joined by spaces, rows by "; "; or runs a change. */
  String sql(String query) {
    // Opens and closes its own DatabaseTables on every call, so each call sees what the activities
    // have committed.
    DatabaseTables db = new DatabaseTables(phone.app);
    db.open();
    // The check is case-sensitive: any text not starting with "SELECT" is run as a change and
    // returns "".
    if (!query.startsWith("SELECT")) {
      db.database.execSQL(query);
      db.close();
      return "";
    }
    Cursor c = db.database.rawQuery(query, null);
    StringBuilder out = new StringBuilder();
    while (c.moveToNext()) {
      out.append(c.isFirst() ? "" : "; ");
      for (int i = 0; i < c.getColumnCount(); i++)
        out.append(i == 0 ? "" : " ").append(c.getString(i));
    }
    c.close();
    db.close();
    return out.toString();
  }
}
