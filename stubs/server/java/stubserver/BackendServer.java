// Stand-in for the app's backend: the servers the app, three_lib and the yc samples call cannot be
// had, so this one small server answers for all of them, with real logic over the seed files in
// stubs/server/seed. It listens on 127.0.0.1:80 and, with TLS, on 127.0.0.1:443; a client JVM
// reaches it under the code's own host names with
//   -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=stubs/server/k12.jks
// The key pair was made with:
//   keytool -genkeypair -keystore stubs/server/k12.jks -storetype JKS -storepass changeit
//     -keypass changeit -alias k12 -keyalg RSA -keysize 2048 -validity 36500
//     -dname "CN=K12 backend stand-in" -ext "SAN=dns:<each host in stubs/hosts>,
//     dns:*.service-a.example,...,dns:*.service-f.example,dns:*.api-host.example,
//     dns:*.major-host.example,dns:localhost,ip:127.0.0.1"
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The core: starts the two listeners, routes each request by host and path (and, where a route
 * names one, by the {@code method} query parameter) to the handler an area registered, and writes
 * the handler's answer as JSON (a String answer goes out as HTML, bytes as a PNG picture).
 */
public final class BackendServer {
    /** Where the seed files and the key store are; the project root is the working directory. */
    static final String DIR = System.getProperty("stub.server.dir", "stubs/server");
    private static final Map<String, Handler> ROUTES = new HashMap<>();

    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend stand-in listening on 127.0.0.1:80 and :443");
    }

    /** Loads every area's seed, registers its routes and starts listening. */
    public static synchronized void start() throws Exception {
        AppGateway.register();
        Catalog.register();
        Media.register();
        Admissions.register();
        Exams.register();
        Assessments.register();
        Wishes.register();
        YcSamples.register();
        images();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", BackendServer::dispatch);
            server.start();
        }
    }

    /**
     * Routes a path on these hosts to the handler. A route written "/rest?method=a.b" takes only
     * requests whose method parameter is a.b; a plain path takes the rest.
     */
    public static void on(String[] hosts, String route, Handler handler) {
        for (String host : hosts) {
            ROUTES.put(host + route.replaceAll("/{2,}", "/"), handler);
        }
    }

    /** The image host's pictures: seed/img/a/b.png answers https://img.service-a.example/a/b.png. */
    private static void images() throws IOException {
        Path dir = Paths.get(DIR, "seed", "img");
        try (Stream<Path> files = Files.walk(dir)) {
            files.filter(Files::isRegularFile).forEach(file -> on(new String[]{"img.service-a.example"},
                    "/" + dir.relativize(file), req -> Files.readAllBytes(file)));
        }
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        int status = 200;
        Object body;
        try {
            Request req = new Request(exchange);
            Handler handler = ROUTES.get(req.host + req.path + "?method=" + req.param("method"));
            if (handler == null) {
                handler = ROUTES.get(req.host + req.path);
            }
            if (handler == null) {
                status = 404;
                body = Api.envelope(404, 404, "no such endpoint: " + req.host + req.path, null);
            } else {
                // one request at a time: the areas keep their state in plain collections
                synchronized (BackendServer.class) {
                    body = handler.handle(req);
                }
            }
        } catch (Api.Error e) {
            body = e.body;
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = Api.envelope(500, 500, String.valueOf(e), null);
        }
        boolean html = body instanceof String;
        byte[] bytes = body instanceof byte[] ? (byte[]) body
                : (html ? (String) body : Api.GSON.toJson(body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body instanceof byte[] ? "image/png"
                : (html ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * TLS from the first provider (under Robolectric that is Conscrypt, whose primitives the JDK's
     * own TLS then fails on) with the stand-in's key pair.
     */
    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(DIR + "/k12.jks")) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }
}
