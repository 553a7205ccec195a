// Stand-in for Google Mobile Ads' ad listener. The stand-in ads call it on the main thread.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdOpened() {}
    /** Rewarded ads only: the user watched to the end. */
    public void onRewarded() {}
    public void onAdClosed() {}
}
