// Stand-in for Chartboost's delegate: the stand-in SDK calls it on the main thread.
package com.chartboost.sdk;

public abstract class ChartboostDelegate {
    public void didCacheInterstitial(String location) {}
    public void didCloseInterstitial(String location) {}
    public void didCacheRewardedVideo(String location) {}
    public void didCompleteRewardedVideo(String location, int reward) {}
    /** The video is closed; its end card is still on screen. */
    public void didCloseRewardedVideo(String location) {}
    /** The end card is closed. */
    public void didDismissRewardedVideo(String location) {}
}
