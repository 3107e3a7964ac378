/*
 * Shows the stored user's phone, avatar and nickname, and lets the avatar and nickname be edited.
 * Tapping the avatar row opens UserAvatarActivity with request code 123, and its RESULT_OK URL
 * under "image" reloads the avatar here. Tapping the nickname row opens the base class's input
 * dialog with flag 1. Its confirmed text reaches onInput and goes to the presenter, which answers
 * through onProfileUpdated. setSettingListener(this) in onCreate registers this activity for those
 * input callbacks.
 */
package com.bellabex.cloudwarehouse.ui.mine.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.model.entity.UserInfoEntity;
import com.bellabex.cloudwarehouse.ui.dialog.InputDialog;
import com.bellabex.cloudwarehouse.util.CircleCropTransform;
import com.bellabex.cloudwarehouse.util.UserManager;

/**
 * 用户信息界面
 */
public class UserInfoActivity extends BaseMvpActivity implements View.OnClickListener,
        InputDialog.OnInputConfirmListener,
        UserInfoContract.UserInfoView {
    private TextView phoneView;
    private ImageView avatarView;
    private TextView nicknameView;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText("个人资料");

        phoneView = (TextView) findViewById(R.id.user_phone_tv);
        avatarView = (ImageView) findViewById(R.id.avatar_iv);
        nicknameView = (TextView) findViewById(R.id.nickname_tv);

        findViewById(R.id.avatar_rl).setOnClickListener(this);
        findViewById(R.id.nickname_rl).setOnClickListener(this);
        findViewById(R.id.left).setOnClickListener(this);

        UserInfoEntity userInfo = UserManager.getCurrentUser();
        // Without a stored user the fields keep their layout defaults.
        if (userInfo != null) {
            phoneView.setText(getString(R.string.user_phone, userInfo.phone));

            Glide.with(this)
                    .load(userInfo.logo_url)
                    .placeholder(R.drawable.icon_avatar_default)
                    .bitmapTransform(new Transformation[]{new CircleCropTransform(this)})
                    .into(avatarView);
            nicknameView.setText(userInfo.nick_name);
        }
    }

    /**
     * Protected so a subclass can supply a different presenter; createPresenter goes through it.
     */
    protected UserInfoContract.UserInfoPresenter newPresenter() {
        return new UserInfoPresenterImpl(this);
    }

    @Override
    public void onInput(int flag, String input, String extra) {
        // Flag 1 is the value onClick passes to showDefaultUserSetting for the nickname row, and
        // other flags are ignored. The empty avatar argument marks a nickname-only change.
        if (1 == flag) {
            ((UserInfoContract.UserInfoPresenter) presenter).updateUserInfo(input, "");
        }
    }

    @Override
    public void onProfileUpdated(String nickname, String avatarUrl) {
        // An empty nickname, as sent with avatar-only updates, keeps the shown name. The avatar
        // URL is ignored because the avatar is refreshed through onActivityResult.
        if (!TextUtils.isEmpty(nickname)) {
            nicknameView.setText(nickname);
        }
    }

    @Override
    protected IPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the avatar screen's result counts: 123 must match the code used in onClick, and a
        // return without upload carries neither data nor RESULT_OK.
        if (data == null || resultCode != RESULT_OK || requestCode != 123) return;

        final String avatar = data.getStringExtra("image");
        Glide.with(this)
                .load(avatar)
                .bitmapTransform(new Transformation[]{new CircleCropTransform(this)})
                .into(avatarView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.avatar_rl:
                UserAvatarActivity.start(this, 123);
                break;
            case R.id.nickname_rl:
                showDefaultUserSetting(1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        initViews();

        // 注册监听
        setSettingListener(this);
    }
}
