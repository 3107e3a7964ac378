/*
 * Stand-in for the app's backend: the workbench's scan lookups — check/ware/search (the goods at a
 * scanned "l-" location; WARE: written here, as it was not in WarehouseRoutes yet — stocktaking
 * and relations use it too) and parts/info/scan (the trace of a scanned item QR code).
 * The banners (support/banner) are in MiscRoutes.
 */
package com.bellabex.cloudwarehouse.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class WorkbenchRoutes {

    private WorkbenchRoutes() {
    }

    static void register(StubServer server) {
        Stock stock = server.store.stock;

        // Every part linked to the location (stock rows, num 0 for a link with nothing stored):
        // id = the part's pri_id, oid = the stock row.
        server.route("check/ware/search", req -> {
            Store.Team team = req.needTeam();
            Stock.Location l = stock.location(team.tid, req.text("code"));
            if (l == null) {
                return Reply.fail("仓位不存在");
            }
            List<Object> list = new ArrayList<>();
            for (Stock.Row r : stock.rowsOf(team.tid, l.cid, null)) {
                JsonObject o = stock.partJson(team.tid, r.pri_id);
                o.addProperty("id", r.pri_id);
                o.addProperty("oid", r.oid);
                o.addProperty("num", String.valueOf(r.num));
                o.addProperty("img", "");
                list.add(o);
            }
            return Reply.ok(list).with("ware", stock.locationJson(l));
        });

        // The item's card: its part, the step its trace reached (1 质检, 2 入库, 3 出库), the QC of
        // the entry line it was related on (good → checkstatus 1 with the good photos), who put it
        // away where and when, and (the outbound records keep no per-item pick) the last "out"
        // event of its part from the location it was stored at.
        server.route("parts/info/scan", req -> {
            Store.Team team = req.needTeam();
            Stock.ItemCode c = stock.codes.get(req.text("code"));
            if (c == null || !c.tid.equals(team.tid)) {
                return Reply.fail("未找到该商品");
            }
            JsonObject o = stock.partJson(team.tid, c.pri_id);
            o.addProperty("id", c.pri_id);
            int step = c.trace.contains("出库") ? 3 : c.trace.contains("入库") ? 2 : c.trace.contains("质检") ? 1 : 0;
            o.addProperty("step", step);
            o.addProperty("stepname", new String[]{"已关联", "已质检", "已入库", "已出库"}[step]);
            o.add("imgs", new JsonArray());
            Map<String, Object> check = Store.obj("checkimgs", List.of(), "checkbadimgs", List.of(), "checkname", "", "checktime", "");
            Map<String, Object> in = Store.obj("instoragename", "", "instoragetime", "");
            String cid = c.cid;
            EntryRoutes entry = EntryRoutes.of(server.store);
            for (EntryRoutes.Order order : entry == null ? List.<EntryRoutes.Order>of() : entry.orders.values()) {
                for (EntryRoutes.Line l : order.lines) {
                    if (!order.tid.equals(team.tid) || !l.codes.containsKey(c.code)) {
                        continue;
                    }
                    boolean good = l.codes.get(c.code);
                    o.addProperty("checkstatus", good ? 1 : 2);
                    o.addProperty("checkstatusname", good ? "合格" : "不合格");
                    check = Store.obj("checknum", l.checknum, "checkbadnum", l.checkbadnum, "checkimgs", l.checkimgs,
                            "checkbadimgs", l.checkbadimgs, "badreason", l.badreason, "checkname", name(server.store, l.checkuid),
                            "checktime", l.checktime == 0 ? "" : Store.time(l.checktime, "yyyy-MM-dd HH:mm"));
                    for (EntryRoutes.Record r : l.records) {
                        if (l.stored.contains(c.code) && (cid.isEmpty() || r.cid.equals(cid))) {
                            in = Store.obj("instoragename", name(server.store, r.uid), "instoragetime", Store.time(r.time, "yyyy-MM-dd HH:mm"));
                            cid = r.cid;
                        }
                    }
                }
            }
            if (!o.has("checkstatusname")) {
                o.addProperty("checkstatusname", "");
            }
            Map<String, Object> out = Store.obj("takename", "", "taketime", "");
            for (Stock.Event e : stock.events) {
                if (step == 3 && e.kind.equals("out") && e.tid.equals(team.tid) && e.pri_id.equals(c.pri_id)
                        && (cid.isEmpty() || e.cid.equals(cid))) {
                    out = Store.obj("takename", name(server.store, e.uid), "taketime", Store.time(e.time, "yyyy-MM-dd HH:mm"));
                }
            }
            Stock.Location l = cid.isEmpty() ? null : stock.locations.get(cid);
            o.add("ware", l == null ? new JsonObject() : stock.locationJson(l));
            o.add("check", StubServer.GSON.toJsonTree(check));
            o.add("stockin", StubServer.GSON.toJsonTree(in));
            o.add("stockout", StubServer.GSON.toJsonTree(out));
            List<Object> list = new ArrayList<>();
            list.add(o);
            return Reply.ok(list);
        });
    }

    private static String name(Store store, String uid) {
        Store.User u = store.users.get(uid);
        return u == null ? "" : u.nick_name;
    }
}
