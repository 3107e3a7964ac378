/*
 * Feeds a RecyclerView with part rows for the quality-check step. It reuses the part-entry row
 * layout but hides the location area. The host passes the list to setParts, replacing it or
 * appending a later page, and the view holder reads from that same list by adapter position when
 * tapped. A tap on the action view goes to onCheckClick and any other tap on the row goes to
 * onItemClick; nothing is reported while no listener is set.
 */
package com.bellabex.cloudwarehouse.ui.workbench.enter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.model.entity.WarePartListEntity;
import com.bellabex.cloudwarehouse.util.StringUtils;

import java.util.List;

public class QualityPartAdapter extends RecyclerView.Adapter<QualityPartAdapter.QualityPartViewHolder> {
    public interface OnQualityActionListener {
        void onItemClick(int position, WarePartListEntity part);

        void onCheckClick(int position, WarePartListEntity part);
    }

    private List<WarePartListEntity> parts;
    private OnQualityActionListener listener;

    @Override
    public int getItemCount() {
        // Zero rows until setParts first supplies a list.
        return parts == null ? 0 : parts.size();
    }

    @Override
    public QualityPartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(QualityPartViewHolder holder, int position) {
        bindPart(holder, position);
    }

    public void bindPart(QualityPartViewHolder holder, int position) {
        holder.bind(parts.get(position));
    }

    public void setOnQualityActionListener(OnQualityActionListener listener) {
        this.listener = listener;
    }

    /**
     * Appending adds into the list object stored earlier. With no earlier list the new one is
     * stored instead, so a first call with append true still works. All rows are redrawn
     * afterwards.
     */
    public void setParts(List<WarePartListEntity> parts, boolean append) {
        if (append && this.parts != null) {
            this.parts.addAll(parts);
        } else {
            this.parts = parts;
        }
        notifyDataSetChanged();
    }

    public QualityPartViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_enterware_not_quality, parent, false);
        return new QualityPartViewHolder(view);
    }

    class QualityPartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView goodsNumberTv;
        TextView goodsNameTv;
        TextView defaultLocationTv;
        TextView moreLocationTv;
        RelativeLayout locationLayout;
        TextView goodsTypeTv;
        TextView goodsCountTv;
        TextView enterActionTv;

        public QualityPartViewHolder(View view) {
            super(view);
            goodsNumberTv = view.findViewById(R.id.goods_number_tv);
            goodsNameTv = view.findViewById(R.id.goods_name_tv);
            defaultLocationTv = view.findViewById(R.id.default_location_tv);
            moreLocationTv = view.findViewById(R.id.more_location_tv);
            locationLayout = view.findViewById(R.id.location_rl);
            goodsTypeTv = view.findViewById(R.id.goods_type_tv);
            goodsCountTv = view.findViewById(R.id.goods_count_tv);
            enterActionTv = view.findViewById(R.id.enter_ware_action_tv);

            // Only the row and the action view get click listeners, so onClick is reached from
            // just those two.
            view.setOnClickListener(this);
            enterActionTv.setOnClickListener(this);

            // Hidden once per holder; bind never shows it, so reused holders stay hidden.
            locationLayout.setVisibility(View.GONE);
            // The label is the same for every row, so it is set here instead of in bind.
            enterActionTv.setText("质检");
        }

        /**
         * Fills only the text fields; the location views stay as the constructor left them.
         */
        public void bind(WarePartListEntity entity) {
            goodsNumberTv.setText(StringUtils.join(entity.pid, entity.item_id));
            goodsNameTv.setText(StringUtils.join(entity.label, entity.cars));
            goodsTypeTv.setText(StringUtils.join(entity.origin, entity.spec));
            goodsCountTv.setText(String.valueOf(entity.num));
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                int position = getAdapterPosition();
                // A tap between a data change and the next layout has no position.
                if (position == RecyclerView.NO_POSITION) return;
                WarePartListEntity part = parts.get(position);
                switch (v.getId()) {
                    case R.id.more_location_tv:
                        break;
                    case R.id.enter_ware_action_tv:
                        listener.onCheckClick(position, part);
                        break;
                    default:
                        listener.onItemClick(position, part);
                        break;
                }
            }
        }
    }
}
