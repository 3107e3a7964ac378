/*
 * Lets the user search goods by keyword and open a specification dialog for a hit. The keyword
 * typed into the reused related-goods layout goes to PeculiarPresenter.filterGoods. Results come
 * back through showGoods into a GoodsAdapter, and showError reveals the error text. Tapping an
 * item opens SpecificationDialog for that goods id and unit. When the presenter reports success
 * through showSuccess, the screen shows the message, posts PECULIAR_GOODS on the EventDispatcher
 * and closes.
 */
package com.bellabex.cloudwarehouse.ui.workbench.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.custom.ClearEditText;
import com.bellabex.cloudwarehouse.custom.LMRecyclerView;
import com.bellabex.cloudwarehouse.event.EventDispatcher;
import com.bellabex.cloudwarehouse.event.EventType;
import com.bellabex.cloudwarehouse.model.entity.BoxEntity;
import com.bellabex.cloudwarehouse.model.entity.SupportUnitEntity;
import com.bellabex.cloudwarehouse.ui.mine.peculiar.GoodsAdapter;
import com.bellabex.cloudwarehouse.ui.mine.peculiar.PeculiarContract;
import com.bellabex.cloudwarehouse.ui.mine.peculiar.PeculiarPresenterImpl;
import com.bellabex.cloudwarehouse.ui.mine.peculiar.SpecificationDialog;
import com.bellabex.cloudwarehouse.util.ToastUtils;
import com.bellabex.cloudwarehouse.util.UserManager;

import java.util.ArrayList;
import java.util.List;

public class SearchPeculiarActivity extends BaseMvpActivity implements View.OnClickListener, PeculiarContract.PeculiarView {

    private ClearEditText searchEdit;
    private LMRecyclerView resultList;
    private TextView errorView;

    private GoodsAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchPeculiarActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares RelatedGoodsActivity's layout, so the view ids looked up in initViews are the
        // same ones that screen uses.
        setContentView(R.layout.activity_related_goods);

        initViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left) {
            supportFinishAfterTransition();
        }
    }

    private void initViews() {
        TextView titleView = findViewById(R.id.title);
        searchEdit = findViewById(R.id.bill_number_et);
        resultList = findViewById(R.id.search_result_rv);
        errorView = findViewById(R.id.error_tv);

        titleView.setText("搜索零件");
        resultList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GoodsAdapter(1297);
        adapter.setListener((position, entity) -> {
            // 选择规格和属性
            List<String> nums = UserManager.getSupportUnit().num;
            List<String> units = new ArrayList<>();
            for (SupportUnitEntity.UnitBean bean : UserManager.getSupportUnit().unit) {
                units.add(bean.unit);
            }
            // The dialog receives only the tapped entity's id and unit, and is shown under the tag
            // "spec".
            SpecificationDialog dialog = SpecificationDialog.newInstance(entity.id, entity.unit);
            dialog.show(getSupportFragmentManager(), "spec");
        });
        resultList.setAdapter(adapter);

        findViewById(R.id.left).setOnClickListener(this);
        // Only the keyboard's search action triggers filtering. The keyword is trimmed first, and
        // other actions return false so the system handles them.
        searchEdit.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = searchEdit.getText().toString().trim();
                ((PeculiarContract.PeculiarPresenter) presenter).filterGoods(keyword);
                return true;
            }
            return false;
        });
    }

    @Override
    public void showSuccess(String msg) {
        ToastUtils.show(msg);
        // The event is posted on every success, after the toast and before finish().
        EventDispatcher.getInstance().post(EventType.PECULIAR_GOODS);
        finish();
    }

    @Override
    public void showError(String msg) {
        // Only reveals the error text; the list keeps whatever showGoods last gave the adapter.
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showGoods(List<BoxEntity> list) {
        // Replaces the adapter's goods and hides the error text, which undoes a previous
        // showError.
        adapter.setGoods(list);
        errorView.setVisibility(View.GONE);
    }

    @Override
    protected PeculiarContract.PeculiarPresenter createPresenter() {
        return new PeculiarPresenterImpl(this);
    }
}
