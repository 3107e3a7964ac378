/*
 * Stand-in for the app's backend: account endpoints (service.UserApi) — user/send_sms, register,
 * login, pwfind, logout, userinfo, userinfo_upd, user/search. The SMS gateway is an outside
 * service: the code it would send is written to stdout ("SMS to PHONE: code NNNNNN").
 */
package com.bellabex.cloudwarehouse.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class UserRoutes {

    /** mtype of user/send_sms: 1 register, 4 password retrieval. */
    static final String SMS_REGISTER = "1";
    static final String SMS_RESET = "4";

    private UserRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        server.route("user/send_sms", req -> {
            String phone = phone(req.text("phone"));
            String mtype = req.text("mtype");
            boolean registered = store.userByPhone(phone) != null;
            if (SMS_REGISTER.equals(mtype)) {
                if (registered) {
                    return Reply.fail("该手机号已注册");
                }
            } else if (SMS_RESET.equals(mtype)) {
                if (!registered) {
                    return Reply.fail("该手机号未注册");
                }
            } else {
                return Reply.fail("验证码类型错误");
            }
            String code = store.randomDigits(6);
            store.smsCodes.put(mtype + ":" + phone, code);
            StubServer.log("SMS to " + phone + ": code " + code);
            return Reply.ok("验证码已发送", Store.obj());
        });

        server.route("user/register", req -> {
            String phone = phone(req.text("user_name"));
            String password = req.text("password");
            if (store.userByPhone(phone) != null) {
                return Reply.fail("该手机号已注册");
            }
            checkSms(store, SMS_REGISTER, phone, req.text("sms_code"));
            if (password.isEmpty()) {
                return Reply.fail("请输入密码");
            }
            store.smsCodes.remove(SMS_REGISTER + ":" + phone);
            Store.User user = store.addUser(phone, password);
            return Reply.ok("注册成功", userEntity(user, store.login(user)));
        });

        server.route("user/login", req -> {
            Store.User user = store.userByPhone(req.text("user_name"));
            if (user == null || !user.password.equals(req.text("password"))) {
                return Reply.fail("手机号或密码错误");
            }
            return Reply.ok("登录成功", userEntity(user, store.login(user)));
        });

        server.route("user/pwfind", req -> {
            String phone = phone(req.text("phone"));
            Store.User user = store.userByPhone(phone);
            if (user == null) {
                return Reply.fail("该手机号未注册");
            }
            checkSms(store, SMS_RESET, phone, req.text("sms_code"));
            if (req.text("password").isEmpty()) {
                return Reply.fail("请输入新密码");
            }
            store.smsCodes.remove(SMS_RESET + ":" + phone);
            user.password = req.text("password");
            return Reply.ok("密码已重置", Store.obj());
        });

        // Answers ok even for an unknown token, so the app can always return to the login screen.
        server.route("user/logout", req -> {
            if (req.user() != null) {
                store.tokens.remove(req.hashid());
            }
            return Reply.ok("已退出登录", Store.obj());
        });

        server.route("user/userinfo", req -> {
            Store.User user = req.needUser();
            store.fixCurrentTeam(user);
            List<Object> teams = new ArrayList<>();
            for (Store.Team t : store.teamsOf(user.uid)) {
                teams.add(TeamRoutes.teamEntity(store, t, user));
            }
            Store.Team current = store.teams.get(user.current_tid);
            // current_team is read unconditionally by the app; with no team it is an empty team.
            Object currentTeam = current != null ? TeamRoutes.teamEntity(store, current, user)
                    : Store.obj("tid", "", "id", "", "team_name", "", "team_address", "", "logo_url", "",
                    "t_user_amount", 0, "is_admin", 0, "is_owner", 0, "epc_admin", 0, "is_current", 0,
                    "team_role", new ArrayList<>());
            return Reply.ok(Store.obj(
                    "nick_name", user.nick_name,
                    "user_name", user.phone,
                    "phone", user.phone,
                    "logo_url", user.logo_url,
                    "msg_amount", store.unreadCount(user.uid),
                    "current_team", currentTeam,
                    "team", teams));
        });

        // Empty nick_name / logo_url = leave unchanged (each edit screen sends only one).
        server.route("user/userinfo_upd", req -> {
            Store.User user = req.needUser();
            String nick = req.text("nick_name");
            String logo = req.text("logo_url");
            if (!nick.isEmpty()) {
                user.nick_name = nick;
            }
            if (!logo.isEmpty()) {
                user.logo_url = logo;
            }
            return Reply.ok("修改成功", Store.obj());
        });

        server.route("user/search", req -> {
            req.needUser();
            Store.User found = store.userByPhone(req.text("phone"));
            if (found == null) {
                return Reply.fail("该手机号未注册");
            }
            return Reply.ok(searchUserEntity(found));
        });
    }

    static Map<String, Object> userEntity(Store.User user, String hashid) {
        return Store.obj("uid", user.uid, "hashid", hashid, "user_name", user.phone);
    }

    static Map<String, Object> searchUserEntity(Store.User user) {
        return Store.obj("uid", user.uid, "phone", user.phone, "user_name", user.phone,
                "logo_url", user.logo_url, "nick_name", user.nick_name);
    }

    private static String phone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Reply.Fail("手机号格式不正确");
        }
        return phone;
    }

    private static void checkSms(Store store, String mtype, String phone, String code) {
        String sent = store.smsCodes.get(mtype + ":" + phone);
        if (sent == null || !sent.equals(code)) {
            throw new Reply.Fail("验证码错误");
        }
    }
}
