/*
 * Rotates a banner slot between MobFox and AdMob ads shown in a ViewFlipper, with a background
 * looper thread that asks MobFox for a new ad when a delayed refresh message arrives. A MobFox
 * success shows child 0. A MobFox failure or empty result falls back to an AdMob load. Any AdMob
 * result shows child 1 on success and schedules the next MobFox request in 30 seconds. creatAd
 * must run first, because the callbacks and the pause, resume and destroy methods use the views
 * and activity it sets.
 */
package com.peldevia.colortextmessageslite;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mobfox.sdk.BannerListener;
import com.mobfox.sdk.MobFoxView;
import com.mobfox.sdk.Mode;
import com.mobfox.sdk.RequestException;

public class AdHelper implements BannerListener, AdListener {

	/**
	 * Tag used for every log call here, informational ones included.
	 */
	private static String TAG = "Error at Ad";

	private static final String MOBFOX_PUBLISHER_ID = "YOUR_MOBFOX_PUBLISHER_ID";
	private static final String ADMOB_PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";

	private MobFoxView mobfoxView;
	private AdView adMobView;

	/**
	 * Delay in milliseconds between an AdMob result, or a failed AdMob load, and the next MobFox
	 * request.
	 */
	private static final long REFRESH_INTERVAL = 30000; // 30 seconds.
	/**
	 * Message code for the refresh handler; handleMessage ignores any other value.
	 */
	private static final int REFRESH_AD = 101;

	/**
	 * Assigned on the refresh thread after it starts, so it can still be null just after creatAd
	 * returns; each sender checks for null and skips scheduling.
	 */
	private Handler refreshHandler = null;
	private Looper refreshLooper = null;

	private ViewFlipper viewFlipper;

	private Activity mActivity;
	private RelativeLayout layout;
	private AdRequest adMobRequest;

	public void creatAd(Activity activity) {
		mActivity = activity;

		// The handler is bound to this thread's own looper, so loadNextAd runs off the UI thread.
		Thread refreshThread = new Thread() {
			public void run() {
				Log.i(TAG, "Refresh Thread started");
				Looper.prepare();
				// Kept so onAdDestroy can quit the loop, which lets run() return.
				refreshLooper = Looper.myLooper();

				refreshHandler = new Handler(refreshLooper) {
					@Override
					public void handleMessage(Message msg) {

						switch (msg.what) {
						case REFRESH_AD:
							Log.i(TAG, "Refresh Ad message received. Requesting ad from MobFox");
							mobfoxView.loadNextAd();
							break;
						}
					}
				};

				// Blocks until the looper is quit; the log below runs only then.
				Looper.loop();
				Log.i(TAG, "Refresh Thread stopped");
			}
		};

		// Start the refresh thread.
		refreshThread.start();

		// The activity layout must contain a RelativeLayout with id mobfoxContent, or addView
		// below fails on null.
		layout = (RelativeLayout) mActivity.findViewById(R.id.mobfoxContent); // mobfoxContent

		// Add MobFox view.
		boolean includeLocation = true;
		boolean useAnimation = true;

		// The same useAnimation flag is passed to MobFox and also gates the flipper animations
		// below.
		mobfoxView = new MobFoxView(mActivity, MOBFOX_PUBLISHER_ID, Mode.LIVE, includeLocation, useAnimation);
		mobfoxView.setBannerListener(this);

		// Add AdMob view.
		adMobView = new AdView(mActivity, AdSize.BANNER, ADMOB_PUBLISHER_ID);
		adMobView.setAdListener(this);

		// Built once and reused by every AdMob fallback load.
		adMobRequest = buildAdMobRequest();

		// Create flipper for MobFox and Admob views.
		viewFlipper = new ViewFlipper(mActivity) {
			// A safety fix. ViewFlipper sometimes throws an exception.
			@Override
			protected void onDetachedFromWindow() {
				// An IllegalArgumentException from the normal detach is caught and flipping is
				// stopped, so it does not propagate.
				try {
					super.onDetachedFromWindow();
				} catch (IllegalArgumentException e) {

					stopFlipping();
				}
			}
		};

		// Order fixes the indexes: 0 is MobFox and 1 is AdMob, which setDisplayedChild(0) and
		// setDisplayedChild(1) rely on.
		viewFlipper.addView(mobfoxView);
		viewFlipper.addView(adMobView);

		if (useAnimation) {
			// Enable animation when switching between views.
			Animation slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			// Incoming view slides up from one of its own heights below (Y 1.0 to 0.0) over 1000
			// ms.
			slideInAnimation.setDuration(1000);

			// Outgoing view slides from its place to one height above (Y 0.0 to -1.0), so the two
			// move together.
			Animation slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
			slideOutAnimation.setDuration(1000);

			viewFlipper.setInAnimation(slideInAnimation);
			viewFlipper.setOutAnimation(slideOutAnimation);
			// Also animates the first child when the flipper is first shown.
			viewFlipper.setAnimateFirstView(true);
		}

		// Initially show the MobFox view.
		viewFlipper.setDisplayedChild(0);

		
		layout.addView(viewFlipper);

		Log.i(TAG, "Activity created");
	}

