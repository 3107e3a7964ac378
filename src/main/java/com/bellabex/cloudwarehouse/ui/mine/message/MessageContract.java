/*
 * Defines the message screen's view and presenter. The presenter loads one page at a time and
 * marks messages read. The view receives each page's list and a read confirmation carrying the
 * position and id it sent.
 */
package com.bellabex.cloudwarehouse.ui.mine.message;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.MessageEntity;

import java.util.List;

/**
 * 消息界面
 */
public interface MessageContract {
    interface MessageView extends IView {
        void showMessages(List<MessageEntity> messages);

        /**
         * position is -1 after marking all messages read.
         */
        void onMessageRead(int position, String ids);
    }

    interface MessagePresenter extends IPresenter<MessageView> {
        void loadMessages(int page);

        // mId == "all" while read all messaged
        void markRead(int position, String mId);
    }
}
