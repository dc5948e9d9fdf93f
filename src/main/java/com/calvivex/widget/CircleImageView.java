package com.calvivex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image cut to the largest circle centred in the view.
 */
public class CircleImageView extends ImageView {

    private Paint mCirclePaint;
    private Paint mImagePaint;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Anti-aliasing smooths the circle's edge. The image edge takes that smoothness through
        // SRC_IN.
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mImagePaint = new Paint();
        // SRC_IN keeps image pixels only where the circle was drawn, with the circle's alpha.
        mImagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 先画一个圆，再把图片以 SRC_IN 叠上去，圆外的部分被去掉
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        // The radius is half the shorter side. For example, a 200x100 view gets radius 50 centred
        // at (100, 50).
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, mCirclePaint);
        // The second layer holds the image and is blended onto the circle through mImagePaint when
        // restored.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), mImagePaint);
        super.onDraw(canvas);
        // restores both layers; the inner one is blended through mImagePaint
        canvas.restoreToCount(layer);
    }
}
