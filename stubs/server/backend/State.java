// Stand-in for the app's backend: all in-memory state (users, sessions, orders) and lookups over it.
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

    private static final SecureRandom RANDOM = new SecureRandom();
    private static int lastOrder;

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
