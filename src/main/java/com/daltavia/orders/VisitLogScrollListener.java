/*
 * Starts loading more visit logs when the list has stopped scrolling at its last item. onScroll
 * records the visible range, and every scroll-state change checks whether to start LoadMoreTask on
 * a new thread.
 */
package com.daltavia.orders;

import android.view.View;
import android.widget.AbsListView;

class VisitLogScrollListener implements AbsListView.OnScrollListener {

	final VisitLogFragment fragment;

	private int lastVisibleItem, visibleItemCount, scrollState;

	VisitLogScrollListener(VisitLogFragment fragment) {
		this.fragment = fragment;
	}

	private void checkLoadMore() {
		// Every condition must hold: items are visible, scrolling is idle, the last visible
		// position equals the adapter count, no load is running, and the current cursor holds
		// exactly 25 rows. For example, a 10-row cursor never triggers another load.
		if (visibleItemCount > 0 && scrollState == SCROLL_STATE_IDLE
				&& lastVisibleItem == fragment.adapter.getCount()
				&& !fragment.loading && fragment.cursor.getCount() == 25) {
			fragment.progressLayout.setVisibility(View.VISIBLE);
			new Thread(null, fragment.loadMoreTask).start();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// One past the last visible position; for example, first item 15 with 10 items visible
		// gives 25, which equals the count of a 25-item adapter when its end is on screen.
		lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.visibleItemCount = visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		checkLoadMore();
	}
}
