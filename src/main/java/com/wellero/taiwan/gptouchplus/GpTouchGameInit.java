/*
 * Holds build-wide switches as static state: the ad and licence features always report being in
 * use, while the licence result and the two ad visibility flags are plain fields any caller may
 * set and read.
 */
package com.wellero.taiwan.gptouchplus;

import android.os.Build;

// This build's switches.
public class GpTouchGameInit {

	private static boolean sArmPassed = false;	// store licence check: nothing in this build passes it
	private static boolean sShowAlert = false;
	private static boolean sShowAdMob = false;
	private static boolean sShowAdPopcorn = false;

	public static boolean IsUseAdMob() { return true; }
	public static boolean IsUseAdPopcorn() { return true; }

	public static boolean IsUseArm() { return true; }
	public static boolean IsArmPassed() { return sArmPassed; }
	public static void SetArmPassed(boolean passed) { sArmPassed = passed; }

	public static void SetShowAlert(boolean show) { sShowAlert = show; }

	public static void SetShowAdMob(boolean show) { sShowAdMob = show; }
	public static boolean isShowAdMob() { return sShowAdMob; }

	public static void SetShowAdPopcorn(boolean show) { sShowAdPopcorn = show; }
	public static boolean isShowAdPopcorn() { return sShowAdPopcorn; }

	// tells device models apart: the hash of Build.MODEL
	public static int GetPhoneModel() {
		// Gives 0 when MODEL is null; hashes can collide, so two models may share a value.
		return Build.MODEL == null ? 0 : Build.MODEL.hashCode();
	}
}
