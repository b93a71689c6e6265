package com.dalroren.app.streaming.bean;

import java.io.Serializable;

/**
 * One classifieds country. Serializable because lists of it travel as the "countrylist" intent
 * extra.
 */
public class CountryListBean implements Serializable {

    public String co_id;
    public String co_name;
    public String co_currency;

    public String getCountryId() {
        return co_id;
    }

    public String getCountryName() {
        return co_name;
    }
}
