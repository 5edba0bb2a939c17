/*
 * Supplies rows for a pesticide spinner, with getItemView drawing both the closed spinner and the
 * dropdown list. Position 0 is a placeholder that always shows the select-pest hint in a faded
 * border color. Later positions show getPesticideNameHindi when Hindi is active and
 * getPesticideName otherwise. The app language and the resources configuration are captured at
 * construction, so a later language change is seen only by a new adapter.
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
import com.evrivia.cceapp.model.Pesticide;

import java.util.ArrayList;

public class PestSpinnerAdapter extends ArrayAdapter<String> {
    private Context context;
    /**
     * Caller's list, held by reference; every element, including index 0, must be a Pesticide
     * because getItemView casts each one.
     */
    private ArrayList items;
    Pesticide item = null;
    LayoutInflater inflater;
    /**
     * Read once at construction, so later app language changes do not reach this adapter.
     */
    String language = FApplication.getInstance().getAppLanguage();
    private Configuration configuration;
    private String selectHint;

    public PestSpinnerAdapter(Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectHint = context.getString(R.string.select_pest);
        configuration = context.getResources().getConfiguration();
    }

    /**
     * Builds a new custom_spinner row on every call and ignores convertView, so each row's look
     * depends only on its own position.
     */
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View row = inflater.inflate(R.layout.custom_spinner, parent, false);
        item = null;
        item = (Pesticide) items.get(position);
        TextView button = row.findViewById(R.id.district_name);
        // Hindi is chosen if either the device locale's language or the app language setting is
        // "hi". For example, device "en" with app "hi" shows getPesticideNameHindi.
        if (configuration.locale.getLanguage().equals("hi") || language.equals("hi")) {
            // Index 0 shows the hint at 0.8 alpha regardless of its item, so real pesticides start
            // at index 1 and stay fully opaque.
            if (position == 0) {
                button.setText(selectHint);
                button.setTextColor(ContextCompat.getColor(context, R.color.border_color));
                button.setAlpha(0.8f);
            } else {
                button.setText(item.getPesticideNameHindi());
                button.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        } else {
            if (position == 0) {
                button.setText(selectHint);
                button.setTextColor(ContextCompat.getColor(context, R.color.border_color));
                button.setAlpha(0.8f);
            } else {
                button.setText(item.getPesticideName());
                button.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        }
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Shared rendering means the hint is also the first row of the open list.
        return (getItemView(position, convertView, parent));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }
}
