/*
 * Replaces the native methods of Natives in Robolectric tests with recorders. Each one appends a
 * short text form of its call, with its arguments, to the shared calls list, which tests read
 * directly or poll with await and awaitCall. engine reaches the static methods of Natives, private
 * ones too, by reflection, the way the native engine calls into Java.
 */
package com.wellero.taiwan;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Stands in the tests for the native engine: records what reaches it. */
@Implements(Natives.class)
public class ShadowNatives extends ShadowActivity {
	/**
	 * A copy-on-write list, because background jobs record calls while the test thread reads it;
	 * it is static, so tests clear it before each run.
	 */
	public static final List<String> calls = new CopyOnWriteArrayList<String>();

	static void call(String c) {
		calls.add(c);
	}

	/** Waits (20 s at most) until the condition holds. */
	public static boolean await(Callable<Boolean> condition) throws Exception {
		// Checks every 100 ms, up to 200 times; the condition runs once more after the loop and
		// that result is returned, so a timeout gives false rather than an exception.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(100);
		}
		return condition.call();
	}

	public static boolean awaitCall(final String c) throws Exception {
		return await(new Callable<Boolean>() {
			public Boolean call() {
				return calls.contains(c);
			}
		});
	}

	/** Calls a static method of Natives as the engine does through JNI, private ones too. */
	public static Object engine(String name, Object... args) throws Exception {
		for (Method m : Natives.class.getDeclaredMethods()) {
			// Only the name and the argument count are matched; invoke unboxes Integer or Boolean
			// arguments, and the receiver is null, so only static methods can be called.
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	@Implementation protected static void nativeSetPaths(String path) { call("nativeSetPaths"); }
	@Implementation protected static void nativePause() { call("nativePause"); }
	@Implementation protected static void nativeResume() { call("nativeResume"); }
	@Implementation protected static void nativeDestroy() { call("nativeDestroy"); }
	@Implementation protected static void initializeJNIGlobalRef() { call("initializeJNIGlobalRef"); }
	@Implementation protected static void nativeInit(int w, int h) { call("nativeInit(" + w + "," + h + ")"); }
	@Implementation protected static void nativeResize(int w, int h) { call("nativeResize(" + w + "," + h + ")"); }
	@Implementation protected static void nativeReloadTexture() { call("nativeReloadTexture"); }
	@Implementation protected static void nativeRender() { call("nativeRender"); }
	@Implementation protected static void nativeTouchesBegin(float x, float y) { call("begin(" + x + "," + y + ")"); }
	@Implementation protected static void nativeTouchesMove(float x, float y) { call("move(" + x + "," + y + ")"); }
	@Implementation protected static void nativeTouchesEnd(float x, float y) { call("end(" + x + "," + y + ")"); }
	@Implementation protected static void nativeTouchesCancel(float x, float y) { call("cancel(" + x + "," + y + ")"); }
	@Implementation protected static void nativePurchaseState(int event, int ack) { call("purchase(" + event + "," + ack + ")"); }
	@Implementation protected static void nativeSetRewardMoney(boolean reward, int money) { call("reward(" + reward + "," + money + ")"); }
	@Implementation protected static void nativeTextEnter(int keyCode, int action) { call("textEnter(" + keyCode + "," + action + ")"); }
	/**
	 * Texture and string bytes are logged as text in the platform charset; data for size is logged
	 * by its length alone.
	 */
	@Implementation protected static void nativeSetTexture(byte[] data) { call("texture(" + new String(data) + ")"); }
	@Implementation protected static void nativeSetDataForSize(byte[] data) { call("dataForSize(" + data.length + ")"); }
	@Implementation protected static void nativeSetString(byte[] text) { call("string(" + new String(text) + ")"); }
}
