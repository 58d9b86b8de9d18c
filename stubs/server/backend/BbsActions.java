// Stand-in for the app's backend: the bbs/* circle (圈子) post endpoints (list, post with a bean reward, like, forward).
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.LinkedHashMap;

/**
 * Actions of the "bbs" controller about posts. Shapes follow service/UserService.java
 * (getTopicListNew, addTopicNew, zan, zhuanfa) and the screens that read them (QuanFragment,
 * PostAdapter, AddQuanActivity, ZhuanfaActivity).
 *
 * <p>Beans: a post's reward pool is taken from its author when posting; each user's first
 * forward of someone else's post earns the post's price from the pool; once the pool is empty a
 * forward costs {@link #FORWARD_FEE} beans, tipped to the author (the app's unused confirmation
 * dialog: "需消耗10快豆，打赏给该朋友圈的分享者"), and a user with fewer beans is refused, which the
 * app answers with its "快豆余额不足" dialog and the way to top up.
 */
final class BbsActions {
    /** The smallest reward pool and per-forward price AddQuanActivity accepts. */
    static final int MIN_REWARD = 20;
    static final int MIN_PRICE = 5;
    /** AddQuanActivity cuts content at 500 characters. */
    static final int MAX_CONTENT = 500;
    /** What forwarding a post whose reward pool is empty costs; the author gets it. */
    static final int FORWARD_FEE = 10;
    /** The answer to a repeated forward; ZhuanfaActivity compares it exactly. */
    static final String ALREADY_FORWARDED = "已转发过，不再赚取快豆";

    private BbsActions() {
    }

    static void addTo(Map<String, Action> routes) {
        routes.put("bbs/getTopics", BbsActions::getTopics);
        routes.put("bbs/addBbs", BbsActions::addBbs);
        routes.put("bbs/givePraise", BbsActions::givePraise);
        routes.put("bbs/checkZhuanfa", BbsActions::checkZhuanfa);
    }

