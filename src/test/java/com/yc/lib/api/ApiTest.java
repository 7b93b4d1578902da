/*
 * Tests the ApiConfig and API request library against a JDK HttpServer on a free local port. Each
 * test maps a path to a JSON body in replies. The handler records the headers each request sent,
 * and callback results are awaited by idling the main looper. ApiConfig keeps static state, so
 * start() resets headers and the success code before each init.
 */
package com.yc.lib.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.yc.lib.api.utils.SysUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;

/** The library's rules against a local server: envelope decides success, lists parse, headers go out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiTest {
    /**
     * Field names match the JSON keys in the replies, so parsed results fill them.
     */
    public static class City {
        String name;
        int id;
    }

    private HttpServer server;
    /**
     * Concurrent maps, because the server's handler thread writes them while the test thread
     * reads.
     */
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    /**
     * Two entries per request: the path holds the User-Agent values, and the path plus "#X-appkey"
     * holds that header's values.
     */
    private final Map<String, List<String>> userAgents = new ConcurrentHashMap<>();

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // A header that was not sent is recorded as an empty list.
            userAgents.put(path, exchange.getRequestHeaders().getOrDefault("User-Agent", Collections.emptyList()));
            userAgents.put(path + "#X-appkey", exchange.getRequestHeaders().getOrDefault("X-appkey", Collections.emptyList()));
            // A path with no reply registered answers "{}".
            byte[] body = replies.getOrDefault(path, "{}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The fixed length must match the bytes written; closing the stream ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // ApiConfig state is static and survives between tests; successIsTheConfiguredCode, for
        // one, changes the success code.
        ApiConfig.getHeadersParams().clear();
        ApiConfig.setSuccessCode(0);
        // init takes host and port without a scheme.
        ApiConfig.init(RuntimeEnvironment.getApplication(), "127.0.0.1:" + server.getAddress().getPort(), false);
    }

    @After
    public void stop() {
        // A delay of 0 stops the server at once.
        server.stop(0);
    }

    private static <T> T await(AtomicReference<T> ref) {
        // Polls for up to 10 s, idling the main looper so posted callbacks can run.
        long end = System.currentTimeMillis() + 10_000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails with "no callback" if neither branch ran in time.
        assertTrue("no callback", ref.get() != null);
        return ref.get();
    }

    /** The same weather endpoint as a raw call, of the kind TestApi.getSaas passes to getObject. */
    interface RawService {
        @GET("historyWeather/weather")
        Call<ResponseBody> weather();
    }

    private AtomicReference<Object[]> getObject() {
        // The server answers by path alone, so these argument values do not shape the reply.
        return getObject(ApiConfig.getInstants().create(ApiService.class).getWeathreByCityId("1157", "k", "2017-07-15"));
    }

    @SuppressWarnings("unchecked")
    private AtomicReference<Object[]> getObject(Call call) {
        // One array carries either branch: outcome, status code, then data on success or message
        // on failure.
        AtomicReference<Object[]> got = new AtomicReference<>();
        API.getObject(call,
                City.class, new ApiCallBack<City>() {
                    @Override
                    public void onSuccess(int status_code, String message, City data) {
                        got.set(new Object[]{"ok", status_code, data});
                    }

                    @Override
                    public void onFaild(int status_code, String message) {
                        got.set(new Object[]{"fail", status_code, message});
                    }
                });
        return got;
    }

    @Test
    public void successIsTheConfiguredCode() {
        // error_code 0 equals the configured success code 0, so the call succeeds and result
        // parses as City.
        replies.put("/historyWeather/weather", "{\"error_code\":0,\"result\":{\"name\":\"北京\",\"id\":7}}");
        Object[] r = await(getObject());
        assertEquals("ok", r[0]);
        assertEquals("北京", ((City) r[2]).name);

        // the same envelope is a failure once another code means success
        ApiConfig.setSuccessCode(110001);
        // With 110001 as the success code, the same body fails, and its own code 0 reaches
        // onFaild.
        r = await(getObject());
        assertEquals("fail", r[0]);
        assertEquals(0, r[1]);
    }

    @Test
    public void rawBodyReadsAsTheEnvelope() {
        replies.put("/historyWeather/weather", "{\"error_code\":0,\"result\":{\"name\":\"北京\",\"id\":7}}");
        // A call returning a raw ResponseBody is parsed into the same envelope.
        Object[] r = await(getObject(ApiConfig.getInstants().create(RawService.class).weather()));
        assertEquals("ok", r[0]);
        assertEquals(7, ((City) r[2]).id);
    }

    @Test
    public void errorCodeAndMessageReachOnFaild() {
        replies.put("/historyWeather/weather", "{\"error_code\":10012,\"error_msg\":\"请求超过次数限制\"}");
        // A non-success code passes both error_code 10012 and error_msg to onFaild.
        Object[] r = await(getObject());
        assertEquals("fail", r[0]);
        assertEquals(10012, r[1]);
        assertEquals("请求超过次数限制", r[2]);

        AtomicReference<String> ignored = new AtomicReference<>();
        // Only the weather path answers 10012, so this call must reach that path too. A callback
        // that ignores the body still gets the failure.
        API.getRequest(ApiConfig.getInstants().create(ApiService.class).getWeathreByCity("1", "k", "d"), City.class,
                new ApiIgnoreBodyCallBack() {
                    @Override
                    public void onSuccess(int status_code, String message) {
                        ignored.set("ok");
                    }

                    @Override
                    public void onFaild(int status_code, String message) {
                        ignored.set("fail " + status_code);
                    }
                });
        assertEquals("fail 10012", await(ignored));
    }

    @Test
    public void emptyResultIsASuccessWithoutData() {
        // A success envelope without "result" still calls onSuccess, with null data.
        replies.put("/historyWeather/weather", "{\"error_code\":0}");
        Object[] r = await(getObject());
        assertEquals("ok", r[0]);
        assertNull(r[2]);
    }

    @Test
    public void listElementsParseAndHeadersAreAdded() {
        replies.put("/historyWeather/province",
                "{\"error_code\":0,\"result\":[{\"name\":\"河北\",\"id\":1},{\"name\":\"山西\",\"id\":2}]}");
        // Each header added to ApiConfig goes out on every request made afterwards.
        ApiConfig.addHeadersParams(Collections.singletonMap("X-appkey", "app-key"));
        ApiConfig.addHeadersParams(Collections.singletonMap("User-Agent", "k12"));
        AtomicReference<List<City>> got = new AtomicReference<>();
        API.getList(ApiConfig.getInstants().create(ApiService.class).getWeatherHistory("k"), City.class,
                new ApiCallBackList<City>() {
                    @Override
                    public void onSuccess(int status_code, String message, List<City> data) {
                        got.set(data);
                    }

                    @Override
                    public void onFaild(int status_code, String message) {
                    }
                });
        List<City> cities = await(got);
        assertEquals(2, cities.size());
        assertEquals("山西", cities.get(1).name);
        assertEquals(2, cities.get(1).id);
        // X-appkey arrives exactly once.
        assertEquals(Collections.singletonList("app-key"), userAgents.get("/historyWeather/province#X-appkey"));
        // the call's own header stays; the configured one is added beside it
        assertTrue(userAgents.get("/historyWeather/province").contains("Retrofit-Sample-App"));
        assertTrue(userAgents.get("/historyWeather/province").contains("k12"));
    }

    /** Runtime permissions begin with API level 23. */
    @Test
    public void permissionsAreCheckedFromApi23() {
        // SDK_INT is static and shared by later tests in the sandbox, so it is saved and restored
        // in finally.
        int sdk = Build.VERSION.SDK_INT;
        try {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
            assertTrue(SysUtils.isCheckPemission());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
