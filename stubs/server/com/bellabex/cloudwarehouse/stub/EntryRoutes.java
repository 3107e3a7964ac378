/*
 * Stand-in for the app's backend: entry orders (service.EnterOrderApi and the refund of
 * service.EnterSearchApi) — order numbers, create (draft, status 6) with part lines, save (0), arrival
 * in full (get/done → 1) or per line (create/split), reject (refund → 32), quality check per line
 * (item codes related as good/bad, photos, quantity report, done), finish QC (→ 2), put-away per
 * line (scan a location, then items one by one or all at once after the 603 confirm, quantity
 * report), finish put-away (→ 3), and where a part is stocked.
 *
 * Line stages: 0 awaiting arrival, 1 awaiting QC, 2 awaiting put-away, 3 stored. A partial arrival
 * splits the arrived quantity off as a new line in stage 1; the rest keeps waiting (lnum = still
 * missing). Only good items are put away; codes related in QC are bound in Stock.codes (trace
 * "质检"), put-away moves them to the location (trace "入库") and adds to Stock.row(...).num.
 *
 * Stock events logged (Stock.log; the statistics count them):
 *   "receive"   goods arrived: num = quantity, cid "", ref = senid      (收货)
 *   "check"     items QC'd by a code scan: num = items, cid "", ref = senid (质检)
 *   "in"        items put away: num = items, cid = location, ref = senid (入库)
 *   "exception" a quantity report (check/num/edit, in/num/edit): num = the new quantity,
 *               ref = senid; the details (step, old/new) are in EntryRoutes.of(store).edits.
 * EntryRoutes.of(store) gives the orders, lines and edit log to other areas (goods trace, statistics).
 */
