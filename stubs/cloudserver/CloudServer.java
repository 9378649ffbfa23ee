// Replacement for the cloud drive's server (and, as areas are added, the app's other servers),
// which cannot be had: a small working HTTP server on the JDK's com.sun.net.httpserver that keeps
// its users and their files in a folder (Store) and does the real work of each call.
//
// Protocol (the app's client is com.qihoo.yunpan.core.net.CloudClient; its base URL is the app
// setting SharedPreferences "yunpan_app" key "server_url"):
// - Calls: POST <base><path> with an application/x-www-form-urlencoded UTF-8 body, or GET with the
//   same fields in the query. Query fields are read for POSTs too (uploads send their fields there
//   and the file's raw bytes as the body).
// - Reply: {"errno":0,"data":{...}}; a refused call: {"errno":N,"errmsg":"text"} (in the app's
//   language, Chinese) with HTTP 400 (404 for an unknown path). Raw replies (files, images) and
//   plain JSON (no envelope) are answered as they are.
// - "token" is the session token of /user/login; a missing, unknown or ended one is errno 2014.
//   Common errnos: 3002 no such node, 3003 name taken, 3004 bad name, 3005 wrong kind of file,
//   3010 a field is missing.
// - Each area's calls are listed at the top of its file: AccountArea (/user/...), FileArea
//   (/file/..., /s/..., /user/trends), GroupArea (/group/...), MailArea (/share/email). A new area
//   is one file with a static register() that adds its paths with route(), and one line in the
//   static block below.
//
// Start: CloudServer.start() (tests and the app's start, loopback, a free port, data in a new
// folder) returns the base URL; or run main(port, folder) for a standing server.
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class CloudServer {
    /** One call's work: returns a JSONObject (the reply's data) or a Reply. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static final Map<String, Handler> ROUTES = new HashMap<String, Handler>();

    static {
        AccountArea.register();
        FileArea.register();
        ContactsArea.register();
        AppArea.register();
        GroupArea.register();
        MailArea.register();
        FavArea.register();
    }

    /** Adds a path; one ending in "*" takes every path that starts with the rest. */
    public static void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    private static String baseUrl;
    private static Store store;

    /** Starts the server once (loopback, free port, a new data folder); returns its base URL. */
    public static synchronized String start() {
        if (baseUrl == null) {
            try {
                File target = new File("target");
                File dir = (target.isDirectory() ? Files.createTempDirectory(target.toPath(), "cloudserver")
                        : Files.createTempDirectory("cloudserver")).toFile();
                baseUrl = start(dir, 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return baseUrl;
    }

    /** Serves the folder's users on 127.0.0.1:port (0: a free one); returns the base URL. */
    public static String start(File dir, int port) throws IOException {
        store = new Store(dir);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", CloudServer::dispatch);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloudserver");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        String url = start(new File(args.length > 1 ? args[1] : "cloudserver-data"),
                args.length > 0 ? Integer.parseInt(args[0]) : 8360);
        System.out.println("cloud server: " + url);
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        Call call = null;
        Object result;
        int status = 200;
        try {
            call = new Call(exchange);
            Handler handler = find(exchange.getRequestURI().getPath());
            if (handler == null) {
                status = 404;
                result = error(404, "没有这个接口");
            } else {
                synchronized (CloudServer.class) {
                    result = handler.handle(call);
                    if (call.user != null) {
                        store.save(call.user);
                    }
                }
                if (result instanceof JSONObject) {
                    result = new JSONObject().put("errno", 0).put("data", result);
                }
            }
        } catch (Failure f) {
            status = f.httpStatus;
            result = error(f.errno, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            result = error(500, String.valueOf(e));
        } finally {
            if (call != null && call.body != null) {
                call.body.delete();
            }
        }
        send(exchange, status, result);
    }

    private static Handler find(String path) {
        Handler h = ROUTES.get(path);
        for (Map.Entry<String, Handler> e : ROUTES.entrySet()) {
            String key = e.getKey();
            if (h == null && key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))) {
                h = e.getValue();
            }
        }
        return h;
    }

    private static JSONObject error(int errno, String message) {
        try {
            return new JSONObject().put("errno", errno).put("errmsg", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, Object result) throws IOException {
        Reply reply = result instanceof Reply ? (Reply) result : Reply.json(result);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        long length = reply.file != null ? reply.file.length() : reply.bytes.length;
        exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
        try (OutputStream out = exchange.getResponseBody();
             InputStream in = reply.file != null ? new FileInputStream(reply.file) : null) {
            if (in != null) {
                copy(in, out);
            } else {
                out.write(reply.bytes);
            }
        }
    }

    static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        long total = 0;
        for (int n; (n = in.read(buf)) > 0; total += n) {
            out.write(buf, 0, n);
        }
        return total;
    }

    /** A refused call: errno and text for the reply. */
    public static class Failure extends Exception {
        final int errno;
        final int httpStatus;

        public Failure(int errno, String message) {
            this(errno, message, 400);
        }

        public Failure(int errno, String message, int httpStatus) {
            super(message);
            this.errno = errno;
            this.httpStatus = httpStatus;
        }
    }

    /** A reply sent as it is: a file, or bytes (plain JSON for calls without the envelope). */
    public static class Reply {
        final String type;
        final File file;
        final byte[] bytes;

        private Reply(String type, File file, byte[] bytes) {
            this.type = type;
            this.file = file;
            this.bytes = bytes;
        }

        public static Reply file(File file, String type) {
            return new Reply(type, file, null);
        }

        public static Reply bytes(byte[] bytes, String type) {
            return new Reply(type, null, bytes);
        }

        public static Reply json(Object json) {
            return new Reply("application/json; charset=UTF-8", null, String.valueOf(json).getBytes(Store.UTF8));
        }
    }

    /** One request: its fields, its raw body (a file, for uploads) and the user it acts for. */
    public static class Call {
        public final HttpExchange exchange;
        final Map<String, String> fields = new HashMap<String, String>();
        /** The raw body when it is not a form (read before the call runs); null otherwise. */
        public File body;
        /** The user this call acts for; saved to the folder after the call. */
        public Store.User user;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            InputStream in = exchange.getRequestBody();
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                copy(in, bytes);
                parse(new String(bytes.toByteArray(), Store.UTF8));
            } else if ("POST".equals(exchange.getRequestMethod())) {
                body = File.createTempFile("upload", ".part", store.dir);
                try (OutputStream out = new FileOutputStream(body)) {
                    copy(in, out);
                }
            }
        }

        private void parse(String query) throws IOException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        /** The field, or null. */
        public String get(String name) {
            return fields.get(name);
        }

        /** The field; a missing or empty one refuses the call (3010). */
        public String need(String name) throws Failure {
            String value = fields.get(name);
            if (value == null || value.isEmpty()) {
                throw new Failure(3010, "缺少 " + name);
            }
            return value;
        }

        public int number(String name, int otherwise) {
            try {
                return Integer.parseInt(fields.get(name));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        /** The base URL as the client reached it, for links in replies. */
        public String base() {
            return "http://" + exchange.getRequestHeaders().getFirst("Host");
        }

        /** The user of the call's token; none or an ended one refuses the call (2014). */
        public Store.User user() throws Failure {
            user = store.userOfToken(get("token"));
            if (user == null) {
                throw new Failure(2014, "登录已失效");
            }
            return user;
        }

        public Store store() {
            return store;
        }
    }
}
