package com.dalroren.app.streaming.bean;

import java.io.Serializable;

/**
 * Serializable category record with its id, name, image and parent_id, all kept as strings.
 */
public class Categoryopencart implements Serializable {
	public String category_id;
	public String name;
	public String image;
	 public String parent_id;




}
