// Stand-in for the app's backend: one parsed request (action path, parameters, session cookie).
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;

/**
 * A request as an action sees it.
 *
 * <p>The path gives the action: "/v3" is dropped, doubled slashes are collapsed, the first two
 * segments are the action ("user/getPaymentList") and the segments after it are ThinkPHP
 * path-info pairs ("/type/1/page/2" = type=1, page=2). The compat form
 * "/index.php?m=home&c=Bbs&a=searchTag" gives action "Bbs/searchTag".
 *
 * <p>Parameters come from the path-info pairs, then the query string, then a form body (later
 * ones win). The app joins queries and bodies without URL-encoding, so they are split on '&'
 * and then on the first '=', %XX is decoded where present and '+' stays '+'. A
 * multipart/form-data body gives its text parts as parameters (see {@link Multipart}); its raw
 * bytes stay in {@link #body} for file parts.
 */
final class Request {
    final String method;
    /** The whole path, decoded, doubled slashes collapsed ("/uploads/avatar/1-1.png"): stored files' key. */
    final String path;
    final String action;
    final Map<String, String> params = new LinkedHashMap<>();
    /** The query string's parameters alone (for actions whose body is raw bytes, not a form). */
    final Map<String, String> query = new LinkedHashMap<>();
    /** The raw body and its content type, for actions that read file parts or raw bytes. */
    final byte[] body;
    final String contentType;
    /** The user_auth cookie the app sent, or null. */
    final String token;
    private final HttpExchange exchange;

    Request(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        method = exchange.getRequestMethod();
        String path = utf8(exchange.getRequestURI().getRawPath()).replaceAll("/{2,}", "/");
        this.path = decode(path);
        if (path.startsWith("/v3/")) {
            path = path.substring(3);
        }
        List<String> segments = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                segments.add(decode(s));
            }
        }
        for (int i = 2; i < segments.size(); i += 2) {
            params.put(segments.get(i), i + 1 < segments.size() ? segments.get(i + 1) : "");
        }
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            parseForm(utf8(rawQuery), query);
            params.putAll(query);
        }
        body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        contentType = type == null ? "" : type;
        if (body.length > 0 && Multipart.isForm(contentType)) {
            params.putAll(Multipart.textParts(body, contentType));
        } else if (body.length > 0 && !contentType.toLowerCase().startsWith("multipart/")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        if (segments.size() == 1 && segments.get(0).equals("index.php")) {
            action = param("c") + "/" + param("a");
        } else if (segments.size() == 1) {
            action = segments.get(0);
        } else if (segments.size() > 1) {
            action = segments.get(0) + "/" + segments.get(1);
        } else {
            action = "";
        }
        token = cookie(exchange.getRequestHeaders().get("Cookie"), "user_auth");
    }

    /** The parameter's value, or "" when it was not sent. */
    String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    /** The parameter as a whole number ("2" and "2.0" both give 2), or the default. */
    int intParam(String name, int otherwise) {
        try {
            return (int) Double.parseDouble(param(name).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /**
     * The user the request is about: the one named by a non-empty uid parameter (callers built
     * without a Context send no cookie, only uid), otherwise the one whose session cookie came
     * with it. Null when neither names a known user.
     */
    User user() {
        String uid = param("uid");
        if (!uid.trim().isEmpty()) {
            return State.userById(uid);
        }
        return State.userByToken(token);
    }

    /**
     * The form body read as exactly these fields in this order, for actions whose values may
     * hold '&' or '=' (the app joins bodies without encoding, e.g. "uid=1&aid=5&content=a&b"):
     * each value runs up to the next "&name=", the last one to the end of the body, %XX
     * decoded. When the body is not such a form (another order, multipart, a GET), the
     * ordinary parameters are given instead.
     */
    Map<String, String> fieldsInOrder(String... names) {
        Map<String, String> fields = new LinkedHashMap<>();
        String text = body.length == 0 || contentType.toLowerCase().startsWith("multipart/")
                ? "" : new String(body, StandardCharsets.UTF_8);
        int at = text.startsWith(names[0] + "=") ? 0 : -1;
        for (int i = 0; i < names.length && at >= 0; i++) {
            int start = at + (i == 0 ? 0 : 1) + names[i].length() + 1;
            int next = i + 1 < names.length ? text.indexOf("&" + names[i + 1] + "=", start) : text.length();
            if (next < 0) {
                at = -1;
                break;
            }
            fields.put(names[i], decode(text.substring(start, next)));
            at = next;
        }
        if (at < 0) {
            fields.clear();
            for (String name : names) {
                fields.put(name, param(name));
            }
        }
        return fields;
    }

    /**
     * The path's last segment ("7" for /wz/read/7 and /index/read/index/id/7): the id of the
     * page routes, whose paths are no action/k/v shape.
     */
    String lastSegment() {
        String[] parts = path.split("/");
        return parts.length == 0 ? "" : parts[parts.length - 1];
    }

    /** Adds a Set-Cookie header to the reply. */
    void setCookie(String name, String value) {
        exchange.getResponseHeaders().add("Set-Cookie", name + "=" + value + "; Path=/");
    }

    private static void parseForm(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                into.put(decode(pair), "");
            } else {
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    /** Decodes %XX sequences (as UTF-8) where present; everything else, '+' included, stays. */
    static String decode(String s) {
        if (s.indexOf('%') < 0) {
            return s;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 3;
            } else {
                int end = i + Character.charCount(s.codePointAt(i));
                byte[] b = s.substring(i, end).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
                i = end;
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }

    /**
     * The HTTP server reads the request line one byte per char, so raw UTF-8 in a URL arrives
     * as Latin-1 chars; this turns them back into the text the app meant.
     */
    private static String utf8(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) > 0xff) {
                return s;
            }
        }
        return new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static String cookie(List<String> headers, String name) {
        if (headers == null) {
            return null;
        }
        for (String header : headers) {
            for (String part : header.split(";")) {
                String p = part.trim();
                if (p.startsWith(name + "=")) {
                    return p.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
