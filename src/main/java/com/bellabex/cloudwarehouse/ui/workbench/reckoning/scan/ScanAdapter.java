/*
 * Lists the goods found on a scanned location, one row per CheckEntity, and reports taps on each
 * row's enter button to one OnEnterClickListener. setItems either replaces the list or appends to
 * it, then redraws all rows. The hosting screen chooses between the two through its page counter.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.scan;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.model.entity.CheckEntity;
import com.bellabex.cloudwarehouse.util.StringUtils;

import java.util.List;

public class ScanAdapter extends RecyclerView.Adapter<ScanAdapter.ItemViewHolder> {
    /**
     * Null until the first setItems; after that it may be the caller's own list.
     */
    private List<CheckEntity> items;
    private OnEnterClickListener listener;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    public void setListener(OnEnterClickListener listener) {
        this.listener = listener;
    }

    public void bindHolder(ItemViewHolder viewHolder, int position) {
        viewHolder.bind(items.get(position));
    }

    public void setItems(List<CheckEntity> newItems, boolean append) {
        // Appending adds to the held list, which is the list passed in by an earlier replace, so
        // that caller's list grows as well. With append set but no list yet, the new list is taken
        // as it is.
        if (append && items != null) {
            items.addAll(newItems);
        } else {
            items = newItems;
        }
        notifyDataSetChanged();
    }

    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reckoning_location_scan, parent, false);
        return new ItemViewHolder(view);
    }

    public interface OnEnterClickListener {
        void onEnterClick(int position, CheckEntity entity);

    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView numberTv;
        TextView nameTv;
        TextView typeTv;
        TextView countTv;
        Button enterBtn;

        public ItemViewHolder(View itemView) {
            super(itemView);
            numberTv = (TextView) itemView.findViewById(R.id.goods_number_tv);
            nameTv = (TextView) itemView.findViewById(R.id.goods_name_tv);
            typeTv = (TextView) itemView.findViewById(R.id.goods_type_tv);
            countTv = (TextView) itemView.findViewById(R.id.inventory_count_tv);
            enterBtn = (Button) itemView.findViewById(R.id.enter_info_btn);
            // Only the enter button listens; the row itself has no click handler.
            enterBtn.setOnClickListener(this);
        }

        public void bind(CheckEntity entity) {
            numberTv.setText(StringUtils.joinNonEmpty(entity.pid,entity.item_id));
            nameTv.setText(StringUtils.joinNonEmpty(entity.label,entity.cars));
            typeTv.setText(StringUtils.joinNonEmpty(entity.origin,entity.spec));
            // Count and unit are joined with no separator, so 12 and kg show as 12kg.
            countTv.setText(entity.num+entity.unit);
        }




        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Position is read at click time; the id check keeps any other view wired to this
                // handler from reporting.
                int position = getAdapterPosition();
                if (v.getId() == R.id.enter_info_btn) {
                    listener.onEnterClick(position, items.get(position));
                }
            }
        }


    }
}
