/*
 * Holds a patwar name and its Hindi name. The class offers getters only, so Gson fills the fields
 * from the snake_case keys.
 */
package com.evrivia.cceapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Patwar implements Serializable {
    @SerializedName("patwar_name")
    String patwarName;
    @SerializedName("patwar_name_hindi")
    String patwarNameHindi;

    public String getPatwarName() {
        return patwarName;
    }

    public String getPatwarNameHindi() {
        return patwarNameHindi;
    }
}
