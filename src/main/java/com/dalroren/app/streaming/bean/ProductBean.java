/*
 * Product record of string fields for model, id, name, image, price, special price and option ids,
 * each behind a getter and setter pair that reads and writes one field.
 */
package com.dalroren.app.streaming.bean;

public class ProductBean {

    public String getModelName() {
        return model;
    }

    public void setModelName(String model) {
        this.model = model;
    }

    String model;

    /**
     * The product id accessors read and write the field id.
     */
    public String getproductId() {
        return id;
    }

    public void setproductId(String productId) {
        this.id = productId;
    }

    String id;

    public String getProductName() {
        return name;
    }

    public void setProductName(String productName) {
        this.name = productName;
    }

    String name;

    public String getProductImage() {
        return original_image;
    }

    public void setProductImage(String original_image) {
        this.original_image = original_image;
    }

    /**
     * getProductImage and setProductImage map to original_image.
     */
    String original_image;

    public String getProductPrice() {
        return price;
    }

    public void setProductPrice(String price) {
        this.price = price;
    }

    String price;

    public String getProductSpecial() {
        return Special;
    }

    public void setProductSpecial(String special) {
        // Assigns without this because the field Special differs in case from the parameter
        // special.
        Special = special;
    }

    String Special;


    /**
     * getProductionID and setProductionID read and write product_option_id.
     */
    public String getProductionID() {
        return product_option_id;
    }

    public void setProductionID(String product_option_id) {
        this.product_option_id = product_option_id;
    }

    String product_option_id;

    public String getProductOptionValueID() {
        return product_option_value_id;
    }

    public void setProductOptionValueID(String product_option_value_id) {
        this.product_option_value_id = product_option_value_id;
    }

    String product_option_value_id;
}
