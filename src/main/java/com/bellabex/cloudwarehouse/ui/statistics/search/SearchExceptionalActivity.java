/*
 * Lets the user search exceptional records by keyword and shows the matches in a list. Pressing
 * the keyboard's search action sends the trimmed text of the search box to the presenter's
 * loadList, and the presenter answers through showList or showError. showList gives the results to
 * the adapter and then shows either the result list or the error text, depending on whether any
 * items came back. onCreate calls initView right after setContentView, so every view field is set
 * before the editor listener can fire. The back button closes the screen with
 * supportFinishAfterTransition.
 */
package com.bellabex.cloudwarehouse.ui.statistics.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.custom.ClearEditText;
import com.bellabex.cloudwarehouse.model.entity.StatisticsExceptionalResponse;
import com.bellabex.cloudwarehouse.ui.statistics.ExceptionalAdapter;
import com.bellabex.cloudwarehouse.ui.statistics.ExceptionalContract;
import com.bellabex.cloudwarehouse.ui.statistics.ExceptionalPresenterImpl;

import java.util.List;

public class SearchExceptionalActivity extends BaseMvpActivity implements View.OnClickListener, ExceptionalContract.ExceptionalView {

    private ClearEditText searchEt;
    private RecyclerView resultRv;
    private TextView errorTv;
    private ExceptionalAdapter adapter;

    /**
     * Opens this screen with a plain Intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchExceptionalActivity.class);
        context.startActivity(intent);
    }

    /**
     * Reacts only to IME_ACTION_SEARCH and returns true to consume it; any other action returns
     * false so the editor keeps its default handling. An empty or all-space box still searches,
     * with keyword "". The cast matches the type that createPresenter returns.
     */
    private boolean onSearchAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = searchEt.getText().toString().trim();
            ((ExceptionalContract.ExceptionalPresenter) presenter).loadList(keyword);
            hideSoft(view);
            return true;
        }
        return false;
    }

    private void initView() {
        ((TextView) findViewById(R.id.title)).setText("异常搜索");
        searchEt = findViewById(R.id.bill_number_et);
        resultRv = findViewById(R.id.search_result_rv);
        errorTv = findViewById(R.id.error_tv);
        findViewById(R.id.left).setOnClickListener(this);
        searchEt.setOnEditorActionListener((view, actionId, event) -> this.onSearchAction(view, actionId, event));
        resultRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExceptionalAdapter();
        resultRv.setAdapter(adapter);
    }

    @Override
    protected ExceptionalContract.ExceptionalPresenter createPresenter() {
        return new ExceptionalPresenterImpl(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.left) {
            supportFinishAfterTransition();
        }
    }

    @Override
    public void showData(StatisticsExceptionalResponse data) {

    }

    @Override
    public void showList(List<StatisticsExceptionalResponse.DataBean> dataList) {
        // The list reaches the adapter as given, even when it is null or empty, so a search with
        // no hits still replaces the old results. Visibility is then chosen: if there are items,
        // the list shows and errorTv is hidden; if there are none, the list is hidden and errorTv
        // shows.
        adapter.setItems(dataList);
        if (dataList != null && !dataList.isEmpty()) {
            resultRv.setVisibility(View.VISIBLE);
            errorTv.setVisibility(View.GONE);
        } else {
            resultRv.setVisibility(View.GONE);
            errorTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String message) {
        // Gives the same screen state as an empty result in showList.
        resultRv.setVisibility(View.GONE);
        errorTv.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view in it.
        setContentView(R.layout.activity_search_exceptional);
        initView();

    }
}
