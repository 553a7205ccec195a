package jp.co.welrovan.nmharlem;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cocos2dcpp.ShadowNMHarlem;

/**
 * Starts the program under Robolectric as a launcher tap does: ConversionActivity, then the
 * NMHarlem intent that it starts, brought to resumed. Prints what the game received.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        ConversionActivity launcher = Robolectric.buildActivity(ConversionActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("ConversionActivity started " + next + ", finishing: " + launcher.isFinishing());
        NMHarlem game = Robolectric.buildActivity(NMHarlem.class, next).setup().get();
        System.out.println("NMHarlem created, started and resumed (finishing: " + game.isFinishing() + "); the game received:");
        for (String call : ShadowNMHarlem.calls) System.out.println("  " + call);
    }
}
