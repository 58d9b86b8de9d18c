// Stand-in for the app's backend and for Qiniu cloud storage: upload tokens (user/getQiniuToken) and the upload the Qiniu SDK stand-in sends (qiniu/upload).
package backend;

import java.security.MessageDigest;
import java.util.Map;

/**
 * The app asks its backend for a Qiniu upload token, then the Qiniu SDK stand-in posts each file
 * here instead of to Qiniu: POST /qiniu/upload?key=&lt;url-encoded&gt;&amp;token=&lt;url-encoded&gt; with
 * the raw file bytes as the body. A stored file is served for GET /&lt;key&gt; on any host (the app
 * shows http://img.kchuang.net/&lt;key&gt;), query strings ignored.
 */
final class QiniuActions {
    private QiniuActions() {
    }

    static void addTo(Map<String, Action> routes) {
        routes.put("user/getQiniuToken", QiniuActions::getToken);
        routes.put("qiniu/upload", QiniuActions::upload);
    }

    /** POST page=1: a fresh upload token, remembered so that qiniu/upload accepts it. */
    static Object getToken(Request req) {
        String token = State.randomHex(20);
        State.qiniuTokens.add(token);
        return Answer.ok().set("token", token);
    }

    /**
     * POST key, token (query string), body = the file. 401 {"error":"bad token"} for a token
     * not issued here, 400 for no key, 614 {"error":"file exists"} when the key is stored
     * already (Qiniu's code; the app counts it as uploaded), else stores the bytes and answers
     * 200 {"key", "hash" (SHA-1 of the bytes, hex)}.
     */
    static Object upload(Request req) throws Exception {
        if (!"POST".equals(req.method)) {
            return Reply.json(405, Answer.bare().set("error", "method not allowed"));
        }
        String key = value(req.query.get("key"));
        String token = value(req.query.get("token"));
        if (!State.qiniuTokens.contains(token)) {
            return Reply.json(401, Answer.bare().set("error", "bad token"));
        }
        if (key.isEmpty()) {
            return Reply.json(400, Answer.bare().set("error", "no key"));
        }
        // Served paths have doubled slashes collapsed (see Request.path), so store it that way.
        String path = ("/" + key).replaceAll("/{2,}", "/");
        if (State.files.containsKey(path)) {
            return Reply.json(614, Answer.bare().set("error", "file exists"));
        }
        State.files.put(path, req.body);
        StringBuilder hash = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(req.body)) {
            hash.append(String.format("%02x", b & 0xff));
        }
        return Answer.bare().set("key", key).set("hash", hash.toString());
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }
}
