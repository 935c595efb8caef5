// Stand-in for the InMobi SDK's interstitial ad: empty, only used as a parameter type.
package com.inmobi.androidsdk;

public class IMAdInterstitial {
}
