/*
 * Renders a list of exceptional-record DataBeans in a RecyclerView. setItems replaces the list and
 * redraws every row, and getItemCount treats a null list as empty. onCreateViewHolder and
 * onBindViewHolder hand off to the public inflateViewHolder and bindItem, which inflate the row
 * layout and pass one DataBean to the holder's bind.
 */
package com.bellabex.cloudwarehouse.ui.statistics;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.model.entity.StatisticsExceptionalResponse;
import com.bellabex.cloudwarehouse.util.StringUtils;

import java.util.List;

public class ExceptionalAdapter extends RecyclerView.Adapter<ExceptionalAdapter.ExceptionalViewHolder> {

    /**
     * Holds the caller's list itself rather than a copy, so later changes by the caller only
     * appear after the next redraw.
     */
    private List<StatisticsExceptionalResponse.DataBean> items;

    @Override
    public int getItemCount() {
        // Null counts as zero rows, so the list stays empty until setItems gets a non-null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public ExceptionalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ExceptionalViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(ExceptionalViewHolder holder, int position) {
        // RecyclerView asks only for positions below getItemCount, so items is non-null and the
        // index is in range here.
        holder.bind(items.get(position));
    }

    public void setItems(List<StatisticsExceptionalResponse.DataBean> items) {
        this.items = items;
        // A full redraw is used because the whole list is replaced and no per-row change is known.
        notifyDataSetChanged();
    }

    public ExceptionalViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_statistics_exceptional, parent, false);
        return new ExceptionalViewHolder(view);
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ExceptionalViewHolder extends RecyclerView.ViewHolder {

        TextView goodsNumberTv;
        TextView timeTv;
        TextView orderNumberTv;
        TextView goodsNameTv;
        TextView goodsTypeTv;
        TextView goodsCountTv;
        TextView firstLeftTitleTv, firstLeftValueTv, firstRightTitleTv, firstRightValueTv;
        TextView secondLeftTitleTv, secondLeftValueTv, secondRightTitleTv, secondRightValueTv;

        /**
         * Every view is looked up once when the holder is created, so bind only has to set text.
         */
        public ExceptionalViewHolder(View itemView) {
            super(itemView);
            goodsNumberTv = itemView.findViewById(R.id.goods_number_tv);
            timeTv = itemView.findViewById(R.id.time_tv);
            orderNumberTv = itemView.findViewById(R.id.order_number_tv);
            goodsNameTv = itemView.findViewById(R.id.goods_name_tv);
            goodsTypeTv = itemView.findViewById(R.id.goods_type_tv);
            goodsCountTv = itemView.findViewById(R.id.goods_count_tv);

            firstLeftTitleTv = itemView.findViewById(R.id.first_layer_left_title_tv);
            firstLeftValueTv = itemView.findViewById(R.id.first_layer_left_value_tv);
            firstRightTitleTv = itemView.findViewById(R.id.first_layer_right_title_tv);
            firstRightValueTv = itemView.findViewById(R.id.first_layer_right_value_tv);

            secondLeftTitleTv = itemView.findViewById(R.id.second_layer_left_title_tv);
            secondLeftValueTv = itemView.findViewById(R.id.second_layer_left_value_tv);
            secondRightTitleTv = itemView.findViewById(R.id.second_layer_right_title_tv);
            secondRightValueTv = itemView.findViewById(R.id.second_layer_right_value_tv);
        }

        public void bind(StatisticsExceptionalResponse.DataBean item) {
            goodsNumberTv.setText(StringUtils.join(item.pid, item.item_id));
            goodsNameTv.setText(StringUtils.join(item.label, item.cars));
            goodsTypeTv.setText(StringUtils.join(item.origin, item.spec));
            timeTv.setText(item.create_time);
            orderNumberTv.setText(item.stockid);
            // The count is followed directly by the unit, with no separator.
            goodsCountTv.setText(item.num + item.unit);
            List<StatisticsExceptionalResponse.DataBean.ShowLogBean> logs = item.show_log;
            // Only the first two log entries are shown, as the first and second layer. Any later
            // entries are ignored. Each layer shows show_num with the amount and unit on the left,
            // and show_name with the username on the right; a layer with no entry is left blank.
            for (TextView tv : new TextView[]{firstLeftTitleTv, firstLeftValueTv, firstRightTitleTv, firstRightValueTv,
                    secondLeftTitleTv, secondLeftValueTv, secondRightTitleTv, secondRightValueTv}) {
                // Holders are recycled, so every log field is blanked first; without this a row
                // with fewer than two logs would keep text from an earlier row.
                tv.setText("");
            }
            if (logs != null && !logs.isEmpty()) {
                //log each level of steps
                for (int i = 0; i < logs.size(); i++) {
                    StatisticsExceptionalResponse.DataBean.ShowLogBean log = logs.get(i);
                    // The loop walks every entry, but only indexes 0 and 1 write to the views.
                    if (i == 0) {
                        firstLeftTitleTv.setText(log.show_num);
                        // Each log's amount takes the unit from the parent item, not from the log.
                        firstLeftValueTv.setText(log.num + item.unit);
                        firstRightTitleTv.setText(log.show_name);
                        firstRightValueTv.setText(log.username);
                    } else if (i == 1) {
                        secondLeftTitleTv.setText(log.show_num);
                        secondLeftValueTv.setText(log.num + item.unit);
                        secondRightTitleTv.setText(log.show_name);
                        secondRightValueTv.setText(log.username);
                    }
                }
            }
        }
    }
}
