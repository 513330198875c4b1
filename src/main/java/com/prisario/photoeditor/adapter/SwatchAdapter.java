/*
 * A base adapter in which subclasses supply the count, what a cell shows, whether it is chosen and
 * what a tap does. The base inflates item_bg_swatch, narrows it in row mode, and keeps the frame
 * in step with selection. notifySelectChanged rebinds every cell with the "check" payload, so only
 * the frame's visibility is recomputed and no swatch image is reloaded.
 */
package com.prisario.photoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;
import com.prisario.collagemakegrid.R;

import java.util.List;

/**
 * A grid (mode 1) or a row (mode 0: 36 dp cells) of square swatches for the background pages, the
 * chosen one framed. Subclasses say what a cell shows, whether it is chosen and what a tap does.
 */
public abstract class SwatchAdapter extends RecyclerView.Adapter<SwatchAdapter.SwatchHolder> {

    /**
     * This payload marks a rebind that only moves the frame.
     */
    private static final String PAYLOAD_CHECK = "check";
    protected final Context context;
    private final int mode;

    protected SwatchAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    protected abstract void bindSwatch(ImageView swatch, int position);

    protected abstract boolean isSelected(int position);

    protected abstract void onItemClick(int position);

    /**
     * Moves the frame to the swatch the host now reports as chosen.
     */
    public void notifySelectChanged() {
        notifyItemRangeChanged(0, getItemCount(), PAYLOAD_CHECK);
    }

    @NonNull
    @Override
    public SwatchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bg_swatch, parent, false);
        // Mode 0 changes only the width, to 36 dp; any other mode keeps the inflated width.
        if (mode == 0) {
            view.getLayoutParams().width = DensityUtils.dp2px(context, 36);
        }
        return new SwatchHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SwatchHolder holder, int position) {
        bindSwatch(holder.swatch, position);
        holder.refreshCheck(position);
    }

    @Override
    public void onBindViewHolder(@NonNull SwatchHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload the cell is fully rebound; with any payload only the frame is refreshed.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.refreshCheck(position);
        }
    }

    public class SwatchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView swatch;
        private final View check;

        SwatchHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.swatch);
            check = itemView.findViewById(R.id.swatch_check);
            itemView.setOnClickListener(this);
        }

        void refreshCheck(int position) {
            // INVISIBLE rather than GONE keeps the frame's space, so cells do not shift when
            // selection moves.
            check.setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time because the holder may have been rebound, and
            // NO_POSITION during a layout change is ignored.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onItemClick(position);
            }
        }
    }
}
