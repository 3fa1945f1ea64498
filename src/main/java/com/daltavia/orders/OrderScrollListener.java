/*
 * Starts loading the next page when scrolling stops with the list's last row on screen. onScroll
 * records the visible range, and onScrollStateChanged checks it each time the scroll state
 * changes.
 */
package com.daltavia.orders;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class OrderScrollListener implements OnScrollListener {

	private int lastVisibleItem;
	private int visibleItemCount;
	private int scrollState;
	final OrderListFragment fragment;

	OrderScrollListener(OrderListFragment fragment){this.fragment = fragment;}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// One past the last visible index; for example, first 17 with 8 visible gives 25, which
		// equals the adapter count when the end of a 25-row list is on screen.
		lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.visibleItemCount = visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		maybeLoadMore();
	}

	private void maybeLoadMore() {
		// only a full page of 25 rows means more orders may follow
		if (visibleItemCount > 0 && 
				scrollState == OnScrollListener.SCROLL_STATE_IDLE &&
				lastVisibleItem == fragment.adapter.getCount() && 
				!fragment.loadingMore && 
				fragment.cursor.getCount() == 25) {


			// The progress bar is shown before the worker thread starts, and ReloadRunnable hides
			// it again.
			fragment.progressLayout.setVisibility(View.VISIBLE);
			new Thread(null, fragment.loadMoreTask).start();
		}
	}
}
