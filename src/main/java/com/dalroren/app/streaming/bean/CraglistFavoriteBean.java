package com.dalroren.app.streaming.bean;

import java.io.Serializable;

/**
 * Serializable favourite-post record: post, city, currency and image-name fields as strings, plus
 * fp_act as an int.
 */
public class CraglistFavoriteBean implements Serializable {
  
      public String fp_id;
	  public String p_created_on;
	  public String p_description;
	  public String p_title;
	  public String p_price;
	  public String cty_name;
	  public String co_currency;
	  public String pp_name;

	  /**
	   * A primitive int, so it is 0 when never assigned.
	   */
	  public int fp_act;
	  public String p_id;
	  public String fp_user_id;
	  public String fp_post_id;
	  public String sat_name;
	  

}
