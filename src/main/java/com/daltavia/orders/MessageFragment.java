/*
 * Shows staff messages stored in the local database as a chat-style list and lets the user send
 * text or files into it. onCreateView opens the database, reads the total message count and fills
 * the list with the first page; MessageScrollListener then starts loadMoreTask on a new thread
 * when the user rests at the top while fewer messages are held than were counted. The
 * package-level fields (database helper, adapter, messages list, loading flag, counts and file
 * names) are shared state that the listeners and send tasks read and write directly. Sends go
 * through SendTextTask, SendFileTask or SendFilesTask, each of which inserts rows, appends to
 * messages and refreshes the adapter; picked files arrive in onActivityResult under request 10001
 * or 10002.
 */
package com.daltavia.orders;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.calbebex.afilechooser.utils.FileUtils;
import com.calbebex.delux.sales.R;
import com.daltavia.adapters.MessageAdapter;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.filehelper.FileSelectionActivity;
import com.daltavia.model.Product;
import com.daltavia.utils.HelpScreen;

import java.util.ArrayList;

public class MessageFragment extends SherlockListFragment {
	
	ListView listView;
	TextView emptyView;
	DatabaseTables dbHelper;
	LinearLayout progressLayout;
	ArrayAdapter adapter;
	Cursor cursor;
	Context context;
	/**
	 * While this is true the scroll listener starts no further page load.
	 */
	boolean loading = false;
	/**
	 * Offset for the next getStaffMessagePage call; it grows by each page's row count, so if the
	 * first page returns 20 rows the next read starts at 20.
	 */
	int loadedCount = 0;
	/**
	 * Read once in onCreateView; older pages are fetched only while it exceeds messages.size(), so
	 * messages sent later raise the size but not this count.
	 */
	int totalCount = 0;
	/**
	 * Written by the send tasks for each file they copy: fileName is the picked name, storedName
	 * the generated copy name, sentPath the copy's full path and sentName equal to storedName.
	 */
	String fileName, storedName, sentPath, sentName;
	/**
	 * Backing list of the adapter; the send tasks append new messages at its end, which the list
	 * shows at the bottom.
	 */
	ArrayList messages = new ArrayList();
	ActionBar actionBar;
	TextView inputText;
	
	private ImageButton sendButton, imageSelectButton;
	
	// Fetches the next page of older messages in the background, then hands over to updateListTask on the UI thread
	Runnable loadMoreTask = new MessagePageLoader(this);
	Runnable updateListTask = new MessageListRefresher(this);
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri uri;
		switch (requestCode) {
		// Result of the system chooser: the Uri is turned into a file path and sent as one
		// attachment; a failed lookup or task start is only logged.
		case 10001:
			if(resultCode == Activity.RESULT_OK && data != null) {
				uri = data.getData();
				String filePath = null;
				try {
					filePath = FileUtils.getPath(context, uri);
					new SendFileTask(this, filePath).execute();
				}
				catch(Exception e) {
					Log.e(SalesApplication.logTag, "File select error", e);
				}
			}
			break;

		case 10002:
			if(resultCode == Activity.RESULT_OK && data != null) {
				// The app's file browser returns its picks joined by ", " in the GetPath extra,
				// e.g. "/a/x.jpg, /a/y.png" splits into two paths that SendFilesTask attaches to a
				// single message.
				String[] filePaths = data.getStringExtra("GetPath").split(", ");
				new SendFilesTask(this, filePaths).execute();
			}
			break;
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflates the help menu through the activity's support inflater; its help item is handled
		// in onOptionsItemSelected.
		getSherlockActivity().getSupportMenuInflater().inflate(R.menu.menu_help_common, menu);
		return;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_message_layout, container, false);
		// Application context, used later by the send tasks for preferences, folders and
		// resources, and by the help screen.
		context = getSherlockActivity().getApplicationContext();
		
		dbHelper = new DatabaseTables(context);
    	// Stays open for the fragment's life and is closed in onDestroy; the send tasks reopen it
    	// if they find it closed.
    	dbHelper.open();
    	
    	totalCount = dbHelper.getStaffMessageCount();
    	
