/*
 * Plain holder, not a RecyclerView.ViewHolder, that looks up name, title, description and amount
 * texts and an icon in the given view, and forwards taps on that view with its position field.
 */
package com.calvivex.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.listener.onItemClickListener;

public class DrddtwtcHolder implements View.OnClickListener {

	public ImageView ivIcon;
	public TextView tvprod_nm,tvtitle_nm,tvMiaoxu,tvMoney;


	private onItemClickListener mListener;

	/**
	 * Sent by onClick unchanged, so it has to be kept in step with the row the view shows.
	 */
	public int position;

	public DrddtwtcHolder(View view) {
		tvprod_nm = (TextView) view.findViewById(R.id.tvprod_nm);
		tvtitle_nm = (TextView) view.findViewById(R.id.tvtitle_nm);
		tvMiaoxu = (TextView) view.findViewById(R.id.tvMiaoxu);
		tvMoney = (TextView) view.findViewById(R.id.tvMoney);
		ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
		view.setOnClickListener(this);
	}

	public onItemClickListener getListener() {
		return mListener;
	}

	public void setListener(onItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Taps that Utils.isFastClick flags return at once, and taps before setListener are
		// ignored.
		if(Utils.isFastClick()){
			return;
		}
		if(mListener != null)
			mListener.onItemOlick(position);
	}
}
