/*
 * Draws four colored dots in a pinwheel around the view center and animates them with
 * ValueAnimators. start resets the fields and launches a 1.5 s set that runs a spread value up and
 * back down alongside a full turn. The listener classes built with this view can reach its
 * package-visible fields, as well as startPulse and startSpin, which each run a single one-second
 * pass. onDraw chooses one of three drawings by mode and reads the centers that onMeasure
 * computes. Every animator started is kept in animators so that stop can cancel them all.
 */
package com.nordevo.sdk.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 四个彩色圆点的加载动画
 */

public class LoadingView extends View {

    /**
     * onDraw paints dot i with dotColors[i], so this array must cover every entry of dotCenters.
     */
    private int[] dotColors = new int[]{-1333867558, -1327060692, -1328152243, -1336231276};


    /**
     * Dot radius in pixels; in mode 1 it is also half the thickness of each stretched capsule.
     */
    private int dotRadius = 20;

    /**
     * Peak of the main spread animator; startPulse peaks at half of it, which is 150 by default.
     */
    private int maxSpread = 300;
    private int startOffset = 0;
    int rotation = 0;
    int mode = 1; // 1: stretched dots, 2: rotating dots, 3: dots shifted by offset
    int offset = 0;
    /**
     * Capsule length in pixels for mode 1; at 0 the two half-circles meet and each dot is a plain
     * circle.
     */
    int stretch;

