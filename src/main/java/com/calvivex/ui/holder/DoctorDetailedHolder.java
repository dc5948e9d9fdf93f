/*
 * Row holder whose body rows look up name, time and description texts, a rating bar and a label
 * group, and hand taps to an onItemClickListener. Other rows leave all these fields null and take
 * no clicks.
 */
package com.calvivex.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.listener.onItemClickListener;

public class DoctorDetailedHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public boolean isBoody;
    private onItemClickListener mListener;
    /**
     * Sent by onClick exactly as stored; nothing in this class updates it, unlike the holders that
     * read getAdapterPosition.
     */
    public int position;
    public TextView tvName, tvTime, tvMiaoxu;
    public RatingBar rbScore;
    public ViewGroup layoutBq;


    public DoctorDetailedHolder(View itemView, boolean isBody) {
        super(itemView);
        this.isBoody = isBody;
        if (isBoody) {
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvMiaoxu = (TextView) itemView.findViewById(R.id.tvMiaoxu);
            rbScore = (RatingBar) itemView.findViewById(R.id.rbScore);
            layoutBq = (ViewGroup) itemView.findViewById(R.id.layoutBq);
            itemView.setOnClickListener(this);
        }


    }

    @Override
    public void onClick(View view) {
        // Taps for which Utils.isFastClick returns true are dropped, and nothing is sent until
        // setListener has been called.
        if (!Utils.isFastClick()) {
            if (mListener != null) {
                mListener.onItemOlick(position);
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
