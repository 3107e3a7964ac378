/*
 * Stand-in for the app's backend: warehouses, zones and locations (service.WarehouseApi and
 * ware/search/part/init of service.StocktakingApi; check/ware/search is in WorkbenchRoutes) — create a warehouse with zones
 * and a number of locations per zone, add zones, rename, list locations page by page, the goods at
 * a location, link/unlink a part to a location (a stock row with num 0), bind item QR codes to a
 * part at a location, find where a part is stored, and the QR sheet of a warehouse or a location.
 *
 * There is no mail server: ware/send_qrcode writes the sheet (one QR PNG per location, with its
 * name, in an HTML file) into the outbox folder named by System property "stub.outbox" (default
 * target/outbox), one file per address (<address>.html, the latest sheet sent to it).
 *
 * Event log kinds (Stock.log): none written here; counts log "check" (StocktakeRoutes), entry "in",
 * outbound "out".
 */
package com.bellabex.cloudwarehouse.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

final class WarehouseRoutes {

    private WarehouseRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        Stock stock = store.stock;

        server.route("ware/warehouse/list", req -> {
            String tid = req.needTeam().tid;
            List<Object> list = new ArrayList<>();
            for (Stock.Warehouse w : stock.warehouses.values()) {
                if (w.tid.equals(tid)) {
                    List<Object> include = new ArrayList<>();
                    for (Stock.Zone z : w.zones) {
                        include.add(Store.obj("qid", z.qid, "qname", z.qname));
                    }
                    list.add(Store.obj("wid", w.wid, "wname", w.wname, "include", include));
                }
            }
            return Reply.ok(list);
        });

        server.route("ware/create", req -> {
            String tid = req.needTeam().tid;
            JsonObject json = parse(req.text("warehouse")).getAsJsonObject();
            String wname = text(json, "wname");
            if (wname.isEmpty()) {
                return Reply.fail("请填写仓库名");
            }
            for (Stock.Warehouse w : stock.warehouses.values()) {
                if (w.tid.equals(tid) && w.wname.equals(wname)) {
                    return Reply.fail("仓库名已存在");
                }
            }
            JsonArray zones = json.has("include") && json.get("include").isJsonArray() ? json.getAsJsonArray("include") : new JsonArray();
            checkZones(zones);
            Stock.Warehouse w = new Stock.Warehouse();
            w.wid = store.newId();
            w.tid = tid;
            w.wname = wname;
            stock.warehouses.put(w.wid, w);
            addZones(store, w, zones);
            return Reply.ok("创建成功", Store.obj("wid", w.wid));
        });

        server.route("ware/zone/create", req -> {
            Stock.Warehouse w = warehouse(stock, req.needTeam().tid, req.text("wid"));
            JsonArray zones = parse(req.text("qinfo")).getAsJsonArray();
            if (zones.size() == 0) {
                return Reply.fail("请添加分区");
            }
            checkZones(zones);
            addZones(store, w, zones);
            return Reply.ok("创建成功", new JsonObject());
        });

        server.route("ware/ware/edit", req -> {
            Stock.Warehouse w = warehouse(stock, req.needTeam().tid, req.text("wid"));
            Stock.Zone z = stock.zones.get(req.text("qid"));
            if (z == null || !z.wid.equals(w.wid)) {
                return Reply.fail("分区不存在");
            }
            if (req.text("wname").isEmpty() || req.text("qname").isEmpty()) {
                return Reply.fail("请填写完整信息");
            }
            w.wname = req.text("wname");
            z.qname = req.text("qname");
            return Reply.ok("修改成功", new JsonObject());
        });

        server.route("ware/litera/list", req -> {
            Stock.Warehouse w = warehouse(stock, req.needTeam().tid, req.text("wid"));
            Stock.Zone z = stock.zones.get(req.text("qid"));
            if (z == null || !z.wid.equals(w.wid)) {
                return Reply.fail("分区不存在");
            }
            List<Object> list = new ArrayList<>();
            for (Stock.Location l : req.page(z.locations)) {
                long checked = lastCheck(stock, l.cid);
                list.add(Store.obj("cid", l.cid, "cname", l.cname,
                        "status", stock.rowsOf(w.tid, l.cid, null).isEmpty() ? 0 : 1,
                        "check_time", checked == 0 ? "" : String.valueOf(checked / 1000)));
            }
            return Reply.ok(list);
        });

        server.route("ware/litera/edit", req -> {
            Stock.Location l = location(stock, req.needTeam().tid, req.text("cid"));
            if (req.text("cname").isEmpty()) {
                return Reply.fail("请输入仓位名称");
            }
            l.cname = req.text("cname");
            return Reply.ok("修改成功", new JsonObject());
        });

        server.route("ware/litera/pids", req -> {
            String tid = req.needTeam().tid;
            Stock.Location l = location(stock, tid, req.text("cid"));
            return Reply.ok(goodsAt(stock, tid, l));
        });

