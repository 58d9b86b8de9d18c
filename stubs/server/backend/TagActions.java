// Stand-in for the app's backend: the bbs/* circle tag endpoints (create, list, mine, follow, search).
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.LinkedHashMap;

/**
 * Tag actions of the "bbs" controller (and the compat-style Bbs/searchTag). Shapes follow
 * service/UserService.java and EditTagActivity, FollowActivity, SearchActivity, QuanActivity.
 * Rows are {id, title}; ids are numeric (QuanActivity makes a tab of each followed tag with
 * Integer.valueOf(id)). Every list answer carries rows, possibly empty.
 */
final class TagActions {
    /** Longest tag title taken. */
    static final int MAX_TITLE = 20;

    private TagActions() {
    }

    static void addTo(Map<String, Action> routes) {
        routes.put("bbs/addTag", TagActions::addTag);
        routes.put("bbs/getTag", TagActions::getTag);
        routes.put("bbs/getMyTag", TagActions::getMyTag);
        routes.put("bbs/setFocusTags", TagActions::setFocusTags);
        routes.put("bbs/getFocusTags", TagActions::getFocusTags);
        // http://www.service.example/index.php?m=home&c=Bbs&a=searchTag
        routes.put("Bbs/searchTag", TagActions::searchTag);
    }

    /**
     * POST uid, title: creates a tag owned by the user and answers its tagid. A title that is
     * already a tag answers that tag's id (status "1", msg "标签已存在"), so the screen can use it.
     */
    static Object addTag(Request req) {
        User user = req.user();
        if (user == null) {
            return Answer.fail("请先登录");
        }
        String title = req.param("title").trim();
        if (title.isEmpty()) {
            return Answer.fail("标签名称不能为空");
        }
        if (title.codePointCount(0, title.length()) > MAX_TITLE) {
            return Answer.fail("标签名称不能超过" + MAX_TITLE + "字");
        }
        for (Tag tag : State.tags) {
            if (tag.title.equalsIgnoreCase(title)) {
                return Answer.ok().set("msg", "标签已存在").set("tagid", tag.id);
            }
        }
        return Answer.ok().set("tagid", State.addTag(title, user.id).id);
    }

    /** POST uid, page, pagesize (12): every tag, oldest first, one page; total = all tags. */
    static Object getTag(Request req) {
        int page = Math.max(1, req.intParam("page", 1));
        int size = req.intParam("pagesize", 12);
        size = size < 1 ? 12 : Math.min(size, 100);
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < State.tags.size() && rows.size() < size; i++) {
            rows.add(row(State.tags.get(i)));
        }
        return Answer.ok().set("total", State.tags.size()).setRaw("rows", rows);
    }

    /** POST uid: the tags the user created, oldest first. */
    static Object getMyTag(Request req) {
        User user = req.user();
        List<Map<String, String>> rows = new ArrayList<>();
        if (user == null) {
            return Answer.fail("请先登录").setRaw("rows", rows);
        }
        for (Tag tag : State.tags) {
            if (tag.owner == user.id) {
                rows.add(row(tag));
            }
        }
        return Answer.ok().set("total", rows.size()).setRaw("rows", rows);
    }

    /**
     * POST uid, ids ("3,7" or "" for none): replaces the tags the user follows, in the order
     * given, repeats dropped. Any id that is no tag refuses the whole change.
     */
    static Object setFocusTags(Request req) {
        User user = req.user();
        if (user == null) {
            return Answer.fail("请先登录");
        }
        List<Integer> ids = new ArrayList<>();
        for (String piece : req.param("ids").split(",")) {
            String id = piece.trim();
            if (id.isEmpty()) {
                continue;
            }
            Tag tag = id.matches("[0-9]{1,9}") ? State.tagById(Integer.parseInt(id)) : null;
            if (tag == null) {
                return Answer.fail("标签不存在");
            }
            if (!ids.contains(tag.id)) {
                ids.add(tag.id);
            }
        }
        user.focusTags.clear();
        user.focusTags.addAll(ids);
        return Answer.ok();
    }

    /** POST uid: the tags the user follows, in the order set. */
    static Object getFocusTags(Request req) {
        User user = req.user();
        List<Map<String, String>> rows = new ArrayList<>();
        if (user == null) {
            return Answer.fail("请先登录").setRaw("rows", rows);
        }
        for (int id : user.focusTags) {
            rows.add(row(State.tagById(id)));
        }
        return Answer.ok().set("total", rows.size()).setRaw("rows", rows);
    }

    /**
     * POST uid, key (sent without a cookie): the tags whose title contains the key, ignoring
     * case, oldest first.
     */
    static Object searchTag(Request req) {
        String key = req.param("key").trim().toLowerCase(Locale.ROOT);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Tag tag : State.tags) {
            if (tag.title.toLowerCase(Locale.ROOT).contains(key)) {
                rows.add(row(tag));
            }
        }
        return Answer.ok().set("total", rows.size()).setRaw("rows", rows);
    }

    private static Map<String, String> row(Tag tag) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", String.valueOf(tag.id));
        row.put("title", tag.title);
        return row;
    }
}
