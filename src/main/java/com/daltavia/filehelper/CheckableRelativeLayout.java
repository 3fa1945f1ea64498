package com.daltavia.filehelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class extends the RelativeLayout to make it also conform to the checkable
 * interface. Its checked state is passed on to all child views (such as
 * CheckedTextView or CheckBox) that implement the Checkable interface.
 * 
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {
	
	private boolean checked;
	
	/**
	 * Filled only in onFinishInflate, so children added later in code are never driven by
	 * setChecked or toggle.
	 */
	private List checkables;
	
	/**
	 * Built in code, this layout is not inflated, so onFinishInflate never runs and the checkables
	 * list stays empty.
	 */
	public CheckableRelativeLayout(Context context, int flag) {
		super(context);
		initialize(null);
	}
	
	public CheckableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(attrs);
	}
	
	public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initialize(attrs);
	}
	
	private void initialize(AttributeSet attrs) {
		this.checked = false;
		this.checkables = new ArrayList(5);
	}
	
	/**
	 * Recursive method that traverses downwards through the
	 * view tree and collects all Checkable views
	 */
	private void collectCheckables(View view) {
		// A Checkable ViewGroup is both added and searched, so Checkable views nested inside it
		// are driven too.
		if (view instanceof Checkable) {
			checkables.add((Checkable) view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			int childCount = viewGroup.getChildCount();
			for (int i = 0; i < childCount; i++) {
				collectCheckables(viewGroup.getChildAt(i));
			}
		}
	}
	
	@Override
	public boolean isChecked() {
		return this.checked;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int childCount = this.getChildCount();
		
		for (int i = 0; i < childCount; i++) {
			collectCheckables(this.getChildAt(i));
		}
	}
	
	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		
		Iterator iterator = this.checkables.iterator();
		while (iterator.hasNext()) {
			Checkable checkable  = (Checkable) iterator.next();
			checkable.setChecked(checked);
		}
	}
	
	@Override
	public void toggle() {
		// Each child flips from its own state rather than being set to this.checked, so children
		// match this layout only if they matched before.
		this.checked = !this.checked;
		
		Iterator iterator = this.checkables.iterator();
		while (iterator.hasNext()) {
			Checkable checkable = (Checkable) iterator.next();
			checkable.toggle();
		}
	}
}
