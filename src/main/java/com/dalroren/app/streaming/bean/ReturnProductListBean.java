/*
 * Returned product row: return id, order id, name, date added and status.
 */
package com.dalroren.app.streaming.bean;

public class ReturnProductListBean {

    public String return_id;
    public String order_id;
    public String name;
    public String date_added;
    public String status;
}
