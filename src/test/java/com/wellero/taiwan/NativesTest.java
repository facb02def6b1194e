/*
 * Robolectric tests of the game activity's own jobs: layout, lifecycle calls to the engine, banner
 * and offerwall visibility, reward delivery, the warning for a listed package, the nickname box,
 * outgoing links and facts the engine asks for. Each test clears ShadowNatives.calls before
 * building and setting up a new Natives activity, so the engine calls made during setup are
 * recorded too. Many static Natives methods act on the running activity. UI work they post is run
 * by idling the main looper before the asserts.
 */
package com.wellero.taiwan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.google.ads.AdView;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornRewardItem;
import com.wellero.taiwan.gptouchplus.GpTouchActivity;
import com.wellero.taiwan.gptouchplus.GpTouchGLSurfaceView;
import com.wellero.taiwan.spritetext.EchoEditText;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The game activity's own jobs, with the engine's calls made as the engine makes them. */
@RunWith(RobolectricTestRunner.class)
public class NativesTest {
	private ActivityController<Natives> controller;
	private Natives game;

	@Before
	public void startGame() {
		ShadowNatives.calls.clear();
		controller = Robolectric.buildActivity(Natives.class).setup();
		game = controller.get();
	}

	private EchoEditText inputBox() {
		ViewGroup flayout = (ViewGroup) game.findViewById(R.id.flayout);
		// The input box is taken to be the last child of the flayout container.
		return (EchoEditText) flayout.getChildAt(flayout.getChildCount() - 1);
	}

	private void assertOfferwall(int first, int second, int third) {
		assertEquals(first, game.findViewById(R.id.offerwallView01).getVisibility());
		assertEquals(second, game.findViewById(R.id.offerwallView02).getVisibility());
		assertEquals(third, game.findViewById(R.id.offerwallView03).getVisibility());
	}

