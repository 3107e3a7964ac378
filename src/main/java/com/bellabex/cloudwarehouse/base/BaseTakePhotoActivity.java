/*
 * Lets a screen pick a photo from the camera or the gallery through a bottom-sheet chooser,
 * cropped square and compressed. The picker object is wrapped in a proxy that sends each call
 * through invoke for a permission check. When that check must wait, the call's parameter is kept
 * and handed back from onRequestPermissionsResult. Lifecycle callbacks are forwarded to the picker
 * so its state is saved and restored with the activity. Subclasses override takeSuccess, takeFail
 * and takeCancel to use the outcome.
 */
package com.bellabex.cloudwarehouse.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.bellabex.cloudwarehouse.R;

import java.io.File;

public abstract class BaseTakePhotoActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    private static final String TAG = TakePhotoActivity.class.getName();
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    private BottomSheetDialog photoDialog;

    /**
     * Built once and reused. The proxy makes every picker method pass through invoke before it
     * runs.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * The sheet is inflated only on the first call; later calls just show the same instance again.
     */
    public void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new BottomSheetDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_picture, null);
            view.findViewById(R.id.take_photo).setOnClickListener(this::onCameraClicked);
            view.findViewById(R.id.select_from_album).setOnClickListener(this::onAlbumClicked);
            view.findViewById(R.id.cancel).setOnClickListener(this::onCancelClicked);
            photoDialog.setContentView(view);
            if (photoDialog.getWindow() != null) {
                // Makes the sheet's own container transparent so the background of the inflated
                // layout shows instead.
                photoDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
            }
            photoDialog.setCancelable(true);
        }
        photoDialog.show();
    }

    private void onCancelClicked(View view) {
        dismissPhotoDialog();
    }

    private void onAlbumClicked(View view) {
        // Compression is configured before every pick, and the sheet is dismissed right after the
        // picker is launched.
        configCompress();
        getTakePhoto().onPickFromGalleryWithCrop(createTempImageUri(), createCropOptions());
        dismissPhotoDialog();
    }

    private void onCameraClicked(View view) {
        configCompress();
        getTakePhoto().onPickFromCaptureWithCrop(createTempImageUri(), createCropOptions());
        dismissPhotoDialog();
    }

    protected void configCompress() {
        // setMaxSize gets 102400 (1024 * 100) and setMaxPixel gets 300.
        CompressConfig config = new CompressConfig.Builder().setMaxSize(1024 * 100).setMaxPixel(300).create();
        getTakePhoto().onEnableCompress(config, true);
    }

    protected Uri createTempImageUri() {
        // Each call names a new file after the current time in milliseconds, inside a temp folder
        // on external storage. The folder is created if it is absent.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return Uri.fromFile(file);
    }

    protected CropOptions createCropOptions() {
        // An aspect of 1 by 1 gives a square crop.
        return new CropOptions.Builder().setAspectX(1).setAspectY(1).create();
    }

    protected void dismissPhotoDialog() {
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only a WAIT result is remembered; that stored parameter is what
        // onRequestPermissionsResult hands back once the user answers.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded before super so the picker sees camera, gallery and crop results. super still
        // receives every result, so subclasses can handle their own request codes.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the picker's saved state is restored before subclasses
        // run their own setup.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the parameter stored by invoke back to the library together with the permission
        // outcome.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail:" + msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Logs only the compressed file's path; subclasses override this to use the image.
        Log.i(TAG, "takeSuccess：" + result.getImage().getCompressPath());
    }
}
