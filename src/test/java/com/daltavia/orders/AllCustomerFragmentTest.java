/*
 * Drives the customer list that the main activity shows when started with position 8, over the
 * accounts that TestPhone's login provides. Each check goes through the fragment's own fields
 * (searchView, listView, errorText) and its menu handler, then uses rows() to read back what the
 * list adapter would draw. Search text, the city filter and Show All all narrow or reset the same
 * list, so the rows are read again after every step. Voice search goes out as a speech-recognition
 * request, and the fragment turns the activity result into a search query.
 */
package com.daltavia.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.TextView;

import com.calbebex.delux.sales.R;
import com.daltavia.TestPhone;
import com.daltavia.activities.AccountDetailsDisplay;
import com.daltavia.activities.FragmentChangeActivity;
import com.daltavia.database.DatabaseTables;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The customer list of the main screen (menu item 8): search, city filter, voice search, details. */
@RunWith(RobolectricTestRunner.class)
public class AllCustomerFragmentTest {
  TestPhone phone;
  FragmentChangeActivity main;
  AllCustomerFragment list;

  @Before
  public void setUp() throws Exception {
    phone = new TestPhone();
    // The position extra picks which fragment the main activity puts in content_frame; idling lets
    // that fragment load before it is looked up.
    main = Robolectric.buildActivity(FragmentChangeActivity.class,
        phone.logIn().putExtra("position", 8)).setup().get();
    TestPhone.idle(1);
    list = (AllCustomerFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
  }

  @After
  public void tearDown() {
    phone.stop();
  }

  @Test
  public void customersAreSearchedFilteredByCityAndOpenReadOnly() {
    // Both active customers are listed at the start, each shown as name/area.
    assertEquals("Patel Stores/Surat, Shree Traders/Ahmedabad", rows());
    // The search matches a substring regardless of case: "tra" is found inside the second
    // customer's capitalised name, and the first customer drops out.
    list.searchView.setQuery("tra", false);
    assertEquals("Shree Traders/Ahmedabad", rows());

    list.onOptionsItemSelected(TestPhone.item(R.id.submenu_all_cust_filter_by_city));
    // The city dialog has one entry per city; item 1 is the first customer's city, so picking it
    // leaves only that customer and closes the dialog.
    AlertDialog cities = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(2, cities.getListView().getCount());
    Shadows.shadowOf(cities).clickOnItem(1);
    assertEquals("Patel Stores/Surat", rows());
    assertFalse(cities.isShowing());
    // Show All drops the city filter and brings both rows back.
    list.onOptionsItemSelected(TestPhone.item(R.id.submenu_all_cust_show_all));
    assertEquals("Patel Stores/Surat, Shree Traders/Ahmedabad", rows());

    // The mic item starts speech recognition for a result, and only the first of the returned
    // candidates becomes the query.
    list.onOptionsItemSelected(TestPhone.item(R.id.menu_all_cust_search_mic));
    Intent voice = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
    assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
    Shadows.shadowOf(main).receiveResult(voice, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
        RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("shree", "sri"))));
    assertEquals("shree", list.searchView.getQuery().toString());
    assertEquals("Shree Traders/Ahmedabad", rows());

    // Clicking the first row opens account details for account id 1 with editing turned off.
    list.listView.performItemClick(null, 0, 0);
    Intent open = Shadows.shadowOf(main).getNextStartedActivity();
    assertEquals(AccountDetailsDisplay.class.getName(), open.getComponent().getClassName());
    assertEquals(1, open.getIntExtra("m_account_id", 0));
    assertFalse(open.getBooleanExtra("isEditable", true));
  }

  @Test
  public void inactiveCustomersAreLeftOutAndEmptyResultsSayWhy() {
    DatabaseTables db = new DatabaseTables(phone.app);
    db.open();
    // Status 1 takes an account out of the list; the change is written behind the fragment's back,
    // so Show All is needed to read the accounts again.
    db.database.execSQL("UPDATE account SET status = 1 WHERE name = 'Patel Stores'");
    db.close();
    list.onOptionsItemSelected(TestPhone.item(R.id.submenu_all_cust_show_all));
    assertEquals("Shree Traders/Ahmedabad", rows());
    list.onOptionsItemSelected(TestPhone.item(R.id.submenu_all_cust_filter_by_city));
    // Item 1 is still the hidden customer's city, so the filter finds nobody and errorText gives
    // the reason.
    Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    assertEquals("No Customer Found for Selected City.", list.errorText.getText().toString());
    // The message shows the query without its trailing *, and when nothing matches, the list view
    // is hidden.
    list.searchView.setQuery("x*", false);
    assertEquals("No Customer Found named x", list.errorText.getText().toString());
    assertEquals(View.GONE, list.listView.getVisibility());
    // A lone % is refused with a toast rather than run as a search.
    list.searchView.setQuery("%", false);
    assertEquals("Invalid Customer Name", ShadowToast.getTextOfLatestToast());
    // Clearing the query shows the active customers again and makes the list visible.
    list.searchView.setQuery("", false);
    assertEquals("Shree Traders/Ahmedabad", rows());
    assertTrue(list.listView.getVisibility() == View.VISIBLE);
  }

  /** Name/area of each row the list shows, rows joined by ", ". */
  String rows() {
    // A hidden list reads as "", so an empty result means nothing is on screen, not only an empty
    // adapter.
    if (list.listView.getVisibility() != View.VISIBLE)
      return "";
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < list.listView.getAdapter().getCount(); i++) {
      // Without a recycled view, getView builds every row fresh, including rows that would be off
      // screen.
      View row = list.listView.getAdapter().getView(i, null, list.listView);
      out.append(i == 0 ? "" : ", ")
          .append(((TextView) row.findViewById(R.id.listAccountNameTextView)).getText()).append("/")
          .append(((TextView) row.findViewById(R.id.listAccountAreaTextView)).getText());
    }
    return out.toString();
  }
}
