// Stand-in for the IGAWorks install referrer receiver: no network, so it logs the referrer under
// the tag "IGAWorks".
package com.igaworks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IgawReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(IgawCommon.TAG, "referrer " + intent.getStringExtra("referrer"));
    }
}
