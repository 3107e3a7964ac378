/*
 * Backs the stock-in detail list. Position 0 is a header, followed by one row per DataBean. The
 * header shows a fixed title and the time from the latest setData. Each row shows the order fields
 * and a tag whose text, color and background follow the emerge flag. The colors and drawables are
 * resolved once in the constructor from the application context and shared by every row. setData
 * replaces or extends the rows, then redraws the whole list.
 */
package com.bellabex.cloudwarehouse.ui.statistics.detail;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.model.entity.StatisticsEntity;
import com.bellabex.cloudwarehouse.model.entity.StatisticsEntityVO;
import com.bellabex.cloudwarehouse.model.entity.StatisticsWareDetailResponse;
import com.bellabex.cloudwarehouse.util.AppContext;

import java.util.List;

public class StockInAdapter extends RecyclerView.Adapter {

    /**
     * View type of the header. It only has to differ from the default type 0 that the rows use.
     */
    private static final int IN_HEADER_VIEW_TYPE = 11411713;

    /**
     * Optional; while it is null, row taps do nothing.
     */
    private StockInItemClickListener itemClickListener;
    /**
     * Set by setData and shown by the header; it stays null until the first data arrives.
     */
    private String staticTime;
    private StatisticsEntityVO statisticsEntity;
    /**
     * Holds the caller's list itself, so appends go into that same list object.
     */
    private List<StatisticsWareDetailResponse.DataBean> data;
    /**
     * Resolved once here, so bind does no resource lookup per row. The same two Drawable objects
     * are set on every tag.
     */
    private final int redColor;
    private final int cyanColor;
    private final Drawable redBackground;
    private final Drawable cyanBackground;

    public StockInAdapter(StatisticsEntityVO statisticsEntity) {
        this.statisticsEntity = statisticsEntity;
        redColor = ContextCompat.getColor(AppContext.getContext(), R.color.color_F5222D);
        cyanColor = ContextCompat.getColor(AppContext.getContext(), R.color.color_13C2C2);
        redBackground = ContextCompat.getDrawable(AppContext.getContext(), R.drawable.shape_red_stroke_corner5);
        cyanBackground = ContextCompat.getDrawable(AppContext.getContext(), R.drawable.shape_cyan_stroke_corner5);
    }


    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header.
        if (position < 1) {
            return IN_HEADER_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // One extra item for the header, so the count is 1 even with null or empty data.
        return (data == null ? 0 : data.size()) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == IN_HEADER_VIEW_TYPE) {
            View view = inflater.inflate(R.layout.item_statistics_stock_in_detail_head, parent, false);
            return new StockInHeaderViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_statistics_stock_in_detail, parent, false);
            return new StockInViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows are offset by the header: position 1 binds data.get(0).
        if (getItemViewType(position) == IN_HEADER_VIEW_TYPE) {
            ((StockInHeaderViewHolder) holder).bind(statisticsEntity);
        } else {
            ((StockInViewHolder) holder).bind(data.get(position - 1));
        }
    }

    public void setOnItemClickListener(StockInItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * With append true but no list yet, this acts as a replace. The time is replaced on every
     * call.
     */
    public void setData(List<StatisticsWareDetailResponse.DataBean> data, boolean append, String time) {
        staticTime = time;
        if (append && this.data != null) {
            this.data.addAll(data);
        } else {
            this.data = data;
        }
        // A full refresh covers both the header time and the row changes.
        notifyDataSetChanged();
    }

    class StockInHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView timeText;
        TextView arrivalText;
        TextView qualityFinishText;
        TextView notQualityText;
        TextView arrivalCountText;
        TextView qualityFinishCountText;
        TextView notQualityCountText;

        public StockInHeaderViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_tv);
            timeText = itemView.findViewById(R.id.time_tv);
            arrivalText = itemView.findViewById(R.id.arrival_tv);
            qualityFinishText = itemView.findViewById(R.id.quality_finish_tv);
            notQualityText = itemView.findViewById(R.id.not_quality_tv);
            arrivalCountText = itemView.findViewById(R.id.arrival_count_tv);
            qualityFinishCountText = itemView.findViewById(R.id.quality_finish_count_tv);
            notQualityCountText = itemView.findViewById(R.id.not_quality_count_tv);
            // The title never changes between binds, so it is set once when the holder is created.
            titleText.setText("入库统计");
        }

        public void bind(StatisticsEntityVO entity) {
            // The time comes from the adapter, not from the entity, so it reflects the latest
            // setData.
            timeText.setText(staticTime);
            List<StatisticsEntity.DataBean> data = entity.entity;
            for (int i = 0; i < data.size(); i++) {
                StatisticsEntity.DataBean dataBean = data.get(i);
            }
        }
    }

    class StockInViewHolder extends RecyclerView.ViewHolder {

        TextView warehouseNumberText;
        TextView orderTypeText;
        TextView goodsTypeText;
        TextView qualityResultText;
        TextView billTagText;

        public StockInViewHolder(View itemView) {
            super(itemView);
            warehouseNumberText = itemView.findViewById(R.id.enter_warehouse_number_tv);
            orderTypeText = itemView.findViewById(R.id.enter_order_type_tv);
            goodsTypeText = itemView.findViewById(R.id.enter_goods_type_tv);
            qualityResultText = itemView.findViewById(R.id.quality_result_tv);
            billTagText = itemView.findViewById(R.id.bill_tag_tv);
            // The listener is read at tap time, so setOnItemClickListener can be called after the
            // holders exist.
            itemView.setOnClickListener(view -> onItemClick(view));
        }

        private void onItemClick(View view) {
            if (itemClickListener != null) {
                // The position includes the header, so the first row reports 1. It is
                // RecyclerView.NO_POSITION (-1) while the holder is being removed.
                itemClickListener.onItemClick(getAdapterPosition());
            }
        }

        public void bind(StatisticsWareDetailResponse.DataBean data) {
            warehouseNumberText.setText(data.enid);
            orderTypeText.setText(data.type);
            goodsTypeText.setText(data.count);
            qualityResultText.setText(data.result);
            // emerge equal to 1 gives the 加急 tag in red; any other value, including 0, gives 普通 in
            // cyan. Text, color and background are all set on every bind, so a recycled holder
            // never keeps the look of its previous row.
            boolean isUrgent = data.emerge == 1;
            billTagText.setText(isUrgent ? "加急" : "普通");
            billTagText.setTextColor(isUrgent ? redColor : cyanColor);
            billTagText.setBackground(isUrgent ? redBackground : cyanBackground);
        }
    }

    public interface StockInItemClickListener {
        void onItemClick(int position);
    }
}
