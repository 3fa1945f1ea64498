/*
 * Lets the user record a visit to the currently chosen account as a note plus any number of
 * reasons picked in a multi-select spinner filled from the local visit reasons table. The staff
 * id, account ids and name come from shared preferences. Saving from the menu goes ahead when the
 * note is non-empty or when selectedReasons is non-null and has entries. insertVisitLog then
 * writes one visit log row and one link row per checked reason, closes the database and confirms
 * with a dialog.
 */
package com.daltavia.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.utils.AlertHelper;
import com.daltavia.utils.HelpScreen;
import com.daltavia.utils.MultiSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VisitLogAddActivity extends SherlockActivity {
	
	Context context;
	SharedPreferences prefs;
	DatabaseTables db;
	
	TextView accountNameView;
	MultiSpinner reasonSpinner;
	EditText noteEdit;
	
	Cursor reasonCursor;
	/**
	 * reasonNames and reasonIds are parallel: entry i of each describes the same reason row.
	 */
	String[] reasonNames;
	int[] reasonIds;
	List reasonList;
	/**
	 * One flag per reason in reasonNames order; null until assigned.
	 */
	boolean[] selectedReasons; 
	
	int staffId, accountId, mAccountId;
	String accountName, note;
	
	/** Method used to go back on pressing back button. */
	final void goBack(){
		finish();
		overridePendingTransition(R.anim.right_out, R.anim.right_in);
	}
	
	/** Inserts the Visit Log into Database. */
	private void insertVisitLog(){
		
		if(!db.database.isOpen())
			db.open();
		
		// The new row's id cast to int; -1 marks a failed insert, checked below, and each checked
		// reason is linked to this id.
		int visitLogId = (int) db.insertVisitLog(0, accountId, mAccountId, staffId, note, null, null, 0);
		if(selectedReasons != null && selectedReasons.length > 0){
			// Loops over reasonNames, so index i of selectedReasons picks the server id
			// reasonIds[i].
			for(int i=0;i<reasonNames.length;i++){
				if(selectedReasons[i])
					db.insertVisitToReason(0, 0, visitLogId, reasonIds[i], null, null, 0);
			}
		} 
		// Closing here means a second save reopens the database at the top of this method.
		db.close();
		
		if(visitLogId != -1){
			final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(VisitLogAddActivity.this);
			
			dialogBuilder
				.setTitle("Visit Log")
				.setMessage("Visit Log Inserted Successfully.")
				.setPositiveButton("OK", new VisitLogAddDialogListener(VisitLogAddActivity.this));
			
			dialogBuilder.create().show();
		}
		else
			Log.e(SalesApplication.logTag, "Some problem in Inserting...");
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visit_log_add);
		
		context = getApplicationContext();
		prefs = context.getSharedPreferences(SalesApplication.dataFolder, Context.MODE_APPEND);
		
		/******** Retrieving Data from SharedPreference ****************/
		staffId = prefs.getInt(SalesApplication.staffId, 0);
		// Both account ids default to 0 when no account has been chosen.
		accountId = prefs.getInt("account_id", 0);
		mAccountId = prefs.getInt("m_account_id", 0);
		accountName = prefs.getString("account_name", "");
		/**************************************************************/
		
		/****************** Initializing All Components Id ***********************/
		accountNameView = (TextView) findViewById(R.id.visitLogAccountNameTextView);
		reasonSpinner = (MultiSpinner) findViewById(R.id.visitLogPaymentModeSpinner);
		noteEdit = (EditText) findViewById(R.id.visitLogNoteEditText);
		/*************************************************************************/
		
		
		accountNameView.setText(accountName.equals("")?"----":accountName);
		
		// The database stays open after the reasons load and is closed in insertVisitLog or
		// onDestroy.
		db = new DatabaseTables(context);
		db.open();
		reasonCursor = db.getVisitReasons();
		
		int reasonCount = reasonCursor.getCount();
		
		// With no reasons the spinner shows a placeholder and gets no selection listener, and
		// reasonNames and reasonIds stay null.
		if(reasonCursor == null || reasonCount <= 0){
			reasonList = new ArrayList<String>();
			reasonSpinner.setItems(reasonList, "No Value for Reason", -1, null);
		}
		else{
			// Both arrays are sized to the row count. The cursor position (0 to reasonCount-1) indexes
			// each row, so names and ids stay aligned.
			reasonNames = new String[reasonCount];
			reasonIds = new int[reasonCount];
			
			// Position indexes both arrays; with 3 rows, positions 0, 1 and 2 fill them in order.
			while(reasonCursor.moveToNext()){
				reasonIds[reasonCursor.getPosition()] = reasonCursor.getInt(reasonCursor.getColumnIndex(DatabaseTables.visitReasonServerIdColumn));
				reasonNames[reasonCursor.getPosition()] = reasonCursor.getString(reasonCursor.getColumnIndex(DatabaseTables.visitReasonNameColumn));
			}
			
			// A fixed-size list view over reasonNames, in the same order as reasonIds.
			reasonList = Arrays.asList(reasonNames);
			reasonSpinner.setItems(reasonList, "Select Reason", -1, new VisitLogAddSelectionListener(VisitLogAddActivity.this));
			
		}
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setTitle("Visit Log");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_add_visit_log, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The check is needed because insertVisitLog may already have closed the database.
		if(db != null && db.database.isOpen())
			db.close();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		switch(keyCode){
			
			case KeyEvent.KEYCODE_BACK: goBack(); return true;
        }
        // Keys other than back return false without reaching the superclass handler.
        return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) 
		{
			case android.R.id.home: goBack(); break;
				
			case R.id.menu_help: new HelpScreen(context).show(); break;
				
			case R.id.menu_add_visit_log:				
				note = noteEdit.getText().toString();
				// A note alone is enough; otherwise the checks below look only at the array
				// length, not at whether any entry is true.
				if(!note.equals(""))
					insertVisitLog();
				else{
					if(selectedReasons == null)
						AlertHelper.showAlert(VisitLogAddActivity.this, "Error in Insert", "Either Select Reason or Write Note to Visit Log", false, false);
					else if(selectedReasons.length == 0)
						AlertHelper.showAlert(VisitLogAddActivity.this, "Error in Insert", "Either Select Reason or Write Note to Visit Log", false, false);
					else
						insertVisitLog();
				}
				
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}
