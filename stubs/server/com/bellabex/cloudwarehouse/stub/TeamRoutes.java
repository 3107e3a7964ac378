/*
 * Stand-in for the app's backend: team endpoints (service.TeamApi and the team calls of
 * service.UserApi) — create, info, edit, dissolve, add/remove member, member roles, role catalogue
 * (data/roles.json), switch current team, members of the current team. The creator owns a team
 * and is its only admin; members added by phone join with no roles. Members get a message when
 * they are added, removed, have their roles changed, or their team is dissolved.
 */
package com.bellabex.cloudwarehouse.stub;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TeamRoutes {

    private TeamRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        server.route("user/team", req -> {
            Store.User user = req.needUser();
            String name = req.text("team_name");
            if (name.isEmpty()) {
                return Reply.fail("请输入团队名称");
            }
            Store.Team team = new Store.Team(store.newId(), user.uid);
            team.team_name = name;
            team.team_address = req.text("team_address");
            team.team_phone = req.text("team_phone");
            team.logo_url = req.text("logo_url");
            Store.Member owner = new Store.Member(user.uid);
            owner.roles.addAll(roleCatalogue(store).keySet());
            team.members.put(user.uid, owner);
            store.teams.put(team.tid, team);
            // The first team becomes current; later ones are switched to by the user.
            store.fixCurrentTeam(user);
            return Reply.ok("创建成功", teamEntity(store, team, user));
        });

        server.route("user/team/teaminfo", req -> {
            Store.User user = req.needUser();
            Store.Team team = memberTeam(store, req, user);
            List<Object> admins = new ArrayList<>();
            List<Object> common = new ArrayList<>();
            for (Store.Member m : team.members.values()) {
                (isAdmin(team, m.uid) ? admins : common).add(userBean(store, team, m));
            }
            return Reply.ok(Store.obj(
                    "is_admin", isAdmin(team, user.uid) ? 1 : 0,
                    "is_owner", team.owner.equals(user.uid) ? 1 : 0,
                    "logo_url", team.logo_url,
                    "team_name", team.team_name,
                    "team_phone", team.team_phone,
                    "team_address", team.team_address,
                    "tid", team.tid,
                    "epc_admin", 0,
                    "admin_user", admins,
                    "common_user", common));
        });

        // Empty fields stay unchanged (each edit sends one).
        server.route("user/team/teaminfo_upd", req -> {
            Store.Team team = ownedTeam(store, req);
            if (!req.text("logo_url").isEmpty()) team.logo_url = req.text("logo_url");
            if (!req.text("team_name").isEmpty()) team.team_name = req.text("team_name");
            if (!req.text("team_address").isEmpty()) team.team_address = req.text("team_address");
            if (!req.text("team_phone").isEmpty()) team.team_phone = req.text("team_phone");
            return Reply.ok("修改成功", Store.obj());
        });

        server.route("user/team/cancel", req -> {
            Store.Team team = ownedTeam(store, req);
            store.teams.remove(team.tid);
            for (Store.Member m : team.members.values()) {
                if (!m.uid.equals(team.owner)) {
                    store.message(m.uid, "团队解散", "您所在的团队「" + team.team_name + "」已被解散");
                }
                store.fixCurrentTeam(store.users.get(m.uid));
            }
            return Reply.ok("团队已解散", Store.obj());
        });

        server.route("user/team/team_user_add", req -> {
            Store.Team team = ownedTeam(store, req);
            Store.User added = store.users.get(req.text("ad_uid"));
            if (added == null) {
                return Reply.fail("用户不存在");
            }
            if (team.members.containsKey(added.uid)) {
                return Reply.fail("该用户已是团队成员");
            }
            team.members.put(added.uid, new Store.Member(added.uid));
            store.fixCurrentTeam(added);
            store.message(added.uid, "加入团队", "您已被加入团队「" + team.team_name + "」");
            return Reply.ok("添加成功", Store.obj());
        });

        server.route("user/team/team_user_del", req -> {
            Store.Team team = ownedTeam(store, req);
            String uid = req.text("del_uid");
            if (!team.members.containsKey(uid)) {
                return Reply.fail("该用户不是团队成员");
            }
            if (team.owner.equals(uid)) {
                return Reply.fail("不能移除团队所有者");
            }
            team.members.remove(uid);
            store.fixCurrentTeam(store.users.get(uid));
            store.message(uid, "移出团队", "您已被移出团队「" + team.team_name + "」");
            return Reply.ok("已移出团队", Store.obj());
        });

        // role_codes: comma-joined role_code values, "0000" for none.
        server.route("user/team/team_user_role", req -> {
            Store.Team team = ownedTeam(store, req);
            Store.Member member = team.members.get(req.text("u_uid"));
            if (member == null) {
                return Reply.fail("该用户不是团队成员");
            }
            Map<String, String> catalogue = roleCatalogue(store);
            List<String> codes = new ArrayList<>();
            for (String code : req.text("role_codes").split(",")) {
                code = code.trim();
                if (code.isEmpty() || code.equals("0000")) {
                    continue;
                }
                if (!catalogue.containsKey(code)) {
                    return Reply.fail("角色不存在: " + code);
                }
                if (!codes.contains(code)) {
                    codes.add(code);
                }
            }
            member.roles.clear();
            member.roles.addAll(codes);
            List<String> names = new ArrayList<>();
            for (String code : codes) {
                names.add(catalogue.get(code));
            }
            store.message(member.uid, "角色变更", names.isEmpty()
                    ? "您在团队「" + team.team_name + "」的角色已被清空"
                    : "您在团队「" + team.team_name + "」的角色已变更为：" + String.join("、", names));
            return Reply.ok("保存成功", Store.obj());
        });

        server.route("user/role/role_info", req -> {
            memberTeam(store, req, req.needUser());
            return Reply.ok(store.dataFile("roles.json"));
        });

        server.route("user/current_team", req -> {
            Store.User user = req.needUser();
            Store.Team team = store.teams.get(req.text("current_tid"));
            if (team == null || !team.members.containsKey(user.uid)) {
                return Reply.fail("您不是该团队成员");
            }
            user.current_tid = team.tid;
            return Reply.ok("切换成功", Store.obj());
        });

        // Members of the caller's current team, for the statistics filter.
        server.route("user/team/user", req -> {
            List<Object> list = new ArrayList<>();
            for (Store.Member m : req.needTeam().members.values()) {
                list.add(Store.obj("show_uid", m.uid, "username", store.users.get(m.uid).nick_name));
            }
            return Reply.ok(list);
        });
    }

    /** TeamEntity as the given user sees the team (flags and team_role are the user's). */
    static Map<String, Object> teamEntity(Store store, Store.Team team, Store.User user) {
        Store.Member member = team.members.get(user.uid);
        return Store.obj(
                "tid", team.tid,
                "id", team.tid,
                "team_name", team.team_name,
                "team_address", team.team_address,
                "logo_url", team.logo_url,
                "t_user_amount", team.members.size(),
                "is_admin", isAdmin(team, user.uid) ? 1 : 0,
                "is_owner", team.owner.equals(user.uid) ? 1 : 0,
                "epc_admin", 0,
                "is_current", team.tid.equals(user.current_tid) ? 1 : 0,
                "team_role", roles(store, member));
    }

    private static Map<String, Object> userBean(Store store, Store.Team team, Store.Member member) {
        Store.User u = store.users.get(member.uid);
        return Store.obj("roles", roles(store, member), "logo_url", u.logo_url, "nick_name", u.nick_name,
                "user_name", u.phone, "phone", u.phone, "uid", u.uid);
    }

    /** RolesEntity list {role_code, role_name} of a member. */
    private static List<Object> roles(Store store, Store.Member member) {
        List<Object> list = new ArrayList<>();
        if (member == null) {
            return list;
        }
        Map<String, String> catalogue = roleCatalogue(store);
        for (String code : member.roles) {
            list.add(Store.obj("role_code", code, "role_name", catalogue.get(code)));
        }
        return list;
    }

    /** role_code → role_name from data/roles.json. */
    static Map<String, String> roleCatalogue(Store store) {
        Map<String, String> map = new LinkedHashMap<>();
        for (JsonElement e : store.dataFile("roles.json").getAsJsonArray()) {
            map.put(e.getAsJsonObject().get("role_code").getAsString(), e.getAsJsonObject().get("role_name").getAsString());
        }
        return map;
    }

    /** Only the owner administers a team (no call makes anyone else an admin). */
    static boolean isAdmin(Store.Team team, String uid) {
        return team.owner.equals(uid);
    }

    private static Store.Team team(Store store, Request req) {
        Store.Team team = store.teams.get(req.text("tid"));
        if (team == null) {
            throw new Reply.Fail("团队不存在");
        }
        return team;
    }

    private static Store.Team memberTeam(Store store, Request req, Store.User user) {
        Store.Team team = team(store, req);
        if (!team.members.containsKey(user.uid)) {
            throw new Reply.Fail("您不是该团队成员");
        }
        return team;
    }

    private static Store.Team ownedTeam(Store store, Request req) {
        Store.User user = req.needUser();
        Store.Team team = team(store, req);
        if (!team.owner.equals(user.uid)) {
            throw new Reply.Fail("您无此权限");
        }
        return team;
    }
}
