/*
 * Builds outbound test state by calling the server's endpoints through AppDriver.post, and drives
 * the scan view and lists of the running app. Every server reply passes through ok, which fails
 * the test unless the reply's code is 1, so a fixture that returns has fully succeeded. The
 * helpers run in a set order: teamOwner, then locations and stockUp to put coded parts at a
 * location, then order, pick and pack to move an outbound order forward. detail, pmid and stockAt
 * read results back, while scan and the list helpers act on whatever screen AppDriver has open.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out;

import static com.bellabex.cloudwarehouse.AppDriver.post;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.bellabex.cloudwarehouse.AppDriver;
import com.bellabex.cloudwarehouse.ui.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;


/**
 * Starting state for the outbound tests, built through the server's own endpoints: a team with a
 * warehouse of locations, and parts put away there by entry orders (QC relates the item codes,
 * put-away stores them at a location). Also makes the QR pictures the scan views read.
 */
final class OutFixtures {

    private OutFixtures() {
    }

    /** A new user who owns a new team, signed in to the app. */
    static AppDriver.Account teamOwner() {
        AppDriver.Account a = AppDriver.register();
        // The team is created on the server with the new account before the app signs in, so it
        // already exists when the app first loads.
        ok(post(a, "user/team", "team_name", "出库测试团队", "team_address", "一号路", "team_phone", "010-1"));
        AppDriver.signIn(a);
        return a;
    }

    /** Opens the main screen as after login and taps the workbench's 出库 tile. */
    static AppDriver outList() {
        // Camera permission is granted up front so the scan screens opened from this list can
        // start their camera view without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return new AppDriver().start(MainActivity.class).click("out_storage_tv");
    }

    /** Creates a warehouse with one zone of n locations; answers their cids. */
    static List<String> locations(AppDriver.Account a, int n) {
        // nanoTime keeps warehouse names distinct between calls; n goes into the zone JSON as a
        // string, e.g. n=2 gives "num":"2".
        ok(post(a, "ware/create", "warehouse", "{\"wname\":\"成品库" + System.nanoTime() + "\",\"include\":[{\"qname\":\"A区\",\"num\":\"" + n + "\"}]}"));
        JsonArray warehouses = ok(post(a, "ware/warehouse/list", "normal", "")).getAsJsonArray("data");
        // Takes the last warehouse in the list, relying on the one just created being listed last.
        JsonObject w = warehouses.get(warehouses.size() - 1).getAsJsonObject();
        String qid = w.getAsJsonArray("include").get(0).getAsJsonObject().get("qid").getAsString();
        List<String> cids = new ArrayList<>();
        // Asks for page 1 at 40 per page, so at most 40 cids come back whatever n is.
        for (JsonElement l : ok(post(a, "ware/litera/list", "wid", w.get("wid").getAsString(), "qid", qid,
                "page", "1", "num", "40")).getAsJsonArray("data")) {
            cids.add(l.getAsJsonObject().get("cid").getAsString());
        }
        return cids;
    }

    /** Puts a part away at a location through an entry order; each code covers count items. */
    static void stockUp(AppDriver.Account a, String cid, String priId, int count, String... codes) {
        String enid = "RK" + System.nanoTime();
        String senid = ok(post(a, "stock/in/create", "enid", enid, "company", "供应商", "expressid", ""))
                .getAsJsonObject("data").get("senid").getAsString();
        // The line's total is count times the number of codes: count 5 with one case code gives 5,
        // and count 1 with codes a and b gives 2.
        ok(post(a, "stock/in/parts_ins", "senid", senid, "pri_id", priId, "num", String.valueOf(count * codes.length)));
        // The entry order is saved and then marked received before quality control scans codes
        // against it.
        ok(post(a, "stock/in/create/done", "senid", senid));
        ok(post(a, "stock/in/get/done", "senid", senid));
        String pmid = ok(post(a, "stock/in/detail", "senid", senid)).getAsJsonObject("data")
                .getAsJsonArray("pids").get(0).getAsJsonObject().get("pmid").getAsString();
        for (String code : codes) {
            // QC relates each code to the part with status 1 and count items, so one code can
            // stand for a case of several.
            ok(post(a, "stock/in/check_in/scan", "senid", senid, "pmid", pmid, "code", code, "status", "1", "num", String.valueOf(count)));
        }
        ok(post(a, "stock/in/check/image/post", "senid", senid, "pmid", pmid, "checkimgs", "qc.jpg", "checkbadimgs", ""));
        ok(post(a, "stock/in/check/part/done", "senid", senid, "pmid", pmid));
        ok(post(a, "stock/in/checkin/finish", "senid", senid));
        for (String code : codes) {
            // Put-away stores every code at the given cid; later picks take items from the
            // location their code was stored at.
            ok(post(a, "stock/in/in_storage/scan/part", "senid", senid, "pmid", pmid, "cid", cid, "code", code));
        }
        ok(post(a, "stock/in/in_storage/finish", "senid", senid));
    }

    /** An outbound order saved (status 0) with these parts and quantities: pri_id, num, ... */
    static String order(AppDriver.Account a, String receiver, String... partsAndNums) {
        // The receiver doubles as company, the name the tests later click in the lists; nanoTime
        // keeps ouid unique.
        String souid = ok(post(a, "stock/out/create", "ouid", receiver + System.nanoTime(), "company", receiver, "address", "二号路"))
                .getAsJsonObject("data").get("souid").getAsString();
        // Reads pri_id/num pairs; a trailing unpaired value is ignored because the loop needs i +
        // 1 in range.
        for (int i = 0; i + 1 < partsAndNums.length; i += 2) {
            ok(post(a, "stock/out/parts_ins", "souid", souid, "pri_id", partsAndNums[i], "num", partsAndNums[i + 1]));
        }
        ok(post(a, "stock/out/create/done", "souid", souid));
        return souid;
    }

