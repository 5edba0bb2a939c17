/*
 * Shows IdValueMap entries in a spinner or list, putting each entry's value text into the caller's
 * layout for both the closed view and the dropdown. Both getView and getDropDownView either
 * inflate a new row with a TextItemHolder stored as its tag, or reuse a recycled convertView and
 * read its holder back from the tag. The list is held by reference, so later changes to it change
 * what getCount and the rows report.
 */
package com.evrivia.cceapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evrivia.cceapp.R;
import com.evrivia.cceapp.model.IdValueMap;

import java.util.ArrayList;
import java.util.List;

public class TextItemAdapter extends ArrayAdapter<IdValueMap> {
    ArrayList<IdValueMap> items;

    Context context;
    int layoutResource;

    public TextItemAdapter(Context context, int layoutResource, List<IdValueMap> objects) {
        super(context, layoutResource, objects);
        this.layoutResource = layoutResource;
        this.context = context;
        // The cast means callers must pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        this.items = (ArrayList<IdValueMap>) objects;
    }

    @Override
    public int getCount() {
        // Counts the same list the parent adapter received, so both views of the data agree on its
        // size.
        return items.size();
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextItemHolder holder = null;

        // A null convertView means no row is available to recycle, so one is inflated and its
        // holder is saved as the tag for later reuse.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(layoutResource, parent, false);
            holder = new TextItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TextItemHolder) convertView.getTag();
        }

        // The layout passed to the constructor must contain a TextView with id text1, because the
        // holder looks up only that id.
        holder.text.setText(items.get(position).getValue());

        return convertView;
    }

    /**
     * Uses the same inflate-or-reuse steps as getDropDownView, so the closed view and the dropdown
     * rows look identical.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextItemHolder holder = null;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(layoutResource, parent, false);
            holder = new TextItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TextItemHolder) convertView.getTag();
        }

        holder.text.setText(items.get(position).getValue());

        return convertView;
    }

    /**
     * Caches the text1 view so a recycled row needs no new lookup.
     */
    public class TextItemHolder {

        TextView text;

        public TextItemHolder(View view) {
            text = view.findViewById(R.id.text1);
        }
    }
}
