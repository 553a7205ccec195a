/*
 * Hosts the game's native engine in an Android activity and offers static bridge methods that the
 * native side calls, with native callbacks declared to send results back. One static activity
 * reference, set in onCreate, lets those static methods post UI work with runOnUiThread. The view
 * layers added in onCreate are kept in static fields and reused: asset web views, the opening
 * movie, banner roots, a loading overlay and the inflated ad containers. In-app billing runs as
 * two parallel tracks, main items and bonus story items, each with its own IabHelper, SKU list,
 * detail cache and listeners. Each track queries owned items, checks a locally stored payload,
 * consumes them, then fetches prices for the native store. Ad and analytics SDKs are started from
 * onStartedGame and then driven by the lifecycle callbacks, which skip session calls until
 * isInitializedSDK_ is set.
 */
package jp.co.welrovan.nmharlem;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Tracking.CBAnalytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.liveops.IgawLiveOps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import jp.co.welrovan.ad.AdGenerationHelper;
import jp.co.welrovan.ad.AdmobInterstitialHelper;
import jp.co.welrovan.ad.AdmobNativeHelper;
import jp.co.welrovan.ad.AdmobRewardVideoHelper;
import jp.co.welrovan.ad.BaseHelper;
import jp.co.welrovan.ad.ChartboostHelper;
import jp.co.welrovan.ad.MovieAdFinishListener;
import jp.co.welrovan.game.RecmWebView;
import jp.co.welrovan.localpush.LocalPushManager;
import jp.co.welrovan.otome.games.nightmareforeign.R;
import jp.co.moregames.InAppBilling.utils.IabException;
import jp.co.moregames.InAppBilling.utils.IabHelper;
import jp.co.moregames.InAppBilling.utils.IabResult;
import jp.co.moregames.InAppBilling.utils.Inventory;
import jp.co.moregames.InAppBilling.utils.Purchase;
import jp.co.moregames.InAppBilling.utils.SkuDetails;

import org.apache.commons.codec.binary.Base64;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * A Cocos2dxActivity subclass whose static members outlive a single activity instance, so state
 * such as ad unit ids carries over when the activity is created again in the same process.
 */
public class NMHarlem extends Cocos2dxActivity {

	private static final String TAG = "NMHarlem::";

	static
	{
		// Every native method declared below resolves against this library, and the static block
		// runs when the class loads, ahead of onCreate.
		System.loadLibrary("cocos2dcpp");
	}

	/**
	 * Set in onCreate and read by every static bridge method, so any bridge call made before
	 * onCreate finds it null.
	 */
	static private NMHarlem activity = null;

	static public native void enableBGMSound(boolean bEnable);

	static private Resources resource;
	static private int windowWidth = 0;
	static private int windowHeight = 0;
	/**
	 * Width, in layout units, of the space that native web view coordinates use; the
	 * ServiceRequest methods divide the screen width by it to get the pixel scale.
	 */
	static private float WEB_VIEW_CONTENT_SIZE = 320;
	static private LinearLayout mWebViewRoot;
	/**
	 * Web views keyed by the caller's tag; entries are written on the UI thread and read by
	 * ServiceExist on the caller's thread.
	 */
	static private HashMap<Integer, WebView> mWebViews = new HashMap<Integer, WebView>();

	static private LinearLayout mVideoViewRoot = null;
	static private VideoView mVideoView = null;
	/**
	 * Playback position in milliseconds, captured on pause, restored on resume and reset to 0 when
	 * the movie stops.
	 */
	static private int seekPoint = 0;
	/**
	 * Music-stream volume saved before the movie changes it; stopOpeningMovie puts it back.
	 */
	static private int old_volume = 0;

	public native void cocosEnd();
	public native void addTicket( int a_ticketData );
	public native void keyBackEvent();
	public native void openingMovieEnd();
	public native void showAfterBanner(boolean isON);

