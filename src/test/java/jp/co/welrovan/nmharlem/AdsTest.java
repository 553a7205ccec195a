/*
 * Robolectric tests of the game's ad calls, made through NMHarlem's static methods on the screen
 * that GameCase starts. Each test drives an ad network through its lifecycle and runs the main
 * looper with idle so the SDK callbacks arrive. It then checks view visibility, readiness and
 * states, or the game callbacks recorded in calls().
 */
package jp.co.welrovan.nmharlem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.socdm.d.adgeneration.ADG;

import org.junit.Test;

import jp.co.welrovan.ad.BaseHelper;
import jp.co.welrovan.otome.games.nightmareforeign.R;

public class AdsTest extends GameCase {

    @Test
    public void adGenerationAdsGoIntoTheirContainersAndShowAndHide() {
        ViewGroup rect = game.findViewById(R.id.adg_rect);
        NMHarlem.initAdgRect("rect", 1);
        // The ad must go in at child index 0 of the container found by its id.
        assertTrue(rect.getChildAt(0) instanceof ADG);
        NMHarlem.showAdgRect(true, "rect", 1);
        assertEquals(View.VISIBLE, rect.getVisibility());
        NMHarlem.showAdgRect(false, "rect", 1);
        assertEquals(View.GONE, rect.getVisibility());

        View header = game.findViewById(R.id.adg_header);
        View footer = game.findViewById(R.id.adg_footer);
        // The banners are set up through initAdgRect with their resource ad ids and tags 4 and 5,
        // then shown and hidden by their own calls.
        NMHarlem.initAdgRect(game.getString(R.string.adg_banner_header_adid), 4);
        NMHarlem.initAdgRect(game.getString(R.string.adg_banner_footer_adid), 5);
        NMHarlem.showAdgenerationHeader();
        NMHarlem.showAdgenerationFooter();
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(View.VISIBLE, footer.getVisibility());
        NMHarlem.hideAdgenerationHeader();
        NMHarlem.hideAdgenerationFooter();
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(View.GONE, footer.getVisibility());

        ViewGroup inter = game.findViewById(R.id.adg_inter_two);
        // Called twice on purpose: index 0 must hold an ADG while index 1 must not, so the second
        // init leaves no second ad behind.
        NMHarlem.initAdgenerationInterstatial();
        NMHarlem.initAdgenerationInterstatial();
        NMHarlem.showAdgenerationInterstatial();
        assertTrue(inter.getChildAt(0) instanceof ADG);
        assertFalse(inter.getChildAt(1) instanceof ADG);
        assertEquals(View.VISIBLE, inter.getVisibility());
    }

    @Test
    public void admobBannersShowAndHide() {
        NMHarlem.showAdmobHeader("header");
        NMHarlem.showAdmobFooter("footer");
        idle();
        AdView header = ad("header");
        assertEquals(View.VISIBLE, header.getVisibility());
        NMHarlem.hideAdmobHeader();
        NMHarlem.hideAdmobFooter();
        // Hidden AdMob banners are INVISIBLE, not GONE as the AdGeneration containers are.
        assertEquals(View.INVISIBLE, header.getVisibility());
        assertEquals(View.INVISIBLE, ad("footer").getVisibility());
        NMHarlem.showAdmobHeader("header");
        assertEquals(View.VISIBLE, header.getVisibility());
        // Showing again must reuse the same AdView rather than add a new one.
        assertSame(header, ad("header"));
    }

    /** The newest AdView of that unit on the screen. */
    private AdView ad(String unitId) {
        AdView found = null;
        // Keeps the last match, so the view that comes latest in tree order wins.
        for (AdView ad : views(AdView.class)) if (unitId.equals(ad.getAdUnitId())) found = ad;
        return found;
    }

    @Test
    public void admobInterstitialLoadsShowsAndLoadsTheNext() {
        assertFalse(NMHarlem.isReadyAdmobInterstatial());
        NMHarlem.initAdmobInterstatial("inter");
        idle();
        assertTrue(NMHarlem.isReadyAdmobInterstatial());
        NMHarlem.showAdmobInterstatial();
        // A shown interstitial is not ready again until the next idle has let a new ad load.
        assertFalse(NMHarlem.isReadyAdmobInterstatial());
        idle();
        assertTrue(NMHarlem.isReadyAdmobInterstatial());
        NMHarlem.forceReloadAdmobInterstatial();
        idle();
        assertTrue(NMHarlem.isReadyAdmobInterstatial());
    }