package com.bellabex.cloudwarehouse.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class EntryRoutes {

    public static final class Order {
        public String senid, tid, enid, expressid, company, acronym, create_uid, get_uid = "";
        public int status = 6;
        public long time;
        public final List<Line> lines = new ArrayList<>();
    }

    public static final class Line {
        public String pmid, senid, pri_id;
        /** Quantity of the line: ordered, then arrived, QC'd or reported. */
        public int num;
        /** Stage 0: still missing after a partial arrival (0 = no partial arrival yet). */
        public int lnum;
        public int stage;
        public boolean split;
        public int checknum, checkbadnum;
        public final List<String> checkimgs = new ArrayList<>(), checkbadimgs = new ArrayList<>();
        public String checkuid = "", badreason = "";
        public long checktime;
        /** Quantity to put away (the good items unless reported otherwise) and put away so far. */
        public int store_num, in_num;
        /** Item codes related in QC: code → true for good. */
        public final Map<String, Boolean> codes = new LinkedHashMap<>();
        public final List<String> stored = new ArrayList<>();
        public final List<Record> records = new ArrayList<>();

        public int left() {
            return store_num - in_num;
        }
    }

    /** Items of a line put away at one location. */
    public static final class Record {
        public String cid, uid;
        public int num;
        public long time;
    }

    /** A quantity report: step "质检" or "入库", from → to. */
    public static final class Edit {
        public String tid, uid, senid, pmid, pri_id, step;
        public int from, to;
        public long time;
    }

    private static final Map<Store, EntryRoutes> ALL = new WeakHashMap<>();

    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<Edit> edits = new ArrayList<>();
    private final Store store;
    private int serial;

    private EntryRoutes(Store store) {
        this.store = store;
    }

    /** The entry data of a server's store. */
    public static synchronized EntryRoutes of(Store store) {
        return ALL.get(store);
    }

    static void register(StubServer server) {
        Store store = server.store;
        EntryRoutes e = new EntryRoutes(store);
        synchronized (EntryRoutes.class) {
            ALL.put(store, e);
        }
        Stock stock = store.stock;

        server.route("stock/id/gener", req -> {
            req.needTeam();
            String prefix = "out".equals(req.text("itype")) ? "CK" : "RK";
            return Reply.ok(prefix + Store.time(System.currentTimeMillis(), "yyyyMMdd") + String.format("%04d", ++e.serial));
        });

        server.route("stock/in/create", req -> {
            Store.Team team = req.needTeam();
            String enid = req.text("enid");
            String company = req.text("company");
            if (enid.isEmpty() || company.isEmpty()) {
                return Reply.fail("请填写完整信息");
            }
            for (Order o : e.orders.values()) {
                if (o.tid.equals(team.tid) && o.enid.equals(enid)) {
                    return Reply.fail("入库单号已存在");
                }
            }
            Order o = new Order();
            o.senid = store.newId();
            o.tid = team.tid;
            o.enid = enid;
            o.expressid = req.text("expressid");
            o.company = company;
            o.acronym = acronym(company);
            o.create_uid = req.user().uid;
            o.time = System.currentTimeMillis();
            e.orders.put(o.senid, o);
            return Reply.ok("创建成功", Store.obj("senid", o.senid));
        });

        server.route("stock/in/detail", req -> Reply.ok(e.detail(e.order(req), false)));

        server.route("stock/in/detail/show", req -> Reply.ok(e.detail(e.order(req), true)));

        server.route("stock/in/parts_ins", req -> {
            Order o = e.order(req, 6);
            stock.part(req.text("pri_id"));
            int n = req.integer("num", 0);
            if (n <= 0) {
                return Reply.fail("请正确输入数量");
            }
            for (Line l : o.lines) {
                if (l.pri_id.equals(req.text("pri_id"))) {
                    l.num += n;
                    return Reply.ok("添加成功", Store.obj());
                }
            }
            e.addLine(o, req.text("pri_id"), n, 0);
            return Reply.ok("添加成功", Store.obj());
        });

        server.route("stock/in/parts_del", req -> {
            Order o = e.order(req, 6);
            o.lines.remove(e.line(o, req.text("pmid")));
            return Reply.ok("移除成功", Store.obj());
        });

        server.route("stock/in/create/done", req -> {
            Order o = e.order(req, 6);
            if (o.lines.isEmpty()) {
                return Reply.fail("请先添加商品");
            }
            o.status = 0;
            return Reply.ok("保存成功", Store.obj());
        });

        server.route("stock/in/list/all", req -> {
            Store.Team team = req.needTeam();
            int itype = req.integer("itype", 2);
            int days = req.integer("days", 0);
            long since = System.currentTimeMillis() - days * 24L * 3600 * 1000;
            List<Object> list = new ArrayList<>();
            for (Order o : e.ordersOf(team.tid, req.integer("status", 0))) {
                if ((itype == 2 || e.arrival(o) == itype) && (days == 0 || o.time >= since)) {
                    list.add(e.orderRow(o));
                }
            }
            return Reply.ok(req.page(list));
        });

        server.route("stock/in/list/part", req -> {
            Store.Team team = req.needTeam();
            return Reply.ok(req.page(e.linesOf(team.tid, req.integer("status", 1), "")));
        });

        server.route("stock/in/get/done", req -> {
            Order o = e.order(req, 0);
            for (Line l : o.lines) {
                if (l.stage == 0) {
                    e.arrive(o, l, l.split ? l.lnum : l.num, req.user().uid);
                }
            }
            o.status = 1;
            o.get_uid = req.user().uid;
            return Reply.ok("已确认全部到货", Store.obj());
        });

        server.route("stock/in/refund", req -> {
            Order o = e.order(req, 0);
            o.status = 32;
            return Reply.ok("已拒收", Store.obj());
        });

        server.route("stock/in/create/split", req -> {
            Order o = e.order(req, 0);
            Line l = e.line(o, req.text("pmid"));
            int missing = l.split ? l.lnum : l.num;
            int n = req.integer("num", -1);
            if (l.stage != 0 || n <= 0 || n > missing) {
                return Reply.fail("到货数量不正确");
            }
            if (n < missing) {
                l.split = true;
                l.lnum = missing - n;
                Line arrived = e.addLine(o, l.pri_id, n, 0);
                arrived.split = true;
                e.arrive(o, arrived, n, req.user().uid);
            } else {
                e.arrive(o, l, n, req.user().uid);
            }
            o.get_uid = req.user().uid;
            boolean waiting = false;
            for (Line x : o.lines) {
                waiting |= x.stage == 0;
            }
            if (!waiting) {
                o.status = 1;
            }
            return Reply.ok("到货" + n + "件", Store.obj());
        });

        server.route("stock/in/one/check/detail", req -> {
            Order o = e.order(req);
            Line l = e.line(o, req.text("pmid"));
            JsonObject p = stock.partJson(o.tid, l.pri_id);
            p.addProperty("pmid", l.pmid);
            p.addProperty("enid", o.enid);
            p.addProperty("num", String.valueOf(l.num));
            p.addProperty("step", l.stage);
            p.add("check", StubServer.GSON.toJsonTree(e.check(l)));
            return Reply.ok(p);
        });

        server.route("stock/in/check/image/post", req -> {
            Line l = e.stageLine(req, 1);
            String good = req.text("checkimgs");
            String bad = req.text("checkbadimgs");
            if (good.isEmpty() && bad.isEmpty()) {
                return Reply.fail("图片不能为空");
            }
            if (!good.isEmpty()) {
                l.checkimgs.add(good);
            }
            if (!bad.isEmpty()) {
                l.checkbadimgs.add(bad);
            }
            return Reply.ok("上传成功", Store.obj());
        });

        server.route("stock/in/check_in/scan", req -> {
            Store.Team team = req.needTeam();
            Line l = e.stageLine(req, 1);
            String code = req.text("code");
            int n = req.integer("num", 0);
            if (code.isEmpty() || n <= 0) {
                return Reply.fail("请正确输入数量");
            }
            if (stock.codes.containsKey(code)) {
                return Reply.fail(l.codes.containsKey(code) ? "此二维码已关联" : "二维码已被其他零件关联");
            }
            if (l.checknum + l.checkbadnum + n > l.num) {
                return Reply.fail("关联数量超出商品数量");
            }
            boolean good = !"2".equals(req.text("status"));
            Stock.ItemCode c = new Stock.ItemCode();
            c.code = code;
            c.tid = team.tid;
            c.pri_id = l.pri_id;
            c.count = n;
            c.trace.add("质检");
            stock.codes.put(code, c);
            l.codes.put(code, good);
            if (good) {
                l.checknum += n;
            } else {
                l.checkbadnum += n;
            }
            l.checkuid = req.user().uid;
            l.checktime = System.currentTimeMillis();
            stock.log(team.tid, req.user().uid, "check", l.pri_id, "", n, l.senid);
            int checked = l.checknum + l.checkbadnum;
            return Reply.ok(Store.obj("num", String.valueOf(l.num), "left", String.valueOf(l.num - checked),
                    "checked", String.valueOf(checked)));
        });

        server.route("stock/in/check/num/edit", req -> {
            Line l = e.stageLine(req, 1);
            int n = req.integer("num", -1);
            if (n < 0) {
                return Reply.fail("请正确输入数量");
            }
            if (n == l.num) {
                return Reply.fail("修改前后数量一致");
            }
            if (n < l.checknum + l.checkbadnum) {
                return Reply.fail("数量不能少于已关联数量");
            }
            e.edit(req, l, "质检", l.num, n);
            l.num = n;
            return Reply.ok("数量已修改为" + n, Store.obj());
        });

        server.route("stock/in/check/part/done", req -> {
            Line l = e.stageLine(req, 1);
            if (l.checknum + l.checkbadnum < l.num) {
                return Reply.fail("还有商品未质检");
            }
            if ((l.checknum > 0 && l.checkimgs.isEmpty()) || (l.checkbadnum > 0 && l.checkbadimgs.isEmpty())) {
                return Reply.fail("请上传质检图片");
            }
            l.store_num = l.checknum;
            l.stage = l.store_num == 0 ? 3 : 2;
            return Reply.ok("质检完成", Store.obj());
        });

        server.route("stock/in/checkin/finish", req -> {
            Order o = e.order(req, 1);
            for (Line l : o.lines) {
                if (l.stage < 2) {
                    return Reply.fail("还有商品未完成质检");
                }
            }
            o.status = 2;
            return Reply.ok("质检已完成", Store.obj());
        });

        server.route("stock/in/in_storage/scan/ware", req -> {
            Line l = e.stageLine(req, 2);
            Order o = e.orders.get(l.senid);
            Stock.Location loc = stock.location(o.tid, req.text("code"));
            if (loc == null) {
                return Reply.fail("仓位不存在");
            }
            JsonObject ware = stock.locationJson(loc);
            Stock.Row row = e.findRow(o.tid, loc.cid, l.pri_id);
            ware.addProperty("num", row == null ? 0 : row.num);
            ware.addProperty("in_num", l.in_num);
            ware.addProperty("in_storage_left", l.left());
            return Reply.ok(Store.obj()).with("ware", ware);
        });

        server.route("stock/in/in_storage/scan/part", req -> {
            Line l = e.stageLine(req, 2);
            Stock.Location loc = e.storeLocation(req, l);
            int n = stock.codes.get(e.goodCode(req, l)).count;
            if (n > l.left()) {
                return Reply.fail("超出待入库数量");
            }
            e.putAway(req, l, loc, n, List.of(req.text("code")));
            return Reply.ok("入库成功", e.enterScan(l));
        });

        server.route("stock/in/in_storage/scan/part/all", req -> {
            Line l = e.stageLine(req, 2);
            Stock.Location loc = e.storeLocation(req, l);
            e.goodCode(req, l);
            if (!"all".equals(req.text("all"))) {
                return Reply.of(603, "确认入库数量", e.enterScan(l));
            }
            List<String> rest = new ArrayList<>();
            for (Map.Entry<String, Boolean> c : l.codes.entrySet()) {
                if (c.getValue() && !l.stored.contains(c.getKey())) {
                    rest.add(c.getKey());
                }
            }
            e.putAway(req, l, loc, l.left(), rest);
            return Reply.ok("入库成功", e.enterScan(l));
        });

        server.route("stock/in/in/num/edit", req -> {
            Line l = e.stageLine(req, 2);
            int n = req.integer("num", -1);
            if (n < 0) {
                return Reply.fail("请正确输入数量");
            }
            if (n == l.store_num) {
                return Reply.fail("修改前后数量一致");
            }
            if (n < l.in_num) {
                return Reply.fail("数量不能少于已入库数量");
            }
            e.edit(req, l, "入库", l.store_num, n);
            l.store_num = n;
            if (l.left() == 0) {
                l.stage = 3;
            }
            Stock.Part p = stock.part(l.pri_id);
            return Reply.ok("入库数量已修改为" + n, Store.obj("senid", Integer.parseInt(l.senid),
                    "pmid", Integer.parseInt(l.pmid), "pid", p.pid, "item_id", p.item_id, "label", p.label,
                    "unit", p.unit, "num", l.num, "once_all", e.onceAll(l), "in_num", l.in_num,
                    "in_storage_left", l.left(), "step", l.stage));
        });

        server.route("stock/in/in_storage/finish", req -> {
            Order o = e.order(req, 2);
            for (Line l : o.lines) {
                if (l.stage < 3) {
                    return Reply.fail("还有商品未入库");
                }
            }
            o.status = 3;
            return Reply.ok("入库完成", Store.obj());
        });

        server.route("stock/in/part/ware/info", req -> {
            Store.Team team = req.needTeam();
            String priId = req.text("id");
            if (!req.text("pmid").isEmpty()) {
                priId = e.line(e.order(req), req.text("pmid")).pri_id;
            } else if (stock.codes.containsKey(priId)) {
                priId = stock.codes.get(priId).pri_id;
            }
            Stock.Part p = stock.part(priId);
            List<Object> list = new ArrayList<>();
            for (Stock.Row r : stock.rowsOf(team.tid, null, priId)) {
                JsonObject o = stock.locationJson(stock.locations.get(r.cid));
                o.addProperty("id", p.pri_id);
                o.addProperty("oid", r.oid);
                for (String[] kv : new String[][]{{"pid", p.pid}, {"item_id", p.item_id}, {"label", p.label},
                        {"cars", p.cars}, {"origin", p.origin}, {"spec", p.spec}, {"unit", p.unit}, {"remark", p.remark}}) {
                    o.addProperty(kv[0], kv[1]);
                }
                o.addProperty("num", r.num);
                list.add(o);
            }
            return Reply.ok(list);
        });

        server.route("stock/in/in_storage/scan/info/part", req -> {
            Store.Team team = req.needTeam();
            String code = req.text("code");
            for (Order o : e.orders.values()) {
                for (Line l : o.lines) {
                    if (o.tid.equals(team.tid) && l.stage == 2 && Boolean.TRUE.equals(l.codes.get(code))
                            && !l.stored.contains(code)) {
                        return Reply.ok(e.lineRow(o, l));
                    }
                }
            }
            return Reply.fail("未找到此二维码待入库的商品");
        });
    }

    // ---- orders and lines

    Order order(Request req) {
        Order o = orders.get(req.text("senid"));
        if (o == null || !o.tid.equals(req.needTeam().tid)) {
            throw new Reply.Fail("入库单不存在");
        }
        return o;
    }

    /** The order, refused unless it is in the given status. */
    private Order order(Request req, int status) {
        Order o = order(req);
        if (o.status != status) {
            throw new Reply.Fail("入库单状态已变更,请刷新");
        }
        return o;
    }

    private Line line(Order o, String pmid) {
        for (Line l : o.lines) {
            if (l.pmid.equals(pmid)) {
                return l;
            }
        }
        throw new Reply.Fail("商品不存在");
    }

    /** The line of senid/pmid, refused unless it is in the given stage (1 QC, 2 put-away). */
    private Line stageLine(Request req, int stage) {
        Line l = line(order(req), req.text("pmid"));
        if (l.stage != stage) {
            throw new Reply.Fail(stage == 1 ? "此商品不在待质检中" : "此商品不在待入库中");
        }
        return l;
    }

    private Line addLine(Order o, String priId, int num, int stage) {
        Line l = new Line();
        l.pmid = store.newId();
        l.senid = o.senid;
        l.pri_id = priId;
        l.num = num;
        l.stage = stage;
        o.lines.add(l);
        return l;
    }

    private void arrive(Order o, Line l, int n, String uid) {
        l.num = n;
        l.lnum = 0;
        l.stage = 1;
        store.stock.log(o.tid, uid, "receive", l.pri_id, "", n, o.senid);
    }

    /** Tab 0: orders not finished (6, 0, 1, 2); tab 3: finished (3, 32, 33). Newest first. */
    private List<Order> ordersOf(String tid, int tab) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            boolean done = o.status == 3 || o.status == 32 || o.status == 33;
            if (o.tid.equals(tid) && done == (tab == 3)) {
                list.add(0, o);
            }
        }
        return list;
    }

    /** Arrival filter of the finished tab: 0 nothing arrived, 1 partly, 5 all. */
    private int arrival(Order o) {
        boolean split = false;
        boolean arrived = false;
        for (Line l : o.lines) {
            split |= l.split;
            arrived |= l.stage > 0;
        }
        return !arrived ? 0 : split ? 1 : 5;
    }

    private List<Object> linesOf(String tid, int stage, String key) {
        List<Object> list = new ArrayList<>();
        for (Order o : ordersOf(tid, 0)) {
            for (Line l : o.lines) {
                Stock.Part p = store.stock.part(l.pri_id);
                if (l.stage == stage && (key.isEmpty() || contains(key, o.enid, o.company, p.pid, p.item_id, p.label))) {
                    list.add(lineRow(o, l));
                }
            }
        }
        return list;
    }

    List<Object> search(String tid, int status, String key) {
        if (status == 1 || status == 2) {
            return linesOf(tid, status, key);
        }
        List<Object> list = new ArrayList<>();
        for (Order o : ordersOf(tid, status)) {
            if (contains(key, o.enid, o.company)) {
                list.add(orderRow(o));
            }
        }
        return list;
    }

    static boolean contains(String key, String... values) {
        for (String v : values) {
            if (v != null && v.toLowerCase().contains(key.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private String name(String uid) {
        Store.User u = store.users.get(uid);
        return u == null ? "" : u.nick_name;
    }

    private String inspector(Order o) {
        for (Line l : o.lines) {
            if (!l.checkuid.isEmpty()) {
                return name(l.checkuid);
            }
        }
        return "";
    }

    /** A row of the order lists (WarehouseListEntity). */
    private Map<String, Object> orderRow(Order o) {
        return Store.obj("senid", o.senid, "enid", o.enid, "status", o.status, "company", o.company,
                "type", "采购入库", "lables", kinds(o) + "种", "get_name", inspector(o), "acronym", o.acronym);
    }

    private int kinds(Order o) {
        List<String> seen = new ArrayList<>();
        for (Line l : o.lines) {
            if (!seen.contains(l.pri_id)) {
                seen.add(l.pri_id);
            }
        }
        return seen.size();
    }

    /** A line as WarePartListEntity: part fields, order fields, count (QC: quantity; put-away: left). */
    private JsonObject lineRow(Order o, Line l) {
        JsonObject p = store.stock.partJson(o.tid, l.pri_id);
        p.addProperty("senid", o.senid);
        p.addProperty("enid", o.enid);
        p.addProperty("company", o.company);
        p.addProperty("pmid", l.pmid);
        p.addProperty("num", l.stage == 2 ? l.left() : l.num);
        p.addProperty("status", l.stage);
        p.addProperty("step", l.stage);
        p.addProperty("once_all", onceAll(l));
        List<Object> ware = new ArrayList<>();
        for (Stock.Row r : store.stock.rowsOf(o.tid, null, l.pri_id)) {
            ware.add(store.stock.locationJson(store.stock.locations.get(r.cid)));
        }
        p.add("ware", StubServer.GSON.toJsonTree(ware));
        return p;
    }

    /** Packaged parts are put away case by case; others may go in all at once. */
    private int onceAll(Line l) {
        Stock.CaseSpec c = store.stock.caseSpec(orders.get(l.senid).tid, l.pri_id);
        return c == null ? 1 : 0;
    }

    private Map<String, Object> check(Line l) {
        String time = l.checktime == 0 ? "" : Store.time(l.checktime, "yyyy-MM-dd HH:mm");
        return Store.obj("checknum", l.checknum, "checkbadnum", l.checkbadnum, "checkimgs", l.checkimgs,
                "checkbadimgs", l.checkbadimgs, "checkname", name(l.checkuid), "checkuid", l.checkuid,
                "checktime", time, "checkstatus", l.checkbadnum > 0 ? 2 : 1,
                "checkstatusname", l.checkbadnum > 0 ? "异常" : "合格", "badreason", l.badreason,
                "instoragename", "", "instoragetime", "");
    }

    /** EnterDetailEntity; for show, an order past arrival lists its arrived lines, a finished one their records. */
    private Map<String, Object> detail(Order o, boolean show) {
        List<Object> pids = new ArrayList<>();
        for (Line l : o.lines) {
            if (show && o.status != 32 && (o.status == 0) != (l.stage == 0)) {
                continue;
            }
            JsonObject p = store.stock.partJson(o.tid, l.pri_id);
            p.addProperty("pmid", l.pmid);
            p.addProperty("senid", o.senid);
            p.addProperty("num", l.num);
            p.addProperty("lnum", l.lnum);
            List<Object> detail = new ArrayList<>();
            for (Record r : l.records) {
                String time = Store.time(r.time, "yyyy-MM-dd HH:mm");
                Map<String, Object> check = check(l);
                check.put("instoragename", name(r.uid));
                check.put("instoragetime", time);
                detail.add(Store.obj("senid", o.senid, "pmid", l.pmid, "step", l.stage, "num", r.num,
                        "instroage", Store.obj("instoragename", name(r.uid), "instoragetime", time,
                                "checkname", check.get("checkname"), "checktime", check.get("checktime")),
                        "check", check));
            }
            p.add("detail", StubServer.GSON.toJsonTree(detail));
            pids.add(p);
        }
        return Store.obj("senid", o.senid, "enid", o.enid, "company", o.company, "status", o.status,
                "type", "采购入库", "count", kinds(o), "get_name", inspector(o), "acronym", o.acronym, "pids", pids);
    }

    // ---- put-away

    private Stock.Location storeLocation(Request req, Line l) {
        Stock.Location loc = store.stock.location(orders.get(l.senid).tid, req.text("cid"));
        if (loc == null) {
            throw new Reply.Fail("请先扫仓位码");
        }
        return loc;
    }

    /** The scanned code, refused unless it is a good item of the line not yet put away. */
    private String goodCode(Request req, Line l) {
        String code = req.text("code");
        if (!Boolean.TRUE.equals(l.codes.get(code))) {
            throw new Reply.Fail(l.codes.containsKey(code) ? "不合格商品不能入库" : "二维码不属于此商品");
        }
        if (l.stored.contains(code)) {
            throw new Reply.Fail("此二维码已入库");
        }
        return code;
    }

    private Stock.Row findRow(String tid, String cid, String priId) {
        List<Stock.Row> rows = store.stock.rowsOf(tid, cid, priId);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private void putAway(Request req, Line l, Stock.Location loc, int n, List<String> codes) {
        Order o = orders.get(l.senid);
        String uid = req.user().uid;
        store.stock.row(o.tid, loc.cid, l.pri_id).num += n;
        for (String code : codes) {
            Stock.ItemCode c = store.stock.codes.get(code);
            c.cid = loc.cid;
            c.trace.add("入库");
            l.stored.add(code);
        }
        l.in_num += n;
        Record r = null;
        for (Record x : l.records) {
            if (x.cid.equals(loc.cid)) {
                r = x;
            }
        }
        if (r == null) {
            r = new Record();
            r.cid = loc.cid;
            l.records.add(r);
        }
        r.num += n;
        r.uid = uid;
        r.time = System.currentTimeMillis();
        if (l.left() == 0) {
            l.stage = 3;
        }
        store.stock.log(o.tid, uid, "in", l.pri_id, loc.cid, n, o.senid);
    }

    private Map<String, Object> enterScan(Line l) {
        Stock.Part p = store.stock.part(l.pri_id);
        return Store.obj("pid", p.pid, "item_id", p.item_id, "label", p.label, "spec", p.spec, "origin", p.origin,
                "cars", p.cars, "num", String.valueOf(l.store_num), "in_num", l.in_num, "in_storage_left", l.left());
    }

    private void edit(Request req, Line l, String step, int from, int to) {
        Order o = orders.get(l.senid);
        Edit x = new Edit();
        x.tid = o.tid;
        x.uid = req.user().uid;
        x.senid = o.senid;
        x.pmid = l.pmid;
        x.pri_id = l.pri_id;
        x.step = step;
        x.from = from;
        x.to = to;
        x.time = System.currentTimeMillis();
        edits.add(x);
        store.stock.log(o.tid, x.uid, "exception", l.pri_id, "", to, o.senid);
    }

    // ---- index letter

    /** First GB2312 codes of each pinyin initial (level-1 Han characters are in pinyin order). */
    private static final int[] GB_STARTS = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062,
            49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290};
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /** Index letter of a shipper: its first Latin letter, or the pinyin initial of its first Han character; else "#". */
    static String acronym(String s) {
        char c = s.charAt(0);
        if (c < 128) {
            return Character.isLetter(c) ? String.valueOf(Character.toUpperCase(c)) : "#";
        }
        byte[] gb = String.valueOf(c).getBytes(java.nio.charset.Charset.forName("GB2312"));
        int code = gb.length == 2 ? (gb[0] & 0xff) * 256 + (gb[1] & 0xff) : 0;
        for (int i = 0; i < LETTERS.length(); i++) {
            if (code >= GB_STARTS[i] && code < GB_STARTS[i + 1]) {
                return String.valueOf(LETTERS.charAt(i));
            }
        }
        return "#";
    }
}
