// Stand-in for the app's backend (see BackendServer): who a token belongs to.
package stubserver;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Tokens issued at login, one live token per user: a new login drops the user's older token,
 * whose next call then gets the token-expired code (logged in on another device).
 */
public final class Sessions {
    private static final Map<String, String> UUID_BY_TOKEN = new HashMap<>();

    public static String issue(String uuid) {
        UUID_BY_TOKEN.values().removeIf(uuid::equals);
        String token = UUID.randomUUID().toString().replace("-", "");
        UUID_BY_TOKEN.put(token, uuid);
        return token;
    }

    /** A token that a students' or a career users' app got at its sign-in, known from a seed file. */
    static void grant(String token, String uuid) {
        UUID_BY_TOKEN.put(token, uuid);
    }

    /** The user of the {@code token} header (three_lib sends it as a parameter), or null. */
    public static String uuid(Request req) {
        String token = req.header("token") != null ? req.header("token") : req.param("token");
        return token == null ? null : UUID_BY_TOKEN.get(token);
    }

    /** The caller's uuid; an unknown or missing token is the gateway's token-expired code. */
    public static String require(Request req) throws Api.Error {
        String uuid = uuid(req);
        if (uuid == null) {
            throw Api.error(910401, "登录已失效，请重新登录");
        }
        return uuid;
    }
}
