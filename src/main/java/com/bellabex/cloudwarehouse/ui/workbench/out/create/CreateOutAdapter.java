/*
 * Renders an outbound order while it is being filled. Row 0 is a header with the order id, the
 * first sender's company and address, and the search and scan actions. Each later row shows one
 * goods entry of the order. setDetail supplies both the header data and the goods list from one
 * OutDetailEntity and redraws everything. Header taps and delete taps go to an OnOperateListener,
 * which the hosting screen uses to search for goods, scan them or remove them.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out.create;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.model.entity.OutDetailEntity;
import com.bellabex.cloudwarehouse.util.StringUtils;

import java.util.List;

public class CreateOutAdapter extends RecyclerView.Adapter {
    private OutDetailEntity orderDetail;
    private List<OutDetailEntity.PidsBean> goodsList;
    private OnOperateListener listener;

    public interface OnOperateListener {
        void onScanGoods();

        void onSearchGoods();

        void onDeleteGoods(int position, OutDetailEntity.PidsBean pidsBean);
    }

    @Override
    public int getItemCount() {
        // The header row is always counted, so before any detail arrives the adapter still reports
        // one row. For example, three goods give four rows.
        final int goodsCount = goodsList == null ? 0 : goodsList.size();
        return goodsCount + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // the first row is the order header (view type 1297)
        if (position < 1) return 1297;
        // Every other position gets the default type 0, which onCreateViewHolder turns into a
        // goods row.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1297) {
            final View view = inflater.inflate(R.layout.item_create_out_head, parent, false);
            return new HeaderViewHolder(view);
        } else {
            final View view = inflater.inflate(R.layout.item_create_out, parent, false);
            return new GoodsViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int itemViewType = getItemViewType(position);
        if (itemViewType == 1297) {
            // The header stays unbound until setDetail has run, because bindHeader reads
            // orderDetail.
            if (orderDetail != null) {
                ((HeaderViewHolder) holder).bindHeader();
            }
        } else if (goodsList != null && !goodsList.isEmpty()) {
            // Goods rows are shifted by one to make room for the header: position 1 shows
            // goodsList[0], and position 3 shows goodsList[2].
            final OutDetailEntity.PidsBean pidsBean = goodsList.get(position - 1);
            ((GoodsViewHolder) holder).bindGoods(pidsBean);
        }
    }

    public void setDetail(OutDetailEntity detail) {
        orderDetail = detail;
        // detail must be non-null. goodsList refers to the same list object as detail.pids.
        goodsList = detail.pids;
        notifyDataSetChanged();
    }

    public void setOnOperateListener(OnOperateListener listener) {
        this.listener = listener;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView warehouseOrderNumberTv, shipperTv, addressTv, goodsSearchTv, scanAddTv;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            warehouseOrderNumberTv = itemView.findViewById(R.id.warehouse_order_number_tv);
            shipperTv = itemView.findViewById(R.id.shipper_tv);
            addressTv = itemView.findViewById(R.id.address_tv);
            goodsSearchTv = itemView.findViewById(R.id.goods_search_tv);
            scanAddTv = itemView.findViewById(R.id.scan_add_tv);

            goodsSearchTv.setOnClickListener(this);
            scanAddTv.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // Clicks are ignored when no listener is set. Otherwise the clicked view's id decides
            // between search and scan.
            if (listener != null) {
                int id = v.getId();
                if (id == R.id.goods_search_tv) {
                    listener.onSearchGoods();
                } else if (id == R.id.scan_add_tv) {
                    listener.onScanGoods();
                }
            }
        }

        public void bindHeader() {
            warehouseOrderNumberTv.setText(orderDetail.ouid);
            // Only the first sender entry is shown, and an empty send list leaves both fields
            // blank. The send list itself must be non-null.
            shipperTv.setText(orderDetail.send.isEmpty() ? "" : orderDetail.send.get(0).company);
            addressTv.setText(orderDetail.send.isEmpty() ? "" : orderDetail.send.get(0).addr);
        }
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {
        TextView goodsNumberTv, goodsNameTv, goodsTypeTv, goodsCountTv, deleteTv;

        public GoodsViewHolder(View itemView) {
            super(itemView);

            goodsNumberTv = itemView.findViewById(R.id.goods_number_tv);
            goodsNameTv = itemView.findViewById(R.id.goods_name_tv);
            goodsTypeTv = itemView.findViewById(R.id.goods_type_tv);
            goodsCountTv = itemView.findViewById(R.id.goods_count_tv);
            deleteTv = itemView.findViewById(R.id.delete_tv);

            deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        // The adapter position is reduced by one to skip the header before the
                        // goods item is looked up. The listener still receives the unshifted
                        // position.
                        listener.onDeleteGoods(position, goodsList.get(position - 1));
                    }
                }
            });
        }

        public void bindGoods(OutDetailEntity.PidsBean pidsBean) {
            // Each text combines two entity values through StringUtils.join. The count is num
            // followed directly by unit with no separator, so "5" and "pcs" give "5pcs".
            goodsNumberTv.setText(StringUtils.join(pidsBean.pid, pidsBean.item_id));
            goodsNameTv.setText(StringUtils.join(pidsBean.label, pidsBean.cars));
            goodsTypeTv.setText(StringUtils.join(pidsBean.origin, pidsBean.spec));
            goodsCountTv.setText(pidsBean.num + pidsBean.unit);
        }
    }
}
