// Stand-in for IGAWorks' LiveOps (server push): no network, so it logs each call under the tag
// "IGAWorks".
package com.igaworks.liveops;

import android.content.Context;
import android.util.Log;

public class IgawLiveOps {

    public static void initialize(Context context) {
        Log.i("IGAWorks", "liveops initialize");
    }

    public static void setNotificationIconStyle(Context context, String smallIcon, String largeIcon, int color) {
        Log.i("IGAWorks", "liveops icons " + smallIcon + " " + largeIcon);
    }

    public static void resume(Context context) {
        Log.i("IGAWorks", "liveops resume");
    }
}
