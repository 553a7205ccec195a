/*
 * Keeps one AdMob interstitial loaded for the game. initAdmobInterstatial must come first, since
 * load and show use the ad it makes. Its close listener requests the next ad, so another one is
 * loading after each show.
 */
package jp.co.welrovan.ad;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * AdMob interstitial. Shows a loaded one and loads the next after it closes.
 */
public class AdmobInterstitialHelper {

	private final Activity activity;
	private InterstitialAd interstitialAd = null;

	public AdmobInterstitialHelper(Activity activity) {
		this.activity = activity;
	}

	public void initAdmobInterstatial(String unitId) {
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId(unitId);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				load();
			}
		});
		load();
	}

	private void load() {
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	public boolean isReadyAdmobInterstatial() {
		return interstitialAd != null && interstitialAd.isLoaded();
	}

	/**
	 * Before init there is no ad and this does nothing. After init it asks for a fresh ad even
	 * when one is already loaded.
	 */
	public void forceReloadAdmobInterstatial() {
		if (interstitialAd != null) load();
	}

	public void showAdmobInterstatial() {
		if (isReadyAdmobInterstatial()) interstitialAd.show();
	}
}
