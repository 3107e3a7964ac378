/*
 * Stand-in for the app's backend: the answer envelope {"code","msg","data"} (HttpResponse in the
 * app), with room for the extra top-level keys some responses carry (time_str, ware, ...).
 * code 1 = ok; ordinary errors use code 0 with a Chinese msg.
 */
package com.bellabex.cloudwarehouse.stub;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {

    public static final int OK = 1;
    public static final int ERROR = 0;
    /** The caller sent no valid uid/hashid. */
    public static final int NOT_LOGGED_IN = 401;

    final Map<String, Object> body = new LinkedHashMap<>();

    private Reply(int code, String msg, Object data) {
        body.put("code", code);
        body.put("msg", msg);
        if (data != null) {
            body.put("data", data);
        }
    }

    /** code 1; data must be non-null for calls the app unwraps ({} / [] / "" when there is nothing). */
    public static Reply ok(Object data) {
        return new Reply(OK, "成功", data);
    }

    public static Reply ok(String msg, Object data) {
        return new Reply(OK, msg, data);
    }

    public static Reply fail(String msg) {
        return new Reply(ERROR, msg, null);
    }

    public static Reply fail(int code, String msg) {
        return new Reply(code, msg, null);
    }

    /** Any code with data, e.g. the special codes 601/602/603/800–802 the app acts on. */
    public static Reply of(int code, String msg, Object data) {
        return new Reply(code, msg, data);
    }

    /** Adds a top-level sibling of data. */
    public Reply with(String key, Object value) {
        body.put(key, value);
        return this;
    }

    /** Thrown by a handler (or Request helpers) to answer with an error code. */
    public static final class Fail extends RuntimeException {
        final int code;

        public Fail(String msg) {
            this(ERROR, msg);
        }

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
