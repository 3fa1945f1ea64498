/*
 * Opens the details screen for a tapped deposition row. The position indexes the fragment's
 * collections list directly, which matches the rows shown because DepositionAdapter is built on
 * that same list. The Sale's staffId (server id, 0 when unset) and id (local row id) travel as the
 * "mc_id" and "m_mc_id" extras. The custom transition is set right after startActivity so it
 * applies to this launch.
 */
package com.daltavia.orders;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.calbebex.delux.sales.R;
import com.daltavia.activities.MoneyCollectionDetailsDisplayActivity;
import com.daltavia.config.SalesApplication;
import com.daltavia.model.Sale;

class MoneyDepositionItemClickListener implements AdapterView.OnItemClickListener {

	final MoneyDepositionFragment fragment;

	MoneyDepositionItemClickListener(MoneyDepositionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		Sale sale = (Sale) fragment.collections.get(position);
		// Intent
		Intent i = new Intent(fragment.getSherlockActivity(),
				MoneyCollectionDetailsDisplayActivity.class);
		// Clear activities above the target
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("collection", false);
		i.putExtra("mc_id", sale.getStaffId());
		i.putExtra("m_mc_id", sale.getId());

		Log.i(SalesApplication.logTag,
				"Displaying for MC_ID : " + sale.getId());
		fragment.startActivity(i);

		// Set animation for activity load
		fragment.getSherlockActivity().overridePendingTransition(
				R.anim.left_in, R.anim.left_out);

	}

}
