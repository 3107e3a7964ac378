/*
 * Tests the server's outbound rules mostly by direct requests: pick answers 601 and 602, box codes
 * bound once and only after matching, shipping that needs logistics, and orders that refuse to
 * move backward. Replies are checked either with ok or with refused, which expects code 0 and an
 * exact message. One case also drives the pick screen to see how a 602 reply is shown there.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out;

import static com.bellabex.cloudwarehouse.AppDriver.post;
import static com.bellabex.cloudwarehouse.ui.workbench.out.OutFixtures.detail;
import static com.bellabex.cloudwarehouse.ui.workbench.out.OutFixtures.ok;
import static com.bellabex.cloudwarehouse.ui.workbench.out.OutFixtures.order;
import static com.bellabex.cloudwarehouse.ui.workbench.out.OutFixtures.pmid;
import static com.bellabex.cloudwarehouse.ui.workbench.out.OutFixtures.stockAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellabex.cloudwarehouse.AppDriver;
import com.bellabex.cloudwarehouse.ui.workbench.out.detail.WarehousingOutDetailActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The rules the outbound workflow rests on: 601/602 pick answers, boxes bound once, shipping needs logistics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OutboundRulesTest {

    @After
    public void clearScanner() {
        System.clearProperty("scanner.source");
    }

    /**
     * Returns the raw reply, since 601 and 602 are answers to inspect, not failures.
     */
    private static JsonObject pick(AppDriver.Account a, String souid, String pmid, String code, String isnew, String num, String cid) {
        return post(a, "stock/out/part/scan/ware", "souid", souid, "pmid", pmid, "code", code, "isnew", isnew, "num", num, "cid", cid);
    }

    private static void refused(JsonObject reply, String msg) {
        // The reply is the assertion message, so a wrong code shows what the server actually sent.
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
        assertEquals(msg, reply.get("msg").getAsString());
    }

    @Test
    public void pickingTakesFromTheCodesLocationAnswers601ForAnUnplacedCodeAnd602ForAnOpenedCase() {
        AppDriver.Account a = OutFixtures.teamOwner();
        List<String> cids = OutFixtures.locations(a, 2);
        String k = "r1-" + System.nanoTime();
        // The first location holds p1001 codes a and b, one item each; the second holds a case
        // code for 5 p1001 and one p1002 code.
        OutFixtures.stockUp(a, cids.get(0), "p1001", 1, k + "a", k + "b");
        OutFixtures.stockUp(a, cids.get(1), "p1001", 5, k + "case");
        OutFixtures.stockUp(a, cids.get(1), "p1002", 1, k + "other");

        String first = order(a, "拣货一", "p1001", "4");
        ok(post(a, "stock/out/take/start", "souid", first));
        String line = pmid(a, first, "p1001");
        JsonObject taken = ok(pick(a, first, line, k + "a", "", "1", ""));
        // The reply's ware names the location code a was stored at, the place the item was taken
        // from.
        assertEquals(cids.get(0), taken.getAsJsonObject("ware").get("cid").getAsString());
        // A picked code cannot be picked again, and a code related to another part is refused for
        // this line.
        refused(pick(a, first, line, k + "a", "", "1", ""), "该二维码已出库");
        refused(pick(a, first, line, k + "other", "", "1", ""), "二维码已关联其他零件");
        // The case code asks for 1 but fills the line: 4 ordered minus 1 already picked means 3
        // come from the case of 5.
        JsonObject fromCase = ok(pick(a, first, line, k + "case", "", "1", ""));
        // The line is full, hence stroage_left 0 and status 41; the first location keeps b, and
        // the case keeps 5 - 3 = 2.
        assertEquals(0, fromCase.getAsJsonObject("data").get("stroage_left").getAsInt());
        assertEquals(41, detail(a, first).get("status").getAsInt());
        assertEquals(1, stockAt(a, cids.get(0), "p1001"));
        assertEquals(2, stockAt(a, cids.get(1), "p1001"));

        String second = order(a, "拣货二", "p1001", "3");
        ok(post(a, "stock/out/take/start", "souid", second));
        line = pmid(a, second, "p1001");
        JsonObject unplaced = pick(a, second, line, "loose-" + k, "", "1", "");
        // A code never put away is answered 601, with ware_data listing the 2 locations that hold
        // p1001.
        assertEquals(601, unplaced.get("code").getAsInt());
        assertEquals(2, unplaced.getAsJsonArray("ware_data").size());
        // Resending with isnew set to new and a chosen cid takes the item from that location,
        // emptying the first one.
        ok(pick(a, second, line, "loose-" + k, "new", "1", cids.get(0)));
        assertEquals(0, stockAt(a, cids.get(0), "p1001"));

        // The opened case holds 2: picking from it asks how many are taken (602), at most what is
        // left in it and on the line; more is asked again.
        String third = order(a, "拣货三", "p1001", "1");
        ok(post(a, "stock/out/take/start", "souid", third));
        // Once opened, the case answers 602 even for a count of 1.
        assertEquals(602, pick(a, third, pmid(a, third, "p1001"), k + "case", "", "1", "").get("code").getAsInt());
        JsonObject tooMany = pick(a, third, pmid(a, third, "p1001"), k + "case", "", "3", "");
        assertEquals(602, tooMany.get("code").getAsInt());
        // left is 1: the case holds 2 but the line needs only 1, the smaller of the two.
        assertEquals("1", tooMany.getAsJsonObject("data").get("left").getAsString());
        // The second order's line still needs 2 (3 ordered, 1 picked) and the case holds 2, so the
        // screen's limit is 2.
        AppDriver app = OutFixtures.outList().click("拣货二");
        OutFixtures.scrollTo(app, "shops_rv", 1);
        app.click("扫码出库");
        OutFixtures.scan(app, k + "case");
        assertTrue(app.shows("箱码中零件数量不足\n请重新输入正确数量,最多不超过2"));
        // Entering 2 empties the case and completes the second order's picking.
        app.type("content_et", "2").click("确定");
        assertTrue(app.activity() instanceof WarehousingOutDetailActivity);
        assertEquals(0, stockAt(a, cids.get(1), "p1001"));
        assertEquals(41, detail(a, second).get("status").getAsInt());
    }

    @Test
    public void aBoxCodeIsBoundOnceAndOnlyAfterMatchingAndPackingEndsWhenEverythingIsBoxed() {
        AppDriver.Account a = OutFixtures.teamOwner();
        String k = "r2-" + System.nanoTime();
        // Three p1006 codes go to one location; the order takes 2, which leaves code c for another
        // order.
        OutFixtures.stockUp(a, OutFixtures.locations(a, 1).get(0), "p1006", 1, k + "a", k + "b", k + "c");
        String souid = order(a, "装箱客户", "p1006", "2");
        OutFixtures.pick(a, souid, "p1006", k + "a", k + "b");
        ok(post(a, "stock/out/begin_pack_goods", "souid", souid));
        // Binding is refused until the line has been matched.
        refused(post(a, "stock/pack/code/bind/pre", "souid", souid, "code", "BOX-" + k), "请先完成扫码匹配");
        String line = pmid(a, souid, "p1006");
        assertEquals(1, ok(post(a, "stock/out/part/pack/done", "pmid", line, "souid", souid))
                .getAsJsonObject("data").get("pack_btn").getAsInt());

        String one = "[{\"pmid\":\"" + line + "\",\"num\":\"1\"}]";
        // The pre-check reports the line's 2 items still to be boxed.
        assertEquals("2", ok(post(a, "stock/pack/code/bind/pre", "souid", souid, "code", "BOX-" + k))
                .getAsJsonObject("data").getAsJsonArray("pids").get(0).getAsJsonObject().get("num").getAsString());
        ok(post(a, "stock/pack/code/bind", "entry_data", one, "souid", souid, "code", "BOX-" + k));
        // A bound box code is refused at both the pre-check and the bind.
        refused(post(a, "stock/pack/code/bind/pre", "souid", souid, "code", "BOX-" + k), "该箱码已绑定");
        refused(post(a, "stock/pack/code/bind", "entry_data", one, "souid", souid, "code", "BOX-" + k), "该箱码已绑定");
        // BOX2 cannot take 2, as only 2 - 1 = 1 item remains unboxed, and the refused bind leaves
        // the order unboxed.
        refused(post(a, "stock/pack/code/bind", "entry_data", "[{\"pmid\":\"" + line + "\",\"num\":\"2\"}]",
                "souid", souid, "code", "BOX2-" + k), "装箱数量不正确");
        // With one item still unboxed, is_bind_pack_code stays 0 and packing cannot end.
        assertEquals(0, detail(a, souid).get("is_bind_pack_code").getAsInt());
        refused(post(a, "stock/out/end_pack_goods", "souid", souid), "请先完成匹配和装箱");

        String other = order(a, "另一客户", "p1006", "1");
        OutFixtures.pick(a, other, "p1006", k + "c");
        ok(post(a, "stock/out/begin_pack_goods", "souid", other));
        ok(post(a, "stock/out/part/pack/done", "pmid", pmid(a, other, "p1006"), "souid", other));
        // A box code bound to one order is refused for another order too.
        refused(post(a, "stock/pack/code/bind/pre", "souid", other, "code", "BOX-" + k), "该箱码已绑定");

        // Boxing the last item sets is_bind_pack_code to 1 and lets packing end at status 2.
        ok(post(a, "stock/pack/code/bind", "entry_data", one, "souid", souid, "code", "BOX2-" + k));
        assertEquals(1, detail(a, souid).get("is_bind_pack_code").getAsInt());
        ok(post(a, "stock/out/end_pack_goods", "souid", souid));
        assertEquals(2, detail(a, souid).get("status").getAsInt());
    }

    @Test
    public void shippingNeedsLogisticsAndAnOrderOnlyMovesForward() {
        AppDriver.Account a = OutFixtures.teamOwner();
        String k = "r3-" + System.nanoTime();
        OutFixtures.stockUp(a, OutFixtures.locations(a, 1).get(0), "p1003", 1, k);
        String souid = order(a, "发货客户", "p1003", "1");
        // Picking cannot end while the order is still at status 0 with nothing picked.
        refused(post(a, "stock/out/end_take_goods", "souid", souid), "还有商品未取货");
        OutFixtures.pick(a, souid, "p1003", k);
        // Once picked, the order can no longer be ended; only orders waiting to be picked can.
        refused(post(a, "stock/out/cancel", "souid", souid), "只有待取货的出库单可以结束");
        OutFixtures.pack(a, souid, "BOX-" + k);

        refused(post(a, "stock/out/send_good", "souid", souid), "请先添加物流信息");
        // Numbers are looked up by their form: 12345 is not recognised, while a lowercase jd
        // number maps to 京东物流.
        refused(post(a, "support/express/search", "expressid", "12345"), "无法识别该物流单号");
        assertEquals("京东物流", ok(post(a, "support/express/search", "expressid", "jd0001234567")).get("data").getAsString());
        ok(post(a, "stock/out/logistics", "souid", souid, "expressid", "JD0001234567", "company", "京东物流"));
        // The same logistics number cannot be added twice to one order.
        refused(post(a, "stock/out/logistics", "souid", souid, "expressid", "JD0001234567", "company", "京东物流"), "该物流单号已添加");
        ok(post(a, "stock/out/send_good", "souid", souid));
        assertEquals(3, detail(a, souid).get("status").getAsInt());
        // After shipping at status 3, neither shipping again nor removing logistics is accepted.
        refused(post(a, "stock/out/send_good", "souid", souid), "出库单不是待发货状态");
        refused(post(a, "stock/out/logistics/cancel", "souid", souid, "expressid", "JD0001234567"), "出库单不是待发货状态");
    }
}
