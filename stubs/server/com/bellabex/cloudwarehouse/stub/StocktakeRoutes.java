/*
 * Stand-in for the app's backend: stock-taking (stock/confirm/* and check/audit/num of
 * service.StocktakingApi). A count of a part at a location is compared with its stock row
 * (stock/confirm/init/pre: 800 equal, 801 fewer, 802 more); stock/confirm/init with how "num" sets
 * the row to the typed count, with how "scan" opens a run in which item QR codes bound to the part
 * are scanned (601 for a code not bound to it) and stock/confirm/scan/done sets the row to the
 * scanned count. Pending counts are the parts at locations that moved in or out today and were
 * not counted since; finished counts are listed by day or month.
 *
 * Event log kinds (Stock.log): a finished count logs "check" (num = the counted quantity, before =
 * the stock before it, ref = confirmid); it reads "in" and "out" (entry put-away / outbound
 * picking) for the pending list.
 */
package com.bellabex.cloudwarehouse.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class StocktakeRoutes {

    /** One count of a part at a location (confirmid); a "scan" run stays open until scan/done. */
    static final class Count {
        String confirmid, tid, uid, cid, pri_id, itype, how;
        int book, typed, checknum;
        boolean done;
        long time;
        final Set<String> scanned = new LinkedHashSet<>();
    }

    private StocktakeRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        Stock stock = store.stock;
        Map<String, Count> counts = new LinkedHashMap<>();

        server.route("stock/confirm/part/log", req -> {
            String tid = req.needTeam().tid;
            long today = startOfToday();
            List<Object> list = new ArrayList<>();
            for (Stock.Row r : stock.rowsOf(tid, null, null)) {
                int in = 0, out = 0;
                long moved = 0, checked = 0;
                for (Stock.Event e : stock.events) {
                    if (!e.tid.equals(tid) || !r.cid.equals(e.cid) || !r.pri_id.equals(e.pri_id)) {
                        continue;
                    }
                    if ("check".equals(e.kind)) {
                        checked = Math.max(checked, e.time);
                    } else if (e.time >= today && ("in".equals(e.kind) || "out".equals(e.kind))) {
                        moved = Math.max(moved, e.time);
                        if ("in".equals(e.kind)) {
                            in += e.num;
                        } else {
                            out += e.num;
                        }
                    }
                }
                if (moved > checked) {
                    JsonObject o = detail(stock, tid, r.cid, r.pri_id);
                    o.addProperty("num", r.num);
                    o.addProperty("in_num", in);
                    o.addProperty("out_num", out);
                    o.addProperty("itype", in > 0 && out > 0 ? 0 : in > 0 ? 3 : 4);
                    list.add(o);
                }
            }
            return Reply.ok(list);
        });

        server.route("stock/confirm/detail/list", req -> {
            String tid = req.needTeam().tid;
            int year = req.integer("year", 0);
            int month = req.integer("month", 0);
            String day = req.text("day");
            int d = "all".equals(day) ? 0 : req.integer("day", -1);
            if (year < 1 || month < 1 || month > 12 || d < 0) {
                return Reply.fail("日期有误");
            }
            List<Count> found = new ArrayList<>();
            for (Count c : counts.values()) {
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(c.time);
                if (c.done && c.tid.equals(tid) && at.get(Calendar.YEAR) == year && at.get(Calendar.MONTH) + 1 == month
                        && (d == 0 || at.get(Calendar.DAY_OF_MONTH) == d)) {
                    found.add(0, c);
                }
            }
            List<Object> list = new ArrayList<>();
            for (Count c : req.page(found)) {
                JsonObject o = detail(stock, tid, c.cid, c.pri_id);
                Store.User u = store.users.get(c.uid);
                o.addProperty("confirmid", c.confirmid);
                o.addProperty("num", c.book);
                o.addProperty("checknum", c.checknum);
                o.addProperty("scannum", c.scanned.size());
                o.addProperty("confirmuser", u == null ? "" : u.nick_name);
                o.addProperty("create_time", Store.time(c.time, "yyyy-MM-dd HH:mm"));
                o.addProperty("confirmtime", Store.time(c.time, "yyyy-MM-dd HH:mm"));
                list.add(o);
            }
            return Reply.ok(list).with("day_str", year + "-" + month + (d == 0 ? "" : "-" + d));
        });

        server.route("stock/confirm/init/pre", req -> {
            String tid = req.needTeam().tid;
            Stock.Row row = row(stock, tid, req.text("cid"), req.text("pri_id"));
            int num = count(req);
            if (num == row.num) {
                return Reply.of(800, "盘点数量和库存数量一致", Store.obj("num", row.num));
            }
            return Reply.of(num < row.num ? 801 : 802, num < row.num ? "盘点数量小于库存数量" : "盘点数量大于库存数量",
                    Store.obj("num", row.num));
        });

        server.route("stock/confirm/init", req -> {
            Store.User user = req.needUser();
            String tid = req.needTeam().tid;
            Stock.Row row = row(stock, tid, req.text("cid"), req.text("pri_id"));
            String how = req.text("how");
            if (!"num".equals(how) && !"scan".equals(how)) {
                return Reply.fail("盘点方式有误");
            }
            Count c = new Count();
            c.confirmid = store.newId();
            c.tid = tid;
            c.uid = user.uid;
            c.cid = row.cid;
            c.pri_id = row.pri_id;
            c.itype = req.text("itype");
            c.how = how;
            c.book = row.num;
            c.typed = count(req);
            c.time = System.currentTimeMillis();
            counts.put(c.confirmid, c);
            if ("num".equals(how)) {
                finish(stock, c, row, c.typed);
            }
            return Reply.ok("num".equals(how) ? "盘点已保存" : "请扫码复核", Store.obj("confirmid", c.confirmid));
        });

        server.route("stock/confirm/part/post", req -> {
            Count c = openRun(counts, req);
            if (req.text("code").startsWith("l-")) {
                return Reply.fail("请扫商品二维码");
            }
            Stock.ItemCode code = stock.codes.get(req.text("code"));
            if (code == null || !code.tid.equals(c.tid) || !code.pri_id.equals(c.pri_id)) {
                return Reply.of(601, "二维码未关联此商品", new JsonObject());
            }
            c.scanned.add(code.code);
            c.checknum = 0;
            for (String s : c.scanned) {
                c.checknum += stock.codes.get(s).count;
            }
            return Reply.ok(Store.obj("checknum", c.checknum));
        });

        server.route("stock/confirm/scan/done", req -> {
            Count c = openRun(counts, req);
            Stock.Row row = row(stock, c.tid, c.cid, c.pri_id);
            for (String s : c.scanned) {
                stock.codes.get(s).cid = c.cid;
            }
            c.time = System.currentTimeMillis();
            finish(stock, c, row, c.checknum);
            return Reply.ok("盘点完成,库存数量为" + c.checknum, new JsonObject());
        });

        // Counts are applied at once (nothing waits for an audit), so none await one.
        server.route("check/audit/num", req -> {
            req.needTeam();
            return Reply.ok(Store.obj("num", "0"));
        });
    }

    /** Applies the counted quantity to the stock row and logs the count. */
    private static void finish(Stock stock, Count c, Stock.Row row, int counted) {
        c.checknum = counted;
        c.done = true;
        row.num = counted;
        row.time = c.time;
        stock.log(c.tid, c.uid, "check", c.pri_id, c.cid, counted, c.confirmid).before = c.book;
    }

    private static Stock.Row row(Stock stock, String tid, String cid, String priId) {
        Stock.Location l = WarehouseRoutes.location(stock, tid, cid);
        List<Stock.Row> rows = stock.rowsOf(tid, l.cid, priId);
        if (rows.isEmpty()) {
            throw new Reply.Fail("该仓位没有此商品");
        }
        return rows.get(0);
    }

    private static int count(Request req) {
        int num = req.integer("num", -1);
        if (num < 0) {
            throw new Reply.Fail("请输入正确的数量");
        }
        return num;
    }

    private static Count openRun(Map<String, Count> counts, Request req) {
        Count c = counts.get(req.text("confirmid"));
        if (c == null || !c.tid.equals(req.needTeam().tid) || !"scan".equals(c.how)) {
            throw new Reply.Fail("盘点不存在");
        }
        if (c.done) {
            throw new Reply.Fail("盘点已结束");
        }
        return c;
    }

    /** The part and its location, as StocktakingDetailEntity reads them. */
    private static JsonObject detail(Stock stock, String tid, String cid, String priId) {
        JsonObject o = stock.partJson(tid, priId);
        o.addProperty("cid", cid);
        o.add("ware", stock.locationJson(stock.locations.get(cid)));
        return o;
    }

    private static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
