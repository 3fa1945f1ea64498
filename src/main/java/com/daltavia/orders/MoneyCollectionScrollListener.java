/*
 * Starts loading the next page of money collections when the list comes to rest with its last row
 * on screen. onScroll records the visible window, and each change of scroll state checks it.
 */
package com.daltavia.orders;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;

class MoneyCollectionScrollListener implements OnScrollListener {

	private int lastVisibleItem;

	private int scrollState;

	private int visibleItemCount;
	
	final MoneyCollectionFragment fragment;
	
	MoneyCollectionScrollListener(MoneyCollectionFragment fragment){
		this.fragment = fragment;
	}

	/**
	 * For example, a first visible row of 20 with 5 rows visible gives 25, which matches an
	 * adapter count of 25. The load then starts only if none is running and the last query
	 * returned exactly 25 rows.
	 */
	private void loadMoreIfNeeded() {
		if (visibleItemCount > 0 && scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleItem == fragment.adapter.getCount()) {

			if (!fragment.loadingMore && fragment.cursor.getCount() == 25) {
				fragment.progressLayout.setVisibility(LinearLayout.VISIBLE);
				new Thread(null, fragment.loadMoreTask).start();
			}

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int numberOfVisibleItems, int totalNumberOfItems) {
		lastVisibleItem = firstVisibleItem + numberOfVisibleItems;
		visibleItemCount = numberOfVisibleItems;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		loadMoreIfNeeded();
	}
	
}
