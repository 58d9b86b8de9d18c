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
 * controller's class adds its actions in an addTo(Map) method, listed in {@link #start}.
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

    private static void handle(HttpExchange exchange) {
        Reply reply;
        try {
            Request req = new Request(exchange);
            Action action = ROUTES.get(req.action);
            if (action == null) {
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
