package com.daltavia.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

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
    tables = new DatabaseTables(RuntimeEnvironment.getApplication());
    tables.open();
  }

  @After
  public void close() {
    tables.close();
  }

  @Test
  public void schemaHasEveryTableAndSeedsTheSyncBookkeeping() {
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
    // db and database are one handle
    assertTrue(tables.db == tables.database);
  }

  @Test
  public void expenseInsertedIsListedWithItsTypeAndTotal() {
    tables.insertExpense(7, "Travel", 0, "2026-01-01 00:00:00", "2026-01-01 00:00:00", 0);
    tables.insertStaffExpense(0, 7, "2026-12-01", 120.5, "bus", "", "", 0);
    tables.insertStaffExpense(0, 7, "2026-12-02", 30, "taxi", "", "", 0);
    Cursor c = tables.queryStaffExpenses("2026-12-01", "2026-12-31");
    assertEquals(2, c.getCount());
    c.moveToFirst();
    assertEquals("taxi", c.getString(c.getColumnIndexOrThrow(DatabaseTables.staffExpenseNoteKey)));
    assertEquals("Travel", c.getString(c.getColumnIndexOrThrow("name")));
    assertEquals(150.5, c.getDouble(c.getColumnIndexOrThrow("total_amount")), 0.001);
    c.close();
  }
}
