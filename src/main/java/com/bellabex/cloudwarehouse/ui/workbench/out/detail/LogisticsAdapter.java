/*
 * A RecyclerView adapter that shows the express entries of an outbound order, one row per entry
 * with its company and number. It owns the list it displays. The editing screen changes that same
 * list through getExpressList and then calls the notify methods itself. A long press on a row
 * reports the row's current position and express id to the registered listener.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out.detail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.model.entity.OutDetailEntity.ExpressBean;

import java.util.ArrayList;

public class LogisticsAdapter extends RecyclerView.Adapter {

    /**
     * Created empty in the constructor and only appended to or handed out here. Changes made by
     * callers through getExpressList show up after a notify call.
     */
    private ArrayList<ExpressBean> expressList;

    private OnExpressLongClickListener longClickListener;

    public LogisticsAdapter() {
        expressList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return expressList == null ? 0 : expressList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds every holder through inflateViewHolder.
        bindItem((LogisticsViewHolder) holder, position);
    }

    public void bindItem(LogisticsViewHolder holder, int position) {
        holder.bind(expressList.get(position));
    }

    public void setLongClickListener(OnExpressLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void addExpressList(ArrayList<ExpressBean> express) {
        // New entries are appended after the existing ones rather than replacing them. The
        // argument must not be null, since ArrayList.addAll reads it.
        expressList.addAll(express);
        notifyDataSetChanged();
    }

    public LogisticsViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_logistics, parent, false);
        return new LogisticsViewHolder(view);
    }

    public ArrayList<ExpressBean> getExpressList() {
        return expressList;
    }

    /**
     * Non-static so each holder can read the adapter's current longClickListener and expressList
     * when a press happens. That also picks up a listener set after the holder was made.
     */
    class LogisticsViewHolder extends RecyclerView.ViewHolder {

        TextView companyTv;
        TextView numberTv;

        public LogisticsViewHolder(View itemView) {
            super(itemView);
            companyTv = (TextView) itemView.findViewById(R.id.logistics_company_tv);
            numberTv = (TextView) itemView.findViewById(R.id.logistics_number_tv);
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        // getAdapterPosition gives the row's position at press time. The express
                        // id is then read from the list at that same position.
                        int position = getAdapterPosition();
                        longClickListener.onExpressLongClick(position, expressList.get(position).expressid);
                    }
                    // Returning false leaves the long press unconsumed, so the view's other
                    // long-click handling can still run.
                    return false;
                }
            });
        }

        public void bind(ExpressBean express) {
            companyTv.setText(express.company);
            numberTv.setText(express.expressid);
        }

    }

    public interface OnExpressLongClickListener {
        void onExpressLongClick(int position, String expressId);
    }

}
