/*
 * Backs a navigation menu list with an array of labels and a parallel TypedArray of icons, both
 * indexed by list position. Each row shows the label and its icon. The row at selectedPosition is
 * highlighted with a visible marker, blue text and a blue icon variant chosen by position. The
 * selected index is fixed at construction, so changing the highlight means building a new adapter.
 */
package com.daltavia.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.delux.sales.R;

public class MenuAdapter  extends ArrayAdapter{

	
	private LayoutInflater inflater;
	Context context;
	private String [] items;
	int selectedPosition;
	/**
	 * Must hold at least items.length drawables, because getView reads icons.getDrawable(position)
	 * for every row.
	 */
	private TypedArray icons;
	
	/**
	 * The layout passed to super as the text view id is used here as the whole row layout.
	 */
	private int layoutResId;
	
	public MenuAdapter(Context context,  int textViewResourceId, String[] items, TypedArray icons, int selectedPosition) {
		super(context, textViewResourceId, items);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.items =items;
		this.icons = icons;
		this.selectedPosition = selectedPosition;
		this.layoutResId = textViewResourceId;
	}

	public String getItemText(int position){
		return items[position];
	}
	
	@Override
	public int getCount() {
		return items.length;
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the label string, so callers of getItem get the same value as getItemText.
		return getItemText(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Each call inflates a fresh row and does not reuse convertView. The highlight therefore
		// never carries over from a recycled row.
		View row = inflater.inflate(layoutResId, null);
		
        ImageView greenTrip = (ImageView) row.findViewById(R.id.green_trip);
        ImageView pic = (ImageView) row.findViewById(R.id.menu_icon);
        pic.setImageDrawable(icons.getDrawable(position));
        
        TextView name = (TextView) row.findViewById(R.id.menu_text);
        name.setText(items[position]);
        
        // Only the selected row changes. Every other row keeps the default marker visibility, text
        // colour and TypedArray icon.
        if (position == selectedPosition) {
			greenTrip.setVisibility(View.VISIBLE);
			name.setTextColor(Color.parseColor("#009acb"));
			// The blue icon is chosen by menu index rather than read from a second array. Indexes
			// 5 and 6 share the same money icon, and an index above 9 keeps the normal icon.
			switch (selectedPosition) {
			case 0:
				pic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dashboard_icon_blue));
				break;
			case 1:
				pic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_orders_icon_blue));
				break;
			case 2:
				pic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_message_icon_blue));
				break;
			case 3:
				pic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_expense_icon_blue));
				break;
            
			case 4:
				pic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_news_icon_blue));
				break;
			case 5:
				pic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_money_icon_blue));
				break;
			case 6:
				pic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_money_icon_blue));
				break;
			case 7:
				pic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_view_list_blue));
				break;
			case 8:
				pic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_customers_icon_blue));
				break;
			case 9:
				pic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_change_password_icon_blue));
				break;

			default:
				break;
			}
		}
		
		return row;
	}
    
    

}
