/*
 * Feeds stocktaking detail rows to a RecyclerView in one of two layouts, chosen once when the
 * adapter is built. A list type of 1554 gives finish rows with checked count, operator and time;
 * any other value gives entry rows with inbound and outbound counts and an enter button.
 * onCreateViewHolder and onBindViewHolder pass to createHolder and bindHolder, which branch on the
 * same listType, so the holder made always matches the cast used when binding. updateData replaces
 * or extends the rows and redraws them all, and clicks read the row back from that list by layout
 * position.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.model.entity.StocktakingDetailEntity;
import com.bellabex.cloudwarehouse.util.StringUtils;

import java.util.List;

/**
 * 盘点
 */
public class ReckoningAdapter extends RecyclerView.Adapter {

    /**
     * Null until the first updateData call; getItemCount reports 0 in that case, so no bind runs
     * against it.
     */
    private List<StocktakingDetailEntity> items;
    // 1554 shows finished items, any other value pending ones
    private int listType;

    public ReckoningAdapter(int type) {
        listType = type;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // viewType is ignored, so every row of one adapter uses the layout picked by listType.
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ReckoningItemHolder) holder, position);
    }

    /**
     * One listener is shared by both holder kinds and may stay null; each onClick checks for null
     * before calling it.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Casts by listType rather than by instanceof. The cast holds only because createHolder
     * branches on the same field, so changing one branch without the other throws
     * ClassCastException.
     */
    public void bindHolder(ReckoningItemHolder holder, int position) {
        StocktakingDetailEntity entity = items.get(position);

        if (listType == 1554) {
            ((ReckoningFinishHolder) holder).bind(entity);
        } else {
            ((ReckoningEnterHolder) holder).bind(entity);
        }
    }

    /**
     * With append true and a list already present, newItems is added to the end of the current
     * list; otherwise newItems becomes the list itself, so later appends add into that same list
     * object. Example: 20 rows plus an append of 10 gives 30, while an append with no list yet
     * just takes the 10.
     */
    public void updateData(List<StocktakingDetailEntity> newItems, boolean append) {
        if (append && items != null) {
            items.addAll(newItems);
        } else {
            this.items = newItems;
        }
        // Redraws every row, not only the range that was inserted.
        notifyDataSetChanged();
    }

    public ReckoningItemHolder createHolder(ViewGroup parent,
                                            int viewType) {
        if (listType == 1554) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_reckoning_finish, parent, false);
            return new ReckoningFinishHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_reckoning, parent, false);
            return new ReckoningEnterHolder(view);
        }
    }

    /**
     * Binds the five views both layouts share. Its view fields stay null until a subclass
     * constructor looks them up, and createHolder only builds subclasses.
     */
    class ReckoningItemHolder extends RecyclerView.ViewHolder {
        TextView goodsNumberTv;
        TextView goodsNameTv;
        TextView goodsTypeTv;
        TextView locationTv;
        TextView inventoryCountTv;

        public ReckoningItemHolder(View itemView) {
            super(itemView);
        }

        public void bind(StocktakingDetailEntity entity) {
            // combine joins two entity fields into one label per view; entity.ware must be
            // non-null for the location line.
            goodsNumberTv.setText(StringUtils.combine(entity.pid, entity.item_id));
            goodsNameTv.setText(StringUtils.combine(entity.label, entity.cars));
            goodsTypeTv.setText(StringUtils.combine(entity.origin, entity.spec));
            locationTv.setText(entity.ware.cname);
            // The count text is the number followed directly by its unit, for example 12 and "pcs"
            // show as "12pcs".
            inventoryCountTv.setText(entity.num + entity.unit);
        }
    }

    class ReckoningEnterHolder extends ReckoningItemHolder implements View.OnClickListener {
        Button enterInfoBtn;
        TextView enterWareCountTv;
        TextView outWareCountTv;

        public ReckoningEnterHolder(View itemView) {
            super(itemView);

            goodsNumberTv = itemView.findViewById(R.id.goods_number_tv);
            goodsNameTv = itemView.findViewById(R.id.goods_name_tv);
            goodsTypeTv = itemView.findViewById(R.id.goods_type_tv);
            locationTv = itemView.findViewById(R.id.location_in_warehouse_tv);
            inventoryCountTv = itemView.findViewById(R.id.inventory_count_tv);
            enterInfoBtn = itemView.findViewById(R.id.enter_info_btn);
            enterWareCountTv = itemView.findViewById(R.id.enter_ware_count_tv);
            outWareCountTv = itemView.findViewById(R.id.out_ware_count_tv);
            // For this row kind only the enter button reports clicks, not the rest of the row.
            enterInfoBtn.setOnClickListener(this);
        }

        @Override
        public void bind(StocktakingDetailEntity entity) {
            super.bind(entity);
            enterWareCountTv.setText(entity.in_num + entity.unit);
            outWareCountTv.setText(entity.out_num + entity.unit);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.enter_info_btn) {
                // getLayoutPosition returns NO_POSITION while a row is being laid out or removed,
                // so the guard keeps items.get from being called with -1.
                int position = getLayoutPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(position, items.get(position));
                }
            }
        }
    }

    class ReckoningFinishHolder extends ReckoningItemHolder implements View.OnClickListener {
        TextView checkCountTv;
        TextView operatorTv;
        TextView timeTv;

        public ReckoningFinishHolder(View itemView) {
            super(itemView);

            goodsNumberTv = itemView.findViewById(R.id.goods_number_tv);
            goodsNameTv = itemView.findViewById(R.id.goods_name_tv);
            goodsTypeTv = itemView.findViewById(R.id.goods_type_tv);
            locationTv = itemView.findViewById(R.id.location_in_warehouse_tv);
            inventoryCountTv = itemView.findViewById(R.id.inventory_count_tv);
            checkCountTv = itemView.findViewById(R.id.check_count_tv);
            operatorTv = itemView.findViewById(R.id.operator_tv);
            timeTv = itemView.findViewById(R.id.time_tv);
            // Here the whole row is clickable, unlike entry rows, where only the button is.
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(StocktakingDetailEntity entity) {
            super.bind(entity);
            checkCountTv.setText(entity.checknum + entity.unit);
            operatorTv.setText(entity.confirmuser);
            timeTv.setText(entity.create_time);
        }

        @Override
        public void onClick(View v) {
            int position = getLayoutPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(position, items.get(position));
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, StocktakingDetailEntity entity);
    }
}
