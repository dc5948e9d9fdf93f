/*
 * Custom view that draws a tab button: an icon centered above one line of text, with an optional
 * dot at the icon's top right. XML attributes set the icons, label, text size, colors and text
 * offset. onMeasure turns the measured size and text bounds into the icon rectangle, text baseline
 * and dot position. onDraw then paints the selected or normal icon and color. setIsSelect and
 * setHasNew change state and request a redraw.
 */
package com.calvivex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.calvivex.R;

public class MenuTabButtonView extends View {

    private String mText;
    private int mTextSize;
    private Paint mTextPaint;
    private int mTextColor;
    private int mColorSel;
    private int mTextPaddingTop;
    /**
     * Filled once in the attrs constructor; onMeasure reads its width and height for layout.
     */
    private Rect mTextBound;
    private int textLeft;
    private int textTop;

    private boolean hasNew;
    private Paint mPointPaint;
    private int mPointX;
    private int mPointY;
    private int mPointR;

    private Drawable mIcon;
    private Drawable mIconSel;
    private Rect mIconRect;
    private boolean isSelect;

    public MenuTabButtonView(Context context) {
        super(context);
        init();
    }

    public MenuTabButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // init runs first, so each typed-array read below falls back to the default set there when
        // the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuTabButtonView);
        if (typedArray.hasValue(R.styleable.MenuTabButtonView_mtb_icon)) {
            mIcon = typedArray.getDrawable(R.styleable.MenuTabButtonView_mtb_icon);
        }
        // without a selected icon the normal one is shown in both states
        mIconSel = typedArray.hasValue(R.styleable.MenuTabButtonView_mtb_iconSelected) ? typedArray.getDrawable(R.styleable.MenuTabButtonView_mtb_iconSelected) : mIcon;

        // keep the default label when the attribute is not set
        String text = typedArray.getString(R.styleable.MenuTabButtonView_mtb_text);
        if (text != null) {
            mText = text;
        }
        mTextSize = typedArray.getDimensionPixelSize(R.styleable.MenuTabButtonView_mtb_textSize, mTextSize);
        mTextColor = typedArray.getColor(R.styleable.MenuTabButtonView_mtb_textColor, mTextColor);
        mColorSel = typedArray.getColor(R.styleable.MenuTabButtonView_mtb_colorSelected, mColorSel);

        mTextPaddingTop = typedArray.getDimensionPixelSize(R.styleable.MenuTabButtonView_mtb_textPaddingTop, mTextPaddingTop);
        typedArray.recycle();

        // The paint gets the final size before measuring, so the bounds match the text onDraw
        // paints.
        mTextPaint.setTextSize(mTextSize);
        // Text bounds are measured only here. Without the attrs constructor mTextBound stays
        // empty and the icon is the blank one from init.
        mTextPaint.getTextBounds(mText, 0, mText.length(), mTextBound);
    }

    private void init() {
        mText = "Action";
        // 10sp in pixels, so the default label follows the font scale; at density 2 and scale 1 it
        // is 20 px.
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        mTextBound = new Rect();
        mColorSel = 0xffed6d00;
        mTextColor = 0xff555555;
        // Both start as one shared transparent drawable, so drawing works before any icon is set.
        mIcon = mIconSel = new ColorDrawable(Color.TRANSPARENT);

        mTextPaint = new Paint();
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(0xff555555);
        mTextPaint.setAntiAlias(true);
        // setFlags replaces every paint flag with anti-aliasing alone, repeating what setAntiAlias
        // did.
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        isSelect = false;

        mPointPaint = new Paint();
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setAntiAlias(true);
        mPointPaint.setColor(0xfff92400);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //设置图标坐标
        int left = (getMeasuredWidth() - mIcon.getIntrinsicWidth()) / 2;
        int top = (getMeasuredHeight() - mIcon.getIntrinsicHeight() - mTextBound.height()) / 2;
        mIconRect = new Rect(left, top, left + mIcon.getIntrinsicWidth(), top + mIcon.getIntrinsicHeight());
        mIcon.setBounds(mIconRect);
        mIconSel.setBounds(mIconRect);

        //设置文字坐标
        textLeft = (getMeasuredWidth() - mTextBound.width()) / 2;
        // textTop is the baseline given to drawText: one text height above the bottom, plus the
        // padding. Height 60, text height 12 and padding 2 give 50.
        textTop = getMeasuredHeight() - mTextBound.height() + mTextPaddingTop;

        // The dot radius is 4dp. Its center sits one radius right of the icon's right edge, on the
        // icon's top line, so it touches that edge and half of it rises above the icon.
        mPointR = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mPointX = mIconRect.left + mIconRect.width() + mPointR;
        mPointY = mIconRect.top;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the icon and text color differ between states; the one paint is recolored on each
        // draw.
        if(isSelect){
            mIconSel.draw(canvas);
            mTextPaint.setColor(mColorSel);
            canvas.drawText(mText, textLeft, textTop, mTextPaint);
        } else {
            mIcon.draw(canvas);
            mTextPaint.setColor(mTextColor);
            canvas.drawText(mText, textLeft, textTop, mTextPaint);
        }

        // Drawn last, so the dot sits over the icon.
        if(hasNew){
            canvas.drawCircle(mPointX, mPointY, mPointR, mPointPaint);
        }

    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean select) {
        isSelect = select;
        // postInvalidate, unlike invalidate, can be called from any thread.
        postInvalidate();
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
        postInvalidate();
    }
}
