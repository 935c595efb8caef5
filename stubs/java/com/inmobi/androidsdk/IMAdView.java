// Stand-in for the InMobi SDK's banner view: there is no ad server, so every request fails.
package com.inmobi.androidsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class IMAdView extends View {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int refreshSeconds = 60;
	private boolean attached;
	private IMAdListener listener;

	private final Runnable refresh = new Runnable() {
		public void run() {
			fail();
			schedule();
		}
	};

	public IMAdView(Activity activity, int adSize, String appId) {
		super(activity);
	}

	public void setRefreshInterval(int seconds) {
		refreshSeconds = seconds;
		schedule();
	}

	/**
	 * The request is ignored here, test mode included, while the InMobi view uses the request it
	 * is given for the ads it loads.
	 */
	public void setIMAdRequest(IMAdRequest request) {
	}

	public void setIMAdListener(IMAdListener listener) {
		this.listener = listener;
	}

	public void loadNewAd() {
		handler.post(new Runnable() {
			public void run() {
				fail();
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		loadNewAd();
		schedule();
	}

	@Override
	protected void onDetachedFromWindow() {
		attached = false;
		handler.removeCallbacks(refresh);
		super.onDetachedFromWindow();
	}

	private void schedule() {
		handler.removeCallbacks(refresh);
		if (attached && refreshSeconds > 0)
			handler.postDelayed(refresh, refreshSeconds * 1000L);
	}

	private void fail() {
		if (listener != null)
			listener.onAdRequestFailed(this, IMAdRequest.ErrorCode.NETWORK_ERROR);
	}
}
