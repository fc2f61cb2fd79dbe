/*
 * Serializable province with its id, name and list of City entries; toString returns the name for
 * list and wheel widgets.
 */
package com.obdera.yuanjian.phone.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A province with its cities, as the area list gives it.
 */
public class Province implements Serializable {

    private int provinceID;
    private String provinceName;
    /**
     * Null until setCitys runs; the class never creates the list itself.
     */
    private List<City> citys;

    public int getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(int provinceID) {
        this.provinceID = provinceID;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<City> getCitys() {
        return citys;
    }

    public void setCitys(List<City> citys) {
        this.citys = citys;
    }

    /** the text a picker wheel shows */
    @Override
    public String toString() {
        // Returns null when no name was set.
        return provinceName;
    }
}
