// Stand-in for the AppLovin SDK (an AdMob mediation network): initialising does nothing here.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    public static void initializeSdk(Context context) {}
}
