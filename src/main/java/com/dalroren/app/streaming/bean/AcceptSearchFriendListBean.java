/*
 * Holds one user from a friend search, all values supplied through the constructor, and exposes
 * only the image, the id and the full name through getters.
 */
package com.dalroren.app.streaming.bean;

public class AcceptSearchFriendListBean {


    String id;
    String quickblox_id;
    String name;
    String user_name;
    String user_email;
    String user_password;
    String user_image;

    public AcceptSearchFriendListBean(String id, String quickblox_id, String name, String user_name,String user_email,String image) {
      this.id=id;
      this.quickblox_id=quickblox_id;
      this.name = name;
      this.user_name =user_name;
      this.user_email =user_email;
      this.user_password=user_password;
      // The constructor's image argument is stored as user_image, which is what getImage returns.
      this.user_image =image;
    }


    public String getImage() {
        return user_image;
    }



    public String getId() {
        return id;
    }

    public String getUserFullName() {
        return name;
    }
}
