/*
 * Binds a list of CheckEntity goods to rows of item_init_related_goods and forwards row actions to
 * one OnItemActionListener. The list is held by reference and replaced whole by setItems, which
 * redraws every row. A tap on a row's add view reports onItemClick, and a long press anywhere on
 * the row reports onItemLongClick, each with the adapter position and the item at that position.
 * With no listener set, taps do nothing and long presses are only consumed.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.related;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.model.entity.CheckEntity;
import com.bellabex.cloudwarehouse.util.StringUtils;

import java.util.List;

public class RelatedAdapter extends RecyclerView.Adapter<RelatedAdapter.GoodsViewHolder> {
    /**
     * Null until setItems is first called; getItemCount reports 0 until then.
     */
    private List<CheckEntity> items;
    private OnItemActionListener listener;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Public counterpart of onBindViewHolder; position must lie inside items.
     */
    public void bindHolder(GoodsViewHolder viewHolder, int position) {
        viewHolder.bind(items.get(position));
    }

    /**
     * Keeps the caller's list itself and redraws everything, so later edits to that list appear
     * only after another notify.
     */
    public void setItems(List<CheckEntity> newItems) {
        items = newItems;
        notifyDataSetChanged();
    }

    public GoodsViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_init_related_goods, parent, false);
        return new GoodsViewHolder(view);
    }

    /**
     * Implemented by the hosting screen; both calls get the entity stored at that position when
     * the event happens.
     */
    public interface OnItemActionListener {
        void onItemClick(int position, CheckEntity entity);

        void onItemLongClick(int position, CheckEntity entity);
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView partIv;
        TextView numberTv;
        TextView nameTv;
        TextView typeTv;
        TextView relatedCountTv;
        TextView addTv;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            partIv = (ImageView) itemView.findViewById(R.id.part_iv);
            numberTv = (TextView) itemView.findViewById(R.id.goods_number_tv);
            nameTv = (TextView) itemView.findViewById(R.id.goods_name_tv);
            typeTv = (TextView) itemView.findViewById(R.id.goods_type_tv);
            relatedCountTv = (TextView) itemView.findViewById(R.id.related_count_tv);
            addTv = (TextView) itemView.findViewById(R.id.add_tv);
            // Only the add view reports a click; plain taps elsewhere on the row are not wired.
            addTv.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind(CheckEntity entity) {
            // Glide shows the default icon until the item image loads.
            Glide.with(partIv.getContext())
                    .load(entity.img)
                    .placeholder(R.drawable.icon_img_default)
                    .into(partIv);
            // Each text joins two fields with StringUtils.joinNonEmpty, for example pid and
            // item_id for the number line.
            numberTv.setText(StringUtils.joinNonEmpty(entity.pid,entity.item_id));
            nameTv.setText(StringUtils.joinNonEmpty(entity.label,entity.cars));
            typeTv.setText(StringUtils.joinNonEmpty(entity.origin,entity.spec));
            relatedCountTv.setText(entity.num);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Position is read at click time, so it matches the list as it stands after any
                // refresh.
                int position = getAdapterPosition();
                CheckEntity entity = items.get(position);
                listener.onItemClick(position, entity);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if(listener != null ) {
                int position = getAdapterPosition();
                CheckEntity entity = items.get(position);
                listener.onItemLongClick(position, entity);
            }
            // Returning true consumes the long press even without a listener, so no ordinary click
            // follows it.
            return true;
        }
    }
}
