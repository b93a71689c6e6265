package com.dalroren.app.streaming.bean;

/**
 * Holds one friend row: a numeric id, a nullable quickblox_id, names, contact fields, an on/off
 * status string, an image, a device type and a check flag for selection. It is built either empty
 * or through the eight-argument constructor, and getters and setters cover only some of the
 * fields.
 */
public class FriendListBean {
    public int id;
    public String name;
    public String phone_number;
    public String devicetype;
    public String user_name;
    public String user_email;
    public String status_on_off;
    public String image;
    /**
     * Starts false and has no accessor; it is read and written through the public field.
     */
    public boolean check;
    /**
     * An Integer, unlike id, so it can hold null when no value is known.
     */
    public Integer quickblox_id;

public FriendListBean(){

}
    /**
     * phone_number and check are not set here, so they keep null and false.
     */
    public FriendListBean(int id,Integer quickblox_id, String name, String user_name, String user_email, String status_on_off, String image, String devicetype) {
     this.id=id;
      this.quickblox_id=quickblox_id;
        this.name = name;
        this.user_name =user_name;
        this.devicetype = devicetype;
        this.user_email =user_email;
        this.status_on_off =status_on_off;
        this.image =image;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }


    public Integer getQuckbloxId() {
        return quickblox_id;
    }

    public void setQuckbloxId(Integer quckblox_id) {
        this.quickblox_id = quckblox_id;
    }


    /**
     * Boxes the primitive id into an Integer.
     */
    public Integer getId() {
        return id;
    }

    /**
     * Unboxes its argument into the int field, so passing null throws a NullPointerException.
     */
    public void setId(Integer id) {
        this.id = id;
    }


    public String getUserName() {
        return user_name;
    }

    public void setUserName(String user_name) {
        this.user_name = user_name;
    }

    public String getStatusONOFF() {
        return status_on_off;
    }

    public void setStatusONOFF(String status_on_off) {
        this.status_on_off = status_on_off;
    }

    public String getUserEmail() {
        return user_email;
    }

    public void setUserEmail(String user_email) {
        this.user_email = user_email;
    }

    public String getUserFullName() {
        return name;
    }

    public void setUserFullName(String name) {
        this.name = name;
    }
}
