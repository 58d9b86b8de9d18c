// Stand-in for the app's backend: a JSON answer under construction (every value a string unless set raw).
package backend;

import java.util.LinkedHashMap;

/**
 * The JSON object an action answers. The app parses answers with Gson into classes whose fields
 * are mostly Strings and compares them as strings, so {@link #set} stores every value as a
 * string; {@link #setRaw} keeps a value as it is (rows lists, nested objects, and the few fields
 * the app declares as int or boolean).
 */
final class Answer extends LinkedHashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    /** {"status":"1","msg":"ok"} */
    static Answer ok() {
        return new Answer().set("status", "1").set("msg", "ok");
    }

    /** {"status":"0","msg":msg} */
    static Answer fail(String msg) {
        return new Answer().set("status", "0").set("msg", msg);
    }

    /** An empty object, for the endpoints whose answer has no status (bare fields). */
    static Answer bare() {
        return new Answer();
    }

    /** Stores the value as a string; null becomes "". */
    Answer set(String key, Object value) {
        put(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    /** Stores the value unchanged (a List, a Map, an int or a boolean the app expects as such). */
    Answer setRaw(String key, Object value) {
        put(key, value);
        return this;
    }
}
