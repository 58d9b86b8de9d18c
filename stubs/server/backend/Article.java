// Stand-in for the app's backend: one article of the 文章 section (seeded), with the users who collected it and its comments.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An article. The articles, their categories and tags are seed data made here; favourites and
 * comments are what users add. Counts sent to the app are computed from {@link #collectors} and
 * {@link #comments}.
 */
final class Article {
    /** Category id -> name (article/lists "category"; the app's category menu). */
    static final Map<Integer, String> CATEGORIES = names("微商干货", "营销技巧", "创业故事", "行业资讯", "生活百科");
    /** Tag id -> name (article/lists "tag"; the first load's tags.rows). */
    static final Map<Integer, String> TAGS = names("朋友圈", "引流", "文案", "社群", "案例", "新手");

    private static final String[] TITLES = {
        "微商新手第一周该做什么", "三步写出高转化的产品介绍", "客户说太贵了怎么回", "如何给老客户做回访", "每天发几条朋友圈最合适",
        "节日促销的五个小技巧", "一张海报带来两百个咨询", "用社群做复购的实操方法", "短视频引流的常见误区", "拼团活动怎么设置门槛",
        "从宝妈到团队长的一年", "大学生兼职卖水果的故事", "小县城里的护肤品代理", "辞职回乡卖土特产", "一个人如何管好三个微信号",
        "社交电商新规解读", "今年最受欢迎的十类商品", "物流涨价对小商家的影响", "直播带货的新玩法", "微信更新了哪些功能",
        "夏季护肤的几点建议", "上班族的简单早餐", "周末带孩子去哪儿玩", "居家收纳的小妙招", "坚持运动的三个理由"};
    private static final String[] AUTHORS = {"快分小编", "营销老王", "创业君", "资讯速递", "生活家"};

    final int id;
    final String title;
    final int category;
    /** Ids of the article's tags (keys of {@link #TAGS}). */
    final int[] tags;
    final String author;
    /** Full image URL (a seed image the server serves). */
    final String thumb;
    /** Plain text, paragraphs separated by '\n'. */
    final String body;
    /** Seconds since the epoch. */
    final long time;
    /** Ids of the users who collected it, in order. */
    final Set<Integer> collectors = new LinkedHashSet<>();
    /** Comments, oldest first. */
    final List<Comment> comments = new ArrayList<>();

    Article(int id, String title, int category, int[] tags, String author, String thumb, String body,
            long time) {
        this.id = id;
        this.title = title;
        this.category = category;
        this.tags = tags;
        this.author = author;
        this.thumb = thumb;
        this.body = body;
        this.time = time;
    }

    boolean hasTag(int tag) {
        for (int t : tags) {
            if (t == tag) {
                return true;
            }
        }
        return false;
    }

    /** One comment: who wrote what, when (seconds since the epoch). */
    static final class Comment {
        final int uid;
        final String content;
        final long time;

        Comment(int uid, String content, long time) {
            this.uid = uid;
            this.content = content;
            this.time = time;
        }
    }

    /**
     * 25 articles (ids 1..25), five per category (1..5 in turn), each with two tags; article n
     * is dated n hours after the first, so id order is date order.
     */
    static List<Article> seed() {
        List<Article> list = new ArrayList<>();
        long start = System.currentTimeMillis() / 1000 - TITLES.length * 3600L;
        for (int i = 0; i < TITLES.length; i++) {
            int id = i + 1;
            int category = i / 5 + 1;
            int[] tags = {i % 6 + 1, (i + 2) % 6 + 1};
            String body = TITLES[i] + "，是很多做微商的朋友都关心的问题。\n"
                    + "本文属于「" + CATEGORIES.get(category) + "」，标签："
                    + TAGS.get(tags[0]) + "、" + TAGS.get(tags[1]) + "。\n"
                    + "先想清楚目标客户是谁，再决定说什么、怎么说；坚持记录每天的数据，一周后复盘。";
            list.add(new Article(id, TITLES[i], category, tags, AUTHORS[i / 5],
                    SeedImages.url("article", id), body, start + id * 3600L));
        }
        return Collections.unmodifiableList(list);
    }

    /** A fixed id -> name map, ids from 1 in the order given. */
    static Map<Integer, String> names(String... names) {
        Map<Integer, String> map = new LinkedHashMap<>();
        for (String name : Arrays.asList(names)) {
            map.put(map.size() + 1, name);
        }
        return Collections.unmodifiableMap(map);
    }

    /** {id, title} rows of a name map, as the app's menus read them. */
    static List<Map<String, String>> rows(Map<Integer, String> names) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map.Entry<Integer, String> e : names.entrySet()) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("id", String.valueOf(e.getKey()));
            row.put("title", e.getValue());
            rows.add(row);
        }
        return rows;
    }
}
