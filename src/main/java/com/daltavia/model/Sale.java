/*
 * Holds one sale's id, staff id, total, customer name, date, payment type, remarks and notes with
 * plain accessors.
 */
package com.daltavia.model;

public class Sale {
	/**
	 * Every field except notes is package-private, so classes in com.daltavia.model can read and
	 * write them without going through the setters.
	 */
	int id;
	int staffId;
	double total;
	String customerName;
	/**
	 * The date is kept as a String and is neither parsed nor checked.
	 */
	String date;
	String paymentType;
	String remarks;
	private String notes;

	public int getId() {
		return id;
	}
	public void setTotal(double total) {
		this.total = total;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public int getStaffId() {
		return staffId;
	}
	public void setStaffId(int staffId) {
		this.staffId = staffId;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public double getTotal() {
		return total;
	}
	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getDate() {
		return date;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getPaymentType() {
		return paymentType;
	}
	public String getNotes() {
		return notes;
	}
	public String getRemarks() {
		return remarks;
	}
}
