/*
 * Sets Build.MANUFACTURER, starts the main screen and checks which sender logs the codes, or which
 * toast appears when the registered IR service has no emitter. Each test registers its service and
 * sets the manufacturer before startMain, because the no-emitter toast is already there right
 * after start.
 */
package willpower.airtel.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static willpower.airtel.remotecontrol.RemoteTest.UP;
import static willpower.airtel.remotecontrol.RemoteTest.VOLUP;
import static willpower.airtel.remotecontrol.RemoteTest.emitter;
import static willpower.airtel.remotecontrol.RemoteTest.logged;
import static willpower.airtel.remotecontrol.RemoteTest.scrollToSecond;
import static willpower.airtel.remotecontrol.RemoteTest.startMain;

import android.hardware.IConsumerIrService;

import device.ConsumerIrEmitter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

// the IR path that each kind of phone (Build.MANUFACTURER) takes, on both screens
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {

    /**
     * One key on each screen, so the expected log is VOLUP then UP, in that order, from a single
     * sender.
     */
    static void pressVolupThenUpOnTheSecondScreen() {
        WILLPOWER_MainActivity main = startMain();
        main.findViewById(R.id.volup).performClick();
        scrollToSecond(main).findViewById(R.id.up).performClick();
    }

    @Test
    public void htcSendsThroughTheCompat() {
        emitter(new ConsumerIrEmitter());
        ShadowBuild.setManufacturer("HTC");
        pressVolupThenUpOnTheSecondScreen();
        assertEquals(List.of(VOLUP, UP), logged("ConsumerIrEmitter"));
    }

    @Test
    public void htcWithoutEmitterToasts() {
        emitter(new IConsumerIrService.Default());
        ShadowBuild.setManufacturer("HTC");
        startMain();
        assertEquals("Error HTC IR...Your HTC has IR blaster? Visit the support website.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lgSendsThroughTheIrBlaster() {
        // The LG path logs under the IRBlaster tag rather than through the consumer IR service, so
        // this test registers no emitter and checks only that tag.
        ShadowBuild.setManufacturer("lge");
        pressVolupThenUpOnTheSecondScreen();
        assertEquals(List.of(VOLUP, UP), logged("IRBlaster"));
    }

    @Test
    public void withoutEmitterToastsThenTheSamsungPathFails() {
        // With no manufacturer set, the start-up check only toasts; the press still goes to the
        // sender, which fails with a toast of its own.
        emitter(new IConsumerIrService.Default());
        WILLPOWER_MainActivity main = startMain();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Maybe your phone or tablet has not IR emitter."));
        main.findViewById(R.id.volup).performClick();
        assertEquals("Error transmitting IR signal... Your phone has IR ?", ShadowToast.getTextOfLatestToast());
    }
}
