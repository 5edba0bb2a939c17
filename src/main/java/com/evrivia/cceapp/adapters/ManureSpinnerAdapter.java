/*
 * Supplies rows for a manure spinner, with one getItemView drawing both the closed spinner and its
 * dropdown list. Position 0 is a placeholder that always shows the select-manure hint in a faded
 * border color. Later positions show the Fertilizer's getFertilizerNameHindi when Hindi is active
 * and getFertilizerName otherwise. The app language and the resources configuration are fixed at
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
import com.evrivia.cceapp.model.Fertilizer;

import java.util.ArrayList;

public class ManureSpinnerAdapter extends ArrayAdapter<String> {
    private Context context;
    /**
     * Caller's list, held by reference; every element, including index 0, must be a Fertilizer
     * because getItemView casts each one.
     */
    private ArrayList items;
    Fertilizer item = null;
    LayoutInflater inflater;
    /**
     * Captured once at construction, so later app language changes are not seen here.
     */
    String language = FApplication.getInstance().getAppLanguage();
    private Configuration configuration;
    private String selectHint;

    public ManureSpinnerAdapter(Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectHint = context.getString(R.string.select_manure);
        configuration = context.getResources().getConfiguration();
    }

    /**
     * Creates a new custom_spinner row on each call and ignores convertView, so the hint's fading
     * never carries over to other rows.
     */
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View row = inflater.inflate(R.layout.custom_spinner, parent, false);
        item = null;
        item = (Fertilizer) items.get(position);
        TextView button = row.findViewById(R.id.district_name);
        // Either source is enough to choose Hindi: the device locale's language or the app
        // language setting equal to "hi". For example, device "en" with app "hi" still uses
        // getFertilizerNameHindi.
        if (configuration.locale.getLanguage().equals("hi") || language.equals("hi")) {
            // Index 0 shows the hint at 0.8 alpha whatever its item holds, so real fertilizers
            // start at index 1 and stay fully opaque.
            if (position == 0) {
                button.setText(selectHint);
                button.setTextColor(ContextCompat.getColor(context, R.color.border_color));
                button.setAlpha(0.8f);
            } else {
                button.setText(item.getFertilizerNameHindi());
                button.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        } else {
            if (position == 0) {
                button.setText(selectHint);
                button.setTextColor(ContextCompat.getColor(context, R.color.border_color));
                button.setAlpha(0.8f);
            } else {
                button.setText(item.getFertilizerName());
                button.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        }
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The dropdown reuses the closed-spinner rendering, so the hint is also its first row.
        return (getItemView(position, convertView, parent));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }
}
