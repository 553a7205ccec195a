/*
 * Base for the app's Robolectric tests. Before each test it clears the game calls that
 * ShadowNMHarlem records, grants INTERNET and builds the NMHarlem activity through its full setup.
 * Helpers let tests run the main looper, read and assert the recorded calls, check log lines, wait
 * for Adjust packages and find views in the window. Adjust's handlers are replaced once when the
 * class loads, so the packages Adjust hands on land in a shared list instead of being sent.
 */
package jp.co.welrovan.nmharlem;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.adjust.sdk.ActivityPackage;
import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.IActivityHandler;
import com.adjust.sdk.IAttributionHandler;
import com.adjust.sdk.IPackageHandler;
import com.adjust.sdk.ISdkClickHandler;
import com.adjust.sdk.ResponseData;
import com.adjust.sdk.SdkClickResponseData;
import com.adjust.sdk.SessionParameters;
import com.adjust.sdk.SessionResponseData;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cocos2dcpp.ShadowNMHarlem;

/** Starts the game screen for each test; reads what the game and the SDKs received. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {

    /** Adjust's packages, caught in place of its network handlers. */
    static final List<ActivityPackage> adjustPackages = new CopyOnWriteArrayList<ActivityPackage>();

    static {
        // Runs once when the class loads, before any activity is built, so Adjust already has the
        // catcher as its package, click and attribution handler.
        AdjustCatcher catcher = new AdjustCatcher();
        AdjustFactory.setPackageHandler(catcher);
        AdjustFactory.setSdkClickHandler(catcher);
        AdjustFactory.setAttributionHandler(catcher);
    }

    ActivityController<NMHarlem> controller;
    NMHarlem game;

    @Before
    public void startGame() {
        // The record is static and shared across tests, so it is cleared before each one.
        ShadowNMHarlem.calls.clear();
        // as at install time
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // setup runs the activity through create, start and resume and makes it visible, so the
        // game's layouts exist when the test begins.
        controller = Robolectric.buildActivity(NMHarlem.class).setup();
        game = controller.get();
    }

    static void idle() {
        // Runs what is queued on the main looper, so posted callbacks reach the code under test
        // before the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> calls() {
        return ShadowNMHarlem.calls;
    }

    static void assertCalled(String call) {
        assertTrue(call + " not in " + calls(), calls().contains(call));
    }

    static void assertLogged(String tag, String message) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        assertTrue(message + " not in " + messages, messages.contains(message));
    }

    /** Waits for Adjust's own threads to hand on a package with that parameter. */
    static ActivityPackage awaitAdjust(String key, String value) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, for about 5 s in all, since Adjust hands packages on
        // from its own threads.
        for (int i = 0; i < 100; i++) {
            // adjustPackages is copy-on-write, so adds from those threads do not disturb this
            // iteration.
            for (ActivityPackage p : adjustPackages) if (value.equals(p.getParameters().get(key))) return p;
            Thread.sleep(50);
        }
        throw new AssertionError("Adjust got no package with " + key + "=" + value);
    }

    /** The views of that class under the screen's content, in order. */
    <T extends View> List<T> views(Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(game.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // Depth-first with the parent before its children, so found lists views in tree order,
        // which ad() in AdsTest relies on.
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    /**
     * Only records: addPackage and sendSdkClick store the package, and every other handler method
     * is empty, so nothing is sent.
     */
    private static class AdjustCatcher implements IPackageHandler, ISdkClickHandler, IAttributionHandler {
        @Override public void init(IActivityHandler handler, Context context, boolean startsSending) {}
        @Override public void addPackage(ActivityPackage activityPackage) { adjustPackages.add(activityPackage); }
        @Override public void sendFirstPackage() {}
        @Override public void sendNextPackage(ResponseData responseData) {}
        @Override public void closeFirstPackage(ResponseData responseData, ActivityPackage activityPackage) {}
        @Override public void pauseSending() {}
        @Override public void resumeSending() {}
        @Override public void updatePackages(SessionParameters sessionParameters) {}
        @Override public void teardown(boolean deleteState) {}
        @Override public void init(IActivityHandler handler, boolean startsSending) {}
        @Override public void sendSdkClick(ActivityPackage sdkClick) { adjustPackages.add(sdkClick); }
        @Override public void teardown() {}
        @Override public void init(IActivityHandler handler, ActivityPackage attributionPackage, boolean startsSending) {}
        @Override public void getAttribution() {}
        @Override public void checkSessionResponse(SessionResponseData sessionResponseData) {}
        @Override public void checkSdkClickResponse(SdkClickResponseData sdkClickResponseData) {}
    }
}
