/*
 * Shows a warehouse's districts as a row of name labels and tracks which one is selected.
 * setDistricts replaces the list and redraws it. Each holder binds a district's qname and marks
 * its label selected when its position matches selectedPosition. A tap on a label stores that
 * position, redraws every row so the old selection clears, then passes the position to the
 * DistrictClickListener.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.warehouse;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.model.entity.WarehouseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 仓位标题适配器
 */

public class DistrictAdapter extends RecyclerView.Adapter {
    /**
     * Null until setDistricts is called; getItemCount reports 0 in the meantime, so nothing is
     * bound.
     */
    private List<WarehouseEntity.IncludeBean> districts;
    /**
     * Starts at 0, so the first district is drawn as selected before any tap.
     */
    private int selectedPosition;
    private DistrictClickListener clickListener;

    @Override
    public int getItemCount() {
        return districts == null ? 0 : districts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDistrict((DistrictHolder) holder, position);
    }

    public void bindDistrict(DistrictHolder holder, int position) {
        WarehouseEntity.IncludeBean district = districts.get(position);
        holder.nameView.setText(district.qname);
        // The selection is drawn through the label's selected state, not through the item view's.
        holder.nameView.setSelected(selectedPosition == position);
    }

    public interface DistrictClickListener {
        void onDistrictClick(int position);
    }

    public void setClickListener(DistrictClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setDistricts(ArrayList<WarehouseEntity.IncludeBean> districts) {
        this.districts = districts;
        notifyDataSetChanged();
    }

    public DistrictHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_warehouse_district, parent, false);
        return new DistrictHolder(itemView);
    }

    class DistrictHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public DistrictHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.district_tv);
            nameView.setOnClickListener(this::onDistrictClicked);
        }

        private void onDistrictClicked(View view) {
            int position = getLayoutPosition();
            // The whole list is redrawn because the previously selected row has to be unmarked as
            // well as the new one marked.
            selectedPosition = position;
            notifyDataSetChanged();
            if (clickListener != null) {
                clickListener.onDistrictClick(position);
            }
        }
    }
}
