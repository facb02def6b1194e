// Stand-in for the AdMob SDK's ad request: nothing to set; ErrorCode says why no ad came.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}
}
