package com.dalroren.app.streaming.bean;

import java.io.Serializable;

/**
 * Serializable gift with id, name, description and image strings and a quantity qnty that starts
 * at 0.
 */
public class GiftBean implements Serializable{

	public String gift_id, gift_name, gift_desc, gift_image;

	public int qnty = 0;
}
