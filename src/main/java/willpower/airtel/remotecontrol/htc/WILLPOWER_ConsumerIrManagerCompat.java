/*
 * Wraps the platform ConsumerIrManager. start checks that an emitter exists, and transmit turns
 * carrier-cycle counts into the microsecond pattern that the service takes, at the same frequency.
 */
package willpower.airtel.remotecontrol.htc;

import android.content.Context;
import android.hardware.ConsumerIrManager;

public class WILLPOWER_ConsumerIrManagerCompat {
    private final ConsumerIrManager irManager;

    private WILLPOWER_ConsumerIrManagerCompat(Context context) {
        irManager = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    public static WILLPOWER_ConsumerIrManagerCompat createInstance(Context context) {
        return new WILLPOWER_ConsumerIrManagerCompat(context);
    }

    public void start() {
        // A missing IR service (null) and a service with no emitter both end in the same
        // exception.
        if (irManager == null || !irManager.hasIrEmitter()) {
            throw new IllegalStateException("No IR emitter on this phone");
        }
    }

    // counts are carrier cycles; the phone's IR service takes microseconds
    public void transmit(int frequency, int[] counts) {
        int[] pattern = new int[counts.length];
        for (int i = 0; i < counts.length; i++) {
            // For example, 24 cycles at 40244 Hz give 24 * 1000000 / 40244 = 596.4, which
            // truncates to 596 µs.
            pattern[i] = (int) (counts[i] * 1000000.0f / frequency);
        }
        irManager.transmit(frequency, pattern);
    }
}
