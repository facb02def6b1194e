// Stand-in for the AdPOPcorn offerwall SDK's launcher: keeps what the game sets.
// No ad service is here, so there is no offerwall page to open.
package com.igaworks.adpopcorn.interfaces;

import android.content.Context;
import android.util.Log;

/**
 * Stores each setting and listener in static fields; openOfferWall only logs the init flag and
 * market, and no listener is called.
 */
public class AdPOPcornLauncher {
	private static final String TAG = "AdPOPcorn";

	private static boolean initialized;
	private static boolean bridgeDialogPage;
	private static String marketPlace;
	private static boolean sensorLandscape;
	private static IAdPOPcornEventListener eventListener;
	private static IAdPOPcornRewardItemCallbackListener rewardListener;

	public static void initAdPOPcorn(Context context) {
		initialized = true;
	}

	public static void useBridgeDialogPage(Context context, boolean use) {
		bridgeDialogPage = use;
	}

	public static void setMarketPlace(Context context, String market) {
		marketPlace = market;
	}

	public static void setSensorLandscapeEnable(Context context, boolean enable) {
		sensorLandscape = enable;
	}

	public static void setAdEventListener(Context context, IAdPOPcornEventListener listener) {
		eventListener = listener;
	}

	public static void setClientRewardListener(Context context, IAdPOPcornRewardItemCallbackListener listener) {
		rewardListener = listener;
	}

	public static void openOfferWall(Context context) {
		Log.d(TAG, "no ad service here: no offerwall to open (initialized=" + initialized
				+ ", market=" + marketPlace + ")");
	}
}
