package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.socdm.d.adgeneration.ADG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Ad Generation ads, each put into the container that the game gives with its tag. Showing or
 * hiding a tag shows or hides its container.
 */
public class AdGenerationHelper {

	private final Activity activity;
	private final Map<Integer, RelativeLayout> containers = new HashMap<Integer, RelativeLayout>();
	private final Map<Integer, ADG> ads = new HashMap<Integer, ADG>();

	public AdGenerationHelper(Activity activity) {
		this.activity = activity;
	}

	public void initRectangle(String locationId, RelativeLayout container, int tag) {
		init(locationId, container, tag, 300, 250, RelativeLayout.CENTER_IN_PARENT);
	}

	public void initBannerHeader(String locationId, RelativeLayout container, int tag) {
		init(locationId, container, tag, 320, 50, RelativeLayout.ALIGN_PARENT_TOP);
	}

	public void initBannerFooter(String locationId, RelativeLayout container, int tag) {
		init(locationId, container, tag, 320, 50, RelativeLayout.ALIGN_PARENT_BOTTOM);
	}

	private void init(String locationId, RelativeLayout container, int tag, int widthDp, int heightDp, int rule) {
		remove(tag);
		float density = activity.getResources().getDisplayMetrics().density;
		ADG adg = new ADG(activity);
		adg.setLocationId(locationId);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (widthDp * density), (int) (heightDp * density));
		params.addRule(rule);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// index 0 keeps a close button of the layout above the ad
		container.addView(adg, 0, params);
		containers.put(tag, container);
		ads.put(tag, adg);
		adg.start();
	}

	public void showRectangle(boolean isShow, String locationId, int tag) {
		Log.i("Adgeneration", "showRectangle(" + isShow + ") location_id = " + locationId);
		RelativeLayout container = containers.get(tag);
		if (container != null) container.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void resume() {
		for (ADG adg : ads.values()) adg.start();
	}

	public void pause() {
		for (ADG adg : ads.values()) adg.stop();
	}

	public void clean() {
		for (Integer tag : new ArrayList<Integer>(ads.keySet())) remove(tag);
	}

	/** Stops the tag's ad, if it has one, and takes it out of its container. */
	private void remove(int tag) {
		ADG adg = ads.remove(tag);
		if (adg == null) return;
		adg.stop();
		containers.remove(tag).removeView(adg);
	}
}
