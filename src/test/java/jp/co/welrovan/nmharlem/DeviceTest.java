/*
 * Robolectric tests of the game's device calls, run on the screen that GameCase starts. They cover
 * device facts, browser and mail intents, saving an image, local push alarms, and the networks the
 * build leaves off. Intents are read from the activity's shadow as started ones rather than run.
 * The local push test fires a scheduled alarm by hand.
 */
package jp.co.welrovan.nmharlem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.nio.file.Files;

public class DeviceTest extends GameCase {

    /**
     * The sw600dp qualifier gives a tablet-sized screen, and the manufacturer is set on the Build
     * shadow before the game reads it.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void deviceFactsComeFromTheDevice() {
        ShadowBuild.setManufacturer("Acme");
        assertTrue(NMHarlem.isTablet());
        assertEquals(1, NMHarlem.getVersionCode());
        assertEquals("Acme", NMHarlem.getDeviceManufacturer());
    }

    @Test
    public void urlsOpenInTheBrowserAndReviewMailReportsItsResult() {
        ShadowActivity screen = shadowOf(game);
        NMHarlem.goURL("https://example.com/a", 0);
        assertEquals("https://example.com/a", screen.getNextStartedActivity().getDataString());
        NMHarlem.launchUrl("https://example.com/b");
        Intent view = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://example.com/b", view.getAction() + " " + view.getDataString());

        NMHarlem.sendMail("a@example.com", "Subject", "Text");
        Intent mail = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO + " mailto:a@example.com Subject Text", mail.getAction() + " " + mail.getDataString()
                + " " + mail.getStringExtra(Intent.EXTRA_SUBJECT) + " " + mail.getStringExtra(Intent.EXTRA_TEXT));
        NMHarlem.sendMailForReview("a@example.com", "Review", "Text");
        // Unlike sendMail, the review mail is started for a result, so the game can be told when
        // the mail screen returns.
        ShadowActivity.IntentForResult review = screen.getNextStartedActivityForResult();
        assertEquals("mailto:a@example.com", review.intent.getDataString());
        assertFalse(calls().contains("onSendMailResult(true)"));
        // Even a cancelled result reports true to the game.
        screen.receiveResult(review.intent, Activity.RESULT_CANCELED, null);
        assertCalled("onSendMailResult(true)");
    }

    @Test
    public void stillIsSavedToThePath() throws Exception {
        File still = new File(game.getCacheDir(), "still.png");
        byte[] bytes = {1, 2, 3, 4};
        NMHarlem.saveStill(bytes, still.getPath());
        assertArrayEquals(bytes, Files.readAllBytes(still.toPath()));
    }

    @Test
    public void localPushShowsItsMessageAtItsTimeUnlessCancelled() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        long now = System.currentTimeMillis();
        // Each request takes a delay in seconds, a message and a label. The second daily request
        // replaces the first and weekly is cancelled, which leaves two alarms: daily and monthly.
        NMHarlem.RequestLocalPush(600, "earlier", "daily");
        NMHarlem.RequestLocalPush(60, "Come back", "daily");
        NMHarlem.RequestLocalPush(60, "Cancelled", "weekly");
        NMHarlem.CancelLocalPush("weekly");
        NMHarlem.RequestLocalPush(2592000, "A month on", "monthly");
        assertEquals(2, alarms.getScheduledAlarms().size());
        long latest = 0;
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) latest = Math.max(latest, scheduled.getTriggerAtMs());
        // 2592000 seconds is 30 days, or 2592000000 ms after now; the 5000 ms margin allows for
        // time passing during the test.
        assertTrue(Math.abs(latest - (now + 2592000000L)) < 5000);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The next alarm is daily's at now plus 60 s, since its 600 s request was replaced.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - (now + 60000)) < 5000);
        alarms.fireAlarm(alarm);
        // idle lets the broadcast reach LocalPushReceiver, which posts a single notification
        // carrying daily's newer message.
        idle();
        NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("Come back", shadowOf(shown).getContentText());
    }

    @Test
    public void networksLeftDisabledAnswerNothing() {
        // The four states sum to -4 when each one is -1, and adding 3 gives the expected -1.
        assertEquals(-1, NMHarlem.getAdColonyState(0) + NMHarlem.getSmaadState(0) + NMHarlem.getVungleState() + NMHarlem.getMaioState(0) + 3);
        assertFalse(NMHarlem.isReadyAdColony(0) || NMHarlem.isReadySmaad(0) || NMHarlem.isReadyVungle() || NMHarlem.isReadyMaio(0)
                || NMHarlem.isFirstShowAppliPromotionWallOnToday());
        calls().clear();
        NMHarlem.showAdColony(1);
        NMHarlem.showSmaad(1);
        NMHarlem.showVungle(1);
        NMHarlem.showMaio(1);
        NMHarlem.showAppliPromotionWall();
        NMHarlem.showAppliPromotionWallPopup();
        NMHarlem.showAdWall();
        idle();
        // No call to a disabled network may reach the game or start an activity.
        assertTrue(calls().isEmpty());
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }
}
