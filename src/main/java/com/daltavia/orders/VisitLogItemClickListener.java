/*
 * Opens the details screen for a tapped visit log and passes its fields as intent extras. The
 * values come from the Stock objects built in VisitLogFragment.loadLogs, so the getters map back
 * to visit log data: getNote gives the reason, getUnit the display date and getBarcode the note.
 */
package com.daltavia.orders;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calbebex.delux.sales.R;
import com.daltavia.activities.VisitLogDetailsDisplayActivity;
import com.daltavia.model.Stock;

class VisitLogItemClickListener implements AdapterView.OnItemClickListener {

	final VisitLogFragment fragment;

	VisitLogItemClickListener(VisitLogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> view, View itemView, int position,
			long id) {
		// The list position indexes logs directly, because the adapter was built on that list.
		Stock selectedLog = (Stock) fragment.logs.get(position);

		Intent intent = new Intent(fragment.getSherlockActivity(),
				VisitLogDetailsDisplayActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		intent.putExtra("account_name", selectedLog.getName());
		intent.putExtra("reason_name", selectedLog.getNote());
		intent.putExtra("mitp", selectedLog.getUnit());
		intent.putExtra("note", selectedLog.getBarcode());
		fragment.startActivity(intent);
		fragment.getSherlockActivity().overridePendingTransition(R.anim.left_in,
				R.anim.left_out);
	}
}
