/*
 * Drives NMHarlem's overlays through its static entry points and checks the views, dialogs,
 * intents and engine calls they produce: local asset panels, the web overlay with its spinner and
 * back-key handling, the exit dialog, the opening movie, the language list and the loading
 * indicator. Each test works on the activity and controller that GameCase supplies. Engine calls
 * are checked through calls() and assertCalled in the name(args) form that ShadowNMHarlem records.
 * idle() runs posted main-thread work before a check. Robolectric shadows give back the loaded
 * URLs, started intents, video paths and dialogs.
 */
package jp.co.welrovan.nmharlem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;

import jp.co.welrovan.otome.games.nightmareforeign.R;

public class OverlayTest extends GameCase {

    @Test
    @Config(qualifiers = "w640dp-h960dp")
    public void localPanelsLoadAssetPagesAtScaledPlacesAndOpenNativeLinksInTheBrowser() {
        // The last argument is the panel's id: ServiceExist gives 1 for it while the panel is up,
        // and ServiceRemove takes it away again.
        NMHarlem.ServiceRequestLocalLeft("left", 10, 20, 100, 50, 101);
        NMHarlem.ServiceRequestLocalCenter("center", 10, 20, 100, 50, 102);
        assertEquals(1, NMHarlem.ServiceExist(101));
        List<WebView> panels = views(WebView.class);
        assertEquals("file:///android_asset/left.html", shadowOf(panels.get(0)).getLastLoadedUrl());
        assertEquals("file:///android_asset/center.html", shadowOf(panels.get(1)).getLastLoadedUrl());
        // 640 px wide over the 320-wide layout: scale 2
        LinearLayout.LayoutParams left = (LinearLayout.LayoutParams) panels.get(0).getLayoutParams();
        LinearLayout.LayoutParams center = (LinearLayout.LayoutParams) panels.get(1).getLayoutParams();
        // Left multiplies each argument by 2: 100x50 becomes 200x100, and the position 10,20
        // becomes margins 20,40.
        assertEquals("200x100 at 20,40", left.width + "x" + left.height + " at " + left.leftMargin + "," + left.topMargin);
        // The same arguments through Center end at 40,520 rather than 20,40, so Center places the
        // panel by more than the scale alone.
        assertEquals("200x100 at 40,520", center.width + "x" + center.height + " at " + center.leftMargin + "," + center.topMargin);
        for (WebView panel : panels) {
            assertTrue(shadowOf(panel).getWebViewClient().shouldOverrideUrlLoading(panel, "native://example.com/a"));
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass of the
            // loop sees only its own panel's launch.
            assertEquals("http://example.com/a", shadowOf(game).getNextStartedActivity().getDataString());
        }
        NMHarlem.ServiceRemove(101);
        assertEquals(0, NMHarlem.ServiceExist(101));
        // Only panel 102 is left after 101 is removed.
        assertEquals(1, views(WebView.class).size());
    }

