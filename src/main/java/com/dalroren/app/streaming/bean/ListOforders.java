package com.dalroren.app.streaming.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable order record made of summary strings plus four lists: products, status history,
 * vouchers and totals. Nested static classes describe the entries of each list. All four lists
 * start empty, so parsers can add entries without checking for null. The String field products is
 * separate from the list products1.
 */
public class ListOforders implements Serializable {
    public ArrayList<Product> products1 = new ArrayList<Product>();
    public ArrayList<History> histories = new ArrayList<History>();
    /**
     * Typed as Object, so every element must itself be Serializable or serializing the order
     * throws NotSerializableException.
     */
    public ArrayList<Object> vouchers = new ArrayList<Object>();
    public ArrayList<Total> totals = new ArrayList<Total>();

    public String order_id;
    public String products;
    public String paymentCode;
    public String shippingMethod;
    public String total;
    public String status;
    public String date_added;
    public String currency_code;
    public String currency_value;
    public String name;

    /**
     * One line of the order summary, as a title and its text.
     */
    public static class Total implements Serializable{
        public String title;
        public String text;

    }
    /**
     * One status change with its date, status, comment and notify flag, all kept as strings.
     */
    public static class History implements Serializable {
        public String dateAdded;
        public String status;
        public String comment;
        public String notify;
    }

    /**
     * One ordered item together with the buyer's contact fields and per-order amounts, all kept as
     * strings.
     */
    public static class Product implements Serializable{

        public String product_id;
        public String name;
        public String model;
        public String image;
        public String email;
        public String telephone;
        public String firstname;
        public String lastname;
        public String quantity;
        public String Sub_Total;
        public String Eco_Tax;
        public String VAT;
        public String Flat_Shipping_Rate;
        public String Total;
    }

}
