/*
 * A full-screen search dialog that looks up bills or parts by the typed keyword. The `type`
 * argument is read in onCreate, before onCreateView runs initViews, and it chooses three things:
 * the cancel-button colour, which adapter the result list uses, and which
 * WarehouseContract.Presenter query the keyboard's search action sends. Results return through the
 * View callbacks. Each callback makes the result panel visible and hands the list to the adapter
 * that initViews attached. Clearing the text hides the panel again, and only while the panel is
 * hidden does a tap on the background close the dialog.
 */
package com.bellabex.cloudwarehouse.ui.workbench.common.search;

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
import com.bellabex.cloudwarehouse.base.BaseActivity;
import com.bellabex.cloudwarehouse.base.BasePresenterFragment;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.custom.ClearEditText;
import com.bellabex.cloudwarehouse.custom.LMRecyclerView;
import com.bellabex.cloudwarehouse.util.AppContext;
import com.bellabex.cloudwarehouse.util.StringUtils;
import com.bellabex.cloudwarehouse.model.entity.WareLocationNumEntity;
import com.bellabex.cloudwarehouse.model.entity.WarePartListEntity;
import com.bellabex.cloudwarehouse.model.entity.WarehouseListEntity;
import com.bellabex.cloudwarehouse.model.entity.WarehouseOutListEntity;
import com.bellabex.cloudwarehouse.ui.dialog.LocationDialog;
import com.bellabex.cloudwarehouse.ui.workbench.enter.PartEnterAdapter;
import com.bellabex.cloudwarehouse.ui.workbench.enter.QualityPartAdapter;
import com.bellabex.cloudwarehouse.ui.workbench.enter.WarehouseAdapter;
import com.bellabex.cloudwarehouse.ui.workbench.enter.create.CreateEntryActivity;
import com.bellabex.cloudwarehouse.ui.workbench.enter.detail.WarehousingEntryDetailActivity;
import com.bellabex.cloudwarehouse.ui.workbench.enter.quality.EnterQualityInfoActivity;
import com.bellabex.cloudwarehouse.ui.workbench.out.WarehouseOutListAdapter;
import com.bellabex.cloudwarehouse.ui.workbench.out.create.CreateOutGoodsActivity;
import com.bellabex.cloudwarehouse.ui.workbench.out.detail.WarehousingOutDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchBillFragment extends BasePresenterFragment
        implements TextWatcher, WarehouseContract.View {

    /**
     * Creates the dialog with a null code.
     */
    public static SearchBillFragment newInstance(int type) {
        return newInstance(type, null);
    }

    /**
     * Both values are stored in the arguments bundle, and onCreate reads them back from there.
     * code may be null.
     */
    public static SearchBillFragment newInstance(int type, String code) {

        SearchBillFragment fragment = new SearchBillFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("code", code);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Set only from the arguments in onCreate. It must hold its final value before initViews runs,
     * because the adapter, colour and query are all chosen from it.
     */
    private int type;

    /**
     * Status 6 opens the create-outbound screen for the bill's souid. Any other status opens that
     * bill's outbound detail screen.
     */
    private void onOutItemClick(int postion, WarehouseOutListEntity entity) {

        if (entity.status == 6) {
            CreateOutGoodsActivity.start(getContext(), entity.souid);
        } else {
            WarehousingOutDetailActivity.start(getContext(), entity.souid);
        }
    }

    /**
     * Null whenever the one-argument newInstance was used.
     */
    private String code;
    private ClearEditText etBillNumber;
    private LinearLayout llSearchResult;
    private TextView tvSearchHint;
    private LMRecyclerView rvSearchResult;

    private WarehouseAdapter entryAdapter;
    private PartEnterAdapter partAdapter;
    private QualityPartAdapter qualityAdapter;
    private WarehouseOutListAdapter outAdapter;

    private void initViews(View view) {
        etBillNumber = view.findViewById(R.id.bill_number_et);
        rvSearchResult = view.findViewById(R.id.search_result_rv);
        llSearchResult = view.findViewById(R.id.search_result_ll);
        tvSearchHint = view.findViewById(R.id.search_hint_tv);

        TextView tvCancel = view.findViewById(R.id.cancel_tv);

        // Types 11 and 22 tint the cancel text. Every other type keeps the colour from the layout.
        if (type == 11) {
            tvCancel.setTextColor(AppContext.getColor(R.color.color_26C789));
        } else if (type == 22) {
            tvCancel.setTextColor(AppContext.getColor(R.color.color_7876CF));
        }

        tvCancel.setOnClickListener(v -> dismiss());

        View contentView = view.findViewById(R.id.content_ll);
        // Background taps close the dialog only while no results are showing. Once a result
        // callback has made llSearchResult visible, taps here are ignored until the text is
        // cleared.
        contentView.setOnClickListener(v -> {
            if (llSearchResult.getVisibility() == View.GONE) {
                dismiss();
            }
        });

        rvSearchResult.setLayoutManager(new LinearLayoutManager(getContext()));

        entryAdapter = new WarehouseAdapter();
        entryAdapter.setOnWarehouseClickListener(new WarehouseAdapter.OnWarehouseClickListener() {

            @Override
            public void onItemClick(int position, WarehouseListEntity entity) {

                // Status 6 reopens the entry bill in the create screen. Any other status opens its
                // detail screen, passing 0 as the extra argument.
                if (entity.status == 6) {
                    CreateEntryActivity.start(getContext(), entity.senid);
                } else {
                    WarehousingEntryDetailActivity.start(getContext(), entity.senid, 0);
                }
            }
        });

        qualityAdapter = new QualityPartAdapter();
        qualityAdapter.setOnQualityActionListener(new QualityPartAdapter.OnQualityActionListener() {
            @Override
            public void onItemClick(int position, WarePartListEntity entity) {
            }

            @Override
            public void onCheckClick(int position, WarePartListEntity entity) {

                // The check action opens the quality-info screen for the part, keyed by the bill's
                // senid and the part's pmid.
                EnterQualityInfoActivity.start(getContext(), entity.senid, entity.pmid);
            }
        });
        partAdapter = new PartEnterAdapter();
        partAdapter.setOnPartActionListener(new PartEnterAdapter.OnPartActionListener() {
            @Override
            public void onItemClick(int postion, WarePartListEntity entity) {
            }

            @Override
            public void onEnterClick(int postion, WarePartListEntity entity) {
                // getActivity() returns null once the fragment is detached, so the call is skipped
                // then. The cast requires the host to be a BaseActivity.
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity != null)
                    activity.startQrRelevance(activity, 2, entity.senid, entity.pmid, null, 0, entity.num, 0,
                            entity.pid, StringUtils.formatLabel(entity.label, entity.cars), entity.type,
                            entity.item_id, entity.origin, entity.spec, entity.casestatus,
                            entity.casenum, entity.caseunit, entity.once_all);
            }

            // Asks the presenter for the part's locations with an empty id. The reply arrives
            // later in showLocations, which opens the dialog.
            @Override
            public void onMoreLocationClick(int postion, WarePartListEntity entity) {

                // 弹框更多的仓位
                ((WarehouseContract.Presenter) presenter).queryLocation(entity.senid, entity.pmid, "");
            }
        });

        outAdapter = new WarehouseOutListAdapter();
        outAdapter.setOnItemClickListener(this::onOutItemClick);

        // Types 0 and 3 list entry bills, 1 lists quality-check parts and 2 lists parts awaiting
        // entry. Every other type, including 11 and 20–23, gets the outbound adapter.
        if (type == 0 || type == 3) {
            rvSearchResult.setAdapter(entryAdapter);
        } else if (type == 1) {
            rvSearchResult.setAdapter(qualityAdapter);
        } else if (type == 2) {
            rvSearchResult.setAdapter(partAdapter);
        } else {
            rvSearchResult.setAdapter(outAdapter);
        }

        etBillNumber.addTextChangedListener(this);
        etBillNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String keyWord = etBillNumber.getText().toString().trim();

                    // Only the outbound types 21, 22 and 23 map to statuses 1, 2 and 3. Type 20
                    // and all other types leave it at 0. For example, type 22 sends
                    // queryOutWarehouse(keyWord, 2).
                    int status = 0;

                    if (type != 20) {

                        if (type == 21) {
                            status = 1;
                        } else if (type == 22) {
                            status = 2;
                        } else if (type == 23) {
                            status = 3;
                        }
                    }

                    // The keyword is trimmed but not checked for emptiness, so an empty search is
                    // still sent. A type matching none of these branches sends no query.
                    if (type == 20 || type == 21 || type == 22 || type == 23) {
                        ((WarehouseContract.Presenter) presenter).queryOutWarehouse(keyWord, status);
                    } else if (type == 0 || type == 3) {
                        ((WarehouseContract.Presenter) presenter).queryWarehouse(keyWord, type);
                    } else if (type == 1 || type == 2) {
                        ((WarehouseContract.Presenter) presenter).queryParts(keyWord, type);
                    }

                    // Returning true consumes the search action even when no query was sent. Any
                    // other editor action returns false and falls through to the default handling.
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Only an emptied field changes the UI, hiding both the hint and the results. Typing new text
     * leaves the old results visible until the next search returns.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (TextUtils.isEmpty(s)) {

            tvSearchHint.setVisibility(View.GONE);
            llSearchResult.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Delegates to createPresenterImpl so that a subclass can override it with another
     * WarehouseContract.Presenter. The casts of `presenter` in initViews depend on it returning
     * one.
     */
    @Override
    protected IPresenter createPresenter() {
        return createPresenterImpl();
    }

    protected WarehouseContract.Presenter createPresenterImpl() {

        return new WarehousePresenter(this);
    }

    @Override
    public void showWarehouses(List<WarehouseListEntity> warehouses) {

        // Shows the result panel and hides the hint. The same pair of steps is repeated in
        // showParts and showOutWarehouses.
        llSearchResult.setVisibility(View.VISIBLE);
        tvSearchHint.setVisibility(View.GONE);

        entryAdapter.setWarehouses(warehouses, false);
    }

    @Override
    public void showParts(List<WarePartListEntity> parts) {

        llSearchResult.setVisibility(View.VISIBLE);
        tvSearchHint.setVisibility(View.GONE);

        // The list goes to the part adapter that initViews attached for this type. Type 1 uses the
        // quality adapter and type 2 the entry-part adapter.
        if (type == 1) {

            qualityAdapter.setParts(parts, false);
        } else if (type == 2) {

            partAdapter.setParts(parts, false);
        }
    }

    @Override
    public void showLocations(ArrayList<WareLocationNumEntity> numList) {

        // Shown through the child fragment manager, so the location dialog belongs to this dialog
        // fragment rather than to the activity.
        LocationDialog.newInstance(numList, 0).show(getChildFragmentManager(), "location");
    }

    @Override
    public void showOutWarehouses(List<WarehouseOutListEntity> warehouses) {

        llSearchResult.setVisibility(View.VISIBLE);
        tvSearchHint.setVisibility(View.GONE);

        outAdapter.updateEntities(warehouses, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature only works before the dialog window receives its content, so these calls
        // come ahead of super.onActivityCreated.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onActivityCreated(savedInstanceState);

        // The transparent background and MATCH_PARENT size go after super, once the window has its
        // content. Together they make the dialog fill the screen with no frame of its own.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, type stays 0 (the entry-bill search) and code stays null.
        if (getArguments() != null) {

            type = getArguments().getInt("type");
            code = getArguments().getString("code");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search_enter_bill, container, false);

        // initViews reads `type`, which onCreate has already set by this point.
        initViews(view);

        return view;
    }
}
