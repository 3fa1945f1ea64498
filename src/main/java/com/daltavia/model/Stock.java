/*
 * Holds a stock item's name, unit, barcode, note, quantity and minimum stock level as plain
 * fields.
 */
package com.daltavia.model;

public class Stock {
	/**
	 * Both counts are ints that default to 0, and nothing here compares quantity with minStock.
	 */
	int minStock;
	int quantity;
	String name;
	String unit;
	String barcode;
	private String note;
	
	public int getQuantity() {
		return quantity;
	}
	public void setMinStock(int minStock) {
		this.minStock = minStock;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getUnit() {
		return unit;
	}
	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}
	public String getBarcode() {
		return barcode;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getNote() {
		return note;
	}
}
