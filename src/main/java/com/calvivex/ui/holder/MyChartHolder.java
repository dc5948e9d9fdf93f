/*
 * Row holder that looks up its time, message, name, avatar and red-point views for every row,
 * whatever isBody says. A tap passes the adapter position to the listener and then hides the red
 * point.
 */
package com.calvivex.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.listener.onItemClickListener;
import com.calvivex.widget.CircleImageView;

public class MyChartHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public boolean isBoody;
    private onItemClickListener mListener;
    public TextView tvTime, tvMsg, tvDoctorName;
    public CircleImageView roundRectImageView;
    public TextView tvRedPoint;


    public MyChartHolder(View itemView, boolean isBody) {
        super(itemView);
        this.isBoody = isBody;
        // Lookups run for every row, body or not, so a view missing from a row's layout comes back
        // null here.
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        tvMsg = (TextView) itemView.findViewById(R.id.tvMsg);
        tvDoctorName = (TextView) itemView.findViewById(R.id.tvName);
        roundRectImageView = (CircleImageView) itemView.findViewById(R.id.roundRectImageView);
        tvRedPoint = (TextView) itemView.findViewById(R.id.tvRedPoint);
        itemView.setOnClickListener(this);

    }

    public onItemClickListener getListener() {
        return mListener;
    }

    public void setListener(onItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (!Utils.isFastClick()) {
            if (mListener != null) {
                mListener.onItemOlick(getAdapterPosition());
                // The red point is hidden only when a listener is set and the tap passes
                // Utils.isFastClick, and only after the listener returns; GONE also frees its
                // space in the layout.
                tvRedPoint.setVisibility(View.GONE);
            }
        }

    }
}
