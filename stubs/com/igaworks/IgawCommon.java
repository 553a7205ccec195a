// Stand-in for the IGAWorks SDK's common part: no network. It logs each call under the tag
// "IGAWorks", as the SDK would report it to its server.
package com.igaworks;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class IgawCommon {

    static final String TAG = "IGAWorks";

    public static void autoSessionTracking(Application application) {
        Log.i(TAG, "autoSessionTracking");
    }

    public static void setUserId(Context context, String userId) {
        Log.i(TAG, "setUserId " + userId);
    }

    public static void startSession(Context context) {
        Log.i(TAG, "startSession");
    }

    public static void endSession() {
        Log.i(TAG, "endSession");
    }
}
