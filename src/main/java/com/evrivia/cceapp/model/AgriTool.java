/*
 * Holds one agricultural tool as an id, a name and a Hindi name. Gson reads and writes each field
 * under the snake_case key in its annotation.
 */
package com.evrivia.cceapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AgriTool implements Serializable {
    @SerializedName("agt_id")
    String agtId;
    @SerializedName("tool_name")
    String toolName;
    @SerializedName("tool_name_hindi")
    String toolNameHindi;

    /**
     * Copies the three values in field order without any checks, so null or empty values are
     * stored as given.
     */
    public AgriTool(String agtId, String toolName, String toolNameHindi) {
        this.agtId = agtId;
        this.toolName = toolName;
        this.toolNameHindi = toolNameHindi;
    }

    public String getAgtId() {
        return agtId;
    }

    public String getToolName() {
        return toolName;
    }

    public String getToolNameHindi() {
        return toolNameHindi;
    }

}
