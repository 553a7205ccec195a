// Stand-in for the in-app billing helper and the store behind it: no network, and it answers
// unpaid. Setup succeeds; nothing is owned; a purchase flow ends in a failure result, posted to the
// main thread as the store answers after its screen closes; consuming succeeds; product details
// come from catalog.properties beside this file. Only code among the tests may mark a purchase
// paid or owned, through the package-private fields below.
package jp.co.moregames.InAppBilling.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    /** The store's record of what this user owns and has not consumed, by SKU. */
    static final Map<String, Purchase> owned = new HashMap<String, Purchase>();
    /** Whether the next purchase flow is paid. */
    static boolean paysNext = false;

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean debugLog = false;

    public IabHelper(Context ctx, String base64PublicKey) {}

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        main.post(new Runnable() {
            @Override public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        main.post(new Runnable() {
            @Override public void run() {
                try {
                    listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                            queryInventory(true, null));
                } catch (IabException e) {
                    listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, e.getMessage()), null);
                }
            }
        });
    }

    /** What is owned and, if asked, the details of the owned products and of moreSkus, as the store gives them. */
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        Inventory inventory = new Inventory();
        synchronized (owned) {
            inventory.purchases.putAll(owned);
        }
        if (querySkuDetails) {
            List<String> skus = new ArrayList<String>(inventory.purchases.keySet());
            if (moreSkus != null) skus.addAll(moreSkus);
            Properties catalog = new Properties();
            try (InputStreamReader in = new InputStreamReader(
                    IabHelper.class.getResourceAsStream("catalog.properties"), StandardCharsets.UTF_8)) {
                catalog.load(in);
            } catch (IOException e) {
                throw new IabException("catalog unreadable: " + e.getMessage());
            }
            for (String sku : skus) {
                String entry = catalog.getProperty(sku);
                if (entry == null) continue;
                String[] fields = entry.split("\\|", 3);
                inventory.details.put(sku, new SkuDetails(sku, fields[0], fields[1], fields[2]));
            }
        }
        if (debugLog) Log.d("IabHelper", "inventory " + inventory.purchases.keySet() + " " + inventory.details.keySet());
        return inventory;
    }

    public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
            final OnIabPurchaseFinishedListener listener, final String extraData) {
        main.post(new Runnable() {
            @Override public void run() {
                if (!paysNext) {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
                    return;
                }
                paysNext = false;
                Purchase purchase = new Purchase(sku, extraData);
                synchronized (owned) {
                    owned.put(sku, purchase);
                }
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
            }
        });
    }

    /** The stand-in opens no store screen, so no activity result is its own. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        main.post(new Runnable() {
            @Override public void run() {
                listener.onConsumeFinished(purchase, consume(purchase));
            }
        });
    }

    public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
        main.post(new Runnable() {
            @Override public void run() {
                List<IabResult> results = new ArrayList<IabResult>();
                for (Purchase purchase : purchases) results.add(consume(purchase));
                listener.onConsumeMultiFinished(purchases, results);
            }
        });
    }

    private IabResult consume(Purchase purchase) {
        synchronized (owned) {
            owned.remove(purchase.getSku());
        }
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
    }

    public void dispose() {}
}
