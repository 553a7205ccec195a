package jp.co.welrovan.ad;

/**
 * Tells the game how a shown movie or interstitial ad ended.
 */
public interface MovieAdFinishListener {

	/** The ad closed; is_complete is whether it was watched to the end (rewarded). */
	void onAdFinished(boolean is_complete, int request_code);

	/** A rewarded video's end card closed. */
	void onCloseEndCard();
}
