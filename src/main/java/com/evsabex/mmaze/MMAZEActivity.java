/*
 * Hosts the game: onCreate makes the window full-screen, puts a cocos2d GL surface and two
 * bottom-right ad banners into one RelativeLayout, initialises GameManager and starts the director
 * on the splash state. Only one banner shows at a time: the IMAdView when its request completes,
 * and the AdView, hidden at start, when a request fails. Lifecycle, focus and ad-screen callbacks
 * pause and resume the shared director, and back-key presses are routed by
 * GameManager.current_state.
 */
package com.evsabex.mmaze;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.inmobi.androidsdk.IMAdInterstitial;
import com.inmobi.androidsdk.IMAdInterstitialListener;
import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;

import org.cocos2d.config.ccMacros;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

public class MMAZEActivity extends Activity {
	static {
		// Loads the native library named gdx when the class is first loaded, before any instance
		// exists.
		System.loadLibrary("gdx");
	}
	
	private CCGLSurfaceView mGLSurfaceView;
	private AudioManager audio;
	AdView adView = null;
	private RelativeLayout layout;
	private IMAdView mIMAdView;
	private IMAdRequest mAdRequest;
	private IMAdInterstitial mIMAdInterstitial;
	private boolean inMobiRequestFailed = false;
	private boolean isadclicked = false;
	/**
	 * Banner callbacks: a full-screen ad pauses the director until it is dismissed, and the
	 * request result decides which of the two banners is shown and brought to the front.
	 */
	private IMAdListener mIMAdListener = new IMAdListener() {

		@Override
		public void onShowAdScreen(IMAdView imAdView) {
			CCDirector.sharedDirector().pause();
		}

		@Override
		public void onLeaveApplication(IMAdView imAdView) {

		}

		@Override
		public void onDismissAdScreen(IMAdView imAdView) {
			CCDirector.sharedDirector().resume();
		}

		@Override
		public void onAdRequestFailed(IMAdView imAdView,
				IMAdRequest.ErrorCode errorCode) {
			if (mIMAdView != null) {
				mIMAdView.setVisibility(View.GONE);
			}
			if (adView != null) {
				adView.setVisibility(View.VISIBLE);			
				MMAZEActivity.this.layout.bringChildToFront(adView);
			}
		}

		@Override
		public void onAdRequestCompleted(IMAdView imAdView) {
			if (adView != null) {
				adView.setVisibility(View.GONE);
			}
			if (mIMAdView != null) {
				mIMAdView.setVisibility(View.VISIBLE);
				MMAZEActivity.this.layout.bringChildToFront(mIMAdView);
			}
		}
	};
	
