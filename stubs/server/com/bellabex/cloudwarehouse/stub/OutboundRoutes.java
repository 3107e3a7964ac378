/*
 * Stand-in for the app's backend: outbound orders (service.OutOrderApi: stock/out/* and stock/pack/*)
 * and the carrier lookup support/express/search, answered from data/express.json (tracking-number
 * patterns → carrier name).
 *
 * An order moves 6 (being created) → create/done → 0 待取货 → take/start → 4 正在取货 → (every line
 * picked) 41 → end_take_goods → 1 待打包 → begin_pack_goods → 11 正在打包 → end_pack_goods → 2 待发货
 * → send_good → 3 完成; cancel ends an order at 0 as 32.
 * Picking takes the items from the Stock row of the location the scanned item code is stored at.
 * 601: the code is not stored at a location (ware_data = where the part is stocked); resent with
 * isnew="new" and a cid, the code is related to the line's part there first. 602: a case code holds
 * less than a full case — opened before, or fewer than the part's case spec (data.left = the most
 * that can be taken); resent with the number taken.
 * Packing: every line is matched (pack_btn 1), then boxes are bound until every item is in a box
 * (is_bind_pack_code 1); a box code is bound once. Shipping needs at least one logistics entry.
 *
 * Stock events (Stock.log, ref = souid) for the statistics: "out" = items picked from a location
 * (cid, num), "out_pack" = a line matched when packing (num = the line's quantity), "out_ship" = a
 * line shipped (num = the line's quantity).
 */
