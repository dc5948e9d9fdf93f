/*
 * An ImageView that toggles between two drawable resources. isLiked picks the drawable in
 * updateIcon, which every setter calls. A tap flips the state through setLiked and then reports
 * the new state to mOnLikeListener.
 */
package com.calvivex.widget.likebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Like (收藏) button showing the liked or the unliked drawable. A tap switches the state and tells
 * the OnLikeListener; changing either drawable redraws the current state at once.
 */
public class LikeButton extends ImageView {

    private int mLikeDrawableRes;
    private int mUnlikeDrawableRes;
    private boolean isLiked;
    private OnLikeListener mOnLikeListener;

    public LikeButton(Context context) {
        super(context);
        init();
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped before the listener runs, so the branch below, and the
                // listener, see the new state.
                setLiked(!isLiked);
                if (isLiked) {
                    mOnLikeListener.liked(LikeButton.this);
                } else {
                    mOnLikeListener.unLiked(LikeButton.this);
                }
            }
        });
    }

    public void setLikeDrawableRes(int resId) {
        mLikeDrawableRes = resId;
        updateIcon();
    }

    public void setUnlikeDrawableRes(int resId) {
        mUnlikeDrawableRes = resId;
        updateIcon();
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
        updateIcon();
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        mOnLikeListener = onLikeListener;
    }

    private void updateIcon() {
        // Both resource ids stay 0 until their setters run, so the icon reflects only the ids set
        // so far.
        setImageResource(isLiked ? mLikeDrawableRes : mUnlikeDrawableRes);
    }
}
