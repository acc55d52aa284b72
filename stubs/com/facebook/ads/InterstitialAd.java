// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no ad is ever
// loaded or shown, and nothing goes on the network.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    /** No ad ever loads, so the listener is never called. */
    public void setAdListener(InterstitialAdListener listener) {
    }

    /** Never fills. */
    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
