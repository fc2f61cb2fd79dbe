/*
 * Plain mutable holder for one person's contact and address details, filled through setters and
 * read through getters with no checks or conversion.
 */
package com.obdera.j.model;

/**
 * 数据对象
 */
public class AddressInfo {
	private String name;
	private String phone;
	private String email;
	private String city;
	private String street;
	private String postcode;
	private String company;
	private String department;
	/**
	 * Being a primitive int, age reads as 0 until setAge is called, while every String field reads
	 * as null until set.
	 */
	private int age;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}
}
