/*
 * Pairs the box code page's presenter and view: the presenter takes the selected parts as JSON
 * plus a source id and a code, and the view shows the returned message.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out.detail.box;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;

/**
 * 功能：箱码页面的契约接口
 */
public interface BoxCodeContract {
	interface BoxCodePresenter extends IPresenter<BoxCodeView> {
		void submit(String json, String sourceId, String code);
	}

	interface BoxCodeView extends IView {

		void showResult(String msg);
	}
}
