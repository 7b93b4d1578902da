// Stand-in for the app's backend (see BackendServer): one request as the handlers read it.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The host (without port), the path (repeated slashes folded), the raw body, the headers, and the
 * parameters of the query string and of a form body together (the query's win on a clash).
 */
public final class Request {
    public final String host;
    public final String path;
    public final String body;
    private final HttpExchange exchange;
    private final Map<String, String> params = new HashMap<>();

    Request(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        String hostHeader = exchange.getRequestHeaders().getFirst("Host");
        host = hostHeader == null ? "" : hostHeader.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        path = exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        parse(exchange.getRequestURI().getRawQuery());
        String type = header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body);
        }
    }

    private void parse(String pairs) {
        if (pairs == null) {
            return;
        }
        for (String pair : pairs.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.putIfAbsent(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** The parameter's value, or null when it is absent or blank. */
    public String param(String name) {
        String value = params.get(name);
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    /** The parameter's value; its absence is the gateway's "missing parameter" error. */
    public String required(String name) throws Api.Error {
        String value = param(name);
        if (value == null) {
            throw Api.error(911001, "缺少传入参数 " + name);
        }
        return value;
    }

    public int intParam(String name, int fallback) {
        String value = param(name);
        return value == null || !value.matches("\\d{1,9}") ? fallback : Integer.parseInt(value);
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }
}
