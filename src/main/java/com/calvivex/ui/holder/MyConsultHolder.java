/*
 * Row holder that looks up time, message, tvTs, name and tvJxz texts, a status icon, an avatar and
 * a red point for every row, whatever isBody says. A tap passes the adapter position to the
 * listener, then hides the red point and the message.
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

public class MyConsultHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public boolean isBoody;
    private onItemClickListener mListener;
    public TextView tvTime, tvMsg, tvTs, tvDoctorName, tvJxz;
    public ImageView ivStsIcon;
    public CircleImageView roundRectImageView;
    public TextView tvRedPoint;


    public MyConsultHolder(View itemView, boolean isBody) {
        super(itemView);
        this.isBoody = isBody;
        // Lookups run for every row, body or not, so a view missing from a row's layout comes back
        // null here.
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        tvMsg = (TextView) itemView.findViewById(R.id.tvMsg);
        tvTs = (TextView) itemView.findViewById(R.id.tvTs);
        tvDoctorName = (TextView) itemView.findViewById(R.id.tvName);
        tvJxz = (TextView) itemView.findViewById(R.id.tvJxz);
        ivStsIcon = (ImageView) itemView.findViewById(R.id.ivStsIcon);
        roundRectImageView = (CircleImageView) itemView.findViewById(R.id.roundRectImageView);
        tvRedPoint = (TextView) itemView.findViewById(R.id.tvRedPoint);
        itemView.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        // When Utils.isFastClick drops the tap or no listener is set, both views stay as they are.
        if (!Utils.isFastClick()) {
            if (mListener != null) {
                mListener.onItemOlick(getAdapterPosition());
                // GONE takes the red point out of the layout, while INVISIBLE hides the message
                // but keeps its space in the row.
                tvRedPoint.setVisibility(View.GONE);
                tvMsg.setVisibility(View.INVISIBLE);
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
