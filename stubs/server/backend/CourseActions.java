// Stand-in for the app's backend: the course/* endpoints (course list, chapters, chapter video, join, my courses).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Actions of the "course" controller. Shapes follow service/UserService.java and the screens
 * that read them (CourseActivity, fmts/CourseFragment, CourseListActivity,
 * CourseDetailsActivity, MyCourseActivity and their adapters). Courses are seed data
 * (State.courses); which user joined or bought which course is state.
 *
 * <p>Paid courses (classic 2 and 3) need to be bought (no app screen buys one;
 * BackendServer.buyCourse does it for tests); until then course/getDetail refuses their
 * chapters with status "0" (CourseListActivity toasts the msg).
 */
final class CourseActions {
    private CourseActions() {
    }

    static void addTo(Map<String, Action> routes) {
        routes.put("course/getChapterList", CourseActions::courseList);
        routes.put("course/getClassicList", CourseActions::chapterList);
        routes.put("course/getDetail", CourseActions::detail);
        routes.put("course/joinChapter", CourseActions::join);
        routes.put("course/getMyChapter", CourseActions::myCourses);
    }

    /**
     * POST cid: "0" (or empty) every course, else the courses of that category (an id of
     * Course.CATEGORIES; unknown ids match nothing), in id order. Answers data {page "1", total,
     * rows, categories {id, title}}.
     */
    static Object courseList(Request req) {
        int category = req.intParam("cid", 0);
        User user = req.user();
        List<Map<String, String>> rows = new ArrayList<>();
        for (Course course : State.courses) {
            if (category == 0 || course.category == category) {
                rows.add(row(course, user));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("page", "1");
        data.put("total", String.valueOf(rows.size()));
        data.put("rows", rows);
        data.put("categories", Article.rows(Course.CATEGORIES));
        return Answer.ok().setRaw("data", data);
    }

    /**
     * A course row: id, title, attends (users who joined it), classes (its category id), thumb
     * (full URL), classic ("1".."3"), buy ("1" bought by the requester, else "0"), price (beans,
     * "0" for free courses).
     */
    private static Map<String, String> row(Course course, User user) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", String.valueOf(course.id));
        row.put("title", course.title);
        row.put("attends", String.valueOf(attends(course)));
        row.put("classes", String.valueOf(course.category));
        row.put("thumb", course.thumb);
        row.put("classic", String.valueOf(course.classic));
        row.put("buy", user != null && course.buyers.contains(user.id) ? "1" : "0");
        row.put("price", String.valueOf(course.price));
        return row;
    }

    private static int attends(Course course) {
        int count = 0;
        for (String join : State.courseJoins) {
            if (join.endsWith(":" + course.id)) {
                count++;
            }
        }
        return count;
    }

    /**
     * POST cid = a course id: data {intro (the course's), page "1", total, rows = its chapters
     * {id, title, attends (users who opened it), classes (chapter number), thumb, uuid (the
     * 20-character video id, "" while the chapter is locked for the requester), intro}}.
     */
    static Object chapterList(Request req) {
        Course course = State.seeded(State.courses, req.intParam("cid", 0));
        if (course == null) {
            return Answer.fail("课程不存在");
        }
        User user = req.user();
        List<Map<String, String>> rows = new ArrayList<>();
        for (Course.Chapter chapter : course.chapters) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("id", String.valueOf(chapter.id));
            row.put("title", chapter.title);
            row.put("attends", String.valueOf(chapter.viewers.size()));
            row.put("classes", String.valueOf(chapter.number));
            row.put("thumb", course.thumb);
            row.put("uuid", course.open(user) ? chapter.uuid : "");
            row.put("intro", chapter.intro);
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("intro", course.intro);
        data.put("page", "1");
        data.put("total", String.valueOf(rows.size()));
        data.put("rows", rows);
        return Answer.ok().setRaw("data", data);
    }

    /**
     * POST cid = a chapter id, chapterid = its course id (the app's names are swapped). Answers
     * data {id, title, uuid (20 characters: LeCloud vu then uu), intro, img (course thumb),
     * username (the teacher), sex, create_time (seconds), photo}, and counts the requester as
     * a viewer. A chapter of a paid course the requester has not bought: status "0", msg
     * asking to buy it.
     */
    static Object detail(Request req) {
        Course course = State.seeded(State.courses, req.intParam("chapterid", 0));
        Course.Chapter chapter = course == null ? null : course.chapter(req.intParam("cid", 0));
        if (chapter == null) {
            return Answer.fail("章节不存在");
        }
        User user = req.user();
        if (!course.open(user)) {
            return Answer.fail("该章节需购买课程后观看（" + course.price + "快豆）");
        }
        if (user != null) {
            chapter.viewers.add(user.id);
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("id", String.valueOf(chapter.id));
        data.put("title", chapter.title);
        data.put("uuid", chapter.uuid);
        data.put("intro", chapter.intro);
        data.put("img", course.thumb);
        data.put("username", course.teacher);
        data.put("sex", "1");
        data.put("create_time", String.valueOf(course.time));
        data.put("photo", State.DEFAULT_AVATAR);
        return Answer.ok().setRaw("data", data);
    }

    /** POST chapterid = a course id, cookie: adds it to the user's courses (once). */
    static Object join(Request req) {
        User user = req.user();
        if (user == null) {
            return Answer.fail("请先登录");
        }
        Course course = State.seeded(State.courses, req.intParam("chapterid", 0));
        if (course == null) {
            return Answer.fail("课程不存在");
        }
        State.courseJoins.add(user.id + ":" + course.id);
        return Answer.ok();
    }

    /**
     * POST page, pagesize, cookie: the courses the user joined, latest joined first, as rows of
     * getChapterList; data {page, total, rows} (rows empty, status "0" when not logged in).
     */
    static Object myCourses(Request req) {
        User user = req.user();
        List<Map<String, String>> rows = new ArrayList<>();
        Map<String, Object> data = new LinkedHashMap<>();
        int page = Math.max(1, req.intParam("page", 1));
        data.put("page", String.valueOf(page));
        if (user == null) {
            data.put("total", "0");
            data.put("rows", rows);
            return Answer.fail("请先登录").setRaw("data", data);
        }
        List<Course> mine = new ArrayList<>();
        for (String join : State.courseJoins) {
            if (join.startsWith(user.id + ":")) {
                mine.add(0, State.seeded(State.courses, Integer.parseInt(join.substring(join.indexOf(':') + 1))));
            }
        }
        int size = ArticleActions.pageSize(req);
        for (int i = (page - 1) * size; i < mine.size() && rows.size() < size; i++) {
            rows.add(row(mine.get(i), user));
        }
        data.put("total", String.valueOf(mine.size()));
        data.put("rows", rows);
        return Answer.ok().setRaw("data", data);
    }
}
