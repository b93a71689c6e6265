/*
 * Serializable shipping address: id, first and last name, street line, city, postcode, zone,
 * country name and country id.
 */
package com.dalroren.app.streaming.bean;

import java.io.Serializable;

public class Shipping implements Serializable {

    public String address_id;
    public String firstname;
    public String lastname;
    public String address_1;
    public String city;
    public String postcode;
    public String zone_id;
    public String country;
    public String country_id;
}
