/*
 * Serializable holder pairing a NewsArrayHolder with a date string, plus public UI-related state:
 * a Button, a NewsRecycleAdapter, and image and loading flags.
 */
package com.dalroren.app.streaming.bean;

import android.widget.Button;

import com.dalroren.app.streaming.adapter.NewsRecycleAdapter;

import java.io.Serializable;

public class NonRelNews implements Serializable {

    /**
     * Explicit stream version for Java serialization of this class.
     */
    private static final long serialVersionUID = 123;
    NewsArrayHolder holder;
    String date;
    public Button moreIMG;
    public NewsRecycleAdapter adapter;
    /**
     * Starts false; isLoading gets the same false value from the Java default.
     */
    public boolean image = false;
    public boolean isLoading;
    public String getdate() {
        return date;
    }
    public void setdate(String date) {this.date = date;}

    public NewsArrayHolder getHolder() {
        return holder;
    }

    public void setHolder(NewsArrayHolder holder) {
        this.holder = holder;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }


}
