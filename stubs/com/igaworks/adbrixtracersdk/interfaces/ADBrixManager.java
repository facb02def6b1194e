// Stand-in for the ADBrix tracking SDK's session manager: only notes whether a session is open.
package com.igaworks.adbrixtracersdk.interfaces;

import android.content.Context;
import android.util.Log;

public class ADBrixManager {
	private static final String TAG = "ADBrix";

	private static boolean inSession;

	public static void startSession(Context context) {
		inSession = true;
		Log.d(TAG, "session started");
	}

	public static void endSession() {
		inSession = false;
		Log.d(TAG, "session ended");
	}
}
