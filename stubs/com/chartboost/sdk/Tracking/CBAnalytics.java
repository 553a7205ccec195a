// Stand-in for Chartboost's purchase tracking: no network, so a tracked purchase is only logged.
package com.chartboost.sdk.Tracking;

import android.util.Log;

public class CBAnalytics {

    public static void trackInAppGooglePlayPurchaseEvent(String title, String description, String price,
            String currency, String productID, String purchaseData, String purchaseSignature) {
        Log.i("CBAnalytics", "purchase " + productID + " " + price + " " + currency);
    }
}