    	listView = (ListView) view.findViewById(android.R.id.list);
    	// Stacked from the bottom with normal transcript mode, the list starts at its last item
    	// and follows new items only while the user is already at the bottom.
    	listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        listView.setStackFromBottom(true);
    	
    	emptyView = (TextView) view.findViewById(R.id.emptyMessage);
    	progressLayout = (LinearLayout) view.findViewById(R.id.progressBarLayout);
    	inputText = (TextView) view.findViewById(R.id.textInput);
    	sendButton = (ImageButton) view.findViewById(R.id.buttonSend);
    	imageSelectButton = (ImageButton) view.findViewById(R.id.buttonImageSelect);
    	
    	listView.setOnScrollListener(new MessageScrollListener(this));
        
        // loadedCount is still 0 here, so this reads the first page.
        cursor = dbHelper.getStaffMessagePage(loadedCount);
        adapter = new MessageAdapter(getActivity(), R.layout.textview_for_listview, R.id.listTextView, messages);
        listView.setAdapter(adapter);
        
        if(cursor != null && cursor.getCount() > 0) {
			// Each row is put at index 0, which reverses the cursor order: rows A, B, C end up as
			// C, B, A, so the cursor's last row is shown at the top.
			while(cursor.moveToNext()) {
				Product message = new Product();
				message.setId(cursor.getInt(cursor.getColumnIndex(DatabaseTables.rowIdColumn)));
				// A null column becomes 0 or an empty string, so no Product field is left unset.
				message.setQuantity(cursor.isNull(cursor.getColumnIndex(DatabaseTables.staffMessageServerIdColumn)) ? 0 : cursor.getInt(cursor.getColumnIndex(DatabaseTables.staffMessageServerIdColumn)));
				message.setName(cursor.isNull(cursor.getColumnIndex(DatabaseTables.staffMessageTextColumn)) ? "" : cursor.getString(cursor.getColumnIndex(DatabaseTables.staffMessageTextColumn)));
				message.setCode(cursor.isNull(cursor.getColumnIndex(DatabaseTables.staffMessageDateColumn)) ? "" : cursor.getString(cursor.getColumnIndex(DatabaseTables.staffMessageDateColumn)));
				message.setCategoryId(cursor.isNull(cursor.getColumnIndex(DatabaseTables.staffMessageSendByColumn)) ? 0 : cursor.getInt(cursor.getColumnIndex(DatabaseTables.staffMessageSendByColumn)));
				message.setSortOrder(cursor.isNull(cursor.getColumnIndex(DatabaseTables.staffMessageSenderColumn)) ? 0 : cursor.getInt(cursor.getColumnIndex(DatabaseTables.staffMessageSenderColumn)));
				messages.add(0, message);
			}
			// Moves the offset past this page so the next load reads the rows after it.
			loadedCount += cursor.getCount();
			adapter.notifyDataSetChanged();
			// Scrolls to the last item in the list.
			listView.setSelection(adapter.getCount() - 1);
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		else {
			// No cursor or no rows: only the empty-state text is shown.
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
        
        imageSelectButton.setOnClickListener(new ImageSelectClickListener(this));
        sendButton.setOnClickListener(new SendClickListener(this));
        
        actionBar = getSherlockActivity().getSupportActionBar();
		actionBar.setBackgroundDrawable(getSherlockActivity().getResources().getDrawable(R.drawable.ab_actionbar_bg));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setTitle("Message");
    	
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Closes only an open database, so an already closed helper is skipped.
		if(dbHelper != null && dbHelper.database.isOpen()) {
			dbHelper.close();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case R.id.menu_help:
			new HelpScreen(context).show();
			break;
		}
		// Falls through to the superclass for every item, including the help item just handled.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Called from ImageSelectClickListener; prefers any installed app that can return content,
	 * whose single Uri arrives in onActivityResult as request 10001.
	 */
	final void openFilePicker() {
		Intent getContentIntent = FileUtils.createGetContentIntent();
		Intent intent = Intent.createChooser(getContentIntent, "Choose file to Send");
        try {
            startActivityForResult(intent, 10001);
        } catch (ActivityNotFoundException e) {
            // No app picks files here: the app's own file browser picks one or more instead, and
            // its paths come back as request 10002.
            startActivityForResult(new Intent(getActivity(), FileSelectionActivity.class), 10002);
        }
	}

}
