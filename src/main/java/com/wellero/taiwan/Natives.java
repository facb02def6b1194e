/*
 * Runs an Android activity that hosts a native game library and links it to platform services.
 * onCreate builds the screen from a GL surface, a hidden text-input view, an optional AdMob banner
 * and three optional offer-wall buttons, then registers for GCM push and starts a background gift
 * fetch. Static helpers reach the activity through the shared myActivity field and wrap asset and
 * file I/O, text labels, sound, sensors, the clock, ad visibility and purchase launches for the
 * native code loaded in the static block. The lifecycle callbacks pass pause, resume and destroy
 * on to native code. Network requests for the notice, purchase report, ranking and gift each run
 * on their own thread and return results through files, native calls or static fields.
 */
package com.wellero.taiwan;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.gcm.GCMRegistrar;
import com.igaworks.adbrixtracersdk.interfaces.ADBrixManager;
import com.igaworks.adpopcorn.interfaces.AdPOPcornLauncher;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornRewardItem;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornRewardItemCallbackListener;
import com.igaworks.adpopcorn.interfaces.IRequestGetPopiconResult;
import com.wellero.taiwan.gptouchplus.GpTouchActivity;
import com.wellero.taiwan.gptouchplus.GpTouchGLSurfaceView;
import com.wellero.taiwan.gptouchplus.GpTouchGameInit;
import com.wellero.taiwan.gptouchplus.GpTouchRenderer;
import com.wellero.taiwan.gptouchplus.GpTouchSound;
import com.wellero.taiwan.sensor.GpTouchSensor;
import com.wellero.taiwan.spritetext.EchoEditText;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * onCreate registers this instance as the AdMob listener and as the AdPOPcorn event and reward
 * listener, so the callbacks at the end of the class run here.
 */
public class Natives extends GpTouchActivity implements AdListener, IAdPOPcornEventListener,IAdPOPcornRewardItemCallbackListener{

	/**
	 * Set only when GpTouchGameInit.IsUseAdMob() is true and null otherwise; OnSetAbMob and
	 * onDestroy check the same flag before touching them.
	 */
	public static AdView adview;
	public static LinearLayout adLayout;
	//오퍼월 추가(AD2)
	public static LinearLayout offerlayout01;
	/**
	 * The three offer-wall slots each hold one ImageView; OnSetAdPopcorn shows at most one of
	 * them, chosen by the game scene number.
	 */
	public static LinearLayout offerlayout02;
	public static LinearLayout offerlayout03;
	public static ImageView offerwall01;
	public static ImageView offerwall02;
	public static ImageView offerwall03;
	public static EditText etext_Nickname;
	public static EditText etext_Email;
	public static EditText etext_test;
	
	private GLSurfaceView mGLView;
	/**
	 * Set in onPause and cleared in onResume, so nativeResume runs only after a real pause and
	 * never on the first onResume after onCreate.
	 */
	public static boolean bPaused = false;
	/**
	 * Frame interval in nanoseconds, written by setAnimationInterval.
	 */
	public static long mAnimationInterval = 0;
	
	private static int mWidth;
	private static int mHeight;
	/**
	 * Output of readTextFile: both are reset at the start of each call, so after a failed or empty
	 * read getString is null and the count is 0.
	 */
	public  static String[] getString = null;
	public  static int totalLineCnt = 0;
	/**
	 * Written by getTextEdit and returned as KSC5601 bytes by getNickName.
	 */
	public static String s_NickName = "";
	public static String s_Email = "";
	
	/**
	 * Written by the GetGift network thread and consumed on the UI thread by the next
	 * OnSetAdPopcorn call, which shows a toast and then clears both.
	 */
	private static boolean bIsGift = false;	
	private static int giftMoney = 0;
	/**
	 * Filled by the first getPhoneNumber2 call made while it is still empty; it holds an account
	 * name, not a dialled number.
	 */
	public static String phonenum = "";
	
	static {
		// Loads the native library when the class initialises, so it is present before any native
		// method below can be called.
		System.loadLibrary("JJanguPlusGame");
	}
	
	private static FrameLayout mVideoLayout = null;	//비디오
	/**
	 * Created in onCreate; the static automata setters check it for null because they can be
	 * called before it exists.
	 */
	private static EchoEditText mInputText = null; //자동화
	private static ClipboardManager mClipboardManager = null;
	/**
	 * Created lazily by GpTouchSensorInitialize and reset to null in onDestroy.
	 */
	public static GpTouchSensor gptouchSensor = null;
	
	private LinearLayout layout;
	
	public static final int NOTICE = 0;
	
