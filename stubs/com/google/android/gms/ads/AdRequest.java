// Stand-in for Google Mobile Ads (an ad service, not to be had here): a request for an ad.
package com.google.android.gms.ads;

public class AdRequest {
    final boolean personalized;

    public AdRequest(boolean personalized) {
        this.personalized = personalized;
    }
}
