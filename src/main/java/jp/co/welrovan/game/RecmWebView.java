package jp.co.welrovan.game;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import jp.co.welrovan.nmharlem.NMHarlem;
import jp.co.welrovan.otome.games.nightmareforeign.R;

public class RecmWebView {

	/**
	 * Sets is_show_req before posting. If dismissProgress runs before the posted runnable, it
	 * clears the flag and the runnable shows nothing.
	 */
	public static void showProgress(final Activity activity, final String lc_title, final String lc_message) {
		is_show_req = true;
		activity.runOnUiThread(new Runnable() {
			@Override public void run() {
				if( !is_show_req ) return;
				// The dialog is built on first use and reused for every later load on the same activity.
				if( _progress == null || _progress.getOwnerActivity() != activity ){
					_progress = new ProgressDialog(activity);
					_progress.setOwnerActivity(activity);
					_progress.setCancelable(false);
					_progress.setIndeterminate(true);
					_progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				}
				// A dialog already on screen keeps its old title and message.
				if( _progress.isShowing() ) return;
				_progress.setTitle(lc_title);
				_progress.setMessage(lc_message);
				_progress.show();
			}
		});
	}
	/**
	 * Clearing the flag here also cancels any show still queued by showProgress.
	 */
	public static void dismissProgress() {
		is_show_req = false;
		if( _progress != null && _progress.isShowing() ) _progress.cancel();
  }
	private static ProgressDialog _progress = null;

	/**
	 * Returns true when the overlay used the back press, either to step back a page or to close
	 * itself. Returns false while a load is pending or when no overlay is open.
	 */
	public static boolean goBack(){
		Log.i("RecmWebView", "goBack() is_show = " + is_show + " is_show_req=" + is_show_req);	
		if( is_show_req ) return false;
		if( is_show ){
			WebView view = mRootView.findViewById(R.id.view_recm_web_view);
			// Sets is_show_req at once, so repeated presses return false until the previous page
			// finishes loading and dismissProgress clears the flag.
			if( view.canGoBack() ){
				is_show_req = true;
				view.goBack();
			}else{
				// With no history left, the overlay closes the way the close button closes it, and
				// the spinner is also dismissed.
				is_show = false;
				dismissProgress();
				if( view != null ) view.destroy();
				mRootView.removeAllViews();
				NMHarlem.enableBGMSound(true);
			}
			return true; // 戻るボタンOFF
		}
		return false; // 戻るボタンON
	}

	public static void loadurl(final Activity activity,String url){
	
		activity.runOnUiThread(new Runnable() {
			@Override public void run() {
				// A new layout is inflated on every call. The shared container is added to each
				// activity only once and is emptied, not removed, on close.
				FrameLayout rootView = (FrameLayout)activity.getLayoutInflater().inflate(R.layout.recm_web_view, null);
				// The container belongs to one activity, so a call from a different activity
				// creates and attaches a new one.
				if( mRootView == null || mRootView.getContext() != activity ) {
					mRootView = new FrameLayout(activity);
					activity.addContentView(mRootView, new ViewGroup.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT) );
				}
				mRootView.addView(rootView);
				// 閉じるボタン
				Button btn_close = rootView.findViewById(R.id.btn_recm_web_view_close);
				// Destroys the WebView before emptying the container, then turns BGM back on.
				btn_close.setOnClickListener( new View.OnClickListener() {
					@Override public void onClick(View v) {
						is_show = false;
						WebView view = mRootView.findViewById(R.id.view_recm_web_view);
						if( view != null ) view.destroy();
						mRootView.removeAllViews();
						NMHarlem.enableBGMSound(true);
					}
				});
				is_show = true;
				NMHarlem.enableBGMSound(false);
				WebView view = rootView.findViewById(R.id.view_recm_web_view);
				// Transparent, so the game shows behind any part of the page that isn't drawn.
				view.setBackgroundColor(Color.TRANSPARENT);
				// Passing true drops the disk cache files as well, so each opened overlay fetches
				// fresh copies of its pages.
				view.clearCache(true);
				view.getSettings().setJavaScriptEnabled(true);
				view.setHorizontalScrollBarEnabled(false);
				view.setVerticalScrollBarEnabled(false);
				String userAgent = view.getSettings().getUserAgentString();
				// Appends a suffix to the default agent: for example "Mozilla/5.0 (...)" becomes
				// "Mozilla/5.0 (...);StoryApp", and the server receives this on every request from
				// the overlay.
				view.getSettings().setUserAgentString(userAgent+";StoryApp");
				view.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						Log.w("www", "shouldOverrideUrlLoading(A): " + url);
						if ((url.length() >= 9) && (url.substring(0, 9).equals("native://"))) {
							Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("native", "http")));
							activity.startActivity(intent);
							return (true);
						}
						if ((url.length() >= 10) && (url.substring(0, 10).equals("natives://"))) {
							Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("natives", "https")));
							activity.startActivity(intent);
							return (true);
						}
						return (false);
					}
					@TargetApi(Build.VERSION_CODES.N)
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
						String url = request.getUrl().toString();
						Log.w("www", "shouldOverrideUrlLoading(B): " + url);
						if ((url.length() >= 9) && (url.substring(0, 9).equals("native://"))) {
							Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("native", "http")));
							activity.startActivity(intent);
							return (true);
						}
						if ((url.length() >= 10) && (url.substring(0, 10).equals("natives://"))) {
							Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("natives", "https")));
							activity.startActivity(intent);
							return (true);
						}
						return (false);
					}
					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
						// Shows the spinner with an empty title at every page start, including
						// pages reached through goBack.
						showProgress(activity, "", "取得中...");
					}
					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						// Clears is_show_req, which lets goBack act on the next back press.
						dismissProgress();
					}
					@Override
					public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
						super.onReceivedError(view, request, error);
						dismissProgress();
					}
					@Override
					public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
						super.onReceivedHttpError(view, request, errorResponse);
						dismissProgress();
					}
					@Override
					public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
						super.onReceivedSslError(view, handler, error);
						// The default super implementation cancels the load, so the spinner is
						// dismissed here as well.
						dismissProgress();
					}
					@Override
					public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
						super.onReceivedClientCertRequest(view, request);
					}
					@Override
					public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
						super.onReceivedHttpAuthRequest(view, handler, host, realm);
					}
				});
				// The client is installed before loading, so the first page start already shows
				// the spinner.
				view.loadUrl(url);
			}
		});
	}
	
	/**
	 * True from a showProgress call or a goBack navigation until dismissProgress; goBack passes
	 * back presses through while it is set.
	 */
	private static boolean is_show_req = false;
	/**
	 * Set by loadurl and cleared by the close button or by goBack when it closes the overlay.
	 */
	public static boolean is_show = false;
	/**
	 * Container created on the first loadurl on an activity and reused afterwards.
	 */
	static FrameLayout mRootView = null;
}
