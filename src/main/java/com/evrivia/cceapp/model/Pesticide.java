/*
 * Holds one pesticide as an id, a name and a Hindi name. Gson maps each field to its snake_case
 * annotated key, and the class is Serializable.
 */
package com.evrivia.cceapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Pesticide implements Serializable {
    @SerializedName("pest_id")
    String pestId;
    @SerializedName("pesticide_name")
    String pesticideName;
    @SerializedName("pesticide_name_hindi")
    String pesticideNameHindi;

    /**
     * Copies the three arguments in field order without checks, so null or empty values are kept.
     */
    public Pesticide(String pestId, String pesticideName, String pesticideNameHindi) {
        this.pestId = pestId;
        this.pesticideName = pesticideName;
        this.pesticideNameHindi = pesticideNameHindi;
    }

    public String getPestId() {
        return pestId;
    }

    public String getPesticideName() {
        return pesticideName;
    }

    public String getPesticideNameHindi() {
        return pesticideNameHindi;
    }
}
