/*
 * Holds a product's id, name, code, quantity, category id and sort position as plain fields.
 */
package com.daltavia.model;

public class Product {
	private int id;
	private int quantity;
	private String name;
	private String code;
	/**
	 * categoryId and sortOrder default to 0 when never set; any grouping or ordering by them is
	 * left to callers.
	 */
	private int categoryId;
	private int sortOrder;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	public String getCode() {
		return code;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	public int getCategoryId() {
		return categoryId;
	}
	public int getSortOrder() {
		return sortOrder;
	}
}
