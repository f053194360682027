package com.common.lib.detainedarguepwidget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.common.lib.R;

/**
 * A round progress view. State 1 draws a spinning arc whose sweep grows and shrinks while its
 * colour cycles, state 2 a check mark and state 3 a cross. Any other state draws only the base
 * view.
 */
public class RedoubleLead extends View implements View.OnClickListener {
    private boolean running;

    private static final Interpolator linearInterpolator = new LinearInterpolator();
    private static final Interpolator accelerateInterpolator = new AccelerateDecelerateInterpolator();

    private final RectF arcBounds = new RectF();
    private boolean expanding = true;
    private float baseAngle;
    private float currentGlobalAngle;
    private float currentSweepAngle;
    /**
     * Each instance sets these from its own stroke width.
     */
    private int arrowWidth = 20;
    private int arrowHeight = 10;

    private Path arrowPath;

    private float arrowOffset;


    /**
     * The stroke width used to paint the circle.
     */
    private float strokeWidth;

    /**
     * Whether an arrow head is drawn at the end of the spinning arc.
     */
    private boolean showArrow;


    /**
     * The colors used for the painted arc.
     */
    private int[] colors;

    /**
     * The current color and the color to fade to.
     */
    private int colorIndex;
    private int nextColorIndex;

    /**
     * The paint used for drawing the colored arc.
     */
    private Paint arcPaint;

    /**
     * A second paint used for drawing the cross or check mark when it's
     * fading in.
     */
    private Paint overlayPaint;

    /**
     * Animators used for various transitions.
     */
    private ObjectAnimator rotateAnimator;
    private ObjectAnimator sweepAnimator;
    private ValueAnimator alphaAnimator;

    /**
     * Paths used for drawing the check mark and the cross.
     */
    private Path checkPath;
    private Path crossPath;

    /**
     * A fraction we use for fading in the cross and check mark.
     */
    private float fraction;

    /**
     * The current state of the view--determines what you see on the screen.
     */
    private int state;


    /**
     * Sets the current global angle of the circle.
     *
     * @param angle the current global angle
     */
    public void setCurrentGlobalAngle(float angle) {
        currentGlobalAngle = angle;
        invalidate();
    }

    /**
     * Sets the current sweep angle of the circle.
     *
     * @param angle the current sweep angle
     */
    public void setCurrentSweepAngle(float angle) {
        currentSweepAngle = angle;
        invalidate();
    }

    /**
     * Convenience method to blend to colors using a fraction.
     */
    private static int blendColor(int color1, int color2, float fraction) {
        // Alpha is forced to 0xff and each channel is mixed linearly. Red 0xffff0000 to blue
        // 0xff0000ff at 0.5 gives 127 per channel, so 0xff7f007f.
        final float inverseFraction = 1f - fraction;
        float r = ((color1 & 0x00ff0000) >> 16) * inverseFraction + ((color2 & 0x00ff0000) >> 16) * fraction;
        float g = ((color1 & 0x0000ff00) >> 8) * inverseFraction + ((color2 & 0x0000ff00) >> 8) * fraction;
        float b = (color1 & 0x000000ff) * inverseFraction + (color2 & 0x000000ff) * fraction;
        return Color.argb(0xff, (int) r, (int) g, (int) b);
    }

    public RedoubleLead(Context context) {
        this(context, null);
    }

    public RedoubleLead(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedoubleLead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final float density = context.getResources().getDisplayMetrics().density;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FswbmCircleProgress, defStyleAttr, 0);
        strokeWidth = a.getDimension(R.styleable.FswbmCircleProgress_progressBorderWidth, density * 3f);
        showArrow = a.getBoolean(R.styleable.FswbmCircleProgress_showArrow, false);
        a.recycle();

        // The arrow is derived from the stroke; a 9px stroke gives an 18x9 arrow.
        arrowWidth = (int) (2f * strokeWidth);
        arrowHeight = (int) (strokeWidth);

        colors = new int[4];
        colors[0] = 0xffff0000;
        colors[1] = 0xff0000ff;
        colors[2] = 0xff00ff00;
        // The spinner cycles through all four colours, grey included. The cross always uses
        // colors[3] and the check colors[0].
        colors[3] = 0xFF888888;

        colorIndex = 0;
        nextColorIndex = 1;

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setColor(colors[colorIndex]);

        // The overlay copies the stroke width, style and round cap; its colour and alpha are set
        // later.
        overlayPaint = new Paint(arcPaint);
        new Paint(arcPaint);

        checkPath = new Path();
        crossPath = new Path();

