// Stand-in for the app's backend: the HTTP server on 127.0.0.1:80 and its route table.
package backend;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A small in-memory replacement of the app's backend. Every host name the app uses resolves to
 * 127.0.0.1 (stubs/hosts), so the server sees the app's own URLs and dispatches on the path
 * alone (the Host header is ignored).
 *
 * <p>Routes: action path ("user/login", case as the app writes it) -> {@link Action}. Each
 * controller's class adds its actions in an addTo(Map) method, listed in {@link #start}. A GET
 * whose path is no action is answered from the stored files (uploads, Qiniu-keyed images, the
 * default avatar, the release APK) when one is stored at that path, whatever the host; the query
 * string is ignored.
 */
public final class BackendServer {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 80;

    private static final Map<String, Action> ROUTES = new HashMap<>();
    private static HttpServer server;

    private BackendServer() {
    }

    /** Starts the server, once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        if (ROUTES.isEmpty()) {
            UserActions.addTo(ROUTES);
            PaymentActions.addTo(ROUTES);
            ProfileActions.addTo(ROUTES);
            ReleaseActions.addTo(ROUTES);
            WalletActions.addTo(ROUTES);
            PhoneActions.addTo(ROUTES);
            BbsActions.addTo(ROUTES);
            TagActions.addTo(ROUTES);
            QiniuActions.addTo(ROUTES);
            ArticleActions.addTo(ROUTES);
            CourseActions.addTo(ROUTES);
            AdActions.addTo(ROUTES);
            HomeActions.addTo(ROUTES);
            SeedImages.addTo(ROUTES);
        }
        // Creates the state and its seed data now, so that no app request waits for it
        // (ggzr/saveAd's client gives up after 2 s).
        synchronized (State.LOCK) {
            State.files.size();
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), PORT), 50);
        } catch (IOException e) {
            throw new UncheckedIOException("backend stand-in cannot listen on " + HOST + ":" + PORT, e);
        }
        ExecutorService executor = Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.createContext("/", BackendServer::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** For tests: the registered user with this phone, or null. */
    public static User userByPhone(String phone) {
        synchronized (State.LOCK) {
            return State.userByPhone(phone);
        }
    }

    /** For tests: every payment order so far, oldest first. */
    public static List<Order> orders() {
        synchronized (State.LOCK) {
            return new ArrayList<>(State.orders);
        }
    }

    /**
     * For tests: announces a new app release; checkVer answers it from now on and its URL's path
     * serves some bytes. A version above the app's own (3.11) makes the app offer an update.
     */
    public static void releaseVersion(String version, String url) {
        synchronized (State.LOCK) {
            State.setRelease(version, url);
        }
    }

    /**
     * For tests: credits a share commission (a type-1 ledger line) to the user with this phone,
     * as the payment system would when someone the user invited pays.
     */
    public static void addCommission(String phone, int yuan) {
        if (yuan <= 0) {
            throw new IllegalArgumentException("commission must be positive: " + yuan);
        }
        synchronized (State.LOCK) {
            User user = State.userByPhone(phone);
            if (user == null) {
                throw new IllegalArgumentException("no user with phone " + phone);
            }
            State.addMoney(user, MoneyRecord.COMMISSION, yuan);
        }
    }

    /**
     * For tests: gives beans to the user with this phone, as a completed bean purchase would (a
     * type-5 "充值" line of the bean ledger).
     */
    public static void addBeans(String phone, int beans) {
        if (beans <= 0) {
            throw new IllegalArgumentException("beans must be positive: " + beans);
        }
        synchronized (State.LOCK) {
            User user = State.userByPhone(phone);
            if (user == null) {
                throw new IllegalArgumentException("no user with phone " + phone);
            }
            State.changeBeans(user, BeanRecord.TOP_UP, beans);
        }
    }

    /**
     * For tests: marks the course (1..6; 3..6 are paid) bought by the user with this phone, as a
     * completed course purchase would (no app screen buys courses): its rows show buy "1" and all
     * its chapters open. Takes no beans.
     */
    public static void buyCourse(String phone, int courseId) {
        synchronized (State.LOCK) {
            User user = State.userByPhone(phone);
            if (user == null) {
                throw new IllegalArgumentException("no user with phone " + phone);
            }
            Course course = State.seeded(State.courses, courseId);
            if (course == null) {
                throw new IllegalArgumentException("no course " + courseId);
            }
            course.buyers.add(user.id);
        }
    }

    /** For tests: whether the number pool holds this phone for that city, sex and industry. */
    public static boolean poolHas(String phone, String city, String sex, String industry) {
        synchronized (State.LOCK) {
            for (PoolPhone p : State.phonePool) {
                if (p.phone.equals(phone)) {
                    return p.city.equals(city) && p.sex.equals(sex) && p.industry.equals(industry);
                }
            }
            return false;
        }
    }

    private static void handle(HttpExchange exchange) {
        Reply reply;
        try {
            Request req = new Request(exchange);
            Action action = ROUTES.get(req.action);
            byte[] file = null;
            if (action == null && "GET".equals(req.method)) {
                synchronized (State.LOCK) {
                    file = State.files.get(req.path);
                }
            }
            if (file != null) {
                reply = Reply.file(req.path, file);
            } else if (action == null) {
                System.err.println("backend stand-in: no action for " + req.method + " "
                        + exchange.getRequestURI());
                reply = Reply.json(404, Answer.fail("unknown action"));
            } else {
                Object answer;
                synchronized (State.LOCK) {
                    answer = action.answer(req);
                }
                reply = Reply.of(answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, Answer.fail("server error: " + e));
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (IOException e) {
            System.err.println("backend stand-in: could not answer " + exchange.getRequestURI() + ": " + e);
        } finally {
            exchange.close();
        }
    }
}
