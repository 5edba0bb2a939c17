/*
 * Collects an officer's details through setters and turns them into an org.json JSONObject with
 * camelCase keys. There are no getters, so toJson is the only way the values are read back.
 */
package com.evrivia.cceapp.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OfficerProfile implements Serializable {
    String name;
    String aadharId;
    String mobile;
    String department;
    String designation;
    String district;
    String tehsil;

    /**
     * Builds a new object on each call. Fields still null are left out, because org.json drops a
     * key that is put with a null value. If a JSONException occurs, it is printed and the object
     * built so far is returned.
     */
    public JSONObject toJson() {
        JSONObject profile=new JSONObject();
        try {
            profile.put("name",name);
            profile.put("aadharId",aadharId);
        profile.put("department",department);
            profile.put("designation",designation);
            profile.put("mobile",mobile);
            profile.put("district",district);
            profile.put("tehsil",tehsil);
        profile.put("asPatwarCircle",asPatwarCircle);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return profile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAadharId(String aadharId) {
        this.aadharId = aadharId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setTehsil(String tehsil) {
        this.tehsil = tehsil;
    }

    /**
     * Declared after the methods, but toJson still writes it under the key asPatwarCircle.
     */
    String asPatwarCircle;

    public OfficerProfile() {
    }

    public void setAsPatwarCircle(String asPatwarCircle) {
        this.asPatwarCircle = asPatwarCircle;
    }
}
