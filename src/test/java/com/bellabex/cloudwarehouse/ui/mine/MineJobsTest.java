/*
 * Drives the signed-in 我的 tab of the app from the main screen and checks each screen against what
 * the server then reports. Each test registers fresh accounts and builds its team state through
 * the static helpers, which post straight to the server and fail at once on a refused call. It
 * then walks the screens through AppDriver and checks the toasts, the views and the server
 * records. AppDriver.signIn decides whose session the next requests carry, so a test that moves
 * between two users signs the right one in again before going on.
 */
package com.bellabex.cloudwarehouse.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.AppDriver;
import com.bellabex.cloudwarehouse.AppDriver.Account;
import com.bellabex.cloudwarehouse.custom.LMRecyclerView;
import com.bellabex.cloudwarehouse.ui.MainActivity;
import com.bellabex.cloudwarehouse.ui.login.LoginActivity;
import com.bellabex.cloudwarehouse.ui.mine.info.UserAvatarActivity;
import com.bellabex.cloudwarehouse.util.UserManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import javax.imageio.ImageIO;

/** J37–J46: the 我的 tab, signed in, started from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /**
     * Posts the fields as account a and asserts the reply's code is 1. The path and the whole
     * reply go into the failure message, so a refused setup step shows the server's answer instead
     * of a later null.
     */
    static JsonObject ok(Account a, String path, String... fields) {
        JsonObject r = AppDriver.post(a, path, fields);
        assertEquals(path + ": " + r, 1, r.get("code").getAsInt());
        return r;
    }

    /**
     * Creates a team owned by a and returns its tid from data.tid. Callers that ignore the result
     * rely on the team being made and becoming the one the tab shows.
     */
    static String team(Account a, String name) {
        return ok(a, "user/team", "team_name", name, "team_address", "北京路1号", "team_phone", "010-1", "logo_url", "")
                .getAsJsonObject("data").get("tid").getAsString();
    }

    static JsonObject info(Account a) {
        return ok(a, "user/userinfo", "uid", a.uid, "hashid", a.hashid).getAsJsonObject("data");
    }

    /**
     * Default nickname the tests expect for a new account: 用户 plus the phone from index 7 on,
     * which is the last four digits of an 11-digit number.
     */
    static String nick(Account a) {
        return "用户" + a.phone.substring(7);
    }

    /** A 600×400 picture for the camera/album stand-in. */
    static void picture() throws Exception {
        File png = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "png", png);
        // The path is passed on through the takephoto.source system property. The property stays
        // set for the rest of the JVM, so later picture picks in the same run read the same file.
        System.setProperty("takephoto.source", png.getPath());
    }

    /**
     * Signs a in before starting MainActivity, so the 我的 tab loads that user's data. Every call
     * returns a new driver on a new activity.
     */
    static AppDriver mine(Account a) {
        AppDriver.signIn(a);
        return new AppDriver().start(MainActivity.class).click("我的");
    }

    /**
     * Opens an editable row, types into its content_et field and confirms. This assumes the row
     * opens an input dialog with those ids.
     */
    static void input(AppDriver app, String row, String value) {
        app.click(row).type("content_et", value).click("confirm");
    }

    @Test
    public void profileCardShowsUserTeamRoleAndMemberCount() {
        Account a = AppDriver.register();
        Account b = AppDriver.register();
        ok(a, "user/team/team_user_add", "tid", team(a, "甲队"), "ad_uid", b.uid);
        String texts = mine(a).texts();
        // The card lines are expected in this exact order: team, nickname, role tag 管理员, phone.
        // Adding b makes the member count 共2人.
        assertTrue(texts, texts.contains("甲队\n" + nick(a) + "\n管理员\n" + a.phone) && texts.contains("共2人"));
        AppDriver other = mine(b);
        assertTrue(other.shows(nick(b)) && other.shows("甲队"));
        // b was only added as a member, so no role tag view is expected.
        assertNull(other.find("role_tag_tv"));
    }

    @Test
    public void nicknameIsCutToEightCharactersAndSaved() {
        Account a = AppDriver.register();
        team(a, "甲队");
        AppDriver app = mine(a).click("user_info_cl");
        // The input is ten characters, and the screen, the server and the cached user must all
        // keep only the first eight.
        input(app, "nickname_rl", "仓库管理员小王一二三");
        assertTrue(app.shows("仓库管理员小王一"));
        assertEquals("仓库管理员小王一", info(a).get("nick_name").getAsString());
        assertEquals("仓库管理员小王一", UserManager.getCurrentUser().nick_name);
    }

    @Test
    public void avatarFromAlbumIsCroppedCompressedUploadedAndShownBack() throws Exception {
        Account a = AppDriver.register();
        team(a, "甲队");
        picture();
        AppDriver app = mine(a).click("user_info_cl").click("avatar_rl").click("更换头像").click("从相册选择");
        String url = info(a).get("logo_url").getAsString();
        BufferedImage sent = ImageIO.read(new URL(url));
        // The 600×400 picture must arrive on the server as a 300×300 image. This is read back from
        // the uploaded logo_url, not from the screen.
        assertEquals(300, sent.getWidth());
        assertEquals(300, sent.getHeight());
        // The avatar screen's result intent carries the uploaded URL under "image". After going
        // back, the cached user must hold the same URL.
        Intent result = shadowOf(app.activity(UserAvatarActivity.class)).getResultIntent();
        assertEquals(url, result.getStringExtra("image"));
        app.back();
        assertEquals(url, UserManager.getCurrentUser().logo_url);
    }

    @Test
    public void avatarScreenOpensWithNoSavedUserInfo() {
        AppDriver.signIn(AppDriver.register());
        // Clearing the saved user info checks that the avatar screen still opens when no user
        // object is cached.
        UserManager.saveUserInfo(null);
        assertTrue(new AppDriver().start(UserAvatarActivity.class).shows("更换头像"));
    }

    @Test
    public void messagesPageReadOneAndReadAll() {
        Account a = AppDriver.register();
        Account b = AppDriver.register();
        String tid = team(a, "甲队");
        ok(a, "user/team/team_user_add", "tid", tid, "ad_uid", b.uid);
        // Each role change sends b one message. With the join message that makes 22 in all: 21
        // role changes plus 加入团队.
        for (int i = 0; i < 21; i++) {
            ok(a, "user/team/team_user_role", "tid", tid, "u_uid", b.uid, "role_codes", i % 2 == 0 ? "0001" : "0000");
        }
        AppDriver app = mine(b).click("消息通知");
        LMRecyclerView list = (LMRecyclerView) app.find("message_rv");
        // The first page holds 20 of the 22 messages.
        assertEquals(20, list.getAdapter().getItemCount());
        // The first pass loads page two, which brings the list to 22. The second pass finds
        // nothing more, so the count stays at 22 and the no-more-data toast shows.
        for (int expected : new int[]{22, 22}) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            app.settle();
            // Drives the list's scroll callbacks as a downward scroll that comes to rest (state 0
            // is RecyclerView's idle state). The test relies on this to make the list ask for the
            // next page.
            list.onScrolled(0, 10);
            list.onScrollStateChanged(0);
            app.settle();
            assertEquals(expected, list.getAdapter().getItemCount());
        }
        assertEquals("没有更多数据了", AppDriver.toast());

        list.scrollToPosition(0);
        app.settle();
        app.click("您在团队「甲队」的角色已变更为：入库员");
        // A tap right after the list changed, before the next layout, has no row to read.
        list.getAdapter().notifyDataSetChanged();
        list.getChildAt(1).performClick();
        // Of 22 unread messages, 21 must stay unread. The text click reads one, and the tap right
        // after notifyDataSetChanged reads none.
        assertEquals(21, info(b).get("msg_amount").getAsInt());
        app.click("全部读取");
        assertEquals(0, info(b).get("msg_amount").getAsInt());
        // With 20 per page, page two holds the two oldest messages. The join message is expected
        // at index 1.
        JsonArray page = ok(b, "user/message/list", "page", "2", "num", "20").getAsJsonArray("data");
        assertEquals("加入团队", page.get(1).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void packagingSpecIsAddedWithUnitPickerAndListedAndSearched() {
        Account a = AppDriver.register();
        team(a, "甲队");
        AppDriver app = mine(a).click("特殊商品");
        // A new team has no packaging specs, so the empty-state view must be visible.
        assertTrue(app.find("error_tv").isShown());
        app.click("添加商品");
        search(app, "滤清器");
        assertEquals(2, ((LMRecyclerView) app.find("search_result_rv")).getAdapter().getItemCount());
        app.click("添加");
        app.click("选择规格");
        // Confirms the spec picker with its first wheel at 3 before any quantity is typed. This
        // must be refused with 数量不能为空 and nothing saved.
        com.bellabex.cloudwarehouse.ui.statistics.StatisticsJobsTest.pick(app, "确定", 3);
        assertEquals("数量不能为空", AppDriver.toast());
        app.type("goods_number_tv", "12");
        app.click("选择规格");
        com.bellabex.cloudwarehouse.ui.statistics.StatisticsJobsTest.pick(app, "确定", 3);
        assertEquals("包装规格已保存", AppDriver.toast());
        // The first case record is checked field by field: part id p1002, quantity 12, the unit 箱
        // that wheel value 3 is expected to give, and casestatus 1.
        JsonObject box = ok(a, "stock/case/list", "normal", "").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("p1002 12 箱 1", box.get("id").getAsString() + " " + box.get("casenum") + " " + box.get("caseunit").getAsString()
                + " " + box.get("casestatus"));
        app.back();
        // Back on the list, the saved spec shows as quantity joined to unit, 12箱.
        assertTrue(app.shows("12箱"));
        app.click("搜索");
        search(app, "机油");
        // A search is a type in bill_number_et followed by the IME search action. 机油 matches one
        // spec and 雨刮 none.
        assertEquals(1, ((LMRecyclerView) app.find("search_result_rv")).getAdapter().getItemCount());
        search(app, "雨刮");
        assertEquals(0, ((LMRecyclerView) app.find("search_result_rv")).getAdapter().getItemCount());
    }

    static void search(AppDriver app, String key) {
        app.type("bill_number_et", key);
        ((TextView) app.find("bill_number_et")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();
    }

    @Test
    public void teamsAreCreatedWithLogoAndSwitched() throws Exception {
        Account a = AppDriver.register();
        picture();
        AppDriver app = mine(a).click("我的团队").click("切换团队");
        // With no team yet, 切换团队 must open no picker dialog.
        assertNull(app.topDialog());
        for (String name : new String[]{"甲队", "乙队"}) {
            // Each pass creates one team with a logo from the album and three typed fields. The
            // success toast is only checked after the second pass.
            app.click("创建团队").click("logo_rl").click("从相册选择");
            input(app, "team_name_rl", name);
            input(app, "address_rl", "北京路1号");
            input(app, "tel_rl", "010-8888");
            app.click("保存");
        }
        assertEquals("创建团队成功", AppDriver.toast());
        JsonArray teams = info(a).getAsJsonArray("team");
        assertEquals(2, teams.size());
        assertTrue(teams.get(0).getAsJsonObject().get("logo_url").getAsString().contains("/uploads/"));
        // This warehouse is created before the switch. Afterwards the test expects 乙队 as the
        // current team and an empty warehouse list, so the listing follows the current team.
        ok(a, "ware/create", "warehouse", "{\"wname\":\"甲库\",\"include\":[{\"num\":\"1\",\"qname\":\"A区\"}]}");

        app.click("切换团队");
        com.bellabex.cloudwarehouse.ui.statistics.StatisticsJobsTest.pick(app, "确定", 0);
        assertEquals("乙队", info(a).getAsJsonObject("current_team").get("team_name").getAsString());
        assertEquals(0, ok(a, "ware/warehouse/list", "normal", "").getAsJsonArray("data").size());
    }

    @Test
    public void ownerManagesMembersMaterialAndDissolves() throws Exception {
        Account a = AppDriver.register();
        Account b = AppDriver.register();
        String tid = team(a, "甲队");
        picture();
        AppDriver app = mine(a).click("我的团队").click("甲队").click("添加成员");
        app.type("tel_et", "13000000000").click("搜索");
        assertEquals("该手机号未注册", AppDriver.toast());
        app.type("tel_et", b.phone).click("搜索").click("add_member_btn");
        assertEquals("添加成功", AppDriver.toast());
        // Roles are ticked on b's member screen and saved. The list then shows them joined by a
        // dot, and the server's first common_user entry has two roles.
        app.back().click(nick(b)).click("出库员").click("盘点员").click("保存");
        assertTrue(app.shows("出库员.盘点员"));
        JsonArray common = ok(a, "user/team/teaminfo", "tid", tid).getAsJsonObject("data").getAsJsonArray("common_user");
        assertEquals(2, common.get(0).getAsJsonObject().getAsJsonArray("roles").size());

        app.click("team_material_cl");
        input(app, "team_name_rl", "丙队");
        app.click("logo_rl").click("拍照");
        app.back();
        assertTrue(app.shows("丙队"));
        JsonObject teamInfo = ok(a, "user/team/teaminfo", "tid", tid).getAsJsonObject("data");
        assertTrue(teamInfo.get("logo_url").getAsString().contains("/uploads/"));

        // Not the owner: no dissolve button, and the server refuses.
        AppDriver other = mine(b).click("我的团队").click("丙队");
        // find returns null here because b is not the owner, so the dissolve button is absent. The
        // direct cancel call is expected to fail with code 0.
        assertNull(other.find("解散团队"));
        assertEquals(0, AppDriver.post(b, "user/team/cancel", "tid", tid).get("code").getAsInt());
        // mine(b) signed b in, so a must be signed in again before the owner's screen sends more
        // requests.
        AppDriver.signIn(a);

        // b has to be removed before dissolving; afterwards a belongs to no team at all.
        app.click(nick(b)).click("移除团队").click("确定");
        assertEquals("已移出团队", AppDriver.toast());
        app.click("解散团队").click("确定");
        assertEquals("团队已解散", AppDriver.toast());
        assertEquals(0, info(a).getAsJsonArray("team").size());
    }

    @Test
    public void faqSettingsLogoutAndServiceCall() {
        Account a = AppDriver.register();
        team(a, "甲队");
        AppDriver app = mine(a);
        app.find("service_tel_tv").performClick();
        Intent dial = shadowOf(app.activity()).getNextStartedActivity();
        // The service number is expected to open a dial intent for tel:4000000000, checked as
        // action and data joined by a space.
        assertEquals(Intent.ACTION_DIAL + " tel:4000000000", dial.getAction() + " " + dial.getData());
        app.click("常见问题");
        assertTrue(app.shows("如有问题，请联系客服"));
        app.back().click("设置").click("退出登录");
        assertTrue(app.activity() instanceof LoginActivity);
        assertNull(UserManager.getUser());
        // After logout the login screen keeps the phone filled in, while the user object is
        // cleared. The old hashid is then refused with code 401.
        assertEquals(a.phone, ((TextView) app.find("phone")).getText().toString());
        assertEquals(401, AppDriver.post(a, "user/userinfo", "uid", a.uid, "hashid", a.hashid).get("code").getAsInt());
    }
}
