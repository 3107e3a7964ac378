/*
 * Displays outbound warehouse entries in a RecyclerView, with one row per WarehouseOutListEntity
 * showing company, address, labels, a status line and an urgency tag. The data is replaced or
 * extended through updateEntities, which redraws the whole list. RecyclerView then calls
 * onCreateViewHolder and onBindViewHolder, which hand off to buildViewHolder and bindHolder. A tap
 * on a row's root layout reaches the registered OnItemClickListener with the row position and its
 * entity.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out;

import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.model.entity.WarehouseOutListEntity;
import com.bellabex.cloudwarehouse.util.AppContext;

import java.util.List;

public class WarehouseOutListAdapter extends RecyclerView.Adapter<WarehouseOutListAdapter.WarehouseOutViewHolder> {
    /**
     * Backing list. It is null until the first updateEntities call, and getItemCount reports zero
     * while it is null. In append mode this same list object is extended in place.
     */
    private List<WarehouseOutListEntity> entities;
    private OnItemClickListener onItemClickListener;
    private final int redColor;
    private final int cyanColor;
    private final Drawable redDrawable;
    private final Drawable cyanDrawable;

    /**
     * Resolves the tag colors and outlined backgrounds once, from the context held by AppContext.
     * Every row then shares these values, so binding a row only assigns them.
     */
    public WarehouseOutListAdapter() {
        this.redColor = ContextCompat.getColor(AppContext.getContext(), R.color.color_F5222D);
        this.cyanColor = ContextCompat.getColor(AppContext.getContext(), R.color.color_13C2C2);
        this.redDrawable = ContextCompat.getDrawable(AppContext.getContext(), R.drawable.shape_red_stroke_corner5);
        this.cyanDrawable = ContextCompat.getDrawable(AppContext.getContext(), R.drawable.shape_cyan_stroke_corner5);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, WarehouseOutListEntity orderEntity);
    }

    /**
     * Holds the views of one row and forwards clicks on the row's root layout to the adapter's
     * listener.
     */
    class WarehouseOutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView enterWarehouseNumberTv, enterOrderTypeTv, enterGoodsTypeTv, warehouseStatusTv, billTagTv;
        ConstraintLayout billRoot;

        public WarehouseOutViewHolder(View itemView) {
            super(itemView);

            enterWarehouseNumberTv = itemView.findViewById(R.id.enter_warehouse_number_tv);
            enterOrderTypeTv = itemView.findViewById(R.id.enter_order_type_tv);
            enterGoodsTypeTv = itemView.findViewById(R.id.enter_goods_type_tv);
            warehouseStatusTv = itemView.findViewById(R.id.warehouse_status_tv);
            billTagTv = itemView.findViewById(R.id.bill_tag_tv);
            billRoot = itemView.findViewById(R.id.bill_root);

            billRoot.setOnClickListener(this);
        }

        /**
         * Fills a row from one entity. The status line is chosen by entity.status: codes 0, 1 and
         * 2 show a bare label, and the other listed codes add the responsible person and time. For
         * example, status 11 shows the packing label followed by packname and packtime. Codes 41
         * and 4 share one label, and so do 32 and 3. Any other code leaves the status text empty.
         */
        public void bindEntity(WarehouseOutListEntity entity) {
            enterWarehouseNumberTv.setText(entity.company);
            enterOrderTypeTv.setText(entity.addr);
            enterGoodsTypeTv.setText(entity.lables);
            String statusTxt = "";
            switch (entity.status) {
                case 41:
                case 4:
                    statusTxt = "正在取货 - " + entity.takename + " " + entity.taketime;
                    break;
                case 0:
                    statusTxt = "待取货";
                    break;
                case 2:
                    statusTxt = "待发货";
                    break;
                case 6:
                    statusTxt = "正在创建 - " + entity.createname + " " + entity.createtime;
                    break;
                case 32:
                case 3:
                    statusTxt = "已完成 - " + entity.donename + " " + entity.donetime;
                    break;
                case 11:
                    statusTxt = "正在打包 - " + entity.packname + " " + entity.packtime;
                    break;
                case 1:
                    statusTxt = "待打包";
                    break;
            }
            warehouseStatusTv.setText(statusTxt);
            // Only emerge == 1 counts as urgent. Any other value, including 0, gets the normal
            // label with cyan text and the cyan background.
            boolean isEmerge = entity.emerge == 1;
            billTagTv.setText(isEmerge ? "加急" : "普通");
            billTagTv.setTextColor(isEmerge ? redColor : cyanColor);
            billTagTv.setBackground(isEmerge ? redDrawable : cyanDrawable);

        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // The position is read when the click happens rather than stored at bind time, so
                // it matches the row's current place in the adapter.
                int position = getAdapterPosition();
                onItemClickListener.onItemClick(position, entities.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public WarehouseOutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(WarehouseOutViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(WarehouseOutViewHolder holder, int position) {
        holder.bindEntity(entities.get(position));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * With append true and a list already present, the new items are added to the existing list
     * object. Otherwise, including the first load, the passed list replaces it. Either way every
     * row is redrawn through notifyDataSetChanged.
     */
    public void updateEntities(List<WarehouseOutListEntity> entities, boolean append) {
        if (append && this.entities != null) {
            this.entities.addAll(entities);
        } else {
            this.entities = entities;
        }
        notifyDataSetChanged();
    }

    public WarehouseOutViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_out_warehouse, parent, false);
        return new WarehouseOutViewHolder(view);
    }
}
