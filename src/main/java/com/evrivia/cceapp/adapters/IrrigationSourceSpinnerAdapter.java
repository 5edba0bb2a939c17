/*
 * Supplies rows for an irrigation source spinner, with the closed spinner and its dropdown list
 * both drawn by getItemView. Position 0 is a placeholder that always shows the
 * select-irrigation-source hint in a faded border color. Later positions show getEntityTypeHindi
 * when Hindi is active and getEntityType otherwise. Unlike the hint, the real entries are also
 * drawn at 0.8 alpha. The app language and the configuration are read once at construction.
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
import com.evrivia.cceapp.model.EntityType;

import java.util.ArrayList;

public class IrrigationSourceSpinnerAdapter extends ArrayAdapter<String> {
    private Context context;
    /**
     * Caller's list, held by reference; every element, including index 0, must be an EntityType
     * because getItemView casts each one.
     */
    private ArrayList items;
    EntityType item = null;
    LayoutInflater inflater;
    /**
     * Read when the adapter is built, so it keeps the app language from that moment.
     */
    String language = FApplication.getInstance().getAppLanguage();
    private Configuration configuration;
    private String selectHint;

    public IrrigationSourceSpinnerAdapter(Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectHint = context.getString(R.string.select_irrigation_source);
        configuration = context.getResources().getConfiguration();
    }

    /**
     * Inflates a fresh custom_spinner row on every call without using convertView, so each row's
     * text, color and alpha come only from this call.
     */
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View row = inflater.inflate(R.layout.custom_spinner, parent, false);
        item = null;
        item = (EntityType) items.get(position);
        TextView button = row.findViewById(R.id.district_name);
        // Hindi wins if either the device locale's language or the app language setting is "hi".
        // For example, device "en" with app "hi" shows getEntityTypeHindi.
        if (configuration.locale.getLanguage().equals("hi") || language.equals("hi")) {
            // Index 0 shows the hint regardless of its item, so real sources start at index 1.
            if (position == 0) {
                button.setText(selectHint);
                button.setTextColor(ContextCompat.getColor(context, R.color.border_color));
                button.setAlpha(0.8f);
            } else {
                button.setText(item.getEntityTypeHindi());
                button.setTextColor(ContextCompat.getColor(context, R.color.black));
                // Real entries are faded to 0.8 alpha as well, so the hint stands apart only by
                // its border color, not by opacity.
                button.setAlpha(0.8f);
            }
        } else {
            if (position == 0) {
                button.setText(selectHint);
                button.setTextColor(ContextCompat.getColor(context, R.color.border_color));
                button.setAlpha(0.8f);
            } else {
                button.setText(item.getEntityType());
                button.setTextColor(ContextCompat.getColor(context, R.color.black));
                button.setAlpha(0.8f);
            }
        }

        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Sharing the rendering with getView puts the hint at the top of the open list too.
        return (getItemView(position, convertView, parent));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }
}
