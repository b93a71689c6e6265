/*
 * Serializable post category with id, name, amount and selection state; the id and name accessors
 * read and write pt_id and pt_name.
 */
package com.dalroren.app.streaming.bean;

import java.io.Serializable;

public class PostCategoryBean implements Serializable  {

    public String pt_id;
    public String pt_name;
    public String pt_amount;
    public boolean isSelected;


    public String getPostCategoryId() {
        return pt_id;
    }
    public void setPostCategoryId(String id) {
        this.pt_id = id;
    }


    public String getPostCategoryName() {
        return pt_name;
    }
    public void setPostCategoryName(String name) {
        this.pt_name = name;
    }

    /**
     * Two int fields beside the isSelected flag, both defaulting to 0.
     */
    public int mSelected;
    public int unSelected;
}
