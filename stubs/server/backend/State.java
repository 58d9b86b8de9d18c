// Stand-in for the app's backend: all in-memory state (users, sessions, orders, money and bean ledgers, circle posts and tags, articles, courses, ads, uploads, release) and lookups over it.
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Everything the server remembers. Not thread-safe by itself: BackendServer runs each action
 * while holding {@link #LOCK}, and test lookups take the same lock.
 */
final class State {
    static final Object LOCK = new Object();

    static final List<User> users = new ArrayList<>();
    /** user_auth token -> user. */
    static final Map<String, User> sessions = new HashMap<>();
    static final List<Order> orders = new ArrayList<>();
    /** The money ledger, oldest first; balances are computed from it. */
    static final List<MoneyRecord> money = new ArrayList<>();
    /**
     * Stored files by server-relative path ("/uploads/avatar/1-1.png"): served for GET requests
     * whose path is no action, whatever the host, query string ignored.
     */
    static final Map<String, byte[]> files = new HashMap<>();
    /** The phone pool the phone/* queries answer from (seed data, never changed). */
    static final List<PoolPhone> phonePool = PoolPhone.seed();
    /** Mutual follow: "adderId:addeeId" for each user whose phone another got with Mutual/getPhones. */
    static final Set<String> mutualAdds = new LinkedHashSet<>();

    /**
     * The bean ledger, oldest first: one line for every change of a user's beans (User.beans is
     * only changed through {@link #changeBeans}).
     */
    static final List<BeanRecord> beanLedger = new ArrayList<>();
    /**
     * The bean ledger's type dictionary, as user/getBeanListNew sends it: rows {id, type "in" or
     * "out", name}. Ids are BeanRecord's constants; later kinds of change take the next ids.
     */
    static final List<Map<String, String>> BEAN_TYPES = Collections.unmodifiableList(
            Arrays.asList(
            beanType(BeanRecord.POST_REWARD, "out", "发帖悬赏"),
            beanType(BeanRecord.FORWARD_EARNED, "in", "转发奖励"),
            beanType(BeanRecord.FORWARD_FEE, "out", "转发打赏"),
            beanType(BeanRecord.FORWARD_TIP, "in", "收到打赏"),
            beanType(BeanRecord.TOP_UP, "in", "充值"),
            beanType(BeanRecord.AD_PLACE, "out", "植入广告")));
    /** Circle posts, oldest first (tid = index + 1). */
    static final List<Topic> topics = new ArrayList<>();
    /** Circle tags, oldest first (id = index + 1). */
    static final List<Tag> tags = new ArrayList<>();
    /** Upload tokens user/getQiniuToken issued; qiniu/upload takes only these. */
    static final Set<String> qiniuTokens = new HashSet<>();
    /**
     * The default avatar, a stored file: the app loads http://img.kchuang.net/icon_touxiang.png
     * for a user with no photo, and the circle rows give this path for such users.
     */
    static final String DEFAULT_AVATAR = "/icon_touxiang.png";

    /** The 文章 section's articles (seed; id = index + 1), with their favourites and comments. */
    static final List<Article> articles;
    /** The video courses (seed; id = index + 1). */
    static final List<Course> courses;
    /** "uid:courseId" for each course a user joined (course/joinChapter), in join order. */
    static final Set<String> courseJoins = new LinkedHashSet<>();
    /** The ad library (seed; id = index + 1), pc_0..pc_7. */
    static final List<AdArticle> adArticles;
    /** Ads users placed (ggzr/edit), oldest first (id = index + 1). */
    static final List<PlacedAd> placedAds = new ArrayList<>();
    /**
     * "uid:type" -> {link, img, title}: each user's ad templates (ggzr/submitTmpl, types 1..6;
     * type 6, the top image, keeps the bare Qiniu key as img).
     */
    static final Map<String, Map<String, String>> adTemplates = new HashMap<>();
    /** uid -> {phone, link, img, qrcode}: each user's ad settings (ggzr/saveAd). */
    static final Map<Integer, Map<String, String>> adSettings = new HashMap<>();
    /**
     * The home carousel (index/main): {id, title, thumb}. The app hard-codes what each position
     * opens: 0 the ad library, 1 the circle tab, 2 mutual follow.
     */
    static final List<Map<String, String>> carousel = new ArrayList<>();

    /** The newest app release that checkVer announces, and where its APK is served. */
    static String releaseVersion;
    static String releaseUrl;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static int lastOrder;
    private static int lastUpload;

    static {
        setRelease("3.11", "http://downloads.example/data/kuaifen.apk");
        files.put(DEFAULT_AVATAR, defaultAvatarPng());
        for (String title : new String[] {"微商", "创业", "好物推荐", "美妆护肤", "母婴", "健康养生"}) {
            addTag(title, 0);
        }
        articles = Article.seed();
        courses = Course.seed();
        adArticles = AdArticle.seed();
        String[] slides = {"广告植入，文章里放上你的名片", "朋友圈，转发赚快豆", "互粉，一键加满好友"};
        for (int i = 0; i < slides.length; i++) {
            Map<String, String> slide = new LinkedHashMap<>();
            slide.put("id", String.valueOf(i + 1));
            slide.put("title", slides[i]);
            slide.put("thumb", SeedImages.url("carousel", i + 1));
            carousel.add(slide);
        }
    }

    private State() {
    }

    static User addUser(String phone, String pwd, String nick) {
        User user = new User(users.size() + 1, phone, pwd, nick);
        users.add(user);
        return user;
    }

    static User userByPhone(String phone) {
        for (User user : users) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** The user with this numeric id (as text), or null. */
    static User userById(String id) {
        for (User user : users) {
            if (String.valueOf(user.id).equals(id.trim())) {
                return user;
            }
        }
        return null;
    }

    static User userByShareid(String shareid) {
        for (User user : users) {
            if (user.shareid.equalsIgnoreCase(shareid.trim())) {
                return user;
            }
        }
        return null;
    }

    /** How many users registered with this user's invitation code. */
    static int invitedCount(User inviter) {
        int count = 0;
        for (User user : users) {
            if (user.invitedBy == inviter.id) {
                count++;
            }
        }
        return count;
    }

    /** Whether adder already got addee's phone through Mutual/getPhones. */
    static boolean mutualAdded(User adder, User addee) {
        return mutualAdds.contains(adder.id + ":" + addee.id);
    }

    /** How many phones the user got through Mutual/getPhones: the used part of its quota. */
    static int mutualUsed(User adder) {
        int count = 0;
        for (String pair : mutualAdds) {
            if (pair.startsWith(adder.id + ":")) {
                count++;
            }
        }
        return count;
    }

    /** Opens a session and returns its token. */
    static String newSession(User user) {
        String token = randomHex(16);
        sessions.put(token, user);
        return token;
    }

    static User userByToken(String token) {
        return token == null ? null : sessions.get(token);
    }

    static Order addOrder(User user, String goods, int yuan, int beans) {
        long now = System.currentTimeMillis() / 1000;
        lastOrder++;
        Order order = new Order("wx" + now + String.format("%04d", lastOrder), user.id, goods, yuan,
                beans, now);
        orders.add(order);
        return order;
    }

    /** Records a ledger line dated now. */
    static MoneyRecord addMoney(User user, String type, int yuan) {
        MoneyRecord record = new MoneyRecord(user.id, type, yuan, System.currentTimeMillis());
        money.add(record);
        return record;
    }

    /** The sum of the user's ledger lines of this type, in yuan. */
    static int moneyTotal(User user, String type) {
        int sum = 0;
        for (MoneyRecord record : money) {
            if (record.uid == user.id && record.type.equals(type)) {
                sum += record.yuan;
            }
        }
        return sum;
    }

    /** What the user can withdraw: commissions minus withdrawals. */
    static int balance(User user) {
        return moneyTotal(user, MoneyRecord.COMMISSION) - moneyTotal(user, MoneyRecord.WITHDRAWAL);
    }

    /**
     * Changes the user's beans by amount (positive) in the direction of the type ("in" adds,
     * "out" takes) and records a ledger line dated now. The caller checks the balance first.
     */
    static BeanRecord changeBeans(User user, int type, int amount) {
        if (amount <= 0) {
            throw new IllegalArgumentException("bean amount must be positive: " + amount);
        }
        boolean out = "out".equals(beanTypeDirection(type));
        if (out && user.beans < amount) {
            throw new IllegalStateException("user " + user.id + " has fewer beans than " + amount);
        }
        user.beans += out ? -amount : amount;
        BeanRecord record = new BeanRecord(user.id, type, amount, System.currentTimeMillis() / 1000);
        beanLedger.add(record);
        return record;
    }

    /** "in" or "out" for a type id of {@link #BEAN_TYPES}. */
    static String beanTypeDirection(int type) {
        for (Map<String, String> row : BEAN_TYPES) {
            if (row.get("id").equals(String.valueOf(type))) {
                return row.get("type");
            }
        }
        throw new IllegalArgumentException("no bean type " + type);
    }

    private static Map<String, String> beanType(int id, String direction, String name) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", String.valueOf(id));
        row.put("type", direction);
        row.put("name", name);
        return Collections.unmodifiableMap(row);
    }

    static Tag addTag(String title, int owner) {
        Tag tag = new Tag(tags.size() + 1, title, owner);
        tags.add(tag);
        return tag;
    }

    /** The tag with this id, or null. */
    static Tag tagById(int id) {
        return id >= 1 && id <= tags.size() ? tags.get(id - 1) : null;
    }

    static Topic topicById(int id) {
        return id >= 1 && id <= topics.size() ? topics.get(id - 1) : null;
    }

    /** The path the circle rows give as a user's avatar: the photo, or the default avatar. */
    static String avatar(User user) {
        return user == null || user.photo.isEmpty() ? DEFAULT_AVATAR : user.photo;
    }

    /**
     * Stores an uploaded file under /uploads/{dir}/{prefix}-{n}.{ext} (n counts every upload, so
     * a new upload never reuses a path an image cache may hold) and returns that path.
     */
    static String storeUpload(String dir, String prefix, String ext, byte[] bytes) {
        lastUpload++;
        String path = "/uploads/" + dir + "/" + prefix + "-" + lastUpload + "." + ext;
        files.put(path, bytes);
        return path;
    }

    /** Announces a release and serves a file at its URL's path (the stand-in has no real APK). */
    static void setRelease(String version, String url) {
        releaseVersion = version;
        releaseUrl = url;
        String path = URI.create(url).getRawPath();
        if (path != null && !path.isEmpty()) {
            files.put(path, ("APK stand-in: kuaifen " + version + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The article, course or ad with this id in a seed list (id = index + 1), or null. */
    static <T> T seeded(List<T> list, int id) {
        return id >= 1 && id <= list.size() ? list.get(id - 1) : null;
    }

    /** A plain round grey head on white, 100x100, as PNG bytes. */
    private static byte[] defaultAvatarPng() {
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 100);
        g.setColor(Color.LIGHT_GRAY);
        g.fillOval(30, 14, 40, 40);
        g.fillOval(14, 60, 72, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
