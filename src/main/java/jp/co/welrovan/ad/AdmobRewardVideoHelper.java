/*
 * Loads and shows one AdMob rewarded video and reports how it ended to the game, tracking the
 * BaseHelper states. load sets LOADING, and the listener then sets READY, FAILED or SHOWING. init
 * must come first, as it sets the unit, activity, game listener and ad that the rest use. show
 * answers false at once when no video is READY; otherwise the game hears from onAdClosed.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.RewardedVideoAd;

/**
 * AdMob rewarded video. A failed load is tried again once the retry timer (seconds) has run out;
 * after each show the next video is loaded.
 */
public class AdmobRewardVideoHelper extends BaseHelper {

	private static final String TAG = "AdmobRewardVideo";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private RewardedVideoAd rewardedVideoAd;
	private Activity activity;
	private MovieAdFinishListener listener;
	private String unitId;
	private volatile int state = STATE_NOT_LOADED;
	private int requestCode = 0;
	private boolean rewarded = false;

	/**
	 * One shared Runnable, so stop and destroy can cancel a pending retry with removeCallbacks.
	 */
	private final Runnable retry = new Runnable() {
		@Override
		public void run() {
			load();
		}
	};

	public void init(String unitId, final int retryTimerExpires, Activity activity, MovieAdFinishListener listener) {
		this.unitId = unitId;
		this.activity = activity;
		this.listener = listener;
		rewardedVideoAd = new RewardedVideoAd(activity);
		rewardedVideoAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				state = STATE_READY;
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.i(TAG, "load failed: " + errorCode);
				state = STATE_FAILED;
				// The timer is in seconds: 30 waits 30000 ms. The long literal keeps the product
				// out of int range.
				handler.postDelayed(retry, retryTimerExpires * 1000L);
			}
			@Override
			public void onAdOpened() {
				state = STATE_SHOWING;
			}
			@Override
			public void onRewarded() {
				rewarded = true;
			}
			@Override
			public void onAdClosed() {
				// requestCode and rewarded were set by show, so the game gets the code it passed
				// and whether onRewarded fired during this showing. load then fetches the next
				// video.
				AdmobRewardVideoHelper.this.listener.onAdFinished(rewarded, requestCode);
				load();
			}
		});
		load();
	}

	private void load() {
		state = STATE_LOADING;
		rewardedVideoAd.loadAd(unitId, new AdRequest.Builder().build());
	}

	public int getState() {
		return state;
	}

	public boolean isReady() {
		return state == STATE_READY;
	}

	public void show(int requestCode) {
		if (!isReady()) {
			listener.onAdFinished(false, requestCode);
			return;
		}
		this.requestCode = requestCode;
		// Cleared before each show so that a reward from an earlier video cannot carry over.
		rewarded = false;
		state = STATE_SHOWING;
		rewardedVideoAd.show();
	}

	public void resume() {
		rewardedVideoAd.resume(activity);
	}

	public void pause() {
		rewardedVideoAd.pause(activity);
	}

	public void stop() {
		handler.removeCallbacks(retry);
	}

	public void destroy() {
		handler.removeCallbacks(retry);
		rewardedVideoAd.destroy(activity);
	}
}
