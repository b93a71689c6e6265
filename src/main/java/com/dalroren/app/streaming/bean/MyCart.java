package com.dalroren.app.streaming.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable cart line with quantity, totals, name, key, price, thumbnail, model and stock as
 * strings, plus a Totals list of title and text pairs.
 */
public class MyCart implements Serializable{

    /**
     * Starts empty so that totals can be added without a null check.
     */
    public ArrayList<totals> Totals = new ArrayList<totals>();
    public String quantity;
    public String total;
    public String name;
    public String key;
    public String price;
    public String thumb;
    public String model;

    public String stock;


    public static class totals implements Serializable {

        public String title;
        public String text;

    }

}
