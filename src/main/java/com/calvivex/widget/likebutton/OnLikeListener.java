package com.calvivex.widget.likebutton;

/**
 * Told when a tap on the LikeButton has switched it to liked or to unliked.
 */
public interface OnLikeListener {
    /**
     * Called after the state has changed.
     */
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
