/*
 * Sends an ACTION_VIEW intent with a URL read from the app's string resources; if no activity can
 * handle it, startActivity throws ActivityNotFoundException.
 */
package com.daltavia.orders;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calbebex.delux.sales.R;

/**
 * Opens the developer's web page in the browser when the developer's name is tapped.
 */
class DeveloperLinkClickListener implements View.OnClickListener {

	final ContactInfoFragment fragment;

	DeveloperLinkClickListener(final ContactInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.developer_url))));
	}
}
