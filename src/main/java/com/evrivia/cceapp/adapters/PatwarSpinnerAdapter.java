/*
 * Supplies rows for a patwar spinner, drawing both the closed spinner and its dropdown list
 * through getItemView. Position 0 is a placeholder that always shows the select-patwar hint in a
 * faded border color. Later positions show getPatwarNameHindi when Hindi is active and
 * getPatwarName otherwise. The app language and the resources configuration are read once when the
 * adapter is built, so a language switch afterwards needs a new adapter.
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
import com.evrivia.cceapp.model.Patwar;

import java.util.ArrayList;

public class PatwarSpinnerAdapter extends ArrayAdapter<String> {
    private Context context;
    /**
     * Caller's list, held by reference; each element, including index 0, must be a Patwar because
     * getItemView casts every entry.
     */
    private ArrayList items;
    Patwar item = null;
    LayoutInflater inflater;
    /**
     * Taken once at construction, so it reflects the app language at that time only.
     */
    String language = FApplication.getInstance().getAppLanguage();
    private Configuration configuration;
    private String selectHint;

    public PatwarSpinnerAdapter(Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectHint = context.getString(R.string.select_patwar);
        configuration = context.getResources().getConfiguration();
    }

    /**
     * Inflates a fresh custom_spinner row each time and never reuses convertView, so no styling
     * from the hint row reaches other rows.
     */
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View row = inflater.inflate(R.layout.custom_spinner, parent, false);
        item = null;
        item = (Patwar) items.get(position);
        TextView button = row.findViewById(R.id.district_name);
        // Hindi is used when the device locale's language or the app language setting is "hi";
        // either alone is enough. For example, device "en" with app "hi" shows getPatwarNameHindi.
        if (configuration.locale.getLanguage().equals("hi") || language.equals("hi")) {
            // Index 0 always shows the hint at 0.8 alpha, ignoring its item, so real patwars begin
            // at index 1.
            if (position == 0) {
                button.setText(selectHint);
                button.setTextColor(ContextCompat.getColor(context, R.color.border_color));
                button.setAlpha(0.8f);
            } else {
                button.setText(item.getPatwarNameHindi());
                button.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        } else {
            if (position == 0) {
                button.setText(selectHint);
                button.setTextColor(ContextCompat.getColor(context, R.color.border_color));
                button.setAlpha(0.8f);
            } else {
                button.setText(item.getPatwarName());
                button.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        }
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The dropdown uses the same rendering, so the hint also heads the open list.
        return (getItemView(position, convertView, parent));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }
}
