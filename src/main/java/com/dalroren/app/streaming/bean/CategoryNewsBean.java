/*
 * Holds a news category's id and title; the getters and setters are plain wrappers around the
 * public fields nvc_id and nvc_title.
 */
package com.dalroren.app.streaming.bean;

public class CategoryNewsBean {
	public String nvc_id, nvc_title;

	public String getCatNewsId() {

		return nvc_id;
	}

	public void setCatNewsId(String nvc_id) {

		this.nvc_id = nvc_id;
	}

	public String getCategory() {

		return nvc_title;
	}

	public void setCategory(String nvc_title) {

		this.nvc_title = nvc_title;
	}

}
