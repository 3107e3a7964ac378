/*
 * Stand-in for the app's backend: searches — entry orders / entry lines by keyword
 * (stock/in/search: status 0/3 answers orders as stock/in/list/all, 1/2 lines as
 * stock/in/list/part), and the parts catalogue searches of RelatedGoodsActivity:
 * stock/in/create/search (type 0: any part; a scanned code finds the part it is bound to or whose
 * pid it is) and stock/out/create/search (type 1: parts in stock, num = stock); types 3 and 4
 * (ware/search, ware/search/part/init) are in WarehouseRoutes. A keyword matches pid, item_id,
 * label, cars or brand; "" matches all. Every part row has SearchEntity's keys with id = pri_id
 * and ware = the locations of its stock rows.
 */
package com.bellabex.cloudwarehouse.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class SearchRoutes {

    private SearchRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        Stock stock = store.stock;

        server.route("stock/in/search", req -> {
            Store.Team team = req.needTeam();
            return Reply.ok(EntryRoutes.of(store).search(team.tid, req.integer("status", 0), req.text("enid")));
        });

        server.route("stock/in/create/search", req -> {
            Store.Team team = req.needTeam();
            String code = req.text("code");
            List<Object> list = new ArrayList<>();
            for (Stock.Part p : stock.parts.values()) {
                boolean hit;
                if (code.isEmpty()) {
                    hit = matches(p, req.text("pid"));
                } else {
                    Stock.ItemCode c = stock.codes.get(code);
                    hit = p.pid.equalsIgnoreCase(code) || (c != null && c.tid.equals(team.tid) && c.pri_id.equals(p.pri_id));
                }
                if (hit) {
                    list.add(row(stock, team.tid, p));
                }
            }
            return Reply.ok(list);
        });

        server.route("stock/out/create/search", req -> {
            Store.Team team = req.needTeam();
            String code = req.text("code");
            List<Object> list = new ArrayList<>();
            for (Stock.Part p : stock.parts.values()) {
                int total = stock.stockOf(team.tid, null, p.pri_id);
                Stock.ItemCode c = stock.codes.get(code);
                boolean hit = code.isEmpty() ? matches(p, req.text("pid"))
                        : p.pid.equalsIgnoreCase(code) || (c != null && c.tid.equals(team.tid) && c.pri_id.equals(p.pri_id));
                if (total > 0 && hit) {
                    JsonObject o = row(stock, team.tid, p);
                    o.addProperty("num", String.valueOf(total));
                    list.add(o);
                }
            }
            return Reply.ok(list);
        });
    }

    static boolean matches(Stock.Part p, String key) {
        return EntryRoutes.contains(key, p.pid, p.item_id, p.label, p.cars, p.brandname);
    }

    /** A SearchEntity: the part with its packaging spec, id = pri_id, and the locations it is stocked at. */
    static JsonObject row(Stock stock, String tid, Stock.Part p) {
        JsonObject o = stock.partJson(tid, p.pri_id);
        o.addProperty("id", p.pri_id);
        o.addProperty("num", "");
        o.addProperty("img", "");
        o.add("pimgs", new com.google.gson.JsonArray());
        List<Object> ware = new ArrayList<>();
        for (Stock.Row r : stock.rowsOf(tid, null, p.pri_id)) {
            ware.add(stock.locationJson(stock.locations.get(r.cid)));
        }
        o.add("ware", StubServer.GSON.toJsonTree(ware));
        return o;
    }
}
