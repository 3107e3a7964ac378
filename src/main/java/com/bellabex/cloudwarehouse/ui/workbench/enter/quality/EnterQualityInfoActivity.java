/*
 * Runs the quality-inspection screen for one item of an entry order, identified by the senid and
 * pmid extras that start writes. Each onResume asks the presenter for the item, and
 * onPidInfoLoaded stores it in pidEntity and fills the views, counts and image grids. Until it
 * arrives, every action except back shows a toast. The radio group sets qualityStatus, which picks
 * the count shown, the visible grid and the slot a new photo is uploaded to. Photo uploads and
 * count edits each trigger a fresh load, and a successful save posts refresh events and closes the
 * screen.
 */
package com.bellabex.cloudwarehouse.ui.workbench.enter.quality;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jph.takephoto.model.TResult;
import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpTakePhotoActivity;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.event.EventDispatcher;
import com.bellabex.cloudwarehouse.event.EventType;
import com.bellabex.cloudwarehouse.util.StringUtils;
import com.bellabex.cloudwarehouse.util.ToastUtils;
import com.bellabex.cloudwarehouse.model.entity.PidEntity;
import com.bellabex.cloudwarehouse.ui.dialog.ImagePreviewDialog;
import com.bellabex.cloudwarehouse.ui.dialog.InputDialog;

import java.util.ArrayList;
import java.util.List;

public class EnterQualityInfoActivity extends BaseMvpTakePhotoActivity implements View.OnClickListener, InputDialog.OnInputConfirmListener, QualityContract.QualityView {

    private TextView goodsNumberTv;
    private TextView goodsNameTv;
    private TextView goodsRemarkTv;
    private TextView goodsTotalTv;
    private TextView goodsRelevanceTv;
    private RadioGroup checkProblemRg;
    private TextView goodsStatusTv;
    private RecyclerView noProblemPicRv;
    private RecyclerView problemPicRv;
    private TextView goodsQrCountTv;
    private Button qrRelevanceBtn;
    private Button saveQualityBtn;
    /**
     * 0 means passed and 1 means failed. It stays 0 until the radio group changes, so photos go to
     * the passed slot by default.
     */
    private int qualityStatus;
    /**
     * Paths of photos taken on this screen, kept separately for each status and sent with the save
     * request.
     */
    private List<String> noProblemImages;
    private List<String> problemImages;
    private String enterId;
    /**
     * Passed and failed counts copied from the last load; refreshCount shows one of them, chosen
     * by qualityStatus.
     */
    private int checkedNum;
    private int badNum;
    private PidEntity pidEntity;
    private ImageGridAdapter noProblemAdapter;
    private ImageGridAdapter problemAdapter;
    private String pmId;

    /**
     * The extra keys must match the ones read in onCreate.
     */
    public static void start(Context context, String enterId, String pmid) {
        Intent intent = new Intent(context, EnterQualityInfoActivity.class);
        intent.putExtra("senid", enterId);
        intent.putExtra("pmid", pmid);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Back is handled before the null check so the screen can close while data is still
        // loading.
        if (v.getId() == R.id.left) {
            finish();
            return;
        }

        if (pidEntity == null) {
            ToastUtils.show("暂时不能操作");
            return;
        }

        switch (v.getId()) {
            case R.id.qr_relevance_btn: // 关联二维码
                if (pidEntity != null) {
                    // Links made so far are the passed plus failed counts, and new links are
                    // allowed only while that sum is below the item quantity. For example, num
                    // "10" with 6 passed and 3 failed gives 9, so the QR screen opens; at 10 a
                    // toast is shown instead. parseInt throws NumberFormatException if num is not
                    // an integer.
                    int relation = pidEntity.check.checknum + pidEntity.check.checkbadnum;
                    if (relation < Integer.parseInt(pidEntity.num)) {
                        startQrRelevance(EnterQualityInfoActivity.this,
                                1,
                                enterId,
                                pmId,
                                null,
                                qualityStatus,
                                Integer.parseInt(pidEntity.num),
                                pidEntity.check.checknum + pidEntity.check.checkbadnum,
                                pidEntity.pid,
                                StringUtils.join(pidEntity.label, pidEntity.cars),
                                pidEntity.type,
                                pidEntity.item_id,
                                pidEntity.origin,
                                pidEntity.spec,
                                pidEntity.casestatus,
                                pidEntity.casenum,
                                pidEntity.caseunit,
                                1);
                    } else {
                        ToastUtils.show("零件已关联完毕");
                    }
                }
                break;
            // Saves with both local photo lists. The button is enabled only after bindEntity finds
            // enough links and images.
            case R.id.save_quality_btn:
                // 保存质检信息
                ((QualityContract.QualityPresenter) presenter).saveQualityCheck(pidEntity.pid, enterId, pidEntity.pmid, noProblemImages, problemImages);
                break;
            // Opens input dialog mode 14; its result comes back in onInput.
            case R.id.right:
                // 数量异常
                showDefaultUserSetting(14);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_quality_info);
        enterId = getIntent().getStringExtra("senid");
        pmId = getIntent().getStringExtra("pmid");
        // The lists are created here so they already exist when a photo callback adds to them.
        this.noProblemImages = new ArrayList<>(4);
        this.problemImages = new ArrayList<>(4);
        initViews();
        // Stays disabled until bindEntity checks the counts and images.
        saveQualityBtn.setEnabled(false);
        // Passes this activity as the dialog result listener, so onInput receives the typed value.
        attachSettingListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the counts each time the screen returns,
        // for example after the QR relevance screen closes.
        loadPidInfo();
    }

