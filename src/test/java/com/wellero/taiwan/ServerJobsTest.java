/*
 * Runs the game's server jobs under Robolectric against a local GameServer that serves the sample
 * folder and records the fields of each request by page. The server is started once and shared by
 * the class. Before each test the ShadowNatives call log is cleared, a Google account is added and
 * a fresh Natives activity is built, so the account's name becomes the player id the requests
 * carry. The jobs run off the test thread, so checks poll through ShadowNatives.await, and
 * request() waits for a request carrying a given field value.
 */
package com.wellero.taiwan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.billing.IabHelper;
import com.android.billing.IabResult;
import com.android.billing.Purchase;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMBroadcastReceiver;
import com.google.android.gcm.GCMRegistrar;

import gameserver.GameServer;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The jobs that talk to the game server, here its stand-in on 127.0.0.1 (the wellero.server setting). */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
	private static GameServer server;
	private Natives game;

	@BeforeClass
	public static void startServer() throws Exception {
		// The port comes from Def.SERVER, so the game's own server address reaches this server;
		// URI.getPort gives -1 if that address names no port.
		server = new GameServer(URI.create(Def.SERVER).getPort(), new File("stubs/gameserver/sample"));
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void startGame() {
		// calls is static and shared by every test, so without clearing it, a call recorded by an
		// earlier test would satisfy awaitCall or contains here.
		ShadowNatives.calls.clear();
		// The account must exist before the activity is built, because the tests expect its name
		// as nn, as phonenumber and in the push registration.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("player@gmail.com", "com.google"));
		game = Robolectric.buildActivity(Natives.class).setup().get();
	}

	/** The fields of the first request to the page that has the given field, waiting for it. */
	private static Map<String, String> request(final String page, final String field, final String value) throws Exception {
		// A one-element array, because the anonymous Callable can only capture final locals yet
		// must hand back the match; each pass scans all received requests and keeps the last one
		// whose field equals value.
		final Map<String, String>[] found = new Map[1];
		ShadowNatives.await(new Callable<Boolean>() {
			public Boolean call() {
				for (Map<String, String> fields : server.received(page)) {
					if (value.equals(fields.get(field))) {
						found[0] = fields;
					}
				}
				return found[0] != null;
			}
		});
		// await gives up after about 20 s and returns false, so this assert is what fails the
		// test, and its message names the page and field.
		assertNotNull(page + " got no " + field + "=" + value, found[0]);
		return found[0];
	}

	@Test
	public void giftIsFetchedAtStartAndShownLater() throws Exception {
		// The gift is fetched in the background when the activity starts; reward(true,500) is how
		// ShadowNatives records nativeSetRewardMoney(true, 500).
		assertTrue(ShadowNatives.awaitCall("reward(true,500)"));
		assertEquals("GMT", request("/gift.asp", "nn", "player@gmail.com").get("tt"));
		assertArrayEquals(new String[] {"101", "102"}, game.gItem);
		// The toast only appears on this later call, not when the gift arrives.
		Natives.OnSetAdPopcorn(true, 1);
		assertEquals("收到的 500 枚金幣。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noticeIsSavedAndShownOverTheGame() throws Exception {
		game.SetNotice();
		final File notice = new File(game.getFilesDir(), "notice.html");
		// SetNotice saves in the background; the noticever file holding 2 is taken as the sign
		// that notice.html is written too.
		ShadowNatives.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				File version = new File(game.getFilesDir(), "noticever");
				return version.exists() && new String(Files.readAllBytes(version.toPath())).equals("2");
			}
		});
		assertTrue(new String(Files.readAllBytes(notice.toPath())).startsWith("<html><body><h3>Notice</h3>"));
		// Until ShowNotice is called, the web view stays hidden with JavaScript off.
		assertEquals(View.GONE, game.webview.getVisibility());
		assertFalse(game.webview.getSettings().getJavaScriptEnabled());
		game.ShowNotice();
		assertEquals(View.VISIBLE, game.webview.getVisibility());
		// The notice is loaded from the saved file, not from the server.
		assertEquals("file://" + notice, shadowOf(game.webview).getLastLoadedUrl());
		assertTrue(game.findViewById(R.id.linearLayout).isAttachedToWindow());
		game.HideNotice();
		assertEquals(View.GONE, game.webview.getVisibility());
	}

	@Test
	public void rankingAsksWithThePlayersId() throws Exception {
		game.GetRanking();
		assertEquals("2", request("/getRanks.asp", "nn", "player@gmail.com").get("code"));
	}

	@Test
	public void purchaseReportSendsTheItemsPurchaseCode() throws Exception {
		// The purchase code is the item index plus one in both tests: index 3 sends 4 here, and
		// index 1 sends 2 in paidPurchaseIsReportedAndTold.
		Global.setItemIndex(3);
		game.SendPurchaseData();
		Map<String, String> report = request("/itembuy.asp", "purchase_code", "4");
		assertEquals("player@gmail.com", report.get("phonenumber"));
		assertEquals("GMT", report.get("telecom"));
	}

	@Test
	public void unpaidPurchaseIsCancelled() throws Exception {
		// GpTouchRequestPurchase is private, so it is called through ShadowNatives.engine as the
		// engine would call it; the product id given leads to item index 2.
		ShadowNatives.engine("GpTouchRequestPurchase", 7, "com.jjangu.taiwan.60", new byte[0]);
		assertEquals(2, Global.getItemIndex());
		Intent buying = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(actPurchaseAND.class.getName(), buying.getComponent().getClassName());

		actPurchaseAND purchase = Robolectric.buildActivity(actPurchaseAND.class, buying).setup().get();
		// The billing helper under stubs opens the store screen with the sku as an extra and
		// RC_REQUEST as the request code.
		ShadowActivity.IntentForResult store = shadowOf(purchase).getNextStartedActivityForResult();
		assertEquals(actPurchaseAND.RC_REQUEST, store.requestCode);
		assertEquals("com.jjangu.taiwan.60", store.intent.getStringExtra("sku"));
		// That helper answers every store result as unpaid, so the game is told purchase(1026,0)
		// and the purchase screen closes.
		purchase.onActivityResult(actPurchaseAND.RC_REQUEST, Activity.RESULT_OK, null);
		assertTrue(ShadowNatives.calls.contains("purchase(1026,0)"));
		assertTrue(purchase.isFinishing());

		// A second purchase starts from the game again and opens a new actPurchaseAND.
		Natives.purchase_TapToPay(4);
		assertEquals(4, Global.getItemIndex());
		assertEquals(actPurchaseAND.class.getName(), shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void paidPurchaseIsReportedAndTold() throws Exception {
		Global.setItemIndex(1);
		final actPurchaseAND purchase = Robolectric.buildActivity(actPurchaseAND.class).setup().get();
		// the store's paid answer: made by the test alone
		purchase.mHelper = new IabHelper(purchase, "") {
			@Override
			public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
				// Response 0 counts as success in IabResult, so this is the paid path that the
				// stub helper never takes.
				purchase.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "paid"), new Purchase(actPurchaseAND.SKU_ID, ""));
				return true;
			}
		};
		// With the helper replaced, this result makes the game get purchase(1024,1) and sends the
		// server an itembuy report.
		purchase.onActivityResult(actPurchaseAND.RC_REQUEST, Activity.RESULT_OK, null);
		assertTrue(ShadowNatives.calls.contains("purchase(1024,1)"));
		assertEquals("player@gmail.com", request("/itembuy.asp", "purchase_code", "2").get("phonenumber"));
	}

	@Test
	public void pushRegistersAndNotifies() throws Exception {
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
		// onHandleIntent is protected in IntentService, so it is called by reflection rather than
		// by starting the service.
		Method handle = GCMBaseIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
		handle.setAccessible(true);
		// A registration answer: the base service stores the id with GCMRegistrar and calls
		// onRegistered, which reports it to the server as keyid.
		handle.invoke(service, new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-1"));
		assertEquals("reg-1", GCMRegistrar.getRegistrationId(service));
		assertEquals("player@gmail.com", request("/gcm/insert_registration.asp", "keyid", "reg-1").get("nn"));

		NotificationManager notes = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		handle.invoke(service, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("kr_title", "Gift")
				.putExtra("kr_msg", "100 gold").putExtra("item", "7").putExtra("money", "100").putExtra("url", ""));
		// Every message here is read back as notification 0, and after the second message its
		// extras are those of the 200 gold message, so each message replaces the previous one.
		Intent opened = shadowOf(shadowOf(notes).getNotification(0).contentIntent).getSavedIntent();
		assertEquals(Natives.class.getName(), opened.getComponent().getClassName());
		assertEquals("100", opened.getStringExtra("money"));
		handle.invoke(service, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("kr_title", "Gift")
				.putExtra("kr_msg", "200 gold").putExtra("item", "8").putExtra("money", "200").putExtra("url", ""));
		opened = shadowOf(shadowOf(notes).getNotification(0).contentIntent).getSavedIntent();
		assertEquals("200", opened.getStringExtra("money"));
		handle.invoke(service, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("kr_title", "Event")
				.putExtra("url", "http://127.0.0.1/event"));
		opened = shadowOf(shadowOf(notes).getNotification(0).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());

		// The broadcast receiver hands the pushed intent on to GCMIntentService, which shows up as
		// the last service started.
		new GCMBroadcastReceiver().onReceive(service, new Intent("com.google.android.c2dm.intent.RECEIVE"));
		List<Intent> started = shadowOf(service.getApplication()).getAllStartedServices();
		assertEquals(GCMIntentService.class.getName(), started.get(started.size() - 1).getComponent().getClassName());
	}
}
