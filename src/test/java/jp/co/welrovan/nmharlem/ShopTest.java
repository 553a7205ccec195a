/*
 * Checks NMHarlem's two in-app shops, jewels and bonus stories: listing products, buying, granting
 * purchases already owned when a list is asked for, and the tracking that a grant sends. The store
 * is emptied before each test, so no ownership or queued payment carries over from another test.
 * Without Store.payNext a purchase is reported as started and then finished with state 0 and an
 * empty id. A paid or restored grant reports state 1 with the id and leaves the product no longer
 * owned.
 */
package jp.co.welrovan.nmharlem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.adjust.sdk.ActivityPackage;

import org.junit.Before;
import org.junit.Test;

import jp.co.moregames.InAppBilling.utils.Store;

public class ShopTest extends GameCase {

    static final String JEWEL_1 = "jp.co.welrovan.otome.games.nightmareforeign_jewel001";
    static final String JEWEL_2 = "jp.co.welrovan.otome.games.nightmareforeign_jewel002";
    static final String BONUS = "jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_1_2_11";

    @Before
    public void emptyStore() {
        Store.clear();
    }

    @Test
    public void jewelShopListsProductsAndGrantsOnlyPaidPurchases() throws Exception {
        NMHarlem.onStartedGame();
        NMHarlem.getSkuDetailsList(new String[] {JEWEL_1, JEWEL_2});
        idle();
        // The reply is four parallel arrays (ids, titles, descriptions, prices) in the order of
        // the request.
        assertCalled("onSuccessGetProductId([" + JEWEL_1 + ", " + JEWEL_2 + "], [Jewels 1, Jewels 2], "
                + "[Jewel pack 1, Jewel pack 2], [¥120, ¥600])");
        NMHarlem.purchaseProductId(JEWEL_1);
        idle();
        assertCalled("onPurchase(" + JEWEL_1 + ")");
        assertCalled("onFinishedPurchase(0, )");

        Store.payNext();
        NMHarlem.purchaseProductId(JEWEL_1);
        idle();
        assertCalled("onFinishedPurchase(1, " + JEWEL_1 + ")");
        // The granted jewel is no longer owned, so it can be bought again.
        assertFalse(Store.owns(JEWEL_1));
        assertLogged("IGAWorks", "buy " + JEWEL_1);
        // The jewel's Adjust event carries the price as revenue 120.00000 in JPY.
        ActivityPackage event = awaitAdjust("event_token", "nwtaf0");
        assertEquals("120.00000", event.getParameters().get("revenue"));
        assertEquals("JPY", event.getParameters().get("currency"));
    }

    @Test
    public void restoredJewelPurchaseIsGrantedOnlyWithItsOwnPayload() {
        // Only a purchase whose payload equals createPayload(id) is granted; the forged one is
        // reported with state 0, yet it also ends up no longer owned.
        Store.own(JEWEL_1, NMHarlem.createPayload(JEWEL_1));
        Store.own(JEWEL_2, "forged");
        NMHarlem.getSkuDetailsList(new String[] {JEWEL_1, JEWEL_2});
        idle();
        assertCalled("onFinishedPurchase(1, " + JEWEL_1 + ")");
        assertCalled("onFinishedPurchase(0, " + JEWEL_2 + ")");
        assertLogged("CBAnalytics", "purchase " + JEWEL_1 + " ¥120 JPY");
        assertFalse(Store.owns(JEWEL_1));
        assertFalse(Store.owns(JEWEL_2));
    }

    @Test
    public void bonusStoryShopListsProductsAndGrantsPaidPurchases() throws Exception {
        NMHarlem.onStartedGame();
        NMHarlem.getBonusStorySkuDetailsList(new String[] {BONUS});
        idle();
        assertCalled("onSuccessGetBonusStoryProductId([" + BONUS + "], [Bonus story main_1_2_11], "
                + "[Bonus story main 1 2 11], [¥360])");
        NMHarlem.purchaseBonusStoryProductId(BONUS);
        idle();
        assertCalled("onBonusStoryPurchase(" + BONUS + ")");
        assertCalled("onFinishedBonusStoryPurchase(0, )");

        Store.payNext();
        NMHarlem.purchaseBonusStoryProductId(BONUS);
        idle();
        assertCalled("onFinishedBonusStoryPurchase(1, " + BONUS + ")");
        // The bonus story has its own Adjust event token, with revenue 360.00000.
        assertEquals("360.00000", awaitAdjust("event_token", "6livmh").getParameters().get("revenue"));
    }

    @Test
    public void restoredBonusStoryPurchaseWithItsPayloadIsGranted() {
        Store.own(BONUS, NMHarlem.createPayload(BONUS));
        NMHarlem.getBonusStorySkuDetailsList(new String[] {BONUS});
        idle();
        assertCalled("onFinishedBonusStoryPurchase(1, " + BONUS + ")");
        assertLogged("CBAnalytics", "purchase " + BONUS + " ¥360 JPY");
        assertFalse(Store.owns(BONUS));
    }

    @Test
    public void unknownProductInTheBonusStoryListGivesNulls() {
        NMHarlem.getBonusStorySkuDetailsList(new String[] {BONUS, "unknown"});
        idle();
        // One unknown id makes all four arrays null, not a shorter list.
        assertCalled("onSuccessGetBonusStoryProductId(null, null, null, null)");
    }
}