    @Test
    public void webOverlayTurnsBgmOffShowsASpinnerFollowsLinksAndClosesByBackKeyOrButton() {
        // Opening the overlay must mute the game's BGM through the engine.
        NMHarlem.showRecmWebView("https://example.com/recm");
        WebView web = game.findViewById(R.id.view_recm_web_view);
        assertEquals("https://example.com/recm", shadowOf(web).getLastLoadedUrl());
        assertCalled("enableBGMSound(false)");
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "natives://example.com/x"));
        assertEquals("https://example.com/x", shadowOf(game).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "native://example.com/y"));
        assertEquals("http://example.com/y", shadowOf(game).getNextStartedActivity().getDataString());

        // onPageStarted shows a spinner dialog, which getLatestDialog returns as the most recent
        // one shown.
        client.onPageStarted(web, "https://example.com/recm", null);
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        pressBack(); // passes through while the page loads
        assertNotNull(game.findViewById(R.id.view_recm_web_view));
        // Once the page has finished, the spinner is gone and a back press closes the overlay.
        client.onPageFinished(web, "https://example.com/recm");
        assertFalse(spinner.isShowing());
        pressBack();
        assertNull(game.findViewById(R.id.view_recm_web_view));
        // Closing must turn the BGM back on, and that must be the last engine call.
        assertEquals("enableBGMSound(true)", calls().get(calls().size() - 1));

        // A second open checks that the close button takes the same path as the back key.
        NMHarlem.showRecmWebView("https://example.com/recm");
        game.findViewById(R.id.btn_recm_web_view_close).performClick();
        assertNull(game.findViewById(R.id.view_recm_web_view));
        assertEquals("enableBGMSound(true)", calls().get(calls().size() - 1));
    }

    @Test
    public void webOverlayAndItsSpinnerOpenOnTheRebuiltScreen() {
        NMHarlem.showRecmWebView("https://example.com/recm");
        WebView web = game.findViewById(R.id.view_recm_web_view);
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://example.com/recm", null);
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://example.com/recm");
        game.findViewById(R.id.btn_recm_web_view_close).performClick();
        // recreate destroys the activity and builds a new one, so game must be read again from the
        // controller before the overlay is reopened.
        controller.recreate();
        game = controller.get();
        NMHarlem.showRecmWebView("https://example.com/recm");
        web = game.findViewById(R.id.view_recm_web_view);
        assertNotNull(web);
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://example.com/recm", null);
        // The spinner's owner must be the rebuilt activity, so NMHarlem must not show dialogs on
        // the destroyed instance.
        assertSame(game, ShadowDialog.getLatestDialog().getOwnerActivity());
    }

    /**
     * Sends a whole back press, down then up, and requires the activity to consume both events; if
     * either dispatch returns false, the test fails.
     */
    private void pressBack() {
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void exitDialogEndsTheGameOnlyOnYes() {
        NMHarlem.showAidExit();
        // No must leave the engine alone; idle() first runs any posted work, so a late cocosEnd
        // would still be caught.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(calls().contains("cocosEnd()"));
        NMHarlem.showAidExit();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertCalled("cocosEnd()");
    }

    @Test
    public void openingMoviePlaysTheLanguagesClipAtTheGivenVolumeAndEnds() {
        AudioManager audio = game.getSystemService(AudioManager.class);
        // The music volume starts at 10 so that the movie's change to it can be checked.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        // These arguments pick opening_movie_fr; the second call's arguments pick
        // opening_movie_de.
        NMHarlem.playOpeningMovie(1, 0.5f, 3);
        VideoView video = game.findViewById(R.id.movie_videoView);
        assertEquals("android.resource://" + game.getPackageName() + "/" + R.raw.opening_movie_fr, shadowOf(video).getVideoPath());
        // 0.5 of the starting 10 gives 5, so the movie sets the music stream to the given fraction
        // of the current volume.
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // A pause and resume while the movie plays must neither end it nor stop the tap from
        // skipping it.
        controller.pause().resume();
        game.findViewById(R.id.movie_frame).performClick(); // skip by tap
        assertCalled("openingMovieEnd()");
        // Ending the movie puts back the volume of 10 that it found.
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertNull(game.findViewById(R.id.movie_videoView));

        calls().clear();
        NMHarlem.playOpeningMovie(0, 1f, 4);
        video = game.findViewById(R.id.movie_videoView);
        assertEquals("android.resource://" + game.getPackageName() + "/" + R.raw.opening_movie_de, shadowOf(video).getVideoPath());
        // With these arguments the frame doesn't take taps, so only completion ends the movie.
        assertFalse(game.findViewById(R.id.movie_frame).isClickable());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertCalled("openingMovieEnd()");
        NMHarlem.playOpeningMovie(0, 1f, 0);
        // stopOpeningMovie removes the video view directly; the test doesn't require an
        // openingMovieEnd for it.
        NMHarlem.stopOpeningMovie();
        assertNull(game.findViewById(R.id.movie_videoView));
    }

    @Test
    public void languageChoiceReachesTheGameAsItsCode() {
        NMHarlem.showSelectLangListView(1);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // With argument 1 the title is lang_select_list_title_4.
        assertEquals(game.getString(R.string.lang_select_list_title_4), dialog.getTitle());
        // The third item (index 2) reaches the engine as code 4, so list positions and language
        // codes are not the same numbers.
        dialog.clickOnItem(2);
        assertCalled("onSelectedLanguage(4)");
    }

    @Test
    public void loadingIndicatorShowsWhileTheGameThreadWaitsAndHides() throws Exception {
        // showIndicator runs off the main thread, as a game thread would call it. The loop keeps
        // running the main looper in 20 ms steps until that thread ends, so the call can return if
        // it waits for work it posted.
        Thread gameThread = new Thread(NMHarlem::showIndicator);
        gameThread.start();
        while (gameThread.isAlive()) {
            idle();
            gameThread.join(20);
        }
        View indicator = views(ProgressBar.class).get(0);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(View.VISIBLE, ((View) indicator.getParent()).getVisibility());
        // hideIndicator is called from the test thread without waiting, so the loop polls up to
        // 100 times, 20 ms apart (about 2 s), and runs posted work each time.
        NMHarlem.hideIndicator();
        for (int i = 0; i < 100 && indicator.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            idle();
        }
        // Both the bar and its parent end INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, indicator.getVisibility());
        assertEquals(View.INVISIBLE, ((View) indicator.getParent()).getVisibility());
    }
}
