// Stand-in for the AdMob SDK's banner size: only the standard banner.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
