/*
 * Stand-in for the app's backend: the statistics tab (service.StatisticsApi) — the dashboard
 * stock/statics and the quantity-exception log stock/in/num/edit/log (+ /search) — and the
 * packaging specs of the mine tab's special goods (service.CaseApi: stock/case/list, search/case,
 * search, add; one spec per team and part in Stock.caseSpecs).
 *
 * The dashboard counts the caller's current team's Stock.events of one day or of a whole month
 * (day "all"), of every member or of one (show_uid), each row {show_name, show_key1 = kinds
 * (distinct parts), show_key2 = quantity (sum of num)}; nothing is stored as a total. Kinds read:
 *   收货 "receive", 质检 "check" with no location, 入库 "in" (EntryRoutes);
 *   拣货 "out", 打包 "out_pack", 发货 "out_ship" (OutboundRoutes);
 *   盘点未完成: parts at locations moved ("in"/"out") in the period and not counted since (a
 *   stock-take "check" at that location, StocktakeRoutes): kinds, and (location, part) pairs;
 *   异常商品 "exception": show_key2 = the entry lines (order, part) with a quantity report.
 * The exception log lists those lines from EntryRoutes' edit log, each with its reports (质检/入库
 * quantity and who reported it); its search matches part fields or the order number, any date.
 */
