// Stand-in for the magicshow library (not served by any registry here): only the members this app calls.
package com.zero.magicshow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

/** The filters as text items; a tap goes to the listener, updateSelected marks it. */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnFilterChangeListener {
        void onFilterChanged(int position, MagicFilterType type);
    }

    private final MagicFilterType[] types;
    private OnFilterChangeListener listener;
    private int selected;

    public FilterAdapter(Context context, MagicFilterType[] types) { this.types = types; }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) { this.listener = listener; }

    /** False when the position is already selected. */
    public boolean updateSelected(int position) {
        if (position == selected) return false;
        notifyItemChanged(selected);
        selected = position;
        notifyItemChanged(position);
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView v = new TextView(parent.getContext());
        int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
        v.setPadding(pad, pad, pad, pad);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView v = (TextView) holder.itemView;
        v.setText(types[position].label);
        v.setTextColor(position == selected ? 0xFFFF9800 : Color.WHITE);
        v.setOnClickListener(view -> {
            if (listener != null) listener.onFilterChanged(position, types[position]);
        });
    }

    @Override
    public int getItemCount() { return types.length; }
}
