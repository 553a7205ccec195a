/*
 * Starts NMHarlem the way the home screen would (ACTION_MAIN with CATEGORY_LAUNCHER), then
 * finishes itself at once so that only NMHarlem remains; creation and destruction are logged.
 */
package jp.co.welrovan.nmharlem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class ConversionActivity extends Activity {
    private static final String TAG = "conversion";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Log.i(TAG, "onCreate()");

        Intent intent = new Intent(this, NMHarlem.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        // NEW_TASK lets the start run outside an existing task, and RESET_TASK_IF_NEEDED resets
        // NMHarlem's task when it is brought forward.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        startActivity(intent);

        finish();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy()");
        super.onDestroy();
    }
}
