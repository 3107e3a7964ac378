/*
 * Home screen that hosts three tabs, switched by the bottom navigation, and shows the app-update
 * prompts driven by a VersionPresenter. onCreate wires the navigation, starts the version check,
 * shows the workbench tab and asks for camera permission; the activity finishes if that permission
 * is refused. Tabs are fragments looked up by tag and then shown or hidden rather than replaced,
 * so each one keeps its state. The presenter reports back through onUpdateDownloaded, which offers
 * to install a saved APK, or through onUpdateRequired, which sends the user to the app market.
 */
package com.bellabex.cloudwarehouse.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.Toast;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseFragment;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.ui.dialog.ConfirmDialog;
import com.bellabex.cloudwarehouse.ui.mine.MineFragment;
import com.bellabex.cloudwarehouse.ui.statistics.StatisticsFragment;
import com.bellabex.cloudwarehouse.ui.workbench.WorkbenchFragment;
import com.bellabex.cloudwarehouse.util.ApkFileUtils;
import com.bellabex.cloudwarehouse.util.ToastUtils;

import java.io.File;

public class MainActivity extends BaseMvpActivity implements BottomNavigationView.OnNavigationItemSelectedListener, VersionContract.VersionView {

    private FragmentManager fragmentManager;
    private BaseFragment currentFragment;

    /**
     * NEW_TASK plus CLEAR_TASK makes MainActivity the root of a fresh task, so pressing back here
     * does not return to the splash or login screen.
     */
    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private static void installApk(File file) {
        ApkFileUtils.install(file);
    }

    private void switchTab(String tag) {
        // Looking up by tag first reuses any fragment the manager already holds, including one
        // restored after recreation; only a miss creates a new one.
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            switch (tag) {
                case "workbench":
                    fragment = WorkbenchFragment.newInstance();
                    break;
                case "statistics":
                    fragment = StatisticsFragment.newInstance();
                    break;
                case "mine":
                    fragment = MineFragment.newInstance();
                    break;
                // Unknown tags fall back to a new workbench fragment, which is still added under
                // the unknown tag.
                default:
                    fragment = WorkbenchFragment.newInstance();
            }
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The old tab is hidden, not removed, so its views and state survive; currentFragment is
        // null only before the first switch.
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }
        // A fragment found by tag is already added and only needs showing; a new one is added into
        // content_fl under its tag so later lookups find it.
        if (fragment.isAdded()) {
            fragmentTransaction.show(fragment);
        } else {
            fragmentTransaction.add(R.id.content_fl, fragment, tag);
        }
        fragmentTransaction.commit();
        currentFragment = fragment;
    }

    /**
     * Opens the market page for the given package id; if no app handles that URI, startActivity
     * throws and the catch shows a toast, then falls back to a web download page.
     */
    private void openAppMarket(String appId) {
        try {
            String url = "market://details?id=" + appId;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "打开应用商店失败", Toast.LENGTH_SHORT).show();
            openUrl("http://app.example/appdl?uid=YOUR_UID");
        }
    }

    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    private void openOwnAppMarket() {
        openAppMarket(getPackageName());
    }

    protected VersionContract.VersionPresenter createVersionPresenter() {
        return new VersionPresenterImpl(this);
    }

    @Override
    public void onUpdateDownloaded(File file, boolean forceUpdate) {
        ConfirmDialog dialog = ConfirmDialog.newInstance("最新版本已下载完毕，请更新！\n温馨提示：此过程不消耗流量");
        // forceUpdate goes to setHideCancel, and setCancelable(false) stops back presses and
        // outside taps from dismissing the dialog, so a button must be pressed.
        dialog.setHideCancel(forceUpdate);
        dialog.setConfirmText("立即安装");
        dialog.setCancelable(false);
        dialog.setConfirmListener(() -> {
            installApk(file);
        });
        dialog.show(getSupportFragmentManager(), "version");
    }

    @Override
    public void onUpdateRequired(boolean forceUpdate) {
        ConfirmDialog dialog = ConfirmDialog.newInstance("检测到当前不是最新版本，\n请前往应用市场更新");
        dialog.setHideCancel(forceUpdate);
        dialog.setConfirmText("立即更新");
        dialog.setCancelable(false);
        dialog.setConfirmListener(this::openOwnAppMarket);
        dialog.show(getSupportFragmentManager(), "version");
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        String tabTag;
        // Returns false for unknown menu ids so the navigation view does not mark them as
        // selected.
        switch (item.getItemId()) {
            case R.id.navigation_workbench:
                tabTag = "workbench";
                break;
            case R.id.navigation_statistics:
                tabTag = "statistics";
                break;
            case R.id.navigation_mine:
                tabTag = "mine";
                break;
            default:
                return false;
        }
        switchTab(tabTag);
        return true;
    }

    @Override
    protected IPresenter createPresenter() {
        // onCreate casts the base class's presenter back to VersionPresenter, so this must return
        // one.
        return createVersionPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragmentManager = getSupportFragmentManager();
        BottomNavigationView navigationView = findViewById(R.id.navigation);
        navigationView.setOnNavigationItemSelectedListener(this);
        ((VersionContract.VersionPresenter) presenter).checkVersion();
        switchTab("workbench");
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        // CAMERA is the only permission requested, so grantResults[0] in
        // onRequestPermissionsResult refers to it.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, 111);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is interrupted, leaves the activity open; a refusal
        // shows a toast and closes the activity.
        if (grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.show("需要相机权限才能正常使用");
            finish();
        }
    }
}
