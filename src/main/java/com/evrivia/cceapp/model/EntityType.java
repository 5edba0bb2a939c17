/*
 * Holds one entity type as an id, a name and a Hindi name. Gson maps each field to the snake_case
 * JSON key in its annotation, and the class is Serializable.
 */
package com.evrivia.cceapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EntityType implements Serializable {
    @SerializedName("entity_type_id")
    String entityTypeId;
    @SerializedName("entity_type")
    String entityType;
    @SerializedName("entity_type_hindi")
    String entityTypeHindi;

    /**
     * Copies the three values in field order without checks, so null or empty values are kept as
     * given.
     */
    public EntityType(String entityTypeId, String entityType, String entityTypeHindi) {
        this.entityTypeId = entityTypeId;
        this.entityType = entityType;
        this.entityTypeHindi = entityTypeHindi;
    }

    public String getEntityTypeId() {
        return entityTypeId;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getEntityTypeHindi() {
        return entityTypeHindi;
    }
}
