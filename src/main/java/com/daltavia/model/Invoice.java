/*
 * Holds an invoice's ids, text fields and money amounts with plain accessors. It is Serializable,
 * so instances can be passed whole through Java serialization.
 */
package com.daltavia.model;

import java.io.Serializable;

public class Invoice implements Serializable {
	private int id;
	private int quantity;
	private int rank;
	private String name;
	private String reference;
	private String note;
	private String code;
	/**
	 * balance, paid, total, amount, discount and tax are stored independently: setting paid or
	 * total never updates balance, so callers must keep these values consistent themselves.
	 */
	private double balance;
	private double paid;
	private double total;
	private double amount;
	private double discount;
	private double tax;
	private String category;

	public int getId() {
		return id;
	}
	
	public int getQuantity() {
		return quantity;
	}
	
	public int getRank() {
		return rank;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Takes a Double but stores a primitive, so passing null throws NullPointerException on
	 * unboxing; getDiscount boxes the stored value back into a Double.
	 */
	public void setDiscount(Double discount) {
		this.discount = discount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	/**
	 * Unboxes the same way as setDiscount: a null tax throws NullPointerException.
	 */
	public void setTax(Double tax) {
		this.tax = tax;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setPaid(double paid) {
		this.paid = paid;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategory() {
		return category;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public double getAmount() {
		return amount;
	}
	
	public void setReference(String reference) {
		this.reference = reference;
	}

	public Double getDiscount() {
		return discount;
	}

	public Double getTax() {
		return tax;
	}

	public double getTotal() {
		return total;
	}

	public String getNote() {
		return note;
	}

	public double getPaid() {
		return paid;
	}

	public double getBalance() {
		return balance;
	}
	
	public String getReference() {
		return reference;
	}
}