	/**
	 * Forwards every result to GpTouchActivity, including the result of the purchase screen that
	 * GpTouchRequestPurchase starts with request code 0.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    { 
            
            super.onActivityResult(requestCode, resultCode, data);
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // 패키지 이름 전달
        String packageName = getApplication().getPackageName();
        // The package name reaches the base class before any layout or SDK setup runs.
        super.setPackgeName(packageName);
        // 애응 화면 출력
        setContentView(R.layout.main); 
        
        // The empty click listener attached further down goes on this same container, so clicks on
        // it are consumed and do nothing.
        LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);
        mGLView = new GpTouchGLSurfaceView(this);
        layout.addView(mGLView);
        
        // 자동화 입력창
        mInputText = new EchoEditText(this);
        ((FrameLayout) findViewById(R.id.flayout)).addView(mInputText,
        		new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        
        // initAdPOPcorn runs before the other AdPOPcorn settings, and the listeners registered
        // here receive the offer-wall and reward callbacks.
        AdPOPcornLauncher.initAdPOPcorn(this);
		AdPOPcornLauncher.useBridgeDialogPage(this, true);
		AdPOPcornLauncher.setMarketPlace( this,"google");
		AdPOPcornLauncher.setSensorLandscapeEnable(this, true);
		AdPOPcornLauncher.setAdEventListener(this, this);
		AdPOPcornLauncher.setClientRewardListener(this, this);
        
		//광고출력화면 터치 가로채기
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {}
		});
        
		
		//광고삽입(AD3) 애드몹 광고 초기화
		//광고 선언
		if (GpTouchGameInit.IsUseAdMob()) {
			// The banner starts a load at once but stays GONE and disabled until OnSetAbMob(true)
			// shows it.
			adLayout = (LinearLayout) findViewById(R.id.adMobView);
	        adview = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
	        adview.setAdListener(this);
	        adview.loadAd(new AdRequest());
	        adLayout.addView(adview);
	          
	        adLayout.setEnabled(false);
	        adLayout.setVisibility(View.GONE);
		}
			
		//오퍼월 추가(AD3)
		if(GpTouchGameInit.IsUseAdPopcorn()){
			offerlayout01 = (LinearLayout)findViewById(R.id.offerwallView01);
			offerlayout02 = (LinearLayout)findViewById(R.id.offerwallView02);
			offerlayout03 = (LinearLayout)findViewById(R.id.offerwallView03);
			 
			    
		    // The ImageViews take myActivity as their context, so that field must already be set
		    // when this branch runs.
		    offerwall01 = new ImageView(myActivity);
		    offerwall01.setBackgroundResource(R.drawable.adpopcorn);
		    offerwall02 = new ImageView(myActivity);
		    offerwall02.setBackgroundResource(R.drawable.adpopcorn);
		    offerwall03 = new ImageView(myActivity);
		    offerwall03.setBackgroundResource(R.drawable.adpopcorn);
		    
		    offerlayout01.addView(offerwall01);
		    offerlayout02.addView(offerwall02);
		    offerlayout03.addView(offerwall03);
		    
		    // All three slots start hidden; only OnSetAdPopcorn makes one of them visible.
		    offerlayout01.setEnabled(false);
		    offerlayout01.setVisibility(View.GONE);
		    offerlayout02.setEnabled(false);
		    offerlayout02.setVisibility(View.GONE);
		    offerlayout03.setEnabled(false);
		    offerlayout03.setVisibility(View.GONE);
			
		    offerwall01.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AdPOPcornLauncher.openOfferWall(Natives.this);	//오퍼월 오픈
				}	
			});
			offerwall02.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AdPOPcornLauncher.openOfferWall(Natives.this);	//오퍼월 오픈
				}	
			});
			offerwall03.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AdPOPcornLauncher.openOfferWall(Natives.this);	//오퍼월 오픈
				}	
			});
		}
		   
		GpTouchSound.initSFXSounds(5);
		GpTouchGameInit.SetShowAlert(false);
		
        // ARM 감지 유무
        if (GpTouchGameInit.IsUseArm()) {
        	// When the ARM check is in use its result is not stored here; otherwise it is marked
        	// as passed, so OnGetAppFlag returns true.
        	GpTouchGameInit.IsArmPassed();
        } else GpTouchGameInit.SetArmPassed(true); 
        
        GpTouchGLSurfaceView.initCompatibility();
        // Runs after the rest of the setup, so any warning dialog appears over a screen that is
        // already built.
        cheatAppDetect();
        //window에 켜짐설정
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        
        // [Push] GCM을 등록하고 등록 아이디를 가져온다
    	String regId = GCMRegistrar.getRegistrationId(this);
    	// An empty registration id means the device is not yet registered with GCM, so
    	// registration is requested; otherwise the existing id is only logged.
    	if (regId.equals("") || regId == null) {
    		//GCM 에 디바이스 등록
    		GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
    	}
    	else { 
    		Log.w("TAG", "Already Registered : " + regId); 
    	}
    	
    	//공지사항
    	Rlayout = new RelativeLayout(this);
    	// Rlayout has to exist before SetNotice adds the notice WebView to it. GetGift returns at
    	// once, and its thread waits about 15 seconds before sending the request.
    	GetGift();	//선물 받아오기
    }
	
	/**
	 * Ends the ADBrix session, turns off text input, pauses native code, stops all sound and then
	 * sets bPaused, which onResume reads.
	 */
	@Override
    protected void onPause()
    {
        super.onPause();
        // 광고 종료
        if(GpTouchGameInit.IsUseAdPopcorn()){
			ADBrixManager.endSession();	
		}
        
        System.out.println("<<//////// onPause ////////>>");
        setAutomataEnable(false);
        nativePause();
        GpTouchSound.stopAllSound();
        
        bPaused = true;
    }

    /**
     * The JNI global references are rebuilt on every resume, before nativeResume, whether or not a
     * pause came first.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // 광고 시작
        if(GpTouchGameInit.IsUseAdPopcorn()){
              ADBrixManager.startSession(getApplicationContext());
        }
              
        System.out.println("<<//////// onResume ////////>>");
        initializeJNIGlobalRef();
        
        if (bPaused)
        {
        	bPaused = false;
    		nativeResume();
        }	

    }

    /**
     * Teardown order matters: the banner is destroyed, sound is released and nativeDestroy runs
     * before the static references are cleared, and the process is killed last, so no static state
     * carries over into the next launch.
     */
    @Override
    protected void onDestroy()
    {
    	
    	super.onDestroy();
    	
        if (GpTouchGameInit.IsUseAdMob()) {
        	adview.destroy();	
        }	
        
        System.out.println("<<//////// onDestroy ////////>>");
        GpTouchSound.stopAllSound();
        GpTouchSound.releaseAll();
        // 게임 영역 release
        nativeDestroy();
        GpTouchActivity.myActivity = null;
        GpTouchRenderer.mRenderer = null;
        
        if (gptouchSensor != null) {
        	// These static helpers read gptouchSensor, so they must run before the field is set to
        	// null.
        	GpTouchSensorEnable(false);
        	GpTouchSensorStopAllListener();
        	gptouchSensor = null;
        }
        
        // Ending the process here means nothing after onDestroy runs, including any pending
        // network threads.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
	
    // 애드몹 콜백함수 *************************************************
    @Override
    public void onDismissScreen(Ad ad) {
        // The AdMob callbacks only log; banner visibility is controlled only through OnSetAbMob.
        Log.d("MY_LOG", "onDismissScreen");
    }
    /**
     * Gets called when the user clicks on an ad, leaving the application
     */
    @Override
    public void onLeaveApplication(Ad ad) {
        Log.d("MY_LOG", "onLeaveApplication");
    }
    @Override
    public void onPresentScreen(Ad ad) {
        Log.d("MY_LOG", "onPresentScreen");
    }
    @Override
    public void onReceiveAd(Ad ad) {
        Log.d("MY_LOG", "Did Receive Ad");
    }
    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
        Log.d("MY_LOG", "failed to receive ad (" + errorCode + ")");
    }
    // ****************************************************************
	  
    public void cheatAppDetect() {
    	// Lists every installed app and shows one exit dialog if any package name contains one of
    	// the listed names as a substring.
    	PackageManager pm = getPackageManager();
        List<ApplicationInfo> appList = pm.getInstalledApplications(0);
        
        int	nSize = appList.size();
        int nNoti = 0;
        // Must equal the length of strCheatList (11), because the inner loop indexes the array by
        // this count.
        int nMaxCheatList = 11;
        
        // indexOf does substring matching, so a package such as "com.cih.gamecih2" matches both
        // "com.cih.gamecih" and "com.cih.gamecih2".
        String strCheatList[] = {
        		   "com.cih.gamecih",
                   "com.cih.gamecih2",
                   "com.cih.game_cih",
                   "cn.maocai.gamekiller",
                   "idv.aqua.bulldog",
                   "com.google.android.xyz",
                   "com.google.android.kkk",
                   "cn.luomao.gamekiller",
                   "com.android.xxx",
                   "cn.maocai.gameki11er",
                   "cc.cz.madkite.freedom"};
        
        // break leaves only the inner loop; the outer loop keeps scanning, but nNoti stays 1, so
        // the dialog is still shown at most once.
        for (int i=0; i<nSize; i++) {
        	for(int j=0; j<nMaxCheatList; j++) {
	        	if(appList.get(i).packageName.indexOf(strCheatList[j]) != -1) {
	        		nNoti = 1;
	        		break;
	        	}
        	}
        }
        if(nNoti == 1) {
        	myActivity.showDialogExitForUPlus ("Warning!", 
        	"Cheat was found.\n" +
    		"Please exit the Cheat");
        }
    }
    
