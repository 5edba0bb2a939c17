/*
 * Holds one fertilizer as an id, a name and a Hindi name. Gson maps each field to its snake_case
 * annotated key, and the class is Serializable, like the other lookup entries here.
 */
package com.evrivia.cceapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Fertilizer implements Serializable {
    @SerializedName("fertilizer_id")
    String fertilizerId;
    @SerializedName("fertilizer_name")
    String fertilizerName;
    @SerializedName("fertilizer_name_hindi")
    String fertilizerNameHindi;

    /**
     * Assigns the arguments in field order without checks, so nulls and empty strings pass through
     * unchanged.
     */
    public Fertilizer(String fertilizerId, String fertilizerName, String fertilizerNameHindi) {
        this.fertilizerId = fertilizerId;
        this.fertilizerName = fertilizerName;
        this.fertilizerNameHindi = fertilizerNameHindi;
    }

    public String getFertilizerId() {
        return fertilizerId;
    }

    public String getFertilizerName() {
        return fertilizerName;
    }

    public String getFertilizerNameHindi() {
        return fertilizerNameHindi;
    }
}
