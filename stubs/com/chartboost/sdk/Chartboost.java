// Stand-in for the Chartboost SDK: no network. Caching succeeds and tells the delegate on the main
// thread; a shown interstitial tells that it closed; a shown rewarded video tells that it
// completed, closed, then that its end card was dismissed. The lifecycle calls do nothing.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Set<String> interstitials = new HashSet<String>();
    private static final Set<String> rewardedVideos = new HashSet<String>();
    private static ChartboostDelegate delegate;

    public static void startWithAppId(Activity activity, String appId, String appSignature) {}
    public static void onCreate(Activity activity) {}
    public static void onStart(Activity activity) {}
    public static void onResume(Activity activity) {}
    public static void onPause(Activity activity) {}
    public static void onStop(Activity activity) {}
    public static void onDestroy(Activity activity) {}

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void cacheInterstitial(final String location) {
        main.post(new Runnable() {
            @Override public void run() {
                interstitials.add(location);
                delegate.didCacheInterstitial(location);
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static void showInterstitial(final String location) {
        if (!interstitials.remove(location)) return;
        main.post(new Runnable() {
            @Override public void run() {
                delegate.didCloseInterstitial(location);
            }
        });
    }

    public static void cacheRewardedVideo(final String location) {
        main.post(new Runnable() {
            @Override public void run() {
                rewardedVideos.add(location);
                delegate.didCacheRewardedVideo(location);
            }
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    public static void showRewardedVideo(final String location) {
        if (!rewardedVideos.remove(location)) return;
        main.post(new Runnable() {
            @Override public void run() {
                // The reward is always 1 here, while the real SDK passes the reward amount
                // configured for the app.
                delegate.didCompleteRewardedVideo(location, 1);
                delegate.didCloseRewardedVideo(location);
                delegate.didDismissRewardedVideo(location);
            }
        });
    }
}
