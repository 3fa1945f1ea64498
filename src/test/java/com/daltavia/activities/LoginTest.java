package com.daltavia.activities;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.daltavia.TestPhone;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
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
  public void firstLoginSyncsTheDatabaseAndOpensTheMainScreen() {
    Intent next = phone.logIn();
    assertEquals(FragmentChangeActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(11, phone.app.getSharedPreferences(SalesApplication.dataFolder, Context.MODE_PRIVATE)
        .getInt(SalesApplication.userId, 0));
    DatabaseTables db = new DatabaseTables(phone.app);
    db.open();
    Cursor c = db.database.rawQuery("SELECT count(*) FROM account", null);
    c.moveToFirst();
    assertEquals(2, c.getInt(0));
    c.close();
    db.close();
  }
}
