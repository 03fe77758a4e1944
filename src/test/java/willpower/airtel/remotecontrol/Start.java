/*
 * Keeps a stack of open screens, and presses each key on the screen at the top. A started intent
 * pushes a newly built activity, and a finishing screen is removed, so later keys go to whatever
 * screen is then on top. The toast count carries over between steps, so only new toasts are
 * printed.
 */
package willpower.airtel.remotecontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.IConsumerIrService;

import device.ConsumerIrEmitter;

import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

// The start: runs the remote in Robolectric, presses the keys of -Dkeys="..." in order and prints
// what the app logs and toasts and what the IR emitter sent. Not a test: surefire runs it by name.
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The app's and the emitter's log lines then print in line with the press lines.
        ShadowLog.stream = System.out;
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class, new ConsumerIrEmitter());
        Deque<Activity> screens = new ArrayDeque<>();
        screens.push(Robolectric.buildActivity(WILLPOWER_MainActivity.class).setup().get());
        int toasts = printToast(0);
        // An unset or blank property splits into one empty word, which the check skips, so the run
        // only starts the main screen and prints its name.
        for (String key : System.getProperty("keys", "").trim().split("\\s+")) {
            if (key.isEmpty()) continue;
            Activity screen = screens.peek();
            System.out.println("press " + key + " on " + screen.getClass().getSimpleName());
            // Keys are found by tag; an unknown tag gives null, and the click throws.
            screen.getWindow().getDecorView().findViewWithTag(key).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> opened = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screens.push(Robolectric.buildActivity(opened, next).setup().get());
            }
            // remove(screen) drops that exact activity wherever it sits, so a key that opens a
            // screen and also finishes leaves the new screen on top.
            if (screen.isFinishing()) screens.remove(screen);
            toasts = printToast(toasts);
        }
        System.out.println("screen: " + screens.peek().getClass().getSimpleName());
    }

    // each step shows at most one toast
    private static int printToast(int shown) {
        // If a step showed two toasts, only the latest is printed, though the count moves past
        // both.
        if (ShadowToast.shownToastCount() > shown) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        return ShadowToast.shownToastCount();
    }
}
