/*
 * Backs the check detail list. Position 0 is a header built from the StatisticsEntityVO given to
 * the constructor and the time string from the latest setData call, and each later position shows
 * one DataBean. setData either replaces or extends the row list, records the time, and redraws
 * every item. Row taps go to the optional listener with the holder's adapter position, and that
 * position counts the header.
 */
package com.bellabex.cloudwarehouse.ui.statistics.detail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.model.entity.StatisticsCheckDetailResponse;
import com.bellabex.cloudwarehouse.model.entity.StatisticsEntity;
import com.bellabex.cloudwarehouse.model.entity.StatisticsEntityVO;
import com.bellabex.cloudwarehouse.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckDetailAdapter extends RecyclerView.Adapter {

    /**
     * View type of the header row. It only has to differ from the default type 0 that the other
     * positions get from super.getItemViewType.
     */
    private static final int CHECK_HEADER_VIEW_TYPE = 11411714;

    /**
     * Optional; while it is null, row taps do nothing.
     */
    private CheckDetailItemClickListener listener;
    /**
     * Written by every setData call and read by the header's bind, so it stays null until the
     * first data arrives.
     */
    private String staticTime;
    private StatisticsEntityVO statisticsEntity;
    /**
     * Holds the list passed to setData itself, not a copy, so a later append adds into that same
     * list object. It is null until the first setData.
     */
    private ArrayList<StatisticsCheckDetailResponse.DataBean> data;

    public CheckDetailAdapter(StatisticsEntityVO statisticsEntity) {
        this.statisticsEntity = statisticsEntity;
    }

    @Override
    public int getItemCount() {
        // The count is always one more than the rows so the header still shows with no data: null
        // or empty gives 1, and 5 beans give 6.
        return (data == null ? 0 : data.size()) + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position gets the default type.
        if (position < 1) {
            return CHECK_HEADER_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == CHECK_HEADER_VIEW_TYPE) {
            View view = inflater.inflate(R.layout.item_statistics_check_detail_head, parent, false);
            return new CheckDetailHeaderViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_statistics_check_detail, parent, false);
            return new CheckDetailViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Data rows are shifted by one for the header: position 3 binds data.get(2).
        if (getItemViewType(position) == CHECK_HEADER_VIEW_TYPE) {
            ((CheckDetailHeaderViewHolder) holder).bind(statisticsEntity);
        } else {
            ((CheckDetailViewHolder) holder).bind(data.get(position - 1));
        }
    }

    public void setOnItemClickListener(CheckDetailItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * With append true but no list yet, this acts as a replace. The time is overwritten on every
     * call.
     */
    public void setData(ArrayList<StatisticsCheckDetailResponse.DataBean> data, boolean append, String time) {
        staticTime = time;
        if (append && this.data != null) {
            this.data.addAll(data);
        } else {
            this.data = data;
        }
        // A full refresh is used because both the header time and the rows may have changed.
        notifyDataSetChanged();
    }

    class CheckDetailHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView timeText;
        TextView shippedStatusText;
        TextView unshippedStatusText;
        TextView shippedText;
        TextView unshippedText;

        public CheckDetailHeaderViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.time_tv);
            shippedStatusText = itemView.findViewById(R.id.shipped_status_tv);
            unshippedStatusText = itemView.findViewById(R.id.unshipped_status_tv);
            shippedText = itemView.findViewById(R.id.shipped_tv);
            unshippedText = itemView.findViewById(R.id.unshipped_tv);
        }

        /**
         * The time comes from the adapter's staticTime, not from the entity, so the header shows
         * the time of the latest setData.
         */
        public void bind(StatisticsEntityVO entity) {
            timeText.setText(staticTime);
            List<StatisticsEntity.DataBean> data = entity.entity;
            for (int i = 0; i < data.size(); i++) {
                StatisticsEntity.DataBean dataBean = data.get(i);
            }
        }
    }

    class CheckDetailViewHolder extends RecyclerView.ViewHolder {

        TextView timeText;
        TextView locationText;
        TextView goodsNumberText;
        TextView goodsNameText;
        TextView goodsTypeText;
        TextView inventoryCountText;
        TextView goodsUnitText;
        TextView checkResultText;

        public CheckDetailViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.time_tv);
            locationText = itemView.findViewById(R.id.location_in_warehouse_tv);
            goodsNumberText = itemView.findViewById(R.id.goods_number_tv);
            goodsNameText = itemView.findViewById(R.id.goods_name_tv);
            goodsTypeText = itemView.findViewById(R.id.goods_type_tv);
            inventoryCountText = itemView.findViewById(R.id.inventory_count_tv);
            goodsUnitText = itemView.findViewById(R.id.goods_unit_tv);
            checkResultText = itemView.findViewById(R.id.check_result_tv);
            // The listener is read when the tap happens, so a listener set after holders are
            // created still receives taps.
            itemView.setOnClickListener(view -> onItemClick(view));
        }

        private void onItemClick(View view) {
            if (listener != null) {
                // Because the header is counted, the first data row reports 1, not 0. It reports
                // RecyclerView.NO_POSITION (-1) while the holder is being removed.
                listener.onItemClick(getAdapterPosition());
            }
        }

        public void bind(StatisticsCheckDetailResponse.DataBean dataBean) {
            timeText.setText(dataBean.makedate);
            // Uses only the first ware entry and joins wname, qname and cname with no separator,
            // so "A", "2" and "05" show as "A205". It shows "--" when the ware list is empty.
            locationText.setText(dataBean.ware.isEmpty() ? "--" :dataBean.ware.get(0).wname + dataBean.ware.get(0).qname + dataBean.ware.get(0).cname);
            goodsNumberText.setText(StringUtils.combine(dataBean.pid, dataBean.item_id));
            goodsNameText.setText(StringUtils.combine(dataBean.label, dataBean.cars));
            goodsTypeText.setText(StringUtils.combine(dataBean.origin, dataBean.spec));
            inventoryCountText.setText(dataBean.num);
            goodsUnitText.setText(dataBean.unit);
            // Status 0 shows 未完成; any other value shows 已完成.
            checkResultText.setText(dataBean.status == 0 ? "未完成" : "已完成");
        }
    }

    public interface CheckDetailItemClickListener {
        void onItemClick(int position);

    }
}
