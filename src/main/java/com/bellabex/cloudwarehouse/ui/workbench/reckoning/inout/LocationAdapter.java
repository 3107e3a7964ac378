/*
 * Adapter that shows check locations as selectable labels and reports taps to a listener.
 * setLocations filters and stores the list and resets the index when needed, bindItem marks the
 * row at selectedPosition as selected, and a tap moves selectedPosition and rebinds every row. The
 * host reads the current choice through getSelectedLocation.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.inout;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.model.entity.InventoryLocationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of location labels with one selected entry. The selection index is kept across setLocations
 * while the new list still reaches it; otherwise it goes back to the first entry.
 */
public class LocationAdapter extends RecyclerView.Adapter{

    private List<InventoryLocationEntity> locations;
    /**
     * 0 inflates item_enter_ware_check_info; any other value inflates item_out_ware_check_info.
     */
    private int type;
    /**
     * Indexes the filtered list, not the list passed to setLocations.
     */
    public int selectedPosition;
    private OnLocationClickListener listener;

    public LocationAdapter(int type) {
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return locations == null ? 0 : locations.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLocationHolder(parent, viewType);
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((LocationViewHolder) holder, position);
    }


    public void bindItem(LocationViewHolder holder, int position) {
        InventoryLocationEntity location = locations.get(position);
        // Example: qname "A" and cname "3" show as "A-3". setSelected drives the selected-state
        // look of the item layout.
        holder.locationTv.setText(location.qname + "-" + location.cname);
        holder.locationTv.setSelected(selectedPosition == position);

    }


    public void setOnLocationClickListener(OnLocationClickListener listener) {
        this.listener = listener;
    }

    // Locations with cid "00000" are not shown
    public void setLocations(List<InventoryLocationEntity> locations) {
        // Builds a new list, so later changes to the caller's list do not reach the adapter, and
        // null input gives an empty list. Example: index 4 with 3 entries left resets to 0, while
        // index 1 stays 1.
        List<InventoryLocationEntity> list = new ArrayList<>();
        if (locations != null) {
            for (InventoryLocationEntity location : locations) {
                if (!"00000".equals(location.cid)){
                    list.add(location);
                }
            }
        }
        this.locations = list;
        if (selectedPosition >= list.size()) {
            selectedPosition = 0;
        }
        notifyDataSetChanged();
    }

    public LocationViewHolder createLocationHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(type == 0 ? R.layout.item_enter_ware_check_info : R.layout.item_out_ware_check_info, parent, false);
        return new LocationViewHolder(view);
    }
    class LocationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView locationTv;

        public LocationViewHolder(View itemView) {
            super(itemView);
            locationTv = (TextView) itemView.findViewById(R.id.location_tv);
            locationTv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                int position = getAdapterPosition();
                listener.onLocationClick(position, locations.get(position));
                selectedPosition = position;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns null when there are no locations. Otherwise it returns the entry at
     * selectedPosition, which setLocations keeps inside the list.
     */
    public InventoryLocationEntity getSelectedLocation() {
        if (locations != null && !locations.isEmpty()) {
            return locations.get(selectedPosition);
        } else {
            return null;
        }
    }

    public interface OnLocationClickListener {

        void onLocationClick(int position, InventoryLocationEntity location);

    }

}
