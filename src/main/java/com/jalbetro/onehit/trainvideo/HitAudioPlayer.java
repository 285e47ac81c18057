/*
 * Plays a queue of audio file paths one after another on the alarm stream, creating a fresh
 * MediaPlayer for each track. Callers load paths with setDatas and begin with start. playNext
 * prepares the track at curAudioIndex asynchronously and then advances the index, so after it
 * succeeds the index names the next track rather than the one playing. The completion handler
 * chains to the next track while any remain and reports through OnPlayCompleteListener; after the
 * last track it either loops that track or releases the player, depending on setCirclePlay.
 */
package com.jalbetro.onehit.trainvideo;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

public class HitAudioPlayer {

	private static final int NONE = -1;
	private final static int PLAYING = 1;
	private final static int PAUSED = 2;
	private final static int STOPED = 3;

	private MediaPlayer mediaPlayer;
	private int status = -1;
	private float voice = 100;
	private final static String TAG = "AudioPlayer";
	private boolean isAutoNext = true;

	private boolean isCirclePlay = false;
	private ArrayList<String> audioPathListQueue = new ArrayList();
	public boolean isHasVoice = true;

	private int curAudioIndex = 0;


	public void setAutoNext(boolean isOnebyOne) {
		this.isAutoNext = isOnebyOne;
	}

	public void setCirclePlay(boolean circlePlay) {
		this.isCirclePlay = circlePlay;
	}

	public void enableVoice(boolean isHas) {
		this.isHasVoice = isHas;
	}

	private void initPlayer() {
		// The previous player is stopped and released before a new one is made, so only one
		// MediaPlayer is held at a time.
		destory();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					public void onCompletion(MediaPlayer mp) {
						if (isAutoNext) {
							// With three paths, start plays index 0 and leaves curAudioIndex at 1.
							// Each completion then plays the next track and calls onNext with 2,
							// then 3. Once 3 is no longer below the size 3, OnAudioPlayComplete
							// fires and control falls through to the loop-or-release step below.
							if (curAudioIndex < audioPathListQueue.size()) {
								mp.stop();
								mp.release();
								playNext();
								if (null != playCompleteListener) {
									playCompleteListener.onNext(curAudioIndex);
								}

								return;
							} else {
								if (null != playCompleteListener) {
									playCompleteListener
											.OnAudioPlayComplete();
								}

							}
						}
						if (isCirclePlay) {
							mp.seekTo(0);
							mp.start();
							if (mp.isPlaying()) {
								status = PLAYING;
							}
						} else {
							if (mp.isPlaying()) {
								mp.stop();
								status = STOPED;
							}
							mp.release();
							status = NONE;
						}

					}
				});

		mediaPlayer
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						// Playback begins only once asynchronous preparation finishes, not when
						// prepareAsync returns.
						mp.start();
					}
				});

	}

	public void playNext() {
		initPlayer();
		try {
			Log.d(TAG, "size=" +audioPathListQueue.size() + "; index" +curAudioIndex);
			Log.d(TAG, "audioPathListQueue.get(curAudioIndex)="+audioPathListQueue.get(curAudioIndex));
			mediaPlayer
					.setDataSource(audioPathListQueue.get(curAudioIndex));
		} catch (IOException e) {
			e.printStackTrace();
			// On a bad data source the player is dropped and the index is not advanced, so the
			// queue stays on the same track.
			destory();
			return;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		mediaPlayer.prepareAsync();
		curAudioIndex++;
	}

	public void start() {
        // Restarts from the first path; with an empty queue, the get(0) in playNext throws
        // IndexOutOfBoundsException, which is not caught there.
        curAudioIndex = 0;
		playNext();
	}

	public boolean hasNextAudio() {
		return curAudioIndex<audioPathListQueue.size();
	}

	public void setDatas(ArrayList<String> audioPaths) {
		audioPathListQueue.clear();
		audioPathListQueue.addAll(audioPaths);
	}

	public void pause() {
		if (mediaPlayer != null) {
			Log.d(TAG, "pause audio");
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					status = PAUSED;
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
	}

	public void destory() {
		if (null != mediaPlayer) {
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				// reset comes before release; if either throws, the reference is still cleared, so
				// the next initPlayer builds a fresh player.
				mediaPlayer.reset();
				mediaPlayer.release();

				mediaPlayer = null;
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				mediaPlayer = null;
			}
		}
	}

	public void resume() {
		// Only a player paused through pause() is restarted; a stopped or released one is left
		// alone.
		if (mediaPlayer != null && status == PAUSED) {
			Log.d(TAG, "audio path=" + curAudioIndex);
			mediaPlayer.start();
			status = PLAYING;
		}
	}

	OnPlayCompleteListener playCompleteListener;

	public interface OnPlayCompleteListener {
		void onNext(int index);

		void OnAudioPlayComplete();

	}

	public void setOnPlayCompleteListener(
			OnPlayCompleteListener playCompleteListener) {
		this.playCompleteListener = playCompleteListener;
	}

	public void setVoice(float voiclevalue) {
		this.voice = voiclevalue;
	}

}