    /**
     * POST recommend, new, my, tag, page, pagesize, cookie (for is_prasie). Filters that are
     * given all apply: my=<uid> the posts of that user, tag=<tag id> the posts carrying it,
     * recommend=1 the posts whose reward is still running (surplus above 0) or that are pinned;
     * new=1 (or no filter) all posts. Pinned posts come first, then the newest. Answers total
     * (matching posts) and one page of rows.
     */
    static Object getTopics(Request req) {
        User viewer = req.user();
        long now = now();
        int my = req.intParam("my", 0);
        int tag = req.intParam("tag", 0);
        boolean recommend = req.intParam("recommend", 0) == 1;
        List<Topic> matched = new ArrayList<>();
        for (Topic topic : State.topics) {
            if ((my > 0 && topic.uid != my) || (tag > 0 && !topic.hasTag(tag))
                    || (recommend && topic.surplus <= 0 && !topic.pinned(now))) {
                continue;
            }
            matched.add(topic);
        }
        matched.sort(Comparator.comparing((Topic t) -> !t.pinned(now))
                .thenComparing((Topic t) -> -t.id));
        int page = Math.max(1, req.intParam("page", 1));
        int size = req.intParam("pagesize", 20);
        size = size < 1 ? 20 : Math.min(size, 100);
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < matched.size() && rows.size() < size; i++) {
            rows.add(row(matched.get(i), viewer, now));
        }
        return Answer.ok().set("total", matched.size()).setRaw("rows", rows);
    }

    /** A post as QuanFragment reads it: exactly its keys, every value a string. */
    private static Map<String, String> row(Topic topic, User viewer, long now) {
        User author = State.userById(String.valueOf(topic.uid));
        Map<String, String> row = new LinkedHashMap<>();
        row.put("tid", String.valueOf(topic.id));
        row.put("uid", String.valueOf(topic.uid));
        row.put("content", topic.content);
        row.put("imglist", topic.imglist);
        row.put("praise_imglist", likerAvatars(topic, ";"));
        row.put("username", author == null ? "" : author.nick);
        row.put("photo", State.avatar(author));
        for (int i = 0; i < 3; i++) {
            Tag tag = State.tagById(topic.tags[i]);
            row.put("tag_name" + (i + 1), tag == null ? "" : tag.title);
        }
        row.put("post_time", String.valueOf(topic.time));
        row.put("forwarded_num", String.valueOf(topic.forwarders.size()));
        row.put("praise_num", String.valueOf(topic.likers.size()));
        row.put("is_prasie", viewer != null && topic.likers.contains(viewer.id) ? "1" : "0");
        row.put("surplus", String.valueOf(topic.surplus));
        row.put("price", String.valueOf(topic.price));
        row.put("top", topic.pinned(now) ? "1" : "0");
        return row;
    }

    /** The likers' avatar paths, oldest like first, joined with the separator ("" for none). */
    private static String likerAvatars(Topic topic, String separator) {
        StringBuilder paths = new StringBuilder();
        for (int uid : topic.likers) {
            if (paths.length() > 0) {
                paths.append(separator);
            }
            paths.append(State.avatar(State.userById(String.valueOf(uid))));
        }
        return paths.toString();
    }

    /**
     * POST multipart: content (UTF-8), tag1..tag3 (tag ids or ""), uid, os, imglist (';'-joined
     * Qiniu keys or ""), reward (the pool, at least 20, at most the author's beans, a multiple of
     * price), price (per forward, at least 5), istop ("1" pins, using one of the user's pins for
     * bbs_top_day days); cookie. Takes the reward from the author's beans (a ledger line) and
     * answers tid. The app shows a refusal's msg.
     */
    static Object addBbs(Request req) {
        User user = req.user();
        if (user == null) {
            return Answer.fail("请先登录");
        }
        String content = req.param("content");
        if (content.trim().isEmpty()) {
            return Answer.fail("内容不能为空");
        }
        if (content.codePointCount(0, content.length()) > MAX_CONTENT) {
            return Answer.fail("内容不能超过" + MAX_CONTENT + "字");
        }
        int reward = count(req.param("reward"));
        int price = count(req.param("price"));
        if (reward < MIN_REWARD) {
            return Answer.fail("悬赏豆总数不能少于" + MIN_REWARD);
        }
        if (price < MIN_PRICE) {
            return Answer.fail("悬赏价格不能少于" + MIN_PRICE);
        }
        if (reward % price != 0) {
            return Answer.fail("悬赏豆总数必须是悬赏价格的整数倍");
        }
        if (reward > user.beans) {
            return Answer.fail("快豆余额不足");
        }
        int[] tags = new int[3];
        for (int i = 0; i < 3; i++) {
            String id = req.param("tag" + (i + 1)).trim();
            if (!id.isEmpty()) {
                Tag tag = id.matches("[0-9]{1,9}") ? State.tagById(Integer.parseInt(id)) : null;
                if (tag == null) {
                    return Answer.fail("标签不存在");
                }
                tags[i] = tag.id;
            }
        }
        boolean pin = "1".equals(req.param("istop").trim());
        if (pin && user.bbsTopUsed >= user.bbsTopTotal) {
            return Answer.fail("置顶次数已用完");
        }
        List<String> keys = new ArrayList<>();
        for (String key : req.param("imglist").split(";")) {
            if (!key.trim().isEmpty()) {
                keys.add(key.trim());
            }
        }
        long now = now();
        long topUntil = 0;
        if (pin) {
            user.bbsTopUsed++;
            topUntil = now + user.bbsTopDay * 86400L;
        }
        State.changeBeans(user, BeanRecord.POST_REWARD, reward);
        Topic topic = new Topic(State.topics.size() + 1, user.id, content, String.join(";", keys),
                tags, reward, price, now, topUntil);
        State.topics.add(topic);
        return Answer.ok().set("tid", topic.id);
    }

    /**
     * POST tid, flag=1 (like) | 0 (unlike), cookie (no uid is sent). One like per user. Answers
     * praise_num and photos: the remaining likers' avatar paths, comma-joined (read on unlike).
     */
    static Object givePraise(Request req) {
        User user = req.user();
        if (user == null) {
            return Answer.fail("请先登录");
        }
        Topic topic = State.topicById(req.intParam("tid", 0));
        if (topic == null) {
            return Answer.fail("帖子不存在");
        }
        String flag = req.param("flag").trim();
        if ("1".equals(flag)) {
            if (!topic.likers.add(user.id)) {
                return Answer.fail("已经赞过了");
            }
        } else if ("0".equals(flag)) {
            if (!topic.likers.remove(user.id)) {
                return Answer.fail("还没有赞过");
            }
        } else {
            return Answer.fail("参数错误");
        }
        return Answer.ok()
                .set("praise_num", topic.likers.size())
                .set("photos", likerAvatars(topic, ","));
    }

    /**
     * POST uid, tid, author (the post's uid), cookie. A user's first forward of a post is
     * recorded (forwarded_num counts them) and: earns the post's price from its pool while the
     * pool lasts; earns nothing when it is the user's own post; otherwise (pool empty) costs
     * {@link #FORWARD_FEE} beans, tipped to the author, and is refused with status "0" when the
     * user has fewer. A repeated forward answers status "1" with {@link #ALREADY_FORWARDED}.
     */
    static Object checkZhuanfa(Request req) {
        User user = req.user();
        if (user == null) {
            return Answer.fail("请先登录");
        }
        Topic topic = State.topicById(req.intParam("tid", 0));
        if (topic == null) {
            return Answer.fail("帖子不存在");
        }
        String author = req.param("author").trim();
        if (!author.isEmpty() && !author.equals(String.valueOf(topic.uid))) {
            return Answer.fail("参数错误");
        }
        if (topic.forwarders.contains(user.id)) {
            return Answer.ok().set("msg", ALREADY_FORWARDED);
        }
        String msg;
        if (topic.uid == user.id) {
            msg = "转发成功";
        } else if (topic.surplus >= topic.price) {
            topic.surplus -= topic.price;
            State.changeBeans(user, BeanRecord.FORWARD_EARNED, topic.price);
            msg = "转发成功，获得" + topic.price + "快豆";
        } else {
            if (user.beans < FORWARD_FEE) {
                return Answer.fail("悬赏已结束，转发需" + FORWARD_FEE + "快豆，快豆余额不足")
                        .set("bean", user.beans);
            }
            State.changeBeans(user, BeanRecord.FORWARD_FEE, FORWARD_FEE);
            User owner = State.userById(String.valueOf(topic.uid));
            if (owner != null) {
                State.changeBeans(owner, BeanRecord.FORWARD_TIP, FORWARD_FEE);
            }
            msg = "转发成功，打赏作者" + FORWARD_FEE + "快豆";
        }
        topic.forwarders.add(user.id);
        return Answer.ok().set("msg", msg).set("bean", user.beans);
    }

    /** A whole non-negative number of beans from its text, or -1. */
    private static int count(String text) {
        String t = text.trim();
        return t.matches("[0-9]{1,9}") ? Integer.parseInt(t) : -1;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
