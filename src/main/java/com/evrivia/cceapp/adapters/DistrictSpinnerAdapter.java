/*
 * Supplies rows for a district spinner, drawing both the closed spinner and its dropdown list
 * through one getItemView. Position 0 is a placeholder that always shows the select-district hint
 * in a faded border color. Later positions show getDistrictNameHindi when Hindi is active and
 * getDistrictName otherwise. The app language and the resources configuration are captured at
 * construction, so a later language change needs a new adapter.
 */
package com.evrivia.cceapp.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evrivia.cceapp.R;
import com.evrivia.cceapp.application.FApplication;
import com.evrivia.cceapp.model.District;

import java.util.ArrayList;

public class DistrictSpinnerAdapter extends ArrayAdapter<String> {
    private Context context;
    /**
     * Caller's list, held by reference; each element, including the one at index 0, must be a
     * District because getItemView casts every entry.
     */
    private ArrayList items;
    District item = null;
    LayoutInflater inflater;
    private Configuration configuration;
    /**
     * Read once when the adapter is created, so later changes to the app language are not seen
     * here.
     */
    String language = FApplication.getInstance().getAppLanguage();
    private String selectHint;


    public DistrictSpinnerAdapter(Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectHint = context.getString(R.string.select_district);
        configuration = context.getResources().getConfiguration();
    }

    /**
     * Builds a new custom_spinner row on every call and ignores convertView, so no styling leaks
     * between rows.
     */
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View row = inflater.inflate(R.layout.custom_spinner, parent, false);
        item = null;
        item = (District) items.get(position);
        TextView button = row.findViewById(R.id.district_name);
        // Hindi is chosen when either the device locale's language or the app language setting is
        // "hi". For example, device "en" with app "hi" shows getDistrictNameHindi.
        if (configuration.locale.getLanguage().equals("hi") || language.equals("hi")) {
            // Index 0 always shows the hint at 0.8 alpha whatever its item holds, so real
            // districts start at index 1 and stay fully opaque.
            if (position == 0) {
                button.setText(selectHint);
                button.setTextColor(ContextCompat.getColor(context, R.color.border_color));
                button.setAlpha(0.8f);
            } else {
                button.setText(item.getDistrictNameHindi());
                button.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        } else {
            if (position == 0) {
                button.setText(selectHint);
                button.setTextColor(ContextCompat.getColor(context, R.color.border_color));
                button.setAlpha(0.8f);
            } else {
                button.setText(item.getDistrictName());
                button.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        }
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The open list and the closed spinner share one rendering, so the hint is also the first
        // dropdown row.
        return (getItemView(position, convertView, parent));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }
}
