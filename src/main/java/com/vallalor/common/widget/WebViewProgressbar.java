/*
 * A plain View that draws a horizontal progress line as thick as the view is high. onDraw calls
 * init to take the stroke width and the pixels-per-percent factor from the current size. It then
 * draws the full-width track and, over it, the filled part up to progress pixels. setProgress
 * turns a percentage into that pixel length.
 */
package com.vallalor.common.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class WebViewProgressbar extends View {

    Paint mPaint = new Paint();
    boolean isinit = false;
    /**
     * Pixels per percent, width/100.
     */
    float per = 1;
    /**
     * Holds pixels, not a percentage.
     */
    int progress = 1;

    public WebViewProgressbar(Context context) {
        super(context);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        init();
        mPaint.setColor(0xffcde9ed);
        // The stroke is as wide as the view is high, so it runs along the middle.
        canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, mPaint);
        mPaint.setColor(0xff4d83e6);
        canvas.drawLine(0, getHeight() / 2f, progress, getHeight() / 2f, mPaint);
    }

    public void setProgress(int progress) {
        // With a width of 500 px, per is 5, so setProgress(40) stores 200 px; before the first
        // draw per is still 1, so the same call stores 40.
        this.progress = (int) (per * progress);
        postInvalidate();
    }

    public void init() {
        // isinit is never set to true, so this runs on every onDraw and follows size changes.
        if (!isinit) {
            mPaint.setStrokeWidth(getHeight());
            per = getWidth() / 100f;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB) private void startAnim(int maxProgress) {
        ValueAnimator animator = ValueAnimator.ofInt(0, maxProgress);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                // Only moves the bar forward; values at or below the current progress are ignored.
                int newPro = (int) animation.getAnimatedValue();
                if (newPro > progress) {
                    progress = newPro;
                    postInvalidate();
                }
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(60 * 1000).start();
    }

}
