// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad is ever loaded
// or shown, and nothing goes on the network.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
