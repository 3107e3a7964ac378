/*
 * Drives the workbench tab: the self-advancing banner pager, the universal scan that routes a code
 * to the goods trace or the location contents, and the trace cards. stockedTeam builds a warehouse
 * and a checked, partly put-away order through the server and returns the location codes to scan.
 * Each scan test points the scanner at a code through AppDriver and taps scan_tv. The @After hook
 * clears that setting. The trace tests also start the trace screen directly with a code.
 */
package com.bellabex.cloudwarehouse.ui.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.AppDriver;
import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.ui.MainActivity;
import com.bellabex.cloudwarehouse.ui.dialog.ImagePreviewDialog;
import com.bellabex.cloudwarehouse.ui.workbench.reckoning.enter.info.EnterCheckInfoNewActivity;
import com.bellabex.cloudwarehouse.ui.workbench.reckoning.scan.WarehouseLocationScanActivity;
import com.bellabex.cloudwarehouse.ui.workbench.scan.goods.GoodsScanResultActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rd.PageIndicatorView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;



/** J8–J11: the workbench's banners, its universal scan, the goods trace and the location contents. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkbenchJobsTest {

    @After
    public void clearScanner() {
        // Clears scanner.source so a code set by one test is not still pointed at when the next
        // test scans.
        System.clearProperty("scanner.source");
    }

    /** Signs a new user in and opens the main screen (workbench tab) as the app does after login. */
    private static AppDriver workbench(AppDriver.Account a) {
        AppDriver.signIn(a);
        // Grants the camera permission before the main screen starts, so a scan opens without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return new AppDriver().start(MainActivity.class);
    }

    /** Points the scanner stand-in at a QR picture of the text. */
    static void scannerSees(String text) throws Exception {
        AppDriver.scannerSees(text);
    }

    /** The data of a call the server must accept. */
    static JsonElement data(AppDriver.Account a, String path, String... fields) {
        // Asserts code 1, with the whole reply as the failure message, and returns the data
        // element for the caller to read as object or array.
        JsonObject r = AppDriver.post(a, path, fields);
        assertEquals(r.toString(), 1, r.get("code").getAsInt());
        return r.get("data");
    }

    /**
     * A team with warehouse 主仓 (zone A, locations 01 and 02) and an entry order of three 前刹车片
     * (p1001): QC'd as good G1, G2 (photo banner1) and bad B1 (photo banner2); G1 put away at A-01,
     * G2 at A-02. Returns the codes of the two locations.
     */
    static String[] stockedTeam(AppDriver.Account a, String tag) {
        String files = AppDriver.server().baseUrl() + "files/";
        data(a, "user/team", "team_name", "仓库组" + tag);
        data(a, "ware/create", "warehouse", "{\"wname\":\"主仓\",\"include\":[{\"num\":\"2\",\"qname\":\"A区\"}]}");
        JsonObject w = data(a, "ware/warehouse/list", "normal", "").getAsJsonArray().get(0).getAsJsonObject();
        String qid = w.getAsJsonArray("include").get(0).getAsJsonObject().get("qid").getAsString();
        JsonArray cells = data(a, "ware/litera/list", "wid", w.get("wid").getAsString(), "qid", qid, "page", "1", "num", "40")
                .getAsJsonArray();
        String senid = data(a, "stock/in/create", "enid", "RK" + tag, "expressid", "", "company", "丰田配件")
                .getAsJsonObject().get("senid").getAsString();
        data(a, "stock/in/parts_ins", "senid", senid, "pri_id", "p1001", "num", "3");
        data(a, "stock/in/create/done", "senid", senid);
        data(a, "stock/in/get/done", "senid", senid);
        String pmid = data(a, "stock/in/detail", "senid", senid).getAsJsonObject().getAsJsonArray("pids").get(0)
                .getAsJsonObject().get("pmid").getAsString();
        data(a, "stock/in/check_in/scan", "senid", senid, "pmid", pmid, "code", "G1" + tag, "status", "1", "num", "1");
        data(a, "stock/in/check_in/scan", "senid", senid, "pmid", pmid, "code", "G2" + tag, "status", "1", "num", "1");
        // B1 gets status 2, which the trace shows as 不合格. The good photo goes on checkimgs and the
        // bad one on checkbadimgs.
        data(a, "stock/in/check_in/scan", "senid", senid, "pmid", pmid, "code", "B1" + tag, "status", "2", "num", "1");
        data(a, "stock/in/check/image/post", "senid", senid, "pmid", pmid, "checkimgs", files + "banner1.png");
        data(a, "stock/in/check/image/post", "senid", senid, "pmid", pmid, "checkbadimgs", files + "banner2.png");
        data(a, "stock/in/check/part/done", "senid", senid, "pmid", pmid);
        data(a, "stock/in/checkin/finish", "senid", senid);
        String[] codes = new String[2];
        for (int i = 0; i < 2; i++) {
            String cid = cells.get(i).getAsJsonObject().get("cid").getAsString();
            // The i-th good item goes to the i-th location, so G1 lands at 01 and G2 at 02. The
            // returned code is "l-" plus that location's cid.
            data(a, "stock/in/in_storage/scan/part", "senid", senid, "pmid", pmid, "cid", cid, "code", "G" + (i + 1) + tag);
            codes[i] = "l-" + cid;
        }
        return codes;
    }

    @Test
    public void bannersAdvanceByThemselvesAndPauseWhileTouched() {
        AppDriver app = workbench(AppDriver.register());
        ViewPager pager = app.activity().findViewById(R.id.banner_vp);
        PageIndicatorView indicator = app.activity().findViewById(R.id.pageIndicatorView);
        // The banner count is read from the server, which must serve 3. The pager and the
        // indicator's private count field must both match it.
        int served = AppDriver.post(null, "support/banner", "normal", "").getAsJsonArray("data").size();
        assertEquals(3, served);
        assertEquals(served, pager.getAdapter().getCount());
        assertEquals(served, (int) ReflectionHelpers.getField(indicator, "count"));
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());

        // Each 3-second step moves one page, and after the last page it wraps back to 0.
        for (int expected : new int[]{1, 2, 0}) {
            app.advance(3);
            assertEquals(expected, pager.getCurrentItem());
            assertEquals(expected, (int) ReflectionHelpers.getField(indicator, "selection"));
        }

        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // While the finger is down, 7 seconds pass with no change. One 3-second step after release
        // moves on again.
        app.advance(7);
        assertEquals(0, pager.getCurrentItem());
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        app.advance(3);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void scanOfAnUnknownItemCodeOpensTheTraceWhichClosesWithTheServersMessage() throws Exception {
        AppDriver.Account a = AppDriver.register();
        AppDriver.post(a, "user/team", "team_name", "扫码组");
        AppDriver app = workbench(a);
        scannerSees("no-such-item");
        app.click("scan_tv");
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // An unknown code still makes the device vibrate for 200 ms. The app then stays on the
        // main screen and toasts the server's message.
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        assertTrue(app.activity() instanceof MainActivity);
        assertEquals("未找到该商品", AppDriver.toast());
    }

    @Test
    public void goodsTraceShowsTheItemsCardPhotosAndLocations() throws Exception {
        AppDriver.Account a = AppDriver.register();
        stockedTeam(a, "T10");
        AppDriver app = workbench(a);
        scannerSees("G1T10");
        app.click("scan_tv");
        assertTrue(app.activity() instanceof GoodsScanResultActivity);
        String shown = app.texts();
        for (String s : new String[]{"04465-33450 前刹车片", "刹车系统 凯美瑞", "已入库", "合格", "01"}) {
            assertTrue(s + " in\n" + shown, shown.contains(s));
        }
        // The expected nickname is the last four phone digits, which for an 11-digit phone equals
        // the substring(7) form used elsewhere.
        String nick = "用户" + a.phone.substring(a.phone.length() - 4);
        assertEquals(nick, ((TextView) app.find("quality_inspector_tv")).getText().toString());
        assertEquals(nick, ((TextView) app.find("enter_name_tv")).getText().toString());
        // G1 has not been shipped, so no out card is expected.
        assertFalse(app.find("out_cv") != null);

        app.click("quality_pic1_iv");
        assertTrue(app.topDialog() != null && app.find("close_iv") != null);
        app.click("close_iv");
        app.click("check_location_tv");
        // p1001 has one item at each location, so both rows show 1套.
        assertTrue(app.shows("A区-01") && app.shows("A区-02") && app.shows("1套"));
    }

    @Test
    public void locationScanListsItsGoodsAndARowOpensTheCountForThatPart() throws Exception {
        AppDriver.Account a = AppDriver.register();
        String[] locations = stockedTeam(a, "T11");
        // substring(2) strips "l-" to get the cid. Linking p1002 there gives the location a second
        // row with nothing in stock (0个).
        data(a, "ware/litera/part/link", "cid", locations[1].substring(2), "id", "p1002");
        AppDriver app = workbench(a);
        scannerSees(locations[1]);
        app.click("scan_tv");
        assertTrue(app.activity() instanceof WarehouseLocationScanActivity);
        assertEquals("A区 02", ((TextView) app.find("location_in_warehouse_tv")).getText().toString());
        RecyclerView rows = (RecyclerView) app.find("location_goods_rv");
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(app.shows("04465-33450 前刹车片") && app.shows("1套") && app.shows("90915-YZZE1 机油滤清器") && app.shows("0个"));

        rows.getChildAt(0).findViewById(R.id.enter_info_btn).performClick();
        app.settle();
        assertTrue(app.activity() instanceof EnterCheckInfoNewActivity);
        // The first row's button opens the count screen for p1001, passed as the pri_id extra.
        assertEquals("p1001", app.activity().getIntent().getStringExtra("pri_id"));
        assertTrue(app.shows("02") && app.shows("刹车系统 凯美瑞"));

        app.back().back();
        scannerSees("l-999999");
        app.click("scan_tv");
        assertTrue(app.activity() instanceof MainActivity);
        // A location code that does not exist toasts 仓位不存在 and leaves the main screen on top.
        assertEquals("仓位不存在", AppDriver.toast());
    }

    private static AppDriver trace(String code) {
        // Opens the trace screen for a code without scanning, using the code extra.
        return new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), GoodsScanResultActivity.class).putExtra("code", code));
    }

    @Test
    public void traceCardsFollowTheItemsStepAndQualityResult() {
        AppDriver.Account a = AppDriver.register();
        stockedTeam(a, "R10");
        AppDriver.signIn(a);
        String nick = "用户" + a.phone.substring(a.phone.length() - 4);

        AppDriver app = trace("B1R10");
        assertTrue(app.shows("已质检") && app.shows("不合格"));
        // A bad item has only the quality card, with one picture: the bad-photo upload.
        assertTrue(app.find("quality_cv") != null && app.find("quality_pic1_iv") != null && app.find("quality_pic2_iv") == null);
        assertTrue(app.find("enter_cv") == null && app.find("out_cv") == null);
        app.click("quality_pic1_iv");
        // The preview dialog found by the big_image tag must show banner2.png as its first image.
        assertEquals(AppDriver.server().baseUrl() + "files/banner2.png",
                ((ImagePreviewDialog) ((FragmentActivity) app.activity()).getSupportFragmentManager().findFragmentByTag("big_image"))
                        .getArguments().getStringArrayList("imgs").get(0));

        String souid = data(a, "stock/out/create", "ouid", "", "company", "修理厂", "address", "北京").getAsJsonObject().get("souid").getAsString();
        data(a, "stock/out/parts_ins", "souid", souid, "pri_id", "p1001", "num", "1");
        data(a, "stock/out/create/done", "souid", souid);
        data(a, "stock/out/take/start", "souid", souid);
        String pmid = data(a, "stock/out/detail", "souid", souid).getAsJsonObject().getAsJsonArray("pids").get(0)
                .getAsJsonObject().get("pmid").getAsString();
        // Shipping G1 through an outbound order moves the trace on to 已出库. The out card then shows
        // who shipped it, and 01 now holds 0套.
        data(a, "stock/out/part/scan/ware", "souid", souid, "pmid", pmid, "code", "G1R10", "isnew", "", "cid", "", "num", "1");

        app = trace("G1R10");
        assertTrue(app.shows("已出库") && app.shows("合格"));
        assertTrue(app.find("quality_cv") != null && app.find("enter_cv") != null && app.find("out_cv") != null);
        assertEquals(nick, ((TextView) app.find("out_name_tv")).getText().toString());
        app.click("check_location_tv");
        assertTrue(app.shows("A区-01") && app.shows("0套") && app.shows("A区-02") && app.shows("1套"));

        AppDriver.Account other = AppDriver.register();
        data(other, "user/team", "team_name", "别的组");
        // A user in another team gets 未找到该商品 for the same code.
        assertEquals("未找到该商品", AppDriver.post(other, "parts/info/scan", "code", "G1R10").get("msg").getAsString());
    }
}
