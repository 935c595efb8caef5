// Stand-in for the InMobi SDK's ad request: carries only the test-mode flag.
package com.inmobi.androidsdk;

public class IMAdRequest {
	public enum ErrorCode { NETWORK_ERROR }

	private boolean testMode;

	public IMAdRequest() {
	}

	public void setTestMode(boolean testMode) {
		this.testMode = testMode;
	}
}
