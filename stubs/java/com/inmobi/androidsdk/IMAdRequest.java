// Stand-in for the InMobi SDK's ad request: carries nothing, as there is no ad server.
package com.inmobi.androidsdk;

public class IMAdRequest {
	public enum ErrorCode { NETWORK_ERROR }

	public IMAdRequest() {
	}

	public void setTestMode(boolean testMode) {
	}
}
