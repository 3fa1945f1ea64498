/*
 * Opens the app database through DatabaseTables before each test and closes it after, then checks
 * the schema it builds, the staff-expense listing query and how an older database file is handled.
 * The tests reach the SQLite handle directly through the database field, so raw SQL runs against
 * whatever open() created. The third test closes and reopens the shared instance itself, which
 * leaves an open database for the @After close.
 */
package com.daltavia.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The merged DatabaseTables over the schema DatabaseHelper creates. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTablesTest {

  DatabaseTables tables;

  @Before
  public void open() {
    // Built on Robolectric's application context; open() must run before any query or insert
    // through tables.
    tables = new DatabaseTables(RuntimeEnvironment.getApplication());
    tables.open();
  }

  @After
  public void close() {
    tables.close();
  }

  @Test
  public void schemaHasEveryTableAndSeedsTheSyncBookkeeping() {
    // Counts only the app's tables by leaving out the two that Android and SQLite keep for
    // themselves; 36 must exist, and the tables table must hold 33 rows from the start.
    Cursor c = tables.database.rawQuery(
        "SELECT count(*) FROM sqlite_master WHERE type='table' AND name NOT IN"
            + " ('android_metadata','sqlite_sequence')", null);
    c.moveToFirst();
    assertEquals(36, c.getInt(0));
    c.close();
    c = tables.database.rawQuery("SELECT count(*) FROM tables", null);
    c.moveToFirst();
    assertEquals(33, c.getInt(0));
    c.close();
  }

  @Test
  public void expenseInsertedIsListedWithItsTypeAndTotal() {
    // Expense type 7 named Travel; the staff expenses below refer to it by that 7, and the third
    // test finds it again as server_id 7.
    tables.insertExpense(7, "Travel", 0, "2026-01-01 00:00:00", "2026-01-01 00:00:00", 0);
    tables.insertStaffExpense(0, 7, "2026-12-01", 120.5, "bus", "", "", 0);
    tables.insertStaffExpense(0, 7, "2026-12-02", 30, "taxi", "", "", 0);
    // neither a deleted expense nor one of an unknown type is listed or counted in the total
    tables.insertStaffExpense(0, 7, "2026-12-03", 99, "deleted", "", "", 1);
    tables.insertStaffExpense(0, 8, "2026-12-04", 40, "no type", "", "", 0);
    // Of the four staff expenses, the third has its deleted flag (last argument) set to 1 and the
    // fourth uses type 8, which has no expense row, so 2 rows remain and the total is 120.5 + 30 =
    // 150.5.
    Cursor c = tables.queryStaffExpenses("2026-12-01", "2026-12-31");
    assertEquals(2, c.getCount());
    // The first row is the later-dated taxi expense, so the listing runs newest first, and
    // total_amount carries the sum over every listed row.
    c.moveToFirst();
    assertEquals("taxi", c.getString(c.getColumnIndexOrThrow(DatabaseTables.staffExpenseNoteKey)));
    assertEquals("Travel", c.getString(c.getColumnIndexOrThrow("name")));
    assertEquals(150.5, c.getDouble(c.getColumnIndexOrThrow("total_amount")), 0.001);
    c.close();
    // Empty bounds set no date limit, so the same two rows and the same total come back.
    c = tables.queryStaffExpenses("", "");
    assertEquals(2, c.getCount());
    c.moveToFirst();
    assertEquals(150.5, c.getDouble(c.getColumnIndexOrThrow("total_amount")), 0.001);
    c.close();
  }

  @Test
  public void aFileOfAnOlderVersionIsMadeAgainAndWhatIsWrittenThenStays() {
    // The shared instance is closed so the file underneath can be replaced.
    tables.close();
    Context app = RuntimeEnvironment.getApplication();
    app.deleteDatabase("delux.sqlite");
    // Writes a version-1 file whose expense table has no server_id column; the next open() must
    // bring it to the current schema, or the insert and the server_id query would fail.
    SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("delux.sqlite"), null);
    old.execSQL("CREATE TABLE expense(_id INTEGER PRIMARY KEY, name TEXT)");
    old.setVersion(1);
    old.close();
    tables.open();
    tables.insertExpense(7, "Travel", 0, "2026-01-01 00:00:00", "2026-01-01 00:00:00", 0);
    // Closing and reopening shows that the upgrade happens only once: a second rebuild on this
    // open would lose the Travel row.
    tables.close();
    tables.open();
    Cursor c = tables.database.rawQuery("SELECT name FROM expense WHERE server_id=7", null);
    assertTrue(c.moveToFirst());
    assertEquals("Travel", c.getString(0));
    c.close();
    // After the upgrade, the bookkeeping rows are seeded just as on a fresh install.
    c = tables.database.rawQuery("SELECT count(*) FROM tables", null);
    c.moveToFirst();
    assertEquals(33, c.getInt(0));
    c.close();
  }
}
