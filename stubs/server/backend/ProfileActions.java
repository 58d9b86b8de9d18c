// Stand-in for the app's backend: the user/* profile endpoints (avatar upload, attribute change, invite count, daily sign-in).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** More actions of the "user" controller. Shapes follow service/UserService.java in the app. */
final class ProfileActions {
    private static final String DATA_URI_PREFIX = "data:";

    private ProfileActions() {
    }

    static void addTo(Map<String, Action> routes) {
        routes.put("user/uploadimg_android", ProfileActions::uploadAvatar);
        routes.put("user/change_attribute", ProfileActions::changeAttribute);
        routes.put("user/getShareInfo", ProfileActions::shareInfo);
        routes.put("user/getSignInfo", ProfileActions::signInfo);
        routes.put("user/sign", ProfileActions::sign);
        routes.put("user/checkIsAll", ProfileActions::checkIsAll);
    }

    /**
     * POST bbs=1, cookie: whether the profile is complete: nick, city, hangye and photo not
     * empty and sex "1" or "2". Sends the boolean both as "isAll" and "all" (the app's Data
     * reads isAll); status "0" and false when not logged in.
     */
    static Object checkIsAll(Request req) {
        User user = req.user();
        boolean all = user != null && !user.nick.trim().isEmpty() && !user.city.isEmpty()
                && !user.hangye.isEmpty() && !user.photo.isEmpty()
                && ("1".equals(user.sex) || "2".equals(user.sex));
        return (user == null ? Answer.fail("请先登录") : Answer.ok())
                .setRaw("isAll", all)
                .setRaw("all", all);
    }

    /**
     * POST uid, file=data:image/png;base64,...: stores the image and makes it the user's photo.
     * Answers the bare server-relative path as text, or "" (the app's failure) when the user is
     * unknown or the file is no PNG or JPEG.
     */
    static Object uploadAvatar(Request req) {
        User user = req.user();
        if (user == null) {
            return Reply.text("");
        }
        byte[] image = decodeDataUri(req.param("file"));
        String ext = image == null ? null : imageType(image);
        if (ext == null) {
            return Reply.text("");
        }
        user.photo = State.storeUpload("avatar", String.valueOf(user.id), ext, image);
        return Reply.text(user.photo);
    }

    /**
     * The bytes of a base64 data URI (the prefix up to the first ',' is dropped), or null. The
     * app does not URL-encode the body, so '+' arrives as it is; a space (from a client that
     * form-decoded it) is read as '+', line breaks are skipped, and the URL-safe alphabet is
     * accepted too.
     */
    private static byte[] decodeDataUri(String value) {
        String b64 = value;
        if (b64.startsWith(DATA_URI_PREFIX)) {
            int comma = b64.indexOf(',');
            if (comma < 0) {
                return null;
            }
            b64 = b64.substring(comma + 1);
        }
        b64 = b64.replace(' ', '+').replaceAll("[\\r\\n\\t]", "").replace('-', '+').replace('_', '/');
        try {
            byte[] bytes = Base64.getDecoder().decode(b64);
            return bytes.length == 0 ? null : bytes;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** "png" or "jpg" from the file's signature, null for anything else. */
    private static String imageType(byte[] b) {
        if (b.length >= 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "png";
        }
        if (b.length >= 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 && (b[2] & 0xff) == 0xff) {
            return "jpg";
        }
        return null;
    }

    /**
     * POST uid, key, value: key city, hangye, username (the nick), pwd or sex ("1" male, "2"
     * female). Answers a bare {"result":"true"}, or "false" for an unknown user or key or a
     * value the key cannot take (empty nick or password, other sex codes).
     */
    static Object changeAttribute(Request req) {
        User user = req.user();
        String key = req.param("key").trim();
        String value = req.param("value");
        boolean done = user != null;
        if (done) {
            switch (key) {
                case "city":
                    user.city = value.trim();
                    break;
                case "hangye":
                    user.hangye = value.trim();
                    break;
                case "username":
                    done = !value.trim().isEmpty();
                    if (done) {
                        user.nick = value.trim();
                    }
                    break;
                case "pwd":
                    done = !value.isEmpty();
                    if (done) {
                        user.pwd = value;
                    }
                    break;
                case "sex":
                    done = "1".equals(value.trim()) || "2".equals(value.trim());
                    if (done) {
                        user.sex = value.trim();
                    }
                    break;
                default:
                    done = false;
            }
        }
        return Answer.bare().set("result", done);
    }

    /** POST bbs=1, cookie: the user's invitation code and how many registered with it. */
    static Object shareInfo(Request req) {
        User user = req.user();
        if (user == null) {
            return Answer.fail("请先登录");
        }
        return Answer.ok()
                .set("share_count", State.invitedCount(user))
                .set("share_id", user.shareid);
    }

    /** POST bbs=1, cookie: the days of the current month (server's local date) the user signed in. */
    static Object signInfo(Request req) {
        User user = req.user();
        List<Map<String, String>> days = new ArrayList<>();
        if (user == null) {
            return Answer.fail("请先登录").setRaw("data", days);
        }
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        for (String day : user.signDays) {
            if (day.startsWith(month + "-")) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("date", day);
                days.add(row);
            }
        }
        return Answer.ok().setRaw("data", days);
    }

    /**
     * POST bbs=1, cookie: records today's sign-in. A second one the same day changes nothing.
     * Answers the day and how many days of this month are signed.
     */
    static Object sign(Request req) {
        User user = req.user();
        if (user == null) {
            return Answer.fail("请先登录");
        }
        Date now = new Date();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(now);
        if (!user.signDays.add(today)) {
            return Answer.fail("今天已经签到过了");
        }
        String month = new SimpleDateFormat("yyyy-MM").format(now) + "-";
        int count = 0;
        for (String day : user.signDays) {
            if (day.startsWith(month)) {
                count++;
            }
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("date", today);
        data.put("month_count", String.valueOf(count));
        return Answer.ok().setRaw("data", data);
    }
}
