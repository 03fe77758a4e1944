// Stand-in for the phone's IR emitter (a device; Robolectric has none): a consumer IR service that
// has an emitter and logs each frequency and pattern that it is asked to send. The start and the
// tests register it with Robolectric's ShadowServiceManager.addBinderService.
package device;

import android.hardware.IConsumerIrService;
import android.util.Log;

import java.util.Arrays;

public class ConsumerIrEmitter extends IConsumerIrService.Default {

    @Override
    public boolean hasIrEmitter() {
        return true;
    }

    @Override
    public void transmit(String packageName, int frequency, int[] pattern) {
        Log.i("ConsumerIrEmitter", frequency + " Hz " + Arrays.toString(pattern));
    }
}
