/*
 * Holds a tehsil's id, name and Hindi name. No constructor or setter exists, so Gson fills them
 * from the snake_case keys, and any absent key leaves its field null.
 */
package com.evrivia.cceapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Tehsil implements Serializable {
    @SerializedName("tehsil_id")
    String tehsilId;
    @SerializedName("tehsil_name")
    String tehsilName;
    @SerializedName("tehsil_name_hindi")
    String tehsilNameHindi;

    public String getTehsilId() {
        return tehsilId;
    }

    public String getTehsilName() {
        return tehsilName;
    }

    public String getTehsilNameHindi() {
        return tehsilNameHindi;
    }
}
