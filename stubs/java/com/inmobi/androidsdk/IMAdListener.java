// Stand-in for the InMobi SDK's banner listener interface.
package com.inmobi.androidsdk;

public interface IMAdListener {
	void onShowAdScreen(IMAdView adView);
	void onLeaveApplication(IMAdView adView);
	void onDismissAdScreen(IMAdView adView);
	void onAdRequestFailed(IMAdView adView, IMAdRequest.ErrorCode errorCode);
	void onAdRequestCompleted(IMAdView adView);
}