        initAnimators();
    }

    /**
     * Draws the spinning circle.
     */
    private void drawSpinner(Canvas canvas) {
        // baseAngle moves 60 degrees per grow-and-shrink cycle, so each cycle starts further round
        // the circle.
        float startAngle = currentGlobalAngle + (-baseAngle);
        float sweepAngle = currentSweepAngle;

        if (expanding) {
            // Grow the sweep of the arc while blending towards the next color.
            final float progress = sweepAngle / 300f;

            arcPaint.setColor(blendColor(colors[colorIndex], colors[nextColorIndex], progress));

            // We start at 0f sweep, but we want to begin at 30f.
            sweepAngle = 30f + sweepAngle;
        } else {
            // While receding, move the start angle forward and shrink the
            // sweep so the arc reels back in.
            startAngle = startAngle + sweepAngle;
            // The start moves forward by as much as the sweep shrinks, so the arc end stays fixed.
            // Drawn sweep goes from 330 to 30, which matches where the growing phase stopped and
            // where it starts again.
            sweepAngle = 360f - sweepAngle - 30f;
        }

        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, arcPaint);

        if (showArrow) {
            drawArrow(canvas, startAngle, sweepAngle);
        }
    }

    /**
     * Whether the spinner animation is running.
     */
    private boolean isRunning() {
        return running;
    }


    /**
     * Initializes the rotation, sweep and fade-in animators.
     */
    private void initAnimators() {
        // One turn takes 1.5s. The sweep runs 0 to 300 every 1s, and each repeat flips between
        // growing and shrinking, so a full cycle takes 2s.
        rotateAnimator = ObjectAnimator.ofFloat(this, angleProperty, 360f);
        rotateAnimator.setInterpolator(linearInterpolator);
        rotateAnimator.setDuration(1500);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);

        sweepAnimator = ObjectAnimator.ofFloat(this, arcProperty, 300f);
        sweepAnimator.setInterpolator(accelerateInterpolator);
        sweepAnimator.setDuration(1000);
        sweepAnimator.setRepeatMode(ValueAnimator.RESTART);
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sweepAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // After each spin of the spinner, update the colors.
                advanceColors();
            }
        });

        // Alpha fades in over 100ms. Its fraction also scales the check or cross from nothing to
        // full size.
        alphaAnimator = ValueAnimator.ofInt(0x00, 0xff);
        alphaAnimator.setInterpolator(linearInterpolator);
        alphaAnimator.setDuration(100);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = animation.getAnimatedFraction();
                overlayPaint.setAlpha((Integer) animation.getAnimatedValue());
                invalidate();
            }
        });
    }

    /**
     * Draws the cross.
     */
    private void drawCross(Canvas canvas) {
        crossPath.reset();
        // At full fraction each arm reaches 0.2 of the bounds from the centre; 100px bounds give a
        // 40px span on each axis.
        crossPath.moveTo(arcBounds.centerX() + arcBounds.width() * (0.2f * fraction), arcBounds.centerY() - arcBounds.height() * (0.2f * fraction));
        crossPath.lineTo(arcBounds.centerX() - arcBounds.width() * (0.2f * fraction), arcBounds.centerY() + arcBounds.height() * (0.2f * fraction));

        crossPath.moveTo(arcBounds.centerX() - arcBounds.width() * (0.2f * fraction), arcBounds.centerY() - arcBounds.height() * (0.2f * fraction));
        crossPath.lineTo(arcBounds.centerX() + arcBounds.width() * (0.2f * fraction), arcBounds.centerY() + arcBounds.height() * (0.2f * fraction));

        overlayPaint.setColor(colors[3]);

        canvas.drawPath(crossPath, overlayPaint);
        canvas.drawArc(arcBounds,0,360,false,overlayPaint);
    }

    /**
     * Starts the spinning circle.
     */
    private void start() {
        // Repeated calls do nothing. Setting state 1 means a view that faded to a check or cross
        // spins again after it is re-shown or reattached.
        if (isRunning()) {
            return;
        }

        running = true;
        state = 1;

        rotateAnimator.start();
        sweepAnimator.start();

        // Registering the empty onClick makes the view clickable, so taps on it are used up here.
        this.setOnClickListener(this);

        invalidate();
    }

    /**
     * Draws the checkmark.
     */
    private void drawCheck(Canvas canvas) {
        checkPath.reset();
        checkPath.moveTo(arcBounds.centerX() - arcBounds.width() * (0.25f * fraction), arcBounds.centerY());
        checkPath.lineTo(arcBounds.centerX() - arcBounds.width() * (0.1f * fraction), arcBounds.centerY() + arcBounds.height() * (0.18f * fraction));
        checkPath.lineTo(arcBounds.centerX() + arcBounds.width() * (0.25f * fraction), arcBounds.centerY() - arcBounds.height() * (0.2f * fraction));
        overlayPaint.setColor(colors[0]);

        canvas.drawPath(checkPath, overlayPaint);
        canvas.drawArc(arcBounds,0,360,false,overlayPaint);
    }

    /**
     * Stops the spinning circle.
     */
    private void stop() {
        if (!isRunning()) {
            return;
        }

        running = false;

        rotateAnimator.cancel();
        sweepAnimator.cancel();


        invalidate();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Called for this view's own visibility changes and for its ancestors'. start and stop
        // ignore repeats, so calls from here and from attach or detach can overlap.
        if (visibility == VISIBLE) {
            start();
        } else {
            stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        start();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }



    /**
     * Advances to the next color in the spinner.
     */
    private void advanceColors() {
        expanding = !expanding;

        if (expanding) {
            // Both indices move together, so next stays one ahead modulo 4; e.g. 3,0 becomes 0,1.
            colorIndex = ++colorIndex % colors.length;
            nextColorIndex = ++nextColorIndex % colors.length;

            baseAngle = (baseAngle + 60f) % 360f;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        final int smallest = Math.min(w, h);
        // The arc fits the smaller side, inset by twice the stroke, and is anchored top-left. With
        // w 100, h 80 and stroke 6 it spans 12.5 to 67.5, and arrowOffset is 27.5 - 6 = 21.5.
        arcBounds.left = strokeWidth * 2f + .5f;
        arcBounds.right = smallest - strokeWidth * 2f - .5f;
        arcBounds.top = arcBounds.left;
        arcBounds.bottom = arcBounds.right;

        final float centerX = arcBounds.centerX();
        final float centerY = arcBounds.centerY();

        arrowOffset = Math.min(centerX - arcBounds.left, centerY - arcBounds.top) - strokeWidth;

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        switch (state) {
            case 1:
                drawSpinner(canvas);
                break;
            case 3:
                drawCross(canvas);
                break;
            case 2:
                drawCheck(canvas);
        }
    }

    /**
     * Stops the spinner, switches to the given state and fades in its
     * check mark or cross.
     */
    public void fadeToState(int state) {
        // A fade that is already running is not restarted, so a second call mid-fade only changes
        // which shape is drawn.
        stop();
        this.state = state;
        if (!alphaAnimator.isRunning()) {
            alphaAnimator.start();
        }
    }


    /**
     * Returns the current global angle.
     */
    public float getCurrentGlobalAngle() {
        return currentGlobalAngle;
    }

    /**
     * Returns the current sweep angle.
     */
    public float getCurrentSweepAngle() {
        return currentSweepAngle;
    }

    /**
     * ObjectAnimator writes through these setters, and each one calls invalidate to redraw.
     */
    private Property<RedoubleLead, Float> angleProperty = new Property<RedoubleLead, Float>(Float.class, "angle") {
        @Override
        public Float get(RedoubleLead object) {
            return object.getCurrentGlobalAngle();
        }

        @Override
        public void set(RedoubleLead object, Float value) {
            object.setCurrentGlobalAngle(value);
        }
    };

    private Property<RedoubleLead, Float> arcProperty = new Property<RedoubleLead, Float>(Float.class, "arc") {
        @Override
        public Float get(RedoubleLead object) {
            return object.getCurrentSweepAngle();
        }

        @Override
        public void set(RedoubleLead object, Float value) {
            object.setCurrentSweepAngle(value);
        }
    };

    @Override
    public void onClick(View view) {

    }

    /**
     * The arrow is built pointing right of centre at arrowOffset, then the canvas is turned to the
     * angle where the arc ends.
     */
    public void drawArrow(Canvas canvas, float startAngle, float sweepAngle) {
        if (arrowPath == null) {
            arrowPath = new Path();
            arrowPath.setFillType(Path.FillType.EVEN_ODD);
        } else {
            arrowPath.reset();
        }

        float x = arrowOffset + (arcBounds.centerX());
        float y = arcBounds.centerY();

        arrowPath.moveTo(0, 0);
        arrowPath.lineTo(1.0f * arrowWidth, 0);
        arrowPath.lineTo(1.0f * arrowWidth / 2, 1.0f * arrowHeight);
        arrowPath.offset(x, y);
        arrowPath.close();

        canvas.rotate(startAngle + sweepAngle, arcBounds.centerX(), arcBounds.centerY());
        canvas.drawPoint(x,y,arcPaint);
        canvas.drawPath(arrowPath, arcPaint);

    }
}
