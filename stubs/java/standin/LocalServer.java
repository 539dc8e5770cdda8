// Stand-in for the SDK's ad and analytics servers, which can't be had: a small HTTP server on
// loopback that the example host and the tests start (the SDK never does). It answers the
// network probe and the pings, hands out the own ads of its data folder in the reply format the
// SDK decodes (gzip of the JSON with each byte XOR 0x67), answers the permission check from its
// data, keeps the error reports and the analytics posts it receives and answers them with code 0,
// and serves the files of its data folder. Any path under /down answers 503: a host that is down.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class LocalServer {

    /** One request as it came in. */
    public static class Request {
        public final String method;
        public final String path;
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        /** The value of a form field of the body; null when it has none. */
        public String field(String name) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return method + " " + path + (body.isEmpty() ? "" : " " + body);
        }
    }

    private static final String OK = "{\"code\": 0, \"msg\": \"success\"}";

    private final HttpServer server;
    private final File data;
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    private LocalServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free loopback port, serving the given data folder. */
    public static LocalServer start(File data) throws IOException {
        return new LocalServer(data);
    }

    public String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests whose path ends with the given one. */
    public List<Request> received(String pathEnd) {
        List<Request> found = new ArrayList<>();
        synchronized (requests) {
            for (Request r : requests) {
                if (r.path.endsWith(pathEnd)) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(exchange.getRequestMethod(), path,
                new String(readAll(exchange), StandardCharsets.UTF_8));
        requests.add(request);
        int status = 200;
        byte[] reply;
        if (path.startsWith("/down")) {
            status = 503;
            reply = new byte[0];
        } else if (path.startsWith("/files/")) {
            File file = new File(data, "files/" + new File(path).getName());
            if (file.isFile()) {
                reply = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
                reply = new byte[0];
            }
        } else if (path.endsWith("/OwnAd")) {
            File ad = new File(data, "ownad/" + new File(String.valueOf(request.field("adid"))).getName() + ".json");
            if (ad.isFile()) {
                reply = ownAdReply(withFiles(new String(Files.readAllBytes(ad.toPath()), StandardCharsets.UTF_8)));
            } else {
                status = 404;
                reply = new byte[0];
            }
        } else if (path.endsWith("/CheckPermission")) {
            reply = Files.readAllBytes(new File(data, "permission.json").toPath());
        } else if (path.endsWith("/StartUp")) {
            reply = Files.readAllBytes(new File(data, "startup.json").toPath());
        } else if (path.endsWith("/ErrorInfo") || path.endsWith("/AdEvent") || path.endsWith("/EndEvent")) {
            reply = OK.getBytes(StandardCharsets.UTF_8);
        } else {
            reply = "ok".getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** Points the "{files}" of a data file at this server's files. */
    private String withFiles(String text) {
        return text.replace("{files}", url("/files"));
    }

    /** The JSON with each byte XOR 0x67, gzipped. */
    private static byte[] ownAdReply(String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x67;
        }
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
            gzip.write(bytes);
        }
        return packed.toByteArray();
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        return exchange.getRequestBody().readAllBytes();
    }
}
