// Stand-in for Google Mobile Ads' rewarded video: no network. A load succeeds and tells its
// listener on the main thread; a shown ad tells that it opened, then rewarded, then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd {

    private final Handler main = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded = false;

    public RewardedVideoAd(Context context) {}

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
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
                listener.onRewarded();
                listener.onAdClosed();
            }
        });
    }

    public void resume(Context context) {}

    public void pause(Context context) {}

    public void destroy(Context context) {}
}
