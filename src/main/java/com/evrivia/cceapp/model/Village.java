/*
 * Holds one village's id and name. Gson fills the fields from the village_id and village_name
 * keys, and the class implements Serializable.
 */
package com.evrivia.cceapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Village implements Serializable {
    @SerializedName("village_id")
    String villageId;
    @SerializedName("village_name")
    String villageName;

    public Village(String villageId, String villageName) {
        this.villageId = villageId;
        this.villageName = villageName;
    }

    public String getVillageId() {
        return villageId;
    }

    public String getVillageName() {
        return villageName;
    }
}