	/**
	 * Interstitial callbacks only pause and resume the director around the full-screen ad; load
	 * results are ignored.
	 */
	private IMAdInterstitialListener mIMAdInListener = new IMAdInterstitialListener() {
		@Override
		public void onDismissAdScreen(IMAdInterstitial adInterstitial) {
			CCDirector.sharedDirector().resume();
		}
		@Override
		public void onAdRequestFailed(IMAdInterstitial adInterstitial,
				IMAdRequest.ErrorCode errorCode) {
			
		}
		@Override
		public void onAdRequestLoaded(IMAdInterstitial adInterstitial) {			
		}
		@Override
		public void onLeaveApplication(IMAdInterstitial adInterstitial) {
		}
		@Override
		public void onShowAdScreen(IMAdInterstitial adInterstitial) {
			CCDirector.sharedDirector().pause();
		}
	};	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.main);
		
		mGLSurfaceView = new CCGLSurfaceView(this);

		layout = (RelativeLayout) findViewById(R.id.linearLayout);
		
		layout.addView(mGLSurfaceView);
		
		// GameManager gets the version and its context here, before the switchState call at the
		// end of onCreate.
		GameManager.versionNo = getVersion();
		GameManager.Init(this);
		
		//Add InMobi
		mIMAdView = new IMAdView(this, 15,
				"YOUR_INMOBI_APP_ID");

		// Converts the 320x50 dp banner size to pixels with rounding: at density 1.5 this gives
		// 480 by 75 (480.5 and 75.5 truncated).
		final float scale =this.getResources().getDisplayMetrics().density;
		int widthScale = (int) (320 * scale + 0.5f); // width in pixels
		int heightScale = (int) (50 * scale + 0.5f); // height in pixels
		// Both banners share these params, so they occupy the same bottom-right spot and only
		// visibility decides which one shows.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.width = widthScale;
		lp.height = heightScale;
		layout.addView(mIMAdView,lp);
		
		mIMAdView.setRefreshInterval(25);

		mAdRequest = new IMAdRequest();
		mAdRequest.setTestMode(false);
		mIMAdView.setIMAdRequest(mAdRequest);
		mIMAdView.setIMAdListener(mIMAdListener);
		
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		AdRequest request = new AdRequest();
		adView.loadAd(request);
		// Inserted at child index 1, just above the GL surface, and hidden until an IMAdView
		// request fails.
		layout.addView(adView, 1, lp);
		adView.setVisibility(View.GONE);

		// The director draws into the GL view; the scene is laid out for 480 by 320, and 1/60 s
		// per frame targets 60 frames per second.
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);
		CCDirector.sharedDirector().setScreenSize(480, 320);
		CCDirector.sharedDirector().setDisplayFPS(false);
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 60.0f);

		GameManager.switchState(Constants.STATE_SPLASH);

		// Hardware volume keys act on the music stream, the same stream dispatchKeyEvent adjusts
		// through audio.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

	}

	//for refresing the InMobi Ad
	public void onRefreshAd(View v) {
			// Asks the IMAdView for a new ad on demand.
			mIMAdView.loadNewAd();		
	}
	
	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paused here and resumed in onResume, so the game loop stops while the activity is in the
		// background.
		CCDirector.sharedDirector().pause();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		// Losing window focus also pauses the director and, when sound is on, the sound engine;
		// regaining focus resumes both.
		if(hasFocus)	{
			if (GameManager.bSound)
				GameManager.se.resumeSound();
			CCDirector.sharedDirector().resume();
		}
		else	{
			if (GameManager.bSound)
				GameManager.se.pauseSound();           
			CCDirector.sharedDirector().pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		CCDirector.sharedDirector().resume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ccMacros.CC_DIRECTOR_END();
		if(adView!=null){
			adView.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so the back key is always consumed here and never reaches
		// the default handling that would finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key depends on the current screen: exit from the splash and the main menu,
			// back to the menu from help and the mode menu, a confirm dialog in game, and the mode
			// menu from level selection.
			switch (GameManager.current_state) {
				case Constants.STATE_SPLASH:
					CCDirector.sharedDirector().end();
					System.exit(0);
					finish();
					break;
				case Constants.STATE_MAIN_MENU:
					finish();
					System.exit(0);
					break;
				case Constants.STATE_HELP:
					GameManager.switchState(Constants.STATE_MAIN_MENU);
					break;
				case Constants.STATE_INGAME:
					// The game is paused before the dialog shows; both buttons resume it, and only
					// Ok leaves for the main menu.
					CCDirector.sharedDirector().pause();
					new AlertDialog.Builder(GameManager.getCntx()).setTitle("Confirmation")
					.setMessage("Do you want to exit to menu?")
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							CCDirector.sharedDirector().resume();
							GameManager.switchState(Constants.STATE_MAIN_MENU);
						}
					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {					
						@Override
						public void onClick(DialogInterface dialog, int which) {
							CCDirector.sharedDirector().resume();
						}
					})
					.show();
					break;
				case Constants.STATE_LEVEL:
					GameManager.switchState(Constants.STATE_SUB_MENU);
					break;
				case Constants.STATE_SUB_MENU:
					GameManager.switchState(Constants.STATE_MAIN_MENU);
					break;
					
				default:
					break;
			}
		}
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Volume keys act only on ACTION_UP, so each press changes the volume once although both
		// down and up events arrive; both are consumed by returning true.
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		boolean res = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (action == KeyEvent.ACTION_UP) {
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (action == KeyEvent.ACTION_UP) {
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			}				
			break;
		default:
			// Every other key goes through the normal dispatch, which delivers key presses to
			// onKeyDown.
			res = super.dispatchKeyEvent(event);
			break;
		}
		return res;
	}

	/**
	 * Returns the package versionCode, or 0 if the package lookup fails.
	 */
	public int getVersion() {
		int v = 0;
		try {
			v = getPackageManager()
					.getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return v;
	}
}
