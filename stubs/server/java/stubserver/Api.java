// Stand-in for the app's backend (see BackendServer): the reply shapes and the seed files.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The envelope the app's parsers and three_lib's CollegeResponse both read:
 * {status_code, code, message, msg, data}. Success is status_code 110001 with code 11001;
 * an error repeats its code in both fields, so no parser takes it for a success.
 */
public final class Api {
    public static final int SUCCESS = 110001;
    /** Whole numbers in the seed stay whole (1, not 1.0) when they go out again. */
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .serializeNulls().disableHtmlEscaping().create();

    /** A reply that ends a handler early; the core writes its body as it is. */
    public static final class Error extends Exception {
        final Object body;

        public Error(Object body) {
            super(null, null, false, false);
            this.body = body;
        }
    }

    public static Map<String, Object> envelope(int status, int code, String message, Object data) {
        return map("status_code", status, "code", code, "message", message, "msg", message, "data", data);
    }

    public static Map<String, Object> ok(Object data) {
        return envelope(SUCCESS, 11001, "ok", data);
    }

    public static Error error(int status, String message) {
        return new Error(envelope(status, status, message, null));
    }

    /** Page {@code page} (from 1) of {@code size} rows, read by the app as data.data: {data, total}. */
    public static Map<String, Object> page(List<?> rows, int page, int size) {
        int from = Math.min(rows.size(), Math.max(0, (page - 1) * size));
        return map("data", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))), "total", rows.size());
    }

    /** A JSON object from its keys and values, in order. */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The first row that matches, or else the given error. */
    public static <T> T find(Collection<T> rows, Predicate<? super T> match, int status, String message) throws Error {
        for (T row : rows) {
            if (match.test(row)) {
                return row;
            }
        }
        throw error(status, message);
    }

    /** Reads stubs/server/seed/{area}.json into the area's own seed class. */
    public static <T> T seed(String area, Class<T> type) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get(BackendServer.DIR, "seed", area + ".json"),
                StandardCharsets.UTF_8)) {
            return GSON.fromJson(in, type);
        }
    }
}
