/*
 * Holds the name cell of a grid item and forwards taps to the listener with the holder's adapter
 * position. The listener is read at tap time, so it can be set or replaced after the holder is
 * built.
 */
package com.calvivex.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.listener.onItemClickListener;

/**
 * 主程页面-疾病分类格子; a tap reports the cell's adapter position.
 */
public class GridViewJBHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private onItemClickListener mListener;
    public TextView tvName;

    public GridViewJBHolder(View itemView) {
        super(itemView);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Taps that Utils.isFastClick flags as too soon after the last one are dropped.
        if (!Utils.isFastClick()) {
            if (mListener != null) {
                // getAdapterPosition is RecyclerView.NO_POSITION (-1) while the item is removed or
                // its layout is pending.
                mListener.onItemOlick(getAdapterPosition());
            }
        }
    }

    public onItemClickListener getListener() {
        return mListener;
    }

    public void setListener(onItemClickListener listener) {
        mListener = listener;
    }
}