        server.route("ware/search/part/init", req -> {
            String tid = req.needTeam().tid;
            Stock.Location l = location(stock, tid, req.text("cid"));
            List<Object> list = new ArrayList<>();
            for (Stock.Part p : matching(stock, req.text("pid"))) {
                List<Stock.Row> rows = stock.rowsOf(tid, l.cid, p.pri_id);
                JsonObject o = stock.partJson(tid, p.pri_id);
                o.addProperty("id", p.pri_id);
                o.addProperty("oid", rows.isEmpty() ? "" : rows.get(0).oid);
                list.add(o);
            }
            return Reply.ok(list);
        });

        server.route("ware/litera/part/link", req -> {
            String tid = req.needTeam().tid;
            Stock.Location l = location(stock, tid, req.text("cid"));
            stock.part(req.text("id"));
            if (!stock.rowsOf(tid, l.cid, req.text("id")).isEmpty()) {
                return Reply.fail("该商品已关联此仓位");
            }
            stock.row(tid, l.cid, req.text("id"));
            return Reply.ok("关联成功", new JsonObject());
        });

        server.route("ware/litera/part/unlink", req -> {
            String tid = req.needTeam().tid;
            Stock.Location l = location(stock, tid, req.text("cid"));
            Stock.Row row = stock.rows.get(req.text("oid"));
            if (row == null || !row.tid.equals(tid) || !row.cid.equals(l.cid)) {
                return Reply.fail("该商品未关联此仓位");
            }
            if (row.num > 0) {
                return Reply.fail("该仓位还有此商品库存,不能移除");
            }
            stock.rows.remove(row.oid);
            return Reply.ok("移除成功", new JsonObject());
        });

        server.route("ware/search", req -> {
            String tid = req.needTeam().tid;
            List<Object> list = new ArrayList<>();
            for (Stock.Part p : matching(stock, req.text("pid"))) {
                JsonObject o = stock.partJson(tid, p.pri_id);
                JsonArray ware = new JsonArray();
                int num = 0;
                for (Stock.Row r : stock.rowsOf(tid, null, p.pri_id)) {
                    ware.add(stock.locationJson(stock.locations.get(r.cid)));
                    num += r.num;
                }
                o.addProperty("id", p.pri_id);
                o.addProperty("num", String.valueOf(num));
                o.add("ware", ware);
                list.add(o);
            }
            return Reply.ok(list);
        });

        server.route("stock/in/part/qrcode/init", req -> {
            String tid = req.needTeam().tid;
            Stock.Location l = location(stock, tid, req.text("cid"));
            String priId = req.text("id");
            stock.part(priId);
            String code = req.text("code");
            if (code.isEmpty() || code.startsWith("l-")) {
                return Reply.fail("请扫商品二维码");
            }
            Stock.ItemCode c = stock.codes.get(code);
            if (c != null && !c.tid.equals(tid)) {
                return Reply.fail("二维码已被其他团队使用");
            }
            if (c != null && !c.pri_id.equals(priId) && !"new".equals(req.text("isnew"))) {
                return Reply.of(601, "此二维码已有零件信息", stock.partJson(tid, c.pri_id));
            }
            if (c == null) {
                c = new Stock.ItemCode();
                c.code = code;
                c.tid = tid;
                c.count = Math.max(1, req.integer("num", 1));
                stock.codes.put(code, c);
            }
            c.pri_id = priId;
            c.cid = l.cid;
            if (stock.rowsOf(tid, l.cid, priId).isEmpty()) {
                stock.row(tid, l.cid, priId);
            }
            JsonObject o = stock.partJson(tid, priId);
            o.addProperty("num", String.valueOf(codesAt(stock, tid, l.cid, priId)));
            return Reply.ok("关联成功", o);
        });

        server.route("parts/code/check", req -> {
            Stock.ItemCode c = stock.codes.get(req.text("code"));
            return Reply.ok(Store.obj("used", c != null && c.tid.equals(req.needTeam().tid) ? 1 : 0));
        });

