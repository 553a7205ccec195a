package jp.co.moregames.InAppBilling.utils;

/** Test-only access to the store stand-in: marks purchases paid or owned. */
public class Store {

    public static void clear() {
        IabHelper.owned.clear();
        IabHelper.paysNext = false;
    }

    public static void payNext() {
        IabHelper.paysNext = true;
    }

    public static void own(String sku, String payload) {
        IabHelper.owned.put(sku, new Purchase(sku, payload));
    }

    public static boolean owns(String sku) {
        return IabHelper.owned.containsKey(sku);
    }
}
