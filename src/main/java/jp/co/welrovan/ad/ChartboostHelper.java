/*
 * Wraps the Chartboost SDK. The static methods pass the activity's lifecycle on, and an instance
 * tracks state and request code per location. init must run before the instance methods, as it
 * reads the reward location from resources and installs the delegate whose callbacks update the
 * states and call the game's listener. cacheAd, isReady and show choose between the rewarded-video
 * and interstitial calls by comparing the location with the reward location.
 */
package jp.co.welrovan.ad;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.co.welrovan.otome.games.nightmareforeign.R;

/**
 * Chartboost. The static methods drive the SDK with the activity's life. The reward-movie location
 * is a rewarded video; every other location is an interstitial.
 */
public class ChartboostHelper extends BaseHelper {

	// placeholders: the app's Chartboost id and signature are not in the repository
	private static final String APP_ID = "000000000000000000000000";
	private static final String APP_SIGNATURE = "0000000000000000000000000000000000000000";

	/**
	 * The app id and signature go in before the lifecycle calls, which follow in create-then-start
	 * order.
	 */
	public static void start(Activity activity) {
		Chartboost.startWithAppId(activity, APP_ID, APP_SIGNATURE);
		Chartboost.onCreate(activity);
		Chartboost.onStart(activity);
	}

	public static void resume(Activity activity) {
		Chartboost.onResume(activity);
	}

	public static void pause(Activity activity) {
		Chartboost.onPause(activity);
	}

	public static void stop(Activity activity) {
		Chartboost.onStop(activity);
	}

	public static void destroy(Activity activity) {
		Chartboost.onDestroy(activity);
	}

	/**
	 * Keyed by location. A location never cached or shown has no entry, which getState reads as
	 * NOT_LOADED.
	 */
	private final Map<String, Integer> states = new ConcurrentHashMap<String, Integer>();
	private final Map<String, Integer> requestCodes = new ConcurrentHashMap<String, Integer>();
	private String rewardLocation;
	private MovieAdFinishListener listener;
	/**
	 * Set by didCompleteRewardedVideo and cleared by each rewarded show, so a close reports
	 * whether that video ran to its end.
	 */
	private boolean completed = false;

	public void init(Activity activity, MovieAdFinishListener finishListener) {
		rewardLocation = activity.getString(R.string.chartboost_location_reward_movie);
		listener = finishListener;
		Chartboost.setDelegate(new ChartboostDelegate() {
			@Override
			public void didCacheInterstitial(String location) {
				states.put(location, STATE_READY);
			}
			@Override
			public void didCloseInterstitial(String location) {
				states.put(location, STATE_NOT_LOADED);
				// Interstitials always report true, with the code that show stored for this
				// location.
				listener.onAdFinished(true, requestCodes.get(location));
			}
			@Override
			public void didCacheRewardedVideo(String location) {
				states.put(location, STATE_READY);
			}
			@Override
			public void didCompleteRewardedVideo(String location, int reward) {
				completed = true;
			}
			@Override
			public void didCloseRewardedVideo(String location) {
				states.put(location, STATE_NOT_LOADED);
				listener.onAdFinished(completed, requestCodes.get(location));
			}
			@Override
			public void didDismissRewardedVideo(String location) {
				listener.onCloseEndCard();
			}
		});
	}

	public void cacheAd(String location) {
		states.put(location, STATE_LOADING);
		if (location.equals(rewardLocation)) {
			Chartboost.cacheRewardedVideo(location);
		} else {
			Chartboost.cacheInterstitial(location);
		}
	}

	public boolean isReady(String location) {
		// Asks the SDK directly rather than the states map, so readiness can differ from what
		// getState answers.
		return location.equals(rewardLocation) ? Chartboost.hasRewardedVideo(location) : Chartboost.hasInterstitial(location);
	}

	public int getState(String location) {
		Integer state = states.get(location);
		return state == null ? STATE_NOT_LOADED : state;
	}

	public void show(String location, int requestCode) {
		requestCodes.put(location, requestCode);
		states.put(location, STATE_SHOWING);
		if (location.equals(rewardLocation)) {
			completed = false;
			Chartboost.showRewardedVideo(location);
		} else {
			Chartboost.showInterstitial(location);
		}
	}
}
