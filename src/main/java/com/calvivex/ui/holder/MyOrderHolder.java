/*
 * Row holder whose body rows look up status, name, time and address texts, an avatar and three
 * icons, and report taps with their adapter position. Other rows keep every view null and take no
 * clicks.
 */
package com.calvivex.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.listener.onItemClickListener;
import com.calvivex.widget.CircleImageView;

public class MyOrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public boolean isBody;
    private onItemClickListener mListener;
    public TextView tvGygSts, tvName, tvTime,tvAddres;
    public CircleImageView roundRectImageView;
    public ImageView imgIcon, ivStsIcon,ivIcome;

    public MyOrderHolder(View itemView, boolean isBody) {
        super(itemView);
        this.isBody = isBody;
        // Binding code should touch these fields only when isBody is true, since all of them stay
        // null otherwise.
        if (isBody) {
            tvGygSts = (TextView) itemView.findViewById(R.id.tvGygSts);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvAddres = (TextView) itemView.findViewById(R.id.tvAddres);
            imgIcon = (ImageView) itemView.findViewById(R.id.imgIcon);
            ivIcome = (ImageView) itemView.findViewById(R.id.ivIcome);
            ivStsIcon = (ImageView) itemView.findViewById(R.id.ivStsIcon);
            roundRectImageView = (CircleImageView) itemView.findViewById(R.id.roundRectImageView);
            itemView.setOnClickListener(this);
        }


    }

    @Override
    public void onClick(View view) {
        // Taps flagged by Utils.isFastClick and taps before setListener are dropped; the position
        // can be RecyclerView.NO_POSITION (-1) while the adapter has pending changes.
        if (!Utils.isFastClick()) {
            if (mListener != null) {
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
