/*
 * Stand-in for the app's backend: the warehouse data that several areas share — the parts
 * catalogue (read from data/parts.json; no job creates parts), each team's warehouses, zones and
 * locations (location QR codes start with "l-"), stock rows (a part at a location, with its count),
 * item QR codes bound to parts (a case code covers several items), and a log of what each member
 * did (statistics count from it). Entry orders, outbound orders and stock-takes keep their own
 * records in their route classes and move stock through these methods.
 */
package com.bellabex.cloudwarehouse.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Stock {

    /** A catalogue part; the JSON keys are the app's SearchEntity field names. */
    public static final class Part {
        public String pri_id, pid, item_id, label, cars, origin, spec, unit, type, type_key, brand, brandname, remark;
    }

    /** A team's packaging spec for a part ("special goods"): one case holds casenum caseunit. */
    public static final class CaseSpec {
        public String tid, pri_id, caseunit;
        public int casenum;
    }

    public static final class Warehouse {
        public String wid, tid, wname;
        public final List<Zone> zones = new ArrayList<>();
    }

    public static final class Zone {
        public String qid, wid, qname;
        public final List<Location> locations = new ArrayList<>();
    }

    public static final class Location {
        public String cid, qid, wid, cname, code;
    }

    /** A part at a location (a link with num 0 when goods are related but none are stored). */
    public static final class Row {
        public String oid, tid, cid, pri_id;
        public int num;
        public long time;
    }

    /** An item QR code bound to a part (count > 1 for a case code), at a location once stored. */
    public static final class ItemCode {
        public String code, tid, pri_id, cid = "";
        public int count = 1;
        /** Steps of the item ("质检", "入库", "出库", ...), oldest first. */
        public final List<String> trace = new ArrayList<>();
    }

    /** One thing a member did; kind: "in", "out", "check", "exception", ... */
    public static final class Event {
        public String tid, uid, kind, pri_id, cid, ref;
        /** before: a count's stock before it (StocktakeRoutes). */
        public int num, before;
        public long time;
    }

    private final Store store;
    public final Map<String, Part> parts = new LinkedHashMap<>();
    public final List<CaseSpec> caseSpecs = new ArrayList<>();
    public final Map<String, Warehouse> warehouses = new LinkedHashMap<>();
    public final Map<String, Zone> zones = new LinkedHashMap<>();
    public final Map<String, Location> locations = new LinkedHashMap<>();
    public final Map<String, Row> rows = new LinkedHashMap<>();
    public final Map<String, ItemCode> codes = new LinkedHashMap<>();
    public final List<Event> events = new ArrayList<>();

    Stock(Store store) {
        this.store = store;
        for (JsonElement e : store.dataFile("parts.json").getAsJsonArray()) {
            Part p = StubServer.GSON.fromJson(e, Part.class);
            parts.put(p.pri_id, p);
        }
    }

    public Part part(String priId) {
        Part p = parts.get(priId);
        if (p == null) {
            throw new Reply.Fail("商品不存在");
        }
        return p;
    }

    /** The location of a team by cid or by its "l-" code; null if none. */
    public Location location(String tid, String cidOrCode) {
        Location l = locations.get(cidOrCode);
        if (l == null && cidOrCode != null && cidOrCode.startsWith("l-")) {
            l = locations.get(cidOrCode.substring(2));
        }
        return l != null && tid.equals(warehouses.get(l.wid).tid) ? l : null;
    }

    public Location addLocation(Zone zone, String cname) {
        Location l = new Location();
        l.cid = store.newId();
        l.qid = zone.qid;
        l.wid = zone.wid;
        l.cname = cname;
        l.code = "l-" + l.cid;
        zone.locations.add(l);
        locations.put(l.cid, l);
        return l;
    }

    /** The stock row of a part at a location, made (with num 0) when missing. */
    public Row row(String tid, String cid, String priId) {
        for (Row r : rows.values()) {
            if (r.tid.equals(tid) && r.cid.equals(cid) && r.pri_id.equals(priId)) {
                return r;
            }
        }
        Row r = new Row();
        r.oid = store.newId();
        r.tid = tid;
        r.cid = cid;
        r.pri_id = priId;
        r.time = System.currentTimeMillis();
        rows.put(r.oid, r);
        return r;
    }

    /** The stock of a part at a location, or at all the team's locations when cid is null. */
    public int stockOf(String tid, String cid, String priId) {
        int total = 0;
        for (Row r : rowsOf(tid, cid, priId)) {
            total += r.num;
        }
        return total;
    }

    public List<Row> rowsOf(String tid, String cid, String priId) {
        List<Row> list = new ArrayList<>();
        for (Row r : rows.values()) {
            if (r.tid.equals(tid) && (cid == null || r.cid.equals(cid)) && (priId == null || r.pri_id.equals(priId))) {
                list.add(r);
            }
        }
        return list;
    }

    public CaseSpec caseSpec(String tid, String priId) {
        for (CaseSpec c : caseSpecs) {
            if (c.tid.equals(tid) && c.pri_id.equals(priId)) {
                return c;
            }
        }
        return null;
    }

    public Event log(String tid, String uid, String kind, String priId, String cid, int num, String ref) {
        Event e = new Event();
        e.tid = tid;
        e.uid = uid;
        e.kind = kind;
        e.pri_id = priId;
        e.cid = cid;
        e.num = num;
        e.ref = ref;
        e.time = System.currentTimeMillis();
        events.add(e);
        return e;
    }

    /** The last stock-take ("check" at a location) of the part there, null if never counted. */
    public Event lastCount(String tid, String cid, String priId) {
        Event last = null;
        for (Event e : events) {
            if ("check".equals(e.kind) && !e.cid.isEmpty() && e.tid.equals(tid) && e.cid.equals(cid) && e.pri_id.equals(priId)) {
                last = e;
            }
        }
        return last;
    }

    /** The part's catalogue fields plus the team's packaging spec, as SearchEntity/PidEntity read them. */
    public JsonObject partJson(String tid, String priId) {
        JsonObject o = StubServer.GSON.toJsonTree(part(priId)).getAsJsonObject();
        CaseSpec c = caseSpec(tid, priId);
        o.addProperty("casestatus", c == null ? 0 : 1);
        o.addProperty("casenum", c == null ? 0 : c.casenum);
        o.addProperty("caseunit", c == null ? "" : c.caseunit);
        return o;
    }

    /** The location's names, as WareLocationEntity/WareScanEntity read them. */
    public JsonObject locationJson(Location l) {
        JsonObject o = new JsonObject();
        o.addProperty("cid", l.cid);
        o.addProperty("cname", l.cname);
        o.addProperty("qid", l.qid);
        o.addProperty("qname", zones.get(l.qid).qname);
        o.addProperty("wid", l.wid);
        o.addProperty("wname", warehouses.get(l.wid).wname);
        return o;
    }
}
