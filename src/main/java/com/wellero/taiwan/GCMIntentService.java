/*
 * Shows incoming push messages as status-bar notifications and reports this device's push
 * registration to the game server. The GCMBaseIntentService base class calls the overridden
 * callbacks. onRegistered passes a non-empty ID to insertRegistrationID, which posts it on a
 * background thread along with the game code, the telecom tag and the first Google account name.
 * onMessage sends RECEIVE intents to showMessage, which builds a notification that opens either
 * Natives with item and money extras or the URL sent in the message.
 */
package com.wellero.taiwan;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import java.util.ArrayList;
import java.util.Date;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class GCMIntentService extends GCMBaseIntentService {
	// GCM 서버에서 알림 서비스
	// 등록 요청에 사용하는 Id값입니다.
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	private static final String TAG = "GCM";
	/**
	 * Built from Def.SERVER once, when the class is initialized, so the wellero.server property
	 * must be set before then.
	 */
	private static final String INSERT_PAGE = Def.SERVER + "/gcm/insert_registration.asp";

	public GCMIntentService() {
		// The base class uses this sender ID when it registers the device.
		super(SENDER_ID);
	}

	/**
	 * 푸시 메시지를 수신했을때 들어오는 메시지
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		// Only the RECEIVE action produces a notification; any other action is ignored.
		if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
			showMessage(context, intent);
		}
	}

	/**
	 * 에러 발생시 들어오는 메시지
	 */
	@Override
	protected void onError(Context context, String errorId) {
		Log.w(TAG, "onError!! " + errorId);
	}

	/**
	 * 처음 등록할때 들어오는 메시지
	 */
	@Override
	protected void onRegistered(Context context, String registrationId) {
		// Null or empty IDs are neither logged nor sent to the server.
		if (registrationId != null && !registrationId.equals("")) {
			Log.w(TAG, "onRegistered!! " + registrationId);
			insertRegistrationID(registrationId);
		}
	}

	/**
	 * 등록 해제시 들어오는 메시지
	 */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.w(TAG, "onUnregistered!! " + registrationId);
	}

	public void showToast() {
	}
	// 메시지 수신 Notification에 띄워줌
	private void showMessage(Context context, Intent intent) {
		String kr_title = intent.getStringExtra("kr_title");
		String kr_msg = intent.getStringExtra("kr_msg");
		String item = intent.getStringExtra("item");
		String money = intent.getStringExtra("money");
		String url = intent.getStringExtra("url");
		
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		try {
			tm.getNetworkCountryIso();
		}catch( Exception e) {}
		
		NotificationManager notifManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		PendingIntent pending01;
		
		// An empty url opens the game's Natives screen with the item and money extras; any other
		// value opens that address in a viewer.
		if(url.equals("")) {
			Bundle bundle = new Bundle();
			
			Intent in = new Intent(context, Natives.class);
			bundle.putString("item", item);
			bundle.putString("money", money);
			in.putExtras(bundle);
			// FLAG_UPDATE_CURRENT replaces the extras on an existing pending intent with request
			// code 0, so tapping opens the newest item and money.
			pending01 = PendingIntent.getActivity(context, 0, in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_UPDATE_CURRENT);
		}
		else {
			Uri uri = Uri.parse(url);
			pending01 = PendingIntent.getActivity(context, 0, new Intent(Intent.ACTION_VIEW,uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);	
		}
		 
		// Every message is posted with notification id 0, so a new message replaces the previous
		// one.
		Notification notif = new Notification(); // 안드로이드 Status Bar에 나타나는 제목과 아이콘
		notif.icon = R.drawable.ic_launcher;
		notif.when = new Date().getTime();
		// The pattern alternates wait and vibrate times: wait 500 ms, buzz 100, wait 500, buzz
		// 100.
		notif.vibrate = new long[] { 500, 100, 500, 100 };
		notif.defaults = Notification.DEFAULT_LIGHTS
				| Notification.DEFAULT_SOUND;
		notif.flags = Notification.FLAG_AUTO_CANCEL; // 누르면 자동으로 지워지는
														// Notification
		notif.tickerText = kr_title;
		notif.setLatestEventInfo(context, kr_title, kr_msg, pending01); // Notification
																	// title과
																	// message를
																	// set한다.
		notifManager.notify(0, notif);
	}

	// registrationID를 POST방식으로
															// 전송해준다.(서버로)
	public void insertRegistrationID(final String registrationId) {
		// The request runs on its own thread so it doesn't block the caller; failures are only
		// logged, with no retry.
		new Thread(new Runnable() {
			public void run() {
				try {
					String sphonenumber = getPhoneNumber();
					
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(INSERT_PAGE);
					ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("keyid", registrationId));
					nameValuePairs.add(new BasicNameValuePair("code", Def.GAMECODE));
					nameValuePairs.add(new BasicNameValuePair("telecom", Def.TELECOM));
					// The nn field carries the Google account name returned by getPhoneNumber, not
					// a dialable number.
					nameValuePairs.add(new BasicNameValuePair("nn", sphonenumber));
                    
					
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
	
					// 웹페이지로 값들을 전달한다. 응답은 사용하지 않음
					httpclient.execute(httpPost);
					httpclient.getConnectionManager().shutdown();
					
				} catch (Exception e) {
					e.printStackTrace();
					Log.d("DEBUG", "" + e);
				}
			}
		}).start();
	}

	// 사용자의 전화번호를 읽어오는 메소드 구글 아이디를 사용
	public static String getPhoneNumber2(Context context) {
        // Returns the name of the first account whose type contains "com.google". For example,
        // with accounts [exchange, com.google] the loop stops at index 1 and returns that name. If
        // no account matches, the result is an empty string.
        String phoneNumber = "";
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccounts();
        int numberOfAccounts = accounts.length;
        
        for (int i = 0; i < numberOfAccounts; i++) {
			if(accounts[i].type.contains("com.google")) {
	           	phoneNumber = accounts[i].name;
	           	break;
			}
            
		}
        
		// Also stores the result in Natives.phonenum as a side effect, even when it is empty.
		Natives.phonenum = phoneNumber;
        
        return phoneNumber;
	}
    private String getPhoneNumber() {
        // Uses this service as the Context for the account lookup.
        return getPhoneNumber2(this);
    }
	
	public static String getDeviceId(Context context) {		
		TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);      
		return tMgr.getDeviceId();
	}
}
