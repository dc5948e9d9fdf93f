/*
 * Binds a search-result row and reports its clicks as adapter positions. Only rows built as
 * TYPE_ITEM look up their name view and listen for clicks, so footer rows stay inert. A listener
 * must be set through setListener before any click is reported.
 */
package com.calvivex.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.listener.onItemClickListener;

public class SearchHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
	public TextView tvDNmae,tvKS;
	public View ivBq;
	public ViewGroup layoutSc,layoutBq;
	
	/**
	 * Row kind passed to the constructor; only this value gets a click listener and a bound name
	 * view.
	 */
	public static final int TYPE_ITEM = 1;
	/**
	 * Footer rows skip all view lookups, so their public view fields stay null.
	 */
	public static final int TYPE_FOOT = 2;
	private onItemClickListener mListener;
	public SearchHolder(View itemView,int type) {
		super(itemView);
		if(type==TYPE_ITEM){
			itemView.setOnClickListener(this);
			tvDNmae = (TextView) itemView.findViewById(R.id.tvDNmae);
		}
	}
	
	public View getItemView(){
		return super.itemView;
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat taps are dropped before the position is read.
		if(!Utils.isFastClick()){
			if(v == super.itemView && mListener!=null){
				// getAdapterPosition gives the row's current place in the adapter, which the
				// listener uses to pick the item.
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
