/*
 * Main screen with a sliding menu: a content frame shows the chosen section fragment and a menu
 * frame behind it holds MenuFragment. The launching intent's "position" extra, 1 to 9, picks the
 * first section, while no extras or any other value keeps WorkDoneFragment. The sliding menu's tag
 * records what Back does, "logout" on WorkDoneFragment and "login" elsewhere, and showFragment,
 * onCreate and onKeyDown each set it to match the fragment they show. Back from another section
 * returns to WorkDoneFragment, and Back there asks before finishing.
 */
package com.daltavia.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;

import com.actionbarsherlock.view.MenuItem;
import com.calbebex.delux.sales.R;
import com.daltavia.orders.AllCustomerFragment;
import com.daltavia.orders.ChangePasswordFragment;
import com.daltavia.orders.ExpenseListFragment;
import com.daltavia.orders.MessageFragment;
import com.daltavia.orders.MoneyCollectionFragment;
import com.daltavia.orders.MoneyDepositionFragment;
import com.daltavia.orders.NewsFragment;
import com.daltavia.orders.OrderListFragment;
import com.daltavia.orders.VisitLogFragment;
import com.daltavia.orders.WorkDoneFragment;
import com.daltavia.slidebar.MenuFragment;
import com.daltavia.slidebar.SlideBar;

public class FragmentChangeActivity extends SlideBar {

	private Fragment currentFragment;
	/**
	 * Static, so it is shared by every instance; it is passed to MenuFragment when the menu is
	 * built.
	 */
	static int position;

	public FragmentChangeActivity() {
		super(R.string.app_name);
	}

	/**
	 * The tag is set from the fragment's type before the swap, so the next Back press matches the
	 * new section.
	 */
	public void showFragment(Fragment fragment) {
		if (fragment instanceof WorkDoneFragment) {
			getSlidingMenu().setTag("logout");
		} else {
			getSlidingMenu().setTag("login");
		}
		currentFragment = fragment;

		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().setCustomAnimations(R.anim.top_in, R.anim.top_out)
				.replace(R.id.content_frame, fragment).commit();
		// Closes the sliding menu so the new fragment is visible.
		getSlidingMenu().showContent();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (currentFragment == null) {
			currentFragment = new WorkDoneFragment();
		}
		position = 0;
		getSlidingMenu().setTag("logout");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getInt gives 0 when the key is missing, which falls through the switch and keeps
			// WorkDoneFragment.
			position = bundle.getInt("position");
			switch (position) {
			case 1:
				currentFragment = new OrderListFragment();
				getSlidingMenu().setTag("login");
				break;
			case 2:
				currentFragment = new MessageFragment();
				getSlidingMenu().setTag("login");
				break;
			case 3:
				currentFragment = new ExpenseListFragment();
				getSlidingMenu().setTag("login");
				break;
			case 4:
				currentFragment = new NewsFragment();
				getSlidingMenu().setTag("login");
				break;
			case 5:
				currentFragment = new MoneyCollectionFragment();
				getSlidingMenu().setTag("login");
				break;
			case 6:
				currentFragment = new MoneyDepositionFragment();
				getSlidingMenu().setTag("login");
				break;
			case 7:
				currentFragment = new VisitLogFragment();
				getSlidingMenu().setTag("login");
				break;
			case 8:
				currentFragment = new AllCustomerFragment();
				getSlidingMenu().setTag("login");
				break;
			case 9:
				currentFragment = new ChangePasswordFragment();
				getSlidingMenu().setTag("login");
				break;
			}
		}
		// The layout has to be set first so that content_frame exists for the transaction.
		setContentView(R.layout.content_frame);
		getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.top_in, R.anim.top_out)
				.replace(R.id.content_frame, currentFragment).commit();

		// set the Behind View
		setBehindContentView(R.layout.menu_frame);
		// The menu gets the same position as the section chosen above.
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new MenuFragment(position)).commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// An open menu is closed first; only a second Back acts on the tag.
			if (getSlidingMenu().isMenuShowing())
				getSlidingMenu().toggle();
			else {
				Log.d("oopscv2", "GET TAG : " + getSlidingMenu().getTag().toString());
				// getTag() is never null here because onCreate always sets a tag.
				if (getSlidingMenu().getTag().toString().equals("logout")) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(FragmentChangeActivity.this);
					dialog.setTitle("Logout");
					dialog.setMessage("Do you want to Logout?");
					dialog.setPositiveButton("Yes", new FinishClickListener(FragmentChangeActivity.this))
							.setNegativeButton("No", new DismissClickListener(FragmentChangeActivity.this));
					dialog.create().show();
				} else {
					// Any section other than WorkDoneFragment returns to it, rebuilds the menu at
					// position 0 and sets "logout", so the next Back asks to log out.
					FragmentManager fragmentManager = getSupportFragmentManager();
					fragmentManager.beginTransaction().setCustomAnimations(R.anim.top_in, R.anim.top_out)
							.replace(R.id.content_frame, new WorkDoneFragment()).commit();
					fragmentManager.beginTransaction().replace(R.id.menu_frame, new MenuFragment(0)).commit();
					getSlidingMenu().showContent();
					getSlidingMenu().setTag("logout");
				}
			}
			return true;
		default:
			return false;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home button opens or closes the sliding menu.
			toggle();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
