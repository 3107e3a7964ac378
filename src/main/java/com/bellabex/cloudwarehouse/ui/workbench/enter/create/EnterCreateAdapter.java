/*
 * RecyclerView adapter for an entry being built. Row 0 is a header with the entry number and
 * company, and each later row shows one part of the entry. setEntryDetail supplies the entity and
 * its parts list and redraws everything, and both view holders read those shared fields. Header
 * actions (search and scan add) and the delete link on each part row are reported through the
 * OnRemoveListener set with setListener. A part at list index i sits at adapter position i + 1.
 */
package com.bellabex.cloudwarehouse.ui.workbench.enter.create;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.model.entity.EnterDetailEntity;
import com.bellabex.cloudwarehouse.util.StringUtils;

import java.util.List;

public class EnterCreateAdapter extends RecyclerView.Adapter {

    /**
     * View type of the header row. It must differ from the default 0 that the superclass returns
     * for part rows.
     */
    private static final int HEAD_TYPE = 0x411;

    private EnterDetailEntity entry;
    private List<EnterDetailEntity.PidsBean> pidList;
    private OnRemoveListener listener;

    @Override
    public int getItemCount() {
        // one extra row for the header
        int pidCount = pidList == null ? 0 : pidList.size();
        // Example: three parts give four rows. Before any entity is set the list is null and only
        // the header is shown.
        return pidCount + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header.
        if (position < 1) return HEAD_TYPE;
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == HEAD_TYPE) {
            View root = inflater.inflate(R.layout.item_create_entry_head, parent,
                    false);
            return new HeadViewHolder(root);
        } else {
            View root =
                    inflater.inflate(R.layout.item_entry_detail_quality,
                            parent, false);
            return new PidViewHolder(root);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == HEAD_TYPE) {
            HeadViewHolder header = (HeadViewHolder) holder;
            header.bindHeader();
        } else {
            // Shift by one for the header: position 2 binds pidList.get(1).
            EnterDetailEntity.PidsBean pb = pidList.get(position - 1);
            PidViewHolder child = (PidViewHolder) holder;
            child.bind(pb);
        }
    }

    /**
     * The entity must be non-null because its pids field is read directly; the list is stored by
     * reference.
     */
    public void setEntryDetail(EnterDetailEntity entity) {
        this.entry = entity;
        this.pidList = entity.pids;
        notifyDataSetChanged();
    }

    public void setListener(OnRemoveListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the screen. onDeleteClick gets the adapter position, which includes the
     * header offset, together with the part at that row.
     */
    public interface OnRemoveListener {
        void onDeleteClick(int position, EnterDetailEntity.PidsBean pids);

        void onSearchClick();

        void onScanAddClick();
    }

    class HeadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView warehouseNumberTv;
        TextView shipperTv;
        TextView goodsSearchTv;
        TextView scanAddTv;

        public HeadViewHolder(View view) {
            super(view);
            warehouseNumberTv = view.findViewById(R.id.enter_warehouse_number_tv);
            shipperTv = view.findViewById(R.id.shipper_tv);
            goodsSearchTv = view.findViewById(R.id.goods_search_tv);
            scanAddTv = view.findViewById(R.id.scan_add_tv);

            goodsSearchTv.setOnClickListener(this);
            scanAddTv.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks are dropped while no listener is set.
            if (listener != null) {
                switch (view.getId()) {
                    case R.id.goods_search_tv:
                        listener.onSearchClick();
                        break;
                    case R.id.scan_add_tv:
                        listener.onScanAddClick();
                        break;
                }
            }
        }

        public void bindHeader() {
            // Until setEntryDetail is called, the header keeps the text from its layout.
            if (entry != null) {
                warehouseNumberTv.setText(entry.enid);
                shipperTv.setText(entry.company);
            }
        }
    }

    class PidViewHolder extends RecyclerView.ViewHolder {

        TextView shopsNumberTv;
        TextView shopsNameTv;
        TextView shopsTypeTv;
        TextView shopsCountTv;
        TextView deleteTv;

        public PidViewHolder(View view) {
            super(view);
            shopsNumberTv = view.findViewById(R.id.shops_number_tv);
            shopsNameTv = view.findViewById(R.id.shops_name_tv);
            shopsTypeTv = view.findViewById(R.id.shops_type_tv);
            shopsCountTv = view.findViewById(R.id.shops_count_tv);
            deleteTv = view.findViewById(R.id.delete_tv);
            // The delete link is shown on every part row of this screen.
            deleteTv.setVisibility(View.VISIBLE);
            deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // A tap between a data change and the next layout has no position.
                    if (position == RecyclerView.NO_POSITION) return;
                    // Same header shift as in onBindViewHolder; the listener still receives the
                    // unshifted adapter position.
                    EnterDetailEntity.PidsBean pb = pidList.get(position - 1);
                    listener.onDeleteClick(position, pb);
                }
            });
        }

        public void bind(EnterDetailEntity.PidsBean pb) {
            shopsNumberTv.setText(StringUtils.join(pb.pid, pb.item_id));
            shopsNameTv.setText(StringUtils.join(pb.label, pb.cars));
            shopsTypeTv.setText(StringUtils.join(pb.origin, pb.spec));
            // Quantity and unit are joined with no separator.
            shopsCountTv.setText(pb.num + pb.unit);
        }
    }
}
