/*
 * Checks the server rules that the stock-take screens rest on, reusing ReckoningJobsTest's static
 * helpers to set up a team, locations and stock. It covers the three answers to a count check, how
 * a scan run sets the stock, the 601 answer for an item code bound to another part, and the rule
 * that goods relate only through a location code. Most checks post to the server and read reply
 * codes. Two drive the app through the scanner property, so @After clears that property and every
 * event listener.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning;

import static com.bellabex.cloudwarehouse.ui.workbench.reckoning.ReckoningJobsTest.cells;
import static com.bellabex.cloudwarehouse.ui.workbench.reckoning.ReckoningJobsTest.data;
import static com.bellabex.cloudwarehouse.ui.workbench.reckoning.ReckoningJobsTest.putAway;
import static com.bellabex.cloudwarehouse.ui.workbench.reckoning.ReckoningJobsTest.scannerSees;
import static com.bellabex.cloudwarehouse.ui.workbench.reckoning.ReckoningJobsTest.stockAt;
import static com.bellabex.cloudwarehouse.ui.workbench.reckoning.ReckoningJobsTest.team;
import static com.bellabex.cloudwarehouse.ui.workbench.reckoning.ReckoningJobsTest.workbench;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellabex.cloudwarehouse.AppDriver;
import com.bellabex.cloudwarehouse.event.EventDispatcher;
import com.bellabex.cloudwarehouse.ui.workbench.qr.QrRelevanceActivity;
import com.bellabex.cloudwarehouse.ui.workbench.reckoning.related.InitRelatedActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The rules the counts and links rest on: the three count answers, 601 for foreign codes, location codes only. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReckoningRulesTest {

    @After
    public void clear() {
        System.clearProperty("scanner.source");
        EventDispatcher.getInstance().unregisterAll();
    }

    static int code(JsonObject reply) {
        // Reads the status without asserting it, unlike data, so tests can expect codes other than
        // 1.
        return reply.get("code").getAsInt();
    }

    @Test
    public void countIsComparedWithStockAndAConfirmedCountBecomesTheStock() {
        AppDriver.Account a = team(1);
        String cid = cells(a, 0).get(0);
        putAway(a, cid, "p1001", "R1-1", "R1-2", "R1-3");
        // With a stock of 3, a count of 3 answers 800, a count of 2 answers 801 and a count of 5
        // answers 802.
        assertEquals(800, code(AppDriver.post(a, "stock/confirm/init/pre", "cid", cid, "pri_id", "p1001", "num", "3")));
        assertEquals(801, code(AppDriver.post(a, "stock/confirm/init/pre", "cid", cid, "pri_id", "p1001", "num", "2")));
        assertEquals(802, code(AppDriver.post(a, "stock/confirm/init/pre", "cid", cid, "pri_id", "p1001", "num", "5")));
        // After the three pre-checks the log list holds one entry; the confirmed count below
        // empties it.
        assertEquals(1, data(a, "stock/confirm/part/log", "normal", "").getAsJsonArray().size());

        // Confirming 5 makes 5 the stock, so the same pre-check now answers 800.
        data(a, "stock/confirm/init", "cid", cid, "pri_id", "p1001", "itype", "log", "num", "5", "how", "num");
        assertEquals(5, stockAt(a, cid, "p1001"));
        assertEquals(800, code(AppDriver.post(a, "stock/confirm/init/pre", "cid", cid, "pri_id", "p1001", "num", "5")));
        assertEquals(0, data(a, "stock/confirm/part/log", "normal", "").getAsJsonArray().size());

        // a scan run changes nothing until it is closed, and then sets the stock to the items scanned
        String run = data(a, "stock/confirm/init", "cid", cid, "pri_id", "p1001", "itype", "ware", "num", "2", "how", "scan")
                .getAsJsonObject().get("confirmid").getAsString();
        // R1-1 posted twice counts once: closing the run sets the stock to 1, not 2.
        data(a, "stock/confirm/part/post", "confirmid", run, "code", "R1-1");
        data(a, "stock/confirm/part/post", "confirmid", run, "code", "R1-1");
        assertEquals(5, stockAt(a, cid, "p1001"));
        data(a, "stock/confirm/scan/done", "confirmid", run);
        assertEquals(1, stockAt(a, cid, "p1001"));
        // Closing a run that is already closed answers 盘点已结束.
        assertEquals("盘点已结束", AppDriver.post(a, "stock/confirm/scan/done", "confirmid", run).get("msg").getAsString());
    }

    @Test
    public void anItemCodeBoundToAnotherPartGets601AndIsOnlyMovedWhenTheUserResetsIt() throws Exception {
        AppDriver.Account a = team(1);
        String cid = cells(a, 0).get(0);
        putAway(a, cid, "p1001", "R2-1");
        // Links p1002 to the same location where R2-1 is stored as p1001.
        data(a, "ware/litera/part/link", "cid", cid, "oid", "", "pid", "90915-YZZE1", "id", "p1002");
        String run = data(a, "stock/confirm/init", "cid", cid, "pri_id", "p1002", "itype", "ware", "num", "1", "how", "scan")
                .getAsJsonObject().get("confirmid").getAsString();
        // R2-1 is bound to p1001, so posting it in a p1002 run answers 601.
        assertEquals(601, code(AppDriver.post(a, "stock/confirm/part/post", "confirmid", run, "code", "R2-1")));
        JsonObject bound = AppDriver.post(a, "stock/in/part/qrcode/init", "cid", cid, "id", "p1002", "pid", "90915-YZZE1",
                "code", "R2-1", "isnew", "", "num", "1");
        assertEquals(601, code(bound));
        // The 601 reply names the pid the code is bound to.
        assertEquals("04465-33450", bound.getAsJsonObject("data").get("pid").getAsString());

        // in the app: relating the code to 机油滤清器 at that location asks, and resetting moves it
        AppDriver app = workbench(a).click("reckoning_tv");
        scannerSees("l-" + cid);
        app.click("商品关联");
        System.clearProperty("scanner.source");
        ((android.support.v7.widget.RecyclerView) app.find("search_result_rv")).getChildAt(1)
                .findViewById(com.bellabex.cloudwarehouse.R.id.add_tv).performClick();
        app.settle();
        assertTrue(app.activity() instanceof QrRelevanceActivity && app.shows("商品编号：90915-YZZE1 机油滤清器"));
        scannerSees("R2-1");
        app.advance(1);
        assertTrue(app.texts(), app.shows("此二维码已有零件信息") && app.shows("04465-33450"));
        System.clearProperty("scanner.source");
        // Resetting binds R2-1 to the current part and counts it as related.
        app.click("重置为当前关联零件");
        assertTrue(app.shows("已关联数量：1"));
        // After the reset, the same code is accepted in the p1002 run with code 1.
        assertEquals(1, code(AppDriver.post(a, "stock/confirm/part/post", "confirmid", run, "code", "R2-1")));
    }

    @Test
    public void relatingGoodsTakesOnlyALocationCodeAndAStockedLinkCannotBeRemoved() throws Exception {
        AppDriver.Account a = team(1);
        String cid = cells(a, 0).get(0);
        putAway(a, cid, "p1001", "R3-1");
        AppDriver app = workbench(a).click("reckoning_tv");
        // the user first holds the item's label to the camera, then the location's
        scannerSees("R3-1");
        app.click("商品关联");
        // An item code is refused with 请扫仓位码, and the camera then waits for the location code.
        assertTrue(ShadowToast.showedToast("请扫仓位码"));
        scannerSees("l-" + cid);
        app.advance(1);
        assertTrue(app.activity() instanceof InitRelatedActivity);
        System.clearProperty("scanner.source");

        ((android.support.v7.widget.RecyclerView) app.find("search_result_rv")).getChildAt(0).performLongClick();
        app.settle().click("确定");
        assertEquals("该仓位还有此商品库存,不能移除", AppDriver.toast());
        assertEquals(1, stockAt(a, cid, "p1001"));
        // ware/send_qrcode with an empty email answers 请输入邮箱地址.
        assertEquals("请输入邮箱地址", AppDriver.post(a, "ware/send_qrcode", "wid",
                ReckoningJobsTest.warehouse(a, 0).get("wid").getAsString(), "email", "", "cid", "", "type", "tw").get("msg").getAsString());
    }
}