    @Test
    public void admobNativeRectangleShowsAndHides() {
        NMHarlem.initAdmobNativeAd("native");
        idle();
        AdView ad = ad("native");
        assertEquals(View.GONE, ad.getVisibility());
        NMHarlem.showAdmobNativeAd();
        assertEquals(View.VISIBLE, ad.getVisibility());
        NMHarlem.hideAdmobNativeAd();
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void admobRewardVideoEndsInTheGamesCallback() {
        // -1 means there is no reward helper yet, and a show still answers the game at once with
        // false and its code.
        assertEquals(-1, NMHarlem.getAdmobRewardVideoState());
        NMHarlem.showAdmobRewardVideo(3);
        assertCalled("onAdmobRewardVideoFinished(false, 3)");
        NMHarlem.initMovieAd(BaseHelper.AD_MOVIE_INIT_DIRECT, BaseHelper.AD_MOVIE_TYPE_Admob, "reward", 30);
        // Right after init the video is LOADING, and a show made during loading fails at once.
        assertEquals(BaseHelper.STATE_LOADING, NMHarlem.getAdmobRewardVideoState());
        NMHarlem.showAdmobRewardVideo(4);
        assertCalled("onAdmobRewardVideoFinished(false, 4)");
        idle();
        assertTrue(NMHarlem.isReadyAdmobRewardVideo());
        NMHarlem.showAdmobRewardVideo(7);
        // While 7 is showing, the show for 8 is refused with false; 7 itself reports its reward
        // only once idle has closed it.
        NMHarlem.showAdmobRewardVideo(8);
        assertCalled("onAdmobRewardVideoFinished(false, 8)");
        idle();
        assertCalled("onAdmobRewardVideoFinished(true, 7)");
        // The close starts the next load, which is READY again by the end of idle.
        assertEquals(BaseHelper.STATE_READY, NMHarlem.getAdmobRewardVideoState());
    }

    @Test
    public void chartboostMovieAndInterstitialsEndInTheGamesCallbacks() {
        // Before initCB there is no Chartboost helper: the state is -1 and a show fails with
        // false.
        assertEquals(-1, NMHarlem.getCBMovieState(0));
        NMHarlem.showCBMovie(2);
        assertCalled("onCBAdFinished(false, 2)");
        game.initCB();
        NMHarlem.showCBMovie(3);
        assertCalled("onCBAdFinished(false, 3)");
        NMHarlem.cacheCBMovie();
        NMHarlem.cacheCBInterstitial();
        NMHarlem.cacheCBStoryEndInterstitial();
        // Caching marks the location LOADING until the SDK's cache callback sets READY.
        assertEquals(BaseHelper.STATE_LOADING, NMHarlem.getCBMovieState(0));
        idle();
        assertTrue(NMHarlem.isReadyCBMovie(0));
        assertTrue(NMHarlem.isReadyCBInterstitial());
        assertTrue(NMHarlem.isReadyCBStoryEndInterstitial());
        assertEquals(BaseHelper.STATE_READY, NMHarlem.getCBInterstitialState());
        assertEquals(BaseHelper.STATE_READY, NMHarlem.getCBStoryEndInterstitialMovieState());

        NMHarlem.showCBMovie(5);
        idle();
        int finished = calls().indexOf("onCBAdFinished(true, 5)");
        assertTrue(finished >= 0);
        // For the rewarded movie, the end-card call must come right after the finish call.
        assertEquals("onCBCloseEndCard()", calls().get(finished + 1));
        calls().clear();
        NMHarlem.showCBInterstitial();
        NMHarlem.showCBStoryEndInterstitial();
        idle();
        // Both interstitial locations report true with request code 0, and showing uses up the
        // cached ad.
        assertEquals("[onCBAdFinished(true, 0), onCBAdFinished(true, 0)]", calls().toString());
        assertFalse(NMHarlem.isReadyCBInterstitial());
    }
}
