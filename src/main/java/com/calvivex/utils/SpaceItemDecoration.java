/*
 * Gives each RecyclerView item a fixed gap, in pixels, below it.
 */
package com.calvivex.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项间距: 每项下方留出 space 像素
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is set, so the last item also gets the gap and no top or side spacing is
        // added.
        outRect.bottom = space;
    }
}
