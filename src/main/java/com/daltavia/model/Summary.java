/*
 * Holds a title with three int counts (count, total and pending); the class keeps no relation
 * between them, so pending may exceed total.
 */
package com.daltavia.model;

public class Summary {
	String title;
	int count;
	int total;
	int pending;
	
	public String getTitle() {
		return title;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getCount() {
		return count;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public int getTotal() {
		return total;
	}
	public void setPending(int pending) {
		this.pending = pending;
	}
	public int getPending() {
		return pending;
	}
}
