/*
 * Drives the two remote screens under Robolectric and checks what a key press sends, the
 * vibration, the second screen's ad on leaving, and the EEA consent dialog. Its static helpers,
 * which PhoneTest and UtilsTest also import, register a logging IR service, start the main screen,
 * follow the scroll key to the second screen and read back what was logged under a tag.
 */
package willpower.airtel.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.IConsumerIrService;
import android.os.Vibrator;

import device.ConsumerIrEmitter;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;

@RunWith(RobolectricTestRunner.class)
public class RemoteTest {
    // the codes file's volup and up codes, counts turned into microseconds
    static final String VOLUP = "40244 Hz [2385, 596, 596, 596, 1192, 596, 596, 596, 596, 596, 596, 596, 596, 596, 596, 596, 1192, 596, 596, 596, 596, 596, 596, 596, 596, 26836]";
    /**
     * Same frequency as VOLUP; only some bursts and the last gap differ, so a logged line tells
     * the two keys apart.
     */
    static final String UP = "40244 Hz [2385, 596, 596, 596, 596, 596, 1192, 596, 596, 596, 1192, 596, 596, 596, 596, 596, 1192, 596, 596, 596, 596, 596, 596, 596, 596, 26239]";

    @Before
    public void registerEmitter() {
        emitter(new ConsumerIrEmitter());
    }

    // the registration outlives Robolectric's reset: each test makes its own
    static void emitter(IConsumerIrService service) {
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class, service);
    }

    static List<String> logged(String tag) {
        // Only the message texts are kept, in log order, so tests compare them with List.of in the
        // order the keys were pressed.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    static WILLPOWER_MainActivity startMain() {
        // setup() runs create, start and resume, so the screen's start-up checks and dialogs have
        // already happened by the time it returns.
        return Robolectric.buildActivity(WILLPOWER_MainActivity.class).setup().get();
    }

    static WILLPOWER_SecondActivity scrollToSecond(WILLPOWER_MainActivity main) {
        main.findViewById(R.id.scroll).performClick();
        // Under Robolectric the click only records the intent; the test checks the intent's target
        // and then builds the second screen from that same intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WILLPOWER_SecondActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WILLPOWER_SecondActivity.class, intent).setup().get();
    }

    @Test
    public void mainKeySendsItsCodeAndVibrates() {
        WILLPOWER_MainActivity main = startMain();
        main.findViewById(R.id.volup).performClick();
        assertEquals(List.of(VOLUP), logged("ConsumerIrEmitter"));
        // The shadow vibrator keeps the last requested duration, so this checks that the single
        // press vibrated for 100 ms.
        assertEquals(100, shadowOf(main.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void scrollOpensTheSecondScreenWhoseKeysSend() {
        scrollToSecond(startMain()).findViewById(R.id.up).performClick();
        assertEquals(List.of(UP), logged("ConsumerIrEmitter"));
    }

    @Test
    public void leavingTheSecondScreenShowsTheAdOnlyForAStoreInstall() {
        WILLPOWER_SecondActivity second = scrollToSecond(startMain());
        // With no installer set, the ad never loads, and the scrolldown key simply finishes the
        // screen.
        assertFalse(second.interstitialAd.isLoaded());
        second.findViewById(R.id.scrolldown).performClick();
        assertTrue(second.isFinishing());

        // Set before the next screen is built, because the ad loads while that screen starts.
        second.getPackageManager().setInstallerPackageName(second.getPackageName(), "com.android.vending");
        second = scrollToSecond(startMain());
        assertTrue(second.interstitialAd.isLoaded());
        // Back shows the loaded ad, which here closes at once, so it is no longer loaded and the
        // screen finishes.
        second.onBackPressed();
        assertFalse(second.interstitialAd.isLoaded());
        assertTrue(second.isFinishing());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void consentIsAskedOnceInTheEea() {
        WILLPOWER_MainActivity main = startMain();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The app keeps its own done flag in consentpreff, and the second startMain reads it, so
        // the dialog has been shown only once in all.
        assertTrue(main.getSharedPreferences("consentpreff", Context.MODE_PRIVATE).getBoolean("isDone", false));
        assertFalse(dialog.isShowing());
        startMain();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void consentIsNotAskedOutsideTheEea() {
        startMain();
        // Robolectric's default locale has a country outside the EEA list, so no dialog is
        // created.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
