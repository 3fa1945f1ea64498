/*
 * Fills a list for the stored customer from queryOrderProductSummary. Here the second argument is
 * a date ninety days before today, not one of the keywords "all" or "last_order" that the other
 * customer fragments pass. The result is shown through ProductListAdapter, or the errorOrderNot
 * view is shown when there is none. The database stays open from onCreateView until onDestroy.
 */
package com.daltavia.ui.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.calbebex.delux.sales.R;
import com.daltavia.adapters.ProductListAdapter;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RecentOrdersFragment extends SherlockFragment{
	Context context;
	int customerId;
	DatabaseTables dataHelper;
	ListView listView;
	@Override
	@SuppressLint("SimpleDateFormat")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View view	= inflater.inflate(R.layout.frag_product_list_of_customer, container,false);
		context		= getSherlockActivity().getApplicationContext();
		SharedPreferences sp = context.getSharedPreferences(SalesApplication.dataFolder, Context.MODE_APPEND);
		// When no account_id is stored the customer id is 0, and the query still runs with it.
		customerId = sp.getInt("account_id", 0);	
		
		dataHelper		= new DatabaseTables(context);
		dataHelper.open();
		listView 	= (ListView)view.findViewById(android.R.id.list);
		Cursor cursor = null;		

		// products ordered within the last 90 days
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// Subtracting ninety days from the current time lets Calendar roll back across month and
		// year boundaries, and the result is formatted as a yyyy-MM-dd string.
		c.add(Calendar.DATE, -90);
		String selectedDate = df.format(new Date(c.getTimeInMillis()));

		cursor = dataHelper.queryOrderProductSummary(customerId, selectedDate);
		// A null cursor and an empty one both hide the list and show the error view.
		if(cursor != null && cursor.getCount()>0){
			listView.setAdapter(new ProductListAdapter(context, cursor, 0));
			listView.setVisibility(View.VISIBLE);
			view.findViewById(R.id.errorOrderNot).setVisibility(View.GONE);
		}else{
			listView.setVisibility(View.GONE);
			view.findViewById(R.id.errorOrderNot).setVisibility(View.VISIBLE);
		}
		
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The helper lives as long as the fragment, not its view, so it is closed here, and only
		// while it is still open.
		if(dataHelper != null && dataHelper.database.isOpen()){
			dataHelper.close();			
		}
	}

	
	
	
}
