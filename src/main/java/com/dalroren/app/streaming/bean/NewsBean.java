/*
 * Plain data holder for one news item's id, title, photo and URL.
 */
package com.dalroren.app.streaming.bean;

public class NewsBean {

    public String nv_id;
    public  String nv_title;
    public  String nv_photo;
    public  String nv_url;

}
