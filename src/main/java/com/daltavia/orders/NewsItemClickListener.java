/*
 * Handles taps on news rows by only logging the item at that position.
 */
package com.daltavia.orders;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final NewsFragment fragment;

    NewsItemClickListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // For a cursor-backed adapter the item is the cursor moved to that row.
        Log.d("oopsv2", "Item : " + this.fragment.listView.getItemAtPosition(position));

    }

}
