/*
 * Serializable news link record whose package-private fields are exposed through getter and setter
 * pairs, each reading and writing one field.
 */
package com.dalroren.app.streaming.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class NewsLinksBean implements Serializable {
    /**
     * Fixed stream version, so serialized instances stay readable while this value is unchanged;
     * changing it makes earlier serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = 1141;
    String nav_id;
    String nv_title;
    String nav_url;
    String nv_photo;
    String nv_type;
    String nv_added_on;

    /**
     * The news id accessors are backed by nav_id.
     */
    public String getNews_id() {
        return nav_id;
    }
    public void setNews_id(String id) {
        this.nav_id = id;
    }

    public String getNewsTitle() {
        return nv_title;
    }
    public void setNewsTitle(String title) {
        this.nv_title = title;
    }

    public String getNews_Url() {
        return nav_url;
    }
    public void setNews_Url(String url) {
        this.nav_url = url;
    }

    public String getNews_Image() {
        return nv_photo;
    }
    public void setNews_Image(String photo) {
        this.nv_photo = photo;
    }

    public String getNews_Type() {
        return nv_type;
    }
    public void setNews_Type(String type) {
        this.nv_type = type;
    }

    public String getNews_Added() {
        return nv_added_on;
    }
    /**
     * Pairs with getNews_Added; both use nv_added_on.
     */
    public void setNews__Added(String added_on) {
        this.nv_added_on = added_on;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
