/*
 * A RecyclerView adapter that shows one editable row per zone and then a single footer row for
 * adding a zone. Text typed into a row's name and count fields is written straight into the
 * matching zone object, so the list returned by getZones always holds what the user has entered.
 * Footer clicks and row long-presses are passed to the ZoneActionListener given to
 * setActionListener. The host reacts to those calls; this adapter never adds or removes zones
 * itself.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.warehouse.create;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.model.entity.CreateWarehouseEntity;

import java.util.ArrayList;
import java.util.List;

public class ZoneListAdapter extends RecyclerView.Adapter {
    // view type of the trailing "add zone" footer
    private static final int TYPE_FOOTER = 11473665;

    /**
     * The list holding the live row state; the text watchers write into its elements.
     */
    private List<CreateWarehouseEntity.ZoneEntity> zones = new ArrayList<>();
    private ZoneActionListener listener;

    @Override
    public int getItemCount() {
        // Zones plus one footer. For example, 3 zones give 4 items: positions 0 to 2 are zones and
        // 3 is the footer. An empty list still shows the footer, but a null list shows nothing.
        return zones == null ? 0 : zones.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, so zone positions map one-to-one onto list
        // indexes.
        if (position >= getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_create_zone_foot, parent, false);
            return new FootViewHolder(view);
        }
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_create_zone, parent, false);
        return new ZoneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has no data, and because it comes after every zone, position can index zones
        // directly.
        if (getItemViewType(position) != TYPE_FOOTER) {
            CreateWarehouseEntity.ZoneEntity zone = zones.get(position);
            ((ZoneViewHolder) holder).bind(zone);
        }
    }

    public void setActionListener(ZoneActionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the adapter's own list, not a copy. A caller that adds or removes entries must
     * notify the adapter itself.
     */
    public List<CreateWarehouseEntity.ZoneEntity> getZones() {
        return zones;
    }

    class FootViewHolder extends RecyclerView.ViewHolder {
        TextView addZoneTv;

        public FootViewHolder(View view) {
            super(view);
            addZoneTv = view.findViewById(R.id.add_zone_tv);
            addZoneTv.setOnClickListener(this::onAddZoneClick);
        }

        private void onAddZoneClick(View view) {
            // Clicks made before setActionListener is called are ignored.
            if (listener != null) {
                listener.onAddZone();
            }
        }
    }

    class ZoneViewHolder extends RecyclerView.ViewHolder {
        EditText zoneNameEt;
        EditText countEt;

        public ZoneViewHolder(View view) {
            super(view);
            zoneNameEt = view.findViewById(R.id.zone_name_et);
            countEt = view.findViewById(R.id.count_et);
            // Watchers are added once per holder, not once per bind. Each time they run, they look
            // up the holder's current position, so a recycled holder writes into the zone it now
            // shows.
            zoneNameEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // bind's setText also fires this watcher, so the bound zone's name is saved
                    // back trimmed even if the user never edits it.
                    zones.get(getAdapterPosition()).qname = s.toString().trim();
                }
            });
            countEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Unlike the name, the count is stored as raw text, without trimming or
                    // parsing.
                    zones.get(getAdapterPosition()).num = s.toString();
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        listener.onZoneLongClick(position);
                    }
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }

        public void bind(CreateWarehouseEntity.ZoneEntity zone) {
            // These setText calls start the watchers above while getAdapterPosition already points
            // at this zone.
            zoneNameEt.setText(zone.qname);
            countEt.setText(zone.num);
        }
    }

    /**
     * Callbacks the host gives to react to row actions; the position passed is the zone's index in
     * getZones.
     */
    public interface ZoneActionListener {
        void onAddZone();

        void onZoneLongClick(int position);
    }
}
