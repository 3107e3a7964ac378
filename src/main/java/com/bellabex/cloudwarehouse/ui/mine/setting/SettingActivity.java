/*
 * Settings screen that shows a title and a version label, closes on the back control and asks the
 * presenter to log out when the logout button is tapped. The presenter answers through
 * onLogoutSuccess, which opens the login screen and ends this one.
 */
package com.bellabex.cloudwarehouse.ui.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.ui.login.LoginActivity;

public class SettingActivity extends BaseMvpActivity implements View.OnClickListener, SettingContract.SettingView {

    public static void start(Context context) {

        context.startActivity(new Intent(context, SettingActivity.class));
    }

    private void initViews() {

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("系统设置");

        TextView versionTv = (TextView) findViewById(R.id.version_tv);
        versionTv.setText("当前版本1.6");

        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.logout_btn).setOnClickListener(this);
    }

    @Override
    protected IPresenter createPresenter() {
        return createSettingPresenter();
    }

    /**
     * A separate factory lets a subclass supply another presenter. onClick casts presenter to
     * SettingContract.Presenter, so this method must keep returning that type.
     */
    protected SettingContract.Presenter createSettingPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.left) {
            finish();
        } else if (id == R.id.logout_btn) {

            ((SettingContract.Presenter) presenter).logout();
        }
    }

    @Override
    public void onLogoutSuccess() {

        // The login screen is started before finish, so after logging out the user cannot navigate
        // back to this settings screen.
        LoginActivity.start(this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initViews();
    }
}
