// Stand-in for the app's backend: all in-memory state (users, sessions, orders, money ledger, uploads, release) and lookups over it.
package backend;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

    /** The newest app release that checkVer announces, and where its APK is served. */
    static String releaseVersion;
    static String releaseUrl;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static int lastOrder;
    private static int lastUpload;

    static {
        setRelease("3.11", "http://downloads.example/data/kuaifen.apk");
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
