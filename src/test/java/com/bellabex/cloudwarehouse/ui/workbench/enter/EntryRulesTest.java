/*
 * Checks the server rules the entry screens rely on, mostly by posting to endpoints and comparing
 * flattened "code msg" replies, with a few checks made through the UI. State is built with
 * EntryJobsTest's helpers, so every case starts the way the job tests do. putAwayQuantityReport
 * also reads the quantity edits recorded by the stub server through EntryRoutes. order1 sets the
 * qcSenid field that pmidOf reads, so order1 must run first.
 */
package com.bellabex.cloudwarehouse.ui.workbench.enter;

import static com.bellabex.cloudwarehouse.ui.workbench.enter.EntryJobsTest.awaitingPutAway;
import static com.bellabex.cloudwarehouse.ui.workbench.enter.EntryJobsTest.checked;
import static com.bellabex.cloudwarehouse.ui.workbench.enter.EntryJobsTest.detail;
import static com.bellabex.cloudwarehouse.ui.workbench.enter.EntryJobsTest.entryList;
import static com.bellabex.cloudwarehouse.ui.workbench.enter.EntryJobsTest.lines;
import static com.bellabex.cloudwarehouse.ui.workbench.enter.EntryJobsTest.location;
import static com.bellabex.cloudwarehouse.ui.workbench.enter.EntryJobsTest.order;
import static com.bellabex.cloudwarehouse.ui.workbench.enter.EntryJobsTest.owner;
import static com.bellabex.cloudwarehouse.ui.workbench.enter.EntryJobsTest.scannerSees;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bellabex.cloudwarehouse.AppDriver;
import com.bellabex.cloudwarehouse.stub.EntryRoutes;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rules the entry jobs rest on: state order, the 603 confirm, item codes, quantity reports, permission. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EntryRulesTest {

    @After
    public void clearScanner() {
        // Only the scanner source is set by these tests, so it is the only property cleared after
        // each one.
        System.clearProperty("scanner.source");
    }

    private static String msg(AppDriver.Account a, String path, String... fields) {
        JsonObject r = AppDriver.post(a, path, fields);
        // Flattens the reply so a test compares one string such as "0 请先添加商品"; a reply missing
        // code or msg would throw here.
        return r.get("code").getAsInt() + " " + r.get("msg").getAsString();
    }

    /** Orders move 6 → 0 → 1 → 2 → 3 only as their lines allow; partial arrivals split lines. */
    @Test
    public void orderStatesFollowTheirLines() {
        AppDriver.Account a = owner();
        // The draft gets the fixed number "X1" and no parts, so create/done is refused and a
        // second create with "X1" is refused as a duplicate.
        String draft = AppDriver.post(a, "stock/in/create", "enid", "X1", "expressid", "", "company", "顺丰")
                .getAsJsonObject("data").get("senid").getAsString();
        assertEquals("0 请先添加商品", msg(a, "stock/in/create/done", "senid", draft));
        assertEquals("0 入库单号已存在", msg(a, "stock/in/create", "enid", "X1", "expressid", "", "company", "京东"));

        String senid = order(a, "顺丰", "p1001", "3");
        // Once an order is done, parts can no longer be added to it.
        assertEquals("0 入库单状态已变更,请刷新", msg(a, "stock/in/parts_ins", "senid", senid, "pri_id", "p1002", "num", "1"));
        String pmid = detail(a, senid).getAsJsonArray("pids").get(0).getAsJsonObject().get("pmid").getAsString();
        // An arrival of 4 against 3 is refused. An arrival of 1 is accepted and leaves lnum 3 − 1
        // = 2, with one line in QC while the order stays at status 0.
        assertEquals("0 到货数量不正确", msg(a, "stock/in/create/split", "senid", senid, "pmid", pmid, "num", "4"));
        assertEquals("1 到货1件", msg(a, "stock/in/create/split", "senid", senid, "pmid", pmid, "num", "1"));
        assertEquals(2, detail(a, senid).getAsJsonArray("pids").get(0).getAsJsonObject().get("lnum").getAsInt());
        assertEquals(1, lines(a, senid, 1).size());
        assertEquals(0, detail(a, senid).get("status").getAsInt());
        // Receiving the other 2 moves the order to status 1, after which a refund is refused.
        msg(a, "stock/in/create/split", "senid", senid, "pmid", pmid, "num", "2");
        assertEquals(1, detail(a, senid).get("status").getAsInt());
        assertEquals("0 入库单状态已变更,请刷新", msg(a, "stock/in/refund", "senid", senid));

        assertEquals("0 还有商品未完成质检", msg(a, "stock/in/checkin/finish", "senid", senid));
        String first = lines(a, senid, 1).get(0).getAsJsonObject().get("pmid").getAsString();
        msg(a, "stock/in/check_in/scan", "senid", senid, "pmid", first, "code", "S-1", "status", "1", "num", "1");
        // The first line holds 2 units, so one scanned code is not enough to finish it; checked()
        // adds the second code.
        assertEquals("0 还有商品未质检", msg(a, "stock/in/check/part/done", "senid", senid, "pmid", first));
        checked(a, senid, first, "S-2");
        String second = lines(a, senid, 1).get(0).getAsJsonObject().get("pmid").getAsString();
        msg(a, "stock/in/check_in/scan", "senid", senid, "pmid", second, "code", "S-3", "status", "1", "num", "1");
        // The second line's only item is scanned, but finishing without an image is refused;
        // checked() with no codes then posts the image and finishes it.
        assertEquals("0 请上传质检图片", msg(a, "stock/in/check/part/done", "senid", senid, "pmid", second));
        checked(a, senid, second);
        assertEquals("1 质检已完成", msg(a, "stock/in/checkin/finish", "senid", senid));
        // With QC finished but nothing stored, put-away cannot be finished.
        assertEquals("0 还有商品未入库", msg(a, "stock/in/in_storage/finish", "senid", senid));
    }

    /** Item codes: bound once; only a line's good, not yet stored codes go in; "all" first answers 603 and stores nothing. */
    @Test
    public void itemCodesAndThe603Confirm() {
        AppDriver.Account a = owner();
        // C-1 to C-3 are already bound to a line awaiting put-away, while the second order's line
        // is used to test binding.
        JsonObject line = awaitingPutAway(a, "C-1", "C-2", "C-3");
        String senid = order(a, "京东", "p1004", "2");
        AppDriver.post(a, "stock/in/get/done", "senid", senid);
        String pmid = lines(a, senid, 1).get(0).getAsJsonObject().get("pmid").getAsString();
        // The arguments are kept in an array so the code (index 5) and the num (index 9) can be
        // changed between calls.
        String[] scan = {"senid", senid, "pmid", pmid, "code", "C-1", "status", "2", "num", "1"};
        assertEquals("0 二维码已被其他零件关联", msg(a, "stock/in/check_in/scan", scan));
        scan[5] = "BAD-1";
        assertEquals("1 成功", msg(a, "stock/in/check_in/scan", scan));
        assertEquals("0 此二维码已关联", msg(a, "stock/in/check_in/scan", scan));
        scan[5] = "BAD-2";
        scan[9] = "2";
        // The line holds 2 and BAD-1 already covers 1, so relating 2 more exceeds the line's
        // quantity.
        assertEquals("0 关联数量超出商品数量", msg(a, "stock/in/check_in/scan", scan));

        String loc = location(a);
        // The location scan takes the full "l-" code, while the item scans take the bare cid.
        String cid = loc.substring(2);
        String sen = line.get("senid").getAsString();
        String pm = line.get("pmid").getAsString();
        assertEquals("0 仓位不存在", msg(a, "stock/in/in_storage/scan/ware", "senid", sen, "pmid", pm, "code", "l-999999"));
        JsonObject ware = AppDriver.post(a, "stock/in/in_storage/scan/ware", "senid", sen, "pmid", pm, "code", loc).getAsJsonObject("ware");
        assertEquals(3, ware.get("in_storage_left").getAsInt());
        // BAD-1 is bound to the other order's line, so it is refused for this one; C-1 is stored
        // once and refused a second time.
        assertEquals("0 二维码不属于此商品", msg(a, "stock/in/in_storage/scan/part", "senid", sen, "pmid", pm, "cid", cid, "code", "BAD-1"));
        assertEquals("1 入库成功", msg(a, "stock/in/in_storage/scan/part", "senid", sen, "pmid", pm, "cid", cid, "code", "C-1"));
        assertEquals("0 此二维码已入库", msg(a, "stock/in/in_storage/scan/part", "senid", sen, "pmid", pm, "cid", cid, "code", "C-1"));

        // With all left empty, the server answers 603 with 2 still left and stores nothing, so the
        // count stays 1. Repeating the call with "all" stores the last 2 and brings the count to
        // 3.
        JsonObject confirm = AppDriver.post(a, "stock/in/in_storage/scan/part/all", "senid", sen, "pmid", pm, "cid", cid, "code", "C-2", "all", "");
        assertEquals(603, confirm.get("code").getAsInt());
        assertEquals(2, confirm.getAsJsonObject("data").get("in_storage_left").getAsInt());
        assertEquals(1, stored(a));
        JsonObject done = AppDriver.post(a, "stock/in/in_storage/scan/part/all", "senid", sen, "pmid", pm, "cid", cid, "code", "C-2", "all", "all");
        assertEquals(0, done.getAsJsonObject("data").get("in_storage_left").getAsInt());
        assertEquals(3, stored(a));
    }

    private static int stored(AppDriver.Account a) {
        // Reads the num of the first storage record listed for p1004.
        return AppDriver.post(a, "stock/in/part/ware/info", "senid", "", "pmid", "", "id", "p1004")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("num").getAsInt();
    }

    /** Put-away's 数量异常: the same total is refused by the app; another is logged as an exception and lowers what is left. */
    @Test
    public void putAwayQuantityReport() throws Exception {
        AppDriver.Account a = owner();
        JsonObject line = awaitingPutAway(a, "Q-1", "Q-2", "Q-3");
        // The screen is opened with no code set to scan.
        AppDriver app = entryList(a).click("待入库").click("扫码入库");
        app.click("数量异常").type("content_et", "3").click("确定");
        // Entering the current total of 3 is refused in the app.
        assertEquals("修改前后数量一致", AppDriver.toast());
        app.click("数量异常").type("content_et", "2").click("确定");
        // Entering 2 is accepted, and what is left drops to 2.
        assertEquals("入库数量已修改为2", AppDriver.toast());
        assertTrue(app.shows("剩余未入库数量：2"));
        // The stub's last recorded edit must name this line at the 入库 step, going from 3 to 2.
        EntryRoutes.Edit edit = last(EntryRoutes.of(AppDriver.server().store).edits);
        assertEquals(line.get("pmid").getAsString(), edit.pmid);
        assertEquals("入库", edit.step);
        assertEquals(3, edit.from);
        assertEquals(2, edit.to);
        app.click("数量异常").type("content_et", "0").click("确定");
        // nothing left: the screen closes and the 待入库 list drops the line
        assertTrue(app.activity() instanceof EnterWarehouseActivity);
        assertFalse(app.texts(), app.shows("06H905601A 点火线圈"));
        // Arguments are evaluated left to right, so order1 sets qcSenid before pmidOf reads it.
        // The QC count cannot go below the 1 code already related.
        assertEquals("0 数量不能少于已关联数量", msg(a, "stock/in/check/num/edit", "senid", order1(a), "pmid", pmidOf(a), "num", "0"));
    }

    /**
     * Holds the senid of the last order made by order1; it is null until order1 runs.
     */
    private String qcSenid;

    /** An order awaiting QC of one line with one code related. */
    private String order1(AppDriver.Account a) {
        // An order of 2 units of p1003 is received, and one code is related as good, so its
        // related count is 1.
        qcSenid = order(a, "顺丰", "p1003", "2");
        AppDriver.post(a, "stock/in/get/done", "senid", qcSenid);
        AppDriver.post(a, "stock/in/check_in/scan", "senid", qcSenid, "pmid", pmidOf(a), "code", "R-1", "status", "1", "num", "1");
        return qcSenid;
    }

    private String pmidOf(AppDriver.Account a) {
        return lines(a, qcSenid, 1).get(0).getAsJsonObject().get("pmid").getAsString();
    }

    private static <T> T last(java.util.List<T> list) {
        // Throws on an empty list.
        return list.get(list.size() - 1);
    }

    /** Creating an order needs a role in the team: a member without one is told to ask the admin. */
    @Test
    public void createNeedsARole() {
        AppDriver.Account boss = owner();
        AppDriver.Account member = AppDriver.register();
        // The member joins the owner's team, whose tid comes from the owner's current_team,
        // without being given a role.
        AppDriver.post(boss, "user/team/team_user_add", "tid", AppDriver.post(boss, "user/userinfo", "uid", boss.uid, "hashid", boss.hashid)
                .getAsJsonObject("data").getAsJsonObject("current_team").get("tid").getAsString(), "ad_uid", member.uid);
        AppDriver app = entryList(member).click("create_dfb");
        assertEquals("当前没有权限,请联系管理员", AppDriver.toast());
        // The create tap must only raise the toast and never open the order editor.
        assertFalse(app.activity() instanceof com.bellabex.cloudwarehouse.ui.workbench.enter.create.CreateEntryActivity);
    }
}
