/*
 * Opens the detail screen for a tapped money collection row. The position indexes the fragment's
 * collectionItems directly, which matches because the adapter shows that same list. The Sale's
 * staffId (the server id) and id (the row id) go out as the "mc_id" and "m_mc_id" extras, with
 * "collection" set to true.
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

class MoneyCollectionItemClickListener implements AdapterView.OnItemClickListener{
	
	final MoneyCollectionFragment fragment;
	
	MoneyCollectionItemClickListener(MoneyCollectionFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long dbId) {

        Sale colItm = (Sale) fragment.collectionItems.get(position);
        Intent intent = new Intent(fragment.getSherlockActivity(), MoneyCollectionDetailsDisplayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("collection", true);
        intent.putExtra("mc_id", colItm.getStaffId());
        intent.putExtra("m_mc_id", colItm.getId());
        Log.i(SalesApplication.logTag, "Displaying for MC_ID : " + colItm.getId());
        fragment.startActivity(intent);
        fragment.getSherlockActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);

    }

}
