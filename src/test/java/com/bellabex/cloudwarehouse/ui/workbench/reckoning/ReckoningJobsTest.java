/*
 * Drives the stock-take, goods-link and warehouse screens end to end. Static helpers call the
 * server through AppDriver.post to build a team, a warehouse with zones and stocked locations.
 * Each test then signs in, opens MainActivity and clicks through the screens, checking both what
 * they show and what the server holds afterwards. The helpers are static so ReckoningRulesTest can
 * import them. Screens stay alive from one test to the next and scanner input goes through the
 * scanner.source property, so the @After method clears both before the next test runs.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.AppDriver;
import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.custom.LMRecyclerView;
import com.bellabex.cloudwarehouse.event.EventDispatcher;
import com.bellabex.cloudwarehouse.ui.MainActivity;
import com.bellabex.cloudwarehouse.ui.workbench.qr.QrRelevanceActivity;
import com.bellabex.cloudwarehouse.ui.workbench.reckoning.enter.info.EnterCheckInfoNewActivity;
import com.bellabex.cloudwarehouse.ui.workbench.reckoning.related.InitRelatedActivity;
import com.bellabex.cloudwarehouse.ui.workbench.reckoning.warehouse.WarehouseMangerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** J25–J34: stock-take lists and counts, goods↔location links, warehouses, zones and locations. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReckoningJobsTest {

    @After
    public void clearScanner() {
        // Drops any scanner text a test left in this property, so the next test starts with none.
        System.clearProperty("scanner.source");
        // The screens of this test are never destroyed: they must not hear the next test's events.
        EventDispatcher.getInstance().unregisterAll();
    }

    /**
     * Posts to the path with fields given as alternating name and value, and demands code 1 in the
     * reply. It returns only the data member, which callers read as an object or an array,
     * whichever the endpoint gives.
     */
    static JsonElement data(AppDriver.Account a, String path, String... fields) {
        JsonObject r = AppDriver.post(a, path, fields);
        // The whole reply is the assertion message, so a failing setup call shows what the server
        // answered.
        assertEquals(r.toString(), 1, r.get("code").getAsInt());
        return r.get("data");
    }

    /** A new user with a team and warehouse 主仓 holding zones of these sizes (A区, B区, ...); returns the user. */
    static AppDriver.Account team(int... zones) {
        AppDriver.Account a = AppDriver.register();
        // The team must exist before the warehouse; without one the warehouse list fails to load,
        // as j33ExportingWhenTheWarehouseListFailedStaysOnTheScreen relies on.
        data(a, "user/team", "team_name", "盘点组");
        StringBuilder include = new StringBuilder();
        for (int i = 0; i < zones.length; i++) {
            // The comma goes before every entry but the first. For team(45, 2) this gives
            // {"num":"45","qname":"A区"},{"num":"2","qname":"B区"}, the zone letter being 'A' plus
            // the index.
            include.append(i == 0 ? "" : ",").append("{\"num\":\"").append(zones[i]).append("\",\"qname\":\"").append((char) ('A' + i)).append("区\"}");
        }
        data(a, "ware/create", "warehouse", "{\"wname\":\"主仓\",\"include\":[" + include + "]}");
        return a;
    }

    static JsonObject warehouse(AppDriver.Account a, int index) {
        // The index follows the order of ware/warehouse/list. In j28, 主仓 is made first and 副仓
        // second, and cells always reads index 0.
        return data(a, "ware/warehouse/list", "normal", "").getAsJsonArray().get(index).getAsJsonObject();
    }

    /** The cids of a zone of the first warehouse. */
    static List<String> cells(AppDriver.Account a, int zone) {
        JsonObject w = warehouse(a, 0);
        // The zone is a position in the include array, so in a team() warehouse 0 is A区 and 1 is
        // B区.
        String qid = w.getAsJsonArray("include").get(zone).getAsJsonObject().get("qid").getAsString();
        List<String> cids = new ArrayList<>();
        // Only the first page of 40 is read, so a zone of 45 locations yields its first 40 cids;
        // the tests use at most the first two.
        for (JsonElement e : data(a, "ware/litera/list", "wid", w.get("wid").getAsString(), "qid", qid, "page", "1", "num", "40").getAsJsonArray()) {
            cids.add(e.getAsJsonObject().get("cid").getAsString());
        }
        return cids;
    }

    /** Puts items of the part away at the location today through an entry order (receive, QC good, put away). */
    static void putAway(AppDriver.Account a, String cid, String priId, String... codes) {
        // The entry number takes System.nanoTime, so each call in one test makes a separate order.
        String senid = data(a, "stock/in/create", "enid", "RK" + System.nanoTime(), "expressid", "", "company", "配件商")
                .getAsJsonObject().get("senid").getAsString();
        // Books codes.length items of the part on the order; each code is then scanned in as one
        // item.
        data(a, "stock/in/parts_ins", "senid", senid, "pri_id", priId, "num", String.valueOf(codes.length));
        // The order is marked created and then received before any item is checked.
        data(a, "stock/in/create/done", "senid", senid);
        data(a, "stock/in/get/done", "senid", senid);
        // The first product line is taken because this order holds only the one part.
        String pmid = data(a, "stock/in/detail", "senid", senid).getAsJsonObject().getAsJsonArray("pids").get(0)
                .getAsJsonObject().get("pmid").getAsString();
        for (String code : codes) {
            // Status 1 with num 1 passes each item's check one at a time.
            data(a, "stock/in/check_in/scan", "senid", senid, "pmid", pmid, "code", code, "status", "1", "num", "1");
        }
        // A check image from the test server is posted before the line's check can be finished.
        data(a, "stock/in/check/image/post", "senid", senid, "pmid", pmid, "checkimgs", AppDriver.server().baseUrl() + "files/banner1.png");
        data(a, "stock/in/check/part/done", "senid", senid, "pmid", pmid);
        data(a, "stock/in/checkin/finish", "senid", senid);
        for (String code : codes) {
            // Each item goes into the location only after the whole check is finished, and this is
            // what gives the location its stock.
            data(a, "stock/in/in_storage/scan/part", "senid", senid, "pmid", pmid, "cid", cid, "code", code);
        }
    }

    /** The stock of the part at the location, as the server holds it. */
    static int stockAt(AppDriver.Account a, String cid, String priId) {
        // Scans the location's part list for pri_id and returns -1 when the part has no entry,
        // which keeps it apart from a stock of 0.
        for (JsonElement e : data(a, "ware/litera/pids", "cid", cid).getAsJsonArray()) {
            if (e.getAsJsonObject().get("pri_id").getAsString().equals(priId)) {
                return e.getAsJsonObject().get("num").getAsInt();
            }
        }
        return -1;
    }

    static AppDriver workbench(AppDriver.Account a) {
        AppDriver.signIn(a);
        // The camera permission is granted before MainActivity starts, so screens that open the
        // scanner find it in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return new AppDriver().start(MainActivity.class);
    }

    static void scannerSees(String text) throws Exception {
        // A static alias, so ReckoningRulesTest can import it together with the other helpers.
        AppDriver.scannerSees(text);
    }

    /** Types the key and presses the keyboard's search key. */
    static void search(AppDriver app, String key) {
        app.type("bill_number_et", key);
        ((TextView) app.find("bill_number_et")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();
    }

    /** Scrolls the list to its end as a finger would, so it asks for the next page. */
    static void scrollToEnd(AppDriver app, String id) {
        scrollToEnd(app, (LMRecyclerView) app.find(id));
    }

    static void scrollToEnd(AppDriver app, LMRecyclerView list) {
        // Jumps to the last row, then calls the list's scroll callbacks by hand: a downward scroll
        // of 10 followed by the idle state, the pair that makes the list ask for more.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        app.settle();
        list.onScrolled(0, 10);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        app.settle();
    }

    /** Settles until the text shows (a reload may answer after the app went quiet), or gives up. */
    static boolean waitFor(AppDriver app, String text) {
        // Settles at most 20 times and returns false rather than failing, so the caller's
        // assertion can print the screen texts.
        for (int i = 0; i < 20 && !app.shows(text); i++) {
            app.settle();
        }
        return app.shows(text);
    }

    static int rows(AppDriver app, String id) {
        // Counts adapter items rather than laid-out children, so rows scrolled off screen still
        // count.
        return ((RecyclerView) app.find(id)).getAdapter().getItemCount();
    }

    /** The list of the stock-take tab that is showing. */
    static LMRecyclerView tabList(AppDriver app) {
        return tabView(app, R.id.reckoning_rv);
    }

    static <T extends View> T tabView(AppDriver app, int id) {
        // Looks only inside the first fragment that is not hidden, since a lookup over the whole
        // activity could return the same id from a hidden tab. It returns null when every fragment
        // is hidden.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) app.activity()).getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f.getView().findViewById(id);
            }
        }
        return null;
    }

    /** The latest toast, once one has shown (the answer may come after the app went quiet). */
    static String toast(AppDriver app) {
        // Unlike AppDriver.toast, waits through up to 20 settles for a toast to appear, and
        // returns null if none does.
        for (int i = 0; i < 20 && AppDriver.toast() == null; i++) {
            app.settle();
        }
        return AppDriver.toast();
    }

    @Test
    public void j25PendingListsTodaysMovesAndFinishedListPagesByDate() {
        AppDriver.Account a = team(2);
        List<String> cids = cells(a, 0);
        // Two items of p1001 go to the first location and one of p1002 to the second.
        putAway(a, cids.get(0), "p1001", "J25-1", "J25-2");
        putAway(a, cids.get(1), "p1002", "J25-3");
        // Twenty counts of the second location fill exactly one page of the finished list, so the
        // first scroll to the end adds nothing.
        for (int i = 0; i < 20; i++) {
            data(a, "stock/confirm/init", "cid", cids.get(1), "pri_id", "p1002", "itype", "ware", "num", "1", "how", "num");
        }
        AppDriver app = workbench(a).click("reckoning_tv");
        // The counted p1002 location drops out; the one pending row is p1001 at 01 with its 2
        // items.
        assertEquals(1, rows(app, "reckoning_rv"));
        assertTrue(app.texts(), app.shows("04465-33450 前刹车片") && app.shows("01") && app.shows("2套"));

        app.click("已盘点");
        assertEquals(20, tabList(app).getAdapter().getItemCount());
        scrollToEnd(app, tabList(app));
        assertEquals(20, tabList(app).getAdapter().getItemCount());
        // A 21st count, made while the list is open, arrives with the next page request: 20 + 1 =
        // 21.
        data(a, "stock/confirm/init", "cid", cids.get(0), "pri_id", "p1001", "itype", "log", "num", "2", "how", "num");
        scrollToEnd(app, tabList(app));
        assertEquals(21, tabList(app).getAdapter().getItemCount());

        app.click("time_filtrate_tv");
        // Picking 2019 reloads the finished list for a date with no counts, so only the empty view
        // shows.
        pickYear(app, 2019);
        app.click("完成");
        assertTrue(((TextView) tabView(app, R.id.time_tv)).getText().toString().startsWith("2019-"));
        assertEquals(View.VISIBLE, tabView(app, R.id.empty_view).getVisibility());
    }

    @Test
    public void j25RecreatingTheScreenKeepsOneTabShowing() {
        AppDriver app = workbench(team(1)).click("reckoning_tv").click("已盘点");
        // After recreate the fragments come back; counting the visible children of the tab
        // container checks that exactly one tab shows, not both or none.
        app.activity().recreate();
        ViewGroup tabs = app.settle().activity().findViewById(R.id.reckoning_content_rv);
        int shown = 0;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            shown += tabs.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    /** Turns the year wheel of the date picker that is showing. */
    static void pickYear(AppDriver app, int year) {
        List<NumberPicker> wheels = new ArrayList<>();
        // Collects every NumberPicker of the top dialog depth first and takes the first one as the
        // year wheel.
        collect(app.topDialog().getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(year);
    }

    static void collect(View v, List<NumberPicker> out) {
        // A NumberPicker is added but not searched inside, so its own child views are never
        // walked.
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void j26CountSavesAnEqualCountAndReviewsAFewerCountByScanning() throws Exception {
        AppDriver.Account a = team(1);
        String cid = cells(a, 0).get(0);
        putAway(a, cid, "p1001", "J26-1", "J26-2");
        AppDriver app = workbench(a).click("reckoning_tv").click("enter_info_btn");
        assertTrue(app.activity() instanceof EnterCheckInfoNewActivity);
        // A count of 2 equals the stock of 2, so the app asks whether to save.
        app.type("content_et", "2").click("save_check_btn");
        assertTrue(app.shows("盘点数量和库存数量一致，是否确认保存"));
        app.click("保存并结束盘点");
        assertTrue(app.activity() instanceof ReckoningActivity);
        // Saving the equal count leaves nothing pending.
        assertTrue(app.shows("暂无数据"));

        // A third item makes the location pending again; going to 已盘点 and back to 待盘点 reloads the
        // list.
        putAway(a, cid, "p1001", "J26-3");
        app.click("已盘点").click("待盘点").click("enter_info_btn");
        // 1 is below the stock of 3, so the count can only end by scanning every remaining item.
        app.type("content_et", "1").click("save_check_btn");
        assertTrue(app.shows("盘点结果小于原有零件数量！ 需扫描全部零件二维码复核， 否则无法完成盘点。"));
        app.click("扫码盘点");
        assertTrue(app.activity() instanceof QrRelevanceActivity);
        scannerSees("J26-3");
        app.advance(1);
        // One valid scan against a count of 1 leaves 1 − 1 = 0 to count.
        assertTrue(app.shows("扫码有效数量：1") && app.shows("剩余未盘点数量：0"));
        app.click("结束盘点");
        assertTrue(app.activity() instanceof ReckoningActivity);
        assertEquals("盘点完成,库存数量为1", AppDriver.toast());
        // The counted 1 becomes the stock in place of 3.
        assertEquals(1, stockAt(a, cid, "p1001"));
    }

    @Test
    public void j27RelateGoodsToAScannedLocationThenBindItemCodesAndUnlink() throws Exception {
        AppDriver.Account a = team(1);
        String cid = cells(a, 0).get(0);
        AppDriver app = workbench(a).click("reckoning_tv");
        // The location code is l- followed by the cid, and it is in place before 商品关联 opens the
        // camera.
        scannerSees("l-" + cid);
        app.click("商品关联");
        assertTrue(app.activity() instanceof InitRelatedActivity);
        assertTrue(app.shows("A区-01"));
        // Each round opens the search, searches the key and leaves with exit_tv; two rounds give
        // two rows.
        for (String key : new String[]{"机油", "刹车"}) {
            app.click("search_ll");
            search(app, key);
            app.click("exit_tv");
        }
        assertTrue(app.activity() instanceof InitRelatedActivity);
        assertEquals(2, rows(app, "search_result_rv"));

        // The location code is cleared so that only the item codes that follow are read.
        System.clearProperty("scanner.source");
        app.click("add_tv");
        scannerSees("J27-1");
        app.advance(1);
        scannerSees("J27-2");
        app.advance(1);
        assertTrue(app.shows("已关联数量：2"));
        app.back();

        RecyclerView list = (RecyclerView) app.find("search_result_rv");
        // The second row holds 前刹车片, which has no stock here, so its removal goes through on both
        // the screen and the server.
        list.getChildAt(1).performLongClick();
        app.settle().click("确定");
        assertEquals(1, rows(app, "search_result_rv"));
        assertTrue(app.shows("90915-YZZE1 机油滤清器") && !app.shows("前刹车片"));
        assertEquals(1, data(a, "ware/litera/pids", "cid", cid).getAsJsonArray().size());
    }

    @Test
    public void j27AReloadAfterAFailedOneShowsTheListAndSearchAgain() throws Exception {
        AppDriver.Account a = team(1);
        String cid = cells(a, 0).get(0);
        // Links p1002 on the server, so the location has a row without using the screen.
        data(a, "ware/litera/part/link", "cid", cid, "oid", "", "pid", "90915-YZZE1", "id", "p1002");
        // Keeps the current team's tid so the account can switch back to it.
        String tid = data(a, "user/userinfo", "uid", a.uid, "hashid", a.hashid).getAsJsonObject()
                .getAsJsonObject("current_team").get("tid").getAsString();
        String other = data(a, "user/team", "team_name", "乙组").getAsJsonObject().get("tid").getAsString();
        AppDriver app = workbench(a).click("reckoning_tv");
        scannerSees("l-" + cid);
        app.click("商品关联");
        System.clearProperty("scanner.source");
        // the user switches teams elsewhere, so the next reload fails; then switches back
        data(a, "user/current_team", "current_tid", other);
        // Opening and leaving the search reloads the list under the other team; the load fails,
        // leaving 暂无商品 and no search_ll.
        app.click("search_ll").back();
        assertTrue(app.shows("暂无商品") && app.find("search_ll") == null);
        data(a, "user/current_team", "current_tid", tid);
        // With the team restored, another reload through add_tv must bring back both the list and
        // search_ll.
        app.click("add_tv").back();
        assertTrue(app.texts(), app.find("search_ll") != null && !app.shows("暂无商品") && app.shows("90915-YZZE1 机油滤清器"));
    }

    @Test
    public void j28ALocationWhoseGoodsFailToLoadStillShowsItsDialog() {
        AppDriver.Account a = team(2);
        AppDriver app = workbench(a).click("right");
        // Makes a new team current, so the goods of location 02 fail to load.
        data(a, "user/current_team", "current_tid", data(a, "user/team", "team_name", "乙组").getAsJsonObject().get("tid").getAsString());
        app.click("02");
        assertTrue(app.texts(), app.shows("修改名称"));
    }

    @Test
    public void j28PullToRefreshEndsInAWarehouseWithoutZones() throws Exception {
        AppDriver.Account a = AppDriver.register();
        data(a, "user/team", "team_name", "空仓组");
        // The warehouse has an empty include array, so there are no zones to load.
        data(a, "ware/create", "warehouse", "{\"wname\":\"空仓\",\"include\":[]}");
        AppDriver app = workbench(a).click("right");
        SwipeRefreshLayout pull = (SwipeRefreshLayout) app.find("district_srl");
        // a pull starts the spinner, then tells the listener (after an animation the host never draws)
        pull.setRefreshing(true);
        // SwipeRefreshLayout offers no way to read its listener, so mListener is taken by
        // reflection; calling it runs the screen's reload.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        app.settle();
        // Even with nothing to load, the reload must stop the spinner.
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void j28BrowseWarehouseTabsZonesPagedLocationsAndAGoodsList() {
        // A区 has 45 locations and B区 2, and 副仓 adds a second warehouse tab.
        AppDriver.Account a = team(45, 2);
        data(a, "ware/create", "warehouse", "{\"wname\":\"副仓\",\"include\":[{\"num\":\"1\",\"qname\":\"C区\"}]}");
        putAway(a, cells(a, 0).get(0), "p1001", "J28-1");
        AppDriver app = workbench(a).click("right");
        assertTrue(app.activity() instanceof WarehouseMangerActivity);
        assertTrue(app.shows("主仓") && app.shows("副仓") && app.shows("A区") && app.shows("B区"));
        assertTrue(app.find("create_warehouse_btn").isShown());
        // The rows are always one more than the locations loaded: 40 + 1 on the first page, 45 + 1
        // after the second, and 2 + 1 for B区.
        assertEquals(41, rows(app, "district_location_rv"));
        scrollToEnd(app, "district_location_rv");
        assertEquals(46, rows(app, "district_location_rv"));
        scrollToEnd(app, "district_location_rv");
        // With all 45 loaded, a further scroll gets the no-more toast.
        assertEquals("没有更多数据了", AppDriver.toast());

        ((RecyclerView) app.find("district_location_rv")).scrollToPosition(0);
        app.settle().click("01");
        // Location 01 holds the put-away p1001, shown with its name and its category text.
        assertTrue(app.texts(), app.shows("04465-33450 前刹车片") && app.shows("刹车系统 凯美瑞"));
        app.back().click("B区");
        assertEquals(3, rows(app, "district_location_rv"));
    }

    @Test
    public void j29CreateAWarehouseWithZonesAndTheirLocationCounts() {
        AppDriver.Account a = AppDriver.register();
        data(a, "user/team", "team_name", "建仓组");
        AppDriver app = workbench(a).click("right");
        // with no warehouse, a finger on 导出二维码 lands on the empty view
        View export = app.find("add_new_warehouse_tv");
        // Down and up are sent 10 px inside the view's window position through the decor view, so
        // whatever lies on top takes the touch.
        int[] at = new int[2];
        export.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            app.activity().getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + 10, at[1] + 10, 0));
        }
        // No dialog opened, so the export view did not take the tap.
        assertNull(app.settle().topDialog());
        app.click("create_warehouse_btn");
        // Two clicks on add_zone_tv give two zone rows.
        app.type("warehouse_name_et", "北仓").click("add_zone_tv").click("add_zone_tv");
        RecyclerView zones = (RecyclerView) app.find("create_warehouse_rv");
        // The rows are filled with 区1 with 2 locations and 区2 with 3, since i + 2 gives each
        // count.
        for (int i = 0; i < 2; i++) {
            ((TextView) zones.getChildAt(i).findViewById(R.id.zone_name_et)).setText("区" + (i + 1));
            ((TextView) zones.getChildAt(i).findViewById(R.id.count_et)).setText(String.valueOf(i + 2));
        }
        app.click("create_btn");
        assertEquals("创建成功", AppDriver.toast());
        assertTrue(app.activity() instanceof WarehouseMangerActivity);
        // waitFor is needed because the reload may answer after the app went quiet.
        assertTrue(app.texts(), waitFor(app, "北仓") && app.shows("区1") && app.shows("区2"));
        assertEquals(2, cells(a, 0).size());
        // The server built 2 and 3 locations, matching the rows.
        assertEquals(3, cells(a, 1).size());
    }

    @Test
    public void j30AddZonesToAWarehouse() {
        AppDriver.Account a = team(1);
        AppDriver app = workbench(a).click("right").click("add_district_tv");
        // 冷藏区 with 4 locations becomes the second zone, index 1, after A区.
        app.click("add_zone_tv").type("zone_name_et", "冷藏区").type("count_et", "4").click("create_zone_btn");
        assertTrue(app.activity() instanceof WarehouseMangerActivity);
        assertTrue(app.texts(), waitFor(app, "冷藏区"));
        assertEquals(4, cells(a, 1).size());
    }

    @Test
    public void j31RenameWarehouseAndZoneNeedsBothNames() {
        AppDriver.Account a = team(1);
        AppDriver app = workbench(a).click("right").click("district_edit_tv");
        // With only the warehouse name filled in, saving is refused.
        app.type("warehouse_name_et", "总仓").click("save_btn");
        assertEquals("请填写完整信息", AppDriver.toast());
        app.type("warehouse_district_name_et", "东区").click("save_btn");
        assertTrue(app.activity() instanceof WarehouseMangerActivity);
        assertTrue(app.texts(), waitFor(app, "总仓") && app.shows("东区"));
        // The new zone name is checked on the server, not only on screen.
        assertEquals("东区", warehouse(a, 0).getAsJsonArray("include").get(0).getAsJsonObject().get("qname").getAsString());
    }

    @Test
    public void j32RenameALocation() {
        AppDriver.Account a = team(2);
        // Location 02's dialog opens the rename form.
        AppDriver app = workbench(a).click("right").click("02").click("dialog_update_name_btn");
        app.type("content_et", "货架B").click("confirm");
        assertEquals("仓位修改成功", AppDriver.toast());
        // Only 02 is renamed; 01 keeps its name.
        assertTrue(app.shows("货架B") && app.shows("01"));
    }

    @Test
    public void j33EmailQrSheetsOfAWarehouseAndOfALocation() throws Exception {
        AppDriver.Account a = team(3, 2);
        AppDriver app = workbench(a).click("right");
        // The address is built from the phone number, so each account gets its own outbox file.
        String mail = "w" + a.phone + "@example.com";
        app.click("export_qr_tv").type("content_et", mail).click("confirm");
        assertEquals("二维码已发送至" + mail, toast(app));
        List<String> sheet = decodeSheet(mail);
        // The warehouse sheet has one code per location, 3 + 2 = 5; the last is the second
        // location of B区.
        assertEquals(5, sheet.size());
        assertEquals("l-" + cells(a, 1).get(1), sheet.get(4));

        String one = "c" + a.phone + "@example.com";
        app.click("02").click("dialog_export_qr_btn").type("content_et", one).click("confirm");
        // Exporting from location 02's dialog sends just that location's code, the second in A区.
        assertEquals(List.of("l-" + cells(a, 0).get(1)), decodeSheet(one));
    }

    @Test
    public void j33ExportingWhenTheWarehouseListFailedStaysOnTheScreen() {
        AppDriver.Account a = AppDriver.register();
        // without a team the warehouse list fails to load
        AppDriver app = workbench(a).click("right");
        // The export still runs through its dialog without leaving the screen, though no warehouse
        // loaded.
        app.click("导出二维码").type("content_et", "x" + a.phone + "@example.com").click("confirm");
        assertTrue(app.activity() instanceof WarehouseMangerActivity);
    }

    /** The codes of the QR images in the outbox file of the address. */
    static List<String> decodeSheet(String mail) throws Exception {
        // Reads <mail>.html from the folder in stub.outbox, or target/outbox by default.
        String html = new String(Files.readAllBytes(Path.of(System.getProperty("stub.outbox", "target/outbox"), mail + ".html")), "UTF-8");
        List<String> codes = new ArrayList<>();
        // Each base64 data part is decoded in document order; the match stops at the next double
        // quote, the end of the attribute.
        Matcher m = Pattern.compile("base64,([^\"]+)").matcher(html);
        while (m.find()) {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(m.group(1))));
            // getRGB fills a packed ARGB array, the form RGBLuminanceSource takes.
            int[] px = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
            // An image with no readable code makes decode throw, which fails the test.
            codes.add(new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(img.getWidth(), img.getHeight(), px)))).getText());
        }
        return codes;
    }

    @Test
    public void j34FindWhereAPartIsStoredAndOpenItsFirstLocation() {
        AppDriver.Account a = team(2);
        // Only p1002 is put away, at location 02.
        putAway(a, cells(a, 0).get(1), "p1002", "J34-1");
        AppDriver app = workbench(a).click("right").click("search_ll");
        search(app, "滤清器");
        // The key 滤清器 matches two parts.
        assertEquals(app.texts(), 2, rows(app, "search_result_rv"));
        app.click("17801-21050 空气滤清器");
        // The air filter is at no location, so it answers 暂未绑定.
        assertEquals("暂未绑定", AppDriver.toast());
        app.click("90915-YZZE1 机油滤清器");
        // The oil filter opens its first location, 02, with its stock.
        assertTrue(app.texts(), app.shows("02") && app.shows("库存") && app.shows("个"));
    }
}
