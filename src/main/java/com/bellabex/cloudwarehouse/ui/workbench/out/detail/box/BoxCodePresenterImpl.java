/*
 * Sends the box binding request through the outbound API and relays the server's message to the
 * view. Only emissions that reach onNext are handled here. The view is called only while it is
 * still attached, so a reply that arrives after the page has gone is dropped.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out.detail.box;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.OutboundApi;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

/**
 * 功能：箱码页面具体实现
 */
public class BoxCodePresenterImpl extends BasePresenter<BoxCodeContract.BoxCodeView>
		implements BoxCodeContract.BoxCodePresenter {

	public BoxCodePresenterImpl(BoxCodeContract.BoxCodeView boxCodeView) {
		super(boxCodeView);
	}

	@Override
	public void submit(String json, String sourceId, String code) {
		OutboundApi.getInstance().bindPackCode(json, sourceId, code).subscribe(new BaseObserver() {
			@Override public void onNext(Object o) {
				// Each emitted item is cast to HttpResponse, so the API must emit that type.
				handleResponse((HttpResponse) o);
			}

			public void handleResponse(HttpResponse response) {
				if (isViewAttached()) {
					getView().showResult(response.msg);
				}
			}
		});
	}
}
