/*
 * Binds a list of WareLocationNumEntity rows to RecyclerView items, each showing a location name
 * and a count, and reports taps to an optional ItemClickListener. The adapter keeps the caller's
 * list itself. The inner holder reads the adapter's type and listener, so a type of 3 hides the
 * count on every row.
 */
package com.bellabex.cloudwarehouse.ui.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.model.entity.WareLocationNumEntity;

import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter {

    private List<WareLocationNumEntity> locations;
    private int type;
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(int position, WareLocationNumEntity entity);
    }

    public LocationAdapter(List<WareLocationNumEntity> locations, int type) {
        this.locations = locations;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView shows nothing instead of failing.
        return locations == null ? 0 : locations.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLocationHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLocation((LocationViewHolder) holder, position);
    }

    public void bindLocation(LocationViewHolder holder, int position) {
        WareLocationNumEntity entity = locations.get(position);
        // Example: qname "A" and cname "03" show as "A-03", and num and unit are joined with no
        // space, so 5 and "box" give "5box".
        holder.nameText.setText(entity.qname + "-" + entity.cname);
        holder.countText.setText(entity.num + entity.unit);
    }

    class LocationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;
        TextView countText;

        public LocationViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.location_tv);
            countText = (TextView) itemView.findViewById(R.id.location_count_tv);
            if (type == 3) countText.setVisibility(View.GONE);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener field is read at click time, so a listener set after the holders exist
            // still receives the clicks.
            if (itemClickListener != null) {
                // position of this holder
                int pos = getAdapterPosition();
                itemClickListener.onItemClick(pos, locations.get(pos));
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public LocationViewHolder createLocationHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches item views itself, and passing
        // parent still gives the row its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_location,
                parent, false);
        return new LocationViewHolder(view);
    }
}
