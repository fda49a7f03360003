/*
 * Static holder for one shared SoundPool that loads and plays short sounds.
 */
package com.belraren.chen.tool;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;

public class MediaTool {

	public static SoundPool soundPool;

	public static void init() {
		// Allows up to 10 sounds at once on the system stream type.
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
	}

	public static void load(Context context, int loadRid) {
		// load, play and release read the field directly, so init or getSoundPool has to run first
		// or they throw NullPointerException.
		soundPool.load(context, loadRid, 0);
	}

	public static void addLoadListener(OnLoadCompleteListener onLoadCompleteListener) {
		getSoundPool().setOnLoadCompleteListener(onLoadCompleteListener);
	}

	public static void play(int sampleId) {
		int streamId = soundPool.play(sampleId, 0.5f, 0.5f, 0, 0, 1);
		// The stream starts at volume 0.5 and is dropped to 0.1 at once; loop 0 and rate 1 play it
		// once at normal speed.
		soundPool.setVolume(streamId, 0.1f, 0.1f);
	}

	public static void release() {
		soundPool.release();
	}

	public static SoundPool getSoundPool() {
		if (soundPool == null)
			soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		return soundPool;
	}

}
