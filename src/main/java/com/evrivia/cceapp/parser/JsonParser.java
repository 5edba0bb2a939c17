/*
 * Turns a string into a JSONObject, returning null when the input is null or fails to parse, after
 * printing the parse error.
 */
package com.evrivia.cceapp.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    public static JSONObject parse (String data) {
        JSONObject jsonObject = null;
        if (data != null) {
            try {
                jsonObject = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }
}
