/*
 * Lists all boxes from the repository, opens a search sheet or another activity for adding goods,
 * and opens SpecificationDialog when a row's update button is tapped. The activity is the view of
 * its own PeculiarPresenterImpl. loadGoods runs on create, on pull-to-refresh and whenever a
 * PECULIAR_GOODS event arrives through EventDispatcher, and the presenter answers with showGoods
 * or showError. A save in the dialog posts that event, which is how this list reloads after an
 * edit.
 */
package com.bellabex.cloudwarehouse.ui.mine.peculiar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.custom.LMRecyclerView;
import com.bellabex.cloudwarehouse.event.EventDispatcher;
import com.bellabex.cloudwarehouse.event.EventListener;
import com.bellabex.cloudwarehouse.event.EventType;
import com.bellabex.cloudwarehouse.model.entity.BoxEntity;
import com.bellabex.cloudwarehouse.ui.mine.peculiar.search.SearchFragment;
import com.bellabex.cloudwarehouse.ui.workbench.search.SearchPeculiarActivity;
import com.bellabex.cloudwarehouse.util.ToastUtils;

import java.util.List;

public class PeculiarGoodsActivity extends BaseMvpActivity<PeculiarContract.PeculiarPresenter>
        implements View.OnClickListener, EventListener, PeculiarContract.PeculiarView {

    private TextView titleTv;
    private LMRecyclerView recyclerView;
    private TextView errorTv;
    private SwipeRefreshLayout refreshLayout;

    private GoodsAdapter adapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, PeculiarGoodsActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected PeculiarContract.PeculiarPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Subclasses can override this to supply another presenter; createPresenter only delegates to
     * it.
     */
    protected PeculiarContract.PeculiarPresenter newPresenter() {
        return new PeculiarPresenterImpl(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peculiar_goods);
        // Views must be found after setContentView and before loadGoods, because the presenter's
        // reply touches adapter, refreshLayout and errorTv.
        initViews();
        titleTv.setText("特殊商品清单");
        // Registered here and removed in onDestroy, so events reach this screen only while it
        // exists.
        EventDispatcher.getInstance().registerObserver(this);

        presenter.loadGoods();
    }

    private void initViews() {
        titleTv = findViewById(R.id.title);
        recyclerView = findViewById(R.id.search_result_rv);
        errorTv = findViewById(R.id.error_tv);
        refreshLayout = findViewById(R.id.search_result_srl);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Passing 0 makes each row show the update button and the caseunit text instead of the add
        // button.
        adapter = new GoodsAdapter(0);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new GoodsAdapter.GoodsActionListener() {
            @Override
            public void onGoodsAction(int position, BoxEntity goods) {
                // The dialog gets the row's id and unit. It saves through its own presenter and
                // reloads this list by posting PECULIAR_GOODS.
                SpecificationDialog.newInstance(goods.id, goods.unit).show(getSupportFragmentManager(), "spec");
            }

        });

        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.search_ll).setOnClickListener(this);
        findViewById(R.id.add_goods_tv).setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadGoods();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().unregisterObserver(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                supportFinishAfterTransition();
                break;
            case R.id.search_ll:
                SearchFragment.newInstance().show(getSupportFragmentManager(), "search");
                break;
            case R.id.add_goods_tv:
                SearchPeculiarActivity.start(this);
                break;
        }
    }

    @Override
    public void showError(String msg) {
        // msg is not displayed. Only the fixed error view is revealed, and the adapter keeps
        // whatever rows it already had.
        refreshLayout.setRefreshing(false);
        errorTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showGoods(List<BoxEntity> goods) {
        refreshLayout.setRefreshing(false);
        adapter.setGoods(goods);
        errorTv.setVisibility(View.GONE);
    }

    @Override
    public void showSuccess(String msg) {
        ToastUtils.show(msg);
        // Posting to the dispatcher also reaches this activity's own onEvent, which reloads the
        // list.
        EventDispatcher.getInstance().post(EventType.PECULIAR_GOODS);
    }

    @Override
    public void onEvent(EventType event, final String... args) {
        if (event == EventType.PECULIAR_GOODS) {
            presenter.loadGoods();
        }
    }
}