package com.bellabex.cloudwarehouse.stub;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class StatisticsRoutes {

    private StatisticsRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        Stock stock = store.stock;

        // year, monty (sic), day ("all" = the month), show_uid ("" or missing = every member).
        server.route("stock/statics", req -> {
            Store.Team team = req.needTeam();
            long[] period = period(req.text("year"), req.text("monty"), req.text("day"));
            String uid = req.text("show_uid");
            List<Stock.Event> events = new ArrayList<>();
            for (Stock.Event e : stock.events) {
                if (e.tid.equals(team.tid) && e.time >= period[0] && e.time < period[1]
                        && (uid.isEmpty() || e.uid.equals(uid))) {
                    events.add(e);
                }
            }
            List<Stock.Event> pending = new ArrayList<>();
            Set<String> seen = new LinkedHashSet<>();
            for (int i = events.size() - 1; i >= 0; i--) {
                Stock.Event e = events.get(i);
                if ((e.kind.equals("in") || e.kind.equals("out")) && seen.add(e.cid + "/" + e.pri_id)
                        && !countedSince(stock, e)) {
                    pending.add(e);
                }
            }
            Set<String> lines = new LinkedHashSet<>();
            Set<String> errorParts = new LinkedHashSet<>();
            for (Stock.Event e : events) {
                if (e.kind.equals("exception")) {
                    lines.add(e.ref + "/" + e.pri_id);
                    errorParts.add(e.pri_id);
                }
            }
            List<Object> in = List.of(row("收货", events, "receive", null), row("质检", events, "check", false),
                    row("入库", events, "in", null));
            List<Object> out = List.of(row("拣货", events, "out", null), row("打包", events, "out_pack", null),
                    row("发货", events, "out_ship", null));
            Set<String> pendingParts = new LinkedHashSet<>();
            for (Stock.Event e : pending) {
                pendingParts.add(e.pri_id);
            }
            List<Object> check = List.of(Store.obj("show_name", "盘点未完成", "show_key1", String.valueOf(pendingParts.size()),
                    "show_key2", String.valueOf(pending.size())));
            List<Object> error = List.of(Store.obj("show_name", "异常商品", "show_key1", String.valueOf(errorParts.size()),
                    "show_key2", String.valueOf(lines.size())));
            return Reply.ok(Store.obj("stock_in", in, "stock_out", out, "stock_check", check, "error", error))
                    .with("time_str", timeStr(period[0], req.text("day")));
        });

        // year, month, day ("all" = the month): entry lines with a quantity report in the period.
        server.route("stock/in/num/edit/log", req -> {
            Store.Team team = req.needTeam();
            long[] period = period(req.text("year"), req.text("month"), req.text("day"));
            return Reply.ok(editLog(store, team, period, "")).with("time_str", timeStr(period[0], req.text("day")));
        });

        server.route("stock/in/num/edit/log/search", req ->
                Reply.ok(editLog(store, req.needTeam(), new long[]{0, Long.MAX_VALUE}, req.text("skey"))));

        // ---- packaging specs of special goods

        server.route("stock/case/list", req -> {
            Store.Team team = req.needTeam();
            List<Object> list = new ArrayList<>();
            for (int i = stock.caseSpecs.size() - 1; i >= 0; i--) {
                if (stock.caseSpecs.get(i).tid.equals(team.tid)) {
                    list.add(box(stock, team, stock.part(stock.caseSpecs.get(i).pri_id)));
                }
            }
            return Reply.ok(list);
        });

        server.route("stock/case/search/case", req -> {
            Store.Team team = req.needTeam();
            List<Object> list = new ArrayList<>();
            for (Stock.CaseSpec c : stock.caseSpecs) {
                if (c.tid.equals(team.tid) && SearchRoutes.matches(stock.part(c.pri_id), req.text("pid"))) {
                    list.add(box(stock, team, stock.part(c.pri_id)));
                }
            }
            return Reply.ok(list);
        });

        server.route("stock/case/search", req -> {
            Store.Team team = req.needTeam();
            List<Object> list = new ArrayList<>();
            for (Stock.Part p : stock.parts.values()) {
                if (SearchRoutes.matches(p, req.text("pid"))) {
                    list.add(box(stock, team, p));
                }
            }
            return Reply.ok(list);
        });

        // caseunit, casenum (items per case), id (the part's pri_id).
        server.route("stock/case/add", req -> {
            Store.Team team = req.needTeam();
            Stock.Part p = stock.part(req.text("id"));
            int num = req.integer("casenum", 0);
            if (num <= 0) {
                return Reply.fail("包装数量必须大于0");
            }
            if (req.text("caseunit").isEmpty()) {
                return Reply.fail("请选择包装单位");
            }
            Stock.CaseSpec c = stock.caseSpec(team.tid, p.pri_id);
            if (c == null) {
                c = new Stock.CaseSpec();
                c.tid = team.tid;
                c.pri_id = p.pri_id;
                stock.caseSpecs.add(c);
            }
            c.casenum = num;
            c.caseunit = req.text("caseunit");
            return Reply.ok("包装规格已保存", Store.obj());
        });
    }

    /** [start, end) in millis of a day, or of the month when day is "all" (or missing). */
    static long[] period(String year, String month, String day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        try {
            c.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
            boolean all = day.isEmpty() || day.equals("all");
            if (!all) {
                c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
            }
            long start = c.getTimeInMillis();
            c.add(all ? Calendar.MONTH : Calendar.DAY_OF_MONTH, 1);
            return new long[]{start, c.getTimeInMillis()};
        } catch (NumberFormatException e) {
            throw new Reply.Fail("日期格式不正确");
        }
    }

    private static String timeStr(long start, String day) {
        return Store.time(start, day.isEmpty() || day.equals("all") ? "yyyy年MM月" : "yyyy年MM月dd日");
    }

    /** A dashboard row over the events of a kind; located: null = any, false = only events without a location. */
    private static Map<String, Object> row(String name, List<Stock.Event> events, String kind, Boolean located) {
        Set<String> parts = new LinkedHashSet<>();
        int sum = 0;
        for (Stock.Event e : events) {
            if (e.kind.equals(kind) && (located == null || located == !e.cid.isEmpty())) {
                parts.add(e.pri_id);
                sum += e.num;
            }
        }
        return Store.obj("show_name", name, "show_key1", String.valueOf(parts.size()), "show_key2", String.valueOf(sum));
    }

    /** Whether a stock-take counted the part at the event's location after the event. */
    private static boolean countedSince(Stock stock, Stock.Event moved) {
        Stock.Event count = stock.lastCount(moved.tid, moved.cid, moved.pri_id);
        return count != null && count.time >= moved.time;
    }

    /** StatisticsExceptionalResponse.DataBean rows: one per (order, part) with reports, newest first. */
    private static List<Object> editLog(Store store, Store.Team team, long[] period, String key) {
        EntryRoutes entry = EntryRoutes.of(store);
        Map<String, List<EntryRoutes.Edit>> byLine = new LinkedHashMap<>();
        for (int i = entry == null ? -1 : entry.edits.size() - 1; i >= 0; i--) {
            EntryRoutes.Edit x = entry.edits.get(i);
            EntryRoutes.Order o = entry.orders.get(x.senid);
            if (x.tid.equals(team.tid) && x.time >= period[0] && x.time < period[1]
                    && (SearchRoutes.matches(store.stock.part(x.pri_id), key) || o.enid.contains(key))) {
                byLine.computeIfAbsent(x.senid + "/" + x.pri_id, k -> new ArrayList<>()).add(0, x);
            }
        }
        List<Object> list = new ArrayList<>();
        for (List<EntryRoutes.Edit> edits : byLine.values()) {
            EntryRoutes.Edit first = edits.get(0);
            Stock.Part p = store.stock.part(first.pri_id);
            List<Object> logs = new ArrayList<>();
            for (EntryRoutes.Edit x : edits) {
                Store.User u = store.users.get(x.uid);
                logs.add(Store.obj("num", x.to, "show_name", x.step + "人", "username", u == null ? "" : u.nick_name,
                        "show_num", x.step + "数量"));
            }
            list.add(Store.obj("pid", p.pid, "item_id", p.item_id, "label", p.label, "cars", p.cars, "origin", p.origin,
                    "spec", p.spec, "unit", p.unit, "remark", p.remark, "stockid", entry.orders.get(first.senid).enid,
                    "create_time", Store.time(edits.get(edits.size() - 1).time, "yyyy-MM-dd HH:mm"),
                    "num", first.from, "show_log", logs));
        }
        return list;
    }

    /** BoxEntity: the part with the team's packaging spec, id = pri_id. */
    private static Object box(Stock stock, Store.Team team, Stock.Part p) {
        com.google.gson.JsonObject o = stock.partJson(team.tid, p.pri_id);
        o.addProperty("id", p.pri_id);
        o.addProperty("part_id", p.pri_id);
        o.addProperty("img", "");
        o.add("imgs", new com.google.gson.JsonArray());
        return o;
    }
}
