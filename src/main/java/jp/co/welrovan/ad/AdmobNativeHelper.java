/*
 * Adds one AdMob medium-rectangle AdView to the given LinearLayout and toggles its visibility.
 * init must run first, since every other method uses the view it makes.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * AdMob medium rectangle, put into the root it is given and kept hidden until shown.
 */
public class AdmobNativeHelper {

	private final Activity activity;
	private AdView adView = null;

	public AdmobNativeHelper(Activity activity) {
		this.activity = activity;
	}

	public void init(String unitId, LinearLayout root) {
		adView = new AdView(activity);
		adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		adView.setAdUnitId(unitId);
		// The ad loads while GONE, taking no space in the layout, so show and hide only have to
		// flip visibility.
		adView.setVisibility(View.GONE);
		root.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	public void show() {
		adView.setVisibility(View.VISIBLE);
	}

	public void hide() {
		adView.setVisibility(View.GONE);
	}

	public void resume() {
		adView.resume();
	}

	public void pause() {
		adView.pause();
	}
}
