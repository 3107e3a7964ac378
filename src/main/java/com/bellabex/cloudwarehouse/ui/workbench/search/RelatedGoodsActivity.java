package com.bellabex.cloudwarehouse.ui.workbench.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.custom.ClearEditText;
import com.bellabex.cloudwarehouse.custom.LMRecyclerView;
import com.bellabex.cloudwarehouse.model.entity.SearchEntity;
import com.bellabex.cloudwarehouse.model.entity.WareLocationEntity;
import com.bellabex.cloudwarehouse.ui.dialog.InputDialog;
import com.bellabex.cloudwarehouse.ui.workbench.reckoning.scan.GoodsInfoActivity;
import com.bellabex.cloudwarehouse.ui.workbench.reckoning.warehouse.location.LocationGoodsDialog;
import com.bellabex.cloudwarehouse.ui.workbench.search.SearchContract.SearchPresenter;
import com.bellabex.cloudwarehouse.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen whose request is picked by the "type" extra: 0 code, 1 outbound code, 2 stocktaking
 * with precode, 3 goods, 4 location by cid. Each launcher below sets a different subset of extras.
 */
public class RelatedGoodsActivity extends BaseMvpActivity implements
        View.OnClickListener, SearchContract.SearchView {

    private ImageButton backButton;
    private TextView titleView;
    private ClearEditText searchEdit;
    private LMRecyclerView resultList;
    private TextView errorView;

    private int type;
    private String precode;
    private WareLocationEntity wareEntity;
    private String cid;
    private RelatedGoodsAdapter adapter;

    /**
     * Sets only "cid" and no "id", so onCreate runs no initial search and the user must type a
     * key.
     */
    public static void start(Context context, String cid, int type) {
        Intent intent = new Intent(context, RelatedGoodsActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * The code travels as "id". A non-empty value makes onCreate search at once with an empty
     * key.
     */
    public static void startForResult(Fragment fragment, int requestCode, String code, int type) {
        Intent intent = new Intent(fragment.getContext(), RelatedGoodsActivity.class);
        intent.putExtra("id", code);
        intent.putExtra("type", type);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Also carries precode, which type 2 sends with its search, and the location entity that is
     * handed on to GoodsInfoActivity.
     */
    public static void startWithEntity(AppCompatActivity activity, int requestCode, String code,
                                       String precode, WareLocationEntity wareEntity, int type) {
        Intent intent = new Intent(activity, RelatedGoodsActivity.class);
        intent.putExtra("id", code);
        intent.putExtra("precode", precode);
        intent.putExtra("wareEntity", wareEntity);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_related_goods);

        String code = getIntent().getStringExtra("id");
        precode = getIntent().getStringExtra("precode");
        wareEntity = getIntent().getParcelableExtra("wareEntity");
        // A missing "type" falls back to 0, the code search.
        type = getIntent().getIntExtra("type", 0);
        cid = getIntent().getStringExtra("cid");

        // type must be read before this call, because the title and the adapter are built from it.
        initViews();

        // Only an opening search sends the code. Searches typed later pass "" instead.
        if (!TextUtils.isEmpty(code)){
            search("", code);
        }
    }

    /**
     * A child's RESULT_OK is relayed with the child's data, and this screen closes, so the caller
     * receives the picked goods directly. A child left with back keeps this search open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * A type outside 0–4 runs no search.
     */
    private void search(String key, String code) {
        // 根据 type 决定进行哪种搜索
        if (type == 0) {
            ((SearchPresenter) presenter).searchByCode(key, code);
        } else if (type == 1) {
            ((SearchPresenter) presenter).searchOutParts(key, code);
        } else if (type == 3) {
            ((SearchPresenter) presenter).searchGoods(key);
        } else if (type == 2) {
            ((SearchPresenter) presenter).searchCheckParts(key, code, precode);
        }else if (type == 4) {
            ((SearchPresenter) presenter).searchLocationParts(key, cid);
        }
    }

    @Override
    protected SearchPresenter createPresenter() {
        return new SearchPresenterImpl(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showSearchResult(List<SearchEntity> entities, String code) {
        // Auto-open applies only to types 0 and 1 with a non-empty code echoed back and
        // exactly one hit; the list is then skipped. Typed searches echo "", so they always show
        // the list.
        if (!TextUtils.isEmpty(code) && (type == 0 || type == 1) && entities.size() == 1){
            RelatedGoodsDetailActivity.start(this, 512, type, entities.get(0));
            return;
        }

        if (entities.isEmpty()) {
            ToastUtils.show("没有数据");
            resultList.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        } else {
            resultList.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }
        // The adapter gets the list even when it is empty, which clears the old rows.
        adapter.setData(entities, false);
    }

    @Override
    public void onSaved(String msg) {
        finish();
    }

    private void initViews() {
        backButton = findViewById(R.id.left);
        titleView = findViewById(R.id.title);
        searchEdit = findViewById(R.id.bill_number_et);
        resultList = findViewById(R.id.search_result_rv);
        errorView = findViewById(R.id.error_tv);

        // Only type 3 is titled as a goods search.
        titleView.setText(type == 3 ? "搜索商品" : "关联商品");
        backButton.setOnClickListener(this);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RelatedGoodsAdapter(type);
        resultList.setAdapter(adapter);

        adapter.setOnItemClickListener(new RelatedGoodsAdapter.OnRelatedItemClickListener() {
            @Override
            public void onItemClick(int position, SearchEntity entity) {
                if (type == 2) { // 盘点跳转到盘点商品查看界面
                    GoodsInfoActivity.start(RelatedGoodsActivity.this,
                                            512, type, entity, wareEntity);
                } else if (type == 3) {
                    // Only the first bound location is used. With no location bound, a toast is
                    // shown and nothing opens.
                    ArrayList<WareLocationEntity> ware = entity.ware;
                    if (ware == null || ware.isEmpty()) {
                        ToastUtils.show("暂未绑定");
                        return;
                    }

                    String wid = ware.get(0).wid;
                    LocationGoodsDialog dialog = LocationGoodsDialog.newInstance(ware.get(0).cid, ware.get(0).cname);
                    dialog.show(getSupportFragmentManager(), "location_goods");
                    dialog.setListener(new LocationGoodsDialog.DialogListener() {
                        @Override
                        public void onExportQr(String code) {
                            // A dialog that is already showing under "user_setting" is reused. The
                            // confirm listener is attached only when the dialog is created here.
                            InputDialog dialog = (InputDialog) getSupportFragmentManager().findFragmentByTag("user_setting");
                            if (dialog == null) {
                                dialog = new InputDialog();
                                dialog.setCancelable(false);
                                dialog.setOnConfirmListener(new InputDialog.OnInputConfirmListener(){
                                    @Override
                                    public void onInput(int mode, String input, String extra) {
                                        // Only mode 6 input submits. input goes as the email
                                        // address, the code from the dialog as the location cid,
                                        // and the type is "tc".
                                        if (6 == mode) {
                                            ((SearchPresenter) presenter).sendQrCodes(wid, input, code, "tc");
                                        }
                                    }
                                });
                            }
                            dialog.setMode(6);
                            dialog.show(getSupportFragmentManager(), "user_setting");
                        }

                        @Override
                        public void onUpdateName(final String oldCode, final String newCode) {
                            // Renaming is refused on this screen.
                            ToastUtils.show("这里不能修改哦");
                        }
                    });
                } else {
                    RelatedGoodsDetailActivity.start(RelatedGoodsActivity.this,
                                                    512, type, entity);
                }
            }

            // Linking sends the cid extra, which only start() sets.
            @Override
            public void onLinkClick(int position, SearchEntity entity) {
                ((SearchPresenter) presenter).linkPart(cid, entity.oid, entity.pid, entity.id);
            }
        });

        // Typed searches send an empty code, so showSearchResult never auto-opens a single
        // hit for them.
        searchEdit.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String key = searchEdit.getText().toString().trim();
                search(key, "");
                return true;
            }
            return false;
        });
    }
}
