package com.galdero.k12assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.galdero.k12assistant.api.ApiCallBack;
import com.galdero.k12assistant.data.APIImp;
import com.galdero.k12assistant.data.BaseUserInfo;
import com.galdero.k12assistant.ui.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.api.NimUIKit;
import com.yc.lib.api.ApiConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import ddzx.com.three_lib.enums.USER_TYPE;
import ddzx.com.three_lib.utils.SystemUtils;
import ddzx.com.three_lib.utils.ThreeLibUtils;

/**
 * What the screen tests share: a fresh install against the stand-in backend, waiting for its replies
 * on the main looper, a logged-in teacher, and the next screen a screen starts.
 */
public final class AppTests {
    /** A teacher of the backend stand-in's seed (stubs/server/seed/app.json). */
    public static final String MOBILE = "13800000001";
    public static final String PASSWORD = "teacher01";

    /**
     * Holder of static helpers only, never instantiated.
     */
    private AppTests() {
    }

    /**
     * Android starts a fresh process; one test JVM keeps the libraries' static state, so the
     * utility library is pointed at this test's application and the preferences start empty.
     */
    public static void freshInstall() {
        StubServer.ensureStarted();
        // Android ends only the process whose thread crashed; the crash reporter that the first
        // test's app installed would end the whole test JVM, so such a crash is printed instead
        Thread.setDefaultUncaughtExceptionHandler(null);
        Utils.init(RuntimeEnvironment.getApplication());
        // Cleared only after Utils.init, so the preferences emptied are those of this test's
        // application.
        SPUtils.getInstance().clear();
        // the app's start logged the IM stand-in in with the cached preferences of the test before
        NimUIKit.logout();
        // the library's one toast, and the message it last showed, start anew
        try {
            for (String kept : new String[] {"toast", "oldMsg"}) {
                // The fields are static, hence the null receiver. A renamed field fails the test
                // through the AssertionError instead of silently leaving the old toast.
                Field field = SystemUtils.class.getDeclaredField(kept);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the requests still on their way finish and their replies reach their screens, as they
     * would before Android ends the process; a reply left over would run in the next test's start.
     */
    public static void settle() {
        List<Dispatcher> clients = new ArrayList<>();
        // Both HTTP stacks the app uses. The second exists only once ApiConfig has been created,
        // and its call factory is taken to be an OkHttpClient.
        clients.add(OkGo.getInstance().getOkHttpClient().dispatcher());
        if (ApiConfig.getInstants() != null) {
            clients.add(((OkHttpClient) ApiConfig.getInstants().callFactory()).dispatcher());
        }
        // Queued calls count too: a call waiting on the dispatcher's limits is still pending.
        await(() -> clients.stream().allMatch(client -> client.runningCallsCount() + client.queuedCallsCount() == 0));
    }

    /**
     * Runs the main looper task by task, with real time for the backend's replies, until done
     * holds; a screen that keeps posting work (an endless layout pass) fails the test instead of
     * hanging it.
     */
    public static void await(BooleanSupplier done) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // One 15 s real-time budget for the whole wait, not per step.
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            // Checked before every step, so a looper that never goes idle still fails at the
            // deadline.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idle means nothing is due now. A background reply may still post work, so sleep
            // instead of spinning.
            if (looper.isIdle()) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            } else {
                // One task at a time, so done is checked again after every task rather than only
                // after a drained queue.
                looper.runOneTask();
            }
        }
        // Once done holds, work already queued is run too, so its effects are visible to the
        // caller. The 1000-task cap turns endless re-posting into a return; any tasks past the cap
        // stay queued.
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }

