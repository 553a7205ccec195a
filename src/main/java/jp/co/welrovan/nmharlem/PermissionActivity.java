package jp.co.welrovan.nmharlem;

import android.content.Context;

/**
 * Keeps the game's context for runtime permission requests.
 */
public class PermissionActivity {

    private static Context context = null;

    public static void setContext(Context ctx) {
        context = ctx;
    }
}
