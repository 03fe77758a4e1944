// Stand-in for LG's IR SDK (a device, not to be had here): supported on LG phones, ready at once,
// and logs each pattern that it would send.
package com.lge.hardware.IRBlaster;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.Arrays;

public class IRBlaster {

    public static boolean isSdkSupported(Context context) {
        return "lge".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static IRBlaster getIRBlaster(Context context, IRBlasterCallback callback) {
        callback.IRBlasterReady();
        return new IRBlaster();
    }

    public void sendIRPattern(int frequency, int[] pattern) {
        Log.i("IRBlaster", frequency + " Hz " + Arrays.toString(pattern));
    }
}
