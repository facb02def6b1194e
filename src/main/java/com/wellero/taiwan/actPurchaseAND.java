package com.wellero.taiwan;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.billing.IabHelper;
import com.android.billing.IabResult;
import com.android.billing.Inventory;
import com.android.billing.Purchase;
import com.wellero.taiwan.gptouchplus.GpTouchRenderer;

import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class actPurchaseAND extends Activity {

	public static final int ACK_OK = 1;

	public static final int GPTOUCH_IAP_PURCHASE_EVENT = 1024;
	public static final int GPTOUCH_IAP_ERROR_EVENT = GPTOUCH_IAP_PURCHASE_EVENT + 1;
	public static final int GPTOUCH_IAP_PURCHASE_CANCEL_EVENT = GPTOUCH_IAP_PURCHASE_EVENT + 2;
	public static final int GPTOUCH_IAP_DLG_ERROR_EVENT = GPTOUCH_IAP_PURCHASE_EVENT + 3;
	public static final int GPTOUCH_IAP_TIMEOUT_EVENT = GPTOUCH_IAP_PURCHASE_EVENT + 4;
	
	// Network Constants
	public static final int TIMEOUT_MILLI = 20000;

	public static final byte GPTOUCH_NETWORK_DOES_NOT_WORK = 0;
	public static final byte GPTOUCH_NETWORK_NO_RESPONSE = -1;
	public static final byte GPTOUCH_NETWORK_RECV_COMPLETE = 1;

	static final String TAG = "JJangguDefence";

	// Request code that used by us to identifiy the origin of the request
	// in onActivityResult().
	static final int RC_REQUEST = 10001; 
	
	public static final byte GPTOUCH_IAP_ACK_OK = 1;
	public static final byte GPTOUCH_IAP_ACK_CANCLE = 0;
	public static final byte GPTOUCH_IAP_ACK_ERROR = -1;

	//---------------------------상품코드----------------------	
	private static String msITEMID_0 = "com.jjangu.taiwan.30";
	private static String msITEMID_1 = "com.jjangu.taiwan.45";
	private static String msITEMID_2 = "com.jjangu.taiwan.60"; 
	private static String msITEMID_3 = "com.jjangu.taiwan.120";
	private static String msITEMID_4 = "com.jjangu.taiwan.150";
	private static String msITEMID_5 = "com.jjangu.taiwan.300"; 
	
	static String SKU_ID = "";

	private static int itemCode = 0;
	
	private static void setItemCode(int val) {
		itemCode = val;
	}

	private static int getItemCode() {
		return itemCode;
	}

	private boolean bBuyItem = false;
	
	// The helper object
	IabHelper mHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//---------------------------공개키 넣어야함----------------------
		String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnR4SG5t2sMgbzGhgx29G8FvgOQYr//cSaciUe0Qg1d4t6qBi4UtLbdwga2x6akx8UFlHKcJlG4doXPrF/r/wrywCcegweD1IMzYxFS0ME4Sq5uP86voDN+lCaZPxDS4OYMgdzOJEpmTLzuhfuUTN6bt+cb6edCeda4Hlardc+acOpGFpIDGhJ1lhQUh49iDO2wSCdkvCnf0Rtylx3Ot31UlO9/ZXMvokLH7vSUT3ch6p2SlGKo6Qng4RJcQ9KhUOKZ/Aj4oiMBj0q/7yPAwM48qpET8PiR9Ftrv2lHO8B+JzoLAlD441+PPKHiTHbwvKcjt1aVMxgkKxXES3edHDUwIDAQAB";

		// Some sanity checks to see if the developer (that's you!) really followed the
		// instructions to run this sample (don't put these checks on your app!)
		if (base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) {
			throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
		}

		// Create the helper, passing it our context and the public key to verify signatures with
		Log.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set this to false).
		mHelper.enableDebugLogging(true);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					return;
				}

				// IAB is fully set up. Now, start the purchase.
				Log.d(TAG, "Setup successful. Querying inventory.");			
				BuyItem();
			}
		});
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		}
	};

	@Override
  	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);		
  		// Pass on the activity result to the helper for handling
  		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
  			// not handled, so handle it ourselves (here's where you'd
  			// perform any handling of activity results not related to in-app
  			// billing...
  			super.onActivityResult(requestCode, resultCode, data);
  		}
  		else {
  			Log.d(TAG, "onActivityResult handled by IABUtil.");

  			if(bBuyItem) {
  				Intent intent = new Intent();
  				setResult(RESULT_OK, intent);
  				
				// 서버 전송 !!
				SendPurchaseData();
					
				GpTouchRenderer gptouchJava = new GpTouchRenderer();
				gptouchJava.handlePurchaseState(GPTOUCH_IAP_PURCHASE_EVENT, GPTOUCH_IAP_ACK_OK);
  			}
  			else {
				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				
				GpTouchRenderer gptouchJava = new GpTouchRenderer();
				gptouchJava.handlePurchaseState(GPTOUCH_IAP_PURCHASE_CANCEL_EVENT, GPTOUCH_IAP_ACK_CANCLE);  				
			}
			
			finish();
  		}  			
    }

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				bBuyItem = false;
				return;
			}

			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				return;
			}

			Log.d(TAG, "Purchase successful.");
			
			if (purchase.getSku().equals(SKU_ID)) {
				// bought the item! Consume it.
				Log.d(TAG, "Purchase is gas. Starting gas consumption.");
				bBuyItem = true;
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				
				return;
			}
		}
	};

	// Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (result.isSuccess()) {
            	Log.d(TAG, "Consumption successful. Provisioning.");
            }
            else {
            	complain("Error while consuming: " + result);
            }
            
            Log.d(TAG, "End consumption flow.");
        }
    };

	/** Verifies the developer payload of a purchase. */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
		return true;
	}

	// We're being destroyed. It's important to dispose of the helper here!
	@Override
	public void onDestroy() {
		super.onDestroy();

		// very important:
		Log.d(TAG, "Destroying helper.");
		if (mHelper != null) {
			mHelper.dispose();
		}
		mHelper = null;
	}
	
	void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
		alert("Error: " + message);
	}

	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	/**
	 * 아이템 구매
	 */
	public void BuyItem() {
		
		// 아이템 구매 코드값 세팅!!값에 따라서 구매 기능이 나뉘어져 있습니다.
		switch(Global.getItemIndex()) {
		//0번 아이템
		case 0:
			SKU_ID = msITEMID_0;
			break;
			
		//1번 아이템
		case 1:
			SKU_ID = msITEMID_1;
			break;
			
		//2번 아이템
		case 2:
			SKU_ID = msITEMID_2;
			break;
			
		//3번 아이템
		case 3:
			SKU_ID = msITEMID_3;
			break;
			
		//4번 아이템
		case 4:
			SKU_ID = msITEMID_4;
			break;
			
		//5번 아이템
		case 5:
			SKU_ID = msITEMID_5;
			break;
		}

		// 아이템 구매 호출!!!
		String payload = "";
		mHelper.launchPurchaseFlow(this, SKU_ID, RC_REQUEST, mPurchaseFinishedListener, payload);								
	}

	public static final byte PAY_CODE_LENGTH = 10;	
	public static final byte SEND_HEADER_SIZE = 4;
	public static final byte RECV_HEADER_SIZE = 9;	
	
    public static final int BUFFER_SIZE = 1024;
    
    // Network Constants
    public static final int SC_CHECK_PAY_REGISTER_AN		= 0x00000305;
    public static final int CS_CHECK_PAY_REGISTER_AN		= 0x00000304;

	//---------------------------상수----------------------
    public static final int RETRY_BIND_SERVICE_COUNT = 5; // 재시도 회수
    public static final int SYNC_INTERVAL = 5000;

	//---------------------------상수----------------------
	public static final int SEND_PACKET_HEADER_SIZE = 0; // The length of packet header	

    //////////////////////////////////////////////////////////////////////////
    /* 		    							인앱구매 영수증 체크 (구글, 티스토어)						     	*/
    //////////////////////////////////////////////////////////////////////////
    public static final int CS_BUY_ITEM_TSTORE_REQUEST 		= 0x00000204;
    public static final int SC_BUY_ITEM_TSTORE_REQUEST 		= 0x00000205;
    
    public void SendPurchaseData() {
    	// 구글스토어 거래 모두 끝났고, 여기서 통신 !!
		// 서버 전송 !!
		new Thread(new Runnable() {
			public void run() {
				try {
					// 호출할 주소
					String BUY_PAGE = Def.SERVER + "/itembuy.asp?";
					String spurchase_code = ""+purchaseCodes[Global.getItemIndex()];

					//전화번호 구하기
	            	String sphonenumber = getPhoneNumber();
					//전화번호 구하기 끝
					
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(BUY_PAGE);
					ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("code", Def.GAMECODE));
					nameValuePairs.add(new BasicNameValuePair("phonenumber", sphonenumber));
					nameValuePairs.add(new BasicNameValuePair("purchase_code", spurchase_code));
					nameValuePairs.add(new BasicNameValuePair("telecom", Def.TELECOM));
                    
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
	
					// 웹페이지로 값들을 전달한다. 응답은 사용하지 않음
					httpclient.execute(httpPost);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
    }

	private String getPhoneNumber() {
        return getPhoneNumber2(this);
    }
	
    // 사용자의 전화번호를 읽어오는 메소드 구글 아이디를 사용
    public static String getPhoneNumber2(Context context) {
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
        
        return phoneNumber;
    }
    
	public static String getDeviceId(Context context) {		
		TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);      
		return tMgr.getDeviceId();
	}

	// 아이템 인덱스별 서버 구매 코드
	int[] purchaseCodes = new int[]{1, 2, 3, 4, 5, 6};
}
