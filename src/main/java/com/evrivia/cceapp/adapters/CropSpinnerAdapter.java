/*
 * Supplies rows for a crop spinner, drawing the closed spinner and its dropdown list through one
 * getItemView. Position 0 is a placeholder that always shows the select-crop hint in a faded
 * border color. Later positions show getCropName when Hindi is active and getCropNameEnglish
 * otherwise. The app language and the resources configuration are read once at construction, so a
 * later language change is picked up only by a new adapter.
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
import com.evrivia.cceapp.model.Crop;

import java.util.ArrayList;

public class CropSpinnerAdapter extends ArrayAdapter<String> {
    private Context context;
    /**
     * Caller's list, held by reference; every element, including the placeholder at index 0, must
     * be a Crop because getItemView casts each entry.
     */
    private ArrayList items;
    Crop item = null;
    LayoutInflater inflater;
    /**
     * Read when the adapter is created, so it reflects the app language at that moment only.
     */
    String language = FApplication.getInstance().getAppLanguage();
    String selectHint;
    Configuration configuration;

    public CropSpinnerAdapter(Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectHint = context.getString(R.string.select_crop);
        configuration = context.getResources().getConfiguration();
    }

    /**
     * Inflates a fresh custom_spinner row on every call instead of reusing convertView, so no
     * styling carries over from one row to another.
     */
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View row = inflater.inflate(R.layout.custom_spinner, parent, false);
        item = null;
        item = (Crop) items.get(position);
        TextView button = row.findViewById(R.id.district_name);
        // Hindi applies if either the device locale's language or the app's own language setting
        // is "hi". For example, a device set to English with the app set to "hi" still shows
        // getCropName.
        if (configuration.locale.getLanguage().equals("hi") || language.equals("hi")) {
            // Index 0 ignores its item's name and shows the hint at 0.8 alpha; because each row is
            // newly inflated, that fading never reaches the real entries from index 1 on.
            if (position == 0) {
                button.setText(selectHint);
                button.setTextColor(ContextCompat.getColor(context, R.color.border_color));
                button.setAlpha(0.8f);
            } else {
                button.setText(item.getCropName());
                button.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        } else {
            if (position == 0) {
                button.setText(selectHint);
                button.setTextColor(ContextCompat.getColor(context, R.color.border_color));
                button.setAlpha(0.8f);
            } else {
                button.setText(item.getCropNameEnglish());
                button.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        }
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The dropdown uses the same rendering as the closed spinner, so the hint also appears as
        // the first row of the open list.
        return (getItemView(position, convertView, parent));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }
}
