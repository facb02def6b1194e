// Stand-in for the GCM client library's base service: turns the push service's intents
// (a registration answer or a pushed message) into the app's callbacks.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
	protected GCMBaseIntentService(String... senderIds) {
		super("GCMBaseIntentService");
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			if (intent.hasExtra("registration_id")) {
				String id = intent.getStringExtra("registration_id");
				GCMRegistrar.setRegistrationId(this, id);
				onRegistered(this, id);
			} else if (intent.hasExtra("unregistered")) {
				String id = GCMRegistrar.getRegistrationId(this);
				GCMRegistrar.setRegistrationId(this, "");
				onUnregistered(this, id);
			} else if (intent.hasExtra("error")) {
				onError(this, intent.getStringExtra("error"));
			}
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			// Every pushed message goes to onMessage here, while the real library first sends
			// deleted-messages notices to onDeletedMessages.
			onMessage(this, intent);
		}
	}
}
