/*
 * Shows crop records as cards in a RecyclerView and opens PreviewActivity with the tapped record.
 * Each card gets the village name, date and khasra number, plus a colored status label worked out
 * from the record's pending and complete flags. onCreateViewHolder and onBindViewHolder hand off
 * to createItemViewHolder and bindItem, which share the CropCuttingHolder view cache. The
 * constructor keeps the caller's list by reference, so the list's size and contents at bind and
 * click time decide what is shown and opened.
 */
package com.evrivia.cceapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivia.cceapp.R;
import com.evrivia.cceapp.activities.PreviewActivity;
import com.evrivia.cceapp.model.CropRecord;

import java.util.List;

public class CropCuttingAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list, held by reference; getItemCount, bindItem and the click listener all read
     * it live.
     */
    private List<CropRecord> items;
    private Context context;

    public CropCuttingAdapter(Context context, List<CropRecord> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView reuses a
        // holder only for the same position it was built for.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only place holders for this adapter
        // are created.
        bindItem((CropCuttingHolder) holder, position);
    }

    /**
     * Status mapping: pending 1 with complete 0 gives the pending text in red, and complete 1 with
     * pending 0 gives the completed text in dark green. Both flags 0 also gives completed in dark
     * green. Any other pair, such as both 1, matches no branch and leaves the label as the layout
     * or an earlier bind left it.
     */
    public void bindItem(CropCuttingHolder holder, final int position) {

        holder.headerTitle.setText(items.get(position).getVillageName());
        holder.subTitle.setText(items.get(position).getDate());
        holder.khasraNo.setText(items.get(position).getKhasraNo());
        if (items.get(position).getIsPending() == 1 && items.get(position).getIsComplete() == 0) {
            holder.formStatus.setText(context.getString(R.string.pending));
            holder.formStatus.setTextColor(context.getResources().getColor(R.color.red));
        } else if (items.get(position).getIsPending() == 0 && items.get(position).getIsComplete() == 1) {
            holder.formStatus.setText(context.getString(R.string.completed));
            holder.formStatus.setTextColor(context.getResources().getColor(R.color.green_dark));
        } else if (items.get(position).getIsPending() == 0 && items.get(position).getIsComplete() == 0) {
            holder.formStatus.setText(context.getString(R.string.completed));
            holder.formStatus.setTextColor(context.getResources().getColor(R.color.green_dark));
        }

        // The listener captures the bound position and looks the record up only when tapped, so it
        // opens whatever record sits at that index at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPreview(items.get(position));
            }
        });
    }

    /**
     * Inflates card_layout_form without attaching it to the parent, because RecyclerView attaches
     * rows itself; viewType is not consulted, so every row uses this one layout.
     */
    public CropCuttingHolder createItemViewHolder(ViewGroup parent, int viewType) {


        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_layout_form, parent, false);

        return new CropCuttingHolder(v);
    }

    /**
     * Looks up the card's child views once per holder so that binding only sets text and colors.
     */
    public class CropCuttingHolder extends RecyclerView.ViewHolder {
        TextView headerTitle;
        TextView subTitle;
        TextView khasraNo;
        TextView formStatus;
        ImageView crossButton;


        public CropCuttingHolder(View view) {
            super(view);
            headerTitle = view.findViewById(R.id.header_title);
            subTitle = view.findViewById(R.id.sub_title);
            khasraNo = view.findViewById(R.id.khasra_no);
            formStatus = view.findViewById(R.id.form_status);
            crossButton = view.findViewById(R.id.cross_button);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    private void openPreview(CropRecord cropCutting) {
        Intent i = new Intent(context, PreviewActivity.class);
        Bundle args = new Bundle();
        // putSerializable requires CropRecord to be Serializable, and the receiving screen has to
        // read the record back under this exact key.
        args.putSerializable("cropCuttingObject", cropCutting);
        i.putExtras(args);
        context.startActivity(i);
    }
}
