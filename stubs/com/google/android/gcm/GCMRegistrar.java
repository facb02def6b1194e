// Stand-in for the GCM client library's registrar: asks the push service for a registration id
// and keeps the id it hands over in the app's SharedPreferences.
package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

public class GCMRegistrar {
	private static final String TAG = "GCMRegistrar";
	private static final String PREFS = "gcm";
	private static final String KEY_ID = "registration_id";

	public static String getRegistrationId(Context context) {
		return prefs(context).getString(KEY_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage("com.google.android.gsf");
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		intent.putExtra("sender", TextUtils.join(",", senderIds));
		try {
			context.startService(intent);
		} catch (Exception e) {
			Log.w(TAG, "no push service to register with: " + e);
		}
	}

	static void setRegistrationId(Context context, String id) {
		prefs(context).edit().putString(KEY_ID, id).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
