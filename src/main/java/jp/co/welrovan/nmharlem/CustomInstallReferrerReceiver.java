/*
 * Receives the install-referrer broadcast, logs its action and its "referrer" extra, and passes
 * the same intent first to a new IGAWorks receiver and then to a new Adjust receiver.
 */
package jp.co.welrovan.nmharlem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.igaworks.IgawReceiver;

public class CustomInstallReferrerReceiver extends BroadcastReceiver {

    /*
     * Googleストアインストール時に流れる
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // getStringExtra returns null when the extra is missing, and the log then shows "null".
        Log.i("==============", "(CustomInstallReferrerReceiver) act="+intent.getAction()+" data="+intent.getStringExtra("referrer"));
        
        // IGAWorksのCV情報取得
        (new IgawReceiver()).onReceive(context, intent);
        // Adjustのインストール情報取得
        (new AdjustReferrerReceiver()).onReceive(context, intent);
    }
}
