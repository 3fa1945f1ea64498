/*
 * Feeds an expandable report list. Each group key ("yesterday", "week" or "month") maps to a list
 * of Summary rows, and both lookups go through the groups list by position. Group headers turn the
 * key into a date-range label counted back from the current day. A header also expands its group
 * when its view is first created. Child rows show four Summary values as area, total customers,
 * visited and orders. Each key in groups must have an entry in childrenByGroup, because getChild
 * and getChildrenCount dereference the map result directly.
 */
package com.daltavia.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;
import com.daltavia.model.Summary;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class WorkDoneReportAdapter extends BaseExpandableListAdapter{

	private Activity activity;
	/**
	 * Keyed by the same strings as groups. A group's children are read by childPosition from its
	 * list.
	 */
	private Map<String, List<Summary>> childrenByGroup; // group key -> child summaries
	private List<String> groups;// group keys
	
	
	public WorkDoneReportAdapter(Activity activity,List<String> groups, Map<String, List<Summary>> childrenByGroup ) {
		this.activity = activity;
		this.childrenByGroup = childrenByGroup;
		this.groups = groups;
	}


	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child is found in two steps: the group position gives the key, and the key gives the
		// summary list.
		return this.childrenByGroup.get(this.groups.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Summary summary = (Summary) getChild(groupPosition, childPosition);
		 if (convertView == null) {
			 LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 convertView = inflater.inflate(R.layout.frag_report_work_done_child_item, parent, false);
         }
		// Views are filled only when the group has children. Otherwise the inflated layout is
		// returned unchanged.
		if(getChildrenCount(groupPosition) <=0){
			Log.d(SalesApplication.logTag, "No Records");
		}else{
			
			TextView reportAreaText = (TextView) convertView.findViewById(R.id.reportAreaTextView);
			// The column order is title → area, count → total customers, total → visited, pending
			// → orders.
			reportAreaText.setText(summary.getTitle());
			
			TextView reportTotalCustText = (TextView) convertView.findViewById(R.id.reportTotalCustTextView);
			reportTotalCustText.setText(summary.getCount() +"");
			
			TextView reportVisitedText = (TextView) convertView.findViewById(R.id.reportVisitedTextView);
			reportVisitedText.setText(summary.getTotal() +"");
			
			TextView reportOrdersText = (TextView) convertView.findViewById(R.id.reportOrdersTextView);
			reportOrdersText.setText(summary.getPending() +"");
			
		}//End else
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.childrenByGroup.get(this.groups.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String groupTitle = (String) getGroup(groupPosition);
		// Expansion happens only when a header view is newly created. Recycled header views skip
		// it.
		if (convertView == null) {
			// expand the group when its header is first created
			ExpandableListView mExpandableListView = (ExpandableListView) parent;
			mExpandableListView.expandGroup(groupPosition); 
			LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.frag_report_work_done_group_item, null);
		}
		TextView txtHeader = (TextView) convertView.findViewById(R.id.report_work_done_title);
		txtHeader.setTypeface(null, Typeface.BOLD);
		
		// A key other than the three below leaves the header text empty.
		String txtDateTitle= "";
		Calendar calendar = Calendar.getInstance();
		 // The dates are formatted as day/month/year, for example 05/01 for the fifth of January.
		 SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		if(groupTitle.equals("yesterday")){
			
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			txtDateTitle= "Yesterday (" +dateFormat.format(new Date(calendar.getTimeInMillis())) + " - Current)";
			
		}else if(groupTitle.equals("week")){
			
			calendar.add(Calendar.DAY_OF_MONTH, -7);
			txtDateTitle= "Last 7 days ("+dateFormat.format(new Date(calendar.getTimeInMillis())) + " - Current)";
			
		}else if(groupTitle.equals("month")){
			
			// "month" steps back a fixed 30 days, not one calendar month, so the label's start
			// date can differ from the same day last month.
			calendar.add(Calendar.DAY_OF_MONTH, -30);
			txtDateTitle= "Last 30 days ("+dateFormat.format(new Date(calendar.getTimeInMillis())) + " - Current)";
			
		}
		
		
		txtHeader.setText(txtDateTitle);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they stay stable only while the groups and child lists are
		// not reordered.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
