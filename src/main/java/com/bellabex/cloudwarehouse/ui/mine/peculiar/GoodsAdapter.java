/*
 * Binds a list of BoxEntity rows into RecyclerView items that all come from one layout, and sends
 * taps on a row's update or add button to a single GoodsActionListener. The viewType given to the
 * constructor decides which button shows and which unit follows the case count; the RecyclerView's
 * per-item view type plays no part. GoodsViewHolder is an inner class, so at bind and click time
 * it reads the adapter's current goods, viewType and listener. setGoods replaces the whole list
 * and redraws it.
 */
package com.bellabex.cloudwarehouse.ui.mine.peculiar;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.model.entity.BoxEntity;
import com.bellabex.cloudwarehouse.util.StringUtils;

import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder> {

    /**
     * Set once in the constructor. A value of 1297 selects the add button and the unit field; any
     * other value, such as the activity's 0, selects the update button and caseunit.
     */
    private int viewType;
    /**
     * Stays null until setGoods runs, and getItemCount reports zero rows in that state.
     */
    private List<BoxEntity> goods;
    private GoodsActionListener listener;

    public void setGoods(List<BoxEntity> list) {
        goods = list;
        notifyDataSetChanged();
    }

    public GoodsAdapter(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public GoodsAdapter.GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(GoodsAdapter.GoodsViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    public void setListener(GoodsActionListener listener) {
        this.listener = listener;
    }

    /**
     * The viewType argument is ignored here. Every row uses the same layout, and only bind changes
     * what it shows.
     */
    public GoodsViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_peculiar_goods, parent, false);
        return new GoodsViewHolder(view);
    }

    public void bindHolder(GoodsViewHolder holder, int position) {
        holder.bind(goods.get(position));
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView partIv;
        TextView goodsNumberTv;
        TextView goodsNameTv;
        TextView goodsTypeTv;
        TextView specTv;
        TextView updateTv;
        Button addTv;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            partIv = (ImageView) itemView.findViewById(R.id.part_iv);
            goodsNumberTv = (TextView) itemView.findViewById(R.id.goods_number_tv);
            goodsNameTv = (TextView) itemView.findViewById(R.id.goods_name_tv);
            goodsTypeTv = (TextView) itemView.findViewById(R.id.goods_type_tv);
            specTv = (TextView) itemView.findViewById(R.id.spec_tv);
            updateTv = (TextView) itemView.findViewById(R.id.update_tv);
            addTv = (Button) itemView.findViewById(R.id.add_tv);

            updateTv.setOnClickListener(this);
            addTv.setOnClickListener(this);
        }

        public void bind(BoxEntity goods) {
            Glide.with(partIv.getContext()).load(goods.img).placeholder(R.drawable.icon_img_default).into(partIv);
            goodsNumberTv.setText(StringUtils.join(goods.pid, goods.item_id));
            goodsNameTv.setText(StringUtils.join(goods.label, goods.cars));
            goodsTypeTv.setText(StringUtils.join(goods.origin, goods.spec));
            // With viewType 0 the text is casenum combined with caseunit. With 1297 it is casenum
            // combined with unit.
            specTv.setText(viewType == 1297 ? goods.casenum + goods.unit : goods.casenum + goods.caseunit);

            // Only one of the two buttons is visible per row, and both are wired to the same
            // onClick.
            updateTv.setVisibility(viewType == 1297 ? View.GONE : View.VISIBLE);
            addTv.setVisibility(viewType == 1297 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.update_tv:
                case R.id.add_tv:
                    if (listener != null) {
                        // The position is read at click time and looked up in the list the adapter
                        // holds at that moment. If setGoods swapped the list after binding, the
                        // listener receives the item from the new list.
                        int adapterPosition = getAdapterPosition();
                        listener.onGoodsAction(adapterPosition, goods.get(adapterPosition));
                    }
                    break;
            }
        }
    }

    public interface GoodsActionListener {
        void onGoodsAction(int position, BoxEntity goods);
    }
}
