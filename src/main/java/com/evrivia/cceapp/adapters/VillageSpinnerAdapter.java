/*
 * Supplies rows for a village spinner, drawing both the closed spinner and its dropdown list
 * through getItemView. Position 0 is a placeholder that always shows the select-village hint in a
 * faded border color. Later positions show getVillageName in both language branches, so only the
 * hint, resolved from resources at construction, can vary with locale. The configuration and app
 * language are also read once, at construction.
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
import com.evrivia.cceapp.model.Village;

import java.util.ArrayList;

public class VillageSpinnerAdapter extends ArrayAdapter<String> {
    private Context context;
    /**
     * Caller's list, held by reference; each element, including index 0, must be a Village because
     * getItemView casts every entry.
     */
    private ArrayList items;
    Village item = null;
    LayoutInflater inflater;
    /**
     * Captured at construction; here it only chooses between two branches that render the same
     * text.
     */
    String language = FApplication.getInstance().getAppLanguage();
    private Configuration configuration;
    private String selectHint;

    public VillageSpinnerAdapter(Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectHint = context.getString(R.string.select_village);
        configuration = context.getResources().getConfiguration();
    }

    /**
     * Inflates a fresh custom_spinner row on every call without reusing convertView, so the hint's
     * fading stays on the hint row.
     */
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View row = inflater.inflate(R.layout.custom_spinner, parent, false);
        item = null;
        item = (Village) items.get(position);
        TextView button = row.findViewById(R.id.district_name);
        // Hindi is selected when the device locale's language or the app language setting is "hi",
        // but both branches call getVillageName, so village rows look the same either way.
        if (configuration.locale.getLanguage().equals("hi") || language.equals("hi")) {
            // Index 0 shows the hint at 0.8 alpha whatever its item holds, so real villages start
            // at index 1.
            if (position == 0) {
                button.setText(selectHint);
                button.setTextColor(ContextCompat.getColor(context, R.color.border_color));
                button.setAlpha(0.8f);
            } else {
                button.setText(item.getVillageName());
                button.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        } else {
            if (position == 0) {
                button.setText(selectHint);
                button.setTextColor(ContextCompat.getColor(context, R.color.border_color));
                button.setAlpha(0.8f);
            } else {
                button.setText(item.getVillageName());
                button.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        }
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The dropdown shares this rendering, so the hint is also the first row of the open list.
        return (getItemView(position, convertView, parent));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }
}
