// Small stand-in for the RippleBackground library (not served here), written from the app's callers:
// a RelativeLayout behind whose children circles grow from the centre and fade, one after another.
package com.skyfishjy.library;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class RippleBackground extends RelativeLayout {
    private static final int RIPPLE_COUNT = 6;
    private static final int DURATION = 3000;
    private static final float SCALE = 6f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<View> rippleViews = new ArrayList<>();
    private final AnimatorSet animatorSet;
    private boolean animationRunning;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colour, radius, ripple count, duration and scale are all fixed in this stub, which
        // ignores the attrs it is given; the library reads these values from its rb_ XML
        // attributes.
        paint.setColor(0xFF0099CC);
        float radius = 32 * context.getResources().getDisplayMetrics().density;
        int size = (int) (2 * radius);
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            View ripple = new View(context) {
                @Override
                protected void onDraw(Canvas canvas) {
                    canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
                }
            };
            ripple.setVisibility(INVISIBLE);
            LayoutParams lp = new LayoutParams(size, size);
            lp.addRule(CENTER_IN_PARENT, TRUE);
            addView(ripple, 0, lp);
            rippleViews.add(ripple);
            long delay = (long) i * DURATION / RIPPLE_COUNT;
            for (String property : new String[]{"scaleX", "scaleY"}) {
                ObjectAnimator scale = ObjectAnimator.ofFloat(ripple, property, 1f, SCALE);
                scale.setRepeatCount(ValueAnimator.INFINITE);
                scale.setStartDelay(delay);
                scale.setDuration(DURATION);
                animators.add(scale);
            }
            ObjectAnimator alpha = ObjectAnimator.ofFloat(ripple, "alpha", 1f, 0f);
            alpha.setRepeatCount(ValueAnimator.INFINITE);
            alpha.setStartDelay(delay);
            alpha.setDuration(DURATION);
            animators.add(alpha);
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
    }

    public void startRippleAnimation() {
        if (!animationRunning) {
            for (View ripple : rippleViews) {
                ripple.setVisibility(VISIBLE);
            }
            animatorSet.start();
            animationRunning = true;
        }
    }
}
