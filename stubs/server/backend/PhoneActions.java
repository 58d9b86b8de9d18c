// Stand-in for the app's backend: the phone/* number queries and the Mutual/* mutual-follow endpoints.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Actions of the "phone" and "Mutual" controllers. Numbers come from the seeded pool
 * (State.phonePool); mutual follow works on the registered users: their mutual flag, each user's
 * quota (User.mutualTotal) and the (adder, addee) pairs in State.mutualAdds.
 */
final class PhoneActions {
    private PhoneActions() {
    }

    static void addTo(Map<String, Action> routes) {
        routes.put("phone/getCityPhone", PhoneActions::cityPhone);
        routes.put("phone/getCustomePhone", PhoneActions::customPhone);
        routes.put("Mutual/getList", PhoneActions::mutualList);
        routes.put("Mutual/getPhones", PhoneActions::mutualPhones);
        routes.put("Mutual/setMutualFlag", PhoneActions::setMutualFlag);
    }

    /**
     * GET city, uid, number: every pool number of the city as rows {name, phone, sex, industry};
     * the app picks `number` of them at random itself, so the whole city is sent (at most
     * PoolPhone.PER_CITY rows, fewer than `number` when more are asked). A city with no numbers
     * answers status "0" with a msg, which HomeActivity shows.
     */
    static Object cityPhone(Request req) {
        List<Map<String, String>> rows = poolRows(req.param("city"), "0", "");
        if (rows.isEmpty()) {
            return Answer.fail("该城市暂无号码").setRaw("rows", rows);
        }
        return Answer.ok().setRaw("rows", rows).set("total", rows.size());
    }

    /**
     * GET city, sex=0|1|2 (0 = any), industry ("" = any), cookie: the pool numbers that match, as
     * rows {name, phone, sex, industry}, possibly none; VIP users only (the app cuts the list to
     * the count typed).
     */
    static Object customPhone(Request req) {
        User user = req.user();
        if (user == null) {
            return Answer.fail("请先登录");
        }
        if (!"1".equals(user.vip)) {
            return Answer.fail("请先开通VIP");
        }
        String sex = req.param("sex").trim();
        if (!sex.isEmpty() && !sex.equals("0") && !sex.equals("1") && !sex.equals("2")) {
            return Answer.fail("性别参数错误");
        }
        List<Map<String, String>> rows = poolRows(req.param("city"), sex, req.param("industry"));
        return Answer.ok().setRaw("rows", rows).set("total", rows.size());
    }

    /** Pool rows of the city ("市" suffix optional), sex ("0"/"" = any) and industry ("" = any). */
    private static List<Map<String, String>> poolRows(String city, String sex, String industry) {
        String c = city.trim();
        if (c.endsWith("市")) {
            c = c.substring(0, c.length() - 1);
        }
        String s = sex.trim();
        String i = industry.trim();
        List<Map<String, String>> rows = new ArrayList<>();
        for (PoolPhone p : State.phonePool) {
            if (!c.isEmpty() && p.city.equals(c) && (s.isEmpty() || s.equals("0") || p.sex.equals(s))
                    && (i.isEmpty() || p.industry.equals(i))) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("name", p.name);
                row.put("phone", p.phone);
                row.put("sex", p.sex);
                row.put("industry", p.industry);
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * POST uid, first, page (a double, "1.0"), pagesize: one page of the other users whose mutual
     * flag is on, oldest first, as rows {uid, username, photo, flag} (flag "1" = the caller already
     * got that phone, "0" = not yet), with mutual_total and mutual_used as ints. rows is always
     * present.
     */
    static Object mutualList(Request req) {
        User me = req.user();
        List<Map<String, String>> rows = new ArrayList<>();
        if (me == null) {
            return Answer.fail("请先登录").setRaw("rows", rows).setRaw("mutual_total", 0).setRaw("mutual_used", 0);
        }
        int page = Math.max(1, req.intParam("page", 1));
        int size = req.intParam("pagesize", 200);
        if (size <= 0) {
            size = 200;
        }
        int skip = (page - 1) * size;
        int total = 0;
        for (User other : State.users) {
            if (other == me || !"1".equals(other.mutual)) {
                continue;
            }
            if (total >= skip && rows.size() < size) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("uid", String.valueOf(other.id));
                row.put("username", other.nick);
                row.put("photo", other.photo);
                row.put("flag", State.mutualAdded(me, other) ? "1" : "0");
                rows.add(row);
            }
            total++;
        }
        return Answer.ok().setRaw("rows", rows).set("total", total)
                .setRaw("mutual_total", me.mutualTotal).setRaw("mutual_used", State.mutualUsed(me));
    }

    /**
     * POST ids=uid,uid,..., cookie: DataThree {status, msg, data: [{uid, username, phone}]} for the
     * listed users whose mutual flag is on (unknown ids, the caller and flag-off users are
     * skipped). Each new (caller, user) pair is recorded once and uses one of the caller's quota;
     * a batch with more new pairs than the quota has left is refused whole (status "0").
     */
    static Object mutualPhones(Request req) {
        User me = req.user();
        if (me == null) {
            return Answer.fail("请先登录");
        }
        List<User> wanted = new ArrayList<>();
        int fresh = 0;
        for (String id : req.param("ids").split(",")) {
            User other = id.trim().isEmpty() ? null : State.userById(id);
            if (other == null || other == me || !"1".equals(other.mutual) || wanted.contains(other)) {
                continue;
            }
            wanted.add(other);
            if (!State.mutualAdded(me, other)) {
                fresh++;
            }
        }
        int left = me.mutualTotal - State.mutualUsed(me);
        if (fresh > left) {
            return Answer.fail("加粉名额不足，剩余" + Math.max(0, left) + "个");
        }
        List<Map<String, String>> data = new ArrayList<>();
        for (User other : wanted) {
            State.mutualAdds.add(me.id + ":" + other.id);
            Map<String, String> row = new LinkedHashMap<>();
            row.put("uid", String.valueOf(other.id));
            row.put("username", other.nick);
            row.put("phone", other.phone);
            data.add(row);
        }
        return Answer.ok().setRaw("data", data);
    }

    /** POST uid, flag=1|0: turns the user's passive mutual follow on or off (login's "mutual"). */
    static Object setMutualFlag(Request req) {
        User user = req.user();
        if (user == null) {
            return Answer.fail("请先登录");
        }
        String flag = req.param("flag").trim();
        if (!flag.equals("0") && !flag.equals("1")) {
            return Answer.fail("参数错误");
        }
        user.mutual = flag;
        return Answer.ok().set("mutual", flag);
    }
}
