/*
 * Exercises the main screen with a newly registered, signed-in account: switching bottom tabs, the
 * camera permission request and the update flow. An update is triggered by setting
 * stub.client_version_code. The tests clear that property in finally because system properties are
 * shared by the whole JVM. Tests that are not about the permission grant the camera first, so no
 * request is made.
 */
package com.bellabex.cloudwarehouse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import com.bellabex.cloudwarehouse.AppDriver;
import com.bellabex.cloudwarehouse.util.ApkFileUtils;
import com.bellabex.cloudwarehouse.util.DigestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** J7: the main screen's tabs, its camera permission request and the version check. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Registers a fresh account on the server and signs it in before the driver is made, so every
     * screen started from it begins signed in.
     */
    private static AppDriver signedIn() {
        AppDriver.signIn(AppDriver.register());
        return new AppDriver();
    }

    /**
     * Fragments are looked up by tag. One that was never added counts as not visible, and so does
     * one that was added but is hidden.
     */
    private static boolean visible(AppDriver app, String tab) {
        Fragment f = app.activity(MainActivity.class).getSupportFragmentManager().findFragmentByTag(tab);
        return f != null && f.isVisible();
    }

    @Test
    public void tabsSwitchAndNoUpdateShowsNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppDriver app = signedIn().start(MainActivity.class);
        assertTrue(visible(app, "workbench"));
        // With the camera already granted no request is made, and without an update offer no
        // dialog appears.
        assertNull(shadowOf(app.activity()).getLastRequestedPermission());
        assertNull(app.topDialog());

        app.click("统计");
        assertTrue(visible(app, "statistics"));
        assertFalse(visible(app, "workbench"));
        app.click("我的");
        assertTrue(visible(app, "mine"));
        app.click("工作台");
        assertTrue(visible(app, "workbench"));
        assertFalse(visible(app, "mine"));
    }

    @Test
    public void cameraPermissionGrantedStaysDeniedFinishes() {
        String[] camera = {Manifest.permission.CAMERA};
        AppDriver app = signedIn().start(MainActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(app.activity()).getLastRequestedPermission();
        assertEquals(111, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        // The result is fed in by hand with request code 111. A grant keeps the screen open, while
        // a denial shows a toast and finishes the screen.
        app.activity().onRequestPermissionsResult(111, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(app.activity().isFinishing());
        app.activity().onRequestPermissionsResult(111, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("需要相机权限才能正常使用", AppDriver.toast());
        assertTrue(app.activity().isFinishing());
    }

    @Test
    public void newerVersionIsDownloadedCheckedAndInstalledThroughFileProvider() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        System.setProperty("stub.client_version_code", "1");
        try {
            AppDriver app = signedIn().start(MainActivity.class);
            // The download finishes in the background; the prompt waits for the next start.
            long end = System.currentTimeMillis() + 5000;
            while (!ApkFileUtils.isApkExists() && System.currentTimeMillis() < end) {
                app.advance(1);
            }
            // The checksum the server reports for this version must match the saved file's MD5,
            // which shows the download is complete.
            String md5 = AppDriver.post(null, "support/version/android", "version_code", "1")
                    .getAsJsonObject("data").get("md5_verify").getAsString();
            assertEquals(md5, DigestUtil.md5(ApkFileUtils.getApkFile()));
            assertNull(app.topDialog());

            // A second start finds the downloaded APK and shows the install prompt.
            app.start(MainActivity.class);
            assertTrue(app.shows("最新版本已下载完毕，请更新！\n温馨提示：此过程不消耗流量"));
            app.find("立即安装").performClick();
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // Only the prefix is compared: the install intent must use the FileProvider content
            // URI and carry a read grant so the installer can open the file.
            assertEquals("content://com.bellabex.cloudwarehouse.fileprovider", install.getData().toString()
                    .substring(0, "content://com.bellabex.cloudwarehouse.fileprovider".length()));
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        } finally {
            System.clearProperty("stub.client_version_code");
        }
    }

    @Test
    public void failedDownloadSendsToTheMarket() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        System.setProperty("stub.client_version_code", "1");
        try {
            // A folder where the APK goes: saving it fails, as on a disk error.
            assertTrue(ApkFileUtils.getApkFile().mkdirs());
            AppDriver app = signedIn().start(MainActivity.class);
            long end = System.currentTimeMillis() + 5000;
            while (app.topDialog() == null && System.currentTimeMillis() < end) {
                app.advance(1);
            }
            assertTrue(app.shows("检测到当前不是最新版本，\n请前往应用市场更新"));
        } finally {
            // Removes the empty directory so later tests can save the APK again.
            ApkFileUtils.getApkFile().delete();
            System.clearProperty("stub.client_version_code");
        }
    }
}
