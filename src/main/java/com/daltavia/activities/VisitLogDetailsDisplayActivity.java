/*
 * Shows a saved visit log read-only: the account name, date, reason and note arrive as strings in
 * the starting intent's extras and are copied into four text views. Without extras a toast reports
 * the problem and the views keep whatever the layout gives them. The menu offers only help and
 * back, and both back paths leave with the reverse slide animation.
 */
package com.daltavia.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.calbebex.delux.sales.R;
import com.daltavia.utils.HelpScreen;

public class VisitLogDetailsDisplayActivity extends SherlockActivity {
	
	Context context;
	ActionBar actionBar;
	TextView
		accountNameView,
		dateView, 
		reasonView, 
		noteView;
	
	String 
		accountName,
		visitDate,
		reasonName,
		note;
	
	private void goBack(){
		// The right-slide animation reverses the left-slide used when screens are opened.
		finish();
		overridePendingTransition(R.anim.right_out, R.anim.right_in);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
				
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visit_log_display);

		context = getApplicationContext();
		
		/**************** Initializing All Views ****************************/
		accountNameView = (TextView) findViewById(R.id.visitLogDispAccountNameTextView);
		dateView = (TextView) findViewById(R.id.visitLogDispDateTextView);
		reasonView = (TextView) findViewById(R.id.visitLogDispReasonTextView);
		noteView = (TextView) findViewById(R.id.visitLogDispNoteTextView);
		
		/**********************************************************/
		
		Bundle bundle = getIntent().getExtras();
		
		if(bundle != null){
			
			// A missing key gives null, and a text view given null shows empty.
			accountName = bundle.getString("account_name");
			// The visit date is read from the "mitp" key, so callers must put it under that key.
			visitDate = bundle.getString("mitp");
			reasonName = bundle.getString("reason_name");
			note = bundle.getString("note");
			
			/*********** Now Setting Data of Bundle to Views ***************/
			
			accountNameView.setText(accountName);
			dateView.setText(visitDate);
			reasonView.setText(reasonName);
			noteView.setText(note);
			
			/*********************************************************************/
		}
		else
			Toast.makeText(context, "Some error to displaying data, please try again", Toast.LENGTH_LONG).show();
		
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setTitle("Visit Log Details");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getSupportMenuInflater().inflate(R.menu.menu_help_common, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		switch(keyCode){
			
			// Back uses goBack for the animation; other keys return false without reaching the
			// superclass handler.
			case KeyEvent.KEYCODE_BACK: goBack(); return true;
        }
        return false;
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) 
		{
			// The up button behaves the same as the back key.
			case android.R.id.home: goBack(); break;
				
			case R.id.menu_help: new HelpScreen(context).show(); break;
		}
		return super.onOptionsItemSelected(item);
	}
}
