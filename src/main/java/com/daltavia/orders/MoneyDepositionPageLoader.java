package com.daltavia.orders;

/**
 * Runs off the UI thread. It moves offset past the previous page, fetches the next one and hands
 * it to the refresher on the UI thread.
 */
class MoneyDepositionPageLoader implements Runnable {
	final MoneyDepositionFragment fragment;

	MoneyDepositionPageLoader(MoneyDepositionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadingMore = true;
		fragment.offset += fragment.cursor.getCount();
		fragment.cursor = fragment.queryCollections();
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
		}
		fragment.getActivity().runOnUiThread(fragment.updateUiTask);
	}
}
