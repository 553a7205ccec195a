// Stand-in for Google Mobile Ads' interstitial: no network. A load succeeds and tells its
// listener on the main thread; a shown ad tells that it opened, then that it closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loaded = false;
    /** Whether a shown ad rewards the user before it closes. */
    boolean rewards = false;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        main.post(new Runnable() {
            @Override public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        main.post(new Runnable() {
            @Override public void run() {
                listener.onAdOpened();
                if (rewards) listener.onRewarded();
                listener.onAdClosed();
            }
        });
    }
}
