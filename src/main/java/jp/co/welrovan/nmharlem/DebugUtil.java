package jp.co.welrovan.nmharlem;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Whether this is a debug build, read from the app's debuggable flag.
 */
public class DebugUtil {

    public static boolean isDebug = false;

    public static void init(Context context) {
        isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