    private void attachSettingListener() {
        setSettingListener(this);
    }

    private void initViews() {
        findViewById(R.id.left).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("录入质检信息");
        TextView rightView = findViewById(R.id.right);
        rightView.setVisibility(View.VISIBLE);
        rightView.setText("数量异常");
        rightView.setOnClickListener(this);
        goodsNumberTv = findViewById(R.id.goods_number_tv);
        goodsNameTv = findViewById(R.id.goods_name_tv);
        goodsRemarkTv = findViewById(R.id.goods_remark_tv);
        goodsTotalTv = findViewById(R.id.goods_total_tv);
        goodsRelevanceTv = findViewById(R.id.goods_relevance_tv);
        checkProblemRg = findViewById(R.id.check_problem_rg);
        goodsStatusTv = findViewById(R.id.goods_status_tv);
        noProblemPicRv = findViewById(R.id.no_problem_pic_rv);
        problemPicRv = findViewById(R.id.problem_pic_rv);
        initRecyclers();
        goodsQrCountTv = findViewById(R.id.goods_qr_count_tv);
        qrRelevanceBtn = findViewById(R.id.qr_relevance_btn);
        saveQualityBtn = findViewById(R.id.save_quality_btn);
        qrRelevanceBtn.setOnClickListener(this);
        saveQualityBtn.setOnClickListener(this);
        checkProblemRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Only the grid for the current qualityStatus is visible, so an add tap in it
                // captures a photo for that status.
                switch (checkedId) {
                    case R.id.no_problem_rb:
                        goodsStatusTv.setText("合格");
                        qualityStatus = 0;
                        refreshCount();
                        noProblemPicRv.setVisibility(View.VISIBLE);
                        problemPicRv.setVisibility(View.GONE);
                        break;
                    case R.id.problem_rb:
                        goodsStatusTv.setText("不合格");
                        qualityStatus = 1;
                        refreshCount();
                        noProblemPicRv.setVisibility(View.GONE);
                        problemPicRv.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    private void initRecyclers() {
        // Both grids use three columns.
        noProblemPicRv.setLayoutManager(new GridLayoutManager(this, 3));
        problemPicRv.setLayoutManager(new GridLayoutManager(this, 3));
        noProblemAdapter = new ImageGridAdapter();
        noProblemPicRv.setAdapter(noProblemAdapter);
        problemAdapter = new ImageGridAdapter();
        problemPicRv.setAdapter(problemAdapter);
        // One listener serves both grids. takePhoto does not need to know which grid was tapped,
        // because takeSuccess routes the photo by qualityStatus.
        ImageGridAdapter.ImageGridListener listener = new ImageGridAdapter.ImageGridListener() {
            @Override
            public void onAddImageClick() {
                takePhoto();
            }

            @Override
            public void onImageClick(int position, List<String> images) {
                // A photo deleted in the preview has left the list; the grids show it gone.
                showBigImage(images, position).setOnImageDeleteListener(new ImagePreviewDialog.OnImageDeleteListener() {
                    @Override
                    public void onDelete() {
                        // The dialog does not report which grid lost the image, so both grids are
                        // refreshed.
                        noProblemAdapter.notifyDataSetChanged();
                        problemAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        noProblemAdapter.setListener(listener);
        problemAdapter.setListener(listener);
    }

    private void refreshCount() {
        // For example, checkedNum 6 and badNum 3 with qualityStatus 1 shows 3.
        int count = qualityStatus == 0 ? checkedNum : badNum;
        goodsQrCountTv.setText(String.valueOf(count));
    }

    private void loadPidInfo() {
        ((QualityContract.QualityPresenter) presenter).requestPidInfo(enterId, pmId);
    }

    @Override
    public void onInput(int mode, String number, String extra) {
        // Only the code-14 dialog (quantity exception) is handled. Its typed value is sent as the
        // checked number.
        if (14 == mode) {
            ((QualityContract.QualityPresenter) presenter).editCheckNum(enterId, pidEntity.pmid, number);
        }
    }

    public void takePhoto() {
        // Compression is set up before capture so that takeSuccess can read the compressed path.
        configCompress();
        getTakePhoto().onPickFromCapture(createTempImageUri());
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        String imagePath = result.getImage().getCompressPath();
        // A photo taken before the item has loaded is dropped, because the upload needs the item's
        // ids.
        if (pidEntity == null) return;
        // A failed photo goes in the checkbadimg slot and a passed photo in the checkimg slot,
        // with the other slots null. The photo is also shown at once from the local list.
        // onImageSubmitted then reloads, and bindEntity replaces the grid with the loaded image
        // list.
        if (qualityStatus == 1) {
            // 质检不合格的图片
            ((QualityContract.QualityPresenter) presenter).submitQualityImage(pidEntity.pid, enterId, pidEntity.pmid, null, null, imagePath, null);
            problemImages.add(imagePath);
            updateProblemImages(problemImages);
        } else {
            // 质检合格的图片
            ((QualityContract.QualityPresenter) presenter).submitQualityImage(pidEntity.pid, enterId, pidEntity.pmid, imagePath, null, null, null);
            noProblemImages.add(imagePath);
            updateNoProblemImages(noProblemImages);
        }
    }

    @Override
    public void onPidInfoLoaded(PidEntity pid) {
        // Stored before binding so that onClick and takeSuccess can act from this point on.
        this.pidEntity = pid;
        bindEntity(pid);
    }

    private void bindEntity(PidEntity pid) {
        // A count of zero needs no photo, and a non-zero count needs at least one. Save is enabled
        // only when passed plus failed reach the quantity and both image rules hold. For example,
        // num 10 with 10 passed and 0 failed stays disabled with no passed image and becomes
        // enabled with one.
        boolean passPic = pid.check.checknum == 0 || !pid.check.checkimgs.isEmpty();
        boolean rejectPic = pid.check.checkbadnum == 0 || !pid.check.checkbadimgs.isEmpty();
        this.saveQualityBtn.setEnabled((pid.check.checknum + pid.check.checkbadnum) >= Integer.parseInt(pid.num) && passPic && rejectPic);
        goodsNumberTv.setText(StringUtils.join(pid.pid, pid.item_id));
        goodsNameTv.setText(StringUtils.join(pid.label, pid.cars));
        goodsRemarkTv.setText(pid.remark);
        goodsTotalTv.setText(pid.num + pid.unit);
        // casestatus 1 appends the package spec to the total.
        if(pid.casestatus == 1){
            goodsTotalTv.setText(pid.num + pid.unit + "(包装规格"+pid.casenum+pid.caseunit+")");
        }
        goodsRelevanceTv.setText(String.valueOf(pid.check.checknum + pid.check.checkbadnum));
        updateNoProblemImages(pid.check.checkimgs);
        updateProblemImages(pid.check.checkbadimgs);
        // The counts are copied before refreshCount runs, so it shows the new value for the
        // current status.
        checkedNum = pid.check.checknum;
        badNum = pid.check.checkbadnum;
        refreshCount();
    }

    private void updateNoProblemImages(List<String> noProblemImages) {
        // The adapter keeps this list itself, so later additions to the same list appear after the
        // next notify.
        noProblemAdapter.setImagePaths(noProblemImages);
    }

    private void updateProblemImages(List<String> problemImages) {
        problemAdapter.setImagePaths(problemImages);
    }

    @Override
    public void onSaveSuccess(String message) {
        // Two events are posted so that other screens can refresh before this one closes.
        EventDispatcher.getInstance().post(EventType.ENTER_DETAIL);
        EventDispatcher.getInstance().post(EventType.ENTER_WAREHOUSE);
        finish();
    }

    @Override
    public void onImageSubmitted(String message) {
        // A submitted image starts another load straight away.
        loadPidInfo();
    }

    @Override
    public void onCheckNumEdited(String message) {
        loadPidInfo();
    }

    @Override
    protected IPresenter createPresenter() {
        // Delegates to newPresenter, which a subclass can override to supply another
        // QualityPresenter; the casts elsewhere expect that type.
        return newPresenter();
    }

    protected QualityContract.QualityPresenter newPresenter() {
        return new QualityPresenter(this);
    }
}
