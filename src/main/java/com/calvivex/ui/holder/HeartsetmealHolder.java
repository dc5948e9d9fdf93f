/*
 * Passes each tap on a body row to the listener with the row's adapter position, dropping taps
 * that Utils.isFastClick flags and any that come before a listener is set.
 */
package com.calvivex.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.listener.onItemClickListener;

/**
 * Holder for package rows; only body rows find their two text views and take clicks.
 */
public class HeartsetmealHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private onItemClickListener mListener;
    public boolean isBoody;
    public TextView tvtitle_nm, tvtitle_c;


    public HeartsetmealHolder(View itemView, boolean isBody) {
        super(itemView);
        this.isBoody = isBody;
        // Non-body rows keep tvtitle_nm and tvtitle_c null, so binding code has to check isBoody
        // before using them.
        if (isBoody) {
            tvtitle_nm = (TextView) itemView.findViewById(R.id.tvtitle_nm);
            tvtitle_c = (TextView) itemView.findViewById(R.id.tvtitle_c);
            itemView.setOnClickListener(this);
        }


    }

    @Override
    public void onClick(View view) {
        if (!Utils.isFastClick()) {
            if (mListener != null) {
                // The position is RecyclerView.NO_POSITION (-1) while the adapter has pending
                // changes, so the listener can receive -1.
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