	@Test
	public void startShowsTheGameWithBannerAndOfferwallHidden() {
		assertTrue(((ViewGroup) game.findViewById(R.id.linearLayout)).getChildAt(0) instanceof GpTouchGLSurfaceView);
		assertEquals(View.GONE, inputBox().getVisibility());
		ViewGroup banner = (ViewGroup) game.findViewById(R.id.adMobView);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		assertEquals(View.GONE, banner.getVisibility());
		assertOfferwall(View.GONE, View.GONE, View.GONE);
		assertTrue(ShadowNatives.calls.contains("nativeSetPaths"));
		// Startup also starts a service with the C2DM register action.
		assertEquals("com.google.android.c2dm.intent.REGISTER", shadowOf(game.getApplication()).getNextStartedService().getAction());
		// the banner hands its answer to the game's listener
		boolean heard = false;
		// The banner's load fails here, and the game's listener logs that under MY_LOG; finding
		// the entry shows the listener is attached.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MY_LOG")) {
			heard |= item.msg.startsWith("failed to receive ad");
		}
		assertTrue(heard);
	}

	@Test
	public void pauseResumeAndQuitWithSensorsOn() {
		controller.pause();
		assertTrue(ShadowNatives.calls.contains("nativePause"));
		ShadowNatives.calls.clear();
		controller.resume();
		// Resume re-creates the JNI global reference before the engine is told to resume.
		assertEquals("[initializeJNIGlobalRef, nativeResume]", ShadowNatives.calls.toString());

		// With a sensor on, destroy must also stop it and clear the static sensor and activity
		// references.
		Natives.GpTouchSensorInitialize(false, false, true, false);
		controller.pause().stop().destroy();
		assertTrue(ShadowNatives.calls.contains("nativeDestroy"));
		assertNull(Natives.gptouchSensor);
		assertNull(GpTouchActivity.myActivity);
	}

	@Test
	public void bannerShowsAndHides() {
		Natives.OnSetAbMob(true);
		assertEquals(View.VISIBLE, game.findViewById(R.id.adMobView).getVisibility());
		Natives.OnSetAbMob(false);
		assertEquals(View.GONE, game.findViewById(R.id.adMobView).getVisibility());
	}

	@Test
	public void offerwallShowsOnlyTheButtonOfTheScene() {
		// Scene 2 shows only the second button and scene 0 hides all of them; with show false, all
		// are hidden whatever the scene.
		Natives.OnSetAdPopcorn(true, 2);
		assertOfferwall(View.GONE, View.VISIBLE, View.GONE);
		Natives.OnSetAdPopcorn(true, 0);
		assertOfferwall(View.GONE, View.GONE, View.GONE);
		Natives.OnSetAdPopcorn(true, 1);
		assertOfferwall(View.VISIBLE, View.GONE, View.GONE);
		Natives.OnSetAdPopcorn(false, 3);
		assertOfferwall(View.GONE, View.GONE, View.GONE);
	}

	@Test
	public void offerwallRewardReachesTheEngine() {
		final boolean[] given = {false};
		IAdPOPcornRewardItem item = new IAdPOPcornRewardItem() {
			public int getRewardQuantity() {
				return 30;
			}

			public void didGiveRewardItem() {
				given[0] = true;
			}
		};
		// A reward of 30 must reach the engine, be confirmed to the offerwall through
		// didGiveRewardItem and be announced in a toast.
		game.onGetRewardInfo(true, "", new IAdPOPcornRewardItem[] {item});
		assertTrue(ShadowNatives.calls.contains("reward(true,30)"));
		assertTrue(given[0]);
		assertEquals("收到的 30 枚金幣。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cheatAppEndsTheGame() {
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		PackageInfo cheat = new PackageInfo();
		cheat.packageName = "cn.maocai.gamekiller";
		cheat.applicationInfo = new ApplicationInfo();
		cheat.applicationInfo.packageName = cheat.packageName;
		// The package is installed before a second activity is built, because the check runs at
		// startup; the first activity showed no dialog.
		shadowOf(game.getPackageManager()).installPackage(cheat);

		Natives warned = Robolectric.buildActivity(Natives.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Warning!", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The activity finishes from the click handler, so pending main-thread work is run before
		// checking.
		shadowOf(warned.getMainLooper()).idle();
		assertTrue(warned.isFinishing());
	}

	@Test
	public void nicknameEntry() throws Exception {
		EchoEditText box = inputBox();
		Natives.setAutomataEnable(true);
		Natives.setAutomataMaxTextSize(4);
		// Six characters against a limit of four: the length filter posted just before trims the
		// text to "abcd".
		Natives.setAutomataText("abcdef".getBytes("KSC5601"));
		shadowOf(game.getMainLooper()).idle();
		assertEquals(View.VISIBLE, box.getVisibility());
		assertEquals("abcd", box.getText().toString());

		box.setText("철수");
		// Typing reaches the engine through the text watcher, and getNickName hands the text back
		// encoded as KSC5601.
		assertArrayEquals("철수".getBytes("KSC5601"), (byte[]) ShadowNatives.engine("getNickName"));
		box.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// The done action comes with no key event and is sent as the enter key's release: 66 is
		// KEYCODE_ENTER and 1 is ACTION_UP.
		assertTrue(ShadowNatives.calls.contains("textEnter(66,1)"));

		Natives.setAutomataEnable(false);
		shadowOf(game.getMainLooper()).idle();
		assertEquals(View.GONE, box.getVisibility());
	}

	@Test
	public void linksStartAndPackagesAreToldApart() {
		Natives.jumpToURL("http://127.0.0.1/event");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/event", view.getDataString());
		// The store update link is matched by its intent action and the market link by its
		// CONTENT_TYPE extra.
		Natives.jumpToOzstoreUpdate("ozstore://update");
		assertEquals("ozstore.external.linked", shadowOf(game).getNextStartedActivity().getAction());
		Natives.jumpToOllehMarket("");
		assertEquals("APPLICATION", shadowOf(game).getNextStartedActivity().getStringExtra("CONTENT_TYPE"));

		// The app's own package must count as installed, and an unknown one must not.
		assertTrue(Natives.checkInstallPackage(game.getPackageName()));
		assertFalse(Natives.checkInstallPackage("com.example.missing"));
	}

	@Test
	public void factsForTheEngine() {
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.YEAR), Natives.OnGetSystemYear());
		// Calendar months start at 0, so the engine gets 1..12.
		assertEquals(now.get(Calendar.MONTH) + 1, Natives.OnGetSystemMonth());
		// no licence service is here: the licence flag stays unpassed
		assertFalse(Natives.OnGetAppFlag());
		// Reward gold is 0 when the flag is false and the full amount when it is true.
		assertEquals(0, Natives.GetRewardGold(false, 50));
		assertEquals(50, Natives.GetRewardGold(true, 50));
		// OnDestroyApp finishes the running activity.
		Natives.OnDestroyApp();
		assertTrue(game.isFinishing());
	}
}
