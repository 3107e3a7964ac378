/*
 * Lists the locations of one district, followed by a single footer cell that offers a QR export.
 * The footer is the last adapter position and has its own view type; every other position maps to
 * the same index in the locations list. A tap on a location reports its position and entity to the
 * LocationClickListener and marks it selected, and a tap on the footer calls onExportClick.
 * setLocations either replaces the list or appends a page to it, and the adapter redraws in both
 * cases.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.warehouse;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.model.entity.ShippingSpaceEntity;

import java.util.List;

/**
 * 仓位适配器
 */

public class LocationAdapter extends RecyclerView.Adapter {
    /**
     * Must differ from 0, the type super.getItemViewType returns for the ordinary location rows,
     * so footer and location cells get separate holders.
     */
    private static final int TYPE_FOOTER = 0xAF001;

    private List<ShippingSpaceEntity> locations;
    private LocationClickListener clickListener;
    /**
     * -1 means no location is selected, so no row starts highlighted.
     */
    private int selectedPosition = -1;

    @Override
    public int getItemCount() {
        // One extra item for the footer once a list is set: 4 locations give 5 items, an empty
        // list gives only the footer, and a null list gives nothing at all.
        return locations == null ? 0 : locations.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_warehouse_location_foot, parent, false);
            return new FooterHolder(itemView);
        }

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_warehouse_location, parent, false);
        return new LocationHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // The footer carries no data, and its position equals locations.size(), which would be out
        // of range for the list.
        if (type != TYPE_FOOTER) {
            ShippingSpaceEntity location = locations.get(position);
            ((LocationHolder) holder).bindLocation(location);
        }
    }

    public interface LocationClickListener {
        void onLocationClick(int position, ShippingSpaceEntity shippingSpace);

        void onExportClick();
    }

    public void setClickListener(LocationClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLocations(List<ShippingSpaceEntity> locations, boolean append) {
        // Appending adds to the list kept from the previous call, so that list must be mutable;
        // with no list yet, an append falls back to replacing.
        if (append && this.locations != null) { // 追加数据
            this.locations.addAll(locations);
        } else { // 重置
            this.locations = locations;
        }

        notifyDataSetChanged();
    }

    class LocationHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView timeView;

        public LocationHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.location_tv);
            timeView = itemView.findViewById(R.id.time_tv);
            nameView.setOnClickListener(this::onLocationClicked);
        }

        private void onLocationClicked(View view) {
            if (clickListener != null) {
                // The same adapter position reads the entity and becomes the new selection.
                int position = getAdapterPosition();
                ShippingSpaceEntity shippingSpace = locations.get(position);
                clickListener.onLocationClick(position, shippingSpace);
                selectedPosition = position;
                notifyDataSetChanged();
            }
        }

        public void bindLocation(ShippingSpaceEntity location) {
            nameView.setText(location.cname);
            timeView.setText(location.checkTimeFormat);
            // Only locations with status 1 are enabled, and both the enabled and selected states
            // are set on the whole item view.
            itemView.setEnabled(location.status == 1);
            itemView.setSelected(getAdapterPosition() == selectedPosition);
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {
        TextView exportView;

        public FooterHolder(View itemView) {
            super(itemView);

            exportView = itemView.findViewById(R.id.export_qr_tv);
            exportView.setOnClickListener(this::onExportClicked);
        }

        private void onExportClicked(View view) {
            if (clickListener != null) {
                clickListener.onExportClick();
            }
        }
    }
}
