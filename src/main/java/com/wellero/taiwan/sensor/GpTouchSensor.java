package com.wellero.taiwan.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

// The device's tilt for the game.
// Axes: Android's device axes (x to the right edge, y to the top edge, z out of the screen).
// "Top/Bottom/Left/Right" name the screen edge that is tilted down (where a ball would roll):
// - orientation sensor (degrees): pitch = values[1] > 0 when the top edge goes down,
//   roll = values[2] > 0 when the left edge goes down; a direction counts past DEAD_ZONE degrees.
// - accelerometer (m/s^2): x > 0 when the left edge is down, y < 0 when the top edge is down;
//   a direction counts past ACC_THRESHOLD.
// Orientation type 0 = portrait (as above), 1 = landscape with the device's top edge on the left
// (Surface.ROTATION_90): the screen's top is the device's right edge, its left the device's top edge.
// X/Y steps go the way the screen's pixels do: x+ to the right, y+ down.
public class GpTouchSensor {

	private static final float DEAD_ZONE = 10f;	// degrees
	private static final float STEP = 5f;	// degrees a step
	private static final float ACC_THRESHOLD = 2f;	// m/s^2

	private final SensorManager mSensorManager;
	private boolean mEnabled = false;
	private int mOrientationType = 0;
	private final float[] mOri = new float[3];
	private final float[] mAcc = new float[3];
	private final float[] mMag = new float[3];
	private boolean mHasAcc = false, mHasMag = false;

	private final SensorEventListener mListener = new SensorEventListener() {
		@SuppressWarnings("deprecation")
		public void onSensorChanged(SensorEvent event) {
			if (!mEnabled) return;
			switch (event.sensor.getType()) {
			case Sensor.TYPE_ORIENTATION: System.arraycopy(event.values, 0, mOri, 0, 3); break;
			case Sensor.TYPE_ACCELEROMETER: System.arraycopy(event.values, 0, mAcc, 0, 3); mHasAcc = true; break;
			case Sensor.TYPE_MAGNETIC_FIELD: System.arraycopy(event.values, 0, mMag, 0, 3); mHasMag = true; break;
			}
			// the gyroscope is registered when asked for; nothing reads it yet
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public GpTouchSensor(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	@SuppressWarnings("deprecation")
	public void InitializeGpTouchSensor(boolean bOri, boolean bMag, boolean bAcc, boolean bGyr) {
		if (bOri) register(Sensor.TYPE_ORIENTATION);
		if (bMag) register(Sensor.TYPE_MAGNETIC_FIELD);
		if (bAcc) register(Sensor.TYPE_ACCELEROMETER);
		if (bGyr) register(Sensor.TYPE_GYROSCOPE);
	}

	public void GpTouchSensorEnable(boolean enable) {
		mEnabled = enable;
	}

	public void InitGpTouchSensorOrientationType(int type) {
		mOrientationType = type;
	}

	public boolean IsTopOrientaion() { return oriTop() > DEAD_ZONE; }
	public boolean IsBottomOrientaion() { return oriTop() < -DEAD_ZONE; }
	public boolean IsLeftOrientaion() { return oriLeft() > DEAD_ZONE; }
	public boolean IsRightOrientaion() { return oriLeft() < -DEAD_ZONE; }

	// steps: ceil((tilt - DEAD_ZONE) / STEP), signed; 0 inside the dead zone
	public int GetOrientationXInc() { return -steps(oriLeft()); }
	public int GetOrientationYInc() { return -steps(oriTop()); }

	public boolean IsTopAcceleration() { return accTop() > ACC_THRESHOLD; }
	public boolean IsBottomAcceleration() { return accTop() < -ACC_THRESHOLD; }
	public boolean IsLeftAcceleration() { return accLeft() > ACC_THRESHOLD; }
	public boolean IsRightAcceleration() { return accLeft() < -ACC_THRESHOLD; }

	// current angles in degrees, device axes as SensorManager.getOrientation gives them
	public int GetAccelerationCurrentRoll() { return (int) Math.toDegrees(angles()[2]); }
	public int GetAccelerationCurrentPitch() { return (int) Math.toDegrees(angles()[1]); }
	public int GetAccelerationCurrentAzimuth() { return (int) Math.toDegrees(angles()[0]); }

	public void StopAllListener() {
		mSensorManager.unregisterListener(mListener);
	}

	private void register(int type) {
		Sensor sensor = mSensorManager.getDefaultSensor(type);
		if (sensor != null) mSensorManager.registerListener(mListener, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	// tilt toward the screen's top / left edge, in degrees
	private float oriTop() { return mOrientationType == 1 ? -mOri[2] : mOri[1]; }
	private float oriLeft() { return mOrientationType == 1 ? mOri[1] : mOri[2]; }

	// gravity toward the screen's top / left edge, in m/s^2
	private float accTop() { return mOrientationType == 1 ? -mAcc[0] : -mAcc[1]; }
	private float accLeft() { return mOrientationType == 1 ? -mAcc[1] : mAcc[0]; }

	private static int steps(float tilt) {
		if (Math.abs(tilt) <= DEAD_ZONE) return 0;
		int n = (int) Math.ceil((Math.abs(tilt) - DEAD_ZONE) / STEP);
		return tilt > 0 ? n : -n;
	}

	// {azimuth, pitch, roll} in radians
	private float[] angles() {
		float[] r = new float[9];
		float[] o = new float[3];
		if (mHasAcc && mHasMag && SensorManager.getRotationMatrix(r, null, mAcc, mMag)) {
			SensorManager.getOrientation(r, o);
		} else {
			// the accelerometer alone, with getOrientation's signs
			o[1] = (float) Math.atan2(-mAcc[1], Math.sqrt(mAcc[0] * mAcc[0] + mAcc[2] * mAcc[2]));
			o[2] = (float) Math.atan2(-mAcc[0], mAcc[2]);
		}
		return o;
	}
}
