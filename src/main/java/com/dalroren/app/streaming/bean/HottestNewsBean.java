package com.dalroren.app.streaming.bean;

/**
 * News item record whose id, category, photo, title, date added, url and type are all kept as
 * strings.
 */
public class HottestNewsBean {

	public String nv_id, nv_cat, nv_photo, nav_title, nv_added_on, nv_url, nv_type;

}
