/*
 * Lists the goods stored at a location as RecyclerView rows showing image, number, name, type,
 * count and unit. setItems swaps the list and redraws every row. onCreateViewHolder and
 * onBindViewHolder delegate to the public createGoodsHolder and bindGoods methods. Tapping a row
 * copies the entity's single img into its imgs list and passes the position and entity to the
 * registered OnGoodsClickListener.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.warehouse.location;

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

import java.util.ArrayList;
import java.util.List;

public class LocationGoodsAdapter extends RecyclerView.Adapter<LocationGoodsAdapter.GoodsViewHolder> {

    private List<CheckEntity> items;
    private OnGoodsClickListener listener;

    @Override
    public int getItemCount() {
        // Zero until setItems is called, so the adapter can be attached before the data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGoodsHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {
        bindGoods(holder, position);
    }

    public void bindGoods(GoodsViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    public void setOnGoodsClickListener(OnGoodsClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<CheckEntity> items) {
        // The list is kept by reference, and the click handler later changes the entities inside
        // it.
        this.items = items;
        notifyDataSetChanged();
    }

    public GoodsViewHolder createGoodsHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_goods, parent, false);
        return new GoodsViewHolder(v);
    }

    public interface OnGoodsClickListener {
        void onGoodsClick(int position, CheckEntity item);
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView numberText;
        TextView nameText;
        TextView typeText;
        TextView countText;
        TextView unitText;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.goods_iv);
            numberText = (TextView) itemView.findViewById(R.id.goods_number_tv);
            nameText = (TextView) itemView.findViewById(R.id.goods_name_tv);
            typeText = (TextView) itemView.findViewById(R.id.goods_type_tv);
            countText = (TextView) itemView.findViewById(R.id.inventory_count_tv);
            unitText = (TextView) itemView.findViewById(R.id.goods_unit_tv);

            // A method reference keeps the click handling inside the holder, where it can read the
            // adapter position and the outer items list.
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            // With no listener registered, a tap does nothing, and imgs is not changed either.
            if (listener != null) {
                // getAdapterPosition gives the row's current place in the data, which can differ
                // from the position it was bound at after later changes.
                int position = getAdapterPosition();
                CheckEntity entity = items.get(position);
                // Creates the image list on first click so the add below never hits null, and adds
                // img only once however often the row is tapped.
                if (entity.imgs == null) {
                    entity.imgs = new ArrayList<>();
                }
                if (!entity.imgs.contains(entity.img)) {
                    entity.imgs.add(entity.img);
                }
                listener.onGoodsClick(position, entity);
            }
        }

        /**
         * A null or empty imgs list passes an empty string as the image source.
         */
        public void bind(CheckEntity entity) {
            // Glide shows the placeholder for the blank source. For example, an entity with only
            // img set has no imgs list until its row is first tapped, so it shows the placeholder
            // until then.
            Glide.with(image.getContext())
                    .load(entity.imgs == null || entity.imgs.isEmpty() ? "" : entity.imgs.get(0))
                    .placeholder(R.drawable.icon_img_default)
                    .into(image);

            // Each of these three text views shows two fields joined by StringUtils.combine; here
            // pid and item_id form the number line.
            numberText.setText(StringUtils.combine(entity.pid, entity.item_id));
            nameText.setText(StringUtils.combine(entity.label, entity.cars));
            typeText.setText(StringUtils.combine(entity.origin, entity.spec));
            countText.setText(entity.num);
            unitText.setText(entity.unit);
        }
    }
}
