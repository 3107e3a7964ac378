/*
 * Feeds a RecyclerView with part rows. Each row shows joined id, name and origin/spec strings, the
 * count and the first storage location, and reports taps to an OnPartActionListener. The host
 * supplies the list through setParts, either replacing it or appending a later page. The adapter
 * keeps that list object, and the view holder reads from it by adapter position when a click
 * arrives. Taps on the more-location link and on the enter action are told apart by view id.
 */
package com.bellabex.cloudwarehouse.ui.workbench.enter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.model.entity.WareLocationEntity;
import com.bellabex.cloudwarehouse.model.entity.WarePartListEntity;
import com.bellabex.cloudwarehouse.util.StringUtils;

import java.util.List;

public class PartEnterAdapter extends RecyclerView.Adapter<PartEnterAdapter.PartViewHolder> {
    /**
     * Each callback receives the adapter position and the part at that position when the tap was
     * handled.
     */
    public interface OnPartActionListener {
        void onItemClick(int position, WarePartListEntity part);

        void onMoreLocationClick(int position, WarePartListEntity part);

        void onEnterClick(int position, WarePartListEntity part);
    }

    private List<WarePartListEntity> parts;
    private OnPartActionListener listener;

    @Override
    public int getItemCount() {
        // Before the first setParts there is no list, so the adapter reports zero rows.
        return parts == null ? 0 : parts.size();
    }

    @Override
    public PartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PartViewHolder holder, int position) {
        bindPart(holder, position);
    }

    public void bindPart(PartViewHolder holder, int position) {
        holder.bind(parts.get(position));
    }

    public void setOnPartActionListener(OnPartActionListener listener) {
        this.listener = listener;
    }

    /**
     * With append true, the new parts are added into the list object passed in earlier, not a
     * copy. With no earlier list, append falls back to storing the new one. Every change redraws
     * all rows.
     */
    public void setParts(List<WarePartListEntity> parts, boolean append) {
        if (append && this.parts != null) {
            this.parts.addAll(parts);
        } else {
            this.parts = parts;
        }
        notifyDataSetChanged();
    }

    public PartViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_enterware_not_quality, parent, false);
        return new PartViewHolder(view);
    }

    class PartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView goodsNumberTv;
        TextView goodsNameTv;
        TextView defaultLocationTv;
        TextView moreLocationTv;
        RelativeLayout locationLayout;
        TextView goodsTypeTv;
        TextView goodsCountTv;
        TextView enterActionTv;

        public PartViewHolder(View view) {
            super(view);
            goodsNumberTv = view.findViewById(R.id.goods_number_tv);
            goodsNameTv = view.findViewById(R.id.goods_name_tv);
            defaultLocationTv = view.findViewById(R.id.default_location_tv);
            moreLocationTv = view.findViewById(R.id.more_location_tv);
            locationLayout = view.findViewById(R.id.location_rl);
            goodsTypeTv = view.findViewById(R.id.goods_type_tv);
            goodsCountTv = view.findViewById(R.id.goods_count_tv);
            enterActionTv = view.findViewById(R.id.enter_ware_action_tv);

            view.setOnClickListener(this);
            moreLocationTv.setOnClickListener(this);
            enterActionTv.setOnClickListener(this);

            // The action label is the same for every row, so it is set once per holder rather than
            // on each bind.
            enterActionTv.setText("扫码入库");
        }

        public void bind(WarePartListEntity entity) {
            goodsNumberTv.setText(StringUtils.join(entity.pid, entity.item_id));
            goodsNameTv.setText(StringUtils.join(entity.label, entity.cars));
            goodsTypeTv.setText(StringUtils.join(entity.origin, entity.spec));
            goodsCountTv.setText(String.valueOf(entity.num));

            // Shown when the part has no location entries. Otherwise the first entry gives the
            // label; for example, qname A and cname 03 give A-03.
            String locationName = "暂无仓位";
            List<WareLocationEntity> wareLcoations = entity.ware;
            if (wareLcoations != null && !wareLcoations.isEmpty()) {
                locationName = wareLcoations.get(0).qname + "-" + wareLcoations.get(0).cname;
            }
            // Set to VISIBLE or GONE on every bind because holders are reused; the link appears
            // only when there are two or more locations.
            moreLocationTv.setVisibility(wareLcoations != null && wareLcoations.size() > 1
                    ? View.VISIBLE : View.GONE);

            defaultLocationTv.setText(locationName);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                int position = getAdapterPosition();
                // A tap between a data change and the next layout has no position.
                if (position == RecyclerView.NO_POSITION) return;
                WarePartListEntity part = parts.get(position);
                // A tap on the row's root view matches neither case and so is reported as an item
                // click.
                switch (v.getId()) {
                    case R.id.more_location_tv:
                        listener.onMoreLocationClick(position, part);
                        break;
                    case R.id.enter_ware_action_tv:
                        listener.onEnterClick(position, part);
                        break;
                    default:
                        listener.onItemClick(position, part);
                        break;
                }
            }
        }
    }
}
