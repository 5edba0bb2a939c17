/*
 * Holds a crop's id and two names, which Gson maps from snake_case JSON keys. Unlike most of its
 * neighbours it is not Serializable.
 */
package com.evrivia.cceapp.model;

import com.google.gson.annotations.SerializedName;

public class Crop {
    @SerializedName("crop_id")
    String cropId;
    @SerializedName("crop_name")
    String cropName;
    @SerializedName("crop_name_english")
    String cropNameEnglish;

    /**
     * The second argument fills cropNameEnglish and the third fills cropName, which is not the
     * order the fields are declared in.
     */
    public Crop(String cropId, String cropNameEnglish, String cropName) {
        this.cropId = cropId;
        this.cropName = cropName;
        this.cropNameEnglish = cropNameEnglish;
    }

    public String getCropId() {
        return cropId;
    }

    public String getCropName() {
        return cropName;
    }

    public String getCropNameEnglish() {
        return cropNameEnglish;
    }
}
