/*
 * Runs a full-screen search dialog over goods. The user types a keyword and submits it with the
 * keyboard's search action, and the presenter answers through showGoods, which reveals the result
 * list. Tapping a result opens a specification dialog for that goods' id and unit. When the
 * presenter reports success through showSuccess, the fragment posts a PECULIAR_GOODS event. It is
 * registered with the same dispatcher between onCreateView and onDestroyView, so its own onEvent
 * receives that event and repeats the last submitted search, which refreshes the list.
 */
package com.bellabex.cloudwarehouse.ui.mine.peculiar.search;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BasePresenterFragment;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.custom.ClearEditText;
import com.bellabex.cloudwarehouse.custom.LMRecyclerView;
import com.bellabex.cloudwarehouse.event.EventDispatcher;
import com.bellabex.cloudwarehouse.event.EventListener;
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

public class SearchFragment extends BasePresenterFragment implements TextWatcher, EventListener, PeculiarContract.PeculiarView {

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    private LinearLayout resultLl;
    private ClearEditText billNumberEt;
    private TextView searchHintTv;
    private LMRecyclerView resultRv;
    private GoodsAdapter goodsAdapter;
    /**
     * Last keyword submitted from the keyboard, trimmed. It stays null until the first search
     * action, and onEvent reuses it for every refresh.
     */
    private String keyword;

    private void initViews(View view) {

        billNumberEt = (ClearEditText) view.findViewById(R.id.bill_number_et);
        resultRv = (LMRecyclerView) view.findViewById(R.id.search_result_rv);
        resultLl = (LinearLayout) view.findViewById(R.id.search_result_ll);
        searchHintTv = (TextView) view.findViewById(R.id.search_hint_tv);
        TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        view.findViewById(R.id.content_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Background taps close the dialog only while no results are shown. Once showGoods
                // has made the result area visible, a tap there keeps the dialog open.
                if (resultLl.getVisibility() == View.GONE) {
                    dismiss();
                }
            }
        });
        resultRv.setLayoutManager(new LinearLayoutManager(getContext()));
        goodsAdapter = new GoodsAdapter(0);
        resultRv.setAdapter(goodsAdapter);

        goodsAdapter.setListener(new GoodsAdapter.GoodsActionListener() {
            @Override
            public void onGoodsAction(int position, BoxEntity goods) {

                List<String> spec = UserManager.getSupportUnit().num;
                List<String> units = new ArrayList<>();
                for (SupportUnitEntity.UnitBean bean : UserManager.getSupportUnit().unit) {
                    units.add(bean.unit);
                }
                // The specification dialog is added through this fragment's child fragment manager
                // under the tag "spec", so it is scoped to this fragment rather than to the host
                // activity.
                SpecificationDialog.newInstance(goods.id, goods.unit)
                        .show(getChildFragmentManager(), "spec");
            }
        });

        billNumberEt.addTextChangedListener(this);
        billNumberEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action starts a query. Returning true consumes that
                // action, while returning false for any other action leaves the editor's default
                // handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    keyword = billNumberEt.getText().toString().trim();
                    ((PeculiarContract.PeculiarPresenter) presenter).searchGoods(keyword);
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    public void onEvent(EventType type, String... payload) {

        // Other event types are ignored. PECULIAR_GOODS, which showSuccess here also posts,
        // re-runs the search with the stored keyword.
        if (type == EventType.PECULIAR_GOODS) {
            ((PeculiarContract.PeculiarPresenter) presenter).searchGoods(keyword);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_enter_bill, container, false);

        initViews(v);

        // Registration here is paired with unregisterObserver in onDestroyView, so events reach
        // this fragment only while its view exists.
        EventDispatcher.getInstance().registerObserver(this);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventDispatcher.getInstance().unregisterObserver(this);
    }

    @Override
    protected IPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * A separate factory lets a subclass supply another presenter. The casts to PeculiarPresenter
     * elsewhere in this class depend on createPresenter returning this type.
     */
    protected PeculiarContract.PeculiarPresenter newPresenter() {
        return new PeculiarPresenterImpl(this);
    }

    @Override
    public void showSuccess(String message) {

        ToastUtils.show(message);

        EventDispatcher.getInstance().post(EventType.PECULIAR_GOODS);
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showGoods(List<BoxEntity> goods) {

        // Showing results also hides the hint, and from this point background taps no longer
        // dismiss the dialog.
        resultLl.setVisibility(View.VISIBLE);
        searchHintTv.setVisibility(View.GONE);
        goodsAdapter.setGoods(goods);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Window features must be requested before the dialog's content is set, so these two calls
        // come ahead of super.onActivityCreated. The transparent background and full-screen size
        // are applied afterwards.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onActivityCreated(savedInstanceState);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Clearing the field hides both the hint and the results, which lets a background tap
        // dismiss the dialog again. Non-empty edits change nothing until the next search action.
        if (TextUtils.isEmpty(s)) {

            searchHintTv.setVisibility(View.GONE);
            resultLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
