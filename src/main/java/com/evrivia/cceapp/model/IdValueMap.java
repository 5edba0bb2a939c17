/*
 * Pairs an integer id with a text value and also stores that one pair in a map belonging to the
 * instance.
 */
package com.evrivia.cceapp.model;

import java.io.Serializable;
import java.util.HashMap;

public class IdValueMap implements Serializable {
    Integer id;
    String value;
    HashMap<Integer,String> values;


    public IdValueMap(int id, String value) {
        this.id = id;
        this.value = value;
        // The map is always null here, so each instance gets its own new map holding exactly one
        // entry.
        if(values==null)
            values = new HashMap<>();


        values.put(id,value);

    }

    public String getValue() {
        return value;
    }
}
