// Stand-in for the app's backend: the article/* endpoints (list, read, collect, comment) and the article pages (/wz/read/<aid>).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Actions of the "article" controller. Shapes follow service/UserService.java and the screens
 * that read them (ArticalActivity, fmts/ArticalFragment, ArticalDetailsActivity,
 * PinglunActivity, GuangGaoDetailsActivity). Articles are seed data (State.articles);
 * favourites and comments are per user.
 */
final class ArticleActions {
    /** Longest comment taken. */
    static final int MAX_COMMENT = 500;

    private ArticleActions() {
    }

    static void addTo(Map<String, Action> routes) {
        routes.put("article/lists", ArticleActions::lists);
        routes.put("article/read", ArticleActions::read);
        routes.put("article/collection", ArticleActions::collection);
        routes.put("article/comment", ArticleActions::comment);
        routes.put("article/comments", ArticleActions::comments);
        // The article page: http://api.newsapp.example/wz/read/<aid> (and the api.app.example
        // href ArticalFragment stores); "/wz/read/7" parses as action "wz/read".
        routes.put("wz/read", ArticleActions::page);
    }

    /**
     * POST first, tag, category, page, pagesize (20). Newest first; tag (an id of
     * Article.TAGS) and category (an id of Article.CATEGORIES) filter when not "" or "0", both
     * apply when both are given. Answers data {page (the page asked for), total (matching
     * articles), rows}; with first=1 also data.tags.rows and data.categories, {id, title} each.
     * An unknown tag or category matches nothing.
     */
    static Object lists(Request req) {
        int tag = req.intParam("tag", 0);
        int category = req.intParam("category", 0);
        List<Article> matched = new ArrayList<>();
        for (int i = State.articles.size() - 1; i >= 0; i--) {
            Article a = State.articles.get(i);
            if ((tag == 0 || a.hasTag(tag)) && (category == 0 || a.category == category)) {
                matched.add(a);
            }
        }
        int page = Math.max(1, req.intParam("page", 1));
        int size = pageSize(req);
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < matched.size() && rows.size() < size; i++) {
            rows.add(row(matched.get(i)));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("page", String.valueOf(page));
        data.put("total", String.valueOf(matched.size()));
        data.put("rows", rows);
        if ("1".equals(req.param("first").trim())) {
            Map<String, Object> tags = new LinkedHashMap<>();
            tags.put("rows", Article.rows(Article.TAGS));
            data.put("tags", tags);
            data.put("categories", Article.rows(Article.CATEGORIES));
        }
        return Answer.ok().setRaw("data", data);
    }

    /** An article row as the list screens read it. */
    private static Map<String, String> row(Article a) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("aid", String.valueOf(a.id));
        row.put("title", a.title);
        row.put("comment", String.valueOf(a.comments.size()));
        row.put("collection", String.valueOf(a.collectors.size()));
        row.put("username", a.author);
        row.put("thumb", a.thumb);
        row.put("photo", State.DEFAULT_AVATAR);
        return row;
    }

    /**
     * POST uid, aid: data {collection "1" when the requester (uid, else cookie) collected it,
     * else "0"; comment and collections: the counts}. Unknown aid (the ad screen sends "null"):
     * status "0".
     */
    static Object read(Request req) {
        Article a = article(req);
        if (a == null) {
            return Answer.fail("文章不存在");
        }
        User user = req.user();
        Map<String, String> data = new LinkedHashMap<>();
        data.put("aid", String.valueOf(a.id));
        data.put("collection", user != null && a.collectors.contains(user.id) ? "1" : "0");
        data.put("comment", String.valueOf(a.comments.size()));
        data.put("collections", String.valueOf(a.collectors.size()));
        return Answer.ok().setRaw("data", data);
    }

    /**
     * POST uid, aid, flag: 1 collects, 0 removes (both idempotent). Answers data {collection}
     * as it now is. Needs a user.
     */
    static Object collection(Request req) {
        User user = req.user();
        if (user == null) {
            return Answer.fail("请先登录");
        }
        Article a = article(req);
        if (a == null) {
            return Answer.fail("文章不存在");
        }
        String flag = req.param("flag").trim();
        if ("1".equals(flag)) {
            a.collectors.add(user.id);
        } else if ("0".equals(flag)) {
            a.collectors.remove(user.id);
        } else {
            return Answer.fail("参数错误");
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("collection", a.collectors.contains(user.id) ? "1" : "0");
        return Answer.ok().setRaw("data", data);
    }

    /**
     * POST uid, aid, content (raw, not URL-encoded: the content is the rest of the body, '&'
     * and '=' included, '+' kept, %XX decoded): stores the comment. Empty (blank) content or more than {@link #MAX_COMMENT} characters is refused.
     */
    static Object comment(Request req) {
        User user = req.user();
        if (user == null) {
            return Answer.fail("请先登录");
        }
        Article a = article(req);
        if (a == null) {
            return Answer.fail("文章不存在");
        }
        String content = req.fieldsInOrder("uid", "aid", "content").get("content").trim();
        if (content.isEmpty()) {
            return Answer.fail("评论内容不能为空");
        }
        if (content.codePointCount(0, content.length()) > MAX_COMMENT) {
            return Answer.fail("评论不能超过" + MAX_COMMENT + "字");
        }
        a.comments.add(new Article.Comment(user.id, content, System.currentTimeMillis() / 1000));
        return Answer.ok();
    }

    /**
     * POST aid: every comment, newest first, as data {page "1", total, rows {create_time
     * (seconds since the epoch), content, username, photo (avatar path)}}.
     */
    static Object comments(Request req) {
        Article a = article(req);
        if (a == null) {
            return Answer.fail("文章不存在");
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = a.comments.size() - 1; i >= 0; i--) {
            Article.Comment c = a.comments.get(i);
            User author = State.userById(String.valueOf(c.uid));
            Map<String, String> row = new LinkedHashMap<>();
            row.put("create_time", String.valueOf(c.time));
            row.put("content", c.content);
            row.put("username", author == null ? "" : author.nick);
            row.put("photo", State.avatar(author));
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("page", "1");
        data.put("total", String.valueOf(rows.size()));
        data.put("rows", rows);
        return Answer.ok().setRaw("data", data);
    }

    /** GET /wz/read/<aid>: the article as an HTML page; 404 page for an unknown aid. */
    static Object page(Request req) {
        Article a = State.seeded(State.articles, number(req.lastSegment()));
        if (a == null) {
            return HtmlPage.notFound("文章不存在");
        }
        return new HtmlPage(a.title)
                .heading(a.title)
                .note("meta", a.author + " · " + Article.CATEGORIES.get(a.category) + " · 评论 "
                        + a.comments.size() + " · 收藏 " + a.collectors.size())
                .image(a.thumb)
                .paragraphs(a.body)
                .reply();
    }

    private static Article article(Request req) {
        return State.seeded(State.articles, number(req.param("aid")));
    }

    /** A positive whole number from its text, or 0. */
    static int number(String text) {
        String t = text.trim();
        return t.matches("[0-9]{1,9}") ? Integer.parseInt(t) : 0;
    }

    /** The pagesize parameter, 20 when missing or below 1, at most 100. */
    static int pageSize(Request req) {
        int size = req.intParam("pagesize", 20);
        return size < 1 ? 20 : Math.min(size, 100);
    }
}
