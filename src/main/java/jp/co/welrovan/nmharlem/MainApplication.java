package jp.co.welrovan.nmharlem;

import android.app.Application;

/**
 * The application. SDKs that want the Application rather than an activity take it from here.
 */
public class MainApplication extends Application {

    private static MainApplication instance = null;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
