// Stand-in for the InMobi SDK's interstitial listener interface.
package com.inmobi.androidsdk;

public interface IMAdInterstitialListener {
	void onDismissAdScreen(IMAdInterstitial ad);
	void onAdRequestFailed(IMAdInterstitial ad, IMAdRequest.ErrorCode errorCode);
	void onAdRequestLoaded(IMAdInterstitial ad);
	void onLeaveApplication(IMAdInterstitial ad);
	void onShowAdScreen(IMAdInterstitial ad);
}
