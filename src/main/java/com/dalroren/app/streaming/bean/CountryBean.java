package com.dalroren.app.streaming.bean;

/**
 * Pairs a country code with its name, both as public strings.
 */
public class CountryBean {

	public String country_code;
	public String name;

}
