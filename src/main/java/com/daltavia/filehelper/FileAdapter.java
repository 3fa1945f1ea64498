/*
 * Shows each supported file name as a list row with one shared icon. refreshList adds this adapter
 * after the folder adapter, so submitSelection subtracts the folder count from a list position to
 * reach the matching file.
 */
package com.daltavia.filehelper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.delux.sales.R;

public class FileAdapter extends ArrayAdapter {
	private final Activity activity;
	private final String[] fileNames;
	private final Integer fileIcon;

	public FileAdapter(Activity activity, String[] fileNames, Integer fileIcon) {
		super(activity, R.layout.list_single, fileNames);
		this.activity = activity;
		this.fileNames = fileNames;
		this.fileIcon = fileIcon;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		// A new row is inflated on every call. With a null parent the attach flag has no effect,
		// and the row is returned unattached.
		View rowView = inflater.inflate(R.layout.list_single, null, true);

		TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.img);

		txtTitle.setText(fileNames[position]);
		imageView.setImageResource(fileIcon);

		return rowView;
	}
}
