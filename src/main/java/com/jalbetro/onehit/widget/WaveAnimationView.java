/*
 * Plays a ripple effect: wavesCount child circles centred in the layout, each scaling from 1 to 4
 * times its size while fading from alpha 0.5 to 0, started rippleDelay apart. init must read the
 * attributes before building the paint, the children with their three animators and one
 * AnimatorSet, because each animator fixes its repeat count and start delay when created.
 * startRippleAnimation reveals each child after a staggered delay and starts the set. In finite
 * mode, onAnimationEnd queues replay, and stopRippleAnimation ends the set and removes it.
 * animationRunning is the only guard against starting twice.
 */
package com.jalbetro.onehit.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.RelativeLayout;

import com.jalbetro.onehit.R;

import java.util.ArrayList;

public class WaveAnimationView extends RelativeLayout {
	private ArrayList<Animator> animatorList;
	private RelativeLayout.LayoutParams rippleParams;
	/**
	 * Overwritten by each RippleView draw with half of that child's size.
	 */
	int width;
	int height;
	/**
	 * Spacing between waves. Example: duration 2000 with 4 waves gives 500 ms, so wave i starts at
	 * i*500 ms.
	 */
	int rippleDelay;

	private AnimatorSet animatorSet;

	private Context context;
	private boolean animationRunning = false;
	private ArrayList<RippleView> rippleViewList = new ArrayList<RippleView>();

	/**
	 * Each ripple child is laid out as a 2*radius square.
	 */
	private int radius;

	private int duration = 2000;
	/**
	 * Used only when isAlwaysPlay is false at construction time.
	 */
	private int repeatCount = 1;
	private int wavesCount = 1;

	private int startColor;
	private int endColor;
	private boolean isAlwaysPlay = false; //控制是否一直播放动画
	/**
	 * Checked only in onAnimationEnd. Clearing it stops the next automatic replay but not a set
	 * already running.
	 */
	private boolean isAllowedPlay = true;

	// 涟漪画笔
	private Paint paint;

	// Posted when a finite set ends; stopRippleAnimation removes it so a stopped ripple stays stopped.
	private final Runnable replay = new Runnable() {

		@Override
		public void run() {
			startRippleAnimation();
		}
	};

	public WaveAnimationView(Context context) {
		this(context, null);
	}

