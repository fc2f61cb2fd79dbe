/*
 * Serializable city row with province id, city id and name; toString returns the name so list and
 * wheel widgets show it.
 */
package com.obdera.yuanjian.phone.entity;

import java.io.Serializable;

/**
 * A city of a province, as the area list gives it.
 */
public class City implements Serializable {

    private int provinceID;
    private int cityID;
    private String cityName;

    public int getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(int provinceID) {
        this.provinceID = provinceID;
    }

    public int getCityID() {
        return cityID;
    }

    public void setCityID(int cityID) {
        this.cityID = cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /** the text a picker wheel shows */
    @Override
    public String toString() {
        // Returns null when no name was set.
        return cityName;
    }
}
