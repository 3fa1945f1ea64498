/*
 * On the UI thread, appends the newly loaded page, hides the progress bar and clears loadingMore
 * so another page may load.
 */
package com.daltavia.orders;

import android.view.View;

class MoneyDepositionRefresher implements Runnable {
    final MoneyDepositionFragment fragment;

    MoneyDepositionRefresher(MoneyDepositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.loadCollections();
        this.fragment.progressLayout.setVisibility(View.GONE);
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.loadingMore = false;
    }
}