	public WaveAnimationView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WaveAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	private void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}

	private void setDuration(int duration) {
		this.duration = duration;
	}

	private void setRadius(int radius) {
		this.radius = radius;
	}

	private void setWavesCount(int wavesCount) {
		this.wavesCount = wavesCount;
	}

	private void setStartColor(int startColor) {
		this.startColor = startColor;
	}

	private void setEndColor(int endColor) {
		this.endColor = endColor;
	}

	/**
	 * Animators are built in init, so a later call does not change their repeat counts. It only
	 * changes whether onAnimationEnd queues a replay.
	 */
	public void setAlwaysPlay(boolean isAlwaysPlay) {
		this.isAlwaysPlay = isAlwaysPlay;
	}

	public void setAllowedPlay(boolean isAllowedPlay) {
		this.isAllowedPlay = isAllowedPlay;
	}

	/**
	 * Every attribute except wavesCount (default 1) defaults to 0. wavesCount must be non-zero, or
	 * computing rippleDelay divides by zero. duration must be set, or the set runs instantly.
	 */
	private void init(Context context, AttributeSet attrs, int defaultStyle) {
		// Attributes are read by position in R.styleable.Waves: 0 duration, 1 radius, 2 repeat
		// count, 3 waves count, 4 always-play.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Waves, defaultStyle, 0);
		setDuration(a.getInteger(0, 0));
		setRepeatCount(a.getInteger(2, 0));
		setRadius(a.getInteger(1, 0));
		setWavesCount(a.getInteger(3, 1));
		setAlwaysPlay(a.getBoolean(4, false));
		a.recycle();

		// One params object is shared by every ripple child, so all of them share the same size
		// and are centred together.
		rippleParams = new RelativeLayout.LayoutParams(2 * radius, 2 * radius);
		rippleParams.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);
		//计算波动延迟
		rippleDelay = duration / wavesCount;

		initPaint();
		initAnimationList();
		initAnimationSet();
	}


	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		// Both gradient ends are the same opaque white, so the circles fill as solid white.
		Shader shader = new LinearGradient(radius, 0, radius, 2 * radius, 0xffffffff, 0xffffffff, Shader.TileMode.REPEAT);
		paint.setShader(shader);
	}

	private void initAnimationSet() {
		animatorSet = new AnimatorSet();
		// AnimatorSet.setDuration and setInterpolator apply to every child animator, overriding
		// their own values.
		animatorSet.setDuration(duration);
		// The output is sin(2π·0.3·t): scale peaks at 4 around 83% of the duration and ends near
		// 1+3·0.951 ≈ 3.85, while alpha ends near 0.02 rather than 0.
		animatorSet.setInterpolator(new CycleInterpolator(0.3f));
		setAnimatorListener();
		// All animators start together; the staggering comes only from each animator's start
		// delay.
		animatorSet.playTogether(animatorList);
	}

	private void initAnimationList() {
		animatorList = new ArrayList<Animator>();
		// Adds three animators per wave, so 3 waves yield 9 entries, all targeting the same child.
		for (int i = 0; i < wavesCount; i++) {
			RippleView rippleView = new RippleView(getContext());
			addView(rippleView, rippleParams);
			rippleViewList.add(rippleView);
			final ObjectAnimator scaleXAnimator = getScaleXAnimation(rippleView, i);
			animatorList.add(scaleXAnimator);
			final ObjectAnimator scaleYAnimator = getScaleYAnimation(rippleView, i);
			animatorList.add(scaleYAnimator);
			final ObjectAnimator alphaAnimator = getAlphaAnimation(rippleView, i);
			animatorList.add(alphaAnimator);
		}
	}

	private ObjectAnimator getScaleXAnimation(RippleView rippleView, int i) {
		final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, 4.0f);
		if (isAlwaysPlay) {
			Log.d("xinyu", "isAlwaysPlay=" + isAlwaysPlay);
			// With infinite repeats the set never finishes on its own, so the replay path in
			// onAnimationEnd never runs.
			scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
		} else {
			scaleXAnimator.setRepeatCount(repeatCount);
		}
		scaleXAnimator.setRepeatMode(ValueAnimator.RESTART);
		// Wave 0 starts immediately and wave i waits i*rippleDelay.
		scaleXAnimator.setStartDelay(rippleDelay * i);
		scaleXAnimator.setupStartValues();
		return scaleXAnimator;
	}

	private ObjectAnimator getScaleYAnimation(RippleView rippleView, int i) {
		final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, 4.0f);
		if (isAlwaysPlay) {
			scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
		} else {
			scaleYAnimator.setRepeatCount(repeatCount);
		}
		scaleYAnimator.setRepeatMode(ValueAnimator.RESTART);
		scaleYAnimator.setStartDelay(rippleDelay * i);
		scaleYAnimator.setupStartValues();
		return scaleYAnimator;
	}

	private ObjectAnimator getAlphaAnimation(RippleView rippleView, int i) {
		final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 0.5f, 0f);
		if (isAlwaysPlay) {
			alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
		} else {
			alphaAnimator.setRepeatCount(repeatCount);
		}
		alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
		alphaAnimator.setStartDelay(rippleDelay * i);
		alphaAnimator.setupStartValues();
		return alphaAnimator;
	}

	private void setAnimatorListener() {
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			// In finite mode with play allowed the set restarts 2 s later. This also fires when
			// stopRippleAnimation ends the set, which then removes the pending restart.
			@Override
			public void onAnimationEnd(Animator animation) {
				animationRunning = false;
				Log.d("xinyu", "onAnimationEnd");
				if ((isAllowedPlay) && (!isAlwaysPlay)) {
					Log.d("xinyu", "再播一次");
					postDelayed(replay, 2000);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				Log.d("xinyu", "onAnimationRepeat");
			}
		});
	}

	public void startRippleAnimation() {
		Log.d("xinyu", "startRippleAnimation");
		// Guards against restarting a set already in progress. The flag is set here and cleared by
		// onAnimationEnd, stopRippleAnimation or setAnimationRunning.
		if (!isRippleAnimationRunning()) {
			// Children start invisible and are revealed at (i+1)*rippleDelay, one delay after
			// their own animation starts. Example: with a 500 ms delay, wave 0 animates from 0 ms
			// and appears at 500 ms. Nothing here hides them again.
			for (int i = 0; i < rippleViewList.size(); i++) {
				final RippleView rippleView = rippleViewList.get(i);
				rippleView.postDelayed(new Runnable() {
					@Override
					public void run() {
						rippleView.setVisibility(View.VISIBLE);
					}
				}, (i + 1) * rippleDelay);
			}
			animatorSet.start();
			animationRunning = true;
		} else {
			Log.d("xinyu", "isRippleAnimationRunning = true");
		}
	}

	public void stopRippleAnimation() {
		if (isRippleAnimationRunning()) {
			// end() jumps every animator to its final value and fires onAnimationEnd, which may
			// queue replay.
			animatorSet.end();
			animationRunning = false;
		}
		// This must run after end(), since end() may have just posted replay. It also clears a
		// replay queued by an earlier natural finish.
		removeCallbacks(replay);
	}

	public boolean isRippleAnimationRunning() {
		return animationRunning;
	}

	/**
	 * Overrides the guard directly: true makes startRippleAnimation do nothing, and false lets it
	 * start the set again.
	 */
	public void setAnimationRunning(boolean animationRunning) {
		this.animationRunning = animationRunning;
	}

	/**
	 * Draws one filled circle using the outer paint; its size comes from rippleParams and the
	 * scale animators.
	 */
	private class RippleView extends View {

		public RippleView(Context context) {
			super(context);
			setVisibility(View.INVISIBLE);
		}
		@Override
		protected void onDraw(Canvas canvas) {
			width = this.getWidth() / 2;
			height = this.getHeight() / 2;

			// 平移画布，圆心即在原点。
			canvas.translate(width, height);
			// This radius shadows the outer field and is taken from the view's current width, so
			// the circle always fills the view. The scale animators enlarge the view, not the
			// drawn radius.
			int radius = this.getWidth() / 2;
			canvas.drawCircle(0,  0,  radius,  paint);
		}
	}
}