	/**
	 * Reads a whole asset into memory and passes the bytes to nativeSetTexture, then returns 1; on
	 * an IOException it closes the streams and returns 0 without calling native code.
	 */
	private static int loadTextureFromImage(String _name) {
		int rtnInt = 0;
		InputStream is = null;
		ByteArrayOutputStream bo = null;

		try {
			is = myActivity.getAssets().open(_name);

			// available() is only a hint, so the buffer is at least one byte and the loop reads
			// until -1. With available() at 0, for example, the asset is read one byte at a time.
			byte[] buffer = new byte[Math.max(is.available(), 1)];
			bo = new ByteArrayOutputStream();

			for (int readLen = 0; (readLen = is.read(buffer)) != -1;) {
				bo.write(buffer, 0, readLen);
			}

			is.close();

			byte[] rtnBytes = bo.toByteArray();
			bo.close();

			nativeSetTexture(rtnBytes);
			rtnInt = 1;
		} catch (IOException e) {
			if (is != null)
				try {
					is.close();
				} catch (IOException inner) {
				}
			if (bo != null)
				try {
					bo.close();
				} catch (IOException inner) {
				}
		}
		return rtnInt;
	}
	
	
	/**
	 * Same read as loadTextureFromImage, but the bytes go to nativeSetDataForSize, and the return
	 * value is 1 or 0 rather than a size.
	 */
	private static int getResFileSize(String _name) {
		int rtnInt = 0;
		InputStream is = null;
		ByteArrayOutputStream bo = null;

		try {
			is = myActivity.getAssets().open(_name);

			byte[] buffer = new byte[Math.max(is.available(), 1)];
			bo = new ByteArrayOutputStream();

			for (int readLen = 0; (readLen = is.read(buffer)) != -1;) {
				bo.write(buffer, 0, readLen);
			}

			is.close();

			byte[] rtnBytes = bo.toByteArray();
			bo.close();

			nativeSetDataForSize(rtnBytes);
			rtnInt = 1;
		} catch (IOException e) {
			if (is != null)
				try {
					is.close();
				} catch (IOException inner) {
				}
			if (bo != null)
				try {
					bo.close();
				} catch (IOException inner) {
				}
		}
		return rtnInt;
	}
	
	/**
	 * The label wrappers below all forward to GpTouchRenderer.mRenderer, which onDestroy sets to
	 * null, so they depend on the renderer still being live.
	 */
	private static void initGLTextLabel(String text, int fontSize,
					int r, int g, int b, int labelType) {
			GpTouchRenderer.mRenderer.initLabelText(text, fontSize, r, g, b, labelType);	
	}
			
	private static void initGLTextMultiLabel(String text, String text2,
			String text3, String text4, String text5, String text6, String text7,
			String text8, String text9, int textCount, int fontSize, int r, int g, int b, int labelType) {
			GpTouchRenderer.mRenderer.initLabelMultiText(text, text2, text3, text4, text5, text6, text7, text8, text9, textCount, fontSize, r, g, b, labelType);
			}

	private static void drawGLTextLabel(int x, int y, int labelIndex, int labelType) {
			GpTouchRenderer.mRenderer.drawLabelText(x, y,labelIndex, labelType);
	}
	
	private static void deleteGLTextLabel(int labelType) {
		GpTouchRenderer.mRenderer.deleteLabelText(labelType);
}
	
	private static int getGLTextLabelWidth(int labelID, int labelType) {
			return GpTouchRenderer.mRenderer.getLabelTextWidth(labelID, labelType);
	}
	
	/**
	 * Returns the asset's available() count as a size hint, so a missing asset and an asset
	 * reporting 0 bytes both give 0.
	 */
	private static int isAssetExist(String _fileName) {
		int rtnInt = 0;
		InputStream is = null;
		
		try {
			is = myActivity.getAssets().open(_fileName);
			rtnInt = is.available();
			is.close();
			
		} catch (IOException ex) {
			if (is != null)
				try {
					is.close();
				} catch (IOException inner) {
				}
		}
		return rtnInt;
	}
	
	/**
	 * Returns the whole asset as bytes, or null when it cannot be opened or read.
	 */
	private static byte[] readAssete(String _fileName) {
		byte[] rtnBytes = null;
		InputStream is = null;
		ByteArrayOutputStream bo = null;
		
		try {
			is = myActivity.getAssets().open(_fileName);

			byte[] buffer = new byte[Math.max(is.available(), 1)];
			bo = new ByteArrayOutputStream();

			for (int readLen = 0; (readLen = is.read(buffer)) != -1;) {
				bo.write(buffer, 0, readLen);
			}
			is.close();
			rtnBytes = bo.toByteArray();
			bo.close();
			
		} catch (IOException ex) {
			if (is != null)
				try {
					is.close();
				} catch (IOException inner) {
				}
			if (bo != null)
				try {
					bo.close();
				} catch (IOException inner) {
				}
		}
		return rtnBytes;
		
	}
	
	/**
	 * Checks the app's private files directory, not the assets, and returns available(), so a
	 * missing or empty file gives 0.
	 */
	private static int isFileExist(String _name) {
		int rtnInt = 0;
		InputStream is = null;

		try {
			is = myActivity.openFileInput(_name);
			rtnInt = is.available();
			is.close();
			
		} catch (FileNotFoundException ex) {
			if (is != null)
				try {
					is.close();
				} catch (IOException inner) {
				}
		} catch (IOException e) {
		}

		return rtnInt;
	}
	
	/**
	 * Reads an asset as UTF-8 lines into getString and returns the line count; lines are stored
	 * without line terminators.
	 */
	private static int readTextFile(String _fileName) {
		
		getString = null; 
		totalLineCnt = 0;
		
		try {
		    InputStream instream = myActivity.getAssets().open(_fileName);
		    String s;
		    Vector vec = new Vector();
		    
		    // When available() reports 0 the file is not read, so the method returns 0 and
		    // getString stays null.
		    if (instream.available() > 0) {
		    	InputStreamReader inputreader = new InputStreamReader(instream, "utf-8"); 
		    	BufferedReader buffreader = new BufferedReader(inputreader);
		    	
		    	while (true) {
		    		s = buffreader.readLine();
		    		System.out.println("==== readTextFile: " + s + "  ====");
		    		if (s == null) break;
		    		vec.addElement(s);
		    	}
		    	inputreader.close();
		    	buffreader.close();
		    	
				// The count is set only after the whole file is read, so an IOException part-way
				// through leaves 0 lines and a null array.
				totalLineCnt = vec.size();
		    	getString = new String[totalLineCnt];
		    	for (int i=0; i<totalLineCnt; i++) {
		    		getString[i] = (String)vec.elementAt(i);
		    	}
		    	vec.removeAllElements();
		    }
		    instream.close();
		} catch (java.io.IOException e) {
			System.out.println("==== readTextFile: " + _fileName + " read error ====");
		}
	
		return totalLineCnt;
	}
	
	/**
	 * Sends the string to native code as UTF-8 bytes; any exception, including one from a null
	 * argument, is ignored and native code is not called.
	 */
	private static void getJavaString(String srcString){
		try{
			nativeSetString(srcString.getBytes("utf-8"));
		}catch(Exception e){

		}
	}
	
