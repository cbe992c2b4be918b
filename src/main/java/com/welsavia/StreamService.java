/*
 * Holds one MediaPlayer, its state and the chosen path in static fields that FileListActivity and
 * other code read directly, so whichever instance handles an intent works on the same player. Each
 * action is handled once and returns START_NOT_STICKY, so a killed service is not recreated until
 * another intent arrives. Every fresh start goes through playSong, which releases the old player
 * before preparing songPath.
 */
package com.welsavia;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Plays the song last given to setSong. FileListActivity sends one of the ACTION_ intents for
 * each button, and this service updates the player bar's play button and seek bar in return.
 */
public class StreamService extends Service {

	public static final String ACTION_PLAY = "com.welsavia.action.PLAY";
	public static final String ACTION_PAUSE = "com.welsavia.action.PAUSE";
	public static final String ACTION_STOP = "com.welsavia.action.STOP";
	public static final String ACTION_NEXT = "com.welsavia.action.NEXT";

	public enum State {
		Stopped, Playing, Paused
	}

	public static MediaPlayer stream;
	public static State mState = State.Stopped;
	/**
	 * Set only by setSong and read by playSong on each fresh start.
	 */
	static String songPath;

	/** The player bar already shows the title, so only the path is kept. */
	public static void setSong(String path, String title) {
		songPath = path;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent.getAction();
		if (ACTION_NEXT.equals(action)) {
			// NEXT always starts the song last set from its beginning, whichever button chose it.
			playSong();
		} else if (ACTION_PAUSE.equals(action)) {
			// PAUSE toggles: a playing song pauses, while a paused or stopped one resumes or
			// starts over.
			if (mState == State.Playing) {
				pauseSong();
			} else {
				resumeOrPlay();
			}
		} else if (ACTION_PLAY.equals(action)) {
			resumeOrPlay();
		} else if (ACTION_STOP.equals(action)) {
			stopSong();
		}
		return START_NOT_STICKY;
	}

	private void resumeOrPlay() {
		// Resuming needs both the Paused state and a live player; after a stop, releasePlayer has
		// cleared both, so the song restarts from its beginning.
		if (mState == State.Paused && stream != null) {
			stream.start();
			mState = State.Playing;
			showPlaying();
		} else {
			playSong();
		}
	}

	private void playSong() {
		// Releasing first keeps at most one player alive.
		releasePlayer();
		stream = new MediaPlayer();
		try {
			stream.setDataSource(songPath);
			stream.prepare();
		} catch (Exception e) {
			// A file that cannot be played leaves the service stopped.
			stopSong();
			return;
		}
		stream.start();
		mState = State.Playing;
		showPlaying();
	}

	private void pauseSong() {
		stream.pause();
		mState = State.Paused;
		FileListActivity.toggleControlButton(FileListActivity.imgBottomPlay, "play");
	}

	private void stopSong() {
		releasePlayer();
		FileListActivity.toggleControlButton(FileListActivity.imgBottomPlay, "play");
		stopSelf();
	}

	private void showPlaying() {
		FileListActivity.toggleControlButton(FileListActivity.imgBottomPlay, "pause");
		// The seek bar updater stops re-posting itself once playback stops, so each start
		// begins it again.
		FileListActivity.primarySeekBarProgressUpdater();
	}

	private static void releasePlayer() {
		if (stream != null) {
			stream.release();
			stream = null;
		}
		// The state resets even when no player existed, so a stop from any state leaves Stopped.
		mState = State.Stopped;
	}

	@Override
	public void onDestroy() {
		releasePlayer();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
