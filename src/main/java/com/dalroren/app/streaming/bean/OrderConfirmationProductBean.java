/*
 * Order confirmation data: an order id with lists of title/text total lines and product lines,
 * each line stored as strings.
 */
package com.dalroren.app.streaming.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderConfirmationProductBean {
    public static class totals implements Serializable{
        public String title;
        public String text;
    }
    public static class products implements  Serializable{
        public String product_id;
        public String name;
        public String model;
        public String quantity;
        public String price;
        public String total;
    }
    public String order_id;
    /**
     * Both lists start empty rather than null, so callers can add to them or iterate without a
     * null check.
     */
    public ArrayList<totals> Totals = new ArrayList<>();
    public ArrayList<products> Products = new ArrayList<>();

}
