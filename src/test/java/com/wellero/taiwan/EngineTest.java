/*
 * Robolectric tests that drive the game activity and its renderer the way the engine would,
 * observing the engine side through ShadowNatives. Each test starts a new activity and then clears
 * ShadowNatives.calls, so the recorded calls are the test's own. A dynamic proxy serves as the
 * frame's GL: it logs each method name in glCalls, hands out texture id 7 and returns 0 or null
 * otherwise. engineCalls filters recorded calls by name prefix. engineWithin runs one engine call
 * on its own thread with a ten-second limit.
 */
package com.wellero.taiwan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.wellero.taiwan.gptouchplus.GpTouchRenderer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Touch, frames, labels, assets and save data: the engine's side of the game, called as the engine calls it. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	private Natives game;
	private final List<String> glCalls = new ArrayList<String>();
	private GL10 gl;

	@Before
	public void startGame() {
		game = Robolectric.buildActivity(Natives.class).setup().get();
		// Cleared after setup, so calls made while the activity started do not count.
		ShadowNatives.calls.clear();
		// the frame's GL, as the GL thread hands it to the renderer
		gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class, GL11.class, GL11Ext.class},
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						glCalls.add(method.getName());
						// glGenTextures(n, textures, offset): writing at the given offset fills
						// the slot the renderer reads, so the label gets a nonzero texture.
						if (method.getName().equals("glGenTextures")) {
							((int[]) args[1])[(Integer) args[2]] = 7;
						}
						// A proxy method with an int result must not return null, so 0 is returned
						// there.
						return method.getReturnType() == int.class ? Integer.valueOf(0) : null;
					}
				});
	}

	private List<String> engineCalls(String... names) {
		List<String> found = new ArrayList<String>();
		for (String call : ShadowNatives.calls) {
			for (String name : names) {
				// Prefix match, and the outer loop walks the recorded list, so results keep the
				// engine's call order rather than the order of the names.
				if (call.startsWith(name)) {
					found.add(call);
				}
			}
		}
		return found;
	}

	/** An engine call on a thread of its own, so that a hang fails the test instead of stopping the run. */
	private static Object engineWithin(final String name, final Object... args) throws Exception {
		FutureTask<Object> call = new FutureTask<Object>(new Callable<Object>() {
			public Object call() throws Exception {
				return ShadowNatives.engine(name, args);
			}
		});
		new Thread(call).start();
		// get throws a TimeoutException after ten seconds, which fails the test.
		return call.get(10, TimeUnit.SECONDS);
	}

	@Test
	public void touchesReachTheEngine() throws Exception {
		View view = ((ViewGroup) game.findViewById(R.id.linearLayout)).getChildAt(0);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 11, 21, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 12, 22, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 3, MotionEvent.ACTION_CANCEL, 13, 23, 0));
		// Touches reach the engine through work queued for the GL thread, so the last one is
		// awaited before the list is read.
		assertTrue(ShadowNatives.awaitCall("cancel(13.0,23.0)"));
		assertEquals("[begin(10.0,20.0), move(11.0,21.0), end(12.0,22.0), cancel(13.0,23.0)]",
				engineCalls("begin", "move", "end", "cancel").toString());
	}

	@Test
	public void frameLoopInitsResizesReloadsAndPaces() throws Exception {
		GpTouchRenderer renderer = GpTouchRenderer.mRenderer;
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 480, 800);
		renderer.onDrawFrame(gl);
		// A second onSurfaceCreated acts as a lost GL context: it must reload textures, and the
		// new size must resize the engine rather than init it again.
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 800, 480);
		assertEquals("[nativeInit(480,800), nativeRender, nativeReloadTexture, nativeResize(800,480)]",
				engineCalls("nativeInit", "nativeRender", "nativeReloadTexture", "nativeResize").toString());

		// With an animation interval set, the next two frames must be paced instead of drawn back
		// to back.
		ShadowNatives.engine("setAnimationInterval", 20);
		long start = System.nanoTime();
		renderer.onDrawFrame(gl);
		renderer.onDrawFrame(gl);
		assertTrue(System.nanoTime() - start >= 45000000L);
	}

	@Test
	public void textLabelsAreKeptDrawnMeasuredAndFreed() throws Exception {
		GpTouchRenderer renderer = GpTouchRenderer.mRenderer;
		renderer.onSurfaceChanged(gl, 480, 800);
		renderer.onDrawFrame(gl);
		ShadowNatives.engine("initGLTextLabel", "Gold", 20, 255, 255, 0, 1);
		// textCount 2 keeps only "a" and "bb", so index 2 of type 2 measures 0.
		ShadowNatives.engine("initGLTextMultiLabel", "a", "bb", "ccc", null, null, null, null, null, null, 2, 20, 255, 255, 255, 2);
		int gold = (Integer) ShadowNatives.engine("getGLTextLabelWidth", 0, 1);
		int a = (Integer) ShadowNatives.engine("getGLTextLabelWidth", 0, 2);
		int bb = (Integer) ShadowNatives.engine("getGLTextLabelWidth", 1, 2);
		assertTrue(gold > 0 && bb > a);
		assertEquals(0, ShadowNatives.engine("getGLTextLabelWidth", 2, 2));

		// The first draw uploads the bitmap, so glGenTextures must appear; deleting the type then
		// frees that texture and its widths read 0.
		ShadowNatives.engine("drawGLTextLabel", 5, 6, 0, 1);
		assertTrue(glCalls.contains("glGenTextures") && glCalls.contains("glDrawTexiOES"));
		ShadowNatives.engine("deleteGLTextLabel", 1);
		assertEquals(0, ShadowNatives.engine("getGLTextLabelWidth", 0, 1));
		assertTrue(glCalls.contains("glDeleteTextures"));
	}

	@Test
	public void assetsReachTheEngine() throws Exception {
		byte[] lines = "first line\nsecond line\n".getBytes("utf-8");
		assertArrayEquals(lines, (byte[]) ShadowNatives.engine("readAssete", "lines.txt"));
		assertEquals(lines.length, ShadowNatives.engine("isAssetExist", "lines.txt"));
		assertEquals(0, ShadowNatives.engine("isAssetExist", "missing.txt"));
		// Run under the time limit, so a read that never ends on a zero-byte asset fails the test
		// instead of hanging it.
		assertArrayEquals(new byte[0], (byte[]) engineWithin("readAssete", "empty.txt"));
		assertEquals(2, ShadowNatives.engine("readTextFile", "lines.txt"));
		assertEquals("second line", Natives.getString[1]);
		assertEquals(1, ShadowNatives.engine("loadTextureFromImage", "lines.txt"));
		assertEquals(1, ShadowNatives.engine("getResFileSize", "lines.txt"));
		assertEquals(0, ShadowNatives.engine("loadTextureFromImage", "missing.png"));
		ShadowNatives.engine("getJavaString", "abc");
		// Loading assets must make exactly these three engine calls: texture gets the file's text
		// and dataForSize its byte count.
		assertEquals("[texture(first line\nsecond line\n), dataForSize(" + lines.length + "), string(abc)]",
				ShadowNatives.calls.toString());
		// Even an empty asset yields 1 from both calls, again under the time limit.
		assertEquals(1, engineWithin("loadTextureFromImage", "empty.txt"));
		assertEquals(1, engineWithin("getResFileSize", "empty.txt"));
	}

	@Test
	public void saveDataIsWrittenAndReadBack() throws Exception {
		byte[] data = {1, 2, 3};
		ShadowNatives.engine("saveFile", "save.dat", data);
		assertArrayEquals(data, (byte[]) ShadowNatives.engine("loadFile", "save.dat"));
		assertEquals(3, ShadowNatives.engine("isFileExist", "save.dat"));
		assertEquals(0, ShadowNatives.engine("isFileExist", "none.dat"));
		// A missing save file reads back as null, while an empty one reads back as an empty array.
		assertNull(ShadowNatives.engine("loadFile", "none.dat"));
		ShadowNatives.engine("saveFile", "empty.dat", new byte[0]);
		assertArrayEquals(new byte[0], (byte[]) engineWithin("loadFile", "empty.dat"));
		// Save data is kept in the app's internal files directory.
		assertEquals(game.getFilesDir().getAbsolutePath(), ShadowNatives.engine("getAbsolueFilePath"));
	}
}
