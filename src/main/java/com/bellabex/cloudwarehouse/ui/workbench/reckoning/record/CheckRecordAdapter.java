/*
 * Shows check records in a RecyclerView, one item_record row per record with its creation time,
 * creator name and num. setRecords replaces the list and redraws every row. Until it is called,
 * getItemCount reports zero, so onBindViewHolder never reads the null list.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.record;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.model.entity.CheckRecordEntity;

import java.util.List;

public class CheckRecordAdapter extends RecyclerView.Adapter<CheckRecordAdapter.ViewHolder> {

    private List<CheckRecordEntity> records;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CheckRecordEntity record = records.get(position);
        holder.bind(record);
    }

    /**
     * The list is kept by reference, not copied. Later changes made outside need another
     * setRecords call to appear, and passing null empties the view.
     */
    public void setRecords(List<CheckRecordEntity> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The three views are looked up once per holder and reused on every bind.
         */
        TextView numView, nameView, timeView;

        public ViewHolder(View itemView) {
            super(itemView);

            timeView = (TextView) itemView.findViewById(R.id.time_tv);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            numView = (TextView) itemView.findViewById(R.id.num_tv);
        }

        public void bind(CheckRecordEntity record) {
            timeView.setText(record.createtime);
            nameView.setText(record.createname);
            numView.setText(record.num);
        }
    }
}
