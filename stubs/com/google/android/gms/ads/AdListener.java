// Stand-in for Google Mobile Ads (an ad service, not to be had here): what an ad tells the app.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
