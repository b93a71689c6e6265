package com.dalroren.app.streaming.bean;

import java.io.Serializable;

/**
 * Serializable record of an event: its date, time, name and event_id, all kept as strings.
 */
public class ChannelStatus implements Serializable {

	public String date;
	public String time;
	public String event;
	public String event_id;




}
