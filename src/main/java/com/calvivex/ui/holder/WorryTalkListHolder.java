/*
 * Holds one row of a RecyclerView list and reports taps on body rows with the holder's adapter
 * position. The listener is read when a tap arrives, so setListener may run before or after the
 * holder is attached.
 */
package com.calvivex.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.listener.onItemClickListener;

/**
 * 心声倾诉列表行; only body rows look up their views and take clicks, the footer keeps them null.
 */
public class WorryTalkListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public boolean isBoody;
    private onItemClickListener mListener;
    public TextView tvTime, tvContent, tvNumber;


    public WorryTalkListHolder(View itemView, boolean isBody) {
        super(itemView);
        // The flag stays readable so the adapter can skip binding footer holders.
        this.isBoody = isBody;
        if (isBoody) {
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
            tvNumber = (TextView) itemView.findViewById(R.id.tvNumber);
            // Only body rows get a click listener; a tap on the footer does nothing.
            itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Repeated taps within Utils.isFastClick's window are ignored.
        if (!Utils.isFastClick()) {
            if (mListener != null) {
                // The position may be NO_POSITION (-1) when the row has just been removed.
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
