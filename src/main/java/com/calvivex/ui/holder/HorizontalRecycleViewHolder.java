/*
 * Holder for two row kinds chosen by the type argument: TYPE_ITEM rows look up a name, a title and
 * an image and forward taps with their adapter position, while TYPE_FOOT or any other value leaves
 * the views null and takes no clicks. Taps here are not throttled by Utils.isFastClick.
 */
package com.calvivex.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivex.R;
import com.calvivex.listener.onItemClickListener;

public class HorizontalRecycleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOT = 2;
    private onItemClickListener mListener;
    /**
     * Holds the same view passed to the inherited constructor; getItemView returns it.
     */
    private View itemView;
    public TextView tvName, tvtitle_nm;
    public ImageView ivImage;

    public HorizontalRecycleViewHolder(View itemView, int type) {
        super(itemView);
        this.itemView = itemView;
        if (type == TYPE_ITEM) {
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvtitle_nm = (TextView) itemView.findViewById(R.id.tvtitle_nm);
            // The image is found under the roundRectImageView id.
            ivImage = (ImageView) itemView.findViewById(R.id.roundRectImageView);
            this.itemView.setOnClickListener(this);
        }


    }

    public View getItemView(){
        return itemView;
    }

    @Override
    public void onClick(View v) {
        // Taps before setListener is called are ignored; the position can be -1 while the adapter
        // has pending changes.
        if (mListener != null) {
            mListener.onItemOlick(getAdapterPosition());
        }

    }

    public onItemClickListener getListener() {
        return mListener;
    }

    public void setListener(onItemClickListener listener) {
        mListener = listener;
    }
}
