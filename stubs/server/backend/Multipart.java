// Stand-in for the app's backend: a small multipart/form-data reader for the text parts of a body (what httpmime's MultipartEntity sends).
package backend;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the text parts of a multipart/form-data body: parts without a filename, each decoded
 * with the charset its Content-Type names (httpmime's StringBody(s) says US-ASCII, so non-ASCII
 * text there has already become '?'), UTF-8 when it names none. File parts are skipped.
 */
final class Multipart {
    private static final byte[] HEADER_END = {'\r', '\n', '\r', '\n'};

    private Multipart() {
    }

    /** Whether the Content-Type is multipart/form-data. */
    static boolean isForm(String contentType) {
        return contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data");
    }

    /** Part name -> text, in body order; empty when the body is no multipart body. */
    static Map<String, String> textParts(byte[] body, String contentType) {
        Map<String, String> parts = new LinkedHashMap<>();
        String boundary = attribute(contentType, "boundary");
        if (boundary == null || boundary.isEmpty()) {
            return parts;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // the closing delimiter
            }
            start = skipLineBreak(body, start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= start + 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= start + 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            int headerEnd = indexOf(body, HEADER_END, start);
            if (headerEnd >= 0 && headerEnd <= end) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
                addPart(parts, headers, body, headerEnd + HEADER_END.length, end);
            }
            at = next;
        }
        return parts;
    }

    private static void addPart(Map<String, String> parts, String headers, byte[] body, int from,
            int to) {
        String disposition = null;
        String type = "";
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String header = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            if (header.equals("content-disposition")) {
                disposition = line.substring(colon + 1);
            } else if (header.equals("content-type")) {
                type = line.substring(colon + 1);
            }
        }
        if (disposition == null || attribute(disposition, "filename") != null) {
            return;
        }
        String name = attribute(disposition, "name");
        if (name == null) {
            return;
        }
        // Header bytes were read one per char; names are UTF-8 when not ASCII.
        name = new String(name.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        parts.put(name, new String(body, from, Math.max(0, to - from), charset(type)));
    }

    private static Charset charset(String contentType) {
        String name = attribute(contentType, "charset");
        try {
            return name == null ? StandardCharsets.UTF_8 : Charset.forName(name);
        } catch (IllegalArgumentException e) {
            return StandardCharsets.UTF_8;
        }
    }

    /** The value of `key=value` or `key="value"` in a header value's ';'-separated list, or null. */
    private static String attribute(String headerValue, String key) {
        for (String piece : headerValue.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String value = p.substring(eq + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private static int skipLineBreak(byte[] b, int at) {
        if (at + 1 < b.length && b[at] == '\r' && b[at + 1] == '\n') {
            return at + 2;
        }
        if (at < b.length && b[at] == '\n') {
            return at + 1;
        }
        return at;
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
