/*
 * Shows today's news rows from the local database in a list, or an empty message when there are
 * none, and offers a help menu entry. The cursor feeds NewsAttachmentAdapter, which maps the news
 * text column onto each row's newsText view, and taps go to NewsItemClickListener. The database
 * opened in onCreateView stays open while the cursor is in use and is closed in onDestroy.
 */
package com.daltavia.orders;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.calbebex.delux.sales.R;
import com.daltavia.adapters.NewsAttachmentAdapter;
import com.daltavia.database.DatabaseTables;
import com.daltavia.utils.HelpScreen;

public class NewsFragment extends SherlockListFragment {

    /**
     * Comes from getTodayNews and backs the adapter for the fragment's lifetime, so it must stay
     * open while the list is shown.
     */
    Cursor cursor;
    NewsAttachmentAdapter adapter;
    ListView listView;

    Context appContext;
    DatabaseTables database;

    public NewsFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getSherlockActivity().getSupportMenuInflater().inflate(R.menu.menu_help_common, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        appContext = getSherlockActivity().getApplicationContext();

        database = new DatabaseTables(appContext);
        // Opened before the query, since getTodayNews reads through it.
        database.open();

        View layout = inflater.inflate(R.layout.frag_news_layout, container, false);
        listView = (ListView) layout.findViewById(android.R.id.list);

        // Query News
        cursor = database.getTodayNews();

        // The adapter and click listener are set only when rows exist; otherwise the list is
        // hidden and has no adapter.
        if (cursor != null && cursor.getCount() > 0) {
            // Adapters
            String[] fromColumns = {DatabaseTables.newsTextColumn};
            // Pairs by position with fromColumns: the first column fills the first view ID.
            int[] toViews = {R.id.newsText};

            adapter = new NewsAttachmentAdapter(getActivity(),
                    R.layout.frag_news_row, cursor, fromColumns, toViews, 0);
            listView.setAdapter(adapter);

            // Item Click Listener
            listView.setOnItemClickListener(new NewsItemClickListener(this));

            // Setting Visibility
            layout.findViewById(R.id.emptyNews).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

        } else {
            layout.findViewById(R.id.emptyNews).setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        ActionBar actionBar = getSherlockActivity().getSupportActionBar();
        actionBar.setBackgroundDrawable(getSherlockActivity().getResources()
                .getDrawable(R.drawable.ab_actionbar_bg));

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setTitle(R.string.title_news);

        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips the close when the view was never created (database still null) or the database is
        // already closed.
        if (database != null && database.database.isOpen()) {
            database.close();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
		switch (item.getItemId()) {
		
		case R.id.menu_help:
			    new HelpScreen(appContext).show();
			break;
			
		}
		
        // Returns the superclass result for every item, including help.
        return super.onOptionsItemSelected(item);
    }

}
