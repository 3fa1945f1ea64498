/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu), which SlideBar builds on.
 * No Maven repository reachable here serves it in a usable form, so this small replacement holds
 * only what the app calls: a menu ("behind") view under the content ("above") view, which slides
 * to the right to uncover the menu.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** Width of the content strip that stays in view while the menu is open. */
	private static final int BEHIND_OFFSET_DP = 60;

	private final FrameLayout behind;
	private final FrameLayout above;
	private final int behindOffset;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
		behindOffset = (int) (BEHIND_OFFSET_DP * context.getResources().getDisplayMetrics().density);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		// The menu leaves the offset strip free, so it never lies under the shifted content.
		LayoutParams behindParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		behindParams.rightMargin = behindOffset;
		addView(behind, behindParams);
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behind.setVisibility(View.GONE);
	}

	/** Puts the content view above the menu, replacing the one before. */
	public void setContent(View view, ViewGroup.LayoutParams params) {
		above.removeAllViews();
		above.addView(view, params);
	}

	/** Puts the menu view behind the content, replacing the one before. */
	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		applyState();
	}

	public void showContent() {
		menuShowing = false;
		applyState();
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The shift depends on the width, which is only known once laid out.
		applyState();
	}

	/** Shows the menu and moves the content right, all but the offset strip, or puts both back. */
	private void applyState() {
		behind.setVisibility(menuShowing ? View.VISIBLE : View.GONE);
		// In this stub the content jumps straight to its place; the library slides it over with an
		// animation and also opens and closes the menu on a swipe, which this stub never handles.
		above.setTranslationX(menuShowing ? getWidth() - behindOffset : 0);
	}
}
