package com.dalroren.app.streaming.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds a product's details for Serializable transfer: name, model, description, price fields,
 * stock, image strings and option groups with their values.
 */
public class Main implements Serializable{

    /**
     * option starts empty so callers can add to it directly; images stays null until it is
     * assigned.
     */
    public ArrayList<Options> option = new ArrayList<Options>();

    public ArrayList<String> images;

    public String stock_status;
    public String name;
    public String original_image;
    /**
     * Named with a capital S, unlike the other fields; any code that fills fields by name must use
     * "Special".
     */
    public String Special;
    public String description;
    public String id;
    public String price;
    public String price_formated;
    public String model;

    public static class Options implements Serializable{
        public String product_option_id;
        public String name;
        public String type;
        public ArrayList<OptionValue> option_value = new ArrayList<OptionValue>() ;
    }
    public static class OptionValue implements Serializable{
        public String product_option_value_id;
        public String name;
    }
    public static class Images implements Serializable{


    }


}