package com.bellabex.cloudwarehouse.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class OutboundRoutes {

    /** One part of an order. */
    static final class Line {
        String pmid, pri_id;
        int num, taken, boxed, packstatus;
        String takeuid = "", taketime = "", packuid = "", packtime = "", doneuid = "", donetime = "";
        /** cid → items taken from that location. */
        final Map<String, Integer> takenAt = new LinkedHashMap<>();
        /** Item codes picked for this line. */
        final List<String> codes = new ArrayList<>();
        final List<String> boxes = new ArrayList<>();
    }

    /** JSON keys as OutDetailEntity.ExpressBean. */
    static final class Express {
        String company, expressid, takeuid, taketime;
        int status;
    }

    static final class Order {
        String souid, tid, ouid, company, addr;
        int status = 6, emerge, pack_btn, is_bind_pack_code;
        String createuid, createtime, takeuid = "", taketime = "", packuid = "", packtime = "", doneuid = "", donetime = "";
        final List<Line> lines = new ArrayList<>();
        final List<Express> express = new ArrayList<>();
        /** Box code → pmid → items in the box, in binding order. */
        final Map<String, Map<String, Integer>> boxes = new LinkedHashMap<>();
        /** Case codes answered with 602, whose next scan carries the number taken. */
        final Set<String> shortCodes = new HashSet<>();
    }

    /** The statuses each list tab shows. */
    private static final int[][] TABS = {{0, 4, 41, 6}, {1, 11}, {2}, {3, 32}};

    private OutboundRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        Stock stock = store.stock;
        Map<String, Order> orders = new LinkedHashMap<>();
        // Case codes some items were taken from.
        Set<String> opened = new HashSet<>();

        server.route("stock/out/list", req -> {
            Store.Team team = req.needTeam();
            return Reply.ok(req.page(listRows(store, orders, team, req.integer("status", 0), "")));
        });

        server.route("stock/out/search", req -> {
            Store.Team team = req.needTeam();
            return Reply.ok(listRows(store, orders, team, req.integer("status", 0), req.text("ouid")));
        });

        server.route("stock/out/create", req -> {
            Store.User user = req.needUser();
            Store.Team team = req.needTeam();
            if (req.text("company").isEmpty() || req.text("address").isEmpty()) {
                return Reply.fail("请填写完整信息");
            }
            String ouid = req.text("ouid").isEmpty() ? "CK" + Store.time(System.currentTimeMillis(), "yyyyMMdd") + store.newId() : req.text("ouid");
            for (Order o : orders.values()) {
                if (o.tid.equals(team.tid) && o.ouid.equals(ouid)) {
                    return Reply.fail("出库单号已存在");
                }
            }
            Order o = new Order();
            o.souid = store.newId();
            o.tid = team.tid;
            o.ouid = ouid;
            o.company = req.text("company");
            o.addr = req.text("address");
            o.createuid = user.uid;
            o.createtime = now();
            orders.put(o.souid, o);
            return Reply.ok("创建成功", Store.obj("souid", o.souid));
        });

        server.route("stock/out/detail", req -> {
            Store.Team team = req.needTeam();
            return Reply.ok(detail(store, order(orders, team, req)));
        });

        server.route("stock/out/parts_ins", req -> {
            Store.Team team = req.needTeam();
            Order o = order(orders, team, req);
            if (o.status != 6) {
                return Reply.fail("出库单已提交，不能修改");
            }
            String priId = req.text("pri_id");
            stock.part(priId);
            int num = req.integer("num", 0);
            if (num < 1) {
                return Reply.fail("请正确输入数量");
            }
            Line line = null;
            for (Line l : o.lines) {
                if (l.pri_id.equals(priId)) {
                    line = l;
                }
            }
            int inStock = stock.stockOf(team.tid, null, priId);
            if ((line == null ? 0 : line.num) + num > inStock) {
                return Reply.fail("库存不足，当前库存" + inStock);
            }
            if (line == null) {
                line = new Line();
                line.pmid = store.newId();
                line.pri_id = priId;
                o.lines.add(line);
            }
            line.num += num;
            return Reply.ok("添加成功", new JsonObject());
        });

        server.route("stock/out/parts_del", req -> {
            Store.Team team = req.needTeam();
            Order o = order(orders, team, req);
            if (o.status != 6) {
                return Reply.fail("出库单已提交，不能修改");
            }
            o.lines.remove(line(o, req.text("pmid")));
            return Reply.ok("移除成功", new JsonObject());
        });

        server.route("stock/out/create/done", req -> {
            Store.Team team = req.needTeam();
            Order o = order(orders, team, req);
            if (o.status != 6) {
                return Reply.fail("出库单已提交");
            }
            if (o.lines.isEmpty()) {
                return Reply.fail("请添加商品");
            }
            o.status = 0;
            return Reply.ok("出库单已创建", new JsonObject());
        });

        server.route("stock/out/take/start", req -> {
            Store.User user = req.needUser();
            Order o = order(orders, req.needTeam(), req);
            need(o, 0, "出库单不是待取货状态");
            o.status = 4;
            o.takeuid = user.uid;
            o.taketime = now();
            return Reply.ok("开始取货", new JsonObject());
        });

        server.route("stock/out/cancel", req -> {
            Store.User user = req.needUser();
            Order o = order(orders, req.needTeam(), req);
            need(o, 0, "只有待取货的出库单可以结束");
            o.status = 32;
            o.doneuid = user.uid;
            o.donetime = now();
            return Reply.ok("出库单已结束", new JsonObject());
        });

        server.route("stock/out/part/ware/info", req -> {
            Store.Team team = req.needTeam();
            Line line = line(order(orders, team, req), req.text("pmid"));
            return Reply.ok(stockedAt(stock, team.tid, line.pri_id));
        });

        server.route("stock/out/part/scan/ware", req -> {
            Store.User user = req.needUser();
            Store.Team team = req.needTeam();
            Order o = order(orders, team, req);
            need(o, 4, "出库单不在取货中");
            Line line = line(o, req.text("pmid"));
            int remaining = line.num - line.taken;
            if (remaining <= 0) {
                return Reply.fail("该商品已取货完成");
            }
            String code = req.text("code");
            Stock.ItemCode c = stock.codes.get(code);
            if (code.isEmpty() || code.startsWith("l-") || c != null && !c.tid.equals(team.tid)) {
                return Reply.fail("二维码无效");
            }
            if (c != null && !c.pri_id.equals(line.pri_id)) {
                return Reply.fail("二维码已关联其他零件");
            }
            if (c != null && !c.trace.isEmpty() && "出库".equals(c.trace.get(c.trace.size() - 1))) {
                return Reply.fail("该二维码已出库");
            }
            Stock.Location at = c == null || c.cid.isEmpty() ? null : stock.location(team.tid, c.cid);
            if (at == null) {
                if (!"new".equals(req.text("isnew"))) {
                    return Reply.of(601, "二维码未关联信息", null).with("ware_data", stockedAt(stock, team.tid, line.pri_id));
                }
                at = stock.location(team.tid, req.text("cid"));
                if (at == null) {
                    return Reply.fail("请选择仓位");
                }
                if (c == null) {
                    c = new Stock.ItemCode();
                    c.code = code;
                    c.tid = team.tid;
                    c.pri_id = line.pri_id;
                    stock.codes.put(code, c);
                }
                c.cid = at.cid;
                c.trace.add("关联");
            }
            // A case code: as many as the line still needs from a full case; from a case already
            // opened or holding less than the part's case spec, the number the picker types (602).
            int take = 1;
            if (c.count > 1 || o.shortCodes.contains(code)) {
                int most = Math.min(c.count, remaining);
                Stock.CaseSpec spec = stock.caseSpec(team.tid, line.pri_id);
                if (o.shortCodes.contains(code)) {
                    take = req.integer("num", 0);
                } else if (opened.contains(code) || spec != null && c.count < spec.casenum) {
                    take = 0;
                } else {
                    take = most;
                }
                if (take < 1 || take > most) {
                    o.shortCodes.add(code);
                    return Reply.of(602, "箱码中零件数量不足", Store.obj("left", String.valueOf(most)));
                }
            }
            List<Stock.Row> rows = stock.rowsOf(team.tid, at.cid, line.pri_id);
            if (rows.isEmpty() || rows.get(0).num < take) {
                return Reply.fail("仓位库存不足");
            }
            rows.get(0).num -= take;
            o.shortCodes.remove(code);
            if (take < c.count) {
                c.count -= take;
                opened.add(code);
            } else {
                c.cid = "";
                c.trace.add("出库");
            }
            line.taken += take;
            line.takenAt.merge(at.cid, take, Integer::sum);
            if (!line.codes.contains(code)) {
                line.codes.add(code);
            }
            line.takeuid = user.uid;
            line.taketime = now();
            stock.log(team.tid, user.uid, "out", line.pri_id, at.cid, take, o.souid);
            boolean all = true;
            for (Line l : o.lines) {
                all &= l.taken >= l.num;
            }
            if (all) {
                o.status = 41;
            }
            JsonObject data = stock.partJson(team.tid, line.pri_id);
            data.addProperty("pmid", Integer.parseInt(line.pmid));
            data.addProperty("num", line.num);
            data.addProperty("stroage_left", line.num - line.taken);
            data.addProperty("left", String.valueOf(line.num - line.taken));
            return Reply.ok("出库成功", data).with("ware", stock.locationJson(at));
        });

        server.route("stock/out/end_take_goods", req -> {
            Order o = order(orders, req.needTeam(), req);
            need(o, 41, "还有商品未取货");
            o.status = 1;
            return Reply.ok("取货完成", new JsonObject());
        });

        server.route("stock/out/begin_pack_goods", req -> {
            Store.User user = req.needUser();
            Order o = order(orders, req.needTeam(), req);
            need(o, 1, "出库单不是待打包状态");
            o.status = 11;
            o.packuid = user.uid;
            o.packtime = now();
            return Reply.ok("开始打包", new JsonObject());
        });

        server.route("stock/out/part/pack/scan", req -> {
            Order o = order(orders, req.needTeam(), req);
            need(o, 11, "出库单不在打包中");
            for (Line l : o.lines) {
                if (l.codes.contains(req.text("code"))) {
                    return Reply.ok(lineJson(store, o, l));
                }
            }
            return Reply.fail("该零件不在此出库单中");
        });

        server.route("stock/out/part/pack/done", req -> {
            Store.User user = req.needUser();
            Store.Team team = req.needTeam();
            Order o = order(orders, team, req);
            need(o, 11, "出库单不在打包中");
            Line line = line(o, req.text("pmid"));
            if (line.packstatus == 0) {
                line.packstatus = 1;
                line.packuid = user.uid;
                line.packtime = now();
                stock.log(team.tid, user.uid, "out_pack", line.pri_id, "", line.num, o.souid);
            }
            o.pack_btn = 1;
            for (Line l : o.lines) {
                if (l.packstatus == 0) {
                    o.pack_btn = 0;
                }
            }
            return Reply.ok("匹配成功", Store.obj("pack_btn", o.pack_btn));
        });

        server.route("stock/pack/code/bind/pre", req -> {
            Store.Team team = req.needTeam();
            Order o = order(orders, team, req);
            String code = req.text("code");
            checkBox(stock, orders, team, o, code);
            List<Object> pids = new ArrayList<>();
            int total = 0;
            for (Line l : o.lines) {
                total += l.num;
                if (l.boxed < l.num) {
                    JsonObject p = stock.partJson(team.tid, l.pri_id);
                    p.addProperty("pmid", l.pmid);
                    p.addProperty("num", String.valueOf(l.num - l.boxed));
                    pids.add(p);
                }
            }
            if (pids.isEmpty()) {
                return Reply.fail("商品已全部装箱");
            }
            return Reply.ok(Store.obj("souid", o.souid, "ouid", o.ouid, "tid", o.tid, "status", o.status,
                    "type", o.emerge == 1 ? "加急" : "普通", "emerge", o.emerge, "company", o.company, "addr", o.addr,
                    "phone", "", "createtime", o.createtime, "num", String.valueOf(total),
                    "current_page", o.boxes.size() + 1, "all_page", o.boxes.size() + 1,
                    "send", List.of(Store.obj("company", o.company, "addr", o.addr, "phone", "")), "pids", pids));
        });

        server.route("stock/pack/code/bind", req -> {
            Store.Team team = req.needTeam();
            Order o = order(orders, team, req);
            String code = req.text("code");
            checkBox(stock, orders, team, o, code);
            JsonArray entries;
            try {
                entries = new JsonParser().parse(req.text("entry_data")).getAsJsonArray();
            } catch (RuntimeException e) {
                return Reply.fail("装箱数据错误");
            }
            Map<String, Integer> box = new LinkedHashMap<>();
            for (JsonElement e : entries) {
                JsonObject p = e.getAsJsonObject();
                Line line = line(o, p.has("pmid") ? p.get("pmid").getAsString() : "");
                int n;
                try {
                    n = Integer.parseInt(p.get("num").getAsString().trim());
                } catch (RuntimeException ex) {
                    n = 0;
                }
                if (n < 1 || n > line.num - line.boxed - box.getOrDefault(line.pmid, 0)) {
                    return Reply.fail("装箱数量不正确");
                }
                box.merge(line.pmid, n, Integer::sum);
            }
            if (box.isEmpty()) {
                return Reply.fail("请至少选择一个零件");
            }
            o.boxes.put(code, box);
            o.is_bind_pack_code = 1;
            for (Line l : o.lines) {
                if (box.containsKey(l.pmid)) {
                    l.boxed += box.get(l.pmid);
                    l.boxes.add(code);
                }
                if (l.boxed < l.num) {
                    o.is_bind_pack_code = 0;
                }
            }
            return Reply.ok("箱码绑定成功", new JsonObject());
        });

        server.route("stock/out/end_pack_goods", req -> {
            Order o = order(orders, req.needTeam(), req);
            need(o, 11, "出库单不在打包中");
            if (o.pack_btn != 1 || o.is_bind_pack_code != 1) {
                return Reply.fail("请先完成匹配和装箱");
            }
            o.status = 2;
            return Reply.ok("打包完成", new JsonObject());
        });

        server.route("stock/out/send_good", req -> {
            Store.User user = req.needUser();
            Store.Team team = req.needTeam();
            Order o = order(orders, team, req);
            need(o, 2, "出库单不是待发货状态");
            if (o.express.isEmpty()) {
                return Reply.fail("请先添加物流信息");
            }
            o.status = 3;
            o.doneuid = user.uid;
            o.donetime = now();
            for (Line l : o.lines) {
                l.doneuid = user.uid;
                l.donetime = o.donetime;
                stock.log(team.tid, user.uid, "out_ship", l.pri_id, "", l.num, o.souid);
            }
            return Reply.ok("发货成功", new JsonObject());
        });

        server.route("stock/out/logistics", req -> {
            Store.User user = req.needUser();
            Order o = order(orders, req.needTeam(), req);
            need(o, 2, "出库单不是待发货状态");
            String id = req.text("expressid");
            if (id.isEmpty()) {
                return Reply.fail("请输入物流单号");
            }
            for (Express e : o.express) {
                if (e.expressid.equals(id)) {
                    return Reply.fail("该物流单号已添加");
                }
            }
            Express e = new Express();
            e.expressid = id;
            e.company = req.text("company");
            e.takeuid = user.uid;
            e.taketime = now();
            o.express.add(e);
            return Reply.ok("添加成功", new JsonObject());
        });

        server.route("stock/out/logistics/cancel", req -> {
            Order o = order(orders, req.needTeam(), req);
            need(o, 2, "出库单不是待发货状态");
            if (!o.express.removeIf(e -> e.expressid.equals(req.text("expressid")))) {
                return Reply.fail("物流信息不存在");
            }
            return Reply.ok("删除成功", new JsonObject());
        });

        server.route("support/express/search", req -> {
            req.needUser();
            String id = req.text("expressid").toUpperCase();
            for (JsonElement e : store.dataFile("express.json").getAsJsonArray()) {
                JsonObject carrier = e.getAsJsonObject();
                if (id.matches(carrier.get("pattern").getAsString())) {
                    return Reply.ok(carrier.get("company").getAsString());
                }
            }
            return Reply.fail("无法识别该物流单号");
        });

        // J24: the newest order an item code was picked for / a box code was bound to.
        server.route("stock/out/part/scan/info", req -> {
            Store.Team team = req.needTeam();
            String code = req.text("code");
            for (Order o : newestFirst(orders, team)) {
                for (Line l : o.lines) {
                    if (l.codes.contains(code)) {
                        return Reply.ok(detail(store, o));
                    }
                }
            }
            return Reply.fail("未找到该零件的出库单");
        });

        server.route("stock/pack/code/scan/info", req -> {
            Store.Team team = req.needTeam();
            for (Order o : newestFirst(orders, team)) {
                if (o.boxes.containsKey(req.text("code"))) {
                    return Reply.ok(detail(store, o));
                }
            }
            return Reply.fail("未找到该箱码的出库单");
        });
    }

    private static String now() {
        return Store.time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
    }

    private static String name(Store store, String uid) {
        Store.User u = store.users.get(uid);
        return u == null ? "" : u.nick_name;
    }

    private static Order order(Map<String, Order> orders, Store.Team team, Request req) {
        Order o = orders.get(req.text("souid"));
        if (o == null || !o.tid.equals(team.tid)) {
            throw new Reply.Fail("出库单不存在");
        }
        return o;
    }

    private static Line line(Order o, String pmid) {
        for (Line l : o.lines) {
            if (l.pmid.equals(pmid)) {
                return l;
            }
        }
        throw new Reply.Fail("出库单中没有该商品");
    }

    private static void need(Order o, int status, String msg) {
        if (o.status != status) {
            throw new Reply.Fail(msg);
        }
    }

    /** A box may be bound while packing, after matching, once, and with a code that is no item or location code. */
    private static void checkBox(Stock stock, Map<String, Order> orders, Store.Team team, Order o, String code) {
        need(o, 11, "出库单不在打包中");
        if (o.pack_btn != 1) {
            throw new Reply.Fail("请先完成扫码匹配");
        }
        if (code.isEmpty() || code.startsWith("l-") || stock.codes.containsKey(code)) {
            throw new Reply.Fail("请扫描箱码");
        }
        for (Order other : newestFirst(orders, team)) {
            if (other.boxes.containsKey(code)) {
                throw new Reply.Fail("该箱码已绑定");
            }
        }
    }

    private static List<Order> newestFirst(Map<String, Order> orders, Store.Team team) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.tid.equals(team.tid)) {
                list.add(0, o);
            }
        }
        return list;
    }

    /** The team's orders of a list tab, newest first, whose number or receiver contains key. */
    private static List<Object> listRows(Store store, Map<String, Order> orders, Store.Team team, int tab, String key) {
        List<Object> list = new ArrayList<>();
        if (tab < 0 || tab >= TABS.length) {
            return list;
        }
        for (Order o : newestFirst(orders, team)) {
            boolean inTab = false;
            for (int s : TABS[tab]) {
                inTab |= o.status == s;
            }
            if (inTab && (o.ouid.contains(key) || o.company.contains(key))) {
                list.add(Store.obj("souid", o.souid, "ouid", o.ouid, "status", o.status, "company", o.company,
                        "addr", o.addr, "lables", lables(store, o), "emerge", o.emerge,
                        "takename", name(store, o.takeuid), "taketime", o.taketime,
                        "createname", name(store, o.createuid), "createtime", o.createtime,
                        "packname", name(store, o.packuid), "packtime", o.packtime,
                        "donename", name(store, o.doneuid), "donetime", o.donetime));
            }
        }
        return list;
    }

    /** The parts' categories, each once. */
    private static String lables(Store store, Order o) {
        List<String> labels = new ArrayList<>();
        for (Line l : o.lines) {
            String label = store.stock.part(l.pri_id).label;
            if (!labels.contains(label)) {
                labels.add(label);
            }
        }
        return String.join(",", labels);
    }

    /** The locations where the part is stocked, as WareLocationNumEntity. */
    private static List<Object> stockedAt(Stock stock, String tid, String priId) {
        List<Object> list = new ArrayList<>();
        for (Stock.Row r : stock.rowsOf(tid, null, priId)) {
            Stock.Location l = stock.location(tid, r.cid);
            if (r.num > 0 && l != null) {
                JsonObject o = stock.partJson(tid, priId);
                for (Map.Entry<String, JsonElement> e : stock.locationJson(l).entrySet()) {
                    o.add(e.getKey(), e.getValue());
                }
                o.addProperty("id", priId);
                o.addProperty("oid", r.oid);
                o.addProperty("num", r.num);
                list.add(o);
            }
        }
        return list;
    }

    private static Map<String, Object> detail(Store store, Order o) {
        int taken = 0;
        List<Object> pids = new ArrayList<>();
        for (Line l : o.lines) {
            taken += l.taken;
            pids.add(lineJson(store, o, l));
        }
        return Store.obj("souid", o.souid, "ouid", o.ouid, "tid", o.tid, "status", o.status,
                "type", o.emerge == 1 ? "加急" : "普通", "emerge", o.emerge,
                "num", String.valueOf(o.lines.size()), "outed_num", String.valueOf(taken),
                "createuid", o.createuid, "createtime", o.createtime, "taketime", o.taketime, "takeuid", o.takeuid,
                "donetime", o.donetime, "doneuid", o.doneuid,
                "is_bind_pack_code", o.is_bind_pack_code, "pack_btn", o.pack_btn,
                "send", List.of(Store.obj("company", o.company, "phone", "", "addr", o.addr)),
                "express", o.express, "pids", pids);
    }

    /**
     * An order line as OutDetailEntity.PidsBean: ware are the locations the items were taken from
     * once picking began, else where the part is stocked; in_ware the same locations, each with the
     * count taken (or to take) there and its last stocktake of the part (stock before and after,
     * counter, time), or where never counted the stock now there and no counter.
     */
    private static JsonObject lineJson(Store store, Order o, Line l) {
        Stock stock = store.stock;
        JsonObject p = stock.partJson(o.tid, l.pri_id);
        p.addProperty("id", l.pri_id);
        p.addProperty("pmid", l.pmid);
        p.addProperty("num", String.valueOf(l.num));
        p.addProperty("takestatus", l.taken >= l.num ? 1 : 0);
        p.addProperty("packstatus", l.packstatus);
        p.addProperty("packcode_name", String.join(",", l.boxes));
        p.addProperty("takename", name(store, l.takeuid));
        p.addProperty("taketime", l.taketime);
        p.addProperty("packname", name(store, l.packuid));
        p.addProperty("packtime", l.packtime);
        p.addProperty("donename", name(store, l.doneuid));
        p.addProperty("donetime", l.donetime);
        Map<String, Integer> at = new LinkedHashMap<>(l.takenAt);
        if (at.isEmpty()) {
            for (Stock.Row r : stock.rowsOf(o.tid, null, l.pri_id)) {
                if (r.num > 0) {
                    at.put(r.cid, r.num);
                }
            }
        }
        JsonArray ware = new JsonArray();
        JsonArray inWare = new JsonArray();
        for (Map.Entry<String, Integer> e : at.entrySet()) {
            Stock.Location loc = stock.location(o.tid, e.getKey());
            if (loc == null) {
                continue;
            }
            JsonObject w = stock.locationJson(loc);
            ware.add(w);
            JsonObject in = w.deepCopy();
            in.addProperty("num", e.getValue());
            in.addProperty("confirmed", 0);
            Stock.Event count = stock.lastCount(o.tid, loc.cid, l.pri_id);
            if (count == null) {
                int now = stock.stockOf(o.tid, loc.cid, l.pri_id);
                in.addProperty("o_num", String.valueOf(now));
                in.addProperty("n_num", String.valueOf(now));
                in.addProperty("takestockname", "");
                in.addProperty("takestocktime", "");
            } else {
                in.addProperty("o_num", String.valueOf(count.before));
                in.addProperty("n_num", String.valueOf(count.num));
                in.addProperty("takestockname", name(store, count.uid));
                in.addProperty("takestocktime", Store.time(count.time, "yyyy-MM-dd HH:mm"));
            }
            inWare.add(in);
        }
        p.add("ware", ware);
        p.add("in_ware", inWare);
        return p;
    }
}