	public static void onCocosLaunched() {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public static native void onSendMailResult(boolean isSend);
	private static final int RC_REVIEW_MAIL = 10001;

	/**
	 * Request codes route onActivityResult: 1001 goes to the main billing helper, 1003 to the
	 * bonus story helper and 10001 to the review mail result.
	 */
	private static final int RC_REQUEST 	= 1001;
	private static final int RC_REQUEST_SIDESTORY 	= 1002;
	private static final int RC_REQUEST_BONUSSTORY 			= 1003;
	static private ProgressDialog _progress;
	private static RelativeLayout indicatorBg;
	private static ProgressBar indicator;
	/**
	 * Details cached by product id when prices are fetched, then read back to attach title,
	 * description and price to purchase tracking.
	 */
	private static HashMap<String, SkuDetails> skuDetailsList = new HashMap<String, SkuDetails>();
	private static HashMap<String, SkuDetails> skuDetailsListBonusStory = new HashMap<String, SkuDetails>();
	public static  final String onLaunchFromMessage = "onLaunchFromMessage";
	/**
	 * Billing callbacks into native: state 1 means a purchase whose payload matched, 0 a failure
	 * or a mismatch; the product detail callbacks receive four arrays of equal length.
	 */
	public native static void onFinishedPurchase(int a_State , String lc_ProductId);
	/**
	 * Tags for the ad containers: initAdgRect maps 1 to 3 to rectangle containers and 4 and 5 to
	 * the header and footer banners, and showAdgRect must be given the same tag.
	 */
	private final static int AdgAdType_rect = 1;
	private final static int AdgAdType_inter_one = 2;
	private final static int AdgAdType_inter_two = 3;
	private final static int AdgAdType_header = 4;
	private final static int AdgAdType_footer = 5;
	public native static void onFinishedBonusStoryPurchase(int a_State , String lc_ProductId);
	public native static void onBonusStoryPurchase(String lc_ProductId);

	public native static void onPurchase(String lc_ProductId);
	public native static void onSuccessGetProductId(String[] productId, String[] title, String[] desc, String[] price);
	public native static void onSuccessGetBonusStoryProductId(String[] productId, String[] title, String[] desc, String[] price);
	/**
	 * Created when the class loads, so it posts to the looper of the thread that loads the class;
	 * showIndicator and hideIndicator post through it.
	 */
	static final Handler handler = new Handler();
	/**
	 * Set to true by the posted show task; volatile so the waiting loop in showIndicator sees a
	 * write made on the handler's thread.
	 */
	private static volatile boolean completeAsync_ = false;

	public native static void onInitializedSDK();

	public static native void setTimezoneOffset(int timezone_offset_min);

	private static String _payload = null;
	private static String _payloadBonusStory = null;

	private AdmobRewardVideoHelper admobRewardVideoHelper = null;

	private static LinearLayout mAdmobHeaderViewRoot = null;
	private static LinearLayout mAdmobFooterViewRoot = null;
	private static AdView mAdmobHeaderView = null;
	private static AdView mAdmobFooterView = null;
	private static LinearLayout mAdmobRectViewRoot = null;

	/**
	 * The stored unit ids let createAdmobViews rebuild the banners when a new activity instance is
	 * created in the same process.
	 */
	private static String mAdmobHeaderUnitId = null;
	private static String mAdmobFooterUnitId = null;

	private static AdGenerationHelper adGenerationHelper;
	private static AdmobInterstitialHelper mAdmobInterstitialHelper = null;
	public static AdmobNativeHelper admobNativeHelper = null;
	public static String admobNativeRectUnitId = null;



	public static native void onAdmobRewardVideoFinished(boolean finished, int request_code);
	public static native void onCBAdFinished(boolean finished, int request_code);
	public static native void onCBCloseEndCard();

	public static native void onSelectedLanguage(int lang);

	/**
	 * Kept so createAdmobViews can re-run the reward video setup with the same id and retry timer.
	 */
	private static String admobRewardVideoUnitId = null;
	private static int admobRewardedVideoRetryTimerExpires = 0;

	/**
	 * Gates the session calls in onResume and onPause; onStartedGame sets it and onCreate clears
	 * it.
	 */
	private static boolean isInitializedSDK_ = false;

	private List<String> maioZoneIdList;
	private List<String> adColonyZoneIdList;



	/**
	 * Builds the overlay layers in the order they are added, so later layers draw above earlier
	 * ones: asset web views, movie, ad banner roots, loading overlay, then the inflated ad
	 * containers. The close buttons are looked up only after their layouts are added, because
	 * findViewById searches only the attached content.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{		
		Log.i(TAG , "onCreate()");
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Every IabHelper created later takes this key, so it must be set before the first SKU
		// query.
		base64EncodedPublicKey = this.getString(R.string.google_public_key);
		GA_PROPERTY_ID = this.getString(R.string.google_analytics_id);

		Log.i("Adjust::", "Adjust is_test_mode=" + getString(R.string.adjust_is_test_mode));


		FileUtil.setContext(this);
		DebugUtil.init(this);

		resource = getResources();


		WindowManager manager = (WindowManager)getSystemService( WINDOW_SERVICE );
		Display disp = manager.getDefaultDisplay();
		Point point = new Point();
		// Display size in pixels: windowWidth sets the web view scale and windowHeight the centred
		// placement.
		disp.getSize(point);

		// Assigned before createAdmobViews and the listeners below, all of which read the static
		// reference.
		activity = this;
		windowWidth = point.x;
		windowHeight = point.y;

		FrameLayout rootView = new FrameLayout( activity );
		activity.addContentView( rootView , new ViewGroup.LayoutParams( LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT ) );

		mWebViewRoot = new LinearLayout( activity );
		mWebViewRoot.setBackgroundColor( Color.TRANSPARENT );
		mWebViewRoot.setOrientation( LinearLayout.VERTICAL );
		mWebViewRoot.setLayoutParams( new ViewGroup.LayoutParams( LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT ) );

		rootView.addView( mWebViewRoot );

		// The movie layer fills the screen; playOpeningMovie adds the inflated player to
		// mVideoViewRoot and stopOpeningMovie clears it.
		FrameLayout movie_root_view = new FrameLayout( activity );
		movie_root_view.setLayoutParams( new ViewGroup.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );
		activity.addContentView( movie_root_view , new ViewGroup.LayoutParams( LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT ) );
		mVideoViewRoot = new LinearLayout( activity );
		mVideoViewRoot.setBackgroundColor( Color.TRANSPARENT );
		mVideoViewRoot.setOrientation( LinearLayout.VERTICAL );
		mVideoViewRoot.setLayoutParams( new ViewGroup.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );
		movie_root_view.addView( mVideoViewRoot );

		adGenerationHelper = new AdGenerationHelper(this);

		// Runs after activity is assigned, because it adds its views through the static reference.
		createAdmobViews();
		// A single dialog is shared by every billing wait; it cannot be cancelled by the user, so
		// only dismissProgress closes it.
		_progress = new ProgressDialog(this );
		_progress.setCancelable(false);
		_progress.setIndeterminate(true);
		_progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);


		// Translucent full-screen overlay with a centred spinner, hidden until showIndicator runs.
		// showIndicator gives it a click listener so touches do not fall through to the layers
		// below.
		indicatorBg = new RelativeLayout(this);
		indicatorBg.setBackgroundColor(Color.BLACK);
		indicatorBg.setAlpha(0.6f);

		indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge);
		indicator.setIndeterminate(true);
		// The spinner is 100 by 100 pixels, centred in the overlay.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		indicatorBg.addView(indicator, params);
		indicator.setVisibility(View.INVISIBLE);
		indicatorBg.setVisibility(View.INVISIBLE);


		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		this.addContentView(indicatorBg, params2);


		// The five ad containers are inflated and added full-screen; initAdgRect later finds each
		// one by id.
		ViewGroup rect_layout = (ViewGroup) View.inflate(this, R.layout.adg_rect, null);
		RelativeLayout.LayoutParams rect_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.addContentView(rect_layout, rect_params);

		ViewGroup inter_one_layout = (ViewGroup) View.inflate(this, R.layout.adg_interstitial_one, null);
		RelativeLayout.LayoutParams inter_one_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.addContentView(inter_one_layout, inter_one_params);

		ViewGroup inter_two_layout = (ViewGroup) View.inflate(this, R.layout.adg_interstitial_two, null);
		RelativeLayout.LayoutParams inter_two_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.addContentView(inter_two_layout, inter_two_params);

		ViewGroup header_layout = (ViewGroup) View.inflate(this, R.layout.adg_header, null);
		RelativeLayout.LayoutParams header_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.addContentView(header_layout, header_params);

		ViewGroup footer_layout = (ViewGroup) View.inflate(this, R.layout.adg_footer, null);
		RelativeLayout.LayoutParams footer_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.addContentView(footer_layout, footer_params);





		View inter_one_view = View.inflate(this, R.layout.adg_interstitial_one, null);
		inter_one_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		View inter_two_view = View.inflate(this, R.layout.adg_interstitial_two, null);
		inter_two_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// findViewById succeeds here only because the interstitial layouts were added above.
		Button button_inter_one_close = findViewById(R.id.adg_inter_one_close);
		button_inter_one_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing hides the first interstitial through the same show and hide path the
				// game uses.
				NMHarlem.showAdgRect(false, activity.getString(R.string.adg_inter_one_adid), AdgAdType_inter_one);
			}
		});

        Button button_inter_two_close = findViewById(R.id.adg_inter_two_close);
		button_inter_two_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NMHarlem.showAdgRect(false, activity.getString(R.string.adg_inter_two_adid), AdgAdType_inter_two);
			}
		});

		isInitializedSDK_ = false;

		PermissionActivity.setContext(this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent, so later getIntent calls see the newest launch intent rather
		// than the first one.
		setIntent(intent);
	}

	@Override
	protected void onStart() {
		Log.i(TAG, "onStart()");
		super.onStart();
		// Each lifecycle callback forwards its event to the ad helpers; helpers that may not exist
		// yet are null-checked.
		ChartboostHelper.start(this);
	}


	@Override
	protected void onResume()
	{
		Log.i(TAG, "onResume()");
		// Sends the current zone offset to native each time the activity comes to the front,
		// before the engine resumes in super.onResume.
		setupTimezone();

		super.onResume();

		if(adGenerationHelper != null){adGenerationHelper.resume();}
		// Seeks the movie back to the position saved in onPause; does nothing when no movie is
		// playing.
		resumeOpeningMovie();

		// Session calls run only after onStartedGame, so the SDKs are never resumed before they
		// are configured.
		if(isInitializedSDK_){
			IgawCommon.startSession(this);
			IgawLiveOps.resume(this);
			Adjust.onResume();
		}
		ChartboostHelper.resume(this);
		if(admobNativeHelper != null){admobNativeHelper.resume();}
		if(admobRewardVideoHelper != null){admobRewardVideoHelper.resume();}
	}

	@Override
	protected void onPause()
	{
		Log.i(TAG, "onPause()");

		if(adGenerationHelper != null){adGenerationHelper.pause();}
		// Stores the current movie position so onResume can seek back to it.
		pauseOpeningMovie();

		if(isInitializedSDK_){
			IgawCommon.endSession();

			Adjust.onPause();
		}

		if(admobNativeHelper != null){admobNativeHelper.pause();}

		if(admobRewardVideoHelper != null){admobRewardVideoHelper.pause();}

		ChartboostHelper.pause(this);

		super.onPause();

	}

	@Override
	protected void onStop()
	{
		Log.i(TAG, "--> onStop()");
		ChartboostHelper.stop(this);
		if(admobRewardVideoHelper != null){admobRewardVideoHelper.stop();}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "--> onDestroy()");
		ChartboostHelper.destroy(this);
		if(admobRewardVideoHelper != null){admobRewardVideoHelper.destroy();}
		// Releases the billing connection; because mHelper becomes null, consume listeners that
		// arrive later take their failure branch.
		if (mHelper != null) mHelper.dispose();
		mHelper = null;
		adGenerationHelper.clean();

		super.onDestroy();
	}

	/**
	 * Routes results by request code. Purchase results go to the matching IabHelper, which passes
	 * them to its purchase listener, and results the helper does not handle fall through to the
	 * default. Any result for the review mail reports true to native, whatever resultCode is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data + ")");
		if (requestCode == RC_REQUEST && mHelper != null) {
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		} else if ( requestCode == RC_REQUEST_BONUSSTORY && mHelperBonusStory != null ) {
			if (!mHelperBonusStory.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		} else if (requestCode == RC_REVIEW_MAIL){
			Log.i("------------", "----------RC_REVIEW_MAIL---- resultCode = "+resultCode);
			onSendMailResult(true);
		}
		else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}




	/**
	 * The EGL config asks for RGB 5-6-5 colour, no alpha, a 16-bit depth buffer and an 8-bit
	 * stencil buffer.
	 */
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Log.d( TAG , "onCreateView()" );
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}


	/**
	 * Pending-request flag for back navigation in the in-game browser. Several back releases
	 * queued before the UI thread runs collapse into one goBack, because the first task to run
	 * clears the flag.
	 */
	private boolean is_req_back_key = false;
	/**
	 * While the in-game browser is shown, both the press and the release of back are consumed, so
	 * the default handling never sees them; only the release triggers navigation. With the browser
	 * hidden, back and every other key take the default path.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			if(RecmWebView.is_show) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					is_req_back_key = true;
					Log.i("keydown", "KEYCODE_BACK=" + KeyEvent.KEYCODE_BACK + " event=" + event.getKeyCode());
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.i("", "onKeyDown: KEYCODE_BACK");
							if (is_req_back_key) {
								RecmWebView.goBack();
								is_req_back_key = false;
							}
						}
					});

				}
				return true;
			}else {
				return super.dispatchKeyEvent(event);
			}

		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * Opens a local HTML asset, named by url without its extension, in a new transparent web view
	 * placed at a rectangle given in 320-wide layout units, and stores the view under the tag. The
	 * work runs on the UI thread, so the view and its map entry exist only after the posted task
	 * runs. A second call with the same tag replaces the map entry but leaves the earlier view in
	 * the layout.
	 */
	public static void ServiceRequestLocalLeft(String url,float x,float y,float w,float h,int _tag_id) {
		Log.d(TAG,"ServiceRequestLocalLeft:" + _tag_id);

		final String		l_load_file = url;
		final int			l_left = (int)x;
		final int			l_top = (int)y;
		final int           l_width = (int)w;
		final int			l_height = (int)h;
		final int			l_tag_id = _tag_id;

		activity.runOnUiThread(new Runnable() {
			public void run() {
				WebView l_newView = new WebView(activity);

				l_newView.setBackgroundColor( Color.TRANSPARENT );
				l_newView.getSettings().setJavaScriptEnabled(true);
				l_newView.setHorizontalScrollBarEnabled(false);
				l_newView.setVerticalScrollBarEnabled(false);

				// Links with the native or natives scheme open outside the app. Any other link
				// loads inside the view, because false is returned.
				l_newView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						Log.d(TAG,"shouldOverrideUrlLoading:" + url);
						// native:// and natives:// links open in the external browser as http / https
						if(url.length() >= "native://".length() &&
								url.substring(0,"native://".length()).equals("native://")){
							// The six letters of native are cut and http is put in front, so
							// everything from the colon onward is kept; natives becomes https the
							// same way. A natives link fails the first check, because its seventh
							// character is s rather than a colon.
							int offset = "native".length();
							String openUrl = "http" + url.substring(offset);
							Intent intent =  new Intent(Intent.ACTION_VIEW , Uri.parse( openUrl ) );
							activity.startActivity(intent);
							return true;
						}
						if(url.length() >= "natives://".length() &&
								url.substring(0,"natives://".length()).equals("natives://")) {
							int offset = "natives".length();
							String openUrl = "https" + url.substring(offset);
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
							activity.startActivity(intent);
							return true;
						}

						return false;
					}
					@Override
					public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
						// Delegates to the default WebViewClient handling, which cancels the load
						// on a certificate error.
						super.onReceivedSslError(view, handler, error);
					}
				});

				// scale from the 320-wide layout space to the screen width
				float scale = windowWidth / WEB_VIEW_CONTENT_SIZE;
				// Example: on a 1080-pixel-wide screen the scale is 1080 / 320 = 3.375, so a 300
				// by 100 box at (10, 40) becomes 1012 by 337 pixels at (33, 135), since each cast
				// truncates.
				int v_width = (int)(l_width*scale);
				int v_height = (int)(l_height*scale);
				int v_top = (int)(l_top*scale);
				int v_left = (int)(l_left*scale);

