/*
 * Calls the sound, vibration and sensor methods of Natives as the engine does, the private ones
 * through ShadowNatives.engine, and checks the Robolectric shadows of MediaPlayer, Vibrator and
 * SensorManager. Before each test, every data source gets empty media info, since
 * ShadowMediaPlayer needs info for any source it is given. Each new MediaPlayer is also collected
 * in creation order, so a test finds the one just made at the end of players.
 */
package com.wellero.taiwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

/** Sound, vibration and the tilt sensors, called as the engine calls them. */
@RunWith(RobolectricTestRunner.class)
public class SoundSensorTest {
	private Natives game;
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void startGame() {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo();
			}
		});
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(player);
			}
		});
		game = Robolectric.buildActivity(Natives.class).setup().get();
	}

	@Test
	public void musicLoopsStopsAndFollowsTheVolume() throws Exception {
		Natives.OnSoundMakeList(new String[] {"click.wav", "click.wav"}, 2);
		// Slot 0 is loaded as music and slot 1 as a sound effect; the music player is taken to be
		// the first one created.
		ShadowNatives.engine("OnSoundLoad", 0, true);
		ShadowNatives.engine("OnSoundLoad", 1, false);
		ShadowNatives.engine("OnSoundPlay", 0, true);
		MediaPlayer music = players.get(0);
		assertTrue(music.isPlaying() && music.isLooping());
		ShadowNatives.engine("OnSoundPlaySfx", 1);
		// OnStopSound stops the music even though an effect was the last sound played.
		ShadowNatives.engine("OnStopSound");
		assertFalse(music.isPlaying());

		ShadowNatives.engine("OnSoundPlayBGMforPath", "click.wav", 50, false);
		MediaPlayer path = players.get(players.size() - 1);
		assertTrue(path.isPlaying() && !path.isLooping());
		// The volume argument is read as a percentage: 50 gives a left volume of 0.5.
		assertEquals(0.5f, shadowOf(path).getLeftVolume(), 0.001f);
		// at volume 0 looping music is stopped, not started
		ShadowNatives.engine("OnSoundPlayBGMforPath", "click.wav", 5, false);
		path = players.get(players.size() - 1);
		ShadowNatives.engine("OnSoundPlay", 0, true);
		assertFalse(music.isPlaying());
		// END is the state of a released player, so the path player is gone once music is asked
		// for again.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(path).getState());
	}

	@Test
	public void vibrates() throws Exception {
		ShadowNatives.engine("OnVibrate", 300);
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		// getMilliseconds holds the duration of the last vibrate call.
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	@SuppressWarnings("deprecation")
	public void tiltAndMotionAreReadAndStopped() {
		SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The shadow's getDefaultSensor finds only sensors added like this, so they must be added
		// before initializing.
		shadowOf(sensors).addSensor(orientation);
		shadowOf(sensors).addSensor(accelerometer);
		Natives.GpTouchSensorInitialize(true, false, true, false);
		Natives.GpTouchSensorOrientationType(0);

		// top edge 22 degrees down, left edge 3 (inside the dead zone)
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
				.setValues(new float[] {0, 22, 3}).setTimestamp(1).build());
		// Orientation values are azimuth, pitch and roll: pitch 22 counts as the top tilted, and
		// the test expects a Y step of -3 for it and no X step for roll 3.
		assertTrue(Natives.IsGpTouchSensorTopOrientation());
		assertFalse(Natives.IsGpTouchSensorBottomOrientation() || Natives.IsGpTouchSensorLeftOrientation());
		assertEquals(-3, Natives.IsGpTouchSensorYInc());
		assertEquals(0, Natives.IsGpTouchSensorXInc());

		// the right edge down: gravity along -x
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {-4.9f, 0, 8.5f}).setTimestamp(2).build());
		assertTrue(Natives.IsGpTouchSensorRightAcceleration());
		assertFalse(Natives.IsGpTouchSensorLeftAcceleration() || Natives.IsGpTouchSensorTopAcceleration());
		// 4.9 against 8.5 is a tilt of about 29.97 degrees from upright, and the roll is expected
		// as 29; a y value of 0 gives pitch 0.
		assertEquals(29, Natives.GpTouchSensorGetCurrentRoll());
		assertEquals(0, Natives.GpTouchSensorGetCurrentPitch());

		// switched off, readings are not taken
		Natives.GpTouchSensorEnable(false);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {4.9f, 0, 8.5f}).setTimestamp(3).build());
		// The reading with +4.9, the left edge down, was dropped, so the direction stays right.
		assertTrue(Natives.IsGpTouchSensorRightAcceleration());

		Natives.GpTouchSensorStopAllListener();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}
}
