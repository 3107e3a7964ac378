/*
 * Shows the paged message list with pull-to-refresh, load-more and mark-as-read. pageNum is shared
 * state: refresh and the first load set it to 1, and load-more increments it. showMessages reads
 * it to choose between replacing and appending, and steps it back when a later page comes back
 * empty. A row tap marks one message read and redraws that row; the title bar's right button marks
 * all read, which reloads page 1.
 */
package com.bellabex.cloudwarehouse.ui.mine.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.custom.LMRecyclerView;
import com.bellabex.cloudwarehouse.model.entity.MessageEntity;
import com.bellabex.cloudwarehouse.util.ToastUtils;

import java.util.List;

/**
 * Message Centre.
 */
public class MessageActivity extends BaseMvpActivity implements View.OnClickListener,
        MessageContract.MessageView {
    private LMRecyclerView messageList;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Page last requested; pages start at 1.
     */
    private int pageNum;
    private MessageAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        findViewById(R.id.left).setOnClickListener(this);
        TextView rightTv = (TextView) findViewById(R.id.right);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("全部读取");
        rightTv.setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("消息");

        messageList = (LMRecyclerView) findViewById(R.id.message_rv);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.message_srl);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                ((MessageContract.MessagePresenter) presenter).loadMessages(pageNum);
            }
        });

        messageList.setLoadMoreListener(new LMRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNum++;
                ((MessageContract.MessagePresenter) presenter).loadMessages(pageNum);
            }
        });

        messageList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter();
        messageList.setAdapter(adapter);
        adapter.setOnItemClickListener(new MessageAdapter.OnMessageClickListener() {
            @Override
            public void onItemClick(int position, MessageEntity entity) {
                ((MessageContract.MessagePresenter) presenter).markRead(position, entity.id);
            }
        });
    }

    protected MessageContract.MessagePresenter newPresenter() {
        return new MessagePresenterImpl(this);
    }

    @Override
    public void showMessages(List<MessageEntity> messages) {
        refreshLayout.setRefreshing(false);

        // Page 1 replaces the list and later pages append. pageNum is read when the response
        // arrives, so it reflects the latest request.
        adapter.setData(messages, pageNum > 1);

        // Example: page 3 returns nothing, pageNum drops back to 2, and the next load-more asks
        // for page 3 again instead of skipping to 4.
        if (messages.isEmpty() && pageNum > 1) {
            pageNum--;
            ToastUtils.show("没有更多数据了");
        }
    }

    @Override
    protected IPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onMessageRead(int position, String id) {
        // -1 comes from the mark-all button, so the whole list is reloaded from page 1 to pick up
        // the new read states. Otherwise only the tapped row gets is_read = 1 and is rebound,
        // which switches it to the read icon.
        if (-1 == position) {
            pageNum = 1;
            ((MessageContract.MessagePresenter) presenter).loadMessages(pageNum);
        } else {
            adapter.getData().get(position).is_read = 1;
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.right:
                ((MessageContract.MessagePresenter) presenter).markRead(-1, "all");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        initViews();

        // initViews runs first because showMessages uses the adapter and the refresh layout.
        pageNum = 1;
        ((MessageContract.MessagePresenter) presenter).loadMessages(pageNum);
    }
}
