package com.daltavia.activities;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import com.daltavia.config.SalesApplication;

/**
 * Pages in more products when the user stops scrolling with the last row on screen. onScroll
 * records the visible window, and each change of scroll state tests it. When the test passes, the
 * progress bar is shown and the activity's refreshRunnable is started on a new thread.
 */
class ProductListScrollListener implements AbsListView.OnScrollListener {
	final SelectProductActivity activity;
	private int visibleItemCount;
	/**
	 * One past the last visible index. For example, first visible 20 with 10 rows showing gives
	 * 30, which matches an adapter count of 30 when the end is reached.
	 */
	private int lastVisibleItem;
	private int scrollState;
	ProductListScrollListener(SelectProductActivity activity) {
		this.activity = activity;
	}

	private void loadMoreIfAtEnd() {
		// Needs an idle list, the last row visible, no load running, and exactly 30 rows in
		// the cursor. A shorter result stops paging.
		if (visibleItemCount > 0 && scrollState==SCROLL_STATE_IDLE && lastVisibleItem == activity.productAdapter.getCount() && !activity.loading && activity.cursor.getCount() == 30) {
			Log.i(SalesApplication.logTag, "GETTING PRODUCTS GETTING PRODUCTS.....");
			activity.progressBar.setVisibility(View.VISIBLE);
			new Thread(null,activity.refreshRunnable).start();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCounts, int totalItemCount) {
		lastVisibleItem = firstVisibleItem + visibleItemCounts;
		visibleItemCount = visibleItemCounts;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		scrollState = state;
		loadMoreIfAtEnd();
	}
}
