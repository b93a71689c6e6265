/*
 * Return reason entry: an id and its display name, both strings.
 */
package com.dalroren.app.streaming.bean;

public class ReturnListBean {

    public String return_reason_id;
    public String name;
}
