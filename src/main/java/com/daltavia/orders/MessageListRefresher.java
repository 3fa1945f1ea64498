/*
 * Second half of the message paging pair: MessagePageLoader leaves a cursor on the fragment, and
 * this runnable turns its rows into list items. Product serves as the message carrier: quantity
 * holds the server id, name the text, code the date, categoryId the staffMessageSendByColumn value
 * and sortOrder the staffMessageSenderColumn value.
 */
package com.daltavia.orders;

import android.view.View;

import com.daltavia.database.DatabaseTables;
import com.daltavia.model.Product;

/**
 * Runs on the UI thread. It prepends the page loaded by loadMoreTask, hides the progress bar and
 * clears the loading flag.
 */
class MessageListRefresher implements Runnable {
	
	final MessageFragment owner;
	
	MessageListRefresher(MessageFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// loadedCount advances by the page size before the rows are read, so the next page starts
		// after this one.
		owner.loadedCount += owner.cursor.getCount();
		// The cursor must be positioned before its first row, as a fresh query result is, so that
		// moveToNext visits every row once.
		while(owner.cursor.moveToNext()) {
			Product message = new Product();
			message.setId(owner.cursor.getInt(owner.cursor.getColumnIndex(DatabaseTables.rowIdColumn)));
			// Null columns become 0 or an empty string, so the items never carry null values from
			// these columns.
			message.setQuantity(owner.cursor.isNull(owner.cursor.getColumnIndex(DatabaseTables.staffMessageServerIdColumn)) ? 0 : owner.cursor.getInt(owner.cursor.getColumnIndex(DatabaseTables.staffMessageServerIdColumn)));
			message.setName(owner.cursor.isNull(owner.cursor.getColumnIndex(DatabaseTables.staffMessageTextColumn)) ? "" : owner.cursor.getString(owner.cursor.getColumnIndex(DatabaseTables.staffMessageTextColumn)));
			message.setCode(owner.cursor.isNull(owner.cursor.getColumnIndex(DatabaseTables.staffMessageDateColumn)) ? "" : owner.cursor.getString(owner.cursor.getColumnIndex(DatabaseTables.staffMessageDateColumn)));
			message.setCategoryId(owner.cursor.isNull(owner.cursor.getColumnIndex(DatabaseTables.staffMessageSendByColumn)) ? 0 : owner.cursor.getInt(owner.cursor.getColumnIndex(DatabaseTables.staffMessageSendByColumn)));
			message.setSortOrder(owner.cursor.isNull(owner.cursor.getColumnIndex(DatabaseTables.staffMessageSenderColumn)) ? 0 : owner.cursor.getInt(owner.cursor.getColumnIndex(DatabaseTables.staffMessageSenderColumn)));
			// Inserting at index 0 reverses the page order and places the page above the messages
			// already shown.
			owner.messages.add(0, message);
		}
		owner.progressLayout.setVisibility(View.GONE);
		// The adapter is told once, after the whole page is in, so the list redraws once per page.
		owner.adapter.notifyDataSetChanged();
		// count - (count - n) is n, the page size. With 20 rows already shown and a new page of
		// 10, index 10 is selected: the message that was on top before the load.
		owner.listView.setSelection(owner.adapter.getCount() - (owner.adapter.getCount() - owner.cursor.getCount()));
		// Cleared last so that a new load cannot start before this page is in the list.
		owner.loading = false;
	}

}
