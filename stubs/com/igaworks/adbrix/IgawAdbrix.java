// Stand-in for IGAWorks' adbrix purchase tracking: no network, so it logs the purchase under the
// tag "IGAWorks".
package com.igaworks.adbrix;

import android.util.Log;

public class IgawAdbrix {

    public static void buy(String productId) {
        Log.i("IGAWorks", "buy " + productId);
    }
}
