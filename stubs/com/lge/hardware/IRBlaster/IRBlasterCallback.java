// Stand-in for LG's IR SDK (a device, not to be had here): how the IR blaster reports back.
package com.lge.hardware.IRBlaster;

public interface IRBlasterCallback {
    void IRBlasterReady();

    void learnIRCompleted(int status);

    void newDeviceId(int status);

    void failure(int status);
}