				Log.d(TAG,"windowWidth:" + windowWidth);
				Log.d(TAG,"windowHeight:" + windowHeight);
				Log.d(TAG,"l_width:" + l_width);
				Log.d(TAG,"l_height:" + l_height);

				Log.d(TAG,"v_width:" + v_width);
				Log.d(TAG,"v_height:" + v_height);

				Log.d(TAG,"v_top:" + v_top);
				Log.d(TAG,"v_left:" + v_left);

				// The path is built by appending .html, so the caller passes the bare file name
				// relative to the assets folder.
				String url = String.format( "file:///android_asset/%s.html" , l_load_file );
				Log.d(TAG,"load url:" + url);
				l_newView.loadUrl(url);
				mWebViews.put(l_tag_id, l_newView);

				// Views stack in a vertical LinearLayout, so each child would otherwise start
				// below the previous one. Giving the current last child a bottom margin of minus
				// its height pulls the next child back to the same origin, which makes top and
				// left margins act as absolute offsets. A view not yet laid out reports height 0
				// and gets no pull-back.
				View oldView = mWebViewRoot.getChildAt( mWebViewRoot.getChildCount() - 1 );
				if( oldView != null ){
					LinearLayout.LayoutParams oldView_layoutParams = (LinearLayout.LayoutParams)oldView.getLayoutParams();
					oldView_layoutParams.bottomMargin = oldView.getHeight() * -1;
					oldView.setLayoutParams( oldView_layoutParams );
				}

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( v_width, v_height );
				layoutParams.setMargins( v_left , v_top , 0 , 0);
				l_newView.setLayoutParams( layoutParams );
				mWebViewRoot.addView( l_newView );
			}
		});
	}

	/**
	 * Works like ServiceRequestLocalLeft, except that y is measured from the vertical centre of
	 * the screen, x gets a fixed 10-unit inset, and every link click is handed to an external app.
	 */
	public static void ServiceRequestLocalCenter(String l_load_file,float x,float y,float w,float h,int _tag_id) {
		Log.d(TAG,"ServiceRequestLocalCenter:" + _tag_id);

		final String		l_file_name = l_load_file;
		final int			l_left = (int)x;
		final int			l_top = (int)y;
		final int           l_width = (int)w;
		final int			l_height = (int)h;
		final int			l_tag_id = _tag_id;

		activity.runOnUiThread(new Runnable() {
			public void run() {
				WebView l_newView = new WebView(activity);

				l_newView.setBackgroundColor( Color.TRANSPARENT );
				l_newView.getSettings().setJavaScriptEnabled(true);
				l_newView.setHorizontalScrollBarEnabled(false);
				l_newView.setVerticalScrollBarEnabled(false);

				l_newView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						Log.d(TAG,"shouldOverrideUrlLoading:" + url);
						if(url.length() >= 6 && url.substring(0,6).equals("native")){
							url = url.replaceFirst("native","http");
						}
						Intent intent =  new Intent(Intent.ACTION_VIEW , Uri.parse( url ) );
						activity.startActivity(intent);
						return true;
					}
				});

				float scale = windowWidth / WEB_VIEW_CONTENT_SIZE;
				int margin = 10;
				int v_width = (int)(l_width*scale);
				int v_height = (int)(l_height*scale);
				// Example: on a 1080 by 1920 screen (scale 3.375), y = -50 gives 960 - 168.75 =
				// 791 pixels from the top, and x = 0 gives 10 * 3.375 = 33 pixels from the left.
				int v_top = (int)(windowHeight/2.0f + l_top * scale);
				int v_left = (int)(l_left*scale + margin*scale);


				Log.d(TAG,"windowWidth:" + windowWidth);
				Log.d(TAG,"windowHeight:" + windowHeight);
				Log.d(TAG,"l_width:" + l_width);
				Log.d(TAG,"l_height:" + l_height);

				Log.d(TAG,"v_width:" + v_width);
				Log.d(TAG,"v_height:" + v_height);

				Log.d(TAG,"v_top:" + v_top);
				Log.d(TAG,"v_left:" + v_left);

				String url = String.format( "file:///android_asset/%s.html" , l_file_name );
				Log.d(TAG,"load url:" + url);
				l_newView.loadUrl(url);
				mWebViews.put(l_tag_id, l_newView);

				View oldView = mWebViewRoot.getChildAt( mWebViewRoot.getChildCount() - 1 );
				if( oldView != null ){
					LinearLayout.LayoutParams oldView_layoutParams = (LinearLayout.LayoutParams)oldView.getLayoutParams();
					oldView_layoutParams.bottomMargin = oldView.getHeight() * -1;
					oldView.setLayoutParams( oldView_layoutParams );
				}

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( v_width, v_height );
				layoutParams.setMargins( v_left , v_top , 0 , 0);
				l_newView.setLayoutParams( layoutParams );
				mWebViewRoot.addView( l_newView );
			}
		});
	}

	/**
	 * Returns 1 if a view is registered under the tag, else 0. It reads the map on the caller's
	 * thread, so right after a ServiceRequest call it can still return 0 until the posted UI task
	 * has run.
	 */
	public static int ServiceExist(int _tag) {
		Log.d(TAG,"ServiceExist:" + _tag);

		if( mWebViews.containsKey( _tag ) ) {
			return 1;
		}
		return 0;
	}

	/**
	 * Removes the tagged view and sets the new last child's bottom margin back to 0, undoing the
	 * stacking pull-back for the view that now ends the list. An unknown tag does nothing.
	 */
	public static void ServiceRemove(int _tag) {
		Log.d(TAG,"ServiceRemove:" + _tag);

		final int l_tag = _tag;

		activity.runOnUiThread(new Runnable() {
			public void run() {
				WebView l_targetView = mWebViews.get( l_tag );
				if( l_targetView != null ) {
					mWebViewRoot.removeView(l_targetView);
					mWebViews.remove(l_tag);

					View oldView = mWebViewRoot.getChildAt( mWebViewRoot.getChildCount() - 1 );
					if( oldView != null ){
						LinearLayout.LayoutParams oldView_layoutParams = (LinearLayout.LayoutParams)oldView.getLayoutParams();
						oldView_layoutParams.bottomMargin = 0;
						oldView.setLayoutParams( oldView_layoutParams );
					}

				}
			}
		});

	}

	/**
	 * Yes calls the native exit hook; No only closes the dialog.
	 */
	public static void showAidExit() {
		Log.i(TAG,"showAidExit()");
		activity.runOnUiThread(new Runnable() {
			public void run() {

				new AlertDialog.Builder(NMHarlem.activity)
						.setTitle("End of application")
						.setMessage("Are you sure you want to exit the application?")
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								activity.cocosEnd();
							}
						})
						.setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {}
						})
						.show();
			}
		});
	}

	/**
	 * Below API 13 the screen-size bucket decides, and large or xlarge counts as a tablet. From
	 * API 13 a smallest width of at least 600 dp counts, which holds in either orientation.
	 */
	public static boolean isTablet() {
		Context appContext = NMHarlem.activity.getApplicationContext();
		Configuration configuration = appContext.getResources().getConfiguration();

		boolean l_isTablet;
		if( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2 )	{
			l_isTablet = (( configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK ) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
		} else {
			l_isTablet = (configuration.smallestScreenWidthDp >= 600);
		}
		Log.i(TAG , "  isTablet = " + l_isTablet);

		return l_isTablet;
	}


	/**
	 * Opens the URL with ACTION_VIEW on the UI thread, in whichever app handles it.
	 */
	public static void goURL( String lc_UrlName , final int index ) {
		Log.d(TAG,"NMHarlem::goURL");

		final String lc_UrlName_ = lc_UrlName;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse( lc_UrlName_ ));
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * Writes the given bytes to saveFilePath on the UI thread. The public Pictures directory is
	 * created with mkdir if it is missing, which makes only its last level; the target file's own
	 * parent folders are not created. Any failure is logged and the call returns normally.
	 */
	public static void saveStill( byte[] byteArray, String saveFilePath ) {
		Log.i(TAG,"saveStill");

		final byte[] l_byteArray = byteArray;
		final String l_saveFilePath = saveFilePath;

		activity.runOnUiThread(new Runnable() {
			public void run() {
				File externalDirPath = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES );
				File saveFile = new File( l_saveFilePath );
				if( externalDirPath.exists() == false ) {
					externalDirPath.mkdir();
				}

				try ( FileOutputStream fileOutputStream = new FileOutputStream( saveFile ) ) {
					fileOutputStream.write( l_byteArray );
				} catch ( Exception exp ) {
					Log.e( "Debug" , exp.getMessage() );
				}

			}
		});



	}

	/**
	 * Unlike goURL, this starts the activity on the caller's thread.
	 */
	public static void launchUrl(String setting){
		Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse( setting ));
		activity.startActivity(intent);
	}



	/**
	 * Plays the bundled opening movie full-screen over the game. Any non-zero filenameIndex
	 * enables tap-to-skip; lang picks the resource, with 3 and 4 selecting the files ending in _fr
	 * and _de and every other value the _en file. Completion and a skip tap both stop playback and
	 * tell native the movie ended.
	 */
	public static void playOpeningMovie( final int filenameIndex, final float volume, final int lang ) {


		final boolean isEnableSkip = filenameIndex!=0;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				final FrameLayout l_movieView = (FrameLayout)activity.getLayoutInflater().inflate(R.layout.movie_layout, null);

				ViewGroup.LayoutParams l_params = new ViewGroup.LayoutParams( LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT );
				l_movieView.setLayoutParams(l_params);
				mVideoViewRoot.addView(l_movieView);
				mVideoView = l_movieView.findViewById(R.id.movie_videoView);

				int movie_id = R.raw.opening_movie_en;
				switch(lang){
					case 3:
						movie_id = R.raw.opening_movie_fr;
						break;
					case 4:
						movie_id = R.raw.opening_movie_de;
						break;
				}

				String uri = "android.resource://" + activity.getPackageName() + "/" + movie_id;
				Log.i(TAG , "filepath = "+uri+" isEnableSkip: "+isEnableSkip);

				l_movieView.setBackgroundColor(Color.TRANSPARENT);

				AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
				old_volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

				// The cast truncates, so volume acts as a 0 to 1 fraction of the current level; a
				// saved level of 7 with volume 0.5 gives 3.
				audioManager.setStreamVolume( AudioManager.STREAM_MUSIC, (int)(old_volume*volume),0);


				// Puts the video surface above the GL surface so the movie is visible;
				// stopOpeningMovie turns this off before stopping.
				mVideoView.setZOrderMediaOverlay(true);
				mVideoView.setVideoPath(uri);
				// Playback starts only once the media is prepared.
				mVideoView.setOnPreparedListener( new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mVideoView.start();
					}
				});
				mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						stopOpeningMovie();
						activity.openingMovieEnd();
					}
				});

				if( isEnableSkip ) {
					LinearLayout l_layout = l_movieView.findViewById(R.id.movie_frame);
					l_layout.setClickable(true);
					l_layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.i(TAG , "  onClick");
							stopOpeningMovie();
							activity.openingMovieEnd();
						}
					});
				}

			}



		});
	}

	/**
	 * Restores the saved music volume, stops and drops the player, clears the saved position and
	 * removes the movie layer. With no movie playing it still restores old_volume and clears the
	 * layer, so old_volume must hold a real level by then.
	 */
	public static void stopOpeningMovie() {
		activity.runOnUiThread(new Runnable() {
			public void run() {

				AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, old_volume,0);

				if( mVideoView != null ) {
					mVideoView.setZOrderMediaOverlay(false);
					mVideoView.stopPlayback();
					mVideoView = null;
				}
				seekPoint = 0;
				mVideoViewRoot.removeAllViews();
			}
		});
	}

	/**
	 * Only records the position; playback itself is not stopped here.
	 */
	public static void pauseOpeningMovie() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if( mVideoView != null ) {
					seekPoint = mVideoView.getCurrentPosition();
				}
			}
		});
	}

	public static void resumeOpeningMovie() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if( mVideoView != null ) {
					mVideoView.seekTo(seekPoint);
				}
			}
		});
	}


	/**
	 * Looks up the container for the tag and hands it to the helper: tags 1 to 3 use rectangle
	 * setup, 4 header banner setup and 5 footer banner setup. Any other tag, or a missing helper,
	 * does nothing. The containers exist only after onCreate has added the inflated layouts.
	 */
	static void initAdgRect(final String location_id, final int tag) {
		Log.i("Adgeneration", "initAdgRect() location_id = " + location_id);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(adGenerationHelper != null) {
					switch (tag) {
						case AdgAdType_rect: {
							RelativeLayout layout = activity.findViewById(R.id.adg_rect);
							adGenerationHelper.initRectangle(location_id, layout, AdgAdType_rect);
							break;
						}
						case AdgAdType_inter_one:{
							RelativeLayout layout = activity.findViewById(R.id.adg_inter_one);
							adGenerationHelper.initRectangle(location_id, layout, AdgAdType_inter_one);
							break;
						}
						case AdgAdType_inter_two:{
							RelativeLayout layout = activity.findViewById(R.id.adg_inter_two);
							adGenerationHelper.initRectangle(location_id, layout, AdgAdType_inter_two);
							break;
						}
						case AdgAdType_header:{
							RelativeLayout layout = activity.findViewById(R.id.adg_header);
							adGenerationHelper.initBannerHeader(location_id, layout,AdgAdType_header);
							break;
						}
						case AdgAdType_footer:{
							RelativeLayout layout = activity.findViewById(R.id.adg_footer);
							adGenerationHelper.initBannerFooter(location_id, layout, AdgAdType_footer);
							break;
						}
					}
				}
			}
		});
	}

	/**
	 * Shows or hides a unit already set up by initAdgRect; pass the same location id and tag that
	 * were used there.
	 */
	static void showAdgRect(final boolean isShow, final String location_id, final int tag) {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(adGenerationHelper != null) {
					adGenerationHelper.showRectangle(isShow, location_id, tag);
				}
			}
		});
	}

	/**
	 * Schedules a notification delaySecond seconds from now, labelled by referringParameter so
	 * CancelLocalPush can remove it. Multiplying by 1000L keeps the arithmetic in long: 3,000,000
	 * seconds is 3,000,000,000 ms, which would overflow an int.
	 */
	public static void RequestLocalPush( int delaySecond , String message , String referringParameter ) {
		long time = (new Date()).getTime() + delaySecond * 1000L;
		Log.i("LocalPush", "RequestLocalPush: label=" + referringParameter + " Date=" + new Date(time) );
		LocalPushManager.getInstance(activity).setLocalPush(referringParameter,message, time);
	}

	public static void CancelLocalPush( String label ) {
		Log.i("LocalPush", "CancelLocalPush: label=" + label );
		LocalPushManager.getInstance(activity).resetLocalPush(label);
	}

	/**
	 * Returns 0 when the package lookup fails.
	 */
	public static int getVersionCode() {
		int versionCode = 0;
		final PackageManager packageManager = activity.getPackageManager();

		try {
			final PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}


	/**
	 * Each of the banner and interstitial wrappers below posts to the UI thread and passes its
	 * location id string resource and tag to showAdgRect or initAdgRect, which posts again. On the
	 * UI thread runOnUiThread runs a task at once, so there is no extra delay.
	 */
	public static void showAdgenerationHeader(){
		Log.i(TAG, "showAdgenerationHeader()");
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				showAdgRect(true, activity.getString(R.string.adg_banner_header_adid), AdgAdType_header);
			}
		});

	}

	public static void hideAdgenerationHeader(){
		Log.i(TAG, "hideAdgenerationHeader()");
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				showAdgRect(false, activity.getString(R.string.adg_banner_header_adid), AdgAdType_header);
			}
		});
	}

	public static void showAdgenerationFooter(){
		Log.i(TAG, "showAdgenerationFooter()");
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				showAdgRect(true, activity.getString(R.string.adg_banner_footer_adid), AdgAdType_footer);
			}
		});
	}

	public static void hideAdgenerationFooter() {
		Log.i(TAG, "hideAdgenerationFooter()");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showAdgRect(false, activity.getString(R.string.adg_banner_footer_adid), AdgAdType_footer);
			}
		});
	}

	public static void initAdgenerationInterstatial() {
		Log.i(TAG, "initAdgenerationInterstatial()");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initAdgRect(activity.getString(R.string.adg_inter_two_adid), AdgAdType_inter_two);
			}
		});
	}

	public static void showAdgenerationInterstatial() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NMHarlem.showAdgRect(true, activity.getString(R.string.adg_inter_two_adid), AdgAdType_inter_two);
			}
		});
	}

	

	/**
	 * Builds three full-screen transparent layers: header banners align top-centre, while footer
	 * banners and the native rectangle align bottom-centre. It is called from onCreate, so every
	 * new activity instance gets fresh roots.
	 */
	private static void createAdmobViews() {
		FrameLayout rootView = new FrameLayout( activity );
		rootView.setLayoutParams( new ViewGroup.LayoutParams( LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT ) );
		activity.addContentView( rootView , new ViewGroup.LayoutParams( LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT ) );

		mAdmobHeaderViewRoot = new LinearLayout( activity );
		mAdmobHeaderViewRoot.setBackgroundColor( Color.TRANSPARENT );
		mAdmobHeaderViewRoot.setOrientation( LinearLayout.VERTICAL );
		mAdmobHeaderViewRoot.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		mAdmobHeaderViewRoot.setLayoutParams( new ViewGroup.LayoutParams( LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT ) );
		rootView.addView( mAdmobHeaderViewRoot );

		mAdmobFooterViewRoot = new LinearLayout( activity );
		mAdmobFooterViewRoot.setBackgroundColor( Color.TRANSPARENT );
		mAdmobFooterViewRoot.setOrientation( LinearLayout.VERTICAL );
		mAdmobFooterViewRoot.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mAdmobFooterViewRoot.setLayoutParams( new ViewGroup.LayoutParams( LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT ) );
		rootView.addView( mAdmobFooterViewRoot );

		mAdmobRectViewRoot = new LinearLayout( activity );
		mAdmobRectViewRoot.setBackgroundColor( Color.TRANSPARENT );
		mAdmobRectViewRoot.setOrientation( LinearLayout.VERTICAL );
		mAdmobRectViewRoot.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mAdmobRectViewRoot.setLayoutParams( new ViewGroup.LayoutParams( LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT ) );
		rootView.addView( mAdmobRectViewRoot );

		// re-create ads that were already requested before the views were rebuilt
		if( mAdmobHeaderUnitId != null ) {
			// The old AdView belongs to the previous activity's layout, so it is dropped and a new
			// one is created under the new root.
			mAdmobHeaderView = null;
			showAdmobHeader(mAdmobHeaderUnitId);
		}
		if( mAdmobFooterUnitId != null ) {
			mAdmobFooterView = null;
			showAdmobFooter(mAdmobFooterUnitId);
		}
		if( admobRewardVideoUnitId != null ) {
			initMovieAd( BaseHelper.AD_MOVIE_INIT_DIRECT, BaseHelper.AD_MOVIE_TYPE_Admob, admobRewardVideoUnitId, admobRewardedVideoRetryTimerExpires );
		}
		if( admobNativeRectUnitId != null ) {
			initAdmobNativeAd(admobNativeRectUnitId);
		}
	}

	/**
	 * The first call creates a standard banner, adds it to the header root and requests an ad;
	 * later calls only make it visible again and do not reload. A different unitID on a later call
	 * is stored, but the existing view keeps its first unit until the view is rebuilt.
	 */
	public static void showAdmobHeader(final String unitID) {
		Log.i(TAG, "showAdmobHeader()");

		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				mAdmobHeaderUnitId = unitID;
				if( mAdmobHeaderView != null ) {
					mAdmobHeaderView.setVisibility(View.VISIBLE);
				} else {
					mAdmobHeaderView = new AdView( activity );
					mAdmobHeaderView.setLayoutParams( new ViewGroup.LayoutParams( LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT ) );
					mAdmobHeaderView.setAdSize( AdSize.BANNER );
					mAdmobHeaderView.setAdUnitId( unitID );
					mAdmobHeaderView.setVisibility(View.VISIBLE);
					mAdmobHeaderViewRoot.addView( mAdmobHeaderView );
					final AdRequest adRequest = new AdRequest.Builder().build();
					mAdmobHeaderView.loadAd(adRequest);
				}
			}
		});
	}

	/**
	 * Hides with INVISIBLE, keeping the view and its loaded ad for a later show.
	 */
	public static void hideAdmobHeader() {
		Log.i(TAG, "hideAdmobHeader()");

		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if( mAdmobHeaderView != null ) {
					mAdmobHeaderView.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * Follows the same rules as showAdmobHeader, for the bottom-aligned root.
	 */
	public static void showAdmobFooter(final String unitID) {
		Log.i(TAG, "showAdmobFooter()");

		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				mAdmobFooterUnitId = unitID;
				if( mAdmobFooterView != null ) {
					mAdmobFooterView.setVisibility(View.VISIBLE);
				} else {
					mAdmobFooterView = new AdView( activity );
					mAdmobFooterView.setLayoutParams( new ViewGroup.LayoutParams( LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT ) );
					mAdmobFooterView.setAdSize( AdSize.BANNER );
					mAdmobFooterView.setAdUnitId( unitID );
					mAdmobFooterView.setVisibility(View.VISIBLE);
					mAdmobFooterViewRoot.addView( mAdmobFooterView );
					final AdRequest adRequest = new AdRequest.Builder().build();
					mAdmobFooterView.loadAd(adRequest);
				}
			}
		});
	}

	public static void hideAdmobFooter() {
		Log.i(TAG, "hideAdmobFooter()");

		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if( mAdmobFooterView != null ) {
					mAdmobFooterView.setVisibility(View.INVISIBLE);
				}
			}
		});

	}

	/**
	 * Initialises the AppLovin SDK before the interstitial helper; each call replaces any earlier
	 * helper with a new one.
	 */
	public static void initAdmobInterstatial(final String unitID) {
		Log.i(TAG, "initAdmobInterstatial()");

		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				AppLovinSdk.initializeSdk(activity);
				mAdmobInterstitialHelper = new AdmobInterstitialHelper(activity);
				mAdmobInterstitialHelper.initAdmobInterstatial(unitID);
			}
		});
	}

	/**
	 * Returns false until the task posted by initAdmobInterstatial has created the helper.
	 */
	public static boolean isReadyAdmobInterstatial() {

		if( mAdmobInterstitialHelper == null ) { return false; }
		return mAdmobInterstitialHelper.isReadyAdmobInterstatial();
	}

	public static void forceReloadAdmobInterstatial() {

		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(mAdmobInterstitialHelper != null){mAdmobInterstitialHelper.forceReloadAdmobInterstatial();}
			}
		});
	}

	public static void showAdmobInterstatial() {
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(mAdmobInterstitialHelper != null){mAdmobInterstitialHelper.showAdmobInterstatial();}
			}
		});
	}

	/**
	 * Stores the unit id for rebuilds and creates a new helper bound to the rectangle root; each
	 * call replaces the previous helper.
	 */
	public static void initAdmobNativeAd(final String unit_id) {

		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				admobNativeRectUnitId = unit_id;
				admobNativeHelper = new AdmobNativeHelper(activity);
				admobNativeHelper.init(unit_id, mAdmobRectViewRoot);
			}
		});
	}

	/**
	 * Checks the helper on the caller's thread, so a call made before init's posted task has run
	 * is dropped.
	 */
	public static void showAdmobNativeAd() {
		if(admobNativeHelper == null) { return; }

		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				admobNativeHelper.show();
			}
		});
	}

	public static void hideAdmobNativeAd() {
		if(admobNativeHelper == null) { return; }

		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				admobNativeHelper.hide();
			}
		});
	}




	/**
	 * Billing helpers, one per track, created by getSkuDetailsList and
	 * getBonusStorySkuDetailsList; purchaseProductId and purchaseBonusStoryProductId need the
	 * matching one to exist first.
	 */
	private static IabHelper mHelper;

	private static IabHelper mHelperBonusStory;



	static private String base64EncodedPublicKey;
	private static String GA_PROPERTY_ID;


	/**
	 * SKU lists given by native. They decide which owned purchases are consumed and which details
	 * are fetched, and their order sets the order of the arrays sent back.
	 */
	private static ArrayList<String> skuList;
	private static ArrayList<String> skuListBonusStory;


	/**
	 * Starts the main billing track: it copies the SKUs, creates a fresh IabHelper, connects, and
	 * on success queries owned purchases, which continues in mGotInventoryListener. On setup
	 * failure only the progress dialog closes, and native gets no callback.
	 */
	public static void getSkuDetailsList( final String[] skus ) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				showProgress("");
				skuList = new ArrayList<String>();
				for(String sku : skus){
					skuList.add(sku);
				}

				mHelper = new IabHelper(activity, base64EncodedPublicKey);
				mHelper.enableDebugLogging(false);



				Log.d(TAG, "NMHarlem::Starting setup.");
				mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {

						Log.d(TAG, "NMHarlem::Setup finished.");
						if (!result.isSuccess()) {
							dismissProgress();
							return;
						}

						mHelper.queryInventoryAsync(mGotInventoryListener);

					}
				});

			}
		});
	}

	/**
	 * Bonus-track twin of getSkuDetailsList, with its own helper, list and listener, and with
	 * debug logging turned on.
	 */
	public static void getBonusStorySkuDetailsList( final String[] skus ) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				showProgress("");
				skuListBonusStory = new ArrayList<String>();

				for(String sku : skus){
					skuListBonusStory.add(sku);
				}

                mHelperBonusStory = new IabHelper(activity, base64EncodedPublicKey);
				mHelperBonusStory.enableDebugLogging(true);

				Log.d(TAG, "NMHarlem::Starting setup.");
				mHelperBonusStory.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {

						Log.d(TAG, "NMHarlem::Setup finished.");
						if (!result.isSuccess()) {
							dismissProgress();
							return;
						}

						mHelperBonusStory.queryInventoryAsync(mGotBonusStoryInventoryListener);

					}
				});
			}
		});
	}


	/**
	 * Handles purchases still owned from earlier sessions. Each owned SKU in skuList is queued for
	 * consumption and reported to native: 1 when its payload matches the stored one, otherwise 0,
	 * in which case the stored payload is cleared. All queued purchases are then consumed in one
	 * call, and prices are fetched.
	 */
	static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "NMHarlem::Query inventory finished.");

			if (result.isFailure()) {
				Log.d(TAG, "NMHarlem::Query inventory finished. failure");
				dismissProgress();
				return;
			}


				ArrayList<Purchase> purchases = new ArrayList<Purchase>();
				Log.d(TAG, "NMHarlem::Query inventory was successful.");
				// Only SKUs listed by native are checked; an owned SKU missing from skuList is
				// neither reported nor consumed.
				for (String sku : skuList) {
					Log.d(TAG, "NMHarlem::before request comsume:" + sku);
					Purchase sku_purchase = inventory.getPurchase(sku);
					Log.d(TAG, "NMHarlem::before request comsume:" + sku_purchase);
					if (sku_purchase != null) {
						Log.d(TAG, "NMHarlem::We have purchase. Consuming it." + sku);
						purchases.add(sku_purchase);
						if (verifyDeveloperPayload(sku_purchase)) {
							Log.d(TAG, "NMHarlem::server_update::valid payload");
							onFinishedPurchase(1, sku);

							Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
							try {
								Log.d(TAG, "########## Send it to Chartboost PIT ###########");
								SkuDetails skuDetails = inventory.getSkuDetails(sku);
								// Purchase tracking receives the product's title, description and
								// price, with the currency fixed to JPY; an empty signature is
								// replaced with test. Exceptions here are only logged, so the
								// report already sent to native stands.
								if(skuDetails != null && sku_purchase != null )
								{
									String purchaseData = sku_purchase.getOriginalJson();
									String purchaseSignature = TextUtils.isEmpty(sku_purchase.getSignature()) ? "test" : sku_purchase.getSignature();
									purchaseSignature = TextUtils.isEmpty(purchaseSignature) ? "test" : purchaseSignature;
									if(skuDetails != null )
										CBAnalytics.trackInAppGooglePlayPurchaseEvent(skuDetails.getTitle(), skuDetails.getDescription(), skuDetails.getPrice(), "JPY", sku_purchase.getSku(), purchaseData, purchaseSignature);

								}
							}
							catch (Exception e)
							{
								Log.d(TAG, e.getMessage());
							}
						} else {
							Log.d(TAG, "NMHarlem::server_update::invalid payload");
							SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
							SharedPreferences.Editor edit = pref.edit();
							// With the stored payload cleared, a later check for this SKU compares
							// against an empty value.
							edit.putString(sku+"payload", "");
							edit.commit();
							onFinishedPurchase(0, sku);
						}
					}
				}

			// Shows a second message while consumption and the detail fetch run; the consume
			// listener or the detail fetch closes it.
			showProgress("", "処理中...");

			// getAllSkuDetails runs straight after, without waiting for the consumption result.
			mHelper.consumeAsync(purchases, mConsumeMultiFinishedListener);
			getAllSkuDetails();
		}
	};

	/**
	 * Same flow as mGotInventoryListener for the bonus track, reporting through
	 * onFinishedBonusStoryPurchase and fetching with getAllBonusStorySkuDetails.
	 */
	static IabHelper.QueryInventoryFinishedListener mGotBonusStoryInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "NMHarlem::Query inventory finished.");

			if (result.isFailure()) {
				Log.d(TAG, "NMHarlem::Query inventory finished. failure");
				dismissProgress();
				return;
			}


			ArrayList<Purchase> purchases = new ArrayList<Purchase>();

			Log.d(TAG, "NMHarlem::Query inventory was successful.");
			for (String sku : skuListBonusStory) {
				Log.d(TAG, "NMHarlem::before request comsume:" + sku);
				Purchase sku_purchase = inventory.getPurchase(sku);
				Log.d(TAG, "NMHarlem::before request comsume:" + sku_purchase);
				if (sku_purchase != null) {
					Log.d(TAG, "NMHarlem::We have purchase. Consuming it." + sku);
					purchases.add(sku_purchase);
					if (verifyDeveloperBonusStoryPayload(sku_purchase)) {
						Log.d(TAG, "NMHarlem::server_update::valid payload");
						onFinishedBonusStoryPurchase(1, sku);
						Log.d(TAG, "NMHarlem::onFinishedBonusStoryPurchase::");
						Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
						try {
							Log.d(TAG, "########## Send it to Chartboost PIT ###########");
							SkuDetails skuDetails = inventory.getSkuDetails(sku);
							if (skuDetails != null && sku_purchase != null) {
								String purchaseData = sku_purchase.getOriginalJson();
								String purchaseSignature = TextUtils.isEmpty(sku_purchase.getSignature()) ? "test" : sku_purchase.getSignature();
								purchaseSignature = TextUtils.isEmpty(purchaseSignature) ? "test" : purchaseSignature;
								if (skuDetails != null)
									CBAnalytics.trackInAppGooglePlayPurchaseEvent(skuDetails.getTitle(), skuDetails.getDescription(), skuDetails.getPrice(), "JPY", sku_purchase.getSku(), purchaseData, purchaseSignature);

							}
						}
						catch (Exception e)
						{
							Log.d(TAG, e.getMessage());
						}
					} else {
						Log.d(TAG, "NMHarlem::server_update::invalid payload");
						SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
						SharedPreferences.Editor edit = pref.edit();
						edit.putString(sku + "payload", "");
						edit.commit();
						onFinishedBonusStoryPurchase(0, sku);
					}
				}
			}
			showProgress("", "処理中...");

			mHelperBonusStory.consumeAsync(purchases,mBonusStoryConsumeMultiFinishedListener);

            getAllBonusStorySkuDetails();
		}
	};



	/**
	 * Receives the single-purchase consume result started by mPurchaseFinishedListener. Success
	 * and failure both just close the dialog; the failure branch also covers a helper disposed in
	 * onDestroy.
	 */
	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			Log.d(TAG, "NMHarlem::Consumption finished. Purchase: " + purchase + ", result: " + result);

			if ((result.isFailure()) || (mHelper == null)) {
				Log.d(TAG, "NMHarlem::End consumption flow. failure");
				dismissProgress();
				return;
			}



			Log.d(TAG, "NMHarlem::End consumption flow.");
			dismissProgress();

		}
	};

	/**
	 * Receives the bulk consume results. The first failing result ends the loop early, and every
	 * path closes the dialog, so native is never told consume outcomes.
	 */
	static IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
		public void onConsumeMultiFinished(List<Purchase> purchase, List<IabResult> results) {
			Log.d(TAG, "NMHarlem::Consumption finished. Purchase: " + purchase.toString() + ", result: " + results.toString());

			for(IabResult result : results) {
				if ((result.isFailure()) || (mHelper == null)) {
					Log.d(TAG, "NMHarlem::End consumption flow. failure");
					dismissProgress();
					return;
				}
			}

			Log.d(TAG, "NMHarlem::End consumption flow.");
			dismissProgress();

		}
	};


	static IabHelper.OnConsumeFinishedListener mBonusStoryConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			Log.d(TAG, "NMHarlem::Consumption finished. Purchase: " + purchase + ", result: " + result);

			if ((result.isFailure()) || (mHelperBonusStory == null)) {
				Log.d(TAG, "NMHarlem::End consumption flow. failure");
				dismissProgress();
				return;
			}


			Log.d(TAG, "NMHarlem::End consumption flow.");
			dismissProgress();

		}
	};

	static IabHelper.OnConsumeMultiFinishedListener mBonusStoryConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
		public void onConsumeMultiFinished(List<Purchase> purchase, List<IabResult> results) {
			Log.d(TAG, "NMHarlem::Consumption finished. Purchase: " + purchase.toString() + ", result: " + results.toString());

			for(IabResult result : results) {
				if ((result.isFailure()) || (mHelperBonusStory == null)) {
					Log.d(TAG, "NMHarlem::End consumption flow. failure");
					dismissProgress();
					return;
				}
			}

			Log.d(TAG, "NMHarlem::End consumption flow.");
			dismissProgress();

		}
	};


	/**
	 * Fetches details for every SKU in skuList with a blocking query and sends native four
	 * parallel arrays, where index n describes the nth SKU. If the query fails or any SKU lacks
	 * details, nothing is sent and only the dialog closes. run() is called directly on the Thread
	 * object, so the body executes on the calling thread rather than a new one.
	 */
	public static void getAllSkuDetails() {

		Thread lc_thread;
		lc_thread = new Thread(new Runnable() {
			public void run() {
				Log.d(TAG, "NMHarlem::getAllSkuDetails:start");
				Inventory productDetails = null;
				boolean flg = false;
				try {
					productDetails = mHelper.queryInventory(true, skuList);
					flg = true;
				} catch (IabException e) {
					Log.d(TAG, "NMHarlem::getAllSkuDetails:IabException");

					e.printStackTrace();
				}

				// Example: with SKUs a and b both known, productID becomes {a, b}, with prices,
				// titles and descriptions in the same slots. If b has no details, the loop stops
				// after a and nothing is sent.
				if(productDetails != null && flg ) {

					int productlen = skuList.size();
					Log.d(TAG, "NMHarlem::getAllSkuDetails::" + productlen);
					String[] prices = new String[productlen];
					String[] productID = new String[productlen];
					String[] productTitle = new String[productlen];
					String[] productDesc = new String[productlen];
					int i = 0;
					for(int n = 0; n < productlen; n++) {

						if(productDetails.hasDetails(skuList.get(n)) == false) {
							flg = false;
							break;
						}
						SkuDetails to = productDetails.getSkuDetails( skuList.get(n));
						 skuDetailsList.put(to.getSku(),to);

						prices[i] = to.getPrice();
						productID[i] = to.getSku();
						productTitle[i] = to.getTitle();
						productDesc[i] = to.getDescription();

						Log.d(TAG, "NMHarlem::getAllSkuDetails::price:" + to.getPrice());
						Log.d(TAG, "NMHarlem::getAllSkuDetails::productID:" + to.getSku());
						Log.d(TAG, "NMHarlem::getAllSkuDetails::title:" + to.getTitle());
						Log.d(TAG, "NMHarlem::getAllSkuDetails::desc:" + to.getDescription());

						i++;
					}


					if(flg)
					{
						dismissProgress();
						onSuccessGetProductId(productID, productTitle, productDesc, prices);
					}

				} else {
					flg = false;
				}
				if(!flg)
				{
					dismissProgress();
				}

			}
		});
		lc_thread.run();
	}


	/**
	 * Differs from getAllSkuDetails on failure: native receives four null arrays, so the bonus
	 * store is still answered.
	 */
	public static void getAllBonusStorySkuDetails() {

		Thread lc_thread;
		lc_thread = new Thread(new Runnable() {
			public void run() {
				Log.d(TAG, "NMHarlem::getAllSkuDetails:start");
				Inventory productDetails = null;
				boolean flg = false;
				try {
					productDetails = mHelperBonusStory.queryInventory(true, skuListBonusStory);
					flg = true;
				} catch (IabException e) {
					Log.d(TAG, "NMHarlem::getAllSkuDetails:IabException");

					e.printStackTrace();
				}

				if(productDetails != null && flg ) {

					int productlen = skuListBonusStory.size();
					Log.d(TAG, "NMHarlem::getAllSkuDetails::" + productlen);
					String[] prices = new String[productlen];
					String[] productID = new String[productlen];
					String[] productTitle = new String[productlen];
					String[] productDesc = new String[productlen];
					int i = 0;
					for(int n = 0; n < productlen; n++) {

						if(productDetails.hasDetails(skuListBonusStory.get(n)) == false) {
							flg = false;
							break;
						}

						SkuDetails to = productDetails.getSkuDetails( skuListBonusStory.get(n));
						skuDetailsListBonusStory.put(to.getSku(),to);

						prices[i] = to.getPrice();
						productID[i] = to.getSku();
						productTitle[i] = to.getTitle();
						productDesc[i] = to.getDescription();

						Log.d(TAG, "NMHarlem::getAllBonusStorySkuDetails::price:" + to.getPrice());
						Log.d(TAG, "NMHarlem::getAllBonusStorySkuDetails::productID:" + to.getSku());
						Log.d(TAG, "NMHarlem::getAllBonusStorySkuDetails::title:" + to.getTitle());
						Log.d(TAG, "NMHarlem::getAllBonusStorySkuDetails::desc:" + to.getDescription());

						i++;
					}


					if(flg)
					{
						dismissProgress();
						onSuccessGetBonusStoryProductId(productID, productTitle, productDesc, prices);
					}

				} else {
					flg = false;
				}

				if(!flg)
				{
					dismissProgress();
					// Null arrays are how native learns that the bonus detail fetch failed.
					onSuccessGetBonusStoryProductId( null, null, null, null );
				}
			}
		});


		lc_thread.run();
	}


	/**
	 * Needs mHelper from getSkuDetailsList. Launches the purchase flow with a fresh payload, and
	 * the outcome arrives through onActivityResult and mPurchaseFinishedListener. onPurchase tells
	 * native the flow was launched, before any result exists.
	 */
	public static void purchaseProductId(final String lc_productId)
	{
		activity.runOnUiThread(new Runnable() {
			public void run() {
				mHelper.launchPurchaseFlow(activity, lc_productId, RC_REQUEST,
						mPurchaseFinishedListener, createPayload(lc_productId));
				onPurchase(lc_productId);
			}
		});
	}

	/**
	 * Bonus twin of purchaseProductId; needs mHelperBonusStory from getBonusStorySkuDetailsList,
	 * and its result is routed by request code 1003.
	 */
	public static void purchaseBonusStoryProductId(final String lc_productId)
	{
		activity.runOnUiThread(new Runnable() {
			public void run() {
				mHelperBonusStory.launchPurchaseFlow(activity, lc_productId, RC_REQUEST_BONUSSTORY,
						mBonusStoryPurchaseFinishedListener, createPayload(lc_productId));
				onBonusStoryPurchase(lc_productId);

			}
		});
	}


	/**
	 * Builds a per-purchase token: the current time, formatted to milliseconds with zone, is
	 * hashed with MD5 and Base64-encoded, giving 24 characters for the 16-byte digest. If hashing
	 * fails, the formatted time is used as it is. The token is committed under the product id plus
	 * payload before returning and overwrites any earlier one, so only the latest launched
	 * purchase of a product verifies.
	 */
	static String createPayload(String lc_productId) {

		Date date = new Date();
		String mStrDate = new SimpleDateFormat("yyyy-MM-dd(EE)HH:mm:ss.SSSzz").format(date);
		String payLoad = mStrDate;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] encrypted = Base64.encodeBase64(md5.digest(mStrDate.getBytes()));
			String result = new String(encrypted, "UTF-8");
			payLoad = result;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}



		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(lc_productId+"payload", payLoad);
		edit.commit();
		return  payLoad;

	}

	/**
	 * True only when the purchase's payload equals the one stored under its SKU plus payload; a
	 * missing entry reads as the empty default.
	 */
	static boolean verifyDeveloperPayload(Purchase l_ppurchase) {

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		String saved = pref.getString(l_ppurchase.getSku()+"payload", "");
		if(l_ppurchase.getDeveloperPayload().equals(saved))
		{
			return true;
		}
		return false;
	}

	static boolean verifyDeveloperBonusStoryPayload(Purchase l_ppurchase) {

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		String saved = pref.getString(l_ppurchase.getSku()+"payload", "");
		if(l_ppurchase.getDeveloperPayload().equals(saved))
		{
			return true;
		}
		return false;
	}


	/**
	 * On failure, native gets state 0 and an empty product id. On success, a matching SKU in
	 * skuList starts consumption at once; if the payload then verifies, purchase tracking, a
	 * state-1 report and revenue events follow, and a mismatch reports state 0. A SKU not in
	 * skuList gets no report.
	 */
	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				onFinishedPurchase(0, "");
				return;
			}

			// The purchase id is compared with each listed SKU, so a SKU listed twice would run
			// the body twice.
			for (String sku : skuList) {
				if (purchase.getSku().equals(sku)) {
					showProgress("", "処理中...");
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
					if (verifyDeveloperPayload(purchase)) {
						Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
						try {
							Log.d(TAG, "########## Send it to Chartboost PIT ###########");
							SkuDetails skuDetails = skuDetailsList.get(sku);
							if (skuDetails != null && purchase != null) {
								String purchaseData = purchase.getOriginalJson();
								String purchaseSignature = TextUtils.isEmpty(purchase.getSignature()) ? "test" : purchase.getSignature();
								purchaseSignature = TextUtils.isEmpty(purchaseSignature) ? "test" : purchaseSignature;
								if (skuDetails != null)
									CBAnalytics.trackInAppGooglePlayPurchaseEvent(skuDetails.getTitle(), skuDetails.getDescription(), skuDetails.getPrice(), "JPY", purchase.getSku(), purchaseData, purchaseSignature);

							}
						} catch (Exception e) {
							Log.d(TAG, e.getMessage());
						}

						onFinishedPurchase(1, sku);

						IgawAdbrix.buy(sku);

						AdjustPurchaseEvent apev = AdjustPurchaseEvent.getPurchaseEvent(sku);
						if(apev != null){
							// The token and revenue come from AdjustPurchaseEvent's table for the
							// SKU; a SKU missing from the table sends no event.
							AdjustEvent event = new AdjustEvent(apev.getAdjustToken());
							event.setRevenue(apev.getPrice(), "JPY");
							Adjust.trackEvent(event);
						}

					} else {
						onFinishedPurchase(0, sku);

					}

				}
			}


		}
	};

	/**
	 * Bonus-track twin of mPurchaseFinishedListener, using the bonus helper, detail cache, revenue
	 * table and native callback.
	 */
	static IabHelper.OnIabPurchaseFinishedListener mBonusStoryPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				onFinishedBonusStoryPurchase(0, "");
				return;
			}

			Log.d(TAG, "[Bonus]onIabPurchaseFinished. result.isFailure()="+result.isFailure());

			for (String sku : skuListBonusStory) {
				if (purchase.getSku().equals(sku)) {
					showProgress("", "処理中...");
					mHelperBonusStory.consumeAsync(purchase, mBonusStoryConsumeFinishedListener);
					if (verifyDeveloperPayload(purchase)) {
						Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
						try {
							Log.d(TAG, "########## Send it to Chartboost PIT ###########");
							SkuDetails skuDetails = skuDetailsListBonusStory.get(sku);
							if (skuDetails != null && purchase != null) {
								String purchaseData = purchase.getOriginalJson();
								String purchaseSignature = TextUtils.isEmpty(purchase.getSignature()) ? "test" : purchase.getSignature();
								purchaseSignature = TextUtils.isEmpty(purchaseSignature) ? "test" : purchaseSignature;
								if (skuDetails != null)
									CBAnalytics.trackInAppGooglePlayPurchaseEvent(skuDetails.getTitle(), skuDetails.getDescription(), skuDetails.getPrice(), "JPY", purchase.getSku(), purchaseData, purchaseSignature);

							}
						} catch (Exception e) {
							Log.d(TAG, e.getMessage());
						}

						onFinishedBonusStoryPurchase(1, sku);

						IgawAdbrix.buy(sku);

						Log.i(TAG, "OnIabPurchaseFinishedListener::");

						AdjustPurchaseEvent apev = AdjustPurchaseEvent.getBonusStoryPurchaseEvent(sku);
						if(apev != null){
							AdjustEvent event = new AdjustEvent(apev.getAdjustToken());
							event.setRevenue(apev.getPrice(), "JPY");
							Adjust.trackEvent(event);
						}

					} else {
						onFinishedBonusStoryPurchase(0, sku);

					}

				}
			}


		}
	};

	/**
	 * Posts to the UI thread, which calls the two-argument form, and that form posts once more;
	 * the default loading message is shown.
	 */
	protected static void showProgress(String title)
	{
		final String lc_title = title;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				showProgress(lc_title, "Now Loading...");
			}
		});
	}

	protected static void showProgress(String title,String message)
	{
		final String lc_title = title;
		final String lc_message = message;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				_progress.setTitle(lc_title);
				_progress.setMessage(lc_message);
				_progress.show();
			}
		});
	}

	/**
	 * Closes the dialog only when it is showing, so extra calls do nothing.
	 */
	protected static void dismissProgress()
	{		if(_progress.isShowing())
					_progress.cancel();
	}


	/**
	 * Opens a mail app through a mailto: intent with subject and body; no result is awaited.
	 */
	public static void sendMail(final String address,final String subject,final String text){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Intent email = new Intent();
				email.setAction(Intent.ACTION_SENDTO);
				email.setData(Uri.parse("mailto:" + address));
				email.putExtra(Intent.EXTRA_SUBJECT, subject);
				email.putExtra(Intent.EXTRA_TEXT, text);
				activity.startActivity(email);
			}
		});
	}
	/**
	 * Started for a result, so onActivityResult calls onSendMailResult(true) when the mail app
	 * returns, whatever it reports.
	 */
	public static void sendMailForReview(final String address,final String subject,final String text){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Intent email = new Intent();
				email.setAction(Intent.ACTION_SENDTO);
				email.setData(Uri.parse("mailto:" + address));
				email.putExtra(Intent.EXTRA_SUBJECT, subject);
				email.putExtra(Intent.EXTRA_TEXT, text);
				activity.startActivityForResult(email, RC_REVIEW_MAIL);
			}
		});
	}



	/**
	 * Handles only the pairing of direct init with the Admob type; other combinations do nothing.
	 * The unit id and retry timer are stored so createAdmobViews can repeat this after a rebuild.
	 * Finish events go straight to native with the completion flag and request code.
	 */
	static public void initMovieAd(final int init_target_index,
								   final int mov_type,
								   final String id_str,
								   final int rTimerExpires)
	{
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(init_target_index == BaseHelper.AD_MOVIE_INIT_DIRECT && mov_type == BaseHelper.AD_MOVIE_TYPE_Admob){
					admobRewardVideoUnitId = id_str;
					admobRewardedVideoRetryTimerExpires = rTimerExpires;
					activity.admobRewardVideoHelper = new AdmobRewardVideoHelper();
					activity.admobRewardVideoHelper.init(id_str,rTimerExpires ,activity, new MovieAdFinishListener() {
						@Override
						public void onAdFinished(boolean is_complete, int request_code) {
							onAdmobRewardVideoFinished(is_complete,request_code);
						}
						@Override
						public void onCloseEndCard() {

						}
					});
				}
			}
		});
	}

	/**
	 * Returns -1 while no helper exists; otherwise returns whatever the helper reports.
	 */
	public static int getAdmobRewardVideoState()
	{
		if(activity.admobRewardVideoHelper == null){
			return -1;
		}

		return activity.admobRewardVideoHelper.getState();
	}

	public static boolean isReadyAdmobRewardVideo()
	{
		if(activity.admobRewardVideoHelper == null){
			return false;
		}

		return activity.admobRewardVideoHelper.isReady();
	}

	/**
	 * With no helper, native is told at once that the video did not finish, so it always receives
	 * a callback.
	 */
	public static void showAdmobRewardVideo(final int req_code)
	{
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(activity.admobRewardVideoHelper ==null){
					onAdmobRewardVideoFinished(false,req_code);
				}else {
					activity.admobRewardVideoHelper.show(req_code);
				}
			}
		});
	}

	/**
	 * Converts the zone's standard offset from milliseconds to whole minutes: a zone nine hours
	 * ahead gives 32,400,000 ms, then 32,400 s, then 540 min. getRawOffset leaves out daylight
	 * saving, and integer division truncates toward zero, so a -3:30 zone gives -210.
	 */
	void setupTimezone() {
		TimeZone timezone = TimeZone.getDefault();
		long offset = timezone.getRawOffset();

		Log.i("-------------", "-------------------------");
		Log.i("-------------", "timezone.getRawOffset()");
		Log.i("-------------", "  " + offset + "[ms]");

		offset = offset / 1000;
		Log.i("-------------", "  " + offset + "[sec]");

		offset = offset / 60;
		Log.i("-------------", "  " + offset + "[min]");

		Log.i("-------------", "  " + offset / 60 + "[hour]");

		// the native side takes the offset in minutes
		setTimezoneOffset((int) offset);


	}

	/**
	 * Lists three language choices; lang only picks the title, with 1 and 2 choosing other titles
	 * and any other value the default. The tapped row maps to a code, 0 to 0, 1 to 3 and 2 to 4,
	 * the same codes playOpeningMovie accepts, and is sent to native. The dialog cannot be
	 * cancelled, so a choice is required.
	 */
	public static void showSelectLangListView(final int lang){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final CharSequence[] items = {activity.getString(R.string.lang_select_1),
											  activity.getString(R.string.lang_select_4),
											  activity.getString(R.string.lang_select_5)};

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);

				int resource_id = R.string.lang_select_list_title_1;
				switch(lang){
					case 1:
						resource_id = R.string.lang_select_list_title_4;
						break;
					case 2:
						resource_id = R.string.lang_select_list_title_5;
						break;
				}

				builder.setTitle(activity.getString(resource_id));
				builder.setItems(
						items,
						new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog,int which){
								Log.i("SelectLang", "  onclick: which="+which);
								int lang_code = 0;
								switch(which){
									case 1:
										lang_code = 3;
										break;
									case 2:
										lang_code = 4;
										break;
								}
								onSelectedLanguage(lang_code);
							}
						});
				builder.setCancelable(false);
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}
		});
	}

	/**
	 * Runs on the caller's thread; RecmWebView.is_show is the flag dispatchKeyEvent checks for
	 * back handling.
	 */
	public static void showRecmWebView(final String init_url){
		RecmWebView.loadurl(activity, init_url);
	}


	/**
	 * Created by initCB; while it is null, every CB bridge method reports -1, not ready or a
	 * failed finish.
	 */
	ChartboostHelper mChartboostHelper = null;


	/**
	 * An instance method, so it must be reached through the activity object; its listener forwards
	 * finish and end-card events to native.
	 */
	public void initCB()
	{
		mChartboostHelper = new ChartboostHelper();
		mChartboostHelper.init(activity, new MovieAdFinishListener() {

			@Override
			public void onAdFinished(boolean is_complete, int request_code) {
				onCBAdFinished(is_complete,request_code);
			}
			@Override
		    public void onCloseEndCard() {
				onCBCloseEndCard();
			}
		});
	}

	/**
	 * These entry points answer with a fixed -1 or false, the same values used elsewhere when no
	 * helper exists, and the show call does nothing.
	 */
	public static int getAdColonyState(int request_code)
	{
		return -1;
	}

	public static boolean isReadyAdColony(int request_code)
	{
		return false;
	}

	public static void showAdColony(final int req_code)
	{
	}


	/**
	 * The request code is not passed on; every call asks about the reward movie location.
	 */
	public static int getCBMovieState(int request_code)
	{
		if(activity.mChartboostHelper == null){
			return -1;
		}

		return activity.mChartboostHelper.getState(activity.getString(R.string.chartboost_location_reward_movie));
	}

	public static boolean isReadyCBMovie(int request_code)
	{
		if(activity.mChartboostHelper == null){
			return false;
		}

		return activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_reward_movie));
	}

	/**
	 * Reports a failed finish right away when the helper is missing or not ready, so native always
	 * gets a callback.
	 */
	public static void showCBMovie(final int req_code)
	{
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(activity.mChartboostHelper ==null){
					onCBAdFinished(false,req_code);
				}else {
					if (!activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_reward_movie))) {
						onCBAdFinished(false,req_code);
					}
					else {
						activity.mChartboostHelper.show(activity.getString(R.string.chartboost_location_reward_movie), req_code);
					}
				}
			}
		});
	}

	/**
	 * Preloads the reward movie location; without the helper nothing happens.
	 */
	public static void cacheCBMovie()
	{
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(activity.mChartboostHelper == null){return;}
				activity.mChartboostHelper.cacheAd(activity.getString(R.string.chartboost_location_reward_movie));
			}
		});
	}

	/**
	 * The interstitial methods use the startup location string, and the story-end methods below
	 * use another location resource. Show does nothing unless the location is ready, and it passes
	 * request code 0.
	 */
	static int getCBInterstitialState()
	{
		if(activity.mChartboostHelper == null){
			return -1;
		}

		return activity.mChartboostHelper.getState(activity.getString(R.string.chartboost_location_startup_interstitial));
	}

	public static boolean isReadyCBInterstitial()
	{
		if(activity.mChartboostHelper == null){
			return false;
		}

		return activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_startup_interstitial));
	}

	public static void showCBInterstitial(){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(activity.mChartboostHelper == null){return;}
				if(activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_startup_interstitial))) {
					activity.mChartboostHelper.show(activity.getString(R.string.chartboost_location_startup_interstitial), 0);
				}
			}
		});
	}

	public static void cacheCBInterstitial()
	{
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(activity.mChartboostHelper == null){return;}
				activity.mChartboostHelper.cacheAd(activity.getString(R.string.chartboost_location_startup_interstitial));
			}
		});
	}


	public static int getCBStoryEndInterstitialMovieState()
	{
		if(activity.mChartboostHelper == null){
			return -1;
		}

		return activity.mChartboostHelper.getState(activity.getString(R.string.chartboost_location_admob_location));
	}

	public static boolean isReadyCBStoryEndInterstitial()
	{
		if(activity.mChartboostHelper == null){
			return false;
		}

		return activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_admob_location));
	}

	public static void showCBStoryEndInterstitial(){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(activity.mChartboostHelper == null){return;}
				if(activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_admob_location))) {
					activity.mChartboostHelper.show(activity.getString(R.string.chartboost_location_admob_location), 0);
				}
			}
		});
	}

	public static void cacheCBStoryEndInterstitial()
	{
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(activity.mChartboostHelper == null){return;}
				activity.mChartboostHelper.cacheAd(activity.getString(R.string.chartboost_location_admob_location));
			}
		});
	}


	/**
	 * Starts the ad and analytics SDKs in order, then sets isInitializedSDK_ and calls
	 * onInitializedSDK so native knows they are ready. Adjust is resumed here directly, because
	 * onResume skipped it while the flag was false. Must run after onCreate has set the activity
	 * reference.
	 */
	public static void onStartedGame(){

		MobileAds.initialize(activity, "ca-app-pub-0000000000000000~0000000000");

		String appToken = activity.getString(R.string.adjust_token);
		// Any value other than the exact string false selects the sandbox environment.
		String environment = activity.getString(R.string.adjust_is_test_mode).equals("false") ? AdjustConfig.ENVIRONMENT_PRODUCTION : AdjustConfig.ENVIRONMENT_SANDBOX;
		AdjustConfig config = new AdjustConfig(MainApplication.getInstance(), appToken, environment);
		config.setLogLevel(LogLevel.VERBOSE);
		Adjust.onCreate(config);
		Adjust.onResume();


		IgawCommon.autoSessionTracking(MainApplication.getInstance());

		// The generated id is URL-encoded before being set as the user id; if encoding fails, the
		// raw id is kept.
		String uuid = FileUtil.createUUID();
		try {
			uuid = URLEncoder.encode(uuid, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		IgawCommon.setUserId(activity, uuid);

		IgawCommon.startSession(activity);


		IgawLiveOps.initialize(activity);
		IgawLiveOps.setNotificationIconStyle(activity.getApplicationContext(), "push_icon", "ic_launcher", 0xffe90f0f);
		IgawLiveOps.resume(activity);


		isInitializedSDK_ = true;




		onInitializedSDK();

	}


	/**
	 * Shows the overlay and blocks the caller until the handler has made it visible, polling every
	 * 100 ms. Must not be called on the handler's own thread, because the posted task could not
	 * run while the loop waits there. An interrupt ends the wait early and is ignored.
	 */
	public static void showIndicator(){
		try {
			completeAsync_ = false;
			new Thread(new Runnable() {
				@Override
				public void run() {
					handler.post(new Runnable() {
						@Override
						public void run() {
							indicatorBg.setVisibility(View.VISIBLE);
							indicator.setVisibility(View.VISIBLE);

							// Setting a click listener makes the overlay clickable, so taps are
							// consumed here instead of reaching the game below.
							indicatorBg.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
								}
							});
							completeAsync_ = true;
						}
					});
				}
			}).start();

			// block until the indicator is shown on the main thread
			while (!completeAsync_) {
				Thread.sleep(100);
			}
		}catch(InterruptedException e){
		}
	}

	/**
	 * Returns at once; the overlay hides when the handler runs the task, and an invisible view
	 * receives no touches, so the game is reachable again.
	 */
	public static void hideIndicator() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						indicatorBg.setVisibility(View.INVISIBLE);
						indicator.setVisibility(View.INVISIBLE);

						indicatorBg.setOnClickListener(null);
					}
				});
			}
		}).start();
	}

	private static String deviceManufacturer_ = "";

	/**
	 * Reads the manufacturer from Build on each call and keeps the last value in the field; brand
	 * and model are only logged.
	 */
	public static  String getDeviceManufacturer()
	{
		deviceManufacturer_ = android.os.Build.MANUFACTURER;

		Log.d(TAG,"Manufacturer: "+deviceManufacturer_);

		Log.d(TAG,"Brand: "+android.os.Build.BRAND);

		Log.d(TAG,"Model: "+android.os.Build.MODEL);

		return  deviceManufacturer_;

	}

	/**
	 * These providers answer with fixed values: state -1, not ready, and show methods that do
	 * nothing, matching the no-helper answers of the other providers.
	 */
	public static int getSmaadState(final int request_code) {
		return -1;
	}


	public static boolean isReadySmaad(int request_code) {
		return false;
	}

	public static void showSmaad(final int request_code) {

	}

	public static int getVungleState()
	{
		return -1;
	}

	public static boolean isReadyVungle()
	{
		return false;
	}

	public static void showVungle(final int request_code){

	}


	public static int getMaioState(int request_code)
	{
		return  -1;
	}


	public static boolean isReadyMaio(int request_code)
	{
		return false;
	}

	public static void showMaio(final int request_code)
	{
	}

	/**
	 * The wall entry points do nothing, and the first-show check always reports false.
	 */
	public static void showAppliPromotionWall(){}
	public static void showAppliPromotionWallPopup(){}
	public static void showAdWall(){}

	public static boolean isFirstShowAppliPromotionWallOnToday()
	{
		return false;
	}
}
