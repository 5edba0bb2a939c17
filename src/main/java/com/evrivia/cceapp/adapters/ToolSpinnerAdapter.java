/*
 * Supplies rows for an agricultural tool spinner, drawing both the closed spinner and its dropdown
 * list through getItemView. Position 0 is a placeholder that always shows the select-tool hint in
 * a faded border color. Later positions show getToolNameHindi when Hindi is active and getToolName
 * otherwise. The app language and the resources configuration are fixed at construction, so a
 * later language switch needs a new adapter.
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
import com.evrivia.cceapp.model.AgriTool;

import java.util.ArrayList;

public class ToolSpinnerAdapter extends ArrayAdapter<String> {
    private Context context;
    /**
     * Caller's list, held by reference; every element, including index 0, must be an AgriTool
     * because getItemView casts each entry.
     */
    private ArrayList items;
    AgriTool item = null;
    LayoutInflater inflater;
    /**
     * Read once when the adapter is built, so later app language changes are not seen.
     */
    private String language = FApplication.getInstance().getAppLanguage();
    private String selectHint;
    Configuration configuration;

    public ToolSpinnerAdapter(Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectHint = context.getString(R.string.select_tool);
        configuration = context.getResources().getConfiguration();
    }

    /**
     * Inflates a new custom_spinner row on every call and ignores convertView, so no styling
     * carries over between rows.
     */
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View row = inflater.inflate(R.layout.custom_spinner, parent, false);
        item = null;
        item = (AgriTool) items.get(position);
        TextView button = row.findViewById(R.id.district_name);
        // Either the device locale's language or the app language setting equal to "hi" selects
        // Hindi. For example, device "en" with app "hi" shows getToolNameHindi.
        if (configuration.locale.getLanguage().equals("hi") || language.equals("hi")) {
            // Index 0 shows the hint at 0.8 alpha regardless of its item, so real tools begin at
            // index 1 and stay fully opaque.
            if (position == 0) {
                button.setText(selectHint);
                button.setTextColor(ContextCompat.getColor(context, R.color.border_color));
                button.setAlpha(0.8f);
            } else {
                button.setText(item.getToolNameHindi());
                button.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        } else {
            if (position == 0) {
                button.setText(selectHint);
                button.setTextColor(ContextCompat.getColor(context, R.color.border_color));
                button.setAlpha(0.8f);
            } else {
                button.setText(item.getToolName());
                button.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        }
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Shared rendering puts the hint at the top of the open list too.
        return (getItemView(position, convertView, parent));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }
}
