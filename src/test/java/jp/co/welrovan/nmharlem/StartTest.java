/*
 * Covers start-up. ConversionActivity forwards to NMHarlem, and NMHarlem builds its views and
 * sends the time-zone offset on resume. An install referrer is passed on to IGAWorks and Adjust,
 * and onStartedGame starts the SDKs. The tests use the activity and controller that GameCase sets
 * up. Engine calls are read through calls(), log lines through assertLogged, and Adjust packages
 * through awaitAdjust.
 */
package jp.co.welrovan.nmharlem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.adjust.sdk.ActivityPackage;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.TimeZone;

import jp.co.welrovan.otome.games.nightmareforeign.R;

public class StartTest extends GameCase {

    @Test
    public void launcherStartsTheGameAsALauncherTapAndFinishes() {
        ConversionActivity launcher = Robolectric.buildActivity(ConversionActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(NMHarlem.class.getName(), next.getComponent().getClassName());
        // The flags must be exactly these two; together with the launcher category, the intent
        // matches one from a launcher tap.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, next.getFlags());
        assertTrue(next.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void gameScreenIsBuiltAndResumeSendsTheTimeZoneInMinutes() {
        ViewGroup content = game.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // web and movie roots, AdMob roots, loading indicator, five Ad Generation layouts
        assertEquals(10, content.getChildCount());
        // Each row holds the index passed to initAdgRect and showAdgRect, the ad id string, the
        // container and its close button.
        int[][] interstitials = {{2, R.string.adg_inter_one_adid, R.id.adg_inter_one, R.id.adg_inter_one_close},
                {3, R.string.adg_inter_two_adid, R.id.adg_inter_two, R.id.adg_inter_two_close}};
        for (int[] inter : interstitials) {
            View container = game.findViewById(inter[2]);
            assertEquals(View.GONE, container.getVisibility());
            NMHarlem.initAdgRect(game.getString(inter[1]), inter[0]);
            // Showing turns the GONE container VISIBLE, and its close button hides it again.
            NMHarlem.showAdgRect(true, game.getString(inter[1]), inter[0]);
            assertEquals(View.VISIBLE, container.getVisibility());
            game.findViewById(inter[3]).performClick();
            assertEquals(View.GONE, container.getVisibility());
        }
        TimeZone saved = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
            // Tokyo is UTC+9, so the resume must send 9 × 60 = 540; the finally block puts the
            // default time zone back so other tests are not affected.
            controller.pause().resume();
            assertEquals("setTimezoneOffset(540)", calls().get(calls().size() - 1));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void installReferrerReachesIgaworksAndAdjust() throws Exception {
        // The referrer arrives percent-encoded: IGAWorks logs it exactly as sent, while Adjust's
        // click package carries it decoded as utm_source=test.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source%3Dtest");
        game.sendBroadcast(referrer.setPackage(game.getPackageName()));
        idle();
        assertLogged("IGAWorks", "referrer utm_source%3Dtest");
        NMHarlem.onStartedGame(); // Adjust starts and hands on what it was sent before
        assertEquals("/sdk_click", awaitAdjust("referrer", "utm_source=test").getPath());
    }

    @Test
    public void startedGameStartsTheSdksWithTheInstallsUuidThenTellsTheGame() throws Exception {
        NMHarlem.onStartedGame();
        // createUUID must give the same id on every call, which the setUserId check after the
        // second start relies on.
        String uuid = FileUtil.createUUID();
        assertLogged("IGAWorks", "setUserId " + uuid);
        assertEquals("onInitializedSDK()", calls().get(calls().size() - 1));
        ActivityPackage session = awaitAdjust("app_token", game.getString(R.string.adjust_token));
        assertEquals("sandbox", session.getParameters().get("environment"));
        // later pauses and resumes forward the sessions; a later start keeps the install's UUID
        ShadowLog.clear();
        // Because ShadowLog was cleared, these checks see only the new session lines.
        controller.pause();
        assertLogged("IGAWorks", "endSession");
        controller.resume();
        assertLogged("IGAWorks", "startSession");
        // A second NMHarlem instance, once started, must log the same user id.
        Robolectric.buildActivity(NMHarlem.class).setup();
        NMHarlem.onStartedGame();
        assertLogged("IGAWorks", "setUserId " + uuid);
    }
}
