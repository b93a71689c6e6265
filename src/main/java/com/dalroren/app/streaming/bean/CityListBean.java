package com.dalroren.app.streaming.bean;

/**
 * Holds a city's ids and name plus a selected flag used to mark choices in a list; the getters and
 * setters wrap the public fields.
 */
public class CityListBean {
	/**
	 * city_sat_id has no getter or setter and is reached only through the public field.
	 */
	public String city_id, city_name, cty_country_id, city_sat_id;

	/**
	 * Starts as false until setSelected is called.
	 */
	private boolean selected;

	public boolean isSelected() {

		return selected;
	}

	public void setSelected(boolean selected) {

		this.selected = selected;
	}

	public String getCityId() {

		return city_id;
	}

	public void setCityId(String city_id) {

		this.city_id = city_id;
	}

	public String getCityName() {

		return city_name;
	}

	public void setCityName(String city_name) {

		this.city_name = city_name;
	}

	public String getCityCountryId() {

		return cty_country_id;
	}

	public void setCityCountryId(String cty_country_id) {

		this.cty_country_id = cty_country_id;
	}

}
