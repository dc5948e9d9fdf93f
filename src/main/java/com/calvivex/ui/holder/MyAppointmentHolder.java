/*
 * Row holder whose body rows look up a name and a date text and hand taps to the listener as the
 * adapter position, skipping taps that Utils.isFastClick flags. Non-body rows keep both views null
 * and take no clicks.
 */
package com.calvivex.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.listener.onItemClickListener;

public class MyAppointmentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public boolean isBody;
    private onItemClickListener mListener;
    public TextView tvName,tvDate;


    public MyAppointmentHolder(View itemView, boolean isBody) {
        super(itemView);
        this.isBody = isBody;
        if (isBody) {
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            itemView.setOnClickListener(this);
        }


    }

    @Override
    public void onClick(View view) {
        if (!Utils.isFastClick()) {
            if (mListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) during pending adapter
                // changes, so the listener has to allow for it.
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
