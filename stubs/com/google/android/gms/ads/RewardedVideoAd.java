// Stand-in for Google Mobile Ads' rewarded video: no network. It is the stand-in interstitial,
// whose shown ad tells that it opened, then rewarded, then closed.
package com.google.android.gms.ads;

import android.content.Context;

public class RewardedVideoAd extends InterstitialAd {

    public RewardedVideoAd(Context context) {
        super(context);
        rewards = true;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        setAdUnitId(adUnitId);
        loadAd(request);
    }

    public void resume(Context context) {}

    public void pause(Context context) {}

    public void destroy(Context context) {}
}
