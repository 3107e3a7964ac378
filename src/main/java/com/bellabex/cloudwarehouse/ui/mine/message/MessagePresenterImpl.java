/*
 * Passes message requests from the view to UserApi and hands successful results back only while
 * the view is attached.
 */
package com.bellabex.cloudwarehouse.ui.mine.message;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.MessageEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.UserApi;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.List;

public class MessagePresenterImpl extends BasePresenter<MessageContract.MessageView> implements MessageContract.MessagePresenter {

    public MessagePresenterImpl(MessageContract.MessageView view) {
        super(view);
    }

    @Override
    public void loadMessages(int page) {
        UserApi.getInstance()
                .loadMessages(page)
                .subscribe(new BaseObserver<List<MessageEntity>>() {
                    @Override
                    public void onSuccess(List<MessageEntity> result) {
                        // Results that arrive after the view is detached are dropped.
                        if (isViewAttached()) {
                            getView().showMessages(result);
                        }
                    }
                });
    }

    @Override
    public void markRead(final int position, String mId) {
        UserApi.getInstance()
                .markMessageRead(mId)
                .subscribe(new BaseObserver<HttpResponse>() {
                    @Override
                    public void onSuccess(HttpResponse result) {
                        if (isViewAttached()) {
                            getView().onMessageRead(position, mId);
                        }
                    }
                });
    }
}
