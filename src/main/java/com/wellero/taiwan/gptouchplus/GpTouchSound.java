/*
 * Plays the game's music and effects through static state shared by all callers. makeSoundList
 * must run first: it fixes the asset names and sizes the per-id arrays, so ids must lie in 0..n-1.
 * Effects also need initSFXSounds. Music is opened lazily per id into a prepared MediaPlayer and
 * kept for reuse. sBGM tracks whichever player is sounding, so that stopBGMSound and setVolume act
 * on it. Volume is an int 0..10 mapped to 0.0..1.0.
 */
package com.wellero.taiwan.gptouchplus;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.Log;

import java.io.IOException;

// The game's sounds: music on MediaPlayers, effects on a SoundPool; sound ids index the list from makeSoundList.
public class GpTouchSound {

	private static final String TAG = "GpTouchSound";

	private static SoundPool sSoundPool;
	/**
	 * A ring of stream ids: each play overwrites the oldest slot, so only the last n effects can
	 * be stopped.
	 */
	private static int[] sStreams = new int[0];	// the effect streams last started (to stop them)
	private static int sStreamPos = 0;
	private static String[] sSoundList = new String[0];	// asset names
	private static int[] sSfxIds = new int[0];	// SoundPool id per sound id, 0 = not loaded
	private static MediaPlayer[] sMusic = new MediaPlayer[0];	// prepared music per sound id
	private static MediaPlayer sPathPlayer;	// music from playPathSound
	private static MediaPlayer sBGM;	// the music now playing
	private static int sVolume = 10;	// 0..10

	@SuppressWarnings("deprecation")
	public static void initSFXSounds(int n) {
		sSoundPool = new SoundPool(n, AudioManager.STREAM_MUSIC, 0);
		sStreams = new int[n];
		sStreamPos = 0;
	}

	public static void makeSoundList(String[] sndList, int nMax) {
		releaseMusic();
		releaseSFXSound();
		// Keeps at most nMax names; e.g. 12 names with nMax 10 leave ids 0..9.
		int n = Math.min(nMax, sndList.length);
		sSoundList = new String[n];
		System.arraycopy(sndList, 0, sSoundList, 0, n);
		sSfxIds = new int[n];
		sMusic = new MediaPlayer[n];
	}

	public static void loadSoundEx(int sndID, boolean isLoop) {
		if (isLoop) {
			if (sMusic[sndID] == null) sMusic[sndID] = openMusic(sSoundList[sndID], true);
		} else if (sSfxIds[sndID] == 0) {
			try {
				AssetFileDescriptor fd = GpTouchActivity.myActivity.getAssets().openFd(sSoundList[sndID]);
				sSfxIds[sndID] = sSoundPool.load(fd, 1);
				fd.close();
			} catch (IOException e) {
				Log.e(TAG, "can't load " + sSoundList[sndID], e);
			}
		}
	}

	// plays sound sndID as the music (stopping the other music)
	public static void playIdxSound(int sndID, boolean isLoop) {
		if (sMusic[sndID] == null) loadSoundEx(sndID, true);
		MediaPlayer mp = sMusic[sndID];
		if (mp == null) return;
		// Any other music is rewound or released first; replaying the player that is already
		// sounding just keeps it going.
		if (sBGM != mp) stopBGMSound();
		mp.setLooping(isLoop);
		startMusic(mp);
	}

	public static void playIdxSoundNoLoop(int sndID) {
		playIdxSound(sndID, false);
	}

	public static void playIdxSoundSfx(int sndID) {
		if (sSoundPool == null) return;
		if (sSfxIds[sndID] == 0) loadSoundEx(sndID, false);
		if (sSfxIds[sndID] == 0) return;
		// E.g. volume 7 plays at 0.7 on both channels.
		float v = sVolume / 10f;
		int stream = sSoundPool.play(sSfxIds[sndID], v, v, 1, 0, 1f);
		// Post-increment modulo the ring size: with 4 slots, the fifth stream replaces the first.
		if (stream != 0 && sStreams.length > 0) sStreams[sStreamPos++ % sStreams.length] = stream;
	}

	// music from an asset path
	public static void playPathSound(String path, boolean isLoop) {
		stopBGMSound();
		// Opens a new player on each call, and stopBGMSound releases it, unlike the indexed music
		// kept in sMusic.
		sPathPlayer = openMusic(path, isLoop);
		if (sPathPlayer != null) startMusic(sPathPlayer);
	}

	public static void stopBGMSound() {
		if (sBGM == null) return;
		// Path music is single-use and released; indexed music stays prepared in sMusic.
		if (sBGM == sPathPlayer) {
			sPathPlayer.release();
			sPathPlayer = null;
		} else {
			// pause and rewind: the player stays prepared for the next play
			sBGM.pause();
			sBGM.seekTo(0);
		}
		sBGM = null;
	}

	public static void stopAllSound() {
		stopBGMSound();
		if (sSoundPool == null) return;
		for (int i = 0; i < sStreams.length; i++) {
			if (sStreams[i] != 0) sSoundPool.stop(sStreams[i]);
			sStreams[i] = 0;
		}
	}

	// unloads the effects
	public static void releaseSFXSound() {
		for (int i = 0; i < sSfxIds.length; i++) {
			if (sSfxIds[i] != 0 && sSoundPool != null) sSoundPool.unload(sSfxIds[i]);
			sSfxIds[i] = 0;
		}
	}

	public static void releaseAll() {
		stopAllSound();
		releaseMusic();
		releaseSFXSound();
		if (sSoundPool != null) sSoundPool.release();
		sSoundPool = null;
	}

	public static int getVolume() {
		return sVolume;
	}

	public static void setVolume(int vol) {
		sVolume = vol;
		// Only the sounding music changes at once; effects and other music take the new volume on
		// their next play.
		if (sBGM != null) sBGM.setVolume(vol / 10f, vol / 10f);
	}

	@SuppressWarnings("deprecation")
	public static void Vibrator(int ms) {
		Vibrator v = (Vibrator) GpTouchActivity.myActivity.getSystemService(Context.VIBRATOR_SERVICE);
		if (v != null) v.vibrate(ms);
	}

	private static MediaPlayer openMusic(String name, boolean isLoop) {
		MediaPlayer mp = new MediaPlayer();
		try {
			AssetFileDescriptor fd = GpTouchActivity.myActivity.getAssets().openFd(name);
			mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			mp.setLooping(isLoop);
			mp.prepare();
			return mp;
		} catch (IOException e) {
			Log.e(TAG, "can't load " + name, e);
			// Returns null on failure; both callers then skip playing.
			mp.release();
			return null;
		}
	}

	private static void startMusic(MediaPlayer mp) {
		mp.setVolume(sVolume / 10f, sVolume / 10f);
		mp.start();
		// Recorded so that stopBGMSound and setVolume find it.
		sBGM = mp;
	}

	private static void releaseMusic() {
		stopBGMSound();
		for (int i = 0; i < sMusic.length; i++) {
			if (sMusic[i] != null) sMusic[i].release();
			sMusic[i] = null;
		}
	}
}
