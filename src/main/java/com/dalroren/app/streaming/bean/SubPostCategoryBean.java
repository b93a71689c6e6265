package com.dalroren.app.streaming.bean;

import java.io.Serializable;

/**
 * One classifieds sub-category. Fields are public; the getters read the same pst_id and pst_name.
 * Lists of it are stored in preferences as Gson JSON.
 */
public class SubPostCategoryBean implements Serializable {

    public String pst_id;
    public String pst_name;

    public String getSubPostCategoryId() {
        return pst_id;
    }

    public String getSubPostCategoryName() {
        return pst_name;
    }
}
