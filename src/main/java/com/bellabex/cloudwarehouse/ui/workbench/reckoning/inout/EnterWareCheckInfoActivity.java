/*
 * Screen that shows one part's details and records a stock check for each of its locations.
 * onCreate reads ids and display data from the Intent and calls loadCheckData, which loads
 * locations by senid when that extra is non-empty and by souid otherwise. The list fills a
 * three-column LocationAdapter, and the selected location's stock and check status fill the panel
 * below. Save submits the count for that location on the same send or sou path. A successful
 * submit reloads the list, so the panel shows the result card once the reloaded entry is no longer
 * at confirmed 0.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.inout;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.custom.GridSpacingDecoration;
import com.bellabex.cloudwarehouse.model.entity.InventoryLocationEntity;
import com.bellabex.cloudwarehouse.util.AppContext;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class EnterWareCheckInfoActivity extends BaseMvpActivity implements View.OnClickListener, LocationAdapter.OnLocationClickListener, WareCheckContract.WareCheckView {

    private TextView numberTv;
    private TextView nameTv;
    private TextView typeTv;
    private ImageView pic1Iv;
    private ImageView pic2Iv;
    private ImageView pic3Iv;
    private RecyclerView locationRv;
    private TextView inventoryCountTv;
    private RadioGroup checkProblemRg;
    private EditText realInventoryEt;
    private RelativeLayout updateContentRl;
    private Button saveBtn;
    /**
     * senId and souId choose the send or sou calls; senId takes precedence when both are
     * non-empty.
     */
    private String senId;
    private String souId;
    private String pmId;
    private LocationAdapter locationAdapter;
    /**
     * 0 submits the recorded stock unchanged, and 1 submits the typed real count. It is 0 until a
     * radio button is chosen.
     */
    private int checkFlag;
    private LinearLayout checkLl;
    private TextView actualStockTv;
    private TextView checkStatusTv;
    private TextView changeStockTv;
    private RelativeLayout changeStockRl;
    private TextView inspectorTv;
    private TextView checkTimeTv;
    private CardView checkCv;

    /**
     * Reloads instead of patching the entry in place, so confirmed, n_num and the checker fields
     * all come from the server.
     */
    @Override
    public void onSubmitSuccess() {
        loadCheckData();
    }

    @Override
    public void onLocationClick(int position, InventoryLocationEntity location) {
        showLocationInfo(location);
    }

    /**
     * setLocations may drop entries and resets the selected index when it falls outside the list,
     * so the selection is read back from the adapter and not from the raw list.
     * getSelectedLocation can still return null when filtering removed every entry.
     */
    @Override
    public void onLocationsLoaded(List<InventoryLocationEntity> locations) {
        locationAdapter.setLocations(locations);
        if (!locations.isEmpty()) {
            InventoryLocationEntity selectedLocation = locationAdapter.getSelectedLocation();
            if (selectedLocation != null){
                showLocationInfo(selectedLocation);
            }
        }
    }

    /**
     * A location with confirmed 0 shows the entry controls and enables save; any other value hides
     * them and shows the result card. Example: o_num "5" and n_num "3" give the abnormal status
     * and show the changed-stock row with 3, while equal values hide that row. The comparison is
     * on strings, so "5" and "05" count as different.
     */
    private void showLocationInfo(InventoryLocationEntity location) {
        inventoryCountTv.setText("库存数量：" + location.o_num);
        saveBtn.setEnabled(location.confirmed == 0);
        checkLl.setVisibility(location.confirmed == 0 ? View.VISIBLE : View.GONE);
        checkCv.setVisibility(location.confirmed != 0 ? View.VISIBLE : View.GONE);
        actualStockTv.setText(location.o_num);
        checkStatusTv.setText(location.o_num.equals(location.n_num) ?"盘点无异常" : "盘点有异常");
        changeStockTv.setText(location.n_num);
        changeStockRl.setVisibility(location.o_num.equals(location.n_num) ? View.GONE : View.VISIBLE);
        inspectorTv.setText(location.takestockname);
        checkTimeTv.setText(location.takestocktime);
    }

    /**
     * One image view is shown per image, up to three; views past the list size are hidden, and
     * images beyond the third are ignored.
     */
    private void loadPictures(List<String> imgs) {
        int size = imgs.size();
        pic1Iv.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        pic2Iv.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        pic3Iv.setVisibility(size > 2 ? View.VISIBLE : View.GONE);
        Glide.with(this).load(imgs.size() > 0 ? imgs.get(0) : "").into(pic1Iv);
        Glide.with(this).load(imgs.size() > 1 ? imgs.get(1) : "").into(pic2Iv);
        Glide.with(this).load(imgs.size() > 2 ? imgs.get(2) : "").into(pic3Iv);
    }

    /**
     * The grid puts three locations in each row and has nested scrolling turned off. Adapter type
     * 0 inflates item_enter_ware_check_info.
     */
    private void initViews() {
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText("录入盘点信息");
        numberTv = (TextView) findViewById(R.id.goods_number_tv);
        nameTv = (TextView) findViewById(R.id.goods_name_tv);
        typeTv = (TextView) findViewById(R.id.goods_type_tv);
        pic1Iv = (ImageView) findViewById(R.id.shops_pic1_iv);
        pic2Iv = (ImageView) findViewById(R.id.shops_pic2_iv);
        pic3Iv = (ImageView) findViewById(R.id.shops_pic3_iv);
        locationRv = (RecyclerView) findViewById(R.id.location_rv);
        inventoryCountTv = (TextView) findViewById(R.id.inventory_count_tv);
        checkProblemRg = (RadioGroup) findViewById(R.id.check_problem_rg);
        realInventoryEt = (EditText) findViewById(R.id.real_inventory_et);
        updateContentRl = (RelativeLayout) findViewById(R.id.update_content_rl);
        saveBtn = (Button) findViewById(R.id.save_btn);
        locationRv.setNestedScrollingEnabled(false);
        locationRv.setLayoutManager(new GridLayoutManager(this, 3));
        locationRv.addItemDecoration(new GridSpacingDecoration(AppContext.getInstance().getResources().getDimensionPixelSize(R.dimen.dim_10), AppContext.getColor(R.color.transparent)));
        locationAdapter = new LocationAdapter(0);
        locationAdapter.setOnLocationClickListener(this);
        locationRv.setAdapter(locationAdapter);
        // Choosing no problem hides the real-count field but keeps its text. That text is then
        // ignored, because checkFlag 0 makes save submit o_num.
        checkProblemRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.no_problem_rb:
                        updateContentRl.setVisibility(View.GONE);
                        checkFlag = 0;
                        break;
                    case R.id.update_rb:
                        updateContentRl.setVisibility(View.VISIBLE);
                        checkFlag = 1;
                        break;
                }
            }
        });
        findViewById(R.id.left).setOnClickListener(this);
        saveBtn.setOnClickListener(this);

        checkLl = (LinearLayout) findViewById(R.id.check_ll);
        actualStockTv = findViewById(R.id.actual_stock_count_tv);
        checkStatusTv = findViewById(R.id.check_status_tv);
        changeStockTv = findViewById(R.id.change_stock_count_tv);
        changeStockRl = findViewById(R.id.change_stock_rl);
        inspectorTv = findViewById(R.id.check_quality_inspector_tv);
        checkTimeTv = findViewById(R.id.check_time_tv);
        checkCv = findViewById(R.id.check_cv);
    }

    @Override
    protected IPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * An empty or missing senid falls through to souid. With neither set, nothing is requested and
     * the list stays empty.
     */
    private void loadCheckData() {
        if (!TextUtils.isEmpty(senId)){
            ((WareCheckContract.WareCheckPresenter)presenter).loadSendLocations(senId, pmId);
        } else if (!TextUtils.isEmpty(souId)) {
            ((WareCheckContract.WareCheckPresenter)presenter).loadSouLocations(souId, pmId);
        }
    }


    /**
     * Protected, so it can be overridden to return another WareCheckPresenter.
     */
    protected WareCheckContract.WareCheckPresenter newPresenter() {
        return new WareCheckPresenterImpl(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                supportFinishAfterTransition();
                break;
            // Acts on the adapter's selected location and does nothing when no location is
            // selected. stock is always the location's o_num, and count is o_num under checkFlag 0
            // or the typed value under 1. Example: o_num "5", update chosen and "3" typed give
            // stock "5" and count "3".
            case R.id.save_btn:
                String realCount = realInventoryEt.getText().toString().trim();
                InventoryLocationEntity selectedLocation = locationAdapter.getSelectedLocation();
                if (selectedLocation != null){
                    String cid = selectedLocation.cid;
                    String stockCount = checkFlag == 0 ? selectedLocation.o_num : realCount;
                    if (!TextUtils.isEmpty(senId)){
                        ((WareCheckContract.WareCheckPresenter)presenter).submitSendCheck(senId, pmId, selectedLocation.o_num, stockCount, cid);
                    }
                    else if (!TextUtils.isEmpty(souId)){
                        ((WareCheckContract.WareCheckPresenter)presenter).submitSouCheck(souId, pmId, selectedLocation.o_num, stockCount, cid);
                    }
                }
                break;
        }
    }

    /**
     * initViews runs before the Intent is read, because loadPictures and loadCheckData need the
     * views and the adapter to exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_ware_check_info);
        initViews();
        Intent intent = getIntent();
        senId = intent.getStringExtra("senid");
        souId = intent.getStringExtra("souid");
        pmId = intent.getStringExtra("pmid");
        String pid = intent.getStringExtra("pid");
        String label = intent.getStringExtra("label");
        String goodsType = intent.getStringExtra("goods_type");
        ArrayList<String> imgs = intent.getStringArrayListExtra("imgs");
        numberTv.setText(pid);
        nameTv.setText(label);
        typeTv.setText(goodsType);
        loadPictures(imgs);
        loadCheckData();
    }

}
