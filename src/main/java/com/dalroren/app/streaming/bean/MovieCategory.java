package com.dalroren.app.streaming.bean;

import android.widget.Button;

import com.dalroren.app.streaming.adapter.RecycleAdapter;

import java.io.Serializable;

/**
 * One movie category with its movies in holder. Like NonRelNews it also carries the row's
 * adapter and "more" button, so loaded items and paging state survive row recycling.
 */
public class MovieCategory implements Serializable {

    private static final long serialVersionUID = 123;
    String category_id;
    String category_name;
    MovieArrayHolder holder;
    public RecycleAdapter adapter;
    public Button moreIMG;
    /**
     * Starts false; only code that sets it turns it on.
     */
    public boolean image = false;
    public boolean isLoading;

    public String getCategory_id() {
        return category_id;
    }
    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }
    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public MovieArrayHolder getHolder() {
        return holder;
    }
    public void setHolder(MovieArrayHolder holder) {
        this.holder = holder;
    }
}
