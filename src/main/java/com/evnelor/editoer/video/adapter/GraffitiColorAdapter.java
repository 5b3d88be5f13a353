/*
 * RecyclerView adapter for a row of colour swatches: each item is a plain View sized in code and
 * drawn as an oval filled with its colour and ringed in light grey. It keeps one checked index;
 * updateCheckPosition moves it and redraws only the old and new items. Clicks are passed to the
 * listener, which decides whether to call updateCheckPosition.
 */
package com.evnelor.editoer.video.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** Colour dots; the checked one has a wide ring. The first is checked at start. */
public class GraffitiColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(GraffitiColorAdapter adapter, View view, int position);
    }

    private final ArrayList<Integer> colors;
    private OnItemClickListener listener;
    /**
     * Index of the checked dot; starts at 0 and is never range-checked here.
     */
    private int checked;

    public GraffitiColorAdapter(ArrayList<Integer> colors) { this.colors = colors; }
    public void setOnItemClickListener(OnItemClickListener listener) { this.listener = listener; }

    /** False when the position is already checked. */
    public boolean updateCheckPosition(int position) {
        if (position == checked) return false;
        // Must run before checked is overwritten, or the old index to redraw would be lost.
        notifyItemChanged(checked);
        checked = position;
        notifyItemChanged(position);
        return true;
    }

    public Integer getItem(int position) { return colors.get(position); }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = new View(parent.getContext());
        float d = parent.getResources().getDisplayMetrics().density;
        // Sizes in dp turned into pixels: at density 2 a dot is 64 x 64 px with 12 px margins on
        // every side.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams((int) (32 * d), (int) (32 * d));
        int m = (int) (6 * d);
        lp.setMargins(m, m, m, m);
        v.setLayoutParams(lp);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        float d = holder.itemView.getResources().getDisplayMetrics().density;
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(colors.get(position));
        // Ring width is 4 dp when checked and 1 dp otherwise; at density 3 that is 12 px or 3 px.
        dot.setStroke((int) ((position == checked ? 4 : 1) * d), Color.LTGRAY);
        holder.itemView.setBackground(dot);
        holder.itemView.setOnClickListener(v -> {
            // Passes the position captured when the item was bound, not the holder's current
            // adapter position.
            if (listener != null) listener.onItemClick(this, v, position);
        });
    }

    @Override
    public int getItemCount() { return colors.size(); }
}
