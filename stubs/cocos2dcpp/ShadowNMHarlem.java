// Stand-in for the game's native library cocos2dcpp (C++ and the engine, not rebuilt here): a
// Robolectric shadow of NMHarlem that implements each native method by recording the call with
// its arguments, so the start and the tests can read what the game received.
package cocos2dcpp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(className = "jp.co.welrovan.nmharlem.NMHarlem", isInAndroidSdk = false)
public class ShadowNMHarlem extends ShadowActivity {

    /** Every call the game received, in order, as name(arg, arg, ...). */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String name, Object... args) {
        String text = Arrays.deepToString(args);
        calls.add(name + "(" + text.substring(1, text.length() - 1) + ")");
    }

    @Implementation protected static void enableBGMSound(boolean bEnable) { record("enableBGMSound", bEnable); }
    @Implementation protected void cocosEnd() { record("cocosEnd"); }
    @Implementation protected void addTicket(int a_ticketData) { record("addTicket", a_ticketData); }
    @Implementation protected void keyBackEvent() { record("keyBackEvent"); }
    @Implementation protected void openingMovieEnd() { record("openingMovieEnd"); }
    @Implementation protected void showAfterBanner(boolean isON) { record("showAfterBanner", isON); }
    @Implementation protected static void onSendMailResult(boolean isSend) { record("onSendMailResult", isSend); }
    @Implementation protected static void onFinishedPurchase(int a_State, String lc_ProductId) { record("onFinishedPurchase", a_State, lc_ProductId); }
    @Implementation protected static void onFinishedBonusStoryPurchase(int a_State, String lc_ProductId) { record("onFinishedBonusStoryPurchase", a_State, lc_ProductId); }
    @Implementation protected static void onBonusStoryPurchase(String lc_ProductId) { record("onBonusStoryPurchase", lc_ProductId); }
    @Implementation protected static void onPurchase(String lc_ProductId) { record("onPurchase", lc_ProductId); }
    @Implementation protected static void onSuccessGetProductId(String[] productId, String[] title, String[] desc, String[] price) { record("onSuccessGetProductId", productId, title, desc, price); }
    @Implementation protected static void onSuccessGetBonusStoryProductId(String[] productId, String[] title, String[] desc, String[] price) { record("onSuccessGetBonusStoryProductId", productId, title, desc, price); }
    @Implementation protected static void onInitializedSDK() { record("onInitializedSDK"); }
    @Implementation protected static void setTimezoneOffset(int timezone_offset_min) { record("setTimezoneOffset", timezone_offset_min); }
    @Implementation protected static void onAdmobRewardVideoFinished(boolean finished, int request_code) { record("onAdmobRewardVideoFinished", finished, request_code); }
    @Implementation protected static void onCBAdFinished(boolean finished, int request_code) { record("onCBAdFinished", finished, request_code); }
    @Implementation protected static void onCBCloseEndCard() { record("onCBCloseEndCard"); }
    @Implementation protected static void onSelectedLanguage(int lang) { record("onSelectedLanguage", lang); }
}
