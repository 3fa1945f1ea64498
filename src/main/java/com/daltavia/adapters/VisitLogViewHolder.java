/*
 * Caches the layout, account name, reason list and date views of one visit log row, found once by
 * id so VisitLogAdapter can rebind recycled rows through the view's tag.
 */
package com.daltavia.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.delux.sales.R;

class VisitLogViewHolder {
    TextView accountNameText;
    TextView reasonListText;
    TextView dateText;
    RelativeLayout layout;

    public VisitLogViewHolder(View view) {
        layout = (RelativeLayout) view.findViewById(R.id.displayAllVLLayout);
        accountNameText = (TextView) view.findViewById(R.id.displayAllVLAccountName);
        reasonListText = (TextView) view.findViewById(R.id.displayAllVLReasonList);
        dateText = (TextView) view.findViewById(R.id.displayAllVLDate);
    }
}
