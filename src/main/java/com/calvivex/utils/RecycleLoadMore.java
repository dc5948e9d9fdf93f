/*
 * Wraps an inflated list footer with two parts: a loading row with a spinning icon, and a no-more
 * marker. startLoad shows the loading row and spins the icon, noMore swaps to the marker, and done
 * hides both and stops the spin.
 */
package com.calvivex.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.calvivex.R;

public class RecycleLoadMore {

    private View rootView;
    private View vLoading;
    private View loadingAnim;
    private View vNomore;

    private RotateAnimation mAnimation;
    private AlphaAnimation alphaAnimation;

    public RecycleLoadMore(Context context) {
        // Inflated with a null parent; the caller attaches getView where it is needed.
        rootView = View.inflate(context, R.layout.sxp_recycler_loadmore, null);
        vLoading = rootView.findViewById(R.id.loading);
        loadingAnim = vLoading.findViewById(R.id.loadingAnim);
        vNomore = rootView.findViewById(R.id.momore);
    }

    public View getView(){
        return rootView;
    }

    public void startLoad(){
        vLoading.setVisibility(View.VISIBLE);
        vNomore.setVisibility(View.GONE);
        // Animations are built on the first startLoad and reused on every later call.
        if(mAnimation == null){
            // Pivots at 0.5 relative to self turn the icon about its center, one full turn every
            // 1500 ms, repeating without end.
            mAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mAnimation.setDuration(1500);
            mAnimation.setRepeatMode(Animation.RESTART);
            mAnimation.setRepeatCount(Animation.INFINITE);

            alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(1500);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            alphaAnimation.setRepeatCount(Animation.INFINITE);
        }

        loadingAnim.startAnimation(mAnimation);

    }

    public void noMore(){
        // GONE removes the loading row from layout, unlike done, which keeps its space.
        vLoading.setVisibility(View.GONE);
        vNomore.setVisibility(View.VISIBLE);
    }

    public void done(){
        // INVISIBLE hides both parts but keeps their layout space, so the footer keeps its height.
        vLoading.setVisibility(View.INVISIBLE);
        vNomore.setVisibility(View.INVISIBLE);
        loadingAnim.clearAnimation();
    }

}
