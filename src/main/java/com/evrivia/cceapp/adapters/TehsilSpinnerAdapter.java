/*
 * Supplies rows for a tehsil spinner, drawing both the closed spinner and its dropdown list
 * through one getItemView. Position 0 is a placeholder that always shows the select-tehsil hint in
 * a faded border color. Later positions show getTehsilNameHindi when Hindi is active and
 * getTehsilName otherwise. The app language and the resources configuration are read once at
 * construction, so a later language change needs a new adapter to take effect.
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
import com.evrivia.cceapp.model.Tehsil;

import java.util.ArrayList;

public class TehsilSpinnerAdapter extends ArrayAdapter<String> {
    private Context context;
    /**
     * Caller's list, held by reference; each element, including index 0, must be a Tehsil because
     * getItemView casts every entry.
     */
    private ArrayList items;
    Tehsil item = null;
    LayoutInflater inflater;
    /**
     * Captured when the adapter is created, so it keeps the app language of that moment.
     */
    String language = FApplication.getInstance().getAppLanguage();
    private Configuration configuration;
    private String selectHint;


    public TehsilSpinnerAdapter(Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectHint = context.getString(R.string.select_tehsil);
        configuration = context.getResources().getConfiguration();
    }

    /**
     * Inflates a fresh custom_spinner row on each call rather than reusing convertView, so the
     * hint's fading stays on the hint row.
     */
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View row = inflater.inflate(R.layout.custom_spinner, parent, false);
        item = null;
        item = (Tehsil) items.get(position);
        TextView button = row.findViewById(R.id.district_name);
        // Hindi applies when either the device locale's language or the app language setting is
        // "hi". For example, device "en" with app "hi" shows getTehsilNameHindi.
        if (configuration.locale.getLanguage().equals("hi") || language.equals("hi")) {
            // Index 0 always shows the hint at 0.8 alpha whatever its item holds, so real tehsils
            // start at index 1.
            if (position == 0) {
                button.setText(selectHint);
                button.setTextColor(ContextCompat.getColor(context, R.color.border_color));
                button.setAlpha(0.8f);
            } else {
                button.setText(item.getTehsilNameHindi());
                button.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        } else {
            if (position == 0) {
                button.setText(selectHint);
                button.setTextColor(ContextCompat.getColor(context, R.color.border_color));
                button.setAlpha(0.8f);
            } else {
                button.setText(item.getTehsilName());
                button.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        }
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The dropdown shares this rendering, so the hint heads the open list as well.
        return (getItemView(position, convertView, parent));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }
}
