/*
 * Wraps a HitVideoView inflated from a layout and drives it through the IVideoPlayer calls.
 * Callers set a path, call parpare to load it paused at the start and register listeners, and call
 * startVideo once OnPrepareListener reports readiness. When a video completes it restarts, unless
 * setSingle(true) was called, in which case OnPlayListener is notified instead. pause records the
 * playback position, and resume seeks back to it before restarting.
 */
package com.jalbetro.onehit.trainvideo;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalbetro.onehit.R;

public class HitVideoPlayer extends RelativeLayout implements IVideoPlayer {
	private HitVideoView videoView;
	private Context context;
	private View rootView;
	private String videoPath;
	private int currentVideoPosition;
	private OnPrepareListener mPrepareListener;
	private OnPlayListener playListener;
	private boolean isSingled = false;
	private MediaFileErrorListener fileErrorListener;

	/**
	 * Both shorter constructors delegate here (defStyleAttr 0), so initView runs exactly once per
	 * instance.
	 */
	public HitVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

	public HitVideoPlayer(Context context) {
		this(context, null);
	}

	public HitVideoPlayer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initView() {
		// Passing this as the root attaches the inflated layout to this view, so the video view is
		// found inside it.
		rootView = inflate(context, R.layout.lay_hit_video_player, this);
		videoView = (HitVideoView) rootView.findViewById(R.id.hitVideoView);
	}

	public void resetVideoViewSize(int width, int height) {
		// Only the sizes the video view holds are changed; this layout itself is not resized.
		videoView.setVideoWidth(width);
		videoView.setVideoHeight(height);
	}

	public void setSingle(boolean isSingled) {
		this.isSingled = isSingled;
	}

	@Override
	public void setVideoPath(String path) {
		this.videoPath = path;
	}

	@Override
	public void setReplayCount(int count) {
	}

	@Override
	public long getDuration() {
		return videoView.getDuration();
	}

	@Override
	public long getCurTime() {
		return videoView.getCurrentPosition();
	}

	@Override
	public void parpare() {
		// The path must be set with setVideoPath before this call; the listeners are registered
		// after loading starts.
		videoView.setVideoPath(videoPath);
		videoView.requestFocus();
		videoView.seekTo(0);
		videoView.pause();
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				if (null != mPrepareListener) {
					mPrepareListener.onPrepareComplete();
				}
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int arg1, int arg2) {
				if (null != fileErrorListener) {
					fileErrorListener.onFileError(videoPath);
				}
				// Returning false makes the media player also call the completion listener, so an
				// error leads either to a restart or to onPlayComplete, as an ordinary end would.
				return false;
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Loops unless in single-play mode
				if (!isSingled) {
					mp.start();
				} else {
					if (null != playListener) {
						playListener.onPlayComplete();
					}
				}

			}
		});
	}

	public void setOnPrepareListener(OnPrepareListener listener) {
		this.mPrepareListener = listener;
	}

	public interface OnPrepareListener {
		void onPrepareComplete();
	}
	
	public interface MediaFileErrorListener{
		void onFileError(String filePath);
	}
	
	public void setFileErrorListener(MediaFileErrorListener l){
		fileErrorListener = l;
	}

	public interface OnPlayListener {
		void onPlayComplete();
	}

	public void setOnPlayListener(OnPlayListener listener) {
		this.playListener = listener;
	}

	@Override
	public void startVideo() {
		if (videoView != null) {
			videoView.start();
		}
	}

	@Override
	public void resume() {
		if (videoView != null) {
			// currentVideoPosition stays 0 until the first pause, so resuming before any pause
			// starts from the beginning.
			videoView.seekTo(currentVideoPosition);
			videoView.start();
		}
	}

	@Override
	public void pause() {
		if (videoView.canPause()) {
			// The position is recorded only when the view can pause, so a failed pause leaves the
			// earlier saved position in place.
			currentVideoPosition = videoView.getCurrentPosition();
			videoView.pause();
		}
	}

	@Override
	public void destory() {
		videoView.stopPlayback();
	}

	@Override
	public boolean isPlaying() {
		return false;
	}
}
