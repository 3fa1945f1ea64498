/*
 * Starts loading the next page once scrolling stops at the bottom of the list; onScroll records
 * the visible range and each state change checks it.
 */
package com.daltavia.orders;

import android.view.View;
import android.widget.AbsListView;

class MoneyDepositionScrollListener implements AbsListView.OnScrollListener {

	final MoneyDepositionFragment fragment;

	private int visibleItemCount;
	private int lastVisibleItem;
	private int scrollState;

	MoneyDepositionScrollListener(MoneyDepositionFragment fragment) {
		super();
		this.fragment = fragment;
	}

	private void loadMoreIfAtEnd() {

		// Load the next page once the list rests at its end and the last page was full
		if (visibleItemCount > 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& (lastVisibleItem == fragment.adapter.getCount()
				&& !fragment.loadingMore) && fragment.cursor.getCount() == 25) {
			// Set Progress Bar
			fragment.progressLayout.setVisibility(View.VISIBLE);
			new Thread(null, fragment.loadMoreTask).start();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.visibleItemCount = visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		loadMoreIfAtEnd();
	}
}
