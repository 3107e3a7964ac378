/*
 * Ties the goods detail view to the base presenter through its constructor and adds no behavior,
 * since its contract declares none.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out.detail.part;

import com.bellabex.cloudwarehouse.base.BasePresenter;

/**
 * 功能：出库单商品明细页面具体的实现
 */
public class OutGoodsDetailPresenterImpl extends BasePresenter<OutGoodsDetailContract.OutGoodsDetailView>
	implements OutGoodsDetailContract.OutGoodsDetailPresenter {
	public OutGoodsDetailPresenterImpl(OutGoodsDetailContract.OutGoodsDetailView goodsDetailView) {
		super(goodsDetailView);
	}
}
