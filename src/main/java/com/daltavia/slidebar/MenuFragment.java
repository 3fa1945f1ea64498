/*
 * Fills the sliding menu's list from the slide_menu_items and slide_menu_icon arrays. On a tap it
 * has FragmentChangeActivity show the matching screen, then rebuilds the adapter so the new row is
 * highlighted. The selected position lives in the fragment's arguments, which the framework keeps,
 * so onActivityCreated restores the highlight after re-creation. Row positions are tied to the
 * switch in createFragment, so reordering the string array needs the same change there.
 */
package com.daltavia.slidebar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.calbebex.delux.sales.R;
import com.daltavia.activities.FragmentChangeActivity;
import com.daltavia.adapters.MenuAdapter;
import com.daltavia.orders.AllCustomerFragment;
import com.daltavia.orders.ChangePasswordFragment;
import com.daltavia.orders.ContactInfoFragment;
import com.daltavia.orders.ExpenseListFragment;
import com.daltavia.orders.MessageFragment;
import com.daltavia.orders.MoneyCollectionFragment;
import com.daltavia.orders.MoneyDepositionFragment;
import com.daltavia.orders.NewsFragment;
import com.daltavia.orders.OrderListFragment;
import com.daltavia.orders.VisitLogFragment;
import com.daltavia.orders.WorkDoneFragment;

/**
 * The sliding menu's list, placed in menu_frame by FragmentChangeActivity. Rows follow
 * slide_menu_items; a tap shows that screen in the host and marks the row as selected.
 */
public class MenuFragment extends SherlockListFragment {

	/** Argument key of the selected row, so a re-created fragment keeps it. */
	private static final String SELECTED = "selected";
	/**
	 * Positions of the rows with special handling; every other position goes through the switch in
	 * createFragment.
	 */
	private static final int CONTACT_US = 10;
	private static final int LOGOUT = 11;

	/** Used when the system re-creates the fragment; its saved arguments then replace these. */
	public MenuFragment() {
		// Starts with row 0 highlighted, which createFragment maps to WorkDoneFragment through its
		// default case.
		this(0);
	}

	public MenuFragment(int selectedPosition) {
		Bundle arguments = new Bundle();
		arguments.putInt(SELECTED, selectedPosition);
		setArguments(arguments);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Done here rather than in a constructor because select needs getActivity and
		// getResources.
		select(getArguments().getInt(SELECTED));
	}

	@Override
	public void onListItemClick(ListView list, View row, int position, long id) {
		FragmentChangeActivity activity = (FragmentChangeActivity) getActivity();
		if (position == LOGOUT) {
			// Logout asks as Back does on the dashboard: that screen is shown, with the menu
			// closed, and Back is handed to the activity.
			activity.showFragment(new WorkDoneFragment());
			select(0);
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			return;
		}
		activity.showFragment(createFragment(position));
		select(position);
	}

	/** The screen of a row; positions as in slide_menu_items and MenuAdapter's icons. */
	private Fragment createFragment(int position) {
		switch (position) {
		case 1:
			return new OrderListFragment();
		case 2:
			return new MessageFragment();
		case 3:
			return new ExpenseListFragment();
		case 4:
			return new NewsFragment();
		case 5:
			return new MoneyCollectionFragment();
		case 6:
			return new MoneyDepositionFragment();
		case 7:
			return new VisitLogFragment();
		case 8:
			return new AllCustomerFragment();
		case 9:
			return new ChangePasswordFragment();
		case CONTACT_US:
			return new ContactInfoFragment();
		// Position 0 and any unlisted position land here, so the dashboard is the fallback screen.
		default:
			return new WorkDoneFragment();
		}
	}

	/** MenuAdapter fixes the highlighted row when built, so a new selection needs a new adapter. */
	private void select(int position) {
		// Stored before the adapter is built, so a later re-creation restores this row.
		getArguments().putInt(SELECTED, position);
		// The whole list, text and icons, is built again on every selection; position is the row
		// MenuAdapter highlights.
		setListAdapter(new MenuAdapter(getActivity(), R.layout.slide_bar,
				getResources().getStringArray(R.array.slide_menu_items),
				getResources().obtainTypedArray(R.array.slide_menu_icon), position));
	}
}
