/*
 * State entry with id, name and country id, plus a private selection flag that starts false.
 */
package com.dalroren.app.streaming.bean;

public class StateListBean {

    public String sat_id;
    public String sat_name;
    public String sat_country_id;

    /**
     * Selection is kept apart from the data fields and reached only through isSelected and
     * setSelected.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private boolean selected;

    public String getStateId() {
        return sat_id;
    }

    public void setStateId(String stateId) {
        this.sat_id = stateId;
    }

    public String getStateName() {
        return sat_name;
    }

    public void setStateName(String stateName) {
        this.sat_name = stateName;
    }

    public String getStateCountryId() {
        return sat_country_id;
    }

    /**
     * setCountrystateId writes sat_country_id, the value getStateCountryId returns.
     */
    public void setCountrystateId(String stateCountryId) {
        this.sat_country_id = stateCountryId;
    }
}
