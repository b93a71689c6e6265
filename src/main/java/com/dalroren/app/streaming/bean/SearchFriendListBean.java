package com.dalroren.app.streaming.bean;

/**
 * One user from a friend search; only full name and image have getters. image is a
 * scheme-relative URL, to which callers prefix "https:".
 */
public class SearchFriendListBean {

    String name;
    String user_image;

    public String getUserFullName() {
        return name;
    }

    public String getImage() {
        return user_image;
    }
}
