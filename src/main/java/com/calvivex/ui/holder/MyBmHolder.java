/*
 * Body rows look up name, date, price and status texts and report taps with their adapter position
 * once a listener is set, ignoring taps that Utils.isFastClick flags.
 */
package com.calvivex.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.listener.onItemClickListener;

/**
 * Holder for activity sign-up rows; tvDate is bound to the view with id tvTime.
 */
public class MyBmHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public boolean isBody;
    private onItemClickListener mListener;
    public TextView tvName,tvDate,tvPrice,tvSts;


    public MyBmHolder(View itemView, boolean isBody) {
        super(itemView);
        this.isBody = isBody;
        // Non-body rows leave all four text fields null and register no click listener, so binding
        // code has to check isBody first.
        if (isBody) {
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvDate = (TextView) itemView.findViewById(R.id.tvTime);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvSts = (TextView) itemView.findViewById(R.id.tvSts);
            itemView.setOnClickListener(this);
        }


    }

    @Override
    public void onClick(View view) {
        if (!Utils.isFastClick()) {
            if (mListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter has
                // pending changes.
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
