/*
 * Pairs the goods detail page's presenter and view; neither adds any method to its base interface.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out.detail.part;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;

/**
 * 功能：出库单商品明细页面的契约接口
 */
public interface OutGoodsDetailContract {
	interface OutGoodsDetailPresenter extends IPresenter<OutGoodsDetailView> {
	}

	interface OutGoodsDetailView extends IView {
	}
}
