package com.jalbetro.onehit.trainvideo;

public interface IVideoPlayer {

	void setVideoPath(String result);
	void setReplayCount(int count);

	/**
	 *
	 * @return video duration
	 */
	long getDuration();

	/**
	 *
	 * @return current time
	 */
	long getCurTime();

	/**
	 * Loads the path given to setVideoPath, so call it after that and before startVideo.
	 */
	void parpare();

	/**
	 * start video
	 */
	void startVideo();
	void pause();
	void resume();
	void destory();
	boolean isPlaying();
}