    /** Starts picking if needed and picks the part's line with these item codes; ends picking once all is picked. */
    static void pick(AppDriver.Account a, String souid, String priId, String... codes) {
        // Picking is started only from status 0, so a later call for another line of the same
        // order skips this step.
        if (detail(a, souid).get("status").getAsInt() == 0) {
            ok(post(a, "stock/out/take/start", "souid", souid));
        }
        String pmid = pmid(a, souid, priId);
        for (String code : codes) {
            // Each code takes one item with isnew and cid empty, leaving the location to the
            // server; a code never put away gets 601, and ok then fails.
            ok(post(a, "stock/out/part/scan/ware", "souid", souid, "pmid", pmid, "code", code, "isnew", "", "num", "1", "cid", ""));
        }
        // Status 41 is what the rules tests see once every line is picked; picking is ended only
        // then, so a partial pick leaves the order in picking.
        if (detail(a, souid).get("status").getAsInt() == 41) {
            ok(post(a, "stock/out/end_take_goods", "souid", souid));
        }
    }

    /** Packs a picked order: every line matched, everything in one box; the order awaits shipping. */
    static void pack(AppDriver.Account a, String souid, String box) {
        ok(post(a, "stock/out/begin_pack_goods", "souid", souid));
        JsonArray entries = new JsonArray();
        // Each line is matched and recorded with its full num, so the single box takes every item
        // of every line.
        for (JsonElement p : detail(a, souid).getAsJsonArray("pids")) {
            String pmid = p.getAsJsonObject().get("pmid").getAsString();
            ok(post(a, "stock/out/part/pack/done", "pmid", pmid, "souid", souid));
            JsonObject e = new JsonObject();
            e.addProperty("pmid", pmid);
            e.addProperty("num", p.getAsJsonObject().get("num").getAsString());
            entries.add(e);
        }
        // The pre-check runs after matching, since the server refuses a pre-check before it.
        ok(post(a, "stock/pack/code/bind/pre", "souid", souid, "code", box));
        ok(post(a, "stock/pack/code/bind", "entry_data", entries.toString(), "souid", souid, "code", box));
        ok(post(a, "stock/out/end_pack_goods", "souid", souid));
    }

    static JsonObject detail(AppDriver.Account a, String souid) {
        return ok(post(a, "stock/out/detail", "souid", souid)).getAsJsonObject("data");
    }

    /** The pmid of the order's line for this part. */
    static String pmid(AppDriver.Account a, String souid, String priId) {
        for (JsonElement p : detail(a, souid).getAsJsonArray("pids")) {
            // Lines are matched on their id field, which holds the pri_id.
            if (p.getAsJsonObject().get("id").getAsString().equals(priId)) {
                return p.getAsJsonObject().get("pmid").getAsString();
            }
        }
        throw new AssertionError("no line for " + priId);
    }

    /** The stock of a part at a location, as the location's contents show it. */
    static int stockAt(AppDriver.Account a, String cid, String priId) {
        // A location's contents are searched by the code "l-" plus its cid.
        for (JsonElement e : ok(post(a, "check/ware/search", "code", "l-" + cid)).getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(priId)) {
                return Integer.parseInt(e.getAsJsonObject().get("num").getAsString());
            }
        }
        // A part not listed at the location counts as 0 stock.
        return 0;
    }

    /**
     * Returns the same reply so calls can chain, e.g. ok(post(...)).getAsJsonObject("data"); any
     * other code, including refusals with code 0, throws with the whole reply in the message.
     */
    static JsonObject ok(JsonObject reply) {
        if (reply.get("code").getAsInt() != 1) {
            throw new AssertionError("server refused: " + reply);
        }
        return reply;
    }

    /** Points the scan views at a picture of this code (they read it while spotting). */
    static void showCode(String text) {
        AppDriver.scannerSees(text);
    }

    /** Once the open scan view spots again, lets it read the code once, then takes the picture away. */
    static void scan(AppDriver app, String code) {
        QRCodeView view = (QRCodeView) app.find("zxingview");
        // Waits at most 30 steps of 100 ms of main-looper time, 3 s, for the view to start
        // spotting; the bounds keep a view that never spots from hanging the test.
        for (int i = 0; i < 30 && !view.isSpotting(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        // The code is shown only once the view is spotting, so this spotting round reads it.
        showCode(code);
        for (int i = 0; i < 10 && view.isSpotting(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        // Clearing scanner.source is how the picture is taken away, so a later spotting round does
        // not read the same code.
        System.clearProperty("scanner.source");
        app.settle();
    }

    /** Swipes a paged list up to its end, which asks for the next page. */
    static void swipeToEnd(AppDriver app, String listId) {
        RecyclerView list = (RecyclerView) app.find(listId);
        // A scroll this large reaches the end of any list these tests build.
        list.scrollBy(0, 100000);
        app.settle();
        // scrollBy does not pass through a drag, so the idle scroll state is delivered by hand to
        // whatever listens for the list coming to rest.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        app.settle();
    }

    /** Scrolls a list so that its row at position shows, as a user's swipe would. */
    static void scrollTo(AppDriver app, String listId, int position) {
        ((RecyclerView) app.find(listId)).scrollToPosition(position);
        // Settles so the row is laid out and can be found or clicked.
        app.settle();
    }
}