	/**
	 * Creates or overwrites name under getFilesDir(); write errors are printed and the stream is
	 * closed.
	 */
	private static void saveFile(String _name, byte[] pData){
		String filePath = myActivity.getFilesDir().getAbsolutePath(); 
        String strFileFullName = filePath +"/"+ _name;
        File dir = new File(strFileFullName);
        
        FileOutputStream bos = null;
        try{
        	bos = new FileOutputStream(dir);
        	bos.write(pData);
        	bos.close();
        }catch(Exception e){
        	System.out.println("==== saveFile: " + _name + " write error ====");
        	if (bos != null)
        		try {
        			bos.close();
        		} catch (IOException inner) {
        		}
        }
	}  
	
	/**
	 * Returns the whole private file as bytes, or null if it is missing or cannot be read.
	 */
	private static byte[] loadFile(String _name){
		String filePath = myActivity.getFilesDir().getAbsolutePath();
        String strFileFullName = filePath +"/"+ _name;
        File dir = new File(strFileFullName);
        
		try{
			FileInputStream fis = new FileInputStream(dir);
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] rtnBytes = null;
			try{
				
				byte[] data = new byte[Math.max(fis.available(), 1)];
				
				for (int readLen = 0; (readLen = fis.read(data)) != -1;) {
					bo.write(data, 0, readLen);
				}
				fis.close();
				rtnBytes = bo.toByteArray();
				bo.close();
				
				return rtnBytes;
			}catch(FileNotFoundException e){
				System.out.println("FileNotFoundException");
				return null;
			}catch(IOException e){
				fis.close();
				return null;
			}
		}catch(FileNotFoundException e){
			System.out.println("FileNotFoundException");
			return null;
		}catch(Exception e){
			return null;
		}
	}
	
	private static String getAbsolueFilePath(){
		return myActivity.getFilesDir().getAbsolutePath();
	}
	
	/**
	 * Returns the external storage path with withDirPath appended and creates the directory when
	 * the storage is mounted.
	 */
	private static String getAbsoluteFilePathForSDCard(String withDirPath){
		
		String mSdPath;
		File path;
		
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{  
			mSdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + withDirPath;
			
			System.out.println("getAbsoluteFilePathForSDCard : " + mSdPath);
			path = new File(mSdPath);
			
			if(!path.isDirectory())
			{
				path.mkdirs();
			}
		} 
		else
		{ 
			// When storage is not mounted this is the four-letter string "null", not a null
			// reference, so callers must compare by string.
			mSdPath= "null"; 
		}
			
		return mSdPath;
	}
	
	private static void setAnimationInterval(int interval) {
		final long NANOSECONDSPERSECOND = 1000000000;
		// The rate is capped at 60 per second: an interval of 30 gives 1/30 × 1e9 = 33,333,333 ns,
		// and 120 is capped to 60, giving 16,666,666 ns. A value of 0 divides to Infinity, which
		// the cast turns into Long.MAX_VALUE.
		mAnimationInterval = (long) (1.0 / (interval > 60?  60:interval) * NANOSECONDSPERSECOND);
	}
	
	/**
	 * Passes the sound table to GpTouchSound; sound IDs given to the play methods below presumably
	 * index this list.
	 */
	public static void OnSoundMakeList(String[] sndList, int nMax) {
		Log.d("MY_LOG", "OnSoundMakeList@#@#@#@#@#@#@");
		GpTouchSound.makeSoundList(sndList, nMax);
	}
	
	private static void OnSoundLoad(int sndID, boolean isLoop) {
		System.out.println("===== OnSoundLoad(0) sndID:" + sndID + ",isLoop:" + isLoop );
		GpTouchSound.loadSoundEx(sndID, isLoop);
	}
	
	private static void OnSoundRelease(){
		GpTouchSound.stopAllSound();
		GpTouchSound.releaseSFXSound();
	}
	
	/**
	 * At volume 0 a looping request stops the BGM instead of playing; a non-looping request plays
	 * at any volume.
	 */
	private static void OnSoundPlay(int sndID, boolean isLoop) {
		int nVol = GpTouchSound.getVolume();
		if (nVol == 0 && isLoop) {GpTouchSound.stopBGMSound();}
		else GpTouchSound.playIdxSound(sndID, isLoop);
	}
	
	/**
	 * Plays only when the current volume is non-zero.
	 */
	private static void OnSoundPlayNoLoop(int sndID) {
		int nVol = GpTouchSound.getVolume();
		if (nVol != 0) GpTouchSound.playIdxSoundNoLoop(sndID);
	}
	
	private static void OnSoundPlaySfx(int sndID) {
		int nVol = GpTouchSound.getVolume();
		if (nVol != 0) GpTouchSound.playIdxSoundSfx(sndID);
	}
	
	/**
	 * At volume 0 a looping request does nothing, and the old BGM keeps playing.
	 */
	private static void OnSoundPlayBGMforPath(String path, int vol, boolean isLoop) {
		if ( vol == 0 && isLoop) {} 
		else {
			// Integer division scales the volume down: 75 becomes 7, and 5 becomes 0 but still
			// starts playback.
			GpTouchSound.setVolume(vol/10);
			GpTouchSound.playPathSound(path, isLoop);
		}
	}
	
	private static void OnStopSound() {
		GpTouchSound.stopAllSound();
	}
	
	private static void OnVibrate(int time) {	   //진동여부에 따른 진동제어
		System.out.println("===== OnVibrate() time:" + time );
		GpTouchSound.Vibrator(time);
	}
	
	private static void OnSetBGMVolume(int vol) {
	}
	
	@SuppressWarnings("unused")
	private void OnMoviePlay(String Path) {
	}
	
	public static native void nativeSetString(byte[] text);
	
	/**
	 * Screen size and per-axis scale factors, written by SetNotice when it sizes the notice view.
	 */
	float m_nRealScrWidth;
	public static native void nativePause();	 
	float m_nRealScrHeight;
	float m_scale;
	float m_scaleDX;
	float m_scaleDY;
	
	private String Msg;
	public static native void nativePurchaseState(int b, int purchase_code);
	

	public static native void setTextureEx(byte[] data, int w, int h, int format);
	/**
	 * Created by SetNotice; HideNotice and ShowNotice use it, so SetNotice must run first.
	 */
	public WebView webview;
	public String addr = "";
	String NoticeHtml = "";
	ProgressBar pBar;
	/**
	 * noticeVer is the version stored on the device and maxVer the latest version from the server,
	 * both updated in CheckNoticeVersion.
	 */
	int noticeVer = 0, maxVer = 0;
	
	public static native void nativeSetDataForSize(byte[] data);
	
	public static native int nativeCheckGameState();
	public static native void nativeSetAppInit(int flag);
	public static native void nativeSetPaths(String path);
	
	public static native void nativeDestroy();
	public static native void nativeReloadTexture();
	public static native void nativeTextEnter(int keyCode, int action);
     
	public static native void nativeSetTexture(byte[] data);
	
	/**
	 * These three report native-heap figures from android.os.Debug, in bytes.
	 */
	public static long AppTotalMemory() 
	{		
		return android.os.Debug.getNativeHeapSize();
	}
	
	public static long AppFreeMemory() 
	{		
		return android.os.Debug.getNativeHeapFreeSize();	
	}
	
	public static long AppAllocMemory() 
	{		
		return android.os.Debug.getNativeHeapAllocatedSize();	
	}
	
	/**
	 * Called on every onResume.
	 */
	public static native void initializeJNIGlobalRef();
	
	public static void OnDestroyApp() 
	{
		myActivity.destroyApp();
	}
	
	public static boolean OnGetAppFlag() 
	{
		return GpTouchGameInit.IsArmPassed();
	}
	
	public static int OnGetSystemYear() {
		return (new GregorianCalendar()).get(Calendar.YEAR);
	}
	
	/**
	 * Calendar.MONTH counts from 0, so January (0) is returned as 1.
	 */
	public static int OnGetSystemMonth() {		// 월
		return 1 + (new GregorianCalendar()).get(Calendar.MONTH);
	}
	
	public static int OnGetSystemDay() {	// 일
		return (new GregorianCalendar()).get(Calendar.DAY_OF_MONTH);
	}
	
	public static int OnGetSystemHour() {	// 시
		return (new GregorianCalendar()).get(Calendar.HOUR_OF_DAY);
	}
	
	public static native void nativeRender();     
	public static native void nativeInit(int w, int h); 
	public static native void nativeTouchesMove(float x, float y);
    public static native void nativeTouchesCancel(float x, float y);	
	public static native void nativeResume();
	public static native void nativeTouchesClear(float x, float y);
	public static native void nativeResize(int w, int h);
	public static native void nativeTouchesEnd(float x, float y);
	public static native void nativeTouchesBegin(float x, float y);
	
	/**
	 * Called from the GetGift thread and from onGetRewardInfo to credit coins in native code.
	 */
	public static native void nativeSetRewardMoney(boolean isReward, int nRewardMoney);
	public static void purchase_TapToPay(int codenum){
		myActivity.purchase_TTP(codenum);
	}
	
	public static boolean checkInstallPackage(String packageName) {
		return myActivity.checkInstallApp(packageName);
		
	}
	/**
	 * May be called from outside the UI thread: it stores the flag first, and the UI runnable
	 * reads it when it runs, so the most recent call decides.
	 */
	public static void OnSetAbMob(boolean show) {
		if (GpTouchGameInit.IsUseAdMob()) { 
			GpTouchGameInit.SetShowAdMob(show);
			//UIThread 부분
			myActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Each time the banner is shown a new ad request is made.
					if (GpTouchGameInit.isShowAdMob()) {
					      adLayout.setEnabled(true);
				          adLayout.setVisibility(View.VISIBLE);
				          adview.loadAd(new AdRequest());
					} else {
						adLayout.setEnabled(false);
				        adLayout.setVisibility(View.GONE);
					}
				}});
		}
	}
	
	/**
	 * Stores the flag and then, on the UI thread, shows any pending gift toast before updating the
	 * offer-wall slots.
	 */
	public static void OnSetAdPopcorn(boolean show, int gameScene) {
		if(GpTouchGameInit.IsUseAdPopcorn()){ 
			GpTouchGameInit.SetShowAdPopcorn(show);
			
			//UIThread 부분
			myActivity.runOnUiThread(new Runnable() {
				public void run() {
					// Consumes a gift recorded by GetGift: for giftMoney 300 the toast reports 300
					// coins, and both fields are then cleared.
					if(bIsGift){
						bIsGift = false;
						Toast.makeText(myActivity, "收到的 " + giftMoney + " 枚金幣。", Toast.LENGTH_LONG).show();
						giftMoney = 0;
					}
					if (GpTouchGameInit.isShowAdPopcorn()) {
						// Scene 0 hides every slot, and scenes 1 to 3 show only the matching slot
						// (scene 2 shows offerlayout02, for example). Any other value leaves the
						// slots as they were.
						switch (gameScene){
						case 0:
							offerlayout01.setEnabled(false);
						    offerlayout01.setVisibility(View.GONE);
						    offerlayout02.setEnabled(false);
						    offerlayout02.setVisibility(View.GONE);
						    offerlayout03.setEnabled(false);
						    offerlayout03.setVisibility(View.GONE);
							break;
						case 1:	
							offerlayout01.setEnabled(true);
							offerlayout01.setVisibility(View.VISIBLE);
							offerlayout02.setEnabled(false);
						    offerlayout02.setVisibility(View.GONE);
						    offerlayout03.setEnabled(false);
						    offerlayout03.setVisibility(View.GONE);
							break;
						case 2:
							offerlayout01.setEnabled(false);
							offerlayout01.setVisibility(View.GONE);
							offerlayout02.setEnabled(true);
						    offerlayout02.setVisibility(View.VISIBLE);
						    offerlayout03.setEnabled(false);
						    offerlayout03.setVisibility(View.GONE);
							break;
						case 3:
							offerlayout01.setEnabled(false);
							offerlayout01.setVisibility(View.GONE);
							offerlayout02.setEnabled(false);
						    offerlayout02.setVisibility(View.GONE);
						    offerlayout03.setEnabled(true);
						    offerlayout03.setVisibility(View.VISIBLE);
							break;
						}
					} else {
						offerlayout01.setEnabled(false);
						offerlayout01.setVisibility(View.GONE);
						offerlayout02.setEnabled(false);
					    offerlayout02.setVisibility(View.GONE);
					    offerlayout03.setEnabled(false);
					    offerlayout03.setVisibility(View.GONE);
					}
				}});
		}
	}
	
	/**
	 * Returns GetGold only on success and 0 otherwise.
	 */
	public static int GetRewardGold(boolean isSuccess, int GetGold) {
		if (!isSuccess) return 0;
		return GetGold;
	}
	
	public static void OnSetNickname(boolean value) {
		
	}
	
	/**
	 * Opens the URL with ACTION_VIEW through whatever app handles it.
	 */
	public static void jumpToURL(String url) {
		System.out.println("===== jumpToURL() ");    
        Uri u = Uri.parse (url);
        Intent it = new Intent(Intent.ACTION_VIEW, u);
        myActivity.startActivity(it);
	}

	public static void jumpToOzstoreUpdate(String url) {
		System.out.println("===== jumpToOzstoreUpdate() ");
        
        Uri u = Uri.parse (url);
        // Uses a custom intent action with the URL as data; unlike jumpToOllehMarket, no exception
        // is caught here.
        Intent it = new Intent("ozstore.external.linked");
        it.setData(u);
        myActivity.startActivity(it);
	}
	
	public static void jumpToOllehMarket(String url) {
		System.out.println("===== jumpToOllehMarket() ");
        try{
        	Intent intent = new Intent(Intent.ACTION_VIEW); 
        	intent.setType("vnd.kt.olleh.storefront/detail.kt.olleh.storefront");
        	intent.putExtra("CONTENT_TYPE", "APPLICATION");
        	intent.putExtra("P_TYPE", "c");
        	intent.putExtra("P_ID", "YOUR_OLLEH_PRODUCT_ID");
        	intent.putExtra("N_ID", "A001006");
        	intent.putExtra("IS_ADULT", "");
        	intent.putExtra("CAT_TYPE", "GAME");
        	
        	myActivity.startActivity(intent);
        }catch(Exception e){
        	System.out.println("===== jumpToOllehMarket() === Error ");
        }
	}
	
	/**
	 * Creates the sensor wrapper once; every later call enables it again and reinitialises the
	 * chosen sensors.
	 */
	public static void GpTouchSensorInitialize(boolean bOri, boolean bMag, boolean bAcc, boolean bGyr)
	{
		if (gptouchSensor == null) gptouchSensor = new GpTouchSensor(myActivity.getBaseContext());	
		gptouchSensor.GpTouchSensorEnable(true);
		gptouchSensor.InitializeGpTouchSensor(bOri, bMag, bAcc, bGyr);
	}
	
	/**
	 * This and the sensor getters below use gptouchSensor without a null check, so
	 * GpTouchSensorInitialize has to be called first and none of them can be used after onDestroy.
	 */
	public static void GpTouchSensorEnable(boolean enable)
	{
		gptouchSensor.GpTouchSensorEnable(enable);
	}
	
	public static void GpTouchSensorOrientationType(int type) {
		gptouchSensor.InitGpTouchSensorOrientationType(type);		
	}
	
	public static boolean IsGpTouchSensorTopOrientation() {
		return gptouchSensor.IsTopOrientaion();
	}
	
	public static boolean IsGpTouchSensorBottomOrientation(){
		return gptouchSensor.IsBottomOrientaion();
	}
	
	public static boolean IsGpTouchSensorLeftOrientation() {
		return gptouchSensor.IsLeftOrientaion();
	}
	
	public static boolean IsGpTouchSensorRightOrientation() {
		return gptouchSensor.IsRightOrientaion();
	}
	
	public static int IsGpTouchSensorXInc() {
		return gptouchSensor.GetOrientationXInc();
	}
	
	public static int IsGpTouchSensorYInc() {
		return gptouchSensor.GetOrientationYInc();
	}
	
	public static boolean IsGpTouchSensorTopAcceleration() {
		return gptouchSensor.IsTopAcceleration();
	}
	
	public static boolean IsGpTouchSensorBottomAcceleration(){
		return gptouchSensor.IsBottomAcceleration();
	}
	
	public static boolean IsGpTouchSensorLeftAcceleration() {
		return gptouchSensor.IsLeftAcceleration();
	}
	
	public static boolean IsGpTouchSensorRightAcceleration() {
		return gptouchSensor.IsRightAcceleration();
	}
	
	public static int GpTouchSensorGetCurrentRoll() {
		return gptouchSensor.GetAccelerationCurrentRoll();
	}
	
	public static int GpTouchSensorGetCurrentPitch() {
		return gptouchSensor.GetAccelerationCurrentPitch();
	}
	
	public static int GpTouchSensorGetCurrentAzimuth() {
		return gptouchSensor.GetAccelerationCurrentAzimuth();
	}
	
	public static void GpTouchSensorStopAllListener() {
		gptouchSensor.StopAllListener();
	}

	public static int GetPhoneModel() {
		return GpTouchGameInit.GetPhoneModel();
	}

	/**
	 * Maps the pay code to an item index 0 to 5 in Global, then opens the purchase activity. An
	 * unlisted code leaves the previous index in place.
	 */
	private static void GpTouchRequestPurchase(int itemBuySeq, String itemPaycode, byte[] itemName){
		
		// For example, "com.jjangu.taiwan.60" gives index 2, which SendPurchaseData later reports
		// as purchase_code 3.
		if (itemPaycode.equals("com.jjangu.taiwan.30"))
		{
			Global.setItemIndex(0); 
		}
		else if (itemPaycode.equals("com.jjangu.taiwan.45"))
		{
			Global.setItemIndex(1);		
		}
		else if (itemPaycode.equals("com.jjangu.taiwan.60"))
		{
			Global.setItemIndex(2);		
		}
		else if (itemPaycode.equals("com.jjangu.taiwan.120"))
		{
			Global.setItemIndex(3);		
		}
		else if (itemPaycode.equals("com.jjangu.taiwan.150"))
		{
			Global.setItemIndex(4);		
		}
		else if (itemPaycode.equals("com.jjangu.taiwan.300"))
		{
			Global.setItemIndex(5);		
		}
		
		Intent it = new Intent(myActivity, actPurchaseAND.class);
		myActivity.startActivityForResult(it, 0);
	}
	
	/**
	 * Encodes the stored nickname as KSC5601 and returns null if that encoding throws.
	 */
	private static byte[] getNickName() {
		byte[] stringByte = null;
		try {
			stringByte = s_NickName.getBytes("KSC5601");
		} catch (Exception e) {	}
			
		return stringByte;
	}
	public static void getTextEdit(String str){
		s_NickName = str;
	}
	/**
	 * The automata setters do nothing until onCreate has created mInputText.
	 */
	public static void setAutomataEnable(boolean enable) {
		if (mInputText != null) mInputText.setEnable(enable);
	}
	
	public static void setAutomataChangable(boolean change) {
		if (mInputText != null) mInputText.setChangable(change);
	}
	
	public static void setAutomataMode(int mode) {
		if (mInputText != null) mInputText.setMode(mode);		
	}
	
	public static void setAutomataText(byte[] text) {
		if (mInputText != null) mInputText.setText(text);		
	}
		
	public static void setAutomataMaxTextSize(int size) {
		if (mInputText != null) mInputText.setMaxTextSize(size);		
	}
	
	/**
	 * Always returns false, whatever the arguments.
	 */
	public static boolean CallKakaoTalkLink(String message, String url) throws UnsupportedEncodingException 
	{
		return false;
	}
	
	
	/**
	 * Shows or hides the notice WebView built in SetNotice.
	 */
	public void HideNotice() {
		webview.setVisibility(View.GONE);
	}
	public void ShowNotice() {
		File sfile = getFilesDir();
		webview.setVisibility(View.VISIBLE);
		  
		try {
			// Loads the notice.html that CheckNoticeVersion writes into the app's files directory.
			webview.loadUrl("file://" + sfile + "/notice.html");
		} catch (Exception e) { }
		
	    
	}
	
	public RelativeLayout Rlayout;
	
	/**
	 * Builds the notice WebView, centres it in Rlayout, lays that layout over the content with the
	 * view hidden, and then starts the notice download.
	 */
	public void SetNotice() {
		
		WindowManager mWMgr = (WindowManager)getSystemService(WINDOW_SERVICE);
		m_nRealScrWidth = mWMgr.getDefaultDisplay().getWidth();		
		m_nRealScrHeight = mWMgr.getDefaultDisplay().getHeight();
		// The scale factors compare the real screen with a 480×800 reference size.
		m_scaleDX = m_nRealScrWidth / 480.0f;
		m_scaleDY = m_nRealScrHeight / 800.0f;	
		
		webview = new WebView(this);
		WebSettings set = webview.getSettings();
		set.setJavaScriptEnabled(false);
		set.setBuiltInZoomControls(false);
		set.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); 
		
		RelativeLayout.LayoutParams cvParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		cvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		cvParams.addRule(RelativeLayout.CENTER_VERTICAL);	
		// The 360×450 reference box is scaled per axis: on a 720×1280 screen the factors are 1.5
		// and 1.6, so the view is 540×720.
		cvParams.width = (int) (360 * m_scaleDX);
		cvParams.height = (int) (450 * m_scaleDY);
		webview.setLayoutParams(cvParams);			
		
		// Rlayout comes from onCreate and is added as extra content, so the notice sits on top of
		// the game view.
		Rlayout.addView(webview);
		addContentView(Rlayout, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		webview.setVisibility(View.GONE);
		
		getNotice();
	}

	
	/**
	 * Builds the notice URL with the locally known noticeVer, which stays 0 until
	 * CheckNoticeVersion has run, and sends it in the background.
	 */
	private void getNotice() {
		
		// httpType is only written here.
		httpType = 0;
		
		addr = Def.SERVER + "/notice.asp?";
		addr += "gamecode=" + Def.GAMECODE
				+ "&ver=" + Integer.toString(noticeVer);
		
		sendNotice();
	}
	
	public int httpType;
 	StringBuilder html;
	
	/**
	 * Downloads the notice on a new thread and joins the lines without newlines, then parses them
	 * on that same thread.
	 */
	public void sendNotice() { 
		// The builder is an instance field, so a second call before the first finishes replaces it
		// while the first thread may still be using it.
		html = new StringBuilder();
		
		new Thread(new Runnable(){
	           public void run() {
	        	
	   			HttpURLConnection conn;
	   			
	   			try{
	   				URL u = new URL(addr);

	                conn = (HttpURLConnection) u.openConnection();
	                
		                if(conn != null){
		                	conn.setConnectTimeout(10000);
		                	conn.setUseCaches(false);
		                
		                	// Only an HTTP 200 reply is read and parsed; other codes just
		                	// disconnect.
		                	if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
		                		BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		                		for(;;){
		                			String line = br.readLine();
		                			if(line == null) break;
		                			html.append(line);
		                		}
		                		br.close();
		                		CheckNoticeVersion(html.toString());
	                	}
	                		conn.disconnect();
	                	}
	    	
	        	}
	        	catch(Exception ex){
	        		Log.d("DEBUG","conn : "+ex.toString());
	        	}
	        	
	           }
	    }).start();	
	}
	
	
	
	/**
	 * Returns the notice version saved in the "noticever" file. A missing file hits the catch and
	 * leaves "0", and an empty file returns 0.
	 */
	private int getNoticeVersion(){
		String tmp = "0";
		try{
			
			//파일을 읽어오는 과정
			FileInputStream fis = openFileInput("noticever");
			// available() sizes the whole buffer, and the loop reads until -1.
			byte[] data = new byte[fis.available()];
			//파일안에 데이터가 없을 경우 스테레지초기화가 실행되었을 경우 0 을 반환
			if(fis.available() == 0){
				fis.close();
				return 0;
			}
			
			
			while(fis.read(data) != -1){}
			fis.close();
			tmp = new String(data);
		}catch(Exception e){}
		// The parse is outside the try, so file content that is not a number throws
		// NumberFormatException to the caller.
		return Integer.parseInt(tmp);
	}
	
	/**
	 * The reply starts with one digit N, then an N-digit version, then the HTML. For "3125<p>" N
	 * is 3, maxVer is 125 and the HTML is "<p>".
	 */
	private void CheckNoticeVersion(String html)
	{
		int htmlLen = html.length(); 
        int Verlen = Integer.parseInt(html.substring(0, 1));
        
        maxVer = Integer.parseInt(html.substring(1, Verlen+1));
        
        // A reply shorter than the declared length throws StringIndexOutOfBoundsException, which
        // sendNotice's catch logs.
        String sHtml = html.substring(Verlen+1, htmlLen);
        
        // 공지버전 체크
        noticeVer = getNoticeVersion();
        // notice.html is rewritten only when the stored version is older than the server's.
        if ( noticeVer < maxVer ) {
        	try{
    			FileOutputStream fos = this.openFileOutput("notice.html",android.content.Context.MODE_PRIVATE);
    			fos.write(sHtml.getBytes());
    			fos.close();
        	} catch(Exception e){	}
        }
        
        // The server version is always saved, so an equal or lower version also replaces the
        // stored one.
        try{
			
			FileOutputStream fos = this.openFileOutput("noticever",android.content.Context.MODE_PRIVATE);
			 
			fos.write(Integer.toString(maxVer).getBytes());
			fos.close();
		}catch(Exception e){ }
        
        // Clears the shared builder field; the html parameter shadows it, so this.html is needed.
        this.html = null;
	}
	
	public static void OnGetGift() {
	
	}
	
	/**
	 * Returns the name of the first account whose type contains "com.google", or "" when there is
	 * none; this value is used as the user key in the server requests.
	 */
	public static String getPhoneNumber2(Context context) {
	    String phoneNumber = "";
	    AccountManager accountManager = AccountManager.get(context);
	    
	    Account[] accounts = accountManager.getAccounts();
	    int numberOfAccounts = accounts.length;
	     
	    for(int i=0; i < numberOfAccounts; i++) {
	        if(accounts[i].type.contains("com.google")) {
	        	phoneNumber = accounts[i].name;
	            break;
	        }
	    }
	    // Caches the result only while phonenum is empty, so an empty result is also cached until
	    // a later call finds an account.
	    if (phonenum.equals("")) phonenum = phoneNumber;
	    return phoneNumber;
	}
	
	private String getPhoneNumber(){
		return getPhoneNumber2(this);
	}
	/**
	 * Returns the device ID that TelephonyManager reports.
	 */
	public static String getDeviceId(Context context)
	{
		TelephonyManager tMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
		return tMgr.getDeviceId();
	}
	
	/**
	 * Sends the purchase details to the server as a form POST on a new thread; the response is
	 * ignored and errors are only printed.
	 */
	public void SendPurchaseData(){
		 new Thread(new Runnable(){
			 
			 @Override
	           public void run() {
				 
			    	//HttpClient 생성
				 try{
			    	final String BUY_PAGE = Def.SERVER + "/itembuy.asp?";
			    	
			    	// Global's index counts from 0, so it is sent as a 1-based purchase code.
			    	String spurchase_code = "" + (Global.getItemIndex() + 1);
			    	
			    	String sphonenumber = getPhoneNumber();
			        HttpClient httpclient = new DefaultHttpClient();
			        //HttpPost생성
			        HttpPost httpPost = new HttpPost(BUY_PAGE);
			 
			        //파라미터 설정하기!
			        ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			        nameValuePairs.add(new BasicNameValuePair("code", Def.GAMECODE)); 
			        nameValuePairs.add(new BasicNameValuePair("phonenumber", sphonenumber));
			        nameValuePairs.add(new BasicNameValuePair("purchase_code", spurchase_code));
			        nameValuePairs.add(new BasicNameValuePair("telecom", Def.TELECOM));
			        
			        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			        // The request is sent but its response is not read.
			        httpclient.execute(httpPost);
				 } catch(Exception e){
					 e.printStackTrace();
				 }
				 
			 }
		 }).start();
	}
	
	/**
	 * Fetches the ranking on a new thread; the reply is only logged, and nothing is stored or
	 * shown.
	 */
	public void GetRanking(){
		new Thread(new Runnable(){
	           public void run() {
	        	   
	        	   String rankurl = Def.SERVER + "/getRanks.asp?";
	        	   // The account name from getPhoneNumber is added to the URL without URL
	        	   // encoding.
	        	   rankurl += "nn=" + getPhoneNumber() + "&code=" + Def.GAMECODE;

	   			HttpURLConnection conn;
	   			StringBuilder html = new StringBuilder(); 
	   			
	   			try{
	   				URL u = new URL(rankurl);

	                conn = (HttpURLConnection) u.openConnection();
	                
		                if(conn != null){
		                	conn.setConnectTimeout(10000);
		                	conn.setUseCaches(false);
		                	
		                	if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
		                		BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		                		for(;;){
		                			String line = br.readLine();
		                			if(line == null) break;
		                			html.append(line);
		                		}
		                		br.close();
		                		String mResult = html.toString();
        			   			Log.d("mResult ", mResult);
                	}
                		conn.disconnect();
                	}
	        	}
	        	catch(Exception ex){
	        		Log.d("err ", ex.toString());
	        	}
	        	   
	           }
	    }).start();	
	}
	
	@Override
	public void OnClickedPopicon() {
	}
	
	@Override
	public void OnClosedAdPage() {
	}
	
	@Override
	public void OnClosedOfferWallPage() {
	}
	
	@Override
	public void OnCompletedEvent() {
		// The toast runs on whatever thread the SDK uses to deliver this callback.
		Toast.makeText(this, "광고 참여를 완료하셨습니다.", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void OnRequestedGetPopicon(
			IRequestGetPopiconResult popiconResult) {
		// On success only a toast is shown; on failure the SDK message and code are logged.
		if (popiconResult.isSuccess()) {
			Toast.makeText(this, "파피콘을 클릭하여 광고 참여하고 아이템 받아가세요.", Toast.LENGTH_SHORT).show();
		} else {
			Log.d("adpopocorn", String.format("파피콘이 로드가 되지 않았습니다. 이유:%s, 코드:%d", popiconResult.getMessage(),
					popiconResult.getCode()));
		}
	}
	
	@Override
	public void Onpopicon_info(String name, Bitmap icon) {		
	}
	
	/**
	 * Item entries from the gift reply, split on ';'; written on the GetGift thread.
	 */
	public String[] gItem;
	
	/**
	 * Waits 15 seconds on a new thread, then requests gift data and parses item and money parts
	 * from the reply.
	 */
	public void GetGift(){
		new Thread(new Runnable(){
	           public void run() {
	        	   
	        	   String gifturl = Def.SERVER + "/gift.asp?";
	        	   // getPhoneNumber runs on this background thread and can also set the static
	        	   // phonenum.
	        	   String phoneno = getPhoneNumber();
	        	   gifturl += "code=" + Def.GAMECODE + "&nn=" + phoneno + "&tt=" + Def.TELECOM;

	   			HttpURLConnection conn;
	   			StringBuilder html = new StringBuilder(); 
	   			
	   			try{
	   				URL u = new URL(gifturl);

	                conn = (HttpURLConnection) u.openConnection();
	                
                	// Fifteen one-second sleeps; openConnection does not connect, so the request
                	// goes out only at getResponseCode, after the wait.
                	for (int i = 1; i<=15; i++) Thread.sleep(1000);
                	
		                if(conn != null){
		                	conn.setConnectTimeout(10000);
		                	conn.setUseCaches(false);
		                	
		                	if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
		                		BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		                		for(;;){
		                			String line = br.readLine();
		                			if(line == null) break;
		                			html.append(line);
		                		}
		                		br.close();
		                		String mResult = html.toString();
        			   			// Both markers are searched for in the whole reply: for
        			   			// "itemA;Bmoney300" item is at 0 and money at 7.
        			   			int pos1 = mResult.indexOf("item");
        			   			int pos2 = mResult.indexOf("money");
        			   			
        			   			if( pos1 != -1 ){
        			   				String mItem = "";
        			   				if(pos2 != -1) 
        			   					mItem = mResult.substring(pos1+4, pos2);
        			   				else mItem = 
        			    				   mResult.substring(pos1+4, mResult.length());
        		    				
        			   				// In that example the text between the markers is "A;B", which
        			   				// gives the entries "A" and "B".
        			   				gItem = mItem.split(";");
        			   			}
        			   			if( pos2 != -1){
        			   				// Everything after "money" must parse as an int ("300" here);
        			   				// text after the number or a money marker before item throws,
        			   				// and the catch only logs it.
        			   				final String mMoney = mResult.substring(pos2+5, mResult.length()); 
        			   				nativeSetRewardMoney(true, Integer.parseInt(mMoney));
        			   				
        			   				// The flags are set after native code is credited; the toast
        			   				// waits until the next OnSetAdPopcorn call.
        			   				bIsGift = true;
        			   				giftMoney = Integer.parseInt(mMoney);
        			   			}
        			   			
        			   			Log.d("mResult ", mResult);
                	}
                		conn.disconnect();
                	}
	        	}
	        	catch(Exception ex){
	        		Log.d("err ", ex.toString());
	        	}
	        	   
	           }
	    }).start();	
	}
	
	
	/**
	 * Only logs whether the server confirmed delivery of the reward item.
	 */
	@Override
	public void onDidGiveRewardItemResult(boolean isSuccess, String message, int resultCode, String completedRewardKey) {
		if (isSuccess) {
			Log.d("adpopcorn", completedRewardKey + " 아이템을 유저에게 지급처리완료 성공");			
		} else {
			Log.d("adpopcorn", completedRewardKey + " 아이템을 유저에게 지급처리완료 실패");
			Log.d("adpopcorn", "이유 : " + message);
		}
	}
	
	//보상형 참여형 광고 리워드 받아올시 사용.
	@Override
	public void onGetRewardInfo(boolean isSuccess, String message,
			IAdPOPcornRewardItem[] rewardItems) {
		// An empty item list only shows a "no item" toast; each item's quantity is credited in
		// native code, confirmed to the SDK, and reported in a toast.
		if (isSuccess) {
			if(rewardItems.length == 0) Toast.makeText(this, "there is no Item",Toast.LENGTH_LONG).show();
						
			for (IAdPOPcornRewardItem rewardItem : rewardItems) {
				nativeSetRewardMoney(isSuccess, rewardItem.getRewardQuantity());
				// didGiveRewardItem is called after the native credit, so the SDK is told about
				// delivery only once the coins are added.
				rewardItem.didGiveRewardItem();
				Toast.makeText(myActivity, "收到的 "+rewardItem.getRewardQuantity()+" 枚金幣。",Toast.LENGTH_LONG).show();
			}
			
		} else {
			Log.d("adpopcorn", "On Fail To Request Reward Items");
		}
	}
}
