/*
 * Holds the name, content and reply views of one row in a list and forwards taps on the whole row
 * to a listener as the row's adapter position. Every row is clickable. A tap does nothing until
 * setListener has supplied a listener.
 */
package com.calvivex.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.listener.onItemClickListener;

public class WorryTalkListInfoHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
	private onItemClickListener mListener;
	public TextView tvName,tvContent;
	public View layoutHf;
	public WorryTalkListInfoHolder(View itemView) {
		super(itemView);
		layoutHf= itemView.findViewById(R.id.layoutHf);
		tvName=(TextView) itemView.findViewById(R.id.tvName);
		tvContent=(TextView) itemView.findViewById(R.id.tvContent);
		// The whole row is the click target, so onClick does not need to check which view was
		// tapped.
		itemView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat taps are ignored, and a tap with no listener set does nothing.
		if(!Utils.isFastClick()){
			if(mListener!=null){
				mListener.onItemOlick(getAdapterPosition());
			}
		}
	}

	
	public onItemClickListener getListener() {
		return mListener;
	}

	
	public void setListener(onItemClickListener listener) {
		this.mListener = listener;
	}
	

}
