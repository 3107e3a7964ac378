/*
 * Shows one header row at position 0, followed by one row for each part of the box, so the part at
 * position p is goods.get(p - 1). Rows write straight into the shared part beans: tapping the
 * check icon flips isSelectedPart and editing the count sets num. getSelectedGoods later reads
 * those beans for the activity. setData must be called before the list is of use, and it keeps the
 * entity's own pids list.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out.detail.box;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.model.entity.VerifyBoxCodeEntity;
import com.bellabex.cloudwarehouse.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：箱码商品信息
 */
public class BoxGoodsAdapter extends RecyclerView.Adapter {
	private VerifyBoxCodeEntity boxInfo;
	private List<VerifyBoxCodeEntity.PidsBean> goods;

	/**
	 * Any value other than the default view type 0 that super returns for the part rows works
	 * here.
	 */
	private final static int TYPE_HEAD = 529;

	@Override
	public int getItemCount() {
		// For example, 3 parts give 4 rows and a null list gives 1 row, which is the header alone.
		return (goods == null ? 0 : goods.size()) + 1;// 加上箱码信息标题行
	}

	@Override public int getItemViewType(int position) {
		// Only position 0 is the header; every other position gets the base class's default type.
		return position < 1 ? TYPE_HEAD : super.getItemViewType(position);
	}

	@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// The view type decides which layout and which holder class a row gets.
		if (viewType == TYPE_HEAD) {
			View head = inflater.inflate(R.layout.item_out_box_head, parent, false);
			return new BoxHeadViewHolder(head);
		} else {
			View view = inflater.inflate(R.layout.item_out_box_content, parent, false);
			return new GoodsViewHolder(view);
		}
	}

	@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// A header with no box info yet is left blank instead of being bound.
		if (getItemViewType(position) == TYPE_HEAD) {
			if (boxInfo != null) {
				((BoxHeadViewHolder) holder).bindBoxInfo();
			}
		} else if (goods != null && !goods.isEmpty()) {
			// This undoes the header offset, so position 1 maps to goods[0].
			int index = position - 1;
			VerifyBoxCodeEntity.PidsBean bean = goods.get(index);
			((GoodsViewHolder) holder).bind(bean);
		}
	}

	public void setData(VerifyBoxCodeEntity box) {
		this.boxInfo = box;
		// The list is shared and not copied, so selections and quantities edited in rows change
		// the entity's beans.
		this.goods = box.pids;
		notifyDataSetChanged();
	}

	/**
	 * Returns a new list holding the same bean objects, in display order. The beans are not
	 * copies. With null goods the list is empty.
	 */
	public List<VerifyBoxCodeEntity.PidsBean> getSelectedGoods() {
		List<VerifyBoxCodeEntity.PidsBean> selected = new ArrayList<>();
		if (goods == null) {
			return selected;
		}
		for (VerifyBoxCodeEntity.PidsBean good : goods) {
			if (good.isSelectedPart) {
				selected.add(good);
			}
		}
		return selected;
	}

	class BoxHeadViewHolder extends RecyclerView.ViewHolder {
		TextView consigneeTv;
		TextView addressTv;
		TextView countTv;
		TextView totalTv;
		TextView sequenceTv;

		public BoxHeadViewHolder(View itemView) {
			super(itemView);
			consigneeTv = itemView.findViewById(R.id.consignee_tv);
			addressTv = itemView.findViewById(R.id.address_tv);
			countTv = itemView.findViewById(R.id.goods_count_tv);
			totalTv = itemView.findViewById(R.id.total_tv);
			sequenceTv = itemView.findViewById(R.id.sequence_tv);
		}

		/**
		 * Reads the adapter's boxInfo, which onBindViewHolder has checked for null.
		 */
		public void bindBoxInfo() {
			consigneeTv.setText(boxInfo.company);
			addressTv.setText(boxInfo.addr);
			countTv.setText(boxInfo.num);
			totalTv.setText("包裹共：" + boxInfo.all_page + "件");
			sequenceTv.setText("包裹第：" + boxInfo.current_page + "件");
		}
	}

	class GoodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView numberTv;
		TextView nameTv;
		TextView typeTv;
		EditText countEt;
		ImageView checkIv;
		private final TextWatcher watcher;

		public GoodsViewHolder(View itemView) {
			super(itemView);
			numberTv = itemView.findViewById(R.id.goods_number_tv);
			nameTv = itemView.findViewById(R.id.goods_name_tv);
			typeTv = itemView.findViewById(R.id.goods_type_tv);
			countEt = itemView.findViewById(R.id.goods_count_et);
			checkIv = itemView.findViewById(R.id.check_iv);
			checkIv.setOnClickListener(this);
			// Created once for each holder, so a recycled holder keeps its single watcher and
			// looks up its bean by its current adapter position.
			watcher = new TextWatcher() {
				@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
					// The adapter position minus 1 skips the header, and the trimmed text is
					// stored, so " 5 " is saved as "5".
					VerifyBoxCodeEntity.PidsBean info = goods.get(getAdapterPosition() - 1);
					info.num = s.toString().trim();
				}

				@Override public void afterTextChanged(Editable s) {

				}
			};
			countEt.removeTextChangedListener(watcher);
			countEt.addTextChangedListener(watcher);
		}

		public void bind(VerifyBoxCodeEntity.PidsBean goodsInfo) {
			numberTv.setText(StringUtils.join(goodsInfo.pid, goodsInfo.item_id));
			nameTv.setText(StringUtils.join(goodsInfo.label, goodsInfo.cars));
			typeTv.setText(StringUtils.join(goodsInfo.origin, goodsInfo.spec));
			// setText fires the watcher attached in the constructor.
			countEt.setText(goodsInfo.num);
			checkIv.setSelected(goodsInfo.isSelectedPart);
		}

		@Override public void onClick(View v) {
			int position = getAdapterPosition();
			if (v.getId() == R.id.check_iv) {
				// Flips the bean's flag, then updates the icon directly instead of asking the
				// adapter to rebind the row.
				goods.get(position - 1).isSelectedPart = !goods.get(position - 1).isSelectedPart;
				checkIv.setSelected(goods.get(position - 1).isSelectedPart);
			}
		}
	}
}
