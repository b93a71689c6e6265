package com.dalroren.app.streaming.bean;

import java.io.Serializable;

/**
 * Serializable image reference holding the pp_id and pp_name strings.
 */
public class ImageBean implements Serializable{

	public String pp_id;
    public String pp_name;

    }
