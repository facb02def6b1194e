package com.wellero.taiwan.gptouchplus;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.util.HashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

import com.wellero.taiwan.Natives;

// Drives the engine's frames (GL ES 1.x) and draws the text labels the engine asks for.
public class GpTouchRenderer implements GLSurfaceView.Renderer {

	public static GpTouchRenderer mRenderer;	// the game's renderer (set by GpTouchGLSurfaceView)

	// one line of text drawn into a bitmap; tex is its GL texture once uploaded (0 = not yet)
	private static class Label {
		Bitmap bitmap;
		int width, height, tex;
	}

	private final HashMap<Integer, Label[]> mLabels = new HashMap<Integer, Label[]>();
	private GL10 mGL;	// the GL of the frame being drawn
	private boolean mSurfaceMade = false;
	private boolean mInited = false;
	private int mWidth, mHeight;
	private long mLastFrame = 0;

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		mGL = gl;
		if (mSurfaceMade) {
			// the GL context was lost with its textures: upload the labels again when drawn
			for (Label[] labels : mLabels.values()) {
				for (Label l : labels) l.tex = 0;
			}
			Natives.nativeReloadTexture();
		}
		mSurfaceMade = true;
	}

	public void onSurfaceChanged(GL10 gl, int w, int h) {
		mGL = gl;
		if (!mInited) {
			mInited = true;
			Natives.nativeInit(w, h);
		} else if (w != mWidth || h != mHeight) {
			Natives.nativeResize(w, h);
		}
		mWidth = w;
		mHeight = h;
	}

	public void onDrawFrame(GL10 gl) {
		mGL = gl;
		long interval = Natives.mAnimationInterval;
		if (interval > 0 && mLastFrame != 0) {
			long wait = mLastFrame + interval - System.nanoTime();
			if (wait > 0) {
				try {
					Thread.sleep(wait / 1000000, (int) (wait % 1000000));
				} catch (InterruptedException e) {
				}
			}
		}
		mLastFrame = System.nanoTime();
		Natives.nativeRender();
	}

	public void handlePurchaseState(int event, byte ack) {
		Natives.nativePurchaseState(event, ack);
	}

	// ---- text labels (called on the GL thread while the engine renders) ----

	public void initLabelText(String text, int fontSize, int r, int g, int b, int labelType) {
		putLabels(labelType, new String[] { text }, 1, fontSize, r, g, b);
	}

	public void initLabelMultiText(String text1, String text2, String text3, String text4, String text5,
			String text6, String text7, String text8, String text9, int textCount,
			int fontSize, int r, int g, int b, int labelType) {
		String[] texts = { text1, text2, text3, text4, text5, text6, text7, text8, text9 };
		putLabels(labelType, texts, Math.min(textCount, texts.length), fontSize, r, g, b);
	}

	// draws label labelIndex of labelType with its top-left at x, y (surface pixels, y down)
	public void drawLabelText(int x, int y, int labelIndex, int labelType) {
		Label[] labels = mLabels.get(labelType);
		GL10 gl = mGL;
		if (labels == null || labelIndex < 0 || labelIndex >= labels.length || gl == null) return;
		Label l = labels[labelIndex];
		if (l.tex == 0) {
			int[] tex = new int[1];
			gl.glGenTextures(1, tex, 0);
			l.tex = tex[0];
			gl.glBindTexture(GL10.GL_TEXTURE_2D, l.tex);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, l.bitmap, 0);
		}
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);	// the bitmap is premultiplied
		gl.glBindTexture(GL10.GL_TEXTURE_2D, l.tex);
		// crop upside down: bitmap rows run top to bottom, GL's from the bottom
		((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES,
				new int[] { 0, l.height, l.width, -l.height }, 0);
		((GL11Ext) gl).glDrawTexiOES(x, mHeight - y - l.height, 0, l.width, l.height);
	}

	public int getLabelTextWidth(int labelID, int labelType) {
		Label[] labels = mLabels.get(labelType);
		if (labels == null || labelID < 0 || labelID >= labels.length) return 0;
		return labels[labelID].width;
	}

	public void deleteLabelText(int labelType) {
		Label[] labels = mLabels.remove(labelType);
		if (labels != null) freeLabels(labels);
	}

	private void putLabels(int labelType, String[] texts, int count, int fontSize, int r, int g, int b) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(fontSize);
		paint.setColor(Color.rgb(r, g, b));
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		Label[] labels = new Label[count];
		for (int i = 0; i < count; i++) {
			Label l = new Label();
			l.width = Math.max(1, (int) Math.ceil(paint.measureText(texts[i])));
			l.height = Math.max(1, fm.descent - fm.ascent);
			l.bitmap = Bitmap.createBitmap(l.width, l.height, Bitmap.Config.ARGB_8888);
			new Canvas(l.bitmap).drawText(texts[i], 0, -fm.ascent, paint);
			labels[i] = l;
		}
		Label[] old = mLabels.put(labelType, labels);
		if (old != null) freeLabels(old);
	}

	private void freeLabels(Label[] labels) {
		for (Label l : labels) {
			if (l.tex != 0 && mGL != null) mGL.glDeleteTextures(1, new int[] { l.tex }, 0);
			l.tex = 0;
			l.bitmap.recycle();
		}
	}
}
