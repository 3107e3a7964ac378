/*
 * Robolectric tests that drive the app's outbound screens through AppDriver while checking the
 * server's copy of each order through OutFixtures.detail. Each test registers its own team owner
 * and stamps its item codes with nanoTime, so no two tests share orders or stock. Server state is
 * built through the fixtures before the list screen opens, so the screens load what the fixtures
 * made. After every test clearScanner drops scanner.source, so a code shown to the scan view
 * cannot carry into the next one.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out;

import static com.bellabex.cloudwarehouse.AppDriver.post;
import static com.bellabex.cloudwarehouse.ui.workbench.out.OutFixtures.detail;
import static com.bellabex.cloudwarehouse.ui.workbench.out.OutFixtures.ok;
import static com.bellabex.cloudwarehouse.ui.workbench.out.OutFixtures.order;
import static com.bellabex.cloudwarehouse.ui.workbench.out.OutFixtures.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.AppDriver;
import com.bellabex.cloudwarehouse.ui.workbench.out.create.CreateOutGoodsActivity;
import com.bellabex.cloudwarehouse.ui.workbench.out.detail.WarehousingOutDetailActivity;
import com.bellabex.cloudwarehouse.ui.workbench.out.detail.part.OutGoodsDetailActivity;
import com.bellabex.cloudwarehouse.ui.workbench.search.RelatedGoodsActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** J19–J24: outbound lists, search, create, the pick/pack workflow, logistics and shipping, find by scan. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OutboundJobsTest {

    @After
    public void clearScanner() {
        System.clearProperty("scanner.source");
    }

    private static int rows(AppDriver app, String listId) {
        // Counts the adapter's items, so rows loaded but scrolled off screen count too.
        return ((RecyclerView) app.find(listId)).getAdapter().getItemCount();
    }

    private static void search(AppDriver app, String key) {
        TextView field = (TextView) app.find("bill_number_et");
        field.setText(key);
        // Sends the search action as the soft keyboard's search key would, then settles so results
        // are loaded before rows are counted.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();
    }

    @Test
    public void j19StageListsShowStatusTextsPageAndReopenADraftAtStepTwo() {
        AppDriver.Account a = OutFixtures.teamOwner();
        OutFixtures.stockUp(a, OutFixtures.locations(a, 1).get(0), "p1003", 1, "j19-" + System.nanoTime());
        // Twenty saved orders plus one being picked and one unsaved draft make 22, so the first
        // page shows 20 and the first swipe loads the other 2.
        for (int i = 0; i < 20; i++) {
            order(a, "客户" + i, "p1003", "1");
        }
        // Starting picking on one order gives the list a row with the 正在取货 status text.
        ok(post(a, "stock/out/take/start", "souid", order(a, "取货客户", "p1003", "1")));
        // Created without create/done, this order stays a draft, and tapping it later reopens the
        // create screen.
        String draft = ok(post(a, "stock/out/create", "ouid", "J19-DRAFT", "company", "草稿客户", "address", "三号路"))
                .getAsJsonObject("data").get("souid").getAsString();

        AppDriver app = OutFixtures.outList();
        // The status texts name the user as 用户 plus the phone's last four digits, e.g. a phone
        // ending 1234 gives 用户1234.
        String me = "用户" + a.phone.substring(a.phone.length() - 4);
        assertTrue(app.shows("正在创建 - " + me));
        assertTrue(app.shows("正在取货 - " + me));
        assertEquals(20, rows(app, "out_warehouse_rv"));
        OutFixtures.swipeToEnd(app, "out_warehouse_rv");
        assertEquals(22, rows(app, "out_warehouse_rv"));
        OutFixtures.swipeToEnd(app, "out_warehouse_rv");
        // Once all 22 are loaded, a further swipe adds nothing and says so in a toast.
        assertEquals("没有更多数据了", AppDriver.toast());
        assertEquals(22, rows(app, "out_warehouse_rv"));

        app.click("待打包");
        assertTrue(app.shows("暂无数据"));
        // This order is added after the list loaded, so it shows only if returning to the 待出库 tab
        // reloads from the server.
        order(a, "新客户", "p1003", "1");
        app.click("待出库");
        OutFixtures.scrollTo(app, "out_warehouse_rv", 0);
        // After the reload the tab again holds one 20-row page, and that page includes the new
        // order.
        assertEquals(20, rows(app, "out_warehouse_rv"));
        assertTrue(app.shows("新客户"));

        app.click("草稿客户");
        assertTrue(app.activity() instanceof CreateOutGoodsActivity);
        // The create screen receives the order's souid under the extra named ouid.
        assertEquals(draft, app.activity().getIntent().getStringExtra("ouid"));
        assertTrue(app.shows("J19-DRAFT"));

        // turning the device recreates the list screen: the restored tab is shown, no second one
        ActivityController<OutWarehouseActivity> turned = Robolectric.buildActivity(OutWarehouseActivity.class).setup().recreate();
        assertEquals(1, turned.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void j20SearchInATabFindsOnlyThatStagesOrders() {
        AppDriver.Account a = OutFixtures.teamOwner();
        OutFixtures.stockUp(a, OutFixtures.locations(a, 1).get(0), "p1003", 1, "j20-" + System.nanoTime());
        // 甲客户 stays waiting while 乙客户 is rejected through its detail screen, which puts the two
        // orders in different stages.
        String kept = order(a, "甲客户", "p1003", "1");
        String ended = order(a, "乙客户", "p1003", "1");

        AppDriver app = OutFixtures.outList();
        app.click("乙客户").click("驳回").click("确定");
        // Rejecting gives status 32, which the detail screen shows as 完成.
        assertEquals(32, detail(a, ended).get("status").getAsInt());
        assertTrue(app.shows("完成"));
        app.back();

        // Order numbers are read back from the server because order() builds them from the
        // receiver and nanoTime.
        String keptNo = detail(a, kept).get("ouid").getAsString();
        String endedNo = detail(a, ended).get("ouid").getAsString();
        app.click("搜索单号");
        search(app, keptNo);
        assertEquals(1, rows(app, "search_result_rv"));
        // The ended order has left the waiting stage, so searching its exact number in that tab
        // finds nothing.
        search(app, endedNo);
        assertEquals(0, rows(app, "search_result_rv"));
        app.back();

        app.click("已完成").click("搜索单号");
        // Both receiver names contain 客户, so a single result shows the search keeps to the 已完成
        // stage.
        search(app, "客户");
        assertEquals(1, rows(app, "search_result_rv"));
        assertTrue(app.shows("乙客户"));
        app.click("乙客户");
        assertTrue(app.activity() instanceof WarehousingOutDetailActivity);
        assertTrue(app.shows(endedNo));
    }

    @Test
    public void j21CreateAnOrderAddingPartsBySearchAndScanThenSave() {
        AppDriver.Account a = OutFixtures.teamOwner();
        List<String> cids = OutFixtures.locations(a, 2);
        String k = "j21-" + System.nanoTime();
        // p1001 is stocked as two codes at the first location and p1002 as one at the second, so
        // both parts can be found by search and either scanned in.
        OutFixtures.stockUp(a, cids.get(0), "p1001", 1, k + "a", k + "b");
        OutFixtures.stockUp(a, cids.get(1), "p1002", 1, k + "c");

        AppDriver app = OutFixtures.outList().click("create_dfb");
        String number = ((TextView) app.find("order_number_et")).getText().toString();
        // The order number is filled in before anything is typed, starts with CK and must later
        // equal the saved ouid.
        assertTrue(number.startsWith("CK"));
        app.type("receiver_et", "丙客户").click("next_btn");
        // A receiver alone is refused with a toast; the address is also needed before the next
        // step.
        assertEquals("请填写完整信息", AppDriver.toast());
        app.type("address_et", "四号路").click("next_btn");
        assertTrue(app.activity() instanceof CreateOutGoodsActivity);

        app.click("搜索添加");
        search(app, "");
        // An empty search lists every stocked part, here the 2 put away above.
        assertEquals(2, rows(app, "search_result_rv"));
        app.click("04465-33450 前刹车片").back();
        // Opening a part and going back returns to the search screen rather than the create
        // screen.
        assertTrue(app.activity() instanceof RelatedGoodsActivity);
        app.click("04465-33450 前刹车片").type("goods_count_et", "2").click("添加到出库单");
        app.click("扫码添加");
        // Scanning code c resolves to p1002, whose name appears next as the oil filter.
        scan(app, k + "c");
        app.click("添加到出库单");
        assertTrue(app.shows("90915-YZZE1 机油滤清器"));
        // Deleting the brake-pad line after confirming leaves only p1002, which the server detail
        // shows after saving.
        app.click("删除").click("确定");
        assertFalse(app.shows("04465-33450 前刹车片"));
        app.click("保存");

        assertTrue(app.activity() instanceof WarehousingOutDetailActivity);
        assertTrue(app.shows("待取货"));
        // The detail screen also carries the souid under the extra named ouid.
        String souid = app.activity().getIntent().getStringExtra("ouid");
        JsonObject order = detail(a, souid);
        assertEquals(number, order.get("ouid").getAsString());
        // Saving gives status 0, which the detail screen shows as 待取货.
        assertEquals(0, order.get("status").getAsInt());
        assertEquals(1, order.getAsJsonArray("pids").size());
        assertEquals("p1002", order.getAsJsonArray("pids").get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void j22PickRelatingAnUnplacedCodeThenMatchAndBoxIntoTwoBoxes() {
        AppDriver.Account a = OutFixtures.teamOwner();
        List<String> cids = OutFixtures.locations(a, 2);
        String k = "j22-" + System.nanoTime();
        // Codes a and b hold p1001 at the first location, c and d hold p1002 at the second, and
        // the order wants 2 of each.
        OutFixtures.stockUp(a, cids.get(0), "p1001", 1, k + "a", k + "b");
        OutFixtures.stockUp(a, cids.get(1), "p1002", 1, k + "c", k + "d");
        String souid = order(a, "丁客户", "p1002", "2", "p1001", "2");

        AppDriver app = OutFixtures.outList().click("丁客户").click("开始取货");
        // Starting picking from the detail screen sets status 4.
        assertEquals(4, detail(a, souid).get("status").getAsInt());
        assertTrue(app.shows("出库仓位"));
        app.click("查看仓位");
        assertTrue(app.topDialog() != null);
        app.back();

        app.click("扫码出库");
        scan(app, k + "c");
        assertTrue(app.shows("剩余未出库数量：1"));
        // A code never put away has no location to take from, so the screen offers 关联零件, and
        // relating it fills the line's second p1002.
        scan(app, "loose-" + k);
        app.click("关联零件");
        assertTrue(app.activity() instanceof WarehousingOutDetailActivity);
        // Brings the p1001 line onto the screen before its scan button is tapped.
        OutFixtures.scrollTo(app, "shops_rv", 2);
        app.click("扫码出库");
        scan(app, k + "a");
        scan(app, k + "b");
        // Both locations end empty: a and b left the first, while c and the related code took both
        // p1002 items from the second.
        assertEquals(0, OutFixtures.stockAt(a, cids.get(0), "p1001"));
        assertEquals(0, OutFixtures.stockAt(a, cids.get(1), "p1002"));
        app.click("完成取货");

        app.click("待打包").click("丁客户").click("开始打包").click("扫码匹配");
        // Matching asks to confirm each scanned line's full count, here 2; the loose code matches
        // the p1002 line it was related to.
        scan(app, k + "a");
        assertTrue(app.shows("此零件应发货2个,是否无误?"));
        app.click("数量无误");
        scan(app, "loose-" + k);
        app.click("数量无误");
        assertTrue(app.shows("已复核"));

        // The first box takes one item of the first checked row, and the second box takes the rest
        // along with the row at position 2, so the first line ends up in both boxes.
        app.click("箱码关联");
        scan(app, "BOX1-" + k);
        assertTrue(app.shows("包裹第：1件"));
        app.click("check_iv").type("goods_count_et", "1").click("保存");
        assertEquals("箱码绑定成功", AppDriver.toast());
        app.click("箱码关联");
        scan(app, "BOX2-" + k);
        assertTrue(app.shows("包裹第：2件"));
        app.click("check_iv");
        OutFixtures.scrollTo(app, "goods_rv", 2);
        ((RecyclerView) app.find("goods_rv")).getChildAt(2).findViewById(com.bellabex.cloudwarehouse.R.id.check_iv).performClick();
        app.click("保存").click("完成打包");

        JsonObject order = detail(a, souid);
        // Status 2 is the order awaiting shipping.
        assertEquals(2, order.get("status").getAsInt());
        // The first line's packcode_name lists both box codes joined by a comma in bind order.
        assertEquals("BOX1-" + k + ",BOX2-" + k, order.getAsJsonArray("pids").get(0).getAsJsonObject().get("packcode_name").getAsString());
    }

    @Test
    public void j23LogisticsAddedByHandAndByScanDeletedByLongPressThenShipAndShowALine() {
        AppDriver.Account a = OutFixtures.teamOwner();
        String k = "j23-" + System.nanoTime();
        String cid = OutFixtures.locations(a, 1).get(0);
        // Fixtures pick and pack the order so the test starts at the 待发货 stage.
        OutFixtures.stockUp(a, cid, "p1005", 1, k);
        String souid = order(a, "戊客户", "p1005", "1");
        OutFixtures.pick(a, souid, "p1005", k);
        // a count of the emptied location finds 2
        ok(post(a, "stock/confirm/init", "cid", cid, "pri_id", "p1005", "itype", "log", "num", "2", "how", "num"));
        OutFixtures.pack(a, souid, "BOX-" + k);

        AppDriver app = OutFixtures.outList().click("待发货").click("戊客户");
        // Shipping stays disabled until the order has a logistics entry.
        assertFalse(app.find("bottom_btn").isEnabled());
        app.click("编辑").click("手动添加").type("logistics_number_et", "12AB").click("保存");
        // An unrecognised number is refused with a toast and leaves no dialog open.
        assertEquals("无法识别该物流单号", AppDriver.toast());
        assertNull(app.topDialog());
        app.type("logistics_number_et", "SF123456789012").click("保存");
        assertTrue(app.shows("顺丰速运"));
        app.click("保存");
        // Scanning a YT number adds a second entry, recognised as 圆通速递.
        scan(app, "YT1234567890123");
        assertTrue(app.shows("圆通速递"));
        ((RecyclerView) app.find("logistics_rv")).getChildAt(0).performLongClick();
        // The long press on row 0, the 顺丰速运 entry, asks to delete, and confirming removes it.
        app.settle().click("确定");
        assertFalse(app.shows("顺丰速运"));
        app.back();
        // One logistics entry remains, which enables shipping.
        assertTrue(app.find("bottom_btn").isEnabled());
        app.click("发货");
        assertEquals("发货成功", AppDriver.toast());

        JsonObject order = detail(a, souid);
        assertEquals(3, order.get("status").getAsInt());
        // Only the scanned entry reached the server, so the deleted one is gone there too.
        assertEquals(1, order.getAsJsonArray("express").size());
        assertEquals("圆通速递", order.getAsJsonArray("express").get(0).getAsJsonObject().get("company").getAsString());

        // The finished order's part detail lists the part, the user who handled it and the count
        // adjustment made before packing.
        app.click("已完成").click("戊客户").click("详情");
        assertTrue(app.activity() instanceof OutGoodsDetailActivity);
        assertTrue(app.shows("LR033302 雨刮片"));
        assertTrue(app.shows("用户" + a.phone.substring(a.phone.length() - 4)));
        // texts() is the failure message, listing what the screen showed.
        assertTrue(app.texts(), app.shows("已盘点(库存调整)") && app.shows("调整后库存"));
    }

    @Test
    public void j24FindAnOrderByScanningAnItemOrABoxCode() {
        AppDriver.Account a = OutFixtures.teamOwner();
        String k = "j24-" + System.nanoTime();
        OutFixtures.stockUp(a, OutFixtures.locations(a, 1).get(0), "p1004", 1, k + "a", k + "b");
        // With one item ordered and one code picked, picking ends and this order waits at 待打包; the
        // next order is also packed and waits at 待发货.
        String picked = order(a, "己客户", "p1004", "1");
        OutFixtures.pick(a, picked, "p1004", k + "a");
        String packed = order(a, "庚客户", "p1004", "1");
        OutFixtures.pick(a, packed, "p1004", k + "b");
        OutFixtures.pack(a, packed, "BOX-" + k);

        AppDriver app = OutFixtures.outList().click("待打包").click("扫码搜索");
        scan(app, "nothing-" + k);
        // An item code that is on no order gets a toast instead of opening anything.
        assertEquals("未找到该零件的出库单", AppDriver.toast());
        // An item code opens the order it was picked into.
        scan(app, k + "a");
        assertTrue(app.activity() instanceof WarehousingOutDetailActivity);
        assertTrue(app.shows(detail(a, picked).get("ouid").getAsString()));
        app.back().click("待发货").click("扫码搜索");
        // In 待发货, a box code finds the order it was bound to.
        scan(app, "BOX-" + k);
        assertTrue(app.shows(detail(a, packed).get("ouid").getAsString()));
        assertTrue(app.shows("待发货"));
    }
}
