// Stand-in for the app's backend: one video course of the 课程 section (seeded) with its chapters and LeCloud video ids.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A course. classic is its level, 1 初级 (free), 2 中级 and 3 高级 (paid, price in beans);
 * which users joined it is kept in State.courseJoins, who bought it in {@link #buyers}.
 */
final class Course {
    /** Category id -> name (course/getChapterList "cid"; the app's course category menu). */
    static final Map<Integer, String> CATEGORIES = Article.names("基础入门", "营销推广", "进阶运营");
    /** The LeCloud account id (uu) all seed videos belong to: the last 10 of each uuid. */
    static final String LECLOUD_UU = "kf20a7c3d9";

    final int id;
    final int category;
    final String title;
    final int classic;
    /** In beans; 0 for free courses. */
    final int price;
    final String intro;
    final String teacher;
    final String thumb;
    /** Seconds since the epoch. */
    final long time;
    final List<Chapter> chapters = new ArrayList<>();
    /** Ids of the users who bought it (only BackendServer.buyCourse adds them). */
    final Set<Integer> buyers = new LinkedHashSet<>();

    Course(int id, int category, String title, int classic, int price, String intro, String teacher,
            long time) {
        this.id = id;
        this.category = category;
        this.title = title;
        this.classic = classic;
        this.price = price;
        this.intro = intro;
        this.teacher = teacher;
        this.thumb = SeedImages.url("course", id);
        this.time = time;
    }

    boolean paid() {
        return classic > 1;
    }

    /**
     * Whether the user may watch the course's chapters: a free course, or a paid one the user
     * bought. (No preview chapter: CourseDetailsActivity does not check the status when
     * switching chapters, so a refused chapter there would crash the screen.)
     */
    boolean open(User user) {
        return !paid() || (user != null && buyers.contains(user.id));
    }

    Chapter chapter(int chapterId) {
        for (Chapter c : chapters) {
            if (c.id == chapterId) {
                return c;
            }
        }
        return null;
    }

    /** One chapter: a video (uuid = LeCloud vu, 10 characters, then uu, 10 characters). */
    static final class Chapter {
        final int id;
        final int number;
        final String title;
        final String intro;
        final String uuid;
        /** Ids of the users who opened it (course/getDetail), for its attends count. */
        final Set<Integer> viewers = new LinkedHashSet<>();

        Chapter(int id, int number, String title, String intro) {
            this.id = id;
            this.number = number;
            this.title = title;
            this.intro = intro;
            this.uuid = String.format("%010x", (id * 0x9E3779B1L) & 0xFFFFFFFFFFL) + LECLOUD_UU;
        }
    }

    private static final String[][] SEED = {
        // title, category, classic, price, teacher, intro, chapter titles...
        {"微商入门十讲", "1", "1", "0", "快分学院", "从零开始做微商：选品、定位、第一批客户。",
            "认识微商", "选对产品", "找到第一批客户", "每天的工作清单"},
        {"朋友圈文案速成", "1", "1", "0", "文案小林", "写出让人愿意看完的朋友圈。",
            "文案的开头", "讲好产品故事", "配图与排版"},
        {"社群营销实战", "2", "2", "30", "营销老王", "建群、养群、在群里成交的完整流程。",
            "为什么要做社群", "建群的规则", "群活动设计", "群内成交"},
        {"短视频引流", "2", "2", "30", "视频阿杰", "用短视频把陌生人变成微信好友。",
            "选题方法", "拍摄与剪辑", "把粉丝引到微信"},
        {"团队管理进阶", "3", "3", "60", "团队长李姐", "代理团队的招募、培训与激励。",
            "招募代理", "新人培训", "激励与考核"},
        {"私域流量运营", "3", "3", "60", "运营张三", "客户分层、复购与转介绍。",
            "客户分层", "复购设计", "转介绍机制", "数据复盘"},
    };

    /**
     * Six courses (ids 1..6), two per category, levels 1, 1, 2, 2, 3, 3; three or four chapters
     * each, chapter ids 1.. counted over all courses.
     */
    static List<Course> seed() {
        List<Course> list = new ArrayList<>();
        long start = System.currentTimeMillis() / 1000 - 30 * 86400L;
        int chapterId = 0;
        for (int i = 0; i < SEED.length; i++) {
            String[] s = SEED[i];
            Course course = new Course(i + 1, Integer.parseInt(s[1]), s[0], Integer.parseInt(s[2]),
                    Integer.parseInt(s[3]), s[5], s[4], start + i * 86400L);
            for (int c = 6; c < s.length; c++) {
                int number = c - 5;
                course.chapters.add(new Chapter(++chapterId, number, "第" + number + "讲 " + s[c],
                        "《" + s[0] + "》第" + number + "讲：" + s[c] + "。"));
            }
            list.add(course);
        }
        return Collections.unmodifiableList(list);
    }
}
