/*
 * Lists the items of one warehouse entry order below a single header row, and turns taps on those
 * items into listener callbacks. setEntity stores the order and its item list. The order's status
 * then picks the layout of every item row: statuses 3, 32 and 33 use the read-only finish layout
 * with one row per record, and other statuses use the working layout, whose controls are shown or
 * hidden by status. Row 0 is the header, so item holders map an adapter position back to pids
 * index position - 1. The inner holders read the adapter's entity, pids and listener fields
 * directly, so they follow the latest setEntity call.
 */
package com.bellabex.cloudwarehouse.ui.workbench.enter.detail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.util.AppContext;
import com.bellabex.cloudwarehouse.util.StringUtils;
import com.bellabex.cloudwarehouse.model.entity.EnterDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class EnterDetailAdapter extends RecyclerView.Adapter {
    /**
     * Taken from the entity in setEntity. It is null before the first call, and then only the
     * header row is counted.
     */
    private List<EnterDetailEntity.PidsBean> pids;
    /**
     * Receives item and record taps. It may be null, and then taps are ignored.
     */
    private EnterDetailListener listener;
    /**
     * Order whose status drives every row's layout and which controls are shown. It is set
     * together with pids, so item rows exist only once it is set.
     */
    private EnterDetailEntity entity;
    private final int headColor = AppContext.getColor(R.color.color_26C789);
    private final int errorColor = AppContext.getColor(R.color.color_F5222D);

    /**
     * Callbacks receive the adapter position, which counts the header, so position 1 is pids index
     * 0. The item is already looked up from pids.
     */
    public interface EnterDetailListener {
        /**
         * 到货
         *
         * @param position position in list
         * @param item     item dto
         */
        void onArrivedClick(int position, EnterDetailEntity.PidsBean item);

        /**
         * 点击 check_btn
         *
         * @param position position in list
         * @param item     item dto
         */
        void onCheckClick(int position, EnterDetailEntity.PidsBean item);

        /**
         * 点击 check_location_tv
         *
         * @param position position in list
         * @param item     item dto
         */
        void onLocationClick(int position, EnterDetailEntity.PidsBean item);

        /**
         * 状态为 1 时点击 enter_btn
         *
         * @param position position in list
         * @param item     item dto
         */
        void onQualityEnter(int position, EnterDetailEntity.PidsBean item);

        /**
         * 状态为 2 时点击 enter_btn
         *
         * @param position position in list
         * @param item     item dto
         */
        void onStorageEnter(int position, EnterDetailEntity.PidsBean item);

        /**
         * 点击查看入仓记录
         *
         * @param position      position in list
         * @param recordPos     the position of the record
         * @param item          item dto
         */
        void onRecordClick(int position, int recordPos, EnterDetailEntity.PidsBean item);
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the header, so the count is at least 1 even with no items;
        // for example, 3 items give 4 rows.
        return (pids == null ? 0 : pids.size()) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 273 marks the header row and 275 the finish layout. Any other status falls back to the
        // base adapter's default type, which onCreateViewHolder treats as the working layout. All
        // item rows share one type, so a status change switches every row together; for example,
        // status 32 with 3 items gives types 273, 275, 275, 275.
        if (position < 1) return 273;
        else if (entity.status == 3 || entity.status == 32 || entity.status == 33) {
            return 275;
        } else
            return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Each view type maps to its own layout and holder, and any type other than 273 or 275
        // gets the working item layout.
        if (viewType == 273) {
            View headItem = layoutInflater.inflate(R.layout.item_entry_detail_head, parent, false);
            return new HeadItemHolder(headItem);
        } else if (viewType == 275) {
            View finishItem = layoutInflater.inflate(R.layout.item_entry_detail_finish, parent, false);
            return new FinishItemHolder(finishItem);
        } else {
            View detailItem = layoutInflater.inflate(R.layout.item_entry_detail, parent, false);
            return new EnterDetailItemHolder(detailItem);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header is bound only after setEntity; before that it keeps the inflated layout's
        // defaults.
        if (getItemViewType(position) == 273) {
            if (entity != null) {
                ((HeadItemHolder) holder).bindHead();
            }
        } else if (getItemViewType(position) == 275) {
            // The item row at adapter position p shows pids[p - 1]; for example, position 1 shows
            // the first item.
            EnterDetailEntity.PidsBean item = pids.get(position - 1);
            ((FinishItemHolder) holder).bind(item);
        } else if (pids != null && !pids.isEmpty()) {
            EnterDetailEntity.PidsBean item = pids.get(position - 1);
            ((EnterDetailItemHolder) holder).bind(item);

        }
    }

    /**
     * Expects a non-null entity, because its pids are read directly. Replacing the order notifies
     * a full data change, because a new status can change the type and controls of every row, not
     * only the rows whose data changed.
     */
    public void setEntity(EnterDetailEntity entity) {
        this.entity = entity;
        this.pids = entity.pids;
        notifyDataSetChanged();
    }

    public void setListener(EnterDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Working layout for item rows outside statuses 3, 32 and 33. Its four tappable views share
     * this holder as their click listener, and onClick tells them apart by view id.
     */
    class EnterDetailItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView goodsNumberTv;
        TextView goodsNameTv;
        TextView goodsTypeTv;
        TextView countTitleTv;
        TextView countTv;
        TextView unTakeCountTv;
        RelativeLayout unTakeRl;
        LinearLayout locationLl;
        Button enterBtn;
        Button checkBtn;
        RelativeLayout checkRl;
        TextView checkLocationTv;
        TextView arrivedTv;

        public EnterDetailItemHolder(View itemView) {
            super(itemView);
            goodsNumberTv = itemView.findViewById(R.id.goods_number_tv);
            goodsNameTv = itemView.findViewById(R.id.goods_name_tv);
            goodsTypeTv = itemView.findViewById(R.id.goods_type_tv);
            countTitleTv = itemView.findViewById(R.id.goods_count_title_tv);
            countTv = itemView.findViewById(R.id.goods_count_tv);
            unTakeCountTv = itemView.findViewById(R.id.un_take_goods_count_tv);
            unTakeRl = itemView.findViewById(R.id.un_take_goods_rl);
            locationLl = itemView.findViewById(R.id.location_ll);
            enterBtn = itemView.findViewById(R.id.enter_btn);
            checkBtn = itemView.findViewById(R.id.check_btn);
            checkRl = itemView.findViewById(R.id.check_rl);
            checkLocationTv = itemView.findViewById(R.id.check_location_tv);
            arrivedTv = itemView.findViewById(R.id.arrived_tv);
            enterBtn.setOnClickListener(this);
            checkBtn.setOnClickListener(this);
            checkLocationTv.setOnClickListener(this);
            arrivedTv.setOnClickListener(this);
        }

        public void bind(EnterDetailEntity.PidsBean item) {
            // Each text line pairs two item fields through StringUtils.join, and the count lines
            // append the unit straight after the number.
            goodsNumberTv.setText(StringUtils.join(item.pid, item.item_id));
            goodsNameTv.setText(StringUtils.join(item.label, item.cars));
            goodsTypeTv.setText(StringUtils.join(item.origin, item.spec));
            countTv.setText(item.num + item.unit);
            unTakeCountTv.setText(item.lnum + item.unit);
            // Status 0 relabels the count and shows the arrived link. It also shows the
            // pending-count row, but only when lnum is non-zero. Other statuses hide both, which
            // matters because holders are reused across statuses.
            countTitleTv.setText(entity.status == 0 ? "未到货数量：" : "商品数量：");
            unTakeRl.setVisibility(entity.status == 0 && item.lnum != 0? View.VISIBLE : View.GONE);
            arrivedTv.setVisibility(entity.status == 0? View.VISIBLE : View.GONE);
            // Outside statuses 1 and 2 the enter and check controls are hidden. Holders are reused
            // when the status changes, so statuses 1 and 2 show them again.
            if (entity.status != 1 && entity.status != 2) {
                enterBtn.setVisibility(View.GONE);
                checkRl.setVisibility(View.GONE);
                checkLocationTv.setVisibility(View.GONE);
            } else {
                enterBtn.setVisibility(View.VISIBLE);
                checkRl.setVisibility(View.VISIBLE);
                checkLocationTv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps do nothing.
            if (listener != null) {
                int position = getAdapterPosition();
                // A tap between a data change and the next layout has no position.
                if (position == RecyclerView.NO_POSITION) return;
                // Uses the adapter position at tap time rather than at bind time, so inserts or
                // removals after binding still resolve to the current item. The header offset is
                // removed here.
                EnterDetailEntity.PidsBean item = pids.get(position - 1);

                switch (v.getId()) {
                    case R.id.enter_btn:
                        // The same button means a different action in status 1 and in status 2.
                        // For any other status the tap does nothing, and bind keeps the button
                        // hidden then.
                        if (entity.status == 1) {
                            listener.onQualityEnter(position, item);
                        } else if (entity.status == 2) {
                            listener.onStorageEnter(position, item);
                        }
                        break;
                    case R.id.check_btn:
                        listener.onCheckClick(position, item);
                        break;
                    case R.id.check_location_tv:
                        listener.onLocationClick(position, item);
                        break;
                    case R.id.arrived_tv:
                        listener.onArrivedClick(position, item);
                        break;
                }
            }
        }
    }

    /**
     * Read-only layout for statuses 3, 32 and 33, listing one record row for each detail entry of
     * the item.
     */
    class FinishItemHolder extends RecyclerView.ViewHolder {
        TextView goodsNumberTv;
        TextView goodsNameTv;
        TextView goodsTypeTv;
        TextView goodsCountTv;
        LinearLayout locationLl;

        public FinishItemHolder(View itemView) {
            super(itemView);
            goodsNumberTv = itemView.findViewById(R.id.goods_number_tv);
            goodsNameTv = itemView.findViewById(R.id.goods_name_tv);
            goodsTypeTv = itemView.findViewById(R.id.goods_type_tv);
            goodsCountTv = itemView.findViewById(R.id.goods_count_tv);
            locationLl = itemView.findViewById(R.id.location_ll);

        }

        public void bind(EnterDetailEntity.PidsBean item) {
            goodsNumberTv.setText(StringUtils.join(item.pid, item.item_id));
            goodsNameTv.setText(StringUtils.join(item.label, item.cars));
            goodsTypeTv.setText(StringUtils.join(item.origin, item.spec));
            goodsCountTv.setText(item.num + item.unit);
            // Holders are reused, so the rows added by an earlier bind are cleared first. Without
            // this, records from a previously bound item would pile up.
            locationLl.removeAllViews();
            ArrayList<EnterDetailEntity.PidsBean.DetailBean> detail = item.detail;
            if (detail != null && !detail.isEmpty()) {
                for (int i = 0; i < detail.size(); i++) {
                    // Captured for each iteration so that each record's click reports its own
                    // index within item.detail; for example, the third record reports 2.
                    final int index = i;
                    EnterDetailEntity.PidsBean.DetailBean detailBean = detail.get(i);
                    LayoutInflater layoutInflater = LayoutInflater.from(locationLl.getContext());
                    View view = layoutInflater.inflate(R.layout.layout_enter_ware_record, locationLl, false);
                    TextView countTv = view.findViewById(R.id.count_tv);
                    TextView timeTv = view.findViewById(R.id.time_tv);
                    view.findViewById(R.id.check_record_tv)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        // The position is read at click time, so a record click
                                        // follows its item even if the list shifted after binding.
                                        int position = getAdapterPosition();
                                        // A tap between a data change and the next layout has no position.
                                        if (position == RecyclerView.NO_POSITION) return;
                                        EnterDetailEntity.PidsBean item = pids.get(position - 1);
                                        listener.onRecordClick(position, index, item);
                                    }
                                }
                            });
                    // The record count is shown with the parent item's unit, and its time comes
                    // from the nested instroage object.
                    countTv.setText(detailBean.num + item.unit);
                    timeTv.setText(detailBean.instroage.instoragetime);
                    locationLl.addView(view);
                }
            } else {
                // With no detail entries, one placeholder row is added with its record link
                // hidden, so the section still shows a row.
                LayoutInflater layoutInflater = LayoutInflater.from(locationLl.getContext());
                View view = layoutInflater.inflate(R.layout.layout_enter_ware_record, locationLl, false);
                TextView countTv = view.findViewById(R.id.count_tv);
                countTv.setText("暂无");
                view.findViewById(R.id.check_record_tv)
                        .setVisibility(View.GONE);
                locationLl.addView(view);
            }
        }
    }

    /**
     * Header row showing order-level fields taken from entity.
     */
    class HeadItemHolder extends RecyclerView.ViewHolder {
        TextView enidTv;
        TextView orderTypeTv;
        TextView shipperTv;
        LinearLayout logisticsLl;
        TextView goodsTypeTv;
        TextView qualityStatusTv;

        public HeadItemHolder(View itemView) {
            super(itemView);
            enidTv = itemView.findViewById(R.id.enter_warehouse_number_tv);
            orderTypeTv = itemView.findViewById(R.id.enter_order_type_tv);
            shipperTv = itemView.findViewById(R.id.Shipper_tv);
            logisticsLl = itemView.findViewById(R.id.Logistics_ll);
            goodsTypeTv = itemView.findViewById(R.id.enter_goods_type_tv);
            qualityStatusTv = itemView.findViewById(R.id.quality_status_tv);

        }

        public void bindHead() {
            enidTv.setText(entity.enid);
            orderTypeTv.setText(entity.type);
            shipperTv.setText(entity.company);
            // Concatenation turns the count into a string, so setText receives text to display.
            goodsTypeTv.setText(entity.count + "");
            qualityStatusTv.setText(entity.get_name);
            // Clears the logistics container on each bind and adds nothing back, so it stays
            // empty.
            logisticsLl.removeAllViews();

        }

    }

}
