/*
 * Watches the message list's scrolling and starts a background load of older messages when
 * scrolling stops at the top.
 */
package com.daltavia.orders;

import android.view.View;
import android.widget.AbsListView;

class MessageScrollListener implements AbsListView.OnScrollListener {
	
	final MessageFragment owner;
	/**
	 * Last values from onScroll, kept because onScrollStateChanged does not receive them.
	 */
	private int visibleItemCount;
	private int scrollState;
	private int firstVisibleItem;
	
	MessageScrollListener(MessageFragment owner) {
		this.owner = owner;
	}
	
	// Loads older messages once the list rests scrolled to the top and more remain in the database
	private void maybeLoadMore() {
		if (this.visibleItemCount > 0 && this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// E.g. totalCount 50 with 20 messages held starts a load; with 50 held nothing
			// happens.
			if(this.firstVisibleItem == 0 && !owner.loading && owner.totalCount > owner.messages.size()) {
				owner.progressLayout.setVisibility(View.VISIBLE);
				new Thread(null, owner.loadMoreTask).start();
			}
		}
    }
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	    this.maybeLoadMore();
	}

}