    boolean running = false;
    /**
     * Cleared only by stop, so it holds every animator started since the last stop, including each
     * AnimatorSet and its children.
     */
    List<Animator> animators = new ArrayList<>();
    private Paint paint;
    private float centerX;
    private float centerY;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);

        paint.setColor(dotColors[0]);
        resetState();
    }

    @Override
    protected void onDraw(Canvas c) {
        switch (mode) {
            case 3:
                // Mode 3 pushes each dot along its own axis by offset, with no rotation: dot 0
                // moves right, dot 1 down, dot 2 left and dot 3 up.
                for (int i = 0; i < dotCenters.size(); i++) {
                    paint.setColor(dotColors[i]);
                    float[] center = dotCenters.get(i);
                    switch (i) {
                        case 0:
                            c.drawCircle(center[0] + offset, center[1], dotRadius, paint);
                            break;
                        case 1:
                            c.drawCircle(center[0], center[1] + offset, dotRadius, paint);
                            break;
                        case 2:
                            c.drawCircle(center[0] - offset, center[1], dotRadius, paint);
                            break;
                        case 3:
                            c.drawCircle(center[0], center[1] - offset, dotRadius, paint);
                            break;
                    }
                }
                break;
            case 2:
                // Rotates the canvas by the absolute angle held in rotation about the view center,
                // turning all four dots together.
                c.rotate(rotation, centerX, centerY);
                for (int i = 0; i < dotCenters.size(); i++) {
                    paint.setColor(dotColors[i]);
                    float[] center = dotCenters.get(i);
                    c.drawCircle(center[0], center[1], dotRadius, paint);
                }
                break;
            case 1:
                c.rotate(rotation, centerX, centerY);
                // Mode 1 draws each dot as a capsule: a half-circle at its center, a rectangle of
                // length stretch, and a half-circle at the far end. The capsules point right,
                // down, left and up for dots 0 to 3. Arc angles run clockwise from 3 o'clock, so
                // the range 90..270 is the left half.
                for (int i = 0; i < dotCenters.size(); i++) {
                    paint.setColor(dotColors[i]);
                    float[] center = dotCenters.get(i);
                    switch (i) {
                        case 0:
                            c.drawArc(new RectF(center[0] - dotRadius, center[1] - dotRadius, center[0] + dotRadius, center[1] + dotRadius), 90, 180, true, paint);
                            c.drawRect(center[0], center[1] - dotRadius, center[0] + stretch, center[1] + dotRadius, paint);
                            c.drawArc(new RectF(center[0] + stretch - dotRadius, center[1] - dotRadius, center[0] + stretch + dotRadius, center[1] + dotRadius), 270, 180, true, paint);
                            break;
                        case 1:
                            c.drawArc(new RectF(center[0] - dotRadius, center[1] - dotRadius, center[0] + dotRadius, center[1] + dotRadius), 180, 180, true, paint);
                            c.drawRect(center[0] - dotRadius, center[1], center[0] + dotRadius, center[1] + stretch, paint);
                            c.drawArc(new RectF(center[0] - dotRadius, center[1] + stretch - dotRadius, center[0] + dotRadius, center[1] + stretch + dotRadius), 0, 180, true, paint);
                            break;
                        case 2:
                            c.drawArc(new RectF(center[0] - dotRadius, center[1] - dotRadius, center[0] + dotRadius, center[1] + dotRadius), 270, 180, true, paint);
                            c.drawRect(center[0] - stretch, center[1] - dotRadius, center[0], center[1] + dotRadius, paint);
                            c.drawArc(new RectF(center[0] - stretch - dotRadius, center[1] - dotRadius, center[0] - stretch + dotRadius, center[1] + dotRadius), 90, 180, true, paint);
                            break;
                        case 3:
                            // Dot 3 extends upward, so its top cap sits at the center minus
                            // stretch and its lower half-circle stays at the center.
                            c.drawArc(new RectF(center[0] - dotRadius, center[1] - stretch - dotRadius, center[0] + dotRadius, center[1] - stretch + dotRadius), 180, 180, true, paint);
                            c.drawRect(center[0] - dotRadius, center[1] - stretch, center[0] + dotRadius, center[1], paint);
                            c.drawArc(new RectF(center[0] - dotRadius, center[1] - dotRadius, center[0] + dotRadius, center[1] + dotRadius), 0, 180, true, paint);
                            break;
                    }

                }
                break;
            default:
                break;
        }
    }


    /**
     * Each onMeasure replaces this view's list with centers for its new size. onDraw needs a
     * measure pass to have filled it first.
     */
    private ArrayList<float[]> dotCenters;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Builds a fresh list on each pass. The offsets from the center are fixed pixels, not
        // scaled by density, and each point is the previous one turned 90° clockwise, e.g.
        // (-150,-45) to (45,-150). At rest a dot reaches 170px from the center, so a view smaller
        // than 340px square clips the dots.
        dotCenters = new ArrayList<>();
        // Integer division: a measured width of 401 gives a centerX of 200.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        dotCenters.add(new float[]{centerX - 150, centerY-45});
        dotCenters.add(new float[]{centerX + 45, centerY-150});
        dotCenters.add(new float[]{centerX + 150, centerY+45});
        dotCenters.add(new float[]{centerX-45, centerY +150});
    }

    public void start() {
        // Calls made while already running are ignored, so a second start cannot launch a parallel
        // set.
        if (running) {
            return;
        }

        running = true;
        resetState();
        startMainAnimation();
    }
    private void resetState() {
        dotRadius = 20;
        maxSpread = 300;
        startOffset = 0;
        rotation = 0;
        mode = 1;
        offset = 0;
        stretch = 0;
    }

    final void startMainAnimation() {

        Collection<Animator> animatorList = new ArrayList<Animator>();

        // With the defaults this runs 0 → 300 → 0. The set's duration and linear interpolator
        // apply to each child, so the peak comes at 750 ms, when the rotation animator is at 180°.
        ValueAnimator animator = ValueAnimator.ofInt(startOffset, maxSpread, startOffset);
        animator.addUpdateListener(new ProgressUpdateListener(this));

        // Turns a full 360° starting from whatever angle rotation holds when this is called.
        ValueAnimator rotationAnimator = ValueAnimator.ofInt(rotation + 0, rotation + 360);
        rotationAnimator.addUpdateListener(new RotationUpdateListener(this));

        animatorList.add(rotationAnimator);
        animatorList.add(animator);

        animators.add(rotationAnimator);
        animators.add(animator);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.setDuration(1500);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new CycleEndListener(this));

        // The set is stored alongside its children, so stop cancels both.
        animators.add(animatorSet);

        animatorSet.start();
    }

    final void startPulse() {
        // With the default maxSpread of 300, this runs 0 → 150 → 0 over one second.
        ValueAnimator animator = ValueAnimator.ofInt(0, (int) (maxSpread * .5), 0);
        animator.addUpdateListener(new PulseUpdateListener(this));
        animator.setRepeatCount(0);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new PulseEndListener(this));

        /* Keep an animator reference for later to be able to cancel */
        animators.add(animator);

        animator.start();
    }

    final void startSpin() {
        // Continues from the current angle, e.g. from 90° to 450°, so the spin starts where the
        // previous rotation stopped.
        ValueAnimator animator = ValueAnimator.ofInt(rotation + 0, rotation + 360);
        animator.addUpdateListener(new SpinUpdateListener(this));
        animator.setRepeatCount(0);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new SpinEndListener(this));
        animator.start();

        /* Keep an animator reference for later to be able to cancel */
        animators.add(animator);
    }

    public void stop() {
        // running is cleared before cancelling, and cancel also calls each listener's
        // onAnimationEnd, so end listeners run during this loop. The drawing fields are not reset
        // here; the next start resets them.
        if (running) {
            running = false;
            for (Animator animator : animators) {
                animator.cancel();
            }
            animators.clear();
        }
    }
}
