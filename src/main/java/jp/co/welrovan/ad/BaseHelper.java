package jp.co.welrovan.ad;

/**
 * Constants shared by the ad helpers and the game.
 */
public class BaseHelper {

	// initMovieAd's init_target_index: start the network's SDK directly
	public static final int AD_MOVIE_INIT_DIRECT = 0;
	// initMovieAd's mov_type: AdMob rewarded video
	public static final int AD_MOVIE_TYPE_Admob = 1;

	// ad states that getState answers; the game reads -1 as "no helper"
	public static final int STATE_NOT_LOADED = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_READY = 2;
	public static final int STATE_SHOWING = 3;
	public static final int STATE_FAILED = 4;
}
