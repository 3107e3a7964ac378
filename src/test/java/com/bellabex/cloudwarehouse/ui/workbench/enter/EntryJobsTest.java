/*
 * Drives the entry-order screens end to end through AppDriver under Robolectric, after first
 * building the server state each test needs through the same endpoints the app calls. The static
 * helpers are meant to run in order: owner() registers a user with a team, order() creates and
 * finishes an order, "stock/in/get/done" marks it arrived, checked() finishes QC of a line,
 * location() creates a storage location, and awaitingPutAway() chains these together. Each test
 * then signs in through entryList(), taps through the UI, and checks both the screen and the
 * server's answers. Scanned codes and photos come from system properties, which are cleared after
 * every test. EntryRulesTest imports these helpers statically.
 */
package com.bellabex.cloudwarehouse.ui.workbench.enter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bellabex.cloudwarehouse.AppDriver;
import com.bellabex.cloudwarehouse.custom.LMRecyclerView;
import com.bellabex.cloudwarehouse.ui.workbench.enter.quality.EnterQualityInfoActivity;
import com.bellabex.cloudwarehouse.ui.workbench.enter.records.QualityRecordsActivity;
import com.bellabex.cloudwarehouse.ui.workbench.qr.QrRelevanceActivity;
import com.google.gson.JsonArray;
import com.bellabex.cloudwarehouse.ui.workbench.enter.create.CreateEntryActivity;
import com.bellabex.cloudwarehouse.ui.workbench.enter.detail.WarehousingEntryDetailActivity;
import com.bellabex.cloudwarehouse.ui.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** J12–J18: entry orders from the workbench's 入库. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EntryJobsTest {

    /**
     * Runs after every test because the scanner and photo sources are JVM-wide system properties,
     * so a value left set would be read by the next test's scans.
     */
    @After
    public void clearScanner() {
        System.clearProperty("scanner.source");
        System.clearProperty("takephoto.source");
    }

    /**
     * Delegates to AppDriver so that EntryRulesTest can import it statically along with the other
     * setup helpers.
     */
    static void scannerSees(String text) throws Exception {
        AppDriver.scannerSees(text);
    }

    /** A new user with a team of their own (so holding every role). */
    static AppDriver.Account owner() {
        AppDriver.Account a = AppDriver.register();
        // The team name is built from the account's phone, so every new owner gets a distinct
        // team; logo, address and phone are sent empty.
        AppDriver.post(a, "user/team", "team_name", "仓库" + a.phone, "logo_url", "", "team_address", "", "team_phone", "");
        return a;
    }

    /** The user signed in, on the entry list. */
    static AppDriver entryList(AppDriver.Account a) {
        // Signing in has to come before MainActivity starts; the tap on "入库" leaves the returned
        // driver on the entry list.
        AppDriver.signIn(a);
        return new AppDriver().start(MainActivity.class).click("入库");
    }

    /** Types into a search box and presses the keyboard's search key. */
    static void search(AppDriver app, String id, String key) {
        // The cast assumes the id names an EditText. Firing IME_ACTION_SEARCH stands in for the
        // keyboard key, and settle() lets the resulting request and list update finish before the
        // caller asserts.
        EditText et = (EditText) app.find(id);
        et.setText(key);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();
    }

    /** J14: number, shipper (refused without), parts by search and by scan, a removal, a draft reopened, save. */
    @Test
    public void createEntryOrder() throws Exception {
        AppDriver.Account a = owner();
        AppDriver app = entryList(a);
        app.click("create_dfb");
        // The generated number is read before saving so it can be compared with the enid the
        // server stores at the end.
        String enid = ((TextView) app.find("order_number_et")).getText().toString();
        assertTrue(enid.startsWith("RK"));
        app.click("next_btn");
        // Pressing next with the logistics number and shipper both empty must be refused with this
        // toast.
        assertEquals("请填写完整信息", AppDriver.toast());
        app.type("logistics_number_et", "SF1001").type("shipper_et", "顺丰速运").click("next_btn");
        app.activity().recreate(); // e.g. rotated: the created order stays in the editor
        // Lets the recreated activity finish laying out before the next tap looks for views.
        app.settle();

        app.click("搜索添加");
        search(app, "bill_number_et", "滤清器");
        assertTrue(app.shows("90915-YZZE1 机油滤清器") && app.shows("17801-21050 空气滤清器"));
        app.click("90915-YZZE1 机油滤清器").type("goods_count_et", "2").click("添加到入库单");
        // The scanner source is set before "扫码添加" is tapped, so the scan screen reads this code as
        // soon as it opens.
        scannerSees("04465-33450");
        app.click("扫码添加").type("goods_count_et", "3").click("添加到入库单");
        // Each line shows its count in its own part's unit: 2 of the searched filter and 3 of the
        // scanned part.
        assertTrue(app.shows("2个") && app.shows("3套"));
        // After the removal is confirmed, the searched part must be gone from the unsaved order.
        app.click("删除").click("确定");
        assertFalse(app.shows("90915-YZZE1 机油滤清器"));
        // Leaving the editor and switching tabs away and back reloads 待收货. Tapping the shipper
        // must then reopen the draft in CreateEntryActivity with the scanned line still on it.
        app.back().click("待质检").click("待收货");
        app.click("顺丰速运");
        assertTrue(app.activity() instanceof CreateEntryActivity && app.shows("3套"));
        app.click("保存");
        assertTrue(app.activity() instanceof WarehousingEntryDetailActivity);
        // This fresh account has only the one order, so the first item in the status-0 list is the
        // order just saved.
        JsonObject order = AppDriver.post(a, "stock/in/list/all", "status", "0", "itype", "2", "days", "0", "page", "1", "num", "20")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(enid, order.get("enid").getAsString());
        assertEquals(0, order.get("status").getAsInt());
    }

    // ---- starting state, built through the server's endpoints

    /** A saved entry order (status 0) of parts and counts: "p1001", "3", ...; its senid. */
    static String order(AppDriver.Account a, String company, String... partsAndNums) {
        // Follows the server's creation order: generate an "in" number, create the order with an
        // empty express id to get its senid, insert each part, then call create/done.
        // EntryRulesTest shows that create/done is refused while no part has been added.
        String enid = AppDriver.post(a, "stock/id/gener", "itype", "in").get("data").getAsString();
        String senid = AppDriver.post(a, "stock/in/create", "enid", enid, "expressid", "", "company", company)
                .getAsJsonObject("data").get("senid").getAsString();
        // Walks the arguments in pairs, and i + 1 < length drops a trailing part with no count;
        // for example ("p1001", "3", "p1002") inserts only p1001 with 3.
        for (int i = 0; i + 1 < partsAndNums.length; i += 2) {
            AppDriver.post(a, "stock/in/parts_ins", "senid", senid, "pri_id", partsAndNums[i], "num", partsAndNums[i + 1]);
        }
        AppDriver.post(a, "stock/in/create/done", "senid", senid);
        return senid;
    }

    /** The lines of the order in a stage (1 QC, 2 put-away), as the lists give them. */
    static JsonArray lines(AppDriver.Account a, String senid, int stage) {
        // Reads a single page of up to 99 stage lines with an empty tid and keeps only those whose
        // senid matches. Lines from the account's other orders are therefore excluded, and callers
        // index the result by position.
        JsonArray all = AppDriver.post(a, "stock/in/list/part", "tid", "", "status", String.valueOf(stage), "page", "1", "num", "99")
                .getAsJsonArray("data");
        JsonArray mine = new JsonArray();
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getAsJsonObject().get("senid").getAsString().equals(senid)) {
                mine.add(all.get(i));
            }
        }
        return mine;
    }

    /** QC of a line through the server: each code a good item, a photo, done. */
    static void checked(AppDriver.Account a, String senid, String pmid, String... codes) {
        for (String code : codes) {
            // Each code is scanned with status 1 and num 1, so one code covers one good item. The
            // image and the done call must follow in this order, because EntryRulesTest shows
            // part/done is refused while items are unchecked or no image has been posted. With no
            // codes, only the photo and the done call are sent.
            AppDriver.post(a, "stock/in/check_in/scan", "senid", senid, "pmid", pmid, "code", code, "status", "1", "num", "1");
        }
        AppDriver.post(a, "stock/in/check/image/post", "senid", senid, "pmid", pmid, "checkimgs", "http://img/1.jpg");
        AppDriver.post(a, "stock/in/check/part/done", "senid", senid, "pmid", pmid);
    }

    /** An order of one part arrived and QC'd with these item codes (awaiting put-away); its line. */
    static JsonObject awaitingPutAway(AppDriver.Account a, String... codes) {
        // The part count equals the number of codes, so checking every code finishes QC of the
        // single line. For example, three codes make an order of "3" for p1004 and three scans.
        // The line is then read back from stage 2, where QC moved it.
        String senid = order(a, "安能物流", "p1004", String.valueOf(codes.length));
        AppDriver.post(a, "stock/in/get/done", "senid", senid);
        checked(a, senid, lines(a, senid, 1).get(0).getAsJsonObject().get("pmid").getAsString(), codes);
        return lines(a, senid, 2).get(0).getAsJsonObject();
    }

    /** A new warehouse with one zone of two locations; the first location's QR code. */
    static String location(AppDriver.Account a) {
        // Creates one warehouse with zone "A区" of 2 locations, then takes the first warehouse
        // listed and its zone's first location, which on a fresh account can only be the new one.
        // The returned code is "l-" plus the location's cid, the form the location scan accepts;
        // EntryRulesTest strips the prefix again with substring(2).
        AppDriver.post(a, "ware/create", "warehouse", "{\"wname\":\"总仓\",\"include\":[{\"num\":\"2\",\"qname\":\"A区\"}]}");
        JsonObject w = AppDriver.post(a, "ware/warehouse/list", "normal", "").getAsJsonArray("data").get(0).getAsJsonObject();
        String qid = w.getAsJsonArray("include").get(0).getAsJsonObject().get("qid").getAsString();
        JsonObject l = AppDriver.post(a, "ware/litera/list", "wid", w.get("wid").getAsString(), "qid", qid, "page", "1", "num", "40")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        return "l-" + l.get("cid").getAsString();
    }

    static JsonObject detail(AppDriver.Account a, String senid) {
        // Tests read the order's status, enid and pids from this data object.
        return AppDriver.post(a, "stock/in/detail/show", "senid", senid, "status", "0").getAsJsonObject("data");
    }

    /** Scrolls a list to its end as a finger would, which asks for the next page. */
    static void scrollToEnd(AppDriver app, String id) {
        // After jumping to the last item and settling, the scroll and idle callbacks are fired by
        // hand, so the list's end-of-scroll handling runs as it would after a finger's fling. The
        // final settle lets the next page arrive before the caller counts items.
        LMRecyclerView rv = (LMRecyclerView) app.find(id);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        app.settle();
        rv.onScrolled(0, 10);
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        app.settle();
    }

    /** J12: the four stage lists, the letter index, the finished tab's pickers and paging. */
    @Test
    public void browseStageLists() {
        AppDriver.Account a = owner();
        order(a, "顺丰速运", "p1001", "1");
        order(a, "安能物流", "p1002", "1");
        // Twenty-one refunded orders are one more than the finished list's first page of 20, so
        // one scroll loads exactly one more and a second scroll finds nothing further.
        for (int i = 0; i < 21; i++) {
            AppDriver.post(a, "stock/in/refund", "senid", order(a, "德邦", "p1003", "1"));
        }
        String senid = order(a, "京东物流", "p1005", "2", "p1006", "1");
        AppDriver.post(a, "stock/in/get/done", "senid", senid);
        // Index 1 picks the second stage-1 line, and only that line is checked. One part therefore
        // stays under 待质检 while the other moves to 待入库, which is what the asserts below expect.
        checked(a, senid, lines(a, senid, 1).get(1).getAsJsonObject().get("pmid").getAsString(), "JD-1");

        AppDriver app = entryList(a);
        RecyclerView index = (RecyclerView) app.find("navigation_rv");
        assertEquals(3, index.getAdapter().getItemCount());
        RecyclerView list = (RecyclerView) app.find("unreceived_rv");
        // notifyDataSetChanged leaves no laid-out rows matching the data, so this tap must neither
        // open a screen nor crash; the next assert checks the list is still showing.
        list.getAdapter().notifyDataSetChanged();
        list.getChildAt(0).performClick(); // a tap after a refresh, before the next layout: no row
        assertTrue(app.activity() instanceof EnterWarehouseActivity);
        assertTrue(app.shows("安能物流"));
        // Tapping an index letter must bring the matching shipper's order into view.
        app.click("S");
        assertTrue(app.shows("顺丰速运"));

        app.click("待质检");
        assertTrue(app.shows("LR033302 雨刮片") && !app.shows("31200-R60-U01 蓄电池"));
        app.click("待入库");
        // No location exists yet in this test, so the put-away line shows 暂无仓位.
        assertTrue(app.shows("31200-R60-U01 蓄电池") && app.shows("暂无仓位"));

        app.click("已完成");
        // The finished tab's first page holds 20 orders, and 已退货 marks the refunded ones.
        assertEquals(20, ((RecyclerView) app.find("finish_rv")).getAdapter().getItemCount());
        assertTrue(app.shows("已退货"));
        scrollToEnd(app, "finish_rv");
        assertEquals(21, ((RecyclerView) app.find("finish_rv")).getAdapter().getItemCount());
        scrollToEnd(app, "finish_rv");
        assertEquals("没有更多数据了", AppDriver.toast());
        app.click("type_sp");
        ((NumberPicker) find(app.topDialog().getWindow().getDecorView(), NumberPicker.class)).setValue(3);
        app.click("确定");
        // After the choice, the filter shows 全部到货 and no order of this account matches it.
        assertTrue(app.shows("全部到货") && app.shows("暂无数据"));
        app.activity().recreate(); // e.g. rotated: the tabs are not added twice
        app.settle().click("待收货");
        // After recreation, the waiting tab must not show the finished tab's time filter.
        assertFalse(app.shows("全部时间 ▼"));
    }

    /** J13: each tab's search finds by number, shipper or part and opens the right screen; the header search sends nothing. */
    @Test
    public void searchBillsAndLines() {
        AppDriver.Account a = owner();
        // Both lines of this order have arrived and so sit in QC, while the second order still
        // waits; this gives each tab something to find.
        String senid = order(a, "顺丰速运", "p1001", "1", "p1002", "1");
        AppDriver.post(a, "stock/in/get/done", "senid", senid);
        order(a, "安能物流", "p1003", "1");
        AppDriver app = entryList(a);

        app.click("search_ll");
        // "RK" begins every generated order number, yet the header search must list no order.
        search(app, "bill_number_et", "RK");
        assertFalse(app.shows("顺丰速运"));
        app.back();

        app.click("搜索单号");
        // In the waiting tab, a search by shipper finds exactly one order, and tapping it opens
        // that order's detail.
        search(app, "bill_number_et", "安能");
        assertEquals(1, ((RecyclerView) app.find("search_result_rv")).getAdapter().getItemCount());
        app.click("安能物流");
        assertTrue(app.activity() instanceof WarehousingEntryDetailActivity && app.shows("17801-21050 空气滤清器"));
        // In 待质检 the search matches part names, so "机油" finds the one line, and its 质检 button
        // opens quality entry for that line.
        app.back().back().click("待质检").click("搜索单号");
        search(app, "bill_number_et", "机油");
        assertEquals(1, ((RecyclerView) app.find("search_result_rv")).getAdapter().getItemCount());
        app.click("质检");
        assertTrue(app.activity() instanceof EnterQualityInfoActivity && app.shows("90915-YZZE1 机油滤清器"));
    }

    /**
     * Depth-first search that returns root itself if it matches, otherwise the first match among
     * the children in child order, and null when the tree holds none.
     */
    static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** J15: arrival of one line in part, the rest in full; finishing QC and put-away; a finished order's records. */
    @Test
    public void detailByStatus() throws Exception {
        AppDriver.Account a = owner();
        String senid = order(a, "顺丰速运", "p1001", "3", "p1002", "1");
        AppDriver app = entryList(a).click("顺丰速运");
        // Confirming an arrival with no count entered is refused.
        app.click("确认到货").click("确定");
        assertEquals("请输入到货数量", AppDriver.toast());
        // Receiving 1 of the 3 units splits the line, leaving 2 unreceived.
        app.type("content_et", "1").click("确定");
        assertTrue(app.shows("未收货数量") && app.shows("2套"));
        // The same label is tapped twice before the toast confirms full arrival.
        app.click("全部到货").click("全部到货");
        assertEquals("已确认全部到货", AppDriver.toast());
        // Stage 1 now holds three lines: the 1 unit received first, the 2 received after it, and
        // the other part.
        assertEquals(3, lines(a, senid, 1).size());

        // The order is opened by tapping its enid, which the test never saw and so reads from the
        // server.
        app.click(AppDriver.post(a, "stock/in/detail/show", "senid", senid, "status", "0").getAsJsonObject("data").get("enid").getAsString());
        app.click("确认");
        assertEquals("还有商品未完成质检", AppDriver.toast());
        // Each pass checks the line at index 0, because a checked line leaves stage 1. The codes
        // "SF-<i>a" and "SF-<i>b" are cut to the line's num, so copyOf keeps only "a" for a line
        // of 1 and both codes for a line of 2.
        String code = "SF-";
        for (int i = 0; i < 3; i++) {
            JsonObject l = lines(a, senid, 1).get(0).getAsJsonObject();
            String[] codes = {code + i + "a", code + i + "b"};
            checked(a, senid, l.get("pmid").getAsString(), java.util.Arrays.copyOf(codes, l.get("num").getAsInt()));
        }
        app.click("确认");
        // Once every line has passed QC, 确认 moves the order to status 2.
        assertEquals(2, detail(a, senid).get("status").getAsInt());
        String loc = location(a);
        // Each line is stored whole at the one location, using its first code with all set to
        // "all". Index 0 is read again each pass because a stored line leaves stage 2.
        for (int i = 0; i < 3; i++) {
            JsonObject l = lines(a, senid, 2).get(0).getAsJsonObject();
            AppDriver.post(a, "stock/in/in_storage/scan/part/all", "senid", senid, "pmid", l.get("pmid").getAsString(),
                    "cid", loc, "code", code + i + "a", "all", "all");
        }
        // Switching tabs reloads the list before the order is reopened; 确认 then finishes it at
        // status 3.
        app.click("待质检").click("待收货").click(detail(a, senid).get("enid").getAsString()).click("确认");
        assertEquals(3, detail(a, senid).get("status").getAsInt());

        app.click("已完成").click(detail(a, senid).get("enid").getAsString());
        assertTrue(app.shows("2套"));
        app.click("check_record_tv");
        // app.texts() is passed as the failure message, so a failed assert prints what the screen
        // showed.
        assertTrue(app.texts(), app.activity() instanceof QualityRecordsActivity && app.texts().contains("质检时间: "));
    }

    /** J15: the last line's arrival on the detail screen makes its quality entry reachable. */
    @Test
    public void lastArrivalOffersQualityEntry() {
        AppDriver.Account a = owner();
        order(a, "顺丰速运", "p1001", "2");
        AppDriver app = entryList(a).click("顺丰速运");
        // Receiving both units leaves the only line nothing more to arrive, after which the
        // detail's 入库 action opens quality entry.
        app.click("确认到货").type("content_et", "2").click("确定");
        app.click("入库");
        assertTrue(app.activity() instanceof EnterQualityInfoActivity);
    }

    /** J16: a photo (the grid drops it when deleted in the preview), two item codes related as good (one scanned twice), save; the line moves to put-away. */
    @Test
    public void qualityCheckLine() throws Exception {
        AppDriver.Account a = owner();
        String senid = order(a, "顺丰速运", "p1002", "2");
        AppDriver.post(a, "stock/in/get/done", "senid", senid);
        // A real 40×40 PNG is written and set as the photo source, so the camera step returns an
        // image the upload can carry.
        File photo = File.createTempFile("qc-photo", ".png");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        System.setProperty("takephoto.source", photo.getPath());
        AppDriver app = entryList(a).click("待质检").click("质检");
        app.click("question_iv");
        // The grid is taken after the first photo so that the same view can be counted after the
        // deletion; save stays disabled after it.
        ViewGroup grid = (ViewGroup) app.find("no_problem_pic_rv");
        app.click("question_iv").click("delete_iv");
        assertEquals(1, grid.getChildCount());
        assertFalse(app.find("save_quality_btn").isEnabled());

        // This code is read when 二维码关联 opens, which leaves one of the two items to relate.
        scannerSees("QC-1");
        app.click("二维码关联");
        assertTrue(app.shows("剩余未关联数量：1"));
        // advance(1) lets the scanner deliver the same code again, and it is refused as already
        // related.
        app.advance(1);
        assertEquals("此二维码已关联", AppDriver.toast());
        scannerSees("QC-2");
        // A second, distinct code relates the last item and returns to quality entry, where save
        // is now enabled.
        app.advance(1);
        assertTrue(app.activity() instanceof EnterQualityInfoActivity);
        assertTrue(app.find("save_quality_btn").isEnabled());
        app.click("保存");
        // After saving, the line has left stage 1. Its check, read from stage 2, counts 2 items
        // and holds an image URL under /uploads/, which shows the photo went through the server's
        // upload.
        assertEquals(0, lines(a, senid, 1).size());
        JsonObject check = AppDriver.post(a, "stock/in/one/check/detail", "senid", senid, "pmid",
                lines(a, senid, 2).get(0).getAsJsonObject().get("pmid").getAsString()).getAsJsonObject("data").getAsJsonObject("check");
        assertEquals(2, check.get("checknum").getAsInt());
        assertTrue(check.getAsJsonArray("checkimgs").get(0).getAsString().contains("/uploads/"));
    }

    /** J17: an item before a location is refused; one item put away, then the rest at once after the 603 confirm. */
    @Test
    public void putAwayLine() throws Exception {
        AppDriver.Account a = owner();
        JsonObject line = awaitingPutAway(a, "PA-1", "PA-2", "PA-3");
        String loc = location(a);
        AppDriver app = entryList(a).click("待入库");
        // An item code scanned before any location code is refused.
        scannerSees("PA-1");
        app.click("扫码入库");
        assertEquals("请先扫仓位码", AppDriver.toast());
        scannerSees(loc);
        app.advance(1);
        scannerSees("PA-1");
        app.click("部分入库");
        app.advance(1);
        // 部分入库 stores the one scanned item, leaving 2 of the 3.
        assertTrue(app.shows("已入库数量：1") && app.shows("剩余未入库数量：2"));
        scannerSees(loc);
        app.advance(1);
        scannerSees("PA-2");
        app.click("全部入库");
        // 全部入库 asks to confirm the remaining 2 before storing them.
        assertTrue(app.shows("确认入库数量为 2 吗"));
        app.click("确认入库");
        assertFalse(app.activity() instanceof QrRelevanceActivity);
        assertEquals(0, lines(a, line.get("senid").getAsString(), 2).size());
        // The server then reports all 3 units of p1004 stored in A区, the zone location() created.
        JsonObject stored = AppDriver.post(a, "stock/in/part/ware/info", "senid", "", "pmid", "", "id", "p1004")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(3, stored.get("num").getAsInt());
        assertEquals("A区", stored.get("qname").getAsString());
    }

    /** J18: an unknown code is refused; an item's code finds its pending put-away, which opens the put-away scan. */
    @Test
    public void findPutAwayByScan() throws Exception {
        AppDriver.Account a = owner();
        awaitingPutAway(a, "FD-1", "FD-2");
        AppDriver app = entryList(a).click("待入库");
        // A code that belongs to no pending put-away is refused with a toast.
        scannerSees("NO-SUCH-CODE");
        app.click("扫码搜索");
        assertEquals("未找到此二维码待入库的商品", AppDriver.toast());
        scannerSees("FD-2");
        app.advance(1);
        // FD-2 belongs to the awaiting line, so that line's part is shown with its count of 2.
        assertTrue(app.shows("06H905601A 点火线圈") && app.shows("2"));
        // The source is cleared so the put-away screen opened next does not read FD-2 at once and
        // stays at its first step, asking for a location code.
        System.clearProperty("scanner.source");
        app.click("enter_ware_action_tv");
        assertTrue(app.activity() instanceof QrRelevanceActivity && app.shows("第一步：对准入库商品仓位码扫一扫"));
    }
}
