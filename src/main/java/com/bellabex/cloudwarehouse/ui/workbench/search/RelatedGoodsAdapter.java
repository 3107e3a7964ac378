package com.bellabex.cloudwarehouse.ui.workbench.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.model.entity.SearchEntity;
import com.bellabex.cloudwarehouse.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Search hits of RelatedGoodsActivity. A tap on the row reports onItemClick; the link label,
 * shown only for type 4 (location search), reports onLinkClick.
 */
public class RelatedGoodsAdapter extends RecyclerView.Adapter<RelatedGoodsAdapter.GoodsViewHolder> {

    private int type;
    private List<SearchEntity> items = new ArrayList<>();
    private OnRelatedItemClickListener listener;

    public RelatedGoodsAdapter(int type) {
        this.type = type;
    }

    /**
     * append adds the list after the current rows; otherwise it replaces them. Null adds nothing.
     */
    public void setData(List<SearchEntity> list, boolean append) {
        if (!append) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRelatedItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_related_goods, parent, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView numberTv;
        TextView nameTv;
        TextView typeTv;
        TextView linkTv;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            numberTv = itemView.findViewById(R.id.goods_number_tv);
            nameTv = itemView.findViewById(R.id.goods_name_tv);
            typeTv = itemView.findViewById(R.id.goods_type_tv);
            linkTv = itemView.findViewById(R.id.exit_tv);
            itemView.setOnClickListener(this);
            linkTv.setOnClickListener(this);
        }

        public void bind(SearchEntity entity) {
            numberTv.setText(StringUtils.join(entity.pid, entity.item_id));
            nameTv.setText(StringUtils.join(entity.label, entity.cars));
            typeTv.setText(StringUtils.join(entity.origin, entity.spec));
            linkTv.setVisibility(type == 4 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until a listener is set.
            if (listener == null) {
                return;
            }
            int position = getAdapterPosition();
            if (v.getId() == R.id.exit_tv) {
                listener.onLinkClick(position, items.get(position));
            } else {
                listener.onItemClick(position, items.get(position));
            }
        }
    }

    public interface OnRelatedItemClickListener {
        void onItemClick(int position, SearchEntity entity);

        void onLinkClick(int position, SearchEntity entity);
    }
}
