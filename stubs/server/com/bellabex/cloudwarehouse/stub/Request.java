/*
 * Stand-in for the app's backend: one API call as a handler sees it — the form fields (from an
 * x-www-form-urlencoded or multipart/form-data body, plus the query string), the uploaded files,
 * and the caller, resolved from uid + hashid (form fields, else the "uid"/"hashid" headers).
 */
package com.bellabex.cloudwarehouse.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Request {

    /** A file part of a multipart body. */
    public static final class FilePart {
        public final String filename;
        public final byte[] bytes;

        FilePart(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    public final String path;
    final Map<String, String> fields = new LinkedHashMap<>();
    final Map<String, FilePart> files = new LinkedHashMap<>();
    private final String host;
    private final Store store;
    private final Store.User user;
    private final String hashid;

    private Request(HttpExchange ex, String path, Store store, byte[] body) {
        this.path = path;
        this.store = store;
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("multipart/")) {
            parseMultipart(body, boundary(type));
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
        host = ex.getRequestHeaders().getFirst("Host");
        String uid = fields.get("uid");
        String hashid = fields.get("hashid");
        if (uid == null || uid.isEmpty() || hashid == null || hashid.isEmpty()) {
            uid = ex.getRequestHeaders().getFirst("uid");
            hashid = ex.getRequestHeaders().getFirst("hashid");
        }
        user = store.userByToken(uid, hashid);
        this.hashid = user == null ? null : hashid;
    }

    static Request read(HttpExchange ex, String path, Store store) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(out);
        return new Request(ex, path, store, out.toByteArray());
    }

    /** The field as sent, or null when it was not sent. */
    public String get(String name) {
        return fields.get(name);
    }

    /** The field trimmed, "" when it was not sent. */
    public String text(String name) {
        String v = fields.get(name);
        return v == null ? "" : v.trim();
    }

    /** The field as an int, def when missing or not a number. */
    public int integer(String name, int def) {
        try {
            return Integer.parseInt(text(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public FilePart file(String name) {
        return files.get(name);
    }

    /** The caller, or null when no valid uid + hashid came with the call. */
    public Store.User user() {
        return user;
    }

    /** The caller's login token, null when there is no caller. */
    public String hashid() {
        return hashid;
    }

    /** The caller; answers "请先登录" when there is none. */
    public Store.User needUser() {
        if (user == null) {
            throw new Reply.Fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        return user;
    }

    /** The caller's current team, which scopes warehouse and stock data. */
    public Store.Team needTeam() {
        Store.Team team = store.teams.get(needUser().current_tid);
        if (team == null || !team.members.containsKey(user.uid)) {
            throw new Reply.Fail("请先创建或加入团队");
        }
        return team;
    }

    /** This server's URL as the caller reached it (Host header), ending with "/". */
    public String baseUrl() {
        return "http://" + (host == null || host.isEmpty() ? "127.0.0.1" : host) + "/";
    }

    /** Items page (from 1) of num (default 20); an empty list past the end. */
    public <T> List<T> page(List<T> all) {
        int page = Math.max(1, integer("page", 1));
        int num = Math.max(1, integer("num", 20));
        long from = (long) (page - 1) * num;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + num)));
    }

    private void parseForm(String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String boundary(String contentType) {
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = p.substring(9);
                return b.startsWith("\"") && b.endsWith("\"") && b.length() > 1 ? b.substring(1, b.length() - 1) : b;
            }
        }
        throw new Reply.Fail("multipart 缺少 boundary");
    }

    /**
     * Parts are separated by CRLF--boundary; each has headers, a blank line, then its bytes.
     * A part with a filename is a file, any other part a text field.
     */
    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start = skipCrlf(body, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) {
                break;
            }
            byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int end = indexOf(body, next, headerEnd + 4);
            if (end < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, end);
            String name = null;
            String filename = null;
            for (String line : headers.split("\r\n")) {
                String l = line.toLowerCase(Locale.ROOT);
                if (l.startsWith("content-disposition:")) {
                    name = param(line, "name");
                    filename = param(line, "filename");
                }
            }
            if (name != null) {
                if (filename != null) {
                    files.put(name, new FilePart(filename, content));
                } else {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = end + 2;
        }
    }

    /** The value of name="..." in a Content-Disposition line (not matching inside filename=). */
    private static String param(String line, String key) {
        for (String p : line.split(";")) {
            p = p.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = p.substring(eq + 1).trim();
                return v.startsWith("\"") && v.endsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int skipCrlf(byte[] b, int i) {
        if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') {
            return i + 2;
        }
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