    /** Logs the seed teacher in through the app's own call, which stores the session as the login screen does. */
    public static BaseUserInfo loginTeacher() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", MOBILE);
        params.put("password", PASSWORD);
        // Holds either the user or a failure text, so null alone means no reply yet. A failure
        // shows up as the assertion's message.
        AtomicReference<Object> reply = new AtomicReference<>();
        APIImp.Companion.login(params, new ApiCallBack<BaseUserInfo>() {
            @Override
            public void onSuccess(int code, String msg, BaseUserInfo result) {
                reply.set(result);
            }

            @Override
            public void onFaild(int code, String msg) {
                reply.set("failed " + code + " " + msg);
            }
        });
        await(() -> reply.get() != null);
        assertTrue(String.valueOf(reply.get()), reply.get() instanceof BaseUserInfo);
        return (BaseUserInfo) reply.get();
    }

    /**
     * A logged-in teacher on the main screen, which loads the profile and then initialises the
     * study-guidance library from it (MainActivity.initThreeLibConfig).
     */
    public static MainActivity mainScreen() {
        loginTeacher();
        // Cleared first, so the wait below sees the library initialised by this screen and not by
        // an earlier test in the same JVM.
        ThreeLibUtils.context = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> ThreeLibUtils.context != null);
        return main;
    }

    /**
     * The study-guidance library initialised by a students' host for a seeded student, with the
     * token the students' app got at sign-in (stubs/server/seed/assessments.json), on the hosts
     * MainActivity.initThreeLibConfig uses. Such a host leaves the user's own parts shown (follow,
     * collect, comments): the switch starts off in a fresh process. Returns a screen of the host.
     */
    public static Activity student(String uuid, String token) {
        return host(USER_TYPE.USER_TYPE_STUDENT, uuid, token);
    }

    /** The library initialised as a career app does it, for a career user of the same seed. */
    public static Activity career(String uuid, String token) {
        return host(USER_TYPE.USER_TYPE_CARRER, uuid, token);
    }

    private static Activity host(USER_TYPE type, String uuid, String token) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The switch is static state and an earlier test may have set it. False keeps the user's
        // own parts shown.
        ThreeLibUtils.setIgnoreUserStats(false);
        // The release flag is the inverse of the app's debug setting.
        ThreeLibUtils.init(RuntimeEnvironment.getApplication(), type, uuid, token, "北京",
                !ApiConfig.getDebug(), K12Constants.Companion.getAPI_HOST_DOMAIN_LMSY());
        ThreeLibUtils.setPreMethod("api");
        ThreeLibUtils.setLmsyDomain(K12Constants.Companion.getAPI_HOST_DOMAIN_LMSY());
        ThreeLibUtils.setSaasDomain(K12Constants.Companion.getAPI_HOST_DOMAIN_GALDERO());
        return host;
    }

    /** The text of the last toast the study-guidance library showed (its own toast layout). */
    public static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(ddzx.com.three_lib.R.id.tv_tost))
                .getText().toString();
    }

    /**
     * From now on, the library's requests as they start (by project_index), and those named in
     * failing fail as without a connection.
     */
    public static List<String> watch(Set<String> failing) {
        List<String> started = new ArrayList<>();
        // Each call wraps the client current at that time. Interceptors from earlier watch, hold
        // or answer calls stay in the chain, and only requests started afterwards use the new
        // client.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder()
                .eventListener(new EventListener() {
                    @Override
                    public void callStart(Call call) {
                        // A request without project_index is recorded as null.
                        started.add(call.request().url().queryParameter("project_index"));
                    }
                })
                .addInterceptor(chain -> {
                    if (failing.contains(chain.request().url().queryParameter("project_index"))) {
                        // An IOException from an interceptor fails the call as a network error
                        // would; the request never reaches the server.
                        throw new IOException("no connection");
                    }
                    return chain.proceed(chain.request());
                }).build());
        return started;
    }

    /**
     * From now on, the library's requests whose address contains part wait, before they go out,
     * until the returned latch is released: what a user does while such a reply is pending.
     */
    public static CountDownLatch hold(String part) {
        // One count: after countDown, every later matching request passes without waiting.
        CountDownLatch release = new CountDownLatch(1);
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(chain -> {
                    if (chain.request().url().toString().contains(part)) {
                        try {
                            // Waits at most 15 s, like await's deadline, then sends the request
                            // anyway, so an unreleased latch cannot block a network thread for
                            // ever.
                            release.await(15, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                            throw new IOException(e);
                        }
                    }
                    return chain.proceed(chain.request());
                }).build());
        return release;
    }

    /**
     * From now on, the library's replies to requests whose address contains part come as change
     * leaves them; true once such a reply has been handed to its screen.
     */
    public static BooleanSupplier answer(String part, Consumer<JsonObject> change) {
        AtomicBoolean changed = new AtomicBoolean();
        OkHttpClient withChange = OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            okhttp3.Response response = chain.proceed(chain.request());
            if (!chain.request().url().toString().contains(part)) {
                return response;
            }
            // string() consumes the body, so a new body is built from the changed JSON. A reply
            // that is not a JSON object makes this throw.
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            change.accept(reply);
            changed.set(true);
            return response.newBuilder().body(ResponseBody.create(response.body().contentType(), reply.toString())).build();
        }).build();
        OkGo.getInstance().setOkHttpClient(withChange);
        // Needs both the changed reply and no call of this client still running, so the reply has
        // been delivered and not merely rewritten.
        return () -> changed.get() && withChange.dispatcher().runningCallsCount() == 0;
    }

    /** The colour at the centre of the picture a drawable was made from, read from the packaged resource. */
    public static int colour(Drawable drawable) {
        try (InputStream in = RuntimeEnvironment.getApplication().getResources()
                .openRawResource(shadowOf(drawable).getCreatedFromResId())) {
            BufferedImage picture = ImageIO.read(in);
            // Samples the packaged file rather than the bitmap in the view, so density scaling
            // cannot shift the pixel. The value is ARGB.
            return picture.getRGB(picture.getWidth() / 2, picture.getHeight() / 2);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity that the app asked Android to start last, started as Android would. */
    public static <T extends Activity> T next(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call consumes one start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the recorded intent, so its extras reach the new screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
