/*
 * Draws a set of concentric white circles that keep growing and fading, each starting a fixed
 * interval after the one before it, like spreading ripples. Construction reads the Waves
 * attributes and derives the delay between waves. It then builds one centered square RippleView
 * per wave, with a scale and an alpha animator for each, and gathers all the animators into one
 * AnimatorSet. init must run these steps in order, because each step uses what the step before it
 * set up. startRippleAnimation and stopRippleAnimation start or end that set, guarded by the
 * animationRunning flag, and every child view draws with the paint held by the outer layout.
 */
package com.jalbetro.onehit.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class WaveAnimationViewAlways extends RelativeLayout {

    private boolean animationRunning = false;
    /**
     * One child per wave, in creation order; startRippleAnimation uses the index to stagger when
     * each child becomes visible.
     */
    private ArrayList<RippleView> rippleViewList = new ArrayList<>();
    /**
     * Holds three animators per wave (scale X, scale Y, alpha), so its size is three times
     * wavesCount.
     */
    private ArrayList<Animator> animatorList;
    private AnimatorSet animatorSet;
    private int duration = 2000;
    private int repeatCount = 1;
    private int radius;
    private int wavesCount = 1;
    private Paint paint;
    private LayoutParams rippleParams;
    private Context context;
    private int startColor;
    private int endColor;
    private boolean isAlwaysPlay = false;  //声波是否一直播放
    private boolean isAllowedPlay = true;  //是否允许播放
    /**
     * Half of a RippleView's width and height, written by every RippleView each time it draws.
     */
    int width, height;

    public WaveAnimationViewAlways(Context context){
        this(context,null);
    }
    public WaveAnimationViewAlways(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public WaveAnimationViewAlways(Context context,AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        init(context,attrs,defStyleAttr);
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
    public void setAlwaysPlay(boolean isAlwaysPlay){
        this.isAlwaysPlay = isAlwaysPlay;
    }
    public void setAllowedPlay(boolean isAllowedPlay){
        this.isAllowedPlay = isAllowedPlay;
    }
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.Waves, defStyleAttr, 0);
        // Attribute indices follow the Waves styleable order. The default of 0 replaces the
        // duration's field initializer, so a layout without it ends up with a duration of 0;
        // wavesCount keeps its field initializer.
        setDuration(attributes.getInteger(0, 0));
        setRepeatCount(attributes.getInteger(2, 0));
        setRadius(attributes.getInteger(1, 0));
        setWavesCount(attributes.getInteger(3, wavesCount));
        setAlwaysPlay(attributes.getBoolean(4,false));
        attributes.recycle();

        // Every ripple is a square whose side is twice the radius, centered in this layout; with a
        // radius of 50, each view is 100 by 100 before scaling.
        rippleParams = new LayoutParams(radius * 2, radius * 2);
        rippleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // The period is split evenly among the waves: a duration of 3000 with 3 waves gives a
        // delay of 1000, so the waves start at 0, 1000 and 2000. A wavesCount of 0 makes this
        // integer division throw ArithmeticException.
        rippleDelay = duration / wavesCount;
        initPaint();
        initAnimationList();
        initAnimationSet();
    }
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Both ends of the gradient are white, so the circle is filled with solid white.
        LinearGradient shader = new LinearGradient(radius, 0, radius, radius * 2, Color.WHITE, Color.WHITE, Shader.TileMode.REPEAT);
        paint.setShader(shader);
    }
    private void initAnimationSet() {
        animatorSet = new AnimatorSet();
        // AnimatorSet applies this duration and the interpolator below to every child animator,
        // replacing their own settings.
        animatorSet.setDuration(duration);
        // With 0.3 cycles the curve is sin(0.6πt). It reaches 1 at about 83% of the duration and
        // ends at about 0.95, so a scale running from 1 to 4 peaks at 4 and finishes near 3.85.
        animatorSet.setInterpolator(new CycleInterpolator(0.3f));
        // All animators start together; the staggering comes only from each animator's start
        // delay.
        animatorSet.playTogether(animatorList);
    }
    private void initAnimationList() {
        animatorList = new ArrayList<>();
        for (int i = 0; i < wavesCount; i++) {
            RippleView rippleView = new RippleView(getContext());
            // Children are added in order, so later waves are drawn on top of earlier ones.
            addView(rippleView, rippleParams);
            rippleViewList.add(rippleView);
            final ObjectAnimator scaleXAnimator = getScaleXAnimation(rippleView, i);
            animatorList.add(scaleXAnimator);
            ObjectAnimator scaleYAnimator = getScaleYAnimation(rippleView, i);
            animatorList.add(scaleYAnimator);
            ObjectAnimator alphaAnimator = getAlphaAnimation(rippleView, i);
            animatorList.add(alphaAnimator);
        }
    }
    private ObjectAnimator getScaleXAnimation(RippleView rippleView, int i) {
        // ObjectAnimator finds the setScaleX setter from this property name. Scaling works around
        // the view's pivot, which by default is its center, so the circle grows outward from the
        // layout's center.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1f, 4f);
        // The start delay applies only before the first run, so with infinite restarts the waves
        // keep their offset of i times rippleDelay from each other.
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleXAnimator.setRepeatMode(ValueAnimator.RESTART);
        scaleXAnimator.setStartDelay(i * rippleDelay);
        scaleXAnimator.setupStartValues();
        return scaleXAnimator;
    }
    private ObjectAnimator getScaleYAnimation(RippleView rippleView, int i) {
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1f, 4f);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
        scaleYAnimator.setStartDelay(i * rippleDelay);
        scaleYAnimator.setupStartValues();
        return scaleYAnimator;
    }
    private ObjectAnimator getAlphaAnimation(RippleView rippleView, int i) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 0.5f, 0f);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
        alphaAnimator.setStartDelay(i * rippleDelay);
        alphaAnimator.setupStartValues();
        return alphaAnimator;
    }
    /**
     * Milliseconds between consecutive waves. init sets it before building the animators, since
     * each animator reads it for its start delay.
     */
    int rippleDelay;
    public void startRippleAnimation() {
        Log.d("xinyu","startRippleAnimation");
        // The guard checks only the flag, so a second call while the animation runs just logs.
        if (!isRippleAnimationRunning()) {
            for (int i = 0; i < rippleViewList.size(); i++) {
                final RippleView rippleView = rippleViewList.get(i);
                // Each ripple stays invisible until one delay after its own animators begin. With
                // a delay of 1000, wave 0 animates from 0 and appears at 1000, and wave 1 animates
                // from 1000 and appears at 2000.
                rippleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rippleView.setVisibility(VISIBLE);
                    }
                }, (i+1)*rippleDelay);
            }
            animatorSet.start();
            animationRunning = true;
        }else {
            Log.d("xinyu","isRippleAnimationRunning = true");
        }
    }
    public void stopRippleAnimation() {
        if (isRippleAnimationRunning()) {
            // end() stops every child animator; the ripples are not hidden again.
            animatorSet.end();
            animationRunning = false;
        }
    }
    
    public boolean isRippleAnimationRunning() {
        return animationRunning;
    }

    /**
     * Changes the flag without touching the animators, which decides whether the next start or
     * stop call has any effect.
     */
    public void setAnimationRunning(boolean animationRunning) {
        this.animationRunning = animationRunning;
    }

    private class RippleView extends View {

        public RippleView(Context context) {
            super(context);
            // Hidden at creation; startRippleAnimation reveals it after its delay.
            setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Drawing is moved to the view's center and the radius is half the width, so in the
            // square view the circle touches all four sides before any scaling.
            width = getWidth()/2;
            height = getHeight()/2;
            canvas.translate(width,height);
            int radius = getWidth() / 2;
            canvas.drawCircle(0, 0, radius, paint);
        }
    }
}
