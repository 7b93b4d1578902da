package com.galdero.k12assistant;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.galdero.k12assistant.ui.LoginActivity;
import com.galdero.k12assistant.ui.MainActivity;
import com.galdero.k12assistant.ui.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Android's start: the manifest's Application, then the launcher, which after 1 s routes on. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Android starts a fresh process; one test JVM keeps the utility library's static state, so it
     * is pointed at this test's application and its preferences start empty.
     */
    @Before
    public void freshProcess() {
        Utils.init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().clear();
    }

    @After
    public void tearDown() {
        AppTests.settle();
    }

    /** The launcher's next screen, started as Android would start it. */
    private Activity launch() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof K12AssistiantApp);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash routes on after one second. Advancing the main looper's clock by that much
        // runs the routing without waiting real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // resolveActivity returns null when no manifest entry matches the intent, so a screen
        // missing from the manifest fails here.
        assertNotNull("declared in the manifest", RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0));
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The screen is built from the started intent itself, so its extras arrive as they would
        // on a device.
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        // A screen that finishes in onCreate has passed the user on, so only a live screen counts
        // as reached.
        assertFalse(screen.isFinishing());
        return screen;
    }

    @Test
    public void freshInstallReachesLogin() throws Exception {
        assertTrue(launch() instanceof LoginActivity);
    }

    @Test
    public void storedUserWithMobileReachesMain() throws Exception {
        SPUtils.getInstance().put("sp_save_user", "{\"mobile\":\"13800000001\",\"nick_name\":\"teacher01\"}");
        assertTrue(launch() instanceof MainActivity);
    }
}
