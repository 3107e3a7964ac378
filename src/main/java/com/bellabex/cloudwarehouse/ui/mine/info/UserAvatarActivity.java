/*
 * Lets the user view and replace their avatar. The current avatar is shown round-cropped, and a
 * bottom sheet offers camera or gallery. The chosen image is cropped square, compressed and handed
 * by takeSuccess to the presenter. The presenter uploads it, saves the returned URL to the profile
 * and calls onProfileUpdated, which shows the new image and sets RESULT_OK with that URL under
 * "image". onClick calls configCompress before each pick, and takeSuccess relies on the compressed
 * path that setting produces.
 */
package com.bellabex.cloudwarehouse.ui.mine.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpTakePhotoActivity;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.model.entity.UserInfoEntity;
import com.bellabex.cloudwarehouse.util.CircleCropTransform;
import com.bellabex.cloudwarehouse.util.UserManager;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 用户头像设置
 */
public class UserAvatarActivity extends BaseMvpTakePhotoActivity implements View.OnClickListener,
        UserInfoContract.UserInfoView {
    private ImageView avatarView;
    /**
     * Built on the first showPhotoDialog call and reused afterwards; it stays null until then,
     * which dismissPhotoDialog checks.
     */
    private BottomSheetDialog pickDialog;

    /**
     * Started for a result so the caller receives the new avatar URL; UserInfoActivity passes 123
     * and checks that code in its onActivityResult.
     */
    public static void start(AppCompatActivity activity, int requestCode) {
        Intent intent = new Intent(activity, UserAvatarActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private void initViews() {
        findViewById(R.id.left).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("头像");

        avatarView = (ImageView) findViewById(R.id.big_avatar_iv);
        findViewById(R.id.alter_tv).setOnClickListener(this);

        UserInfoEntity userInfo = UserManager.getCurrentUser();
        // A missing current user leaves the URL null instead of dereferencing null.
        final String avatar = userInfo == null ? null : userInfo.logo_url;
        Glide.with(this)
                .load(avatar)
                .placeholder(R.drawable.icon_avatar_default)
                .bitmapTransform(new Transformation[]{new CircleCropTransform(this)})
                .into(avatarView);
    }

    @Override
    public void onProfileUpdated(String nickname, String avatarUrl) {
        // A null URL leaves both the view and the activity result untouched. After an upload the
        // presenter passes the URL returned by the server, with an empty nickname that this screen
        // does not use.
        if (avatarUrl != null) {
            Glide.with(this)
                    .load(avatarUrl)
                    .bitmapTransform(new Transformation[]{new CircleCropTransform(this)})
                    .into(avatarView);
            Intent data = new Intent();
            data.putExtra("image", avatarUrl);
            // The result is only stored here; the caller receives it when this activity finishes,
            // for example through the back button's finish().
            setResult(RESULT_OK, data);
        }
    }

    @Override
    public void showPhotoDialog() {
        // The sheet is inflated and wired once; later calls only show it again.
        if (pickDialog == null) {
            pickDialog = new BottomSheetDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_picture, null);
            view.findViewById(R.id.take_photo).setOnClickListener(this);
            view.findViewById(R.id.select_from_album).setOnClickListener(this);
            view.findViewById(R.id.cancel).setOnClickListener(this);

            pickDialog.setContentView(view);
            if (pickDialog.getWindow() != null) {
                // Clears the background of the design library's sheet container so only the
                // inflated layout's own background shows.
                pickDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
            }
            pickDialog.setCancelable(true);
        }
        pickDialog.show();
    }

    @Override
    protected void configCompress() {
        // Limits of 100 * 1024 = 102400 for size and 300 for pixels apply to every image picked
        // after this call.
        CompressConfig config = new CompressConfig
                .Builder()
                .setMaxSize(100 * 1024)
                .setMaxPixel(300)
                .create();
        getTakePhoto().onEnableCompress(config, true);
    }

    @Override
    protected Uri createTempImageUri() {
        //创建拍照存储的图片文件
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        // mkdirs creates the whole temp folder chain on first use; the name is the current time in
        // milliseconds, so each pick writes a new file.
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }

    @Override
    protected CropOptions createCropOptions() {
        // A 1:1 aspect gives a square image, matching the round display used by
        // CircleCropTransform.
        return new CropOptions.Builder()
                .setAspectX(1).setAspectY(1)
                .create();
    }

    @Override
    protected void dismissPhotoDialog() {
        // Does nothing when the dialog was never built or is already closed.
        if (pickDialog != null && pickDialog.isShowing()) pickDialog.dismiss();
    }

    @Override
    protected IPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Protected so a subclass can supply a different presenter; createPresenter goes through it.
     */
    protected UserInfoContract.UserInfoPresenter newPresenter() {
        return new UserInfoPresenterImpl(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_from_album:
                configCompress();
                // Gallery pick with the same compress and crop settings as the camera path.
                getTakePhoto().onPickFromGalleryWithCrop(createTempImageUri(), createCropOptions());
                // falls through to close the dialog
            case R.id.cancel:
                dismissPhotoDialog();
                break;
            case R.id.take_photo:
                configCompress();
                getTakePhoto().onPickFromCaptureWithCrop(createTempImageUri(), createCropOptions());
                dismissPhotoDialog();
                break;
            case R.id.alter_tv:
                showPhotoDialog();
                break;
            case R.id.left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_avatar);

        initViews();
    }


    @Override
    public void takeFail(TResult result, String msg) {
        // Adds nothing beyond the base class behaviour.
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // 压缩后的文件地址
        String path = result.getImage().getCompressPath();

        // Reads the compressed file, which exists because configCompress ran before the pick.
        File file = new File(path);
        // The part is sent under form field "uploadname" with the file's own name; the outcome
        // returns through onProfileUpdated.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("uploadname", file.getName(), requestBody);

        ((UserInfoContract.UserInfoPresenter) presenter).uploadAvatar(body);
    }
}
