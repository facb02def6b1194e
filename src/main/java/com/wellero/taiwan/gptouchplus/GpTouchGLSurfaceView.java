/*
 * Hosts the game's GL surface and turns Android touch events into engine calls. The constructor
 * creates the renderer and stores it in GpTouchRenderer.mRenderer before passing it to
 * setRenderer. onTouchEvent runs on the UI thread: it copies the points out of the event and
 * chooses which of them the action concerns. queueTouches then replays those points to the engine
 * on the GL thread. Until initCompatibility has run, each event is read as one point.
 */
package com.wellero.taiwan.gptouchplus;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.wellero.taiwan.Natives;

// The game's GL view: renders with GpTouchRenderer and sends touches to the engine on the GL thread.
public class GpTouchGLSurfaceView extends GLSurfaceView {

	/**
	 * Passed from onTouchEvent to queueTouches; any kind other than the first three reaches the
	 * engine as a cancel.
	 */
	private static final int BEGIN = 0, MOVE = 1, END = 2, CANCEL = 3;

	// MotionEvent has getPointerCount()/getX(int)/getY(int) (multi-touch, Android 2.0+)
	private static boolean sMultiTouch = false;

	public GpTouchGLSurfaceView(Context context) {
		super(context);
		GpTouchRenderer.mRenderer = new GpTouchRenderer();
		setRenderer(GpTouchRenderer.mRenderer);
	}

	/**
	 * If any of the three methods is missing, touch handling falls back to one point per event.
	 */
	public static void initCompatibility() {
		try {
			MotionEvent.class.getMethod("getPointerCount");
			MotionEvent.class.getMethod("getX", int.class);
			MotionEvent.class.getMethod("getY", int.class);
			sMultiTouch = true;
		} catch (NoSuchMethodException e) {
			sMultiTouch = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int count = sMultiTouch ? event.getPointerCount() : 1;
		// the event is recycled after this call: copy the points
		final float[] xs = new float[count];
		final float[] ys = new float[count];
		for (int i = 0; i < count; i++) {
			xs[i] = sMultiTouch ? event.getX(i) : event.getX();
			ys[i] = sMultiTouch ? event.getY(i) : event.getY();
		}
		// Pointer down/up events carry the changed pointer in their upper bits; e.g. a second
		// finger going down gives index 1.
		int index = sMultiTouch ? (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT : 0;

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			queueTouches(BEGIN, new float[] { xs[index] }, new float[] { ys[index] });
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves and cancels send every pointer, while down and up send only the pointer that
			// changed.
			queueTouches(MOVE, xs, ys);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			queueTouches(END, new float[] { xs[index] }, new float[] { ys[index] });
			break;
		case MotionEvent.ACTION_CANCEL:
			queueTouches(CANCEL, xs, ys);
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	// hands the points to the engine on the GL thread
	private void queueTouches(final int kind, final float[] xs, final float[] ys) {
		queueEvent(new Runnable() {
			public void run() {
				for (int i = 0; i < xs.length; i++) {
					switch (kind) {
					case BEGIN: Natives.nativeTouchesBegin(xs[i], ys[i]); break;
					case MOVE: Natives.nativeTouchesMove(xs[i], ys[i]); break;
					case END: Natives.nativeTouchesEnd(xs[i], ys[i]); break;
					default: Natives.nativeTouchesCancel(xs[i], ys[i]); break;
					}
				}
			}
		});
	}
}
