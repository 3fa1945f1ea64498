/*
 * Fills a list for the customer whose id is stored under account_id in shared preferences. It uses
 * ProductListAdapter over the cursor that queryOrderProductSummary returns when called with
 * "last_order". A null or empty result hides the list and shows the errorOrderNot view. The
 * database opened in onCreateView is closed in onDestroy.
 */
package com.daltavia.ui.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.calbebex.delux.sales.R;
import com.daltavia.adapters.ProductListAdapter;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;

public class LastOrderFragment extends SherlockFragment{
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
		// When no account_id is stored the id is 0, and the query still runs with it.
		customerId = sp.getInt("account_id", 0);
		Log.d(SalesApplication.logTag, "customer - " + customerId);
		dataHelper		= new DatabaseTables(context);
		dataHelper.open();
			
		listView 	= (ListView)view.findViewById(android.R.id.list);					
		Cursor cursor = dataHelper.queryOrderProductSummary(customerId, "last_order");
		// A null cursor and an empty one both lead to the error view, while the list is hidden.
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
