/*
 * Holds one customer's id, rank, name, phone, address and balance with plain getters and setters;
 * nothing is validated or derived.
 */
package com.daltavia.model;

public class Customer {
	int id;
	int rank;
	String name;
	String phone;
	String address;
	/**
	 * A boxed Double, so getBalance returns null until setBalance is called, while id and rank
	 * default to 0.
	 */
	Double balance;
	
	public int getId() {
		return id;
	}
	public void setBalance(Double balance) {
		this.balance = balance;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getRank() {
		return rank;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public String getName() {
		return name;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPhone() {
		return phone;
	}
	public String getAddress() {
		return address;
	}
	public Double getBalance() {
		return balance;
	}
}
