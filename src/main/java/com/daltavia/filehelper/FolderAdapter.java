/*
 * Shows each subfolder name as a list row with the folder icon, using a different layout from file
 * rows. refreshList adds this adapter first, so its rows take list positions zero up to the folder
 * count, and the click and select-all listeners rely on that.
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

public class FolderAdapter extends ArrayAdapter {
	private final Activity activity;
	private final String[] folderNames;
	private final Integer folderIcon;

	public FolderAdapter(Activity activity, String[] folderNames, Integer folderIcon) {
		// The same array goes to the superclass, so getCount and each position index into
		// folderNames.
		super(activity, R.layout.list_single_only, folderNames);
		this.activity = activity;
		this.folderNames = folderNames;
		this.folderIcon = folderIcon;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.list_single_only, null, true);

		TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.img);

		// The position stays below folderNames.length because getCount is based on the same array.
		txtTitle.setText(folderNames[position]);
		imageView.setImageResource(folderIcon);

		return rowView;
	}
}
