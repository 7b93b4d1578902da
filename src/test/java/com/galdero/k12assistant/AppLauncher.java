package com.galdero.k12assistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start command (README: mvn -q test-compile exec:exec@start). Starts the app as Android
 * would, under Robolectric: the manifest's Application, then the launcher activity, then each
 * screen that the previous one starts, printing the texts each screen shows. Replies come from the
 * backend stand-in (stubs/server) when it is running.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    /**
     * Lets the start command run this class as a plain program. The exit code is 0 only when every
     * test passed, so a failed start shows in the command's status.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application " + app.getClass().getName());
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // At most 10 screens, so two screens that start each other cannot loop forever. The walk
        // also ends when a screen starts nothing within its timers.
        for (int screens = 0; next != null && screens < 10; screens++) {
            Class<? extends Activity> type =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the screen through create, start, resume and visible, as Android does
            // before the first frame.
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            // real time for the backend's replies to arrive, then the screen as it stands
            for (int i = 0; i < 20; i++) {
                // 20 pauses of 50 ms give replies about 1 s of real time. The looper is drained
                // after each pause so callbacks that background threads posted get to run.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("== " + type.getSimpleName());
            printTexts(screen.getWindow().getDecorView());
            // the screen's own timers (the launcher waits 1 s before it goes on)
            for (int i = 0; i < 5 && (next = shadowOf(app).getNextStartedActivity()) == null; i++) {
                // Advances the clock 1 s at a time, up to 5 s, and stops at the first started
                // activity. That intent becomes the next screen; null ends the walk.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        }
    }

    private static void printTexts(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text takes precedence over a hint. An empty visible field prints its hint in
            // brackets, and hidden views print nothing.
            if (text.isShown() && text.length() > 0) {
                System.out.println("  " + text.getText());
            } else if (text.isShown() && text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        } else if (view instanceof ViewGroup) {
            // Walks the whole tree depth first, so texts print in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
