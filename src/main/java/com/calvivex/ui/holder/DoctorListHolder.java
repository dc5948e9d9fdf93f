/*
 * Row holder whose body rows look up an image, six texts, a label group, an icon and a layoutWz
 * view, and pass taps to the listener with the row's adapter position. Other rows keep every view
 * field null and take no clicks.
 */
package com.calvivex.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.listener.onItemClickListener;

public class DoctorListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public boolean isBoody;
    private onItemClickListener mListener;
    public ImageView roundRectImageView;
    public TextView tvDNmae, tvShanchang, tvtitle_nm, tvPrice, tvNumber, tvType;
    public ViewGroup layoutBq;
    public View ivIcon;
    public View layoutWz;


    public DoctorListHolder(View itemView, boolean isBody) {
        super(itemView);
        this.isBoody = isBody;
        if (isBoody) {
            roundRectImageView = (ImageView) itemView.findViewById(R.id.roundRectImageView);
            tvDNmae = (TextView) itemView.findViewById(R.id.tvDNmae);
            tvShanchang = (TextView) itemView.findViewById(R.id.tvShanchang);
            tvtitle_nm = (TextView) itemView.findViewById(R.id.tvtitle_nm);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvNumber = (TextView) itemView.findViewById(R.id.tvNumber);
            tvType = (TextView) itemView.findViewById(R.id.tvType);
            layoutBq = (ViewGroup) itemView.findViewById(R.id.layoutBq);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            layoutWz = itemView.findViewById(R.id.layoutWz);
            itemView.setOnClickListener(this);
        }


    }

    @Override
    public void onClick(View view) {
        // Taps for which Utils.isFastClick returns true are ignored, as are taps before a listener
        // is set.
        if (!Utils.isFastClick()) {
            if (mListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the adapter has
                // pending changes or the row is being removed, so the listener can receive -1.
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