	// Create AdMob ad request for keyword filtering.
	public AdRequest buildAdMobRequest() {

		// A new request on each call; this local hides the field of the same name.
		AdRequest adMobRequest = new AdRequest();

		// Specify the keyword to retrieve matching ads.
		adMobRequest.addKeyword("game");

		adMobRequest.setTesting(true);

		return adMobRequest;
	}

	@Override
	public void noAdFound() {

		// Only the log is posted to the UI thread; the AdMob load below runs on the thread that
		// delivered this callback.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				Log.i(TAG, "No ad Found from MobFox. Falling back to adMob");
			}
		});

		// If MobFox has no ad available, then fall back to AdMob.
		try {
			// If loadAd throws, no AdMob callback will follow, so a refresh is scheduled here to
			// keep the cycle going.
			adMobView.loadAd(adMobRequest);
		} catch (Exception e) {
			if (refreshHandler != null) {
				refreshHandler.sendEmptyMessageDelayed(REFRESH_AD, REFRESH_INTERVAL);
			}
		}
	}

	@Override
	public void bannerLoadFailed(RequestException exception) {
		Log.d(TAG, "Error loading MobFox ad. Falling back to adMob");

		// Load ad from AdMob.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					System.out.println("comes in try....");
					// Unlike noAdFound, this load runs on the UI thread.
					adMobView.loadAd(adMobRequest);
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("comes in catch....");
					if (refreshHandler != null) {
						refreshHandler.sendEmptyMessageDelayed(REFRESH_AD, REFRESH_INTERVAL);
					}
				}
			}
		});
	}

	@Override
	public void bannerLoadSucceeded() {

		Log.i(TAG, "New ad loaded from MobFox");

		// No refresh is scheduled here; the next one comes from an AdMob callback or onAdResume.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				// Switch to MobFox view if not already showing.
				if (viewFlipper.getCurrentView() != mobfoxView) {
					viewFlipper.setDisplayedChild(0);
				}
			}
		});
	}

	@Override
	public void onDismissScreen(Ad ad) {

	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		Log.i(TAG, "Fail to received ad from Admob. Waiting " + REFRESH_INTERVAL + " milliseconds.");

		mActivity.runOnUiThread(new Runnable() {
			public void run() {
			}
		});

		// Restart the refresh cycle.
		if (refreshHandler != null) {
			// After an AdMob failure, MobFox is asked again after REFRESH_INTERVAL.
			refreshHandler.sendEmptyMessageDelayed(REFRESH_AD, REFRESH_INTERVAL);
		}

	}

	@Override
	public void onLeaveApplication(Ad ad) {

	}

	@Override
	public void onPresentScreen(Ad ad) {

	}

	@Override
	public void onReceiveAd(Ad ad) {
		Log.i(TAG, "Received ad from Admob. Requesting new ad from MobFox in " + REFRESH_INTERVAL + " milliseconds.");

		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				// Switch to AdMob view if not already showing.
				if (viewFlipper.getCurrentView() != adMobView) {
					viewFlipper.setDisplayedChild(1);
				}
			}
		});

		// Restart the refresh cycle.
		if (refreshHandler != null) {
			// Each AdMob success queues one delayed MobFox request.
			refreshHandler.sendEmptyMessageDelayed(REFRESH_AD, REFRESH_INTERVAL);
		}

	}

	public void onAdDestroy() {
		// Destroy the refresh cycle.
		if (refreshLooper != null) {
			// Ends the loop and so the refresh thread; nulling the handler makes later callbacks
			// skip scheduling.
			refreshLooper.quit();
			refreshLooper = null;
			refreshHandler = null;
		}
		if (adMobView != null) {
			adMobView.destroy();
		}
		Log.i(TAG, "Activity destroyed");
	}

	public void onAdPause() {
		// Stop refresh cycle.
		if (refreshHandler != null) {
			// Drops any pending delayed refresh so no request fires while paused.
			refreshHandler.removeMessages(REFRESH_AD);
		}
		if (adMobView != null) {
			adMobView.stopLoading();
		}

		// Requires creatAd to have run, since mobfoxView is not null-checked.
		mobfoxView.pause();
		Log.i(TAG, "OnPause");

	}

	public void onAdResume() {
		if (refreshHandler != null) {
			// Clears pending refreshes, then requests a MobFox ad at once instead of waiting out
			// the old delay.
			refreshHandler.removeMessages(REFRESH_AD);
			refreshHandler.sendEmptyMessage(REFRESH_AD);
		}

		Log.i(TAG, "OnResume");

	}

	public void onAdConfigurationChanged() {

		// Pausing and then resuming lets the MobFox view restart after a configuration change.
		mobfoxView.pause();
		mobfoxView.resume();

		Log.i(TAG, "onConfigurationChanged");

	}

}
