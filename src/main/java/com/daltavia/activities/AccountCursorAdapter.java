/*
 * Binds account rows from a cursor into list items through the base SimpleCursorAdapter column
 * mapping, then sets two extra labels per row. An outstanding amount is shown only when it is
 * above zero, and a C-Form tag is shown only when the row's flag column equals 1. Both labels are
 * hidden with INVISIBLE rather than GONE, so every row keeps the same layout.
 */
package com.daltavia.activities;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbebex.delux.sales.R;
import com.daltavia.database.DatabaseTables;

class AccountCursorAdapter extends SimpleCursorAdapter{
	/**
	 * The cursor given at construction. getView reads the current row from it, relying on
	 * super.getView having already moved it to the requested position.
	 */
	Cursor cursor;
	final SelectAccountActivity activity;
	
	public AccountCursorAdapter(SelectAccountActivity activity, Context context, int layout, Cursor c,
			String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
		this.activity = activity;
		this.cursor = c;
	}

	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
	  View v = super.getView(position, convertView, parent);
	  double outstanding = 0;
	  // A NULL outstanding column counts as 0 and hides the label like a zero or negative balance.
	  // A value of 1250.5 shows as "1250.5 Rs.".
	  if(cursor.isNull(cursor.getColumnIndex(DatabaseTables.accountOutstandingColumn)))
		  outstanding = 0;
	  else
		  outstanding = cursor.getDouble(cursor.getColumnIndex(DatabaseTables.accountOutstandingColumn)); 
	  
	  if(outstanding <=0) {
		  v.findViewById(R.id.listCustOutstandingTextView).setVisibility(View.INVISIBLE);
	  }
	  else {
		  ((TextView) v.findViewById(R.id.listCustOutstandingTextView)).setText(outstanding+" Rs.");
		  v.findViewById(R.id.listCustOutstandingTextView).setVisibility(View.VISIBLE);
	  }
	  
	  if(cursor.getInt(cursor.getColumnIndex(DatabaseTables.accountCformColumn)) == 1) {
		  ((TextView) v.findViewById(R.id.listCustCformTextView)).setText("C-Form");
		  v.findViewById(R.id.listCustCformTextView).setVisibility(View.VISIBLE);
	  }
	  else {
		  v.findViewById(R.id.listCustCformTextView).setVisibility(View.INVISIBLE);
	  }
	  
	  return v;
	 }
	 }
