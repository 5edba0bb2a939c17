/*
 * Holds a district's id, name and Hindi name. No constructor or setter exists, so only Gson fills
 * these fields from the snake_case keys, and any absent key leaves its field null.
 */
package com.evrivia.cceapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class District implements Serializable {
    @SerializedName("district_id")
    String districtId;
    @SerializedName("district_name")
    String districtName;
    @SerializedName("district_name_hindi")
    String districtNameHindi;

    public String getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getDistrictNameHindi() {
        return districtNameHindi;
    }
}
