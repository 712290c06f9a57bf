// Stand-in for the loading-view library's LVCircularJump (small working replacement, written for
// this project): a row of dots that jump one after another while started.
package com.ldoublem.loadingviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LVCircularJump extends View {
    private static final int DOTS = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mPhase = -1f;

    public LVCircularJump(Context context) {
        this(context, null);
    }

    public LVCircularJump(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    public void startAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The phase runs over the dots; dot i is in the air while the phase is between i and i + 1.
        mAnimator = ValueAnimator.ofFloat(0f, DOTS);
        mAnimator.setDuration(DOTS * 250);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) DOTS;
        float radius = Math.min(step / 3, getHeight() / 4f);
        float baseY = getHeight() - radius;
        for (int i = 0; i < DOTS; i++) {
            float t = mPhase - i;
            float lift = t > 0 && t < 1 ? (float) Math.sin(Math.PI * t) * (getHeight() - 2 * radius) : 0;
            canvas.drawCircle(step * (i + 0.5f), baseY - lift, radius, mPaint);
        }
    }
}
