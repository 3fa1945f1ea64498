/*
 * Holds a staff member's id and email with plain getters and setters.
 */
package com.daltavia.model;

public class Staff {
	int id;
	String email;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getEmail() {
		return email;
	}
}
