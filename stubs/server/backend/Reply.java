// Stand-in for the app's backend: an HTTP reply (status, content type, body bytes) as sent to the app.
package backend;

import java.nio.charset.StandardCharsets;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** What goes back on the wire. Actions usually return an Answer, which becomes {@link #json}. */
final class Reply {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final int status;
    final String contentType;
    final byte[] body;

    Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static Reply json(int status, Object value) {
        return new Reply(status, "application/json; charset=utf-8",
                GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    /** A bare text body (some endpoints answer a plain path rather than JSON). */
    static Reply text(String text) {
        return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** An HTML page (the article and ad pages the app's WebViews load). */
    static Reply html(int status, String html) {
        return new Reply(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A stored file, typed by its name's extension. */
    static Reply file(String path, byte[] bytes) {
        String name = path.toLowerCase();
        String type = "application/octet-stream";
        if (name.endsWith(".png")) {
            type = "image/png";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            type = "image/jpeg";
        } else if (name.endsWith(".apk")) {
            type = "application/vnd.android.package-archive";
        }
        return new Reply(200, type, bytes);
    }

    /** Turns what an Action returned into a reply: a Reply as it is, anything else as JSON. */
    static Reply of(Object answer) {
        if (answer instanceof Reply) {
            return (Reply) answer;
        }
        return json(200, answer);
    }
}
