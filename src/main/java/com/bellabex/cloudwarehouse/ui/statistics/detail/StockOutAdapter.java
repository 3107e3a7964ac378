/*
 * Backs the stock-out detail list. Position 0 is a header, followed by one row per DataBean
 * showing the order id, count, shipping status and an urgency tag. The header reuses the stock-in
 * header layout with its own title, and shows the time from the latest setData. The tag colors and
 * drawables are resolved once in the constructor from the application context and shared by every
 * row. setData replaces or extends the rows and redraws the whole list.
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

public class StockOutAdapter extends RecyclerView.Adapter {

    /**
     * View type of the header. It only needs to differ from the default type 0 within this
     * adapter.
     */
    private static final int OUT_HEADER_VIEW_TYPE = 11411714;

    /**
     * Optional; while it is null, row taps do nothing.
     */
    private StockOutItemClickListener itemClickListener;
    /**
     * Written by setData and shown in the header; it stays null before the first data arrives.
     */
    private String staticTime;
    /**
     * Fixed at construction; every header bind reads this same entity.
     */
    private final StatisticsEntityVO statisticsEntity;
    /**
     * Holds the list passed to setData itself, so appends add into it; null until the first call.
     */
    private List<StatisticsWareDetailResponse.DataBean> data;
    /**
     * Looked up once, so binding a row does no resource lookup. The same two Drawable objects are
     * set on every tag.
     */
    private final int redColor;
    private final int cyanColor;
    private final Drawable redBackground;
    private final Drawable cyanBackground;

    public StockOutAdapter(StatisticsEntityVO statisticsEntity) {
        this.statisticsEntity = statisticsEntity;
        redColor = ContextCompat.getColor(AppContext.getContext(), R.color.color_F5222D);
        cyanColor = ContextCompat.getColor(AppContext.getContext(), R.color.color_13C2C2);
        redBackground = ContextCompat.getDrawable(AppContext.getContext(), R.drawable.shape_red_stroke_corner5);
        cyanBackground = ContextCompat.getDrawable(AppContext.getContext(), R.drawable.shape_cyan_stroke_corner5);
    }

    @Override
    public int getItemCount() {
        // The header adds one, so null or empty data still gives a count of 1, and 4 beans give 5.
        return (data == null ? 0 : data.size()) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; all other positions use the default type.
        if (position < 1) {
            return OUT_HEADER_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == OUT_HEADER_VIEW_TYPE) {
            // Inflates the same header layout as the stock-in list; only the title text set in the
            // holder differs.
            View view = inflater.inflate(R.layout.item_statistics_stock_in_detail_head, parent, false);
            return new StockOutHeaderViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_statistics_stock_out_detail, parent, false);
            return new StockOutViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows are shifted by the header: position 4 binds data.get(3).
        if (getItemViewType(position) == OUT_HEADER_VIEW_TYPE) {
            ((StockOutHeaderViewHolder) holder).bind(statisticsEntity);
        } else {
            ((StockOutViewHolder) holder).bind(data.get(position - 1));
        }
    }

    public void setOnItemClickListener(StockOutItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * With append true but no list yet, the incoming list becomes the list. The time is always
     * replaced.
     */
    public void setData(List<StatisticsWareDetailResponse.DataBean> data, boolean append, String time) {
        staticTime = time;
        if (append && this.data != null) {
            this.data.addAll(data);
        } else {
            this.data = data;
        }
        // A full refresh, because the header time may have changed along with the rows.
        notifyDataSetChanged();
    }

    class StockOutHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView timeText;
        TextView arrivalText;
        TextView qualityFinishText;
        TextView notQualityText;
        TextView arrivalCountText;
        TextView qualityFinishCountText;
        TextView notQualityCountText;

        public StockOutHeaderViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_tv);
            timeText = itemView.findViewById(R.id.time_tv);
            arrivalText = itemView.findViewById(R.id.arrival_tv);
            qualityFinishText = itemView.findViewById(R.id.quality_finish_tv);
            notQualityText = itemView.findViewById(R.id.not_quality_tv);
            arrivalCountText = itemView.findViewById(R.id.arrival_count_tv);
            qualityFinishCountText = itemView.findViewById(R.id.quality_finish_count_tv);
            notQualityCountText = itemView.findViewById(R.id.not_quality_count_tv);
            // Set once in the constructor, since binding never changes the title.
            titleText.setText("出库统计");
        }

        public void bind(StatisticsEntityVO entity) {
            // The time comes from the adapter's staticTime, not from the entity.
            timeText.setText(staticTime);
            List<StatisticsEntity.DataBean> data = entity.entity;
            for (int i = 0; i < data.size(); i++) {
                StatisticsEntity.DataBean dataBean = data.get(i);
            }
        }
    }

    class StockOutViewHolder extends RecyclerView.ViewHolder {


        TextView warehouseNumberText;
        TextView goodsTypeText;
        TextView shippingStatusText;
        TextView billTagText;

        public StockOutViewHolder(View itemView) {
            super(itemView);
            warehouseNumberText = itemView.findViewById(R.id.warehouse_number_tv);
            goodsTypeText = itemView.findViewById(R.id.goods_type_tv);
            shippingStatusText = itemView.findViewById(R.id.shipping_status_tv);
            billTagText = itemView.findViewById(R.id.bill_tag_tv);
            // The listener field is read when the tap happens, so a listener set later still
            // works.
            itemView.setOnClickListener(view -> onItemClick(view));
        }

        private void onItemClick(View view) {
            if (itemClickListener  != null) {
                // The position counts the header, so the first row reports 1. It is
                // RecyclerView.NO_POSITION (-1) while the holder is being removed.
                itemClickListener.onItemClick(getAdapterPosition());
            }
        }

        public void bind(StatisticsWareDetailResponse.DataBean data) {
            warehouseNumberText.setText(data.ouid);
            goodsTypeText.setText(data.count);
            String status;
            // Status 0 shows 待出库 and 1 shows 待发货. Every other value, such as 2 or -1, falls
            // through to 已完成.
            if (data.status ==0){
                status = "待出库";
            } else if (data.status == 1) {
                status = "待发货";
            } else {
                status = "已完成";
            }
            shippingStatusText.setText(status);
            // emerge equal to 1 gives the 加急 tag in red; any other value gives 普通 in cyan. All
            // three properties are set on every bind so a recycled holder never keeps its previous
            // row's style.
            boolean isUrgent = data.emerge == 1;
            billTagText.setText(isUrgent ? "加急" : "普通");
            billTagText.setTextColor(isUrgent ? redColor : cyanColor);
            billTagText.setBackground(isUrgent ? redBackground : cyanBackground);
        }
    }

    public interface StockOutItemClickListener {
        void onItemClick(int position);
    }
}
