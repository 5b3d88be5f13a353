// Stand-in for the magicshow library (not served by any registry here): only the members this app calls.
package com.zero.magicshow.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The crop ratios as text items; the checked one takes the check colour. */
public class CropAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        void onItemClick(CropModel model);
    }

    private final CropModel[] models = {new CropModel(false, 0, 0), new CropModel(true, 1, 1),
            new CropModel(true, 3, 4), new CropModel(true, 4, 3), new CropModel(true, 9, 16),
            new CropModel(true, 16, 9)};
    private int defaultColor, checkColor, checked;
    private Listener listener;

    public CropAdapter setDefaultColor(int color) { defaultColor = color; return this; }
    public CropAdapter setCheckColor(int color) { checkColor = color; return this; }
    public CropAdapter setListener(Listener listener) { this.listener = listener; return this; }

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
        CropModel m = models[position];
        v.setText(m.isFixAspectRatio ? m.aspectRatioX + ":" + m.aspectRatioY : "自由");
        v.setTextColor(position == checked ? checkColor : defaultColor);
        v.setOnClickListener(view -> {
            notifyItemChanged(checked);
            checked = position;
            notifyItemChanged(position);
            if (listener != null) listener.onItemClick(m);
        });
    }

    @Override
    public int getItemCount() { return models.length; }
}
