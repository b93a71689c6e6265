package com.dalroren.app.streaming.bean;

/**
 * Listing record whose post, type, price, country, city and match ids are all kept as public
 * strings.
 */
public class MatchListingBean{
	public String p_id,pt_amount, p_title, p_description,pt_amount_for,
	pp_name,p_post_type,p_post_sub_type,pt_name,co_name,
	p_created_on,ml_id,ml_post_id,pst_name,cty_name,sat_name;


}
