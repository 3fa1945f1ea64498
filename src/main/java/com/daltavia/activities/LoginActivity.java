/*
 * Login screen with username and password fields and a remember-me box. When the saved remember
 * flag is true, the stored credentials are filled back in. The login button and the
 * forgot-password link are handled by separate listener classes that receive the activity.
 * onCreate also prepares a sync progress dialog that can't be cancelled, and opens and closes the
 * local database once if its file already exists. onResume enables the login button again whenever
 * the screen comes back.
 */
package com.daltavia.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.utils.HelpScreen;

public class LoginActivity extends SherlockActivity {

  Context context;
  DatabaseTables dbAdapter;

  EditText usernameEditText;
  EditText passwordEditText;
  CheckBox rememberMeCheckBox;
  Button loginButton;

  String username;
  String password;
  int retryCount;
  int syncCount;
  int errorCount;
  String sessionKey;
  // The login answer's ids, status and timestamp, kept for the first sync and the users row.
  int userId;
  int staffId;
  int status;
  String utp;

  Dialog dialog;

  SharedPreferences appPrefs;
  Editor appPrefsEditor;
  ProgressDialog syncProgressDialog;

  SharedPreferences loginPrefs;
  Editor loginPrefsEditor;
  private boolean rememberMe;

  @Override
  public void onBackPressed() {
    // super.onBackPressed already finishes; the explicit finish is there so the slide transition
    // right after it applies.
    super.onBackPressed();
    finish();
    overridePendingTransition(R.anim.right_out, R.anim.right_in);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    context = getApplicationContext();
    dbAdapter = new DatabaseTables(context);

    // Indeterminate and not cancellable, so it stays up until code dismisses it.
    syncProgressDialog = new ProgressDialog(this);
    syncProgressDialog.setTitle("Wait for a while...");
    syncProgressDialog.setMessage("Synchronizing Data...");
    syncProgressDialog.setCancelable(false);
    syncProgressDialog.setIndeterminate(true);

    // Checked first, so the open and close run only against a database already on the device.
    if (context.getDatabasePath("delux.sqlite").exists()) {
      dbAdapter.open();
      dbAdapter.close();
    }

    usernameEditText = (EditText) findViewById(R.id.edittext_login_username);
    passwordEditText = (EditText) findViewById(R.id.edittext_login_password);
    rememberMeCheckBox = (CheckBox) findViewById(R.id.check_rememberme);
    loginButton = (Button) findViewById(R.id.button_login);
    // Shadow radius 3, offset 2 px right and down, in grey.
    loginButton.setShadowLayer(3, 2, 2, Color.parseColor("#555555"));

    // Credentials live in their own private preferences file, apart from the app data preferences
    // below.
    loginPrefs = getSharedPreferences(com.daltavia.config.SalesApplication.loginPrefs,
        MODE_PRIVATE);
    loginPrefsEditor = loginPrefs.edit();

    appPrefs = getSharedPreferences(SalesApplication.dataFolder, Context.MODE_APPEND);
    // A second lookup of the same preferences file, used only for its editor.
    appPrefsEditor = getSharedPreferences(SalesApplication.dataFolder, Context.MODE_APPEND)
        .edit();

    // Defaults to false, leaving the fields empty; the stored strings default to "".
    rememberMe = loginPrefs.getBoolean(SalesApplication.saveLogin, false);
    if (rememberMe) {
      usernameEditText.setText(loginPrefs.getString(SalesApplication.username, ""));
      passwordEditText.setText(loginPrefs.getString(SalesApplication.password, ""));
      rememberMeCheckBox.setChecked(true);
    }

    loginButton.setOnClickListener(new LoginClickListener(this));
    findViewById(R.id.textViewForgotPassword).setOnClickListener(
        new ForgotPasswordClickListener(this));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getSupportMenuInflater().inflate(R.menu.menu_help_common, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case R.id.menu_help:
      new HelpScreen(context).show();
      break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The null check covers a resume before onCreate has found the button.
    if (loginButton != null)
      loginButton.setEnabled(true);
  }

}
