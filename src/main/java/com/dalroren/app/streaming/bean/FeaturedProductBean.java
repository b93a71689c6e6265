package com.dalroren.app.streaming.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds a featured product for Serializable transfer: price and special price, each in raw and
 * formatted form, rating, thumbnail, stock status, image strings, and option groups with their
 * values.
 */
public class FeaturedProductBean implements Serializable {

    private static final long serialVersionUID = 1L;

	public String product_id;
	public String name;
	public String description;
	public String price;
	public String price_formated;

	public String special;
    public String special_formated;





	public String rating;

    /**
     * option starts empty so callers can add to it directly, while images stays null until it is
     * assigned.
     */
    public ArrayList<Options> option = new ArrayList<Options>();

    public String thumb;
    public String stock_status;
    public ArrayList<String> images;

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
}
