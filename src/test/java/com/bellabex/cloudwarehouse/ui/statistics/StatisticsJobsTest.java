/*
 * Builds real warehouse work through the server's endpoints and checks the statistics dashboard
 * and the exception log against it. work() creates an owner and a member in one team and leaves
 * that work state in the fields. The tests then read the dashboard rows, switch the member and
 * month filters through the picker helper, search the exception list, or query the statistics
 * endpoints directly. Wheel pickers are driven by finding every NumberPicker in the top dialog.
 */
package com.bellabex.cloudwarehouse.ui.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.AppDriver;
import com.bellabex.cloudwarehouse.AppDriver.Account;
import com.bellabex.cloudwarehouse.ui.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** J35 dashboard and J36 exception log, counted from the work members did through the server's endpoints. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobsTest {

    /**
     * Set by work(): the two accounts, the owner's first location id, both entry order ids and the
     * owner's p1002 line. Later server calls and exception edits use them.
     */
    private Account owner;
    private Account member;
    private String cid;
    private String senid;
    private String pm2;
    private String senidB;

    /**
     * Owner: entry of 3 × p1001 and 2 × p1002 arrives, QC of 4 items (p1002 reported as 1), 1 item put
     * away. Member: entry of 4 × p1003 arrives.
     */
    private void work() {
        owner = AppDriver.register();
        member = AppDriver.register();
        String tid = ok(owner, "user/team", "team_name", "统计队", "team_address", "", "team_phone", "", "logo_url", "")
                .getAsJsonObject("data").get("tid").getAsString();
        ok(owner, "user/team/team_user_add", "tid", tid, "ad_uid", member.uid);
        ok(owner, "ware/create", "warehouse", "{\"wname\":\"一号库\",\"include\":[{\"num\":\"2\",\"qname\":\"A区\"}]}");
        JsonObject w = ok(owner, "ware/warehouse/list", "normal", "").getAsJsonArray("data").get(0).getAsJsonObject();
        cid = ok(owner, "ware/litera/list", "wid", w.get("wid").getAsString(), "qid",
                w.getAsJsonArray("include").get(0).getAsJsonObject().get("qid").getAsString(), "page", "1", "num", "40")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("cid").getAsString();

        // The order codes carry the uid, so repeated runs against the same server do not clash on
        // an order number.
        senid = arrived(owner, "RK-A" + owner.uid, "p1001", "3", "p1002", "2");
        JsonArray lines = ok(owner, "stock/in/detail", "senid", senid).getAsJsonObject("data").getAsJsonArray("pids");
        String pm1 = lines.get(0).getAsJsonObject().get("pmid").getAsString();
        pm2 = lines.get(1).getAsJsonObject().get("pmid").getAsString();
        for (int i = 1; i <= 3; i++) {
            ok(owner, "stock/in/check_in/scan", "senid", senid, "pmid", pm1, "code", "A" + owner.uid + "-" + i, "status", "1", "num", "1");
        }
        // p1002 arrived as 2 but is reported as 1 before its scan. This makes the one exceptional
        // line the dashboard counts.
        ok(owner, "stock/in/check/num/edit", "senid", senid, "pmid", pm2, "num", "1");
        ok(owner, "stock/in/check_in/scan", "senid", senid, "pmid", pm2, "code", "B" + owner.uid, "status", "1", "num", "1");
        // Each line needs a photo and its part-done call before the whole check-in can be
        // finished.
        for (String pm : new String[]{pm1, pm2}) {
            ok(owner, "stock/in/check/image/post", "senid", senid, "pmid", pm, "checkimgs", "http://img/1.jpg");
            ok(owner, "stock/in/check/part/done", "senid", senid, "pmid", pm);
        }
        ok(owner, "stock/in/checkin/finish", "senid", senid);
        // Only A…-1 of p1001 is put away, at the first location. This gives 入库 1/1 and one
        // location awaiting a stock-take.
        ok(owner, "stock/in/in_storage/scan/part", "senid", senid, "pmid", pm1, "cid", cid, "code", "A" + owner.uid + "-1");
        senidB = arrived(member, "RK-B" + member.uid, "p1003", "4");
    }

    /**
     * Creates an entry order as account a, adds the part/quantity pairs, then marks it created and
     * received. parts must come in pairs, because an odd count makes parts[i + 1] throw.
     */
    private static String arrived(Account a, String enid, String... parts) {
        String senid = ok(a, "stock/in/create", "enid", enid, "expressid", "", "company", "供货商")
                .getAsJsonObject("data").get("senid").getAsString();
        for (int i = 0; i < parts.length; i += 2) {
            ok(a, "stock/in/parts_ins", "senid", senid, "pri_id", parts[i], "num", parts[i + 1]);
        }
        ok(a, "stock/in/create/done", "senid", senid);
        ok(a, "stock/in/get/done", "senid", senid);
        return senid;
    }

    static JsonObject ok(Account a, String path, String... fields) {
        JsonObject r = AppDriver.post(a, path, fields);
        assertEquals(path + ": " + r, 1, r.get("code").getAsInt());
        return r;
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /** kinds/quantity of the rows 收货 质检 入库 拣货 盘点未完成 and the exception count. */
    private static String board(AppDriver app) {
        // Six fields joined by spaces, each row as kinds/count. Example after work(): 3 kinds/9
        // received (3+2+4), 2/4 checked (3+1), 1/1 put away, 0/0 picked, 1/1 not stock-taken, and
        // 1 exception.
        return text(app, "receive_kind_tv") + "/" + text(app, "receive_count_tv") + " " + text(app, "quality_kind_tv") + "/"
                + text(app, "quality_count_tv") + " " + text(app, "enter_kind_tv") + "/" + text(app, "enter_count_tv") + " "
                + text(app, "take_kind_tv") + "/" + text(app, "take_count_tv") + " " + text(app, "inventory_incomplete_kind_tv")
                + "/" + text(app, "inventory_incomplete_count_tv") + " " + text(app, "exceptional_count_tv");
    }

    /**
     * Depth-first walk that collects NumberPickers in layout order. That order is the index pick()
     * uses for each value.
     */
    private static List<NumberPicker> wheels(View v, List<NumberPicker> into) {
        if (v instanceof NumberPicker) {
            into.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    /** Turns the open picker's wheels to the values given (null = leave) and confirms. */
    public static void pick(AppDriver app, String confirm, Integer... values) {
        // The i-th value goes to the i-th wheel found. Passing more values than there are wheels
        // throws IndexOutOfBoundsException.
        List<NumberPicker> wheels = wheels(app.topDialog().getWindow().getDecorView(), new ArrayList<>());
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                wheels.get(i).setValue(values[i]);
            }
        }
        app.click(confirm);
    }

    @Test
    public void dashboardCountsTeamWorkAndFiltersByMemberAndMonth() {
        work();
        AppDriver.signIn(owner);
        AppDriver app = new AppDriver().start(MainActivity.class);
        app.click("统计");
        Calendar now = Calendar.getInstance();
        // Without a filter the header shows today's full date, built from the same calendar as
        // %tY年%tm月%td日.
        assertEquals(String.format("%tY年%<tm月%<td日", now), text(app, "time_tv"));
        assertEquals("3/9 2/4 1/1 0/0 1/1 1", board(app));

        app.click("type_tv");
        pick(app, "确定", 2);
        assertEquals("用户" + member.phone.substring(7) + " ▼", text(app, "type_tv"));
        // Wheel value 2 selects the member, whose only work is the 4 × p1003 received.
        assertEquals("1/4 0/0 0/0 0/0 0/0 0", board(app));

        // A picked time of 00:00:00 asks for the whole month (still the member only).
        app.click("筛选");
        pick(app, "完成", null, null, null, 0, 0, 0);
        assertEquals(String.format("%tY年%<tm月", now), text(app, "time_tv"));
        assertEquals("1/4 0/0 0/0 0/0 0/0 0", board(app));

        app.click("type_tv");
        pick(app, "确定", 0);
        app.click("筛选");
        // After choosing wheel 0 again, the second wheel is set to the previous month, or to 1
        // when the current month index is 0. The test expects all zeros for that month.
        pick(app, "完成", null, now.get(Calendar.MONTH) == 0 ? 1 : now.get(Calendar.MONTH) - 1);
        assertEquals("0/0 0/0 0/0 0/0 0/0 0", board(app));
    }

    @Test
    public void exceptionCardOpensTheQuantityReportsOfTheDayAndTheirSearch() {
        work();
        AppDriver.signIn(owner);
        AppDriver app = new AppDriver().start(MainActivity.class);
        app.click("统计");
        app.click("exceptional_rl");
        assertTrue(app.activity() instanceof ExceptionalActivity);
        String texts = app.texts();
        // The log row shows the owner's order, the part 90915-YZZE1 with arrived 2个, its reported
        // 质检数量 1个 and the reporter's nickname.
        assertTrue(texts, texts.contains("RK-A" + owner.uid) && texts.contains("90915-YZZE1") && texts.contains("2个")
                && texts.contains("质检数量") && texts.contains("1个") && texts.contains("用户" + owner.phone.substring(7)));

        app.click("search_ll");
        search(app, "机油");
        assertTrue(app.shows("RK-A" + owner.uid));
        assertTrue(app.find("error_tv") == null);
        // A row showing two report layers, then rebound to a line with one: the second layer is blank.
        ok(owner, "stock/in/in/num/edit", "senid", senid, "pmid", pm2, "num", "0");
        ok(member, "stock/in/check/num/edit", "senid", senidB, "pmid", ok(member, "stock/in/detail", "senid", senidB)
                .getAsJsonObject("data").getAsJsonArray("pids").get(0).getAsJsonObject().get("pmid").getAsString(), "num", "3");
        search(app, "RK-A");
        assertTrue(app.shows("入库数量"));
        search(app, "RK-B");
        assertTrue(app.shows("RK-B" + member.uid) && !app.shows("入库数量"));
        search(app, "雨刮");
        // A search with no match shows error_tv with 未找到相关记录.
        assertTrue(app.find("error_tv") != null && app.shows("未找到相关记录"));
    }

    /** Rules the dashboard rests on, asked of the server directly. */
    @Test
    public void countsFollowStockTakesReportsAndTheCurrentTeam() {
        work();
        Calendar now = Calendar.getInstance();
        // The statistics endpoint takes the month as "monty" and the log takes "month".
        // Calendar.MONTH starts at 0, hence the +1.
        String y = String.valueOf(now.get(Calendar.YEAR)), m = String.valueOf(now.get(Calendar.MONTH) + 1);
        String d = String.valueOf(now.get(Calendar.DAY_OF_MONTH));
        // A stock-take of the part put away clears 盘点未完成; a put-away report on the line already
        // reported in QC adds a second layer to the same exceptional line.
        ok(owner, "stock/confirm/init", "cid", cid, "pri_id", "p1001", "itype", "log", "num", "1", "how", "num");
        ok(owner, "stock/in/in/num/edit", "senid", senid, "pmid", pm2, "num", "0");
        JsonObject data = ok(owner, "stock/statics", "year", y, "monty", m, "day", d).getAsJsonObject("data");
        assertEquals("{\"show_name\":\"盘点未完成\",\"show_key1\":\"0\",\"show_key2\":\"0\"}", data.getAsJsonArray("stock_check").get(0).toString());
        assertEquals("1", data.getAsJsonArray("error").get(0).getAsJsonObject().get("show_key2").getAsString());
        JsonArray log = ok(owner, "stock/in/num/edit/log", "year", y, "month", m, "day", "all").getAsJsonArray("data");
        assertEquals(1, log.size());
        JsonArray layers = log.get(0).getAsJsonObject().getAsJsonArray("show_log");
        // The second report goes onto the same log entry as a second layer, so the log still has
        // one entry.
        assertEquals("质检数量 1, 入库数量 0", layers.get(0).getAsJsonObject().get("show_num").getAsString() + " "
                + layers.get(0).getAsJsonObject().get("num") + ", " + layers.get(1).getAsJsonObject().get("show_num").getAsString()
                + " " + layers.get(1).getAsJsonObject().get("num"));

        // The member's own new team (now current) has no work; a bad date is refused.
        ok(member, "user/team", "team_name", "新队", "team_address", "", "team_phone", "", "logo_url", "");
        // The test expects the member's new team at index 0 of the team list. It makes that team
        // current before asking for statistics.
        String tid = ok(member, "user/userinfo", "uid", member.uid, "hashid", member.hashid).getAsJsonObject("data")
                .getAsJsonArray("team").get(0).getAsJsonObject().get("tid").getAsString();
        ok(member, "user/current_team", "current_tid", tid);
        data = ok(member, "stock/statics", "year", y, "monty", m, "day", d).getAsJsonObject("data");
        assertEquals("0", data.getAsJsonArray("stock_in").get(0).getAsJsonObject().get("show_key2").getAsString());
        // An empty month must be refused with code 0.
        assertEquals(0, AppDriver.post(member, "stock/statics", "year", y, "monty", "", "day", d).get("code").getAsInt());
    }

    /**
     * Types the key and fires the IME search action on bill_number_et, then settles so the result
     * list is rebuilt before it is read.
     */
    static void search(AppDriver app, String key) {
        app.type("bill_number_et", key);
        ((TextView) app.find("bill_number_et")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();
    }
}
