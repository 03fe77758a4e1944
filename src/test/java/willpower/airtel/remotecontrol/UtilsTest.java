/*
 * Checks the Pronto conversion on a short code, and checks that a key press sends nothing when the
 * codes file or the key's entry is missing.
 */
package willpower.airtel.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static willpower.airtel.remotecontrol.RemoteTest.emitter;
import static willpower.airtel.remotecontrol.RemoteTest.logged;
import static willpower.airtel.remotecontrol.RemoteTest.startMain;

import android.view.View;

import device.ConsumerIrEmitter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void prontoTurnsIntoFrequencyAndCounts() {
        // 1000000 / (0x6D * 0.241246) = 38028.9 Hz
        assertEquals("38028,16,32,48,1000", WILLPOWER_Utils.convertProntoHexStringToIntString("0000 006D 0002 0000 0010 0020 0030 03E8"));
    }

    @Test
    public void missingCodesFileOrKeySendsNothing() {
        emitter(new ConsumerIrEmitter());
        WILLPOWER_MainActivity main = startMain();
        // Cleared first, so that only the failed load below decides what the press can send.
        main.currentRemote = null;
        main.loadCurrentRemote("NO SUCH TV");
        View key = main.findViewById(R.id.volup);
        key.performClick();
        assertTrue(logged("ConsumerIrEmitter").isEmpty());

        main.loadCurrentRemote("AIRTEL TV1");
        // The tag picks the key's entry in the codes file, so an unknown tag with a real file
        // tests the case of a missing key.
        key.setTag("nosuchkey");
        key.performClick();
        assertTrue(logged("ConsumerIrEmitter").isEmpty());
    }
}
