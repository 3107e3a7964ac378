/*
 * Stand-in for the app's backend: service.MiscApi and the message/upload calls of service.UserApi —
 * support/banner (data/banners.json), support/version/android (data/version.json, the APK beside
 * it), support/image/upload and user/image/upload (kept in memory, served at uploads/NAME),
 * user/message/list and user/message/read.
 */
package com.bellabex.cloudwarehouse.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class MiscRoutes {

    private MiscRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        server.route("support/banner", req -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : store.dataFile("banners.json").getAsJsonArray()) {
                JsonObject b = e.getAsJsonObject();
                list.add(Store.obj("img", req.baseUrl() + "files/" + b.get("img").getAsString(),
                        "title", b.get("title").getAsString(), "url", b.get("url").getAsString()));
            }
            return Reply.ok(list);
        });

        // The app sends no version of its own, so update is 1 only when the client's version code
        // is known to be older: a version_code field, else System property stub.client_version_code.
        server.route("support/version/android", req -> {
            JsonObject v = store.dataFile("version.json").getAsJsonObject();
            String client = req.get("version_code") != null ? req.text("version_code")
                    : System.getProperty("stub.client_version_code", "");
            int update = 0;
            if (!client.isEmpty()) {
                update = Integer.parseInt(client) < v.get("version_code").getAsInt() ? 1 : 0;
            }
            return Reply.ok(Store.obj(
                    "update", update,
                    "version", v.get("version").getAsString(),
                    "force_update", v.get("force_update").getAsInt(),
                    "download_url", req.baseUrl() + "files/" + v.get("apk").getAsString(),
                    "md5_verify", v.get("md5_verify").getAsString()));
        });

        // pid (the part number of the line being checked) only labels the picture.
        server.route("support/image/upload", req -> upload(store, req));
        server.route("user/image/upload", req -> upload(store, req));

        server.route("user/message/list", req -> {
            Store.User user = req.needUser();
            List<Object> list = new ArrayList<>();
            for (int i = store.messages.size() - 1; i >= 0; i--) {
                Store.Message m = store.messages.get(i);
                if (m.uid.equals(user.uid)) {
                    list.add(Store.obj("id", m.id, "title", m.title, "content", m.content, "is_read", m.is_read,
                            "living_time", Store.time(m.time, "yyyy-MM-dd HH:mm"),
                            "create_time", Store.time(m.time, "yyyy-MM-dd HH:mm:ss")));
                }
            }
            return Reply.ok(req.page(list));
        });

        // id = one message id, or "all".
        server.route("user/message/read", req -> {
            Store.User user = req.needUser();
            String id = req.text("id");
            boolean found = false;
            for (Store.Message m : store.messages) {
                if (m.uid.equals(user.uid) && (id.equals("all") || m.id.equals(id))) {
                    m.is_read = 1;
                    found = true;
                }
            }
            if (!found && !id.equals("all")) {
                return Reply.fail("消息不存在");
            }
            return Reply.ok("已读", Store.obj());
        });
    }

    /** Keeps the uploadname file part; answers its URL on this server. */
    private static Reply upload(Store store, Request req) {
        req.needUser();
        Request.FilePart file = req.file("uploadname");
        if (file == null || file.bytes.length == 0) {
            return Reply.fail("请选择图片");
        }
        String ext = "jpg";
        int dot = file.filename.lastIndexOf('.');
        if (dot >= 0 && file.filename.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) {
            ext = file.filename.substring(dot + 1).toLowerCase();
        }
        String name = store.randomHex(8) + "." + ext;
        store.uploads.put(name, file.bytes);
        return Reply.ok("上传成功", req.baseUrl() + "uploads/" + name);
    }
}
