// Stand-in for the app's backend: the small HTML pages its WebViews load (articles, ads, template previews, the points mall).
package backend;

/** Builds a plain mobile HTML page; every text put in goes through {@link #esc}. */
final class HtmlPage {
    private final StringBuilder body = new StringBuilder();
    private final String title;

    HtmlPage(String title) {
        this.title = title;
    }

    /** A heading with the text. */
    HtmlPage heading(String text) {
        body.append("<h1>").append(esc(text)).append("</h1>\n");
        return this;
    }

    /** One paragraph per line of the text. */
    HtmlPage paragraphs(String text) {
        for (String line : text.split("\n")) {
            if (!line.trim().isEmpty()) {
                body.append("<p>").append(esc(line)).append("</p>\n");
            }
        }
        return this;
    }

    /** A paragraph with this class attribute (e.g. "meta"). */
    HtmlPage note(String cssClass, String text) {
        body.append("<p class=\"").append(esc(cssClass)).append("\">").append(esc(text)).append("</p>\n");
        return this;
    }

    HtmlPage image(String src) {
        body.append("<img src=\"").append(esc(src)).append("\" alt=\"\">\n");
        return this;
    }

    HtmlPage link(String href, String text) {
        body.append("<p><a href=\"").append(esc(href)).append("\">").append(esc(text)).append("</a></p>\n");
        return this;
    }

    /** Opens a div with this class (closed by {@link #end}). */
    HtmlPage begin(String cssClass) {
        body.append("<div class=\"").append(esc(cssClass)).append("\">\n");
        return this;
    }

    HtmlPage end() {
        body.append("</div>\n");
        return this;
    }

    Reply reply() {
        return Reply.html(200, toString());
    }

    @Override
    public String toString() {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:12px;}img{max-width:100%;}"
                + ".meta{color:#888;font-size:13px;}.ad{border-top:1px solid #ddd;margin-top:16px;padding-top:8px;}"
                + "</style></head>\n<body>\n" + body + "</body></html>\n";
    }

    /** A 404 page saying what was not found. */
    static Reply notFound(String message) {
        return Reply.html(404, new HtmlPage(message).heading(message).toString());
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                case '&':
                    out.append("&amp;");
                    break;
                case '"':
                    out.append("&quot;");
                    break;
                case '\'':
                    out.append("&#39;");
                    break;
                default:
                    out.append(c);
            }
        }
        return out.toString();
    }
}