        server.route("ware/send_qrcode", req -> {
            String tid = req.needTeam().tid;
            Stock.Warehouse w = warehouse(stock, tid, req.text("wid"));
            String email = req.text("email");
            if (email.isEmpty()) {
                return Reply.fail("请输入邮箱地址");
            }
            if (!email.matches("[^@\\s/\\\\]+@[^@\\s/\\\\]+\\.[^@\\s/\\\\]+")) {
                return Reply.fail("邮箱格式不正确");
            }
            List<Stock.Location> sheet = new ArrayList<>();
            if ("tc".equals(req.text("type"))) {
                Stock.Location l = location(stock, tid, req.text("cid"));
                if (!l.wid.equals(w.wid)) {
                    return Reply.fail("仓位不存在");
                }
                sheet.add(l);
            } else {
                for (Stock.Zone z : w.zones) {
                    sheet.addAll(z.locations);
                }
            }
            if (sheet.isEmpty()) {
                return Reply.fail("该仓库还没有仓位");
            }
            Path file = Path.of(System.getProperty("stub.outbox", "target/outbox")).resolve(email + ".html");
            Files.createDirectories(file.getParent());
            Files.write(file, qrSheet(stock, w, sheet).getBytes(StandardCharsets.UTF_8));
            StubServer.log("QR sheet of " + sheet.size() + " location(s) for " + email + " -> " + file.toAbsolutePath());
            return Reply.ok("二维码已发送至" + email, new JsonObject());
        });
    }

    private static JsonElement parse(String json) {
        try {
            return new JsonParser().parse(json);
        } catch (RuntimeException e) {
            throw new Reply.Fail("数据格式有误");
        }
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }

    /** Every zone needs a name and a location count of 1..999. */
    private static void checkZones(JsonArray zones) {
        for (JsonElement e : zones) {
            JsonObject z = e.getAsJsonObject();
            if (text(z, "qname").isEmpty()) {
                throw new Reply.Fail("请填写分区名称");
            }
            int num;
            try {
                num = Integer.parseInt(text(z, "num"));
            } catch (NumberFormatException ex) {
                num = 0;
            }
            if (num < 1 || num > 999) {
                throw new Reply.Fail("请填写正确的仓位数量");
            }
        }
    }

    /** Adds the zones, each with num locations named 01, 02, ... */
    private static void addZones(Store store, Stock.Warehouse w, JsonArray zones) {
        for (JsonElement e : zones) {
            JsonObject json = e.getAsJsonObject();
            Stock.Zone z = new Stock.Zone();
            z.qid = store.newId();
            z.wid = w.wid;
            z.qname = text(json, "qname");
            w.zones.add(z);
            store.stock.zones.put(z.qid, z);
            int num = Integer.parseInt(text(json, "num"));
            for (int i = 1; i <= num; i++) {
                store.stock.addLocation(z, String.format("%02d", i));
            }
        }
    }

    static Stock.Warehouse warehouse(Stock stock, String tid, String wid) {
        Stock.Warehouse w = stock.warehouses.get(wid);
        if (w == null || !w.tid.equals(tid)) {
            throw new Reply.Fail("仓库不存在");
        }
        return w;
    }

    static Stock.Location location(Stock stock, String tid, String cid) {
        Stock.Location l = stock.location(tid, cid);
        if (l == null) {
            throw new Reply.Fail("仓位不存在");
        }
        return l;
    }

    /** Catalogue parts matching the key as the part searches do ("" = all). */
    static List<Stock.Part> matching(Stock stock, String key) {
        List<Stock.Part> list = new ArrayList<>();
        for (Stock.Part p : stock.parts.values()) {
            if (SearchRoutes.matches(p, key)) {
                list.add(p);
            }
        }
        return list;
    }

    /** The goods at a location, as CheckEntity reads them (id = the part's pri_id, oid = the row). */
    static List<Object> goodsAt(Stock stock, String tid, Stock.Location l) {
        List<Object> list = new ArrayList<>();
        for (Stock.Row r : stock.rowsOf(tid, l.cid, null)) {
            JsonObject o = stock.partJson(tid, r.pri_id);
            o.addProperty("id", r.pri_id);
            o.addProperty("oid", r.oid);
            o.addProperty("num", String.valueOf(r.num));
            o.addProperty("img", "");
            o.add("imgs", new JsonArray());
            list.add(o);
        }
        return list;
    }

    /** Items covered by the codes bound to the part at the location (a case code counts its items). */
    static int codesAt(Stock stock, String tid, String cid, String priId) {
        int n = 0;
        for (Stock.ItemCode c : stock.codes.values()) {
            if (c.tid.equals(tid) && c.cid.equals(cid) && c.pri_id.equals(priId)) {
                n += c.count;
            }
        }
        return n;
    }

    /** Time of the last count ("check" event) at the location, 0 if never counted. */
    private static long lastCheck(Stock stock, String cid) {
        long t = 0;
        for (Stock.Event e : stock.events) {
            if ("check".equals(e.kind) && cid.equals(e.cid)) {
                t = Math.max(t, e.time);
            }
        }
        return t;
    }

    /** An HTML page with one QR image (data-URI PNG of the "l-" code) and the name of each location. */
    private static String qrSheet(Stock stock, Stock.Warehouse w, List<Stock.Location> sheet) throws Exception {
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                .append(escape(w.wname)).append("</title></head><body>\n");
        for (Stock.Location l : sheet) {
            BitMatrix m = new QRCodeWriter().encode(l.code, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            String name = w.wname + " " + stock.zones.get(l.qid).qname + "-" + l.cname;
            html.append("<figure data-code=\"").append(l.code).append("\"><img alt=\"").append(l.code)
                    .append("\" src=\"data:image/png;base64,").append(Base64.getEncoder().encodeToString(png.toByteArray()))
                    .append("\"><figcaption>").append(escape(name)).append("</figcaption></figure>\n");
        }
        return html.append("</body></html>\n").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
