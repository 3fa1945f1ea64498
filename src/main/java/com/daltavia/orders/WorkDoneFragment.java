/*
 * Builds a work-done report as an expandable list with three fixed groups: yesterday, week and
 * month. loadReportData opens the database and runs the area visit report once per period, with a
 * cutoff date one, seven or thirty days before now. It turns each result row into a Summary,
 * stores each list under its period's key, then closes the database. populatePeriods supplies the
 * same keys in the same order, and the adapter receives both the key list and the map. The options
 * menu shows help or starts the area selection screen for a new order.
 */
package com.daltavia.orders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.calbebex.delux.sales.R;
import com.daltavia.activities.SelectAreaActivity;
import com.daltavia.adapters.WorkDoneReportAdapter;
import com.daltavia.database.DatabaseTables;
import com.daltavia.model.Summary;
import com.daltavia.utils.HelpScreen;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WorkDoneFragment extends SherlockFragment
{
	Context context;
	DatabaseTables dbHelper;

	ExpandableListView reportList;
    /**
     * Scratch list replaced for each period; after loading, it refers to the month list.
     */
    List<Summary> areaItems;
    WorkDoneReportAdapter adapter;
    /**
     * Raw list of group key strings, the same keys that itemsByPeriod uses.
     */
    List groups;
    /**
     * LinkedHashMap keeps the periods in insertion order: yesterday, week, month.
     */
    Map<String, List<Summary>> itemsByPeriod;

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater = getSherlockActivity().getSupportMenuInflater();
        inflater.inflate(R.menu.menu_dashboard_fragment, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_help:
                new HelpScreen(context).show();
                break;
            case R.id.menu_add_order:

                startActivity(new Intent(getActivity(), SelectAreaActivity.class));
                getActivity().overridePendingTransition(R.anim.left_in,
                        R.anim.left_out);

                break;
        }
        return super.onOptionsItemSelected(item);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		context = getSherlockActivity().getApplicationContext();
		
		View rootView = inflater.inflate(R.layout.frag_report_work_done, container, false);
		
		ActionBar actionBar = getSherlockActivity().getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setTitle(R.string.title_work_done);
		
		reportList = (ExpandableListView) rootView.findViewById(R.id.reportWorkDoneListView);
		
		// Both run before the adapter is built, since it takes groups and itemsByPeriod as they
		// are at that moment.
		populatePeriods();
		loadReportData();
		
		adapter = new WorkDoneReportAdapter(getActivity(), groups, itemsByPeriod);
		reportList.setAdapter(adapter);
		
		return rootView;
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dbHelper is null only if loadReportData never ran; otherwise it was already closed there
        // and is closed again on teardown.
        if(dbHelper != null)
        {
            dbHelper.close();
        }
    }

    private void populatePeriods()
    {
        groups = new ArrayList();
        groups.add("yesterday");
        groups.add("week");
        groups.add("month");
    }

    @SuppressLint("SimpleDateFormat")
    private void loadReportData()
    {
        itemsByPeriod = new LinkedHashMap<String, List<Summary>>();

        dbHelper = new DatabaseTables(context);
        dbHelper.open();

        // yyyy-MM-dd is the form of the date text passed to getAreaVisitReport.
        Calendar calendar = Calendar.getInstance();

        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");

        //Loading yesterday's report data
        calendar.add(Calendar.DATE, -1);
        // One calendar day back from now; the format keeps only the date part.
        String yesterdayDate = dateFormat.format(new Date(calendar.getTimeInMillis()));

        Cursor yesterdayCursor = dbHelper.getAreaVisitReport(yesterdayDate);

        areaItems = new ArrayList<Summary>();

        while (yesterdayCursor.moveToNext()) {
            Summary summary = new Summary();
            // Each row maps area_name to title, orders to pending, total_accounts to count and
            // visited_accounts to total.
            summary.setTitle(yesterdayCursor.getString(yesterdayCursor.getColumnIndex("area_name")));
            summary.setPending(yesterdayCursor.getInt(yesterdayCursor.getColumnIndex("orders")));
            summary.setCount(yesterdayCursor.getInt(yesterdayCursor.getColumnIndex("total_accounts")));
            summary.setTotal(yesterdayCursor.getInt(yesterdayCursor.getColumnIndex("visited_accounts")));
            areaItems.add(summary);
        }
        yesterdayCursor.close();

        // A new list per period means each map entry keeps its own rows.
        itemsByPeriod.put("yesterday", areaItems);

        //Loading week's report data

        calendar = Calendar.getInstance();
        // A fresh calendar is taken first, so this is seven days before now rather than seven days
        // before yesterday.
        calendar.add(Calendar.DATE, -7);
        String weekDate = dateFormat.format(new Date(calendar.getTimeInMillis()));

        Cursor weekCursor = dbHelper.getAreaVisitReport(weekDate);

        areaItems = new ArrayList<Summary>();

        while (weekCursor.moveToNext()) {
            Summary summary = new Summary();
            summary.setTitle(weekCursor.getString(weekCursor.getColumnIndex("area_name")));
            summary.setPending(weekCursor.getInt(weekCursor.getColumnIndex("orders")));
            summary.setCount(weekCursor.getInt(weekCursor.getColumnIndex("total_accounts")));
            summary.setTotal(weekCursor.getInt(weekCursor.getColumnIndex("visited_accounts")));
            areaItems.add(summary);
        }
        weekCursor.close();

        itemsByPeriod.put("week", areaItems);

        //Loading month's report data

        calendar = Calendar.getInstance();
        // Thirty days back, again from a fresh calendar; a month is counted as thirty days
        // whatever its length.
        calendar.add(Calendar.DATE, -30);
        String monthDate = dateFormat.format(new Date(calendar.getTimeInMillis()));

        Cursor monthCursor = dbHelper.getAreaVisitReport(monthDate);

        areaItems = new ArrayList<Summary>();

        while (monthCursor.moveToNext()) {
            Summary summary = new Summary();
            summary.setTitle(monthCursor.getString(monthCursor.getColumnIndex("area_name")));
            summary.setPending(monthCursor.getInt(monthCursor.getColumnIndex("orders")));
            summary.setCount(monthCursor.getInt(monthCursor.getColumnIndex("total_accounts")));
            summary.setTotal(monthCursor.getInt(monthCursor.getColumnIndex("visited_accounts")));
            areaItems.add(summary);
        }
        monthCursor.close();

        itemsByPeriod.put("month", areaItems);

        // Closed here because every report cursor has already been read and closed above.
        dbHelper.close();

    }
}
